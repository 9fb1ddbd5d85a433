// Stand-in for the Google Mobile Ads SDK's obfuscated zzaeq: the constructor app.core.ParcelCreator2 calls.
package com.google.android.gms.internal;

import android.os.Parcelable;

import java.util.List;

public final class zzaeq {
    public static final Parcelable.Creator<zzaeq> CREATOR = null;

    public zzaeq(String s1, String s2, boolean b1, boolean b2, List<String> list, boolean b3, boolean b4) {
    }
}
