package app.core;

/** A field kept as read: its tag and the raw bytes after the tag. */
final class UnknownField {
    private final int tag;
    private final byte[] bytes;

    UnknownField(int tag, byte[] bytes) {
        this.tag = tag;
        this.bytes = bytes;
    }

    int getSerializedSize() {
        return ProtoOutput.computeRawVarint32Size(tag) + bytes.length;
    }

    void writeTo(ProtoOutput output) throws ProtoOutputException {
        output.writeRawVarint32(tag);
        output.writeRawBytes(bytes);
    }
}
