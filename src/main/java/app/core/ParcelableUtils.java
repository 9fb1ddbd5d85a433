package app.core;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Utility methods for working with {@link android.os.Parcelable}s.
 */
public final class ParcelableUtils {
    /**
     * Returns a {@link android.os.Parcelable.Creator} for the provided parcelable type.
     */
    public static <T> Parcelable.Creator<T> createParcelableCreator(ParcelableCreator<T> creator) {
        // SDK 13 and up delegates to ParcelableHelper. Older levels use LegacyCreator, which
        // supplies no class loader.
        return (Build.VERSION.SDK_INT >= 13) ? ParcelableHelper.adapt(creator)
                : new LegacyCreator<T>(creator);
    }

    /**
     * A legacy {@link android.os.Parcelable.Creator} implementation.
     */
    static class LegacyCreator<T> implements Parcelable.Creator<T> {
        final ParcelableCreator<T> reader;

        public LegacyCreator(ParcelableCreator<T> reader) {
            this.reader = reader;
        }

        public T createFromParcel(Parcel source) {
            // The legacy Creator interface receives no ClassLoader, so the reader must accept a
            // null loader.
            return reader.createFromParcel(source, null /* loader */);
        }

        public T[] newArray(int size) {
            return reader.newArray(size);
        }
    }
}
