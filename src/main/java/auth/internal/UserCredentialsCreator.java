/*
 * Rebuilds a UserCredentials from a SafeParcel, reading fields until the header's end. Field 1 is
 * a list of PhoneMultiFactorInfo, 2 the UserMetadata, 3 the provider id, 4 the AdditionalUserInfo,
 * 5 the User and 6 a list of TotpMultiFactorInfo. Unknown ids are skipped, and missing fields stay
 * null.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class UserCredentialsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        ArrayList userInfos = null;
        UserMetadata metadata = null;
        String providerId = null;
        com.google.firebase.auth.AdditionalUserInfo credential = null;
        User user = null;
        ArrayList linkedProviders = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    // The PhoneMultiFactorInfo creator builds the elements, whatever type they had
                    // when they were written.
                    userInfos = SafeParcelReader.createTypedList(in, header, com.google.firebase.auth.PhoneMultiFactorInfo.CREATOR);
                    break;
                case 2:
                    metadata = SafeParcelReader.createParcelable(in, header, UserMetadata.CREATOR);
                    break;
                case 3:
                    providerId = SafeParcelReader.createString(in, header);
                    break;
                case 4:
                    credential = SafeParcelReader.createParcelable(in, header, com.google.firebase.auth.AdditionalUserInfo.CREATOR);
                    break;
                case 5:
                    user = SafeParcelReader.createParcelable(in, header, User.CREATOR);
                    break;
                case 6:
                    linkedProviders = SafeParcelReader.createTypedList(in, header, com.google.firebase.auth.TotpMultiFactorInfo.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        // The constructor checks fields 1, 2 and 6 for null and field 3 for emptiness, so a parcel
        // that lacks any of them fails here instead of yielding an object; fields 4 and 5 may be
        // missing.
        return new UserCredentials(userInfos, metadata, providerId, credential, user, linkedProviders);
    }

    @Override
    public final Object[] newArray(int i) {
        return new UserCredentials[i];
    }
}
