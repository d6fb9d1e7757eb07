/*
 * Runs notification database work for one device on the Looper it is given, so calls are
 * serialized on that thread. Most messages lazily open AppDataRoomDatabase through
 * connectDatabase, which looks up the device type from BandInfoManager. MSG_CONNECT_DB and
 * MSG_SAVE_NOTIFICATION_SETTING can also set the type directly from msg.obj. Read messages fill a
 * HashMap the sender passes in msg.obj, so results are there only after the message has been
 * handled. Setting messages save a flag locally and then send it to the band through
 * NotiSettingsSender.
 */
package com.samsung.android.hostmanager.notification;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.notification.bnr.NotiXmlConverter;
import com.samsung.android.hostmanager.notification.data.NotiSettingsSender;
import com.samsung.android.hostmanager.notification.data.NotificationSettingsUtil;
import com.samsung.android.hostmanager.notification.data.appData.AppDataRoomDatabase;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.util.NSHMLog;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationHandler extends Handler {
    /**
     * Device model number used to open the database; null until connectDatabase resolves it or a
     * message supplies it.
     */
    private String mDeviceType = null;
    private String mDeviceId;
    private Context mContext;
    private static final String TAG = "NotificationHandler";
    /**
     * Null until the first successful connection. Each database case checks it and connects on
     * demand.
     */
    private AppDataRoomDatabase appDataDb = null;


    /**
     * No database is opened here; the first message that needs one triggers the connection.
     */
    public NotificationHandler(Looper looper, Context context, String deviceId) {
        super(looper);
        mContext = context;
        mDeviceId = deviceId;
        NSHMLog.FUNC_END(TAG, "NotificationHandler");
    }

    /**
     * Opens the database for the current mDeviceType and mDeviceId, so callers must set
     * mDeviceType first.
     */
    private void connectDB(){
        appDataDb = AppDataRoomDatabase.getDatabase(mContext, mDeviceType, mDeviceId);
    }

    /**
     * Returns false when BandInfoManager has no model number for this device. appDataDb then stays
     * null, and the next message tries again.
     */
    private boolean connectDatabase() {
        String deviceType = BandInfoManager.getInstance().getModelNumber(mDeviceId);
        if(deviceType == null) {
            NSHMLog.e(TAG, "connectDatabase() - deviceType is null... cannot get deviceType!!");
            return false;
        }

        mDeviceType = deviceType;
        connectDB();
        return true;
    }

    /**
     * Replaces the contents of appList with the stored apps of notiType that pass every filter
     * below. If the connection fails or the query returns null, appList is left untouched. The map
     * is cleared only once a list is obtained.
     */
    private void readAppListFromDb(int notiType, HashMap<NotificationApp.Key, NotificationApp> appList) {
        NSHMLog.i(TAG, "readAppListFromDb! " + notiType);
        if(null == appDataDb) {
            if (!connectDatabase()) {
                return;
            }
        }

        ArrayList<NotificationApp> tmplist = null;
        if (null != appDataDb) {
            tmplist = appDataDb.getAppListByType(notiType);
        }

        if (null != tmplist) {
            appList.clear();
            // Device feature flags are read once per call, not once per app.
            boolean support_messaging = StatusUtils.supportMessaging(mContext);
            boolean support_telephony = StatusUtils.supportTelephony(mContext);
            boolean massModel = StatusUtils.isSupportFeatureWearable(mDeviceId, "support.mass");

            for (NotificationApp app : tmplist) {
                    String packageName = app.getPackageName();
                    if (packageName == null) {
                        continue;
                    }

                int userId = app.getUserId();

                    // Entries with app id -1 are skipped and stay in the database.
                    if (app.getAppId() == -1) {
                        continue;
                    } else {
                        // skip Message / Phone apps when the feature is not supported
                    if (support_messaging == false && packageName.equals("messages")) {
                        continue;
                    }
                    // Worked case: without telephony, a stored missedcall row is skipped here. It
                    // never reaches the deletion step below, so it remains in the database.
                    if (support_telephony == false) {
                        if (packageName.equals("call") ||
                                packageName.equals("missedcall") ||
                                packageName.equals("voicemail") ) {
                            continue;
                        }
                    }

                    // Apps that are not installed are only left out of the result; their rows are
                    // not deleted.
                    if(!Utils.isInstalledDefaultApp(mContext, packageName, userId)) {
                        NSHMLog.e(TAG, "App not installed, removing from list: " + packageName
                                + ", uid: " + userId);
                        continue;
                    }

                        // For the provider-supported type, only entries for user 0 are kept.
                        if (notiType == NSConstants.NOTI_PROVIDER_SUPPORTED && userId != 0) {
                            continue;
                        }

                    // Do not show E-Mail from mass model
                    if( packageName.equals("email") && (massModel ? Utils.isMassModelEmail() : CommonUtils.isMassModelforPlugin())){
                            NSHMLog.i(TAG, "Email as panel noti for mass model");
                        continue;
                    }

                    // These entries are deleted from the database each time they are met here. A
                    // failed delete is logged, and the entry is still left out of the result.
                    if (packageName.equals("missedcall") || packageName.equals("voicemail")) {
                            NSHMLog.e(TAG, "Deleting missedcall/voicemail app from db: "+ packageName);
                        if(appDataDb != null){
                                try {
                                appDataDb.deleteApp(app);
                                } catch (Exception e) {
                                    NSHMLog.e(TAG, "exception while deleting app: "+ app.getPackageName());
                                }
                            }
                        continue;
                    }

                    // Only these two types are added to the map; any other notiType ends with an
                    // emptied appList.
                    if (notiType == NSConstants.NOTI_PROVIDER_SUPPORTED || notiType == NSConstants.NOTI_NS_SUPPORTED) {
                            // On Android O and later, the weather package is kept out of the
                            // normal lists.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if(packageName.equalsIgnoreCase(
                                        "com.samsung.android.weather")) {
                                    NSHMLog.i(TAG,"ReadDataFromDB :: do not add" +
                                            " com.samsung.android.weather " +
                                            " to normal list from oos");
                                    continue;
                                }
                            }

                        // The key is built after this call, from the package name the app holds at
                        // that point.
                        Utils.checkRealPackageName(mContext, app);
                            appList.put(new NotificationApp.Key(app.getPackageName(), app.getUserId()), app);

                    }
                }
            }
        }
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg == null){
            NSHMLog.w(TAG, "msg is null");
            return;
        }

        // Casts on msg.obj are unchecked, so a sender must put the exact type each case expects.
        switch(msg.what){
            case NSConstants.MSG_READ_APP_LIST: {
                NSHMLog.i(TAG, "MSG_READ_APP_LIST - " + NSConstants.getNotiTypeString(msg.arg1));
                int notiType = msg.arg1;
                // The sender's map is filled in place on this handler's thread.
                HashMap<NotificationApp.Key, NotificationApp> appList = (HashMap<NotificationApp.Key, NotificationApp>) msg.obj;
                readAppListFromDb(notiType, appList);
                break;
                }

            case NSConstants.MSG_SAVE_PROVIDER_SUPPORTED_APP_LIST:
            // Both message ids share one path; the list type to replace comes from arg1, not from
            // which message arrived.
            case NSConstants.MSG_SAVE_NS_SUPPORTED_APP_LIST: {
                NSHMLog.i(TAG, "MSG_SAVE_APP_LIST - " + NSConstants.getNotiTypeString(msg.arg1));
                int notiType = msg.arg1;
                HashMap<NotificationApp.Key, NotificationApp> hmap = (HashMap<NotificationApp.Key, NotificationApp>) msg.obj;
                try {
                    if( null == appDataDb) {
                        if (!connectDatabase()) {
                            NSHMLog.e(TAG, "failed to connect db");
                            break;
                        }
                    }

                    appDataDb.replaceAppList(notiType, hmap);
                } catch(Exception e) {
                    NSHMLog.e(TAG, "Exception while saving app list - " + e.getMessage(), e);
                }
                break;
            }

            case NSConstants.MSG_UPDATE_APP_MARK: {
                NotificationApp appMark = (NotificationApp) msg.obj;
                NSHMLog.i(TAG, "MSG_UPDATE_APP_MARK");
                try {
                    if( null == appDataDb) {
                        if (!connectDatabase()) {
                            NSHMLog.e(TAG, "failed to connect db");
                            break;
                        }
                    }
                    appDataDb.updateAppMark(appMark);
                } catch (Exception e) {
                    NSHMLog.e(TAG, "Exception while update app mark - " + e.getMessage(), e);
                }
                break;
            }

            case NSConstants.MSG_UPDATE_MARK_ALL: {
                // Only arg1 == 1 marks all entries; any other value unmarks them.
                int mark = msg.arg1;
                String lastUpdateTime = (String) msg.obj;

                NSHMLog.i(TAG, "MSG_UPDATE_MARK_ALL - mark: "+ mark + " lastUpdateTime: "+ lastUpdateTime);
                try {
                    if( null == appDataDb) {
                        if (!connectDatabase()) {
                            NSHMLog.e(TAG, "failed to connect db");
                            break;
                        }
                    }
                    appDataDb.updateMarkForAll(mark == 1, lastUpdateTime);
                } catch (Exception e) {
                    NSHMLog.e(TAG, "Exception while update mark all - " + e.getMessage(), e);
                }

                break;
            }

            // update device type
            case NSConstants.MSG_CONNECT_DB: {
                String deviceType = (String) msg.obj;
                if(deviceType != null) {
                    mDeviceType = deviceType;
                    connectDB();
                }

                break;
            }

            case NSConstants.MSG_UPDATE_APP: {
                NSHMLog.i(TAG, "MSG_UPDATE_APP");
                // arg1 identifies the app row that replaceApp replaces with the NotificationApp in
                // obj.
                int appID = msg.arg1;
                NotificationApp app = (NotificationApp) msg.obj;
                try {
                    if( null == appDataDb) {
                        if (!connectDatabase()) {
                            NSHMLog.e(TAG, "failed to connect db");
                            break;
                        }
                    }
                    appDataDb.replaceApp(appID, app);
                } catch (Exception e) {
                    NSHMLog.e(TAG, "Exception while update app mark - " + e.getMessage(), e);
                }
                break;
            }

            case NSConstants.MSG_DELETE_APP: {
                NSHMLog.i(TAG, "MSG_DELETE_APP");
                NotificationApp app = (NotificationApp) msg.obj;
                try {
                    if( null == appDataDb) {
                        if (!connectDatabase()) {
                            NSHMLog.e(TAG, "failed to connect db");
                            break;
                        }
                    }
                    appDataDb.deleteApp(app);
                } catch (Exception e) {
                    NSHMLog.e(TAG, "Exception while delete app - " + e.getMessage(), e);
                }

                break;
            }

            case NSConstants.MSG_DELETE_APP_LIST: {
                NSHMLog.i(TAG, "MSG_DELETE_APP_LIST");
                int notiType = msg.arg1;
                try {
                    if( null == appDataDb) {
                        if (!connectDatabase()) {
                            NSHMLog.e(TAG, "failed to connect db");
                            break;
                        }
                    }
                    appDataDb.deleteAppListByType(notiType);
                } catch (Exception e) {
                    NSHMLog.e(TAG, "Exception while delete app - " + e.getMessage(), e);
                }

                break;
            }

            case NSConstants.MSG_READ_ALERT_SETTINGS: {
                NSHMLog.i(TAG, "MSG_READ_ALERT_SETTINGS");
                HashMap<String, AlertSettings> alertSettingMap = (HashMap<String, AlertSettings>) msg.obj;
                readAlertSettingsFromDb(alertSettingMap);
                break;
            }


            case NSConstants.MSG_DELETE_ALL_DATA: {
                NSHMLog.i(TAG, "MSG_DELETE_ALL_DATA");

                try {
                    // If the database cannot be opened, the settings below are still deleted, as
                    // long as a model number is known.
                    if( null == appDataDb && !connectDatabase()) {
                        NSHMLog.e(TAG, "failed to connect db");
                    } else {
                        appDataDb.deleteAllData();
                    }

                    // The model number is looked up again here rather than taken from mDeviceType.
                    String deviceType = BandInfoManager.getInstance().getModelNumber(mDeviceId);
                    if(deviceType != null) {
                        NotificationSettingsUtil.deleteAllNotificationSettings(mContext, deviceType, mDeviceId);
                    }

                } catch (Exception e) {
                    NSHMLog.e(TAG, "Exception while delete all data - " + e.getMessage(), e);
                }

                break;
            }

            case NSConstants.MSG_INSERT_ALERT_SETTING: {
                NSHMLog.i(TAG, "MSG_INSERT_ALERT_SETTING");
                AlertSettings alertSettings = (AlertSettings) msg.obj;
                // Same connect-on-demand rule as the other cases; on failure nothing is inserted.
                if (null == appDataDb && !connectDatabase()) {
                    NSHMLog.e(TAG, "failed to connect db");
                    break;
                }
                appDataDb.insertAlertSetting(alertSettings);

                break;
            }

            case NSConstants.MSG_RESTORE_APP_DATA_FROM_XML: {
                NSHMLog.i(TAG, "MSG_RESTORE_APP_DATA_FROM_XML");
                try {
                    if(null == appDataDb) {
                        if (!connectDatabase()) {
                            NSHMLog.e(TAG, "MSG_RESTORE_APP_DATA_FROM_XML::failed to connect db");
                            // This break is inside the try, so the finally block still deletes the
                            // restore XML files even when no database could be opened.
                            break;
                        }
                    }

                    ArrayList<NotificationApp> appList = new ArrayList<>();
                    NotiXmlConverter mNotiXmlConverter = new NotiXmlConverter(mDeviceId, mDeviceType);

                    // Existing data is wiped before the XML is read, so if reading the app list
                    // fails, the database is left without app entries.
                    appDataDb.deleteAllData();
                    boolean appListRet = mNotiXmlConverter.readAppListFromXMLRestore(appList);
                    if(appListRet) {
                        NSHMLog.i(TAG, "saving app data received from restored xml, appList size: " + appList.size());
                        HashMap<NotificationApp.Key, NotificationApp> appListForType1 = new HashMap<>();
                        HashMap<NotificationApp.Key, NotificationApp> appListForType2 = new HashMap<>();

                        // Apps of any other type are dropped. A repeated package and user pair
                        // keeps the last app read.
                        for(NotificationApp app : appList) {
                            switch (app.getAppType()) {
                                case NSConstants.NOTI_PROVIDER_SUPPORTED:
                                    appListForType1.put(new NotificationApp.Key(app.getPackageName(), app.getUserId()), app);
                                    break;
                                case NSConstants.NOTI_NS_SUPPORTED:
                                    appListForType2.put(new NotificationApp.Key(app.getPackageName(), app.getUserId()), app);
                                    break;
                            }
                        }

                        // Both lists are replaced even when one of them is empty, which clears
                        // that type.
                        appDataDb.replaceAppList(NSConstants.NOTI_PROVIDER_SUPPORTED, appListForType1);
                        appDataDb.replaceAppList(NSConstants.NOTI_NS_SUPPORTED, appListForType2);
                    }

                    ArrayList<AlertSettings> alertSettingsList = new ArrayList<>();
                    boolean alertSettingsRet = mNotiXmlConverter.readAlertSettingFromXMLRestore(alertSettingsList);
                    if(alertSettingsRet) {
                        NSHMLog.i(TAG, "saving alert settings data received from restored xml");
                        for(AlertSettings alertSettings : alertSettingsList) {
                            appDataDb.insertAlertSetting(alertSettings);
                        }
                    }

                } catch (Exception e) {
                    NSHMLog.e(TAG, "Exception while MSG_RESTORE_APP_DATA_FROM_XML - " + e.getMessage(), e);
                } finally {
                    // Runs on success, on failure and on the early break, so the restore files are
                    // used at most once.
                    NotificationBNRUtil.deleteNotiDataXMLFilesFromRestore(mDeviceId, mDeviceType);
                }

                break;
            }

            case NSConstants.MSG_SAVE_NOTIFICATION_SETTING: {
                NSHMLog.i(TAG, "MSG_SAVE_NOTIFICATION_SETTING");
                int setting = msg.arg1;
                // arg2 of 1 means on; any other value means off.
                boolean settingVal = (msg.arg2 == 1) ? true : false;
                String deviceType = (String) msg.obj;

                // A null type keeps the previous mDeviceType, which may still be null if no
                // database was ever connected.
                if(deviceType != null) {
                    mDeviceType = deviceType;
                }

                saveSettingAndSendToBand(setting, settingVal);
                break;
            }

            default:
                NSHMLog.e(TAG, "never enter here. this is not defined MSG : " + msg.what);
                break;

        }

    }

    /**
     * Maps each known setting id to its stored key and saves the value. Only then does it send the
     * setting to the band. An unknown id returns early, with nothing saved or sent.
     */
    private void saveSettingAndSendToBand(final int setting, final boolean settingVal) {
       NSHMLog.i(TAG, "saveSettingAndSendToBand(setting: " + setting
                + ", settingVal: " + settingVal
                + ", deviceType: " + mDeviceType
                + ", deviceId: " + mDeviceId
                + ")");

        switch(setting) {
            case NSConstants.NOTI_SETTING_ONOFF:
                NotificationSettingsUtil.saveNotificationSetting(mContext, mDeviceType, mDeviceId,
                        "IS_ENABLED", settingVal);
                break;

            case NSConstants.NOTI_SETTING_SCREEN_ONOFF:
                NotificationSettingsUtil.saveNotificationSetting(mContext, mDeviceType, mDeviceId,
                        "SCREEN_ONOFF", settingVal);
                break;

            case NSConstants.NOTI_SETTING_SHOW_WHILE_WEARING_BAND:
                NotificationSettingsUtil.saveNotificationSetting(mContext, mDeviceType, mDeviceId,
                        "SHOW_WHILE_WEARING_GEAR", settingVal);
                break;

            case NSConstants.NOTI_SETTING_DETAIL_GESTURE:
                NotificationSettingsUtil.saveNotificationSetting(mContext, mDeviceType, mDeviceId,
                        "DETAIL_GESTURE", settingVal);
                break;

            case NSConstants.NOTI_SETTING_INDICATOR:
                NotificationSettingsUtil.saveNotificationSetting(mContext, mDeviceType, mDeviceId,
                        "NOTIFICATION_INDICATION", settingVal);
                break;

            default:
                return;
        }

        NotiSettingsSender.sendDataToBand(setting, settingVal);
    }

    /**
     * Adds each stored alert setting to the map, keyed by package name, so a later row with the
     * same package overwrites an earlier one. Entries already in the map are not cleared. Nothing
     * is added when the database cannot be opened or holds no alert settings.
     */
    private void readAlertSettingsFromDb(HashMap<String, AlertSettings> alertSettingMap) {
        if (null == appDataDb && !connectDatabase()) {
            return;
        }
        ArrayList<AlertSettings> tmplist = appDataDb.getAllAlertDetail();
        if(null != tmplist && tmplist.size() > 0){
            for (AlertSettings setting : tmplist){
                alertSettingMap.put(setting.getPackageName(), setting);
            }

            NSHMLog.i(TAG, "readAlertSettingsFromDb() - map size: "+ alertSettingMap.size());
        }
    }
}
