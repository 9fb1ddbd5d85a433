/*
 * Mutable coordinate pair. The no-arg constructor sets both to NaN so an unset pair can be
 * detected with Double.isNaN, and toString prints "x, y".
 */
package app.core;

public class TextBounds {
    public double coordX;
    public double coordY;

    public TextBounds() {
        this.coordX = Double.NaN;
        this.coordY = Double.NaN;
    }

    public TextBounds(double coordX, double coordY) {
        this.coordX = coordX;
        this.coordY = coordY;
    }

    @Override
    public String toString() {
        return coordX + ", " + coordY;
    }
}
