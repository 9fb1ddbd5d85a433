package app.core;

/**
 * A mutable pair of float coordinates.
 */
public class FloatPoint {
    /** The X coordinate of this <code>Point</code>. */
    public float x;

    /** The Y coordinate of this <code>Point</code>. */
    public float y;


    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }

    /**
     * Casts without checking the type, so comparing with any object that is not a FloatPoint
     * throws ClassCastException. hashCode is not overridden to match equals.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) return false;
        return ((FloatPoint) other).x == this.x && ((FloatPoint) other).y == this.y;
    }

}
