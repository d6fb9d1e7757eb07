/*
 * Maps setting message ids to packet layout tables for PacketInfo lookups. Id 32 has two layouts,
 * chosen by the connected device type that IUHostManager reports at each call: MODEN and NEAT get
 * the longer table, and any other type gets the shorter one. The other ids resolve through a
 * switch to fixed tables, and an id not listed returns null.
 */
package com.samsung.android.providers.fullsettings;

import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.message.PacketInfo;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.setting.FullSettingLog;

public class FullSettingPacketInfo implements PacketInfo
{
    private final static String TAG = FullSettingPacketInfo.class.getSimpleName();

    /**
     * This is the 18-row layout for id 32, used for device types other than MODEN and NEAT; the
     * other layout has 21 rows.
     */
    private byte[][] MODEN_LITE_PACKET_FULL_SETTING_INFO_RESPONSE =
            {
                    {0x00, 32},
                    {0x01},
                    {0x02, 0x01},
                    {0x02, 0x01},
                    {0x02, 0x01},
                    {0x02, 0x01},
                    {0x02, 0x01},
                    {0x02, 0x01},
                    {0x02, 0x02},
                    {0x02, 0x02},
                    {0x02, 0x03},
                    {0x02, 0x01},
                    {0x02, 0x01},//waterlock
                    {0x02, 0x02},
                    {0x02, 0x02},
                    {0x02, 0x03},
                    {0x02, 0x01},
                    {0x02, 0x02}
            };


    /**
     * This layout is returned for both the MODEN and NEAT device types.
     */
    private byte[][] MODEN_PACKET_FULL_SETTING_INFO_RESPONSE =
            {
                    {0x00, 32},
                    {0x01},     //flags for tells which ele are sending
                    {0x02, 0x01},    //wrist up Settings
                    {0x02, 0x01},    //no response Alert
                    {0x02, 0x01},    //bluetooth disconnect Alert
                    {0x02, 0x01},    //double tap reply
                    {0x02, 0x01},    //Gear settings
                    {0x02, 0x01},    //Reply on missed calls
                    {0x02, 0x02},    //Auto sync rate
                    {0x02, 0x01},    //Phone power save
                    {0x02, 0x01},    //tile
                    {0x02, 0x01},    //gesture
                    {0x02, 0x01},    //tracker
                    {0x02, 0x01},    //touch lock
                    {0x02, 0x01},    //vibration
                    {0x02, 0x01},    //sleep mode
                    {0x02, 0x01},    //water lock
                    {0x02, 0x02},    //auto sync rate
                    {0x02, 0x02},    //brightness level normal
                    {0x02, 0x03},    //screen timeout mode
                    {0x02, 0x01},    //reverse navigation
            };


    /**
     * Each table is an instance field returned by reference, so every caller shares the same
     * arrays.
     */
    private byte[][] PACKET_DND_SET_TURNONNOW_RESPONSE =
            {
                    {0x00, 3},
                    {0x02, 0x01},

                    // schedule mode 1byte
                    // off 0x00
                    // priority 0x01
                    // alarms only 0x02
                    // total silence 0x03
                    {0x02, 0x03},

            };

    private byte[][] PACKET_LOW_BRIGHTNESS_SET_TURNONNOW_RESPONSE =
            {
                    {0x00, 44},
                    {0x02, 0x01},

                    // ULTRA POWER SAVE  1byte
                    // OFF    0x00
                    // ON     0x01
                    {0x02, 0x03},
            };

    private byte[][] PACKET_DISPLAY_BRIGHTNESS_INFO =
            {
                    {0x00, 9},
                    {0x02, 0x01},//display brightness val
            };



    private byte[][] PACKET_WATER_LOCK_REQUEST =
            {
                    {0x00, 7},
                    {0x02, 0x01},
            };

    private byte[][] PACKET_VIBRATION_ON_OFF_REQUEST =
            {
                    {0x00, 8},
                    {0x02, 0x01},
            };

    private byte[][] PACKET_GOOD_NIGHT_MODE_REQUEST =
            {
                    {0x00, 37},
                    {0x02, 0x01},
            };

    private byte[][] PACKET_PRESS_AND_HOLD_KEY_REQUEST =
            {
                    {0x00, 38},
                    {0x02, 0x01},
            };


    private byte[][] PACKET_SETTING_SHOW_ON_PHONE =
            {
                    {0x00, 47},
                    {0x02, 0x01},
            };

    /**
     * Id 32 is handled before the switch because its table depends on the device type. The type is
     * read on each call, so the result follows whichever device is connected at that moment.
     */
    @Override
    public byte[][] getPacketInfo(byte id) {
        if (id == 32) {
            // Example: a NEAT device yields the 21-row table, while any type value other than
            // MODEN or NEAT falls to the 18-row table.
            int deviceType = IUHostManager.getInstance().getConnectedDeviceTypeInt();
            FullSettingLog.d(TAG, "getPacketInfo  deviceType : " + deviceType);
            if (deviceType != GlobalConstants.DEVICE_TYPE_MODEN
                    && deviceType != GlobalConstants.DEVICE_TYPE_NEAT) {
                return MODEN_LITE_PACKET_FULL_SETTING_INFO_RESPONSE;
            } else {
                return MODEN_PACKET_FULL_SETTING_INFO_RESPONSE;
            }
        }
        switch (id) {
            case 3:
                return PACKET_DND_SET_TURNONNOW_RESPONSE;

            case 9:
                return PACKET_DISPLAY_BRIGHTNESS_INFO;

            case 7:
                return PACKET_WATER_LOCK_REQUEST;

            case 37:
                return PACKET_GOOD_NIGHT_MODE_REQUEST;

            case 8:
                return PACKET_VIBRATION_ON_OFF_REQUEST;

            case 44:
                return PACKET_LOW_BRIGHTNESS_SET_TURNONNOW_RESPONSE;

            case 38:
                return PACKET_PRESS_AND_HOLD_KEY_REQUEST;

            case 47:
                return PACKET_SETTING_SHOW_ON_PHONE;

        }

        // Unlisted ids, such as 2, get null here, unlike the Band tables, which return an empty
        // array.
        return null;
    }
}
