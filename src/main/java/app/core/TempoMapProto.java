package app.core;

/**
 * An image attached to a SongInfo (field 14): its bytes, MIME type and kind. The field numbers
 * follow the order PngEncodeTask sets them in; the originals are not in the commit.
 */
public final class TempoMapProto extends ProtoMessage<TempoMapProto> {
    public byte[] data = null;
    public String mimeType = null;
    public Integer kind = null;

    public TempoMapProto() {
        this.unknownFields = null;
        this.cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.data != null) {
            size += ProtoOutput.computeBytesSize(1, this.data);
        }
        if (this.mimeType != null) {
            size += ProtoOutput.computeStringSize(2, this.mimeType);
        }
        if (this.kind != null) {
            size += ProtoOutput.computeInt32Size(3, this.kind);
        }
        return size;
    }

    @Override
    public final ProtoMessage2 mergeFrom(ProtoInput input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.data = input.readBytes();
                    break;
                case 18:
                    this.mimeType = input.readString();
                    break;
                case 24:
                    this.kind = input.readEnum();
                    break;
                default:
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(ProtoOutput output) throws ProtoOutputException {
        if (this.data != null) {
            output.writeBytes(1, this.data);
        }
        if (this.mimeType != null) {
            output.writeString(2, this.mimeType);
        }
        if (this.kind != null) {
            output.writeInt32(3, this.kind);
        }
        super.writeTo(output);
    }
}
