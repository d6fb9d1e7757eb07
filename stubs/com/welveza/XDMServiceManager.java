// Stand-in for the FOTA provider's update client, which talks to the firmware update server: it
// reads the accessory's device info through the app's controllers and answers every check for an
// update with "no update".
package com.welveza;

import android.content.Context;
import android.content.Intent;

import com.samsung.accessory.fotaprovider.AccessoryController;
import com.samsung.accessory.fotaprovider.controller.ConnectionController;
import com.samsung.accessory.fotaprovider.controller.ConsumerInfo;
import com.samsung.accessory.fotaprovider.controller.RequestController;
import com.samsung.accessory.fotaprovider.controller.RequestError;
import com.samsung.android.fotaprovider.FotaProviderInitializer;
import com.samsung.android.fotaprovider.log.Log;

public class XDMServiceManager {
    private static final String ACTION_PREFIX = "com.sec.android.fotaprovider.";
    private static final XDMServiceManager INSTANCE = new XDMServiceManager();

    private boolean mObserving;
    private long mLastCheckedTime = -1;

    private XDMServiceManager() {
    }

    public static XDMServiceManager getInstance() {
        return INSTANCE;
    }

    /** From now on the accessory events reported to the provider are acted on. */
    public synchronized void xdmAddObserver() {
        mObserving = true;
    }

    public synchronized void xdmDeleteObserver() {
        mObserving = false;
    }

    private synchronized boolean isObserving() {
        return mObserving;
    }

    public void xdmInitializeService() {
        AccessoryController controller = FotaProviderInitializer.getAccessoryController();
        if (controller == null) {
            Log.E("no accessory controller");
            return;
        }
        controller.getRequestController().initializeDeviceInfo(
                new RequestController.RequestCallback.Result() {
                    @Override
                    public void onSuccess(ConsumerInfo consumerInfo) {
                        // the update server would register the device; the stand-in only logs it
                        Log.I("" + consumerInfo);
                    }

                    @Override
                    public void onFailure(RequestError error) {
                        Log.E("" + error);
                    }
                });
    }

    /** A connected accessory is checked for an update. */
    public void xdmDeviceConnectionChanged(final Context context, boolean connected) {
        AccessoryController controller = FotaProviderInitializer.getAccessoryController();
        if (!connected || !isObserving() || controller == null) {
            return;
        }
        final RequestController requestController = controller.getRequestController();
        if (requestController.isInProgress()) {
            Log.I("an update is in progress");
            return;
        }
        final ConnectionController connectionController = controller.getConnectionController();
        connectionController.makeConnection(new ConnectionController.ConnectionResultCallback() {
            @Override
            public void onSuccess() {
                requestController.checkDeviceInfo(
                        new RequestController.DeviceInfoRequestCallback.Result() {
                            @Override
                            public void onSuccess(ConsumerInfo consumerInfo) {
                                connectionController.releaseConnection();
                                checkForUpdate(context, consumerInfo);
                            }
                        });
            }
        });
    }

    private void checkForUpdate(Context context, ConsumerInfo consumerInfo) {
        if (consumerInfo == null) {
            Log.E("no device info");
            return;
        }
        long time = System.currentTimeMillis();
        synchronized (this) {
            mLastCheckedTime = time;
        }
        Log.I("no update for " + consumerInfo.getModelNumber() + " "
                + consumerInfo.getFirmwareVersion());
        Intent checked = newIntent(context, "FOTA_CHECKED_DATE_UPDATE");
        checked.putExtra("time", time);
        context.sendBroadcast(checked);
        Intent badge = newIntent(context, "FOTA_BADGECOUNT");
        badge.putExtra("badge_count", 0);
        context.sendBroadcast(badge);
    }

    /** The app asks for the last update info: it gets the time of the last check. */
    public void xdmLastUpdate(Context context) {
        Intent info = newIntent(context, "LAST_UPDATE_INFO");
        synchronized (this) {
            info.putExtra("time", mLastCheckedTime);
        }
        context.sendBroadcast(info);
    }

    /** The update server would record the result; the stand-in only logs it. */
    public void xdmReportUpdateResult(ConsumerInfo consumerInfo, boolean success) {
        Log.I("success: " + success + " " + consumerInfo);
    }

    private static Intent newIntent(Context context, String name) {
        Intent intent = new Intent(ACTION_PREFIX + name + "_" + context.getPackageName());
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
