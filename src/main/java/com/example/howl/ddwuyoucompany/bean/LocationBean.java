package com.example.howl.ddwuyoucompany.bean;

/**
 * A truck's position: gpsX is the longitude, gpsY the latitude.
 */
public class LocationBean {

    private double gpsX;
    private double gpsY;

    public double getGpsX() {
        return gpsX;
    }

    public double getGpsY() {
        return gpsY;
    }
}
