/*
 * Turns a number into an "#RRGGBB" string by blending each RGB channel of two colours in a
 * straight line. Call setColors and setRange before getColor, because the colours and the range
 * all start at 0.
 */
package app.core;

import android.graphics.Color;

/**
 * A colour gradient between two colours over a value range; getColor gives "#RRGGBB".
 */
public class ColorSegment {
    private int fromColor, toColor;
    private double minValue, maxValue;

    public void setColors(String from, String to) {
        fromColor = Color.parseColor(from);
        toColor = Color.parseColor(to);
    }

    public void setRange(double minValue, double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /** Values outside the range get the colour of its nearer end. */
    public String getColor(double value) {
        // t is the value's position in the range, clamped to 0..1; for example, range 0..10 and
        // value 5 give 0.5.
        double t = Math.max(0, Math.min(1, (value - minValue) / (maxValue - minValue)));
        return String.format("#%02X%02X%02X", mix(Color.red(fromColor), Color.red(toColor), t),
                mix(Color.green(fromColor), Color.green(toColor), t), mix(Color.blue(fromColor), Color.blue(toColor), t));
    }

    /**
     * Rounds to the nearest integer: mix(0, 255, 0.5) is 128, so "#000000" to "#FF0000" at t 0.5
     * gives "#800000".
     */
    private static int mix(int from, int to, double t) {
        return (int) Math.round(from + (to - from) * t);
    }
}
