package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TimestampsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readInt;
        int i = SafeParcelReader.validateObjectHeader(parcel);
        long lastSignedIn = 0;
        long createdAt = 0;
        while (parcel.dataPosition() < i) {
            readInt = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readInt)) {
                case 1:
                    createdAt = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 2:
                    lastSignedIn = SafeParcelReader.readLong(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, i);
        return new LoginTimestamps(createdAt, lastSignedIn);
    }

    @Override
    public final Object[] newArray(int length) {
        return new LoginTimestamps[length];
    }
}
