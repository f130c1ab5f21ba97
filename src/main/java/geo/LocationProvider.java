/*
 * Asks each enabled provider for its cached fix, without requesting a new one, and keeps the fix
 * with the latest timestamp.
 */
package geo;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** Gives the device's newest last known location over its enabled providers (null when it has none). */
public class LocationProvider {
    public Location getLocation(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists enabled providers only; an empty list leaves best null.
        for (String provider : manager.getProviders(true)) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                continue;
            }
            // Fixes are compared by time only, not by accuracy: a fix with time 5000 replaces one
            // with time 3000.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
