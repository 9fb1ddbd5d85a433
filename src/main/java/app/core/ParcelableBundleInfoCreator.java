/*
 * Rebuilds a zzaax from a parcel using the same tagged-field scheme, reading up to the end
 * position taken from the header. The low 16 bits of each field's header int pick the target: 1
 * for a Bundle, 2 for a zzaje, 3 for a PackageInfo and 4 for an ApplicationInfo. Unknown ids are
 * skipped, so extra fields do not stop the read.
 */
package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzaax;
import com.google.android.gms.internal.zzaje;

public final class ParcelableBundleInfoCreator implements Parcelable.Creator {
    public ParcelableBundleInfoCreator() {}

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        Bundle bundle = null;
        zzaje gmsInfo = null;
        PackageInfo packageInfo = null;
        ApplicationInfo applicationInfo = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // A repeated id overwrites the earlier value, so the last occurrence wins.
            switch (65535 & readInt) {
                case 1:
                    bundle = ParcelReader.readBundle(parcel, readInt);
                    break;
                case 2:
                    gmsInfo = ParcelReader.readParcelable(parcel, readInt, zzaje.CREATOR);
                    break;
                case 3:
                    packageInfo = ParcelReader.readParcelable(parcel, readInt, PackageInfo.CREATOR);
                    break;
                case 4:
                    applicationInfo = ParcelReader.readParcelable(parcel, readInt, ApplicationInfo.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.finishHeader(parcel, end);
        // Any of the four fields absent from the parcel is passed as null.
        return new zzaax(bundle, gmsInfo, packageInfo, applicationInfo);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzaax[i];
    }
}
