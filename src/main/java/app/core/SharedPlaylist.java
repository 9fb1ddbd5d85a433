/*
 * Process-wide static mixer flags; the mixer starts editable, in volume mode, adjusting each
 * track's own volume.
 */
package app.core;

/**
 * State of the mixer: readOnly blocks its controls; with volumeMode the sliders set volumes
 * (altVolumeMode: the track's own volume, else its channels' volume scale), without it the pan.
 */
public class SharedPlaylist {
    public static boolean readOnly;
    public static boolean volumeMode = true;
    public static boolean altVolumeMode = true;
}
