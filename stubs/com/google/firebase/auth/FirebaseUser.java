// Stand-in for Firebase Auth's FirebaseUser: the signed-in user, implemented by the app's auth.internal.User.
package com.google.firebase.auth;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.internal.firebase_auth_api.GetTokenResponse;

import java.util.List;

public abstract class FirebaseUser extends AbstractSafeParcelable implements UserInfo {
    public abstract MultiFactor getMultiFactor();

    public abstract List<? extends UserInfo> getProviderData();

    public abstract String getTenantId();

    public abstract boolean isAnonymous();

    /** Marks the user as not anonymous. */
    public abstract FirebaseUser markNotAnonymous();

    public abstract FirebaseUser setProviderData(List list);

    public abstract GetTokenResponse getTokenResponse();

    public abstract String getAccessToken();

    public abstract String getRefreshToken();

    /** The ids of the providers other than "firebase". */
    public abstract List getProviders();

    public abstract void setTokenResponse(GetTokenResponse tokenResponse);

    public abstract void setMultiFactorInfo(List list);
}
