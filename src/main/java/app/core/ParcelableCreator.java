package app.core;

import android.os.Parcel;

/**
 * Creates instances of a class from a {@link Parcel}.
 */
public interface ParcelableCreator<T> {
    /**
     * Create a new instance from the given Parcel.
     *
     * @param source The Parcel to read the object's data from.
     * @param classLoader The class loader to use.
     * @return a new instance.
     */
    public T createFromParcel(Parcel source, ClassLoader classLoader);
    
    /**
     * Create a new array of the class.
     * 
     * @param size Size of the array.
     * @return a new array of the given size.
     */
    public T[] newArray(int size);
}
