package com.samsung.android.modenplugin.searchable.util;

import com.samsung.android.hostmanager.searchable.util.SearchLifeLog;
import com.samsung.android.modenplugin.util.Log;

/**
 * Log of the search screens. dw also writes the line to the search life log.
 */
public final class SearchLog {
    private static final String PREFIX = "[SEARCH]_";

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
}
