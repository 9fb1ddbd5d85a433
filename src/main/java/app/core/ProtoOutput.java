/*
 * Encodes protobuf fields into a caller-supplied region of a byte array, from offset up to offset
 * + length, and advances position as it writes. The static compute methods mirror the write
 * methods, so a caller can size a message, and a nested message's length prefix, before writing
 * anything. Every write ends in writeRawByte or writeRawBytes, and these throw
 * ProtoOutputException once the region is full. Tags and lengths are varints: seven bits per byte,
 * low group first, with the top bit set on every byte but the last.
 */
package app.core;

import java.nio.charset.StandardCharsets;

/**
 * Writes protobuf wire format into a byte array; the compute methods give the sizes the write
 * methods emit (tag, length varint where there is one, payload). Negative int32 values take ten
 * bytes, as sign-extended varints.
 */
public final class ProtoOutput {
    private final byte[] buffer;
    /**
     * Exclusive end of the writable region, offset + length.
     */
    private final int limit;
    private int position;

    public ProtoOutput(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
    }

    /**
     * A tag is the field number shifted left three bits, with the wire type in the low bits, so
     * the wire type never changes the size. Field 15 gives 120, which fits one byte; field 16
     * gives 128, which needs two.
     */
    public static int computeTagSize(int field) {
        return computeRawVarint32Size(field << 3);
    }

    public static int computeRawVarint32Size(int value) {
        // Each test checks whether any bit above the next seven-bit group is set. For 300, bits
        // above 7 are set but none above 14, so the result is 2. A negative value has its top bit
        // set and always gives 5, which matches the unsigned encoding in writeRawVarint32.
        if ((value & (~0 << 7)) == 0) return 1;
        if ((value & (~0 << 14)) == 0) return 2;
        if ((value & (~0 << 21)) == 0) return 3;
        if ((value & (~0 << 28)) == 0) return 4;
        return 5;
    }

    /** Only the tag: the caller adds the one byte of the value. */
    public static int computeBoolSize(int field) {
        return computeTagSize(field);
    }

    public static int computeInt32Size(int field, int value) {
        return computeTagSize(field) + (value >= 0 ? computeRawVarint32Size(value) : 10);
    }

    public static int computeStringSizeNoTag(String value) {
        int size = value.getBytes(StandardCharsets.UTF_8).length;
        return computeRawVarint32Size(size) + size;
    }

    public static int computeStringSize(int field, String value) {
        return computeTagSize(field) + computeStringSizeNoTag(value);
    }

    public static int computeBytesSize(int field, byte[] value) {
        return computeTagSize(field) + computeRawVarint32Size(value.length) + value.length;
    }

    public static int computeMessageSize(int field, ProtoMessage2 value) {
        int size = value.getSerializedSize();
        return computeTagSize(field) + computeRawVarint32Size(size) + size;
    }

    public void writeInt32(int field, int value) throws ProtoOutputException {
        writeTag(field, 0);
        // Widening to long sign-extends the int, which is where the ten bytes for a negative value
        // come from.
        writeRawVarint64(value);
    }

    public void writeBool(int field, boolean value) throws ProtoOutputException {
        writeTag(field, 0);
        writeRawByte(value ? 1 : 0);
    }

    public void writeString(int field, String value) throws ProtoOutputException {
        writeBytes(field, value.getBytes(StandardCharsets.UTF_8));
    }

    public void writeBytes(int field, byte[] value) throws ProtoOutputException {
        writeTag(field, 2);
        writeRawVarint64(value.length);
        writeRawBytes(value);
    }

    public void writeMessage(int field, ProtoMessage2 value) throws ProtoOutputException {
        writeTag(field, 2);
        // The length prefix comes from getCachedSize, and writeTo must then emit exactly that many
        // bytes, or a reader frames the enclosing data wrongly.
        writeRawVarint64(value.getCachedSize());
        value.writeTo(this);
    }

    public void writeRawVarint32(int value) throws ProtoOutputException {
        // Masks to the low 32 bits, so a negative int goes out as five bytes rather than the ten
        // that writeInt32 uses.
        writeRawVarint64(value & 0xFFFFFFFFL);
    }

    public void writeRawBytes(byte[] value) throws ProtoOutputException {
        // Checked before copying, so an array that does not fit writes nothing and leaves position
        // unchanged.
        if (limit - position < value.length) {
            throw new ProtoOutputException(position, limit);
        }
        System.arraycopy(value, 0, buffer, position, value.length);
        position += value.length;
    }

    private void writeTag(int field, int wireType) throws ProtoOutputException {
        writeRawVarint32(field << 3 | wireType);
    }

    private void writeRawVarint64(long value) throws ProtoOutputException {
        // Example: 300 writes 0xAC (its low seven bits, 44, with the continuation bit) and then
        // 0x02. The unsigned shift lets a negative long end after ten bytes.
        while ((value & ~0x7FL) != 0) {
            writeRawByte((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        writeRawByte((int) value);
    }

    private void writeRawByte(int value) throws ProtoOutputException {
        // The check is per byte, so a varint that runs out of room can leave its first bytes
        // written, and position advanced, before the throw.
        if (position == limit) {
            throw new ProtoOutputException(position, limit);
        }
        buffer[position++] = (byte) value;
    }
}
