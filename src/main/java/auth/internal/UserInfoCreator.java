package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class UserInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String providerId = null;
        String uid = null;
        String displayName = null;
        String photoUri = null;
        String email = null;
        String phoneNumber = null;
        String rawUserInfo = null;
        boolean isNewUser = false;
        int i = SafeParcelReader.B(parcel);
        while (parcel.dataPosition() < i) {
            int readInt = SafeParcelReader.t(parcel);
            switch (SafeParcelReader.l(readInt)) {
                case 1:
                    providerId = SafeParcelReader.f(parcel, readInt);
                    break;
                case 2:
                    uid = SafeParcelReader.f(parcel, readInt);
                    break;
                case 3:
                    displayName = SafeParcelReader.f(parcel, readInt);
                    break;
                case 4:
                    photoUri = SafeParcelReader.f(parcel, readInt);
                    break;
                case 5:
                    email = SafeParcelReader.f(parcel, readInt);
                    break;
                case 6:
                    phoneNumber = SafeParcelReader.f(parcel, readInt);
                    break;
                case 7:
                    isNewUser = SafeParcelReader.m(parcel, readInt);
                    break;
                case 8:
                    rawUserInfo = SafeParcelReader.f(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.A(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.k(parcel, i);
        // The constructor takes email, photoUri and displayName in that order, the reverse of
        // their field numbers. Keep both orders in step when editing.
        return new ProviderUserInfo(providerId, uid, email, photoUri, displayName, phoneNumber, isNewUser, rawUserInfo);
    }

    @Override
    public final Object[] newArray(int length) {
        return new ProviderUserInfo[length];
    }
}
