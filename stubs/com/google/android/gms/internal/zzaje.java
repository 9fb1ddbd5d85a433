// Stand-in for the Google Mobile Ads SDK's obfuscated zzaje (VersionInfoParcel): its version string field.
package com.google.android.gms.internal;

import android.os.Parcelable;

public final class zzaje {
    public static final Parcelable.Creator<zzaje> CREATOR = null;

    public String ˊ;
}
