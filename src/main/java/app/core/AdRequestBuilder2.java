package app.core;

/**
 * Builder for a {@link CachedAdResponse}.
 */
public final class AdRequestBuilder2 {
    /**
     * Fields are package-visible so that CachedAdResponse can read them when built from this
     * builder.
     */
    int count;
    String name;

    long timeout;
    String tag;

    /**
     * Sets the count.
     *
     * @param count the count
     * @return this Builder object
     */
    public final AdRequestBuilder2 setCount(int count) {
        this.count = count;
        return this;
    }

    /**
     * Sets the timeout value.
     *
     * @param timeout timeout value
     * @return this Builder object
     */
    public final AdRequestBuilder2 setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Sets the name.
     *
     * @param name the name
     * @return this Builder object
     */
    public final AdRequestBuilder2 setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Sets the tag.
     *
     * @param tag the tag
     * @return this Builder object
     */
    public final AdRequestBuilder2 setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Constructs a {@link CachedAdResponse} from this builder.
     *
     * @return a new {@link CachedAdResponse}
     */
    public final CachedAdResponse build() {
        // Each call makes a new response from the builder's current values; the builder can be
        // reused.
        return new CachedAdResponse(this);
    }
}
