/*
 * Joins an Address's lines into one comma-separated string.
 */
package com.ixlavan.safesignal.bll;

import android.location.Address;

public class GpsLocationManager {

    /** The address lines joined with ", ". */
    public static String formatGeocodedAddress(Address address) {
        StringBuilder text = new StringBuilder();
        // The max index is inclusive, and it is -1 when the address has no lines, so that case
        // returns an empty string.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (i > 0) {
                text.append(", ");
            }
            text.append(address.getAddressLine(i));
        }
        return text.toString();
    }
}
