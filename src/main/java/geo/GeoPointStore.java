/*
 * A lazily created singleton that holds one ParseGeoPoint for the whole process. All its setters
 * write the same field and all its getters read it, whatever their names, so a point stored under
 * one name is returned by every getter. The value is null until something stores a point.
 */
package geo;

import com.parse.ParseGeoPoint;

/** Holds the last geo point the app worked out or picked, shared by all screens. */
public class GeoPointStore {
    private static GeoPointStore instance;
    /**
     * The single shared value behind every getter and setter.
     */
    private ParseGeoPoint point;

    /**
     * Synchronized so that two threads asking at once cannot create two stores.
     */
    public static synchronized GeoPointStore getInstance() {
        if (instance == null) {
            instance = new GeoPointStore();
        }
        return instance;
    }

    public void setGeoPoint(ParseGeoPoint geoPoint) {
        point = geoPoint;
    }

    public ParseGeoPoint getGeoPoint() {
        return point;
    }

    public ParseGeoPoint getCurrentGeoPoint() {
        return point;
    }

    public void setLocation(ParseGeoPoint geoPoint) {
        point = geoPoint;
    }

    public ParseGeoPoint getLocation() {
        return point;
    }

    public ParseGeoPoint getLastPoint() {
        return point;
    }

    public void save(ParseGeoPoint geoPoint) {
        point = geoPoint;
    }

    public void store(ParseGeoPoint geoPoint) {
        point = geoPoint;
    }

    public ParseGeoPoint retrieve() {
        return point;
    }
}
