/*
 * Writes and reads nullable binder arguments: a parcelable is preceded by an int flag, 0 for null
 * and 1 for present, and readParcelable needs the same layout to stay aligned with the data.
 */
package app.core;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** Binder call arguments: a parcelable behind a 0/1 presence flag, an interface as its binder. */
final class ParcelHelper {
    static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }

    static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    static void writeInterface(Parcel parcel, IInterface value) {
        // A null interface is still written, as a null binder.
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
