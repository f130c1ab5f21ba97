package utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/** Turns a point into a postal address through Android's Geocoder. */
public class AddressResolver {

    /** The first address line of the point, or null when the Geocoder knows none. */
    public String getAddress(double latitude, double longitude, Context context) throws IOException {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        Address address = addresses.get(0);
        if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
            return address.getAddressLine(0);
        }
        return address.getLocality();
    }

    /** Like getAddress, but "" when the address cannot be had. */
    public String resolve(double latitude, double longitude, Context context) {
        try {
            String address = getAddress(latitude, longitude, context);
            return address == null ? "" : address;
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }
}
