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
        int i = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < i) {
            int readInt = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readInt)) {
                case 1:
                    providerId = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 2:
                    uid = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    displayName = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    photoUri = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 5:
                    email = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 6:
                    phoneNumber = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 7:
                    isNewUser = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 8:
                    rawUserInfo = SafeParcelReader.createString(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, i);
        // The constructor takes email, photoUri and displayName in that order, the reverse of
        // their field numbers. Keep both orders in step when editing.
        return new ProviderUserInfo(providerId, uid, email, photoUri, displayName, phoneNumber, isNewUser, rawUserInfo);
    }

    @Override
    public final Object[] newArray(int length) {
        return new ProviderUserInfo[length];
    }
}
