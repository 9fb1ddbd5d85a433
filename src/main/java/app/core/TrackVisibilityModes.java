/*
 * Integer codes 0 to 4 for showing and sounding tracks; each code indexes its text in
 * MODE_DESCRIPTIONS, so the two must stay in the same order.
 */
package app.core;

public class TrackVisibilityModes {
    public static int MODE_HIDDEN_MUTED = 0;
    public static int MODE_GRAYED_MUTED = 1;
    public static int MODE_HIDDEN_AUDIBLE = 2;
    public static int MODE_GRAYED_AUDIBLE = 3;
    public static int MODE_KARAOKE = 4;

    public static final String[] MODE_DESCRIPTIONS = new String[] { "hidden and muted", "grayed-out and muted", "hidden but audible", "grayed-out and audible", "Karaoke special:\nmuted, visible, others grayed-out" };
}
