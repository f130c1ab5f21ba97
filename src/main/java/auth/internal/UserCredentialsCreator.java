package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class UserCredentialsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int start = SafeParcelReader.B(in);
        ArrayList userInfos = null;
        UserMetadata metadata = null;
        String providerId = null;
        com.google.firebase.auth.K_2 credential = null;
        User user = null;
        ArrayList linkedProviders = null;
        while (in.dataPosition() < start) {
            int next = SafeParcelReader.t(in);
            switch (SafeParcelReader.l(next)) {
                case 1:
                    userInfos = SafeParcelReader.j(in, next, com.google.firebase.auth.t_2.CREATOR);
                    break;
                case 2:
                    metadata = SafeParcelReader.e(in, next, UserMetadata.CREATOR);
                    break;
                case 3:
                    providerId = SafeParcelReader.f(in, next);
                    break;
                case 4:
                    credential = SafeParcelReader.e(in, next, com.google.firebase.auth.K_2.CREATOR);
                    break;
                case 5:
                    user = SafeParcelReader.e(in, next, User.CREATOR);
                    break;
                case 6:
                    linkedProviders = SafeParcelReader.j(in, next, com.google.firebase.auth.G_2.CREATOR);
                    break;
                default:
                    SafeParcelReader.A(in, next);
            }
        }
        SafeParcelReader.k(in, start);
        return new UserCredentials(userInfos, metadata, providerId, credential, user, linkedProviders);
    }

    @Override
    public final Object[] newArray(int i) {
        return new UserCredentials[i];
    }
}
