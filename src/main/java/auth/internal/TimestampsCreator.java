/*
 * Rebuilds a LoginTimestamps from a SafeParcel, where field 1 is the creation time and field 2 the
 * last sign-in time, both longs. A missing field stays 0, and unknown ids are skipped.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TimestampsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int header;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long lastSignedIn = 0;
        long createdAt = 0;
        while (parcel.dataPosition() < end) {
            header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    createdAt = SafeParcelReader.readLong(parcel, header);
                    break;
                case 2:
                    lastSignedIn = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // LoginTimestamps takes the creation time first, matching field 1, then the last sign-in
        // time; swapping them would still compile because both are long.
        return new LoginTimestamps(createdAt, lastSignedIn);
    }

    @Override
    public final Object[] newArray(int length) {
        return new LoginTimestamps[length];
    }
}
