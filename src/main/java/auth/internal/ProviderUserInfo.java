/*
 * Holds one sign-in provider's view of a user as eight values and writes them to a parcel;
 * UserCreator reads these back as fields 2 and 5. The raw user info string is JSON that
 * ClaimsParser.parse can turn into a map.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.UserInfo;

/**
 * One provider's entry of a user. The field numbers in writeToParcel match UserInfoCreator.
 */
public final class ProviderUserInfo extends AbstractSafeParcelable implements UserInfo {
    public static final Parcelable.Creator<ProviderUserInfo> CREATOR = new UserInfoCreator();

    private final String providerId;
    private final String uid;
    private final String email;
    private final String photoUri;
    private final String displayName;
    private final String phoneNumber;
    private final boolean isNewUser;
    private final String rawUserInfo;

    /**
     * The argument order differs from the parcel order: email, photoUri and displayName come here
     * in that order but are written as fields 5, 4 and 3.
     */
    public ProviderUserInfo(String providerId, String uid, String email, String photoUri, String displayName, String phoneNumber, boolean isNewUser, String rawUserInfo) {
        this.providerId = providerId;
        this.uid = uid;
        this.email = email;
        this.photoUri = photoUri;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
        this.isNewUser = isNewUser;
        this.rawUserInfo = rawUserInfo;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    /** The provider's own JSON description of the user, or null. */
    public String getRawUserInfo() {
        // Passing a null value to ClaimsParser.parse gives an empty map.
        return rawUserInfo;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        // The final false leaves a null string out of the parcel, so the reader sees that field as
        // absent.
        SafeParcelWriter.writeString(out, 1, providerId, false);
        SafeParcelWriter.writeString(out, 2, uid, false);
        SafeParcelWriter.writeString(out, 3, displayName, false);
        SafeParcelWriter.writeString(out, 4, photoUri, false);
        SafeParcelWriter.writeString(out, 5, email, false);
        SafeParcelWriter.writeString(out, 6, phoneNumber, false);
        SafeParcelWriter.writeBoolean(out, 7, isNewUser);
        SafeParcelWriter.writeString(out, 8, rawUserInfo, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
