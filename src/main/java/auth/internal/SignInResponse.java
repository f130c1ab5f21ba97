/*
 * Wraps a signed-in User as an AuthResult, together with an IdTokenInfo and the additional user
 * info. The public constructor derives the IdTokenInfo from the user's provider entries and copies
 * the user's additional info. The package-private constructor takes all three values as given, and
 * SignInResponseCreator uses it after reading back fields 1 to 3 written by writeToParcel.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.AuthResult;

import java.util.List;

public final class SignInResponse implements AuthResult {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
 
    private User user;
    private IdTokenInfo info;
    private com.google.firebase.auth.AdditionalUserInfo additionalInfo;

    SignInResponse(User user, IdTokenInfo info, com.google.firebase.auth.AdditionalUserInfo additionalInfo) {
        this.user = user;
        this.info = info;
        this.additionalInfo = additionalInfo;
    }

    public SignInResponse(User user) {
        this.user = Preconditions.checkNotNull(user);
        List userInfos = this.user.getUserInfos();
        this.info = null;
        // Each entry is cast to ProviderUserInfo. Example: entries google.com with raw info,
        // password without, and github.com with raw info end with info built from github.com's
        // provider id and raw info.
        int i = 0;
        while (i < userInfos.size()) {
            // The last provider that carries raw user info wins
            if (!TextUtils.isEmpty(((ProviderUserInfo) userInfos.get(i)).getRawUserInfo())) {
                this.info = new IdTokenInfo(((ProviderUserInfo) userInfos.get(i)).getProviderId(), ((ProviderUserInfo) userInfos.get(i)).getRawUserInfo(), user.isNewUser());
            }
            i++;
        }
        if (this.info == null) {
            // No entry had raw info, so only the user's new-user flag is kept.
            this.info = new IdTokenInfo(user.isNewUser());
        }
        this.additionalInfo = user.getAdditionalInfo();
    }

    @Override
    public final com.google.firebase.auth.FirebaseUser getUser() {
        return this.user;
    }
    
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeParcelable(out, 1, user, flags, false);
        SafeParcelWriter.writeParcelable(out, 2, info, flags, false);
        SafeParcelWriter.writeParcelable(out, 3, additionalInfo, flags, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }

}
