/*
 * Parcelable creator that rebuilds a zzaeq from a parcel written as a list of tagged fields.
 * createFromParcel reads the header to get the end position, then loops over fields; each field
 * starts with an int header whose low 16 bits choose the field id, 2 to 8. Unknown ids are
 * skipped, and ensureAtEnd is called with the end position once the loop stops. Any field missing
 * from the parcel keeps its null or false default.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzaeq;

import java.util.ArrayList;

public final class ParcelCreator2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String label = null;
        int parcelSize = ParcelReader.readHeader(parcel);
        String subtitle = null;
        boolean checked = false;
        boolean clickable = false;
        ArrayList<String> drawableIds = null;
        boolean imageRight = false;
        boolean AllowsTranpsancy = false;
        // Reads until the data position reaches the end position returned by the header.
        while (parcel.dataPosition() < parcelSize) {
            int parcelableField = parcel.readInt();
            // Only the low 16 bits pick the case; e.g. a header whose low 16 bits are 3 reads the
            // subtitle.
            switch (65535 & parcelableField) {
                case 2:
                    label = ParcelReader.readString(parcel, parcelableField);
                    break;
                case 3:
                    subtitle = ParcelReader.readString(parcel, parcelableField);
                    break;
                case 4:
                    checked = ParcelReader.readBoolean(parcel, parcelableField);
                    break;
                case 5:
                    clickable = ParcelReader.readBoolean(parcel, parcelableField);
                    break;
                case 6:
                    drawableIds = ParcelReader.readStringList(parcel, parcelableField);
                    break;
                case 7:
                    imageRight = ParcelReader.readBoolean(parcel, parcelableField);
                    break;
                case 8:
                    AllowsTranpsancy = ParcelReader.readBoolean(parcel, parcelableField);
                    break;
                default:
                    ParcelReader.skipField(parcel, parcelableField);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, parcelSize);
        // Arguments are passed in the order of zzaeq's constructor.
        return new zzaeq(label, subtitle, checked, clickable, drawableIds, imageRight, AllowsTranpsancy);
    }

    @Override
    public final Object[] newArray(int size) {
        // Creates an empty typed array of the requested size, as Parcelable.Creator requires.
        return new zzaeq[size];
    }
}
