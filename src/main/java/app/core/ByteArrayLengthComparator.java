/*
 * Orders byte arrays by length, shortest first; their contents are ignored.
 */
package app.core;

import java.util.Comparator;

final class ByteArrayLengthComparator implements Comparator<byte[]> {

    @Override
    public int compare(byte[] left, byte[] right) {
        return left.length - right.length;
    }

}
