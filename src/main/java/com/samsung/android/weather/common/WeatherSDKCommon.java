package com.samsung.android.weather.common;

import android.content.Context;

import com.samsung.android.weather.common.base.utils.DeviceUtil;

import java.util.HashMap;

/**
 * Entry point of the weather library: INITIALIZE keeps the app's config, which every part of the
 * library reads through getConfig.
 */
public class WeatherSDKCommon {
    private static Config mConfig;

    private WeatherSDKCommon() {
    }

    /**
     * Keeps the config and works out the device's CP type for it.
     */
    public static void INITIALIZE(Context context, Config config) {
        config.mCPType = DeviceUtil.getDeviceCPType();
        mConfig = config;
    }

    public static Config getConfig() {
        return mConfig;
    }

    public static final class Config {
        private String mDebugTagPrefix = "Weather";
        private boolean mL2CacheEnabled = true;
        private int mDBAccessType = 0;
        private String mServicePackage = "com.sec.android.daemonapp";
        private String mServiceClassName = "com.samsung.android.weather.service.WeatherDataService";
        private int mContentResolverReceiverDBVersion = 0;
        private HashMap<String, ?> mTimeConfig = new HashMap<>();
        private String mCPType = null;

        public Config setDebugTagPrefix(String prefix) {
            mDebugTagPrefix = prefix;
            return this;
        }

        public String getDebugTagPrefix() {
            return mDebugTagPrefix;
        }

        public Config enableL2Cache(boolean enable) {
            mL2CacheEnabled = enable;
            return this;
        }

        public String getCPType() {
            return mCPType;
        }

        /**
         * 0: the library's own database; 1: the daemon's database through its content provider.
         */
        public Config setDBAccessType(int type) {
            mDBAccessType = type;
            return this;
        }

        public int getDBAccessType() {
            return mDBAccessType;
        }

        public Config setServicePackage(String servicePackage) {
            mServicePackage = servicePackage;
            return this;
        }

        public String getServicePackage() {
            return mServicePackage;
        }

        public String getServiceClassName() {
            return mServiceClassName;
        }

        public Config setContentResolverReceiverDBVersion(int version) {
            mContentResolverReceiverDBVersion = version;
            return this;
        }

        public int getContentResolverReceiverDBVersion() {
            return mContentResolverReceiverDBVersion;
        }

        /**
         * How many days and hours of forecast are kept per CP type.
         */
        public Config setTimeConfig(HashMap<String, ?> timeConfig) {
            mTimeConfig = timeConfig;
            return this;
        }

        public HashMap<String, ?> getTimeConfig() {
            return mTimeConfig;
        }
    }
}
