package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class UserCredentials extends com.google.firebase.auth.n_2 {
    public static final Parcelable.Creator<UserCredentials> CREATOR = new UserCredentialsCreator();

    private final List userInfos;
    private final UserMetadata metadata;
    private final String providerId;
    private final com.google.firebase.auth.K_2 credential;
    private final User user;
    private final List linkedProviders;

    /**
     * credential and user are stored as given and may be null. The other four values go through
     * C2.s_2 calls first.
     */
    public UserCredentials(List userInfos, UserMetadata metadata, String providerId, com.google.firebase.auth.K_2 credential, User user, List linkedProviders) {
        this.userInfos = C2.s_2.m(userInfos);
        this.metadata = C2.s_2.m(metadata);
        this.providerId = C2.s_2.g(providerId);
        this.credential = credential;
        this.user = user;
        this.linkedProviders = C2.s_2.m(linkedProviders);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int i2 = D2.b_2.a(parcel);
        // Fields 1 and 6 are written as lists. The creator reads them back with the t_2 and G_2
        // creators, so their elements must be of those types.
        D2.b_2.x(parcel, 1, this.userInfos, false);
        D2.b_2.s(parcel, 2, this.metadata, i, false);
        D2.b_2.t(parcel, 3, this.providerId, false);
        D2.b_2.s(parcel, 4, this.credential, i, false);
        D2.b_2.s(parcel, 5, this.user, i, false);
        D2.b_2.x(parcel, 6, this.linkedProviders, false);
        D2.b_2.b(parcel, i2);
    }
}
