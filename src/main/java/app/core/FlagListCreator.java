/*
 * Rebuilds a zzaak from a parcel: readHeader gives the end position, then each tagged field is
 * read, with id 2 taken as a boolean and id 3 as a string list, and any other id is skipped before
 * validateHeader runs.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzaak;

import java.util.ArrayList;

public final class FlagListCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel parcel) {
		ArrayList<String> list = null;
		int size = ParcelReader.readHeader(parcel);
		boolean flag = false;
		while (parcel.dataPosition() < size) {
			int readInt = parcel.readInt();
			// Only the low 16 bits select the case; the full int goes to the reader.
			switch (65535 & readInt) {
				case 2:
					flag = ParcelReader.readBooleanField(parcel, readInt);
					break;
				case 3:
					list = ParcelReader.readStringListField(parcel, readInt);
					break;
				default:
					ParcelReader.skipField(parcel, readInt);
					break;
			}
		}
		ParcelReader.validateHeader(parcel, size);
		return new zzaak(flag, list);
	}

	public final Object[] newArray(int i) {
		return new zzaak[i];
	}
}
