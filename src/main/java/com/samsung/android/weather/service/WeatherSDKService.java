/*
 * Sets up the SDK once at startup and tears it down at the end. INITIALIZE stores the Config and
 * compares the CP type saved in the settings DB with the device's current one. When they differ,
 * it saves the new type and may drop stored cities. It then creates the settings observer with the
 * configured broadcast type and registers it as a receiver for the settings URI actions. FINALIZE
 * destroys that observer. mConfig and mContentObserver are static, so one setup is shared by the
 * whole process.
 */
package com.samsung.android.weather.service;

import android.content.Context;
import android.content.IntentFilter;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.common.weatherdb.WeatherDBUriInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.util.List;

public class WeatherSDKService {

    public static final int BROADCAST_TYPE_SERVICE          = 0;
    public static final int BROADCAST_TYPE_INTERNAL         = 1;

    /**
     * New Config objects start with this value, so the observer uses the service broadcast type
     * (0) unless setSettingObserverBroadcastType sets another.
     */
    public static final int BROADCAST_TYPE_DEFAULT          = BROADCAST_TYPE_SERVICE;

    private static Config mConfig;
    private static WeatherContentObserver mContentObserver;

    private WeatherSDKService() {}

    /**
     * Must run before FINALIZE, since this is the only place mContentObserver is set. setConfig
     * comes first so that getConfig returns the new config during the rest of the setup.
     */
    public static void INITIALIZE(Context context, Config config) {

        setConfig(config);

        DBRetriever db = DBRetriever.getInstance(context);

        SettingInfo settingInfo = db.getSettingInfo();
        String oldCpType = settingInfo.getInitialCpType();
        String newCpType = DeviceUtil.getCPType();

        // access type 1: the DB is reached through a content resolver
        if (WeatherSDKCommon.getConfig().getDBAccessType() == 1) {
            SLog.d("", " DB is content resolver db type. so it skips cp type checking routine..");
        }

        // The CP check runs only for other access types. When the saved and current types differ,
        // pending changes are cleared and the new type is written back, so the next start sees
        // them as equal and does not drop cities again.
        if (WeatherSDKCommon.getConfig().getDBAccessType() != 1) {
            if (!oldCpType.equals(newCpType)) {
                settingInfo.clearChanges();
                settingInfo.setInitialCpType(newCpType);

                db.setSettingInfo(settingInfo);

                SLog.d("", "drop city infos, oldCpType : " + oldCpType + " , newCpType : " + newCpType);

                // Do not drop city data with CMA-WCN update.
                if (!isCmaWcn(oldCpType) || !isCmaWcn(newCpType)) {
                    dropCityExceptCurrentId(context);
                }
            }
        }


        // The observer is built with the broadcast type from the config passed in here, not from a
        // previously stored one, and is then registered as a broadcast receiver.
        mContentObserver = WeatherContentObserver.getInstance(context, config.getsettingObserverBroadcastType());
        registerContentObserver(context);

    }

    private static boolean isCmaWcn(String cp) {
        return (cp.equals("CMA") || cp.equals("WCN"));
    }

    public static void FINALIZE(Context context) {
        mContentObserver.destroy();
    }

    public static Config getConfig() {
        return mConfig;
    }

    public static void setConfig(Config config) {
        WeatherSDKService.mConfig = config;
    }

    public static final class Config {
        int mSettingObserverBroadcastType;

        public Config() {
            mSettingObserverBroadcastType = WeatherSDKService.BROADCAST_TYPE_DEFAULT;
        }

        /**
         * Returns this so calls can be chained, e.g. new
         * Config().setSettingObserverBroadcastType(BROADCAST_TYPE_INTERNAL).
         */
        public Config setSettingObserverBroadcastType(int type) {
            mSettingObserverBroadcastType = type;
            return this;
        }

        public int getsettingObserverBroadcastType() {
            return mSettingObserverBroadcastType;
        }
    }

    /**
     * Each action is the string form of a settings or data URI, so the observer receives the
     * broadcasts named after those URIs.
     */
    private static void registerContentObserver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_LOCKSCREEN_SETTING_URI.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_S_PLANNER_SETTING_URI.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_TEMP_SCALE_SETTING_URI.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_AUTO_REFRESH_SETTING_URI.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_CHECK_CURRENT_LOCATION_SETTING_URI.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_SHOW_USE_LOCATION_POPUP_URI.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_WIDGET_COUNT.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_PINNED_LOCATION_SETTING_URI.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_LAST_SEL_LOCATION_SETTING_URI.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_INFO_URI.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_UPGRADE_URI.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_WIDGET_BACKGROUND_SETTING_URI.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_NOTIFICATION_URI.toString());

        // Unregistering first keeps the observer from being registered twice when INITIALIZE runs
        // again. On the first run nothing is registered yet, so the exception is caught and only
        // logged.
        try {
            context.unregisterReceiver(mContentObserver);
        } catch (Exception e) {
            SLog.d("", "no receiver was registered.");
        }

        context.registerReceiver(mContentObserver, intentFilter);
    }

    /**
     * Removes every stored city whose key is not cityId:current, so the current-location entry is
     * the only one kept.
     */
    private static void dropCityExceptCurrentId(Context context) {
        SLog.d("", "dropCityExceptCurrentId");

        DBRetriever db = DBRetriever.getInstance(context);
        if (db != null) {
            List<WeatherInfo> weatherInfoList = db.getCities(false);
            if (weatherInfoList != null) {
                for (WeatherInfo info : weatherInfoList) {
                    if (!info.getKey().equals("cityId:current")) {
                        db.removeCity(info.getKey());
                    }
                }
            }
        }

        // The force-refresh flag is set even when no DB or no city list was available.
        WeatherCommonPreferences.setForceRefreshPreference(context, true);
    }

}
