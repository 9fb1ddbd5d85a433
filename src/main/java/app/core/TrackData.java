/*
 * Protocol-buffer message laid out like ScoreData, but with a ScoreHeader as field 1, an extra
 * byte field 6 and a private entries array. Sizing and writing both walk fields 1 to 6 in order
 * and skip nulls, and writeTo ends with the superclass's output. mergeFrom loops on tags until tag
 * 0 or an unknown tag that parseUnknownField does not accept.
 */
package app.core;

public final class TrackData extends ProtoMessage<TrackData>
{
  private ScoreHeader header = null;
  private BytesMessage[] entries = BytesMessage.getEmptyArray();
  private byte[] payload = null;
  private byte[] extraBytes = null;
  private Integer count = null;
  private byte[] trailer = null;
  
  public TrackData() {
    this.unknownFields = null;this.cachedSize = -1;
  }

  
  @Override
  protected final int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.header != null)
      size += ProtoOutput.computeMessageSize(1, this.header);
    if ((this.entries != null) && (this.entries.length > 0))
      for (int i = 0; i < this.entries.length; i++) {
        BytesMessage element = this.entries[i];
        if (element != null) {
          size += ProtoOutput.computeMessageSize(2, element);
        }
      }
    if (this.payload != null)
      size += ProtoOutput.computeBytesSize(3, this.payload);
    if (this.extraBytes != null)
      size += ProtoOutput.computeBytesSize(4, this.extraBytes);
    if (this.count != null)
      size += ProtoOutput.computeInt32Size(5, this.count.intValue());
    if (this.trailer != null) {
      size += ProtoOutput.computeBytesSize(6, this.trailer);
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
        // Repeated occurrences of field 1 merge into one ScoreHeader.
        if (this.header == null) {
          this.header = new ScoreHeader();
        }
        input.readMessage(this.header);
        break;
      case 18: 
        // grow the repeated field by the number of consecutive entries with this tag
        int arrayLength = ReaderUtil.countRepeated(input, 18);
        // Existing entries are kept and new ones appended after them. With 0 existing and 1 new,
        // the array has one element, the loop below runs zero times, and that element is read
        // after the loop.
        int i = this.entries == null ? 0 : this.entries.length;
        BytesMessage[] newArray = new BytesMessage[i + arrayLength];
        if (i != 0) {
          System.arraycopy(this.entries, 0, newArray, 0, i);
        }
        for (; i < newArray.length - 1; i++) {
          newArray[i] = new BytesMessage();
          input.readMessage(newArray[i]);
          // Consumes the following 18 tag, already counted by countRepeated, so the next
          // readMessage starts on message data.
          input.readTag();
        }
        
        newArray[i] = new BytesMessage();
        input.readMessage(newArray[i]);
        this.entries = newArray;
        break;
      case 26: 
        // Byte fields are replaced, not merged, when their tag appears again.
        this.payload = input.readBytes();
        break;
      case 34: 
        this.extraBytes = input.readBytes();
        break;
      case 40: 
        this.count = Integer.valueOf(input.readInt32());
        break;
      // Tag 50 is field 6, length-delimited.
      case 50: 
        this.trailer = input.readBytes();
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
    if (this.header != null) {
      output.writeMessage(1, this.header);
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
    if (this.trailer != null) {
      output.writeBytes(6, this.trailer);
    }
    super.writeTo(output);
  }
}
