/*
 * Forwards each response event to an EventTarget that is held only weakly, so the target is not
 * kept alive by this listener. Once the target has been collected, events are dropped without
 * notice.
 */
package app.core;

import com.google.android.gms.internal.zzaai;

import java.lang.ref.WeakReference;

@ApiMarker
public final class EventForwarder extends AdResponseListenerStub {
    private final WeakReference<EventTarget> eventTargetRef;

    public EventForwarder(EventTarget eventTarget) {
        this.eventTargetRef = new WeakReference<>(eventTarget);
    }

    @Override
    public final void onResponse(zzaai event) {
        EventTarget eventTarget = this.eventTargetRef.get();
        if (eventTarget != null) {
            eventTarget.handleEvent(event);
        }
    }
}
