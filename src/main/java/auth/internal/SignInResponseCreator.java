package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int start = SafeParcelReader.B(in);
        User user = null;
        IdTokenInfo idTokenInfo = null;
        com.google.firebase.auth.K_2 additionalInfo = null;
        while (in.dataPosition() < start) {
            int next = SafeParcelReader.t(in);
            switch (SafeParcelReader.l(next)) {
                case 1:
                    user = SafeParcelReader.e(in, next, User.CREATOR);
                    break;
                case 2:
                    idTokenInfo = SafeParcelReader.e(in, next, IdTokenInfo.CREATOR);
                    break;
                case 3:
                    additionalInfo = SafeParcelReader.e(in, next, com.google.firebase.auth.K_2.CREATOR);
                    break;
                default:
                    SafeParcelReader.A(in, next);
            }
        }
        SafeParcelReader.k(in, start);
        return new SignInResponse(user, idTokenInfo, additionalInfo);
    }

    @Override
    public final Object[] newArray(int length) {
        return new SignInResponse[length];
    }
}
