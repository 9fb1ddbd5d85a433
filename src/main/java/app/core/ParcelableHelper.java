/*
 * Wraps a ParcelableCreator in a ParcelableCreatorAdapter so it can be used wherever a
 * Parcelable.Creator is expected.
 */
package app.core;

import android.os.Parcelable;

class ParcelableHelper {

    static <T> Parcelable.Creator<T> adapt(ParcelableCreator<T> parcelableCreator) {
        return new ParcelableCreatorAdapter<T>(parcelableCreator);
    }
}
