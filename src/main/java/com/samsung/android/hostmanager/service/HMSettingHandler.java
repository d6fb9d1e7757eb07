/*
 * A main-thread handler that relays each posted message to IUHostManager. The message's what
 * becomes the request code, and the "deviceId" and "result" strings come from its data bundle. The
 * single instance is created on the first getInstance call.
 */
package com.samsung.android.hostmanager.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.utils.Log;

public class HMSettingHandler extends Handler {

    private static HMSettingHandler instance = null;
    private static final String TAG = HMSettingHandler.class.getSimpleName();

    private HMSettingHandler() {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
        // the message.
        super(Looper.getMainLooper());
    }

    public static HMSettingHandler getInstance() {
        if (instance == null) {
            instance = new HMSettingHandler();
        }

        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.i(TAG, "handleMessage() - msg : " + msg);

        // A missing key yields null, and that null is forwarded unchanged.
        String deviceId = msg.getData().getString("deviceId");
        String result = msg.getData().getString("result");
        IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, result);
    }
}
