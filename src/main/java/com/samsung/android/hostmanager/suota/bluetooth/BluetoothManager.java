/*
 * Drives a firmware upload to a remote device over the shared BluetoothGatt from
 * BluetoothGattSingleton. Commands and parameters go as writes to characteristics of the SPOTA
 * service, and image data goes block by block, chunk by chunk, as writes without response.
 * Subclasses supply getSpotaMemDev and processStep, and goToStep feeds a step number back into
 * processStep, so the order of calls is set by the subclass. The counters and flags record how far
 * the transfer has got, and refreshValues or refreshValuesForFailedCase reset them between files
 * or after a failure. On success the result is stored in preferences, a reboot command is written
 * and the link is closed; on failure onError or sendFailedFromAppSignal resets the host side and
 * disconnects.
 */
package com.samsung.android.hostmanager.suota.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import com.samsung.accessory.fotaprovider.controller.RequestError;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.suota.utils.FOTAConstants;
import com.samsung.android.hostmanager.suota.utils.FOTAConstants.Notification_Id;
import com.samsung.android.hostmanager.suota.utils.File;
import com.samsung.android.hostmanager.suota.utils.Statics;
import com.samsung.android.hostmanager.suota.utils.Util;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.providers.fotaprovider.FotaProviderHelper;
import com.samsung.android.providers.fotaprovider.FotaRequestController;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;

public abstract class BluetoothManager {
    /**
     * The three signal values are written as UINT32 to the SPOTA_MEM_DEV characteristic in place
     * of the getSpotaMemDev value: EXIT_SIGNAL by sendFailedFromAppSignal, END_SIGNAL by
     * sendEndSignal and REBOOT_SIGNAL by sendRebootSignal.
     */
    public static final int EXIT_SIGNAL = 0xFF000000;
    public static final int END_SIGNAL = 0xFE000000;
    public static final int REBOOT_SIGNAL = 0xFD000000;
    private static final String TAG = BluetoothManager.class.getSimpleName();
    /**
     * Static, so it outlives any one manager; onCompleteFota sets it only on the NeatFota path and
     * nothing here clears it.
     */
    public static boolean isNeatFotaCompleted;
    /**
     * Assigned in onLooperPrepared on the progress thread itself, so it exists only once that
     * thread's looper is ready; sendBlock posts every progress update through it, keeping
     * fragment.setFileTransferProgress off the thread that writes chunks.
     */
    private static Handler progressHandler;

    static {
        HandlerThread thread = new HandlerThread("FOTA::FileTransferProgressThread") {
            @Override
            protected void onLooperPrepared() {
                /*
                We have successfully started the FOTA::FileTransferProgress thread.
                Bind the progressHandler to its looper.
                */
                progressHandler = new Handler(getLooper());
            }
        };
        // Started once when the class loads and never quit here, so one looper serves every
        // manager instance.
        thread.start();
    }

    /**
     * Holds BluetoothGattCharacteristic objects waiting to be read; readNextCharacteristic removes
     * and reads one per call, from the head.
     */
    public Queue characteristicsQueue;
    /**
     * Maps error codes to text for the log lines in onError; a code missing from the map logs as
     * null.
     */
    protected HashMap errors;
    protected BluetoothDevice device;
    protected Context activity;
    protected File file;
    protected String fileName;
    /**
     * Read only by setSpotaGpioMap; values other than 3 and 4 leave the GPIO map unwritten.
     */
    protected int memoryType;
    protected int imageBank;
    /**
     * Default SPI pin numbers, replaced by the setters below and used only when memoryType is 3.
     */
    protected int MISO_GPIO = 5;
    protected int MOSI_GPIO = 6;
    protected int CS_GPIO = 3;
    protected int SCK_GPIO = 0;
    protected int SCL_GPIO;
    protected int SDA_GPIO;
    protected int I2CDeviceAddress;
    protected PowerManager.WakeLock wakeLock;
    protected PowerManager pm;
    /**
     * Start time in milliseconds since the epoch; onCompleteFota subtracts it from the current
     * time to log the upload duration.
     */
    protected long uploadStart;
    /**
     * Current block split into chunks, one chunk per write; loaded by setPatchLength and replaced
     * by sendBlock once a block's final chunk has gone.
     */
    private byte[][] block;
    /**
     * Set by onCompleteFota when fragment.count is above 1; disconnect then clears the remote GATT
     * cache before closing.
     */
    protected boolean refreshPending;
    protected int step;
    protected HostManager fragment;
    /**
     * lastBlock marks that the loaded block is the final one, preparedForLastBlock that its
     * shorter length was written, lastBlockSent that its final chunk went out (sendBlock then does
     * nothing), and endSignalSent, rebootsignalSent and hasError record the commands and error
     * handled so far.
     */
    protected boolean lastBlock = false, lastBlockSent = false,
            preparedForLastBlock = false, endSignalSent = false, rebootsignalSent = false, hasError = false;
    /**
     * chunkCounter starts at -1 because sendBlock increments before indexing, so the first write
     * uses chunk 0.
     */
    protected int blockCounter = 0, chunkCounter = -1;
    protected int gpioMapPrereq = 0;
    /**
     * Both are set false by sendEndSignal, depending on fragment.count, and set back to true only
     * by refreshValuesForFailedCase.
     */
    protected boolean sendGattBroadcast = true;
    protected boolean successAfterFullTransfer = true;
    /**
     * Passed to File.setType in setFile, so it must hold the right value before setFile is called.
     */
    public int type;
    protected Context context;

    /**
     * Only the error map and an empty read queue are built here; device, file and fragment must be
     * assigned before the methods that use them run.
     */
    public BluetoothManager(Context context) {
        this.context = context;
        initErrorMap();
        characteristicsQueue = new ArrayDeque<>();
    }

    /**
     * Resets the per-file transfer state but keeps gpioMapPrereq and the end-signal flags, then
     * after 3000 ms on the main thread asks fragment to send the second file; synchronized so the
     * reset cannot interleave with setPatchLength or sendBlock on this instance.
     */
    public synchronized void refreshValues() {
        OTALOG.d(TAG, "refresh Values and start sending second file");
        lastBlock = false;
        lastBlockSent = false;
        preparedForLastBlock = false;
        endSignalSent = false;
        rebootsignalSent = false;
        hasError = false;
        refreshPending = false;
        blockCounter = 0;
        chunkCounter = -1;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.sendSecondFile();
            }
        }, 3000);
    }
    /**
     * Resets everything refreshValues does plus gpioMapPrereq, sendGattBroadcast and
     * successAfterFullTransfer, and schedules nothing, leaving the manager ready for a fresh
     * attempt.
     */
    public synchronized void refreshValuesForFailedCase() {
        OTALOG.d(TAG, "refreshValuesForFailedCase");
        lastBlock = false;
        lastBlockSent = false;
        preparedForLastBlock = false;
        endSignalSent = false;
        rebootsignalSent = false;
        hasError = false;
        refreshPending = false;
        blockCounter = 0;
        chunkCounter = -1;
        gpioMapPrereq = 0;
        sendGattBroadcast = true;
        successAfterFullTransfer = true;
    }
    public boolean isRefreshPending() {
        return refreshPending;
    }

    public void setRefreshPending(boolean refreshPending) {
        this.refreshPending = refreshPending;
    }

    public boolean getError() {
        return this.hasError;
    }

    public File getFile() {
        return this.file;
    }

    public void setFile(File file) throws IOException {
        this.file = file;
        this.file.setType(this.type);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public BluetoothDevice getDevice() {
        return this.device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setMemoryType(int memoryType) {
        this.memoryType = memoryType;
    }

    public void setImageBank(int imageBank) {
        this.imageBank = imageBank;
    }

    public void setMISO_GPIO(int mISO_GPIO) {
        this.MISO_GPIO = mISO_GPIO;
    }

    public void setMOSI_GPIO(int mOSI_GPIO) {
        this.MOSI_GPIO = mOSI_GPIO;
    }

    public void setCS_GPIO(int cS_GPIO) {
        this.CS_GPIO = cS_GPIO;
    }

    public void setSCK_GPIO(int sCK_GPIO) {
        this.SCK_GPIO = sCK_GPIO;
    }

    public void setSCL_GPIO(int sCL_GPIO) {
        this.SCL_GPIO = sCL_GPIO;
    }

    public void setSDA_GPIO(int sDA_GPIO) {
        this.SDA_GPIO = sDA_GPIO;
    }

    public void setI2CDeviceAddress(int i2CDeviceAddress) {
        this.I2CDeviceAddress = i2CDeviceAddress;
    }

    /**
     * Scans every characteristic of every discovered service, not only the SPOTA service, and for
     * each one matching SPOTA_SERV_STATUS_UUID turns on local notifications and writes
     * ENABLE_NOTIFICATION_VALUE to its SPOTA_DESCRIPTOR_UUID descriptor.
     */
    public void enableNotifications() {
        OTALOG.d(TAG, "- enableNotifications");
        OTALOG.d(TAG, "- Enable notifications for SPOTA_SERV_STATUS characteristic");
        BluetoothGattService mBluetoothGattService;
        for (Iterator<BluetoothGattService> it = BluetoothGattSingleton.getGatt().getServices()
                .iterator(); it.hasNext(); ) {
            mBluetoothGattService = (BluetoothGattService) it.next();
            for (BluetoothGattCharacteristic mBluetoothGattCharacteristic : mBluetoothGattService
                    .getCharacteristics()) {
                OTALOG.d(TAG, "  Found characteristic: "
                        + mBluetoothGattCharacteristic.getUuid().toString());
                if (mBluetoothGattCharacteristic.getUuid().equals(Statics.SPOTA_SERV_STATUS_UUID)) {
                    OTALOG.d(TAG, "*** Found SUOTA service");
                    // An exception here, such as from a missing descriptor, is logged and the scan
                    // goes on with the next characteristic.
                    try {
                        BluetoothGattSingleton.getGatt().setCharacteristicNotification(
                                mBluetoothGattCharacteristic, true);
                        BluetoothGattDescriptor descriptor = mBluetoothGattCharacteristic
                                .getDescriptor(Statics.SPOTA_DESCRIPTOR_UUID);
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        BluetoothGattSingleton.getGatt().writeDescriptor(descriptor);
                    } catch (Exception e) {
                        OTALOG.e(TAG, e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Writes the subclass's getSpotaMemDev value as an unsigned 32-bit integer at offset 0, which
     * Android encodes little-endian; only the write is guarded, so a missing service or
     * characteristic throws out of the method.
     */
    public void setSpotaMemDev() {
        BluetoothGattService service = BluetoothGattSingleton.getGatt().getService(Statics.SPOTA_SERVICE_UUID);
        BluetoothGattCharacteristic characteristic = service
                .getCharacteristic(Statics.SPOTA_MEM_DEV_UUID);

        int memDev = getSpotaMemDev();
        characteristic.setValue(memDev, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
        try {
            BluetoothGattSingleton.getGatt().writeCharacteristic(characteristic);
        } catch (Exception e) {
            OTALOG.e(TAG, e.getMessage());
        }
        OTALOG.d(TAG, "setSpotaMemDev: " + String.format("%#10x", memDev));
        OTALOG.d(TAG, "Set SPOTA_MEM_DEV: " + String.format("%#10x", memDev));
    }

    /**
     * Sends the total patch size as UINT32. A count outside 1 to 2 from HostManager is recomputed
     * by Util; with one file the name picks which size is sent, and with two both are summed, e.g.
     * 300000 bytes of resources and 500000 bytes of firmware give 800000.
     */
    public void sendFileSizeToModenDevice() {
        BluetoothGattService service = BluetoothGattSingleton.getGatt().getService(Statics.SPOTA_SERVICE_UUID);
        BluetoothGattCharacteristic characteristic = service
                .getCharacteristic(Statics.SPOTA_FILE_TOTAL_SIZE);

        int numberOfFilesToBeUpdated = HostManager.instance.getNumberOfFilesToBeUpdatedCount();
        if (numberOfFilesToBeUpdated < 1 || numberOfFilesToBeUpdated > 2) {
            numberOfFilesToBeUpdated = Util.numberOfFilesNeedsToBeUpdated();
        }
        int PatchSize = 0;
        if (numberOfFilesToBeUpdated == 1) {
            // fileName must be non-null here, since this check sits outside any try; a name
            // containing rsrc selects the resource size, any other name the firmware size.
            if (fileName.contains("rsrc")) {
                PatchSize = Util.getSuotaFileSizeRSRC(HMApplication.getAppContext());
            } else {
                PatchSize = Util.getSuotaFileSizeFW(HMApplication.getAppContext());
            }
        } else {
            PatchSize = Util.getSuotaFileSizeRSRC(HMApplication.getAppContext()) + Util.getSuotaFileSizeFW(HMApplication.getAppContext());
        }
        characteristic.setValue(PatchSize, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
        try {
            // The boolean only says whether Android accepted the write request; it is logged and
            // not acted on.
            boolean isCharaWriteSuccess = BluetoothGattSingleton.getGatt().writeCharacteristic(characteristic);
            OTALOG.d(TAG, "sendFileSizeToModenDevice File size setting: "
                    + PatchSize + " res: " + isCharaWriteSuccess);
        } catch (Exception e) {
            OTALOG.e(TAG, e.getMessage());
        }
    }

    protected abstract int getSpotaMemDev();

    /**
     * Packs the four SPI pins one byte each, MISO highest: MISO 5, MOSI 6, CS 3, SCK 0 give
     * 0x05000000 | 0x00060000 | 0x00000300 | 0 = 0x05060300. Each pin must fit in 8 bits or it
     * spills into its neighbour's byte.
     */
    private int getMemParamsSPI() {
        OTALOG.d(TAG,
                "getMemParamsSPI MISO_GPIO: " + MISO_GPIO + " CS_GPIO: "
                        + CS_GPIO + " SCK_GPIO: " + SCK_GPIO);
        return (MISO_GPIO << 24) | (MOSI_GPIO << 16) | (CS_GPIO << 8) | (SCK_GPIO);
    }

    /**
     * Packs the address into bits 16 to 23, SCL into bits 8 to 15 and SDA into bits 0 to 7;
     * address 1, SCL 2, SDA 3 give 0x00010203.
     */
    private int getMemParamsI2C() {
        return (I2CDeviceAddress << 16) | (SCL_GPIO << 8) | SDA_GPIO;
    }

    /**
     * Writes the external-memory pin map as UINT32 to SPOTA_GPIO_MAP; the value depends only on
     * memoryType and the GPIO fields, so their setters must run first.
     */
    public void setSpotaGpioMap() {
        OTALOG.d(TAG, "setSpotaGpioMap");
        boolean memTypeOk = false;
        int memParams = 0;
        switch (memoryType) {
            // SPI memory
            case 3: {
                memParams = getMemParamsSPI();
                memTypeOk = true;
            }
            break;
            // I2C memory
            case 4: {
                memParams = getMemParamsI2C();
                memTypeOk = true;
            }
            break;
        }
        if (memTypeOk) {
            OTALOG.d(TAG, "setSpotaGpioMap: " + String.format("%#10x", memParams));
            OTALOG.d(TAG, "Set SPOTA_GPIO_MAP: " + String.format("%#10x", memParams));
            BluetoothGattService service = BluetoothGattSingleton.getGatt().getService(Statics.SPOTA_SERVICE_UUID);
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(Statics.SPOTA_GPIO_MAP_UUID);
            characteristic.setValue(memParams, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            try {
                BluetoothGattSingleton.getGatt().writeCharacteristic(characteristic);
            } catch (Exception e) {
                OTALOG.e(TAG, e.getMessage());
            }
        } else {
            OTALOG.e(TAG, "Memory type not set.");
            OTALOG.d(TAG, "Set SPOTA_GPIO_MAP: Memory type not set.");
        }
    }

    /**
     * Writes the byte length of the coming block as UINT16, so it must fit in 16 bits, then loads
     * block number blockCounter for sendBlock. Setting preparedForLastBlock marks that the shorter
     * final length has been sent.
     */
    public synchronized void setPatchLength() {
        int blockSize = file.getFileBlockSize();
        if (lastBlock) {
            // On the last block only the remainder is sent, e.g. 1000 bytes in 240-byte blocks
            // gives 1000 % 240 = 40. When the byte count is an exact multiple of the block size,
            // the last block is full and the full block size is written.
            blockSize = file.getNumberOfBytes() % file.getFileBlockSize();
            if (blockSize == 0) {
                blockSize = file.getFileBlockSize();
            }
            preparedForLastBlock = true;
        }
        OTALOG.d(TAG, "setPatchLength: " + blockSize + " - " + String.format("%#4x", blockSize));
        OTALOG.d(TAG, "Set SPOTA_PATCH_LENGTH: " + blockSize);

        BluetoothGattService service = BluetoothGattSingleton.getGatt().getService(Statics.SPOTA_SERVICE_UUID);
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(Statics.SPOTA_PATCH_LEN_UUID);
        characteristic.setValue(blockSize, BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        try {
            BluetoothGattSingleton.getGatt().writeCharacteristic(characteristic);
        } catch (Exception e) {
            OTALOG.e(TAG, e.getMessage());
        }

        // Loaded after the length write so the chunks sendBlock writes next come from the block
        // this length describes.
        block = file.getBlock(blockCounter);
    }

    /**
     * Sends one chunk per call as a write without response; the caller repeats the call, and once
     * the final chunk of the final block is out, lastBlockSent makes further calls do nothing.
     */
    public synchronized void sendBlock() {
        try {
            if (!lastBlockSent) {

                // Incremented before use, so from the reset value -1 the first chunk sent is chunk
                // 0.
                chunkCounter++;
                Log.i(TAG, "going to send the chunk: " + chunkCounter);
                BluetoothGattService service = BluetoothGattSingleton.getGatt().getService(
                        Statics.SPOTA_SERVICE_UUID);
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(
                        Statics.SPOTA_PATCH_DATA_UUID);
                characteristic.setValue(block[chunkCounter]);
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                try {
                    BluetoothGattSingleton.getGatt().writeCharacteristic(characteristic);
                } catch (Exception e) {
                    OTALOG.e(TAG, e.getMessage());
                }

                // After a block's final chunk the counter returns to -1 and either the next block
                // is loaded or, for the final block, the transfer is marked sent.
                if (chunkCounter == block.length - 1) {
                    chunkCounter = -1;
                    if (!lastBlock) {
                        block = file.getBlock(++blockCounter);
                        // Progress counts the block just loaded: with 10 blocks, finishing block 0
                        // gives (1 + 1) / 10 * 100 = 20 percent, and finishing block 8 gives 100.
                        final float progress = ((float) (blockCounter + 1) / (float)file.getNumberOfBlocks() * 100f);
                        progressHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                sendProgressUpdate(progress);
                            }
                        });
                    } else {
                        lastBlockSent = true;
                    }

                    // With 10 blocks this fires when blockCounter reaches 9; lastBlock is then
                    // set, and a following setPatchLength call writes the remainder length for
                    // that block.
                    if (blockCounter + 1 >= file.getNumberOfBlocks()) {
                        if (blockCounter + 1 > file.getNumberOfBlocks()) {
                            OTALOG.d(TAG, "blockcounter is greater than Number of Blocks");
                        }
                        lastBlock = true;
                    }
                }
            }
        } catch (Exception exp) {
            OTALOG.d(TAG, "sendBlock exception while sending the file, chunkcounter is greater than the block size");
            Log.e(TAG, exp.getMessage());
        }
    }

    /**
     * Writes END_SIGNAL to SPOTA_MEM_DEV on both branches; fragment.count only decides the flags:
     * above 1 it clears successAfterFullTransfer and sets endSignalSent, otherwise it clears
     * sendGattBroadcast and leaves endSignalSent false.
     */
    public void sendEndSignal() {
        OTALOG.d(TAG, "sendEndSignal");
        OTALOG.d(TAG, "send SUOTA END command count: " + fragment.count);
        try {
            if (fragment.count > 1) {
                successAfterFullTransfer = false;
                BluetoothGattService service = BluetoothGattSingleton.getGatt().getService(Statics.SPOTA_SERVICE_UUID);
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(Statics.SPOTA_MEM_DEV_UUID);
                characteristic.setValue(END_SIGNAL, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
                BluetoothGattSingleton.getGatt().writeCharacteristic(characteristic);
                endSignalSent = true;
            } else {
                sendGattBroadcast = false;
                BluetoothGattService service = BluetoothGattSingleton.getGatt().getService(Statics.SPOTA_SERVICE_UUID);
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(Statics.SPOTA_MEM_DEV_UUID);
                characteristic.setValue(END_SIGNAL, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
                BluetoothGattSingleton.getGatt().writeCharacteristic(characteristic);
            }
        } catch (Exception e) {
            OTALOG.e(TAG, e.getMessage());
        }
    }

    /**
     * Reads at most one queued characteristic per call; an empty queue makes the call a no-op, and
     * a failed read is only logged, with the characteristic already removed from the queue.
     */
    public void readNextCharacteristic() {
        if (characteristicsQueue.size() >= 1) {
            BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) characteristicsQueue
                    .poll();
            try {
                BluetoothGattSingleton.getGatt().readCharacteristic(characteristic);
            } catch (Exception e) {
                OTALOG.e(TAG, e.toString());
            }
            OTALOG.d(TAG, "readNextCharacteristic");
        }
    }

    /**
     * Implemented by subclasses; goToStep calls it with an Intent that carries the step number in
     * its step extra.
     */
    public abstract void processStep(Intent data);

    private void sendProgressUpdate(float progress) {
        fragment.setFileTransferProgress(progress);
    }

    /**
     * The wakelock is released first so it is freed even if GATT teardown throws. The cache
     * refresh runs on the same GATT object after disconnect and before close. The file is closed
     * in its own try so a GATT failure does not skip it, and errors closing it are ignored.
     */
    public void disconnect() {
        suotaReleaseWakelock();
        try {
            BluetoothGattSingleton.getGatt().disconnect();
            if(refreshPending) {
                refresh(BluetoothGattSingleton.getGatt());
            }
            BluetoothGattSingleton.getGatt().close();
            OTALOG.d(TAG, "Disconnect from device");
        } catch (Exception e) {
            Log.e(TAG, "exception: " + e.getMessage());
            OTALOG.d(TAG, "Error disconnecting from device");
        }
        try {
            if (file != null) {
                file.close();
            }
        } catch (Exception e) {
        }
    }

    protected void onSuccess() {
        OTALOG.d(TAG, "onSuccess()");
    }

    /**
     * When fragment.count is above 1 it sets refreshPending, so the later disconnect clears the
     * GATT cache, and logs the elapsed time, e.g. an uploadStart 90500 ms earlier logs 90.5
     * seconds. It then lowers the connection priority to balanced, reports success on the NeatFota
     * path, and stores the server version as both the latest and the last successful version with
     * the current time and download size.
     */
    protected void onCompleteFota() {
        OTALOG.d(TAG, "onCompleteFota()");
        if (fragment.count > 1) {
            refreshPending = true;
            double elapsedSeconds = (new Date().getTime() - uploadStart) / 1000.0;
            OTALOG.d(TAG, "Upload completed");
            OTALOG.d(TAG, "Elapsed time: " + elapsedSeconds + " seconds");
            OTALOG.d(TAG, "Upload completed in " + elapsedSeconds + " seconds");
        }

        OTALOG.d(TAG, "Connection parameters update request (balanced)");
        try {
            BluetoothGattSingleton.getGatt().requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
        } catch (Exception e) {
            OTALOG.e(TAG, e.toString());
        }
        OTALOG.d(TAG, "filename which sent: " + fileName);

        if (CommonUtils.isNeatFota()) {
            OTALOG.d(TAG, "sending success to Fota Provider");
            isNeatFotaCompleted = Boolean.valueOf(true);
            Util.setBadgeDataForNeat(HMApplication.getAppContext(), 0);
            FotaRequestController.fileNameAfterSuccessfulSending = fileName;
            FotaRequestController.sendPackageResultCallback.onSuccess(FotaProviderHelper.getInstance().getConsumerInfo());
        }

        Util.setFOTAStatus(Notification_Id.UPDATE_DEFAULT, HMApplication.getAppContext());
        Util.setHomeSwUpdateDNSValue(false, HMApplication.getAppContext());

        // Read once and reused, so the saved latest version, the success version and the
        // force-update preference all get the same value.
        String curDeviceSWVersion = Util.getCurDeviceSWVersionInfoInServer(HMApplication.getAppContext());//Get the version information from server
        OTALOG.d(TAG, "curDeviceSWVersionInfoInServer : " + curDeviceSWVersion + " , saved : " + Util.getLatestDeviceSWVersionInfo(HMApplication.getAppContext()));
        Util.setLatestDeviceSWVersionInfo(curDeviceSWVersion, HMApplication.getAppContext());
        Util.setFOTAProcessIsIntentionallyClosed(false, HMApplication.getAppContext());
        Util.setFOTAProcessIsRunning(false, HMApplication.getAppContext());

        Util.setFotaBooleanPreference("preference_fota_process.fota_schedule_set", false);
        Util.setFotaStringPreference("preference_fota_process.fota_last_success_update_date", Long.toString(System.currentTimeMillis()));
        Util.setFotaStringPreference("preference_fota_process.fota_last_success_update_version", curDeviceSWVersion);
        Util.setFotaStringPreference("preference_fota_process.fota_last_success_update_size", Long.toString(Util.getLatestSWVersionDownloadSize(HMApplication.getAppContext())));
        Util.setLastUpdateSuccessDescription(Util.getLatestSWVersionDownloadDescriptionMap(HMApplication.getAppContext()), HMApplication.getAppContext());

        fragment.updateForceFotaPrefModenLite(curDeviceSWVersion, true);

        // The reboot command is written before fotaCompletedSignal disconnects and closes the
        // GATT, which must still be open for the write; the completion notification and broadcast
        // follow the disconnect.
        Util.deleteSuotaFiles();
        sendRebootSignal();
        fragment.resetAllSettings();
        fotaCompletedSignal();
        fragment.showSelectedNotification(Notification_Id.UPDATE_DONE);
        HostManager.instance.sendFotaCompletedBroadcast(FOTAConstants.getConnectedDeviceId(), true);
    }

    /**
     * Releases only a wakelock that is held and then drops both references; one that is not held
     * is left as is.
     */
    private void suotaReleaseWakelock() {
        Log.i(TAG, "suotaReleaseWakelock wakeLock: " + wakeLock);

        if (wakeLock != null && wakeLock.isHeld()) {
            OTALOG.d(TAG, "Going to release wakelock- FOTA");
            wakeLock.release();
            wakeLock = null;
            pm = null;
        }
    }

    /**
     * Disconnects, which also releases the wakelock and closes the file, then asks IUHostManager
     * to finish its activity.
     */
    public void fotaCompletedSignal() {
        device.getAddress();
        disconnect();
        IUHostManager.getInstance().sendFinishActivitySignal();
    }

    /**
     * rebootsignalSent is set once the write call returns without throwing, whatever boolean it
     * returns; a missing service or characteristic goes to the catch and leaves the flag
     * unchanged.
     */
    public void sendRebootSignal() {
        OTALOG.d(TAG, "sendRebootSignal");
        OTALOG.d(TAG, "send SUOTA REBOOT command");
        try {
            BluetoothGattService service = BluetoothGattSingleton.getGatt().getService(Statics.SPOTA_SERVICE_UUID);
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(Statics.SPOTA_MEM_DEV_UUID);
            characteristic.setValue(REBOOT_SIGNAL, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            BluetoothGattSingleton.getGatt().writeCharacteristic(characteristic);
            rebootsignalSent = true;
        } catch (Exception exp) {
            OTALOG.d(TAG, "sendRebootSignal Exception" + exp.toString());
        }
    }

    /**
     * Reports a file-transfer failure to the FOTA provider on the NeatFota path before any command
     * is written. The flag is final because the delayed runnable reads it, and an
     * InvalidBTAddressException from connectionFlowStop is only printed.
     */
    public void sendFailedFromAppSignal(final boolean isConnectionFlowStopNeeded) {
        OTALOG.d(TAG, "sendFailedFromAppSignal");
        if (CommonUtils.isNeatFota()) {
            //sending failure to fota provider to implement retry case
            OTALOG.e(TAG, "NEAT FOTA FAIL ERROR_FILE_TRANSFER");
            FotaRequestController.sendPackageResultCallback.onFailure(RequestError.ERROR_FILE_TRANSFER);
        }
        // The EXIT command is written first. Disconnect runs after the delayed reboot command, so
        // it happens even when the write throws.
        try {
            BluetoothGattService service = BluetoothGattSingleton.getGatt().getService(Statics.SPOTA_SERVICE_UUID);
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(Statics.SPOTA_MEM_DEV_UUID);
            characteristic.setValue(EXIT_SIGNAL, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            BluetoothGattSingleton.getGatt().writeCharacteristic(characteristic);
        } catch (Exception e) {
            OTALOG.d(TAG, "sendFailedFromAppSignal Exception" + e.toString());
        }

        // The reboot command, the disconnect and the optional connection-flow stop run 3000 ms
        // later on the main thread. The disconnect follows the reboot command.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendRebootSignal();
                OTALOG.d(TAG, "sendFailedFromAppSignal finally disconnect");
                disconnect();
                if (isConnectionFlowStopNeeded){
                    try {
                        fragment.connectionFlowStop(false,"Fota Fail");
                    } catch (InvalidBTAddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 3000);
    }

    /**
     * Acts only on the first error, since hasError blocks later calls until refreshValues or
     * refreshValuesForFailedCase clears it. 0xFFFE resets all settings; 0xFFFF resets for a FOTA
     * failure when fotaDisconnectCode is not -1 and otherwise calls resetAfterFailed(18); any
     * other code calls resetAfterFailed(17). The link is then closed, and on the NeatFota path
     * every error is reported as a time-out.
     */
    public void onError(int errorCode, int fotaDisconnectCode) {
        if(!hasError) {
            OTALOG.d(TAG, "Error: " + errorCode + " " + errors.get(errorCode)+" "+fotaDisconnectCode);
            OTALOG.d(TAG, "Error: " + errors.get(errorCode));

            if (errorCode == 0xFFFE) {
                fragment.resetAllSettings();
            } else if (errorCode == 0xFFFF) {
                if(fotaDisconnectCode != -1 ) {
                    fragment.resetForFotaFail();
                }
                else {
                    fragment.resetAfterFailed(18);
                }
            } else {
                fragment.resetAfterFailed(17);
            }
            disconnect();
            hasError = true;

            if (CommonUtils.isNeatFota()) {
                //sending time_out failure to fota provider to implement retry case
                OTALOG.e(TAG, "NEAT FOTA FAIL ERROR_TIME_OUT");
                FotaRequestController.sendPackageResultCallback.onFailure(RequestError.ERROR_TIME_OUT);
            }
        }
    }

    /**
     * Keys are autoboxed Integers, so errors.get(errorCode) in onError finds them by value; 0xFFFF
     * and 0xFFFE are the two codes onError handles on their own branches.
     */
    private void initErrorMap() {
        errors = new HashMap();
        errors.put(3, "Forced exit of SPOTA service. See Table 1");
        errors.put(4, "Patch Data CRC mismatch.");
        errors.put(5, "Received patch Length not equal to PATCH_LEN characteristic value.");
        errors.put(6, "External Memory Error. Writing to external device failed.");
        errors.put(7, "Internal Memory Error. Not enough internal memory space for patch.");
        errors.put(8, "Invalid memory device.");
        errors.put(9, "Application error.");
        errors.put(17, "Invalid image bank");
        errors.put(18, "Invalid image header");
        errors.put(19, "Invalid image size");
        errors.put(20, "Invalid product header");
        errors.put(21, "Same Image Error");
        errors.put(22, "Failed to read from external memory device");
        errors.put(0xFFFF, "Communication error.");
        errors.put(0xFFFE, "The remote device does not support SUOTA.");
    }

    /**
     * Runs processStep synchronously on the calling thread; the Intent only carries the step
     * number.
     */
    protected void goToStep(int step) {
        Intent data = new Intent();
        data.putExtra("step", step);
        processStep(data);
    }

    /**
     * Calls the public no-argument method named refresh on the GATT object's runtime class through
     * reflection, as it is not part of the public SDK. Returns its result, and false when the
     * lookup or call throws, for example when no such method exists.
     */
    public static boolean refresh(BluetoothGatt gatt) {
        try {
            OTALOG.d(TAG, "refresh device cache");
            Method localMethod = gatt.getClass().getMethod("refresh", new Class[0]);
            if (localMethod != null) {
                boolean res = ((Boolean) localMethod.invoke(gatt, new Object[0])).booleanValue();
                if (!res) {
                    OTALOG.d(TAG, "refresh failed");
                }
                return res;
            }
        } catch (Exception localException) {
            OTALOG.e(TAG, "An exception occurred while refreshing device cache");
        }
        return false;
    }
}
