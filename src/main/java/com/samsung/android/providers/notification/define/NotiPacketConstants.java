/*
 * Defines the numeric identifiers used to build and read notification packets: frame and message
 * types, result bytes, command bytes, common parameter IDs, capability IDs and post-connect sync
 * parameter IDs. Each nested group pairs its byte constants with a toString that maps a byte back
 * to its constant name for logging, and returns a group-specific UNKNOWN label for any other
 * value. CommonParams and CapabilityParameters also describe how a parameter's value is laid out,
 * by fixed length and by value kind. printByteArray writes a raw packet to the log.
 */
package com.samsung.android.providers.notification.define;

import com.samsung.android.providers.notification.log.NSLog;

public class NotiPacketConstants {

  /**** PACKET FRAME ****/
  public static final int FRAME_TYPE_FIXED = 0;
  public static final int FRAME_TYPE_VARIABLE = 1;

  public static final int MESSAGE_TYPE_REQUEST = 0;
  public static final int MESSAGE_TYPE_RESPONSE = 1;

  /**
   * The result constants are byte-typed, unlike the int frame and message types above, so they fit
   * a byte array slot without a cast; success is 1 and failure is 0.
   */
  public static final byte RESULT_SUCCESS = 0x01;
  public static final byte RESULT_FAIL = 0x00;

  /**** COMMAND BYTE ****/
  public static class CommandType {

    public static final byte NOTI_NEW_WITH_POPUP = 0x00;
    public static final byte NOTI_DELETE_FROM_MOBILE = 0x01;
    public static final byte NOTI_DELETE_FROM_BAND = 0x02;
    public static final byte NOTI_ADDITIONAL_INFO = 0x03;
    public static final byte NOTI_SHOW_ON_DEVICE = 0x04;
    public static final byte NOTI_NEW_WITH_NO_POPUP = 0x05;
    public static final byte NOTI_LAUNCH_APP_BY_APPID = 0x07;
    public static final byte NOTI_CLEAR_ALL_FROM_MOBILE = 0x08;
    public static final byte NOTI_CLEAR_ALL_FROM_BAND = 0x09;
    public static final byte NOTIFICATION_ACTION = 0x0A;
    public static final byte NOTI_BLOCK_APP = 0x0B;
    public static final byte NOTI_CAPABILITY_HANDSHAKE = 0x0D;
    public static final byte NOTI_SYNC_DATA_AFTER_CONNECT = 0x0E;
    public static final byte LAUNCH_NOTI_SETTINGS = 0x11;
    public static final byte NOTI_WITH_DND = 0x12;
    public static final byte SYNC_APP_ICON = 0x13;
    public static final byte LARGE_DATA_ACK_NACK = (byte) 0x3E;

    /**
     * Switches on the raw byte, so a command byte read from a packet can be passed without
     * masking. Any unlisted value, such as 0x06, returns the UNKNOWN label rather than throwing.
     */
    public static String toString(byte commandType) {
      String name = "NotiPacketConstants:CommandType_UNKNOWN";
      switch (commandType) {
        case NOTI_NEW_WITH_POPUP:
          name = "NOTI_NEW_WITH_POPUP";
          break;
        case NOTI_DELETE_FROM_MOBILE:
          name = "NOTI_DELETE_FROM_MOBILE";
          break;
        case NOTI_DELETE_FROM_BAND:
          name = "NOTI_DELETE_FROM_BAND";
          break;
        case NOTI_ADDITIONAL_INFO:
          name = "NOTI_ADDITIONAL_INFO";
          break;
        case NOTI_SHOW_ON_DEVICE:
          name = "NOTI_SHOW_ON_DEVICE";
          break;
        case NOTI_NEW_WITH_NO_POPUP:
          name = "NOTI_NEW_WITH_NO_POPUP";
          break;
        case NOTI_LAUNCH_APP_BY_APPID:
          name = "NOTI_LAUNCH_APP_BY_APPID";
          break;
        case NOTI_CLEAR_ALL_FROM_MOBILE:
          name = "NOTI_CLEAR_ALL_FROM_MOBILE";
          break;
        case NOTI_CLEAR_ALL_FROM_BAND:
          name = "NOTI_CLEAR_ALL_FROM_BAND";
          break;
        case NOTIFICATION_ACTION:
          name = "NOTIFICATION_ACTION";
          break;
        case NOTI_BLOCK_APP:
          name = "NOTI_BLOCK_APP";
          break;
        case NOTI_CAPABILITY_HANDSHAKE:
          name = "NOTI_CAPABILITY_HANDSHAKE";
          break;
        case NOTI_SYNC_DATA_AFTER_CONNECT:
          name = "NOTI_SYNC_DATA_AFTER_CONNECT";
          break;
        case LAUNCH_NOTI_SETTINGS:
          name = "LAUNCH_NOTI_SETTINGS";
          break;
        case NOTI_WITH_DND:
          name = "NOTI_WITH_DND";
          break;
        case SYNC_APP_ICON:
          name = "SYNC_APP_ICON";
          break;
        case LARGE_DATA_ACK_NACK:
          name = "LARGE_DATA_ACK_NACK";
          break;
      }

      return name;
    }
  }

  /**** COMMON PARAMETERS FOR NOTI PACKET ****/
  public static class CommonParams {

    /**
     * Parameter IDs run from 0x00 to 0x13 with 0x08 unassigned, so IMAGE_URL follows IMAGE at
     * 0x09.
     */
    public static final byte NOTI_TYPE = 0x00;
    public static final byte SEQUENCE_ID = 0x01;
    public static final byte TIME = 0x02;
    public static final byte NOTI_HEADING = 0x03;
    public static final byte NOTI_BODY = 0x04;
    public static final byte NOTI_PROPERTIES = 0x05;
    public static final byte APP_ID = 0x06;
    public static final byte IMAGE = 0x07;
    public static final byte IMAGE_URL = 0x09;
    public static final byte REPLY_MESSAGE = 0x0A;
    public static final byte RESULT = 0x0B;
    public static final byte NOTI_CATEGORY = 0x0C;
    public static final byte NEED_QUICK_RESPONSE = 0x0D;
    public static final byte APP_NAME = 0x0E;
    public static final byte ALERT_TYPE = 0x0F;
    public static final byte IS_URGENT = 0x10;
    public static final byte WINDOW_ID = 0x11;
    public static final byte APP_PACKAGE_NAME = 0x12;
    public static final byte IMAGE_NEWLY_ADDED = 0x13;

    /**
     * Returns the fixed value length for a parameter ID, or -1 when no fixed length is listed
     * here. That covers NOTI_HEADING, NOTI_BODY, APP_ID, IMAGE and APP_NAME, among others, as well
     * as any unknown ID. For example, getParamLen(TIME) gives 8, getParamLen(WINDOW_ID) gives 4
     * and getParamLen(APP_ID) gives -1. The parameter is an int, so a byte ID widens without a
     * cast, and a negative byte matches no case and gives -1.
     */
    public static int getParamLen(int param) {
      int len;
      switch (param) {
        case TIME: {
          len = 8;
          break;
        }
        case SEQUENCE_ID:
        case WINDOW_ID: {
          len = 4;
          break;
        }
        case NOTI_TYPE:
        case ALERT_TYPE:
        case IS_URGENT: {
          len = 1;
          break;
        }
        case IMAGE_NEWLY_ADDED:
        case RESULT:
        case NOTI_PROPERTIES:
        case NEED_QUICK_RESPONSE: {
          len = 1;
          break;
        }
        default: {
          len = -1;
        }
      }
      return len;
    }

    /**
     * Uses the same byte-to-name lookup as CommandType.toString; 0x08 and other unassigned IDs
     * give the CommonParams UNKNOWN label.
     */
    public static String toString(byte commonParam) {
      String name = "NotiPacketConstants:CommonParams_UNKNOWN";
      switch (commonParam) {
        case NOTI_TYPE:
          name = "NOTI_TYPE";
          break;
        case SEQUENCE_ID:
          name = "SEQUENCE_ID";
          break;
        case TIME:
          name = "TIME";
          break;
        case NOTI_HEADING:
          name = "NOTI_HEADING";
          break;
        case NOTI_BODY:
          name = "NOTI_BODY";
          break;
        case NOTI_PROPERTIES:
          name = "NOTI_PROPERTIES";
          break;
        case APP_ID:
          name = "APP_ID";
          break;
        case IMAGE:
          name = "IMAGE";
          break;
        case IMAGE_URL:
          name = "IMAGE_URL";
          break;
        case RESULT:
          name = "RESULT";
          break;
        case NOTI_CATEGORY:
          name = "NOTI_CATEGORY";
          break;
        case NEED_QUICK_RESPONSE:
          name = "NEED_QUICK_RESPONSE";
          break;
        case APP_NAME:
          name = "APP_NAME";
          break;
        case ALERT_TYPE:
          name = "ALERT_TYPE";
          break;
        case IS_URGENT:
          name = "IS_URGENT";
          break;
        case WINDOW_ID:
          name = "WINDOW_ID";
          break;
        case APP_PACKAGE_NAME:
          name = "APP_PACKAGE_NAME";
          break;
        case IMAGE_NEWLY_ADDED:
          name = "IMAGE_NEWLY_ADDED";
          break;
      }

      return name;
    }
  }

  /**** CAPABILITY PARAMETERS ****/
  public static class CapabilityParameters {

    /**
     * These are the value kinds returned by getCapabilityType; -1 from that method means the ID is
     * not a known capability.
     */
    public static final int CAPABILITY_TYPE_BOOL = 0;
    public static final int CAPABILITY_TYPE_BYTE = 1;

    public static final byte SUPPORT_NOTIFICATION_INDICATOR = 0x00;
    public static final byte SUPPORT_AUTO_SHOW_DETAILS = 0x01;
    public static final byte SUPPORT_PERSISTENT_NOTI = 0x02;
    public static final byte SUPPORT_QUICK_REPLY = 0x03;
    public static final byte SUPPORT_NOTIFICATION_BODY = 0x04;
    public static final byte SUPPORT_NOTIFICATION_IMAGE = 0x05;
    public static final byte NOTI_ICON_SIZE = 0x06;
    public static final byte SUPPORT_SHOW_WHILE_WEAR_BAND = 0x07;
    public static final byte SUPPORT_IMAGE_SYNC_ON_CONNECT = 0x08;
    public static final byte SUPPORT_MUTE_NOTIFICATION_SYNC = 0x09;

    /**
     * Hard-coded to 10, matching the ten capability IDs 0x00 through 0x09 declared above; adding
     * an ID means raising this count as well.
     */
    public static byte getCapabilityCount() {
      return 10;
    }

    /**
     * Maps a capability ID to its value kind. SUPPORT_NOTIFICATION_IMAGE and NOTI_ICON_SIZE are
     * CAPABILITY_TYPE_BYTE, the other eight are CAPABILITY_TYPE_BOOL, and any other ID, such as
     * 0x0A, gives -1.
     */
    public static int getCapabilityType(byte commonParam) {
      int capabilityType;
      switch (commonParam) {
        case SUPPORT_NOTIFICATION_INDICATOR:
          capabilityType = CAPABILITY_TYPE_BOOL;
          break;
        case SUPPORT_AUTO_SHOW_DETAILS:
          capabilityType = CAPABILITY_TYPE_BOOL;
          break;
        case SUPPORT_PERSISTENT_NOTI:
          capabilityType = CAPABILITY_TYPE_BOOL;
          break;
        case SUPPORT_QUICK_REPLY:
          capabilityType = CAPABILITY_TYPE_BOOL;
          break;
        case SUPPORT_NOTIFICATION_BODY:
          capabilityType = CAPABILITY_TYPE_BOOL;
          break;
        case SUPPORT_NOTIFICATION_IMAGE:
          capabilityType = CAPABILITY_TYPE_BYTE;
          break;
        case NOTI_ICON_SIZE:
          capabilityType = CAPABILITY_TYPE_BYTE;
          break;
        case SUPPORT_SHOW_WHILE_WEAR_BAND:
          capabilityType = CAPABILITY_TYPE_BOOL;
          break;
        case SUPPORT_IMAGE_SYNC_ON_CONNECT:
          capabilityType = CAPABILITY_TYPE_BOOL;
          break;
        case SUPPORT_MUTE_NOTIFICATION_SYNC:
          capabilityType = CAPABILITY_TYPE_BOOL;
          break;
        default:
          capabilityType = -1;
          break;
      }

      return capabilityType;
    }

    /**
     * Unknown capability bytes fall back to the CapabilityParameters UNKNOWN label.
     */
    public static String toString(byte capabilityParam) {
      String name = "NotiPacketConstants:CapabilityParameters_UNKNOWN";
      switch (capabilityParam) {
        case SUPPORT_NOTIFICATION_INDICATOR:
          name = "SUPPORT_NOTIFICATION_INDICATOR";
          break;
        case SUPPORT_AUTO_SHOW_DETAILS:
          name = "SUPPORT_TURN_ON_SCREEN_ON_NOTI";
          break;
        case SUPPORT_PERSISTENT_NOTI:
          name = "SUPPORT_PERSISTENT_NOTI";
          break;
        case SUPPORT_QUICK_REPLY:
          name = "SUPPORT_QUICK_REPLY";
          break;
        case SUPPORT_NOTIFICATION_BODY:
          name = "SUPPORT_NOTIFICATION_BODY";
          break;
        case SUPPORT_NOTIFICATION_IMAGE:
          name = "SUPPORT_NOTIFICATION_IMAGE";
          break;
        case NOTI_ICON_SIZE:
          name = "NOTI_ICON_SIZE";
          break;
        case SUPPORT_SHOW_WHILE_WEAR_BAND:
          name = "SUPPORT_SHOW_WHILE_WEAR_BAND";
          break;
        case SUPPORT_IMAGE_SYNC_ON_CONNECT:
          name = "SUPPORT_IMAGE_SYNC_ON_CONNECT";
          break;
        case SUPPORT_MUTE_NOTIFICATION_SYNC:
          name = "SUPPORT_MUTE_NOTIFICATION_SYNC";
          break;
      }

      return name;
    }
  }

  /**** SYNC AFTER CONNECT PARAMETERS ****/
  public static class SyncAfterConnectParameters {

    /**
     * Sync parameter IDs run contiguously from 0x00 to 0x05.
     */
    public static final byte LAST_SENT_NOTI_SEQ_NO = 0x00;
    public static final byte CLEAR_ALL_DONE = 0x01;
    public static final byte UNREAD_NOTI_SEQ_NO_LIST = 0x02;
    public static final byte CLEAR_NOTI_SEQ_NO_LIST = 0x03;
    public static final byte CLEAR_NOTI_PKG_LIST = 0x04;
    public static final byte BLOCK_APP_LIST = 0x05;

    /**
     * An ID outside 0x00 to 0x05, such as 0x06, gives the SyncAfterConnectParameters UNKNOWN
     * label.
     */
    public static String toString(byte syncParam) {
      String name = "NotiPacketConstants:SyncAfterConnectParameters_UNKNOWN";
      switch (syncParam) {
        case LAST_SENT_NOTI_SEQ_NO:
          name = "LAST_SENT_NOTI_SEQ_NO";
          break;
        case CLEAR_ALL_DONE:
          name = "CLEAR_ALL_DONE";
          break;
        case UNREAD_NOTI_SEQ_NO_LIST:
          name = "UNREAD_NOTI_SEQ_NO_LIST";
          break;
        case CLEAR_NOTI_SEQ_NO_LIST:
          name = "CLEAR_NOTI_SEQ_NO_LIST";
          break;
        case CLEAR_NOTI_PKG_LIST:
          name = "CLEAR_NOTI_PKG_LIST";
          break;
        case BLOCK_APP_LIST:
          name = "BLOCK_APP_LIST";
          break;
      }

      return name;
    }
  }

  /**
   * Logs the packet length, then each byte as a signed decimal followed by a space, ten per line,
   * then a closing separator line. Bytes above 0x7F print as negative, so 0xFF shows as -1, and a
   * 25-byte array yields lines of 10, 10 and 5 values. data must not be null, because its length
   * is read before anything else.
   */
  public static void printByteArray(String tag, byte[] data) {
    NSLog.i(tag, "printing byte array packet -----------------------------------------------------------------, packetLen: " + data.length);
    StringBuffer buf = new StringBuffer("");
    for (int i = 0; i < data.length; i++) {
      buf.append(data[i] + " ");
      // Starts a new line after every tenth value: i = 9 gives (9 + 1) % 10 == 0.
      if ((i + 1) % 10 == 0) {
        buf.append("\n");
      }
    }
    // The leading newline starts the dump on a fresh line, apart from the log prefix.
    NSLog.i(tag, "\n" + buf.toString());
    NSLog.i(tag, "********************************************************************************************");
  }
}
