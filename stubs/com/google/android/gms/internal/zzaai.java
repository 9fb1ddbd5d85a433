// Stand-in for the Google Mobile Ads SDK's obfuscated zzaai (AdResponseParcel): the constructor
// app.core.ParcelDataCreator fills and the Parcelable surface the binder copies use. It keeps and writes nothing.
package com.google.android.gms.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class zzaai implements Parcelable {
    public static final Parcelable.Creator<zzaai> CREATOR = null;

    public zzaai(int f1, String f2, String f3, List<String> f4, int f5, List<String> f6, long f7, boolean f8, long f9,
            List<String> f10, long f11, int f12, String f13, long f14, String f15, boolean f18, String f19, String f21,
            boolean f22, boolean f23, boolean f24, boolean f25, boolean f26, zzaau f28, String f29, String f30,
            boolean f31, boolean f32, zzaee f33, List<String> f34, List<String> f35, boolean f36, zzaak f37,
            boolean f38, String f39, List<String> f40, boolean f42, String f43, zzaeq f44, String f45, boolean f46,
            boolean f47, Bundle extras) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
