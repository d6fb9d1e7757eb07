/*
 * Sets up an Android application process: it registers notification channels and then branches on
 * the name of the current process. The ":plugin" process and the main process store the static
 * context and run init, which checks notification-listener access and then brings up the NS and IC
 * host managers, with a delayed channel cleanup. The main process also waits for the user to
 * unlock, tracks a first-connect preference, and starts the HM, calendar-sync, FOTA and weather
 * parts. The ":saWeatherActivityProcess" process only starts weather, and a disabled package kills
 * its own process. A static background thread serves runOnSecThread, and getTuhmPackageName caches
 * a launcher package lookup.
 */
package com.samsung.android.modenplugin;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.provider.Settings.Secure;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDex;

import com.samsung.android.HMIApplication;
import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.channel.ChannelHelper;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.PermissionResultCallback;
import com.samsung.android.providers.fotaprovider.FotaProviderApplication;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.providers.sacalendar.SACalendarSyncJob;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.context.sdk.samsunganalytics.Configuration;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;
import com.sec.android.diagmonagent.log.provider.DiagMonSDK;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HostManagerApplication extends Application implements PermissionResultCallback {
    /**
     * These three codes are the results of requestNLSAccessPermission: 0 means the listener was
     * already enabled, 1 means the secure setting was written, and 2 means access could not be
     * granted from here.
     */
    public static final int REQUEST_ON_GOING_NOTI_TYPE_FAIL = 2;
    public static final int REQUEST_ON_GOING_NOTI_TYPE_NORMAL = 0;
    public static final int REQUEST_ON_GOING_NOTI_TYPE_SUCCESS = 1;
    private static final String TAG = HostManagerApplication.class.getSimpleName();
    private static final String TUHM_PACKAGE_NAME_PREFIX = "com.samsung.android.app.watchmanager";
    /**
     * Matched as a substring of the colon-separated enabled-listeners secure setting, and appended
     * to that setting when access is granted.
     */
    public static final String NOTIFICATION_LISTENER_NAME = "com.samsung.android.neatplugin/com.samsung.android.providers.notification.eventhandler.NotificationListener";
    public static final String NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    public static final String PACKAGE_NAME = "com.samsung.android.neatplugin";
    @SuppressLint({"StaticFieldLeak"})
    private static Handler mSecHandler = null;
    private static String mTuhmPackageName = null;
    /**
     * Poll step and overall limit in milliseconds for permissionCheckTimer: checkpoints at 0,
     * 1000, …, 50000 ms after the start give at most 51 unlock checks.
     */
    public static final int PERMISSION_CHECK_TIMER_CYCLE = 1000;
    public static final int PERMISSION_CHECK_TIMER_MAX = 50000;
    @SuppressLint({"StaticFieldLeak"})
    private static Context instance;
    private Handler mHandler;
    private boolean permissionCheck;
    private boolean isCreateHMProcess;

    /**
     * Started from the static initializer when the class loads; mSecHandler is created
     * asynchronously once the looper is ready.
     */
    private static HandlerThread mHandlerThread = new HandlerThread("HostManagerApplication") {
	    @Override
	    protected void onLooperPrepared() {
            mSecHandler = new Handler(getLooper());
	    }
    };

    /**
     * Returns Handler.post's result, or false without running the task if the background looper is
     * not yet prepared.
     */
    public static boolean runOnSecThread(Runnable runnable) {
        boolean ret = false;
        if (mSecHandler != null) {
            ret = mSecHandler.post(runnable);
        }
        return ret;
    }

    static {
	    mHandlerThread.start();
    }

    {
        // A no-argument Handler binds to the looper of the constructing thread, which is the main
        // thread for an Application instance.
        this.mHandler = new Handler();
        this.permissionCheck = true;
        this.isCreateHMProcess = false;
    }

    public static void setInstance(Context context) {
        instance = context;
    }

    /**
     * Must be called on a thread with a looper, because the delayed work uses a new Handler. The
     * listener check may start services first, NSHostManager is set up synchronously, and the IC
     * binding and channel deletion run 3000 ms later on that same thread.
     */
    public static void init(final Context context) {
        Log.i(TAG, "init method starts 1");

        checkNotiAccessPermission(context);
        Log.i(TAG,"init method starts 2");
        Log.i(TAG, "init method starts 3");
        NSHostManager.getInstance().init(context);
       new Handler().postDelayed(new Runnable() {
            // Delete channels which are no longer used, 3 seconds after start
            public void run() {
                ICHostManager.getInstance().init(context);
                ChannelHelper.deleteNotificationChannel(context, "com.samsung.android.hostmanager.channelid.a.GENERAL_NOTIFICATION_CHANNEL_ID");
                ChannelHelper.deleteNotificationChannel(context, "com.samsung.android.hostmanager.channelid.b.SOFTWARE_UPDATES_CHANNEL_ID");
                ChannelHelper.deleteNotificationChannel(context, "com.samsung.android.hostmanager.channelid.e.DEVICE_CONNECTED_CHANNEL_ID");
                ChannelHelper.deleteNotificationChannel(context, "com.samsung.android.hostmanager.channelid.c.CONTENT_TRANSFERRED_CHANNEL_ID");
                ChannelHelper.deleteNotificationChannel(context, "com.samsung.android.hostmanager.channelid.d.BNR_CHANNEL_ID");
                ChannelHelper.deleteNotificationChannel(context, "com.samsung.android.hostmanager.channelid.f.NOTIFCATION_DELAYS_CHANNEL_ID");
                ////Old channels which are no more in use
                ChannelHelper.deleteNotificationChannel(context, "c.CONTENT_TRANSFERRED_CHANNEL_ID");
                ChannelHelper.deleteNotificationChannel(context, "f.NOTIFCATION_DELAYS_CHANNEL_ID");
            }
        }, 3000);
    }

    /**
     * If a listener instance already exists, services start at once. Otherwise only the NORMAL
     * result starts them, and SUCCESS or FAIL just log.
     */
    private static void checkNotiAccessPermission(Context context) {
        if (NotificationData.getInstance().getNotificationListener() == null) {
            switch (HostManagerApplication.requestNLSAccessPermission(context)) {
                case REQUEST_ON_GOING_NOTI_TYPE_NORMAL /*0*/:
                    Log.i(TAG, "It was already have notification access permission");
                    ServiceHelper.startServiceAfterNotiPiermission(context);
                    return;
                case REQUEST_ON_GOING_NOTI_TYPE_SUCCESS /*1*/:
                    Log.i(TAG, "notification access permission requested - success");
                    return;
                case REQUEST_ON_GOING_NOTI_TYPE_FAIL /*2*/:
                    Log.i(TAG, "It must be requested on-going notification for permission");
                    return;
                default:
                    return;
            }
        }
        Log.i(TAG, "createSocket() It was already have notificationListener");
        ServiceHelper.startServiceAfterNotiPiermission(context);
    }

    /**
     * A null setting is treated as empty. For example, a setting "x/Y" becomes "x/Y:" followed by
     * the listener name, and an empty setting becomes the name alone. The write is attempted only
     * on the vendor's devices with SDK_INT up to and including O (26). Later releases and other
     * devices return FAIL, and any exception from putString also yields FAIL.
     */
    public static int requestNLSAccessPermission(Context context) {
        String notificationListenerEnabledString = Secure.getString(context.getContentResolver(), SystemSettingsFactory.get().ENABLED_NOTIFICATION_LISTENERS());
        if (notificationListenerEnabledString == null) {
            Log.i(TAG, "recoveryNLS - ENABLED_NOTIFICATION_LISTENERS is null");
            notificationListenerEnabledString = "";
        }
        if (notificationListenerEnabledString.contains(NOTIFICATION_LISTENER_NAME)) {
            return REQUEST_ON_GOING_NOTI_TYPE_NORMAL;
        }
        String newSettingsValue;
        if (!CommonUtil.isSamsungDevice()) {
            Log.i(TAG, "recoveryNLS - non samsung device");
            return REQUEST_ON_GOING_NOTI_TYPE_FAIL;
        } else if (VERSION.SDK_INT <= VERSION_CODES.O) {
            Log.i(TAG, "recoveryNLS - samsung device under 8.0");
            if (notificationListenerEnabledString.length() > 0) {
                newSettingsValue = notificationListenerEnabledString + ":" + NOTIFICATION_LISTENER_NAME;
            } else {
                newSettingsValue = NOTIFICATION_LISTENER_NAME;
            }
            try {
                Secure.putString(context.getContentResolver(), SystemSettingsFactory.get().ENABLED_NOTIFICATION_LISTENERS(), newSettingsValue);
                return REQUEST_ON_GOING_NOTI_TYPE_SUCCESS;
            } catch (Exception e) {
                Log.e(TAG, "recoveryNLS - exception while writing settings");
                return REQUEST_ON_GOING_NOTI_TYPE_FAIL;
            }
        } else {
            Log.i(TAG, "recoveryNLS - samsung device upper 8.1");
            return REQUEST_ON_GOING_NOTI_TYPE_FAIL;
        }
    }

    @CallSuper
    protected void attachBaseContext(Context base) {
        Log.i(TAG, "attachBaseContext starts");
        // MultiDex.install needs the base context, so it has to run after super.attachBaseContext.
        super.attachBaseContext(base);
        MultiDex.install(this);
        Log.i(TAG, "attachBaseContext ends");
    }

    public static Context getAppContext() {
        // Returns null until setInstance has run in this process.
        return instance;
    }

    /**
     * Sets up Samsung Analytics and DiagMon logging.
     */

    private void initSALogging()
    {
        Log.i(TAG, "initSALogging() called ----->");
        // Runs in every process whose package is enabled, before the process-name branch.
        SamsungAnalytics.setConfiguration(
               this, new Configuration()
               .setTrackingId("YOUR_SA_TRACKING_ID")
               .setVersion("2.8.1") //APP VERSION
               .enableAutoDeviceId());
        //Diag Mon
        DiagMonSDK.setDefaultConfiguration(this, "YOUR_DIAGMON_SERVICE_ID");
        DiagMonSDK.enableUncaughtExceptionLogging(this);

    }

    /**
     * This method is to get the SharedPreference for permission
     * to distinguish the first connect
     */
    private boolean getPermissionPreference() {
        // Needs setInstance to have run first, since it goes through getAppContext. It returns
        // true when the stored preferences are null or the key has never been written.
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(getAppContext()).getSharedPreferences("permission_first_connect", Context.MODE_PRIVATE);
        boolean isFirstConnect = true;
        if (sp != null) {
            Log.i(TAG, "sp is not null");
            isFirstConnect = sp.getBoolean("isFirstConnect", true);
        } else {
            Log.i(TAG, "sp is null");
        }
        return isFirstConnect;
    }

    /*
     * This method is to write the SharedPreference as false
     * to distinguish the first connect
     */
    private void setPermissionPreference() {
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(getAppContext()).getSharedPreferences("permission_first_connect", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("isFirstConnect", false);
        // commit writes synchronously, so the false flag is stored before onCreate goes on to
        // return.
        editor.commit();
    }

    public void onCreate() {
        Log.i(TAG, "init method starts 0 ModenPlugin::G1G2swtich::IU:: HMApplication is onCreate()");
        // HMIApplication is initialised before super.onCreate, so it is in place before any other
        // setup in this method.
        HMIApplication.init(this);
        super.onCreate();

        createNotificationChannel(this);

        // When the package is disabled, none of the setup below runs and the process kills itself
        // at the end.
        if (HostManagerUtils.isApplicationEnabled(this, getPackageName())) {
            Log.i(TAG, "ModenPlugin::G1G2swtich::IU:: package is Enabled state.");
            FeatureUtil.init(this);
            HMApplication.initBugReport(this);
            initExceptionHandler();
            initSALogging();

            int pid = Process.myPid();
            // The name can be null when no running process matches; then none of the branches
            // below match and onCreate returns after the common setup only.
            String processName = getAppName(this, pid);
            Log.i(TAG, "processName = " + processName);
            // For a package P, the UI process is named "P:plugin" and the main process is named
            // exactly "P".
            boolean isHMUI = (getPackageName() + ":plugin").equals(processName);
            boolean isHM = getPackageName().equals(processName);
            Log.i(TAG, "isHMUI = " + isHMUI);
            Log.i(TAG, "isHM = " + isHM);
            if (isHMUI) {
                Log.i(TAG, "G1G2swtich::IU:: HMApplication is onCreate() plugin process   QUITE");
                setInstance(this);
                HostManagerInterface.getInstance().init(instance);
                init(this);
                return;
            } else if ((getPackageName() + ":saWeatherActivityProcess").equals(processName)) {
                Log.i(TAG, "G1G2swtich::IU:: HMApplication is onCreate() for weather process");
                SAWeatherApp.init(this);
                return;
            } else if (isHM) {
                Log.i(TAG, "G1G2swtich::IU:: HMApplication is onCreate() process   QUITE");
                setInstance(this);
                Log.i(TAG, "isHM permissionCheck " + this.permissionCheck);
                // On N and later devices without file-based encryption, onCreate waits here (up to
                // about 50 s) until the user unlocks.
                if (VERSION.SDK_INT >= VERSION_CODES.N) {
                    if (!FileEncryptionUtils.isFBEDevice(getAppContext())) {
                        permissionCheckTimer(getAppContext());
                    }
                }
                boolean firstConnect = getPermissionPreference();
                // A stored false means an earlier start already reached setPermissionPreference;
                // the flag is recorded, and init still runs either way.
                if (!firstConnect) {
                    Log.i(TAG, "Going to kill the process as permission is not granted");
                    this.isCreateHMProcess = true;
                } else {
                    Log.i(TAG, "making the first connection false");
                }
                init(this);
                HMApplication.init(this);
                // Calendar sync registration is limited to N and later.
                if (VERSION.SDK_INT >= VERSION_CODES.N) {
                    SACalendarSyncJob.register(getAppContext());
                }
	            if(CommonUtils.isNeatFota()) {
		            FotaProviderApplication.init(this);
	            }
                boolean isDirectBootModeNow = !FileEncryptionUtils.isUserUnlocked(getAppContext());
                // While still locked in direct boot, weather init is skipped for this start.
                if (isDirectBootModeNow) {
                    Log.i(TAG, "isDirectBootModeNow is true. skip weather init");
                } else {
                    Log.i(TAG, "weather init");
                    SAWeatherApp.init(this);
                }
                // Written last, so the first-connect flag clears only after the whole main-process
                // setup has run.
                setPermissionPreference();
                return;
            }
            return;
        }
        Log.i(TAG, "ModenPlugin::G1G2swtich::IU:: package is disabled state.");
        // Ends the process for a disabled package after channels were created.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /*
     * Waits up to 50 seconds for the user to unlock the device
     */
    private void permissionCheckTimer(Context context) {
        // Each pass spins until the wall clock reaches the next checkpoint, then checks unlock
        // once and advances the checkpoint by 1000 ms. Unlocking ends it early, and otherwise it
        // stops after the checkpoint passes start+50000.
        long currentTime = System.currentTimeMillis();
        long stopTime = currentTime + PERMISSION_CHECK_TIMER_MAX;
        Log.i(TAG, "permissionCheckTimer - START");
        int count = 0;
        while (currentTime <= stopTime) {
            if (currentTime > System.currentTimeMillis()) {
                continue;
            } else if (FileEncryptionUtils.isUserUnlocked(context)) {
                Log.i(TAG, "permissionCheckTimer - UNLOCK");
                break;
            } else {
                count++;
                Log.i(TAG, "permissionCheckTimer - count : " + count);
                currentTime += PERMISSION_CHECK_TIMER_CYCLE;
            }
        }
        Log.i(TAG, "permissionCheckTimer - STOP");
    }

    /*
     * function to create notification channel
     */
    public static void createNotificationChannel(Context context) {
        // Channels exist only from API 26, so older releases skip this. The seven channels are
        // built first and then registered in one createChannels call.
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            ArrayList<NotificationChannel> notificationChannelsList = new ArrayList<>();
            notificationChannelsList.add(ChannelHelper.createChannel(context.getString(R.string.notification_channel_general_notifications),
                    "a.GENERAL_NOTIFICATION_CHANNEL_ID", NotificationManager.IMPORTANCE_DEFAULT));
            notificationChannelsList.add(ChannelHelper.createChannel(context.getString(R.string.notification_channel_software_updates),
                    "b.SOFTWARE_UPDATES_CHANNEL_ID", NotificationManager.IMPORTANCE_LOW));
            notificationChannelsList.add(ChannelHelper.createChannel(context.getString(R.string.notification_channel_backup_and_restore),
                    "d.BNR_CHANNEL_ID", NotificationManager.IMPORTANCE_LOW));
            notificationChannelsList.add(ChannelHelper.createChannel(context.getString(R.string.notification_channel_device_disconnected),
                    "e.DEVICE_DISCONNECTED_CHANNEL_ID", NotificationManager.IMPORTANCE_DEFAULT));
            notificationChannelsList.add(ChannelHelper.createChannel(context.getString(R.string.sync_do_not_disturb_title),
                    "h.SYNC_DO_NOT_DISTURB", NotificationManager.IMPORTANCE_LOW));
            notificationChannelsList.add(ChannelHelper.createChannel(context.getString(R.string.notification_channel_other_notifications),
                    "r.OTHER_NOTIFICATIONS", NotificationManager.IMPORTANCE_LOW));
            notificationChannelsList.add(ChannelHelper.createChannel(context.getString(R.string.update_band_software), "g.FOTA_CHANNEL_ID", NotificationManager.IMPORTANCE_LOW));
            ChannelHelper.createChannels(context, notificationChannelsList);
        }
    }

    public void onTerminate() {
	    // The platform calls onTerminate only in emulated process environments, so this FOTA
	    // teardown does not run on production devices.
	    if(CommonUtils.isNeatFota()) {
		    FotaProviderApplication.terminate(this);
	    }
        super.onTerminate();
    }

    /**
     * Scans the running processes for the given pid. It returns null if the list is null or has no
     * match, and a failure while reading one entry is ignored.
     */
    private String getAppName(Context context, int pID) {
        Iterator<RunningAppProcessInfo> it;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            it = null;
        } else {
            it = runningApps.iterator();
        }
        while (it != null && it.hasNext()) {
            RunningAppProcessInfo processInfo = it.next();
            try {
                if (processInfo.pid == pID) {
                    return processInfo.processName;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    private void initExceptionHandler() {
        Log.i(TAG, "Init AppRate ExceptionHandler");
        Thread.UncaughtExceptionHandler defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        // The instanceof check keeps a second call from wrapping an ExceptionHandler inside
        // another; the previous default handler is passed in for delegation.
        if (!(defaultUEH instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(defaultUEH, this));
        }
    }

    /**
     * All four PermissionResultCallback methods have empty bodies, so permission results reaching
     * this object change nothing.
     */
    public void permissionGranted(int requestCode) {
    }

    public void partialPermissionGranted(int requestCode, ArrayList<String> arrayList) {
    }

    public void permissionDenied(int requestCode) {
    }

    public void neverAskAgain(int requestCode) {
    }

    public static String getTuhmPackageName() {
        // A found name is cached, but the fallback is not, so later calls query again until a
        // match exists.
        if (mTuhmPackageName == null || mTuhmPackageName.isEmpty()) {
            if (instance != null) {
                PackageManager pm = instance.getPackageManager();
                if (pm != null) {
                    Intent mainIntent = new Intent("android.intent.action.MAIN", null);
                    mainIntent.addCategory("android.intent.category.LAUNCHER");
                    // Takes the first launcher activity whose package contains the prefix, and
                    // skips entries whose info chain throws NullPointerException. With no
                    // instance, package manager or match, the prefix string itself is returned.
                    List<ResolveInfo> resolvInfoList = pm.queryIntentActivities(mainIntent, 0);
                    if (resolvInfoList != null) {
                        Iterator it = resolvInfoList.iterator();
                        while (it.hasNext()) {
                            try {
                                String packageName = ((ResolveInfo) it.next()).activityInfo.applicationInfo.packageName;
                                if (packageName.contains(TUHM_PACKAGE_NAME_PREFIX)) {
                                    Log.i(TAG, "getTuhmPackageName() set tUHM package name : " + packageName);
                                    mTuhmPackageName = packageName;
                                    return packageName;
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            Log.i(TAG, "getTuhmPackageName() unexpected case ... it will return default package name");
            return TUHM_PACKAGE_NAME_PREFIX;
        }
        return mTuhmPackageName;
    }
}
