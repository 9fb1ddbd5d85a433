/*
 * FolderEntry with a disabled flag, which is false unless set.
 */
package app.core;

/**
 * A list row that can be shown disabled.
 */
public class SeriesEntry extends FolderEntry {
    public boolean disabled;

    public SeriesEntry(int iconRes, String title) {
        super(iconRes, title);
    }
}
