package app.core;

/** A repeated section of a SongInfo (field 4). Its fields are not in the commit, so all of them are kept as unknown fields. */
public final class SectionProto extends ProtoMessage<SectionProto> {
    private static volatile SectionProto[] empty;

    public static SectionProto[] emptyArray() {
        if (empty == null) {
            synchronized (LockHolder.LOCK) {
                if (empty == null) {
                    empty = new SectionProto[0];
                }
            }
        }
        return empty;
    }

    public SectionProto() {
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
