package com.valdelor.kasdalillocation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseAnonymousUtils;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.QueryAnswer;
import com.valdelor.kasdalillocation.FragmentHost;
import com.valdelor.kasdalillocation.R;
import com.valdelor.kasdalillocation.StartActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.model.AspectRatio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.model.AppUser;
import app.model.Request;
import geo.GeoPointStore;
import holder.SelectedRequestHolder;

/**
 * Jobs 15-19: profile, my requests, all requests, a request's detail, adding a request (and the crop screen).
 * Each fragment is hosted by FragmentHost (MainActivity cannot be created), so the test hands the crop
 * screen's result to the fragment as MainActivity.onActivityResult does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RequestsTest {
    private FragmentHost host;

    /** Request's user, text and file keys are all hidden (""), so one Request cannot hold the three: this one answers them. */
    public static class ShownRequest extends Request {
        String text;
        AppUser user;
        ParseFile file;

        @Override public String getText() { return text; }
        @Override public AppUser getUser() { return user; }
        @Override public ParseFile getFile() { return file; }
    }

    @Before
    public void signedInWithALocation() throws Exception {
        // the point MainActivity stores from the device location before it shows the profile tab
        GeoPointStore.getInstance().setGeoPoint(new ParseGeoPoint(48.85, 2.35));
        if (ParseUser.getCurrentUser() == null) ParseAnonymousUtils.logInInBackground().waitForCompletion();
        assertNotNull(ParseUser.getCurrentUser());
    }

    @After
    public void restore() throws Exception {
        QueryAnswer.clear();
        Method unregister = ParseObject.class.getDeclaredMethod("unregisterSubclass", Class.class);
        unregister.setAccessible(true);
        unregister.invoke(null, ShownRequest.class);
        ParseObject.registerSubclass(Request.class);
    }

    private <T extends Fragment> T show(T fragment) {
        host = FragmentHost.show(fragment);
        idle();
        return fragment;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static Uri picture(int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Runs the crop screen started on the host, taps its crop button, hands its result to the fragment. */
    private UCropActivity crop(Fragment fragment) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, started.requestCode);
        UCropActivity screen = Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get();
        screen.findViewById(android.R.id.button1).performClick();
        fragment.onActivityResult(started.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(host).clearNextStartedActivities();
        idle();
        return screen;
    }

    /** The crop round trip into a named file (the app's own destination name is hidden), square: returns the crop. */
    private Bitmap cropToNamedFile(Fragment fragment, Uri picked) throws Exception {
        UCrop.Options square = new UCrop.Options();
        square.setAspectRatioOptions(0, new AspectRatio("", 1, 1));
        File output = new File(host.getCacheDir(), "cropped.jpg");
        UCrop.of(picked, Uri.fromFile(output)).withOptions(square).start(host);
        assertEquals(Activity.RESULT_OK, shadowOf(crop(fragment)).getResultCode());
        return BitmapFactory.decodeStream(new FileInputStream(output));
    }

    private static ShownRequest request(String text, AppUser user, ParseFile file) {
        ParseObject.registerSubclass(ShownRequest.class);
        ShownRequest request = new ShownRequest();
        request.setObjectId(text);
        request.text = text;
        request.user = user;
        request.file = file;
        return request;
    }

    @Test
    public void profileShowsSavesSharesAndLogsOut() throws Exception {
        UserFragment profile = show(new UserFragment());
        assertEquals("0", profile.txt_age.getText().toString());

        profile.txt_u_name.setText("");
        profile.btn_save.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());

        // with a name it saves the fields as edited; the user's keys are all hidden (""), so the one field
        // holds the last put, the age
        profile.txt_u_name.setText("Ann");
        profile.txt_age.setText("30");
        profile.btn_save.performClick();
        assertEquals(30, ((AppUser) ParseUser.getCurrentUser()).getCount());

        profile.rootView.findViewById(R.id.share_btn).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(host).getNextStartedActivity().getAction());

        profile.btn_logout.performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(StartActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void profilePhotoIsPickedCroppedShownAndUploaded() throws Exception {
        UserFragment profile = show(new UserFragment());
        Uri picked = picture(200, 100);
        profile.btn_edit_image.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(host).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // the app's crop screen shows the picture cut to its 4:4 ratio; the hidden destination name leaves
        // the cache folder itself as destination, which cannot be written: the error reaches the profile
        UCropActivity screen = crop(profile);
        Bitmap preview = ((BitmapDrawable) ((ImageView) screen.findViewById(android.R.id.icon)).getDrawable()).getBitmap();
        assertEquals(100, preview.getWidth());
        assertEquals(100, preview.getHeight());
        assertEquals(UCrop.RESULT_ERROR, shadowOf(screen).getResultCode());
        assertEquals(UCrop.getError(shadowOf(screen).getResultIntent()).getMessage(), ShadowToast.getTextOfLatestToast());

        // into a named file the crop is shown, and uploaded as it is and as an 80x80 thumbnail; the server refuses
        // both files (their names are hidden, empty): each error is shown and no unsaved file is put on the user
        int shown = ShadowToast.shownToastCount();
        assertEquals(100, cropToNamedFile(profile, picked).getWidth());
        assertNotNull(profile.user_img.getDrawable());
        waitFor(() -> ShadowToast.shownToastCount() == shown + 2);
        assertNull(ParseUser.getCurrentUser().get(AppUser.photoKey));
    }

    @Test
    public void myRequestsAskTheServerThenSwipeRemovesARow() throws Exception {
        MyRequestFragment refused = show(new MyRequestFragment());
        // the query on the hidden keys is refused by the server: no list
        Thread.sleep(1500);
        idle();
        assertNull(refused.adapter);

        QueryAnswer.set("Request", Arrays.asList(request("first", null, null), request("second", null, null)));
        MyRequestFragment mine = show(new MyRequestFragment());
        waitFor(() -> mine.show_m_req.findViewHolderForAdapterPosition(1) != null);

        // deleteEventually needs the network-state permission the app's manifest asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        View row = mine.show_m_req.findViewHolderForAdapterPosition(0).itemView;
        swipeLeft(mine.show_m_req, row);
        waitFor(() -> mine.show_m_req.getAdapter().getItemCount() == 1);
        assertEquals("second", mine.requests.get(0).getText());
    }

    private static void swipeLeft(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() * 0.9f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * row.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x - row.getWidth(), y, 0));
    }

    /** RequestFragment is MainTabFragment's second tab; its first (LIstDonorFragment) needs MainActivity. */
    private DetailRequestFragment tapInAllRequests(int tapped, ShownRequest... rows) throws Exception {
        QueryAnswer.set("Request", Arrays.asList(rows));
        RequestFragment list = show(new RequestFragment());
        waitFor(() -> list.show_req.findViewHolderForAdapterPosition(rows.length - 1) != null);
        list.show_req.findViewHolderForAdapterPosition(tapped).itemView.performClick();
        idle();
        assertSame(rows[tapped], SelectedRequestHolder.getInstance().getRequest());
        return (DetailRequestFragment) host.getSupportFragmentManager().findFragmentById(R.id.show_request_detail);
    }

    @Test
    public void allRequestsListsRequestsAndATapOpensTheDetail() throws Exception {
        ShownRequest second = request("second", ParseObject.create(AppUser.class), new ParseFile("x.png", new byte[1]));
        assertNotNull(tapInAllRequests(1, request("first", null, null), second));
    }

    @Test
    public void detailShowsTheRequestAndSharesItsImageAndText() throws Exception {
        ParseFile image = new ParseFile("blood.png", Files.readAllBytes(new File(picture(60, 40).getPath()).toPath()));
        image.save();
        AppUser ann = ParseObject.create(AppUser.class);
        ann.setDisplayName("Ann");
        DetailRequestFragment detail = tapInAllRequests(0, request("Need O+ blood", ann, image));
        assertEquals("Ann", detail.user_top_txt.getText().toString());
        assertEquals("Need O+ blood", detail.txt_post.getText().toString());
        waitFor(() -> detail.img_post.getDrawable() != null);

        // the image is downloaded off the main thread, the chooser comes after; the image goes through the
        // app's file provider with a read grant
        detail.share_btn.performClick();
        assertNull(shadowOf(host).peekNextStartedActivity());
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Bitmap written = BitmapFactory.decodeStream(host.getContentResolver().openInputStream((Uri) share.getExtras().get("")));
        assertEquals(60, written.getWidth());
    }

    @Test
    public void addRequestNeedsImageAndTextThenShowsARefusedPublish() throws Exception {
        AddRequestFragment add = show(new AddRequestFragment());
        add.buton_publish.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_okay).performClick();
        assertFalse(dialog.isShowing());

        assertEquals(90, cropToNamedFile(add, picture(120, 90)).getWidth());
        assertNotNull(add.img_add.getDrawable());
        add.text_request.setText("Need A+ blood");
        add.buton_publish.performClick();
        // the image it holds (hidden, empty file name) and the request (hidden keys) are refused: the error
        // is shown and the screen stays, with no main screen started
        Thread.sleep(1500);
        idle();
        assertNull(shadowOf(host).peekNextStartedActivity());
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(add.uploadedImage.getUrl());
    }
}
