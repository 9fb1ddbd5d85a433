/*
 * Runnable made for one DelayedShowCallback, which it keeps in the final owner field for its whole
 * life.
 */
package app.core;

/** Posted by DelayedShowCallback after Delays.showDelay; what the show step did is not in the commit. */
final class DelayedRunnable implements Runnable {
    private final DelayedShowCallback owner;

    DelayedRunnable(DelayedShowCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
