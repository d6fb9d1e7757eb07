/*
 * Shared constants for the firmware-over-the-air flow: result codes for the precondition and copy
 * steps, notification ids, progress message codes, and size, battery and retry limits. Each group
 * is a nested interface of plain int values, so codes are compared by value. The groups reuse
 * small numbers, so a code's meaning depends on which group it came from.
 */
package com.samsung.android.modenplugin.suota.utils;

public class FOTAConstants {

    public static final boolean FOTA_DEBUG_MODE = false;

    public static final String FOTA_DEBUG_TAG = "";

    /**********************

     /**
     * Process Start
     */

    // for deviceAvailableForFOTA
    public interface FOTA_Process_Result_Id {
        /**
         * Interface fields are always public static final, so leaving out "public" here changes
         * nothing. 1 is the only success code, and each of 2 to 8 names one failed precondition.
         */
        int PROCESS_AVAILABLE = 1;
        public int NETWORK_NOT_AVAILABLE = 2;
        public int NETWORK_IS_ROAMING = 3;
        public int BT_CONNECTION_NOT_AVAILABLE = 4;
        public int DEVICE_BATTERY_NOT_ENOUGH = 5;
        public int GEAR_BATTERY_NOT_ENOUGH = 6;
        public int GEAR_MEMORY_NOT_ENOUGH = 7;
        public int DEVICE_MEMORY_NOT_ENOUGH = 8;
    }

    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes. This is worked out in int arithmetic, which fits
     * below 2,147,483,647 before being widened to long; a factor pushing the product past that
     * limit would overflow unless one operand were made long.
     */
    public static final long UPGRADABLE_FOTA_MAX_BINARY_SIZE = 200 * 1024 * 1024; // 200 MB
    public static final int MIN_GEAR_BATTERY_LEVEL = 30;

    /**
     * Process End
     **********************/

    /**
     * Notification Start
     */

    public interface Notification_Id {

        /**
         * The ids run consecutively from 0xE000 to 0xE00C, thirteen values, one per notification
         * state. A new state should take the next unused value so it does not collide with an
         * existing one.
         */
        public int UPDATE_DEFAULT = 0xE000;
        public int UPDATE_CHECKING = 0xE001;
        public int UPDATE_AVAILABLE = 0xE002;
        public int UPDATE_DOWNLOADING = 0xE003;
        public int UPDATE_DOWNLOADED = 0xE004;
        public int UPDATE_READY_TO_INSTALL = 0xE005;
        public int UPDATE_COPYING = 0xE006;
        public int UPDATE_RESTART_TO_COPY = 0xE007;
        public int UPDATE_COPYING_FAILED = 0xE008;
        public int UPDATE_POSTPONED = 0xE009;
        public int UPDATE_CANCELED = 0xE00A;
        public int UPDATE_START_TO_INSTALL = 0xE00B;
        public int UPDATE_DONE = 0xE00C;
    }


    /**
     * Copy Start
     */

    public static final int FOTA_COPY_PROCESS_MAX_FAILED_COUNT = 3;

    public interface FOTA_Copy_Process_Result_Id {
        /**
         * These copy results also start at 1, so they overlap numerically with the process result
         * codes above.
         */
        public int COPY_DONE = 1;
        public int GEAR_MEMORY_LOW = 2;
        public int COPY_ERROR = 3;
    }

    /**
     * Copy End
     **********************/


    // progress status
    public interface Progress_Status {

        /**
         * The values 0 to 4 follow the order of the steps: download init, start, done, then copy
         * start and copy done.
         */
        public int MSG_SOFTWARE_DOWNLOAD_INIT = 0;
        public int MSG_SOFTWARE_DOWNLOAD_START = 1;
        public int MSG_SOFTWARE_DOWNLOAD_DONE = 2;
        public int MSG_SOFTWARE_COPY_TO_DEVICE_START = 3;
        public int MSG_SOFTWARE_COPY_TO_DEVICE_DONE = 4;
    }
}
