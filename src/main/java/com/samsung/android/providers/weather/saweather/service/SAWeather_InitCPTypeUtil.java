/*
 * Works out the weather content-provider (CP) type and stores it. initCpType binds a host-manager
 * service through a single shared helper; once connected, the helper saves the consumer app's
 * version strings, fetches the first wearable's DeviceInfo and calls INIT_CP_LISTENER. Outside
 * stand-alone mode the listener takes the type from installed daemon packages and remaps it for
 * the network version. In stand-alone mode, or when no daemon type is found, it uses a default,
 * overrides it from the wearable sales code and upgrades the DB. Either way the resulting type is
 * saved to preferences and the connection is unbound.
 */
package com.samsung.android.providers.weather.saweather.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.providers.weather.saweather.common.SAWeatherSharedPreferences;
import com.samsung.android.providers.weather.saweather.common.SAWeather_Util;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.providers.weather.saweather.convertdb.ConvertUpgradeDBHelper;
import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.util.RetrieverUtil;

import java.util.List;

public class SAWeather_InitCPTypeUtil {
    /**
     * Fallback fake CP type when no daemon type is found and no sales code matches.
     */
    private static final String DEFAULT_CPTYPE = "TWC";
    /**
     * Pairs of package name and CP type; they are checked in order and the first installed package
     * decides the type.
     */
    private static final String DAEMON_CP_LIST[][] = {{"com.sec.android.widgetapp.ap.hero.accuweather", "ACC"},
            {"com.sec.android.widgetapp.ap.hero.cmaweather", "CMA"},
            {"com.sec.android.widgetapp.ap.hero.kweather", "KOR"},
            {"com.sec.android.widgetapp.ap.hero.weathernewsjp", "JPN"}};

    /**
     * The listener is registered before binding so the connection callback can find it; the
     * listener itself unbinds when done.
     */
    public static void initCpType(final Context context) {
        SAWeather_IUHostManager host_manager = SAWeather_IUHostManager.getInstance(context);
        host_manager.registerListener(INIT_CP_LISTENER);
        host_manager.bindService();
    }

    private static final SAWeather_IUHostManager.OnPostConnectedListener INIT_CP_LISTENER =
            new SAWeather_IUHostManager.OnPostConnectedListener() {
                @Override
                public void onPostConnected(Context context, DeviceInfo deviceInfo) {
                    // Stays empty when deviceInfo is null, and since no entry in SALES_CODES is
                    // empty, the sales-code search then matches nothing.
                    String wearableSalesCode = "";
                    if (deviceInfo != null) {
                        DeviceUtil.setWearableSalesCode(deviceInfo.getSalesCode());
                    }

                    boolean isSamsungDevice = !Utils.isStandAloneMode(context);
                    String cpType = null;
                    if (isSamsungDevice) {
                        cpType = getCPTypeUsingDaemon(context);
                        SLog.d("",
                                "INIT_CP_LISTENER] Samsung Using V" + (SAWeather_Util.isUsingNetworkV1() ? "1" : "2"));

                        // Remaps the daemon type to the network version: under V2, CMA becomes WCN
                        // or HUA depending on a DeviceUtil feature check.
                        if ("CMA".equals(cpType)) {
                            if (!SAWeather_Util.isUsingNetworkV1()) {
                                if (DeviceUtil.supportBixby()) {
                                    cpType = "WCN";
                                } else {
                                    cpType = "HUA";
                                }
                            }
                        } else if ("HUA".equals(cpType) && SAWeather_Util.isUsingNetworkV1()) {
                            cpType = "CMA";
                        }

                        SLog.d("", "INIT_CP_LISTENER] Samsung cpType=" + cpType);
                    }

                    // Taken in stand-alone mode, or when getCPTypeUsingDaemon returned null.
                    if (!isSamsungDevice || cpType == null) {
                        // The default is set first so it stays in effect when no sales code
                        // matches.
                        DeviceUtil.setFakeCPType(DEFAULT_CPTYPE);
                        if (deviceInfo != null) {
                            wearableSalesCode = deviceInfo.getSalesCode();
                        }
                        SLog.d("", "WerableSalesCode : " + wearableSalesCode);
                        // The labeled block lets the break leave both loops at the first match.
                        // For example, code "kto" matches row i=1 and gives "KOR"; "CHC" matches
                        // row i=0 and gives "CMA" under V1 or "HUA" under V2.
                        findCpType:
                        {
                            // The row index i also indexes CP_LIST_NET_V1 and CP_LIST_NET_V2, so
                            // those arrays must stay aligned with SALES_CODES and be at least as
                            // long.
                            for (int i = 0; i < HMConstants.SALES_CODES.length; i++) {
                                for (int j = 0; j < HMConstants.SALES_CODES[i].length; j++) {
                                    if (wearableSalesCode.equalsIgnoreCase(HMConstants.SALES_CODES[i][j])) {
                                        if (SAWeather_Util.isUsingNetworkV1()) {
                                            String usingCPType = HMConstants.CP_LIST_NET_V1[i];
                                            SLog.d("",
                                                    "initAppFeatureWearable] nonSamsungDevice CPType using wearable sales code : CpType : "
                                                            + usingCPType);
                                            DeviceUtil.setFakeCPType(usingCPType);

                                        } else {
                                            String usingCPType = HMConstants.CP_LIST_NET_V2[i];
                                            SLog.d("",
                                                    "initAppFeatureWearable] nonSamsungDevice CPType using wearable sales code : CpType : "
                                                            + usingCPType);
                                            DeviceUtil.setFakeCPType(usingCPType);

                                        }
                                        break findCpType;
                                    }
                                }
                            }
                        }

                        SLog.d("", "initAppFeatureWearable] need to upgrade DB");
                        // On this path the DB upgrade runs every time, whether or not a sales code
                        // matched.
                        ConvertUpgradeDBHelper.upgradeDB(context);
                    } else {
                        DeviceUtil.setFakeCPType(cpType);
                        SLog.d("", "INIT_CP_LISTENER] SamsungDevice CPTypeUsing Daemon : cpType=" + cpType);

                        // On the daemon path the DB is upgraded only when getDaemonDivision
                        // returns null.
                        if (RetrieverUtil.getDaemonDivision(context) == null) {
                            SLog.d("", "INIT_CP_LISTENER] need to upgrade DB");
                            ConvertUpgradeDBHelper.upgradeDB(context);
                        }
                    }

                    // Saves the value DeviceUtil.getCPType() reports after the fake type has been
                    // set on either path.
                    SAWeatherSharedPreferences.setInitCpType(context, DeviceUtil.getCPType());
                    // Ends the single-use connection; a later initCpType call binds again through
                    // the same helper instance.
                    SAWeather_IUHostManager.getInstance(context).unbindService();
                }
            };

    /**
     * Returns the first installed legacy daemon's type. Otherwise, when the combined daemon
     * package is present, it prefers the initial type stored in the DB (DB version 35 or higher)
     * and falls back to DeviceUtil.getCPType(). It returns null when none of these packages is
     * installed, which sends the caller to the sales-code path.
     */
    private static String getCPTypeUsingDaemon(Context context) {
        String result = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        int length = DAEMON_CP_LIST.length;

        for (int i = 0; i < length; i++) {
            try {
                packageInfo = pm.getPackageInfo(DAEMON_CP_LIST[i][0], PackageManager.GET_META_DATA);
                // A missing package throws NameNotFoundException, which is caught so the loop
                // moves on to the next entry.
                if (packageInfo != null) {
                    SLog.d("", "getCPTypeUsingDaemon] " + DAEMON_CP_LIST[i][1]);
                    return DAEMON_CP_LIST[i][1];
                }
            } catch (PackageManager.NameNotFoundException e) {
                SLog.d("", "getCPTypeUsingDaemon] NameNotFoundException > " + e.getLocalizedMessage());
            }
        }

        // AppFeature of ONE_PACKAGE
        try {
            packageInfo = pm.getPackageInfo("com.sec.android.daemonapp", PackageManager.GET_META_DATA);
            SLog.d("", "getCPTypeUsingDaemon] ONE PACKAGE exist=" + packageInfo);
            if (packageInfo != null) {

                // from DB version 35 the daemon stores the initial CP type
                try {
                    if (WeatherSDKCommon.getConfig().getContentResolverReceiverDBVersion() >= 35) {
                        String initDBCPtype = DBRetriever.getInstance(context).getSettingInfo().getInitialCpType();
                        if (initDBCPtype != null) {
                            SLog.d("", "Daemon has init db cptype column, so we'll use this. initDBCPType : " + initDBCPtype);
                            return initDBCPtype;
                        }
                    }
                } catch (Exception e) {
                    SLog.d("", "getCPTypeUsingDaemon] DB Exception..");
                }

                result = DeviceUtil.getCPType();
                SLog.d("", "getCPTypeUsingDaemon] com.sec.android.daemonapp, cpType=" + result);
                return result;
            }
        } catch (PackageManager.NameNotFoundException e) {
            SLog.d("", "getCPTypeUsingDaemon] NameNotFoundException > " + e.getLocalizedMessage());
        }

        SLog.d("", "getCPTypeUsingDaemon] not found cp type, return default cp type ACCU");
        return null;
    }

    private static class HMConstants {

        public static final String[] SALES_CODE_USA = {"ATT", "XAR", "SPR", "TMB", "VZW"};
        public static final String[] SALES_CODE_EUR = {"BTU", "XEF"};
        public static final String[] SALES_CODE_CHN = {"CHC"};
        public static final String[] SALES_CODE_KOR = {"SKC", "SKO", "KOO", "K01", "KTC", "KTO", "LUC", "LUO"};

        /**
         * Row order matters: row i maps to entry i of both CP lists.
         */
        public static final String[][] SALES_CODES = new String[][] {
                SALES_CODE_CHN,
                SALES_CODE_KOR,
        };

        public static final String CP_LIST_NET_V1[] = {
                "CMA",
                "KOR"
        };

        public static final String CP_LIST_NET_V2[] = {
                "HUA",
                "KOR"
        };
    }

    private static class SAWeather_IUHostManager {
        /**
         * Lazily created singleton that keeps the Context from the first getInstance call;
         * contexts passed later are ignored.
         */
        private static SAWeather_IUHostManager instance = null;

        private boolean mIsBound = false;
        private Context mContext;
        private OnPostConnectedListener mOnConnectedListener = null;

        /**
         * Static, so the connected interface is shared by every caller; it is cleared on
         * disconnect.
         */
        private static IUHostManagerInterface mIUHostManager;
        private DeviceInfo mWearableInfo = null;

        /**
         * Synchronized so concurrent first calls create only one instance.
         */
        public static synchronized SAWeather_IUHostManager getInstance(Context context) {
            if (instance == null) {
                instance = new SAWeather_IUHostManager(context);
            }
            return instance;
        }

        private SAWeather_IUHostManager(Context context) {
            SLog.d("",
                    "SAWeather_DeviceCheck] calling constructor register listener of Manager");

            mContext = context;
        }

        public void registerListener(OnPostConnectedListener lis) {
            this.mOnConnectedListener = lis;
        }

        public void bindService() {
            Intent intent = new Intent(
                    "com.samsung.android.hostmanager.service.IUHostManager");
            // Limits the intent to this app's own package, so only a component inside the app can
            // take the bind.
            intent.setPackage(mContext.getPackageName());

            SLog.d("", "bindService] mIsBound = " + mIsBound);

            // Binds again when not bound or when the interface was lost; mIsBound takes
            // bindService's return value, which is false if the bind could not start.
            if (mIsBound == false || mIUHostManager == null) {
                SLog.d("", "bindService] do bind service");
                mIsBound = mContext.bindService(intent, mHMServiceConn,
                        Context.BIND_AUTO_CREATE);

            }

        }

        public void unbindService() {
            SLog.d("", "unbindService] unbind called");

            // Runs only while bound; the flag is cleared before unbinding so it is reset even if
            // unbindService throws, and the exception is only logged.
            if (mIsBound == true && mContext != null) {
                try {
                    mIsBound = false;
                    SLog.d("", "unbindService] do unbind");
                    mContext.unbindService(mHMServiceConn);
                } catch (Exception e) {
                    SLog.d("", "unbindService] " + e.getMessage());
                }
            }
        }

        private final ServiceConnection mHMServiceConn = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                SLog.d("", "mHMServiceConn_onServiceDisconnected]");
                mIUHostManager = null;
                // On disconnect the connection is unbound explicitly and the flag cleared, so the
                // next bindService call binds again.
                mContext.unbindService(mHMServiceConn);
                mIsBound = false;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                    IBinder service) {
                SLog.d("", "mHMServiceConn_onServiceConnected]");

                mIUHostManager = IUHostManagerInterface.Stub
                        .asInterface(service);

                // Order matters: versions and device info are fetched before the listener runs, so
                // it receives the mWearableInfo just looked up.
                initConsumerWeatherVersion(mContext);

                initConsumerDeviceInfo();

                if (mOnConnectedListener != null) {
                    mOnConnectedListener
                            .onPostConnected(mContext, mWearableInfo);
                }
            }
        };

        private void initConsumerDeviceInfo() {
            SLog.d("", "initConsumerDeviceInfo]");
            List<DeviceInfo> mDeviceList = null;

            if (mIUHostManager == null) {
                SLog.e("", "initConsumerDeviceInfo] mIUHostManager IS NULL");
                // Clears the bound flag so the next bindService call tries again.
                mIsBound = false;
                return;
            }

            try {
                mDeviceList = mIUHostManager.getAllWearableStatus();
            } catch (RemoteException e) {
                SLog.e("", e.getMessage(), e);
            }

            if (mDeviceList == null) {
                SLog.d("",
                        "initConsumerDeviceInfo] Unable to retrieve device list, so return");
                return;
            }

            // Only the first device in the list is queried; an empty list leaves mWearableInfo as
            // it was, which is null unless an earlier connection set it.
            if (mDeviceList.size() > 0) {
                try {
                    mWearableInfo = mIUHostManager
                            .getWearableStatus(mDeviceList.get(0).getDeviceID());
                    if (mWearableInfo == null) {
                        SLog.d("",
                                "initConsumerDeviceInfo] Unable to retrieve deviceInfo, so return");
                        return;
                    }
                } catch (RemoteException e) {
                    SLog.e("", e.getMessage(), e);
                }
            }
        }

        interface OnPostConnectedListener {
            void onPostConnected(Context context, DeviceInfo deviceinfo);
        }

        private static final String CONSUMER_WETHER_PACKAGE = "com.samsung.weather";

        private void initConsumerWeatherVersion(Context mContext) {
            String appVersion = null;
            String appUpdateVersion = null;

            if (mIUHostManager == null) {
                SLog.e("", "initConsumerWeatherVersion: mIUHostManager is null");
                return;
            }

            try {
                // The model name read here prefixes the preference file name, and the keys are the
                // package constant plus "_appVersion" or "_appUpdateVersion".
                String tempStr = mIUHostManager.getPreferenceWithFilename(null, "bnr_wearableinfoforsamsungapps",
                        "MODELNAME");
                appVersion = mIUHostManager.getPreferenceWithFilename(null, tempStr + "_bnr_installed_wgt_only_app",
                        CONSUMER_WETHER_PACKAGE + "_appVersion");
                appUpdateVersion = mIUHostManager.getPreferenceWithFilename(null,
                        tempStr + "_bnr_installed_wgt_only_app", CONSUMER_WETHER_PACKAGE + "_appUpdateVersion");

                SAWeatherSharedPreferences.setConsumerVersion(mContext, appVersion);
                SAWeatherSharedPreferences.setConsumerUpdateVersion(mContext, appUpdateVersion);
                SLog.d("", "initConsumerWeatherVersion : " + tempStr + " " + appVersion + " " + appUpdateVersion);
            } catch (Exception e) {
                SLog.d("", "initConsumerWeatherVersion Failed");
                if(mContext != null) {
                    SAWeatherSharedPreferences.setConsumerVersion(mContext, null);
                    SAWeatherSharedPreferences.setConsumerUpdateVersion(mContext, null);
                }
                SLog.e("", e.getMessage(), e);
            }
        }
    }
}
