/*
 * Static helpers that take untyped MediaDescription objects and read or set their media URI.
 */
package app.core;

import android.media.MediaDescription;
import android.net.Uri;

public class MediaDescriptionUtil extends MediaDescriptionBase {
    MediaDescriptionUtil() {
    }

    /**
     * The argument must be a MediaDescription; any other type throws ClassCastException.
     */
    public static Uri getMediaUri2(Object o) {
        return ((MediaDescription)o).getMediaUri();
    }

    public static class MediaDescriptionBuilderImpl
    extends MediaDescriptionBase.MediaDescriptionBuilderBase {
        MediaDescriptionBuilderImpl() {
        }

        /**
         * o must be a MediaDescription.Builder; the builder is changed in place.
         */
        public static void setMediaUri2(Object o, Uri uri) {
            ((MediaDescription.Builder)o).setMediaUri(uri);
        }
    }

}
