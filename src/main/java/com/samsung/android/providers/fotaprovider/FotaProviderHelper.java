/*
 * Holds process-wide FOTA state in one lazily created singleton: a logical connection flag, a
 * sending-state flag and the last battery level reported by the wearable. The connection
 * controller changes the logical flag. The request controller takes consumer info built from
 * BandInfoManager data for the connected or last-connected wearable, and marks sending in
 * progress. A battery receiver is registered on demand and removes itself after its first reading.
 * The real-connection callback passes wearable connection changes to FotaProviderEventHandler and
 * reports an update result once a completed-update flag is found.
 */
package com.samsung.android.providers.fotaprovider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.accessory.fotaprovider.AccessoryEventHandler;
import com.samsung.accessory.fotaprovider.FotaProviderEventHandler;
import com.samsung.accessory.fotaprovider.controller.ConnectionController;
import com.samsung.accessory.fotaprovider.controller.ConsumerInfo;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.suota.bluetooth.BluetoothManager;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.suota.utils.Util;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;

public class FotaProviderHelper {
    private static final String TAG = FotaProviderHelper.class.getSimpleName();
    /**
     * Set true when FotaRequestController.sendPackage starts. Cleared on each of its failure
     * paths, and 2 s after installPackage.
     */
    private boolean isInSendingState=false;
    
    /**
     * -1 means no reading has arrived yet. FotaAccessoryUtil compares this value against 30, so
     * the battery check fails until a real level is stored.
     */
    private int batteryLevel = -1;
    private static String ACTION_BATTERY_LEVEL = "com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL";
    BatteryLevelReceiver batteryLevelReceiver = null;
    /**
     * Only a flag for the FOTA library's view of the link. It does not track the wearable's real
     * connection; isDeviceConnectedWithFota covers that.
     */
    private boolean fotaLibLogicalConnection = false;

    private FotaProviderHelper() {   
    }
    
    /**
     * The nested holder class makes the JVM create INSTANCE on the first getInstance call. Class
     * initialisation also makes that creation thread-safe without locking.
     */
    private static class FotaConnectionHelper {
        private final static FotaProviderHelper INSTANCE = new FotaProviderHelper();
    }
    
    public static FotaProviderHelper getInstance() {
        return FotaConnectionHelper.INSTANCE;
    }
        
    public void makeFotaConnection() {
        OTALOG.d(TAG, "makeFotaConnection");
        setFotaLibLogicalConnection(true);
    }

    private ConnectionController.ConnectionResultCallback connectionResultCallback;
    
    /**
     * Stores the callback, sets the flag and calls onSuccess at once, so a null callback throws
     * here after the flag is already set.
     */
    public void makeFotaConnection(ConnectionController.ConnectionResultCallback connectionResultCallbackInstance) {
        OTALOG.d(TAG, "makeFotaConnection with callback");
        connectionResultCallback = connectionResultCallbackInstance;
        setFotaLibLogicalConnection(true);
        connectionResultCallback.onSuccess();
    }
    
    public void destroyFotaConnection() {
        OTALOG.d(TAG, "destroyFotaConnection");
        setFotaLibLogicalConnection(false);
    }

    private NeatFotaRealConnection mNeatFotaRealConnection = new NeatFotaRealConnection();

    public boolean isDeviceConnectedWithFota() {
        OTALOG.d(TAG, "isDeviceConnectedWithFota");
        if (mNeatFotaRealConnection == null) {
            OTALOG.d(TAG, "isDeviceConnectedWithFota mNeatFotaRealConnection is NULL");
            return false;
        }
        return mNeatFotaRealConnection.isConnected();
    }

    /**
     * Passed to the real connection to receive wearable link events. Both branches only act when
     * the relevant conditions hold, so other events are ignored.
     */
    public NeatFotaRealConnection.RealConnectionCallback neatDeviceConnectionCallback = new NeatFotaRealConnection.RealConnectionCallback() {
        
        @Override
        public void onConnected() {
            OTALOG.d(TAG,
                    "onConnected() isNeatFotaCompleted: " + BluetoothManager.isNeatFotaCompleted +
                    " connectionResultCallback: " + connectionResultCallback);
            // Outside the Neat FOTA mode, connection events are dropped entirely.
            if(CommonUtils.isNeatFota()) {
				FotaProviderHelper.getInstance().fotaDeviceConnectionChanged(true);
				// Runs 2 s later on the main thread, so the update result goes out after the
				// connection-changed event posted above.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable () {
					@Override
					public void run() {
						OTALOG.d(TAG, "going to send deviceConnectionChanged as true");
						// The flag is cleared before reporting, so one completed update is
						// reported only once even if the device connects again.
						if (BluetoothManager.isNeatFotaCompleted) {
							BluetoothManager.isNeatFotaCompleted = false;
							AccessoryEventHandler
									.getInstance()
									.reportUpdateResult(
											FotaProviderHelper.getInstance()
													.getConsumerInfo(), true);
						}
					}
				}, 2000L);
            }
        }

        @Override
        public void onFailure() {
            OTALOG.d(TAG, "onFailure()");
            // A failure is forwarded as a disconnect only when getFOTAProcessIsRunning returns
            // false. Failures while that process runs are dropped.
            if (!Util.getFOTAProcessIsRunning(HMApplication.getAppContext())) {
                OTALOG.d(TAG, "onFailure getFOTAProcessIsRunning is running");
                FotaProviderHelper.getInstance().fotaDeviceConnectionChanged(false);
            }
        }
    };
    

    /**
     * Returns null when neither the connected nor the last-connected Bluetooth address is
     * available. Callers such as the request controller pass that null on to the library as is.
     */
    public ConsumerInfo getConsumerInfo() {
        OTALOG.d(TAG, "getConsumerInfo");

        String deviceId = HMApplication.getWearableConnectionMgr()
                .getConnectedBTAddress();

        if (TextUtils.isEmpty(deviceId)) {
            OTALOG.d(TAG,
                    "getConsumerInfo Connected device ID is null!! So fetching last device ID connected");
            deviceId = HMApplication.getWearableConnectionMgr()
                    .getLastConnectedBtAddress();
        }

        ConsumerInfo consumerInfo = null;
        if (!TextUtils.isEmpty(deviceId)) {
            String modelNumber = BandInfoManager.getInstance().getModelNumber(
                    deviceId);
            String skuCode = BandInfoManager.getInstance().getBandSKUCode(deviceId);
            // The same binary version is joined twice with trailing slashes; for example, a
            // version "V1" becomes "V1/V1/".
            String firmwareVersion = BandInfoManager.getInstance()
                    .getBinaryVersion(deviceId)
                    + "/"
                    + BandInfoManager.getInstance().getBinaryVersion(deviceId)
                    + "/";
            String serialNumber = BandInfoManager.getInstance()
                    .getSerialNumber(deviceId);
            String unNumber = BandInfoManager.getInstance().getBandChipID(
                    deviceId);

            Log.d(TAG, "unNumber fetched from BandInfoManager: " + unNumber);
            Log.d(TAG, "skuCode fetched from BandInfoManager: " + skuCode);

            // An empty chip ID is replaced with the fixed value below. A present one is
            // upper-cased.
            if (TextUtils.isEmpty(unNumber)) {
                unNumber = "TWID:7C2302A6BF6B";
            } else {
                unNumber = unNumber.toUpperCase();
            }

            // The default sales code is kept when the SKU is empty, or when taking its last three
            // characters throws.
            String salesCode = "EUB";
            if (!TextUtils.isEmpty(skuCode)) {
                try {
                    skuCode = skuCode.toUpperCase();
                    // Takes the last three characters of the upper-cased SKU; for example,
                    // "ab-xyz" becomes "AB-XYZ" and then "XYZ". A SKU shorter than three
                    // characters throws here, and the catch keeps the default.
                    salesCode = skuCode.substring(skuCode.length() - 3,
                            skuCode.length());
                } catch(Exception e) {
                    Log.d(TAG, "Exception in skuCode");
                }
            }
            OTALOG.d(TAG, "==Consumer Info==" + "\n" + "deviceId: " + deviceId
                    + "\n" + "modelNumber: " + modelNumber + "\n" + "skuCode: "
                    + skuCode + "\n" + "salesCode: " + salesCode + "\n"
                    + "firmwareVersion: " + firmwareVersion + "\n"
                    + "serialNumber: " + serialNumber + "\n"
                    + "unNumber: " + unNumber);
            consumerInfo = new ConsumerInfo(unNumber, modelNumber, salesCode,
                    firmwareVersion, null, serialNumber);
        }
        OTALOG.d(TAG, "getConsumerInfo returning: " + consumerInfo);
        return consumerInfo;
    }
    
    public void setIsInSendingState(boolean status){
        isInSendingState=status;
    }
    
    public boolean getIsInSendingState(){
        return isInSendingState;
    }
    
    public void showNeatFotaLastUpdatePage() {
        FotaProviderEventHandler.lastUpdate(HMApplication.getAppContext());
    }

    /**
     * Creates and registers the receiver only if none is registered, so repeated calls don't
     * register twice. Only senders holding the given permission can deliver to it.
     */
    public void registerBatteryReceiver() {
        OTALOG.d(TAG, "BatteryLevelReceiver inside");
        if (batteryLevelReceiver == null) {
            batteryLevelReceiver = new BatteryLevelReceiver();
            IntentFilter intentFilter = new IntentFilter(ACTION_BATTERY_LEVEL);
            HMApplication.getAppContext().registerReceiver(
                    batteryLevelReceiver, intentFilter,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        }
        // Called every time, even when the receiver already existed. A null host manager here
        // throws.
        IUHostManager.getInstance().getmHostManager().getWearableInfo();
    }
    
    class BatteryLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            OTALOG.d(TAG, "receive intent: " + intent.getAction());
            if (ACTION_BATTERY_LEVEL.equals(intent.getAction())) {
                // A broadcast without the "batterylevel" extra stores -1, the same value as
                // "unknown".
                int batteryLevel = intent.getIntExtra("batterylevel", -1);
                setBatteryLevel(batteryLevel);
            }
        }
    }
    
    /**
     * Clearing the field lets the next registerBatteryReceiver create and register a fresh
     * receiver.
     */
    private void unregisterBatteryReceiver() {
        OTALOG.d(TAG, "unregisterBatteryReceiver inside");
        if (batteryLevelReceiver != null) {
            HMApplication.getAppContext().unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }
    }
    
    public void setBatteryLevel(int level) {
        OTALOG.d(TAG, "setBatteryLevel: " + level);
        // Each stored level removes the receiver, so one registration yields at most one reading.
        // This holds whether the level comes from the broadcast or from another caller.
        unregisterBatteryReceiver();
        batteryLevel = level;
    }
    
    public int getBatteryLevel() {
        OTALOG.d(TAG, "getBatteryLevel: " + batteryLevel);
        return batteryLevel;
    }
    
    /**
     * Sends the wearable's connection state to the library with the application context. This
     * method does not change the logical connection flag.
     */
    public void fotaDeviceConnectionChanged(final boolean val) {
        OTALOG.d(TAG, "fotaDeviceConnectionChanged state: "+val);
        FotaProviderEventHandler.deviceConnectionChanged(HMApplication.getAppContext(), val);
    }

    public boolean isFotaLibLogicalConnection() {
        OTALOG.d(TAG, "isFotaLibLogicalConnection returning value: " + fotaLibLogicalConnection);
        return fotaLibLogicalConnection;
    }

    public void setFotaLibLogicalConnection(boolean fotaLibLogicalConnection) {
        OTALOG.d(TAG, "setFotaLibLogicalConnection value: " + fotaLibLogicalConnection);
        this.fotaLibLogicalConnection = fotaLibLogicalConnection;
    }
}
