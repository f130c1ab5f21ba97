/*
 * Exposes a User's enrolled second factors as a MultiFactor, reading getMfaProviders on each call
 * so that later setMultiFactorInfo changes show.
 */
package auth.internal;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

public final class UserInfoList extends com.google.firebase.auth.MultiFactor {
    private final User user;

    public UserInfoList(User user) {
        this.user = Preconditions.checkNotNull(user);
    }

    @Override
    public final List<com.google.firebase.auth.MultiFactorInfo> getEnrolledFactors() {
        return this.user.getMfaProviders();
    }
}
