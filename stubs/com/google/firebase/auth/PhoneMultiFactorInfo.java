// Stand-in for Firebase Auth's PhoneMultiFactorInfo: a phone number enrolled as a second factor.
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Firebase's class exposes the phone number, uid, display name and enrollment time through
 * getters; this stub keeps only the uid and phone number and offers no getters.
 */
public class PhoneMultiFactorInfo extends MultiFactorInfo {
    public static final Parcelable.Creator<PhoneMultiFactorInfo> CREATOR = new Parcelable.Creator<PhoneMultiFactorInfo>() {
        @Override
        public PhoneMultiFactorInfo createFromParcel(Parcel in) {
            int end = SafeParcelReader.validateObjectHeader(in);
            String uid = null, phoneNumber = null;
            while (in.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(in);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1: uid = SafeParcelReader.createString(in, header); break;
                    case 2: phoneNumber = SafeParcelReader.createString(in, header); break;
                    default: SafeParcelReader.skipUnknownField(in, header);
                }
            }
            SafeParcelReader.ensureAtEnd(in, end);
            return new PhoneMultiFactorInfo(uid, phoneNumber);
        }

        @Override
        public PhoneMultiFactorInfo[] newArray(int size) {
            return new PhoneMultiFactorInfo[size];
        }
    };

    private final String uid;
    private final String phoneNumber;

    public PhoneMultiFactorInfo(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 1, uid, false);
        SafeParcelWriter.writeString(out, 2, phoneNumber, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
