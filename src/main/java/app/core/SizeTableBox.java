/*
 * Fixed-size keyed record of four one-byte fields: entry count, field size stored as its base-2
 * exponent, flags and one extra byte. Sizes are turned into exponent codes on the way in and back
 * into sizes by getFieldSize. create parses a raw record, handing anything whose length is not 4
 * to WideNumericKey.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Box holding an entry count, a field size (stored as a power-of-two code),
 * flags and one extra byte.
 */
public class SizeTableBox extends NumericKey {
    private int entryCount;
    private int sizeLog2; // code representing the size of the fields
    private int flags;
    private int extra;

    public SizeTableBox() {
        this(0L, 0L, 4, 4, 0x18, 0x8);
    }

    public SizeTableBox(long start, long end, int entryCount, int fieldSize, int flags, int extra) {
        super(start, end, 0x58, new DeltaTimeReader(4));
        this.setValues(entryCount, fieldSize, flags, extra);
    }

    public void setValues(int entryCount, int size, int flags, int extra) {
        this.entryCount = entryCount;
        this.sizeLog2 = this.sizeToCode(size);
        this.flags = flags;
        this.extra = extra;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public int getFieldSize() {
        // Inverse of sizeToCode, but code 0 gives 1, so a size of 3 is stored as 0 and reads back
        // as 1.
        return (int)Math.pow(2, this.sizeLog2);
    }

    public int getFlags() {
        return flags;
    }

    @Override
    protected int getSize() {
        return 7;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        // OutputStream.write(int) keeps only the low 8 bits, so an entry count of 300 is written
        // as 44.
        out.write(4);
        out.write(entryCount);
        out.write(sizeLog2);
        out.write(flags);
        out.write(extra);
    }

    public static NumericKey create(long start, long end, KeyParams raw) {
        if (raw.length.getValue() != 4) {
            return new WideNumericKey(start, end, raw);
        }
        // Java bytes are signed, so a raw byte of 0xC8 becomes -56 here.
        byte entryCount    = raw.data[0];
        byte sizeLog2  = raw.data[1];
        byte flags         = raw.data[2];
        byte extra         = raw.data[3];
        // Exponent 3 gives 8, which the constructor maps back to code 3; an exponent outside 1 to
        // 5 yields a size sizeToCode lacks, so it is stored as 0.
        int sizeInt  = (int)Math.pow(2, sizeLog2);

        return new SizeTableBox(start, end, entryCount, sizeInt, flags, extra);
    }

    // Transform size to its corresponding code value
    private int sizeToCode(int size) {
        switch (size) {
            case 2:
                return 1;
            case 4:
                return 2;
            case 8:
                return 3;
            case 16:
                return 4;
            case 32:
                return 5;
            default:
                return 0;
        }
    }

    @Override
    public String toString() {
        return super.toString() + " " + entryCount + "/" + getFieldSize();
    }

    /**
     * Orders boxes by tick, then delta descending, then entry count and size code. Flags and extra are
     * not compared, so two boxes that differ only there compare equal.
     */
    public int compareBox(KeyInfo other) {
        if (tick != other.getTick()) {
            return tick < other.getTick() ? -1 : 1;
        }
        if (reader.getValue() != other.getReaderValue()) {
            return reader.getValue() < other.getReaderValue() ? 1 : -1;
        }
        // Any other box type with the same tick and delta sorts first.
        if (!(other instanceof SizeTableBox)) {
            return 1;
        }
        SizeTableBox od = (SizeTableBox) other;
        if (this.entryCount != od.entryCount) {
            return this.entryCount < od.entryCount ? -1 : 1;
        }
        if (this.sizeLog2 != od.sizeLog2) {
            return this.sizeLog2 < od.sizeLog2 ? -1 : 1;
        }
        return 0;
    }

    @Override
    public int compareTo(Object o) {
        return compareBox((KeyInfo) o);
    }
}
