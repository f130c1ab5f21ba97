// Stand-in for Firebase Auth's AuthResult: the outcome of a sign-in.
package com.google.firebase.auth;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public interface AuthResult extends SafeParcelable {
    FirebaseUser getUser();
}
