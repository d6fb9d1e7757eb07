/*
 * Reacts to HMSAP broadcasts delivered on the event thread. A SAP connection is relayed to the
 * shared NLS handler and followed by two status requests to the wearable. Battery, wear and screen
 * broadcasts update flags in NotificationData and in the connected device's NotificationManager.
 * Charging stopping, the band being put on, and the screen turning on can each push a request to
 * ForwardScheduler so that pending notifications are forwarded. The connected device is found in
 * two ways: NSHostManager's wearable ID list for forwarding, and the Bluetooth address for the
 * per-device flags.
 */
package com.samsung.android.providers.notification.eventhandler;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.service.NSHostManager;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.log.NSLog;
import com.samsung.android.providers.notification.process.ForwardScheduler;
import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.providers.notification.util.NotiUtil;

/**
 * Handles SAP connection and band battery, wear and screen state broadcasts.
 */

public class HMSAPEventHandler implements EventCallback {

    private static final String TAG = "HMSAPEventHandler";
    /**
     * NLS handler supplied by EventHandler; processSAPConnection posts to it, so it must not be
     * null when a SAP connection arrives.
     */
    private Handler mHandler;

    public HMSAPEventHandler(Handler NLSHandler) {
        mHandler = NLSHandler;
    }

    @Override
    public void onReceivedEvent(Message msg) {

        // msg.obj is cast to the broadcast Intent; actions other than the four below fall through
        // and nothing happens.
        Intent intent = (Intent) msg.obj;

        // Only SAPCONNECT is compared case-sensitively; the other three actions use
        // equalsIgnoreCase.
        if ("com.samsung.android.app.watchmanager.widget.SAPCONNECT".equals(intent.getAction())) {
            processSAPConnection();
        } else if ("com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL".equalsIgnoreCase(intent.getAction())) {
            processBandBatteryStateUpdate(intent);
        } else if ("com.samsung.android.modenplugin.intent.action.BAND_WEAR_STATUS".equalsIgnoreCase(intent.getAction())) {
            processBandWearStateUpdate(intent);
        } else if ("com.samsung.android.modenplugin.intent.action.BAND_SCREEN_STATUS".equalsIgnoreCase(intent.getAction())) {
            processBandScreenStatusUpdate(intent);
        }
    }

    /**
     * Notifies the NLS handler of the SAP connection and requests the band status
     */
    private void processSAPConnection() {
        NSLog.FUNC_BEGIN(TAG, "processSAPConnection");

        Message msg = Message.obtain();
        // The message carries only what = 0 and no obj, and it is sent before the two band status
        // requests.
        msg.what = 0;
        mHandler.sendMessage(msg);
        sendRequestForBandStatus();
    }

    private void processBandBatteryStateUpdate(Intent intent) {
        NSLog.FUNC_BEGIN(TAG, "processBandBatteryStatus");

        // A missing extra reads as 0 and counts as not charging, which triggers a forwarding
        // check; only the value 1 means charging.
        int chargeStatus = intent.getIntExtra("chargingmode", 0);
        NSLog.i(TAG, "chargingmode: " + chargeStatus);

        NotificationData.getInstance().setIsBandChanrging(chargeStatus == 1);
        setBandChargingStatus(chargeStatus == 1);

        // if charging status is changed to non-charging trigger
        // forwarding.
        if ((chargeStatus != 1)) {
            checkAndForwardPendingNotifications();
        }
    }

    private void processBandWearStateUpdate(Intent intent) {
        NSLog.FUNC_BEGIN(TAG, "processBandWearStateUpdate");
        // check band is being worn status..
        int bandWearState = intent.getIntExtra("bandWearState", 0);
        NSLog.i(TAG, "bandWearState: " + bandWearState);
         /* get BAND is worn value */
        NotificationData.getInstance().setIsBandOnHand(bandWearState == 1);
        setBandWearStatus(bandWearState == 1);

        /* request for Disable the noti if it is enabled */
        NotiUtil.requestDisableNotiEffect("WEAR_STATE_CHANGE");

        // Forwarding is checked only when the band becomes worn; taking it off just updates the
        // flags.
        if (bandWearState == 1) {
            checkAndForwardPendingNotifications();
        }
    }

    private void processBandScreenStatusUpdate(Intent intent) {
        NSLog.FUNC_BEGIN(TAG, "processBandScreenStatusUpdate");
        // band screen on off status ..
        int bandScreenState = intent.getIntExtra("bandScreenState", 0);
        NSLog.i(TAG, "bandScreenState: " + bandScreenState);
        NotificationData.getInstance().setIsBandScreenON(bandScreenState == 1);

        // Only a screen-on event with a connected wearable pushes 13 to ForwardScheduler;
        // screen-off only updates the flag.
        if (bandScreenState == 1) {

            // check band screen on pending notification.
            String deviceID = getConnectedDevId();

            /* only while a watch is connected */
            if (deviceID != null) {
                ForwardScheduler.getInstance().pushSchedulerModen(13, null);
            } else {
                NSLog.i(TAG, "deviceID is null");
            }
        }
    }

    private String getConnectedDevId() {
        String mDeviceID = null;

        try {
            // Any exception, such as from an empty or null ID list, yields null, which callers
            // treat as no connected wearable.
            mDeviceID = NSHostManager.getInstance().getConnectedWearableDeviceID().get(0);
        } catch (Exception e) {
            NSLog.e(TAG, "This exception should never come - getConnectedDevId()", e);
            mDeviceID = null;
        }

        return mDeviceID;
    }

    /**
     * Check Band on hand, charging mode, "show notification while band is worn" and "show
     * notifications while phone is in use" user preference and forward Notification
     */

    private void checkAndForwardPendingNotifications() {
        NSLog.FUNC_BEGIN(TAG, "checkAndForwardPendingNotifications");
        String deviceId = getConnectedDevId();

        // With no connected device, nothing is checked or pushed.
        if (deviceId != null) {
            NotificationData notificationData = NotificationData.getInstance();

            boolean showOnlyWhileWearingBand = NotificationManager.getInstance(deviceId).getShowWhileWearingGear();
            NSLog.i(TAG, "checkAndForwardPendingNotifications() - showOnlyWhileWearingBand: "
                    + showOnlyWhileWearingBand + ", isBandCharging: "
                    + notificationData.getIsBandChanrging() + ", isBandOnHand: "
                    + notificationData.isBandOnHand());

            // All three must hold: the show-while-wearing preference is on, the band is not
            // charging, and the band is on hand; if any fails, nothing is pushed.
            if (showOnlyWhileWearingBand && !(notificationData.getIsBandChanrging())
                    && notificationData.isBandOnHand()) {
                boolean showWhileUsingPhone = NotificationManager.getInstance(deviceId).getShowWhileUsingPhone();
                boolean isPhoneActive = CommonUtil.isDeviceActive();

                NSLog.i(TAG, "checkAndForwardPendingNotifications() - showWhileUsingPhone: "
                        + showWhileUsingPhone + ", isPhoneActive: " + isPhoneActive);

                // Example: showWhileUsingPhone false with the phone active gives no push, and
                // flipping either value pushes 2 to ForwardScheduler.
                if (showWhileUsingPhone || !isPhoneActive) {
                    ForwardScheduler.getInstance().pushSchedulerModen(2, null);
                }
            }
        }
    }

    /**
     * Request for Band battery status and wear status (0x2, 0x22 on the full settings channel)
     */
    private void sendRequestForBandStatus() {
        // check for battery status or band being worn or not
        SAMessageData.Builder builder = new SAMessageData.Builder();
        // Two separate messages are sent, ID 2 then ID 34, each with format and type 0; a fresh
        // Builder for the second keeps it from sharing fields with the first.
        builder.setMessageFormat((byte) 0);
        builder.setMessageType((byte) 0);
        builder.setMessageID((byte) 2);
        sendMessageOnFullSettingsChannel(builder.build().getBytes());
        builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0);
        builder.setMessageType((byte) 0);
        builder.setMessageID((byte) 34);
        sendMessageOnFullSettingsChannel(builder.build().getBytes());
    }

    /**
     * The cast requires the connection manager to be a WearableConnectionManager at runtime,
     * otherwise a ClassCastException is thrown.
     */
    private void sendMessageOnFullSettingsChannel(byte[] messageBytes) {
        ((WearableConnectionManager) HMApplication.getWearableConnectionMgr())
                .sendMessageToChannel(WearableConnectionManager.FULL_SETTINGS_AGENT_ID, messageBytes);
    }

    private void setBandWearStatus(boolean bandWornStatus) {
        // Per-device flags are written only when a Bluetooth address is connected; the caller has
        // already updated NotificationData either way.
        String devId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        if (devId != null) {
            NotificationManager.getInstance(devId).setIsBandOnHand(bandWornStatus);
        }
    }

    private void setBandChargingStatus(boolean chargingStatus) {
        String devId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        if (devId != null) {
            NotificationManager.getInstance(devId).setIsBandChanrging(chargingStatus);
        }
    }
}
