package auth.internal;

import D2.c_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * Only providerId, rawToken and newUser are written to the parcel. claims are not written; the
 * three-argument constructor rebuilds them from rawToken when the object is read back.
 */
public final class IdTokenInfo implements c_2 {
    public static final Parcelable.Creator<IdTokenInfo> CREATOR = new IdTokenInfoCreator();
 
    private final String providerId;
    private final String rawToken;
    private final boolean newUser;
    private final Map claims;

    /**
     * Leaves providerId, rawToken and claims null, so only the new-user flag is carried.
     */
    public IdTokenInfo(boolean newUser) {
        this.newUser = newUser;
        this.rawToken = null;
        this.providerId = null;
        this.claims = null;
    }

    public IdTokenInfo(String providerId, String rawToken, boolean newUser) {
        C2.s_2.g(providerId);
        C2.s_2.g(rawToken);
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
        int start = D2.b_2.a(out);
        D2.b_2.t(out, 1, providerId, false);
        D2.b_2.t(out, 2, rawToken, false);
        D2.b_2.c(out, 3, newUser);
        D2.b_2.b(out, start);
    }

}
