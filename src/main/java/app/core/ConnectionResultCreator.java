/*
 * Rebuilds a ConnectionResult from a Parcel holding a block of tagged fields. Each loop pass reads
 * one header int, picks a field by its id, and reads or skips that field until the block's end
 * position is reached.
 */
package app.core;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionResultCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new ConnectionResult[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int i = 0;
        PendingIntent pendingIntent = null;
        String str = null;
        int i2 = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Only the low 16 bits pick the field, so ids may come in any order; fields absent
            // from the parcel keep 0 or null.
            switch (65535 & readInt) {
                case 1:
                    i = ParcelReader.readIntValue(parcel, readInt);
                    break;
                case 2:
                    i2 = ParcelReader.readIntValue(parcel, readInt);
                    break;
                case 3:
                    pendingIntent = ParcelReader.readParcelable(parcel, readInt, PendingIntent.CREATOR);
                    break;
                case 4:
                    str = ParcelReader.readString(parcel, readInt);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Receives the same end position that readHeader returned, once the loop has consumed
        // every field up to it.
        ParcelReader.finishHeader(parcel, end);
        // Field 1 is the first constructor argument and field 2 the second, whatever their order
        // in the parcel.
        return new ConnectionResult(i, i2, pendingIntent, str);
    }
}
