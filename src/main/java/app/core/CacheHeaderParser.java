/*
 * Returns a new entry that holds the response's data array itself, not a copy.
 */
package app.core;

/** Makes the cache entry of a response; this copy keeps no headers, so only the body is cached. */
final class CacheHeaderParser {
    static CacheEntry2 parseCacheHeaders(NetworkResponse response) {
        CacheEntry2 entry = new CacheEntry2();
        entry.data = response.data;
        return entry;
    }
}
