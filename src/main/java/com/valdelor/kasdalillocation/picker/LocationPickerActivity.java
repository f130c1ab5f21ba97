/*
 * Map screen for choosing a location. onCreate sets the optional title, disables the confirm
 * button and requests the map asynchronously. onMapReady centres on the shared GeoPointStore point
 * when one exists and starts listening for taps. Each tap replaces the single marker, resolves the
 * address and enables confirm, which returns the last tapped point and its address as an OK
 * result.
 */
package com.valdelor.kasdalillocation.picker;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.parse.ParseGeoPoint;
import com.valdelor.kasdalillocation.R;

import extras.IntentExtras;
import geo.GeoPointStore;
import utils.AddressResolver;

/** Lets the user tap a point on the map; returns its address, latitude and longitude as IntentExtras extras. */
public class LocationPickerActivity extends AppCompatActivity implements OnMapReadyCallback {
    private TextView addressText;
    private Button confirmButton;
    private GoogleMap map;
    /**
     * Null until the first tap; returnLocation depends on the confirm button staying disabled
     * until pick has set it.
     */
    private LatLng picked;
    /**
     * An empty string rather than null when the Geocoder fails or finds nothing, since resolve
     * maps both cases to "".
     */
    private String pickedAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_picker);
        // locationTitle is a static set by whoever opens the picker; when it is null the activity
        // keeps its default title.
        if (IntentExtras.locationTitle != null) {
            setTitle(IntentExtras.locationTitle);
        }
        addressText = findViewById(R.id.picker_address);
        confirmButton = findViewById(R.id.picker_confirm);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(v -> returnLocation());

        // getMapAsync calls onMapReady later on the main thread; map stays null until then, and no
        // tap can reach pick before the click listener is set there.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.picker_map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setZoomControlsEnabled(true);
        ParseGeoPoint start = GeoPointStore.getInstance().getLocation();
        if (start != null) {
            // With no stored point the camera stays at the map's default view; otherwise it jumps
            // to the point at zoom 14 without animation.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(start.getLatitude(), start.getLongitude()), 14));
        }
        map.setOnMapClickListener(this::pick);
    }

    private void pick(LatLng point) {
        picked = point;
        // Clearing removes the previous marker, so only the latest pick is shown.
        map.clear();
        map.addMarker(new MarkerOptions().position(point));
        // resolve runs the Geocoder lookup on this thread and returns only once the lookup
        // finishes or fails.
        pickedAddress = new AddressResolver().resolve(point.latitude, point.longitude, this);
        addressText.setText(pickedAddress);
        confirmButton.setEnabled(true);
    }

    private void returnLocation() {
        Intent data = new Intent();
        data.putExtra(IntentExtras.addressExtra, pickedAddress);
        data.putExtra(IntentExtras.latitudeExtra, picked.latitude);
        data.putExtra(IntentExtras.longitudeExtra, picked.longitude);
        // The caller reads the three extras by the IntentExtras names; latitude and longitude are
        // put as doubles.
        setResult(RESULT_OK, data);
        finish();
    }
}
