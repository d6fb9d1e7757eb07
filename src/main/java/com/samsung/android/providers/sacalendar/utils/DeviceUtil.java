/*
 * Decides whether the device counts as Samsung from its build brand and manufacturer.
 */
package com.samsung.android.providers.sacalendar.utils;

import android.os.Build;

import java.util.Locale;

public class DeviceUtil {
    private static final String MODEL_GOOGLE = "google";
    private static final String MODEL_SAMSUNG = "samsung";

    /**
     * Brand "samsung" gives true and brand "google" gives false whatever the manufacturer. Any
     * other brand falls back to the manufacturer being "samsung". ENGLISH lowercasing avoids
     * locale-specific case rules.
     */
    public static boolean isSamsungDevice() {
        String manufacturer = Build.BRAND.toLowerCase(Locale.ENGLISH);
        String model = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        if (MODEL_SAMSUNG.equals(manufacturer)) {
            return true;
        } else if (MODEL_GOOGLE.equals(manufacturer)) {
            return false;
        } else {
            if (MODEL_SAMSUNG.equals(model)) {
                return true;
            }
            return false;
        }
    }
}
