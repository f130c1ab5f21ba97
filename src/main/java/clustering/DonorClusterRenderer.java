/*
 * Renders clustered MarkerItem markers and reports taps on them to a list-style listener. Each
 * rendered item marker is tagged with its item. The click handler installed on the map uses that
 * tag to tell item markers apart from other markers, and passes a running tap count where a list
 * would pass a position.
 */
package clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import adapters.DonorListAdapter;
import app.model.MarkerItem;

/** Draws the donors' markers; tells its listener how many donor markers were tapped so far. */
public class DonorClusterRenderer extends DefaultClusterRenderer<MarkerItem> {
    private final GoogleMap map;
    /**
     * Counts item-marker taps for this renderer's whole lifetime and is never reset, so the
     * listener receives 1, 2, 3 and so on.
     */
    private int taps = 0;

    public DonorClusterRenderer(Context context, GoogleMap map, ClusterManager<MarkerItem> clusterManager) {
        super(context, map, clusterManager);
        this.map = map;
    }

    @Override
    protected void onClusterItemRendered(MarkerItem item, Marker marker) {
        // The click listener checks for this tag; without it, taps on item markers would never
        // reach the listener.
        marker.setTag(item);
    }

    public void setOnItemClickListener(final DonorListAdapter.OnItemClickListener listener) {
        // Replaces any marker click listener set on the map before; the renderer keeps the map
        // only so it can install this handler.
        map.setOnMarkerClickListener(marker -> {
            if (marker.getTag() instanceof MarkerItem) {
                listener.onItemClick(++taps);
            }
            // Returning false keeps the map's default behaviour of centring on the marker and
            // opening its info window.
            return false;
        });
    }
}
