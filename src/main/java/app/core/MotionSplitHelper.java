/*
 * Turns splitting of touch events among a ViewGroup's children on or off.
 */
package app.core;

import android.view.ViewGroup;

class MotionSplitHelper {
	public static void setSplitEnabled(ViewGroup vg, boolean split) {
		vg.setMotionEventSplittingEnabled(split);
	}
}
