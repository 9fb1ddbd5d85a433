/*
 * List row that adds a directory flag and the full path to FolderEntry's icon and name.
 */
package app.core;

/**
 * A file or folder row of the file chooser; path is the full path of the entry.
 */
public class FileDisplayItem extends FolderEntry {
    public boolean isDir;
    public String path;

    public FileDisplayItem(int iconRes, String name, boolean isDir, String path) {
        super(iconRes, name);
        this.isDir = isDir;
        this.path = path;
    }
}
