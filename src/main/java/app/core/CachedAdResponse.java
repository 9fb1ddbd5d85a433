/*
 * Copies the builder's four values at construction, so later changes to the builder do not alter
 * this object.
 */
package app.core;

/** The values an AdRequestBuilder2 was given. */
final class CachedAdResponse {
    final int count;
    final String name;
    final long timeout;
    final String tag;

    CachedAdResponse(AdRequestBuilder2 builder) {
        this.count = builder.count;
        this.name = builder.name;
        this.timeout = builder.timeout;
        this.tag = builder.tag;
    }
}
