// Stand-in for the Google Mobile Ads SDK's obfuscated js zzai (a JavaScript engine session).
package com.google.android.gms.ads.internal.js;

import org.json.JSONObject;

public interface zzai {
    void zza(String function, JSONObject arguments);
}
