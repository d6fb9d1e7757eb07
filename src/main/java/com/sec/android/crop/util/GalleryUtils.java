/*
 * GalleryUtils answers questions about the screen size from display metrics that are read once and
 * cached in static fields. Each query reads them on first use, and calling initialize again
 * refreshes them.
 */
package com.sec.android.crop.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class GalleryUtils {
    private static final int WVGA_SHORT_SIDE = 480;
    private static final int WVGA_LONG_SIDE = 800;

    /**
     * A value of -1 means the metrics have not been read yet.
     */
    private static int sLcdWidth = -1;
    private static int sLcdHeight = -1;

    private GalleryUtils() {
    }

    public static void initialize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sLcdWidth = metrics.widthPixels;
        sLcdHeight = metrics.heightPixels;
    }

    public static Rect getLcdRect(Context context) {
        if (sLcdWidth < 0) initialize(context);
        return new Rect(0, 0, sLcdWidth, sLcdHeight);
    }

    public static boolean isWvga(Context context) {
        if (sLcdWidth < 0) initialize(context);
        // Either orientation of 480x800 matches.
        return Math.min(sLcdWidth, sLcdHeight) == WVGA_SHORT_SIDE
                && Math.max(sLcdWidth, sLcdHeight) == WVGA_LONG_SIDE;
    }

    public static boolean isUnderWvga(Context context) {
        if (sLcdWidth < 0) initialize(context);
        // The product is taken in long, and anything below 384000 pixels counts.
        return (long) sLcdWidth * sLcdHeight < (long) WVGA_SHORT_SIDE * WVGA_LONG_SIDE;
    }
}
