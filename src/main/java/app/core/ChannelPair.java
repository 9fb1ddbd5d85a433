/*
 * An immutable pair of doubles; the one-argument constructor sets the denominator to 1, so 2.5
 * becomes 2.5/1.
 */
package app.core;

/**
 * A ratio of two numbers, as RatioParser reads it: "4/3" or a single value over 1.
 */
public class ChannelPair {
    public final double numerator;
    public final double denominator;

    public ChannelPair(double numerator, double denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public ChannelPair(double value) {
        this(value, 1);
    }
}
