/*
 * Rewrites a URL so it carries an app instance id, but only when the feature reports enabled for
 * the context, the URL is non-empty and an id is available. A flag chooses one of two schemes:
 * replace a configured placeholder text, or set the fbs_aeid query parameter. Primary URLs record
 * the id through storeAppInstanceId and secondary URLs through storeAppInstanceIdFallback. Any
 * other URL comes back unchanged.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.zzbs;

@ApiMarker
public final class AppInstanceIdInjector {
    public static String injectAppInstanceId(String url, Context context) {
        if (!zzbs.zzbY().isEnabled(context)) {
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String appInstanceId = zzbs.zzbY().getAppInstanceId(context);
        if (appInstanceId == null) {
            return url;
        }
        if (zzbs.zzbL().get(AdConstants.appIdReplaceEnabled).booleanValue()) {
            String placeholder = zzbs.zzbL().get(AdConstants.appIdPlaceholder);
            // In placeholder mode a URL without the placeholder is returned as is; it never falls
            // back to the query parameter scheme.
            if (url.contains(placeholder)) {
                if (zzbs.zzbz().isPrimaryUrl(url)) {
                    zzbs.zzbY().storeAppInstanceId(context, appInstanceId);
                    return url.replaceAll(placeholder, appInstanceId);
                }
                if (zzbs.zzbz().isSecondaryUrl(url)) {
                    zzbs.zzbY().storeAppInstanceIdFallback(context, appInstanceId);
                    return url.replaceAll(placeholder, appInstanceId);
                }
            }
            return url;
        }
        // A URL that already names the parameter is returned untouched, so an existing value is
        // never overwritten.
        if (url.contains("fbs_aeid")) {
            return url;
        }
        if (zzbs.zzbz().isPrimaryUrl(url)) {
            zzbs.zzbY().storeAppInstanceId(context, appInstanceId);
            return zzbs.zzbz().replaceQueryParam(url, "fbs_aeid", appInstanceId).toString();
        }
        if (zzbs.zzbz().isSecondaryUrl(url)) {
            zzbs.zzbY().storeAppInstanceIdFallback(context, appInstanceId);
            return zzbs.zzbz().replaceQueryParam(url, "fbs_aeid", appInstanceId).toString();
        }
        return url;
    }
}
