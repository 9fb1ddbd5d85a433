/*
 * Protocol-buffer style message with one optional string field, number 1. It is counted, parsed
 * and written only when it is non-null, and unrecognised fields are delegated to the base class.
 */
package app.core;

public final class TextMessage extends ProtoMessage<TextMessage> {
  public String stringValue = null;

  public TextMessage() {
    this.unknownFields = null;
    this.cachedSize = -1;
  }

  @Override // app.core.ProtoMessage
  protected final int computeSerializedSize() {
    int computeSerializedSize = super.computeSerializedSize();
    return this.stringValue != null ? computeSerializedSize + ProtoOutput.computeStringSize(1, this.stringValue) : computeSerializedSize;
  }

  @Override // app.core.ProtoMessage
  public final ProtoMessage2 mergeFrom(ProtoInput protoInput) {
    while (true) {
      int readTag = protoInput.readTag();
      switch (readTag) {
        // Tag 0 means the input is exhausted. Tag 10 is field 1 with the length-delimited wire
        // type.
        case 0:
          return this;
        case 10:
          this.stringValue = protoInput.readString();
          break;
        default:
          // If the base class cannot handle an unknown tag, parsing stops and returns the partly
          // filled message.
          if (!super.parseUnknownField(protoInput, readTag)) {
            return this;
          }
          break;
      }
    }
  }

  @Override // app.core.ProtoMessage
  public final void writeTo(ProtoOutput protoOutput) throws ProtoOutputException {
    if (this.stringValue != null) {
      protoOutput.writeString(1, this.stringValue);
    }
    super.writeTo(protoOutput);
  }

}
