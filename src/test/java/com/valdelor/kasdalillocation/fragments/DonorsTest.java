/*
 * These Robolectric tests cover donor features that run outside MainActivity, with Geocoder
 * shadowed so that any reverse lookup returns one address whose line is the point as formatted by
 * place. The address text can then be compared with coordinates: a point becomes its own address.
 * One test checks that the location picker returns the tapped point and its address, and another
 * that the profile fragment shows the donor set in SelectedDonorHolder. A third checks that
 * clustered donors become tagged markers with info windows and that loadDonors keeps only donors
 * with a location, and a fourth that the list's map dialog fills the search field with the user's
 * own place. Fragments are shown in FragmentHost, some are held at CREATED, and private methods
 * are called by reflection. The tests share singleton state through GeoPointStore,
 * SelectedDonorHolder and QueryAnswer, and QueryAnswer is cleared after use.
 */
package com.valdelor.kasdalillocation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.QueryAnswer;
import com.valdelor.kasdalillocation.FragmentHost;
import com.valdelor.kasdalillocation.R;
import com.valdelor.kasdalillocation.picker.LocationPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.model.AppUser;
import app.model.MarkerItem;
import adapters.DonorListAdapter;
import clustering.DonorClusterRenderer;
import extras.IntentExtras;
import geo.GeoPointStore;
import holder.SelectedDonorHolder;
import utils.CustomInfoWindowAdapter;

/**
 * Jobs 12-14 as far as they run outside MainActivity (which cannot be created, and LIstDonorFragment casts
 * to it in onCreateView, MapDonorFragment in onMapReady): the location picker, a donor's profile, the map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DonorsTest.PointGeocoder.class)
public class DonorsTest {
    /**
     * The seed point for the picker and the list user's location.
     */
    private static final double LAT = 48.8566, LNG = 2.3522;

    /** A geocoder whose address of a point is the point itself. */
    @Implements(Geocoder.class)
    public static class PointGeocoder {
        /**
         * Replaces Geocoder.getFromLocation: it ignores max and always returns exactly one
         * address, so for example (48.86, 2.35) gives "48.8600 2.3500".
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, place(latitude, longitude));
            return Collections.singletonList(address);
        }
    }

    /**
     * Four decimals in Locale.US keep a dot as the separator in any default locale; the shadow and
     * the assertions both use this method, so their strings match exactly.
     */
    static String place(double latitude, double longitude) {
        return String.format(Locale.US, "%.4f %.4f", latitude, longitude);
    }

    /**
     * An AppUser made through ParseObject.create with only its location set.
     */
    private static AppUser donor(double latitude, double longitude) {
        AppUser donor = ParseObject.create(AppUser.class);
        donor.setLocation(new ParseGeoPoint(latitude, longitude));
        return donor;
    }

    @Test
    public void pickerReturnsTheTappedPointAndItsAddress() {
        // Seeds the shared store with LAT/LNG before the picker is built.
        GeoPointStore.getInstance().setLocation(new ParseGeoPoint(LAT, LNG));
        LocationPickerActivity picker = Robolectric.buildActivity(LocationPickerActivity.class).setup().get();
        // Runs the looper so the picker's map finishes its asynchronous setup before it is
        // touched.
        shadowOf(Looper.getMainLooper()).idle();
        View map = picker.getSupportFragmentManager().findFragmentById(R.id.picker_map).getView();
        // A down and an up at the same pixel (10,10) make a tap on the map view.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        picker.findViewById(R.id.picker_confirm).performClick();

        Intent result = shadowOf(picker).getResultIntent();
        double lat = result.getDoubleExtra(IntentExtras.latitudeExtra, 0);
        double lng = result.getDoubleExtra(IntentExtras.longitudeExtra, 0);
        // The tap at (10,10) moves the result off the seed by more than 1e-6 degrees, yet it stays
        // within one degree of it.
        assertNotEquals(LAT, lat, 1e-6);
        assertEquals(LAT, lat, 1);
        // The address matches place of the returned point, so the geocoder was asked about the
        // tapped point rather than the seed.
        assertEquals(place(lat, lng), result.getStringExtra(IntentExtras.addressExtra));
        assertEquals(place(lat, lng), ((TextView) picker.findViewById(R.id.picker_address)).getText().toString());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void profileShowsTheHeldDonorWithItsAddress() {
        SelectedDonorHolder.getInstance().setDonor(donor(48.86, 2.35));
        DonorProfileFragment profile = new DonorProfileFragment();
        FragmentHost host = FragmentHost.show(profile);

        assertEquals(place(48.86, 2.35), profile.text_user.getText().toString());
        // Concatenating null gives the message followed by "null", so the shown donor's token text
        // is null.
        assertEquals(host.getString(R.string.token_message) + null, profile.text_data.getText().toString());
        profile.shareLayout.performClick();
        assertNotNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void mapFragmentHoldsTheMapAndDonorsBecomeMarkersWithInfoWindows() throws Exception {
        SupportMapFragment mapFragment = new SupportMapFragment();
        FragmentHost host = FragmentHost.show(mapFragment);
        // A one-element array lets the lambda store the map, because a captured local must be
        // effectively final.
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(m -> map[0] = m);
        // Delivers the getMapAsync callback that fills map[0].
        shadowOf(Looper.getMainLooper()).idle();

        // what MapDonorFragment.onMapReady sets up after its cast to MainActivity, with the app's classes
        map[0].setInfoWindowAdapter(new CustomInfoWindowAdapter(host.getLayoutInflater()));
        ClusterManager<MarkerItem> clusters = new ClusterManager<>(host, map[0]);
        clusters.setRenderer(new DonorClusterRenderer(host, map[0], clusters));
        MarkerItem item = new MarkerItem("a", new LatLng(48.86, 2.35), "", donor(48.86, 2.35));
        // The two donors are on different continents, so each gets its own marker and not a shared
        // cluster, which is why 2 markers are expected.
        clusters.addItems(Arrays.asList(item, new MarkerItem("b", new LatLng(-33.9, 18.4), "", donor(-33.9, 18.4))));
        clusters.cluster();
        List<Marker> markers = map[0].getMarkers();
        assertEquals(2, markers.size());
        Marker marker = markers.get(0);
        // The renderer tags each marker with its MarkerItem; the first marker is item "a".
        assertSame(item, marker.getTag());
        marker.showInfoWindow();
        // The info window adapter's title view shows the item's title.
        assertEquals("a", ((TextView) mapFragment.getView().findViewById(R.id.info_title)).getText().toString());

        // the map tab's donor query (answered here: the server refuses the hidden keys) leaves out one without location
        MapDonorFragment loader = new MapDonorFragment();
        // The first answer has no location, so loadDonors is expected to keep only the second.
        QueryAnswer.set(Arrays.asList(ParseObject.create(AppUser.class), donor(48.86, 2.35)));
        // loadDonors is private, so it is reached by reflection with the cluster manager built
        // above.
        Method load = MapDonorFragment.class.getDeclaredMethod("loadDonors", ClusterManager.class);
        load.setAccessible(true);
        load.invoke(loader, clusters);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the answer keeps it from answering queries made later in this test.
        QueryAnswer.clear();
        assertEquals(1, loader.donors.size());

        // the map tab's own view holds the map stand-in and the banner (its onMapReady is not run here)
        MapDonorFragment fragment = new MapDonorFragment();
        FragmentHost.show(fragment);
        // The map tab's layout holds a SupportMapFragment under R.id.mapAll.
        assertTrue(fragment.getChildFragmentManager().findFragmentById(R.id.mapAll) instanceof SupportMapFragment);
        assertEquals(View.VISIBLE, fragment.ads_lay.getVisibility());
    }

    @Test
    public void choosingOwnLocationInTheDialogShowsItsAddress() throws Exception {
        // the list runs up to its cast to MainActivity; the adapter it sets up next and a user with a location are given here
        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        // Capping the lifecycle at CREATED keeps the fragment manager from calling onCreateView,
        // so the test can call it itself and catch the cast.
        LIstDonorFragment list = new LIstDonorFragment();
        host.getSupportFragmentManager().beginTransaction().add(list, null)
                .setMaxLifecycle(list, Lifecycle.State.CREATED).commitNow();
        assertThrows(ClassCastException.class, () -> list.onCreateView(host.getLayoutInflater(), null, null));
        list.adapter = new DonorListAdapter(list.aData, host);
        list.currentUser = donor(LAT, LNG);
        Method dialog = LIstDonorFragment.class.getDeclaredMethod("showMapDialog", View.class);
        dialog.setAccessible(true);
        // Opens the private map dialog as a tap on the list's maps button would.
        dialog.invoke(list, list.btn_maps);
        list.aDialog.getDialog().findViewById(R.id.currentBtn).performClick();
        // The address arrives some time after the click, so this polls up to 100 times at 50 ms (5
        // s) and runs the looper each time until the field shows the place.
        for (int i = 0; i < 100 && !place(LAT, LNG).equals(list.txt_search.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(place(LAT, LNG), list.txt_search.getText().toString());
    }
}
