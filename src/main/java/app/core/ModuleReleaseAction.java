package app.core;

final class ModuleReleaseAction implements Action {

    // fields
    private ModuleLoader loader;
    private ModuleHandle handle;

    ModuleReleaseAction(ModuleLoader loader,
                        ModuleHandle handle) {
        this.loader = loader;
        this.handle = handle;
    }

    @Override
    public final void run() {
        // Release goes through the static loader call with the handle given at construction.
        ModuleLoader.releaseHandle(handle);
    }
}
