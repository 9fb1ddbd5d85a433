/*
 * Callable that returns the cookie string a CookieManager holds for one fixed host. It returns an
 * empty string when the COOKIES_ENABLED flag is off or when no CookieManager is obtained for the
 * owner's zzqD.
 */
package app.core;

import android.webkit.CookieManager;

import com.google.android.gms.ads.internal.zzbs;
import com.google.android.gms.ads.internal.zzd;

import java.util.concurrent.Callable;

public final class CookieLoader implements Callable
{
    private zzd owner;

    public CookieLoader(zzd paramzzd)
    {
        this.owner = paramzzd;
    }


    public final Object call()
    {
        Object localClientCookies = "";
        ConfigKey<Boolean> localFlag = AdConstants.COOKIES_ENABLED;
        Boolean localBoolean = zzbs.zzbL().ˊ(localFlag);
        if (localBoolean.booleanValue())
        {
            CookieManager localCookieManager = zzbs.zzbB().ˎ(this.owner.ˏ.zzqD);
            if (localCookieManager != null) {
                // CookieManager.getCookie returns null when nothing is stored for the host, so the
                // result can be null despite the empty default.
                localClientCookies = localCookieManager.getCookie("googleads.g.doubleclick.net");
            }
        }
        return localClientCookies;
    }
}
