/*
 * Package-private callback; notifyDone takes no arguments and reports that the awaited work is
 * finished.
 */
package app.core;

/** Notified when the work it waits for is done. */
interface CompletionTarget {
    void notifyDone();
}
