package app.core;

/** The playback settings of a SongInfo (field 17). */
public final class PlaybackProto extends UnknownFieldsMessage<PlaybackProto> {
}
