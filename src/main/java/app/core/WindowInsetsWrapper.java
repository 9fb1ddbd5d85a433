/*
 * Adapts platform WindowInsets to InsetsCompat by forwarding each getter to the system-window
 * inset values. Because WindowInsets is immutable, replaceSystemWindowInsets wraps the new object
 * that the platform returns.
 */
package app.core;

import android.view.WindowInsets;

class WindowInsetsWrapper extends InsetsCompat {
    private final WindowInsets insets;

    WindowInsetsWrapper(WindowInsets insets) {
        this.insets = insets;
    }

    public int getLeft() {
        return this.insets.getSystemWindowInsetLeft();
    }

    public int getTop() {
        return this.insets.getSystemWindowInsetTop();
    }

    public int getRight() {
        return this.insets.getSystemWindowInsetRight();
    }

    public int getBottom() {
        return this.insets.getSystemWindowInsetBottom();
    }

    public boolean isConsumed() {
        return this.insets.isConsumed();
    }

    public InsetsCompat replaceSystemWindowInsets(int left, int top, int right, int bottom) {
        return new WindowInsetsWrapper(this.insets.replaceSystemWindowInsets(left, top, right, bottom));
    }

    /**
     * Gives package code the wrapped platform object for APIs that need the real type.
     */
    WindowInsets getWindowInsets() {
        return this.insets;
    }
}
