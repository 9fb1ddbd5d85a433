// Stand-in for play-services-auth's GoogleSignInOptions: only the CREATOR type app.core.SignInConfigurationCreator names.
// Sign-in is not rebuilt; nothing is parcelled, so it is unset.
package com.google.android.gms.auth.api.signin;

import android.os.Parcelable;

public final class GoogleSignInOptions {
    /**
     * Unlike this null, play-services' GoogleSignInOptions has a working CREATOR.
     */
    public static final Parcelable.Creator<GoogleSignInOptions> CREATOR = null;
}
