package app.core;

/** The header of a TrackData (field 1). */
public final class ScoreHeader extends UnknownFieldsMessage<ScoreHeader> {
}
