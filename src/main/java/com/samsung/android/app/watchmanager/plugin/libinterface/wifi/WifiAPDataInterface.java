/*
 * Declares reading the configured Wi-Fi network list through a privileged WifiManager query.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

public interface WifiAPDataInterface {
    List<WifiConfiguration> getPrivilegedConfiguredNetworks(WifiManager wifiManager);
}
