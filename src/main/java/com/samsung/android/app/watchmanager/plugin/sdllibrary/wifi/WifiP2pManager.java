/*
 * Each method forwards one call to a framework member named by a string, looked up on the object
 * passed in. No fields are kept, so calls can come in any order. The Wi-Fi P2P methods act on a
 * caller-supplied manager and channel. The proxy getters read ProxyInfo and WifiConfiguration. The
 * access-point check reads WifiManager and reduces the state to a boolean. Results arrive as
 * Object and are cast to the expected type; only getHttpProxy catches a missing class and returns
 * null instead.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.wifi;

import android.annotation.TargetApi;
import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.samsung.android.app.watchmanager.plugin.libinterface.wifi.WifiP2pManagerInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;

/**
 * Adapter over framework Wi-Fi and proxy members that are reached by name through ReflectUtil.
 */
public class WifiP2pManager implements WifiP2pManagerInterface  {

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void enableP2p(android.net.wifi.p2p.WifiP2pManager wifiManager, android.net.wifi.p2p.WifiP2pManager.Channel mChannel) {
        // Any value the reflective call returns is dropped, so the caller gets no signal of
        // success.
        ReflectUtil.callMethod(wifiManager, "enableP2p", mChannel);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void discoverPeers(android.net.wifi.p2p.WifiP2pManager wifiManager, android.net.wifi.p2p.WifiP2pManager.Channel mChannel, android.net.wifi.p2p.WifiP2pManager.ActionListener mActionListener) {
        String methodName = "discoverPeers";
        // The exact parameter types, including primitive int, are listed so the lookup picks the
        // overload taking a channel, an int and a listener, rather than working the types out from
        // the values.
        Class<?>[] paraType = {android.net.wifi.p2p.WifiP2pManager.Channel.class, int.class, android.net.wifi.p2p.WifiP2pManager.ActionListener.class};
        Object[] paraValue = {mChannel, Integer.valueOf(1), mActionListener};
        ReflectUtil.callMethod(wifiManager, methodName, paraType, paraValue);
    }

    @Override
    public void disableWifiP2p(android.net.wifi.p2p.WifiP2pManager wifiManager, android.net.wifi.p2p.WifiP2pManager.Channel mChannel) {
        String methodName = "disableP2p";
        // The interface name disableWifiP2p maps onto a framework member named disableP2p.
        ReflectUtil.callMethod(wifiManager, methodName, new Object[]{mChannel});
    }

    @Override
    public String getProxyUsername(ProxyInfo proxyInfo) {
        String methodName = "getUsername";
        // A null result passes through the cast as null; a non-String result would throw
        // ClassCastException.
        return (String) ReflectUtil.callMethod(proxyInfo, methodName);
    }

    @Override
    public String getProxyPassword(ProxyInfo proxyInfo) {
        String methodName = "getPassword";
        return (String) ReflectUtil.callMethod(proxyInfo, methodName);
    }

    @Override
    public ProxyInfo getHttpProxy(WifiConfiguration wifiConfiguration) {
        String methodName = "getHttpProxy";
        ProxyInfo mProxy = null;
        try {
            // NoClassDefFoundError is caught so that a class missing at run time yields a null
            // proxy rather than an error; other throwables still propagate.
            mProxy =  (ProxyInfo) ReflectUtil.callMethod(wifiConfiguration, methodName);
        } catch (NoClassDefFoundError e) {

        }
        return mProxy;
    }

    @Override
    public boolean isWifiAPEnabled(WifiManager wifiManager) {
        boolean returnValue = false;
        String methodName = "getWifiApState";
        Integer result = (Integer) ReflectUtil.callMethod(wifiManager, methodName);
        // A null result is mapped to -1, which can never equal the enabled value below.
        int WifiApState = result != null ? result.intValue() : -1;

        int isEnabled = 13; // WifiManager.WIFI_AP_STATE_ENABLED
        // Only 13 reports true; every other value, including the -1 fallback, reports false.
        if (WifiApState == isEnabled) {
            returnValue = true;
        }
        return returnValue;
    }
}
