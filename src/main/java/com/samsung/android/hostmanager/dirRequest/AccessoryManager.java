/*
 * A process-wide singleton that owns one SOAgentServiceUtil and forwards device-ready events to
 * it. The helper is built once, with the context of the first getInstance call.
 */
package com.samsung.android.hostmanager.dirRequest;

import android.content.Context;

public class AccessoryManager {

    private static final String TAG = "AccessoryManager";
    private SOAgentServiceUtil soAgentServiceUtil;
    private static AccessoryManager INSTANCE = null;
    private Context mContext;

    private AccessoryManager(Context context){
        DirLog.i(TAG, "AccessoryManager");
        mContext = context;
        soAgentServiceUtil = new SOAgentServiceUtil(mContext);
    }

    /**
     * Creation uses a double-checked lock, so concurrent first calls build only one instance.
     */
    public static AccessoryManager getInstance(Context context) {
        if(INSTANCE == null) {
            synchronized (AccessoryManager.class) {
                if(INSTANCE == null) {
                    INSTANCE = new AccessoryManager(context);
                }
            }
        }
        // Every call replaces the stored context on both the manager and the helper, so the most
        // recent caller's context is the one in use.
        INSTANCE.mContext = context;
        INSTANCE.soAgentServiceUtil.setContext(context);
        return INSTANCE;
    }


    /**
     * Passes the device ID and API type straight to the helper, which decides which request to
     * make.
     */
    public void deviceReady(String deviceId, AccessoryUtil.DirApi apiType) {
        DirLog.i(TAG, "deviceReady: " + deviceId);
        this.soAgentServiceUtil.onDeviceReady(deviceId, apiType);
    }



}
