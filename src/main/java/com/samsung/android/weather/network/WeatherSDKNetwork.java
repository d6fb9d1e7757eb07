package com.samsung.android.weather.network;

import android.content.Context;

import com.samsung.android.weather.network.v1.request.RequestManagerV1;

/**
 * Network part of the weather library: INITIALIZE keeps the config that names the request
 * manager (the network plugin) all requests go through.
 */
public class WeatherSDKNetwork {
    private static Config mConfig = new Config();
    private static IRequestManager mRequestManager;

    private WeatherSDKNetwork() {
    }

    /**
     * Without a plugin in the config, requests go through the library's own request manager.
     */
    public static void INITIALIZE(Context context, Config config) {
        mConfig = config;
        mRequestManager = config.getNetworkPlugin() != null ? config.getNetworkPlugin() : RequestManagerV1.getInstance(context);
    }

    public static Config getConfig() {
        return mConfig;
    }

    static IRequestManager getRequestManager() {
        return mRequestManager;
    }

    public static final class Config {
        private IRequestManager mNetworkPlugin = null;
        private String mAppID = null;

        public Config setNetworkPlugin(IRequestManager plugin) {
            mNetworkPlugin = plugin;
            return this;
        }

        public IRequestManager getNetworkPlugin() {
            return mNetworkPlugin;
        }

        /**
         * The app id the servers see in the user agent of each request.
         */
        public Config setAppID(String appID) {
            mAppID = appID;
            return this;
        }

        public String getAppID() {
            return mAppID;
        }
    }
}
