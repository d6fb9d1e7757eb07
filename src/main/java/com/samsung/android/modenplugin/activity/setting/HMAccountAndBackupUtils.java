/*
 * Static helpers for settings screens. They check a watch's Bluetooth pairing and send the user to
 * the new-device flow when the pairing is gone, copy the Bluetooth alias into the device registry,
 * launch Runestone (Rubin) settings and Samsung account pages, and read the signed-in Samsung
 * account ID. Pairing state is remembered in the "pairedStatePref" preferences, which hold only
 * the last device checked. Several methods branch on whether the phone is a Samsung device.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.Toast;

import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.ActivityStackManager;
import com.samsung.android.modenplugin.activity.ConnectionUtil;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.tUHMUtilities;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.List;

/**
 * This is for HMAccount, RuneStone related methods
 */
public class HMAccountAndBackupUtils {
    private static final String TAG = HMAccountAndBackupUtils.class.getSimpleName();
    /**
     * Acts only when ConnectionUtil.isBTEnabled is true. If HostManagerUtils reports Bluetooth off
     * and this device was not stored as paired, the new-device screen starts at once. For example,
     * a device stored as paired that now reports unpaired skips the first check and is caught by
     * the second one below.
     */
    public static void handlePairedState(Context context, String deviceID) {
        if (ConnectionUtil.isBTEnabled()) {
            boolean newDeviceStarted = false;
            if (HostManagerUtils.isBluetoothEnable() == false && !(context.getSharedPreferences("pairedStatePref", Context.MODE_PRIVATE).getBoolean(deviceID, false))) {
                tUHMUtilities.startNewDeviceActivity(context, ConnectionManager.getInstance().getConnectionStatus());
                ActivityStackManager.getInstance().finishAllActivity();
                newDeviceStarted = true;
            }
            boolean isPaired = ConnectionUtil.isPaired(deviceID);
            Log.d(TAG, "deviceId = " + deviceID + ", isPaired = " + isPaired);

            SharedPreferences.Editor editor = context.getSharedPreferences("pairedStatePref", Context.MODE_PRIVATE).edit();
            // clear drops every other device's entry, so a stored true only ever applies to the
            // most recently checked device.
            editor.clear();
            editor.putBoolean(deviceID, isPaired);
            editor.apply();
            // This check is skipped when the first check already started the new-device activity.
            if (isPaired == false && !newDeviceStarted) {
                tUHMUtilities.startNewDeviceActivity(context, ConnectionManager.getInstance().getConnectionStatus());
                ActivityStackManager.getInstance().finishAllActivity();
            }
        }
    }

    /**
     * Writes the Bluetooth alias to the registry only when Bluetooth is on, a registry row exists,
     * the alias is non-null and the names differ. A null alias leaves the stored name unchanged.
     */
    public static void updateDeviceName(Context context, String deviceId) {
        String sotimportalname = HostManagerUtils.getAliasName(deviceId);
        DeviceRegistryData deviceData = null;
        Log.d(TAG, "updateDeviceName: Current AliasName : " + sotimportalname);
        deviceData = getDevicebyDeviceIdRegistryData(deviceId, context);
        if (HostManagerUtils.isBluetoothEnable() && deviceData != null && ((deviceData != null && !deviceData.deviceName.equals(sotimportalname)) && (sotimportalname != null))) {
            Log.d(TAG, "updateDeviceName: Sync Names : " + deviceData.deviceName + " to " + sotimportalname);
            ConnectionUtil.updateDeviceName(deviceId, sotimportalname, context);
        }
    }

    public static void launchRunestoneMenu(Context context) {
        Log.d(TAG, "launchRunestoneMenu: ");
        int rubinState = RunestoneUtils.getRubinState(context);
        // Map the Rubin state to the mode passed to the Runestone settings
        if (rubinState == 4) {
            rubinState = 2;
        } else if (rubinState == 5 || rubinState == 6) {
            rubinState = 1;
        } else {
            rubinState = 0;
        }
        Log.d(TAG, "launchRunestoneMenu: " + rubinState);
        // Without a data network the user only sees a toast, and nothing is launched.
        if (!HostManagerUtils.isDataNetworkAvailable(context)) {
            Log.d(TAG, "launchRunestoneMenu: network not available");
            Toast.makeText(context, R.string.data_not_available, Toast.LENGTH_LONG).show();
        } else {
            Log.d(TAG, "launchRunestoneMenu: launching...");
            RunestoneUtils.launchRunestoneSettings(context, rubinState);
        }
    }

    public static void launchSamsungAccountSettingsPage(Activity activity) {
        if (activity != null) {
            // Samsung devices open the system account settings. Other devices open the sign-in web
            // view, whose result returns to the activity's onActivityResult under
            // SCS_REQUEST_CODE_SA_SIGNIN_WEBVIEW.
            if (HostManagerUtils.isSamsungDevice()) {
                Intent SdestinationActivity = new Intent("com.msc.action.samsungaccount.accountsetting");
                activity.startActivity(SdestinationActivity);
            } else {
                Intent MdestinationActivity = new Intent(activity, SAWebViewActivity.class);
                MdestinationActivity.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
                activity.startActivityForResult(MdestinationActivity, GlobalConst.SCS_REQUEST_CODE_SA_SIGNIN_WEBVIEW);
            }
        } else {
            Log.d(TAG, "launchSamsungAccountSettingsPage: activity null");
        }
    }

    public static void createOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_bnr_backup_info, menu);
    }

    /**
     * Returns true only when model is not 375, Runestone is available and the Rubin app passes
     * isSupportVersion for 150000000. The 230000006 check is only logged. Availability is queried
     * before the model check, but model 375 returns false regardless.
     */
    public static boolean checkRunestoneAvailability(Context context, int model) {
        boolean isRuneStoneAvailable = RunestoneUtils.checkRunestoneAvailability(context);
        Log.d(TAG, "checkRunestoneAvailability: isRuneStoneAvailable: " + isRuneStoneAvailable + ", deviceType: " + model);
        if (model != 375){
            if (isRuneStoneAvailable) {
                boolean isVersionAbove_1_5 = RunestoneUtils.isSupportVersion(context, "com.samsung.android.rubin.app", 150000000L);
                boolean isVersionAbove_2_3 = RunestoneUtils.isSupportVersion(context, "com.samsung.android.rubin.app", 230000006L);

                Log.d(TAG, "checkRunestoneAvailability: isVersionAbove1_5 " + isVersionAbove_1_5);
                Log.d(TAG, "checkRunestoneAvailability: isVersionAbove2_3 " +  isVersionAbove_2_3);
                if (isVersionAbove_1_5){
                    Log.d(TAG, "checkRunestoneAvailability: version is supported, so proceeding with showing Rubin UI ");
                    return true;
                } else {
                    Log.d(TAG, "checkRunestoneAvailability: version is not supported, return");
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Samsung devices return the name of the first "com.osp.app.signin" account, or null when
     * there is none or the lookup throws IllegalArgumentException. Other devices read "login_id"
     * from the "scs_pref_HM" preferences of the given UDID.
     */
    public static String getSALoginId(Context context, String currentUDID) {
        Account[] accounts = null;
        String loginId = null;
        if (HostManagerUtils.isSamsungDevice()) {
            try {
                AccountManager accountManager = AccountManager.get(context);
                accounts = accountManager.getAccountsByType("com.osp.app.signin");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            if (accounts != null && accounts.length > 0) {
                loginId = accounts[0].name;
            }
        } else {
            loginId =  HostManagerInterface.getInstance().getPreferenceWithFilename(currentUDID, "scs_pref_HM", "login_id");
        }
        return loginId;
    }

    /**
     * Returns the first registry row for the ID, or null for a null ID or an empty result.
     */
    private static DeviceRegistryData getDevicebyDeviceIdRegistryData(String deviceid, Context context) {
        DeviceRegistryData deviceData = null;
        if (deviceid != null) {
            List<DeviceRegistryData> deviceDataAll = new RegistryDbManagerWithProvider().queryDevicebyDeviceIdRegistryData(deviceid, context);
            if (deviceDataAll != null && deviceDataAll.size() > 0) {
                deviceData = deviceDataAll.get(0);
            }
        }
        Log.d(TAG, "getDevicebyDeviceIdRegistryData, deviceId [" + deviceid + "], data [" + deviceData + "]");
        return deviceData;
    }
}
