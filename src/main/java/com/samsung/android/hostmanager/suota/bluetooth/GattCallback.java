/*
 * Turns the GATT events of the update connection into local broadcasts and watches for a
 * connection that never answers. After waitForGattConnectionToconnect, a checker on the main
 * looper runs every ten seconds until the first connection-state callback arrives, retrying
 * connect on the shared BluetoothGatt and finally broadcasting a disconnect. Write and notify
 * callbacks map characteristic UUIDs and SPOTA_SERV_STATUS values to step numbers, errors or
 * progress, and some of them call straight into the BluetoothManager held by HostManager.instance.
 */
package com.samsung.android.hostmanager.suota.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.suota.utils.Statics;
import com.samsung.android.hostmanager.suota.utils.Util;

import java.util.UUID;

/**
 * The GATT events of the SUOTA connection, turned into the local broadcasts that the host manager
 * reads: "ConnectionState" with "state", "BluetoothGattUpdate" with "step", "error" and "reason",
 * "memDevValue" or "characteristic" and "value", and "ProgressUpdate" with "progess".
 */
public class GattCallback extends BluetoothGattCallback {
    private static final String TAG = GattCallback.class.getSimpleName();

    /**
     * Milliseconds between checker runs.
     */
    private static final long GATT_CALLBACK_WAIT_TIME = 10000;
    private static final int MAX_GATT_NO_CALLBACK_COUNT = 3;

    /**
     * The values the band notifies on SPOTA_SERV_STATUS. Any other value is one of the error codes
     * of BluetoothManager.
     */
    private static final int SPOTAR_SRV_STARTED = 0x01;
    private static final int SPOTAR_CMP_OK = 0x02;
    private static final int SPOTAR_SRV_EXIT = 0x03;
    private static final int SPOTAR_IMG_STARTED = 0x10;

    private static final int COMMUNICATION_ERROR = 0xFFFF;
    private static final int SUOTA_NOT_SUPPORTED = 0xFFFE;

    /**
     * Incremented by each checker run that still finds no callback.
     */
    public int gattNoCallbackCounter = 0;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written on the GATT callback thread and read on the main looper, hence volatile; once set,
     * nothing in this class clears it.
     */
    private volatile boolean isCallbackReceived = false;
    private volatile boolean isWaitStopped = false;

    private final Runnable gattCallbackChecker = new Runnable() {
        @Override
        public void run() {
            if (isCallbackReceived || isWaitStopped) {
                return;
            }
            gattNoCallbackCounter++;
            OTALOG.d(TAG, "no GATT callback yet, gattNoCallbackCounter: " + gattNoCallbackCounter);
            BluetoothGatt gatt = BluetoothGattSingleton.getGatt();
            // Trace with the counter starting at 0: run one makes it 1 and reconnects, run two
            // makes it 2 and reconnects, run three makes it 3 and broadcasts STATE_DISCONNECTED,
            // about thirty seconds after the wait began.
            if (gattNoCallbackCounter < MAX_GATT_NO_CALLBACK_COUNT && gatt != null) {
                gatt.connect();
                handler.postDelayed(this, GATT_CALLBACK_WAIT_TIME);
            } else {
                sendConnectionState(BluetoothProfile.STATE_DISCONNECTED);
            }
        }
    };

    public GattCallback(Context context) {
        this.context = context;
    }

    public void waitForGattConnectionToconnect() {
        OTALOG.d(TAG, "waitForGattConnectionToconnect");
        isWaitStopped = false;
        // Removing first keeps at most one pending checker when this is called again.
        handler.removeCallbacks(gattCallbackChecker);
        handler.postDelayed(gattCallbackChecker, GATT_CALLBACK_WAIT_TIME);
    }

    /**
     * Called from DeviceConnectTask.cancel; a checker already running sees the flag and returns.
     */
    void stopWaiting() {
        isWaitStopped = true;
        handler.removeCallbacks(gattCallbackChecker);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        OTALOG.d(TAG, "onConnectionStateChange status: " + status + " newState: " + newState);
        isCallbackReceived = true;
        // Any state callback counts as an answer, so the pending checker is dropped even when the
        // new state is a disconnect.
        handler.removeCallbacks(gattCallbackChecker);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // Service discovery starts only on a connect; its outcome arrives in
            // onServicesDiscovered.
            gatt.discoverServices();
        }
        sendConnectionState(newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        OTALOG.d(TAG, "onServicesDiscovered status: " + status);
        // A failed discovery reports the GATT status as the reason, while a missing SPOTA service
        // reports -1; step 0 is sent only when the service exists.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            sendError(COMMUNICATION_ERROR, status);
        } else if (gatt.getService(Statics.SPOTA_SERVICE_UUID) == null) {
            sendError(SUOTA_NOT_SUPPORTED, -1);
        } else {
            sendStep(0);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        UUID uuid = characteristic.getUuid();
        // Index 0 to 3 for the four device information strings, and -1 for any other
        // characteristic.
        int index = -1;
        if (uuid.equals(Statics.ORG_BLUETOOTH_CHARACTERISTIC_MANUFACTURER_NAME_STRING)) {
            index = 0;
        } else if (uuid.equals(Statics.ORG_BLUETOOTH_CHARACTERISTIC_MODEL_NUMBER_STRING)) {
            index = 1;
        } else if (uuid.equals(Statics.ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING)) {
            index = 2;
        } else if (uuid.equals(Statics.ORG_BLUETOOTH_CHARACTERISTIC_SOFTWARE_REVISION_STRING)) {
            index = 3;
        }
        OTALOG.d(TAG, "onCharacteristicRead " + uuid + " status: " + status);
        Intent intent = new Intent("BluetoothGattUpdate");
        intent.putExtra("characteristic", index);
        intent.putExtra("value", characteristic.getStringValue(0));
        sendBroadcast(intent);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        OTALOG.d(TAG, "onDescriptorWrite " + descriptor.getCharacteristic().getUuid() + " status: " + status);
        if (status != BluetoothGatt.GATT_SUCCESS) {
            sendError(COMMUNICATION_ERROR, status);
        } else if (descriptor.getCharacteristic().getUuid().equals(Statics.SPOTA_SERV_STATUS_UUID)) {
            // A successful notification setup on SPOTA_SERV_STATUS moves to step 6 when
            // Util.isModenDevice is true and to step 2 otherwise; descriptor writes on other
            // characteristics send nothing.
            sendStep(Util.isModenDevice() ? 6 : 2);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        UUID uuid = characteristic.getUuid();
        if (status != BluetoothGatt.GATT_SUCCESS) {
            OTALOG.d(TAG, "onCharacteristicWrite " + uuid + " status: " + status);
            sendError(COMMUNICATION_ERROR, status);
        } else if (uuid.equals(Statics.SPOTA_FILE_TOTAL_SIZE)) {
            sendStep(2);
        } else if (uuid.equals(Statics.SPOTA_GPIO_MAP_UUID)) {
            sendStep(4);
        } else if (uuid.equals(Statics.SPOTA_PATCH_LEN_UUID)) {
            sendStep(5);
        } else if (uuid.equals(Statics.SPOTA_PATCH_DATA_UUID)) {
            BluetoothManager manager = getBluetoothManager();
            // Each confirmed patch data write sends the next block, until chunkCounter is -1.
            if (manager != null && manager.chunkCounter != -1) {
                manager.sendBlock();
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (!characteristic.getUuid().equals(Statics.SPOTA_SERV_STATUS_UUID)) {
            return;
        }
        // Reads the first byte as unsigned; null means the value holds no byte.
        Integer status = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        if (status == null) {
            return;
        }
        int value = status;
        OTALOG.d(TAG, "SPOTA_SERV_STATUS: " + String.format("%#04x", value));
        final BluetoothManager manager = getBluetoothManager();
        switch (value) {
            case SPOTAR_IMG_STARTED:
                sendStep(3);
                break;
            case SPOTAR_CMP_OK:
                // Three cases: after the end signal, step 5 and onCompleteFota posted to the main
                // thread; on the first report while sendGattBroadcast is false, only
                // refreshValues; otherwise progress and step 5.
                if (manager != null && manager.endSignalSent) {
                    sendStep(5);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            manager.onCompleteFota();
                        }
                    });
                } else if (manager != null && !manager.sendGattBroadcast) {
                    manager.sendGattBroadcast = true;
                    manager.refreshValues();
                } else {
                    // With no manager, sendProgress broadcasts nothing, but step 5 is still sent.
                    sendProgress(manager);
                    sendStep(5);
                }
                break;
            case SPOTAR_SRV_STARTED:
            case SPOTAR_SRV_EXIT:
                // Example: a notified 0x03 is broadcast as memDevValue 3.
                Intent intent = new Intent("BluetoothGattUpdate");
                intent.putExtra("memDevValue", value);
                sendBroadcast(intent);
                break;
            default:
                // Any other value is passed on as the error code, with reason -1.
                sendError(value, -1);
                break;
        }
    }

    private BluetoothManager getBluetoothManager() {
        HostManager hostManager = HostManager.instance;
        // Null when no HostManager instance exists, which callers treat as having no manager.
        return hostManager != null ? hostManager.bluetoothManager : null;
    }

    private void sendConnectionState(int state) {
        Intent intent = new Intent("ConnectionState");
        intent.putExtra("state", state);
        sendBroadcast(intent);
    }

    private void sendStep(int step) {
        OTALOG.d(TAG, "step: " + step);
        Intent intent = new Intent("BluetoothGattUpdate");
        intent.putExtra("step", step);
        sendBroadcast(intent);
    }

    private void sendError(int error, int reason) {
        OTALOG.d(TAG, "error: " + error + " reason: " + reason);
        Intent intent = new Intent("BluetoothGattUpdate");
        intent.putExtra("error", error);
        intent.putExtra("reason", reason);
        sendBroadcast(intent);
    }

    private void sendProgress(BluetoothManager manager) {
        // The zero-blocks check keeps the division below from dividing by zero.
        if (manager == null || manager.file == null || manager.file.getNumberOfBlocks() == 0) {
            return;
        }
        // Example: 37 blocks sent of 150 gives 3700 / 150 = 24 in integer division; after the last
        // block it is 100.
        int progress = manager.lastBlockSent ? 100 : manager.blockCounter * 100 / manager.file.getNumberOfBlocks();
        Intent intent = new Intent("ProgressUpdate");
        intent.putExtra("progess", progress);
        sendBroadcast(intent);
    }

    private void sendBroadcast(Intent intent) {
        // A local broadcast reaches only receivers registered in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
