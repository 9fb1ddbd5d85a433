/*
 * Protocol-buffer message with three optional length-delimited byte fields, numbered 1 to 3. Null
 * means absent, and absent fields are skipped when sizing and writing. mergeFrom reads tagged
 * fields until tag 0 or an unknown tag that parseUnknownField rejects; a repeated tag replaces the
 * earlier value.
 */
package app.core;

public final class ScoreChunk extends ProtoMessage<ScoreChunk>
{
  private byte[] firstBlob = null;
  private byte[] secondBlob = null;
  private byte[] thirdBlob = null;
  
  public ScoreChunk() {
    this.unknownFields = null;this.cachedSize = -1;
  }
  

  @Override
  protected final int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.firstBlob != null)
      size += ProtoOutput.computeBytesSize(1, this.firstBlob);
    if (this.secondBlob != null)
      size += ProtoOutput.computeBytesSize(2, this.secondBlob);
    if (this.thirdBlob != null) {
      size += ProtoOutput.computeBytesSize(3, this.thirdBlob);
    }
    return size;
  }
  
  @Override
  public final ProtoMessage2 mergeFrom(ProtoInput input)
  {
    for (;;)
    {
      int tag = input.readTag();
      switch (tag) {
      case 0: 
        return this;
      // Tags 10, 18 and 26 are field numbers 1 to 3 shifted left by three, with wire type 2.
      case 10: 
        this.firstBlob = input.readBytes();
        break;
      case 18: 
        this.secondBlob = input.readBytes();
        break;
      case 26: 
        this.thirdBlob = input.readBytes();
        break;
      default: 
        if (!super.parseUnknownField(input, tag))
          return this;
        break;
      }
    }
  }


  @Override
  public final void writeTo(ProtoOutput output)
    throws ProtoOutputException
  {
    if (this.firstBlob != null) {
      output.writeBytes(1, this.firstBlob);
    }
    if (this.secondBlob != null) {
      output.writeBytes(2, this.secondBlob);
    }
    if (this.thirdBlob != null) {
      output.writeBytes(3, this.thirdBlob);
    }
    // Fields are written in field-number order, before anything the superclass writes.
    super.writeTo(output);
  }
}
