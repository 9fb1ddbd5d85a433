/*
 * SizeValidator that reports idle from OverScroller.isFinished, which is also true when the
 * scroller has never been started.
 */
package app.core;

import android.widget.OverScroller;

/**
 * A chart's view is at rest while its scroller has no fling running.
 */
public class ScrollerValidator implements SizeValidator {
    private final OverScroller scroller;

    public ScrollerValidator(OverScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public boolean isIdle() {
        return scroller.isFinished();
    }
}
