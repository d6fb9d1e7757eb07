/*
 * Declares one query: whether a given ConnectivityManager supports a numbered network type.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.connectivitymanager;

import android.net.ConnectivityManager;

public interface ConnectivityManagerInterface {
    boolean isNetworkSupported(ConnectivityManager connectivityManager, int networkType);
}
