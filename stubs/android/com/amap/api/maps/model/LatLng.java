/*
 * Stand-in for the AMap position type: a latitude and a longitude.
 */
package com.amap.api.maps.model;

import java.util.Locale;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
    }
}
