/*
 * Log wrappers for the search index. Every tag gets a fixed prefix, so the lines can be filtered
 * together. The w variants log through the plain method first, then pass the same tag and message,
 * without the prefix, to the search life log.
 */
package com.samsung.android.hostmanager.searchable;

import com.samsung.android.hostmanager.searchable.util.SearchLifeLog;
import com.samsung.android.hostmanager.utils.Log;

/**
 * Log of the search index. dw, iw and ew also write the line to the search life log.
 */
public final class SearchLog {
    private static final String PREFIX = "[SEARCH]_";

    /**
     * No instances; every method is static.
     */
    private SearchLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void dw(String tag, String msg) {
        d(tag, msg);
        SearchLifeLog.d(tag, msg);
    }

    public static void iw(String tag, String msg) {
        i(tag, msg);
        SearchLifeLog.i(tag, msg);
    }

    public static void ew(String tag, String msg) {
        e(tag, msg);
        SearchLifeLog.e(tag, msg);
    }
}
