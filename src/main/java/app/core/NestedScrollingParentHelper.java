package app.core;

import android.view.View;
import android.view.ViewGroup;

/**<p>Helper that keeps track of the axes of the nested scroll
 * currently accepted by a view group.</p>
 */
public class NestedScrollingParentHelper {
    private int axes;
    private final ViewGroup viewGroup;

    public NestedScrollingParentHelper(ViewGroup group) {
        viewGroup = group;
    }

    public void onNestedScrollAccepted(View child, View target, int axes) {
        // Only the latest axes are kept; child and target are not stored.
        this.axes = axes;
    }

    public int getNestedScrollAxes() {
        return axes;
    }

    public void onStopNestedScroll(View target) {
        // Any stop resets the axes to 0, whichever target stopped.
        axes = 0;
    }
}
