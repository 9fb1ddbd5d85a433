/*
 * The 0xFFFFFF mask keeps only the RGB bits, so 0x80FF8000 gives "#FF8000", and %06X pads with
 * leading zeros.
 */
package app.core;

/**
 * Colour helpers.
 */
public class ColorUtil {
    /**
     * "#RRGGBB" of the colour; the alpha is dropped.
     */
    public static String toHexString(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
