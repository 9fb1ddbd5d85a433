/*
 * Returns the input source bits of a MotionEvent through a static helper.
 */
package app.core;

import android.view.MotionEvent;

class MotionSourceHelper {
  public static int getSource(MotionEvent event) {
    return event.getSource();
  }
}
