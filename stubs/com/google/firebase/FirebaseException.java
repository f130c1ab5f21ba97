// Stand-in for Firebase's FirebaseException (firebase-common is not used here): the base of the sign-in errors.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
