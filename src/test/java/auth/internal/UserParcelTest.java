/*
 * Builds a fully populated User, with provider entries, a token response, sign-in timestamps, a
 * new-user flag, additional info and two second factors. It then sends that User, a SignInResponse
 * wrapping it and a UserCredentials built around it through Parcel round trips. roundTrip
 * marshals, rebuilds through the class's CREATOR and marshals the copy again, so a field that is
 * written but not read back, or read in another order, changes the bytes and fails the test. The
 * getters on the User copy then check values that come from the token and the provider list.
 */
package auth.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.GetTokenResponse;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AdditionalUserInfo;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.TotpMultiFactorInfo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 10 item 24: the sign-in classes write themselves to a Parcel and read back with the same values. */
@RunWith(RobolectricTestRunner.class)
public class UserParcelTest {

    @Test
    public void userSignInResponseAndCredentialsComeBackFromAParcel() {
        // The tenant exists only in these claims, so getTenantId on the copy returning it shows
        // the token survives the parcel and is parsed again.
        String claims = "{\"firebase\":{\"sign_in_provider\":\"phone\",\"tenant\":\"t1\"}}";
        // An unsigned token made of a header, the claims and an empty signature, each part encoded
        // as jwtPart does.
        String token = jwtPart("{\"alg\":\"none\"}") + "." + jwtPart(claims) + ".";
        // The first entry supplies uid and provider id; the second is the phone provider, which
        // getProviders must report.
        User user = new User(FirebaseApp.getInstance(), Arrays.asList(
                new ProviderUserInfo("firebase", "uid-1", "a@example.com", null, "Ali", "+15550100", true, null),
                new ProviderUserInfo("phone", "+15550100", null, null, null, "+15550100", false, "{\"phone\":\"+15550100\"}")));
        user.setTokenResponse(new GetTokenResponse(token, "refresh-1"));
        user.setLastSignIn(new LoginTimestamps(1000L, 2000L));
        user.setNewUser(true);
        user.setAdditionalInfo(new AdditionalUserInfo("phone", true));
        user.setMultiFactorInfo(Arrays.asList(new PhoneMultiFactorInfo("f1", "+15550100"), new TotpMultiFactorInfo("f2")));

        User copy = roundTrip(user, User.CREATOR);
        assertEquals("uid-1", copy.getUid());
        assertEquals("firebase", copy.getProviderId());
        assertEquals("t1", copy.getTenantId());
        // Only the phone entry is listed; the firebase entry is not counted as a provider.
        assertEquals(Collections.singletonList("phone"), copy.getProviders());
        assertFalse(copy.isAnonymous());
        // Both second factors, phone and TOTP, must come back.
        assertEquals(2, copy.getMultiFactor().getEnrolledFactors().size());
        assertEquals("refresh-1", copy.getRefreshToken());

        // The wrapped user is rebuilt too, so its uid is still readable through the response.
        assertEquals("uid-1", roundTrip(new SignInResponse(user), SignInResponse.CREATOR).getUser().getUid());
        roundTrip(new UserCredentials(Arrays.asList(new PhoneMultiFactorInfo("f1", "+15550100")), new UserMetadata("uid-1"),
                "[DEFAULT]", new AdditionalUserInfo("phone", false), user, Arrays.asList(new TotpMultiFactorInfo("f2"))),
                UserCredentials.CREATOR);
    }

    /** Writes value, reads it back with creator, and checks that the copy writes the very same bytes. */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        byte[] written = marshall(value);
        Parcel in = Parcel.obtain();
        in.unmarshall(written, 0, written.length);
        in.setDataPosition(0);
        // Reading starts at position 0, because after unmarshall the position is not at the start
        // of the data.
        T copy = creator.createFromParcel(in);
        in.recycle();
        // Comparing bytes rather than a few getters catches any field lost or reordered in either
        // direction.
        assertArrayEquals(written, marshall(copy));
        return copy;
    }

    private static byte[] marshall(Parcelable value) {
        Parcel out = Parcel.obtain();
        value.writeToParcel(out, 0);
        byte[] bytes = out.marshall();
        out.recycle();
        return bytes;
    }

    private static String jwtPart(String json) {
        // URL-safe alphabet without padding, the form token segments use.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
