/*
 * ScrollViewHolder variant that schedules a runnable for the view's next animation frame with
 * View.postOnAnimation, available from API 16.
 */
package app.core;

import android.annotation.TargetApi;
import android.view.View;

public class PostOnAnimationHelper extends ScrollViewHolder {
    public PostOnAnimationHelper(View view) {
        super(view);
    }

    @Override
    @TargetApi(16)
    public void postOnAnimation(Runnable action) {
        this.view.postOnAnimation(action);
    }
}
