/*
 * Supplies the whole info window for a marker: it inflates a custom layout, fills the title and
 * snippet from the marker, and hides the snippet line when the marker has none.
 */
package utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.valdelor.kasdalillocation.R;

/** The info window of a donor's marker: its title and snippet. */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final LayoutInflater inflater;

    public CustomInfoWindowAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Inflated fresh on each call with no parent; the map draws the returned view as an image
        // and does not keep it.
        View window = inflater.inflate(R.layout.custom_info_window, null);
        ((TextView) window.findViewById(R.id.info_title)).setText(marker.getTitle());
        TextView snippet = window.findViewById(R.id.info_snippet);
        snippet.setText(marker.getSnippet());
        // GONE, rather than empty text, removes the blank line that an empty snippet would
        // otherwise take up.
        snippet.setVisibility(marker.getSnippet() == null || marker.getSnippet().isEmpty() ? View.GONE : View.VISIBLE);
        return window;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The map calls this only when getInfoWindow returns null, and getInfoWindow never does,
        // so this is never used.
        return null;
    }
}
