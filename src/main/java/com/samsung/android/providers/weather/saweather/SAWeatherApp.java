/*
 * Configures the weather SDKs for the host package at startup and answers version and metadata
 * questions about the daemon app and the weather consumer. init picks a search restriction and
 * debug tag from the device kind, then derives the DB access type, consumer DB version, time
 * config and service package from daemon app metadata and platform checks, and initializes
 * WeatherSDKCommon. After that it calls initNetworkService, which reads the common config back, so
 * that order must hold. The remaining static helpers read the daemon app's metadata and compare
 * consumer version numbers against fixed thresholds.
 */
package com.samsung.android.providers.weather.saweather;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.samsung.android.providers.weather.saweather.common.SAWeatherSharedPreferences;
import com.samsung.android.providers.weather.saweather.common.SAWeather_Util;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.providers.weather.saweather.service.SAWeather_InitCPTypeUtil;
import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.network.WeatherSDKNetwork;
import com.samsung.android.weather.network.v1.request.RequestManagerV1;
import com.samsung.android.weather.service.WeatherSDKService;
import com.samsung.android.weather.service.provider.util.RetrieverUtil;

import java.util.HashMap;

public class SAWeatherApp {
    /**
     * Consumer version thresholds compared as plain ints, ordered 300200000 > 300000000 >
     * 200200000 > 200100000 > 200000000; the 300000000 value splits versions into two ranges in
     * isConsumerWeatherUsingVersion2Api.
     */
    private static final int EXPECTED_CONSUMER_VERSION_FOR_API_V2_TIZEN2 = 200200000;
    private static final int EXPECTED_CONSUMER_VERSION_FOR_API_V2_TIZEN3 = 300200000;
    private static final int EXPECTED_CONSUMER_VERSION_FOR_TIZEN3 = 300000000;
    private static final int EXPECTED_CONSUMER_VERSION_FOR_TWC_V1 = 200000000;
    private static final int EXPECTED_CONSUMER_VERSION_FOR_WCN_V1 = 200100000;
    /**
     * A daemon gear mode at or above this value makes init point the service package at the daemon
     * app, unless checkOOSInternal holds.
     */
    public static final int GEARMODE_DEEPLINK_TO_WEATHERWIDGET = 1;
    /**
     * Compared with the daemon app's model.version metadata; a match gives a baseline daemon DB
     * version of 35.
     */
    public static final String MODEL_DREAM = "2017A";
    /**
     * Per-CP-type time configs handed to WeatherSDKCommon, keyed by the CP type strings ACC, TWC,
     * KOR, JPN and CMA; init picks exactly one of the three maps.
     */
    public static final HashMap<String, DBRetriever.TimeConfig> DEFAULT_TIME_CONFIG = new HashMap<String, DBRetriever.TimeConfig>();
    public static final HashMap<String, DBRetriever.TimeConfig> DEFAULT_TIME_CONFIG_POS;
    public static final HashMap<String, DBRetriever.TimeConfig> DEFAULT_TIME_CONFIG_BELOW_OOS;

    static {

        // All three maps use date limit 6 and hour limit 6 and differ only in hour interval: TWC
        // is 1 here, 3 in the POS map and 4 in the below-OOS map, while JPN and CMA use 0 in every
        // map.
        DEFAULT_TIME_CONFIG.put("ACC", new DBRetriever.TimeConfig().setDateLimit(6).setHourInterval(3).setHourLimit(6));
        DEFAULT_TIME_CONFIG.put("TWC", new DBRetriever.TimeConfig().setDateLimit(6).setHourInterval(1).setHourLimit(6));
        DEFAULT_TIME_CONFIG.put("KOR", new DBRetriever.TimeConfig().setDateLimit(6).setHourInterval(3).setHourLimit(6));
        DEFAULT_TIME_CONFIG.put("JPN", new DBRetriever.TimeConfig().setDateLimit(6).setHourInterval(0).setHourLimit(6));
        DEFAULT_TIME_CONFIG.put("CMA", new DBRetriever.TimeConfig().setDateLimit(6).setHourInterval(0).setHourLimit(6));

        DEFAULT_TIME_CONFIG_POS = new HashMap<String, DBRetriever.TimeConfig>();
        DEFAULT_TIME_CONFIG_POS.put("ACC", new DBRetriever.TimeConfig().setDateLimit(6).setHourInterval(3).setHourLimit(6));
        DEFAULT_TIME_CONFIG_POS.put("TWC", new DBRetriever.TimeConfig().setDateLimit(6).setHourInterval(3).setHourLimit(6));
        DEFAULT_TIME_CONFIG_POS.put("KOR", new DBRetriever.TimeConfig().setDateLimit(6).setHourInterval(3).setHourLimit(6));
        DEFAULT_TIME_CONFIG_POS.put("JPN", new DBRetriever.TimeConfig().setDateLimit(6).setHourInterval(0).setHourLimit(6));
        DEFAULT_TIME_CONFIG_POS.put("CMA", new DBRetriever.TimeConfig().setDateLimit(6).setHourInterval(0).setHourLimit(6));

        DEFAULT_TIME_CONFIG_BELOW_OOS = new HashMap<String, DBRetriever.TimeConfig>();
        DEFAULT_TIME_CONFIG_BELOW_OOS.put("ACC", new DBRetriever.TimeConfig().setDateLimit(6).setHourInterval(4).setHourLimit(6));
        DEFAULT_TIME_CONFIG_BELOW_OOS.put("TWC", new DBRetriever.TimeConfig().setDateLimit(6).setHourInterval(4).setHourLimit(6));
        DEFAULT_TIME_CONFIG_BELOW_OOS.put("KOR", new DBRetriever.TimeConfig().setDateLimit(6).setHourInterval(4).setHourLimit(6));
        DEFAULT_TIME_CONFIG_BELOW_OOS.put("JPN", new DBRetriever.TimeConfig().setDateLimit(6).setHourInterval(0).setHourLimit(6));
        DEFAULT_TIME_CONFIG_BELOW_OOS.put("CMA", new DBRetriever.TimeConfig().setDateLimit(6).setHourInterval(0).setHourLimit(6));
    }

    /**
     * Process-wide flag that each init call overwrites, so its value reflects the most recent
     * init.
     */
    public static class UIProviderSetting {
        public static boolean SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY = false;
    }

    /**
     * True only when the context's own package is the modenplugin package; a null context gives
     * false instead of throwing.
     */
    public static boolean isGearModen(Context context) {
        if (context != null) {
            return "com.samsung.android.modenplugin".equals(context.getPackageName());
        }
        return false;
    }

    /**
     * Same check as isGearModen, for the neatplugin package.
     */
    public static boolean isGearNeat(Context context) {
        if (context != null) {
            return "com.samsung.android.neatplugin".equals(context.getPackageName());
        }
        return false;
    }

    /**
     * context must be non-null because getApplicationContext is called first; the search flag is
     * decided from the passed context while the tag prefix uses the application context.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (DeviceUtil.isGearFit(context) || isGearModen(context) || isGearNeat(context)) {
            UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY = true;
        } else {
            UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY = false;
        }
        // The checks run in order and the first match wins, so a device for which isGearG holds
        // gets WeatherGearG even if a later check would also match; no match keeps WeatherGearO.
        String tagPrefix = "WeatherGearO";
        if (DeviceUtil.isGearG(app)) {
            tagPrefix = "WeatherGearG";
        } else if (DeviceUtil.isGearFit(app)) {
            tagPrefix = "WeatherGearFit2";
        } else if (isGearModen(app)) {
            tagPrefix = "WeatherModen";
        } else if (isGearNeat(app)) {
            tagPrefix = "WeatherNeat";
        }

        // In stand-alone mode the CP type is set up before any SDK is initialized.
        if (Utils.isStandAloneMode(app)) {
            SAWeather_InitCPTypeUtil.initCpType(app);
        }

        String servicePackage = app.getPackageName();
        SLog.d("", "PackageName : " + servicePackage);
        // Returns 99999 whenever getDBType yields the internal type, so the content resolver
        // version only varies on the content resolver path.
        int consumerVersion = getDaemonDBVersion(app);

        int gearMode = getWeatherWidgetGearMode(context);

        // Stand-alone mode always keeps the below-OOS map; otherwise isOverQOS takes precedence
        // over isPOS, and when neither holds the below-OOS map stays.
        HashMap<String, DBRetriever.TimeConfig> timeConfig = DEFAULT_TIME_CONFIG_BELOW_OOS;
        if (!Utils.isStandAloneMode(app)) {
            if (Utils.isOverQOS()) {
                timeConfig = DEFAULT_TIME_CONFIG;
            } else if (Utils.isPOS()) {
                timeConfig = DEFAULT_TIME_CONFIG_POS;
            }
        }

        // Example: daemon gearmode metadata 2 on a package other than gearpplugin or modenplugin
        // makes checkOOSInternal false, so the daemon app becomes the service package.
        if (gearMode >= GEARMODE_DEEPLINK_TO_WEATHERWIDGET) {
            if (!SAWeatherApp.checkOOSInternal(context)) {
                servicePackage = "com.sec.android.daemonapp";
            }
        }

        // getDBType is evaluated again here with the same inputs, so it returns the same type that
        // getDaemonDBVersion used above.
        WeatherSDKCommon.Config config = new WeatherSDKCommon.Config()
                .setDebugTagPrefix(tagPrefix)
                .enableL2Cache(false)
                .setDBAccessType(SAWeatherApp.getDBType(app))
                .setServicePackage(servicePackage)
                .setContentResolverReceiverDBVersion(consumerVersion)
                .setTimeConfig(timeConfig);
        SLog.d("", "Service Package : " + servicePackage);

        // Must precede initNetworkService, which reads the consumer DB version from
        // WeatherSDKCommon.getConfig().
        WeatherSDKCommon.INITIALIZE(app, config);

        // A stored CP type overrides the device one through setFakeCPType only when DeviceUtil
        // reports it available; with no stored value the CP type is left as DeviceUtil has it.
        String cpType = SAWeatherSharedPreferences.getInitCpType(app);
        if (cpType != null) {
            SLog.d("", "CP Type is set from pref. : " + cpType);
            if (DeviceUtil.isAvailableCP(cpType)) {
                DeviceUtil.setFakeCPType(cpType);
            } else {
                SLog.d("", "CP Type is not available. : " + cpType);
            }
        }

        initNetworkService(app);

        // Null or empty ppGrantVersion becomes "0"; the settings are written back even when
        // nothing changed.
        if (Utils.isStandAloneMode(app)) {
            DBRetriever retriever = DBRetriever.getInstance(app);
            SettingInfo settingInfo = retriever.getSettingInfo();

            // Set default ppGrantVersion = 0
            String ppGrantVersion = settingInfo.getPpGrantVersion();
            if (ppGrantVersion == null || ppGrantVersion.isEmpty() == true) {
                SLog.d("", "init ppGrantVersion to 0");
                settingInfo.setPpGrantVersion("0");
            }
            retriever.setSettingInfo(settingInfo);
        }
    }

    /**
     * True when the daemon DB version exceeds 39: the internal DB type gives 99999 and so true,
     * while a content resolver daemon with no usable metadata gives 0 and so false.
     */
    public static boolean checkUpdatingGearWeatherConsumer(Context target) {
        int consumerVersion = getDaemonDBVersion(target);
        return consumerVersion > 39;
    }

    /**
     * True only for the gearpplugin or modenplugin package with daemon gear mode below 3 and
     * Utils.isOOS(); stand-alone mode reports gear mode 0. target must be non-null.
     */
    public static boolean checkOOSInternal(Context target) {
        int gearMode = getWeatherWidgetGearMode(target);
        if ("com.samsung.android.gearpplugin".equals(target.getPackageName()) ||
                "com.samsung.android.modenplugin".equals(target.getPackageName())) {
            // Example: gearpplugin with gearmode metadata 2 and isOOS true returns true; gearmode
            // 3 returns false.
            if ((gearMode < 3) && Utils.isOOS()) {
                SLog.d("", "checkOOSInternal : true");
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 for the internal DB and 1 for the content resolver, as the log texts show.
     * checkOOSInternal forces 0 first; otherwise, outside stand-alone mode, a non-null daemon
     * division of "2016" (case-insensitive) or an SDK level of O or higher gives 1, and every
     * other case gives 0.
     */
    public static int getDBType(Context context) {
        if (checkOOSInternal(context)) {
            return 0;
        }

        if (!Utils.isStandAloneMode(context)) {
            String daemonVersion = RetrieverUtil.getDaemonDivision(context);
            if (daemonVersion != null) {
                boolean match = "2016".equalsIgnoreCase(daemonVersion);
                boolean oos = false;
                // This flag depends only on SDK_INT and not on Utils.isOOS, so it can differ from
                // checkOOSInternal's test.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    oos = true;
                }

                SLog.d("", "daemonVersion : " + daemonVersion + " , match : " + match + " , oos : " + oos);
                if (match || oos) {
                    SLog.d("", "content resolver");
                    return 1;
                }

                SLog.d("", "internal");
                return 0;
            }
        }

        SLog.d("", "not samsung device!! so, it sets internal db type.");
        return 0;
    }

    /**
     * On the content resolver path the version starts at 0, model 2017A raises it to 35, and
     * DBVersion metadata of 35 or more overrides that. Example: model 2017A with metadata 30 gives
     * 35, with metadata 38 gives 38; another model with metadata 20 gives 0.
     */
    private static int getDaemonDBVersion(Context target) {
        int version = 0;
        if (getDBType(target) == 1) {
            if (getRevisionMetadata(target).equals(MODEL_DREAM)) {
                version = 35;
            }

            int metadata = getDBRevisionMetadata(target);
            if (metadata >= 35) {
                version = metadata;
            }
        } else {
            version = 99999;
        }
        return version;
    }

    /**
     * Yields "Meta-Fail" when the daemon app is missing, its metadata bundle is null (caught as
     * NullPointerException) or the key is absent, so callers can call equals on the result without
     * a null check.
     */
    private static String getRevisionMetadata(Context target) {
        String meta = "Meta-Fail";
        try {
            Bundle metaData = target.getPackageManager().getApplicationInfo("com.sec.android.daemonapp",
                    PackageManager.GET_META_DATA).metaData;
            meta = metaData.getString("com.samsung.android.weather.model.version");
        } catch (PackageManager.NameNotFoundException e) {
            SLog.e("", "Failed to load meta-data, NameNotFound: " + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.e("", "Failed to load meta-data, NullPointer: " + e.getLocalizedMessage());
        }
        return meta != null ? meta : "Meta-Fail";
    }

    private static int getDBRevisionMetadata(Context target) {
        int dbVersion = 0;

        try {
            Bundle metaData = target.getPackageManager().getApplicationInfo("com.sec.android.daemonapp",
                    PackageManager.GET_META_DATA).metaData;
            // Both String and Integer metadata are accepted; any other type leaves 0, and a
            // non-numeric String throws NumberFormatException, which the generic catch turns into
            // 0.
            Object obj = metaData.get("com.samsung.android.weather.model.DBVersion");
            if (obj instanceof String) {
                dbVersion = Integer.valueOf((String) obj);
                SLog.d("", "metadata String type : " + dbVersion);
            } else if (obj instanceof Integer) {
                dbVersion = (int) obj;
                SLog.d("", "metadata Integer type : " + dbVersion);
            }
        } catch (PackageManager.NameNotFoundException e) {
            SLog.e("", "Failed to load meta-data, NameNotFound: " + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.e("", "Failed to load meta-data, NullPointer: " + e.getLocalizedMessage());
        } catch (Exception e) {
            SLog.e("", "Failed to load meta-data : " + e.getLocalizedMessage());
        }

        // On SDK level N the version is capped at 38, e.g. metadata 40 yields 38, while 37 passes
        // through unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N && dbVersion > 38) {
            dbVersion = 38;
        }

        return dbVersion;
    }

    /**
     * The consumer version read from the common config only appears in logs, but reading it needs
     * WeatherSDKCommon already initialized. A V1 request plugin is set only when isUsingNetworkV1
     * holds; otherwise no plugin is set on the config.
     */
    public static void initNetworkService(Context target) {
        int consumerVersion = WeatherSDKCommon.getConfig().getContentResolverReceiverDBVersion();

        WeatherSDKNetwork.Config networkConfig = new WeatherSDKNetwork.Config();
        if (SAWeather_Util.isUsingNetworkV1()) {
            networkConfig.setNetworkPlugin(RequestManagerV1.getInstance(target));
            SLog.d("", "network plugin version 1 : " + consumerVersion);
        } else {
            SLog.d("", "network plugin version 2 : " + consumerVersion);
        }
        networkConfig.setAppID("WeatherWidget");
        WeatherSDKNetwork.INITIALIZE(target, networkConfig);

        WeatherSDKService.Config serviceConfig = new WeatherSDKService.Config();
        serviceConfig.setSettingObserverBroadcastType(1);

        WeatherSDKService.INITIALIZE(target, serviceConfig);
    }

    /**
     * On SDK level O or higher this returns false without looking up the package; below that it
     * returns true only if the package lookup succeeds, and any exception gives false.
     */
    public static boolean checkWeatherAppExist(Context context) {
        boolean isAppExist = false;
        boolean isOverOOS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        if (isOverOOS) {
            SLog.d("", "over oos, so send to daemonapp, no need to check the exist of weather package.");
            return isAppExist;
        }

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.samsung.android.weather",
                    PackageManager.GET_META_DATA);
            if (info != null)
                isAppExist = true;
        } catch (Exception e) {
            SLog.e("", "Failed to check weather package : " + e.getLocalizedMessage());
        }
        return isAppExist;
    }

    /**
     * Stand-alone mode gives 0; otherwise the daemon app's gearmode int metadata is read with
     * default 0, and a missing app or null bundle is caught and also gives 0.
     */
    public static int getWeatherWidgetGearMode(Context context) {
        if (Utils.isStandAloneMode(context)) {
            return 0;
        }

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.sec.android.daemonapp",
                    PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            int gearMode = metaData.getInt("com.samsung.android.weather.gearmode", 0);
            return gearMode;
        } catch (Exception e) {
            SLog.e("", "Failed to load meta-data : " + e.getLocalizedMessage());
        }
        return 0;
    }

    /**
     * mIsUpdatingWeatherApp means the daemon DB version exceeds 39. For TWC a non-updating
     * consumer needs version 200000000 or more, an updating one needs the V2 API; CMA passes
     * outright when not WCN; KOR and JPN fail only when updating without V2; any other CP type
     * passes. Example: TWC, updating, version 300100000 gives false.
     */
    public static boolean isWeatherConsumerAlreadyUpdated(Context context, int installedConsumerVersion) {
        String checkingWeatherAppTarget = DeviceUtil.getCPType();

        SLog.d("", "checkWeatherAppVersion : " + checkingWeatherAppTarget);
        boolean mIsUpdatingWeatherApp = SAWeatherApp.checkUpdatingGearWeatherConsumer(context);
        boolean isUsingApiV2 = isConsumerWeatherUsingVersion2Api(installedConsumerVersion);
        switch (checkingWeatherAppTarget) {
            case "TWC":
                return (!mIsUpdatingWeatherApp && installedConsumerVersion >= EXPECTED_CONSUMER_VERSION_FOR_TWC_V1)
                        || (mIsUpdatingWeatherApp && isUsingApiV2);
            case "CMA":
                return !DeviceUtil.isWCN()
                        || (!mIsUpdatingWeatherApp && installedConsumerVersion >= EXPECTED_CONSUMER_VERSION_FOR_WCN_V1)
                        || (mIsUpdatingWeatherApp && isUsingApiV2);
            case "KOR":
            case "JPN":
                return !mIsUpdatingWeatherApp || isUsingApiV2;
            default:
                return true;
        }
    }

    /**
     * Versions at or above 300000000 need 300200000 or more; lower versions need 200200000 or
     * more. Example: 200250000 gives true, 200150000 false, 300100000 false, 300250000 true.
     */
    private static boolean isConsumerWeatherUsingVersion2Api(int version) {
        if (version >= EXPECTED_CONSUMER_VERSION_FOR_TIZEN3 && version >= EXPECTED_CONSUMER_VERSION_FOR_API_V2_TIZEN3) {
            return true;
        }

        if (version < EXPECTED_CONSUMER_VERSION_FOR_TIZEN3 && version >= EXPECTED_CONSUMER_VERSION_FOR_API_V2_TIZEN2) {
            return true;
        }

        return false;
    }
}
