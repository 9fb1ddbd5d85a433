/*
 * Reads a message by handing every tag to parseUnknownField until the tag is 0 or that call
 * returns false, so every field it meets is kept as unknown.
 */
package app.core;

/** A message whose fields are not in the commit: all of them are kept as unknown fields. */
public abstract class UnknownFieldsMessage<M extends UnknownFieldsMessage<M>> extends ProtoMessage<M> {
    protected UnknownFieldsMessage() {
        this.unknownFields = null;
        this.cachedSize = -1;
    }

    @Override
    public final ProtoMessage2 mergeFrom(ProtoInput input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0 || !parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
