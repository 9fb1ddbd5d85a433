/*
 * Reads a meta event's body: one type byte, a variable-length length, then exactly that many data
 * bytes. For example, 0x2F 0x00 gives type 0x2F with empty data.
 */
package app.core;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Type, length and data of a meta event as read after its 0xFF.
 */
public class KeyParams {
    public final int type;
    public final DeltaTimeReader length;
    public final byte[] data;

    public KeyParams(InputStream in) throws IOException {
        type = in.read();
        length = new DeltaTimeReader(in);
        data = new byte[length.getValue()];
        new DataInputStream(in).readFully(data);
    }
}
