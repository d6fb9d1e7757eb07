/*
 * Filters status-bar notifications on a dedicated looper thread before handing them to
 * NotificationProcessor. pushScheduler starts the thread if needed, waits for run() to create the
 * Handler, and posts an SBN_POSTED message with the SBNInformation, the channel alert type in arg1
 * and the posted flag in arg2. On this thread, forwardNotification calls isSendable, which runs a
 * chain of rejections and then the per-app settings from the connected device's
 * NotificationManager. An accepted notification becomes a NotificationUnit queued to
 * NotificationProcessor, with a 300 ms delay for grouped non-summary notifications. A rejected
 * update of an ongoing VoIP notification instead queues a removal. stopScheduler quits the looper
 * and clears the singleton so that a fresh thread can be built.
 */
package com.samsung.android.providers.notification.process;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.samsung.android.common.notification.NotiCapabilities;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.Constants;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.define.PackageList;
import com.samsung.android.providers.notification.define.SBNInformation;
import com.samsung.android.providers.notification.define.WearableManager;
import com.samsung.android.providers.notification.log.NSLog;
import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.providers.notification.voip.VoIPManager;

public class NotificationPreprocessor extends Thread {
    private static final String TAG = "NotificationPreprocessor";
    public static final int SBN_POSTED = 1;
    /**
     * Volatile with the double-checked locking in getInstance, so other threads never see a partly
     * constructed instance.
     */
    private static volatile NotificationPreprocessor mInstance = null;
    /**
     * Written on this thread in run() and read by pushScheduler callers on other threads, hence
     * volatile. It is null before run() sets it and after stopScheduler.
     */
    private volatile Handler mHandler;
    private NotificationProcessor mNotificationProcessor;
    private static final String ANDROID_AUTO = "android_auto";
    private static final String NEED_TO_FWD_GEAR = "gear_needed";
    @SuppressWarnings("unused")
    private static final String NO_NEED_TO_FWD_GEAR = "gm_ignore";

    private NotificationPreprocessor() {
        super("THR:NotificationPreprocessor");
        mHandler = null;
        mNotificationProcessor = NotificationProcessor.getInstance();
    }

    public static NotificationPreprocessor getInstance() {
        if (mInstance == null) {
            synchronized (NotificationPreprocessor.class) {
                if (mInstance == null) {
                    mInstance = new NotificationPreprocessor();
                }
            }
        }
        return mInstance;
    }

    /**
     * Clears only the static reference and leaves this thread as it is. The next getInstance
     * builds a new, unstarted thread, since a Thread object cannot be started twice.
     */
    private void destroyInstance() {
        synchronized (NotificationPreprocessor.class) {
            mInstance = null;
        }
    }

    public void stopScheduler() {
        if (isAlive()) {
            if (mHandler != null) {
                // Quitting the looper makes Looper.loop() return, so run() ends; messages still
                // pending are dropped.
                mHandler.getLooper().quit();
                mHandler = null;
            } else {
                NSLog.e(TAG, "mHandler == null");
            }

            destroyInstance();
        } else {
            NSLog.e(TAG, "StopScheduler(), isAlive == false");
        }
    }

    @SuppressLint({"HandlerLeak"})
    public void run() {
        try {
            // Looper.prepare must come before the Handler is made. The no-argument Handler binds
            // to this thread's looper, so handleMessage always runs on this thread.
            Looper.prepare();
            mHandler = new Handler() {

                public void handleMessage(Message msg) {
                    NSLog.i(TAG, "message: " + msg.what);
                    // Catching here keeps one failing notification from ending the loop and the
                    // thread.
                    try {
                        switch (msg.what) {

                            case SBN_POSTED:
                                NSLog.i(TAG, "message: SBN_POSTED");
                                SBNInformation sbnInfo = (SBNInformation) msg.obj;
                                // pushScheduler sets arg2 to 1 for a posted notification and 0
                                // otherwise.
                                forwardNotification(sbnInfo, msg.arg1, msg.arg2 == 1 ? true : false);
                                break;
                            default:
                                NSLog.e(TAG, "UNKNOWN message");
                                break;
                        }
                    } catch (Exception e) {
                        NSLog.e(TAG, "exception in handleMessage()", e);
                    }
                }
            };
            Looper.loop();
        } catch (Exception e) {
            NSLog.e(TAG, "Looper thread will stop due to exception", e);
            destroyInstance();
            getInstance();
        }

    }

    public void pushScheduler(SBNInformation sbnInfo, int messageType, int channelAlertType, boolean isPostedNotification) {
        if (!isAlive()) {
            NSLog.e(TAG, "pushScheduler(), isAlive == false --> Start again");
            start();
            // Gives run() time to create mHandler, in pauses of 200 ms. If the thread ends first,
            // the message is dropped with a log.
            while (mHandler == null && isAlive()) {
                SystemClock.sleep(200);
            }
        }

        if (isAlive()) {
            if (mHandler != null) {
                // messageType becomes msg.what. Only SBN_POSTED is handled, and any other value is
                // logged as unknown.
                Message msg = mHandler.obtainMessage(messageType);
                msg.arg1 = channelAlertType;
                msg.obj = sbnInfo;
                msg.arg2 = isPostedNotification ? 1 : 0;
                mHandler.sendMessage(msg);
            } else {
                NSLog.e(TAG, "pushScheduler(), isAlive == false");
            }
        } else {
            NSLog.e(TAG, "pushScheduler(), isAlive == false");
        }
    }

    private void forwardNotification(SBNInformation sbnInfo, int channelAlertType, boolean isPostedNotification) {
        NSLog.FUNC_BEGIN(TAG, "forwardPostedNotification");

        StatusBarNotification sbn = sbnInfo.getSBN();
        int delay = 0;
        // A null result means the notification was rejected.
        NotificationInfo notiInfo = isSendable(sbn, isPostedNotification);
        String packgName = sbn.getPackageName();

        if (notiInfo == null) {
            NSLog.e(TAG, "forwardNotification() [ABORT] - " + packgName + " - notificationInfo() == null");
            // The VoIP removal is checked only on the rejected path, so a VoIP notification that
            // still passes is forwarded normally.
            if (VoIPManager.isOnGoingVoIPNotificationUpdated(sbn)) {
                NSLog.i(TAG, "forwardNotification() - remove VoIP notification at noti updated case");
                sendSyncForVoIPRemove(sbn);
            }
            return;
        }

        Notification notification = sbn.getNotification();

        if (packgName != null && packgName.equalsIgnoreCase("com.samsung.android.messaging")) {
            // For this package, an extras flag "replied" set to true marks an outgoing reply,
            // which is dropped. Missing extras count as false.
            if (notification.extras != null ? notification.extras.getBoolean("replied", false) : false) {
                NSLog.e(TAG, "forwardNotification() [ABORT] - " + packgName + " - this is outgoing message notification");
                return;
            }
        }

        NotificationUnit unit = new NotificationUnit();
        unit.setSbn(sbn);
        unit.setChannelAlertType(channelAlertType);
        unit.setSbnInfo(sbnInfo);
        // -1 means no override. 1 means alert and 0 means silent, set only for posted
        // notifications with the watch style enabled. Any other alert style id also leaves -1.
        int appAlertSettingValue = -1;
        if (isPostedNotification && notiInfo.ismNotificationStyleOnWatch()) {
            NSLog.i(TAG, "Notification alert style set from UI");
            if (notiInfo.getmAlertStyle() == Constants.AlertStyle.Alert.getId()) {
                NSLog.i(TAG, "Notification alert style set from UI is ALERT");
                appAlertSettingValue = 1;
            } else if (notiInfo.getmAlertStyle() == Constants.AlertStyle.Silent.getId()) {
                NSLog.i(TAG, "Notification alert style set from UI is SILENT");
                appAlertSettingValue = 0;
            }
        }
        unit.setAppAlertSettingValue(appAlertSettingValue);
        unit.setAppId(notiInfo.getAppId());
        // Pop-up type is 0 for a posted notification and 1 otherwise.
        if (isPostedNotification) {
            unit.setPopUpType(0);
        } else {
            unit.setPopUpType(1);
        }
        String appName = notiInfo.getAppName();
        // A null app name is only logged and processing continues with the name unset. Newlines
        // are turned into spaces so the name stays on one line.
        if (appName != null) {
            NSLog.i(TAG, "appName: " + appName);
            unit.setAppName(appName.replace("\n", " "));
        } else {
            NSLog.e(TAG, "forwardNotification() [ABORT] - " + packgName + " - appName null");
        }
        unit.setNotiType(1);

        // Setting FLAG_GROUP_SUMMARY on this Notification makes the flag test below agree with
        // isGroupSummary().
        if (NotificationCompat.isGroupSummary(notification)) {
            notification.flags |= NotificationCompat.FLAG_GROUP_SUMMARY;
        }
        unit.setNotiFlag(notification.flags);
        unit.setGroupKey(NotificationCompat.getGroup(notification));
        unit.setSortKey(NotificationCompat.getSortKey(notification));
        // This check comes after the unit is fully built, so a null processor drops the finished
        // unit.
        if (mNotificationProcessor == null) {
            NSLog.e(TAG, "[ABORT] - mNotificationPreprocessor == null");
            return;
        }

        // The masked value is either 0 or the positive flag bit, so "<= 0" means the summary bit
        // is clear. For example, a child with group "g1" and no summary bit gets 300 ms; a
        // summary, or a notification with no group, gets 0.
        if ((unit.getNotiFlag() & NotificationCompat.FLAG_GROUP_SUMMARY) <= 0
                && unit.getGroupKey() != null) {
            delay = 300;
            NSLog.i(TAG, "its not group notification, pushing with delay: " + delay);
        }

        // The unit goes to NotificationProcessor as message type 1 with the computed delay.
        mNotificationProcessor.pushScheduler(unit, 1, delay);
    }

    /**
     * Checks run in a fixed order, and the first failing check returns null. The final settings
     * checks run through getNotificationInfoIfAllowed.
     */
    private NotificationInfo isSendable(StatusBarNotification sbn, boolean isPostedNotification) {
        String packageName = sbn.getPackageName();

        if (!NotificationData.getInstance().isIsPeerAvailable()) {
            NSLog.e(TAG, "isSendable() [ABORT] - " + packageName + " -  isIsPeerAvailable == false");
            return null;
        }

        if (sbn.getNotification() == null) {
            NSLog.e(TAG, "isSendable() [ABORT] - " + packageName + " -  sbn.getNotification() - null");
            return null;
        }

        // Ongoing notifications are rejected unless VoIPManager classifies them as VoIP incoming
        // calls.
        if (sbn.isOngoing()) {

            if (!VoIPManager.isVoIPInCommingCallNotification(sbn)) {
                NSLog.e(TAG, "isSendable() [ABORT] - " + packageName + " -  On-Going [" + packageName + "]");
                return null;
            } else {
                NSLog.i(TAG, "isSendable() - On-Going but VoIP: " + packageName);
            }
        }

        if ("com.samsung.android.neatplugin".equals(packageName)) {
            // A plugin notification with the tag NEED_TO_FWD_GEAR skips the media, ignore-list,
            // local-only and tag/package checks below. Any other plugin notification is rejected.
            if (NEED_TO_FWD_GEAR.equals(sbn.getTag())) {
                NSLog.i(TAG, "This is NEED_TO_FWD_GEAR noti should be sent");
                return getNotificationInfoIfAllowed(sbn, isPostedNotification);
            }
            NSLog.e(TAG, "isSendable() [ABORT] - " + packageName + " -  This Notification is plugin noti");
            return null;
        }

        if (CommonUtil.isMediaStyle(sbn.getNotification())) {
            NSLog.e(TAG, "isSendable() [ABORT] - " + packageName + " -  This Notification is MediaStyle [ " + packageName + "]");
            return null;
        }

        if (CommonUtil.isContainPackage(packageName,PackageList.IGNORE_PACKAGES)) {
            // An ignored package still passes when its notification tag is exactly "low_battery".
            if (!"low_battery".equals(sbn.getTag())) {
                NSLog.e(TAG, "isSendable() [ABORT] - " + packageName + " -  This is an ignored package : " + packageName);
                return null;
            }
        }

        // Local-only notifications are rejected only for packages in LOCAL_ONLY_PACKAGES. Other
        // packages pass even when local-only.
        if (NotificationCompat.getLocalOnly(sbn.getNotification())
                && CommonUtil.isContainPackage(packageName,PackageList.LOCAL_ONLY_PACKAGES)) {
            NSLog.e(TAG, "isSendable() [ABORT] - " + packageName + " -  This Notification is local only [ " + packageName + "]");
            return null;
        }

        // Only this exact tag and package pair is rejected; the same tag from other packages
        // passes.
        if ((sbn.getTag() != null) && ANDROID_AUTO.equals(sbn.getTag())
                && "org.telegram.messenger".equals(packageName)) {
            NSLog.e(TAG, "isSendable() [ABORT] - " + packageName + " -  This Notification is android_auto [ " + packageName + "]");
            return null;
        }

        return getNotificationInfoIfAllowed(sbn, isPostedNotification);

    }

    private NotificationInfo getNotificationInfoIfAllowed(StatusBarNotification sbn, boolean isPostedNotification) {

        int userId = sbn.getUserId();
        // Negative user ids, such as the platform's all-users id -1, collapse to user 0 for the
        // settings lookup.
        if (userId <= 0) {
            userId = 0;
        }   

        NotificationInfo info = null;
        String packgName = sbn.getPackageName();

        try {
            // The lookup is keyed by the connected Bluetooth address. A null address, a null
            // manager or any exception leaves info null, and the notification is rejected.
            String device = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
            if (device != null) {
                NotificationManager nm = NotificationManager.getInstance(device);
                if (nm != null) {
                    // History is recorded for every posted notification that gets this far, before
                    // the alert and usage settings below can reject it.
                    if (isPostedNotification)
                        nm.insertNotificationHistoryData(userId, packgName, sbn.getPostTime());
                    info = nm.getNotificationInfo(userId, sbn.getPackageName(), 2);
                }
            }
        } catch (Exception e) {
            NSLog.i(TAG, "This exception should never come - " + e.getMessage());
            e.printStackTrace();
        }

        if (info == null) {
            NSLog.e(TAG, "checkAndForwardNotification() [ABORT] - " + packgName + " -  notificationInfo == null");
            return null;
        }

        NSLog.i(TAG, "getNotificationInfoIfAllowed(" + userId + ", " + sbn.getPackageName() + ") - " + info.toString());

        if (!info.isAppAlertSettingOn()) {
            NSLog.e(TAG, "checkAndForwardNotification() [ABORT] - " + packgName + " -  Alert setting is off");
            return null;
        }

        boolean setting = info.getShowWhileUsingPhone();
        boolean cond = CommonUtil.isDeviceActive();
        NSLog.i(TAG, "NotiSetting - showWhileUsingPhone: " + setting + ", isPhoneActive: " + cond);
        // Rejects only when showWhileUsingPhone is false and the phone is active. Either a true
        // setting or an inactive phone lets it through.
        if (!setting && cond) {
            NSLog.e(TAG, "checkAndForwardNotification() [ABORT] - " + packgName + " -  Phone is active");
            return null;
        }

        NotiCapabilities capabilities = NotificationData.getInstance().getNotiCapabilities();
        // The wear check applies only when the capabilities support it. For example, with
        // showWhileWearingGear true, a band that is off the hand or charging rejects the
        // notification; with the setting false, band state is ignored.
        if (capabilities != null && capabilities.isSupportedShowWhileWearBand()) {
            setting = info.getShowWhileWearingGear();
            cond = NotificationData.getInstance().isBandOnHand();
            boolean isBandCharging = NotificationData.getInstance().getIsBandChanrging();
            NSLog.i(TAG, "NotiSetting - showWhileWearingBand: " + setting + ", isBandOnHnad: " + cond + ", isBandCharging: " + isBandCharging);

            if (setting && (!cond || isBandCharging)) {
                NSLog.e(TAG, "checkAndForwardNotification() [ABORT] - " + packgName + " -  Not wearing band");
                return null;
            }
        }

        return info;
    }

    /**
     * Builds a removal unit identified by package, id and tag, queues it as message 9, then clears
     * the actions tied to that window.
     */
    private void sendSyncForVoIPRemove(StatusBarNotification sbn) {
        NSLog.i(TAG, "sendSyncForVoIPRemove() - " + sbn.getPackageName());

        NotificationUnit unit = new NotificationUnit();
        unit.setApplicationPackage(sbn.getPackageName());
        unit.setNotificationId(sbn.getId());
        unit.setNotiTag(sbn.getTag());
        unit.setIsUrgent(sbn.getNotification().priority == NotificationCompat.PRIORITY_HIGH);

        // A null tag is replaced with a fixed marker string before the window id is computed.
        if (unit.getNotiTag() == null) {
            unit.setNotiTag("#%_VALUE_NULL_%#");
        }
        // The window id derived from the notification is used for both the queued removal and the
        // action cleanup.
        unit.setWindowId(sbn);
        ForwardScheduler.getInstance().pushSchedulerModen(9, unit);
        WearableManager.removeActionsByWindow(unit.getWindowId());
    }
}
