/*
 * Encodes and decodes MIDI variable-length numbers. Both constructors go through setValue, which
 * stores the value and builds its byte form at the same time, so getSize and toBytes never
 * recompute anything.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

/**
 * Variable-length number of a MIDI file: 7 bits a byte, most significant first, the top bit set on
 * every byte but the last.
 */
public class DeltaTimeReader {
    private int value;
    private byte[] bytes;

    public DeltaTimeReader(int value) {
        setValue(value);
    }

    public DeltaTimeReader(InputStream in) throws IOException {
        int b;
        int v = 0;
        do {
            b = in.read();
            // Each byte adds its low 7 bits, and a byte above 0x7F means more follow; reading 0x81
            // then 0x48 gives (1 << 7) | 0x48 = 200.
            v = (v << 7) | (b & 0x7F);
        } while (b > 0x7F);
        setValue(v);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        int n = 1;
        while (n < 5 && value >>> (7 * n) != 0) n++;
        bytes = new byte[n];
        for (int i = 0; i < n; i++) {
            // For 200, n is 2 and the bytes are 0x81, 0x48: the continuation bit is set on every
            // byte except the last.
            bytes[i] = (byte) ((value >>> (7 * (n - 1 - i)) & 0x7F) | (i < n - 1 ? 0x80 : 0));
        }
    }

    /**
     * Number of bytes the value takes when written.
     */
    public int getSize() {
        return bytes.length;
    }

    public byte[] toBytes() {
        return bytes;
    }
}
