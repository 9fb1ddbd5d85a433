// Stand-in for the Google Mobile Ads SDK's obfuscated zzaee (RewardItemParcel: type + amount): the constructor
// app.core.ParcelCreator calls and the Parcelable surface the binder copies use. It keeps and writes nothing.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzaee implements Parcelable {
    public static final Parcelable.Creator<zzaee> CREATOR = null;

    public zzaee(String type, int amount) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
