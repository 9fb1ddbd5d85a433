/*
 * Gets a pinch gesture's horizontal or vertical span. SDK 11 and later use the per-axis getters,
 * while older levels fall back to the combined span, so both methods return the same value there.
 */
package app.core;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ScaleGestureDetector;

public class ScaleSpanCompat {

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static float getSpanXCompat(final ScaleGestureDetector d)
	{
		if (AudioPlatformInfo.getSdkInt() >= 11) return d.getCurrentSpanX();
		else return d.getCurrentSpan();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static float getSpanYCompat(final ScaleGestureDetector d)
	{
		if (AudioPlatformInfo.getSdkInt() >= 11) return d.getCurrentSpanY();
		else return d.getCurrentSpan();
	}		
}
