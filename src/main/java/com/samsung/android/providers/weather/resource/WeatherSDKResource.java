/*
 * Stores a process-wide Config, and on INITIALIZE also ORs its UI flag mask into UIConfig; a null
 * config throws there because getSupportUIFlag is called on it.
 */
package com.samsung.android.providers.weather.resource;

import android.content.Context;

public class WeatherSDKResource {
    private static Config mConfig;

    private WeatherSDKResource() {
    }

    public static void INITIALIZE(Context context, Config config) {
        setConfig(config);
        UIConfig.setSupportFlag(config.getSupportUIFlag());
    }

    public static void FINALIZE(Context context) {

    }

    public static Config getConfig() {
        return mConfig;
    }

    public static void setConfig(Config config) {
        mConfig = config;
    }

    public static final class Config {
        int supportUIFlag = 0;

        public int getSupportUIFlag() {
            return supportUIFlag;
        }

        /**
         * Returns this so setters can be chained when building a Config.
         */
        public Config setSupportUIFlag(int uiFlag) {
            this.supportUIFlag = uiFlag;
            return this;
        }
    }
}
