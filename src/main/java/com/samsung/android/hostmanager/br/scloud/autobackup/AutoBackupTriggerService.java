/*
 * Decides when to run an automatic cloud backup for the connected wearable: the backup runs only
 * when Wi-Fi is connected, the battery test in isPlugged passes and the screen is off, and at most
 * once per 24-hour window per device type. Starting the service registers a Receiver for screen,
 * power and Wi-Fi broadcasts, and each broadcast is handled on a new thread that ends in
 * checkAndStartAutoBackup. That method reads the live conditions, stores them in the shared
 * "auto_backup_settings" preferences and then either arms an alarm for the stored next-backup time
 * or backs up now and schedules the next run. Once a backup has run or an alarm is armed, the
 * service stops itself, and the alarm later restarts it through AutoBackupUtils.
 */
package com.samsung.android.hostmanager.br.scloud.autobackup;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.PowerManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.br.scloud.SCloudBNRManagerV2;
import com.samsung.android.hostmanager.br.scloud.util.LifetimeLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.providers.notification.data.NotificationData;

import java.util.Date;

public class AutoBackupTriggerService extends Service {
    private static final String TAG = AutoBackupTriggerService.class.getSimpleName();
    /**
     * Private preferences file that holds the last seen "wifi", "power" and "screen" flags plus
     * one "<gearType>_autobackup_time" entry per device type.
     */
    private static final String AUTO_BACKUP_SETTINGS = "auto_backup_settings";
    public static final String ACTION_INIT_AUTO_UPDATE = "com.samsung.android.hostmanager.ACTION_INIT_AUTO_UPDATE";
    public static final String ACTION_STOP_AUTO_UPDATE = "com.samsung.android.hostmanager.ACTION_STOP_AUTO_UPDATE";
    public static final String ACTION_WAITING_INTERVAL = "com.samsung.android.hostmanager.ACTION_WAITING_INTERVAL";
    private static final long ONE_HOUR = 1000 * 60 * 60;
    /**
     * 24 hours in milliseconds (86,400,000), the gap between two automatic backups.
     */
    private static final long BACKUP_INTERVAL = ONE_HOUR * 24;
    private Receiver mReceiver = null;
    public static final boolean DEFAUT_AUTO_BACKUP_SETTING = false;
    /**
     * Default returned when no backup time is stored; checkAndStartAutoBackup treats it as "back
     * up now".
     */
    private final static long NOT_SET = -1L;

    /**
     * Forwards Wi-Fi network-state broadcasts only for Wi-Fi networks that reach CONNECTED or
     * DISCONNECTED, and drops intermediate states such as CONNECTING. Every other registered
     * action is forwarded with a null state. The work runs on a new thread, so onReceive returns
     * quickly.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo netInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if ((netInfo != null) && (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
                        && ((netInfo.getState() == NetworkInfo.State.CONNECTED) || (netInfo.getState() == NetworkInfo.State.DISCONNECTED))) {
                    (new Thread(new HandleBroadcastsRunnaable(context, intent, netInfo.getState()), "SCLOUD_GEARMAN")).start();
                } else {
                    return;
                }
            } else {
                (new Thread(new HandleBroadcastsRunnaable(context, intent, null), "SCLOUD_GEARMAN")).start();
            }
        }
    }

    /**
     * Records the condition named by one broadcast into preferences and then rechecks every backup
     * condition.
     */
    private class HandleBroadcastsRunnaable implements Runnable {

        private Context mContext;
        private Intent mIntent;
        private NetworkInfo.State mNetworkState;

        public HandleBroadcastsRunnaable(Context context, Intent intent, NetworkInfo.State state) {
            mContext = context;
            mIntent = intent;
            mNetworkState = state;
        }

        @Override
        public void run() {
            LifetimeLog.wlog(TAG, "mContext: " + mContext + ", mIntent: " + mIntent);
            // Without a context or an intent nothing can be read, so the fields are cleared and
            // the run ends without a check.
            if ((mContext == null) || (mIntent == null)) {
                mContext = null;
                mIntent = null;
                mNetworkState = null;
                return;
            }
            Context encryptionContext = FileEncryptionUtils.getEncryptionContext(mContext);
            SharedPreferences preferences = encryptionContext.getSharedPreferences(AUTO_BACKUP_SETTINGS,
                    Context.MODE_PRIVATE);
            boolean wifiConnected = preferences.getBoolean("wifi", false);
            boolean powerConnected = preferences.getBoolean("power", false);
            boolean screenOff = preferences.getBoolean("screen", false);

            // mNetworkState is set only for the Wi-Fi action, so the other branches rely on the
            // action alone.
            if (mIntent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                if (mNetworkState == NetworkInfo.State.CONNECTED) {
                    wifiConnected = true;
                    updatePreferences(preferences, "wifi", wifiConnected);
                } else if (mNetworkState == NetworkInfo.State.DISCONNECTED) {
                    wifiConnected = false;
                    updatePreferences(preferences, "wifi", wifiConnected);
                }
            } else if (mIntent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                screenOff = true;
                updatePreferences(preferences, "screen", screenOff);
            } else if (mIntent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                screenOff = false;
                updatePreferences(preferences, "screen", screenOff);
            } else if (mIntent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
                powerConnected = true;
                updatePreferences(preferences, "power", powerConnected);
            } else if (mIntent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
                powerConnected = false;
                updatePreferences(preferences, "power", powerConnected);
            }
            LifetimeLog.wlog(TAG, "wifi " + wifiConnected + " power " + powerConnected + " screen " + screenOff);
            LifetimeLog.wlog(TAG, "Start when conditions are met!");
            // This re-reads the live Wi-Fi, battery and screen states and overwrites the three
            // preference flags, so the values written above last only until this call.
            checkAndStartAutoBackup();
            // The references are dropped so the finished runnable keeps no context or intent
            // alive.
            mContext = null;
            mIntent = null;
            mNetworkState = null;

        }
    }

    /**
     * Goes through ServiceHelper.startService with the init action; any action other than stop
     * registers the receiver and runs a check.
     */
    public static void initService(Context context) {
        Intent intent = new Intent(context, AutoBackupTriggerService.class);
        intent.setAction(ACTION_INIT_AUTO_UPDATE);
        ServiceHelper.startService(context, intent);
    }

    public static void disableService(Context context) {
        Intent intent = new Intent(context, AutoBackupTriggerService.class);
        intent.setAction(ACTION_STOP_AUTO_UPDATE);
        ServiceHelper.startService(context, intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            LifetimeLog.wlog(TAG, "onStartCommand intent == null; startId = " + startId);
            // A restart with a null intent only logs; it neither registers the receiver nor checks
            // conditions.
            return START_STICKY_COMPATIBILITY;
        }
        String action = intent.getAction();
        LifetimeLog.wlog(TAG, "onStartCommand " + action);
        // The pending alarm is cancelled before stopping, so a stopped service is not restarted by
        // a leftover ACTION_WAITING_INTERVAL alarm.
        if (ACTION_STOP_AUTO_UPDATE.equals(action)) {
            AutoBackupUtils.cancelTimer(HMApplication.getAppContext());
            stopSelf();
            return START_STICKY_COMPATIBILITY;
        }
        // The receiver is registered once per service instance, so a repeat start, for example
        // from the alarm, reuses it instead of adding a duplicate.
        if (mReceiver == null) {
            LifetimeLog.wlog(TAG, "Register broadcasts receiver");
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            mReceiver = new Receiver();
            registerReceiver(mReceiver, filter);
        }
        LifetimeLog.wlog(TAG, "Start first time!");
        checkAndStartAutoBackup();
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    public void onDestroy() {
        // Unregistering here keeps the receiver from outliving the service after stopSelf or the
        // stop action.
        stopForeground(false);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    private void updatePreferences(SharedPreferences preferences, String key, boolean value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        // apply writes asynchronously, so a read right after the call can briefly see the old
        // value.
        edit.apply();
    }

    private boolean isWifiConnected() {
        ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Reads the Wi-Fi NetworkInfo from ConnectivityManager and uses its isConnected() result.
        Log.i(TAG, "isWifiConnected " + network.isConnected());
        return network.isConnected();
    }

    private boolean isPlugged() {
        Log.i(TAG, "isPlugged");
        // A null receiver returns the current sticky battery broadcast without registering
        // anything.
        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int batteryPercent = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        Log.i(TAG, "isPlugged batteryPercent : " + batteryPercent);
        // Only the charge level is tested: a level of 31 gives true, and 30 or a missing extra
        // (defaulting to 0) gives false.
        boolean plugged = (batteryPercent > 30);
        Log.w(TAG, "isPlugged " + plugged);
        return plugged;
    }

    private boolean isScreenOff() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean screenOff = !pm.isInteractive();
        Log.w(TAG, "isScreenOff " + screenOff);
        boolean isBandScreenOn = NotificationData.getInstance().mIsBandScreenON();
        // The screen counts as off only when the phone is non-interactive and NotificationData
        // also reports the band screen as not on.
        return screenOff && (isBandScreenOn == false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Stores now plus 24 hours as the next backup time for this device type and returns the delay
     * until then, which is about BACKUP_INTERVAL minus the few milliseconds spent between the two
     * clock reads.
     */
    private long scheduleNextBackup(Context context, String gearType) {
        long nextBackup = System.currentTimeMillis() + BACKUP_INTERVAL;
        AutoBackupUtils.cancelTimer(context);
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences.Editor edit = encryptionContext.getSharedPreferences(AUTO_BACKUP_SETTINGS, Context.MODE_PRIVATE).edit();
        // A null gearType is concatenated as the text "null", so the key becomes
        // "null_autobackup_time".
        edit.putLong(gearType + "_" + "autobackup_time", nextBackup);
        Date date = new Date(nextBackup);
        LifetimeLog.wlog(TAG, "new backup on " + date.toString());
        edit.apply();
        return (nextBackup - System.currentTimeMillis());
    }

    /**
     * Uses the connected "Gear" device's type and falls back to the "MODEL" value saved in
     * "bnr_deviceinfo". It returns null when no Gear is connected and an empty string when neither
     * source has a value.
     */
    private String deviceType() {
        String connectedGearId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String gearType = null;

        if (connectedGearId != null && !connectedGearId.isEmpty()) {
            gearType = StatusUtils.getDeviceType(connectedGearId);
            if (gearType == null || gearType.isEmpty()) {
                SharedPreferences preferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
                gearType = preferences.getString("MODEL", "");
                Log.i(TAG, "AutoBackupTrigger - deviceType is NULL " + gearType);
            }
        }
        Log.w(TAG, "deviceType() " + gearType);
        return gearType;
    }

    /**
     * Reads the same per-device key that scheduleNextBackup writes, using the encryption context
     * for both.
     */
    private long scheduledBackupTime(Context context, String gearType) {
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences preferences = encryptionContext.getSharedPreferences(AUTO_BACKUP_SETTINGS, Context.MODE_PRIVATE);
        return preferences.getLong(gearType + "_" + "autobackup_time", NOT_SET);
    }

    /**
     * Synchronized on the service, so checks from several broadcast threads and from
     * onStartCommand run one at a time.
     */
    private synchronized void checkAndStartAutoBackup() {
        boolean isWifi = isWifiConnected();
        boolean plugged = isPlugged();
        boolean screenOff = isScreenOff();

        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(this);
        SharedPreferences preferences = encryptionContext.getSharedPreferences(AUTO_BACKUP_SETTINGS, Context.MODE_PRIVATE);
        updatePreferences(preferences, "wifi", isWifi);
        updatePreferences(preferences, "power", plugged);
        updatePreferences(preferences, "screen", screenOff);

        LifetimeLog.wlog(TAG, "wifi " + isWifi + " plugged : " + plugged + " screen : " + screenOff);
        // When any condition fails, nothing is scheduled, and the service keeps running with its
        // receiver to wait for the next change.
        if (isWifi && plugged && screenOff) {
            long scheduledTime = scheduledBackupTime(HMApplication.getAppContext(), deviceType());
            long currentTime = System.currentTimeMillis();
            Date date = new Date(scheduledTime);
            LifetimeLog.wlog(TAG, "Needs start on " + (scheduledTime == NOT_SET ? "NOT_SET" : date.toString()));
            // Any earlier alarm is cleared first, so only the one set below is left.
            AutoBackupUtils.cancelTimer(HMApplication.getAppContext());
            // A stored time still in the future only arms an alarm for the remaining wait. For
            // example, a time due at 10:00 checked at 08:00 gives a delay of 7,200,000 ms.
            if ((scheduledTime != NOT_SET) && (currentTime < scheduledTime)) {
                AutoBackupUtils.setTimer(HMApplication.getAppContext(), ACTION_WAITING_INTERVAL, scheduledTime - currentTime);
                stopSelf();
                return;
            }
            // Reached when no time is stored or the stored time has passed: the backup runs now
            // and the next window is recorded.
            SCloudBNRManagerV2.getInstance().doAutoBackup();
            long nextBackup = scheduleNextBackup(HMApplication.getAppContext(), deviceType());
            LifetimeLog.wlog(TAG, "start autobackup waiting timer " + nextBackup);
            // The delay returned by scheduleNextBackup (about 24 h) brings the service back
            // through ACTION_WAITING_INTERVAL.
            AutoBackupUtils.setTimer(HMApplication.getAppContext(), ACTION_WAITING_INTERVAL, nextBackup);
            stopSelf();
        }
    }
}
