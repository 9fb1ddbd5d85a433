/*
 * A Runnable whose subclasses act on the NamedTrack held in track.
 */
package app.core;

/**
 * Runs for the track a user touched in a track list.
 */
public abstract class LabelDrawer implements Runnable {
    public NamedTrack track;
}
