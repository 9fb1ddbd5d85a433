/*
 * Passes an empty string as AppEntry's second constructor argument.
 */
package app.core;

/**
 * A list row with an icon resource (returned by getCount) and a title.
 */
public class FolderEntry extends AppEntry {
    public FolderEntry(int iconRes, String title) {
        super(title, "", iconRes);
    }
}
