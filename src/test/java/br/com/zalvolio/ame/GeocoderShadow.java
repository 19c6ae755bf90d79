/*
 * Replaces Geocoder.getFromLocationName under Robolectric. Tests put a name with its latitude and
 * longitude into addresses, and a lookup of exactly that name returns one Address at that point.
 */
package br.com.zalvolio.ame;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The device's geocoder for the tests: the addresses a test names, at their coordinates.
 */
@Implements(Geocoder.class)
public class GeocoderShadow {

    public static final Map<String, double[]> addresses = new HashMap<>();

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        double[] point = addresses.get(name);
        // maxResults is ignored, and an unknown name gives an empty list rather than null.
        if (point != null) {
            Address address = new Address(Locale.getDefault());
            address.setLatitude(point[0]);
            address.setLongitude(point[1]);
            found.add(address);
        }
        return found;
    }
}
