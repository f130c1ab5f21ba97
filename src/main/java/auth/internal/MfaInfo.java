/*
 * Carries a user's phone and authenticator-app second factors through a parcel. The CREATOR reads
 * the fields back and writeToParcel writes them. The constructor turns a missing list into an
 * empty one, so getMultiFactorInfos can combine both without null checks.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.MultiFactorInfo;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.TotpMultiFactorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's second factors: phone factors in field 1, authenticator-app factors in field 2.
 */
public final class MfaInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MfaInfo> CREATOR = new Parcelable.Creator<MfaInfo>() {
        @Override
        public MfaInfo createFromParcel(Parcel in) {
            // end is where this object's data stops; fields are read until the position reaches
            // it.
            int end = SafeParcelReader.validateObjectHeader(in);
            List<PhoneMultiFactorInfo> phoneFactors = null;
            List<TotpMultiFactorInfo> totpFactors = null;
            while (in.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(in);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        phoneFactors = SafeParcelReader.createTypedList(in, header, PhoneMultiFactorInfo.CREATOR);
                        break;
                    case 2:
                        totpFactors = SafeParcelReader.createTypedList(in, header, TotpMultiFactorInfo.CREATOR);
                        break;
                    default:
                        // Fields other than 1 and 2 are skipped, so a parcel with extra fields
                        // still reads.
                        SafeParcelReader.skipUnknownField(in, header);
                }
            }
            // Reading must stop exactly at end, or SafeParcelReader throws.
            SafeParcelReader.ensureAtEnd(in, end);
            // A field absent from the parcel stays null here and becomes an empty list in the
            // constructor.
            return new MfaInfo(phoneFactors, totpFactors);
        }

        @Override
        public MfaInfo[] newArray(int size) {
            return new MfaInfo[size];
        }
    };

    private final List<PhoneMultiFactorInfo> phoneFactors;
    private final List<TotpMultiFactorInfo> totpFactors;

    public MfaInfo(List<PhoneMultiFactorInfo> phoneFactors, List<TotpMultiFactorInfo> totpFactors) {
        this.phoneFactors = phoneFactors != null ? phoneFactors : new ArrayList<>();
        this.totpFactors = totpFactors != null ? totpFactors : new ArrayList<>();
    }

    /** Phone factors first, then authenticator-app factors. */
    public List<MultiFactorInfo> getMultiFactorInfos() {
        // Builds a new list on each call; for example, two phone factors and one app factor give
        // three entries.
        List<MultiFactorInfo> all = new ArrayList<>(phoneFactors);
        all.addAll(totpFactors);
        return all;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        // The lists are never null here, so both fields are always written and the null flag has
        // no effect.
        SafeParcelWriter.writeTypedList(out, 1, phoneFactors, false);
        SafeParcelWriter.writeTypedList(out, 2, totpFactors, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
