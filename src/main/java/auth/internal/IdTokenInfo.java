/*
 * Holds a provider id, a raw token, a new-user flag and a claims map that the three-argument
 * constructor derives from the raw token through ClaimsParser. writeToParcel stores only the first
 * three, as fields 1 to 3. IdTokenInfoCreator reads them back and calls that constructor again, so
 * the claims are rebuilt from the raw token rather than carried in the parcel.
 */
package auth.internal;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public final class IdTokenInfo implements SafeParcelable {
    public static final Parcelable.Creator<IdTokenInfo> CREATOR = new IdTokenInfoCreator();
 
    private final String providerId;
    private final String rawToken;
    private final boolean newUser;
    private final Map claims;

    /**
     * Used when no provider entry had raw info: only the flag is set, and the provider id, token
     * and claims stay null.
     */
    public IdTokenInfo(boolean newUser) {
        this.newUser = newUser;
        this.rawToken = null;
        this.providerId = null;
        this.claims = null;
    }

    public IdTokenInfo(String providerId, String rawToken, boolean newUser) {
        Preconditions.checkNotEmpty(providerId);
        Preconditions.checkNotEmpty(rawToken);
        this.providerId = providerId;
        this.rawToken = rawToken;
        this.claims = ClaimsParser.parse(rawToken);
        this.newUser = newUser;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 1, providerId, false);
        SafeParcelWriter.writeString(out, 2, rawToken, false);
        SafeParcelWriter.writeBoolean(out, 3, newUser);
        SafeParcelWriter.finishObjectHeader(out, start);
    }

}
