/*
 * Tracks install and removal of the health app and of a companion manager package, and reports
 * each change to an OnAppPackageStatusListener. It also reads byte-array commands to decide
 * whether to post an install or upgrade notification, and opens the health app's band settings or
 * an app store. The package receiver is shared state guarded by isRegistered. Events arrive only
 * between registerSHealthPackageEventReceiver and unregisterSHealthPackageEventReceiver. Every
 * notification uses the same tag and id pair, so posting replaces the previous one and
 * cancelNotification removes it, whichever kind it was.
 */
package com.samsung.android.providers.sahealthdataprovider.shealth;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.constant.ModenParameterConstants;
import com.samsung.android.providers.sahealthdataprovider.shealth.update.ShealthUpdateUtil;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

public class SHealthAppMonitor {
    private static final String TAG = SHealthAppMonitor.class.getSimpleName();
    /**
     * Matched case-insensitively against the package name of incoming broadcasts.
     */
    private static final String watchManagerPackage = "com.samsung.android.app.watchmanager";
    private static final int CURRENT_SHEALTH_VERSION = 6030000;
    private Context mContext = null;
    /**
     * Set true only after registerReceiver succeeds, and false only after a successful unregister,
     * so repeated register or unregister calls are no-ops.
     */
    private boolean isRegistered;
    private OnAppPackageStatusListener mListener;
    private static final String JAPAN_COUNTRY_CODE = "JP";
    private static final String DATA_SCHEME_RECEIVER = "package";
    /**
     * Together with TAG, identifies the one notification this class posts.
     */
    private static final int N_ID = 990;

    /**
     * The listener may be null, because every callback site checks it before use.
     */
    public SHealthAppMonitor(Context context, OnAppPackageStatusListener l) {
        WLOG.d(TAG, "SHealthAppMonitor");
        mContext = context;
        mListener = l;
        isRegistered = false;
    }

    /*
    open the band settings of Samsung Health through a deep link
    */
    public void show_on_mobile_health_settings(int scanType) {
        WLOG.dw(TAG, "show_on_mobile_health_settings - " + scanType);
        // scanType is appended as the src query value; for example, 2 gives "...&src=2".
        String data = "https://shealth.samsung.com/deepLink?sc_id=app.main&action=view&destination=settings.band&view=manage_exercises&src=" + scanType;

        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
            // NEW_TASK is required to start an activity from a non-Activity context. CLEAR_TOP
            // reuses an existing instance of the target activity in its task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Restricts resolution to the health app so a browser cannot take the link. If that
            // app is absent, the ActivityNotFoundException is caught below.
            i.setPackage("com.sec.android.app.shealth");
            mContext.startActivity(i);
        } catch (Exception e) {
            WLOG.e(TAG, "WEARABLE_SHOW_ON_MOBILE: Exception occurs: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /*
    launch to app store ( upgrade or download new sHealth)
    screenOn : ACQUIRE_CAUSES_WAKEUP is needed to use PowerManager.WakeLock
    */
    public void go_to_app_store_shealth() {
        WLOG.d(TAG, "go_to_app_store_shealth");

        // Wakes the screen so the store page is visible when it opens.
        screenOn();

        ShealthUpdateUtil shealthUpdate = new ShealthUpdateUtil(mContext);
        // The search starts at index 0 of ShealthUpdateUtil's store list; any negative result is
        // treated as no store.
        int storeIndex = shealthUpdate.getInstalledStore(0);
        WLOG.d(TAG, "go_to_app_store_shealth " + storeIndex);

        if (storeIndex >= 0)  {
            Intent intent = shealthUpdate.getIntent(storeIndex);
            boolean isSuccess = false;

            try {
                // Only ActivityNotFoundException is caught here; other failures from startActivity
                // propagate to the caller.
                mContext.startActivity(intent);
                isSuccess = true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

            // try again to the next proper app store
            if (!isSuccess) {
                WLOG.d(TAG, "try goto app store again");

                // Searches again from the index after the store that failed, allowing one retry at
                // most.
                int nextStore = shealthUpdate.getInstalledStore(storeIndex+1);
                if (nextStore > 0) {
                    intent = shealthUpdate.getIntent(nextStore);
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else
                    WLOG.e(TAG, "here is no more proper app store to download shealth app");
            } else
                WLOG.d(TAG, "goto app store is succeed.");
        } else
            WLOG.e(TAG, "here is no app store to download shealth app");
    }

    public void screenOn() {
        if (mContext == null) {
            WLOG.e(TAG, "Context is null");
            return;
        }
        android.os.PowerManager pm = (android.os.PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            WLOG.e(TAG, "pm is null");
            return;
        }

        // Screen Wakelock
        int levelAndFlags = PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
        // A new lock is created on every call, so it is never held yet at the check below.
        android.os.PowerManager.WakeLock wakeLock = pm.newWakeLock(levelAndFlags, TAG);
        if (wakeLock == null) {
            WLOG.e(TAG, "wakeLock is null");
            return;
        }

        WLOG.d(TAG, "screenOn()");
        // The wake-up happens at acquire. Releasing right after keeps the lock from staying held,
        // and the screen then follows its normal timeout.
        if (!wakeLock.isHeld()) {
            // ON
            wakeLock.acquire();
        }

        if (wakeLock.isHeld()) {
            // OFF
            wakeLock.release();
        }
    }

    private BroadcastReceiver mSamsungHealthPackageEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Package broadcasts carry the package name as a "package:" data URI, and
            // getSchemeSpecificPart strips the scheme.
            if (intent == null || intent.getData() == null) {
                WLOG.e(TAG, "****** intent or intent.getData() is null Here");
                return;
            }

            String packageName = intent.getData().getSchemeSpecificPart();
            WLOG.d(TAG, "****** PackageName here: " + packageName);

            // Broadcasts for any other package are dropped, except the manager package, which has
            // its own callback.
            if (!"com.sec.android.app.shealth".equals(packageName)) {
                WLOG.e(TAG, "****** PackageName is not com.sec.android.app.shealth");

                if (watchManagerPackage.equalsIgnoreCase(packageName)) {
                    WLOG.e(TAG, "****** PackageName is com.samsung.android.app.watchmanager");

                    if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                        WLOG.d(TAG, "****** ACTION_PACKAGE_ADDED");
                        if (mListener != null)
                            mListener.onThinManagerUpdated(true);
                    } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                        WLOG.d(TAG, "****** ACTION_PACKAGE_REMOVED");
                        if (mListener != null)
                            mListener.onThinManagerUpdated(false);
                    }
                }
                return;
            }

            // The ADDED and REMOVED checks ignore EXTRA_REPLACING. An app update therefore
            // delivers REMOVED and then ADDED, giving the listener false followed by true.
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                WLOG.d(TAG, "****** ACTION_PACKAGE_ADDED");
                // notification 지우자.
                if (FunctionUtil.isSupportHealthConnectivity())
                    cancelNotification();

                if (mListener != null)
                    mListener.onSHealthUpdated(true);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                WLOG.d(TAG, "****** ACTION_PACKAGE_REMOVED");
                if (mListener != null)
                    mListener.onSHealthUpdated(false);
            }
        }
    };

    public void registerSHealthPackageEventReceiver() {
        if (isRegistered)
            return;

        if (mContext == null)
            return;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Without the "package" scheme the filter would match no package broadcast, because those
        // broadcasts always carry a data URI.
        intentFilter.addDataScheme(DATA_SCHEME_RECEIVER);
        // The receiver must later be unregistered from this same context.
        mContext.registerReceiver(mSamsungHealthPackageEventReceiver, intentFilter);
        isRegistered = true;
    }

    public void unregisterSHealthPackageEventReceiver() {
        if (!isRegistered)
            return;

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. In that case, or when mContext is null, isRegistered stays true.
        try {
            if (mContext != null) {
                mContext.unregisterReceiver(mSamsungHealthPackageEventReceiver);
                isRegistered = false;
            }
        } catch (IllegalArgumentException e) {
            WLOG.d(TAG, "IllegalArgumentException while unregisterReceiver: " + e.getMessage());
        }
    }

    public interface OnAppPackageStatusListener {
        void onSHealthUpdated(boolean isInstalled);
        void onThinManagerUpdated(boolean isInstalled);
    }

    /* Notification  S Health upgrade */
    /*
    ====================
    |number of Params =1| ==> param1 - sHealth Ver
    ====================
     */
    public void handleShealthUpgradeNoti(byte[] params) {
        try {
            // The command byte at index 1 and four version bytes at indexes 2 to 5 need at least 6
            // bytes. A null array throws here and is caught below.
            if (params.length < 6) {
                WLOG.e(TAG, "****** handleShealthUpgradeNoti(): There is no noOfParams field. Returning");
                return;
            }
            // The mask reads the byte as unsigned (0 to 255), so a byte of -48 becomes 208.
            int command = params[1] & 0xff;
            boolean isSamsungHealthInstalled;
            int currentSHealthVersion;
            int targetSHealthVersion;

            switch (command) {
                case ModenParameterConstants.GmCapability.GM_HOST_SHEALTH_TARGET_VERSION:
                    // The text from read4Bytes is parsed as base 16; for example "1F4" gives 500.
                    // Malformed text throws NumberFormatException, which the outer catch handles.
                    targetSHealthVersion = Integer.parseInt(FunctionUtil.read4Bytes(params, 2) , 16);
                    isSamsungHealthInstalled = FunctionUtil.isSHealthInstalled(mContext);
                    currentSHealthVersion = FunctionUtil.getSHealthVersionCode();
                    WLOG.d(TAG, "****** handleShealthUpgradeNoti() targetSHealthVersion : " + targetSHealthVersion + " installedSHealthVer : " + currentSHealthVersion + " installed " + isSamsungHealthInstalled);
                    // Only an installed app older than the target version gets the upgrade prompt.
                    // A missing app gets nothing on this path.
                    if ((currentSHealthVersion < targetSHealthVersion) && isSamsungHealthInstalled)
                        showNotification(isSamsungHealthInstalled);

                    break;
                default:
                    WLOG.e(TAG, "****** handleShealthUpgradeNoti(): no proper param " + command);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Notification  S Health not installed */
    /*
    ====================
    |number of Params =1| ==> param1 - Download or No
    ====================
     */
    public void handleShealthInstallNoti(byte[] params) {
        try {
            // Short input returns silently, while the upgrade handler logs an error in the same
            // case.
            if (params.length < 3)
                return;

            int command = params[1] & 0xff;
            boolean isSamsungHealthInstalled;
            int value;

            switch (command) {
                // Only command 208 is handled. Its value byte is logged but does not affect
                // whether the install prompt is shown.
                case 208:
                    value = params[2] & 0xff;
                    isSamsungHealthInstalled = FunctionUtil.isSHealthInstalled(mContext);
                    WLOG.d(TAG, "****** handleShealthInstallNoti value : " + value + " installed " + isSamsungHealthInstalled);
                    // Passing false selects the install titles in showNotification.
                    if (!isSamsungHealthInstalled)
                        showNotification(isSamsungHealthInstalled);

                    break;
                default:
                    WLOG.e(TAG, "****** handleShealthInstallNoti : no proper param " + command);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isJapanDevice(Context context) {
        // Calling equals on the constant means a null country code gives false.
        if (JAPAN_COUNTRY_CODE.equals(FunctionUtil.getCountryCode(context)))
            return true;

        return false;
    }

    private void notifyOnChannel(Context context, Notification.Builder notiBuilder) {
        if (notiBuilder == null) {
            WLOG.e(TAG, "****** notifyOnChannel: notificationBuilder is null");
            return;
        }
        // Both notification kinds share this body text; only the title differs.
        notiBuilder.setContentText(context.getText(R.string.manage_your_health_data_from_band));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing the tag and id replaces any notification already shown under them.
        if (nm != null)
            nm.notify(TAG, N_ID, notiBuilder.build());
    }

    private void showNotification(boolean isSamsungHealthInstalled) {
        WLOG.d(TAG, "****** showNotification() " + isSamsungHealthInstalled);

        /* Clear previous notifications(for upgrade noti and install noti) */
        cancelNotification();

        Intent intent = new Intent();
        // An explicit component delivers the tap as a broadcast to HealthInstallRequestReceiver in
        // the named package.
        intent.setComponent(new ComponentName("com.samsung.android.neatplugin", HealthInstallRequestReceiver.class.getName()));
        // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent.
        // Declaring mutability is required by apps targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(mContext)
                .setSmallIcon(R.drawable.wear_indicator)
                .setOngoing(false)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setContentIntent(pendingIntent);
        // Android 8.0 and later require a channel id for a notification to be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        // Full content on the lock screen.
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        // Priority only affects Android versions before 8.0; on newer versions the channel's
        // importance governs.
        builder.setPriority(Notification.PRIORITY_HIGH);

        // The installed flag picks upgrade titles, or install ("try") titles when false.
        // Japanese-region devices get their own string variants.
        if (isSamsungHealthInstalled) {
            if (isJapanDevice(mContext))
                builder.setContentTitle(mContext.getText(R.string.update_shealth));
            else
                builder.setContentTitle(mContext.getText(R.string.update_samsung_health));
            notifyOnChannel(mContext, builder);
        } else {
            if (isJapanDevice(mContext))
                builder.setContentTitle(mContext.getText(R.string.try_shealth));
            else
                builder.setContentTitle(mContext.getText(R.string.try_samsung_health));
            notifyOnChannel(mContext, builder);
        }
    }

    public void cancelNotification() { /* Clear notifications */
        WLOG.d(TAG, "****** cancelNotification()");
        // mContext is not null-checked here; it relies on the constructor having received a
        // context.
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null)
            nm.cancel(TAG, N_ID);
    }
}
