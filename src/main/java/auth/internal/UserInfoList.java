package auth.internal;

import java.util.List;

public final class UserInfoList extends com.google.firebase.auth.l_2 {
    private final User user;

    public UserInfoList(User user) {
        this.user = C2.s_2.m(user);
    }

    /**
     * Reads the wrapped user on each call and returns an empty list when no factors are stored.
     */
    @Override
    public final List<com.google.firebase.auth.m_2> a() {
        return this.user.getMfaProviders();
    }
}
