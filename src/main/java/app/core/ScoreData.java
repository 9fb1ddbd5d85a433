/*
 * Protocol-buffer message with an embedded ScoreChunk as field 1, a repeated message list as field
 * 2, two byte fields as 3 and 4, and an int32 as field 5. computeSerializedSize and writeTo visit
 * the same non-null fields in the same order, so the computed size matches what is written.
 * mergeFrom merges into an existing detail, appends to entries and replaces the byte and int
 * fields.
 */
package app.core;

public final class ScoreData extends ProtoMessage<ScoreData>
{
  private ScoreChunk detail = null;
  /**
   * Starts from getEmptyArray(); null elements are skipped both when sizing and when writing.
   */
  public BytesMessage[] entries = BytesMessage.getEmptyArray();
  private byte[] payload = null;
  private byte[] extraBytes = null;
  private Integer count = null;
  
  public ScoreData() {
    this.unknownFields = null;this.cachedSize = -1;
  }
  

  @Override
  protected final int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.detail != null)
      size += ProtoOutput.computeMessageSize(1, this.detail);
    if ((this.entries != null) && (this.entries.length > 0))
      for (int i = 0; i < this.entries.length; i++) {
        BytesMessage element = this.entries[i];
        if (element != null) {
          size += ProtoOutput.computeMessageSize(2, element);
        }
      }
    if (this.payload != null)
      size += ProtoOutput.computeBytesSize(3, this.payload);
    if (this.extraBytes != null) {
      size += ProtoOutput.computeBytesSize(4, this.extraBytes);
    }
    if (this.count != null) {
      size += ProtoOutput.computeInt32Size(5, this.count.intValue());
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
      case 10: 
        // A repeated field 1 is merged into the same ScoreChunk rather than replacing it.
        if (this.detail == null) {
          this.detail = new ScoreChunk();
        }
        input.readMessage(this.detail);
        break;
      case 18: 
        // grow the repeated field by the number of consecutive entries with this tag
        int arrayLength = ReaderUtil.countRepeated(input, 18);
        int i = this.entries == null ? 0 : this.entries.length;
        BytesMessage[] newArray = new BytesMessage[i + arrayLength];
        if (i != 0) {
          System.arraycopy(this.entries, 0, newArray, 0, i);
        }
        // Each message but the last is followed by readTag, which consumes the next 18 tag that
        // countRepeated counted. The last message is read below without it, so the outer loop
        // reads the following tag. For example, 2 existing entries and 3 new ones give an array of
        // 5, filled at indices 2 and 3 here and at 4 below.
        for (; i < newArray.length - 1; i++) {
          newArray[i] = new BytesMessage();
          input.readMessage(newArray[i]);
          input.readTag();
        }
        
        newArray[i] = new BytesMessage();
        input.readMessage(newArray[i]);
        this.entries = newArray;
        break;
      case 26: 
        this.payload = input.readBytes();
        break;
      case 34: 
        this.extraBytes = input.readBytes();
        break;
      // Tag 40 is field 5 with varint wire type 0.
      case 40: 
        this.count = Integer.valueOf(input.readInt32());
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
    if (this.detail != null) {
      output.writeMessage(1, this.detail);
    }
    if ((this.entries != null) && (this.entries.length > 0)) {
      for (int i = 0; i < this.entries.length; i++) {
        BytesMessage element = this.entries[i];
        if (element != null) {
          output.writeMessage(2, element);
        }
      }
    }
    if (this.payload != null) {
      output.writeBytes(3, this.payload);
    }
    if (this.extraBytes != null) {
      output.writeBytes(4, this.extraBytes);
    }
    if (this.count != null) {
      output.writeInt32(5, this.count.intValue());
    }
    super.writeTo(output);
  }
}
