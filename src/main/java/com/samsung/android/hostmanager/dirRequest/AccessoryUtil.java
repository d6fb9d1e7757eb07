package com.samsung.android.hostmanager.dirRequest;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Phone-side facts the DIR requests carry, and the heartbeat alarm.
 */
public class AccessoryUtil {
    private static final String TAG = AccessoryUtil.class.getSimpleName();

    public enum DirApi {
        ADD_DEVICE,
        DEVICE_HEART_BEAT
    }

    private static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm != null ? tm.getNetworkOperator() : null;
        return operator == null ? "" : operator;
    }

    /**
     * The first three digits of the network operator (MCC+MNC), or "" when there is no network.
     */
    public static String getMccByNetwork(Context context) {
        String operator = getNetworkOperator(context);
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public static String getMncByNetwork(Context context) {
        String operator = getNetworkOperator(context);
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    /**
     * Version name of the wearable manager app that loads this plug-in, or "" when it is not
     * installed.
     */
    public static String getGalaxyWearableAppVersion(Context context) {
        try {
            String version = context.getPackageManager()
                    .getPackageInfo(GlobalConstants.PACKAGE_NAME_UNIFIED_HOST_MANAGER, 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            DirLog.i(TAG, "getGalaxyWearableAppVersion - not installed");
            return "";
        }
    }

    /**
     * The EULA and privacy notice the user agreed to are the ones shipped with this plug-in, so
     * their version is the plug-in's version name.
     */
    public static String getEulaAndPPVersion(Context context) {
        try {
            String version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Country of the network, else of the SIM, else of the locale; never null.
     */
    public static String getCountryIso(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = null;
        if (tm != null) {
            iso = tm.getNetworkCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = tm.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return iso == null ? "" : iso;
    }

    /**
     * The Bluetooth ids of the devices in the device registry.
     */
    public static List<String> getRegisteredDeviceList(Context context) {
        List<String> ids = new ArrayList<String>();
        List<DeviceRegistryData> devices = new RegistryDbManagerWithProvider().queryAllDeviceRegistryData(context);
        if (devices != null) {
            for (DeviceRegistryData device : devices) {
                if (device.deviceBtID != null) {
                    ids.add(device.deviceBtID);
                }
            }
        }
        return ids;
    }

    /**
     * Sets the alarm for the next heartbeat from the interval the server gave, and stores the time
     * and interval. Without heartbeat info or interval no alarm is set.
     */
    public static void setDeviceHeartBeatAlarm(Context context, DeviceHeartBeat deviceHeartBeat) {
        if (deviceHeartBeat == null || deviceHeartBeat.heartBeatIntervalInMs <= 0) {
            DirLog.i(TAG, "setDeviceHeartBeatAlarm - no heartbeat interval");
            return;
        }
        long next = System.currentTimeMillis() + deviceHeartBeat.heartBeatIntervalInMs;
        SelloutInfoProvider provider = new SelloutInfoProvider(context);
        provider.updateHeartBeatAlarmInterval(deviceHeartBeat.heartBeatIntervalInMs);
        provider.updateNextHeartBeatAlarmTime(next);

        Intent intent = new Intent(AccessoryConstants.ACTION_SEND_DEVICE_HEARTBEAT_TO_DIR);
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, next, pendingIntent);
            DirLog.i(TAG, "setDeviceHeartBeatAlarm at " + next);
        }
    }
}
