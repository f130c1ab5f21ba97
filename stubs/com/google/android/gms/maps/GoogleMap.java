// Stand-in for the Google Maps SDK (play-services-maps): draws no tiles (Play services is absent), but keeps
// its markers, camera, style, info-window adapter and listeners, shows info windows in its plain view and
// turns a tap on that view into a map click at the tapped point (Web Mercator around the camera).
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final FrameLayout view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private MapStyleOptions style;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private Marker infoWindowMarker;
    private View infoWindow;

    GoogleMap(FrameLayout view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        drawMarkers();
        return marker;
    }

    /** Not in the real API: the markers the stand-in holds, for callers that inspect the map. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Stand-in internals (Marker.remove). */
    public void removeMarker(Marker marker) {
        if (marker == infoWindowMarker) hideInfoWindow(marker);
        markers.remove(marker);
        drawMarkers();
    }

    public void clear() {
        if (infoWindowMarker != null) hideInfoWindow(infoWindowMarker);
        markers.clear();
        drawMarkers();
    }

    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, update.zoom);
        drawMarkers();
    }

    /** Each marker as a small tappable label at its place in the view; a tap is a marker click. */
    void drawMarkers() {
        for (int i = view.getChildCount() - 1; i >= 0; i--) {
            if (view.getChildAt(i).getTag() instanceof Marker) view.removeViewAt(i);
        }
        for (final Marker marker : markers) {
            TextView label = new TextView(view.getContext());
            label.setText(marker.getTitle() == null || marker.getTitle().isEmpty() ? "\u25CF" : marker.getTitle());
            label.setTag(marker);
            label.setOnClickListener(v -> clickMarker(marker));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            double[] xy = screenPoint(marker.getPosition());
            params.leftMargin = (int) Math.max(0, Math.min(view.getWidth(), xy[0]));
            params.topMargin = (int) Math.max(0, Math.min(view.getHeight(), xy[1]));
            view.addView(label, params);
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public boolean setMapStyle(MapStyleOptions options) {
        if (options != null) {
            try {
                new JSONArray(options.getJson());
            } catch (JSONException e) {
                return false;
            }
        }
        style = options;
        return true;
    }

    /** Not in the real API: the style last applied. */
    public MapStyleOptions getMapStyle() {
        return style;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /** A tap on a marker: the listener first; unless it consumed the tap, the info window opens. */
    void clickMarker(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) return;
        marker.showInfoWindow();
    }

    /** A tap at (x, y) of the map view: the point under it goes to the map-click listener. */
    void tap(float x, float y) {
        if (onMapClickListener != null) onMapClickListener.onMapClick(pointAt(x, y));
    }

    private double world() {
        return 256.0 * Math.pow(2.0, camera.zoom);
    }

    /** Web Mercator pixel of a point at the camera's zoom. */
    private double[] worldPoint(LatLng p) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, p.latitude))));
        return new double[] {(p.longitude + 180.0) / 360.0 * world(),
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world()};
    }

    private double[] screenPoint(LatLng p) {
        double[] c = worldPoint(camera.target);
        double[] w = worldPoint(p);
        return new double[] {w[0] - c[0] + view.getWidth() / 2.0, w[1] - c[1] + view.getHeight() / 2.0};
    }

    private LatLng pointAt(float x, float y) {
        double world = world();
        double[] c = worldPoint(camera.target);
        double px = c[0] + (x - view.getWidth() / 2.0);
        double py = c[1] + (y - view.getHeight() / 2.0);
        double lng = px / world * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * py / world;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    /** Stand-in internals (Marker.showInfoWindow): the adapter's window, else a plain text one, over the map. */
    public void showInfoWindow(final Marker marker) {
        if (infoWindowMarker != null) hideInfoWindow(infoWindowMarker);
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) window = infoWindowAdapter.getInfoContents(marker);
        if (window == null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            window = text;
        }
        window.setOnClickListener(v -> {
            if (onInfoWindowClickListener != null) onInfoWindowClickListener.onInfoWindowClick(marker);
        });
        view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        infoWindow = window;
        infoWindowMarker = marker;
    }

    /** Stand-in internals (Marker.hideInfoWindow). */
    public void hideInfoWindow(Marker marker) {
        if (marker != infoWindowMarker) return;
        view.removeView(infoWindow);
        infoWindow = null;
        infoWindowMarker = null;
    }

    /** Stand-in internals (Marker.isInfoWindowShown). */
    public boolean isInfoWindowShown(Marker marker) {
        return marker == infoWindowMarker;
    }
}
