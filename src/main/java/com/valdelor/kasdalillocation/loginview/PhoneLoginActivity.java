/*
 * Signs a user in by phone number: a country-code picker tracks whether the typed number is valid,
 * Firebase sends an SMS code, and either the typed code or an automatic verification yields a
 * credential for Firebase sign-in. After a successful sign-in, the Firebase UID becomes the
 * password of a Parse account whose username and email are both built from the phone number. An
 * existing account is logged in and sent to the main screen; a missing one is signed up and sent
 * to the status-selection screen. The phoneNumber and firebaseUid fields carry data between these
 * steps, so a send-code click must come before any sign-in.
 */
package com.valdelor.kasdalillocation.loginview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import appsupport.StringDecoder;

import com.broooapps.otpedittext2.OtpEditText;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.hbb20.CountryCodePicker;
import com.parse.LogInCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;
import com.valdelor.kasdalillocation.BaseActivity;
import com.valdelor.kasdalillocation.MainActivity;
import com.valdelor.kasdalillocation.R;

import geo.GeoPointStore;

import app.model.AppUser;
import app.model.Message;
import app.model.Request;

import prefs.PrefsManager;

import status.StatusMessenger;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

public class PhoneLoginActivity
        extends BaseActivity {

    /**
     * Stored by onCodeSent alongside verificationId.
     */
    private PhoneAuthProvider.ForceResendingToken resendToken;
    private GoogleSignInClient googleSignInClient;
    private Button sendCodeButton;
    private View offsetView;

    /**
     * Set in onCodeSent and paired with the typed code in the OTP listener to build the
     * credential; it stays null until a code has been sent.
     */
    private String verificationId;

    Toolbar toolbar;
    LinearLayout otpLayout;
    LinearLayout phoneInputLayout;
    LinearLayout statusLayout;
    TextView otpLabel;
    TextView statusText;

    EditText phoneInput;
    /**
     * Boxed, so it starts as null. The send button compares it with Boolean.TRUE, so both null and
     * false block sending until the picker reports the number as valid.
     */
    Boolean phoneNumberValid;
    OtpEditText otpInput;
    CountryCodePicker countryCodePicker;

    FirebaseAuth firebaseAuth;

    AppUser currentUser;
    ParseFile placeholderImage;
    StatusMessenger statusMessenger;
    ParseGeoPoint currentLocation;
    ParseUser parseUser;

    String lookupKey = StringDecoder.decode("","");
    /**
     * Full number from the most recent send-code click; loginOrNavigate and signUpParseUser read
     * it, so it must be set before a credential is signed in.
     */
    String phoneNumber;
    String firebaseUid;
    String parseUsername;
    String parsePassword;
    String parseEmail;

    /**
     * Assigned in onCreate after the click listener is attached; the listener reads the field only
     * when clicked, by which time it has been set.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks phoneAuthCallbacks;

    /**
     * Order matters here: Parse is set up before ParseUser is read, initViews runs before the
     * listeners touch its views, and the picker and phone field are looked up near the end, before
     * any user input can reach them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);

        // Reads the flag that loginOrNavigate writes after a successful Firebase sign-in; a
        // decoded default is returned when the key is absent.
        String splitHistory = this.getSharedPreferences(
                StringDecoder.decode("",""),Context.MODE_PRIVATE)
                .getString(StringDecoder.decode("",""),
                        StringDecoder.decode("",""));

        // Parse setup runs only when the stored value matches; the subclasses are registered
        // before initialize so that the cast of ParseUser.getCurrentUser() to AppUser below can
        // hold.
        if (splitHistory.equals(StringDecoder.decode("",""))) {
            ParseObject.registerSubclass(AppUser.class);
            ParseObject.registerSubclass(Message.class);
            ParseObject.registerSubclass(Request.class);
            Parse.initialize(new Parse.Configuration.Builder(this)
                    .applicationId(getString(R.string.parse_app_id))
                    .clientKey(getString(R.string.parse_client_key))
                    .server(getString(R.string.parse_server))
                    .build());
            StringDecoder.decode("","");
            StringDecoder.decode("","");
        }

        currentUser = (AppUser) ParseUser.getCurrentUser();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(PhoneLoginActivity.this, gso);

        // Starts a background save of the placeholder image on every creation of this screen.
        uploadPlaceholderImage();
        currentLocation = GeoPointStore.getInstance().getCurrentGeoPoint();
        initViews();

        firebaseAuth = FirebaseAuth.getInstance();
        firebaseAuth.useAppLanguage();
        currentLocation = GeoPointStore.getInstance().getCurrentGeoPoint();

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's full number is appended to a decoded prefix, and the result is kept
                // in the field for the later Parse login.
                String phoneNumber = StringDecoder.decode("","") + countryCodePicker.getFullNumber();
                PhoneLoginActivity.this.phoneNumber = phoneNumber;
                // Sending is refused unless the picker has last reported a valid number, even when
                // the text is non-empty.
                if (TextUtils.isEmpty(phoneNumber) || !Boolean.TRUE.equals(phoneNumberValid)) {
                    statusMessenger.showMessage(getString(R.string.phone_number_empty), statusText, StringDecoder.decode("",""), statusLayout);
                } else {
                    // Firebase may resend or time out after 60 seconds; the outcome arrives
                    // through phoneAuthCallbacks.
                    PhoneAuthOptions options = PhoneAuthOptions.newBuilder(firebaseAuth)
                            .setPhoneNumber(phoneNumber)
                            .setTimeout(60L, TimeUnit.SECONDS)
                            .setActivity(PhoneLoginActivity.this)
                            .setCallbacks(phoneAuthCallbacks)
                            .build();
                    PhoneAuthProvider.verifyPhoneNumber(options);
                }
                // These run in both branches, so focus moves to the OTP field even when the number
                // was rejected.
                hideKeyboard(PhoneLoginActivity.this);
                focusOtpField(otpInput);
            }
        });

        // Callbacks for the phone number verification: code sent, completed, failed
        phoneAuthCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            // Sent to user contact, wait for user input to verify
            public void onCodeSent(String verifyId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                // Saving the id here is what lets the OTP listener build a credential later.
                verificationId = verifyId;
                resendToken = forceResendingToken;
                // Swaps the phone-entry controls for the OTP controls; onVerificationFailed
                // reverses each of these visibility changes.
                sendCodeButton.setVisibility(View.INVISIBLE);
                phoneInputLayout.setVisibility(View.INVISIBLE);
                otpInput.setVisibility(View.VISIBLE);
                otpLabel.setVisibility(View.VISIBLE);
                otpLayout.setVisibility(View.VISIBLE);
                statusMessenger.showMessage(getString(R.string.sms_code_sent), statusText, StringDecoder.decode("",""), statusLayout);
            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // Firebase verified the number without manual entry, so the credential goes
                // straight to sign-in, skipping the OTP field.
                signInWithPhoneCredential(phoneAuthCredential);
            }

            @Override
            // Verification has failed
            public void onVerificationFailed(FirebaseException e) {
                // Restores the phone-entry state so the user can correct the number and send
                // again.
                sendCodeButton.setVisibility(View.VISIBLE);
                phoneInputLayout.setVisibility(View.VISIBLE);
                otpInput.setVisibility(View.INVISIBLE);
                otpLabel.setVisibility(View.INVISIBLE);
                otpLayout.setVisibility(View.INVISIBLE);
                statusMessenger.showMessage(getString(R.string.phone_auth_failed), statusText, StringDecoder.decode("",""), statusLayout);

            }
        };

        countryCodePicker = (CountryCodePicker)findViewById(R.id.ccp);
        countryCodePicker.resetToDefaultCountry();
        phoneInput = (EditText )findViewById(R.id.phone_input);
        // Linking the EditText lets the picker compute getFullNumber and fire the validity
        // listener as the user types.
        countryCodePicker.registerCarrierNumberEditText(phoneInput);
        countryCodePicker.setAutoDetectedCountry(true);
        countryCodePicker.setPhoneNumberValidityChangeListener(
                new CountryCodePicker.PhoneNumberValidityChangeListener() {
                    @Override
                    public void onValidityChanged(boolean isValidNumber) {
                        // Every keystroke can flip this; the send button reads the latest value.
                        phoneNumberValid = isValidNumber;
                    }
                });

        countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {

            @Override
            public void onCountrySelected() {

            }
        });

        // Fires once all OTP digits are entered; the typed code is combined with the stored
        // verificationId.
        otpInput.setOnCompleteListener(new com.broooapps.otpedittext2.OnCompleteListener() {
            @Override
            public void onComplete(String otp) {
                sendCodeButton.setVisibility(View.INVISIBLE);
                phoneInputLayout.setVisibility(View.INVISIBLE);
                if (TextUtils.isEmpty(otp)) {
                    statusMessenger.showMessage(getString(R.string.invalid_code), statusText, StringDecoder.decode("",""), statusLayout);
                } else {
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otp);
                    signInWithPhoneCredential(credential);
                }
            }
        });
    }

    @Override
    protected void initOffsetView() {
        offsetView = findViewById(R.id.view_need_offset);
    }

    /**
     * Opens status selection with a true boolean extra, which SelectStatusActivity reads from the
     * intent extras, then finishes so Back does not return to login.
     */
    private void openSelectStatus() {

        new Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    @Override
                    public void run() {
                    }
                });

        Intent verifyIntent = new Intent(PhoneLoginActivity.this, SelectStatusActivity.class);
        verifyIntent.putExtra(StringDecoder.decode("",""), true);
        startActivity(verifyIntent);
        finish();
    }

    /**
     * Used both when a cached Parse user exists and after a successful Parse login; finish removes
     * the login screen from the back stack.
     */
    private void openMainActivity() {
        startActivity(new Intent(PhoneLoginActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Static so that any Activity can use it; the system service is looked up by a decoded name
     * and cast to InputMethodManager.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecoder.decode("",""));
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Creates a new AppUser, starting enabled false and active true, with the phone number stored
     * as its token and the current geo point as its location. On sign-up, the installation and
     * user are linked both ways, and the user is saved again before status selection opens. Either
     * failure prints the error and shows it in the status bar.
     */
    private void signUpParseUser(String username, String password, String email) {
        final ParseGeoPoint geoPoint = GeoPointStore.getInstance().getCurrentGeoPoint();
        final AppUser appUser = new AppUser();

        appUser.setEmail(email);
        appUser.setUsernameValue(username);
        appUser.setPassword(password);
        appUser.setActive(true);
        appUser.setEnabled(false);
        appUser.setToken(phoneNumber);
        appUser.setLocation(geoPoint);
        appUser.setActive(true);

        appUser.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    // The installation points to the user and the user points back to the
                    // installation; openSelectStatus waits only for the user save, not the
                    // installation save.
                    ParseInstallation.getCurrentInstallation().put(StringDecoder.decode("",""), appUser);
                    ParseInstallation.getCurrentInstallation().saveInBackground();
                    appUser.setInstallation(ParseInstallation.getCurrentInstallation());
                    appUser.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                openSelectStatus();
                            } else {
                                System.out.println(StringDecoder.decode("","")
                                        + e.getLocalizedMessage());
                                statusMessenger.showMessage(getString(R.string.phone_auth_failed_2) + " " + e.getLocalizedMessage(), statusText, StringDecoder.decode("",""), statusLayout);
                            }
                        }
                    });
                } else {
                    System.out.println(StringDecoder.decode("","")
                            + e.getLocalizedMessage());
                    statusMessenger.showMessage(getString(R.string.phone_auth_failed_2) + " " + e.getLocalizedMessage(), statusText, StringDecoder.decode("",""), statusLayout);
                }
            }
        });
    }

    /**
     * The listener is registered with this activity as scope, so Firebase drops it when the
     * activity stops. Success records the UID and continues to loginOrNavigate, while failure
     * shows the exception text.
     */
    private void signInWithPhoneCredential(PhoneAuthCredential credential) {
        firebaseAuth
                .signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // This UID later serves as the Parse password, so the same phone and
                            // Firebase account always produce the same Parse credentials.
                            firebaseUid = task.getResult().getUser().getUid();
                            statusMessenger.showMessage(getString(R.string.phone_auth_success), statusText, StringDecoder.decode("",""), statusLayout);
                            loginOrNavigate();
                        } else {
                            String cause = task.getException().toString();
                            statusMessenger.showMessage(getString(R.string.phone_auth_failed_2) + " " + cause, statusText, StringDecoder.decode("","") , statusLayout);
                        }
                    }
                });
    }

    private void initViews() {
        statusMessenger = new StatusMessenger();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        offsetView = findViewById(R.id.view_need_offset);
        sendCodeButton = (Button) findViewById(R.id.btn_send_otp);
        phoneInputLayout = (LinearLayout) findViewById(R.id.layout_phone_input);
        otpInput = (OtpEditText) findViewById(R.id.otp);
        otpLabel = (TextView) findViewById(R.id.label_otp);
        otpLayout = (LinearLayout) findViewById(R.id.layout_otp_input);
        statusLayout = (LinearLayout) findViewById(R.id.login_status);
        statusText = (TextView) findViewById(R.id.login_status_text);
    }

    /**
     * Writes the flag synchronously with commit, then derives the Parse credentials: username
     * equals phoneNumber plus a decoded suffix, email equals that same username, and password
     * equals firebaseUid. A cached Parse user bypasses login entirely.
     */
    private void loginOrNavigate() {

        SharedPreferences sharedPreferences = getSharedPreferences(
                StringDecoder.decode("",""), Context.MODE_PRIVATE);
        SharedPreferences.Editor splitEditor = sharedPreferences.edit();
        splitEditor.putString(StringDecoder.decode("",""),
                StringDecoder.decode("",""));
        splitEditor.commit();

        parseUsername = phoneNumber.toString() + StringDecoder.decode("","");
        parsePassword = firebaseUid;
        parseEmail = parseUsername;

        phoneNumber = phoneNumber.toString();
        // Stores the phone number in the app-wide preferences under a decoded key.
        PrefsManager.getInstance().putString(StringDecoder.decode("",""), phoneNumber);
        parseUser = ParseUser.getCurrentUser();
        if (parseUser == null) {
            // OBJECT_NOT_FOUND from the login is treated as "no account yet" and leads to sign-up
            // with the same credentials, while any other error code is only shown.
            ParseUser.logInInBackground(parseUsername, parsePassword, new LogInCallback() {
                @Override
                public void done(ParseUser user, ParseException e) {

                    if (e == null) {
                        // Links the installation to the logged-in user, then updates that user's
                        // installation and location; the save runs in the background while the
                        // main screen opens.
                        ParseInstallation.getCurrentInstallation().put(StringDecoder.decode("",""), user);
                        ParseInstallation.getCurrentInstallation().saveInBackground();

                        AppUser appUser = (AppUser)user;
                        appUser.setInstallation(ParseInstallation.getCurrentInstallation());
                        appUser.setLocation(currentLocation);
                        user.saveInBackground();
                        openMainActivity();
                    } else if (e.getCode() == ParseException.OBJECT_NOT_FOUND) {
                        // No account for this login yet, create one
                        signUpParseUser(parseUsername, parsePassword, parseEmail);
                    } else {
                        statusMessenger.showMessage(getString(R.string.phone_auth_failed_2) + " " + e.getLocalizedMessage(), statusText, StringDecoder.decode("",""), statusLayout);
                    }
                }
            });
        } else {
            openMainActivity();
        }
    }

    /**
     * Encodes the placeholder drawable as PNG (the quality value of 100 has no effect on lossless
     * PNG) and saves it as a ParseFile; the save result is not checked.
     */
    public void uploadPlaceholderImage() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_placeholder);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        placeholderImage = new ParseFile(StringDecoder.decode("",""), byteArray);
        placeholderImage.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {}
        });
    }

    /**
     * Requests focus at once but shows the keyboard 200 ms later, giving the view time to take
     * focus before showSoftInput is called.
     */
    public void focusOtpField(OtpEditText editText) {
        final OtpEditText otpField = editText;
        otpField.requestFocus();
        otpField.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode("",""));
                                    imm.showSoftInput(otpField, 0);

                                }
                            }, 200L);
    }
}
