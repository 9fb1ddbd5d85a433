// Stand-in for the Google Mobile Ads SDK's obfuscated zzbs, its static service locator: only the services the
// bundled SDK copies in app.core call. Every service is inert: flags keep their defaults, nothing is stored or watched.
package com.google.android.gms.ads.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.CookieManager;

import app.core.ConfigKey;
import app.core.PreferenceStore;

public final class zzbs {
    private static final PreferenceStore STORE = new PreferenceStore();

    public static Urls zzbz() {
        return new Urls();
    }

    public static Debug zzbH() {
        return new Debug();
    }

    public static Flags zzbL() {
        return new Flags();
    }

    public static PreferenceStore zzbD() {
        return STORE;
    }

    public static AppInstanceIds zzbY() {
        return new AppInstanceIds();
    }

    public static ApiLevel zzbB() {
        return new ApiLevel();
    }

    public static Bitmaps zzbU() {
        return new Bitmaps();
    }

    public static final class Urls {
        public boolean isPrimaryUrl(String url) {
            return false;
        }

        public boolean isSecondaryUrl(String url) {
            return false;
        }

        public Uri replaceQueryParam(String url, String name, String value) {
            return Uri.parse(url);
        }
    }

    public static final class Debug {
        public void handle(Context context, String name, String description) {
        }

        public void ˋ(Object pollInterval, Object tempo, Object speed) {
        }
    }

    public static final class Flags {
        public <T> T ˊ(ConfigKey<T> key) {
            return key.defaultValue;
        }

        public <T> T get(ConfigKey<T> key) {
            return key.defaultValue;
        }
    }

    public static final class AppInstanceIds {
        public boolean isEnabled(Context context) {
            return false;
        }

        public boolean isAvailable(Context context) {
            return false;
        }

        public String getAppInstanceId(Context context) {
            return null;
        }

        public void storeAppInstanceId(Context context, String id) {
        }

        public void storeAppInstanceIdFallback(Context context, String id) {
        }

        public void startWatching(Context context, String tag) {
        }

        public void stopWatching(Context context, String tag) {
        }
    }

    public static final class ApiLevel {
        public CookieManager ˎ(Context context) {
            return null;
        }

        public Drawable ˊ(Context context, Bitmap bitmap, boolean tiled, float opacity) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
    }

    public static final class Bitmaps {
        public Bitmap ˊ(Integer id) {
            return null;
        }
    }
}
