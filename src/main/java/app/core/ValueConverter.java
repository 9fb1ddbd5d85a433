/*
 * Converts ints, floats, strings, color choices and dimensions into numeric values.
 */
package app.core;

public interface ValueConverter {
    int convert(int value);
    int convert(float value);
    int convert(String value);
    int convert(ColorChoice value);
    float convert(Dimension value);
}
