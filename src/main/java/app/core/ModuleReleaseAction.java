/*
 * Runnable that frees the stored handle's resource through AdRequestHandler.releaseResources when
 * run.
 */
package app.core;

final class ModuleReleaseAction implements Runnable {

    // fields
    private AdRequestHandler loader;
    private ModuleHandle handle;

    ModuleReleaseAction(AdRequestHandler loader,
                        ModuleHandle handle) {
        this.loader = loader;
        this.handle = handle;
    }

    @Override
    public final void run() {
        AdRequestHandler.releaseResources(handle);
    }
}
