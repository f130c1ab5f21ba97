// Stand-in for Firebase Auth's internal token response: the ID token (a JWT) and the refresh token of a user.
package com.google.android.gms.internal.firebase_auth_api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class GetTokenResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetTokenResponse> CREATOR = new Parcelable.Creator<GetTokenResponse>() {
        @Override
        public GetTokenResponse createFromParcel(Parcel in) {
            int end = SafeParcelReader.validateObjectHeader(in);
            String accessToken = null, refreshToken = null;
            while (in.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(in);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1: accessToken = SafeParcelReader.createString(in, header); break;
                    case 2: refreshToken = SafeParcelReader.createString(in, header); break;
                    default: SafeParcelReader.skipUnknownField(in, header);
                }
            }
            SafeParcelReader.ensureAtEnd(in, end);
            return new GetTokenResponse(accessToken, refreshToken);
        }

        @Override
        public GetTokenResponse[] newArray(int size) {
            return new GetTokenResponse[size];
        }
    };

    private final String accessToken;
    private final String refreshToken;

    public GetTokenResponse(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 1, accessToken, false);
        SafeParcelWriter.writeString(out, 2, refreshToken, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
