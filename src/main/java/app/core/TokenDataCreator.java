/*
 * Rebuilds TokenData from a Parcel holding tagged fields. It reads the end offset, then reads each
 * header int, takes the field id 1 to 6 from its low 16 bits and decodes that field with
 * ParcelReader. Unknown ids are skipped, and the position is checked against the end. Absent
 * fields keep the defaults 0, null and false.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.TokenData;

import java.util.ArrayList;

public final class TokenDataCreator implements Parcelable.Creator {
    /**
     * Creates an array of TokenData rather than Object, matching the type that createFromParcel
     * returns.
     */
    public final Object[] newArray(int i) {
        return new TokenData[i];
    }

    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        int i = 0;
        String str = null;
        Long l = null;
        boolean z = false;
        boolean z2 = false;
        ArrayList<String> arrayList = null;
        while (parcel.dataPosition() < end) {
            int i2 = parcel.readInt();
            // Only the low 16 bits pick the field; for example, 0x00080002 & 0xFFFF gives 2, a
            // string. The full header still goes to the reader.
            switch (65535 & i2) {
                case 1:
                    i = ParcelReader.readInt(parcel, i2);
                    break;
                case 2:
                    str = ParcelReader.readString(parcel, i2);
                    break;
                case 3:
                    l = ParcelReader.readLongObject(parcel, i2);
                    break;
                case 4:
                    z = ParcelReader.readBoolean(parcel, i2);
                    break;
                case 5:
                    z2 = ParcelReader.readBoolean(parcel, i2);
                    break;
                case 6:
                    arrayList = ParcelReader.readStringList(parcel, i2);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, i2);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new TokenData(i, str, l, z, z2, arrayList);
    }
}
