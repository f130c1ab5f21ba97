/*
 * Adapts one user to the map clustering library as a marker. Title, position, status and user are
 * fixed at construction, and the library reads position, title and snippet from the getters.
 */
package app.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import appsupport.StringDecoder;

public class MarkerItem implements ClusterItem {
    private final String title;
    private final String snippet;

    private final AppUser user;
    private final LatLng position;


    public MarkerItem(String title, LatLng position, String status, AppUser user) {
        this.title = title;
        this.position = position;
        this.snippet = status;
        this.user = user;

    }


    // Always empty; the stored status is not shown as the snippet.
    @Override
    public String getSnippet() {
        return "";
    }

    /**
     * Lets a tap on a marker lead back to the user it stands for.
     */
    public AppUser getUser() {
        return user;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Debug text built from decoded labels joined to the title and position.
     */
    @Override
    public String toString() {
        return StringDecoder.decode("", "") + title + ""
                + StringDecoder.decode("", "") + position + "";
    }
}
