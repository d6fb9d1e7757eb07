/*
 * Passes the network type straight to the platform ConnectivityManager's isNetworkSupported, with
 * no reflection or fallback.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.connectivitymanager;

import com.samsung.android.app.watchmanager.plugin.libinterface.connectivitymanager.ConnectivityManagerInterface;

public class ConnectivityManager implements ConnectivityManagerInterface {
    @Override
    public boolean isNetworkSupported(android.net.ConnectivityManager connectivityManager, int networkType) {
        return connectivityManager.isNetworkSupported(networkType);
    }
}
