/*
 * Rebuilds a ProxyRequest from a Parcel written as tagged fields, and makes typed arrays for
 * Parcelable.Creator. Each field starts with an int header whose low 16 bits name the field. Known
 * ids go to the matching local and unknown ones are skipped, so fields may come in any order and
 * missing ones keep their defaults of 0 or null.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.proxy.ProxyRequest;

public final class ProxyRequestCreator
        implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel data)
    {
        // The value readHeader returns is the position where this object's fields end, and the
        // loop stops there.
        int end = ParcelReader.readHeader(data);
        int version = 0;
        String str = null;
        int code = 0;
        long l = 0L;
        byte[] bytes = null;
        Bundle bundle = null;
        while (data.dataPosition() < end) {
            int header = data.readInt();
            // Id 1000 is the version; ids 1 to 5 fill the constructor arguments in order. If an id
            // repeats, the last value read wins.
            switch (header & 65535) {
                default: {
                    ParcelReader.skipField(data, header);
                    break;
                }
                case 1000: {
                    version = ParcelReader.readIntField(data, header);
                    break;
                }
                case 5: {
                    bundle = ParcelReader.readBundleField(data, header);
                    break;
                }
                case 4: {
                    bytes = ParcelReader.readByteArrayField(data, header);
                    break;
                }
                case 3: {
                    l = ParcelReader.readLongField(data, header);
                    break;
                }
                case 2: {
                    code = ParcelReader.readIntField(data, header);
                    break;
                }
                case 1: {
                    str = ParcelReader.readStringField(data, header);
                }
            }
        }
        ParcelReader.finishHeader(data, end);
        return new ProxyRequest(version, str, code, l, bytes, bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ProxyRequest[size];
    }
}
