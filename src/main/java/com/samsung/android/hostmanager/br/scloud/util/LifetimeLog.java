package com.samsung.android.hostmanager.br.scloud.util;

import com.samsung.android.hostmanager.log.Log;

public class LifetimeLog {

    /**
     * Logs the message at warning level.
     */
    public static void wlog(String TAG, String LOG) {
        Log.w(TAG, LOG);
    }
}
