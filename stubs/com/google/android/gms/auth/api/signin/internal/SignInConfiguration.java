// Stand-in for play-services-auth's SignInConfiguration: only the constructor app.core.SignInConfigurationCreator calls.
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class SignInConfiguration {
    public SignInConfiguration(int version, String consumerPackageName, GoogleSignInOptions options) {
    }
}
