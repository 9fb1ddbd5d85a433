package app.core;

/**
 * Callbacks for loop, play state and position changes during playback.
 */
public interface PlaybackListener {
    void onLoopChanged(boolean enabled);

    void onPlayingChanged(boolean playing);

    void onPositionChanged(KeyInfo info, long position);
}
