/*
 * Reports the default display's size in pixels, and its shorter or longer side; a 1080×1920
 * display gives 1080 and 1920 in either orientation.
 */
package app.core;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {
	public static int getSmallerSide(Context ctx) {
		Point size = getScreenSize(ctx);
		if (size.x > size.y) {
			return size.y;
		} else {
			return size.x;
		}
	}

	public static int getLargerSide(Context ctx) {
		Point size = getScreenSize(ctx);
		if (size.x < size.y) {
			return size.y;
		} else {
			return size.x;
		}
	}

	public static Point getScreenSize(Context ctx) {
		Display display = ((WindowManager) ctx.getSystemService("window"))
				.getDefaultDisplay();
		// Above SDK 13 it uses Display.getSize and falls back to getWidth and getHeight if that
		// throws; at 13 or below it uses only getWidth and getHeight.
		if (AudioPlatformInfo.getSdkInt() > 13) {
			Point size = new Point();
			try {
				display.getSize(size);
				return size;
			} catch (Exception e) {
				return new Point(display.getWidth(), display.getHeight());
			}
		} else {
			return new Point(display.getWidth(), display.getHeight());
		}
	}
}
