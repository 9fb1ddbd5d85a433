// Stand-in for play-services-auth's ProxyRequest: only the constructor app.core.ProxyRequestCreator calls.
package com.google.android.gms.auth.api.proxy;

import android.os.Bundle;

public final class ProxyRequest {
    public ProxyRequest(int version, String url, int httpMethod, long timeoutMillis, byte[] body, Bundle headers) {
    }
}
