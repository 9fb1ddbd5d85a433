// Stand-in for play-services-auth's TokenData: only the constructor app.core.TokenDataCreator calls.
package com.google.android.gms.auth;

import java.util.List;

public final class TokenData {
    public TokenData(int version, String token, Long expiration, boolean isCached, boolean isSnowballed, List<String> scopes) {
    }
}
