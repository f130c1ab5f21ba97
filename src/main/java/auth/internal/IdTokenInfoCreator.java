/*
 * Rebuilds an IdTokenInfo from a SafeParcel by reading fields until the header's end position.
 * Field 1 is the provider id, 2 the raw token and 3 the new-user flag. Unknown ids are skipped, so
 * extra fields do not break reading, and fields absent from the parcel keep null or false.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IdTokenInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        String providerId = null, rawToken = null;
        boolean newUser = false;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    providerId = SafeParcelReader.createString(in, header);
                    break;
                case 2:
                    rawToken = SafeParcelReader.createString(in, header);
                    break;
                case 3:
                    newUser = SafeParcelReader.readBoolean(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        // Goes through the checking constructor, so both strings must be non-empty and the claims
        // are parsed again from the raw token.
        return new IdTokenInfo(providerId, rawToken, newUser);
    }

    @Override
    public final Object[] newArray(int length) {
        return new IdTokenInfo[length];
    }
}
