package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public final class ByteArrayPool {

  /**
   * Orders buffers by length so that obtain can stop at the first one big enough.
   */
  private static Comparator<byte[]> SIZE_ORDER = new ByteArrayLengthComparator();

  // Every pooled buffer is kept in both lists
  private List<byte[]> insertionOrder;
  private List<byte[]> sortedBySize;
  private final int maxBytes;
  private int totalBytes;

  public ByteArrayPool(int maxBytes) {
    this.insertionOrder = new LinkedList<>();
    this.sortedBySize = new ArrayList<>(64);
    this.totalBytes = 0;
    this.maxBytes = maxBytes;
  }

  /**
   * Oldest buffers go first whatever their size, and each removal is linear in both lists.
   */
  private synchronized void evictToLimit() {
    while (totalBytes > maxBytes) {
      // this removes the array that has been in the cache the longest
      byte[] removed = insertionOrder.remove(0);
      sortedBySize.remove(removed);
      totalBytes -= removed.length;
    }
  }

  /**
   * Inserts the given buffer into the pool, evicting the oldest values until the limit is under
   * the cache size.
   *
   * @param buf the buffer to insert
   */
  public synchronized void release(byte[] buf) {
    // A buffer bigger than the whole limit would be evicted at once, so it is never added.
    if (buf == null || buf.length > maxBytes) {
      return; // not pooled
    }

    insertionOrder.add(buf);

    int pos = Collections.binarySearch(sortedBySize, buf, SIZE_ORDER);
    if (pos < 0) {
      // binarySearch returns -(insertion point) - 1 on a miss: -3 means index 2.
      pos = -pos - 1;
    }
    sortedBySize.add(pos, buf);
    totalBytes += buf.length;

    evictToLimit();
  }

  /**
   * Returns a buffer of at least the given size.
   * The buffer may have been entered into the pool, so be sure to read the actual length.
   *
   * @param size the minimum size
   * @return a pooled buffer at least {@code size} long, or a new one of exactly {@code size}
   */
  public synchronized byte[] obtain(int size) {
    // The first fit in size order is the smallest buffer that is large enough.
    for (int idx = 0; idx < sortedBySize.size(); idx++) {
      byte[] buf = sortedBySize.get(idx);
      if (buf.length >= size) {
        totalBytes -= buf.length;
        sortedBySize.remove(idx);
        insertionOrder.remove(buf);

        return buf;
      }
    }

    return new byte[size];
  }
}
