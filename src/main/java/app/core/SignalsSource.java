package app.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/** Makes the signal strings sent with ad requests and records the touches they are made from. */
public interface SignalsSource {
    String getSignals(Context context);

    String getSignalsForView(Context context, String adUnitId, View view);

    void onTouchEvent3(int type, int x, int y);

    void onTouchEvent(MotionEvent event);
}
