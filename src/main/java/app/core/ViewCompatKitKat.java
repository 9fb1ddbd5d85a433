package app.core;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;

@TargetApi(19)
public class ViewCompatKitKat extends ViewCompatBase {
    @Override
    public final boolean isViewShown(View view) {
        return view.isAttachedToWindow();
    }

    @Override
    public final ViewGroup.LayoutParams createWrapContentParams() {
        // -1 is MATCH_PARENT, so the layout fills its parent in both directions.
        return new ViewGroup.LayoutParams(-1, -1);
    }
}
