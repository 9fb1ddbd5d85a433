/*
 * Wraps a SignalsSource that is created lazily, so callers can use this object before the source
 * exists. The constructor builds the real source through run(): on a background task when called
 * from the main thread, and inline otherwise. A one-shot latch marks the end of that attempt.
 * Signal queries block on the latch. Touch events that arrive before the source is set are queued
 * and replayed in arrival order ahead of the next forwarded call.
 */
package app.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.internal.zzbs;
import com.google.android.gms.ads.internal.zzbt;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

@ApiMarker
public final class AdSignals implements Runnable, SignalsSource {
    /**
     * Each entry holds either one MotionEvent or three boxed ints (type, x, y), and the array
     * length alone tells flushPending which call to replay. Vector synchronizes each add and
     * clear.
     */
    private final List<Object[]> pendingEvents = new Vector();
    private final AtomicReference<SignalsSource> signalsRef = new AtomicReference<>();
    /**
     * Counted down once in run()'s finally block, even when creation throws, so waiting getters
     * are released; they then find a null source and return an empty string.
     */
    private CountDownLatch readyLatch = new CountDownLatch(1);
    private zzbt config;

    public AdSignals(zzbt config) {
        this.config = config;
        SdkInit.init();
        if (MainThreadChecker.isMainThread()) {
            TaskExecutors.runAsync(this);
        } else {
            run();
        }
    }

    private final boolean awaitReady() {
        try {
            this.readyLatch.await();
            return true;
        } catch (InterruptedException e) {
            Logger.logError("Interrupted during GADSignals creation.", e);
            return false;
        }
    }

    private static Context applicationContextOf(Context context) {
        // With the flag off the caller's context is returned unchanged; otherwise the application
        // context is preferred, with the given context as fallback when it is null.
        if (!zzbs.zzbL().get(AdConstants.APP_CONTEXT_FLAG).booleanValue()) {
            return context;
        }
        Context applicationContext = context.getApplicationContext();
        return applicationContext == null ? context : applicationContext;
    }

    // Replays events that were queued before the signals source was ready.
    private final void flushPending() {
        if (!this.pendingEvents.isEmpty()) {
            for (Object[] values : this.pendingEvents) {
                // Arrays of any other length are skipped, but clear() still discards them.
                if (values.length == 1) {
                    this.signalsRef.get().onTouchEvent((MotionEvent) values[0]);
                } else if (values.length == 3) {
                    this.signalsRef.get().onTouchEvent3(((Integer) values[0]).intValue(), ((Integer) values[1]).intValue(), ((Integer) values[2]).intValue());
                }
            }
            this.pendingEvents.clear();
        }
    }

    @Override
    public final void run() {
        try {
            // The third argument is true only when SIGNALS_FLAG is off and the config enables
            // signals; for example, flag off with signalsEnabled true gives true, and flag on
            // gives false whatever signalsEnabled is.
            this.signalsRef.set(SignalsFactory.create(this.config.zzvT.signalsKey, applicationContextOf(this.config.zzqD), !zzbs.zzbL().get(AdConstants.SIGNALS_FLAG).booleanValue() && this.config.zzvT.signalsEnabled));
        } finally {
            this.readyLatch.countDown();
            this.config = null;
        }
    }

    @Override
    public final String getSignals(Context context) {
        // Interruption and a failed creation both yield an empty string rather than an exception.
        if (!awaitReady()) {
            return "";
        }
        SignalsSource signalsSource = this.signalsRef.get();
        if (signalsSource == null) {
            return "";
        }
        flushPending();
        return signalsSource.getSignals(applicationContextOf(context));
    }

    @Override
    public final String getSignalsForView(Context context, String adUnitId, View view) {
        if (!awaitReady()) {
            return "";
        }
        SignalsSource signalsSource = this.signalsRef.get();
        if (signalsSource == null) {
            return "";
        }
        flushPending();
        return signalsSource.getSignalsForView(applicationContextOf(context), adUnitId, view);
    }

    @Override
    public final void onTouchEvent3(int type, int x, int y) {
        SignalsSource signalsSource = this.signalsRef.get();
        if (signalsSource != null) {
            // Pending events go first, so queued touches reach the source before this newer one.
            flushPending();
            signalsSource.onTouchEvent3(type, x, y);
        } else {
            this.pendingEvents.add(new Object[]{Integer.valueOf(type), Integer.valueOf(x), Integer.valueOf(y)});
        }
    }

    @Override
    public final void onTouchEvent(MotionEvent motionEvent) {
        SignalsSource signalsSource = this.signalsRef.get();
        if (signalsSource != null) {
            flushPending();
            signalsSource.onTouchEvent(motionEvent);
            return;
        }
        this.pendingEvents.add(new Object[]{motionEvent});
    }
}
