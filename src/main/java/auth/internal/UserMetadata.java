/*
 * Holds a uid and moves it through a parcel: writeToParcel writes it as field 1, and the CREATOR
 * reads it back, skipping any other field.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Names the user that UserCredentials are about (field 1, the uid).
 */
public final class UserMetadata extends AbstractSafeParcelable {
    public static final Parcelable.Creator<UserMetadata> CREATOR = new Parcelable.Creator<UserMetadata>() {
        @Override
        public UserMetadata createFromParcel(Parcel in) {
            // Returns where this object's data ends; the loop reads headers until the position
            // gets there.
            int end = SafeParcelReader.validateObjectHeader(in);
            String uid = null;
            while (in.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(in);
                if (SafeParcelReader.getFieldId(header) == 1) {
                    // If several field-1 entries appear, the last one read wins.
                    uid = SafeParcelReader.createString(in, header);
                } else {
                    SafeParcelReader.skipUnknownField(in, header);
                }
            }
            SafeParcelReader.ensureAtEnd(in, end);
            // A parcel without field 1 gives a UserMetadata with a null uid.
            return new UserMetadata(uid);
        }

        @Override
        public UserMetadata[] newArray(int size) {
            return new UserMetadata[size];
        }
    };

    private final String uid;

    public UserMetadata(String uid) {
        this.uid = uid;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        // false leaves a null uid out of the parcel, and the reader then returns it as null.
        SafeParcelWriter.writeString(out, 1, uid, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
