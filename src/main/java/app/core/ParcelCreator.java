/*
 * Rebuilds a zzaee object from a Parcel by reading its fields up to an end position: field 2
 * supplies a string, field 3 supplies an int, and any other field is skipped.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzaee;

public final class ParcelCreator implements Parcelable.Creator {

  @Override
  public final Object[] newArray(int i) {
    return new zzaee[i];
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    // These defaults, null and 0, are what the object receives when a field is absent from the
    // parcel.
    String str = null;
    int intValue = 0;

    // The returned value bounds the loop below and is passed to finishHeader once every field has
    // been consumed.
    int end = ParcelReader.readHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // the low 16 bits of the header hold the field id
      switch (header & 0xffff) {
        case 2:
          str = ParcelReader.readString(parcel, header);
          break;
        case 3:
          intValue = ParcelReader.readInt(parcel, header);
          break;
        default:
          ParcelReader.skipUnknown(parcel, header);
          break;
      }
    }
    ParcelReader.finishHeader(parcel, end);
    return new zzaee(str, intValue);
  }
}
