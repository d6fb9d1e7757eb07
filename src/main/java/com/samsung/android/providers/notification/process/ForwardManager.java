/*
 * Forwards notifications to a connected wearable device through a database-backed queue. Each new
 * notification is checked against the status bar and for duplicates, stored to get a sequence
 * number, then built into a component and handed to ForwardScheduler. Stored pending rows are
 * resent when a device connects, and rows in certain statuses are turned into delete syncs. One
 * single-permit fair semaphore serializes the methods that touch the database, and the bShouldLock
 * flags let nested calls skip acquiring it when the caller already holds it. Pending intents are
 * kept in PendingManager, keyed by window ID, so they can be reattached on resend and dropped on
 * confirmation.
 */
package com.samsung.android.providers.notification.process;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.os.Build;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;

import com.samsung.android.common.notification.NotiCapabilities;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.service.NSHostManager;
import com.samsung.android.providers.notification.data.DBProvider;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.Constants;
import com.samsung.android.providers.notification.define.ModenNotiComponent;
import com.samsung.android.providers.notification.define.NotificationListenerWrapper;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.log.NSLog;
import com.samsung.android.providers.notification.packet.NotiConstructor;
import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.providers.notification.util.NotiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class ForwardManager {
    final private static String TAG = "ForwardManager";

    /**
     * Monitor used only by destroy().
     */
    static final private Object sync = new Object();
    private static final String KEY = "key";
    private static final String VALUE = "value";
    /**
     * Status written to a row when its notification was sent with pop-up type 0.
     */
    private static final int MUTE_ALERT = 4;

    /**
     * One permit makes this a mutual-exclusion lock, and fairness hands it to waiters in arrival
     * order. A Semaphore is not reentrant: a thread that already holds the permit and calls
     * acquire() again blocks forever. That is why the nested paths take a bShouldLock argument.
     */
    private static final Semaphore __dbLock =
            new Semaphore(1, true);

    /**
     * Cached ID of the first connected device. It stays null until a lookup succeeds.
     */
    private String mDeviceId = null;

    /**
     * Shared PendingManager singleton that maps window IDs to PendingIntents for the whole
     * process.
     */
    private PendingManager mPendingManager = null;

    public ForwardManager() {
        // Fills the device ID cache early. The result is ignored, and a failed lookup is retried
        // on the next call.
        getConnectedDevId();
        mPendingManager = PendingManager.getInstance();
    }

    public void destroy() {
        synchronized (sync) {
            NSLog.i(TAG, "Destroy()");

            mPendingManager.clearList();
        }
    }

    /**
     * Returns the cached ID, or looks it up while it is still null. If the device list is empty,
     * get(0) throws, and the catch block leaves mDeviceId null so the next call tries again.
     */
    private String getConnectedDevId() {
        if (mDeviceId == null) {
            try {
                mDeviceId = NSHostManager.getInstance().getConnectedWearableDeviceID()
                        .get(0);
            } catch (Exception ex) {
                NSLog.e(TAG, "This exception should never come", ex);
            }
        }
        return mDeviceId;
    }

    /**
     * Sends one stored notification without taking __dbLock, so callers must already hold it. Rows
     * with a status below 3 are raised to 3 before sending. Group summaries are dropped, except on
     * API 23 and below when their package is in SEND_GROUP_SUMMARY_NOTI_LIST. Returns false only
     * for a dropped summary, and true once the component has been queued with event 1.
     */
    private boolean forwardNotification(NotificationUnit notiUnit, int SeqNo) {
        if (notiUnit.getStatus() < 3) {
            NotificationData.getInstance().getDBProvider().updateNotificationStatus(SeqNo,
                    3);
        }

        NSLog.i(TAG, "forwarding notification: ----------> [" + notiUnit.getSequenceNumber()
                + "] <----------");

        if ((notiUnit.getNotiFlag() & Notification.FLAG_GROUP_SUMMARY) > 0) {
            String pkg = notiUnit.getApplicationPackage();
            boolean matched = false;
            // On API 23 and below, group summaries are sent only for the listed packages
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && pkg != null) {
                for (String p : Constants.SEND_GROUP_SUMMARY_NOTI_LIST) {
                    if (p.equalsIgnoreCase(pkg)) {
                        matched = true;
                        break;
                    }
                }
            }
            if (!matched) {
                NSLog.i(TAG, "forwardNotification() [ABORT] - " + pkg
                        + " - This is group summary notification, groupKey: "
                        + notiUnit.getGroupKey());
                return false;
            }
        }

        // The component must be set on the unit before it is queued, because the scheduler
        // receives the unit itself.
        notiUnit.setNotiComponent(NotiConstructor
                .makeForwardNotificationComponent(notiUnit, false));
        ForwardScheduler.getInstance().pushSchedulerModen(1,
                notiUnit);

        return true;
    }

    /**
     * @param active
     *            boolean flag for showing muted notification
     */
    public void requestSetActiveFlag(boolean active) {
        NSLog.i(TAG, "requestSetActiveFlag - " + active);
        NotificationData pushData = NotificationData.getInstance();
        // Enabling the flag also queues scheduler event 3 with 10,000 as its extra argument.
        // Disabling it only clears the flag and queues nothing.
        if (active) {
            pushData.setAvailableSentNoAlertNoti(true);
            ForwardScheduler.getInstance().pushSchedulerModen(
                    3, null, 10 * 1000);
        } else {
            pushData.setAvailableSentNoAlertNoti(false);
        }
    }

    /*
     * Handler for requesting notification forward
     */
    @SuppressLint("UseSparseArrays")
    public void forwardNotification(NotificationUnit notiUnit) {
        NSLog.i(TAG, "forwardNotification(" + notiUnit.getApplicationPackage() + ")");
        boolean lockAcquired = false;
        try {
            NotificationData pushData = NotificationData.getInstance();
            // check noti info exist in active noti
            /*
             * This is done to prevent any notifications that were posted, but already dismissed in
             * the status bar, from actually getting transferred
             */
            try {
                NotificationListenerWrapper notificationListenerWrapper = pushData
                        .getNotificationListener();
                // The status-bar check runs only when the listener is connected and returns a
                // non-null array. In every other case, including an exception, forwarding goes
                // ahead unchecked.
                if (notificationListenerWrapper != null
                        && notificationListenerWrapper.isListenerConnected()) {
                    StatusBarNotification[] statusBarNotis =
                            notificationListenerWrapper.getActiveNotifications();

                    if (statusBarNotis != null) {
                        boolean matchStatusbarNoti = false;

                        for (StatusBarNotification notification : statusBarNotis) {
                            // Each active notification is wrapped in a temporary unit so its
                            // window ID is built by the same setWindowId logic as the incoming
                            // one. This keeps the equals() comparison like for like.
                            NotificationUnit activeNotiUnit = new NotificationUnit();
                            activeNotiUnit.setWindowId(notification);
                            if (notiUnit.getWindowId().equals(activeNotiUnit.getWindowId())) {
                                matchStatusbarNoti = true;
                                break;
                            }
                        }

                        if (!matchStatusbarNoti) {
                            NSLog.e(TAG, "forwardNotification() [ABORT] - "
                                    + notiUnit.getApplicationPackage()
                                    + " - This is notification does not exist anymore");
                            // This return happens before the lock is acquired, so lockAcquired is
                            // still false and finally does not release.
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                NSLog.e(TAG, "forwardNotification() - "
                        + "could not check if notification still present in status bar");
            }

            __dbLock.acquire();
            lockAcquired = true;
            String devID = getConnectedDevId();
            NSLog.i(TAG, "forwardNotification() - connectedDevice: " + devID);

            // With no connected device nothing is stored, so the notification is not kept for a
            // later sync.
            if (devID != null && devID.length() > 0) {
                NSLog.w2(TAG, "Lock acquired");

                if (pushData.getDBProvider() != null) {
                    /*
                     * check here for the duplicate notification
                     */
                    if (pushData.getDBProvider().checkDuplicationNotification(notiUnit)) {
                        NSLog.i(TAG, "forwardNotification() [ABORT] - "
                                + notiUnit.getApplicationPackage() + " - Duplicate Message");
                        return;
                    }

                    // The sequence number assigned by the database identifies this notification in
                    // every later status update, confirmation and delete sync.
                    int sequenceNum = pushData.getDBProvider().addNotification(notiUnit);
                    notiUnit.setSequenceNumber(sequenceNum);

                    // Group summaries do not move the last-notification time, and neither does a
                    // when value of 0 or less.
                    if ((notiUnit.getNotiFlag() & Notification.FLAG_GROUP_SUMMARY) <= 0) {
                        // Except for group summary noti
                        // update the latest noti time
                        if (notiUnit.getNotiWhen() > 0) {
                            pushData.setLastNotificationTime(notiUnit.getNotiWhen());
                        }
                    }

                    // Stored by window ID so syncPendingNotifications can put the intent back on
                    // the unit it reloads from the database. forwardConfirmed removes it again.
                    if (notiUnit.getPendingIntent() != null) {
                        mPendingManager.addPendingIntentToList(notiUnit.getWindowId(),
                                notiUnit.getPendingIntent());
                        NSLog.i(TAG, "setting pending intent,"
                                + notiUnit.getPendingIntent().getCreatorPackage());
                    }

                    NSLog.i(TAG,
                            "Forward() pushed to DB nID =  " + notiUnit.getNotificationId()
                                    + ", seq ID = " + sequenceNum);

                    // The row is already stored, so returning here leaves it in the database for a
                    // later muted pass instead of sending it now.
                    if (NotiUtil.checkNotiEligibleForMutedSync(notiUnit, pushData)) {
                        NSLog.i(TAG, "Deferring noti sending, it is eligible for Muted sync");
                        return;
                    }

                    /*
                     * A silent app alert setting clears the channel alert type
                     */
                    if ((notiUnit.getPopUpType() == 0 || notiUnit.getPopUpType() == 2) && notiUnit
                            .getChannelAlertType() > 0 && notiUnit.getAppAlertSettingValue() == 0) {
                        NSLog.i(TAG, "Applying silent app alert type");
                        notiUnit.setChannelAlertType(0);
                    }

                    boolean sent = forwardNotification(notiUnit, sequenceNum);
                    // This runs after forwardNotification has raised the status to 3, so a pop-up
                    // type 0 row ends at MUTE_ALERT. It runs even when the group-summary rule
                    // returned false.
                    if (notiUnit.getPopUpType() == 0) {
                        NSLog.i(TAG, "NOTIFICATION_SENT_WITH_POPUP is true");
                        pushData.getDBProvider().updateNotificationStatus(sequenceNum,
                                MUTE_ALERT);
                    }
                    if (sent) {
                        NSLog.i(TAG, "[Sending] " + notiUnit.getApplicationPackage() + " - seqNo: "
                                + sequenceNum);
                    }
                } else {
                    NSLog.e(TAG, "DB Provider == null");
                }
            } else { // no watch connected
                NSLog.w2(TAG, "device not connected - can't wait list creation");
            }
        } catch (Exception ex) {
            NSLog.e(TAG, "exception in forwardNotification()", ex);
        } finally {
            if (lockAcquired) {
                __dbLock.release();
                NSLog.i2(TAG, "Lock released");
            }
        }
    }

    /**
     * Resends stored rows with status 0 while holding __dbLock for the whole loop. A beforeTime of
     * -1 turns off the time filter. Otherwise only rows whose when value is strictly earlier are
     * sent: with beforeTime 1000, a row at 999 is sent and a row at 1000 is skipped.
     */
    private void syncPendingNotifications(String devId, long beforeTime) {
        boolean lockAcquired = false;
        try {
            __dbLock.acquire();
            lockAcquired = true;
            NSLog.w2(TAG, "Lock acquired");
            List<NotificationUnit> pendingSyncs =
                    NotificationData.getInstance().getDBProvider().getNotificationsByStatus(
                            0);

            NSLog.i(TAG, "syncPendingNotifications : " + pendingSyncs.size());

            for (NotificationUnit notiUnit : pendingSyncs) {

                if (beforeTime != -1) {
                    if (notiUnit.getNotiWhen() >= beforeTime) {
                        NSLog.i(TAG, "syncPendingNotifications : time is more");
                        continue;
                    }
                }

                // Puts back the PendingIntent recorded when the notification was first stored, if
                // one is still held in memory.
                PendingIntent pIntent = mPendingManager.getPendingIntentFromList(notiUnit
                        .getWindowId());

                if (pIntent != null) {
                    notiUnit.setPendingIntent(pIntent);
                }

                NSLog.i(TAG, "sending pending noti, seq = " + notiUnit.getSequenceNumber());

                // The manager is fetched for the cached connected ID. The devId argument appears
                // only in the log message below.
                NotificationManager notificationManager = NotificationManager
                        .getInstance(getConnectedDevId());

                NotificationInfo notiInfo = notificationManager.getNotificationInfo(
                        notiUnit.getNotificationUserId(), notiUnit.getApplicationPackage(),
                        2);

                if (notiInfo == null) {
                    // No info from the host manager, so drop this notification from DB
                    NSLog.i(TAG, "No noti_info returned by HM for devID = " + devId
                            + " and package " + notiUnit.getApplicationPackage()
                            + " Remove this notification from DB.");
                    // Deleting the row stops it from coming back in every later pending pass.
                    NotificationData.getInstance().getDBProvider()
                            .deleteNotificationbySequenceNumber(notiUnit.getSequenceNumber());
                    continue;
                }

                boolean mShowWhileUsingPhone = notiInfo.getShowWhileUsingPhone();
                boolean mDeviceActive = CommonUtil.isDeviceActive();
                if (!mShowWhileUsingPhone && mDeviceActive) {
                    NSLog.e(TAG, "syncPendingNotifications() [ABORT] - Phone is active");
                    // break, not continue: the first blocked row ends the whole pass and leaves it
                    // and all later rows pending.
                    break;
                }

                boolean mShowWhileWearingGear = notiInfo.getShowWhileWearingGear();
                boolean mDeviceWearing = NotificationData.getInstance().isBandOnHand();
                boolean mIsCharging = NotificationData.getInstance().getIsBandChanrging();
                // When the app's wear-only setting is on, sending stops if the device is not on
                // hand or is charging. This also ends the whole pass.
                if (mShowWhileWearingGear && (!mDeviceWearing || mIsCharging)) {

                    NSLog.e(TAG, "syncPendingNotifications() [ABORT] - Not wearing gear");
                    break;
                }

                notiUnit.setAppId(notiInfo.getAppId());

                // Rows that are not eligible are marked 3 without being sent, so the status-0
                // query will not return them again.
                boolean isIgnore = !notiUnit.isEligibleForSync();
                if (isIgnore) {
                    NSLog.i(TAG,
                            "syncPendingNotifications() - ignoring group notification - "
                                    + notiUnit.getApplicationPackage());
                    NotificationData.getInstance().getDBProvider()
                            .updateNotificationStatus(notiUnit.getSequenceNumber(),
                                    3);
                    continue;
                }

                // Calls the private overload, which does not lock; the permit taken above is
                // already held.
                forwardNotification(notiUnit, notiUnit.getSequenceNumber());
            }

            pendingSyncs.clear();

        } catch (Exception ex) {
            NSLog.i(TAG, "exception in syncPendingNotifications()", ex);
        } finally {
            if (lockAcquired) {
                __dbLock.release();
                NSLog.w2(TAG, "Lock released");
            }
        }
    }

    /*
     * Sends the pending sync updates stored in DB
     */
    public void forwardPendingSync(boolean bShouldLock) {
        if(!NotificationData.getInstance().isIsPeerAvailable()) {
            NSLog.i(TAG, "There is no peer available. So it will remain pending again.");
            return;
        }

        boolean lockAcquired = false;
        try {
            NSLog.i(TAG, "forwardPendingSync() - Start   bShouldLock : " + bShouldLock);

            if (bShouldLock)
                __dbLock.acquire();
            // lockAcquired follows the argument, so finally releases only a permit this call took.
            // The log lines print whether or not the lock was taken.
            lockAcquired = bShouldLock;
            NSLog.w2(TAG, "Lock acquired");

            String devID = getConnectedDevId();

            // One list is reused for all three statuses. sendSyncs clears it after each status, so
            // sequence numbers from one status are not sent again with the next.
            List<Integer> seqIDList = new ArrayList<Integer>();
            int[] statusList = new int[3];
            statusList[0] = 1;
            statusList[1] = 2;
            statusList[2] = 5;

            DBProvider dbProvider = NotificationData.getInstance().getDBProvider();

            if (dbProvider != null && devID != null && devID.length() > 0) {
                for (int i = 0; i < statusList.length; i++) {
                    int status = statusList[i];

                    HashMap<Integer, String> resultSet =
                            dbProvider.getSequencesByStatusForSync(status);

                    if (resultSet != null) {

                        for (Map.Entry<Integer, String> entry : resultSet.entrySet()) {
                            seqIDList.add(entry.getKey());
                            // The map value is the row's window ID. It is removed from
                            // CommonUtil's map before the delete sync is queued.
                            CommonUtil.removeWinIdFromMap(entry.getValue());
                        }

                        sendSyncs(seqIDList, status);
                    }
                }
            }

        } catch (Exception ex) {
            NSLog.e(TAG, "exception in forwardPendingSync()", ex);
        } finally {
            if (lockAcquired)
                __dbLock.release();
            NSLog.w2(TAG, "Lock released");
        }
    }

    /**
     * Deletes each listed row from the database and queues a delete component for it with
     * scheduler event 5. The component is carried in a placeholder unit whose package is "NA",
     * with only the sequence number set. Clearing the list at the end empties the caller's list as
     * well, because it is the same object.
     */
    private void sendSyncs(List<Integer> seqIDList, int status) {

        if (seqIDList != null) {
            NSLog.i(TAG, "Pending " + Constants.NotificationSyncStatus.toString(status) + " Sync # : "
                    + seqIDList.size());
            for (int i = 0; i < seqIDList.size(); i++) {
                int seqNo = seqIDList.get(i);
                NSLog.i(TAG, "Forward pending sync. seqNo = " + seqNo);

                NotificationData.getInstance().getDBProvider()
                        .deleteNotificationbySequenceNumber(seqNo);
                ModenNotiComponent component =
                        NotiConstructor.makeDeleteNotificationComponent(seqNo);

                NotificationUnit notiUnit = new NotificationUnit();
                notiUnit.setApplicationPackage("NA");
                notiUnit.setNotiComponent(component);
                notiUnit.setSequenceNumber(seqNo);
                ForwardScheduler.getInstance().pushSchedulerModen(
                        5, notiUnit);
            }
            seqIDList.clear();
        }
    }

    /**
     * Meant for a newly connected device. It waits until NotificationManager has built its list,
     * then resends every status-0 row with no time filter.
     */
    public void forwardPendingNotificationsToNewDevice() {
        try {
            NSLog.i(TAG, "forwardPendingNotificationsToNewDevice()");

            if (NotificationData.getInstance().getDBProvider() == null) {
                NSLog.e(TAG, "gDbProvider is null!");
                return;
            }

            String devID = getConnectedDevId();
            if (devID == null || devID.length() == 0) {
                NSLog.e(TAG, "No Device Connected");
                return;
            }

            // Polls every 500 ms with no timeout, blocking the calling thread until the list
            // exists.
            while (NotificationManager.getInstance(devID).isListCreated() == false) {
                SystemClock.sleep(500);
                NSLog.e(TAG, "Waiting for HM list created");
            }

            syncPendingNotifications(devID);

        } catch (Exception ex) {
            NSLog.e(TAG, "exception in forwardPendingNotificationsToNewDevice()", ex);
        }
    }

    /**
     * -1 turns off the before-time filter in the two-argument overload.
     */
    private void syncPendingNotifications(String devId) {
        syncPendingNotifications(devId, -1);
    }

    /**
     * Handles a confirmation for a forwarded notification. It takes __dbLock, looks up the stored
     * row by window ID, and calls the private overload with false because the permit is already
     * held. Nothing happens when no row matches that window ID.
     */
    public void forwardConfirmed(NotificationUnit syncNoti) {
        NSLog.i(TAG, "In forwardConfirmed(syncNoti) for Noti ID: "
                + syncNoti.getNotificationId() + " and Package Name: "
                + syncNoti.getApplicationPackage());
        NotificationData pushData = NotificationData.getInstance();
        boolean lockAcquired = false;
        try {
            __dbLock.acquire();
            lockAcquired = true;
            NSLog.w2(TAG, "Lock acquired in forwardConfirmed");

            if (pushData.getDBProvider() != null) {
                NotificationUnit notiUnit =
                        pushData.getDBProvider()
                                .getNotificationbyWindowId(syncNoti.getWindowId());
                if (notiUnit != null) {
                    forwardConfirmed(notiUnit, false);
                }
            }
        } catch (Exception e) {
            NSLog.i(TAG, "Exception forwardConfirmed(syncNoti) ", e);
        } finally {
            if (lockAcquired) {
                __dbLock.release();
                NSLog.w2(TAG, "Lock released in forwardConfirmed");
            }
        }

    }

    /**
     * Drops the stored pending intent, sets the row's status to 1, then runs forwardPendingSync.
     * Status 1 is one of the statuses that forwardPendingSync scans. The same bShouldLock is
     * passed on, so a caller holding the lock never causes a second acquire.
     */
    private void forwardConfirmed(NotificationUnit confirmedUnit, boolean bShouldLock) {
        NSLog.i(TAG, "forwardConfirmed(seqNum : " + confirmedUnit.getSequenceNumber()
                + ", lock =" + bShouldLock + ")");
        try {
            if (bShouldLock) {
                __dbLock.acquire();
                NSLog.w2(TAG, "Lock acquired");
            }

            clearPendingIntents(confirmedUnit);

            // mark the notification as confirmed, then send the pending syncs
            NotificationData.getInstance().getDBProvider()
                    .updateNotificationStatus(confirmedUnit.getSequenceNumber(),
                            1);
            forwardPendingSync(bShouldLock);

        } catch (Exception e) {
            NSLog.i(TAG, "Exception forwardConfirmed(unit, bShouldLock) ", e);
        } finally {
            // Released only when this call took the permit. The public forwardConfirmed releases
            // its own permit.
            if (bShouldLock) {
                __dbLock.release();
                NSLog.w2(TAG, "Lock released");
            }
        }
    }

    private void clearPendingIntents(NotificationUnit confirmedUnit) {
        mPendingManager.removePendingIntentFromList(confirmedUnit.getWindowId());
    }

    /**
     * Waits like forwardPendingNotificationsToNewDevice does, then asks the listener to send its
     * initial data. It returns without doing so until ForwardScheduler reports that connect data
     * sync is done.
     */
    public void forwardActiveNotification() {
        try {
            NSLog.FUNC_BEGIN(TAG, "forwardActiveNotification");

            NotificationData pushData = NotificationData.getInstance();
            if (pushData.getDBProvider() == null) {
                NSLog.e(TAG, "gDbProvider is null!");
                return;
            }

            String devID = getConnectedDevId();
            if (devID == null || devID.length() == 0) {
                NSLog.e(TAG, "No Device Connected");
                return;
            }

            while (NotificationManager.getInstance(devID).isListCreated() == false) {
                SystemClock.sleep(500);
                NSLog.e(TAG, "Waiting for HM list created");
            }

            // if connect data sync not complete, just return.
            if (ForwardScheduler.getInstance().connectDataSyncDone == false) {
                NSLog.i(TAG, "connectDataSyncDone is false.");
                return;
            }

            NotificationListenerWrapper notificationListenerWrapper = pushData
                    .getNotificationListener();
            if (notificationListenerWrapper != null) {
                NSLog.i(TAG, "forwardPendingNotificationsToNewDevice - sendReceivedInitData");
                notificationListenerWrapper.sendReceivedInitData();
            }
        } catch (Exception ex) {
            NSLog.e(TAG, "exception in forwardActiveNotification()", ex);
        }
    }

    /**
     * Removes stored images that the device's capabilities cannot display. Each deletion has its
     * own try block, so a failure in the type deletion does not skip the size deletion.
     */
    public void deleteUnsupportedImages(NotiCapabilities capabilities) {
        NSLog.FUNC_BEGIN(TAG, "deleteUnsupportedImages");
        DBProvider dbProvider = NotificationData.getInstance().getDBProvider();
        if (dbProvider != null) {
            try {
                dbProvider.deleteImageForNotMatchingImageType(capabilities
                        .getSupportNotificationImage());
            } catch (Exception e) {
                NSLog.e(TAG, "deleteUnsupportedImages() - error deleting images by type", e);
            }
            try {
                // The single icon size is passed for both size arguments.
                dbProvider.deleteImageForNotMatchingSize(capabilities.getNotiIconSize(),
                        capabilities.getNotiIconSize());
            } catch (Exception e) {
                NSLog.e(TAG, "deleteUnsupportedImages() - error deleting images by size", e);
            }
        } else {
            NSLog.e(TAG, "deleteUnsupportedImages() - dbProvider == null");
        }
    }

    /**
     * Deletes the stored images for one package under one user ID, logging any failure instead of
     * throwing.
     */
    public void deleteNotificationAppIcon(String packageName, int userId) {
        NSLog.FUNC_BEGIN(TAG, "deleteNotificationAppIcon");
        DBProvider dbProvider = NotificationData.getInstance().getDBProvider();
        if (dbProvider != null) {
            try {
                dbProvider.deleteImageForApp(packageName, userId);
            } catch (Exception e) {
                NSLog.e(TAG, "deleteNotificationAppIcon() - error deleting images by type", e);
            }
        } else {
            NSLog.e(TAG, "deleteNotificationAppIcon() - dbProvider == null");
        }
    }

    /**
     * Deletes every stored notification icon, logging any failure instead of throwing.
     */
    public void deleteAllNotificationIcons() {
        NSLog.FUNC_BEGIN(TAG, "deleteAllNotificationIcons");
        DBProvider dbProvider = NotificationData.getInstance().getDBProvider();
        if (dbProvider != null) {
            try {
                dbProvider.deleteAllNotificationIcons();
            } catch (Exception e) {
                NSLog.e(TAG, "deleteAllNotificationIcons() - error deleting images by type", e);
            }
        } else {
            NSLog.e(TAG, "deleteAllNotificationIcons() - dbProvider == null");
        }
    }

    /**
     * Sends the status-0 rows deferred for muted sync. It takes no lock and runs no null check on
     * the provider. Each eligible row is forced to pop-up type 1 before its component is built, so
     * the component carries that type, and is then queued with event 5.
     */
    void forwardMutedPendingNotificationToBand() {
        NSLog.FUNC_BEGIN(TAG, "forwardMutedPendingNotificationToBand");
        // Send the eligible pending entries with pop up type 1, then update the status of all of them
        DBProvider dbProvider = NotificationData.getInstance().getDBProvider();
        List<NotificationUnit> pendingSyncs =
                dbProvider.getNotificationsByStatus(0);
        NSLog.i(TAG, "forwardMutedPendingNotificationToBand : " + pendingSyncs.size());

        for (NotificationUnit unit : pendingSyncs) {
            if (unit.isEligibleForSync()) {
                unit.setPopUpType(1);
                unit.setNotiComponent(NotiConstructor
                        .makeForwardNotificationComponent(unit, false));
                ForwardScheduler.getInstance().pushSchedulerModen(
                        5, unit);
            }
            // Every row, sent or not, moves to status 3, so the next status-0 query will not
            // return it.
            dbProvider.updateNotificationStatus(unit.getSequenceNumber(),
                    3);
        }
    }
}
