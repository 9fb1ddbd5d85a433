/*
 * Rounding and random-integer helpers that share one Random.
 */
package app.core;

import java.util.Random;

public class MathUtil {

    /**
     * For example, roundDown(3.14159, 2) is floor(314.159)/100, which is 3.14. The multiplier
     * passes through float.
     */
    public static double roundDown(double val, int digits) {
        double multiplier = (float)Math.pow(10, digits);
        return Math.floor(val*multiplier)/multiplier;
    }

    /**
     * Both ends are included. For example, 2 to 5 uses nextInt(4), which gives 0 to 3 and so 2 to
     * 5. When from is not below to, from is returned.
     */
    public static int randomIntBetween(int from, int to) {
        if (from >= to)
            return from;
        else
            return random.nextInt(to + 1 - from) + from;
    }

    public static int randomIntFromDoubles(double from, double to) {
        if (from >= to)
            return (int) from;
        else {
            // The range is truncated. For example, from 1.5 to 3.2 gives (int)2.7 = 2, so the
            // result is 1.5 or 2.5, cast to 1 or 2.
            int range = (int) (1 + to - from);
            return (int) (random.nextInt(range) + from);
        }
    }

    private static final Random random = new Random();

    public static int roundDownToMultiple(int value, int factor) {
        if (factor <= 1) {
            return value;
        }
        // Integer division truncates toward zero. For example, (17, 5) gives 15 and (-17, 5) gives
        // -15. A factor of 1 or less returns value unchanged.
        return (value/factor) * factor;
    }

    /**
     * The note count for a size already given in notes (see MidiTools.megabytesToNotes), rounded
     * down to a multiple of roundTo for display.
     */
    public static int estimateNotes(long notes, int roundTo) {
        // The long is cast to int before rounding.
        return roundDownToMultiple((int) notes, roundTo);
    }
}
