/*
 * Callback contract that takes indexed StoredEntry objects and reports a finished flag.
 */
package app.core;

public interface LoadCallback {
    public abstract void onEntryLoaded(int index, StoredEntry entry);
    public abstract boolean isFinished();
}
