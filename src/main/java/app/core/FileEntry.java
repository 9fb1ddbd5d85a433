/*
 * Implements BrowseEntry on top of a java.io.File, passing each query to the file, so results
 * follow the file system at call time.
 */
package app.core;

import java.io.File;

/**
 * Adapter based on a File
 */
public class FileEntry implements BrowseEntry {

    private File file;

    public FileEntry(File file) {
        this.file = file;
    }

    public FileEntry(String parentDirPath, String entryName) {
        this.file = new File(parentDirPath, entryName);
    }

    @Override
    public String getName() {
        return this.file.getName();
    }

    @Override
    public String getAbsolutePath() {
        return this.file.getAbsolutePath();
    }

    @Override
    public boolean isDirectory() {
        return this.file.isDirectory();
    }

    @Override
    public BrowseEntry getParentEntry() {
        File parentDir = this.file.getParentFile();
        // getParentFile gives null at a root or for a bare relative name, and then this returns
        // null too.
        return parentDir == null ? null : new FileEntry(parentDir);
    }

}
