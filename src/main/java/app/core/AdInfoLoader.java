/*
 * Callable whose call returns the value produced by a chain of lookups through the wrapped zzd
 * owner's fields, applied to its zzqD field.
 */
package app.core;

import java.util.concurrent.Callable;

public final class AdInfoLoader implements Callable
{
    private com.google.android.gms.ads.internal.zzd owner;

    public AdInfoLoader(com.google.android.gms.ads.internal.zzd paramzzd)
    {
        this.owner = paramzzd;
    }


    public final Object call()
    {
        Object localNativeAdResponseParser = this.owner.ˏ.ˋ.ˊ().ˊ(this.owner.ˏ.zzqD);
        return localNativeAdResponseParser;
    }
}
