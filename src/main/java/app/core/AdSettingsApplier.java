/*
 * ConfigApplier whose apply overwrites the holder's value with the settings held in the
 * AdRequest2's adInfo.
 */
package app.core;

import com.google.android.gms.ads.internal.zza;

public final class AdSettingsApplier implements ConfigApplier
{
    private AdRequest2 owner;

    public AdSettingsApplier(zza paramAdPersistence, AdRequest2 paramAdRequest)
    {
        this.owner = paramAdRequest;
    }


    public final void apply(SettingsHolder input)
    {
        input.value = this.owner.adInfo.settings;
    }
}
