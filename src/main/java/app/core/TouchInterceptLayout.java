/*
 * RelativeLayout that hands each intercepted touch event to an AdDispatcher built from the context
 * and name, unless forwardTouches is true; it always returns false, so children keep receiving the
 * events.
 */
package app.core;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

@ApiMarker
public final class TouchInterceptLayout extends RelativeLayout {

    public boolean forwardTouches;
    private AdDispatcher dispatcher;

    public TouchInterceptLayout(Context context, String name, String description) {
        super(context);
        this.dispatcher = new AdDispatcher(context, name);
        dispatcher.setDescription(description);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!forwardTouches) {
            dispatcher.handleTouch(ev);
        }

        return false;
    }
}
