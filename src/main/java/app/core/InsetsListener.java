/*
 * Receives a view and its insets, and returns the insets to pass on.
 */
package app.core;

import android.view.View;

/** Applies window insets to a view. */
interface InsetsListener {
    InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets);
}
