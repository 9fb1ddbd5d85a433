// Stand-in for the Google Mobile Ads SDK's obfuscated zzaau: the constructor app.core.ParcelFileDescriptorCreator calls.
package com.google.android.gms.internal;

import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

public final class zzaau {
    public static final Parcelable.Creator<zzaau> CREATOR = null;

    public zzaau(ParcelFileDescriptor descriptor) {
    }
}
