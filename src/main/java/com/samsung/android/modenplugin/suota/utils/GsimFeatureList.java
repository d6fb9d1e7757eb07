/*
 * Holds five failure message strings, picked by dialog ID in FOTADialogManager, and one nested
 * feature code. GENERAL_FAIL is built by appending SUFFIX_GENERAL_FEATURE_TYPE, so it reads FU04G.
 */
package com.samsung.android.modenplugin.suota.utils;

public class GsimFeatureList {

    public static final String SUFFIX_GENERAL_FEATURE_TYPE = "G";

    public static final String FOTA_FAIL_MESSAGE_GEAR_BATTERY_LOW = "Gear battery low";
    public static final String FOTA_FAIL_MESSAGE_PHONE_BATTERY_LOW = "Phone battery low";
    public static final String FOTA_FAIL_MESSAGE_GEAR_STORAGE_FULL = "Gear storage full";
    public static final String FOTA_FAIL_MESSAGE_PHONE_STORAGE_FULL = "Phone storage full";
    public static final String FOTA_FAIL_MESSAGE_NETWORK_ERROR = "Network error";

    public interface Feature {
        interface FOTA {
            String GENERAL_FAIL = "FU04" + SUFFIX_GENERAL_FEATURE_TYPE;
        }
    }
}
