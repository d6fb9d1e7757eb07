/*
 * Drives a firmware upload over Bluetooth as a step machine fed by intents. Each processStep call
 * handles one of four things: an error, a memory-device reply, a new step number, or a
 * characteristic value read back from the device. The current step then picks the next action:
 * screen setup (0), wake lock and notifications (1), memory-device setup (2), GPIO map (3), patch
 * length (4), block transfer and end signal (5), and file size (6). The step counter, block flags,
 * file and wake lock are inherited state, and each action relies on earlier steps having set it.
 */
package com.samsung.android.hostmanager.suota.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.Date;

public class SuotaManager extends BluetoothManager {
    private static final String TAG = "SuotaManager";

    public static final int MEMORY_TYPE_EXTERNAL_I2C = 0x12;
    public static final int MEMORY_TYPE_EXTERNAL_SPI = 0x13;

    public SuotaManager(Context context, HostManager fragment) {
        super(context);
        this.activity = context;
        // type is set to 1 here and is not changed anywhere in this class.
        this.type = 1;
        this.fragment = fragment;
    }

    @Override
    public void processStep(Intent intent) {
        // Every extra defaults to -1, so an error of -1 means no error, and step and memDevValue
        // only count when they are 0 or more.
        int newStep = intent.getIntExtra("step", -1);
        int error = intent.getIntExtra("error", -1);
        int reason = intent.getIntExtra("reason", -1);
        int memDevValue = intent.getIntExtra("memDevValue", -1);
        if(error != -1){
            OTALOG.d(TAG,"error: " + error + " : " + reason);
            // An error ends handling for this intent, so no mem-dev, step or characteristic work
            // is done.
            onError(error, reason);
            return;
        }
        // This runs before the switch, so whatever goToStep or onError does here happens before
        // the current step's action is dispatched.
        if(memDevValue >= 0) { processMemDevValue(memDevValue); }
        if(newStep >= 0) { step = newStep; }
        else {
            // With no step extra, the intent carries a characteristic read. The value goes to the
            // holder and the next read starts, and step keeps its old value for the switch below.
            int index = intent.getIntExtra("characteristic", -1);
            String value = intent.getStringExtra("value");
            OTALOG.d(TAG, "index : value "+ index + " : " + value);
            fragment.setItemValue(index, value);
            readNextCharacteristic();
        }
        OTALOG.d(TAG,"step "+ step);
        switch (step){
            case 0:
                fragment.initMainScreenItems();
                // Resetting to -1, which no case matches, keeps later characteristic-read intents
                // from re-running the screen setup.
                step = -1;
                break;
            case 1:
                // Obtain a partial wake lock.
                if (pm == null) {
                    Log.i(TAG, "Getting new power manager");
                    pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                }
                // The wake lock is created once and reused, and acquire is skipped while it is
                // held, so repeated step-1 intents do not stack acquisitions.
                if (wakeLock == null) {
                    Log.i(TAG, "Getting new wake lock");
                    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ":BAND-SuotaLock");
                }
                if (wakeLock != null && !wakeLock.isHeld()) {
                    OTALOG.d(TAG,"Going to acquire Wake Lock-- FOTA");
                    wakeLock.acquire();
                } else {
                    Log.i(TAG, "WakeLock already held");
                }
                OTALOG.d(TAG, "Connection parameters update request (high)");
                // A failure to raise the connection priority is only logged, and notifications are
                // enabled regardless.
                try {
                    BluetoothGattSingleton.getGatt().requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                } catch (Exception e){
                    OTALOG.e(TAG, e.toString());
                }
                enableNotifications();
                break;
            case 2:
                String fwSizeMsg = "Upload size: " + file.getNumberOfBytes() + " bytes";
                // & 0xFF keeps the low byte of the CRC, and %#04x prints it with the 0x prefix and
                // two digits, e.g. 7 becomes "0x07".
                OTALOG.d(TAG, "Acquire WakeLock Firmware CRC: " + String.format("%#04x", file.getCrc() & 0xFF) + " fwSizeMsg: " + fwSizeMsg);
                // Records the upload start in epoch milliseconds, just before the memory device is
                // set.
                uploadStart = (new Date()).getTime();
                setSpotaMemDev();
                break;
            case 4:
                setPatchLength();
                break;
            case 5:
                // Each pass moves along the flags in order: normal blocks until lastBlock, then
                // the patch length for the last block, then the last block, the END signal, and
                // finally onSuccess. None of these flags is set in this class.
                OTALOG.d(TAG, "case 5: lastblock: " + lastBlock);
                if (!lastBlock) {
                    sendBlock();
                } else {
                    if (!preparedForLastBlock) {
                        // patch length has already been sent --> prepare to send last block
                        setPatchLength();
                    } else {
                        if (!lastBlockSent) {
                            // prepared for the last block, send it
                            sendBlock();
                        } else {
                            if (!endSignalSent) {
                                // last block has been sent, send END signal
                                sendEndSignal();
                            } else {
                                // END signal has been sent, notify user
                                if (error == -1) {
                                    onSuccess();
                                }
                            }
                        }
                    }
                }
                break;
            case 6:
                OTALOG.d(TAG, "case 6:");

                sendFileSizeToModenDevice();
                break;

            case 3:
                // Outside the NEAT path, the GPIO map is only sent on the 2nd and 3rd arrival at
                // this step, and other arrivals just bump the counter: a count of 1 skips, 2 and 3
                // send, 4 skips.
                if (CommonUtils.isNeatFota()) {
                    setSpotaGpioMap();
                } else {
                    gpioMapPrereq++;
                    if (gpioMapPrereq == 2 || gpioMapPrereq == 3) {
                        setSpotaGpioMap();
                    }
                }
                break;
        }

    }

    @Override
    protected int getSpotaMemDev() {

        // Puts the image bank in the low bits and a memory-type code in the top byte: memoryType 3
        // with imageBank 1 gives 0x13000001, and memoryType 4 gives 0x12000001.
        int memDev = imageBank;
        switch (memoryType) {
            case 4:
                memDev |= (MEMORY_TYPE_EXTERNAL_I2C << 24);
                break;
            case 3:
                memDev |= (MEMORY_TYPE_EXTERNAL_SPI << 24);
                break;
            default:
                // unknown memory type: all upper bits set
                memDev |= (-1 << 24);
                break;
        }

        return memDev;
    }

    private void processMemDevValue(int value){
        // %#10x pads to a width of 10, counting the 0x prefix, so 1 becomes seven spaces followed
        // by "0x1".
        String valueString = String.format("%#10x", value);
        OTALOG.d(TAG, "processMemDevValue() step: " + step + ", value: " + valueString);
        // Replies are acted on only during step 2; at any other step the value is just logged.
        if (step == 2) {
            // A reply of 0x1 confirms the memory device, and any other value reports error 0 with
            // reason -1.
            if (value == 0x1) {
                OTALOG.d(TAG, "Set SPOTA_MEM_DEV: 0x1");
                goToStep(3);
            } else {
                onError(0, -1);
            }
        }
    }
}
