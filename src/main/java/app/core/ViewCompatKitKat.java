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
        // -2 is WRAP_CONTENT, so the layout wraps its content in both directions.
        return new ViewGroup.LayoutParams(-2, -2);
    }
}
