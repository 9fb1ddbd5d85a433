/*
 * Pulls identifiers and "csa_" custom parameters out of an ad response into one holder keyed by a
 * source id. loadFromResponse fills adNetworkId, queryId and customParams, and the getters read
 * them back afterwards.
 */
package app.core;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.internal.zzbs;
import com.google.android.gms.internal.zzaje;
import com.google.android.gms.internal.zzir;

import java.util.Map;
import java.util.TreeMap;

public final class AdMobInfo {

    private String adNetworkId, queryId;
    private final String sourceId;
    /**
     * The TreeMap keeps parameter names sorted, and getCustomParams hands out this live map rather
     * than a copy.
     */
    private final Map<String, String> customParams;

    public AdMobInfo(String sourceId)
    {
        this.sourceId = sourceId;
        customParams = new TreeMap<String, String>();
    }

    public final String getQueryId()
    {
        return this.queryId;
    }

    public final void loadFromResponse(zzir aDResponse, zzaje versionInfoParcel)
    {
        this.adNetworkId = aDResponse.ι.ˉ;
        Bundle customData = null;
        if (aDResponse.ˈ != null)
        {
            customData = aDResponse.ˈ.getBundle(AdMobAdapter.class.getName());
        }
        // Without the adapter bundle the method stops here, so queryId stays unset and no
        // SDKVersion entry is added.
        if (customData == null) return;

        final ConfigKey<String> CADQUERYASAPPCACHE = AdConstants.QUERY_ID_PARAM_NAME;

        String cacheParamName= zzbs.zzbL().ˊ(CADQUERYASAPPCACHE);
        for (String paramName: customData.keySet())
        {
            if (cacheParamName.equals(paramName))
            {
                queryId = customData.getString(paramName);
            }
            else if (paramName.startsWith("csa_"))
            {
                // The prefix is dropped, so "csa_color" is stored as "color".
                customParams.put(paramName.substring(4), customData.getString(paramName));
            }
        }
        // This is put after the loop, so it overwrites any value that came from a "csa_SDKVersion"
        // key.
        customParams.put("SDKVersion", versionInfoParcel.ˊ);
    }

    public final String getAdNetworkId()
    {
        return this.adNetworkId;
    }

    public final String getSourceId()
    {
        return this.sourceId;
    }

    public final Map<String, String> getCustomParams()
    {
        return this.customParams;
    }

}
