/*
 * Holds shared zero-length arrays for several element types and a helper that measures a run of
 * repeated fields without consuming it.
 */
package app.core;

public final class ReaderUtil {
    private static int itemStartTag = 11;
    private static int itemEndTag = 12;
    private static int typeIdTag = 16;
    private static int messageTag = 26;
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final float[] EMPTY_FLOATS = new float[0];
    private static double[] emptyDoubles = new double[0];
    public static final boolean[] EMPTY_BOOLEANS = new boolean[0];
    public static final String[] EMPTY_STRINGS = new String[0];
    public static final byte[][] EMPTY_BYTE_ARRAYS = new byte[0][];
    public static final byte[] EMPTY_BYTES = new byte[0];

    // Counts consecutive fields with the given tag, then rewinds the input to where it started.
    public static final int countRepeated(ProtoInput input, int tag) {
        // The count starts at 1 for the field whose tag the caller has already read; the first
        // skipField passes that field's body, and each further read of the same tag adds one.
        // Example: with the first 26 already read and the next tags 26, 26 and 16, the result is
        // 3.
        int count = 1;
        int start = input.getPosition();
        input.skipField(tag);
        while(input.readTag() == tag) {
            input.skipField(tag);
            ++count;
        }

        input.rewindTo(start, tag);
        return count;
    }
}
