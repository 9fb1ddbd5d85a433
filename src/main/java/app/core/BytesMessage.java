/*
 * Holds two byte-array fields of a protocol-buffer style message and computes their size, parses
 * them and writes them, always in field order 1 then 2. Fields it does not recognise are left to
 * the base class.
 */
package app.core;

public final class BytesMessage extends ProtoMessage<BytesMessage> {
  /**
   * Shared zero-length array, created lazily with double-checked locking. Volatile makes the
   * published reference visible to other threads.
   */
  private static volatile BytesMessage[] cache;
  public byte[] payload = null;
  public byte[] secondary = null;

  public BytesMessage() {
    this.unknownFields = null;
    this.cachedSize = -1;
  }

  public static BytesMessage[] getEmptyArray() {
    if (cache == null) {
      synchronized (LockHolder.LOCK) {
        if (cache == null) {
          cache = new BytesMessage[0];
        }
      }
    }
    return cache;
  }

  @Override // app.core.ProtoMessage
  protected final int computeSerializedSize() {
    // The payload is counted and written without a null check, while secondary is included only
    // when it is non-null.
    int computeBytesSize = super.computeSerializedSize()
        + ProtoOutput.computeBytesSize(1, this.payload);
    return this.secondary != null
        ? computeBytesSize + ProtoOutput.computeBytesSize(2, this.secondary)
        : computeBytesSize;
  }

  @Override // app.core.ProtoMessage
  public final ProtoMessage2 mergeFrom(ProtoInput protoInput) {
    while (true) {
      int readTag = protoInput.readTag();
      // Each tag combines a field number and a wire type: 10 is field 1 and 18 is field 2, both
      // length-delimited (type 2). A tag of 0 marks the end of input.
      switch (readTag) {
        case 0:
          return this;
        case 10:
          this.payload = protoInput.readBytes();
          break;
        case 18:
          this.secondary = protoInput.readBytes();
          break;
        default:
          // An unrecognised tag goes to the base class, and a false return stops parsing with
          // whatever has been read so far.
          if (!super.parseUnknownField(protoInput, readTag)) {
            return this;
          }
          break;
      }
    }
  }

  @Override // app.core.ProtoMessage
  public final void writeTo(ProtoOutput protoOutput) throws ProtoOutputException {
    protoOutput.writeBytes(1, this.payload);
    if (this.secondary != null) {
      protoOutput.writeBytes(2, this.secondary);
    }
    super.writeTo(protoOutput);
  }

}
