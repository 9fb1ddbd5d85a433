/*
 * Static pass-throughs that read a VelocityTracker's X or Y velocity for one pointer;
 * computeCurrentVelocity must have been called on the tracker first.
 */
package app.core;

import android.view.VelocityTracker;

class VelocityHelper {

	public static float xVelocity( VelocityTracker tracker, int pointerId) {
		return tracker.getXVelocity( pointerId);
	}
	
	public static float yVelocity( VelocityTracker tracker, int pointerId) {
		return tracker.getYVelocity( pointerId);
	}
	
}
