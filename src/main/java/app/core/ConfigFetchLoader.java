/*
 * Loader whose load reads a string setting under AdConstants.KEY from zzbs.zzbL() and wraps it in
 * a ConfigValue. AdRequestBuilder then builds the LoadResult from that value, the stored context
 * and a new AdConfig3. cancel does nothing, so a started load runs to completion.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.internal.zzbs;
import com.google.android.gms.internal.zzaae;

@ApiMarker
public final class ConfigFetchLoader extends BaseLoader {
    private final Context context;

    public ConfigFetchLoader( Context context, ResultCallback<zzaae> listener, ErrorHandler errorHandler) {
        super( listener, errorHandler);
        this.context = context;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final LoadResult load() {
        ConfigKey<String> configKey = AdConstants.KEY;
        String value = zzbs.zzbL().get(configKey);
        ConfigValue configValue = new ConfigValue( value);
        return AdRequestBuilder.build( this.context, configValue, AdConfig3.create());
    }
}
