/*
 * Holds a mutable key and minor flag and writes them after the length byte 2, so the body is
 * always the same size.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Key signature meta event, type 0x59: sharps (positive) or flats (negative), and 1 for minor.
 */
public class KeySignatureEvent extends NumericKey {
    private int key;
    private int minor;

    public KeySignatureEvent(long tick, long delta, int key, int minor) {
        super(tick, delta, 0x59, new DeltaTimeReader(2));
        this.key = key;
        this.minor = minor;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getMinorFlag() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    @Override
    protected int getSize() {
        // 0xFF, 0x59, the length 2, key and minor.
        return 5;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        out.write(2);
        // write keeps the low 8 bits, so -3 goes out as 0xFD; parse reads it back as a signed
        // byte, giving -3 again.
        out.write(key);
        out.write(minor);
    }
}
