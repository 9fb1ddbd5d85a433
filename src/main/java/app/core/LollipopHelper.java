/*
 * API 21 helper that supplies an AdResponseWrapper as the web view client wrapper, the platform
 * CookieManager, and the Material alert dialog theme.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.webkit.CookieManager;

import com.google.android.gms.ads.internal.zzbs;

@TargetApi(21)
public final class LollipopHelper extends ViewCompatKitKat {
    @Override
    public final WebViewClientWrapper createWebViewWrapper(WebViewHost webViewHost, boolean flag) {
        return new AdResponseWrapper(webViewHost, flag);
    }

    @Override
    public final CookieManager getCookieManager(Context context) {
        try {
            // Any exception here is logged, reported through zzbs.zzbD with a tag, and turned into
            // a null return, so callers must handle null.
            return CookieManager.getInstance();
        } catch (Exception e) {
            Logger.warn("Failed to obtain CookieManager.", e);
            zzbs.zzbD().reportException(e, "ApiLevelUtil.getCookieManager");
            return null;
        }
    }

    @Override
    public final int getThemeId() {
        return android.R.style.Theme_Material_Dialog_Alert;
    }
}
