package com.valdelor.kasdalillocation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.QueryAnswer;
import com.valdelor.kasdalillocation.MainActivity;
import com.valdelor.kasdalillocation.R;
import com.valdelor.kasdalillocation.picker.LocationPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.model.AppUser;
import extras.IntentExtras;
import geo.GeoPointStore;
import holder.SelectedDonorHolder;

/** Jobs 12-14: the donor list with a picked location, a donor's profile, the donor map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DonorsTest.PointGeocoder.class)
public class DonorsTest {
    private static final double LAT = 48.8566, LNG = 2.3522;
    private MainActivity main;

    /** A geocoder whose address of a point is the point itself. */
    @Implements(Geocoder.class)
    public static class PointGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, place(latitude, longitude));
            return Collections.singletonList(address);
        }
    }

    static String place(double latitude, double longitude) {
        return String.format(Locale.US, "%.4f %.4f", latitude, longitude);
    }

    @Before
    public void signedInWithALocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        if (ParseUser.getCurrentUser() == null) ParseAnonymousUtils.logInInBackground().waitForCompletion();
        assertNotNull(ParseUser.getCurrentUser());
    }

    @After
    public void restoreQueries() throws Exception {
        QueryAnswer.clear();
    }

    private Fragment openTab(int tab) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentcontainer);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static AppUser donor(String id, double latitude, double longitude) {
        AppUser donor = ParseObject.create(AppUser.class);
        donor.setObjectId(id);
        donor.setLocation(new ParseGeoPoint(latitude, longitude));
        return donor;
    }

    @Test
    public void pickedPlaceBecomesTheListLocationAndAddressLine() throws Exception {
        LIstDonorFragment list = (LIstDonorFragment) openTab(1);
        waitFor(() -> list.txt_search.getText().toString().equals(place(LAT, LNG)));

        list.btn_maps.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pickBtn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LocationPickerActivity.class.getName(), started.intent.getComponent().getClassName());

        LocationPickerActivity picker = Robolectric.buildActivity(LocationPickerActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View map = picker.getSupportFragmentManager().findFragmentById(R.id.picker_map).getView();
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        picker.findViewById(R.id.picker_confirm).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        double lat = result.getDoubleExtra(IntentExtras.latitudeExtra, 0);
        double lng = result.getDoubleExtra(IntentExtras.longitudeExtra, 0);
        assertNotEquals(LAT, lat, 1e-6);
        assertEquals(place(lat, lng), result.getStringExtra(IntentExtras.addressExtra));

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        waitFor(() -> list.txt_search.getText().toString().equals(place(lat, lng)));
        assertEquals(lat, GeoPointStore.getInstance().getLocation().getLatitude(), 1e-9);
        // the server refuses the query near it (its keys are hidden): the list stays empty
        waitFor(() -> list.progressBar.getVisibility() == View.GONE);
        assertEquals(0, list.adapter.getItemCount());
    }

    @Test
    public void ownProfileIsRefusedAndAnotherDonorsProfileOpens() throws Exception {
        AppUser other = donor("donor2", 48.86, 2.35);
        QueryAnswer.set(Arrays.asList(ParseUser.getCurrentUser(), other));
        LIstDonorFragment list = (LIstDonorFragment) openTab(1);
        waitFor(() -> list.show_list_donor.findViewHolderForAdapterPosition(1) != null);

        list.show_list_donor.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.donot_see_own_profile),
                ((TextView) refusal.findViewById(R.id.message)).getText().toString());
        refusal.findViewById(R.id.okBtn).performClick();
        assertFalse(refusal.isShowing());

        list.show_list_donor.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(other, SelectedDonorHolder.getInstance().getDonor());
        DonorProfileFragment profile = (DonorProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(profile.text_user.getText().toString().endsWith(place(48.86, 2.35)));
    }

    @Test
    public void scrollingToTheEndOfAPageLoadsTheNextOne() throws Exception {
        List<ParseObject> page = new ArrayList<>();
        for (int i = 0; i < 20; i++) page.add(donor("donor" + i, 48.8 + i / 1000.0, 2.3));
        QueryAnswer.set(page);
        LIstDonorFragment list = (LIstDonorFragment) openTab(1);
        waitFor(() -> list.adapter.getItemCount() == 20);
        assertEquals(0, QueryAnswer.lastSkip);
        list.show_list_donor.scrollBy(0, 100000);
        waitFor(() -> list.adapter.getItemCount() == 40);
        assertEquals(20, QueryAnswer.lastSkip);
    }

    @Test
    public void mapShowsTheDonorsAsMarkersWithTheirInfoWindow() throws Exception {
        QueryAnswer.set(Arrays.asList(donor("donor2", 48.86, 2.35), donor("donor3", 48.85, 2.34)));
        MapDonorFragment fragment = (MapDonorFragment) openTab(2);
        SupportMapFragment mapFragment = (SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.mapAll);
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null && map[0].getMarkers().size() == 2);

        List<Marker> markers = map[0].getMarkers();
        assertEquals(new LatLng(48.86, 2.35), markers.get(0).getPosition());
        assertEquals(new LatLng(48.85, 2.34), markers.get(1).getPosition());
        assertEquals(new LatLng(LAT, LNG), map[0].getCameraPosition().target);
        assertNotNull(map[0].getMapStyle());

        // a tap on a donor's marker opens its info window
        ViewGroup mapView = (ViewGroup) mapFragment.getView();
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (mapView.getChildAt(i).getTag() == markers.get(0)) mapView.getChildAt(i).performClick();
        }
        assertTrue(markers.get(0).isInfoWindowShown());
        assertNotNull(mapView.findViewById(R.id.info_title));
    }
}
