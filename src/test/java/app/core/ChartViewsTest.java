/*
 * Drives a KeyboardView the way the screen would: it lays the view out at a fixed size, draws it
 * once, feeds it a synthetic drag, and then reads the scroll position from its grid's viewport.
 */
package app.core;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewsTest {

    /**
     * The bitmap takes the view's laid-out size, so layout must come first. A zero width or height
     * makes createBitmap throw.
     */
    static void draw(android.view.View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static void touch(android.view.View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both set to now, and meta state is 0, so every event looks
        // like a fresh touch at the given point.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static KeyboardView keyboard() {
        KeyboardView view = new KeyboardView(RuntimeEnvironment.getApplication());
        // 1000 by 200 pixels, with the drag below starting at the centre (500, 100).
        view.layout(0, 0, 1000, 200);
        draw(view);
        return view;
    }

    @Test
    public void dragScrollsTheKeyboard() {
        KeyboardView view = keyboard();
        float left = view.grid.viewport.left;

        // A 200-pixel drag to the left in two 100-pixel moves. Moving content left is expected to
        // raise the viewport's left edge.
        touch(view, MotionEvent.ACTION_DOWN, 500, 100);
        touch(view, MotionEvent.ACTION_MOVE, 400, 100);
        touch(view, MotionEvent.ACTION_MOVE, 300, 100);
        touch(view, MotionEvent.ACTION_UP, 300, 100);

        assertTrue(view.grid.viewport.left > left);
    }
}
