package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class UserCredentials extends com.google.firebase.auth.MultiFactorResolver {
    public static final Parcelable.Creator<UserCredentials> CREATOR = new UserCredentialsCreator();

    private final List userInfos;
    private final UserMetadata metadata;
    private final String providerId;
    private final com.google.firebase.auth.AdditionalUserInfo credential;
    private final User user;
    private final List linkedProviders;

    /**
     * credential and user are stored as given and may be null. The other four values go through
     * Preconditions calls first.
     */
    public UserCredentials(List userInfos, UserMetadata metadata, String providerId, com.google.firebase.auth.AdditionalUserInfo credential, User user, List linkedProviders) {
        this.userInfos = Preconditions.checkNotNull(userInfos);
        this.metadata = Preconditions.checkNotNull(metadata);
        this.providerId = Preconditions.checkNotEmpty(providerId);
        this.credential = credential;
        this.user = user;
        this.linkedProviders = Preconditions.checkNotNull(linkedProviders);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Fields 1 and 6 are written as lists. The creator reads them back with the PhoneMultiFactorInfo and TotpMultiFactorInfo
        // creators, so their elements must be of those types.
        SafeParcelWriter.writeTypedList(parcel, 1, this.userInfos, false);
        SafeParcelWriter.writeParcelable(parcel, 2, this.metadata, flags, false);
        SafeParcelWriter.writeString(parcel, 3, this.providerId, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.credential, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 5, this.user, flags, false);
        SafeParcelWriter.writeTypedList(parcel, 6, this.linkedProviders, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
