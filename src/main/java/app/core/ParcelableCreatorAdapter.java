/*
 * Adapts a ParcelableCreator to Android's Parcelable.ClassLoaderCreator by forwarding each call to
 * the delegate.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

class ParcelableCreatorAdapter<T> implements Parcelable.ClassLoaderCreator<T> {
    private final ParcelableCreator<T> delegate;

    public ParcelableCreatorAdapter(ParcelableCreator<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T createFromParcel(Parcel parcel) {
        // The loader-less form forwards null as the class loader, leaving the choice to the
        // delegate.
        return delegate.createFromParcel(parcel, null);
    }

    @Override
    public T createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return delegate.createFromParcel(parcel, classLoader);
    }

    @Override
    public T[] newArray(int size) {
        return delegate.newArray(size);
    }
}
