/*
 * Keeps, for one connected wearable device id, two in-memory maps of the apps whose notifications
 * may be forwarded: a provider-supported map and an NS-supported map. It uses them to decide
 * whether an incoming notification is allowed, and it relays setting, alert-setting and capability
 * changes to their managers. getInstance caches one manager per device id. Its constructor starts
 * a HandlerThread, and initialisation, list reading, list creation, saving and database work are
 * queued on it as Runnables or NotificationHandler messages, so they run in posting order. The
 * flags mIsInitialized and mIsListCreated gate that work, and most queries return null, false or
 * zero until the list exists.
 */
package com.samsung.android.hostmanager.notification;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.common.notification.NotiCapabilities;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.MostFrequentApp;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationHistory;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.manager.INotificationManager;
import com.samsung.android.hostmanager.notification.bnr.NotiXmlConverter;
import com.samsung.android.hostmanager.notification.data.NotiSettingsSender;
import com.samsung.android.hostmanager.notification.data.appData.AppDataRoomDatabase;
import com.samsung.android.hostmanager.notification.data.stats.StatsRoomDatabase;
import com.samsung.android.hostmanager.notification.data.stats.receivedNotification.ReceivedNotificationHistory;
import com.samsung.android.hostmanager.notification.data.stats.recentlyInstalled.RecentlyInstalledHistory;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.define.PredefineAppList;
import com.samsung.android.hostmanager.notification.util.BroadcastUtil;
import com.samsung.android.hostmanager.notification.util.DumpUtils;
import com.samsung.android.hostmanager.notification.util.NSHMLog;
import com.samsung.android.hostmanager.notification.util.NotiAppListUtil;
import com.samsung.android.hostmanager.notification.util.NotificationAppComparator;
import com.samsung.android.hostmanager.notification.util.PredefineAppUtil;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.providers.notification.process.ForwardScheduler;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance per device id, created only through getInstance. The app maps are changed on the
 * handler thread for package events and list creation, but several public methods also read or
 * mark entries from the caller's thread.
 */
public class NotificationManager implements INotificationManager {
    private static final String TAG = "NotificationManager";
    /**
     * Cache of managers keyed by device id. It is read and written only inside the synchronized
     * getInstance, and no shown code removes an entry.
     */
    private static HashMap<String, NotificationManager> mInstanceTable = new HashMap<String, NotificationManager>();

    private Context mContext;
    private StatsRoomDatabase statisticsDB;
    /**
     * Bluetooth-side id of the device this manager serves. mDeviceType is the model number that
     * BandInfoManager returns for it: it is set in mInitRunnable, and it is re-read lazily by the
     * capability methods if it is still null.
     */
    private volatile String mDeviceId = null;
    private volatile String mDeviceType = null;
    /**
     * Both are created once in the constructor and kept for the life of the instance. Everything
     * posted to mNotificationHandler runs on this thread's looper.
     */
    private volatile HandlerThread mHandlerThread = null;
    private volatile NotificationHandler mNotificationHandler = null;
    private NotificationSettingsManager mNotificationSettingsManager;
    private NotificationCapabilityManager mNotificationCapabilityManager;

    /**
     * mIsInitialized is set at the start of the init and reset runnables and cleared again when
     * init cannot proceed, or by reset and reinitialize. mIsListCreated becomes true only in
     * createAppList and gates saving, querying and counting.
     */
    private boolean mIsInitialized = false;
    private boolean mIsListCreated = false;
    /**
     * Maps a real package name to a virtual name such as "call". It is filled only when
     * Utils.isSamsungDevice() holds, so elsewhere it stays null and
     * recoveryProviderSupportedAppsFromPM returns false.
     */
    private volatile Map<String, String> mVirtualProviderSupportedAppSet = null;

    /**
     * Both maps are keyed by package name plus user id, so the same package can appear once per
     * user. checknAddProviderSupportedApp removes a matching entry from the NS map when it adds a
     * provider app, so that a package does not sit in both lists for the same user.
     */
    private volatile HashMap<NotificationApp.Key, NotificationApp> mProviderSupportedNotiAppMap = new HashMap<NotificationApp.Key, NotificationApp>();
    private volatile HashMap<NotificationApp.Key, NotificationApp> mNSSupportedNotiAppMap = new HashMap<NotificationApp.Key, NotificationApp>();

    /**
     * Neither default flag is reassigned in this class. getDefaultSet therefore yields true except
     * in its one special case, and checknAddProviderSupportedApp always takes its default-on list
     * branch.
     */
    private boolean mDefault = true;
    private boolean mDefaultAllOff = true;
    /**
     * True only when the wearable feature "Messaging/SupportVZW+" reads exactly "1". It is read
     * once per init run.
     */
    private boolean mIsVZWMessageSupported = false;

    /**
     * Band state kept only in memory. The getters and setters below are the only code in this
     * class that touches these fields.
     */
    private boolean mIsBandChanrging = false;
    private boolean mIsBandOnHand = true;
    private NotificationAlertSettingsRepository mAlertSettingsRepository = null;

    /**
     * Packages that isNotificationEnabled accepts before any list lookup, so the global on/off
     * switch and per-app marks do not affect them. The comparison is case-insensitive.
     */
    private static String[] alwaysAllowedAppArray = {"com.samsung.android.neatplugin", "com.sec.android.GeoLookout", "com.android.systemui"};

    /**
     * Runs on the handler thread after the read-list messages queued before it. An empty NS map
     * here therefore means no earlier step put entries in it, which is taken as a first build.
     */
    private Runnable mCreateAppListRunnable = new Runnable() {
        @Override
        public void run() {
            NSHMLog.i(TAG, "mCreateAppListRunnable - mNSSupportedNotiAppMap.size(): " + mNSSupportedNotiAppMap.size());
            // createGearGear must be sampled before createAppList, because that call fills the NS
            // map and would make the check always false.
            boolean createGearGear = (mNSSupportedNotiAppMap.size() == 0) ? true : false;

            createAppList(); // 1. creating App List

            if (createGearGear) {
                // With isOOBE true, handlePrepareAppList overwrites every mark from the default-on
                // list of the current CSC, so a fresh list starts with only those apps turned on.
                handlePrepareAppList(Utils.gearGearCSC(mContext), true);
            }
            // The save messages are accepted now because createAppList has just set
            // mIsListCreated. Before that, sendMessageSaveAppList would only log.
            saveAppListAll();
        }
    };

    /**
     * Posted by reset() after the delete-all-data message. It repeats most of init but reuses the
     * mDeviceType already known instead of re-reading it, and it does not clear the maps or fetch
     * the stats database.
     */
    private Runnable mResetRunnable = new Runnable() {
        @Override
        public void run() {
            NSHMLog.FUNC_BEGIN(TAG, "mResetRunnable");
            if (!mIsInitialized) {
                mIsInitialized = true;

                // Reconnects the database for the current device type before the read messages
                // below, so that the reads find an open database.
                if (mNotificationHandler != null) {
                    Message message = mNotificationHandler.obtainMessage(NSConstants.MSG_CONNECT_DB);
                    message.arg1 = 0;
                    message.obj = mDeviceType;
                    mNotificationHandler.sendMessage(message);
                } else {
                    NSHMLog.e(TAG, "mNotificationHandler is null");
                }

                // The virtual-name map is fetched only if an earlier init has not already filled
                // it.
                if (mVirtualProviderSupportedAppSet == null) {
                    if (Utils.isSamsungDevice()) {
                        mVirtualProviderSupportedAppSet = Utils.getVirtualProviderSupportedApps(mContext);
                    }
                }

                // 1. Load appList for GearManager
                sendMessageReadAppList(NSConstants.NOTI_PROVIDER_SUPPORTED, mProviderSupportedNotiAppMap);
                // 2. Load appList for AlertSettings
                sendMessageReadAppList(NSConstants.NOTI_NS_SUPPORTED, mNSSupportedNotiAppMap);

                if (mNotificationHandler != null) {
                    mNotificationHandler.post(mCreateAppListRunnable); // 3. Create App List
                } else {
                    NSHMLog.e(TAG, "mNotificationHandler is null");
                }
                // A failure while resetting default settings is printed and swallowed, so that
                // prepareAppList below still runs.
                try {
                    mNotificationSettingsManager.resetDefaultNotificationSettings(mDeviceId, mDeviceType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With isOOBE true this posts a PrepareAppListRunnable behind
                // mCreateAppListRunnable. Defaults are then re-applied even though the maps were
                // not emptied by reset, and createGearGear may be false for that reason.
                prepareAppList(true);
            }
            NSHMLog.FUNC_END(TAG, "mResetRunnable");
        }
    };

    /**
     * Resets the stored notification settings, then pushes the resulting settings for this device
     * to the band in one sync.
     */
    private Runnable mInitSettingsRunnable = new Runnable() {
        @Override
        public void run() {
            NSHMLog.FUNC_BEGIN(TAG, "mInitSettingsRunnable");
            mNotificationSettingsManager.resetNotificationSettings();
            NotiSettingsSender.sendSyncSettingsToBand(mNotificationSettingsManager.getNotificationSettings(mDeviceId, mDeviceType));
        }
    };

    /**
     * Posted last in init, so the restore-finished broadcast goes out after the list and settings
     * work queued ahead of it.
     */
    private Runnable mRestoreBroadcastRunnable = new Runnable() {
        @Override
        public void run() {
            NSHMLog.FUNC_BEGIN(TAG, "mRestoreBroadcastRunnable");
            BroadcastUtil.notifyRestoreFinished(mContext);
        }
    };

    /**
     * Main initialisation, run on the handler thread. The flag is set first so that a second
     * queued copy, for example from the constructor plus getInstance, returns at once. It is
     * cleared on an empty id or unknown model so that a later getInstance can retry.
     */
    private Runnable mInitRunnable = new Runnable() {
        @Override
        public void run() {
            NSHMLog.FUNC_BEGIN(TAG, "mInitRunnable");
            if (!mIsInitialized) {
                mIsInitialized = true;

                if (!isDeviceIdValid(mDeviceId)) {
                    mIsInitialized = false;
                    NSHMLog.e(TAG, "NotificationManager() mDeviceId is not valid... cannot proceed!!");
                    return;
                }
                mDeviceType = BandInfoManager.getInstance().getModelNumber(mDeviceId);
                if (mDeviceType == null) {
                    mIsInitialized = false;
                    NSHMLog.e(TAG, "NotificationManager() deviceType is null... cannot get deviceType!!");
                    return;
                }
                NSHMLog.i(TAG, "deviceType = " + mDeviceType);

                // The stats database is opened only here. Until this runs, statisticsDB stays null
                // and the history methods do nothing or return empty lists.
                statisticsDB = StatsRoomDatabase.getDatabase(mContext, mDeviceType, mDeviceId);
                if (mNotificationHandler != null) {
                    Message message = mNotificationHandler.obtainMessage(NSConstants.MSG_CONNECT_DB);
                    message.arg1 = 0;
                    message.obj = mDeviceType;
                    mNotificationHandler.sendMessage(message);
                } else {
                    NSHMLog.e(TAG, "mNotificationHandler is null");
                }

                if (Utils.isSamsungDevice()) {
                    mVirtualProviderSupportedAppSet = Utils.getVirtualProviderSupportedApps(mContext);
                }
                mIsVZWMessageSupported = "1".equals(StatusUtils
                                .getAppFeatureWearable(mDeviceId, "Messaging/SupportVZW+"))
                                ? true : false;

                // Both maps are emptied so that the read messages below fill them from storage
                // rather than merging with stale entries.
                mProviderSupportedNotiAppMap.clear();
                mNSSupportedNotiAppMap.clear();
                // When CommonUtils.isSamsungDevice() is false, the stored provider list is deleted
                // before it is read, so the provider map is rebuilt only from installed packages.
                if (!CommonUtils.isSamsungDevice()) {
                    deleteAppListByType(NSConstants.NOTI_PROVIDER_SUPPORTED);
                }

                // 1. Load appList for Gear Manager
                sendMessageReadAppList(NSConstants.NOTI_PROVIDER_SUPPORTED, mProviderSupportedNotiAppMap);
                // 2. Load appList for AlertSettings
                sendMessageReadAppList(NSConstants.NOTI_NS_SUPPORTED, mNSSupportedNotiAppMap);

                // Runs directly on the handler thread, before the list-creation runnable, so alert
                // settings are loaded by the time checkAlertSettingsApps compares them with the
                // list.
                mAlertSettingsRepository.loadDataFromDb();

                // Order matters here: create the list, then reset and sync settings, then
                // broadcast that restore finished, each waiting for the one before it.
                if (mNotificationHandler != null) {
                    mNotificationHandler.post(mCreateAppListRunnable); // 3. Create App List
                    mNotificationHandler.post(mInitSettingsRunnable); // 4. Init setting
                    mNotificationHandler.post(mRestoreBroadcastRunnable);
                } else {
                    NSHMLog.e(TAG, "mNotificationHandler is null");
                }
                getNotiCapabilities();
            }
        }
    };

    /**
     * Forces a full re-init: it clears both flags so that mInitRunnable does not skip, and drops
     * the app-data database instance so that the next read opens a fresh one. Callers clear the
     * queue before posting this.
     */
    private Runnable mReinitializeRunnable = new Runnable() {
        @Override
        public void run() {
            mIsInitialized = false;
            mIsListCreated = false;
            AppDataRoomDatabase.destroyInstance();
            mNotificationHandler.post(mInitRunnable);
        }
    };

    /**
     * Private, so instances come only from getInstance. The handler needs the thread's looper, so
     * the thread is started before the handler is built. The repository shares the handler, so its
     * queued work runs on the same thread.
     */
    private NotificationManager(String deviceId) {
        NSHMLog.i(TAG, "creating NotificationManger for deviceId: " + deviceId);
        mDeviceId = deviceId;
        mContext = HMApplication.getAppContext();
        mHandlerThread = new HandlerThread("NMHandlerThread");
        mHandlerThread.start();
        mNotificationHandler = new NotificationHandler(mHandlerThread.getLooper(), mContext, deviceId);

        mAlertSettingsRepository = new NotificationAlertSettingsRepository(mContext, mNotificationHandler);
        mNotificationCapabilityManager = new NotificationCapabilityManager();
        mNotificationSettingsManager = new NotificationSettingsManager();
        initNotificationManager();
    }

    /**
     * Synchronized on the class so that two callers with the same id share one instance. init is
     * re-queued on every call while the instance is not initialized, and mInitRunnable's flag
     * makes the extra copies return without work.
     */
    public synchronized static NotificationManager getInstance(String deviceId) {
        NotificationManager instance = mInstanceTable.get(deviceId);
        if (instance == null) {
            instance = new NotificationManager(deviceId);
            mInstanceTable.put(deviceId, instance);
        }
        if (!instance.isInitialized()) {
            instance.initNotificationManager();
        }
        return instance;
    }

    @Override
    public boolean isInitialized() {
        return mIsInitialized;
    }

    @Override
    public void initNotificationManager() {
        // Only queues the work. isInitialized stays false until mInitRunnable actually runs on the
        // handler thread.
        mNotificationHandler.post(mInitRunnable);
    }

    /**
     * The NS list is queued before the provider list. Each call is dropped if a save for that list
     * type is already pending.
     */
    private void saveAppListAll() {
        NSHMLog.i(TAG, "saveAppListAll");
        sendMessageSaveAppList(NSConstants.NOTI_NS_SUPPORTED, mNSSupportedNotiAppMap);
        sendMessageSaveAppList(NSConstants.NOTI_PROVIDER_SUPPORTED, mProviderSupportedNotiAppMap);
    }

    /**
     * The message code is listType plus MSG_SAVE_APP_LIST, so each list type has its own code and
     * hasMessages allows at most one pending save per type. The message carries the map reference
     * itself, not a copy, so the save sees the map as it is when the message runs.
     */
    private void sendMessageSaveAppList(final int listType, HashMap<NotificationApp.Key, NotificationApp> appMap) {
        if (mIsListCreated) {
            if (mNotificationHandler != null) {
                int offset = listType + NSConstants.MSG_SAVE_APP_LIST;
                if (!mNotificationHandler.hasMessages(offset)) {
                    Message message = mNotificationHandler.obtainMessage(offset);
                    message.arg1 = listType;
                    message.obj = appMap;
                    mNotificationHandler.sendMessage(message);
                } else {
                    NSHMLog.i(TAG, "save message for " + NSConstants.getNotiTypeString(listType) + " already in queue");
                }
            } else {
                NSHMLog.e(TAG, "mNotificationHandler is null");
            }
        } else {
            NSHMLog.e(TAG, "List is not created yet.");
        }
    }

    /**
     * Asks the handler to read the stored list of this type into the given map. Unlike the save
     * path there is no de-duplication, so each call queues a read.
     */
    private void sendMessageReadAppList(final int listType, HashMap<NotificationApp.Key, NotificationApp> appMap) {
        if (mNotificationHandler != null) {
            Message message = mNotificationHandler.obtainMessage(NSConstants.MSG_READ_APP_LIST);
            message.arg1 = listType;
            message.obj = appMap;
            mNotificationHandler.sendMessage(message);
        } else {
            NSHMLog.e(TAG, "mNotificationHandler is null");
        }
    }

    /**
     * Queues deletion of the whole stored list of one type. obj is left null because no map is
     * involved.
     */
    private void deleteAppListByType(final int listType) {
        if (mNotificationHandler != null) {
            Message message = mNotificationHandler.obtainMessage(NSConstants.MSG_DELETE_APP_LIST);
            message.arg1 = listType;
            message.obj = null;
            mNotificationHandler.sendMessage(message);
        } else {
            NSHMLog.e(TAG, "mNotificationHandler is null");
        }
    }

    /**
     * The provider list is built first, so that while the NS list is built, packages with a
     * virtual name go into the provider map and are skipped for the NS map. The flag is set before
     * checkAlertSettingsApps, because getNotificationList returns null until it is true.
     */
    private void createAppList() {
        NSHMLog.FUNC_BEGIN(TAG, "createAppList");

        createProviderSupportedAppList();
        createNSSupportedAppList();

        NSHMLog.i(TAG, "set flag mIsListCreated to true");
        mIsListCreated = true;

        checkAlertSettingsApps();
    }

    /**
     * For each package returned by Utils.getListOfApplicableAppsForProviderNotifications that also
     * passes Utils.isProvioderSupportedApp, an entry is built with feature 25 and its label from
     * PackageManager. A package that disappears during the loop throws NameNotFoundException, is
     * printed, and is skipped.
     */
    private void createProviderSupportedAppList() {
        NSHMLog.FUNC_BEGIN(TAG, "createProviderSupportedAppList");
        int feature;
        List<PackageInfo> listOfPackages = Utils.getListOfApplicableAppsForProviderNotifications(mContext);
        NotificationApp notificationApp = null;
        NSHMLog.i(TAG, "createProviderSupportedAppList() - mProviderSupportedNotiAppMap size : " + mProviderSupportedNotiAppMap.size());
        if (listOfPackages != null) {
            for (PackageInfo pi : listOfPackages) {
                String packageName = pi.packageName;
                try {
                    feature = 25;
                    if (Utils.isProvioderSupportedApp(mContext, packageName)) {
                        ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(packageName, 0);
                        String label = (String) mContext.getPackageManager().getApplicationLabel(appInfo);
                        notificationApp = new NotificationApp(packageName, label, feature, getDefaultSet(packageName));
                        NSHMLog.i(TAG, "createProviderSupportedAppList() - checking package" + notificationApp.getPackageName());
                        // defaultSet is passed as false, so the app's mark is decided by the
                        // default-on list branch inside the method.
                        checknAddProviderSupportedApp(notificationApp, false);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        NSHMLog.FUNC_END(TAG, "createProviderSupportedAppList");
    }

    /**
     * Returns false only for "com.verizon.messaging.vzmsgs" when mIsVZWMessageSupported is true,
     * and mDefault otherwise. For example, with the flag false that package gets mDefault, which
     * is true.
     */
    private boolean getDefaultSet(String packageName) {
        return (mIsVZWMessageSupported && packageName.equalsIgnoreCase("com.verizon.messaging.vzmsgs")) ? false : mDefault;
    }

    /**
     * An app already in the provider map only has its label refreshed, keeping its id and mark. A
     * new app gets an id, displaces any NS entry for the same package and user (the removal is
     * also queued to storage), and is then marked from defaultSet or the GLOBAL default-on list
     * before insertion.
     */
    private void checknAddProviderSupportedApp(NotificationApp notificationApp, boolean defaultSet) {
        NSHMLog.i(TAG, "checknAddProviderSupportedApp() - for pkg: " + notificationApp.getPackageName());
        NotificationApp newApp = Utils.getAppFromMap(mProviderSupportedNotiAppMap, notificationApp.getPackageName(), notificationApp.getUserId());
        if (newApp != null) {
            updateAppNameForNotificationApp(mContext, newApp);
        } else {
            notificationApp.setAppId(getAppId(notificationApp));
            String pkgName = notificationApp.getPackageName();
            // A provider entry named "calendar" is matched against the NS map under the device's
            // actual calendar package, because the NS map stores the real package name.
            if (pkgName == "calendar") {
                pkgName = Utils.getCalendarPackageName(mContext);
            }
            NotificationApp eqApp = Utils.getAppFromMap(mNSSupportedNotiAppMap, pkgName, notificationApp.getUserId());
            if (eqApp != null) {
                mNSSupportedNotiAppMap.remove(new NotificationApp.Key(eqApp.getPackageName(), eqApp.getUserId()));
                Message removeMessage = mNotificationHandler.obtainMessage(NSConstants.MSG_DELETE_APP);
                removeMessage.arg1 = 0;
                removeMessage.obj = eqApp;
                mNotificationHandler.sendMessage(removeMessage);
            }
            if (defaultSet) {
                NSHMLog.i(TAG, "checknAddProviderSupportedApp() - defaultSet == true");
                notificationApp.setMark(true);
            } else if (mDefaultAllOff) {
                NSHMLog.i(TAG, "checknAddProviderSupportedApp() - mDefaultAllOff == true");
                ArrayList<String> defaultOnPackageList = Utils.getDefaultOnPackageList("GLOBAL");
                boolean isDefaultOnApp = Utils.isDefaultOnApp(mContext, defaultOnPackageList,
                        notificationApp.getPackageName());

                if (isDefaultOnApp) {
                    notificationApp.setMark(true);
                } else {
                    notificationApp.setMark(false);
                }
            } else {
                NSHMLog.i(TAG, "checknAddProviderSupportedApp() - mDefaultAllOff == false");
            }
            mProviderSupportedNotiAppMap.put(new NotificationApp.Key(notificationApp.getPackageName(), notificationApp.getUserId()), notificationApp);
            NSHMLog.i(TAG, "checknAddProviderSupportedApp() - added package: " + notificationApp.getPackageName());
        }
    }

    /**
     * Refreshes the label from PackageManager. Virtual names such as "call" are not installed
     * packages, so the lookup fails and Utils.getLocaleApplicationLabel supplies the label
     * instead. If that returns null, the old label is kept.
     */
    private void updateAppNameForNotificationApp(Context context, NotificationApp app) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(app.getPackageName(), 0);
            app.setLabel(pm.getApplicationLabel(appInfo).toString());
        } catch (PackageManager.NameNotFoundException e) {
            NSHMLog.i(TAG, "updateAppNameForNotificationApp() - NameNotFound : " + app.getPackageName());
            String label = Utils.getLocaleApplicationLabel(context, app.getPackageName());
            if (label != null) {
                app.setLabel(label);
            }
        }
    }

    /**
     * Builds the NS list from the resolved apps of the primary user. A package with a virtual name
     * is sent to the provider map instead, and excluded apps are dropped. The CMAS app and
     * per-user or phone extras are then added, and finally the non-default call packages are
     * removed.
     */
    private void createNSSupportedAppList() {
        NSHMLog.FUNC_BEGIN(TAG, "createNSSupportedAppList");
        if (Utils.isSamsungDevice()) {
            // On these devices a virtual "call" entry is put in the provider map first, when the
            // device supports telephony.
            recoveryCallApps();
        }
        List<ResolveInfo> listOfPackages = Utils.getListOfApplicableApps(mContext);
        if (listOfPackages != null) {
            String pkgName, label;
            int feature = 25;
            for (ResolveInfo element : listOfPackages) {
                pkgName = "";
                label = "";
                // The package comes from whichever of activityInfo or serviceInfo is set. An entry
                // with neither keeps the empty package name and label and still goes through the
                // checks below.
                if (element.activityInfo != null) {
                    feature = 25;
                    ApplicationInfo applicationInfo = element.activityInfo.applicationInfo;
                    pkgName = applicationInfo.packageName;
                    label = applicationInfo.loadLabel(mContext.getPackageManager()).toString();
                } else if (element.serviceInfo != null) {
                    feature = 25;
                    ApplicationInfo applicationInfo = element.serviceInfo.applicationInfo;
                    pkgName = applicationInfo.packageName;
                    label = applicationInfo.loadLabel(mContext.getPackageManager()).toString();
                } else {
                    NSHMLog.i(TAG, "Neither activity or Service");
                }
                NSHMLog.i(TAG, "createNSSupportedAppList() checking for pkg: " + pkgName + ", label: " + label);
                NotificationApp notificationApp = new NotificationApp(pkgName, label, feature, getDefaultSet(pkgName));
                // When the package has a virtual name, the virtual app has just been added to the
                // provider map, so the real package is not added to the NS map.
                if (recoveryProviderSupportedAppsFromPM(pkgName)) {
                    NSHMLog.i(TAG, "Found pkg in Alert / Normal Logic.");
                } else {
                    if (Utils.isExcludeApp(notificationApp)) {
                        NSHMLog.i(TAG, "exclude app");
                    } else {
                        // addToMap keeps an existing entry's id and mark and only refreshes its
                        // label, so a list read from storage keeps the user's choices.
                        addToMap(mNSSupportedNotiAppMap, notificationApp);
                    }
                }
            }
        }

        /******
         *
         * Add CMAS app
         *
         ******/
        NotificationApp cmasApp = NotiAppListUtil.getCmasApp(mContext);
        if (cmasApp != null) {
            NSHMLog.i(TAG, "adding cmasApp: " + cmasApp.toString());
            addToMap(mNSSupportedNotiAppMap, cmasApp);
        }

        // Apps of users other than the primary user are added on devices passing the
        // isSamsungDevice check. Elsewhere only the phone or mms-service entry is added.
        if (Utils.isSamsungDevice()) {
            updateMoreAppListForKnox(mNSSupportedNotiAppMap);
        } else {
            updateMoreAppListForNonSamsung(mNSSupportedNotiAppMap);
        }
        // Runs after all additions, so any predefined call package added above, except the default
        // one, is taken back out of the NS map.
        combineCallApps();
        NSHMLog.FUNC_END(TAG, "createNSSupportedAppList");
    }

    /**
     * Returns true only when the device check passes and pkg has a virtual name. In that case the
     * caller must not add pkg to the NS map. For example, a map holding P to V adds an app named
     * V, not P, to the provider map, marked on with the recovery origin unless an entry for V
     * already existed.
     */
    private boolean recoveryProviderSupportedAppsFromPM(String pkg) {
        if (Utils.isSamsungDevice()) {
            String virtualName = null;

            if (mVirtualProviderSupportedAppSet != null) {
                virtualName = mVirtualProviderSupportedAppSet.get(pkg);
            } else {
                NSHMLog.e(TAG, "recoveryProviderSupportedAppsFromPM() - mVirtualProviderSupportedAppSet == null");
            }
            if (virtualName != null) {
                NSHMLog.i(TAG, "recoveryProviderSupportedAppsFromPM : " + pkg + " / " + virtualName);
                NotificationApp virtualApp = createVirtualApp(virtualName, true);
                virtualApp.setMarkFromWhere(true, NSConstants.NS_MARKED_FROM_WHEARE_RECOVERY);
                addToMap(mProviderSupportedNotiAppMap, virtualApp);
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the virtual "call" entry, marked on with the recovery origin, only if the device
     * supports telephony. addToMap leaves an existing "call" entry's mark unchanged.
     */
    private void recoveryCallApps() {
        NSHMLog.FUNC_BEGIN(TAG, "recoveryCallApps");
        if (StatusUtils.supportTelephony(mContext)) {
            NotificationApp virtualApp = createVirtualApp("call", true);
            virtualApp.setMarkFromWhere(true, NSConstants.NS_MARKED_FROM_WHEARE_RECOVERY);
            addToMap(mProviderSupportedNotiAppMap, virtualApp);
        }
        NSHMLog.FUNC_END(TAG, "recoveryCallApps");
    }

    /**
     * Virtual apps always use feature 25 and the primary user, and take their label from
     * Utils.getLocaleApplicationLabel for the virtual name.
     */
    private NotificationApp createVirtualApp(String virtualPkgName, boolean isdefaultOn) {
        String label = Utils.getLocaleApplicationLabel(mContext, virtualPkgName);
        NSHMLog.i(TAG, "createVirtualApp() : " + virtualPkgName + "/" + label);
        return new NotificationApp(virtualPkgName, label, 25, isdefaultOn);
    }

    /**
     * For each user id other than 0 (the primary user is covered by createNSSupportedAppList), it
     * adds that user's resolved apps under their real package name and user id. Packages with a
     * virtual name only borrow its locale label here, and Utils.isKnoxExcludeApp filters out
     * unwanted ones.
     */
    private void updateMoreAppListForKnox(HashMap<NotificationApp.Key, NotificationApp> moreNotiAppMap) {
        List<ResolveInfo> listOfPackages;

        Map<String, String> virtualNameApps = Utils.prepareVirtualNameAppMap(mContext);
        Set<String> paredInfoKeys = virtualNameApps.keySet();
        String pkg, label;
        for (int userId : Utils.getUserIds(mContext)) {
            if (userId == 0) {
                continue;
            }
            NSHMLog.i(TAG, "Get applications for user : " + userId);
            listOfPackages = Utils.getListOfApplicableApps(mContext, userId);
            if (listOfPackages != null) {
                for (ResolveInfo element : listOfPackages) {
                    pkg = element.activityInfo.applicationInfo.packageName;
                    if (paredInfoKeys.contains(pkg)) {
                        NSHMLog.i(TAG, "Found, App with virtual name added in knox: " + pkg);
                        label = Utils.getLocaleApplicationLabel(mContext, virtualNameApps.get(pkg));
                    } else {
                        label = element.activityInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
                    }

                    NotificationApp notificationApp = new NotificationApp(userId, pkg, label, 25, getDefaultSet(pkg));
                    NSHMLog.i(TAG, "pkg : " + pkg + " label : " + label);
                    if (Utils.isKnoxExcludeApp(notificationApp)) {
                        NSHMLog.i(TAG, "knox exclude app");
                    } else {
                        addToMap(mNSSupportedNotiAppMap, notificationApp);
                    }
                }
            }
        }
    }

    /**
     * Adds one always-on phone entry for devices failing the isSamsungDevice check. The
     * "com.android.phone" lookup must succeed first, or NameNotFoundException skips the whole
     * addition. For the manufacturer checked here, the mms service package replaces it.
     */
    private void updateMoreAppListForNonSamsung(HashMap<NotificationApp.Key, NotificationApp> moreListAppMap) {
        PackageManager pm = mContext.getPackageManager();
        NotificationApp app = null;
        try {
            String pkgName = "com.android.phone";
            ApplicationInfo applicationInfo = pm.getApplicationInfo(pkgName, 0);
            if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                NSHMLog.i(TAG, "[vivo] detected - add mms service app to list");
                pkgName = "com.android.mms.service";
                applicationInfo = pm.getApplicationInfo(pkgName, 0);
                String label = pm.getApplicationLabel(applicationInfo).toString();
                app = new NotificationApp(pkgName, label, 25, true);
            } else {
                String label = pm.getApplicationLabel(applicationInfo).toString();
                app = new NotificationApp(pkgName, label, 25, true);
            }
            addToMap(mNSSupportedNotiAppMap, app);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyed by package and user id. A new key gets an id and is inserted. An existing key keeps
     * its id, mark and other fields, and only a different label is copied over.
     */
    private void addToMap(HashMap<NotificationApp.Key, NotificationApp> appMap, NotificationApp app) {
        NotificationApp.Key key = new NotificationApp.Key(app.getPackageName(), app.getUserId());
        NotificationApp existedApp = appMap.get(key);
        if (existedApp == null) {
            NSHMLog.w(TAG, "addToMap() - " + app.getPackageName());
            app.setAppId(getAppId(app));
            appMap.put(key, app);
        } else if (!app.getLabel().equals(existedApp.getLabel())) {
            existedApp.setLabel(app.getLabel());
        }
    }

    /**
     * Primary-user apps take their predefined id when Utils.getPredefinedAppId knows the package,
     * signalled by anything but -1. Apps of other users always get a generated id.
     */
    private int getAppId(NotificationApp app) {
        int appId = app.getUserId() == 0 ? Utils.getPredefinedAppId(app.getPackageName()) : -1;
        if (appId != -1) {
            return appId;
        }
        return generateAppID(app);
    }

    /**
     * Derives a start id from the hash of the package name, or of the package name followed by the
     * user id for users other than 0, then probes upward for an id that neither map already uses.
     * The upper wrap goes from 65535 back to 250.
     */
    private int generateAppID(NotificationApp app) {
        int key;

        if (app.getUserId() == 0) {
            key = app.getPackageName().hashCode();
        } else {
            key = (app.getPackageName() + app.getUserId()).hashCode();
        }

        // Java's % keeps the sign of the hash, so key % 32517 lies in -32516..32516 and the start
        // id in 501..65533. For example, a hash of 100000 gives 2449 + 33017 = 35466, and -100000
        // gives -2449 + 33017 = 30568.
        int appId = (key % 32517) + 32767 + 250;
        // The map values are snapshotted once, so the probe loop compares against the lists as
        // they were when it began.
        ArrayList<NotificationApp> appsFromList = new ArrayList<NotificationApp>(mProviderSupportedNotiAppMap.values());
        ArrayList<NotificationApp> appsFromMore = new ArrayList<NotificationApp>(mNSSupportedNotiAppMap.values());

        while (Utils.isExistAppId(appsFromList, app, appId) || Utils.isExistAppId(appsFromMore, app, appId)) {
            if (appId < 65535) {
                appId++;
            } else {
                appId = 250;
            }
        }
        return appId;
    }

    /**
     * Only logs. Restore work happens in onRestoreCompleted.
     */
    @Override
    public void restore() {
        NSHMLog.FUNC_BEGIN(TAG, "restore");
    }

    /**
     * Does nothing without a known model number. Otherwise it clears both flags, drops every
     * pending callback and message (including pending saves and inits), and then queues
     * delete-all-data before mResetRunnable, so the reset starts from emptied storage. With a null
     * handler the flags are cleared but nothing is queued.
     */
    @Override
    public void reset(Context context) {
        NSHMLog.i(TAG, "reset - called from handleFirstConnection");

        if (BandInfoManager.getInstance().getModelNumber(mDeviceId) == null) {
            NSHMLog.e(TAG, "deviceType is null");
            return;
        }

        // no icons will be available as well as no need to delete it
        // from map
        ForwardScheduler.getInstance().deleteAllNotificationIcons();

        mIsInitialized = false;
        mIsListCreated = false;
        if (mNotificationHandler != null) {
            mNotificationHandler.removeCallbacksAndMessages(null);
            Message message = mNotificationHandler.obtainMessage(NSConstants.MSG_DELETE_ALL_DATA);
            message.arg1 = 0;
            mNotificationHandler.sendMessage(message);
            mNotificationHandler.post(mResetRunnable);
        }
        NSHMLog.i(TAG, "After gear reset, need to init data of mgr_noti_screen_onoff");
    }

    @Override
    public boolean isListCreated() {
        return mIsListCreated;
    }

    /**
     * Looks the id up in the NS map first and then the provider map. A match is marked in memory,
     * announced through Utils.notifyListItemUpdated, and queued for storage with arg1 set to 1 or
     * 0. An unknown id changes nothing.
     */
    @Override
    public boolean setAppMarked(int appId, boolean isChecked, boolean sendBroadcast) {
        NotificationApp app = getAppFromAllLists(appId);
        if (app != null) {
            NSHMLog.i(TAG, "setAppMarked() - " + app.getLabel() + " / " +
                    app.getPackageName() + " / " + isChecked + " / " + sendBroadcast);
            app.setMark(isChecked);
            Utils.notifyListItemUpdated(mContext, appId, isChecked, sendBroadcast);
            if (mNotificationHandler != null) {
                Message message = mNotificationHandler.obtainMessage(NSConstants.MSG_UPDATE_APP_MARK);
                message.arg1 = isChecked ? 1 : 0;
                message.obj = app;
                mNotificationHandler.sendMessage(message);
            } else {
                NSHMLog.e(TAG, "setAppMarked() - mNotificationHandler null");
            }
        }
        return false;
    }

    /**
     * One "U_" timestamp is shared by every app and by the queued message, so memory and storage
     * record the same update time. Alert on/off is written per package for both maps, so a package
     * present for two users is written twice.
     */
    @Override
    public void markAll(boolean value) {
        NSHMLog.i(TAG, "markAll() - mark: " + value);
        String currentTime = "U_" + NotificationApp.getCurrentTime();
        for (NotificationApp notificationApp : mNSSupportedNotiAppMap.values()) {
            notificationApp.setMark(value);
            notificationApp.setLastUpdateTimeDb(currentTime);
            mAlertSettingsRepository.setAppAlertOnOff(notificationApp.getPackageName(), value);
        }
        for (NotificationApp notificationApp : mProviderSupportedNotiAppMap.values()) {
            notificationApp.setMark(value);
            notificationApp.setLastUpdateTimeDb(currentTime);
            mAlertSettingsRepository.setAppAlertOnOff(notificationApp.getPackageName(), value);
        }
        if (mNotificationHandler != null) {
            Message message = mNotificationHandler.obtainMessage(NSConstants.MSG_UPDATE_MARK_ALL);
            message.arg1 = value ? 1 : 0;
            message.obj = currentTime;
            mNotificationHandler.sendMessage(message);
        } else {
            NSHMLog.e(TAG, "markAll() - mNotificationHandler null");
        }
    }

    /**
     * notiType follows the list bits used elsewhere: 1 for the provider list and 2 for the NS
     * list.
     */
    private void sendMessageInsertOrUpdateApp(int notiType, NotificationApp app) {
        if (mNotificationHandler != null) {
            Message message = mNotificationHandler.obtainMessage(NSConstants.MSG_UPDATE_APP);
            message.arg1 = notiType;
            message.obj = app;
            mNotificationHandler.sendMessage(message);
        } else {
            NSHMLog.e(TAG, "sendMessageUpdateApp() - mNotificationHandler null");
        }
    }

    /**
     * Package events are re-posted to the handler thread, so they touch the maps in order with
     * list creation. Samsung calendar and alarm packages are renamed to their virtual names first.
     * Provider-supported packages are added or refreshed in the provider map; other packages need
     * a launcher intent and must not be excluded to join the NS map.
     */
    @Override
    public void checkAndAddPackage(NotificationApp app, String action) {
        if (Looper.myLooper() != mHandlerThread.getLooper()) {
            // The app lists are built and saved on the handler thread, so a package change waits
            // its turn there.
            final NotificationApp addedApp = app;
            mNotificationHandler.post(new Runnable() {
                @Override
                public void run() {
                    checkAndAddPackage(addedApp, action);
                }
            });
            return;
        }
        NSHMLog.FUNC_BEGIN(TAG, "checkAndAddPackage() - pkgName: " + app.getPackageName() + ", userId: " + app.getUserId());
        if (Utils.isSamsungCalendarApp(mContext, app.getPackageName())) {
            app.setPackageName("calendar");
        } else if (Utils.isSamsungAlarmApp(mContext, app.getPackageName())) {
            app.setPackageName("alarm");
        }

        // Only a real install records a recently-installed row, and only once the stats database
        // has been opened by init.
        if ("android.intent.action.PACKAGE_ADDED".equals(action) && statisticsDB != null) {
            statisticsDB.insertRecentlyInstalledHistory(mContext, new RecentlyInstalledHistory(app.getUserId(),
                    app.getPackageName(), System.currentTimeMillis()));
        }

        if (Utils.isProvioderSupportedApp(mContext, app.getPackageName())) {
            NSHMLog.i(TAG, "Normal App : " + app.getPackageName());
            NotificationApp newApp = Utils.getAppFromMap(mProviderSupportedNotiAppMap, app.getPackageName(), app.getUserId());
            if (newApp != null) {
                updateAppNameForNotificationApp(mContext, newApp);
                app = newApp;
            } else {
                app.setAppId(getAppId(app));
                mProviderSupportedNotiAppMap.put(new NotificationApp.Key(app.getPackageName(),
                        app.getUserId()), app);
            }

            // In the provider branch the insert-or-update is queued even for an existing entry, so
            // a refreshed label reaches storage.
            sendMessageInsertOrUpdateApp(1, app);
            combineCallApps();
            BroadcastUtil.notifyListUpdated(mContext);
        } else if (Utils.hasLauncherIntent(mContext, app.getPackageName(), app.getUserId())) {
            if (!Utils.isExcludeApp(app)) {
                NotificationApp newApp = Utils.getAppFromMap(mNSSupportedNotiAppMap,
                        app.getPackageName(), app.getUserId());
                // An NS entry that already exists is reused as is, and nothing is queued or
                // broadcast for it.
                if (newApp != null) {
                    NSHMLog.i(TAG, "NOT added");
                    app = newApp;
                } else {
                    app.setAppId(getAppId(app));
                    NotificationApp.Key key = new NotificationApp.Key(app.getPackageName(), app.getUserId());
                    mNSSupportedNotiAppMap.put(key, app);

                    sendMessageInsertOrUpdateApp(2, app);
                    NSHMLog.i(TAG, "[MORE] added to more notification list");
                    combineCallApps();
                    BroadcastUtil.notifyListUpdated(mContext);
                }
            } else {
                NSHMLog.e(TAG, "app is exlclude app");
                return;
            }
        } else {
            NSHMLog.i(TAG, "checkAndAddPackage() - " + app.getPackageName() + " does not have launch intent");
            // Clearing app here keeps a package with no launcher intent from getting default alert
            // settings below.
            app = null;
        }

        if (app != null && PredefineAppUtil.isSupportAlertSettingsApp(app.getPackageName())) {
            addDefaultAlertSettings(app.getPackageName());
        }
    }

    /**
     * Returns the matching app only if it is marked. It returns null when the list is not built,
     * the package is empty, notifications are off globally, or (on API M and below) blocking mode
     * applies. Bit 2 of notiType searches the NS map for the given user; bit 1 searches the
     * provider map for user 0, but only when the NS search found nothing.
     */
    @Override
    public NotificationApp isExistAndMarked(int userId, String packageName, int notiType) {
        NSHMLog.i(TAG, "isExistAndMarked(userId:" + userId + ", package: " + packageName + ", type: " + notiType + ")");

        if (!mIsListCreated) {
            NSHMLog.e(TAG, "list not yet created");
            return null;
        }
        if (packageName == null || packageName.length() == 0) {
            NSHMLog.e(TAG, "packageName is NULL");
            return null;
        }

        NotificationSettings settings = mNotificationSettingsManager.getNotificationSettings(mDeviceId, mDeviceType);
        if (!settings.isOn()) {
            NSHMLog.e(TAG, "Notifications are disabled");
            return null;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (packageName.equals("alarm") && BlockingMode.isBlocked(mContext, 200)) {
                NSHMLog.e(TAG, "BlockingMode for ALARM is turned on");
                return null;
            }
            if (BlockingMode.isBlocked(mContext, 100)) {
                NSHMLog.e(TAG, "BlockingMode for NOTIFICATIONS is turned on");
                return null;
            }
        }

        // Any predefined call package is replaced by the current default call package before
        // lookup, so the decision follows the entry for the default dialer.
        packageName = convertCallPackage(packageName);

        NotificationApp moreApp = null;
        if ((notiType & 2) > 0) {
            moreApp = Utils.getAppFromMap(mNSSupportedNotiAppMap, packageName, userId);
        }
        NotificationApp pApp = null;
        if (moreApp == null && ((notiType & 1) > 0)) {
            pApp = Utils.getAppFromMap(mProviderSupportedNotiAppMap, packageName, 0);
        }
        // pApp is only looked up when moreApp is null, so at most one of them is non-null here.
        // For example, with notiType 3 and an unmarked NS entry, the result is null without the
        // provider map being checked.
        moreApp = (pApp != null) ? pApp : moreApp;
        if (moreApp != null) {
            NSHMLog.i(TAG, "isExistAndMarked() - res: " + moreApp.toString());
        } else {
            NSHMLog.i(TAG, "isExistAndMarked() - res==null");
        }
        if (moreApp != null && moreApp.getMark()) {
            return moreApp;
        }
        return null;
    }

    /**
     * Builds a fresh marked entry with its predefined id on every call, rather than reading either
     * map.
     */
    private NotificationApp getNotificationAppIfAlwaysAllowed(final String pkgName) {
        NotificationApp app = null;
        for (String allAllowApp : alwaysAllowedAppArray) {
            if (allAllowApp.equalsIgnoreCase(pkgName)) {
                String name = Utils.getLocaleApplicationLabel(mContext, allAllowApp);

                app = new NotificationApp(allAllowApp, name, 25, true);
                app.setAppId(Utils.getPredefinedAppId(pkgName));

                return app;
            }
        }
        return app;
    }

    /**
     * Always-allowed packages still need the list to be built, but they skip the global switch,
     * blocking mode and marks. The telecom package is checked as the phone package.
     */
    @Override
    public boolean isNotificationEnabled(int userId, String packageName, int notiType) {
        if (!mIsListCreated) {
            NSHMLog.e(TAG, "isNotificationEnabled() - list not yet created");
            return false;
        }

        NotificationApp app = getNotificationAppIfAlwaysAllowed(packageName);
        if (app == null) {
            packageName = "com.android.server.telecom".equals(packageName) ? "com.android.phone" : packageName;
            app = isExistAndMarked(userId, packageName, notiType);
        }

        return (app != null) ? true : false;
    }

    /**
     * The always-allowed shortcut is tried only when type has bit 2, and other packages must pass
     * isExistAndMarked. Show-while-using-phone is forced off for one package. Per-app alert
     * settings are attached only when type is not 1.
     */
    @Override
    public NotificationInfo getNotificationInfo(int userId, String packageName, int type) {
        NSHMLog.i(TAG, "getNotificationInfo [" + packageName + "] usrerId : " + userId + " notiType : " + type);
        NotificationApp notificationApp = null;
        if ((type & 2) > 0) {
            notificationApp = getNotificationAppIfAlwaysAllowed(packageName);
        }
        if (notificationApp == null) {
            packageName = "com.android.server.telecom".equals(packageName) ? "com.android.phone" : packageName;
            notificationApp = isExistAndMarked(userId, packageName, type);
        }
        if (notificationApp != null) {
            NotificationInfo notiInfo;
            boolean showWhileUsingPhone = "com.samsung.android.application.smartassistant".equalsIgnoreCase(packageName) ?
                    false : mNotificationSettingsManager.getShowWhileUsingPhone(mDeviceId, mDeviceType);

            int appCount = -1;
            AlertSettings appAlertSettings = mAlertSettingsRepository.getAlertSettings(packageName);

            // A package that appears at most once across both maps has its per-app alert switched
            // on in the returned settings. For example, an app in the NS map for user 0 only gives
            // appCount 1, so setAppIsOnOff(true) is applied.
            if (appAlertSettings != null && type != 1) {
                appCount = getAppCount(packageName);
                if (appCount < 2) {
                    appAlertSettings.setAppIsOnOff(true);
                }
            }

            notiInfo = new NotificationInfo(mDeviceId, mDeviceType, notificationApp.getAppId(),
                    notificationApp.getLabel(), showWhileUsingPhone, getShowWhileWearingGear(), appAlertSettings);
            NSHMLog.i(TAG, "[" + packageName + "] for Device(" + mDeviceId + ") is allowed, appCount: " + appCount);
            return notiInfo;
        } else {
            return null;
        }
    }

    /**
     * Counts entries with this exact package name in both maps, one per user id. A package
     * installed for user 0 and user 10 therefore counts 2.
     */
    private int getAppCount(String packageName) {
        int count = 0;
        for (NotificationApp notificationApp : mProviderSupportedNotiAppMap.values()) {
            if (packageName.equals(notificationApp.getPackageName())) {
                count++;
            }
        }
        for (NotificationApp notificationApp : mNSSupportedNotiAppMap.values()) {
            if (packageName.equals(notificationApp.getPackageName())) {
                count++;
            }
        }
        return count;
    }

    /**
     * When no list entry has this id, two predefined ids still resolve: the GeoLookout package and
     * this app's own package. Each gets a placeholder for user 0 with only its package name and id
     * set.
     */
    @Override
    public NotificationApp getNotificationAppByAppId(int appId) {
        NSHMLog.FUNC_BEGIN(TAG, "getNotificationAppByAppId");
        String selfPkg = mContext.getPackageName();
        NotificationApp app = null;
        app = getAppFromAllLists(appId);
        if (app == null && appId == Utils.getPredefinedAppId("com.sec.android.GeoLookout")) {
            app = new NotificationApp();
            app.setPackageName("com.sec.android.GeoLookout");
            app.setUserId(0);
            app.setAppId(appId);
        }
        if (app == null && appId == Utils.getPredefinedAppId(selfPkg)) {
            app = new NotificationApp();
            app.setPackageName(selfPkg);
            app.setUserId(0);
            app.setAppId(appId);
        }

        if (app == null) {
            NSHMLog.e(TAG, "Notification for appid [" + appId + "] is not found");
        }
        return app;
    }

    /**
     * When the list is not built, the method only logs and carries on. Labels are still refreshed,
     * but sendMessageSaveAppList then drops both saves.
     */
    @Override
    public void updateAppName(Context context) {
        NSHMLog.i(TAG, "updateAppName");
        if (!mIsListCreated) {
            NSHMLog.e(TAG, "list not yet created");
        }
        updateAppName(mProviderSupportedNotiAppMap, context);
        updateAppName(mNSSupportedNotiAppMap, context);

        sendMessageSaveAppList(NSConstants.NOTI_PROVIDER_SUPPORTED, mProviderSupportedNotiAppMap);
        sendMessageSaveAppList(NSConstants.NOTI_NS_SUPPORTED, mNSSupportedNotiAppMap);

        BroadcastUtil.notifyListUpdated(context);

        BroadcastUtil.notifyAppNameUpdated(context);
    }

    /**
     * The loop runs over a copy of the values, and a ConcurrentModificationException from building
     * that copy is printed and ignored, leaving labels unchanged.
     */
    private void updateAppName(HashMap<NotificationApp.Key, NotificationApp> appMap, Context context) {
        ArrayList<NotificationApp> appList = new ArrayList<NotificationApp>(appMap.values());
        try {
            if (appList.size() > 0) {
                for (NotificationApp app : appList) {
                    updateAppNameForNotificationApp(context, app);
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts marked entries in both maps together, and returns 0 until the list is built.
     */
    @Override
    public int getMarkedAppsCount() {
        int count = 0;
        if (mIsListCreated) {
            ArrayList<NotificationApp> allAppList = new ArrayList<>();
            if (mProviderSupportedNotiAppMap != null) {
                allAppList.addAll(mProviderSupportedNotiAppMap.values());
            }
            if (mNSSupportedNotiAppMap != null) {
                allAppList.addAll(mNSSupportedNotiAppMap.values());
            }
            for (NotificationApp app : allAppList) {
                if (app.getMark()) {
                    count++;
                }
            }
        } else {
            NSHMLog.i(TAG, "getMarkedAppsCount() - list not yet created");
        }
        return count;
    }

    /**
     * Writes both app lists, the enabled notification listeners, the settings and the capabilities
     * to the dump. Any exception is logged, ending the dump early, rather than thrown to the dump
     * caller.
     */
    @Override
    public void dumpNotificationData(PrintWriter pw) {
        NSHMLog.FUNC_BEGIN(TAG, "dumpNotificationData");
        if (mContext == null) {
            NSHMLog.i(TAG, "dumpNotificationData() - mContext is null");
            if (pw != null) {
                pw.println("dumpNotificationData() - mContext is null");
            }
            return;
        }

        try {
            // getNotificationList returns null when the list is not built, and that null is handed
            // to DumpUtils as is.
            ArrayList<NotificationApp> nsApps = getNotificationList(2, true);
            ArrayList<NotificationApp> providerApps = getNotificationList(1, true);
            DumpUtils.dumpAppList(pw, providerApps, nsApps); // dump mProviderSupportedNotiAppMap , mNSSupportedNotiAppMap

            String enabledListeners = Settings.Secure.getString(
                    FileEncryptionUtils.getEncryptionContext(mContext).getContentResolver(),
                    SystemSettingsFactory.get().ENABLED_NOTIFICATION_LISTENERS());
            DumpUtils.dumpListeners(pw, enabledListeners); // enabledListeners

            DumpUtils.printSettings(pw, getNotificationSettings());
            DumpUtils.printNotiCapabilities(pw, getNotiCapabilities());
        } catch (Exception e) {
            NSHMLog.i(TAG, "dumpNotificationData() - error " + e);
        }
        NSHMLog.FUNC_END(TAG, "dumpNotificationData");
    }

    /**
     * Runs on the handler thread, re-posting itself if needed. The stats history is cleared
     * whether or not the package is listed. The NS entry for this key is removed first, and the
     * provider map is tried only if none existed. The remaining entries for the package then
     * decide whether its alert settings go.
     */
    @Override
    public void checkAndRemovePackage(String pkgName, int userId) {
        if (Looper.myLooper() != mHandlerThread.getLooper()) {
            mNotificationHandler.post(new Runnable() {
                @Override
                public void run() {
                    checkAndRemovePackage(pkgName, userId);
                }
            });
            return;
        }
        NSHMLog.i(TAG, "checkAndRemovePackage() - pkg: " + pkgName + ", userId: " + userId);
        NotificationApp.Key key = new NotificationApp.Key(pkgName, userId);
        String fromList = "";
        removeInstalledAppHistory(userId, pkgName);
        NotificationApp app = mNSSupportedNotiAppMap.remove(key);
        if (app != null) {
            fromList = "NSSupportedList";
        } else {
            app = mProviderSupportedNotiAppMap.remove(key);
            if (app != null) {
                fromList = "ProviderSupportedList";
            }
        }
        if (app != null) {
            Message message = mNotificationHandler.obtainMessage(NSConstants.MSG_DELETE_APP);
            message.arg1 = 0;
            message.obj = app;
            mNotificationHandler.sendMessage(message);
            int appCountFromList = Utils.getSameAppCount(getNotificationList(3, false), app.getPackageName());
            NSHMLog.i(TAG, "checkAndRemovePackage() - appCount: " + appCountFromList);
            // Alert settings are dropped when no entry for the package remains, or when the
            // package is not a predefined alert-settings app and fewer than two entries remain.
            // Per-app settings for other packages are kept only while the package has at least two
            // entries, for example for two users.
            if (appCountFromList == 0
                    || ((!PredefineAppUtil.isSupportAlertSettingsApp(app.getPackageName())) && appCountFromList < 2)) {
                mAlertSettingsRepository.removeAlertSettings(app.getPackageName());
            }
            NSHMLog.i(TAG, "removed from: " + fromList);
        }
        // Runs even when nothing was removed, because the uninstalled package may be the real
        // package behind the virtual "call" entry.
        checkIfDefaultCallAppRemoved(pkgName, userId);
        if (app != null) {
            BroadcastUtil.notifyListUpdated(mContext);
        }
    }

    /**
     * The OOBE path is queued behind any pending list creation, so defaults are applied to a built
     * list. The non-OOBE path runs at once on the caller's thread, and handlePrepareAppList skips
     * it if the list is not yet built.
     */
    @Override
    public void prepareAppList(boolean isOOBE) {
        NSHMLog.i(TAG, "prepareAppList() - isOOBE: " + isOOBE);
        String gearCSC = Utils.gearGearCSC(mContext);
        if (mNotificationHandler != null) {
            if (isOOBE) {
                mNotificationHandler.post(new PrepareAppListRunnable(gearCSC, true));
            } else {
                handlePrepareAppList(gearCSC, false);
            }
        } else {
            NSHMLog.e(TAG, "mNotificationHandler null");
        }
    }

    /**
     * flag bit 1 selects the provider map and bit 2 the NS map, so 3 gives both, provider entries
     * first. The list is new, but its elements are the same objects held in the maps. The result
     * is null until the list is built.
     */
    @Override
    public ArrayList<NotificationApp> getNotificationList(int flag, boolean isNeedSorting) {
        if (!mIsListCreated) {
            NSHMLog.e(TAG, "getNotificationList() - list not yet created");
            return null;
        }
        ArrayList<NotificationApp> appList = new ArrayList<>();
        if ((flag & 1) > 0) {
            appList.addAll(mProviderSupportedNotiAppMap.values());
        }
        if ((flag & 2) > 0) {
            appList.addAll(mNSSupportedNotiAppMap.values());
        }

        if (isNeedSorting) {
            NSHMLog.i(TAG, "getNotificationList - isNeedSorting");
            appList = sortingAppList(appList);
        }
        return appList;
    }

    /**
     * Sorts in place with NotificationAppComparator and returns the same list object.
     */
    private ArrayList<NotificationApp> sortingAppList(ArrayList<NotificationApp> appList) {
        NSHMLog.i(TAG, "sortingAppList() - name sorting");
        Collections.sort(appList, new NotificationAppComparator());
        return appList;
    }

    /**
     * Changes only the in-memory mark and its origin. Nothing is queued, so storage catches up at
     * the next updateAppListAll or other save.
     */
    @Override
    public void updateAppList(int appId, boolean isChecked, int from) {
        NotificationApp app = getAppFromAllLists(appId);
        if (app != null) {
            NSHMLog.i(TAG, "updateAppList() - " + app.getLabel() + " / " +
                    app.getPackageName() + " / " + isChecked + " / from: " + from);
            app.setMarkFromWhere(isChecked, from);
        }
    }

    @Override
    public void updateAppListAll() {
        NSHMLog.FUNC_BEGIN(TAG, "updateAppListAll");
        saveAppListAll();
    }

    @Override
    public String getPackageName(int appId) {
        NSHMLog.i(TAG, "getPackageName appId : " + appId);
        String packageName = null;
        NotificationApp app = getNotificationAppByAppId(appId);

        if (app != null) {
            packageName = app.getPackageName();
        }
        if (packageName == null) {
            NSHMLog.e(TAG, "Notification for appid [" + appId + "] is not found");
        }
        return packageName;
    }

    /**
     * Reads the default-on list for the given CSC and sets the default flag on every app in both
     * maps. With isOOBE true it also replaces each mark. It then saves both lists, and it does
     * nothing while the list is not built.
     */
    private void handlePrepareAppList(String gearCSC, boolean isOOBE) {
        NSHMLog.i(TAG, "handlePrepareAppList - gearCSC:" + gearCSC + " / isOOBE - " + isOOBE);
        if (mIsListCreated) {
            ArrayList<String> defaultOnPackageList = Utils.getDefaultOnPackageList(gearCSC);
            // 1. set defualt on apps for provider supported
            setDefaultOnApp(defaultOnPackageList, mProviderSupportedNotiAppMap, isOOBE);
            setDefaultOnApp(defaultOnPackageList, mNSSupportedNotiAppMap, isOOBE);

            saveAppListAll();
        } else {
            NSHMLog.e(TAG, "mIsListCreated false");
        }
    }

    private void setDefaultOnApp(ArrayList<String> defaultOnList, HashMap<NotificationApp.Key, NotificationApp> appMap, boolean isOOBE) {
        setDefaultOnApp(defaultOnList, appMap, false, isOOBE);
    }

    /**
     * With isForce true every app counts as default-on. The three-argument overload always passes
     * false, so only packages that Utils.isDefaultOnApp accepts for the list are defaults. For
     * example, with isOOBE false an app outside the list keeps its mark but loses its default
     * flag.
     */
    private void setDefaultOnApp(ArrayList<String> defaultOnList, HashMap<NotificationApp.Key, NotificationApp> appMap,
                                 boolean isForce, boolean isOOBE) {
        for (NotificationApp app : appMap.values()) {
            if (isForce || Utils.isDefaultOnApp(mContext, defaultOnList, app.getPackageName())) {
                NSHMLog.i(TAG, "setDefaultOnApp - true : " + app.getPackageName());
                if (isOOBE) {
                    app.setMark(true);
                }
                app.setDefault(true);
            } else {
                if (isOOBE) {
                    app.setMark(false);
                }
                app.setDefault(false);
            }
        }
    }

    @Override
    public NotificationSettings getNotificationSettings() {
        return mNotificationSettingsManager.getNotificationSettings(mDeviceId, mDeviceType);
    }

    /**
     * Passes the current capabilities, which are null when the device id is empty or its model is
     * unknown.
     */
    @Override
    public boolean getShowWhileWearingGear() {
        return mNotificationSettingsManager.getShowWhileWearingGear(mDeviceId, mDeviceType, getNotiCapabilities());
    }

    /**
     * Each setter here writes through the settings manager. Those that also call
     * sendMessageToStoreSetting queue a persistence message as well. setShowWhileUsingPhone and
     * setTurnOnForNewApps do not queue one.
     */
    @Override
    public void setShowWhileWearingGear(boolean value) throws RemoteException {
        NSHMLog.i(TAG, "setShowWhileWearingGear() value : " + value);
        mNotificationSettingsManager.setShowWhileWearingGear(mDeviceId, mDeviceType, value);
        sendMessageToStoreSetting(NSConstants.NOTI_SETTING_SHOW_WHILE_WEARING_BAND, value);
    }

    @Override
    public boolean getShowWhileUsingPhone() {
        return mNotificationSettingsManager.getShowWhileUsingPhone(mDeviceId, mDeviceType);
    }

    @Override
    public boolean getTurnOnForNewApps() {
        return mNotificationSettingsManager.getTurnOnForNewApps(mDeviceId, mDeviceType);
    }

    @Override
    public void setShowWhileUsingPhone(boolean value) throws RemoteException {
        NSHMLog.i(TAG, "setShowWhileUsingPhone() value : " + value);
        mNotificationSettingsManager.setShowWhileUsingPhone(mDeviceId, mDeviceType, value);
    }

    @Override
    public void setNotificationScreenOnOff(boolean isOn) throws RemoteException {
        NSHMLog.i(TAG, "setNotificationScreenOnoff() value : " + isOn);
        mNotificationSettingsManager.setNotificationScreenOnOff(mDeviceId, mDeviceType, isOn);
        sendMessageToStoreSetting(NSConstants.NOTI_SETTING_SCREEN_ONOFF, isOn);
    }

    @Override
    public void setDetailByGesture(boolean isOn) throws RemoteException {
        NSHMLog.i(TAG, "set DetailGesture() value : " + isOn);
        mNotificationSettingsManager.setDetailByGesture(mDeviceId, mDeviceType, isOn);
        sendMessageToStoreSetting(NSConstants.NOTI_SETTING_DETAIL_GESTURE, isOn);
    }

    @Override
    public void setNotiIndication(boolean isOn) throws RemoteException {
        NSHMLog.i(TAG, "set DetailGesture() value : " + isOn);
        mNotificationSettingsManager.setNotiIndication(mDeviceId, mDeviceType, isOn);
        sendMessageToStoreSetting(NSConstants.NOTI_SETTING_INDICATOR, isOn);
    }

    @Override
    public void setNotificationOnOff(boolean isOn) throws RemoteException {
        NSHMLog.i(TAG, "setNotificationOnOff() value : " + isOn);
        mNotificationSettingsManager.setNotificationOnOff(mDeviceId, mDeviceType, isOn);
        sendMessageToStoreSetting(NSConstants.NOTI_SETTING_ONOFF, isOn);
    }

    /**
     * Instead of a store message, a change here is announced with a broadcast intent.
     */
    @Override
    public void setSilentPhoneAlert(boolean isOn) throws RemoteException {
        NSHMLog.i(TAG, "setSilentPhoneAlert() value : " + isOn);
        mNotificationSettingsManager.setSilentPhoneAlert(mDeviceId, mDeviceType, isOn);
        sendSilentPhoneAlert();
    }

    @Override
    public void setTurnOnForNewApps(boolean isOn) throws RemoteException {
        NSHMLog.i(TAG, "setTurnOnForNewApps() value : " + isOn);
        mNotificationSettingsManager.setTurnOnForNewApps(mDeviceId, mDeviceType, isOn);
    }

    private void sendSilentPhoneAlert() {
        NSHMLog.i(TAG, "setSilentPhoneAlert : ACTION_NOTIFICATION_SILENT_PHONE_ALERT_OPTION");
        Intent intent = new Intent("android.intent.hostmanager.action.NOTIFICATION_SILENT_PHONE_ALERT_OPTION");
        BroadcastHelper.sendBroadcast(mContext, intent);
    }

    /**
     * The message carries the setting type in arg1, the value as 1 or 0 in arg2, and the current
     * device type in obj, read when the message is built.
     */
    private void sendMessageToStoreSetting(int settingsType, boolean value) {
        Message message = mNotificationHandler.obtainMessage(NSConstants.MSG_SAVE_NOTIFICATION_SETTING);
        message.arg1 = settingsType;
        message.arg2 = value ? 1 : 0;
        message.obj = mDeviceType;
        mNotificationHandler.sendMessage(message);
    }

    /**
     * Resolves mDeviceType lazily if init has not done so. The result is null when the id is empty
     * or the model is still unknown, and getShowWhileWearingGear passes it on as is.
     */
    @Override
    public NotiCapabilities getNotiCapabilities() {
        NSHMLog.i(TAG, "getNotiCapabilities() - mDeviceId: " + mDeviceId);
        if (!isDeviceIdValid(mDeviceId)) {
            NSHMLog.e(TAG, "getNotiCapabilities() - mDeviceId not valid, returning null");
            return null;
        }
        if (mDeviceType == null) {
            NSHMLog.i(TAG, "getNotiCapabilities() - mDeviceType null, trying to det it again");
            mDeviceType = BandInfoManager.getInstance().getModelNumber(mDeviceId);
            if (mDeviceType == null) {
                NSHMLog.e(TAG, "getNotiCapabilities() - mDeviceType null, returning null");
                return null;
            }
        }

        return mNotificationCapabilityManager.getNotiCapabilities(mDeviceId, mDeviceType);
    }

    /**
     * Uses the same id and model checks as getNotiCapabilities, but returns silently instead of
     * storing when either is missing.
     */
    @Override
    public void setNotiCapabilities(NotiCapabilities notiCapabilities) {
        NSHMLog.i(TAG, "setNotiCapabilities() - mDeviceId: " + mDeviceId);
        if (!isDeviceIdValid(mDeviceId)) {
            NSHMLog.e(TAG, "setNotiCapabilities() - mDeviceId not valid, returning");
            return;
        }
        if (mDeviceType == null) {
            NSHMLog.i(TAG, "setNotiCapabilities() - mDeviceType null, trying to det it again");
            mDeviceType = BandInfoManager.getInstance().getModelNumber(mDeviceId);
            if (mDeviceType == null) {
                NSHMLog.e(TAG, "setNotiCapabilities() - mDeviceType null, returning");
                return;
            }
        }

        mNotificationCapabilityManager.setNotiCapabilities(notiCapabilities, mDeviceId, mDeviceType);
    }

    /**
     * Drops all pending work before posting the reinit, so no queued save or read runs against the
     * database being destroyed.
     */
    @Override
    public void reinitializeNotificationManager() {
        NSHMLog.FUNC_BEGIN(TAG, "reinitializeNotificationManager");
        mNotificationHandler.removeCallbacksAndMessages(null);
        mNotificationHandler.post(mReinitializeRunnable);
    }

    /**
     * After NotificationBNRUtil handles the restore, the queue is cleared. A result of 2 queues
     * the XML app-data restore ahead of the reinit, so init reads the restored data. Exceptions
     * are logged and leave the queue as it was at that point.
     */
    @Override
    public void onRestoreCompleted(String deviceType) {
        NSHMLog.i(TAG, "onRestoreCompleted() - " + deviceType);
        int result;
        try {
            result = NotificationBNRUtil.handleNotificationRestore(mDeviceId, mDeviceType, deviceType);
            NSHMLog.i(TAG, "onRestoreCompleted() - handleNotificationRestore: " + result);

            if (mNotificationHandler != null) {
                mNotificationHandler.removeCallbacksAndMessages(null);

                if (result == 2) {
                    Message message = mNotificationHandler.obtainMessage(NSConstants.MSG_RESTORE_APP_DATA_FROM_XML);
                    mNotificationHandler.sendMessage(message);
                }
                // reset state
                mNotificationHandler.post(mReinitializeRunnable);
            } else {
                NSHMLog.i(TAG, "mNotificationHandler is null");
            }
        } catch (Exception e) {
            NSHMLog.e(TAG, "exception in onRestoreCompleted()", e);
        }
    }

    /**
     * The NS map is searched first, so if both maps held the same id, the NS entry would win.
     */
    private NotificationApp getAppFromAllLists(int appId) {
        NotificationApp app = null;

        app = Utils.isExistApp(mNSSupportedNotiAppMap, appId);
        if (app == null) {
            app = Utils.isExistApp(mProviderSupportedNotiAppMap, appId);
        }
        return app;
    }

    public ArrayList<String> getFilesForBNR() {
        NSHMLog.FUNC_BEGIN(TAG, "getFilesForBNR");
        return NotificationBNRUtil.getFilesForBNR(mDeviceId, mDeviceType);
    }

    /**
     * The band charging and on-hand flags are plain in-memory values: they are not persisted, and
     * nothing else in this class reads them.
     */
    public boolean getIsBandChanrging() {
        return mIsBandChanrging;
    }

    public void setIsBandChanrging(boolean isBandChanrging) {
        NSHMLog.i(TAG, "setIsBandChanrging(" + isBandChanrging + ")");
        mIsBandChanrging = isBandChanrging;
    }

    public boolean getIsBandOnHand() {
        return mIsBandOnHand;
    }

    public void setIsBandOnHand(boolean isBandOnHand) {
        NSHMLog.i(TAG, "setIsBandOnHand(" + isBandOnHand + ")");
        mIsBandOnHand = isBandOnHand;
    }

    /**
     * Only a null or empty id is rejected. Any other string counts as valid.
     */
    private boolean isDeviceIdValid(String deviceId) {
        return deviceId == null || deviceId.isEmpty() ? false : true;
    }

    /**
     * Gated on isInitialized rather than on the list flag, so it can return an empty list while
     * the NS map is still being filled. It returns NS apps found in the GLOBAL default-on list.
     */
    public ArrayList<NotificationApp> getNSSupportedDefaultOnAppList() {
        NSHMLog.FUNC_BEGIN(TAG, "getNSSupportedDefaultOnAppList");
        if (!isInitialized()) {
            NSHMLog.e(TAG, "getNSSupportedDefaultOnAppList() - list not initialized, returning null");
            return null;
        }
        ArrayList<NotificationApp> nsAppList = new ArrayList<>();
        ArrayList<String> defaultOnPackageList = Utils.getDefaultOnPackageList("GLOBAL");
        for (NotificationApp app : mNSSupportedNotiAppMap.values()) {
            if (Utils.isDefaultOnApp(mContext, defaultOnPackageList, app.getPackageName())) {
                nsAppList.add(app);
            }
        }
        return nsAppList;
    }

    /**
     * This app's own notifications are ignored. Packages with a virtual name are recorded under
     * that name, so history matches the list entries. Nothing is stored before init has opened the
     * stats database.
     */
    public void insertNotificationHistoryData(int userId, String packageName, long data) {
        NSHMLog.i(TAG, "insertNotificationHistoryData(userId: " + userId + ", packageName: " + packageName + ", postTime: " + data + ")");

        if (packageName.equals(mContext.getPackageName())) {
            return; // ignore own notifications
        }

        // The virtual-name map is fetched anew on each call, not taken from
        // mVirtualProviderSupportedAppSet, so these methods work without the device check that
        // guards that field.
        Map<String, String> providerMap = Utils.getVirtualProviderSupportedApps(mContext);
        if (providerMap.keySet().contains(packageName)) {
            packageName = providerMap.get(packageName);
        }

        if (statisticsDB != null) {
            statisticsDB.insertReceivedNotificationHistory(mContext, new ReceivedNotificationHistory(userId,
                    packageName, true, "posted", data));
        }
    }

    /**
     * Uses the same virtual-name mapping as insertNotificationHistoryData, so rows stored under a
     * virtual name are the ones removed. Both recently-installed and received history are cleared
     * for that user and package.
     */
    public void removeInstalledAppHistory(int userId, String packageName) {
        NSHMLog.i(TAG, "removeInstalledAppHistory(userId: " + userId + ", packageName: " + packageName + ")");

        Map<String, String> providerMap = Utils.getVirtualProviderSupportedApps(mContext);
        if (providerMap.keySet().contains(packageName)) {
            packageName = providerMap.get(packageName);
        }

        if (statisticsDB != null) {
            statisticsDB.removeRecentlyInstalledHistory(mContext, userId, packageName);
            statisticsDB.removeReceivedNotificationHistory(mContext, userId, packageName);
        }
    }

    /**
     * Returns the NS entry for the default call package of user 0, or null when that package is
     * not listed.
     */
    private NotificationApp getDefaultCallAppForNonSamsung() {
        NotificationApp app = null;
        String defaultCallPkg = Utils.getDefaultCallPackage(mContext);
        app = mNSSupportedNotiAppMap.get(new NotificationApp.Key(defaultCallPkg, 0));
        return app;
    }

    /**
     * When CommonUtils.isSamsungDevice() is false, the first history row for "call" and user 0 is
     * relabelled with the listed default call package, so the caller can match it to an NS entry.
     * Only that first row changes. Without a stats database the result is an empty list.
     */
    public List<NotificationHistory> getMostRecentApps() {
        NSHMLog.FUNC_BEGIN(TAG, "getMostRecentApps");
        List<NotificationHistory> histories;
        if (statisticsDB != null) {
            histories = statisticsDB.getMostRecentApps(NSConstants.NotificationHistoryType.RECENTLY);
            if (!CommonUtils.isSamsungDevice()) {
                NotificationApp app = getDefaultCallAppForNonSamsung();
                if (app != null) {
                    for (NotificationHistory history : histories) {
                        if ("call".equals(history.getPackageName()) &&
                                history.getUserId() == 0) {
                            history.setPackageName(app.getPackageName());
                            break;
                        }
                    }
                }
            }
            return histories;
        }
        return new ArrayList<>();
    }

    /**
     * Returns an empty list until init has opened the stats database.
     */
    public List<NotificationHistory> getRecentlyInstalledHistories() {
        NSHMLog.FUNC_BEGIN(TAG, "getRecentlyInstalledHistories");
        if (statisticsDB != null) {
            return statisticsDB.getRecentlyInstalledHistories();
        }
        return new ArrayList<>();
    }

    /**
     * Applies the same single "call" row rewrite as getMostRecentApps, here to the frequent-app
     * rows.
     */
    public List<MostFrequentApp> getFrequentNotificationApps() {
        NSHMLog.FUNC_BEGIN(TAG, "getFrequentNotificationApps");
        List<MostFrequentApp> histories;
        if (statisticsDB != null) {
            histories = statisticsDB.getFrequentNotificationApps();
            if (!CommonUtils.isSamsungDevice()) {
                NotificationApp app = getDefaultCallAppForNonSamsung();
                if (app != null) {
                    for (MostFrequentApp history : histories) {
                        if ("call".equals(history.getPackageName()) &&
                                history.getUserId() == 0) {
                            history.setPackageName(app.getPackageName());
                            break;
                        }
                    }
                }
            }
            return histories;
        }
        return new ArrayList<>();
    }

    public AlertSettings getAppAlertSettings(String packageName) {
        return mAlertSettingsRepository.getAlertSettings(packageName);
    }

    public void setNotificationStyleOnWatch(String packageName, boolean isOn) {
        NSHMLog.i(TAG, "setNotificationStyleOnWatch(packageName: " + packageName + ", value: " + isOn + ")");
        mAlertSettingsRepository.setNotificationStyleOnWatch(packageName, isOn);
    }

    public void setAppAlertStyle(String packageName, int value) {
        NSHMLog.i(TAG, "setAppAlertStyle(packageName: " + packageName + ", style: " + value + ")");
        mAlertSettingsRepository.setAppAlertStyle(packageName, value);
    }

    public void setAppAlertOnOff(String packageName, boolean isOn) {
        NSHMLog.i(TAG, "setAppAlertOnOff(packageName: " + packageName + ", value: " + isOn + ")");
        mAlertSettingsRepository.setAppAlertOnOff(packageName, isOn);
    }

    /**
     * Called right after the list is built. Predefined alert-settings apps in the list get default
     * settings. Stored settings are then dropped for packages no longer listed, and for other
     * packages with fewer than two entries, matching the rule in checkAndRemovePackage.
     */
    private void checkAlertSettingsApps() {
        ArrayList<NotificationApp> allAppList = getNotificationList(3, false);
        if (allAppList == null) {
            NSHMLog.e(TAG, "checkAlertSettingsApps() - allAppList == null");
            return;
        }
        for (NotificationApp app : allAppList) {
            if (PredefineAppUtil.isSupportAlertSettingsApp(app.getPackageName())) {
                addDefaultAlertSettings(app.getPackageName());
            }
        }

        for (AlertSettings alertSettings : mAlertSettingsRepository.getAllAlertSettings()) {
            if (!Utils.isAppPresentInList(allAppList, alertSettings.getPackageName())) {
                mAlertSettingsRepository.removeAlertSettings(alertSettings.getPackageName());
                continue;
            }
            if ((!PredefineAppUtil.isSupportAlertSettingsApp(alertSettings.getPackageName()))
                    && Utils.getSameAppCount(allAppList, alertSettings.getPackageName()) < 2) {
                NSHMLog.i(TAG, "checkAlertSettingsApps() - removing non default alert setting app due to less count: " + alertSettings.getPackageName());
                mAlertSettingsRepository.removeAlertSettings(alertSettings.getPackageName());
            }
        }
    }

    /**
     * The default on/off comes from the GLOBAL default-on list, otherwise from
     * Utils.getDefaultAppAlertOnOffValue over all entries. Existing settings are kept, except that
     * a package with exactly one entry has its on/off realigned to that default. Missing settings
     * are created with it.
     */
    public AlertSettings addDefaultAlertSettings(String packageName) {
        ArrayList<NotificationApp> allAppList = getNotificationList(3, false);

        boolean defaultAppAlertOnOff;
        ArrayList<String> defaultOnPackageList = Utils.getDefaultOnPackageList("GLOBAL");

        if (Utils.isDefaultOnApp(mContext, defaultOnPackageList, packageName)) {
            defaultAppAlertOnOff = true;
        } else {
            defaultAppAlertOnOff = Utils.getDefaultAppAlertOnOffValue(allAppList, packageName);
        }

        if (mAlertSettingsRepository.hasAlertSettings(packageName)) {
            if (Utils.getSameAppCount(allAppList, packageName) == 1) {
                if (mAlertSettingsRepository.getAppAlertOnOff(packageName) != defaultAppAlertOnOff) {
                    mAlertSettingsRepository.setAppAlertOnOff(packageName, defaultAppAlertOnOff);
                    NSHMLog.i(TAG, "addDefaultAlertSettings() - update AlertOnOff to " + defaultAppAlertOnOff + " about " + packageName);
                }
            }
            return mAlertSettingsRepository.getAlertSettings(packageName);
        } else {
            return mAlertSettingsRepository.addDefaultAlertSettings(packageName, defaultAppAlertOnOff);
        }
    }

    /**
     * Removes the user-0 NS entry of every predefined call package except the current default. On
     * devices passing the isSamsungDevice check, the default is the empty string, so all of them
     * go, and the virtual "call" entry that recoveryCallApps may add stands for calls there.
     */
    private void combineCallApps() {
        NSHMLog.FUNC_BEGIN(TAG, "combineCallApps");

        List<String> callPkgs = PredefineAppList.CALL_PACKAGES;
        String defaultCallPkg = Utils.isSamsungDevice() ? "" : Utils.getDefaultCallPackage(mContext);
        NSHMLog.i(TAG, "combineCallApps() - defaultCallApp: " + defaultCallPkg);
        for (String callPkg : callPkgs) {
            if (!callPkg.equals(defaultCallPkg)) {
                NotificationApp app = mNSSupportedNotiAppMap.remove(new NotificationApp.Key(callPkg, 0));
                if (app != null) {
                    NSHMLog.i(TAG, "combineCallApps() - removed app from list: " + app.getPackageName());
                }
            }
        }
    }

    /**
     * Maps any predefined call package to the current default call package, and leaves the name
     * unchanged when there is no default. For example, with the default set to D, each package in
     * CALL_PACKAGES, including D itself, becomes D.
     */
    private String convertCallPackage(String packageName) {
        String defaultCallPackage = Utils.getDefaultCallPackage(mContext);
        if (!TextUtils.isEmpty(defaultCallPackage)) {
            for (String callPackage : PredefineAppList.CALL_PACKAGES) {
                if (callPackage.equals(packageName)) {
                    packageName = defaultCallPackage;
                    break;
                }
            }
        }
        return packageName;
    }

    /**
     * On devices failing the isSamsungDevice check, it moves the first listed call-package entry's
     * mark to an entry for the new dialer (created if absent), removes the old entry, and queues
     * the update. Otherwise it repoints the virtual "call" entry's real package and label. The
     * list broadcast is posted, so it follows the queued update.
     */
    @Override
    public void onChangedDefaultDialerPackage(String newPackageName) {
        NSHMLog.i(TAG, "onChangedDefaultDialerPackage(packageName: " + newPackageName + ")");
        NotificationApp callApp = null;
        if (!CommonUtils.isSamsungDevice()) {
            for (String callPackage : PredefineAppList.CALL_PACKAGES) {
                callApp = mNSSupportedNotiAppMap.get(new NotificationApp.Key(callPackage, 0));
                if (callApp != null) {
                    break;
                }
            }
            if (callApp != null && !callApp.getPackageName().equals(newPackageName)) {
                String label = Utils.getPackageLabel(mContext, newPackageName);
                NSHMLog.i(TAG, "updateDefaultCallPackage() - DefaultCallPackage is changed. " + callApp.getRealPackageName() + " to " + newPackageName + "(" + label + ")");
                NotificationApp.Key key = new NotificationApp.Key(newPackageName, 0);
                NotificationApp newApp = mNSSupportedNotiAppMap.get(key);
                if (newApp == null) {
                    NSHMLog.i(TAG, "app not present, creating new");
                    newApp = new NotificationApp(0, newPackageName, label);
                    newApp.setAppId(getAppId(newApp));
                    mNSSupportedNotiAppMap.put(key, newApp);
                }
                newApp.setMark(callApp.getMark());
                mNSSupportedNotiAppMap.remove(new NotificationApp.Key(callApp.getPackageName(), 0));
                sendMessageInsertOrUpdateApp(2, newApp);
                mNotificationHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BroadcastUtil.notifyListUpdated(mContext);
                    }
                });
            }
        } else {
            callApp = mProviderSupportedNotiAppMap.get(new NotificationApp.Key("call", 0));
            if (callApp != null) {
                if (!callApp.getRealPackageName().equalsIgnoreCase(newPackageName)) {
                    String label = Utils.getPackageLabel(mContext, newPackageName);
                    NSHMLog.i(TAG, "updateDefaultCallPackage() - DefaultCallPackage is changed. "
                            + callApp.getRealPackageName() + " to " + newPackageName + "(" + label + ")");
                    callApp.setRealPackageName(newPackageName);
                    callApp.setLabel(label);
                    sendMessageInsertOrUpdateApp(1, callApp);
                    mNotificationHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            BroadcastUtil.notifyListUpdated(mContext);
                        }
                    });
                }
            } else {
                NSHMLog.e(TAG, "call app not found");
            }
        }
    }

    /**
     * Only user 0 on devices passing the isSamsungDevice check is handled. If the removed package
     * was the real package behind the "call" entry, that entry is repointed to the new default
     * call package and queued for update.
     */
    private void checkIfDefaultCallAppRemoved(String pkgName, int userId) {
        if (userId != 0) {
            return;
        }
        if (CommonUtils.isSamsungDevice()) {
            NotificationApp callApp = mProviderSupportedNotiAppMap.get(new NotificationApp.Key("call", 0));
            if (callApp != null) {
                if (callApp.getRealPackageName().equalsIgnoreCase(pkgName)) {
                    NSHMLog.i(TAG, "checkIfDefaultCallAppRemoved() - default call app removed");
                    String newPkgName = Utils.getDefaultCallPackage(mContext);
                    String label = Utils.getPackageLabel(mContext, newPkgName);
                    NSHMLog.i(TAG, "updateDefaultCallPackage() - DefaultCallPackage is changed. " + pkgName + " to " + newPkgName + "(" + label + ")");
                    callApp.setRealPackageName(newPkgName);
                    callApp.setLabel(label);
                    sendMessageInsertOrUpdateApp(1, callApp);
                }
            } else {
                NSHMLog.e(TAG, "call app not found");
            }
        }
    }

    /**
     * Writes both maps' entries, provider first, and all alert settings to XML through
     * NotiXmlConverter for the current id and model. The maps are read on the caller's thread.
     */
    @Override
    public void prepareForBackup() {
        NSHMLog.i(TAG, "prepareForBackup");
        ArrayList<NotificationApp> appList = new ArrayList<>();
        NotiXmlConverter xmlConverter = new NotiXmlConverter(mDeviceId, mDeviceType);
        appList.addAll(mProviderSupportedNotiAppMap.values());
        appList.addAll(mNSSupportedNotiAppMap.values());
        xmlConverter.saveAppListToXml(appList);
        xmlConverter.saveAlertSettingsToXml(mAlertSettingsRepository.getAllAlertSettings());
    }

    /**
     * Carries the CSC and OOBE flag read at posting time, so a PrepareAppListRunnable queued in
     * prepareAppList applies the CSC that was current then.
     */
    class PrepareAppListRunnable implements Runnable {
        String gearCSC;
        boolean isOOBE;

        PrepareAppListRunnable(String gearCSC, boolean isOOBE) {
            this.gearCSC = gearCSC;
            this.isOOBE = isOOBE;
        }

        @Override
        public void run() {
            handlePrepareAppList(gearCSC, isOOBE);
        }
    }
}
