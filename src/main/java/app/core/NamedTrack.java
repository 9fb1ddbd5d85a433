/*
 * Adapts any value into a track list entry, using its string form as the label and taking both
 * size values from a shared ItemLayout.
 */
package app.core;

/**
 * A track list entry: a value shown by its name, sized by the list's ItemLayout.
 */
public class NamedTrack extends TrackItem {
    private final Object value;
    private final ItemLayout layout;

    public NamedTrack(Object value, ItemLayout layout) {
        this.value = value;
        this.layout = layout;
    }

    public String getLabel() {
        // String.valueOf makes a null value show as "null" instead of throwing.
        return String.valueOf(value);
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public int getWidth() {
        // A positive maxWidth overrides the label size: maxWidth 0 with labelSize 40 gives 40, and
        // maxWidth 120 gives 120.
        return layout.maxWidth > 0 ? layout.maxWidth : layout.labelSize;
    }

    @Override
    public int getHeight() {
        // All entries that share a layout have the same height.
        return layout.size;
    }
}
