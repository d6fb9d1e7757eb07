package com.samsung.android.hostmanager.msgid;

/**
 * String constants for debug JSON messages. Both ends match on the exact values, so changing one
 * breaks the message format.
 */
public interface DebugJsonMsg {
    public static String MSG_KEY = "MSG_KEY";
    public static final String MSG_VALUE = "MSG_VALUE";
    public static final String GET_TSP_VERSION = "GET_TSP_VERSION";
    public static final String GET_HW_VERSION = "GET_HW_VERSION";
    // JSON keys to retrieve the sku id from the application.
    public static final String GET_SKU_CODE = "GET_SKU_CODE";
    public static final String SKU_CODE_INFO = "SKU_CODE_INFO";

    // JSON keys to start - stop sensor data dump.
    public static final String START_SENSOR_DUMP = "START_SENSOR_DUMP";
    public static final String STOP_SENSOR_DUMP = "STOP_SENSOR_DUMP";

    public static final String HIDDEN_MENU = "HIDDEN_MENU";
    // JSON keys for logdump
    public static final String START_LOGDUMP = "START_LOGDUMP";
    public static final String LOGDUMP_INITIATOR = "LOGDUMP_INITIATOR";
    public static final String EXTERNAL =  "EXTERNAL";

    //Return values
    public static final Boolean FALSE = false;
    public static final Boolean TRUE = true;
}
