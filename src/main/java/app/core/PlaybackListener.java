package app.core;

/**
 * Callbacks for playback start, stop and the events played.
 */
public interface PlaybackListener {
    void onStart(boolean fromBeginning);

    void onStop(boolean finished);

    void onEvent(KeyInfo event, long elapsedMs);
}
