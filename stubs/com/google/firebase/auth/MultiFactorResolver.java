// Stand-in for Firebase Auth's MultiFactorResolver: what a sign-in that needs a second factor hands back.
package com.google.firebase.auth;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class MultiFactorResolver extends AbstractSafeParcelable {
}
