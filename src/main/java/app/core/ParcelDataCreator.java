/*
 * Rebuilds a zzaai from a parcel written as a run of tagged fields. readHeader yields the end
 * offset; the loop reads each field's header int, matches its low 16 bits as the field id, calls
 * the ParcelReader reader for that id's type and skips unknown ids. validateHeader then checks the
 * final position, and the collected values go to the zzaai constructor in ascending id order.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzaai;
import com.google.android.gms.internal.zzaak;
import com.google.android.gms.internal.zzaau;
import com.google.android.gms.internal.zzaee;
import com.google.android.gms.internal.zzaeq;

import java.util.ArrayList;

public final class ParcelDataCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel parcel) {
		// The result is an end position compared against dataPosition, not a count of fields.
		int size = ParcelReader.readHeader(parcel);
		// Each local starts at its Java default (0, false or null), and that default is what the
		// constructor receives when the parcel has no field with that id.
		int field1 = 0;
		String field2 = null;
		String field3 = null;
		ArrayList<String> field4 = null;
		int field5 = 0;
		ArrayList<String> field6 = null;
		long field7 = 0;
		boolean field8 = false;
		long field9 = 0;
		ArrayList<String> field10 = null;
		long field11 = 0;
		int field12 = 0;
		String field13 = null;
		long field14 = 0;
		String field15 = null;
		boolean field18 = false;
		String field19 = null;
		String field21 = null;
		boolean field22 = false;
		boolean field23 = false;
		boolean field24 = false;
		boolean field25 = false;
		boolean field26 = false;
		zzaau field28 = null;
		String field29 = null;
		String field30 = null;
		boolean field31 = false;
		boolean field32 = false;
		zzaee field33 = null;
		ArrayList<String> field34 = null;
		ArrayList<String> field35 = null;
		boolean field36 = false;
		zzaak field37 = null;
		boolean field38 = false;
		String field39 = null;
		ArrayList<String> field40 = null;
		boolean field42 = false;
		String field43 = null;
		zzaeq field44 = null;
		String field45 = null;
		boolean field46 = false;
		boolean field47 = false;
		Bundle bundle = null;
		// Each pass consumes one field through a typed reader or skipField, so the position
		// advances until it reaches the end offset.
		while (parcel.dataPosition() < size) {
			int readInt = parcel.readInt();
			// For example a header of 0x00100005 masks to 5 and is read as an int; the unmasked
			// value is still passed so the reader gets the whole header.
			switch (65535 & readInt) {
				case 1:
					field1 = ParcelReader.readIntField(parcel, readInt);
					break;
				case 2:
					field2 = ParcelReader.readStringField(parcel, readInt);
					break;
				case 3:
					field3 = ParcelReader.readStringField(parcel, readInt);
					break;
				case 4:
					field4 = ParcelReader.readStringListField(parcel, readInt);
					break;
				case 5:
					field5 = ParcelReader.readIntField(parcel, readInt);
					break;
				case 6:
					field6 = ParcelReader.readStringListField(parcel, readInt);
					break;
				case 7:
					field7 = ParcelReader.readLongField(parcel, readInt);
					break;
				case 8:
					field8 = ParcelReader.readBooleanField(parcel, readInt);
					break;
				case 9:
					field9 = ParcelReader.readLongField(parcel, readInt);
					break;
				case 10:
					field10 = ParcelReader.readStringListField(parcel, readInt);
					break;
				case 11:
					field11 = ParcelReader.readLongField(parcel, readInt);
					break;
				case 12:
					field12 = ParcelReader.readIntField(parcel, readInt);
					break;
				case 13:
					field13 = ParcelReader.readStringField(parcel, readInt);
					break;
				case 14:
					field14 = ParcelReader.readLongField(parcel, readInt);
					break;
				case 15:
					field15 = ParcelReader.readStringField(parcel, readInt);
					break;
				// Ids 16 and 17 have no case, nor do 20, 27 and 41, so those fall to default and
				// are skipped.
				case 18:
					field18 = ParcelReader.readBooleanField(parcel, readInt);
					break;
				case 19:
					field19 = ParcelReader.readStringField(parcel, readInt);
					break;
				case 21:
					field21 = ParcelReader.readStringField(parcel, readInt);
					break;
				case 22:
					field22 = ParcelReader.readBooleanField(parcel, readInt);
					break;
				case 23:
					field23 = ParcelReader.readBooleanField(parcel, readInt);
					break;
				case 24:
					field24 = ParcelReader.readBooleanField(parcel, readInt);
					break;
				case 25:
					field25 = ParcelReader.readBooleanField(parcel, readInt);
					break;
				case 26:
					field26 = ParcelReader.readBooleanField(parcel, readInt);
					break;
				case 28:
					// Nested parcelables are decoded by their own type's CREATOR.
					field28 = ParcelReader.readParcelableField(parcel, readInt, zzaau.CREATOR);
					break;
				case 29:
					field29 = ParcelReader.readStringField(parcel, readInt);
					break;
				case 30:
					field30 = ParcelReader.readStringField(parcel, readInt);
					break;
				case 31:
					field31 = ParcelReader.readBooleanField(parcel, readInt);
					break;
				case 32:
					field32 = ParcelReader.readBooleanField(parcel, readInt);
					break;
				case 33:
					field33 = ParcelReader.readParcelableField(parcel, readInt, zzaee.CREATOR);
					break;
				case 34:
					field34 = ParcelReader.readStringListField(parcel, readInt);
					break;
				case 35:
					field35 = ParcelReader.readStringListField(parcel, readInt);
					break;
				case 36:
					field36 = ParcelReader.readBooleanField(parcel, readInt);
					break;
				case 37:
					field37 = ParcelReader.readParcelableField(parcel, readInt, zzaak.CREATOR);
					break;
				case 38:
					field38 = ParcelReader.readBooleanField(parcel, readInt);
					break;
				case 39:
					field39 = ParcelReader.readStringField(parcel, readInt);
					break;
				case 40:
					field40 = ParcelReader.readStringListField(parcel, readInt);
					break;
				case 42:
					field42 = ParcelReader.readBooleanField(parcel, readInt);
					break;
				case 43:
					field43 = ParcelReader.readStringField(parcel, readInt);
					break;
				case 44:
					field44 = ParcelReader.readParcelableField(parcel, readInt, zzaeq.CREATOR);
					break;
				case 45:
					field45 = ParcelReader.readStringField(parcel, readInt);
					break;
				case 46:
					field46 = ParcelReader.readBooleanField(parcel, readInt);
					break;
				case 47:
					field47 = ParcelReader.readBooleanField(parcel, readInt);
					break;
				case 48:
					// Id 48 is the only Bundle field.
					bundle = ParcelReader.readBundleField(parcel, readInt);
					break;
				// Unknown ids are skipped rather than rejected, so extra fields in the parcel do
				// not stop decoding.
				default:
					ParcelReader.skipField(parcel, readInt);
					break;
			}
		}
		// Runs after the loop so the final position can be compared with the offset from
		// readHeader.
		ParcelReader.validateHeader(parcel, size);
		// Arguments follow ascending id order with gaps left out; a new field needs a local, a
		// case and an argument at the matching position.
		return new zzaai(field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field18, field19, field21, field22, field23, field24, field25, field26, field28, field29, field30, field31, field32, field33, field34, field35, field36, field37, field38, field39, field40, field42, field43, field44, field45, field46, field47, bundle);
	}

	public final Object[] newArray(int i) {
		return new zzaai[i];
	}
}
