/*
 * Base makes each call in a way every API level supports: postOnAnimation waits a fixed 16 ms
 * (1000 / 60 in integer division), setScrollOffset scrolls horizontally and keeps Y, and hardware
 * acceleration is reported as false.
 */
package app.core;

import android.view.View;

/** View calls that differ by API level; Base holds the oldest way of making them. */
class ViewAccessor {
    static class Base {
        protected final View view;

        Base(View view) {
            this.view = view;
        }

        public void postOnAnimation(Runnable action) {
            view.postDelayed(action, 1000 / 60);
        }

        public void setScrollOffset(int scrollOffset) {
            view.scrollTo(scrollOffset, view.getScrollY());
        }

        public boolean isHardwareAccelerated() {
            return false;
        }
    }
}
