/*
 * Releases the MediaPlayer held by AdResources and clears the field; when it is already null
 * nothing happens, so running twice releases once.
 */
package app.core;

final class ReleasePlayerRunnable implements Runnable {
    private AdResources resources;

    ReleasePlayerRunnable(AdResources adResources) {
        this.resources = adResources;
    }

    @Override
    public final void run() {
        if (this.resources.mediaPlayer != null) {
            this.resources.mediaPlayer.release();
            this.resources.mediaPlayer = null;
        }
    }
}
