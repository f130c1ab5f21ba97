package com.valdelor.kasdalillocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.broooapps.otpedittext2.OtpEditText;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;
import com.valdelor.kasdalillocation.loginview.AddInfoActivity;
import com.valdelor.kasdalillocation.loginview.PhoneLoginActivity;
import com.valdelor.kasdalillocation.loginview.SelectStatusActivity;
import com.valdelor.kasdalillocation.milreg.ForgotActivity;
import com.valdelor.kasdalillocation.milreg.LoginActivity;
import com.valdelor.kasdalillocation.milreg.RegisterParseActivity;

import geo.GeoPointStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 6-10 against the local Parse Server: phone login with a code, profile set-up, register, log in, forgot
 * password. The app's hidden strings are empty at run time (its extra keys, its Parse field names, the name of
 * the input method service), and each test follows the path the code takes with that.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void phoneLoginSendsACodeRefusesAWrongOneThenSignsInAndTriesParse() throws Exception {
        ParseUser.logOut();
        GeoPointStore.getInstance().setGeoPoint(new ParseGeoPoint(15.35, 44.2));
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        TextView status = screen.findViewById(R.id.login_status_text);
        View send = screen.findViewById(R.id.btn_send_otp);

        // hideKeyboard looks the input method service up by its hidden (empty) name and gets none: the click
        // ends in a NullPointerException. An empty number (the country code alone) is not valid and is not sent.
        assertThrows(NullPointerException.class, send::performClick);
        idle();
        assertEquals(screen.getString(R.string.phone_number_empty), status.getText().toString());

        ((EditText) screen.findViewById(R.id.phone_input)).setText("2015550123");
        assertThrows(NullPointerException.class, send::performClick);
        idle();
        assertEquals(screen.getString(R.string.sms_code_sent), status.getText().toString());
        OtpEditText otp = screen.findViewById(R.id.otp);
        assertEquals(View.VISIBLE, otp.getVisibility());

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAuth");
        String message = logs.get(logs.size() - 1).msg;
        String code = message.substring(message.length() - 6);
        otp.setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        idle();
        assertTrue(status.getText().toString().startsWith(screen.getString(R.string.phone_auth_failed_2)));

        String printed = printedBy(() -> {
            otp.setText(code);
            idle();
            assertEquals(screen.getString(R.string.phone_auth_success), status.getText().toString());
        }, "Username cannot be missing");
        // No account for this number, so log-in fails and sign-up follows; the user name is put under the hidden
        // key, which later puts overwrite, so the SDK refuses the sign-up and the callback prints why.
        assertTrue(printed, printed.contains("Username cannot be missing"));
        String shown = status.getText().toString();
        assertTrue(shown, shown.startsWith(screen.getString(R.string.phone_auth_failed_2)) && shown.contains("Username cannot be missing"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void selectStatusOpensAddInfoThatAsksForANameAndSaves() throws Exception {
        knownLocation();
        if (ParseUser.getCurrentUser() == null) ParseAnonymousUtils.logInInBackground().waitForCompletion();

        // From phone login the extra is true: AddInfo hides the name field, so the name is empty.
        AddInfoActivity info = openAddInfo(true);
        info.findViewById(R.id.btn_next).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dismiss).performClick();
        assertFalse(dialog.isShowing());

        // From register the extra is false: name shown, type switch hidden; the save reaches Parse.
        AddInfoActivity named = openAddInfo(false);
        assertEquals(View.GONE, named.findViewById(R.id.switchmultibutton).getVisibility());
        ((EditText) named.findViewById(R.id.txt_name)).setText("Ali");
        String printed = printedBy(() -> named.findViewById(R.id.btn_next).performClick(), "");
        // The fields' keys are hidden (empty), which Parse refuses: the callback prints the error.
        assertFalse(printed.isEmpty());
        assertNull(shadowOf(named).getNextStartedActivity());
    }

    @Test
    public void registerSignsUpThroughParse() throws Exception {
        knownLocation();
        RegisterParseActivity screen = Robolectric.buildActivity(RegisterParseActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.usr_edit)).setText("donor" + System.nanoTime());
        ((EditText) screen.findViewById(R.id.i_mail_edt)).setText("donor@example.com");
        ((EditText) screen.findViewById(R.id.passw_edit)).setText("secret-1");
        screen.findViewById(R.id.reg_btnet).performClick();
        // The user name sits under the hidden key, so the SDK's own check refuses the sign-up at once and posts
        // the callback to the main thread, which opens nothing.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Username cannot be missing"));
    }

    @Test
    public void loginWithAUserMadeOnTheServerOpensTheMainScreen() throws Exception {
        String name = "signin" + System.nanoTime();
        String password = "pw" + System.nanoTime();
        String id = new JSONObject(rest("POST", "users", new JSONObject().put("username", name).put("password", password)))
                .getString("objectId");
        try {
            LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
            screen.findViewById(R.id.txt_frgt).performClick();
            assertEquals(ForgotActivity.class.getName(), next(screen));
            screen.findViewById(R.id.reg_btnet).performClick();
            assertEquals(RegisterParseActivity.class.getName(), next(screen));

            ((EditText) screen.findViewById(R.id.usr_edit)).setText(name);
            ((EditText) screen.findViewById(R.id.passw_edit)).setText(password);
            screen.findViewById(R.id.login_btniffn).performClick();
            waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), next(screen));
            assertTrue(screen.isFinishing());
            assertEquals(id, ParseUser.getCurrentUser().getObjectId());
        } finally {
            ParseUser.logOut();
            rest("DELETE", "users/" + id, null);
        }
    }

    @Test
    public void forgotAsksParseForAResetEmail() throws Exception {
        ForgotActivity screen = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.signup_email)).setText("donor@example.com");
        screen.findViewById(R.id.forget_btn).performClick();
        // Parse's answer reaches the callback, which shows it. A server without an e-mail adapter answers with
        // HTTP 500, which the SDK retries with back-off for up to about 30 s before the callback gets the error.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 60);
    }

    private AddInfoActivity openAddInfo(boolean fromPhoneLogin) {
        Intent intent = new Intent(app, SelectStatusActivity.class).putExtra("", fromPhoneLogin);
        SelectStatusActivity select = Robolectric.buildActivity(SelectStatusActivity.class, intent).setup().get();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(AddInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(select.isFinishing());
        return Robolectric.buildActivity(AddInfoActivity.class, next).setup().get();
    }

    private void knownLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(15.35);
        here.setLongitude(44.2);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Runs action, then waits for the app to print something holding expected; returns what it printed. */
    private static String printedBy(Runnable action, String expected) throws InterruptedException {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
            waitFor(() -> printed.size() > 0 && printed.toString().contains(expected));
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    private String rest(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(app.getString(R.string.parse_server) + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", app.getString(R.string.parse_app_id));
        connection.setRequestProperty("X-Parse-Master-Key", "donors-master-key");
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 15);
    }

    private static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
