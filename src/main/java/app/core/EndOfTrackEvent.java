/*
 * End-of-track event with no payload, so its size and its written bytes are fixed.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * End-of-track meta event, type 0x2F, with no data.
 */
public class EndOfTrackEvent extends NumericKey {
    public EndOfTrackEvent(long tick, long delta) {
        super(tick, delta, 0x2F, new DeltaTimeReader(0));
    }

    @Override
    protected int getSize() {
        // 0xFF, 0x2F and the zero length byte; with a delta of 0, getDataLength is 3 + 1 = 4.
        return 3;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        out.write(0);
    }
}
