/*
 * build always returns null, whatever context, value or config it is given.
 */
package app.core;

import android.content.Context;

/** Opens the ad request service for a config fetch; no such service exists here, so there is none. */
final class AdRequestBuilder {
    static LoadResult build(Context context, ConfigValue value, AdConfig3 config) {
        return null;
    }
}
