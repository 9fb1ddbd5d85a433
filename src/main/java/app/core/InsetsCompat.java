/*
 * Abstract, so each API level can supply its own implementation; replaceSystemWindowInsets returns
 * insets carrying the four given edges.
 */
package app.core;

/** Window insets across API levels. */
abstract class InsetsCompat {
    public abstract int getLeft();

    public abstract int getTop();

    public abstract int getRight();

    public abstract int getBottom();

    public abstract boolean isConsumed();

    public abstract InsetsCompat replaceSystemWindowInsets(int left, int top, int right, int bottom);
}
