/*
 * Keeps one byte per capability id in an array sized by CapabilityParameters.getCapabilityCount().
 * The bool setter writes 1 or 0, the byte setter writes the value as given, and the getters read
 * the bytes back. Named accessors each read one particular id. Setters ignore ids outside the
 * array, and getters read those ids as 0, which is false. toString walks every id, printing bool
 * capabilities as true or false and the rest as signed bytes.
 */
package com.samsung.android.common.notification;

import com.samsung.android.providers.notification.define.NotiPacketConstants.CapabilityParameters;

/**
 * Notification capabilities the band reports, one value per capability id of
 * NotiPacketConstants.CapabilityParameters. Bool capabilities are held as 1 or 0.
 */
public class NotiCapabilities {

    /**
     * Every entry starts at 0, so a capability that was never set reads as false, or as NO_IMAGE
     * for the image byte.
     */
    private final byte[] mCapabilities = new byte[CapabilityParameters.getCapabilityCount()];

    /**
     * Values for the image support byte, with a name lookup used for logging.
     */
    public static class Constants {
        public static final byte NO_IMAGE = 0;
        public static final byte BW_IMAGE = 1;
        public static final byte DEFAULT_IMAGE = 2;
        public static final byte RGBA_IMAGE = 3;
        public static final byte RLE32_IMAGE = 4;
        public static final byte A565_IMAGE = 5;

        public static String getImageSupportTypeString(byte imageSupportType) {
            switch (imageSupportType) {
                case NO_IMAGE:
                    return "NO_IMAGE";
                case BW_IMAGE:
                    return "BW_IMAGE";
                case DEFAULT_IMAGE:
                    return "DEFAULT_IMAGE";
                case RGBA_IMAGE:
                    return "RGBA_IMAGE";
                case RLE32_IMAGE:
                    return "RLE32_IMAGE";
                case A565_IMAGE:
                    return "A565_IMAGE";
                default:
                    // Unlisted values print with their number: 9 gives UNKNOWN_IMAGE(9).
                    return "UNKNOWN_IMAGE(" + imageSupportType + ")";
            }
        }
    }

    public void setCapabilityBool(byte capability, boolean value) {
        // Negative or too-large ids are dropped without notice. This covers ids above 127, because
        // they become negative once narrowed to byte.
        if (capability >= 0 && capability < mCapabilities.length) {
            mCapabilities[capability] = (byte) (value ? 1 : 0);
        }
    }

    public void setCapabilityByte(byte capability, byte value) {
        if (capability >= 0 && capability < mCapabilities.length) {
            mCapabilities[capability] = value;
        }
    }

    public boolean getCapabilityBool(byte capability) {
        // Only exactly 1 counts as true. Any other byte, such as 2 written through
        // setCapabilityByte, reads as false.
        return getCapabilityByte(capability) == 1;
    }

    public byte getCapabilityByte(byte capability) {
        if (capability >= 0 && capability < mCapabilities.length) {
            return mCapabilities[capability];
        }
        // An id outside the array reads as 0.
        return 0;
    }

    public boolean isSupportNotificationIndicator() {
        return getCapabilityBool(CapabilityParameters.SUPPORT_NOTIFICATION_INDICATOR);
    }

    public boolean isSupportAutoShowDetails() {
        return getCapabilityBool(CapabilityParameters.SUPPORT_AUTO_SHOW_DETAILS);
    }

    public boolean isSupportPersistentNoti() {
        return getCapabilityBool(CapabilityParameters.SUPPORT_PERSISTENT_NOTI);
    }

    public boolean isSupportQuickReply() {
        return getCapabilityBool(CapabilityParameters.SUPPORT_QUICK_REPLY);
    }

    public boolean isSupportNotificationBody() {
        return getCapabilityBool(CapabilityParameters.SUPPORT_NOTIFICATION_BODY);
    }

    public byte getSupportNotificationImage() {
        return getCapabilityByte(CapabilityParameters.SUPPORT_NOTIFICATION_IMAGE);
    }

    /**
     * The band sends the icon edge in pixels as one unsigned byte.
     */
    public int getNotiIconSize() {
        // The & 0xff mask undoes sign extension, so a stored byte of 0x80 gives 128 instead of
        // -128.
        return getCapabilityByte(CapabilityParameters.NOTI_ICON_SIZE) & 0xff;
    }

    public boolean isSupportedShowWhileWearBand() {
        return getCapabilityBool(CapabilityParameters.SUPPORT_SHOW_WHILE_WEAR_BAND);
    }

    public boolean isSupportImageSyncOnConnect() {
        return getCapabilityBool(CapabilityParameters.SUPPORT_IMAGE_SYNC_ON_CONNECT);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("NotiCapabilities{");
        // i is a byte because capability ids are bytes, so the loop relies on the capability count
        // being below 128.
        for (byte i = 0; i < mCapabilities.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(CapabilityParameters.toString(i)).append('=');
            // Bool capabilities print as true or false, others as the raw signed byte. An icon
            // size of 0xC8 prints -56 here, while getNotiIconSize gives 200.
            if (CapabilityParameters.getCapabilityType(i) == CapabilityParameters.CAPABILITY_TYPE_BOOL) {
                sb.append(getCapabilityBool(i));
            } else {
                sb.append(mCapabilities[i]);
            }
        }
        return sb.append('}').toString();
    }
}
