package com.valdelor.kasdalillocation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseAnonymousUtils;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.QueryAnswer;
import com.valdelor.kasdalillocation.MainActivity;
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
import holder.SelectedRequestHolder;

/** Jobs 15-19: profile, my requests, all requests, a request's detail, adding a request (and the crop screen). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RequestsTest {
    private MainActivity main;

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
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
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

    private Fragment openTab(int tab) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(tab).performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentcontainer);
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

    /** Runs the crop screen the app started, taps its crop button, hands its result back; returns the screen. */
    private UCropActivity crop() {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, started.requestCode);
        UCropActivity screen = Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get();
        screen.findViewById(android.R.id.button1).performClick();
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(main).clearNextStartedActivities();
        idle();
        return screen;
    }

    /** The crop round trip into a named file (the app's own destination name is hidden), square: returns the crop. */
    private Bitmap cropToNamedFile(Uri picked) throws Exception {
        UCrop.Options square = new UCrop.Options();
        square.setAspectRatioOptions(0, new AspectRatio("", 1, 1));
        File output = new File(main.getCacheDir(), "cropped.jpg");
        UCrop.of(picked, Uri.fromFile(output)).withOptions(square).start(main);
        assertEquals(Activity.RESULT_OK, shadowOf(crop()).getResultCode());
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
    public void profileShowsSavesSharesOpensMyRequestsAndLogsOut() throws Exception {
        UserFragment profile = (UserFragment) openTab(3);
        assertEquals("0", profile.txt_age.getText().toString());

        profile.txt_u_name.setText("");
        profile.btn_save.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());

        // with a name it saves, but the user's keys are all hidden (""): the one field holds the location the
        // tab put there, so setStatus(getStatus()) puts null, which Parse refuses before anything is sent
        profile.txt_u_name.setText("Ann");
        assertThrows(IllegalArgumentException.class, profile.btn_save::performClick);

        profile.rootView.findViewById(R.id.share_btn).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        profile.btn_rq.performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.drawer_layout) instanceof MyRequestFragment);

        profile.btn_logout.performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(StartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void profilePhotoIsPickedCroppedShownAndUploaded() throws Exception {
        UserFragment profile = (UserFragment) openTab(3);
        Uri picked = picture(200, 100);
        profile.btn_edit_image.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // the app's crop screen shows the picture cut to its 4:4 ratio; the hidden destination name leaves
        // the cache folder itself as destination, which cannot be written: the error reaches the profile
        UCropActivity screen = crop();
        Bitmap preview = ((BitmapDrawable) ((ImageView) screen.findViewById(android.R.id.icon)).getDrawable()).getBitmap();
        assertEquals(100, preview.getWidth());
        assertEquals(100, preview.getHeight());
        assertEquals(UCrop.RESULT_ERROR, shadowOf(screen).getResultCode());
        assertEquals(UCrop.getError(shadowOf(screen).getResultIntent()).getMessage(), ShadowToast.getTextOfLatestToast());

        // into a named file the crop is shown, and uploaded as it is and as an 80x80 thumbnail; the server refuses
        // both files (their names are hidden, empty), then the app puts the file it answered on the user
        assertEquals(100, cropToNamedFile(picked).getWidth());
        assertNotNull(profile.user_img.getDrawable());
        AppUser user = (AppUser) ParseUser.getCurrentUser();
        waitFor(() -> user.get(AppUser.photoKey) instanceof ParseFile);
        assertNull(((ParseFile) user.get(AppUser.photoKey)).getUrl());
    }

    @Test
    public void myRequestsAskTheServerThenSwipeRemovesARow() throws Exception {
        UserFragment profile = (UserFragment) openTab(3);
        profile.btn_rq.performClick();
        idle();
        MyRequestFragment refused = (MyRequestFragment) main.getSupportFragmentManager().findFragmentById(R.id.drawer_layout);
        // the query on the hidden keys is refused by the server: no list
        Thread.sleep(1500);
        idle();
        assertNull(refused.adapter);

        QueryAnswer.set("Request", Arrays.asList(request("first", null, null), request("second", null, null)));
        profile.btn_rq.performClick();
        idle();
        MyRequestFragment mine = (MyRequestFragment) main.getSupportFragmentManager().findFragmentById(R.id.drawer_layout);
        waitFor(() -> mine.show_m_req.findViewHolderForAdapterPosition(1) != null);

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

    private RequestFragment allRequests(ShownRequest... rows) throws Exception {
        QueryAnswer.set("Request", Arrays.asList(rows));
        MainTabFragment tabs = (MainTabFragment) openTab(4);
        tabs.tabLayout.getTabAt(1).select();
        assertSame(tabs.requestFragment, tabs.pagerAdapter.getItem(tabs.viewPager.getCurrentItem()));
        waitFor(() -> tabs.requestFragment.show_req.findViewHolderForAdapterPosition(rows.length - 1) != null);
        return tabs.requestFragment;
    }

    @Test
    public void allRequestsTabListsRequestsAndATapOpensTheDetail() throws Exception {
        ShownRequest second = request("second", ParseObject.create(AppUser.class), new ParseFile("x.png", new byte[1]));
        RequestFragment list = allRequests(request("first", null, null), second);
        list.show_req.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertSame(second, SelectedRequestHolder.getInstance().getRequest());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.show_request_detail) instanceof DetailRequestFragment);
    }

    @Test
    public void detailShowsTheRequestAndSharesItsImageAndText() throws Exception {
        ParseFile image = new ParseFile("blood.png", Files.readAllBytes(new File(picture(60, 40).getPath()).toPath()));
        image.save();
        AppUser ann = ParseObject.create(AppUser.class);
        ann.setDisplayName("Ann");
        RequestFragment list = allRequests(request("Need O+ blood", ann, image));
        list.show_req.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        DetailRequestFragment detail = (DetailRequestFragment) main.getSupportFragmentManager().findFragmentById(R.id.show_request_detail);
        assertEquals("Ann", detail.user_top_txt.getText().toString());
        assertEquals("Need O+ blood", detail.txt_post.getText().toString());
        waitFor(() -> detail.img_post.getDrawable() != null);

        detail.share_btn.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Bitmap written = BitmapFactory.decodeStream(new FileInputStream(share.getExtras().get("").toString()));
        assertEquals(60, written.getWidth());
    }

    @Test
    public void addRequestNeedsImageAndTextThenPublishesAndReturnsToMain() throws Exception {
        AddRequestFragment add = (AddRequestFragment) openTab(5);
        add.buton_publish.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_okay).performClick();
        assertFalse(dialog.isShowing());

        assertEquals(90, cropToNamedFile(picture(120, 90)).getWidth());
        assertNotNull(add.img_add.getDrawable());
        add.text_request.setText("Need A+ blood");
        add.buton_publish.performClick();
        // the server answers the save, then the app returns to the main screen; the image it holds (hidden,
        // empty file name) and the request (hidden keys) are refused
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(add.uploadedImage.getUrl());
    }
}
