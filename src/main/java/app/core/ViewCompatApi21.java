/*
 * Static helpers for API 21 view features: elevation, nested scrolling and window insets. Insets
 * travel as InsetsCompat and are unwrapped from WindowInsetsWrapper before calls to the platform.
 * The listener adapter wraps the platform insets before passing them on and casts the listener's
 * result back, so the listener must return a WindowInsetsWrapper.
 */
package app.core;

import android.view.View;
import android.view.WindowInsets;

class ViewCompatApi21 {
    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }

    public static float getElevation(View view) {
        return view.getElevation();
    }

    public static void setOnApplyWindowInsetsListener(final View view, final InsetsListener listener) {
        // A null listener clears any listener already set on the view.
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
        } else {
            view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    return ((WindowInsetsWrapper) listener.onApplyWindowInsets(v, new WindowInsetsWrapper(insets))).getWindowInsets();
                }
            });
        }
    }

    public static InsetsCompat onApplyWindowInsets2(View v, InsetsCompat insets) {
        // Insets that are not a WindowInsetsWrapper are returned as they are, without calling the
        // view.
        if (insets instanceof WindowInsetsWrapper) {
            WindowInsets unwrapped = ((WindowInsetsWrapper) insets).getWindowInsets();
            WindowInsets result = v.onApplyWindowInsets(unwrapped);
            // A new wrapper is made only when the view returns different insets; otherwise the
            // caller's object is returned.
            if (result != unwrapped) {
                insets = new WindowInsetsWrapper(result);
            }
        }
        return insets;
    }

    /**
     * Same unwrap and rewrap rule as onApplyWindowInsets2, but the insets are dispatched to the
     * view and its children.
     */
    public static InsetsCompat dispatchApplyWindowInsets(View v, InsetsCompat insets) {
        if (insets instanceof WindowInsetsWrapper) {
            WindowInsets unwrapped = ((WindowInsetsWrapper) insets).getWindowInsets();
            WindowInsets result = v.dispatchApplyWindowInsets(unwrapped);
            if (result != unwrapped) {
                insets = new WindowInsetsWrapper(result);
            }
        }
        return insets;
    }

    public static void stopNestedScroll(View view) {
        view.stopNestedScroll();
    }
}
