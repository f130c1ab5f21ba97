/*
 * Rebuilds a SignInResponse from a SafeParcel. Fields 1 to 3 hold the User, IdTokenInfo and
 * AdditionalUserInfo, each read through that type's CREATOR. Unknown field ids are skipped, and
 * missing fields stay null.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        User user = null;
        IdTokenInfo idTokenInfo = null;
        com.google.firebase.auth.AdditionalUserInfo additionalInfo = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    user = SafeParcelReader.createParcelable(in, header, User.CREATOR);
                    break;
                case 2:
                    idTokenInfo = SafeParcelReader.createParcelable(in, header, IdTokenInfo.CREATOR);
                    break;
                case 3:
                    additionalInfo = SafeParcelReader.createParcelable(in, header, com.google.firebase.auth.AdditionalUserInfo.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        // The package-private constructor stores the three values unchecked and does not derive
        // the token info from the user as the public constructor does, so the parceled IdTokenInfo
        // is kept.
        return new SignInResponse(user, idTokenInfo, additionalInfo);
    }

    @Override
    public final Object[] newArray(int length) {
        return new SignInResponse[length];
    }
}
