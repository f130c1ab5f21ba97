/*
 * Drives the prelogin screen under Robolectric. The register link opens uitl.getBaseUrl2(). The
 * phone button shows a dialog whose yes button asks for permissions, and once they are granted
 * PhoneLoginActivity opens and the screen finishes; the close image also finishes it. One test
 * delivers the permission answer to a recreated instance, as after rotation, and another finds the
 * dialog skipped when permission is already held.
 */
package com.valdelor.kasdalillocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.valdelor.kasdalillocation.loginview.PhoneLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the prelogin screen. */
@RunWith(RobolectricTestRunner.class)
public class PreloginActivityTest {

    @Test
    public void closeRegisterLinkAndPhoneButtonAskingForLocation() {
        PreloginActivity screen = Robolectric.buildActivity(PreloginActivity.class).setup().get();
        screen.findViewById(R.id.textregester).performClick();
        // Only the data of the started intent is compared, not its action or component.
        assertEquals(Uri.parse(uitl.getBaseUrl2()), shadowOf(screen).getNextStartedActivity().getData());

        screen.findViewById(R.id.btn_phone).performClick();
        // The phone click opened this dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        // Yes closes the dialog before the permission request is made.
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Robolectric records the request but never answers it, so the result is delivered by
        // hand; each 0 is PERMISSION_GRANTED.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0});
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // A fresh instance is needed because the first one is already finishing.
        PreloginActivity other = Robolectric.buildActivity(PreloginActivity.class).setup().get();
        other.findViewById(R.id.img_close2).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void permissionAnswerReachingARecreatedScreenOpensPhoneLogin() {
        ActivityController<PreloginActivity> controller = Robolectric.buildActivity(PreloginActivity.class).setup();
        controller.get().findViewById(R.id.btn_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        // recreate destroys the activity and builds a new one, so the answer reaches an instance
        // that never made the request and must still open phone login.
        PreloginActivity rotated = controller.recreate().get();
        rotated.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0});
        assertEquals(PhoneLoginActivity.class.getName(),
                shadowOf(rotated).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneButtonOpensPhoneLoginAtOnceWhenLocationIsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        PreloginActivity screen = Robolectric.buildActivity(PreloginActivity.class).setup().get();
        // No dialog is expected here; the click starts phone login at once.
        screen.findViewById(R.id.btn_phone).performClick();
        assertEquals(PhoneLoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
