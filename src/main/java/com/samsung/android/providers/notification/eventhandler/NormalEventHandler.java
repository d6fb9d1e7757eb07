/*
 * Routes broadcast Intents, handed over in msg.obj, to small per-action handlers. Backup requests
 * go on to the supplied Handler, and screen-on dismisses the keyguard once after a wake-up flagged
 * in the shared NotificationData singleton. Screen-off may release held notifications through
 * ForwardScheduler, depending on the first connected wearable's settings. Unknown actions are only
 * logged.
 */
package com.samsung.android.providers.notification.eventhandler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.service.NSHostManager;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.log.NSLog;
import com.samsung.android.providers.notification.process.ForwardScheduler;
import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.providers.notification.util.NotiUtil;

public class NormalEventHandler implements EventCallback {

    private static final String TAG = "NormalEventHandler";
    
    private Handler     mHandler;

    public NormalEventHandler(Context ctx, Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onReceivedEvent(Message msg) {
        // msg.obj must be an Intent; its action alone picks the handler, with package added and
        // removed sharing one path, as do shutdown and the backup-log action.
        Intent intent = (Intent)msg.obj;
        String action = intent.getAction();

        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            processPackageChanged(intent);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            processScreenOn(intent);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            processScreenOff(intent);
        } else if (Intent.ACTION_SHUTDOWN.equals(action) || "com.samsung.android.plugin.BACKUP_LOG".equals(action)) {
            processBackup();
        } else if ("android.app.action.INTERRUPTION_FILTER_CHANGED".equals(action)) {
            handleDNDModeChange();
        } else if ("android.intent.hostmanager.action.NOTIFICATION_SILENT_PHONE_ALERT_OPTION".equals(action)) {
            processSilentPhoneAlertOption();
        } else if ("com.samsung.android.hostmanager.notification.ACTION_DUMP_NOTI".equals(action)) {
            processDump();
        } else {
            NSLog.e(TAG, "must not enter here. Intent api is not defined: " + action);
        }
    }

    private void processPackageChanged(Intent intent) {
    }
    
    private void processBackup() {
        NSLog.i(TAG, "[Intent] processBackup");
        // Without a Handler the backup request is dropped; otherwise message 1002 is queued for
        // it.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(1002);
        }
    }
    
    private void processScreenOn(Intent intent) {
        NSLog.i(TAG, "[Intent] processScreenOn");
        NotificationData nd = NotificationData.getInstance();
        
        // The flag is cleared right after dismissing, so only the first screen-on after such a
        // wake-up unlocks the keyguard.
        if (nd.isWakeUpFromNS()) {
            CommonUtil.dismissKeyguard();
            nd.setWakeUpFromNS(false);
            NSLog.i(TAG, "isWakeUpFromNS - dismissKeyguard");
        }
    }
    
    private String getConnectedDevId() {
        // Uses the first connected wearable device
        String devID = null;
        // Any failure, such as an empty device list making get(0) throw, becomes a null return,
        // which callers treat as no connected device.
        try {
            devID = NSHostManager.getInstance().getConnectedWearableDeviceID().get(0);
        } catch (Exception e) {
            NSLog.e(TAG, "This exception should never come - getConnectedDevId()", e);
        }
        return devID;
    }
    
    private void processScreenOff(Intent intent) {
        NSLog.i(TAG, "[Intent] processScreenOff");
        
        String devID = getConnectedDevId();
        if (devID == null) {
            return;
        }

        // Held notifications are released only when show-while-using-phone is off; with it on,
        // screen-off does nothing more here.
        boolean showWhileUsingPhone = NotificationManager.getInstance(devID).getShowWhileUsingPhone();
        if (!showWhileUsingPhone) {
            forwardPendingNotifications();
        }
    }
    
	private void forwardPendingNotifications() {
		NSLog.FUNC_BEGIN(TAG, "forwardPendingNotifications");
		String devID = getConnectedDevId();
		if (devID == null) {
			return;
		}

		NotificationData nd = NotificationData.getInstance();
		boolean showWhileWearingGear = NotificationManager.getInstance(devID)
				.getShowWhileWearingGear();
		NSLog.i(
				TAG,
				"forwardPendingNotifications() - showOnlyWhileWearingBand: "
						+ showWhileWearingGear + ", isBandCharging: "
						+ nd.getIsBandChanrging() + ", isBandOnHand: "
						+ nd.isBandOnHand());
		// With the wear-only setting on, charging false and on-hand true lets forwarding go ahead,
		// while charging true or on-hand false returns early; with it off neither check applies.
		if (showWhileWearingGear) {
			if (nd.getIsBandChanrging() || !nd.isBandOnHand()) {
				return;
			}
		}

		// Hands the work to the ForwardScheduler singleton as mode 2 with no payload.
		ForwardScheduler.getInstance().pushSchedulerModen(2, null);
	}
	
    private void processSilentPhoneAlertOption() {
        NSLog.i(TAG, "[Intent] processSilentPhoneAlertOption");
        NotiUtil.requestDisableNotiEffect("FROM_UI_SETTINGS");
    }
    
    private void processDump() {
        NSLog.i(TAG, "[Intent] processDump");
        // Any exception from getting the provider or printing is logged at info level and
        // swallowed, so a dump request never fails the caller.
        try {
            NotificationData nd = NotificationData.getInstance(); 
            NSLog.i(TAG, "processDump - run dump");
            nd.getDBProvider().printRecords(null);
        } catch (Exception e) {
            NSLog.i(TAG, "processDump - " + e.toString());
        }
    }
    
    private void handleDNDModeChange() {
    }
    
}
