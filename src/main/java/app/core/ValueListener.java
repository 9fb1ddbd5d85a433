/*
 * Keeps at most one BASS sync on channel: update() removes the sync it set last, then sets a new
 * one of getType() with getArgument(), passing getValue() as user data. When BASS fires the sync,
 * SYNCPROC passes the handle, channel, data and user object straight to onValueChanged in that
 * order.
 */
package app.core;

import com.un4seen.bass.BASS;

/**
 * A BASS sync on the stream in channel: update() sets it with getType() and getArgument(), passing
 * getValue() as the user object; when it fires, onValueChanged gets the sync's handle, channel, data
 * and user object.
 */
public abstract class ValueListener implements BASS.SYNCPROC {
    public int channel;
    private int sync;

    protected abstract void onValueChanged(int eventType, int value, int quant, Object obj);

    protected abstract int getType();

    protected abstract int getArgument();

    protected Object getValue() {
        return null;
    }

    public void SYNCPROC(int handle, int channel, int data, Object user) {
        onValueChanged(handle, channel, data, user);
    }

    /** Replaces the previous sync; returns the new sync's handle, 0 on failure. */
    protected int update() {
        // channel must be set before update() is called; on the first call sync is still 0.
        BASS.BASS_ChannelRemoveSync(channel, sync);
        sync = BASS.BASS_ChannelSetSync(channel, getType(), getArgument(), this, getValue());
        return sync;
    }

    protected void log(String message) {
        DebugLog.log(message);
    }
}
