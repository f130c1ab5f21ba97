// Stand-in for android-maps-utils clustering (the real one works only on the real map): keeps the items and,
// on cluster(), groups those that fall in the same 100-pixel cell at the map's zoom (Web Mercator), then hands
// the groups to its renderer (by default a DefaultClusterRenderer).
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> {
    private static final double CELL_PIXELS = 100.0;

    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private ClusterRenderer<T> renderer;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public ClusterRenderer<T> getRenderer() {
        return renderer;
    }

    public boolean addItem(T item) {
        return items.add(item);
    }

    public boolean addItems(Collection<T> newItems) {
        return items.addAll(newItems);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Runs at once on the calling thread; the library clusters on a background task, and its
     * default algorithm groups items by distance around each item rather than by fixed grid cells,
     * so groups can differ.
     */
    public void cluster() {
        double world = 256.0 * Math.pow(2.0, map.getCameraPosition().zoom);
        Map<String, StaticCluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            LatLng p = item.getPosition();
            double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, p.latitude))));
            long cx = (long) Math.floor((p.longitude + 180.0) / 360.0 * world / CELL_PIXELS);
            long cy = (long) Math.floor((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world / CELL_PIXELS);
            String key = cx + ":" + cy;
            StaticCluster<T> cell = cells.get(key);
            if (cell == null) cells.put(key, cell = new StaticCluster<>());
            cell.items.add(item);
        }
        renderer.onClustersChanged(new LinkedHashSet<>(cells.values()));
    }

    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<>();

        @Override
        public LatLng getPosition() {
            double lat = 0;
            double lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            // The mean of the items' coordinates; the library's default algorithm places a cluster
            // at the item it grew from.
            return new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
