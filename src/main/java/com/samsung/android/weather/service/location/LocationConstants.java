package com.samsung.android.weather.service.location;

/**
 * Limits for a location fix.
 */
public class LocationConstants {
    /**
     * Accuracy in meters a cached fix must reach to be used.
     */
    public static final int MAX_DISTANCE = 1000;
    /**
     * 30 minutes, in millis.
     */
    public static final long MAX_TIME = 30 * 60 * 1000L;

    private LocationConstants() {
    }
}
