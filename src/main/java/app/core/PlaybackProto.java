package app.core;

/** The playback settings of a SongInfo (field 17). Its fields are not in the commit, so all of them are kept as unknown fields. */
public final class PlaybackProto extends ProtoMessage<PlaybackProto> {
    public PlaybackProto() {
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
