/*
 * Picks a velocity reader once by SDK level. From API 11 on, per-pointer velocities come from
 * VelocityHelper; earlier, the tracker's overall velocity is returned and pointerId is ignored.
 * The public static methods forward to the chosen implementation.
 */
package app.core;

import android.os.Build;
import android.view.VelocityTracker;

public final class VelocityTrackerCompat {

    static interface VelocityImpl {

        public float getXVelocity(VelocityTracker tracker, int pointerId);

        public float getYVelocity(VelocityTracker tracker, int pointerId);
    }

    /**
     * Ignores pointerId and reads the tracker's single velocity value.
     */
    static class VelocityImplBase implements VelocityImpl {
        public float getXVelocity(VelocityTracker tracker, int pointerId) {
            return tracker.getXVelocity();
        }

        public float getYVelocity(VelocityTracker tracker, int pointerId) {
            return tracker.getYVelocity();
        }
    }

    static class VelocityImplHoneycomb implements VelocityImpl {
        @Override
        public float getXVelocity(VelocityTracker tracker, int pointerId) {
            return VelocityHelper.xVelocity(tracker, pointerId);
        }

        @Override
        public float getYVelocity(VelocityTracker tracker, int pointerId) {
            return VelocityHelper.yVelocity(tracker, pointerId);
        }
    }

    /**
     * Assigned once in the static block below and used by every call.
     */
    static VelocityImpl implementation;

    static {
        if (Build.VERSION.SDK_INT >= 11) {
            implementation = new VelocityImplHoneycomb();
        } else {
            implementation = new VelocityImplBase();
        }
    }

    /**
     * Returns values from the tracker's most recent computeCurrentVelocity call.
     */
    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return implementation.getXVelocity(tracker, pointerId);
    }

    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return implementation.getYVelocity(tracker, pointerId);
    }
}
