/*
 * Runs on the main thread and relays wearable response and system-restore events, delivered as
 * Messages, to the IUHostManager singleton. Each Message's what code selects a case, and its data
 * Bundle carries the peer device id under "deviceId" along with fields specific to that case.
 * handleMessage pulls those fields out, reshapes some of them (clamping progress, flattening a
 * Bundle into a string, turning a boolean into text) and passes them on, either through one of the
 * sendWearableRequestToApp variants or through a dedicated IUHostManager callback. A few cases
 * also send broadcast Intents through BroadcastHelper or write a SharedPreferences flag. Codes
 * with no case of their own are forwarded with no payload, and no state is kept beyond the
 * singleton instance.
 */
package com.samsung.android.hostmanager.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.msgid.SettingJsonMsg;
import com.samsung.android.hostmanager.msgid.WatchfacesJsonMsg;
import com.samsung.android.hostmanager.utils.Log;

/**
 * Handler whose what codes come from GlobalConst, WatchfacesJsonMsg, SettingJsonMsg or plain
 * integer literals, so each case label must stay distinct across those sources or the switch will
 * not compile.
 */
public class HMSetupHandler extends Handler {
    static final int ERROR = 1;
    /**
     * Holds the single handler, which getInstance creates on its first call; afterwards every
     * caller posts to this same object.
     */
    private static HMSetupHandler instance = null;
    private static final String TAG = HMSetupHandler.class.getSimpleName();

    /**
     * Binding to the main Looper means handleMessage always runs on the main thread, whatever
     * thread sends the Message, so each case below runs one at a time in arrival order.
     */
    private HMSetupHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Creates the handler on first use and returns the same instance on every later call.
     */
    public static HMSetupHandler getInstance() {
        if (instance == null) {
            instance = new HMSetupHandler();
        }
        return instance;
    }

    /**
     * Dispatches on msg.what; each case reads only the Bundle keys it expects, and Bundle getters
     * fall back to null, 0, 0.0 or false when a key is absent, so those defaults are what gets
     * forwarded for a missing field.
     */
    @Override
    public void handleMessage(Message msg) {
        Log.i(TAG, "handleMessage() - msg : " + msg);

        // Read once, before the switch, for every case; when the sender left out "deviceId" it is
        // null, and that null is passed on as the peer id unchanged.
        String peerDeviceId = msg.getData().getString("deviceId");

        switch (msg.what) {
            /**
             * System Restore
             */
            case GlobalConst.MESSAGE_RESTORE_READY:
                // Restore-ready and restore-complete carry no payload and no peer id; they map
                // straight onto IUHostManager's system-restore callbacks.
                IUHostManager.getInstance().onSystemRestoreReady();
                break;
            case GlobalConst.MESSAGE_RESTORE_COMPLETE:
                IUHostManager.getInstance().onSystemRestoreComplete();
                break;
            case GlobalConst.RESTORE_PROGRESS_UPDATE: {
                Log.d(TAG, "handleMessage RESTORE_PROGRESS_UPDATE");
                Bundle data = msg.getData();
                String description = data.getString("desc");
                int progress = data.getInt("progress");
                // stage, app_count and app_number take an explicit default of 0, while "progress"
                // uses the getInt default, which is also 0.
                int stage = data.getInt("stage", 0);
                int appTotalCount = data.getInt("app_count", 0);
                int appProgressCount = data.getInt("app_number", 0);
                // Caps progress at 100, so a reported 130 reaches onRestoreProgressUpdate as 100;
                // values below 100, negatives included, pass through unchanged.
                if (progress >= 100) {
                    progress = 100;
                }
                IUHostManager.getInstance().onRestoreProgressUpdate(description, progress, stage, appTotalCount, appProgressCount);
            }
            break;
            // Handled with no action so this code is stopped here and does not fall to the default
            // branch, which would forward it to the app.
            case GlobalConst.RESTORE_NOW_COMPLETE:
                break;

            case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_GESTURE_FROM_WEARABLE: {
                // The gesture setting value arrives under "wakeupvalue" and is forwarded as int
                // data tagged with the same what code.
                int returnCodeWakeup = msg.getData().getInt("wakeupvalue");
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(peerDeviceId, msg.what, returnCodeWakeup);
            }
            break;
            case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_SMART_RELAY_FROM_WEARABLE: {
                int returnCode = msg.getData().getInt("smartrelayvalue");
                Log.d(TAG, "returnCode = " + returnCode);
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(peerDeviceId, msg.what, returnCode);
            }
            break;
            // Both codes take the same path, forwarding with no payload; the log line names only
            // the first code even when the second one arrives.
            case GlobalConst.JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE:
            case GlobalConst.JSON_MESSAGE_MGR_SETTING_APPS_ORDER_TYPE_REQ:
                Log.d(TAG, "JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE");
                IUHostManager.getInstance().sendWearableRequestToApp(peerDeviceId, msg.what);
                break;
            case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_PDPRESSING_FROM_WEARABLE: {
                // The package name for this setting is read from the "AppName" key and forwarded
                // as string data.
                String actPackageNameFromToolbox = msg.getData().getString("AppName");
                Log.d(TAG, "JSON_MESSAGE_CHANGE_SETTING_PDPRESSING_FROM_WEARABLE - appName : " + actPackageNameFromToolbox);
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what, actPackageNameFromToolbox);
            }
            break;

            case WatchfacesJsonMsg.JSON_MESSAGE_WATCHFACE_UPDATE_DETAIL_SETTING_FROM_WEARABLE: {
                String pkgNameFromWearable = msg.getData().getString("pkgName");
                Log.d(TAG, "JSON_MESSAGE_WATCHFACE_UPDATE_DETAIL_SETTING_FROM_WEARABLE - pkgName : " + pkgNameFromWearable);
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what, pkgNameFromWearable);
            }
            break;
            // Date-string and time-string responses share the "formattedstring" key and one
            // forwarding path; the log label reads DATESTR for both.
            case WatchfacesJsonMsg.JSON_MESSAGE_WATCHFACE_DATESTR_RES_FROM_WEARABLE:
            case WatchfacesJsonMsg.JSON_MESSAGE_WATCHFACE_TIMESTR_RES_FROM_WEARABLE: {
                String formattedStringFromWearable = msg.getData().getString("formattedstring");
                Log.d(TAG, "JSON_MESSAGE_WATCHFACE_DATESTR_RES_FROM_WEARABLE - formattedstring : " + formattedStringFromWearable);
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what, formattedStringFromWearable);
            }
            break;
            // Order matters here: the uninstall result first goes to
            // onWatchFacesUninstallResultReceived with the reason (0 if missing), and only then is
            // the package name alone forwarded as string data, without the reason.
            case WatchfacesJsonMsg.JSON_MESSAGE_WATCHFACE_UNINSTALL_COMPLETE: {
                Bundle data = msg.getData();
                int reason = data.getInt("reason");
                String packageName = data.getString("PackageName");
                Log.d(TAG, "JSON_MESSAGE_WATCHFACE_UNINSTALL_COMPLETE - reason : " + reason + " / PackageName : " + packageName);
                IUHostManager.getInstance().onWatchFacesUninstallResultReceived(peerDeviceId, packageName, reason);
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what, packageName);
            }
            break;
            case WatchfacesJsonMsg.JSON_MESSAGE_WATCHFACE_UPDATE_ICON_FROM_WEARABLE:
                Log.d(TAG, "JSON_MESSAGE_WATCHFACE_UPDATE_ICON_FROM_WEARABLE");
                IUHostManager.getInstance().sendWearableRequestToApp(peerDeviceId, msg.what);
                break;

            // The UPS state comes as an int under "state" and is forwarded as int data.
            case GlobalConst.JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE: {
                Log.d(TAG, "JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE");
                int upsState = msg.getData().getInt("state");
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(peerDeviceId, msg.what, upsState);
            }
            break;

            // The reset response forwards the "RESULT" string, while the lock-rand response in the
            // next case forwards the "RANDOM" string; both go out as string data under their own
            // what code.
            case GlobalConst.JSON_MESSAGE_FMG_RESET_GEAR_RESPONSE: {
                Log.d(TAG, "JSON_MESSAGE_FMG_RESET_GEAR_RESPONSE");
                String mResult = msg.getData().getString("RESULT");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what,
                        mResult);
            }
            break;
            case GlobalConst.JSON_MESSAGE_FMG_LOCK_GEAR_RAND_RESPONSE: {
                Log.d(TAG, "JSON_MESSAGE_FMG_LOCK_GEAR_RAND_RESPONSE");
                String mResult = msg.getData().getString("RANDOM");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what,
                        mResult);
            }
            break;

            // Besides forwarding the "RESULT" string, this case broadcasts the widget LOCK action
            // with no extras, so listeners for that action learn a lock response came in even
            // though its result is not attached.
            case GlobalConst.JSON_MESSAGE_FMG_LOCK_GEAR_RESPONSE: {
                Log.d(TAG, "JSON_MESSAGE_FMG_LOCK_GEAR_RESPONSE");
                String mResult = msg.getData().getString("RESULT");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what,
                        mResult);
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.app.watchmanager.widget.getwearablelockstatus.LOCK");
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
                Log.d(TAG,"sendBroadcast for remotelock");
            }
            break;

            // Before forwarding, sets "isFileLoaded" to the string "true" in the
            // "FileLoadedStatus" preferences, opened through FileEncryptionUtils' encryption
            // context; apply() writes in the background, so the forward below does not wait for
            // the disk write.
            case GlobalConst.JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE: {
                Log.d(TAG, "JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE");
                SharedPreferences prefEncrypted = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                        .getSharedPreferences("FileLoadedStatus", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefEditor = prefEncrypted.edit();
                prefEditor.putString("isFileLoaded", "true");
                prefEditor.apply();
                IUHostManager.getInstance().sendWearableRequestToApp(peerDeviceId, msg.what);
            }
            break;

            /** CALL FORWARDING */
            case GlobalConst.JSON_MESSAGE_RESPONSE_DISABLECALLFORWARDING_FROM_WEARABLE: {
                Log.d(TAG, "JSON_MESSAGE_RESPONSE_DISABLECALLFORWARDING_FROM_WEARABLE");
                // The disable-call-forwarding response forwards its "RESULT" string as is, null
                // included when the key is absent.
                String result = msg.getData().getString("RESULT");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what,
                        result);
            }
            break;
            // Stop-call-forwarding carries no payload and is forwarded with only the peer id and
            // code.
            case GlobalConst.JSON_MESSAGE_STOP_CALLFORWARDING: {
                Log.d(TAG, "JSON_MESSAGE_STOP_CALLWORWARDING");
                IUHostManager.getInstance().sendWearableRequestToApp(peerDeviceId, msg.what);
            }
            break;
            case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_MOBILE_NETWORK_FROM_WEARABLE: {
                Log.d(TAG, "JSON_MESSAGE_CHANGE_SETTING_MOBILE_NETWORK_FROM_WEARABLE");
                // Mobile-network setting arrives as an int under "mobileNetwork"; the
                // string-valued settings in the following cases each use their own key.
                int mobilNetwork = msg.getData().getInt("mobileNetwork");
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(peerDeviceId, msg.what, mobilNetwork);
            }
            break;
            case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_CALL_FORWARDING_FROM_WEARABLE: {
                String message = msg.getData().getString("callForwarding");
                Log.d(TAG, "JSON_MESSAGE_CHANGE_SETTING_CALL_FORWARDING_FROM_WEARABLE - callForwarding : " + message);
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what, message);
            }
            break;
            case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_GEAR_NUMBER_FROM_WEARABLE: {
                String message = msg.getData().getString("wearableNumber");
                Log.d(TAG, "JSON_MESSAGE_CHANGE_SETTING_GEAR_NUMBER_FROM_WEARABLE - wearableNumber : " + message);
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what, message);
            }
            break;
            case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_INCOMING_CALL_FROM_WEARABLE: {
                String message = msg.getData().getString("incomingCall");
                Log.d(TAG, "JSON_MESSAGE_CHANGE_SETTING_INCOMING_CALL_FROM_WEARABLE - incomingCall : " + message);
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what, message);
            }
            break;
            case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_PALM_OVER_FROM_WEARABLE: {
                String message = msg.getData().getString("palmOver");
                Log.d(TAG, "JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_PALM_OVER_FROM_WEARABLE - palmOver : " + message);
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what, message);
            }
            break;
            case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_SWIPE_CAPTURE_FROM_WEARABLE: {
                String message = msg.getData().getString("palmSwipe");
                Log.d(TAG, "JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_SWIPE_CAPTURE_FROM_WEARABLE - palmSwipe : " + message);
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what, message);
            }
            break;

            /** Find My Wearable device */
            case GlobalConst.JSON_MESSAGE_RESPONSE_SCREENLOCK_FROM_WEARABLE: {
                // The screen-lock result is not forwarded to IUHostManager; it only goes out on
                // the same LOCK broadcast action used above, this time with the int result under
                // "screenlockresultfrombroadcast".
                int result = msg.getData().getInt("RESULT");
                Log.d(TAG, "JSON_MESSAGE_RESPONSE_SCREENLOCK_FROM_WEARABLE - result : " + result);
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.app.watchmanager.widget.getwearablelockstatus.LOCK");
                intent.putExtra("screenlockresultfrombroadcast", result);
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
                Log.d(TAG,"sendBroadcast for screenlock");
            }
            break;

            case GlobalConst.JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_ALERTSTART_FROM_WEARABLE: {
                int RESULT_ALERT_START = msg.getData().getInt("RESULT");
                Log.d(TAG, "JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_ALERTSTART_FROM_WEARABLE. result = " + RESULT_ALERT_START);
                // Only results 2 and 3 are forwarded, and each of them also triggers the STOP
                // broadcast with "callState" set to true; any other result, including 0 from a
                // missing key, is only logged.
                if (RESULT_ALERT_START == 2 || RESULT_ALERT_START == 3) {
                    IUHostManager.getInstance().sendWearableRequestToAppWithIntData(peerDeviceId, msg.what, RESULT_ALERT_START);
                    Intent ringerStop = new Intent();
                    ringerStop.setAction("com.samsung.android.app.watchmanager.widget.fromfindmywatchmenu.STOP");
                    ringerStop.putExtra("callState" , true);
                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), ringerStop);
                }
            }
            break;

            case GlobalConst.JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_DEVICE_ACTIVITY_STARTED_FROM_WEARABLE: {
                Log.d(TAG, "JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_DEVICE_ACTIVITY_STARTED_FROM_WEARABLE");
                // The activity-started result is read as a string under "RESULT", unlike the
                // alert-start case above, which reads it as an int.
                String RESULT_ACTIVITY_STARTED = msg.getData().getString("RESULT");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what, RESULT_ACTIVITY_STARTED);
            }
            break;
            case 4014: {
                // Flattens every bundle entry into "key:value/" pairs
                Bundle restoreItems = msg.getData();
                // Since keySet covers the whole Bundle, the "deviceId" entry is also included, and
                // the entry order follows the Bundle's key iteration. For example, with entries
                // a="x" and deviceId="d" the result is "a:x/deviceId:d/" in some order. Values
                // that are not Strings come out empty, and an empty Bundle yields "".
                String strResult = "";
                for (String keyString : restoreItems.keySet()) {
                    strResult += keyString;
                    strResult += ":";
                    strResult += restoreItems.getString(keyString, "");
                    strResult += "/";
                }
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what, strResult);
            }
            break;
            case GlobalConst.JSON_MESSAGE_RESPONSE_WEARABLE_LOCATION_FROM_WEARABLE: {
                Bundle bundle = msg.getData();
                // Location fields default to 0 or 0.0 when absent; the result goes to the
                // dedicated location callback with null as the last argument and without
                // peerDeviceId.
                int result = bundle.getInt("RESULT");
                double latitude = bundle.getDouble("LATITUDE");
                double longitude = bundle.getDouble("LONGITUDE");
                long time = bundle.getLong("TIME");
                Log.d(TAG, "JSON_MESSAGE_RESPONSE_WEARABLE_LOCATION_FROM_WEARABLE result = " + result);
                IUHostManager.getInstance().onWearableLocationResultReceived(result, latitude, longitude, time, null);
            }
            break;
            case SettingJsonMsg.JSON_MESSAGE_SEND_FULLSETTING_UI_UPDATE_REQUEST_FROM_WEARABLE: {
                Log.d(TAG, "JSON_MESSAGE_SEND_FULLSETTING_UI_UPDATE_REQUEST_FROM_WEARABLE");
                String result = msg.getData().getString("result");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what, result);
            }
            break;

            case GlobalConst.JSON_MESSAGE_UPDATE_QM_LIST_REQ_FROM_WEARABLE: {
                Log.d(TAG, "JSON_MESSAGE_UPDATE_QM_LIST_REQ_FROM_WEARABLE");
                IUHostManager.getInstance().sendWearableRequestToApp(peerDeviceId, msg.what);
            }
            break;

            /**
             * Wallpaper Change.
             */
            case 4049: {
                // The wallpaper-change response forwards its "result" string under the literal
                // code 4049.
                Log.d(TAG, "JSON_MESSAGE_WALLPAPER_CHANGE_RESPONSE_FROM_WEARABLE");
                String result = msg.getData().getString("result");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what, result);
            }
            break;

            // 9001 and 9002 both read "isInstalled" and forward it as string data; only the what
            // code tells them apart downstream.
            case 9001: {
                Log.d(TAG, "JSON_MESSAGE_INSTALLED_OR_UNINSTALL_APP_RES_FOR_MAINPAGE");
                String result = msg.getData().getString("isInstalled");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what, result);
            }
            break;
            case 9002: {
                Log.d(TAG, "JSON_MESSAGE_INSTALLED_OR_UNINSTALL_APP_RES_FOR_MAINPAGE");
                String result = msg.getData().getString("isInstalled");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what, result);
            }
            break;

            case GlobalConst.JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR: {
                Log.d(TAG, "JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR");
                // Backup and restore item lists come through as single strings under
                // "backup_items" and "restore_items", forwarded without parsing.
                String backupItems = msg.getData().getString("backup_items");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what, backupItems);
            }
            break;
            case GlobalConst.JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR: {
                Log.d(TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR");
                String restoreItems = msg.getData().getString("restore_items");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what, restoreItems);
            }
            break;

            case GlobalConst.JSON_MESSAGE_RESPONSE_LAB_CC_CAPABILITY_INFO_FROM_WEARABLE: {
                Log.d(TAG, "JSON_MESSAGE_RESPONSE_LAB_CC_CAPABILITY_INFO_FROM_WEARABLE");
                // The capability value defaults to 0 when missing and is forwarded whatever its
                // value.
                int ccCapability = msg.getData().getInt("ccCapability", 0);
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(peerDeviceId, msg.what, ccCapability);
            }
            break;
            case GlobalConst.JSON_MESSAGE_RESPONSE_LAB_CC_STATUS_CHANGED_FROM_WEARABLE: {
                Log.d(TAG, "JSON_MESSAGE_RESPONSE_LAB_CC_STATUS_CHANGED_FROM_WEARABLE");
                int ccStatus = msg.getData().getInt("ccStatus", 0);
                // Only a status of 1 is forwarded; any other value, including the default 0 when
                // the key is missing, is dropped silently.
                if (ccStatus == 1) {
                    IUHostManager.getInstance().sendWearableRequestToAppWithIntData(peerDeviceId, msg.what, ccStatus);
                }
            }
            break;

            case WatchfacesJsonMsg.JSON_MESSAGE_WATCHFACE_BEZEL_UPDATE: {
                Log.d(TAG, "JSON_MESSAGE_WATCHFACE_BEZEL_UPDATE");
                IUHostManager.getInstance().sendWearableRequestToApp(peerDeviceId, msg.what);
            }
            break;

            case GlobalConst.JSON_MESSAGE_CHANGE_HOST_LOCATION_FROM_WEARABLE: {
                Log.d(TAG, "JSON_MESSAGE_CHANGE_HOST_LOCATION_FROM_WEARABLE");
                // Host location is also read under "state", the same key the UPS case uses; the
                // what code alone tells them apart.
                int hostLocation = msg.getData().getInt("state");
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(peerDeviceId, msg.what, hostLocation);
            }
            break;

            case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_NOTI_INDICATOR_FROM_WEARABLE: {
                int returnCode = msg.getData().getInt("state");
                Log.d(TAG, "returnCode = " + returnCode);
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(peerDeviceId, msg.what, returnCode);
            }
            break;

            case GlobalConst.JSON_MESSAGE_RESPONSE_NUMBERSYNC_REGISTER_FROM_WEARABLE: {
                // The boolean state turns into the text "true" or "false" before forwarding; a
                // missing key reads as false and so sends "false".
                boolean mResult = msg.getData().getBoolean("state");
                Log.d(TAG, "JSON_MESSAGE_RESPONSE_NUMBERSYNC_REGISTER_FROM_WEARABLE - state : " + mResult);
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what, String.valueOf(mResult));
            }
            break;
            case GlobalConst.JSON_MESSAGE_UPDATE_NUMBERSYNC_REGISTER_FROM_WEARABLE: {
                // The register-update code takes the same path as the register-response case
                // above, including the log label, and differs only in the what code passed on.
                boolean mResult = msg.getData().getBoolean("state");
                Log.d(TAG, "JSON_MESSAGE_RESPONSE_NUMBERSYNC_REGISTER_FROM_WEARABLE - state : " + mResult);
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(peerDeviceId, msg.what, String.valueOf(mResult));
            }
            break;
            /**
             * Uninstall Results.
             */
            case GlobalConst.MESSAGE_CLOCKS_UNINSTALL_COMPLETE: {
                // Reads the package name under "bPackageName" and the reason under "reson"; these
                // keys must match the sender exactly, and a missing reason reads as 0. Unlike
                // watch faces, the clock result only reaches its callback and is not forwarded as
                // string data.
                Bundle data = msg.getData();
                String bClockPackageName = data.getString("bPackageName");
                int returnClockReason = data.getInt("reson");
                Log.d(TAG, "MESSAGE_CLOCKS_UNINSTALL_COMPLETE - bPackageName : " + bClockPackageName + " / reson : " + returnClockReason);
                IUHostManager.getInstance().onClockUninstallResultReceived(peerDeviceId, bClockPackageName, returnClockReason);
            }
            break;

            case GlobalConst.MESSAGE_WAPPS_UNINSTALL_COMPLETE: {
                // Uses the same two keys as the clock case, but sends them to the wapp uninstall
                // callback, again without forwarding.
                Bundle data = msg.getData();
                String wappPackageName = data.getString("bPackageName");
                int wappResultCode = data.getInt("reson");
                IUHostManager.getInstance().onWappUninstallResultReceived(peerDeviceId, wappPackageName, wappResultCode);
            }
            break;

            default:
                // Any code without its own case is forwarded with no payload, so new wearable
                // codes still reach the app layer; a code that must be ignored needs an explicit
                // empty case, as RESTORE_NOW_COMPLETE has.
                IUHostManager.getInstance().sendWearableRequestToApp(peerDeviceId, msg.what);
                break;
        }
    }

}
