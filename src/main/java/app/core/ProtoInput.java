/*
 * readMessage hands the input to the message's mergeFrom and afterwards expects lastTag to be 0,
 * so mergeFrom must keep reading tags until readTag reports the narrowed limit. Fields can be read
 * with the typed readers or passed over with skipField. Nesting works by saving and narrowing
 * limit around each length-delimited message, while lastTag lets skipField and readMessage confirm
 * that groups and messages closed where expected.
 */
package app.core;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads protobuf wire format from a byte array: tags are (field << 3) | wire type, varints are
 * little-endian base 128, length-delimited values are a varint length and the bytes. Positions
 * are relative to the start of the data. Malformed input throws IllegalArgumentException.
 */
public final class ProtoInput {
    private final byte[] buffer;
    private final int start;
    private int pos;
    private int limit;
    /**
     * The last tag readTag returned, or 0 once the limit was reached; skipField and readMessage
     * check it.
     */
    private int lastTag;

    public ProtoInput(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.start = offset;
        this.pos = offset;
        // limit is absolute in buffer, while the positions handed out are relative to start.
        this.limit = offset + length;
    }

    /** Returns 0 at the end of the input or of the current message. */
    public int readTag() {
        if (pos == limit) {
            lastTag = 0;
            return 0;
        }
        // A tag is read as a varint, so tags above 127 take several bytes.
        lastTag = readRawVarint32();
        if (lastTag == 0) {
            throw new IllegalArgumentException("Protocol message contained an invalid tag (zero).");
        }
        return lastTag;
    }

    /** Skips the field the tag starts; false for an end-group tag. */
    public boolean skipField(int tag) {
        switch (tag & 7) {
            case 0:
                readRawVarint64();
                return true;
            case 1:
                skipRawBytes(8);
                return true;
            case 2:
                skipRawBytes(readRawVarint32());
                return true;
            case 3:
                // The matching end tag has the same field number with wire type 4: a group at
                // field 5 starts with tag 43 and must end with tag 44.
                int end = ((tag >>> 3) << 3) | 4;
                while (true) {
                    int inner = readTag();
                    // Nested fields are skipped until an end-group tag or the limit; reaching the
                    // limit leaves lastTag at 0 and fails the check below.
                    if (inner == 0 || !skipField(inner)) {
                        break;
                    }
                }
                if (lastTag != end) {
                    throw new IllegalArgumentException("Protocol message end-group tag did not match expected tag.");
                }
                return true;
            case 4:
                return false;
            case 5:
                skipRawBytes(4);
                return true;
            default:
                throw new IllegalArgumentException("Protocol message tag had invalid wire type.");
        }
    }

    public int readInt32() {
        return readRawVarint32();
    }

    public int readEnum() {
        return readRawVarint32();
    }

    public boolean readBool() {
        return readRawVarint32() != 0;
    }

    public String readString() {
        int size = readRawVarint32();
        // A length larger than what remains before limit, or negative after the cast, throws
        // before any bytes are decoded.
        checkAvailable(size);
        String value = new String(buffer, pos, size, StandardCharsets.UTF_8);
        pos += size;
        return value;
    }

    public byte[] readBytes() {
        int size = readRawVarint32();
        checkAvailable(size);
        byte[] value = Arrays.copyOfRange(buffer, pos, pos + size);
        pos += size;
        return value;
    }

    /** Merges a length-delimited message into msg. */
    public void readMessage(ProtoMessage2 msg) {
        int size = readRawVarint32();
        checkAvailable(size);
        // The outer limit is saved so the rest of the enclosing message can still be read after
        // this one.
        int oldLimit = limit;
        limit = pos + size;
        msg.mergeFrom(this);
        // A nonzero lastTag means mergeFrom stopped on an end-group tag instead of at the
        // message's end.
        if (lastTag != 0) {
            throw new IllegalArgumentException("Protocol message end-group tag did not match expected tag.");
        }
        limit = oldLimit;
    }

    public int getPosition() {
        return pos - start;
    }

    /** Goes back to an earlier position; tag is the tag read just before it. */
    public void rewindTo(int position, int tag) {
        pos = start + position;
        lastTag = tag;
    }

    /** The position an enum value starts at, to go back to with popLimit when the value is unknown. */
    public int pushLimit() {
        return getPosition();
    }

    public void popLimit(int position) {
        pos = start + position;
    }

    /** A copy of the raw bytes between two positions. */
    public byte[] readBytes(int position, int length) {
        return Arrays.copyOfRange(buffer, start + position, start + position + length);
    }

    private int readRawVarint32() {
        // Keeps the low 32 bits, so a negative int32 written as a ten-byte varint comes back as
        // the same int.
        return (int) readRawVarint64();
    }

    private long readRawVarint64() {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            checkAvailable(1);
            byte b = buffer[pos++];
            // Example: bytes 0xAC 0x02 give 0x2C plus 2 shifted left by 7, which is 44 + 256 =
            // 300.
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        // More than ten bytes with the continuation bit set count as malformed.
        throw new IllegalArgumentException("CodedInputStream encountered a malformed varint.");
    }

    private void skipRawBytes(int size) {
        checkAvailable(size);
        pos += size;
    }

    private void checkAvailable(int size) {
        if (size < 0 || size > limit - pos) {
            throw new IllegalArgumentException("While parsing a protocol message, the input ended unexpectedly.");
        }
    }
}
