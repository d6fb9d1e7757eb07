/*
 * Passes the accessory's update result, after logging it, to the XDMServiceManager singleton
 * through one eagerly created shared handler.
 */
package com.samsung.accessory.fotaprovider;

import com.samsung.accessory.fotaprovider.controller.ConsumerInfo;
import com.samsung.android.fotaprovider.log.Log;
import com.welveza.XDMServiceManager;

/**
 * Events of the accessory's own update that the app reports to the FOTA provider.
 */
public class AccessoryEventHandler {
    private static final AccessoryEventHandler INSTANCE = new AccessoryEventHandler();

    private AccessoryEventHandler() {
    }

    public static AccessoryEventHandler getInstance() {
        return INSTANCE;
    }

    /**
     * The log line uses ConsumerInfo.toString, which writes all six fields, serial number
     * included.
     */
    public void reportUpdateResult(ConsumerInfo consumerInfo, boolean success) {
        Log.I("success: " + success + " " + consumerInfo);
        XDMServiceManager.getInstance().xdmReportUpdateResult(consumerInfo, success);
    }
}
