/*
 * Holds only the two label strings, so any index other than 0 or 1 is out of range.
 */
package app.core;

/**
 * How the notes of muted instruments are drawn; the index is AppSettings.cursor.
 */
public class EditMode {
    public static final String[] MODE_DESCRIPTIONS = { "shown transparent", "hidden" };
}
