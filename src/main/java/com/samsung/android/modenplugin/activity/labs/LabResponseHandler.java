/*
 * Turns incoming messages into calls on an OnUiChangeListener. Code 10002 with a positive
 * "ccStatus" value triggers the status-change callback, and code 10000 with a positive
 * "ccCapability" value passes that value to the visibility callback. Any other code, or a zero or
 * missing value, does nothing beyond logging.
 */
package com.samsung.android.modenplugin.activity.labs;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class LabResponseHandler extends Handler {
    private static final String TAG = LabResponseHandler.class.getSimpleName();

    private final OnUiChangeListener onUiChangeListener;

    public LabResponseHandler(OnUiChangeListener onUiChangeListener) {
        this.onUiChangeListener = onUiChangeListener;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.i(TAG, "handleMessage ");

        // Without a listener every message is dropped after the entry log.
        if (onUiChangeListener == null) {
            return;
        }
        switch (msg.what) {
            // camera controller status changed on the wearable
            case 10002:
                 int capability = msg.getData().getInt("ccStatus", 0);
                 Log.i(TAG, "handleMessage message = JSON_MESSAGE_RESPONSE_LAB_CC_STATUS_CHANGED_FROM_WEARABLE capability = " + capability);
                 // A missing key reads as 0, so the callback fires only for positive values.
                 if(capability > 0) {
                     onUiChangeListener.onCameraControllerStatusChange();
                 }
             break;
            // camera controller capability info from the wearable
            case 10000:
                 int visibility = msg.getData().getInt("ccCapability", 0);
                 Log.i(TAG, "handleMessage message = JSON_MESSAGE_RESPONSE_LAB_CC_CAPABILITY_INFO_FROM_WEARABLE capability = " + visibility);
                 // The positive value itself is forwarded, so values above 1 also reach the
                 // listener.
                 if(visibility > 0) {
                     onUiChangeListener.onCameraControllerVisibilityChange(visibility);
                 }
            default:
                 break;
        }
    }
}
