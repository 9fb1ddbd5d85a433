/*
 * Holds app-wide color ints parsed from hex strings, plus a small color value. Its toString prints
 * either a chosen ColorChoice or its three components.
 */
package app.core;

import android.graphics.Color;

public class Colors{
    public static final int GREEN = Color.parseColor("#00FF00");
    public static final int DARK_BLUE = Color.parseColor("#1039A0");
    public static final int DARK_GRAY = Color.parseColor("#232323");
    public static final int GRAY = Color.parseColor("#353535");
    public static final int MID_GRAY = Color.parseColor("#676767");
    public static final int MAGENTA = Color.parseColor("#FF00FF");
    public static int ROYAL_BLUE = Color.parseColor("#4169E1");
    public static int TEAL = Color.parseColor("#0D98BA");
    public static int ORANGE = Color.parseColor("#FFA500");
    public static int highlight = Color.parseColor("#00FFFF");
    public static int TITLE = Color.parseColor("#FFFF00");
    public static int activeText = Color.WHITE;
    /**
     * These finals copy the value at class initialisation. Reassigning ORANGE or GREEN later does
     * not change CACHED_TEXT or UP_TO_DATE_TEXT.
     */
    public static final int CACHED_TEXT = ORANGE;
    public static final int UP_TO_DATE_TEXT = GREEN;

    /**
     * Components are signed Java bytes, so a component set to 200 is held as -56 and printed that
     * way.
     */
    public byte red;
    public byte green;
    public byte blue;
    public ColorChoice name = ColorChoice.None;

    public String toString(){
        // A name other than None wins. Otherwise the components are printed; for example, 10, 20
        // and 30 print as "10,20,30".
        return name != ColorChoice.None ? name.toString() : red + "," + green + "," + blue;
    }
}
