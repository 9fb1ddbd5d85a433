/*
 * Checked exception whose message records the write position and the region's limit when space ran
 * out.
 */
package app.core;

/** The output buffer has no room for what is being written. */
public class ProtoOutputException extends Exception {
    ProtoOutputException(int position, int limit) {
        super("Out of space: position " + position + ", limit " + limit);
    }
}
