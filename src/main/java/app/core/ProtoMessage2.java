/*
 * Subclasses override computeSerializedSize and writeTo. getCachedSize reuses the last computed
 * size and computes one only when none exists yet, so a message changed after sizing needs
 * getSerializedSize called again.
 */
package app.core;

/**
 * Base of the protobuf messages: a message computes its encoded size, writes itself and merges
 * fields read from an input. cachedSize is -1 until the size has been computed.
 */
public abstract class ProtoMessage2 implements Cloneable {
    /**
     * volatile, so a size computed on one thread is seen by another.
     */
    protected volatile int cachedSize = -1;

    /** The encoded size of the fields; the base has none. */
    protected int computeSerializedSize() {
        return 0;
    }

    /** Computes the encoded size and caches it for writeMessage. */
    public int getSerializedSize() {
        int size = computeSerializedSize();
        cachedSize = size;
        return size;
    }

    public int getCachedSize() {
        if (cachedSize < 0) {
            getSerializedSize();
        }
        return cachedSize;
    }

    public abstract ProtoMessage2 mergeFrom(ProtoInput input);

    public void writeTo(ProtoOutput output) throws ProtoOutputException {
    }

    /** A shallow copy of this message. */
    public ProtoMessage2 cloneAsBase() throws CloneNotSupportedException {
        // cachedSize and every field reference are copied as they are, so nested messages and
        // arrays stay shared with the original.
        return (ProtoMessage2) super.clone();
    }
}
