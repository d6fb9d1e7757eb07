/*
 * Holds the message ids and parameter tags of the packet format that PacketParser decodes. The
 * MSG_ byte values are matched against the header's six-bit id; the PARAM_ int values are tags
 * checked at fixed byte positions.
 */
package com.samsung.android.providers.quicksettings;

public class QSConstants {
    /* Packet layout:
       [0] header
       [1] PARAM_TOTAL_NUM_OF_QUICK_SETTINGS, [2] number of entries
       then per entry: PARAM_QUICK_SETTINGS_ID, id, PARAM_QUICK_SETTINGS_ORDER, order
    */
    public static final byte MSG_RES_QUICK_SETTINGS_INFO          = 0x00;
    public static final byte MSG_SET_QUICK_SETTINGS_INFO          = 0x01;
    /**
     * Shares the value 0x01 with MSG_SET_QUICK_SETTINGS_INFO without clashing, because tags are
     * checked at body positions while ids come from the header.
     */
    public static final int PARAM_TOTAL_NUM_OF_QUICK_SETTINGS     = 0x01;
    public static final int PARAM_QUICK_SETTINGS_ORDER            = 0x02;
    public static final int PARAM_QUICK_SETTINGS_ID               = 0x03;
    public static final int MSG_ID_SET_QUICK_SETTINGS_INFO      = 0x01;
    public static final int MSG_ID_SET_LABS_CC_INFO             = 0x02;
    public static final char MSG_ID_REQ_QUICK_SETTINGS_INFO    = 0x00;
}
