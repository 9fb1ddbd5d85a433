// Stand-in for the Google Mobile Ads SDK's obfuscated zzaak: the constructor app.core.FlagListCreator calls.
package com.google.android.gms.internal;

import android.os.Parcelable;

import java.util.List;

public final class zzaak {
    public static final Parcelable.Creator<zzaak> CREATOR = null;

    public zzaak(boolean enabled, List<String> values) {
    }
}
