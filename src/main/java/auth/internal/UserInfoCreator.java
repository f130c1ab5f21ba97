/*
 * Rebuilds a ProviderUserInfo from a SafeParcel. Fields 1 to 6 are the provider id, uid, display
 * name, photo URI, email and phone number, 7 is the new-user flag and 8 the raw user info. Unknown
 * ids are skipped, and fields absent from the parcel stay null or false.
 */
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
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    providerId = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    uid = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    displayName = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    photoUri = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    email = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    phoneNumber = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    isNewUser = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    rawUserInfo = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor order differs from the field ids: email from field 5 goes third and the
        // display name from field 3 goes fifth. Because all of these are Strings, a wrong order
        // would still compile and silently swap values. Example: the eight parameters take fields
        // 1, 2, 5, 4, 3, 6, 7 and 8, in that order.
        return new ProviderUserInfo(providerId, uid, email, photoUri, displayName, phoneNumber, isNewUser, rawUserInfo);
    }

    @Override
    public final Object[] newArray(int length) {
        return new ProviderUserInfo[length];
    }
}
