/*
 * Rebuilds a zzx object from a parcel that holds a run of tagged fields. The loop reads each
 * field's header int, takes the field id from its low 16 bits, and passes the whole header to a
 * ParcelReader method that reads that field's value. Ids it does not know are skipped, so fields
 * absent from the parcel keep their defaults of 0 or null. After the loop, finishHeader is called
 * with the end position. The values then go to the zzx constructor in field-id order.
 */
package app.core;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzx;
import com.google.android.gms.common.zzc;

public final class AccountInfoCreator
        implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel paramParcel)
    {
        // The returned value serves as the end position of this object's data, and the loop stops
        // once the read position reaches it.
        int i = ParcelReader.readHeader(paramParcel);
        // These defaults are what the constructor receives for any field the parcel does not
        // contain.
        int j = 0;
        int k = 0;
        int m = 0;
        String str = null;
        IBinder localIBinder = null;
        Scope[] arrayOfScope = null;
        Bundle localBundle = null;
        Account localAccount = null;
        zzc[] arrayOfzzc = null;
        while (paramParcel.dataPosition() < i)
        {
            int n = paramParcel.readInt();
            // Only the low half of the header names the field; a header whose low 16 bits are
            // 0x0006 is read as the Scope array.
            switch (0xFFFF & n)
            {
                case 2:  // '\002'
                    k = ParcelReader.readIntField(paramParcel, n);
                    break;
                case 1:  // '\001'
                    j = ParcelReader.readIntField(paramParcel, n);
                    break;
                case 3:  // '\003'
                    m = ParcelReader.readIntField(paramParcel, n);
                    break;
                case 4:  // '\004'
                    str = ParcelReader.readStringField(paramParcel, n);
                    break;
                case 5:  // '\005'
                    localIBinder = ParcelReader.readBinderField(paramParcel, n);
                    break;
                case 6:  // '\006'
                    arrayOfScope = (Scope[])ParcelReader.readTypedArrayField(paramParcel, n, Scope.CREATOR);
                    break;
                case 7:  // '\007'
                    localBundle = ParcelReader.readBundleField(paramParcel, n);
                    break;
                case 8:  // '\b'
                    localAccount = (Account)ParcelReader.readParcelableField(paramParcel, n, Account.CREATOR);
                    break;
                case 10:  // '\n'
                    arrayOfzzc = (zzc[])ParcelReader.readTypedArrayField(paramParcel, n, zzc.CREATOR);
                    break;
                // Id 9 and any id not listed land here and are skipped, so the loop can still move
                // past them.
                default:
                    ParcelReader.skipField(paramParcel, n);
                    break;
            }
        }
        ParcelReader.finishHeader(paramParcel, i);
        // Arguments follow field ids 1 to 8 and then 10, so j comes from id 1 and k from id 2 even
        // though the cases are read in a different order.
        return new zzx(j, k, m, str, localIBinder, arrayOfScope, localBundle, localAccount, arrayOfzzc);
    }

    public final Object[] newArray(int paramInt)
    {
        return new zzx[paramInt];
    }
}
