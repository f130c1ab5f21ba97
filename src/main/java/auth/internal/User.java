/*
 * A FirebaseUser built from a list of provider entries and, later, a token response, multi-factor
 * entries, sign-in timestamps and additional info. setProviderData splits the entries into the
 * full list, the ids other than "firebase", and a primary entry that getUid and getProviderId
 * read. The token response supplies the tokens, the tenant and the sign-in provider used by the
 * anonymity check, whose result isAnonymous caches. writeToParcel stores twelve fields, and the
 * package-private constructor takes the same twelve values.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.firebase_auth_api.GetTokenResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class User extends com.google.firebase.auth.FirebaseUser {
    public static final Parcelable.Creator<User> CREATOR = new UserCreator();

    /**
     * Null until setTokenResponse runs; getTenantId and isAnonymous fall back when it is null.
     */
    private GetTokenResponse tokenResponse;
    /**
     * The entry whose provider id is "firebase", or the first entry when the list has none; getUid
     * and getProviderId read it.
     */
    private ProviderUserInfo primaryProvider;
    private final String appName;
    private String typeName;
    private List userInfos;
    /**
     * Provider ids of every entry except a "firebase" one; getProviders returns this list itself.
     */
    private List providerIds;
    private String version;
    /**
     * Null means not yet computed. isAnonymous fills it, and once it is FALSE it is never computed
     * again.
     */
    private Boolean anonymous;
    private LoginTimestamps lastSignIn;
    private boolean newUser;
    private com.google.firebase.auth.AdditionalUserInfo additionalInfo;
    private MfaInfo mfaInfo;

    /**
     * Stores only the app's name, not the app itself. list goes through setProviderData, so it must hold at
     * least one entry.
     */
    public User(com.google.firebase.FirebaseApp app, List list) {
        Preconditions.checkNotNull(app);
        this.appName = app.getName();
        this.typeName = "com.google.firebase.auth.internal.DefaultFirebaseUser";
        this.version = "2";
        setProviderData(list);
    }

    @Override
    public final com.google.firebase.auth.MultiFactor getMultiFactor() {
        // Each call wraps this user in a new UserInfoList, which reads getMfaProviders when asked,
        // so it reflects later setMultiFactorInfo calls.
        return new UserInfoList(this);
    }

    @Override
    public final List<? extends com.google.firebase.auth.UserInfo> getProviderData() {
        // Returns the list this user holds, not a copy; setProviderData replaces it with a new
        // list.
        return this.userInfos;
    }

    @Override
    public final String getTenantId() {
        GetTokenResponse tokenResponse = this.tokenResponse;
        if (tokenResponse != null && tokenResponse.getAccessToken() != null) {
            // Parses the access token, takes its "firebase" claim as a map and returns that map's
            // "tenant" entry. With no token response, no access token or no "firebase" claim, the
            // result is null.
            Map claims = (Map) TokenParser.parse(tokenResponse.getAccessToken()).getClaims().get("firebase");
            if (claims != null) {
                return (String) claims.get("tenant");
            }
        }
        return null;
    }

    @Override
    public final String getUid() {
        return this.primaryProvider.getUid();
    }

    @Override
    public final boolean isAnonymous() {
        Boolean anonymous = this.anonymous;
        // A cached TRUE is checked again on each call, so it turns FALSE once the entries or the
        // sign-in provider change; a cached FALSE is returned as is. Example: one entry gives
        // TRUE; after setProviderData with two entries, the next call stores FALSE.
        if (anonymous == null || anonymous) {
            GetTokenResponse tokenResponse = this.tokenResponse;
            String signInProvider;
            if (tokenResponse != null) {
                signInProvider = TokenParser.parse(tokenResponse.getAccessToken()).getSignInProvider();
            } else {
                // With no token response the provider string is empty, so only the entry count
                // decides.
                signInProvider = "";
            }
            // At most one provider and no custom token sign-in counts as anonymous
            this.anonymous = this.userInfos.size() <= 1 && (signInProvider == null || !signInProvider.equals("custom"));
        }
        return this.anonymous;
    }

    @Override
    public final com.google.firebase.auth.FirebaseUser markNotAnonymous() {
        setNotAnonymous();
        return this;
    }

    @Override
    public final synchronized com.google.firebase.auth.FirebaseUser setProviderData(List list) {
        Preconditions.checkNotNull(list);
        // Both lists are rebuilt, so earlier entries do not carry over. Example: entries firebase,
        // google.com and password put all three in userInfos and google.com and password in
        // providerIds, and make the firebase entry primary.
        this.userInfos = new ArrayList(list.size());
        this.providerIds = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            com.google.firebase.auth.UserInfo userInfo = (com.google.firebase.auth.UserInfo) list.get(i);
            // Every element must be a ProviderUserInfo, because the casts here throw
            // ClassCastException otherwise; a later "firebase" entry replaces an earlier one as
            // primary.
            if (userInfo.getProviderId().equals("firebase")) {
                this.primaryProvider = (ProviderUserInfo) userInfo;
            } else {
                this.providerIds.add(userInfo.getProviderId());
            }
            this.userInfos.add((ProviderUserInfo) userInfo);
        }
        if (this.primaryProvider == null) {
            // With an empty list, get(0) throws IndexOutOfBoundsException.
            this.primaryProvider = (ProviderUserInfo) this.userInfos.get(0);
        }
        return this;
    }

    @Override
    public final GetTokenResponse getTokenResponse() {
        return this.tokenResponse;
    }

    /**
     * Requires tokenResponse to be set. It is not null-checked here, and the same holds for getRefreshToken.
     */
    @Override
    public final String getAccessToken() {
        return this.tokenResponse.getAccessToken();
    }

    @Override
    public final String getRefreshToken() {
        return this.tokenResponse.getRefreshToken();
    }

    @Override
    public final List getProviders() {
        return this.providerIds;
    }

    @Override
    public final void setTokenResponse(GetTokenResponse tokenResponse) {
        // Rejects null, so after this call the token getters have a response to read.
        this.tokenResponse = Preconditions.checkNotNull(tokenResponse);
    }

    @Override
    public final void setMultiFactorInfo(List list) {
        MfaInfo mfaInfo = null;
        // A null or empty list clears the stored info, and getMfaProviders then returns a new
        // empty list. Factors that are neither phone nor TOTP are dropped. Example: phone, TOTP,
        // phone gives two phone factors and one TOTP factor.
        if (list != null && !list.isEmpty()) {
            List phoneFactors = new ArrayList();
            List totpFactors = new ArrayList();
            for (com.google.firebase.auth.MultiFactorInfo factor : (List<com.google.firebase.auth.MultiFactorInfo>) list) {
                if (factor instanceof com.google.firebase.auth.PhoneMultiFactorInfo) {
                    phoneFactors.add(factor);
                } else if (factor instanceof com.google.firebase.auth.TotpMultiFactorInfo) {
                    totpFactors.add(factor);
                }
            }
            mfaInfo = new MfaInfo(phoneFactors, totpFactors);
        }
        this.mfaInfo = mfaInfo;
    }

    public final com.google.firebase.auth.FirebaseUserMetadata getLastSignIn() {
        return this.lastSignIn;
    }

    public final com.google.firebase.FirebaseApp getFirebaseApp() {
        // Looks up the app by its stored name on every call, so that app must still be registered
        // under that name.
        return com.google.firebase.FirebaseApp.getInstance(this.appName);
    }

    public final com.google.firebase.auth.AdditionalUserInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public final User setVersion(String version) {
        this.version = version;
        return this;
    }

    public final User setNotAnonymous() {
        this.anonymous = Boolean.FALSE;
        return this;
    }

    public final List getMfaProviders() {
        MfaInfo mfaInfo = this.mfaInfo;
        return mfaInfo != null ? mfaInfo.getMultiFactorInfos() : new ArrayList();
    }

    public final List getUserInfos() {
        return this.userInfos;
    }

    public final void setAdditionalInfo(com.google.firebase.auth.AdditionalUserInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public final void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public final void setLastSignIn(LoginTimestamps lastSignIn) {
        this.lastSignIn = lastSignIn;
    }

    public final boolean isNewUser() {
        return this.newUser;
    }

    @Override
    public final String getProviderId() {
        // Equals "firebase" when the entries held one, otherwise the provider id of the first
        // entry.
        return this.primaryProvider.getProviderId();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Ids 1 to 12 define the parcel layout and follow the order of the package-private
        // constructor's parameters; changing an id changes which value a reader of the parcel gets
        // under it.
        SafeParcelWriter.writeParcelable(parcel, 1, this.tokenResponse, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 2, this.primaryProvider, flags, false);
        SafeParcelWriter.writeString(parcel, 3, this.appName, false);
        SafeParcelWriter.writeString(parcel, 4, this.typeName, false);
        SafeParcelWriter.writeTypedList(parcel, 5, this.userInfos, false);
        SafeParcelWriter.writeStringList(parcel, 6, this.providerIds, false);
        SafeParcelWriter.writeString(parcel, 7, this.version, false);
        // Writes the result of isAnonymous() rather than the field, so writing may compute and cache the
        // anonymous flag.
        SafeParcelWriter.writeBooleanObject(parcel, 8, Boolean.valueOf(isAnonymous()), false);
        SafeParcelWriter.writeParcelable(parcel, 9, this.lastSignIn, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 10, this.newUser);
        SafeParcelWriter.writeParcelable(parcel, 11, this.additionalInfo, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 12, this.mfaInfo, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    User(GetTokenResponse tokenResponse, ProviderUserInfo primaryProvider, String appName, String typeName, List userInfos, List providerIds, String version, Boolean anonymous, LoginTimestamps lastSignIn, boolean newUser, com.google.firebase.auth.AdditionalUserInfo additionalInfo, MfaInfo mfaInfo) {
        // Assigns all twelve values without checks and without calling setProviderData, so
        // primaryProvider and providerIds are used as given instead of being derived from
        // userInfos.
        this.tokenResponse = tokenResponse;
        this.primaryProvider = primaryProvider;
        this.appName = appName;
        this.typeName = typeName;
        this.userInfos = userInfos;
        this.providerIds = providerIds;
        this.version = version;
        this.anonymous = anonymous;
        this.lastSignIn = lastSignIn;
        this.newUser = newUser;
        this.additionalInfo = additionalInfo;
        this.mfaInfo = mfaInfo;

    }
}
