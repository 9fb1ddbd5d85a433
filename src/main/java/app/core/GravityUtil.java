/*
 * Static wrapper that converts relative gravity flags to absolute ones for a layout direction.
 */
package app.core;

import android.view.Gravity;

class GravityUtil {
	public static int absoluteGravity(int gravity, int layoutDirection) {
		return Gravity.getAbsoluteGravity(gravity, layoutDirection);
	}
}
