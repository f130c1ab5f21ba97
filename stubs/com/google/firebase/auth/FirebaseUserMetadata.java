// Stand-in for Firebase Auth's FirebaseUserMetadata: when the user was created and last signed in.
package com.google.firebase.auth;

public interface FirebaseUserMetadata {
}
