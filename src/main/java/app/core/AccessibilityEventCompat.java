/*
 * Wraps accessibility events for callers and, at class load, picks one API-level implementation
 * for the running device. Any caller only reaches wrap, which builds a new helper around the given
 * event.
 */
package app.core;

import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityEventCompat {
    interface AccessibilityApi {
    }

    static class AccessibilityApiBase implements AccessibilityApi {
        AccessibilityApiBase() {
        }

    }

    static class AccessibilityApi14 extends AccessibilityApiBase {
        AccessibilityApi14() {
        }
    }

    static class AccessibilityApi19 extends AccessibilityApi14 {
        AccessibilityApi19() {
        }
    }

    private static AccessibilityApi impl = null;
    static {
        // Checks run newest first, so API 19 and up gets AccessibilityApi19, API 14 to 18 gets
        // AccessibilityApi14, and anything older gets the base class.
        if (Build.VERSION.SDK_INT >= 19) {
            impl = new AccessibilityApi19();
        } else if (Build.VERSION.SDK_INT >= 14) {
            impl = new AccessibilityApi14();
        } else {
            impl = new AccessibilityApiBase();
        }
    }

    public static ViewPropertyHelper wrap(AccessibilityEvent event) {
        return new ViewPropertyHelper(event);
    }
}
