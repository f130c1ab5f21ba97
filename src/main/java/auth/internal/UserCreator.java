/*
 * Rebuilds a User from a parcel. It reads each field header up to the object's end, stores the
 * value in a local chosen by field id, and passes all twelve to the User constructor. Nested
 * values use the CREATORs of ProviderUserInfo, LoginTimestamps and MfaInfo, and the library's own
 * types.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.firebase_auth_api.GetTokenResponse;
import com.google.firebase.auth.AdditionalUserInfo;

import java.util.ArrayList;

/**
 * Declared raw, so createFromParcel returns Object and newArray returns a User array typed as
 * Object[].
 */
public final class UserCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        // Fields 1-12 as User.writeToParcel writes them; absent fields stay null or false.
        int end = SafeParcelReader.validateObjectHeader(in);
        GetTokenResponse tokenResponse = null;
        ProviderUserInfo primaryProvider = null;
        String appName = null, typeName = null, version = null;
        ArrayList userInfos = null;
        ArrayList providerIds = null;
        // Boxed, so a missing field 8 can be told apart from a stored false.
        Boolean anonymous = null;
        LoginTimestamps lastSignIn = null;
        boolean newUser = false;
        AdditionalUserInfo additionalInfo = null;
        MfaInfo mfaInfo = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    tokenResponse = SafeParcelReader.createParcelable(in, header, GetTokenResponse.CREATOR);
                    break;
                case 2:
                    primaryProvider = SafeParcelReader.createParcelable(in, header, ProviderUserInfo.CREATOR);
                    break;
                case 3:
                    appName = SafeParcelReader.createString(in, header);
                    break;
                case 4:
                    typeName = SafeParcelReader.createString(in, header);
                    break;
                case 5:
                    // Field 5 is a list and field 2 a single entry, and both are read with
                    // ProviderUserInfo's CREATOR.
                    userInfos = SafeParcelReader.createTypedList(in, header, ProviderUserInfo.CREATOR);
                    break;
                case 6:
                    providerIds = SafeParcelReader.createStringList(in, header);
                    break;
                case 7:
                    version = SafeParcelReader.createString(in, header);
                    break;
                case 8:
                    anonymous = SafeParcelReader.readBooleanObject(in, header);
                    break;
                case 9:
                    lastSignIn = SafeParcelReader.createParcelable(in, header, LoginTimestamps.CREATOR);
                    break;
                case 10:
                    newUser = SafeParcelReader.readBoolean(in, header);
                    break;
                case 11:
                    additionalInfo = SafeParcelReader.createParcelable(in, header, AdditionalUserInfo.CREATOR);
                    break;
                case 12:
                    mfaInfo = SafeParcelReader.createParcelable(in, header, MfaInfo.CREATOR);
                    break;
                default:
                    // Unknown field ids are skipped by their header's size, so a parcel with extra
                    // fields still reads.
                    SafeParcelReader.skipUnknownField(in, header);
            }
        }
        // Throws if reading did not stop exactly at the object's end.
        SafeParcelReader.ensureAtEnd(in, end);
        // The arguments follow the field numbers 1 to 12 in order.
        return new User(tokenResponse, primaryProvider, appName, typeName, userInfos, providerIds, version, anonymous, lastSignIn, newUser, additionalInfo, mfaInfo);
    }

    @Override
    public final Object[] newArray(int length) {
        // Uses User as the element type, matching what createFromParcel returns.
        return new User[length];
    }
}
