/*
 * Message type with one shared zero-length array, created on first use under LockHolder.LOCK.
 */
package app.core;

/** A repeated section of a SongInfo (field 4). */
public final class SectionProto extends UnknownFieldsMessage<SectionProto> {
    private static volatile SectionProto[] empty;

    public static SectionProto[] emptyArray() {
        // Double-checked locking: volatile makes the new array visible to other threads, and the
        // second check inside the lock stops two racing callers from each creating one.
        if (empty == null) {
            synchronized (LockHolder.LOCK) {
                if (empty == null) {
                    empty = new SectionProto[0];
                }
            }
        }
        return empty;
    }
}
