package com.samsung.android.weather.common.base.utils;

/**
 * Turns a provider's weather icon number into the common icon number (0 to 23) that the screens
 * and the wearable draw: 0 clear, 1 partly sunny, 2 cloudy, 3 fog, 4 rain, 5 and 6 showers, 7
 * partly sunny with showers, 8 thunderstorm, 9 partly sunny with thunder, 10 and 11 flurries, 12
 * partly sunny with flurries, 13 and 14 snow, 15 rain and snow, 16 ice, 17 hot, 18 cold, 19
 * windy, 20 hail, 21 heavy rain, 22 sandstorm, 23 hurricane. -1 is unknown.
 */
public class IconNumConverter {
    /**
     * Indexed by the TWC icon code 0 to 47.
     */
    private static final int[] TWC_TO_CONVERTED = {
            23, 23, 23, 8, 8, 15, 15, 15, 16, 4,
            16, 5, 4, 10, 11, 13, 13, 20, 16, 22,
            3, 3, 3, 19, 19, 18, 2, 2, 2, 1,
            1, 0, 0, 0, 0, 20, 17, 9, 9, 7,
            21, 12, 14, 14, -1, 7, 12, 9
    };

    private IconNumConverter() {
    }

    public static int getConvertedIconNum(int iconNum) {
        if (iconNum < 0 || iconNum >= TWC_TO_CONVERTED.length) {
            return -1;
        }
        return TWC_TO_CONVERTED[iconNum];
    }
}
