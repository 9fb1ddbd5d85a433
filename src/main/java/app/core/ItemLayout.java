/*
 * Plain mutable sizes; total adds the gap, so size 40 and spacing 8 give 48.
 */
package app.core;

/**
 * Sizes shared by the items of a track list: item size, label size, gap between items and the
 * widest an item may be (0 = its label size).
 */
public class ItemLayout {
    public int size;
    public int labelSize;
    public int spacing;
    public int maxWidth;

    /** Size of an item with its gap. */
    public int total() {
        return size + spacing;
    }
}
