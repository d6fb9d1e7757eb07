package com.samsung.android.weather.common.base.features;

/**
 * Device features that vendor firmware announces for the weather app. A device without that
 * firmware has none of them.
 */
public class WeatherFloatingFeature {

    private WeatherFloatingFeature() {
    }

    /**
     * True on mass-market vendor firmware, which shows the weather text from the app's own
     * resources rather than the provider's.
     */
    public static boolean getMassFeature() {
        return false;
    }
}
