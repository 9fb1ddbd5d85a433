/*
 * Lets browsing code walk local and cloud folders through one type.
 */
package app.core;

/**
 * An entry of a browsed folder, local (FileEntry) or from a cloud service (AdRequestSink).
 */
public interface BrowseEntry {
    String getName();

    String getAbsolutePath();

    boolean isDirectory();

    BrowseEntry getParentEntry();
}
