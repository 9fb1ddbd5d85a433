/*
 * Subclasses supply left, top, width and height; right, bottom and hit testing are derived from
 * them.
 */
package app.core;

/**
 * An item laid out in a chart's content coordinates. The short names (left(), top()...) are the
 * ones ChartView uses for the same edges.
 */
public abstract class ChartItem {
    public abstract int getLeft();

    public abstract int getTop();

    public abstract int getWidth();

    public abstract int getHeight();

    public int getRight() {
        return getLeft() + getWidth();
    }

    public int getBottom() {
        return getTop() + getHeight();
    }

    public boolean contains(int x, int y) {
        // Half-open: left 10 and width 5 cover x 10 to 14 while x 15 is outside, so neighbouring
        // items never both claim a shared edge.
        return x >= getLeft() && x < getRight() && y >= getTop() && y < getBottom();
    }

    public Object getValue() {
        // null unless a subclass overrides it; getData returns the same value.
        return null;
    }

    public int left() {
        return getLeft();
    }

    public int top() {
        return getTop();
    }

    public int right() {
        return getRight();
    }

    public int bottom() {
        return getBottom();
    }

    public int width() {
        return getWidth();
    }

    public int height() {
        return getHeight();
    }

    public boolean hitTest(int x, int y) {
        return contains(x, y);
    }

    public Object getData() {
        return getValue();
    }
}
