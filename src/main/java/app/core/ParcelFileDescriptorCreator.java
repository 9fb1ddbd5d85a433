/*
 * Rebuilds a zzaau from a parcel laid out as a header-bounded run of tagged fields. Each field
 * starts with an int whose low 16 bits give its id; id 2 is read as a ParcelFileDescriptor and any
 * other id is skipped. If id 2 never appears, the zzaau gets a null descriptor.
 */
package app.core;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.internal.zzaau;

public final class ParcelFileDescriptorCreator implements Parcelable.Creator {
    public ParcelFileDescriptorCreator() {}

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        ParcelFileDescriptor parcelFileDescriptor = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // For example, a header int of 0x00100002 masks to id 2.
            switch (65535 & readInt) {
                case 2:
                    parcelFileDescriptor = ParcelReader.readParcelable(parcel, readInt, ParcelFileDescriptor.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.finishHeader(parcel, end);
        return new zzaau(parcelFileDescriptor);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzaau[i];
    }
}
