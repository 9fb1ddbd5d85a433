/*
 * Rebuilds a Status from a parcel of tagged fields. Each header's low 16 bits choose the field,
 * and unknown ids are skipped. The loop ends at the position from readHeader, and finishHeader is
 * then called with that position. Fields absent from the parcel stay 0 or null.
 */
package app.core;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusCreator
        implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel paramParcel)
    {
        int i = ParcelReader.readHeader(paramParcel);
        int j = 0;
        int k = 0;
        String str = null;
        PendingIntent localPendingIntent = null;
        while (paramParcel.dataPosition() < i)
        {
            int m = paramParcel.readInt();
            switch (0xFFFF & m)
            {
                case 1:  // '\001'
                    k = ParcelReader.readIntField(paramParcel, m);
                    break;
                case 2:  // '\002'
                    str = ParcelReader.readStringField(paramParcel, m);
                    break;
                case 3:  // '\003'
                    localPendingIntent = (PendingIntent)ParcelReader.readParcelableField(paramParcel, m, PendingIntent.CREATOR);
                    break;
                // Id 1000 lands in j, the first constructor argument, even though it is read
                // separately from ids 1 to 3.
                case 1000:
                    j = ParcelReader.readIntField(paramParcel, m);
                    break;
                default:
                    ParcelReader.skipField(paramParcel, m);
                    break;
            }
        }
        ParcelReader.finishHeader(paramParcel, i);
        // Argument order is id 1000, then 1, 2 and 3.
        return new Status(j, k, str, localPendingIntent);
    }

    public final Object[] newArray(int paramInt)
    {
        return new Status[paramInt];
    }
}
