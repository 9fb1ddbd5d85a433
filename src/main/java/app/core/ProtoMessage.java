/*
 * Message base that keeps fields it does not recognise so they survive a round trip.
 * parseUnknownField copies the raw bytes of each skipped field into unknownFields, grouped by
 * field number; computeSerializedSize adds their sizes and writeTo writes them back in map order.
 * clone delegates to copy, which builds the copy through the superclass clone and then
 * MessageCopier.
 */
package app.core;

/**
 * Base class for messages that keep the unknown fields they read.
 */
public abstract class ProtoMessage<M extends ProtoMessage<M>>
    extends ProtoMessage2
{
    /**
     * Stays null until the first unknown field is parsed, so every reader checks for null.
     */
    protected FieldMap unknownFields;

    @Override
    public Object clone() throws CloneNotSupportedException { return copy(); }

    @Override
    protected int computeSerializedSize()
    {
        int size = 0;
        if (unknownFields != null)
        {
            for (int i = 0; i < unknownFields.size(); i++)
            {
                size += unknownFields.valueAt(i).getSerializedSize();
            }
        }
        return size;
    }

    @Override
    public void writeTo(final ProtoOutput output) throws ProtoOutputException {
 		if (this.unknownFields != null)
		{
			for (int i = 0; i < this.unknownFields.size(); i++)
			{
				this.unknownFields.valueAt(i).writeTo(output);
			}
		}
	}

    /**
     * Returns false without touching unknownFields when skipField fails; otherwise it keeps the
     * skipped bytes under the tag.
     */
    protected final boolean parseUnknownField(ProtoInput input, int tag)
    {
        int startPos = input.getPosition();
        if (!input.skipField(tag))
        {
            return false;
        }
        // Copies exactly the bytes that skipField consumed, from the position recorded before the
        // skip to the position after it.
        byte[] contents = input.readBytes(startPos,input.getPosition() - startPos);
        UnknownField unknownField = new UnknownField(tag, contents);
        // The low three bits of a tag hold the wire type, so shifting them off gives the field
        // number; tag 26 becomes field 3 with wire type 2.
        int fields = tag >>> 3;
        FieldList list = null;
        if (unknownFields == null)
        {
            unknownFields = new FieldMap();
        }
        else
        {
            list = unknownFields.get(fields);
        }
        if (list == null)
        {
            list = new FieldList();
            unknownFields.put(fields, list);
        }
        list.add(unknownField);
        return true;
    }

    @SuppressWarnings("unchecked")
    public M copy() throws CloneNotSupportedException
    {
        // Uses the superclass cloneAsBase because this class's override calls clone, which calls
        // copy, so calling the override here would recurse without end.
        M cpy = (M) super.cloneAsBase();
        MessageCopier.copyFields(this,cpy);
        return cpy;
    }

    @Override
    public ProtoMessage2 cloneAsBase() throws CloneNotSupportedException {
        return (ProtoMessage<?>) clone();
    }
}
