/*
 * Callable that configures a WebSettings object for an ad web view. It turns on app cache when the
 * context has a cache directory, and turns on a database under a fixed ads name, DOM storage and
 * pinch zoom without on-screen controls. It also turns off content URL access. call always returns
 * Boolean true.
 */
package app.core;

import android.content.Context;
import android.webkit.WebSettings;

import java.util.concurrent.Callable;

final class WebSettingsConfigurer implements Callable<Object> {
    private Context context;
    private WebSettings settings;

    /**
     * The WebViewHost argument is not stored.
     */
    WebSettingsConfigurer(WebViewHost webViewHost, Context context, WebSettings webSettings) {
        this.context = context;
        this.settings = webSettings;
    }

    @Override
    public final Object call() {
        // The app cache path and flags are set only when getCacheDir returns a directory.
        if (this.context.getCacheDir() != null) {
            this.settings.setAppCachePath(this.context.getCacheDir().getAbsolutePath());
            this.settings.setAppCacheMaxSize(0);
            this.settings.setAppCacheEnabled(true);
        }
        // getDatabasePath resolves this fixed name inside the app's databases directory.
        this.settings.setDatabasePath(this.context.getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath());
        this.settings.setDatabaseEnabled(true);
        this.settings.setDomStorageEnabled(true);
        this.settings.setDisplayZoomControls(false);
        // Built-in zoom stays enabled while setDisplayZoomControls(false) hides the on-screen
        // buttons, so pinch zoom still works.
        this.settings.setBuiltInZoomControls(true);
        this.settings.setSupportZoom(true);
        this.settings.setAllowContentAccess(false);
        return Boolean.valueOf(true);
    }
}
