/*
 * API 19 helper that treats a view as shown when it is attached to a window, and that creates
 * layout params with both dimensions set to WRAP_CONTENT.
 */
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
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
