/*
 * Immutable location reading kept as strings: latitude, longitude, accuracy and date are fixed by
 * the constructor, and only latitude and longitude have getters.
 */
package com.ixlavan.safesignal.ee;

public class LocationBlock {
    private final String latitude;
    private final String longitude;
    private final String accuracy;
    private final String date;

    public LocationBlock(String latitude, String longitude, String accuracy, String date) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.date = date;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
