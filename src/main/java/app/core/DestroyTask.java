/*
 * Runnable that, when run, destroys the engine reached through the holder's session.
 */
package app.core;

final class DestroyTask implements Runnable {
    private EngineHolder mOwner;

    DestroyTask(EngineHolder holder) {
        mOwner = holder;
    }

    @Override
    public final void run() {
        this.mOwner.session.engine.destroy();
    }
}
