/*
 * A ViewAccessor.Base variant that scrolls the wrapped view horizontally with setScrollX and
 * reports its hardware acceleration directly. TargetApi only silences lint, so callers must make
 * sure the device meets the marked API levels.
 */
package app.core;

import android.annotation.TargetApi;
import android.view.View;

public class ScrollViewHolder extends ViewAccessor.Base {

    public ScrollViewHolder(View view) {
        super(view);
    }

    @TargetApi(14)
    @Override
    public void setScrollOffset(int scrollOffset) {
        view.setScrollX(scrollOffset);
    }

    @TargetApi(11)
    @Override
    public boolean isHardwareAccelerated() {
        return view.isHardwareAccelerated();
    }
}
