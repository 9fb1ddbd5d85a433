// Stand-in for play-services' zzc (Feature: name + version), filled by app.core.ErrorInfoCreator. Nothing is parcelled, so CREATOR is unset.
package com.google.android.gms.common;

import android.os.Parcelable;

public final class zzc {
    public static final Parcelable.Creator<zzc> CREATOR = null;

    public zzc(String name, int version) {
    }
}
