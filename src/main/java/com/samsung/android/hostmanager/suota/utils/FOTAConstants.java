/*
 * Holds shared constants for firmware-over-the-air updates: battery and size thresholds, bundle
 * keys, progress codes, notification ids, and result codes for the update check and the copy step.
 * getBlockSize chooses the transfer block size from the model number of the connected device.
 * getConnectedDeviceId finds that device by the "Gear" type, and a neat-FOTA flag can override the
 * result.
 */
package com.samsung.android.hostmanager.suota.utils;

import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.utils.CommonUtils;

/**
 * <b>FOTAConstants</b>
 * This class handles FOTA related constants
 */
public class FOTAConstants {

    private static final String TAG = FOTAConstants.class.getSimpleName();

    public static final boolean FOTA_DEBUG_MODE = false;
    public static final String FOTA_DEBUG_TAG = "";

    public static final int MIN_DEVICE_BATTERY_LEVEL = 10;
    public static final int MIN_GEAR_BATTERY_LEVEL = 3;

    public static final int FOTA_COPY_PROCESS_MAX_FAILED_COUNT = 3;

    /**
     * The product is computed in int arithmetic before widening to long: 1000*60*60*24*7 =
     * 604,800,000 ms, which still fits in an int.
     */
    public static final long FOTA_VERSION_CHECKING_TIME_TH = 1000*60*60*24*7; //7days

    /**
     * Also computed as an int before widening: 1024*1024*200 = 209,715,200 bytes.
     */
    public static final long UPGRADABLE_FOTA_MAX_BINARY_SIZE = 1024*1024*200; //200 Mbyte
    public static final String FOTA_UPDATABLE_BASE_VERSION = "R140XXUAQI5";
    public static final String FOTA_NO_UPDATABLE_REMAP_VERSION = "R140XXUAQH5";
    public static final String BUNDLE_ARG_CLASS = "class";
    public static final String BUNDLE_ARG_PROCESS_STATUS = "status";
    public static final String BUNDLE_ARG_BINARY_SIZE = "binarySize";
    public static final String BUNDLE_ARG_UPDATE_CONTENT = "updateContent";

    /**
     * Codes run from 0 to 4 in the order the steps happen: download init, start and done, then
     * copy-to-device start and done.
     */
    public static interface Progress_Status {
        int MSG_SOFTWARE_DOWNLOAD_INIT = 0;
        int MSG_SOFTWARE_DOWNLOAD_START = 1;
        int MSG_SOFTWARE_DOWNLOAD_DONE = 2;
        int MSG_SOFTWARE_COPY_TO_DEVICE_START = 3;
        int MSG_SOFTWARE_COPY_TO_DEVICE_DONE = 4;
    }

    /**
     * Every value is distinct within 0xE000 to 0xE00D. UPDATE_POSTPONED and UPDATE_CANCELED are
     * numbered out of declaration order, so rely on the values, not the order.
     */
    public static interface Notification_Id {
        public static final int UPDATE_DEFAULT = 0xE000;
        public static final int UPDATE_CHECKING = 0xE001;
        public static final int UPDATE_AVAILABLE = 0xE002;
        public static final int UPDATE_DOWNLOADING = 0xE003;
        public static final int UPDATE_DOWNLOADED = 0xE004;
        public static final int UPDATE_READY_TO_INSTALL = 0xE005;
        public static final int UPDATE_COPYING = 0xE006;
        public static final int UPDATE_RESTART_TO_COPY = 0xE007;
        public static final int UPDATE_COPYING_FAILED = 0xE008;
        public static final int UPDATE_CANCELED = 0xE00A;
        public static final int UPDATE_POSTPONED = 0xE009;

        public static final int UPDATE_START_TO_INSTALL = 0xE00B;
        public static final int UPDATE_DONE = 0xE00C;
        public static final int UPDATE_COPYING_FAILED_BT_OFF = 0xE00D;

    }
    /*
    * Network is Roaming.
    * WIFI connectivity is not available.
    * Bluetooth connectivity is not available.
    */
    public static interface FOTA_Process_Result_Id {
        /**
         * PROCESS_AVAILABLE is the only success code; each value from 2 to 8 names a single reason
         * the process cannot go ahead.
         */
        public static final int PROCESS_AVAILABLE = 1;
        public static final int NETWORK_NOT_AVAILABLE = 2;
        public static final int NETWORK_IS_ROAMING = 3;
        public static final int BT_CONNECTION_NOT_AVAILABLE = 4;
        public static final int DEVICE_BATTERY_NOT_ENOUGH = 5;
        public static final int GEAR_BATTERY_NOT_ENOUGH = 6;
        public static final int GEAR_MEMORY_NOT_ENOUGH = 7;
        public static final int DEVICE_MEMORY_NOT_ENOUGH = 8;
    }

    /**
     * Numbering restarts at 1 in each of these result interfaces, so codes from different
     * interfaces overlap and must not be compared with each other.
     */
    public static interface FOTA_Copy_Process_Result_Id {
        public static final int COPY_DONE = 1;
        public static final int GEAR_MEMORY_LOW = 2;
        public static final int COPY_ERROR = 3;
    }

    public static interface FOTA_Updatable_Status_Id {
        public static final int FOTA_UPDATABLE = 1;
        public static final int FOTA_NOT_UPDATABLE_REMAP = 2;
        public static final int FOTA_NOT_UPDATABLE_REBASE = 3;
    }

    public static interface FOTA_GATT_CONNECTION_STATES {
        public static final int GATT_INIT = 1;
        public static final int GATT_CONNECTED = 2;
        public static final int GATT_COMPLETED = 3;
    }

    public static final int FOTA_CLICK_EVENT = 0x10;

    /**
     * 1 * 60 * 1000 = 60,000 ms, one minute.
     */
    public static final int FOTA_DOWNLOAD_PROGRESS_TIMEOUT = 1 * 60 * 1000;
    public static final String FOTA_DOWNLOAD_PROGRESS_TIMEOUT_MESSAGE = "Fota Download Timeout";



    /**
     * Starts from 2000 and matches the model case-insensitively: "SM-R375" keeps 2000 and
     * "SM-R370" gives 4880. A null or any other model falls back to 2000 after a log line.
     */
    public static int getBlockSize(){
        String deviceId = getConnectedDeviceId();
        String modelNumber = BandInfoManager.getInstance().getModelNumber(deviceId);
        OTALOG.d(TAG, "getBlockSize deviceID: "+deviceId +" modelNumber: "+modelNumber);
        int blockSize = 2000;
        if(modelNumber != null){
            if(modelNumber.equalsIgnoreCase("SM-R375")) {
                blockSize = 2000;
            } else if(modelNumber.equalsIgnoreCase("SM-R370")) {
                blockSize = 4880;
            } else{
                OTALOG.d(TAG, "model number does not support: "+modelNumber);
            }
        } else {
            OTALOG.d(TAG, "getBlockSize model number is null");
        }
        // Runs after the model branch, so 4096 overrides every model result; "SM-R370" with this
        // flag set yields 4096, not 4880.
        if(CommonUtils.isNeatFota()) {
            blockSize = 4096;
        }
        OTALOG.d(TAG, "getBlockSize returning block size as: "+blockSize);
        return blockSize;
    }

    /**
     * getBlockSize passes this id to BandInfoManager to look up the model number.
     */
    public static String getConnectedDeviceId() {
        return WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
    }
}
