// Stand-in for Firebase Auth's FirebaseAuthSettings: testing settings of phone sign-in (none used here).
package com.google.firebase.auth;

public abstract class FirebaseAuthSettings {
}
