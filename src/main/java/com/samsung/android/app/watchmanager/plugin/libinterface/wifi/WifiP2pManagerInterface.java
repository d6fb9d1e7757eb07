/*
 * Declares Wi-Fi Direct control on a given manager and channel: enabling, peer discovery that
 * reports to a listener, and disabling. It also declares reads of proxy credentials, a
 * configuration's HTTP proxy, and whether the hotspot is on.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.wifi;

import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

public interface WifiP2pManagerInterface {
    void enableP2p(android.net.wifi.p2p.WifiP2pManager manager, android.net.wifi.p2p.WifiP2pManager.Channel channel);
    void discoverPeers(android.net.wifi.p2p.WifiP2pManager manager, android.net.wifi.p2p.WifiP2pManager.Channel channel,
                       android.net.wifi.p2p.WifiP2pManager.ActionListener listener);
    void disableWifiP2p(android.net.wifi.p2p.WifiP2pManager manager, android.net.wifi.p2p.WifiP2pManager.Channel channel);
    String getProxyUsername(ProxyInfo proxyInfo);
    String getProxyPassword(ProxyInfo proxyInfo);
    ProxyInfo getHttpProxy(WifiConfiguration wifiConfiguration);
    boolean isWifiAPEnabled(WifiManager wifiManager);
}
