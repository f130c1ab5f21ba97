/*
 * Holds a user's creation and last sign-in times as two longs and writes them to a parcel for
 * TimestampsCreator to read back.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.FirebaseUserMetadata;

/**
 * When the user was created and when it last signed in. Field 1 is createdAt, field 2 lastSignedIn,
 * as TimestampsCreator reads them.
 */
public final class LoginTimestamps extends AbstractSafeParcelable implements FirebaseUserMetadata {
    /**
     * Used by the platform, and by UserCreator for field 9, to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<LoginTimestamps> CREATOR = new TimestampsCreator();

    private final long createdAt;
    private final long lastSignedIn;

    public LoginTimestamps(long createdAt, long lastSignedIn) {
        this.createdAt = createdAt;
        this.lastSignedIn = lastSignedIn;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeLong(out, 1, createdAt);
        SafeParcelWriter.writeLong(out, 2, lastSignedIn);
        // The header begun above is closed after both fields, so the reader knows where the object
        // ends.
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
