package com.samsung.android.providers.notification.eventhandler;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Message;

import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.log.NSLog;
import com.samsung.android.providers.notification.process.ForwardScheduler;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.cover.Scover;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;

/**
 * This class is processed for a specific event in Accessory.
 * Operation Process and Callback
 * 1. Scover, Dock Events
 *
 */
public class AccessoryEventHandler extends ScoverManager.StateListener implements EventCallback {
    private static final String TAG = "AccessoryEventHandler";

    private ScoverManager mScoverManager = null;

    /**
     * Registration happens at construction; its boolean result is ignored, and on failure the
     * cover is treated as open.
     */
    public AccessoryEventHandler() {
        registerScoverCallback();
    }

    /**
     * Register the callback to get the cover's state.
     *
     * @return check result - return register result depending on Cover is supported or not
     */
    private boolean registerScoverCallback() {
        NSLog.i(TAG, "registerScoverCallback");
        NotificationData notificationData = NotificationData.getInstance();

        NSLog.i(TAG, "Use SCover SDK");
        Scover scover = new Scover();
        // Any failure in initialize, manager creation or registration sets the cover open. This
        // overrides a state already read, so a device without cover support acts as if the cover
        // is open.
        try {
            scover.initialize(notificationData.getContext());
            mScoverManager = new ScoverManager(notificationData.getContext());
            ScoverState coverState = mScoverManager.getCoverState();
            // A null state leaves the stored cover flag unchanged.
            if (coverState != null) {
                notificationData.setCoverOpen(coverState.getSwitchState());
            }
            mScoverManager.registerListener(this);
        } catch (IllegalArgumentException e) {
            notificationData.setCoverOpen(true);
            NSLog.i(TAG, "IllegalArgumentException Exception");
            return false;
        } catch (SsdkUnsupportedException e) {
            notificationData.setCoverOpen(true);
            NSLog.i(TAG, "SsdkUnsupportedException Exception");
            return false;
        } catch (Exception e) {
            notificationData.setCoverOpen(true);
            NSLog.i(TAG, "Exception Exception");
            return false;
        }
        return true;
    }

    @Override
    public void onCoverStateChanged(ScoverState coverState) {
        // SDK callbacks and the cover OPEN intent both go through onCoverStateChange, so they
        // share the same pending-sync rule.
        boolean switchState = coverState.getSwitchState();
        onCoverStateChange(switchState);
    }

    @Override
    public void onReceivedEvent(Message msg) {
        // Expects msg.obj to be a non-null Intent; any other object fails the cast.
        Intent intent = (Intent)msg.obj;
        if ("com.samsung.cover.OPEN".equals(intent.getAction())) {
            processScoverOpenChanged(intent);
        } else if ("android.intent.action.DOCK_EVENT".equals(intent.getAction())) {
            processDockEventChanged(intent);
        } else {
            NSLog.i(TAG, "must not enter here. Itent api is not defined");
        }
    }

    /**
     * process Cover Open event based on Cover Intent
     *
     * @param intent, Intent type
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void processScoverOpenChanged(Intent intent) {
        NSLog.i(TAG, "processScoverOpenChanged");
        // A missing extra counts as open, so it never triggers a pending sync.
        boolean coverOpen = intent.getBooleanExtra("coverOpen", true);
        onCoverStateChange(coverOpen);
    }

    /**
     * process Dock event based on Dock Intent
     *
     * @param intent, Intent type
     */
    private void processDockEventChanged(Intent intent) {
        NSLog.i(TAG, "processDockEventChanged");
        // -1 marks a missing extra, and the flag is then left unchanged. Every state other than
        // UNDOCKED counts as docked.
        int dockState = intent.getIntExtra(Intent.EXTRA_DOCK_STATE, -1);
        if (dockState == -1) {
            return;
        }

        if (dockState == Intent.EXTRA_DOCK_STATE_UNDOCKED) {
            NSLog.i(TAG, "something is unDocked");
            NotificationData.getInstance().setDocked(false);
            doPendingSync();
        } else {
            NSLog.i(TAG, "something is Docked");
            NotificationData.getInstance().setDocked(true);
        }
    }

    /**
     * handle Cover Open event according to coverOpen status
     * After finishing processing this event, do pending sync operation
     *
     * @param coverOpen, boolean type
     */
    private void onCoverStateChange(boolean coverOpen) {
        NSLog.i(TAG, "onCoverStateChange - internal");
        // Only closing triggers a pending sync; opening just updates the flag.
        if (coverOpen) {
            NSLog.i(TAG, "coverOpen true");
            NotificationData.getInstance().setCoverOpen(true);
        } else {
            NSLog.i(TAG, "coverOpen false");
            NotificationData.getInstance().setCoverOpen(false);
            doPendingSync();
        }
    }

    /**
     * send message to Forward Scheduler to process Pending Sync
     * Pending Sync is the operation which is executed when Cover Close/ Not Docking
     */
    private void doPendingSync() {
        // Reached only after a cover close or an undock, and always after the flag has been
        // updated.
        ForwardScheduler.getInstance().pushSchedulerModen(2, null);
    }
}
