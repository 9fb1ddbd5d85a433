/*
 * Rebuilds a SignInConfiguration from a parcel laid out as header-bounded tagged fields. The low
 * 16 bits of each field's tag give its id. Ids 1, 2 and 5 fill the int, the name and the sign-in
 * options, and any other id is skipped. Fields that are absent keep 0 or null.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;

public final class SignInConfigurationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String name = null;
        GoogleSignInOptions googleSignInOptions = null;
        int iValue = 0;
        while (parcel.dataPosition() < end) {
            int num = parcel.readInt();
            // For example, the tag 0x00040002 masked with 65535 gives 2, so that field is read as
            // the name.
            switch (num & 65535) {
                case 1:
                    iValue = ParcelReader.readInt(parcel, num);
                    break;
                case 2:
                    name = ParcelReader.readString(parcel, num);
                    break;
                case 5:
                    googleSignInOptions = (GoogleSignInOptions) ParcelReader.readParcelable(parcel, num, GoogleSignInOptions.CREATOR);
                    break;
                default:
                    ParcelReader.skipField(parcel, num);
                    break;
            }
        }
        ParcelReader.finishObject(parcel, end);
        return new SignInConfiguration(iValue, name, googleSignInOptions);
    }

    @Override
    public final Object[] newArray(int n) {
        // Returns an array of n nulls.
        return new SignInConfiguration[n];
    }
}
