/*
 * Its single public field can be changed by anyone holding the reference.
 */
package app.core;

/**
 * A mutable int holder, so a count or an index can be set from inside another method.
 */
public class HitResult {
    public int value;

    public HitResult(int value) {
        this.value = value;
    }
}
