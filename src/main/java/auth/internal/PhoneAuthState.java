/*
 * Extends FirebaseAuthSettings with phone-verification state: a verification id, an SMS code, and
 * verified and auto-retrieved flags, which are only read here and start as null or false.
 * hasCredentials is true only when both strings are set.
 */
package auth.internal;

public final class PhoneAuthState extends com.google.firebase.auth.FirebaseAuthSettings {
    private String verificationId;
    private String smsCode;
    private boolean autoRetrieved = false;
    private boolean verified = false;

    public final String getVerificationId() {
        return this.verificationId;
    }

    public final String getSmsCode() {
        return this.smsCode;
    }

    public final boolean isVerified() {
        return this.verified;
    }

    public final boolean hasCredentials() {
        return this.verificationId != null && this.smsCode != null;
    }

    public final boolean isAutoRetrieved() {
        return this.autoRetrieved;
    }
}
