package com.samsung.android.providers.notification.process;

import android.app.PendingIntent;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.samsung.android.common.notification.NotiCapabilities;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.service.NSHostManager;
import com.samsung.android.providers.notification.data.DBProvider;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.ModenNotiComponent;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.define.PackageList;
import com.samsung.android.providers.notification.define.WearableManager;
import com.samsung.android.providers.notification.log.NSLog;
import com.samsung.android.providers.notification.packet.NotiConstructor;
import com.samsung.android.providers.notification.util.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Manage and handle the received Modendgeneric packets.
 *
 * ReceiveManager handles the functionality needed at the
 * receiver side for different modendgeneric packet types. Once the functionality is finished,
 * it will create and transfer the results back to the client.
 */

public class ReceiveManager {

    private static final String TAG = "ReceiveManager";

    /**
     * Locking for synchronizing access to the database.
     * To avoid synchronization issues due to multiple
     * threads accessing the same db tables
     */
    private static final Semaphore __dbLock = new Semaphore(1, true);


    /**
     * Shows the notification on client side device
     * Launches the correspoding application in the foreground when it
     * receive the show on device packet
     *
     * @param packageNameId
     *         Application ID of the package we want to launch, or -1 to take it from the notification
     * @param wId
     *         Sequence number of the Notification coming as the
     *         showOnDevice
     **/
    public void showOnDevice(int packageNameId, int wId){
        NSLog.i(TAG,"showOnDevice(" + packageNameId + ", " + wId + ")");
        NotificationData notiData = NotificationData.getInstance();
        NotificationUnit noti = null;
        boolean showDone = false;

        // A negative wId skips the DB lookup, so noti stays null and launching falls back to the
        // package name.
        if(wId >= 0){
            noti = notiData.getDBProvider().getNotificationByDBID(wId);
        }

        if(noti != null){
            NSLog.i(TAG, "found notificationUnit: ");
            NSLog.i(TAG, noti.toString());
        }
        else {
            NSLog.e(TAG, "notificationUnit == null");
        }

        try {
            String packageName = null;
            String deviceId = NSHostManager.getInstance().getConnectedWearableDeviceID().get(0);

            // A missing device id is only logged; the package lookup below still receives it.
            if (deviceId == null || deviceId.isEmpty()) {
                NSLog.e(TAG, "showOnDevice() - did not find deviceId");
            }

            // -1 takes the package from the stored notification. Any other id, or -1 with no
            // notification found, is resolved through NotificationManager.
            if (packageNameId == -1 && noti != null) {
                packageName = noti.getApplicationPackage();
            } else {
                packageName = NotificationManager.getInstance(deviceId).getPackageName(packageNameId);
            }

            NSLog.i(TAG, "packageName: " + packageName);

            if( packageName != null && packageName.length() > 0){
                // Packages in COVER_CONDITION_PACKAGES are never launched while the cover is
                // closed. The return also skips panel clearing.
                if(Arrays.asList(PackageList.COVER_CONDITION_PACKAGES).contains(packageName)){
                    if(!notiData.isCoverOpen()){
                        NSLog.i(TAG,"Cover state : Closed");
                        return;
                    }
                }
            }

            // The stored PendingIntent is tried first. A successful launch sets showDone and
            // suppresses the package-name launch below.
            if(noti != null){
                NSLog.i(TAG,"show device is triggered, using existing pending intent");
                PendingIntent pIntent = PendingManager.getInstance().getPendingIntentFromList(noti.getWindowId());
                if (pIntent != null) {
                    NSLog.i(TAG, "Launching pending intent, creator package = " + pIntent.getCreatorPackage());
                    CommonUtil.wakeUpScreen();
                    showDone = CommonUtil.launchPendingIntent(pIntent);
                }

                StatusBarNotification[] sbNotification = null;
                if (notiData.getNotificationListener() != null) {
                    sbNotification = notiData.getNotificationListener().getActiveNotifications();
                }
                // The matching active notification is cleared whether or not the launch succeeded.
                // It matches on package, user and id, and a null tag on the active notification
                // matches any stored tag.
                if(notiData.getNotificationListener() != null && sbNotification != null) {
                    for (StatusBarNotification sbn : sbNotification) {
                        if(sbn.getPackageName().equals(noti.getApplicationPackage()) && sbn.getUserId() == noti.getNotificationUserId()
                                && sbn.getId() == noti.getNotificationId()) {
                            if(sbn.getTag() == null || sbn.getTag().equals(noti.getNotiTag())) {
                                notiData.getNotificationListener().clearNotificationFromPanel(sbn);
                            }
                        }
                    }
                }
            }
            // Reached when no intent was stored, its launch failed, or there was no notification
            // to look up.
            if (!showDone) {
                if( packageName != null && packageName.length() > 0){
                    NSLog.i(TAG, "LaunchAppFromPackageName, package = " + packageName);
                    CommonUtil.launchAppFromPackageName(packageName);
                }
                else {
                    NSLog.i(TAG, "PackageName is NULL");
                }
            }
        } catch (Exception e){
            NSLog.e(TAG, "exception in showOnDevice()", e);
        }
    }

    /**
     * Reroutes the quick response to the client side from server side
     * by finding out about the correspoding quick response and sending it
     * as a remote input
     * Also creates and puts up an Ack for the quick response for the scheduler
     *
     * @param noti
     *         Notification Unitcorresponding to the drawer for which quick response
     *         is to be sent.
     **/
    public void sendQuickResponse(NotificationUnit noti){
        NSLog.FUNC_BEGIN(TAG, "sendQuickResponse");

        NotificationData notiData = NotificationData.getInstance();
        // Reply action id and key come from the stored entry; only the reply text comes from the
        // incoming unit.
        NotificationUnit resultNoti = notiData.getDBProvider().getNotificationByDBID(noti.getSequenceNumber());
        if(resultNoti != null){
            boolean result = false;
            result = WearableManager.sendQuickReply(resultNoti.getReplyActionId(), resultNoti.getReplyActionKey(), noti.getQuickResponse());
            if(result){
                // Result 0x01 means the reply was sent; 0x00 covers both a failed send and an
                // unknown sequence number. The ACK is queued in every case.
                noti.setResult((byte) 0x01);
            }
            else {
                noti.setResult((byte) 0x00);
            }

        }
        else {
            NSLog.i(TAG,"sendQuickResponse() - result == null");
            noti.setResult((byte) 0x00);
        }
        ModenNotiComponent modenPacket = NotiConstructor.makeACKwithSequenceNo((byte) 10);
        noti.setNotiComponent(modenPacket);
        ForwardScheduler.getInstance().pushSchedulerModen(5, noti);
    }

    /**
     * Launches the Notification Settings Page on the client side when received
     * a show notification setting packet
     **/
    public void launchNotificationSettings() {
        NSLog.FUNC_BEGIN(TAG, "launchNotificationSettings");

        CommonUtil.wakeUpScreen();
        // The ACK below always reports 0x01; it does not depend on the broadcast.
        Intent intent = new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_NOTIFICATION");
        intent.putExtra("deviceid", HMApplication.getWearableConnectionMgr().getConnectedBTAddress());
        CommonUtil.sendBroadcast(intent);


        //Construct and enqueue modenpacket
        NotificationUnit noti = new NotificationUnit();
        noti.setResult((byte) 0x01);
        ModenNotiComponent modenPacket = NotiConstructor.makeACKwithOnlyMsgId((byte) 17);
        noti.setNotiComponent(modenPacket);
        ForwardScheduler.getInstance().pushSchedulerModen(5, noti);
    }

    /**
     * Sends the Application Icon to client side when an icon request is
     * received from client side
     *
     * @param noti
     *         Notification Unit to get the URL of the icon from
     **/
    public void sendAppIcon(NotificationUnit noti){
        NSLog.FUNC_BEGIN(TAG, "sendAppIcon");

        byte[] iconData = null;
        try{
            NotiCapabilities capabilities = NotificationData.getInstance().getNotiCapabilities();
            if(capabilities != null) {
                iconData = NotificationData.getInstance().getDBProvider().getCachedImage(noti.getAppIconURL(), capabilities.getNotiIconSize(),
                        capabilities.getNotiIconSize(), capabilities.getSupportNotificationImage());
            }
            else {
                NSLog.e(TAG,"sendAppIcon() - capabilities == null");
            }
        }
        catch(Exception e){
            NSLog.e(TAG, "exception in sendAppIcon()", e);
        }
        // An empty array replaces null, so the response is always queued, even when capabilities
        // are missing or the cache lookup fails.
        if(iconData == null){
            iconData = new byte[0];
        }
        noti.setAppIcon(iconData);

        ModenNotiComponent modenPacket = NotiConstructor.makeAdditionInfoResponse();
        noti.setNotiComponent(modenPacket);
        ForwardScheduler.getInstance().pushSchedulerModen(5, noti);
    }

    /**
     * Clears all Notifications from the client side when received
     * a ClearAll Packet. Creates and puts up an Ack for this event
     * in the queue
     */
    public void processClearAllFromBand() {
        NSLog.FUNC_BEGIN(TAG,"processClearAllFromBand");
        // Providers are notified before the DB is cleared, regardless of how the clear turns out.
        notifyClearAllToProviders(true);
        NotificationUnit noti = new NotificationUnit();
        boolean allClearDone = processClearAll(true);
        if(allClearDone){
            noti.setResult((byte) 0x01);
        }
        else {
            noti.setResult((byte) 0x00);
        }

        ForwardScheduler.getInstance().pushSchedulerModen(5, noti);
    }

    /*
     * Sends a broadcast to other components(like bt) indicating all notifications
     * cleared by DM
     */
    private void notifyClearAllToProviders(boolean isClearAllByDm){
        Intent clearAllNotifications;
        if(isClearAllByDm){
            clearAllNotifications = new Intent("com.samsung.android.modenplugin.intent.action.CLEAR_ALL_WHEN_CONNECTED");
        }
        else {
            clearAllNotifications = new Intent("com.samsung.android.modenplugin.intent.action.CLEAR_ALL_WHEN_DISCONNECTED");
        }
        CommonUtil.sendBroadcast(clearAllNotifications);
    }

    /**
     * Deletes every sent notification from the DB and panel. Returns true only when a provider
     * exists and the whole loop finishes. With isClearAllByDm false the lock is not taken, so the
     * caller must already hold it.
     */
    private boolean processClearAll(boolean isClearAllByDm){
        NSLog.FUNC_BEGIN(TAG,"processClearAll");
        boolean allClearDone = false;
        boolean lockAcquired = false;
        try{
            if(isClearAllByDm){
                __dbLock.acquire();
                lockAcquired = true;
                NSLog.w2(TAG, "processClearAll() - Lock acquired");
            }
            NotificationData notiData = NotificationData.getInstance();
            DBProvider dbProvider = notiData.getDBProvider();

            if(dbProvider != null){
                // An exception partway through leaves the remaining entries in place and returns
                // false.
                List<NotificationUnit> notiList = dbProvider.getSentNotifications();
                for(NotificationUnit noti : notiList){
                    dbProvider.deleteNotificationbySequenceNumber(noti.getSequenceNumber());

                    if(notiData.getNotificationListener() != null){
                        //Remove it from drawer
                        notiData.getNotificationListener().clearNotificationFromPanel(noti.getNotificationId(), noti);
                    }
                }
                allClearDone = true;
            }
            else {
                NSLog.e(TAG, "notiData.getDBProvider() == null");
            }
        }catch (Exception e) {
            NSLog.i(TAG, "exception in processClearAll()", e);
        }finally{
            if(lockAcquired){
                __dbLock.release();
                NSLog.i(TAG, "processClearAll() - Lock released");
            }
        }
        return allClearDone;
    }


    /**
     * Handles the PendingSync List received from the client
     * by comparing each entry in the list to existence of each of them in
     * the server side.
     *
     * @param lstUnread : PendingSyncList received
     **/
    public void receivePendingSyncList(ArrayList<Integer> lstUnread, boolean shouldBandBtClearAll) {
        // lstUnread must not be null; its size is read before the try block.
        NSLog.i(TAG, "receivePendingSyncList( list size = " + lstUnread.size()+ ")");

        boolean lockAcquired = false;
        try {
            DBProvider dbProvider = NotificationData.getInstance().getDBProvider();
            if(dbProvider != null){
                // lockAcquired ensures the finally block releases only a lock actually taken here.
                // Nothing is locked when there is no provider.
                __dbLock.acquire();
                lockAcquired = true;
                NSLog.w2(TAG,"Lock acquired");


                if(shouldBandBtClearAll){
                    NSLog.w2(TAG, "clear all start");

                    //Do clear all here only
                    notifyClearAllToProviders(false);
                    // Passed false because this thread already holds __dbLock.
                    processClearAll(false);

                }

                int unread;
                Iterator<Integer> it = lstUnread.iterator();
                // Every sequence number the client still reports that has no DB entry gets a
                // delete component sent back. Numbers still present need no action.
                while(it.hasNext()){
                    unread = it.next();

                    NotificationUnit sNoti = dbProvider.getNotificationByDBID(unread);
                    if(sNoti == null) {
                        NSLog.i(TAG, "Sending Forced Sync (probably due to SAP timing issue), seq_id = " + unread);
                        ModenNotiComponent mNComp = NotiConstructor.makeDeleteNotificationComponent(unread);
                        NotificationUnit sendResultNoti = new NotificationUnit();
                        sendResultNoti.setSequenceNumber(unread);
                        sendResultNoti.setNotiComponent(mNComp);
                        ForwardScheduler.getInstance().pushSchedulerModen(5,sendResultNoti);
                    }
                    else{
                        NSLog.i(TAG,"sNoti != null");
                    }
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, "exception receivePendingSyncList()", e);
        } finally{
            if(lockAcquired){
                __dbLock.release();
                NSLog.w2(TAG,"finally Lock released");
            }
        }
    }

    /**
     * Called to process deletion from Band.
     * We try to get the notification, check whether it exists in the db
     * and set the corresponding result byte.
     * If it was already sent, we delete the data from the database and
     * remove it from drawer also. Finally the Ack is sent back to Band.
     *
     * @param wId
     *         Sequence number of the Notification corresponding to the Card
     * @param shouldLock
     *         flag: Whether to acquire lock before deleting notification
     **/
    public void processDeleteFromBand(int wId, boolean shouldLock){
        NSLog.i(TAG,"processDeleteFromBand(sequenceNumber: " + wId + ", bShouldLock: " +  shouldLock + ")");

        NotificationUnit sendResultNoti = new NotificationUnit();
        // The ACK carries wId so the receiver can tell which notification it answers.
        sendResultNoti.setSequenceNumber(wId);
        boolean lockAcquired = false;

        try{
            if(shouldLock){
                __dbLock.acquire();
                lockAcquired = true;
                NSLog.i(TAG,"Lock acquired");
            }
            NotificationData notiData = NotificationData.getInstance();
            DBProvider dbProvider = notiData.getDBProvider();
            if(dbProvider != null){
                NotificationUnit noti = dbProvider.getNotificationByDBID(wId);
                if(noti != null){
                    //check if noti is already synced or not
                    if(dbProvider.getSentInfoExists(noti.getSequenceNumber())){
                        dbProvider.deleteNotificationbySequenceNumber(wId);
                        if(notiData.getNotificationListener() != null){
                            NSLog.i(TAG,"noti.getSource() == NotificationSource.NOTIFICATION_SOURCE_43_PANEL ");
                            notiData.getNotificationListener().clearNotificationFromPanel(noti.getNotificationId(), noti);
                        }
                        //Check, need to delete group summary notification or not and do the necessary deletion
                        checkAndDeleteGroupSummaryNotification(noti);
                    }
                }
                else {
                    NSLog.i(TAG,"receiveConfirmed, already synced");
                }
                // 0x01 is also reported when no entry exists for wId.
                sendResultNoti.setResult((byte) 0x01);
            }
            else {
                NSLog.e(TAG,"notiData.getDBProvider() == null");
                sendResultNoti.setResult((byte) 0x00);
            }
        } catch(InterruptedException e){
            NSLog.e(TAG, "interrupted receiveConfirmed " + e.getMessage());
            sendResultNoti.setResult((byte) 0x00);
        } catch(Exception e){
            NSLog.e(TAG, "exception receiveConfirmed " + e.getMessage());
            e.printStackTrace();
            sendResultNoti.setResult((byte) 0x00);
        }finally{
            if(lockAcquired){
                __dbLock.release();
                NSLog.i(TAG,"Lock released");
            }
            // Queued in finally, after releasing the lock, so an ACK goes out on every path,
            // including exceptions.
            ForwardScheduler.getInstance().pushSchedulerModen(5,sendResultNoti);
        }
    }

    /**
     * Syncing the deletion from Band by deleting the sent notifications
     * that are no longer present in Band from db and panel
     *
     * @param presentBandNotiList
     *         Sequence number list of the Notification currently present in Band
     * @param shouldLock
     *         flag: Whether to acquire lock before deleting notification
     **/
    public void syncDeletedNotificationFromBand(ArrayList<Integer> presentBandNotiList, boolean shouldLock){
        boolean syncDone = false;
        boolean lockAcquired = false;
        try{
            if(shouldLock){
                __dbLock.acquire();
                lockAcquired = true;
                NSLog.w2(TAG,"syncDeletedNotificationFromBand() - Lock acquired");
            }
            NotificationData notiData = NotificationData.getInstance();
            DBProvider dbProvider = notiData.getDBProvider();
            if(dbProvider != null){
                //sent notifications that are no longer present in Band
                List<NotificationUnit>activeNotiList = dbProvider.getSentNotificationsExcludingSequenceNumberList(presentBandNotiList);

                if(activeNotiList.size() > 0){
                    NSLog.i(TAG, "To be deleted Notification List size: " + activeNotiList.size());
                    for(NotificationUnit noti : activeNotiList){
                        NSLog.i(TAG, "To be deleted Notification seq: " + noti.getSequenceNumber()
                                + "package: " + noti.getApplicationPackage());
                        dbProvider.deleteNotificationbySequenceNumber(noti.getSequenceNumber());

                        if(notiData.getNotificationListener() != null){
                            //Remove it from drawer
                            notiData.getNotificationListener().clearNotificationFromPanel(noti.getNotificationId(),noti);
                        }
                        //Check, need to delete group summary notification or not and do the necessary deletion
                        checkAndDeleteGroupSummaryNotification(noti);
                    }
                    // syncDone is set only when at least one entry was deleted. An empty result
                    // therefore reports 0x00.
                    syncDone = true;
                }
            }
            else {
                NSLog.e(TAG, "notiData.getDBProvider() == null");
            }
        } catch (Exception e) {
            NSLog.i(TAG,"exception in syncDeletedNotificationFromBand()", e);
        }finally{
            if(lockAcquired){
                __dbLock.release();
                NSLog.i(TAG,"syncDeletedNotificationFromBand() - Lock released");
            }
            NotificationUnit sendResultNoti = new NotificationUnit();
            if(syncDone){
                sendResultNoti.setResult((byte) 0x01);
            }
            else {
                //nothing to delete or something bad happened
                sendResultNoti.setResult((byte) 0x00);
            }
            ForwardScheduler.getInstance().pushSchedulerModen(5,sendResultNoti);
        }
    }

    /**
     * Check, if need to delete correspoding group summary notification or not
     * do the necessary deletion if the group summary notification should not be synced
     *
     * @param noti
     *         NotificationUnit to check
     **/
    public void checkAndDeleteGroupSummaryNotification(NotificationUnit noti){
        // The DB provider must be non-null; callers check it before calling. The summary is only
        // considered when exactly one entry remains in the list, and it is deleted only if it is
        // not eligible for sync.
        NSLog.i(TAG, "checkAndDeleteGroupSummaryNotification, package name: " + noti.getApplicationPackage());
        NotificationData notiData = NotificationData.getInstance();
        DBProvider dbProvider = notiData.getDBProvider();
        List<NotificationUnit> summarizedNotiList = dbProvider.getNotificationByPackageAndUser(noti);
        if(summarizedNotiList.size() == 1) {
            NotificationUnit znoti = summarizedNotiList.get(0);
            NSLog.i(TAG,"processDeleteFromBand(need to check group summary notification, package: " + znoti.getApplicationPackage() + ", tag: " + znoti.getNotiTag() + ")");
            if(znoti.isEligibleForSync() == false){
                // Need to delete group summary notification from DB and panel
                NSLog.i(TAG, "processDeleteFromBand, need to delete group summary notification");
                dbProvider.deleteNotificationbySequenceNumber(znoti.getSequenceNumber());
                if(notiData.getNotificationListener() != null){
                    //Remove it from drawer
                    notiData.getNotificationListener().clearNotificationFromPanel(znoti.getNotificationId(),znoti);
                }
            }
        }
    }
}
