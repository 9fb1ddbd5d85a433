/*
 * Keeps bitmaps in memory under integer ids from a shared atomic counter; put hands back the id,
 * which callers later pass to get or remove.
 */
package app.core;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@ApiMarker
public final class MemoryBitmapCache {

    private Map<Integer, Bitmap> bitmaps =
            new ConcurrentHashMap<Integer, Bitmap>();

    private AtomicInteger nextId = new AtomicInteger(0);

    public final int put(Bitmap bitmap) {
        if (bitmap == null) {
            Logger.info("Bitmap is null. Skipping putting into the Memory Map.");
            // The -1 marks the skip, since counter ids start at 0.
            return -1;
        }

        // getAndIncrement returns the old value, so ids run 0, 1, 2 and are not reused after
        // remove.
        int id = nextId.getAndIncrement();

        bitmaps.put(id, bitmap);

        return id;
    }

    public final Bitmap get(Integer id) {
        // Yields null for an id never issued or already removed.
        return bitmaps.get(id);
    }

    public final void remove(Integer id) {
        bitmaps.remove(id);
    }
}
