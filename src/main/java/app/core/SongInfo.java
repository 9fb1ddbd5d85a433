/*
 * Holds song metadata as a protocol-buffer message and converts it to and from the wire format.
 * computeSerializedSize and writeTo go over the same fields, with the same null checks and in the
 * same field-number order, so the computed size covers what is written; mergeFrom reads tags until
 * input ends, overwriting single fields, appending to repeated ones and merging into nested
 * messages that already exist. Absent fields are held as null, and only non-null fields reach the
 * output.
 */
package app.core;

public final class SongInfo extends ProtoMessage<SongInfo> {

  public String title = null;
  public String artist = null;
  public TextMessage settings = null;
  public SectionProto[] sections = SectionProto.emptyArray();
  public Integer colorIndex = null;
  public String description = null;
  public TempoMapProto tempoMap = null;
  /**
   * Repeated string field 6; each non-null element is written as its own entry.
   */
  private String[] tags;
  private byte[] thumbnail;

  /**
   * field 17;
   */
  public PlaybackProto playbackSettings = null;

  private Integer alignment = null;

  private String album = null;

  /**
   * field 5;
   */
  private Boolean hidden = null;

  /**
   * field 8;
   */
  private Boolean locked = null;

  /**
   * field 7;
   */
  private String slug = null;

  /**
   * field 9;
   */
  private Boolean archived = null;


  /**
   * Tags start as a shared empty array rather than null, and the cached size starts at -1.
   */
  public SongInfo() {
    this.tags = ReaderUtil.EMPTY_STRINGS;
    this.unknownFields = null;
    this.cachedSize = -1;
  }

  @Override
  protected final int computeSerializedSize() {
    // Starts from the base class's size and adds each present field in field-number order.
    int size = super.computeSerializedSize();
    if (this.title != null) {
      size += ProtoOutput.computeStringSize(1, this.title);
    }
    if (this.artist != null) {
      size += ProtoOutput.computeStringSize(2, this.artist);
    }
    if (this.album != null) {
      size += ProtoOutput.computeStringSize(3, this.album);
    }
    if (this.sections != null && this.sections.length > 0) {
      for (int i = 0; i < this.sections.length; i++) {
        SectionProto section = this.sections[i];
        if (section != null) {
          size += ProtoOutput.computeMessageSize(4, section);
        }
      }
    }
    // A bool's value is a single varint byte whatever it is, so only presence matters; the +1 adds
    // that byte to what computeBoolSize(5) returns.
    if (this.hidden != null) {
      this.hidden.booleanValue();
      size += ProtoOutput.computeBoolSize(5) + 1;
    }
    if (this.tags != null && this.tags.length > 0) {
      int dataCount = 0;
      int dataSize = 0;
      for (int i = 0; i < this.tags.length; i++) {
        String element = this.tags[i];
        if (element != null) {
          dataCount++;
          dataSize += ProtoOutput.computeStringSizeNoTag(element);
        }
      }
      // Each non-null tag adds its string size plus one byte for its tag, since tag value 50 fits
      // in one varint byte: two non-null tags add 2 tag bytes, and null elements add nothing.
      size = size + dataSize + (dataCount * 1);
    }
    if (this.slug != null) {
      size += ProtoOutput.computeStringSize(7, this.slug);
    }
    if (this.locked != null) {
      this.locked.booleanValue();
      size += ProtoOutput.computeBoolSize(8) + 1;
    }
    if (this.archived != null) {
      this.archived.booleanValue();
      size += ProtoOutput.computeBoolSize(9) + 1;
    }
    if (this.colorIndex != null) {
      size += ProtoOutput.computeInt32Size(10, this.colorIndex);
    }
    if (this.alignment != null) {
      size += ProtoOutput.computeInt32Size(11, this.alignment);
    }
    if (this.settings != null) {
      size += ProtoOutput.computeMessageSize(12, this.settings);
    }
    if (this.description != null) {
      size += ProtoOutput.computeStringSize(13, this.description);
    }
    if (this.tempoMap != null) {
      size += ProtoOutput.computeMessageSize(14, this.tempoMap);
    }
    if (this.thumbnail != null) {
      size += ProtoOutput.computeBytesSize(15, this.thumbnail);
    }
    if (this.playbackSettings != null) {
      size += ProtoOutput.computeMessageSize(17, this.playbackSettings);
    }
    return size;
  }

  @Override
  public final ProtoMessage2 mergeFrom(ProtoInput protoInput) {
    // Each tag is the field number times 8 plus the wire type, and parsing stops on tag 0 or when
    // the base class declines an unknown field.
    while (true) {
      int tag = protoInput.readTag();
      switch (tag) {
        case 0:
          return this;
        // 10 = 1 × 8 + 2: field 1, length-delimited.
        case 10:
          String titleValue = protoInput.readString();
          this.title = titleValue;
          break;
        case 18:
          String artistValue = protoInput.readString();
          this.artist = artistValue;
          break;
        case 26:
          String albumValue = protoInput.readString();
          this.album = albumValue;
          break;
        case 34:
          // The array grows by the count from ReaderUtil.countRepeated; all but the last message
          // are each followed by readTag to consume the next tag 34, and the last is read without
          // it so the outer loop reads the following tag. With 2 existing sections and a count of
          // 3, slots 2 and 3 are read in the loop and slot 4 after it.
          int sectionCount = ReaderUtil.countRepeated(protoInput, 34);
          int length = this.sections == null ? 0 : this.sections.length;
          SectionProto[] newSections = new SectionProto[(length + sectionCount)];
          if (length != 0) {
            System.arraycopy(this.sections, 0, newSections, 0, length);
          }
          int sectionIndex = length;
          while (sectionIndex < newSections.length - 1) {
            newSections[sectionIndex] = new SectionProto();
            protoInput.readMessage(newSections[sectionIndex]);
            protoInput.readTag();
            sectionIndex++;
          }
          newSections[sectionIndex] = new SectionProto();
          protoInput.readMessage(newSections[sectionIndex]);
          this.sections = newSections;
          break;
        // 40 = 5 × 8 + 0: field 5 as a varint.
        case 40:
          boolean hiddenValue = protoInput.readBool();
          this.hidden = Boolean.valueOf(hiddenValue);
          break;
        case 50:
          // Tags are appended with the same grow-and-read pattern as sections, under tag 50, field
          // 6.
          int tagCount = ReaderUtil.countRepeated(protoInput, 50);
          int tagsLength = this.tags == null ? 0 : this.tags.length;
          String[] newTags = new String[(tagsLength + tagCount)];
          if (tagsLength != 0) {
            System.arraycopy(this.tags, 0, newTags, 0, tagsLength);
          }
          int tagIndex = tagsLength;
          while (tagIndex < newTags.length - 1) {
            newTags[tagIndex] = protoInput.readString();
            protoInput.readTag();
            tagIndex++;
          }
          newTags[tagIndex] = protoInput.readString();
          this.tags = newTags;
          break;
        case 58:
          String slugValue = protoInput.readString();
          this.slug = slugValue;
          break;
        case 64:
          boolean lockedValue = protoInput.readBool();
          this.locked = Boolean.valueOf(lockedValue);
          break;
        case 72:
          boolean archivedValue = protoInput.readBool();
          this.archived = Boolean.valueOf(archivedValue);
          break;
        case 80:
          // Only values 0 through 9 are stored; any other value, such as 12, leaves colorIndex
          // unchanged and is passed to parseUnknownField after popLimit restores the limit
          // pushLimit returned.
          int oldLimit = protoInput.pushLimit();
          int colorValue = protoInput.readEnum();
          switch (colorValue) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
              this.colorIndex = colorValue;
              break;
            default:
              protoInput.popLimit(oldLimit);
              parseUnknownField(protoInput, tag);
              break;
          }
          break;
        case 88:
          int oldLimit2 = protoInput.pushLimit();
          int alignmentValue = protoInput.readEnum();
          // Alignment accepts only 0 through 4, with the same fallback as colorIndex.
          switch (alignmentValue) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
              this.alignment = alignmentValue;
              break;
            default:
              protoInput.popLimit(oldLimit2);
              parseUnknownField(protoInput, tag);
              break;
          }
          break;
        case 98:
          // An existing nested message is reused, so a repeated tag merges into it instead of
          // replacing it.
          if (this.settings == null) {
            this.settings = new TextMessage();
          }
          protoInput.readMessage(this.settings);
          break;
        case 106:
          String descriptionValue = protoInput.readString();
          this.description = descriptionValue;
          break;
        case 114:
          if (this.tempoMap == null) {
            this.tempoMap = new TempoMapProto();
          }
          protoInput.readMessage(this.tempoMap);
          break;
        case 122:
          byte[] thumbnailBytes = protoInput.readBytes();
          this.thumbnail = thumbnailBytes;
          break;
        // 138 = 17 × 8 + 2; no field 16 is read or written.
        case 138:
          if (this.playbackSettings == null) {
            this.playbackSettings = new PlaybackProto();
          }
          protoInput.readMessage(this.playbackSettings);
          break;
        default:
          // Unrecognised tags go to the base class; a false result ends parsing and returns this
          // message as read so far.
          if (!super.parseUnknownField(protoInput, tag)) {
            return this;
          }
      }
    }
  }

  @Override
  public final void writeTo(ProtoOutput protoOutput) throws ProtoOutputException {
    if (this.title != null) {
      protoOutput.writeString(1, this.title);
    }
    if (this.artist != null) {
      protoOutput.writeString(2, this.artist);
    }
    if (this.album != null) {
      protoOutput.writeString(3, this.album);
    }
    if (this.sections != null && this.sections.length > 0) {
      for (int i = 0; i < this.sections.length; i++) {
        SectionProto section = this.sections[i];
        if (section != null) {
          protoOutput.writeMessage(4, section);
        }
      }
    }
    if (this.hidden != null) {
      protoOutput.writeBool(5, this.hidden.booleanValue());
    }
    // Tags are written as separate field-6 strings, skipping nulls exactly as the size count does.
    if (this.tags != null && this.tags.length > 0) {
      for (int i = 0; i < this.tags.length; i++) {
        String element = this.tags[i];
        if (element != null) {
          protoOutput.writeString(6, element);
        }
      }
    }
    if (this.slug != null) {
      protoOutput.writeString(7, this.slug);
    }
    if (this.locked != null) {
      protoOutput.writeBool(8, this.locked.booleanValue());
    }
    if (this.archived != null) {
      protoOutput.writeBool(9, this.archived.booleanValue());
    }
    if (this.colorIndex != null) {
      // colorIndex and alignment are written as int32, matching computeInt32Size above.
      protoOutput.writeInt32(10, this.colorIndex);
    }
    if (this.alignment != null) {
      protoOutput.writeInt32(11, this.alignment);
    }
    if (this.settings != null) {
      protoOutput.writeMessage(12, this.settings);
    }
    if (this.description != null) {
      protoOutput.writeString(13, this.description);
    }
    if (this.tempoMap != null) {
      protoOutput.writeMessage(14, this.tempoMap);
    }
    if (this.thumbnail != null) {
      protoOutput.writeBytes(15, this.thumbnail);
    }
    if (this.playbackSettings != null) {
      protoOutput.writeMessage(17, this.playbackSettings);
    }
    // The base class writes last, after all fields of this message.
    super.writeTo(protoOutput);
  }
}
