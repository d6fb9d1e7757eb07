/*
 * Returns the privileged list of configured Wi-Fi networks straight from the given WifiManager and
 * adds nothing of its own.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.samsung.android.app.watchmanager.plugin.libinterface.wifi.WifiAPDataInterface;

import java.util.List;

public class WifiAPData implements WifiAPDataInterface {
    @Override
    public List<WifiConfiguration> getPrivilegedConfiguredNetworks(WifiManager wifiManager) {
        return wifiManager.getPrivilegedConfiguredNetworks();
    }
}
