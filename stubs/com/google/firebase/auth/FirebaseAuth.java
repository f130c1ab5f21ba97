// Stand-in for Firebase Auth's FirebaseAuth: a local phone sign-in service. verifyPhoneNumber makes a 6-digit
// code and logs it (tag "FirebaseAuth") instead of sending an SMS; signInWithCredential checks it and signs in a
// user (the app's auth.internal.User) whose uid is derived from the phone number, so it stays the same.
package com.google.firebase.auth;

import android.util.Base64;
import android.util.Log;

import auth.internal.FirebaseAuthImpl;
import auth.internal.ProviderUserInfo;
import auth.internal.SignInResponse;
import auth.internal.User;

import com.google.android.gms.internal.firebase_auth_api.GetTokenResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.annotations.concurrent.Blocking;
import com.google.firebase.annotations.concurrent.Lightweight;
import com.google.firebase.annotations.concurrent.UiThread;
import com.google.firebase.inject.Provider;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public class FirebaseAuth {
    private static final String TAG = "FirebaseAuth";
    private static final int B64 = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private final Executor uiThreadExecutor;
    private final SecureRandom random = new SecureRandom();
    /** verification id -> {phone number, code} */
    private final Map<String, String[]> pendingCodes = new HashMap<>();
    private FirebaseUser currentUser;
    private String languageCode;

    public FirebaseAuth(FirebaseApp app, Provider appCheckProvider, Provider heartBeatProvider, @Background Executor backgroundExecutor, @Blocking Executor blockingExecutor, @Lightweight Executor lightweightExecutor, @Lightweight ScheduledExecutorService scheduledExecutorService, @UiThread Executor uiThreadExecutor) {
        this.app = app;
        this.uiThreadExecutor = uiThreadExecutor;
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            Executor inline = Runnable::run;
            instance = new FirebaseAuthImpl(FirebaseApp.getInstance(), () -> null, () -> null, inline, inline, inline, null, TaskExecutors.MAIN_THREAD);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The code messages follow the device's language. */
    public void useAppLanguage() {
        // Firebase uses this language for the SMS it sends; here the tag only appears in the
        // logged line.
        languageCode = Locale.getDefault().toLanguageTag();
    }

    public void signOut() {
        // Only drops the current user; Firebase's signOut also notifies the registered auth state
        // listeners.
        currentUser = null;
    }

    void verifyPhoneNumber(String phoneNumber, PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
        if (phoneNumber == null || !phoneNumber.matches("\\+?[0-9]{7,15}")) {
            FirebaseAuthException e = new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER",
                    "The format of the phone number provided is incorrect.");
            uiThreadExecutor.execute(() -> callbacks.onVerificationFailed(e));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        synchronized (pendingCodes) {
            pendingCodes.put(verificationId, new String[]{phoneNumber, code});
        }
        Log.i(TAG, "Verification code for " + phoneNumber + " (" + languageCode + "): " + code);
        // This stub never calls onVerificationCompleted, which Firebase calls on instant
        // verification or SMS auto-retrieval.
        uiThreadExecutor.execute(() -> callbacks.onCodeSent(verificationId, new PhoneAuthProvider.ForceResendingToken()));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String[] pending = null;
        if (credential instanceof PhoneAuthCredential) {
            synchronized (pendingCodes) {
                pending = pendingCodes.get(((PhoneAuthCredential) credential).getVerificationId());
            }
        }
        if (pending == null || !pending[1].equals(((PhoneAuthCredential) credential).getSmsCode())) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        synchronized (pendingCodes) {
            pendingCodes.remove(((PhoneAuthCredential) credential).getVerificationId());
        }
        String phoneNumber = pending[0];
        String uid = uidFor(phoneNumber);
        User user = new User(app, Arrays.asList(
                new ProviderUserInfo("firebase", uid, null, null, null, phoneNumber, false, null),
                new ProviderUserInfo(PhoneAuthProvider.PROVIDER_ID, phoneNumber, null, null, null, phoneNumber, false, null)));
        user.setTokenResponse(new GetTokenResponse(idToken(uid, phoneNumber), UUID.randomUUID().toString()));
        currentUser = user;
        return Tasks.forResult(new SignInResponse(user));
    }

    /** A stable 28-character uid for a phone number. */
    private static String uidFor(String phoneNumber) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(phoneNumber.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, B64).substring(0, 28);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An unsigned JWT carrying the claims a real ID token has. */
    private String idToken(String uid, String phoneNumber) {
        try {
            long now = System.currentTimeMillis() / 1000;
            JSONObject firebase = new JSONObject().put("sign_in_provider", PhoneAuthProvider.PROVIDER_ID)
                    .put("identities", new JSONObject().put("phone", new org.json.JSONArray().put(phoneNumber)));
            JSONObject claims = new JSONObject().put("aud", app.getName()).put("sub", uid).put("user_id", uid)
                    .put("phone_number", phoneNumber).put("iat", now).put("exp", now + 3600).put("firebase", firebase);
            // Firebase ID tokens are signed with RS256; here the header names alg none and the
            // signature segment after the last dot is empty.
            String header = "{\"alg\":\"none\",\"typ\":\"JWT\"}";
            return Base64.encodeToString(header.getBytes(StandardCharsets.UTF_8), B64) + "."
                    + Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8), B64) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
