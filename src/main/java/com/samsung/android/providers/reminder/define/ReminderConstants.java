/*
 * Constants shared across the reminder provider: the reminder app's package and receiver names,
 * method names and bundle keys for its content provider calls, version-code thresholds, a list
 * size limit, and numeric retry-type codes.
 */
package com.samsung.android.providers.reminder.define;

import android.net.Uri;

public class ReminderConstants {
    public static final String KEY_IS_COMPRESSION_AVAILABLE = "is_compression_available";
    public static final String INTENT_TEMP_CACHE_FOLDER = "reminder_temp";
    public static final String INTENT_TEMP_CACHE_FILE_PREFIX = "temp_";
    public static final String REMINDER_PACKAGE = "com.samsung.android.app.reminder";
    public static final String REMINDER_RECEIVER_CLASS =
            "com.samsung.android.app.reminder.gear.receiver.GearReceiver";
    public static final int REMINDER_AGENT_ID = 14;
    public static final String GEAR_METHOD_CMD = "gear-method-command";
    public static final String GEAR_ARG_UPDATE_CONNECTION_INFO = "gear-update-connection-info";
    public static final String GEAR_ARG_MESSAGE = "gear-message";
    public static final String GEAR_PROVIDER_CALL_KEY_CONNECT_INFO_ADDRESS = "device_address";
    public static final String GEAR_PROVIDER_CALL_KEY_JSON_FILE_URI = "json_file_uri";
    public static final String METHOD_SET_IS_COMPRESSION_AVAILABLE  = "SetIsCompressionAvailable";
    /**
     * This is the provider call method that GZipCompression.getDataCompressionAvailable invokes.
     * The next constant is the boolean key it reads from the returned Bundle.
     */
    public static final String IS_COMPRESSION_SYNC_AVAILABLE_PREF = "getIsCompressionSyncAvailable";
    public static final String IS_COMPRESSION_SYNC_AVAILABLE_VALUE = "is_compression_sync_available";
    /**
     * The content scheme is prefixed to REMINDER_PACKAGE, so the provider authority equals the
     * package name.
     */
    public static final Uri AUTHORITY_URI_REMINDER = Uri.parse("content://" + REMINDER_PACKAGE);
    public static final int REMINDER_MODEN_VERSIONCODE = 1000042000;
    public static final int IGNORE_DISMISS_VERSIONCODE = 140504001;
    /**
     * GZipCompression.isCompressionRequired compresses only when the "list" array is longer than
     * this. A list of 101 needs compression; a list of exactly 100 does not.
     */
    public static final int MAX_REMINDER_COUNT = 100;
    /**
     * Retry types
     *
     */
    public static final class RetryType {
        /**
         * The codes are neither contiguous nor listed in numeric order (4 comes after 15). Before
         * adding a code, check it against every value here so no two types collide.
         */
        public static final int MSG_REQUEST_SERVICE = 1;
        public static final int MSG_FIND_PEER = 2;
        public static final int MSG_MOBILE_UPDATE = 3;
        public static final int MSG_MOBILE_NOTIACTION = 5;
        public static final int MSG_GEAR_UPDATE = 7;
        public static final int MSG_GEAR_NOTIACTION = 15;
        public static final int MSG_NOTIFICATION = 4;
        public static final int MSG_SORT_TYPE_UPDATE = 6;
    }
}
