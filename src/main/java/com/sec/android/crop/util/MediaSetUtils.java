package com.sec.android.crop.util;

import android.os.Environment;

public class MediaSetUtils {
    private static final String STORAGE_ROOT = "/storage/";

    private MediaSetUtils() {
    }

    /**
     * True for a file on removable storage: a volume under /storage other than the primary
     * (built-in) one.
     */
    public static boolean isSDCardPath(String path) {
        if (path == null) return false;
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        return path.startsWith(STORAGE_ROOT) && !path.startsWith(primary + "/")
                && !path.startsWith("/storage/emulated/") && !path.startsWith("/storage/self/");
    }
}
