/*
 * Every read method takes the header int the caller has already read, uses readSize to find how
 * many bytes the field occupies, and leaves the parcel at the next field header. An object is read
 * by calling readHeader to get its end, then reading headers in a loop and passing each one by id
 * to a field reader or to skipField, then calling finishHeader to check the end was hit exactly.
 * The variable-length readers return null for a zero size and jump to start plus size after
 * reading, so trailing bytes never shift later fields.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads SafeParcel fields. Each field starts with an int header: the low 16 bits are the field id,
 * the high 16 bits the size, or 0xFFFF when the size follows as an int. The object header has id
 * 20293. The creators name several operations twice; the second names delegate.
 */
final class ParcelReader {
    /**
     * Example: header 0x00080003 has id 3 and size 8, which is returned directly; header
     * 0xFFFF0003 carries the marker, so the size is the next int in the parcel, and reading it
     * here consumes that int.
     */
    private static int readSize(Parcel parcel, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >> 16) & 0xFFFF : parcel.readInt();
    }

    /** Returns the position where the object ends. */
    static int readHeader(Parcel parcel) {
        int header = parcel.readInt();
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if ((header & 0xFFFF) != 20293) {
            throw new IllegalStateException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        if (size < 0 || start + size > parcel.dataSize()) {
            throw new IllegalStateException("Size read is invalid start=" + start + " end=" + (start + size));
        }
        return start + size;
    }

    /**
     * Any mismatch, short or long, throws, so every field up to the end must have been read or
     * skipped.
     */
    static void finishHeader(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalStateException("Overread allowed size end=" + end);
        }
    }

    /**
     * Moves past the field's bytes without interpreting them, as used for unknown ids.
     */
    static void skipField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    static int readIntField(Parcel parcel, int header) {
        // The size is consumed and discarded, and an int is assumed to follow.
        readSize(parcel, header);
        return parcel.readInt();
    }

    static boolean readBooleanField(Parcel parcel, int header) {
        return readIntField(parcel, header) != 0;
    }

    static long readLongField(Parcel parcel, int header) {
        readSize(parcel, header);
        return parcel.readLong();
    }

    static Long readLongObject(Parcel parcel, int header) {
        // A zero size means the value was written as null; any other size reads one long.
        return readSize(parcel, header) == 0 ? null : Long.valueOf(parcel.readLong());
    }

    static String readStringField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        // Jumps to the end given by the size rather than keeping readString's own position, so any
        // padding inside the field is skipped.
        parcel.setDataPosition(start + size);
        return value;
    }

    static IBinder readBinderField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder value = parcel.readStrongBinder();
        parcel.setDataPosition(start + size);
        return value;
    }

    static Bundle readBundleField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle value = parcel.readBundle();
        parcel.setDataPosition(start + size);
        return value;
    }

    static byte[] readByteArrayField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        byte[] value = parcel.createByteArray();
        parcel.setDataPosition(start + size);
        return value;
    }

    static ArrayList<String> readStringListField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList<String> value = parcel.createStringArrayList();
        parcel.setDataPosition(start + size);
        return value;
    }

    static <T> T readParcelableField(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    static <T> T[] readTypedArrayField(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T[] value = parcel.createTypedArray(creator);
        parcel.setDataPosition(start + size);
        return value;
    }

    /**
     * These are alternate names for the readers above and forward unchanged, so changes in
     * behaviour belong in the target methods.
     */
    static int readObjectEnd(Parcel parcel) { return readHeader(parcel); }
    static void validateHeader(Parcel parcel, int end) { finishHeader(parcel, end); }
    static void ensureAtEnd(Parcel parcel, int end) { finishHeader(parcel, end); }
    static void finishObject(Parcel parcel, int end) { finishHeader(parcel, end); }
    static void skipUnknownField(Parcel parcel, int header) { skipField(parcel, header); }
    static void skipUnknown(Parcel parcel, int header) { skipField(parcel, header); }
    static int readInt(Parcel parcel, int header) { return readIntField(parcel, header); }
    static int readIntValue(Parcel parcel, int header) { return readIntField(parcel, header); }
    static String readString(Parcel parcel, int header) { return readStringField(parcel, header); }
    static boolean readBoolean(Parcel parcel, int header) { return readBooleanField(parcel, header); }
    static ArrayList<String> readStringList(Parcel parcel, int header) { return readStringListField(parcel, header); }
    static Bundle readBundle(Parcel parcel, int header) { return readBundleField(parcel, header); }
    static <T> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) { return readParcelableField(parcel, header, creator); }
}
