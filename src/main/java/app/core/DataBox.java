/*
 * Keyed record carrying a raw byte payload whose size lives in the inherited length field. setData
 * keeps data and length in step. writeTo emits whatever the superclass writes, then the length
 * bytes, then the payload, and getSize counts those same parts. Ordering goes by tick, then reader
 * value, then payload text.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Box that holds a raw byte payload preceded by its length.
 */
public abstract class DataBox extends NumericKey {
    public byte[] data;
    public int track;

    public static String defaultCharset = "";

    protected DataBox(long start, long end, int type, byte[] data) {
        // The reader is built from the payload length first; setData then stores the array and
        // sets the length field to match.
        super(start, end, type, new DeltaTimeReader(data.length));
        setData(data);
    }

    protected void setData(byte[] data) {
        this.data = data;
        length.setValue(data.length);
    }

    public String getText(String encoding) {
        try {
            // An empty name decodes with the platform default charset; an unsupported name, or a
            // null one, throws inside the try and falls back to that default too.
            if (encoding.equals("")) {
                return new String(data);
            }
            return new String(data, encoding);
        } catch (Exception e) {
            // Fallback
            return new String(data);
        }
    }

    @Override
    protected int getSize() {
        // For a 5-byte payload whose length encodes in 1 byte this gives 2 + 1 + 5 = 8.
        return 2 + length.getSize() + length.getValue();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        out.write(length.toBytes());
        out.write(data);
    }

    /**
     * Sorted by tick ascending, then delta descending, then payload text. A box of another type with
     * the same tick and delta sorts first.
     */
    public int compareBox(KeyInfo other) {
        if (tick != other.getTick()) {
            return tick < other.getTick() ? -1 : 1;
        }
        if (reader.getValue() != other.getReaderValue()) {
            return reader.getValue() < other.getReaderValue() ? 1 : -1;
        }
        if (!(other instanceof DataBox)) {
            return 1;
        }
        DataBox od = (DataBox) other;
        return asString().compareTo(od.asString());
    }

    public String asString() {
        return new String(data);
    }

    @Override
    public String toString() {
        return super.toString() + ": " + asString();
    }

    @Override
    public int compareTo(Object o) {
        return compareBox((KeyInfo) o);
    }
}
