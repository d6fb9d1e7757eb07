package com.samsung.android.hostmanager.service;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.common.SettingManager;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.WearableConnectInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.log.GSIMLogger;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.notification.data.NotiSettingsSender;
import com.samsung.android.hostmanager.runestone.RunestoneSAPService;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.suota.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import com.samsung.android.hostmanager.utils.WatchFaceUtils;
import com.samsung.android.providers.WatchfaceSAMessageData;
import com.samsung.android.providers.debug.DebugSAMessageData;
import com.samsung.android.uhm.framework.appregistry.BaseContentProvider;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class HostManager extends Service implements FOTAIntentServiceResultReceiver.ResultReceiver {
    private static final String TAG = HostManager.class.getSimpleName();
    private static final String WF_TAG = "WatchFace - " + TAG;
    private Context mContext;
    private IWConnectionManager mWearableConnectionManager;
    private RunestoneSAPService mRunestoneSAPService = null;

    /**
     * Returns one entry per device row that has both a status manager and status info. An empty
     * table, or a query that returns no cursor, gives an empty list, never null.
     */
    private List<WearableConnectInfo> getListOfRegisteredDevices(Context context) {
        Log.i(TAG, "getListOfRegisteredDevices:");
        List<WearableConnectInfo> listOfDevice = new ArrayList<WearableConnectInfo>();
        Cursor cursor = null;

        try {
            // The resolver comes from the context returned by
            // FileEncryptionUtils.getEncryptionContext rather than from the context passed in.
            ContentResolver resolver = FileEncryptionUtils.getEncryptionContext(context).getContentResolver();
            cursor = resolver.query(BaseContentProvider.DEVICE_CONTENT_URI,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                    int connected = cursor.getInt(cursor.getColumnIndex("connected"));
                    String wearableDeviceId = cursor.getString(cursor.getColumnIndex("bt_id"));
                    String wearableDeviceName = cursor.getString(cursor.getColumnIndex("device_name"));

                    // If the device is not supported, statusMgr stays null and the row is skipped
                    // after the stack trace is printed.
                    IStatusManager statusMgr = null;
                    try {
                        statusMgr = ManagerUtils.getStatusManager(wearableDeviceId);
                    } catch (DeviceNotSupportedException e) {
                        e.printStackTrace();
                    }

                    // The connected value is passed through as read from the row; it is not
                    // checked here.
                    if (statusMgr != null) {
                        DeviceInfo deviceInfo = statusMgr.getWearableStatus();
                        if (deviceInfo != null) {
                            String deviceType = deviceInfo.getDeviceType();
                            // The support flag is kept per device type: a type T reads the boolean
                            // key "T_SupportWearableStatus".
                            String key = deviceType + "_SupportWearableStatus";
                            boolean isSupportWearableStatus = PrefUtils.getPreferenceBoolean(context, key);
                            listOfDevice.add(new WearableConnectInfo(packageName, connected, wearableDeviceId,
                                    wearableDeviceName, isSupportWearableStatus));
                        } else {
                            Log.e(TAG, "getListOfRegisteredDevices() deviceinfo is null");
                        }
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException while getListOfRegisteredDevices");
            e.printStackTrace();
        }
        Log.i(TAG, "DB::listOfDevice return " + listOfDevice.size());
        return listOfDevice;
    }

    /**
     * The model name comes from the connected "Gear" device, not from deviceID. Whatever the five
     * preference files hold, the result is 0.
     */
    public int getInstalledAppType(String deviceID, String packageName) {
        Log.i(TAG, "getInstalledAppType(" + deviceID + ", " + packageName + ")");
        String DeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String deviceName = PrefUtils.getPreferenceWithFilename(mContext, DeviceId,
                "bnr_wearableinfoforsamsungapps", "MODELNAME");
        SharedPreferences watchFacePrefs = getSharedPreferences(deviceName + "_watchfaceSettings", Context.MODE_PRIVATE);
        SharedPreferences wappPrefs = getSharedPreferences(deviceName + "_bnr_installed_wapp_app", Context.MODE_PRIVATE);
        SharedPreferences fontPrefs = getSharedPreferences(deviceName + "_bnr_installed_font_app", Context.MODE_PRIVATE);
        SharedPreferences toolPrefs = getSharedPreferences(deviceName + "_bnr_installed_tts_app", Context.MODE_PRIVATE);
        SharedPreferences esPrefs = getSharedPreferences(deviceName + "_bnr_installed_ime_app", Context.MODE_PRIVATE);

        watchFacePrefs.getString(packageName, "empty");
        wappPrefs.getString(packageName, "empty");
        fontPrefs.getString(packageName, "empty");
        toolPrefs.getString(packageName, "empty");
        esPrefs.getString(packageName, "empty");

        return 0;
    }

    public void syncGearAppsForYouInfo() {
        Log.i(TAG, "syncGearAppsForYouInfo");
    }

    public void syncAppInstallInfo() {
        Log.i(TAG, "syncAppInstallInfo");
    }

    public void syncAppsyncCompleted() {
        Log.i(TAG, "syncAppsyncCompleted");
        IUHostManager.getInstance().onAppSyncInfo(true);
    }

    public void notifyWatchFaceSetting(String watchFaceId) {
        Log.i(TAG, "notifyWatchFaceSetting()");
        JSONObject snapshot = MsgUtil.toJSON(Watchfaces.MGR_WATCHFACE_ENTERED_DETAILSETTING_REQ,
                watchFaceId);
        JSONSender.getInstance().sendNotSecureMessage(snapshot.toString());
    }

    public void startGSIMStatusLogging(String address, boolean onTimeConneted) {
        // Falls back to the application context, so this can run before mContext has been set.
        if (mContext == null)
            mContext = getApplicationContext();

        GSIMLogger gsimLogger = new GSIMLogger(mContext, address, onTimeConneted);
        gsimLogger.startStatusGSIMLogger();
    }

    /**
     * Broadcasts that an app file without a market source exists for the device.
     */
    public void shownUnknownSourcePopupForApk(String filePath, String packageName, String appName) {
        Log.i(TAG, "intent : com.samsung.android.gearOplugin.nomarketapp_exists_device");
        Intent intent = new Intent("com.samsung.android.gearOplugin.nomarketapp_exists_device");
        intent.putExtra("filePath", filePath);
        intent.putExtra("packageName", packageName);
        intent.putExtra("appName", appName);
        BroadcastHelper.sendBroadcast(mContext, intent);
    }

    public void setNextWatchface(String packageName, String deviceID) {

        SetupManager mSetupMgr = ManagerUtils.getSetupMgr(deviceID);
        if (mSetupMgr != null) {
            String filePath = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), "clocklist.xml", deviceID);
            try {
                ArrayList<ClocksSetup> clocksSetupList = ClockUtils.readClockListXML(filePath);
                if (clocksSetupList != null) {

                    for (ClocksSetup clockSetup : clocksSetupList) {
                        String pkgName = clockSetup.getPackageName();
                        if (pkgName.equals(packageName)) {
                            // When ClockUtils.isWC1 is true, no replacement idle clock is chosen,
                            // but the outer loop still stops at the matching entry.
                            if (!ClockUtils.isWC1(deviceID)) {
                                // Only the clock currently shown as idle needs a successor; a
                                // clock that is not shown is matched and left alone.
                                if (clockSetup.getShownState()) {
                                    Log.i(TAG, "setNextWatchface() - Idle clock is removing!!!");

                                    // Pick the neighbouring entry of the order list as the new idle clock
                                    ArrayList<ClocksOrderSetup> mClocksOrderSetupList = mSetupMgr.getClockOrderSetupList();
                                    if (mClocksOrderSetupList != null) {
                                        String newIdleClockPkgName;
                                        // Stays 0 when the package is not in the order list, so
                                        // the branches below treat a missing entry like the first
                                        // one.
                                        int idleClockIndex = 0;
                                        int orderSetupListSize = mClocksOrderSetupList.size();

                                        for (int listIndex = 0; listIndex < orderSetupListSize; listIndex++) {
                                            ClocksOrderSetup clocksOrderSetup = mClocksOrderSetupList.get(listIndex);
                                            if (clocksOrderSetup.getPackageName().equals(packageName)) {
                                                idleClockIndex = listIndex;
                                                Log.i(TAG, "setNextWatchface() - Idle clock index : " + idleClockIndex);
                                                break;
                                            }
                                        }

                                        // The flag comes from a per-device file with the fixed
                                        // name "SM-R600_watchface_order_type_pref", whatever model
                                        // is connected.
                                        boolean isRecentReorder = PrefUtils.getPreBooleanWithFilename(
                                                HMApplication.getAppContext(),
                                                deviceID,
                                                "SM-R600_watchface_order_type_pref",
                                                "isWatchSortByRecentsEnabled");
                                        Log.i(TAG, "addClocksOrderSetup() - isRecentReorder : " + isRecentReorder);

                                        if (isRecentReorder) {

                                            // With recents sorting on, the entry after the removed
                                            // clock in the order list becomes the new idle clock.
                                            // If the package was not in the order list,
                                            // idleClockIndex is still 0 and the second entry is
                                            // chosen.
                                            newIdleClockPkgName = mClocksOrderSetupList.get(idleClockIndex + 1).getPackageName();
                                            Log.i(TAG, "setNextWatchface() - newIdleClockPkgName : " + newIdleClockPkgName);

                                            // Re-marking that watchface item in the list as a new idle clock
                                            for (ClocksSetup clocksSetupItem : clocksSetupList) {
                                                if (clocksSetupItem.getPackageName().equals(newIdleClockPkgName)) {
                                                    clocksSetupItem.setShownState(true);
                                                    Log.i(TAG, "setNextWatchface() - Set new idle clock to [" + newIdleClockPkgName + "]");
                                                    break;
                                                }
                                            }

                                            mSetupMgr.changeIdleClock(newIdleClockPkgName, true);
                                            break;
                                        } else {

                                            // Without recents sorting, the entry before the
                                            // removed clock is chosen. At index 0 no replacement
                                            // is made and control falls to the outer break. Index
                                            // 0 is also what a package missing from the order list
                                            // gets.
                                            if (idleClockIndex != 0) {
                                                newIdleClockPkgName = mClocksOrderSetupList.get(idleClockIndex - 1).getPackageName();
                                                Log.i(TAG, "setNextWatchface() - newIdleClockPkgName : " + newIdleClockPkgName);

                                                // Re-marking that watchface item in the list as a new idle clock
                                                for (ClocksSetup clocksSetupItem : clocksSetupList) {
                                                    if (clocksSetupItem.getPackageName().equals(newIdleClockPkgName)) {
                                                        clocksSetupItem.setShownState(true);
                                                        Log.i(TAG, "setNextWatchface() - Set new idle clock to [" + newIdleClockPkgName + "]");
                                                        break;
                                                    }
                                                }

                                                mSetupMgr.changeIdleClock(newIdleClockPkgName, true);
                                                break;
                                            }

                                        }

                                    } else {
                                        Log.e(TAG, "clocksOrderSetupList is null!!!");
                                    }
                                }
                            }
                            // Only the first ClocksSetup with this package name is handled.
                            break;
                        }
                    }
                } else {
                    Log.e(TAG, "clocksSetupList is null!!!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Log.e(TAG, "setupManager is null!!!");
        }
    }

    public void clearPreference(String appId) {
        Context ecsContext = FileEncryptionUtils.getEncryptionContext(mContext);
        SharedPreferences updateListPref = ecsContext.getSharedPreferences(appId, Context.MODE_PRIVATE);
        if (updateListPref != null) {
            // apply() writes to disk in the background but updates the in-memory map at once, so
            // the size logged below already reflects the clear.
            updateListPref.edit().clear().apply();
            Map<String, ?> newmap = updateListPref.getAll();
            Log.i(TAG, "clearPreference , update list file app size : " + newmap.size());
        } else {
            Log.i(TAG, "clearPreference :" + appId + "is null");
        }
    }

    public void settingFullSync(String className) {
        Log.i(TAG, "settingFullSync()");
    }

    /**
     * The String overloads differ only in the attribute name (null here) and the send attribute (0
     * here) they pass to updateXML.
     */
    public boolean settingSync(int msgId, String fileName, String moduleName, String value) {
        Log.i(TAG, "settingSync()");
        return SettingManager.getInstance().updateXML(mContext, msgId, fileName, moduleName,
                null, value, 0);
    }

    public boolean settingSyncWithAttribute(int msgId, String fileName, String moduleName,
                                            String attributeName,
                                            String value) {
        Log.i(TAG, "settingSyncWithAttribute()");
        return SettingManager.getInstance().updateXML(mContext, msgId, fileName, moduleName,
                attributeName, value, 0);
    }

    /**
     * The list overload uses an updateXML signature that takes no context.
     */
    public boolean settingSync(int msgId, String fileName, String moduleName, ArrayList<String> value) {
        Log.i(TAG, "settingSync()");
        return SettingManager.getInstance().updateXML(msgId, fileName, moduleName, value);
    }

    public boolean settingSyncWithSendAttr(int msgId, String fileName, String moduleName,
                                           String value, int sendAttr) {
        Log.i(TAG, "settingSyncWithSendAttr()");
        return SettingManager.getInstance().updateXML(
                mContext, msgId, fileName, moduleName, null, value, sendAttr);
    }

    public SoundSetting getSoundSetting() {
        Log.i(TAG, "getSoundSetting()");
        return SettingManager.getInstance().getSoundSetting();
    }

    public DisplaySetting getDisplaySetting() {
        Log.i(TAG, "getDisplaySetting()");
        return SettingManager.getInstance().getDisplaySetting();
    }

    public AdvancedFeatures getAdvancedFeatures() {
        Log.i(TAG, "getAdvancedFeatures()");
        return SettingManager.getInstance().getAdvancedFeatures();
    }

    public void startSetHideAppsInMyAppSetup(String deviceID, ArrayList<HideAppsSetup> myHideAppsList) {
        Log.i(TAG, "startSetHideAppsSetup() HostManager Side myHideApps (From App) deviceID = " + deviceID);
        // A null device id, a null list or an empty list ends the call here, before any setup
        // manager lookup.
        if (deviceID == null || myHideAppsList == null || myHideAppsList.size() < 1) {
            Log.e(TAG, "startSetHideAppsSetup() didn't run. returned!!");
        } else {
            Log.i(TAG, "startSetHideAppsSetup() HostManager Side myAppsOrderList(From App) size = "
                    + myHideAppsList.size() + ", deviceID = " + deviceID);
            SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
            Log.i(TAG, "startSetHideAppsSetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
            try {
                // The order setup call takes no list, so it runs after the hidden-app list has
                // been handed to the same setup manager.
                boolean updateMyApps = setupMgr.setHideAppsInMyAppSetupAndXML(myHideAppsList);
                Log.i(TAG, "wapplist.xml is updated : " + updateMyApps);
                boolean updateAppsOrder = setupMgr.setHideAppsInMyAppOrderSetupAndXML();
                Log.i(TAG, "apps_order.xml is updated : " + updateAppsOrder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startRequestAppsIcon(String deviceId) {
        com.samsung.android.hostmanager.log.Log.i(TAG, "SCS::startRequestAppsIcon() starts...");
        // An empty id is only logged; nothing else is done in either case.
        if (TextUtils.isEmpty(deviceId))
            com.samsung.android.hostmanager.log.Log.i(TAG,
                    "SCS::startRequestAppsIcon() deviceId is empty, can't requeset icons to gear");
    }

    /**
     * Each sender is fixed to one channel id. sendSAMessageToBand reuses the same ids, 2 for FMD
     * and 11 for full setting. mWearableConnectionManager must be a WearableConnectionManager, or
     * the cast throws ClassCastException.
     */
    public void sendMessageFromFullSetting(byte[] data) {
        Log.i(TAG, "sendMessageFromFullSetting()");
        ((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(11, data);
    }

    public void sendMessageFromWidgets(byte[] data) {
        Log.i(TAG, "sendMessageFromWidgets()");
        ((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(15, data);
    }

    public void sendMessageFromQS(byte[] data) {
        Log.i(TAG, "sendMessageFromQS()");
        ((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(19, data);
    }

    public void sendRunestoneData(byte[] data) {
        Log.i(TAG, "sendRunestoneData: ");
        printByteArray(data);

        // Without a RunestoneSAPService the data is only logged and dropped.
        if (mRunestoneSAPService != null) {
            mRunestoneSAPService.sendRunestoneData(data);
        } else {
            Log.i(TAG, "sendRunestoneData: RunestoneSAPService is null");
        }
    }

    /**
     * Logs signed byte values in decimal, ten per line. For example, 0xFF prints as -1, and a
     * 25-byte packet gives lines of 10, 10 and 5 values. A null array throws here.
     */
    public static void printByteArray(byte[] inputByte) {
        Log.i(TAG, "packetLen: " + inputByte.length);
        StringBuffer sb = new StringBuffer("");

        for (int i = 0; i < inputByte.length; i++) {
            int value = inputByte[i];
            sb.append((value) + " ");
            // i + 1 is the count of values appended so far, so the break follows every tenth
            // value.
            if (((i + 1) % 10) == 0)
                sb.append("\n");
        }
        Log.i(TAG, "\n" + sb.toString());
    }

    public void sendMessageFromFMD(byte[] data) {
        Log.i(TAG, "sendMessageFromFMD()");
        ((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(2, data);
    }

    public void sendMessageFromQuickMessage(byte[] data) {
        Log.i(TAG, "sendMessageFromQuickMessage()");
        ((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(18, data);
    }

    /***
     * Sends an SA message to the band on the given channel
     **/
    public void sendSAMessageToBand(String objectDevice, int MsgId, String msgType, String msgSubType) {
        // MsgId picks both the channel and how the payload is built; an id not handled below sends
        // nothing.
        if (MsgId == 6) {
            byte[] dataPacket = WatchfaceSAMessageData.buildMSGData(msgType, msgSubType);
            // A null packet from buildMSGData means nothing is sent.
            if (dataPacket != null) {
                Log.i(WF_TAG, "sendSAMessageToBand - WATCH_FACES_AGENT_ID : " + ClockUtils.printByteArrayToHexString(dataPacket));

                ((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, dataPacket);
            }
        } else if (MsgId == 2) {
            // On this channel msgType must be a decimal number; other text makes parseInt throw
            // NumberFormatException to the caller. Numbers other than 100 and 101 send nothing.
            int messageType = Integer.parseInt(msgType);
            if (100 == messageType) {
                Log.i(TAG, " FIND_MY_BAND_START_ALERT trigger ");
                boolean isCallState = false;
                // Call state is found by substring match on the exact text "callState : true"
                // anywhere in msgSubType.
                if (msgSubType.contains("callState : true"))
                    isCallState = true;
                byte[] dataPacket = SAMessageDataPacketConstructor.sendFindMyBandStartAlertRequest(isCallState);
                sendMessageFromFMD(dataPacket);
            } else if (101 == messageType) {
                Log.i(TAG, " FIND_MY_BAND_STOP_ALERT trigger ");

                // The local stop broadcast goes out before the stop request to the band, so it is
                // already sent if building or sending the packet throws.
                Intent fmWatchAlert = new Intent();
                fmWatchAlert.setAction("com.samsung.android.app.watchmanager.widget.fromfindmywatchmenu.STOP");
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), fmWatchAlert);
                Log.i(TAG, "Send FindMyWatchAlertStop intent!!! ");

                byte[] dataPacket = SAMessageDataPacketConstructor.sendFindMyBandStopAlertRequest();
                sendMessageFromFMD(dataPacket);
            }
        } else if (MsgId == 12) {
            Log.i(TAG, "DEBUG_AGENT_ID: msgType:" + msgType);

            // Each debug packet is built from msgSubType alone; msgType only picks the branch, and
            // a type not listed here sends nothing.
            if (msgType.equals("START_LOGDUMP")) {
                byte[] dataPacket = DebugSAMessageData.buildMsgData(msgSubType);
                if (dataPacket != null) {
                    ((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, dataPacket);
                } else {
                    Log.i(TAG, "DebugSAMessageData.buildMsgData returned null");
                }
            } else if (msgType.equals("SKU_CODE_INFO")) {
                byte[] dataPacket = DebugSAMessageData.buildMsgData(msgSubType);
                ((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, dataPacket);
            } else if (msgType.equals("START_SENSOR_DUMP")) {
                Log.i(TAG, "START_SENSOR_DUMP");
                byte[] dataPacket = DebugSAMessageData.buildMsgData(msgSubType);
                ((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, dataPacket);
            } else if (msgType.equals("STOP_SENSOR_DUMP")) {
                Log.i(TAG, "STOP_SENSOR_DUMP");
                byte[] dataPacket = DebugSAMessageData.buildMsgData(msgSubType);
                ((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, dataPacket);
            } else if (msgType.equals("GET_SKU_CODE")) {
                byte[] dataPacket = DebugSAMessageData.buildMsgData(msgSubType);
                ((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, dataPacket);
            } else if (msgType.equals("GET_HW_VERSION")) {
                byte[] dataPacket = DebugSAMessageData.buildMsgData(msgSubType);
                Log.i(WF_TAG, "sendSAMessageToBand - GET_HW_VERSION : " + ClockUtils.printByteArrayToHexString(dataPacket));

                ((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, dataPacket);
            } else if (msgType.equals("GET_TSP_VERSION")) {
                byte[] dataPacket = DebugSAMessageData.buildMsgData(msgSubType);
                Log.i(WF_TAG, "sendSAMessageToBand - GET_TSP_VERSION : " + ClockUtils.printByteArrayToHexString(dataPacket));

                ((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, dataPacket);
            }
        } else if (MsgId == 11) {
            SAMessageData msgData;

            // Reset and restart differ only in the message ID byte (33 and 43); type and format
            // are both 0.
            if (msgType.equals("RESET_BAND")) {
                Log.i(TAG, "MSG_TYPE_RESET_BAND");
                msgData = new SAMessageData.Builder().setMessageType((byte) 0).setMessageFormat((byte) 0).setMessageID((byte) 33).build();
                ((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, msgData.getBytes());
            } else if (msgType.equals("RESTART_BAND")) {
                Log.i(TAG, "MSG_TYPE_RESTART_BAND");
                msgData = new SAMessageData.Builder().setMessageType((byte) 0).setMessageFormat((byte) 0).setMessageID((byte) 43).build();
                ((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, msgData.getBytes());
            } else if (msgType.equals("wf_settings_noti_indicator")) {
                // The indicator is saved locally before it is sent. msgSubType is read as a
                // boolean, so any text other than "true" in any letter case sends false.
                WatchFaceUtils.saveNotificationIndicator(msgSubType);

                NotiSettingsSender.sendDataToBand(1004,
                        Boolean.parseBoolean(msgSubType));
            }
        }
    }
}
