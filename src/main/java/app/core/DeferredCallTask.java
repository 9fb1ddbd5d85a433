/*
 * When run, passes the stored controller and the fixed value 1 to
 * RewardedVideoController.access$100.
 */
package app.core;

final class DeferredCallTask implements Runnable {
    private RewardedVideoController owner;

    DeferredCallTask(RewardedVideoController controller) {
        owner = controller;
    }

    @Override public final void run() {
        RewardedVideoController.access$100(owner, 1);
    }
}
