// Stand-in for Firebase Auth's additional user info: the provider of a sign-in and whether it made a new user.
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Unlike Firebase Auth, where AdditionalUserInfo is an interface with getters such as
 * getProviderId and isNewUser, this stub is a concrete parcelable class with no getters, so its
 * two fields only travel through a parcel.
 */
public class AdditionalUserInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdditionalUserInfo> CREATOR = new Parcelable.Creator<AdditionalUserInfo>() {
        @Override
        public AdditionalUserInfo createFromParcel(Parcel in) {
            int end = SafeParcelReader.validateObjectHeader(in);
            String providerId = null;
            boolean newUser = false;
            while (in.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(in);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1: providerId = SafeParcelReader.createString(in, header); break;
                    case 2: newUser = SafeParcelReader.readBoolean(in, header); break;
                    default: SafeParcelReader.skipUnknownField(in, header);
                }
            }
            SafeParcelReader.ensureAtEnd(in, end);
            return new AdditionalUserInfo(providerId, newUser);
        }

        @Override
        public AdditionalUserInfo[] newArray(int size) {
            return new AdditionalUserInfo[size];
        }
    };

    private final String providerId;
    private final boolean newUser;

    public AdditionalUserInfo(String providerId, boolean newUser) {
        this.providerId = providerId;
        this.newUser = newUser;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 1, providerId, false);
        SafeParcelWriter.writeBoolean(out, 2, newUser);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
