/*
 * Wraps Wi-Fi P2P control, proxy credential lookup and hotspot state queries around platform
 * objects supplied by the caller. Most calls go through ReflectUtil.callMethod on sem* or other
 * named methods, and discoverPeers uses the public API directly. The class holds no state, so
 * every call depends only on its arguments.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.wifi;

import android.annotation.TargetApi;
import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.samsung.android.app.watchmanager.plugin.libinterface.wifi.WifiP2pManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

public class WifiP2pManager implements WifiP2pManagerInterface {
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void enableP2p(android.net.wifi.p2p.WifiP2pManager manager, android.net.wifi.p2p.WifiP2pManager.Channel channel) {
        // enableP2p rejects a null manager with IllegalArgumentException before making the
        // reflective semEnableP2p call.
        if (manager != null) {
            ReflectUtil.callMethod(manager, "semEnableP2p", channel);
        } else {
            throw new IllegalArgumentException("WifiP2pManager is NULL");
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void discoverPeers(android.net.wifi.p2p.WifiP2pManager manager,
                              android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) {
        // This is a direct call to the public API; the listener receives the result
        // asynchronously.
        manager.discoverPeers(channel, listener);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void disableWifiP2p(android.net.wifi.p2p.WifiP2pManager manager,
                               android.net.wifi.p2p.WifiP2pManager.Channel channel) {
        ReflectUtil.callMethod(manager, "semDisableP2p", channel);
    }

    @Override
    public String getProxyUsername(ProxyInfo info) {
        // Whatever getUsername returns reflectively is cast to String, so a null result reaches
        // the caller as null.
        return (String) ReflectUtil.callMethod(info, "getUsername");
    }

    @Override
    public String getProxyPassword(ProxyInfo info) {
        return (String) ReflectUtil.callMethod(info, "getPassword");
    }

    @Override
    public ProxyInfo getHttpProxy(WifiConfiguration mWifiConfiguration) {
        ProxyInfo ret = null;
        try {
            // A NoClassDefFoundError raised during the reflective call is swallowed, so ret stays
            // null and the method returns null.
            ret = (ProxyInfo) ReflectUtil.callMethod(mWifiConfiguration, "getHttpProxy");
        } catch (NoClassDefFoundError e) {
        }
        return ret;
    }

    @Override
    public boolean isWifiAPEnabled(WifiManager mWifiManager) {
        int ret = 0;
        Integer ret1 = (Integer) ReflectUtil.callMethod(mWifiManager, "getWifiApState");
        ret = ret1 != null ? ret1.intValue() : -1;
        // Only a state of exactly 13 counts as enabled; a null reflective result becomes -1 and so
        // returns false.
        return (ret == 13);
    }
}
