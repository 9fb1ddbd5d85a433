/*
 * Implementations build a view from a tag name, parent and attributes, or return null to leave
 * creation to the inflater.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Creates views for a LayoutInflater; null lets the inflater create them. */
interface ViewCreator {
    View createView(View parent, String name, Context context, AttributeSet attrs);
}
