// Stand-in for Firebase Auth's PhoneAuthOptions: the number to verify and where to report.
package com.google.firebase.auth;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

public class PhoneAuthOptions {
    private final FirebaseAuth firebaseAuth;
    private final String phoneNumber;
    private final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

    private PhoneAuthOptions(Builder builder) {
        this.firebaseAuth = builder.firebaseAuth;
        this.phoneNumber = builder.phoneNumber;
        this.callbacks = builder.callbacks;
    }

    public static Builder newBuilder(FirebaseAuth firebaseAuth) {
        return new Builder(firebaseAuth);
    }

    FirebaseAuth getFirebaseAuth() {
        return firebaseAuth;
    }

    String getPhoneNumber() {
        return phoneNumber;
    }

    PhoneAuthProvider.OnVerificationStateChangedCallbacks getCallbacks() {
        return callbacks;
    }

    public static final class Builder {
        private final FirebaseAuth firebaseAuth;
        private String phoneNumber;
        private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

        Builder(FirebaseAuth firebaseAuth) {
            this.firebaseAuth = firebaseAuth;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        /** No SMS is sent, so there is no auto-retrieval to time out. */
        public Builder setTimeout(Long timeout, TimeUnit unit) {
            return this;
        }

        public Builder setActivity(Activity activity) {
            return this;
        }

        public Builder setCallbacks(PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /**
         * Checks nothing, unlike Firebase, whose build() rejects missing callbacks or timeout; a
         * null phone number gets through and fails later as an invalid number.
         */
        public PhoneAuthOptions build() {
            return new PhoneAuthOptions(this);
        }
    }
}
