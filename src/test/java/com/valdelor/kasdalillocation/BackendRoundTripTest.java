/*
 * Against a Parse Server on this machine, creates a user through the REST users endpoint with the
 * master key, then checks that the Parse Android SDK, set up as the app sets it up, logs that user
 * in. nanoTime in the name keeps repeated runs from clashing with user names already on the
 * server.
 */
package com.valdelor.kasdalillocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.parse.ParseUser;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The backend (backend/start.sh) with Parse as Apps initialises it: a user made with the master key logs in. */
@RunWith(RobolectricTestRunner.class)
public class BackendRoundTripTest {

    @Test
    public void userCreatedWithMasterKeyLogsIn() throws Exception {
        String name = "rt" + System.nanoTime();
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/users").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("X-Parse-Application-Id", "donors-app-id");
        post.setRequestProperty("X-Parse-Master-Key", "donors-master-key");
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("{\"username\":\"" + name + "\",\"password\":\"pw1\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Parse answers 201 for a newly created object; the body carries its objectId.
        assertEquals(201, post.getResponseCode());
        String objectId = new JSONObject(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("objectId");

        ParseUser user = ParseUser.logIn(name, "pw1");
        // A matching objectId shows the log-in found the user just created.
        assertEquals(objectId, user.getObjectId());
        assertNotNull(user.getSessionToken());
        // logIn also makes that user the current one.
        assertEquals(objectId, ParseUser.getCurrentUser().getObjectId());
        // Logs out so later tests start without a current user.
        ParseUser.logOut();
    }
}
