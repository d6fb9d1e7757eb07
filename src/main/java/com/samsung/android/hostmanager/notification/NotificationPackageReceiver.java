/*
 * Keeps the notification app list of the connected wearable in step with package installs,
 * removals and changes, default-dialer changes, user and profile lifecycle events, and a dump
 * request on eng builds. registerReceivers adds every filter to one shared instance for user 0. On
 * Samsung devices it also adds one instance per other profile, kept in a static list so
 * unregisterReceivers can undo them. onReceive sends user and profile events to onUserUpdate,
 * which after a delay reinitializes the manager and registers all receivers again. Other actions
 * need a connected device and a built list, then go through an operation code to a handler tagged
 * with the instance's user id.
 */
package com.samsung.android.hostmanager.notification;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.UserHandle;
import android.os.UserManager;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.context.ContextFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.manager.INotificationManager;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.util.NSHMLog;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.providers.notification.process.ForwardScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotificationPackageReceiver extends BroadcastReceiver {

    private static final String TAG = NotificationPackageReceiver.class.getSimpleName();
    private static final String SECURE_FOLDER_SETUP_COMPLETE = "com.samsung.knox.securefolder.SETUP_COMPLETE";
    private static final int NORMAL_USER = 0;
    /**
     * Every registerReceivers call adds its filters to this one instance, so a single
     * unregisterReceiver call removes all of them.
     */
    private static final NotificationPackageReceiver mPackageReceiver = new NotificationPackageReceiver(NORMAL_USER);
    /**
     * Holds the receivers for profiles other than user 0. registerReceivers fills it and
     * unregisterReceivers empties it.
     */
    private static ArrayList<NotificationPackageReceiver> mPackageReceiverForMultiUser = new ArrayList<>();
    private static final String KNOX_SETUP_COMPLETE = "com.sec.knox.SETUP_COMPLETE";
    public static final String ACTION_MANAGED_PROFILE_ADDED = "android.intent.action.MANAGED_PROFILE_ADDED";
    private static final String ACTION_DUMP_NOTI = "com.samsung.android.hostmanager.notification.ACTION_DUMP_NOTI";
    /**
     * The Android user whose packages this instance handles. Each package lookup, list update and
     * icon deletion passes it along.
     */
    private int mUserId;
    /**
     * Reassigned in onReceive from the connected device before any handler runs. onPackageRemoved,
     * onPackageAdded, defaultDialerChanged and onDumpNotification all read it without setting it.
     */
    private INotificationManager mNotificationManager;

    public NotificationPackageReceiver(int userId) {
        mUserId = userId;
    }

    @SuppressLint("NewApi")
    public static void registerReceivers(Context context) {

        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry the package name as a package: URI, and a filter without a data
        // scheme does not match intents that carry data.
        packageFilter.addDataScheme("package");
        context.registerReceiver(mPackageReceiver, packageFilter);

        // No data scheme here, because this broadcast carries the dialer package in an extra that
        // defaultDialerChanged reads.
        IntentFilter defaultDialer = new IntentFilter();
        defaultDialer.addAction(TelecomManager.ACTION_DEFAULT_DIALER_CHANGED);
        context.registerReceiver(mPackageReceiver, defaultDialer);

        if (Utils.isSamsungDevice()) {
            UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
            List<UserHandle> users = um.getUserProfiles();
            if (users != null) {
                NSHMLog.i(TAG, "registerReceivers() - profile count: " + users.size());
                for (UserHandle uh : users) {
                    if (uh == null) {
                        continue;
                    }
                    int userId = UserHandleFactory.get().getIdentifier(uh);
                    // User 0 is already served by mPackageReceiver, registered above, so no second
                    // instance is made for it.
                    if (userId == NORMAL_USER) {
                        NSHMLog.i(TAG, "registerReceivers - NORMAL_USER (0) already registered");
                        continue;
                    }
                    NSHMLog.i(TAG, "registerReceivers for User : " + uh + " / " + userId);
                    NotificationPackageReceiver receiver = new NotificationPackageReceiver(userId);
                    try {
                        // Each profile gets its own instance with that profile's userId. It reuses
                        // the package and dialer filters, and only these instances also listen for
                        // ACTION_USER_UNLOCKED.
                        ContextFactory.get().registerReceiverAsUser(context, receiver, uh, packageFilter, null, null);
                        ContextFactory.get().registerReceiverAsUser(context, receiver, uh, defaultDialer, null, null);
                        NSHMLog.i(TAG, "Call registerReceiverAsUser() - for packages");
                        IntentFilter userUnlock = new IntentFilter();
                        userUnlock.addAction(Intent.ACTION_USER_UNLOCKED);
                        ContextFactory.get().registerReceiverAsUser(context, receiver, uh, userUnlock, null, null);
                        NSHMLog.i(TAG, "Call registerReceiverAsUser - for user");
                    } catch (NullPointerException e) {
                        NSHMLog.e(TAG, "registerReceiverAsUser() - " + e.toString());
                    } catch (NoSuchMethodException e) {
                        NSHMLog.e(TAG, "registerReceiverAsUser() - " + e.toString());
                    }
                    // The receiver is listed even when registration threw. unregisterReceivers
                    // catches the exception raised when it is unregistered later.
                    mPackageReceiverForMultiUser.add(receiver);
                }
            }
        }

        // Every action in this filter leads onReceive to onUserUpdate, which rebuilds the whole
        // registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(KNOX_SETUP_COMPLETE);
        intentFilter.addAction(SECURE_FOLDER_SETUP_COMPLETE);
        intentFilter.addAction(Intent.ACTION_USER_REMOVED);
        intentFilter.addAction(Intent.ACTION_USER_ADDED);
        intentFilter.addAction(ACTION_MANAGED_PROFILE_ADDED);
        if (Build.TYPE.equals("eng")) {
            intentFilter.addAction(ACTION_DUMP_NOTI);
        }
        context.registerReceiver(mPackageReceiver, intentFilter);
    }

    /**
     * Unregistering first empties the static list and frees the shared instance. Without it, each
     * call would add more instances to mPackageReceiverForMultiUser.
     */
    public static void reInitiateReceivers(Context context) {
        NSHMLog.i(TAG, "reInitiateReceivers");
        unregisterReceivers(context);
        registerReceivers(context);
    }

    /**
     * Each unregister has its own try, so one failure does not stop the rest. The list is cleared
     * afterwards so the next registerReceivers starts from nothing.
     */
    public static synchronized void unregisterReceivers(Context context) {
        NSHMLog.i(TAG, "unregisterReceivers");
        try {
            context.unregisterReceiver(mPackageReceiver);
        } catch (Exception e) {
            NSHMLog.e(TAG, "exception in unregisterReceivers()");
        }
        for (BroadcastReceiver receiver : mPackageReceiverForMultiUser) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                NSHMLog.e(TAG, "exception in unregisterReceivers() in for");
            }
        }
        mPackageReceiverForMultiUser.clear();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            NSHMLog.e(TAG, "Action is null!");
            return;
        }

        NSHMLog.i(TAG, "onReceive:" + action + " mUserId: " + mUserId);

        // User and profile events are handled before the device check, so they take effect even
        // with no wearable connected.
        if (action.equals(KNOX_SETUP_COMPLETE) || action.equals(SECURE_FOLDER_SETUP_COMPLETE)||
                action.equals(Intent.ACTION_USER_REMOVED) || action.equals(Intent.ACTION_USER_ADDED)||
                        action.equals(Intent.ACTION_USER_UNLOCKED) || action.equals(ACTION_MANAGED_PROFILE_ADDED)) {
            onUserUpdate(context);
            return;
        }

        String connectedDeviceId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        NSHMLog.i(TAG, "connectedDeviceId: " + connectedDeviceId);
        if(connectedDeviceId == null) {
            NSHMLog.e(TAG, "deviceInfo.getNotification() == NULL");
            return;
        }

        try {
            mNotificationManager = NotificationManager.getInstance(connectedDeviceId);
            // Package events that arrive before the manager has built its list are dropped, not
            // queued.
            if (!mNotificationManager.isListCreated()) {
                NSHMLog.e(TAG, "List is not created yet.");
                return;
            }

            // Two steps: the action becomes a code, then the code picks a handler. For example,
            // ACTION_PACKAGE_CHANGED gives 0 and leads to onPackageChanged. An unmatched action
            // keeps -1 and falls through both defaults.
            int operationType = -1;
            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED:
                    operationType = 1;
                    break;
                case Intent.ACTION_PACKAGE_REMOVED:
                    operationType = 2;
                    break;
                case Intent.ACTION_PACKAGE_CHANGED:
                    operationType = 0;
                    break;
                case TelecomManager.ACTION_DEFAULT_DIALER_CHANGED:
                    operationType = 3;
                    break;
                case ACTION_DUMP_NOTI:
                    operationType = 4;
                    break;
                default:
                    break;
            }

            switch (operationType) {
                case 1:
                    onPackageAdded(context, intent, NSConstants.NS_MARKED_FROM_WHEARE_ADD);
                    break;
                case 2:
                    onPackageRemoved(context, intent);
                    break;
                case 0:
                    onPackageChanged(context, intent, NSConstants.NS_MARKED_FROM_WHEARE_CHANGED);
                    break;
                case 3:
                    defaultDialerChanged(intent);
                    break;
                case 4:
                    onDumpNotification();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            NSHMLog.e(TAG, "error in onReceive()", e);
        }
    }

    /**
     * Posts to the looper of the thread running onReceive and waits 500 ms. reInitiateReceivers
     * runs even if reinitialization threw, so the set of profile receivers is rebuilt for the
     * current users.
     */
    private void onUserUpdate(final Context context) {
        NSHMLog.i(TAG, "onUserUpdate()");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                     String connectedDeviceId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
                    if(connectedDeviceId != null) {
                        NotificationManager.getInstance(connectedDeviceId).reinitializeNotificationManager();
                    }
                } catch (Exception e) {
                    NSHMLog.e(TAG, "error in onUserUpdate()", e);
                }
                reInitiateReceivers(context);
            }
        }, 500);
    }

    /**
     * Three outcomes. If the package can no longer be resolved for this user, only its icon is
     * deleted and the list is left alone. A disabled app is handled as a removal. An enabled app
     * is handled as an addition, marked with the caller's CHANGED marker.
     */
    private void onPackageChanged(Context context, Intent intent, int fromWhereMarking) {
        Uri packageURI = intent.getData();
        if (packageURI != null) {
            String packageToChange = packageURI.getSchemeSpecificPart();
            NSHMLog.i(TAG, "ACTION_PACKAGE_CHANGED - " + packageToChange);
            ApplicationInfo appInfo = Utils.getApplicationInfo(context, packageToChange, mUserId);
            if(appInfo == null) {
                NSHMLog.e(TAG, "AppInfo is null!");
                ForwardScheduler.getInstance().deleteNotificationAppIcon(packageToChange, mUserId);
                return;
            } else {
                if(!appInfo.enabled) {
                    onPackageRemoved(context,intent);
                } else {
                   onPackageAdded(context, intent, fromWhereMarking);
                }
            }

        }
    }

    /**
     * Relies on mNotificationManager having been set by the onReceive call that chose this
     * handler.
     */
    private void onDumpNotification() {
        mNotificationManager.dumpNotificationData(null);
    }

    private void onPackageRemoved(Context context, Intent intent){
        NSHMLog.i(TAG, "onPackageRemoved called - mUserId: " + mUserId);
        // A removal that belongs to an update is ignored, so the app keeps its entry and settings.
        if (Utils.isAppUpdating(intent)) {
            NSHMLog.i(TAG, "onPackageRemoved: App is updating, dont alter notiList - return");
            return;
        }
        Uri packageURI = intent.getData();
        if (packageURI == null) {
            return;
        }
        String packageToRemove = packageURI.getSchemeSpecificPart();
        NSHMLog.i(TAG, "onPackageRemoved : " + packageToRemove);

        // On Samsung devices the name is mapped before removal. Email packages become "email", and
        // other packages become their virtual-provider name if the map has one. Both the list
        // removal and the icon deletion then use the mapped name.
        if (Utils.isSamsungDevice()) {
            if (Utils.isEmailPackage(packageToRemove)) {
                NSHMLog.i(TAG, "onPackageRemoved - email");
                packageToRemove = "email";
            } else {
                Map<?, ?> virtualName = Utils.getVirtualProviderSupportedApps(context);
                // The cast expects the map's values to be Strings. A package missing from the map
                // gives null and keeps its own name.
                String name = (String) virtualName.get(packageToRemove);
                NSHMLog.i(TAG, "onPackageRemoved virtual name : " + name);
                if (name != null) {
                    NSHMLog.w(TAG, "onPackageRemoved - need to change to virtual name" + name);
                    packageToRemove = name;
                }
            }
        }
        mNotificationManager.checkAndRemovePackage(packageToRemove, mUserId);
        ForwardScheduler.getInstance().deleteNotificationAppIcon(packageToRemove, mUserId);
    }

    private void onPackageAdded(Context context, Intent intent, int fromWhereMarking) {
        NSHMLog.i(TAG, "onPackageAdded - user id : " + mUserId);
        // As with removal, an update is ignored so the existing entry is not replaced.
        if (Utils.isAppUpdating(intent)) {
            NSHMLog.i(TAG, "onPackageAdded -  App is updating, dont alter notiList. return");
            return;
        }

        Uri packageURI = intent.getData();
        if (packageURI == null) {
            return;
        }
        String packageToAdd = packageURI.getSchemeSpecificPart();
        NSHMLog.i(TAG, "onPackageAdded - " + packageToAdd);
        // Resolved for this instance's user. If the package is not found, nothing is added.
        ApplicationInfo appInfo = Utils.getApplicationInfo(context, packageToAdd, mUserId);
        if(appInfo == null) {
            NSHMLog.e(TAG, "AppInfo is null!");
            return;
        }
        String pkgName = appInfo.packageName;
        PackageManager pm = context.getPackageManager();
        CharSequence label = appInfo.loadLabel(pm);
        String pkgLabel =  label.toString();

        NSHMLog.i(TAG, "pkg [" + pkgName + "], label [" + pkgLabel + "]");
        NotificationApp notificationApp = new NotificationApp(mUserId, pkgName, pkgLabel, 25, true);

        // Apps on the default-on list for the current CSC are always marked enabled. Any other new
        // app follows the manager's turn-on-for-new-apps setting.
        if (Utils.isDefaultOnApp(context, Utils.getDefaultOnPackageList(Utils.gearGearCSC(context)),
                notificationApp.getPackageName())) {
            NSHMLog.i(TAG, "onPackageAdded - " + notificationApp.getPackageName() + " is default on app.");
            notificationApp.setMarkFromWhere(true, fromWhereMarking);
        } else {
            boolean turnOnForNewApps = mNotificationManager.getTurnOnForNewApps();
            NSHMLog.i(TAG, "isTurnOnForNewApps - " + turnOnForNewApps);
            notificationApp.setMarkFromWhere(turnOnForNewApps, fromWhereMarking);
        }

        // Runs before checkAndAddPackage, so the manager receives the name as adjusted here.
        Utils.checkRealPackageName(context, notificationApp);
        mNotificationManager.checkAndAddPackage(notificationApp, intent.getAction());
        // Uses the package name from ApplicationInfo, not the URI text.
        ForwardScheduler.getInstance().deleteNotificationAppIcon(pkgName, mUserId);
    }

    private void defaultDialerChanged(Intent intent) {
        if (intent != null) {
            String packageName = intent.getStringExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME);
            // A null or empty extra is only logged, and the manager is not told.
            if (!TextUtils.isEmpty(packageName)) {
                mNotificationManager.onChangedDefaultDialerPackage(packageName);
            } else {
                NSHMLog.e(TAG, "defaultDialerChanged() - packageName is null.");
            }
        } else {
            NSHMLog.e(TAG, "defaultDialerChanged() - intent is null.");
        }
    }
}
