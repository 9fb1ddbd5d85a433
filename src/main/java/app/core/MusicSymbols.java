/*
 * Shared display symbols held in public static strings that any code can reassign; the two setters
 * switch flatSymbol and sharpSymbol between the Unicode sign and an ASCII letter, b or #.
 */
package app.core;

public class MusicSymbols {
    public static String STAR = "\u2606";
    public static String SPARKLE = "\u2730";
    /**
     * Characters beyond the Basic Multilingual Plane are written as surrogate pairs, so these
     * strings have length 2.
     */
    public static String LIGHT_BULB = "\uD83D\uDCA1";
    public static String ENVELOPE = "\u2709";
    public static String BUG = "\uD83D\uDC1B";

    public static String WARNING = "\u26A0";
    public static String CROSS_MARK = "\u2718";
    public static String CLIPBOARD = "\uD83D\uDCCB";
    public static String TREBLE_CLEF = "\uD834\uDD1E";
    public static String BULLET = "\u2022";
    public static String INFO_SIGN = "\uD83D\uDEC8";
    public static String INFORMATION = "\u2139";
    public static String flatSymbol = "\u266D";
    /**
     * The fallback fields keep the Unicode signs; neither setter changes them.
     */
    public static String flatFallback = "\u266D";
    public static String sharpSymbol = "\u266F";
    public static String sharpFallback = "\u266F";
    public static String FOLDER = "\uD83D\uDCC1";
    public static String OPEN_FOLDER = "\uD83D\uDCC2";
    public static String KEYBOARD = "\u2328";
    public static String EJECT = "\u23CE";
    public static String NATURAL = "\u266E";
    public static String UNKNOWN = "?";
    public static String QUESTION = "\u2754";

    public static void setUnicodeFlat(boolean useUnicode) {
        flatSymbol = useUnicode ? "\u266D" : "b";
    }

    public static void setUnicodeSharp(boolean useUnicode) {
        sharpSymbol = useUnicode ? "\u266F" : "#";
    }
}
