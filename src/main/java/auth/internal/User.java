package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.C0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the provider entries, token response and sign-in state. The field numbers in writeToParcel
 * are the parcel contract.
 */
public final class User extends com.google.firebase.auth.g_2 {
    public static final Parcelable.Creator<User> CREATOR = new UserCreator();

    private C0_2 tokenResponse;
    private ProviderUserInfo primaryProvider;
    private final String appName;
    private String typeName;
    private List userInfos;
    private List providerIds;
    private String version;
    private Boolean anonymous;
    private LoginTimestamps lastSignIn;
    private boolean newUser;
    private com.google.firebase.auth.K_2 additionalInfo;
    private MfaInfo mfaInfo;

    /**
     * Stores only the app's name, not the app itself. list goes through P, so it must hold at
     * least one entry.
     */
    public User(com.google.firebase.e_2 app, List list) {
        C2.s_2.m(app);
        this.appName = app.n();
        this.typeName = "com.google.firebase.auth.internal.DefaultFirebaseUser";
        this.version = "2";
        P(list);
    }

    @Override
    public final com.google.firebase.auth.l_2 J() {
        return new UserInfoList(this);
    }

    @Override
    public final List<? extends com.google.firebase.auth.w_2> K() {
        return this.userInfos;
    }

    /**
     * Returns the "tenant" value from the token's "firebase" claim map. Returns null when there is
     * no token response, no token string or no such claim.
     */
    @Override
    public final String L() {
        C0_2 tokenResponse = this.tokenResponse;
        if (tokenResponse != null && tokenResponse.M() != null) {
            Map claims = (Map) TokenParser.parse(tokenResponse.M()).getClaims().get("firebase");
            if (claims != null) {
                return (String) claims.get("tenant");
            }
        }
        return null;
    }

    @Override
    public final String M() {
        return this.primaryProvider.J();
    }

    /**
     * The result is cached in anonymous. Once it is false it is never recomputed, so
     * setNotAnonymous sticks. A null or true value is evaluated again on each call.
     */
    @Override
    public final boolean N() {
        Boolean anonymous = this.anonymous;
        if (anonymous == null || anonymous) {
            C0_2 tokenResponse = this.tokenResponse;
            String signInProvider;
            if (tokenResponse != null) {
                signInProvider = TokenParser.parse(tokenResponse.M()).getSignInProvider();
            } else {
                // With no token response the provider is empty, so only the provider count
                // decides.
                signInProvider = "";
            }
            // At most one provider and no custom token sign-in counts as anonymous
            this.anonymous = this.userInfos.size() <= 1 && (signInProvider == null || !signInProvider.equals("custom"));
        }
        return this.anonymous;
    }

    @Override
    public final com.google.firebase.auth.g_2 O() {
        setNotAnonymous();
        return this;
    }

    @Override
    public final synchronized com.google.firebase.auth.g_2 P(List list) {
        C2.s_2.m(list);
        this.userInfos = new ArrayList(list.size());
        this.providerIds = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            com.google.firebase.auth.w_2 userInfo = (com.google.firebase.auth.w_2) list.get(i);
            if (userInfo.o().equals("firebase")) {
                this.primaryProvider = (ProviderUserInfo) userInfo;
            } else {
                this.providerIds.add(userInfo.o());
            }
            this.userInfos.add((ProviderUserInfo) userInfo);
        }
        // Falls back to the first entry, so an empty list throws here. primaryProvider is not
        // cleared at the start, so a value from an earlier call stays if the new list has no
        // "firebase" entry.
        if (this.primaryProvider == null) {
            this.primaryProvider = (ProviderUserInfo) this.userInfos.get(0);
        }
        return this;
    }

    @Override
    public final C0_2 Q() {
        return this.tokenResponse;
    }

    /**
     * Requires tokenResponse to be set. It is not null-checked here, and the same holds for S.
     */
    @Override
    public final String R() {
        return this.tokenResponse.M();
    }

    @Override
    public final String S() {
        return this.tokenResponse.P();
    }

    @Override
    public final List T() {
        return this.providerIds;
    }

    @Override
    public final void U(C0_2 next) {
        this.tokenResponse = C2.s_2.m(next);
    }

    /**
     * Splits factors by type into two lists and drops factors of any other type. A null or empty
     * list clears mfaInfo.
     */
    @Override
    public final void V(List list) {
        Parcelable.Creator<MfaInfo> creator = MfaInfo.CREATOR;
        MfaInfo mfaInfo = null;
        if (list != null && !list.isEmpty()) {
            List list2 = new ArrayList();
            List list3 = new ArrayList();
            for (com.google.firebase.auth.m_2 factor : (List<com.google.firebase.auth.m_2>) list) {
                if (factor instanceof com.google.firebase.auth.t_2) {
                    list2.add((com.google.firebase.auth.t_2) factor);
                } else if (factor instanceof com.google.firebase.auth.G_2) {
                    list3.add((com.google.firebase.auth.G_2) factor);
                }
            }
            mfaInfo = new MfaInfo(list2, list3);
        }
        this.mfaInfo = mfaInfo;
    }

    public final com.google.firebase.auth.h_2 getLastSignIn() {
        return this.lastSignIn;
    }

    public final com.google.firebase.e_2 getFirebaseApp() {
        return com.google.firebase.e_2.m(this.appName);
    }

    public final com.google.firebase.auth.K_2 getAdditionalInfo() {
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

    /**
     * Returns a fresh empty list rather than null when no factors are stored.
     */
    public final List getMfaProviders() {
        MfaInfo mfaInfo = this.mfaInfo;
        return mfaInfo != null ? mfaInfo.getMultiFactorInfos() : new ArrayList();
    }

    public final List getUserInfos() {
        return this.userInfos;
    }

    public final void setAdditionalInfo(com.google.firebase.auth.K_2 additionalInfo) {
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
    public final String o() {
        return this.primaryProvider.o();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int i2 = D2.b_2.a(parcel);
        D2.b_2.s(parcel, 1, this.tokenResponse, i, false);
        D2.b_2.s(parcel, 2, this.primaryProvider, i, false);
        D2.b_2.t(parcel, 3, this.appName, false);
        D2.b_2.t(parcel, 4, this.typeName, false);
        D2.b_2.x(parcel, 5, this.userInfos, false);
        D2.b_2.v(parcel, 6, this.providerIds, false);
        D2.b_2.t(parcel, 7, this.version, false);
        // Writes the result of N() rather than the field, so writing may compute and cache the
        // anonymous flag.
        D2.b_2.d(parcel, 8, Boolean.valueOf(N()), false);
        D2.b_2.s(parcel, 9, this.lastSignIn, i, false);
        D2.b_2.c(parcel, 10, this.newUser);
        D2.b_2.s(parcel, 11, this.additionalInfo, i, false);
        D2.b_2.s(parcel, 12, this.mfaInfo, i, false);
        D2.b_2.b(parcel, i2);
    }

    /**
     * Used when reading from a parcel. It stores every value as given, with no checks.
     */
    User(C0_2 tokenResponse, ProviderUserInfo primaryProvider, String appName, String typeName, List userInfos, List providerIds, String version, Boolean anonymous, LoginTimestamps lastSignIn, boolean newUser, com.google.firebase.auth.K_2 additionalInfo, MfaInfo mfaInfo) {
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
