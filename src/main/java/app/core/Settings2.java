/*
 * Static, process-wide flags: colorMode starts at 0 and showNames at false.
 */
package app.core;

/**
 * Piano display settings: how pressed keys are coloured (0 green, 1 by pitch, 2 custom colours)
 * and whether custom note names are shown.
 */
public class Settings2 {
    public static int colorMode;
    public static boolean showNames;
}
