/*
 * Immutable pair of a parsed result and its cache entry; because the constructor is private,
 * success is the only way to create one.
 */
package app.core;

/** A parsed response with the cache entry made from its headers. */
public final class Response<T> {
    public final T result;
    public final CacheEntry2 cacheEntry;

    private Response(T result, CacheEntry2 cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
    }

    public static <T> Response<T> success(T result, CacheEntry2 cacheEntry) {
        return new Response<>(result, cacheEntry);
    }
}
