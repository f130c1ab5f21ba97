// Stand-in for android-maps-utils clustering: replaces its markers on the GoogleMap stand-in with one marker
// per cluster of at least getMinClusterSize() items (titled with the count) and one per item otherwise,
// through the same hooks as the library's renderer.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
    private final GoogleMap map;
    private final List<Marker> markers = new ArrayList<>();
    private int minClusterSize = 4;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    public int getMinClusterSize() {
        return minClusterSize;
    }

    public void setMinClusterSize(int minClusterSize) {
        this.minClusterSize = minClusterSize;
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() >= minClusterSize;
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        // Every marker is removed and re-added on each change; the library reuses markers that
        // stay in place and animates the rest.
        for (Marker marker : markers) marker.remove();
        markers.clear();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                // The library draws a bubble icon showing the count and sets no title; here the
                // marker keeps the default icon and the count becomes its title.
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition())
                        .title(String.valueOf(cluster.getSize()));
                onBeforeClusterRendered(cluster, options);
                Marker marker = map.addMarker(options);
                markers.add(marker);
                onClusterRendered(cluster, marker);
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, options);
                    Marker marker = map.addMarker(options);
                    markers.add(marker);
                    onClusterItemRendered(item, marker);
                }
            }
        }
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        if (item.getTitle() != null) markerOptions.title(item.getTitle());
        if (item.getSnippet() != null) markerOptions.snippet(item.getSnippet());
    }

    protected void onClusterItemRendered(T clusterItem, Marker marker) {
    }

    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }

    protected void onClusterRendered(Cluster<T> cluster, Marker marker) {
    }
}
