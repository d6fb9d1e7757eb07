/*
 * Turns phone-side settings and feature actions into byte packets for a connected wearable, and
 * drives two restore flows that send them. Nearly every construct/send method follows one recipe:
 * new SAMessageData.Builder, set format, type and message ID, add numbered params, build,
 * getBytes, dump the bytes with printByteArray, and return them without sending. Only
 * sendQuickMessagesToModen and sendFullSettingInfo reach IUHostManager, and they also touch shared
 * state: restored database files are copied first, and the static flags
 * FullSettingConstants.IsDNDRestore and IsLBRestore are set before packets go out. Settings arrive
 * mostly as strings and are converted here, so booleans become 1 or 0 and clock times become
 * minutes since midnight.
 */
package com.samsung.android.hostmanager.utils;

import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.common.SettingManager;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.br.BackupRestoreUtils;
import com.samsung.android.hostmanager.common.BackupUtils;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.setting.FullSettingConstants;
import com.samsung.android.hostmanager.setting.FullSettingLog;
import com.samsung.android.providers.fullsettings.FullSettingsUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static packet builders; it has no instance fields, and the only state it
 * writes lives in SettingManager, FullSettingConstants and the restore files.
 */
@SuppressWarnings({"unchecked","unused"})
public class SAMessageDataPacketConstructor {

	// Message IDs for find-my-device requests, which are built with message type 0; the start and
	// stop band requests below use IDs 3 and 4.
	public static final byte FIND_MY_PHONE_START_ALERT_REQ = 0;
	public static final byte FIND_MY_PHONE_STOP_ALERT_REQ = 1;
	public static final byte FIND_MY_PHONE_FOUND_DEVICE_REQ = 2;
	public static final byte FIND_MY_BAND_START_ALERT_REQ = 3;
	public static final byte FIND_MY_BAND_STOP_ALERT_REQ = 4;
	
	// Response IDs reuse the request numbering but are built with message type 1, so ID plus type
	// tells a start response from a start request.
	public static final byte FIND_MY_PHONE_START_ALERT_RES = 0;
	public static final byte FIND_MY_PHONE_STOP_ALERT_RES = 1;
	public static final byte FIND_MY_PHONE_FOUND_DEVICE_RES = 2;
	public static final byte FIND_MY_BAND_START_ALERT_RES = 3;
	
	// Message IDs for the two string-list packets, quick messages (0) and call-reject messages
	// (1).
	public static final byte SET_QUICK_MSG_INFO = 0;
	public static final byte SET_QUICK_REJECT_MSG_INFO = 1;
	
	// Message ID of the call-decline switch packet; its only param uses key CALL_DECLINE_ONOFF.
	public static final byte SET_CALL_DECLINE_STATUS = 5;
	
	// ALERT_TIME equals the 0x01 key the band start request uses for its alert duration; the two
	// results are the 0/1 success/fail bytes.
	public static final byte ALERT_TIME = 1;
	public static final byte ALERT_RESULT_OK = 0;
	public static final byte ALERT_RESULT_NOT_OK = 1;
	
	// Param keys for the message-list packets; MSG_INFO tags each string, and RESULT (also 0) is
	// the key the count is written under.
	public static final byte TOTAL_NUM_OF_MSG = 0;
	public static final byte MSG_INFO = 1;
	public static final byte CALL_STATE = 2;
	public static final byte REASON = 3;
    public static final byte CALL_DECLINE_ONOFF = 6;
	public static final byte RESULT = 0;
	// Widget param keys; the total comes first, then one ID/order pair per widget.
	private static final int PARAM_TOTAL_NUM_OF_WIDGET = 1;
	private static final int PARAM_WIDGET_ID = 3;
	private static final int PARAM_WIDGET_ORDER = 2;
	// Stored as a char but cast to byte when used as a message ID, so only values 0 to 255 survive
	// unchanged.
	private static final char MSG_ID_REQ_WIDGET_INFO = 0;
	
	private static final int MSG_ID_SET_WIDGET_INFO = 1;
	// Sent as a single byte, so the cast turns 180 into -76; the bit pattern 0xB4 still reads as
	// 180 when the receiver treats it as unsigned.
	private static final int FIND_MY_WATCH_ALERT_TIME = 180;
	
	private static final String TAG = "SAMessageDataPacketConstructor";
	// Builds the band start-alert request: type 0, ID 3, key 1 carrying the fixed alert time and
	// key 2 carrying the mute flag through the boolean overload of addParam.
	public static byte[] sendFindMyBandStartAlertRequest(boolean isMuted) {
		
		Log.i(TAG, "SAFindMyDevice sendFindMyBandStartAlertRequest :: FIND_MY_BAND_START_ALERT_REQ");
		SAMessageData.Builder sbuilder = new SAMessageData.Builder();
		sbuilder.setMessageFormat((byte) 0);
		sbuilder.setMessageType((byte) 0);
		sbuilder.setMessageID(FIND_MY_BAND_START_ALERT_REQ);
		sbuilder.addParam((byte) 0x01, (byte) FIND_MY_WATCH_ALERT_TIME);  // Adding Alert time
		sbuilder.addParam((byte) 0x02, isMuted);     // Adding Mute option

		SAMessageData messageData = sbuilder.build();

		byte[] bytes = messageData.getBytes();
		printByteArray(bytes);
		return bytes;
	}
	
	// Builds the band stop-alert request with ID 4 and a single zero param; its key is 3 because
	// FIND_MY_BAND_START_ALERT_RES is reused for the number.
	public static byte[] sendFindMyBandStopAlertRequest() {
		Log.i(TAG, "SAFindMyDevice sendFindMyBandStopAlertRequest :: FIND_MY_BAND_STOP_ALERT_REQ");
		SAMessageData.Builder sbuilder = new SAMessageData.Builder();
		sbuilder.setMessageFormat((byte) 0);
		sbuilder.setMessageType((byte) 0);
		sbuilder.setMessageID(FIND_MY_BAND_STOP_ALERT_REQ);
		sbuilder.addParam((byte) FIND_MY_BAND_START_ALERT_RES, (byte)00);

		SAMessageData messageData = sbuilder.build();

		byte[] bytes = messageData.getBytes();
		printByteArray(bytes);
		return bytes;
	}
	
	// Response to the watch's stop-alert request: type 1, ID 1, with result and reason both fixed
	// at 0, so this response never reports a failure.
	public static byte[] sendFindMyPhoneStopAlertResponse() {
		Log.i(TAG, "SAFindMyDevice sendFindMyPhoneStopAlertResponse :: FIND_MY_PHONE_STOP_ALERT_RES ");
		SAMessageData.Builder sbuilder = new SAMessageData.Builder();
		sbuilder.setMessageFormat((byte) 0);
		sbuilder.setMessageType((byte) 1);
		sbuilder.setMessageID(FIND_MY_PHONE_STOP_ALERT_RES);
		sbuilder.addParam((byte) 0, (byte) 0);  // Result: 0x00(Success), 0x01(Fail)
		sbuilder.addParam((byte) 3, (byte) 0);  // Reason

		SAMessageData messageData = sbuilder.build();

		byte[] bytes = messageData.getBytes();
		printByteArray(bytes);
		return bytes;
	}
	
	// Start-alert response; result collapses to one byte, where 0 stays 0 and any other value, for
	// example 5 or -1, is sent as 1.
	public static byte[] sendFindMyPhoneStartAlertResponse(int result, int reason) {
		Log.i(TAG, "SAFindMyDevice sendFindMyPhoneStartAlertResponse :: FIND_MY_PHONE_START_ALERT_RES ");
		SAMessageData.Builder sbuilder = new SAMessageData.Builder();
		sbuilder.setMessageFormat((byte) 0);
		sbuilder.setMessageType((byte) 1);
		sbuilder.setMessageID(FIND_MY_PHONE_START_ALERT_RES);
		if (result == 0)
			sbuilder.addParam((byte) 0, (byte) 0); // Result: 0x00(Success), 0x01(Fail)
		else
			sbuilder.addParam((byte) 0, (byte) 1); // Result: 0x00(Success), 0x01(Fail)

		// Reason is narrowed to a byte, so 300 arrives as 44; callers keep it within 0 to 255.
		sbuilder.addParam((byte) 3, (byte) reason);

		SAMessageData messageData = sbuilder.build();

		byte[] bytes = messageData.getBytes();
		printByteArray(bytes);
		return bytes;
	}

	// Despite the "Response" in the log text, this builds a request (type 0, ID 2) carrying only
	// the collapsed result byte and no reason.
	public static byte[] sendFindMyPhoneFoundDeviceRequest(int result) {
		Log.i(TAG, "SAFindMyDevice sendFindMyPhoneFoundDeviceResponse :: FIND_MY_PHONE_FOUND_DEVICE_REQ");
		SAMessageData.Builder sbuilder = new SAMessageData.Builder();
		sbuilder.setMessageFormat((byte) 0);
		sbuilder.setMessageType((byte) 0);
		sbuilder.setMessageID(FIND_MY_PHONE_FOUND_DEVICE_REQ);
		if (result == 0)
			sbuilder.addParam((byte) 0, (byte) 0); // Result: 0x00(Success), 0x01(Fail)
		else
			sbuilder.addParam((byte) 0, (byte) 1); // Result: 0x00(Success), 0x01(Fail)

		SAMessageData messageData = sbuilder.build();

		byte[] bytes = messageData.getBytes();
		printByteArray(bytes);
		return bytes;
	}
	
	
	
	// Asks the wearable for its widget list; message ID 0 with no params.
	public static byte[] constructWidgetPacketReqInfo() {
		
		Log.i(TAG, "constructWidgetPacketReqInfo");
		
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat( (byte)0 );
		builder.setMessageType( (byte)0 );
		builder.setMessageID( (byte) MSG_ID_REQ_WIDGET_INFO );
			
		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
			
		return bytes;	
	}
	
// Sends the widget order; the list is sorted in place by numeric widget ID, so the caller's
// ArrayList is reordered as a side effect.
public static byte[] constructWidgetPacketSetInfo(ArrayList<WidgetOrderList> widgetList) {
		
		Log.i(TAG, "constructWidgetPacketSetInfo");
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat( (byte)0 );
		builder.setMessageType( (byte)0 );
		builder.setMessageID( (byte)MSG_ID_SET_WIDGET_INFO );
		// The count is size plus one because a fixed entry (widget ID 1, order 1) always goes out
		// before the list; three widgets yield a count of 4 and four ID/order pairs.
		builder.addParam((byte)PARAM_TOTAL_NUM_OF_WIDGET,(byte)(1 + widgetList.size()));
		builder.addParam((byte)PARAM_WIDGET_ID, (byte)(1));
		builder.addParam((byte)PARAM_WIDGET_ORDER, (byte)(1));
		// Sorting must happen before the loop so pairs go out in ascending widget-ID order, not in
		// the caller's order.
		Collections.sort(widgetList, generalComparator);
		for(int i=0; i < widgetList.size(); i++){
			Log.w(TAG, "constructWidgetPacketSetInfo WidgetID :: " + widgetList.get(i).getWidgetID()+
					" order ::  "+(widgetList.get(i).getOrder()+1));
			// Widget IDs are strings parsed here, so a non-numeric ID throws NumberFormatException
			// and aborts the packet; stored order is shifted by one, so order 0 is sent as 1,
			// leaving room for the fixed first entry.
			builder.addParam((byte)PARAM_WIDGET_ID, (byte)(Integer.parseInt(widgetList.get(i).getWidgetID())));
			builder.addParam((byte)PARAM_WIDGET_ORDER, (byte)(widgetList.get(i).getOrder()+1));
		}
		
		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
			
		return bytes;	
	}

	// Orders widgets by the integer value of their string IDs, ascending, so "10" sorts after "9";
	// a null on either side yields -1.
	public static final Comparator<WidgetOrderList> generalComparator = new Comparator<WidgetOrderList>() {
		public int compare(WidgetOrderList o1, WidgetOrderList o2) {
			if (o1 == null || o2 == null)
				return -1;
			return (Integer.parseInt(o1.getWidgetID()) - Integer.parseInt(o2.getWidgetID()));
		}
	};

	// Request message ID for the capability query below; 0, like the other request IDs in this
	// class.
	private static final char MSG_ID_REQ_LAB_DATA = 0;
	
	// Capability request: format 0, type 0, ID 0, no params.
	public static byte[] constructCCCapabilityInfoReqPackage() {
		Log.i(TAG, "constructLabPacketReqInfo");		
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat( (byte)0 );
		builder.setMessageType( (byte)0 );
		builder.setMessageID( (byte) MSG_ID_REQ_LAB_DATA );	
		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
			
		return bytes;	
	}
	
	// Status request with message ID 4 and no params.
	public static byte[] constructCCStatusInfoReqPackage() {
		Log.i(TAG, "constructLabPacketReqInfo");		
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat( (byte)0 );
		builder.setMessageType( (byte)0 );
		builder.setMessageID( (byte) 4 );	
		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
			
		return bytes;	
	}
	
	// Response (type 1, ID 1) with key 1 fixed at 0.
	public static byte[] constructCCCameraAppBackgroundInfoResPackage() {
		Log.i(TAG, "constructCCCameraAppNotTopInfoResPackage");		
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat( (byte)0 );
		builder.setMessageType( (byte)1 );
		builder.setMessageID( (byte) 1 );	
		builder.addParam((byte)1,(byte)0);
		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
			
		return bytes;	
	}
	
	// Response (type 1, ID 2) echoing the caller's result as one byte under key 1; values outside
	// -128 to 127 wrap.
	public static byte[] constructCCTakeShotInfoResPackage(int result) {
		Log.i(TAG, "constructLabPacketReqInfo");		
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat( (byte)0 );
		builder.setMessageType( (byte)1 );
		builder.setMessageID( (byte) 2 );
		builder.addParam((byte)1,(byte)result);	
		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
			
		return bytes;	
	}

	// Quick-settings keys match the widget ones (count 1, order 2, ID 3), but this packet has no
	// fixed first entry.
	private static final int PARAM_TOTAL_NUM_OF_MESSAGE = 1;
	private static final int PARAM_APP_ID = 3;
	private static final int PARAM_ORDER = 2;
	private static final char MSG_ID_REQ_QUICK_MSG_INFO = 0;

	private static final int MSG_ID_SET_QUICK_MSG_INFO = 1;
	// Asks the wearable for its quick-settings order; message ID 0, no params.
	public static byte[] constructQuickSettingsPacketReqInfo() {
		
		Log.i(TAG, "constructQuickSettingsPacketReqInfo");
		
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat( (byte)0 );
		builder.setMessageType( (byte)0 );
		builder.setMessageID( (byte) MSG_ID_REQ_QUICK_MSG_INFO );
			
		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
			
		return bytes;	
	}
	
	// Default overload that sends the order with message ID 1.
	public static byte[] constructQuickSettingsPacketSetInfo(ArrayList<QuickSettingsOrderList> quickSettingsList) {
		return constructQuickSettingsPacketSetInfo(quickSettingsList, MSG_ID_SET_QUICK_MSG_INFO);
	}
	
	// Unlike the widget packet, the count is the exact list size and order values go out
	// unshifted; the caller's list is sorted in place by numeric app ID, and msgID is cut to one
	// byte.
	public static byte[] constructQuickSettingsPacketSetInfo(ArrayList<QuickSettingsOrderList> quickSettingsList, int msgID) {
		
		Log.i(TAG, "constructQuickSettingsPacket");
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat( (byte)0 );
		builder.setMessageType( (byte)0 );
		builder.setMessageID( (byte)msgID);
		builder.addParam((byte)PARAM_TOTAL_NUM_OF_MESSAGE,(byte)(quickSettingsList.size()));
		Collections.sort(quickSettingsList, quickSettingsOrderComparator);
		for(int i=0; i < quickSettingsList.size(); i++){
			Log.w(TAG, "constructQuickSettingsPacketSetInfo appID :: " + quickSettingsList.get(i).getappID()+
					" order ::  "+quickSettingsList.get(i).getOrder());
			// A non-numeric app ID throws NumberFormatException here, after the count param has
			// already been added.
			builder.addParam((byte)PARAM_APP_ID, (byte)(Integer.parseInt(quickSettingsList.get(i).getappID())));
			builder.addParam((byte)PARAM_ORDER, (byte)(quickSettingsList.get(i).getOrder()));
		}
			
		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
			
		return bytes;	
	}
	
	// Quick-message list: ID 0, the count under key 0, then each string under key 1 in list order
	// through the String overload; an empty list gives only a count of 0, and more than 127
	// entries makes the count byte negative.
	public static byte[] constructQuickMessagePacketSetInfo(ArrayList<String> quickMessage) {
		Log.i(TAG, " Quick-response :: Quick-Message Construct Packet");
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat((byte)0);
		builder.setMessageType((byte) 0);
		builder.setMessageID((byte) SET_QUICK_MSG_INFO);
		builder.addParam((byte) RESULT, (byte) quickMessage.size());
		for(int i=0;i<quickMessage.size();i++)
			builder.addParam((byte) MSG_INFO, quickMessage.get(i));
		
		byte[] bytes = builder.build().getBytes();		
		printByteArray(bytes);
		return bytes;	
	}

	// Single boolean under key 6 with message ID 5; the boolean overload of addParam decides the
	// encoding.
	public static byte[] constructCallRejectStatusPacketInfo(boolean status) {
        Log.i(TAG, " Call-reject :: Switch status Construct Packet");
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte)0);
        builder.setMessageType((byte) 0);
        builder.setMessageID((byte) SET_CALL_DECLINE_STATUS);
        builder.addParam((byte) CALL_DECLINE_ONOFF,status);

        byte[] bytes = builder.build().getBytes();
        printByteArray(bytes);
        return bytes;
    }

	
	// Same numeric ascending comparison as generalComparator, keyed by app ID instead of widget
	// ID.
	public static final Comparator<QuickSettingsOrderList> quickSettingsOrderComparator = new Comparator<QuickSettingsOrderList>() {
		public int compare(QuickSettingsOrderList o1, QuickSettingsOrderList o2) {
			if (o1 == null || o2 == null)
				return -1;
			return (Integer.parseInt(o1.getappID()) - Integer.parseInt(o2.getappID()));
		}
	};
	// Same layout as constructQuickMessagePacketSetInfo, but message ID 1 marks the list as
	// call-reject messages.
	public static byte[] constructCallRejectPacketSetInfo(ArrayList<String> quickMessage) {
		Log.i(TAG, " Call-reject :: Quick-Message Construct Packet");
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat((byte)0);
		builder.setMessageType((byte) 0);
		builder.setMessageID((byte) SET_QUICK_REJECT_MSG_INFO);
		builder.addParam((byte) RESULT, (byte) quickMessage.size());
		for(int i=0;i<quickMessage.size();i++)
			builder.addParam((byte) MSG_INFO, quickMessage.get(i));
		
		byte[] bytes = builder.build().getBytes();		
		printByteArray(bytes);
		return bytes;	
	}	
	
	// Restore step: restored database files are copied into place first, so the list the host
	// manager then sends reflects restored data; modelName is only logged.
	public static void sendQuickMessagesToModen(String modelName) {
		Log.i(TAG, "ModelName = "+ modelName);			 
		// Both copies share one try, so an exception in the quick-message copy skips the
		// call-reject copy; either way the send below still runs.
		try {
			copyQuickMessageRestoreDBToOriginalPath();	
			copyCallRejectRestoreDBToOriginalPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		IUHostManager hmInstance = IUHostManager.getInstance();
		try {
			Log.i(TAG, " sendQuickMessagesToModen -> sendMessageListToWMS ");
			hmInstance.sendMessageListToWMS("DEVICE");
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
	}

    // Copies a restored quick-message database into the app's database folder under the name
    // SettingManager derives from model number and BT address; nothing happens without a connected
    // address and known model.
    private static void copyQuickMessageRestoreDBToOriginalPath() {
        String mDeviceId              = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        String modelNumber = BandInfoManager.getInstance().getModelNumber(mDeviceId);
        String dbPath = "";
        if(mDeviceId != null && modelNumber != null) {
            File destinationDbFile;
            dbPath = BackupUtils.getdbPath(HMApplication.getAppContext());
            dbPath = dbPath + "/" + SettingManager.getQuickMessageAppDataDbName(modelNumber, mDeviceId);
            Log.i(TAG, " filepath:" + dbPath);

            File settingDir = new File(BackupUtils.getSettingsRestoreFolder());
            // listFiles returns null when the restore folder is missing or unreadable, and the
            // null check turns that into a silent no-op.
            File[] filePath = settingDir.listFiles();
            if (filePath != null) {
                for (File aFilePath : filePath) {
                    Log.i(TAG, "filePath = " + aFilePath);
                    Log.i(TAG, "filePath.getName() = " + aFilePath.getName());
                    // Any file whose name contains the database name is copied; -shm and -wal
                    // companions get the same suffix on the destination so they stay paired with
                    // the main file, and any other match overwrites the main path.
                    if (aFilePath.getName().contains("_quickMessagesData.db")) {
                        if (aFilePath.getName().contains("-shm")) {
                            destinationDbFile = new File(dbPath + "-shm");
                        }
                        else if (aFilePath.getName().contains("-wal")) {
                            destinationDbFile = new File(dbPath + "-wal");
                        }
						else {
                            destinationDbFile = new File(dbPath);
                        }
                        Log.i(TAG, "SourceDBPath= " + aFilePath);
                        Log.i(TAG, "Destination= " + destinationDbFile);
                        BackupRestoreUtils.copyFileToDestination(aFilePath, destinationDbFile, "databases");
                    }
                }
            }
        }
    }

    // Reads the saved call-reject switch state from the restore folder and pushes it to
    // IUHostManager for the given device; each line is parsed as JSON with a boolean
    // CallRejectSwitchStatus.
    private static void restoreCallRejectSwitchStatus(String mDeviceId) {
        IUHostManager hmInstance = IUHostManager.getInstance();
        File settingsDir = new File(BackupUtils.getSettingsRestoreFolder());
        File[] filePath = settingsDir.listFiles();
        if (filePath != null) {
            for (File aFilePath : filePath) {
                if (aFilePath.getName().contains("bnr_call_reject_switch_status.txt")) {
                    Log.i(TAG, "filePath = " + aFilePath);
                    Log.i(TAG, "filePath.getName() = " + aFilePath.getName());

                    try {
                        Boolean CallRejectSwitchStatus;
                        if(aFilePath.exists()) {
                            BufferedReader bufferedReader = new BufferedReader(new FileReader(aFilePath));
                            String contentLine;
                            // A missing key, malformed JSON or read error lands in the catches
                            // below and is only logged, leaving the switch unchanged.
                            while ((contentLine = bufferedReader.readLine()) != null) {
                                final JSONObject jsonObject = (new JSONObject(contentLine));
                                CallRejectSwitchStatus = jsonObject.getBoolean("CallRejectSwitchStatus");
                                bufferedReader.close();
                                Log.d(TAG, "Restored switch status: "+CallRejectSwitchStatus);
                                // A null host manager skips the push without error.
                                if(hmInstance!=null)
                                    hmInstance.setCallRejectOnOff(mDeviceId, CallRejectSwitchStatus);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // Call-reject counterpart of copyQuickMessageRestoreDBToOriginalPath, with the same
    // address/model precondition and the same -shm/-wal mapping.
    private static void copyCallRejectRestoreDBToOriginalPath() {
        String mDeviceId              = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        String modelNumber = BandInfoManager.getInstance().getModelNumber(mDeviceId);
        String dbPath = "";
        if(mDeviceId != null && modelNumber != null) {
            // The switch state is restored before the database copy and shares its precondition,
            // so without a connected device neither runs.
            restoreCallRejectSwitchStatus(mDeviceId);
            File destinationDbFile;
            dbPath = BackupUtils.getdbPath(HMApplication.getAppContext());
            dbPath = dbPath + "/" + SettingManager.getCallRejectAppDataDbName(modelNumber, mDeviceId);
            Log.i(TAG, " filepath:"+dbPath);

            File settingsDir = new File(BackupUtils.getSettingsRestoreFolder());
            File[] filePath = settingsDir.listFiles();
            if (filePath != null) {
                for (File aFilePath : filePath) {
                    Log.i(TAG, "filePath = " + aFilePath);
                    Log.i(TAG, "filePath.getName() = " + aFilePath.getName());
                    // Source files are recognised by this fixed backup database name rather than
                    // by the destination name.
                    if (aFilePath.getName().contains("bnr_callrejecttemplateprovider3.db")) {
                        if (aFilePath.getName().contains("-shm")) {
                            destinationDbFile = new File(dbPath+"-shm");
                        }
                        else if (aFilePath.getName().contains("-wal")) {
                            destinationDbFile = new File(dbPath+"-wal");
                        }
						else {
                            destinationDbFile = new File(dbPath);
                        }
                        Log.i(TAG, "SourceDBPath= " + aFilePath);
                        Log.i(TAG, "Destination= " + destinationDbFile);
                        BackupRestoreUtils.copyFileToDestination(aFilePath, destinationDbFile, "databases");
                    }
                }
            }
        }
    }
	
	/**
	 * Setting Message-Infos
	 */
	
	private static final char MSG_ID_REQ_SETTING = 32;
	// Asks the wearable for its full settings: message ID 32, no params.
	public static byte[] constructReqSettingInfo() {
		
		Log.i(TAG, "constructReqSettingInfo");
		
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat( (byte)0 );
		builder.setMessageType( (byte)0 );
		builder.setMessageID( (byte) MSG_ID_REQ_SETTING );
			
		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
			
		return bytes;	
	}
	// Builds the full-settings response: format 1, type 1, ID 32, with an explicit param count and
	// a param set that depends on the connected device type; boolean settings arrive as strings
	// and become 1 or 0.
	public static byte[] constructResSettingInfo(AdvancedFeatures advanceFeatures, SoundSetting soundSettings, DisplaySetting displaySetting) {
		
		Log.i(TAG, "constructResSettingInfo");
		
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat( (byte)0x01 );
		builder.setMessageType( (byte)0x01 );
		builder.setMessageID( (byte) 32 );

		// Need to get the modelName
		int modelName = IUHostManager.getInstance().getConnectedDeviceTypeInt();
		Log.w(TAG, "constructResSettingInfo  modelNumber :: " + modelName);

			// In this branch the declared 19 counts the 13 params added here, the 5 added below
			// for every type (0x08, 0x09, 0x0A, 0x0B, 0x2B) and 0x34.
			if (GlobalConstants.DEVICE_TYPE_MODEN == modelName || GlobalConstants.DEVICE_TYPE_NEAT == modelName) {
				builder.setNumberOfParam((byte) 0x13); // NumberOfParam = 19
				builder.addParam((byte) 0x07, (byte) (Boolean.parseBoolean(advanceFeatures.getIsTurnOnNowEnabled()) ? 1 : 0));// no strings.
				builder.addParam((byte) 0x0C, (byte) (Boolean.parseBoolean(advanceFeatures.getIsWakeupGesture()) ? 1 : 0));// no strings.
				builder.addParam((byte) 0x0D, (byte) (Boolean.parseBoolean(advanceFeatures.getIsTouchWakup()) ? 1 : 0));// no strings.
				builder.addParam((byte) 0x0E, (byte) (Boolean.parseBoolean(advanceFeatures.getIsWaterLockMode()) ? 1 : 0));// no strings.
				builder.addParam((byte) 0x0F, (byte) (Boolean.parseBoolean(soundSettings.getIsVibration()) ? 1 : 0));// no strings.
				// screen brightness
				builder.addParam((byte) 0x10,(byte) (Integer.parseInt(displaySetting.getBrightness())));
				// screen time out
				builder.addParam((byte) 0x11, (short) Integer.parseInt(
						(String) (displaySetting.getScreenTimeoutList()).get(displaySetting.getTimeoutIndex())));
				//ADDING ALERT ENABLED STATUS
				builder.addParam((byte) 0x23, (byte) (Boolean.parseBoolean(advanceFeatures.getAlertEnabled()) ? 1 : 0));// no strings.
				builder.addParam((byte) 0x24, (byte) (Boolean.parseBoolean(advanceFeatures.getIsDNDSyncWithPhone()) ? 1 : 0));// no strings.
				builder.addParam((byte) 0x25, (byte) (Boolean.parseBoolean(advanceFeatures.getIsGoodNightMode()) ? 1 : 0));// no strings.
				//ADDING STATUS INDICATOR
		        builder.addParam((byte) 0x27,(byte) (Boolean.parseBoolean(advanceFeatures.getIsStatusIndicator())? 1 :0));
				//ADDING LONG VIBRATION PACKET
				builder.addParam((byte) 0x28, (byte) (Boolean.parseBoolean(soundSettings.getmLongVibration()) ? 1 : 0));// no strings.
				// press and hold
				builder.addParam((byte) 0x26, (byte) advanceFeatures.getmPressAndHoldAppID());
			} else {
				// This branch adds 4 params of its own; more are appended below for every type and
				// for DEVICE_TYPE_MODEN_LITE.
				builder.setNumberOfParam((byte) 0x0E); // NumberOfParam = 14
				builder.addParam((byte) 0x07, (byte) (Boolean.parseBoolean(advanceFeatures.getIsTurnOnNowEnabled()) ? 1 : 0));// no strings.
				builder.addParam((byte) 0x0C, (byte) (Boolean.parseBoolean(advanceFeatures.getIsWakeupGesture()) ? 1 : 0));// no strings.
				builder.addParam((byte) 0x0D, (byte) (Boolean.parseBoolean(advanceFeatures.getIsTouchWakup()) ? 1 : 0));// no strings.
				builder.addParam((byte) 0x0F, (byte) (Boolean.parseBoolean(soundSettings.getIsVibration()) ? 1 : 0));// no strings.
			}
		
		
		
		// Key 0x08 carries the turn-on-now end time as one byte; -1 is sent when the mode is off
		// or no end time is stored.
		if(Boolean.parseBoolean(advanceFeatures.getIsTurnOnNowEnabled())
				&& !advanceFeatures.getEndTime().equals("")){
			builder.addParam((byte) 0x08, (byte) Integer.parseInt(advanceFeatures.getEndTime()));
		}else{
			builder.addParam((byte) 0x08, (byte) -1);
		}
				
		// A scheduled window is sent as a day bitmask (0x09) and start/end minutes (0x0A, 0x0B);
		// when disabled all three are zero.
		if(Boolean.parseBoolean(advanceFeatures.getIsDndScheduledEnabled())){
			
			String dayInString = advanceFeatures.getDnDDate();			
			byte daysPacket = getDayPacketFromString(dayInString);
			
			builder.addParam((byte) 0x09, (byte) daysPacket);
			
			int startTime = toMins(advanceFeatures.getDnDStartTime());
			int endTime = toMins(advanceFeatures.getDnDEndTime());
			// An end at or before the start means the window crosses midnight, so a day is added:
			// 22:00 to 07:00 gives start 1320 and end 420, which becomes 1860; equal times such as
			// 08:00 to 08:00 give 480 and 1920.
			if(endTime <= startTime){
				endTime = endTime + 1440;
			}
			
			Log.w(TAG, "constructDNDTurnOnScheduledPacket days : "+advanceFeatures.getDnDDate()+
					" daysPacket ::"+(int)daysPacket+
					"DnDStartTime :"+advanceFeatures.getDnDStartTime()+" startTime : "+startTime+
					" DnDEndTime : "+advanceFeatures.getDnDEndTime()+" endTime : "+endTime);
			
			builder.addParam((byte) 0x0A, (short)startTime);
			builder.addParam((byte) 0x0B, (short)endTime);
			
		}else{
			builder.addParam((byte) 0x09, (byte) 0);
			builder.addParam((byte) 0x0A, (short)0);
			builder.addParam((byte) 0x0B, (short)0);
		}
	
		// Key 0x2B is always sent as 0, whatever the device type.
		builder.addParam((byte) 0x2B, 0);
		// Key 0x34 is only added for these two types; its value needs isRunestoneAvailable and
		// both FullSettingsUtils service checks to pass.
		if (GlobalConstants.DEVICE_TYPE_MODEN == modelName || GlobalConstants.DEVICE_TYPE_NEAT == modelName) {
			boolean isRunestoneAvailable = false;
			if (FullSettingsUtils.checkRunestoneAvailability(HMApplication.getAppContext()))
				isRunestoneAvailable = FullSettingsUtils.isSupportVersion(HMApplication.getAppContext(),
						"com.samsung.android.rubin.app", 150000000L);
			Log.w(TAG, "onStart isRunestoneAvailable:: " + isRunestoneAvailable);
			if (isRunestoneAvailable &&
					FullSettingsUtils.isCustomizationServiceEnabled(HMApplication.getAppContext())
					&& FullSettingsUtils.isSupportedAppsEnabled(HMApplication.getAppContext())) {
				// use while sleeping
		        builder.addParam((byte) 0x34, (byte) (Boolean.parseBoolean(advanceFeatures.getIsUseWhileSleeping()) ? 1 : 0));// no strings.
			}else{
				// When those checks fail the stored useWhileSleeping value is forced to "false" so
				// the phone's settings file agrees with the 0 sent below.
				SettingManager.getInstance().updateXML(HMApplication.getAppContext(), 21,
						"useWhileSleeping", "advancedFeatures", null, 
						"false", 3);
				builder.addParam((byte) 0x34, (byte) 0x0);
			}
		}
		
		// DEVICE_TYPE_MODEN_LITE gets its own scheduled window under keys 0x2F to 0x31 with the
		// same day-bitmask and midnight rules, plus 0x2C fixed at 0.
		if (GlobalConstants.DEVICE_TYPE_MODEN_LITE == modelName) {

			// for LB Scheduled
			if (Boolean.parseBoolean(advanceFeatures.getIsLBScheduledEnabled())) {
				String dayLBInString = advanceFeatures.getLBDate();
				byte daysPacket = getDayPacketFromString(dayLBInString);
				builder.addParam((byte) 0x2F, (byte) daysPacket);
				int startTime = toMins(advanceFeatures.getLBStartTime());
				int endTime = toMins(advanceFeatures.getLBEndTime());
				if (endTime <= startTime) {
					endTime = endTime + 1440;
				}

				Log.w(TAG, "constructLBTurnOnScheduledPacket days : " + advanceFeatures.getLBDate() +
						" daysPacket ::" + (int)daysPacket +
						"LBStartTime :" + advanceFeatures.getLBStartTime() + " startTime : " + startTime +
						" LBEndTime : " + advanceFeatures.getLBEndTime() + " endTime : " + endTime);

				builder.addParam((byte) 0x30, (short) startTime);
				builder.addParam((byte) 0x31, (short) endTime);

			} else {
				builder.addParam((byte) 0x2F, (byte) 0);
				builder.addParam((byte) 0x30, (short) 0);
				builder.addParam((byte) 0x31, (short) 0);
			}
		    builder.addParam((byte) 0x2C, 0);		
		}
		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
			
		return bytes;	
	}
	// Single brightness update: ID 9, key 16 (0x10, the same key used in the full-settings
	// packet); a non-numeric string throws NumberFormatException.
	public static byte[] constructBrightnessInfoPacket(String brightness) {

		Log.w(TAG, "constructBrightnessInfoPacket :: " + brightness);
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat((byte)0);
		builder.setMessageType((byte)0);
		builder.setMessageID((byte) 9);
		builder.addParam((byte) 16,(byte) (Integer.parseInt(brightness)));

		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
		return bytes;

	}
	// Vibration toggle: ID 8, key 15; only "true" in any letter case gives 1, so null or any other
	// string sends 0.
	public static byte[] constructVibrationInfoPacket(String vibration) {

		Log.w(TAG, "constructVibrationInfoPacket :: " + vibration);
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat((byte)0);
		builder.setMessageType( (byte)0 );
		builder.setMessageID((byte) 8);
		builder.addParam((byte) 15,
				(byte) (Boolean.parseBoolean(vibration) ?1:0));
		
		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
		return bytes;

	}

	// Long-vibration toggle sharing 40 for both the message ID and the key, which is also key 0x28
	// in the full-settings packet.
	public static byte[] constructLongVibrationInfoPacket(String longVibration) {

		Log.w(TAG, "constructVibrationInfoPacket :: " + longVibration);
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat((byte)0);
		builder.setMessageType( (byte)0 );
		builder.setMessageID((byte) 40);
		builder.addParam((byte) 40,
				(byte) (Boolean.parseBoolean(longVibration) ?1:0));

		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
		return bytes;

	}
	// Screen timeout: ID 10, key 17 as a short, so values above 32767 wrap to negative.
	public static byte[] constructScreenTimeoutInfoPacket(String timeout) {

		Log.w(TAG, "constructScreenTimeoutInfoPacket :: " + timeout);
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat((byte)0);
		builder.setMessageType((byte)0);
		builder.setMessageID( (byte) 10);
		builder.addParam((byte) 17,(short) Integer.parseInt(timeout));
		
		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
		return bytes;	
	}
	// Wake-up gesture toggle: ID 5, key 12 (0x0C).
	public static byte[] constructWakeUpGestureInfoPacket(String gestureInfo) {
		
		Log.w(TAG, "constructWakeUpGestureInfoPacket :: " + gestureInfo);
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat((byte)0);
		builder.setMessageType((byte)0);
		builder.setMessageID((byte) 5);
		builder.addParam((byte) 12,
				(byte) (Boolean.parseBoolean(gestureInfo)? 1 :0));
		
		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
		return bytes;
	
	}
	// Turn-on-now DND packet; it also sets SettingManager.isFromPhoneSettings to TRUE as a side
	// effect, before any bytes are built.
	public static byte[] constructDNDTurnOnNowPacket(String gestureInfo) {
		
		Log.w(TAG, "constructDNDTurnOnNowPacket :: " + gestureInfo);
		int gestureInfoByte = Boolean.parseBoolean(gestureInfo)? 1 :0;
		
		SettingManager.getInstance().isFromPhoneSettings = Boolean.TRUE;
		Log.w(TAG, "isFromPhoneSettings ::: " + SettingManager.getInstance().isFromPhoneSettings);

		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat((byte)0x01);
		builder.setMessageType( (byte)0 );
		builder.setMessageID( (byte) 3 );
		
		// The declared count must track the params added: 2 when on (flag plus end time 0), 1 when
		// off (flag only).
		if(gestureInfoByte == 1){
			
			builder.setNumberOfParam((byte)0x02);
		}else{
			builder.setNumberOfParam((byte)0x01);
		}
		builder.addParam((byte) 7, (byte) gestureInfoByte);// no strings.
		
		if(gestureInfoByte == 1){
			
			builder.addParam((byte) 8, (byte) 0);
		}
		
		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
		return bytes;
	
	}
	
	// Same message ID 3 as constructDNDTurnOnNowPacket, but always on, with the parsed end time
	// under key 8; non-numeric input throws and values above 127 wrap.
	public static byte[] constructDNDTurnOnNowEndTimePacket(String mEndTime) {
		
		Log.w(TAG, "constructDNDTurnOnNowEndTimePacket :: " + mEndTime);
		
		int endTime   = Integer.parseInt(mEndTime);
		
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat((byte)0x01);
		builder.setMessageType( (byte)0 );
		builder.setMessageID( (byte) 3 );
		
		builder.setNumberOfParam((byte)0x02);
		builder.addParam((byte) 7, (byte) 1);// no strings.
		
		builder.addParam((byte) 8, (byte) endTime);
		
		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
		return bytes;
	
	}
	
	
	// Scheduled DND: ID 4, with the flag under key 7; when on, days and minutes come from the
	// stored AdvancedFeatures, not from the argument.
	public static byte[] constructDNDTurnOnScheduledPacket(String gestureInfo) {
		
		Log.w(TAG, "constructDNDTurnOnScheduledPacket :: " + gestureInfo);
		int gestureInfoByte = Boolean.parseBoolean(gestureInfo) ? 1 : 0;
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat((byte) 0x01);
		builder.setMessageType((byte) 0);
		builder.setMessageID((byte) 4);
		// Count 4 covers the flag, days (9), start (10) and end (11); when off only the flag is
		// sent.
		if (gestureInfoByte == 1) {
			builder.setNumberOfParam((byte) 0x04);
		} else {
			builder.setNumberOfParam((byte) 0x01);
		}
		builder.addParam((byte) 7, (byte) gestureInfoByte);
		if (gestureInfoByte == 1) {
			AdvancedFeatures advFeatures = SettingManager.getInstance().getAdvancedFeatures();
			if (advFeatures != null) {
				String dayInString = advFeatures.getDnDDate();

				byte daysPacket = getDayPacketFromString(dayInString);

				builder.addParam((byte) 9, (byte) daysPacket);
				Log.w(TAG, "constructDNDTurnOnScheduledPacket days : " + dayInString + "  startTime : "
						+ advFeatures.getDnDStartTime() + "  endTime : " + advFeatures.getDnDEndTime());
				int startTime = toMins(advFeatures.getDnDStartTime());
				int endTime = toMins(advFeatures.getDnDEndTime());
				Log.w(TAG, "constructDNDTurnOnScheduledPacket days : " + daysPacket + "  startTime : "
						+ startTime + "  endTime : " + endTime);
				// Crossing midnight adds 1440 minutes, as in constructResSettingInfo: 23:30 to
				// 06:00 becomes 1410 and 1800.
				if (endTime <= startTime) {
					endTime = endTime + 1440;
					Log.w(TAG, "constructDNDTurnOnScheduledPacket days : " + dayInString + "  startTime : "
							+ startTime + "  endTime : " + endTime);
				}
				builder.addParam((byte) 10, (short) startTime);
				builder.addParam((byte) 11, (short) endTime);

			}

		}

		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
		return bytes;
	}

	// Maps comma-separated day indexes 0 to 6 onto bits 64 down to 1; "0,2,6" gives 64|16|1 = 81,
	// and a null or empty string gives 0.
	private static byte getDayPacketFromString(String dayInString) {
		int daysPacket = 0;
		if (!TextUtils.isEmpty(dayInString)) {
			byte[] daysFlag = { 64, 32, 16, 8, 4, 2, 1 };
			String[] days = dayInString.split(",");
			for (String day : days) {
				// An index outside 0 to 6 throws ArrayIndexOutOfBoundsException, and text with
				// spaces such as "1, 2" throws NumberFormatException, since parseInt does not
				// trim.
				daysPacket |= daysFlag[Integer.parseInt(day)];
			}

		}
		return (byte) daysPacket;
	}
	
	
	// LB counterpart of constructDNDTurnOnNowEndTimePacket: ID 44, flag 1 under key 45 and the end
	// time byte under key 46, with a count of 2.
	public static byte[] constructLBTurnOnNowEndTimePacket(String mEndTime) {
		
		Log.w(TAG, "constructLBTurnOnNowEndTimePacket :: " + mEndTime);
		
		int endTime   = Integer.parseInt(mEndTime);
		
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat((byte)0x01);
		builder.setMessageType( (byte)0 );
		builder.setMessageID( (byte)44 );
				
		builder.setNumberOfParam((byte)0x02);

		builder.addParam((byte) 45, (byte) 1);// no strings.
		builder.addParam((byte) 46, (byte) endTime);

		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
		return bytes;
	
	}
	
	
	// Format-0 turn-on-now LB toggle with ID 44 and the flag under key 45; it adds no end time and
	// declares no count.
	public static byte[] constructLBTurnOnNowPacket(String gestureInfo) {
		
		Log.w(TAG, "constructLBTurnOnNowPacket :: " + gestureInfo);
		int gestureInfoByte = Boolean.parseBoolean(gestureInfo)? 1 :0;
		
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat((byte)0);
		builder.setMessageType( (byte)0 );
		builder.setMessageID( (byte) 44 );
				
		builder.addParam((byte) 45, (byte) gestureInfoByte);// no strings.
		
		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
		return bytes;
	
	}
	
	// Scheduled LB: ID 45, flag under key 45, and when on the stored days (47) and start/end
	// minutes (48, 49); count 4 when on, 1 when off.
	public static byte[] constructLBTurnOnScheduledPacket(String gestureInfo) {
		
		Log.w(TAG, "constructLBTurnOnScheduledPacket :: " + gestureInfo);
		int gestureInfoByte = 0;
		
		// A null argument leaves the flag at 0, so only the one-param form is built.
		if(gestureInfo != null)
			gestureInfoByte = Boolean.parseBoolean(gestureInfo)? 1 :0;
		
		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat((byte)0x01);
		builder.setMessageType( (byte)0 );
		builder.setMessageID( (byte) 45 );
		
		if(gestureInfoByte == 1){
			
			builder.setNumberOfParam((byte)0x04);
		}else{
			builder.setNumberOfParam((byte)0x01);
		}
		
		builder.addParam((byte) 45, (byte) gestureInfoByte);
		
		if(gestureInfoByte == 1){
			
			AdvancedFeatures advFeatures = SettingManager.getInstance().getAdvancedFeatures();

			if (advFeatures != null) {
				String dayInString = advFeatures.getLBDate();
				int daysPacket = 0;
				// Builds the same 64-to-1 day mask as getDayPacketFromString, inline, with the
				// same index and parsing rules.
				if (null != dayInString && !"".equals(dayInString)) {

					byte[] daysFlag = { 64, 32, 16, 8, 4, 2, 1 };
					String[] days = dayInString.split(",");

					for (String day : days) {
						daysPacket |= daysFlag[Integer.parseInt(day)];
					}

				}

				builder.addParam((byte) 47, (byte) daysPacket);

				Log.w(TAG, "constructLBTurnOnScheduledPacket days : " + dayInString + "  startTime : "
						+ advFeatures.getLBStartTime() + "  endTime : " + advFeatures.getLBEndTime());

				int startTime = toMins(advFeatures.getLBStartTime());
				int endTime = toMins(advFeatures.getLBEndTime());

				Log.w(TAG, "constructLBTurnOnScheduledPacket days : " + dayInString + "  startTime : "
						+ startTime + "  endTime : " + endTime);

				if (endTime <= startTime) {
					endTime = endTime + 1440;
					Log.w(TAG, "constructLBTurnOnScheduledPacket days : " + dayInString + "  startTime : "
							+ startTime + "  endTime : " + endTime);
				}

				builder.addParam((byte) 48, (short) startTime);
				builder.addParam((byte) 49, (short) endTime);

				
			}

		}
		
		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
		return bytes;
	
	}

	// Touch wake-up toggle: ID 6, key 13 (0x0D).
	public static byte[] constructTouchWakeUpInfoPacket(String mTouchWakeUpInfo) {
		Log.w(TAG, "constructTouchWakeUpInfoPacket :: " + mTouchWakeUpInfo);

		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat((byte)0);
		builder.setMessageType( (byte)0 );
		builder.setMessageID((byte) 6);
		builder.addParam((byte) 13,
				(byte) (Boolean.parseBoolean(mTouchWakeUpInfo)? 1 :0));

		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
		return bytes;
	}
	
	// Water-lock toggle: ID 7, key 14 (0x0E).
	public static byte[] constructSetWaterLockInfoPacket(String mWaterLock) {
		Log.w(TAG, "constructSetWaterLockInfoPacket :: " + mWaterLock);

		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat((byte)0);
		builder.setMessageType((byte)0);
		builder.setMessageID((byte) 7);
		builder.addParam((byte) 14,
				(byte) (Boolean.parseBoolean(mWaterLock)? 1 :0));

		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
		return bytes;
	}
	
	// DND sync-with-phone toggle: ID and key 36 (0x24 in the full-settings packet).
	public static byte[] constructDndSyncWithPhonePacket(String mDndSyncStatus) {
		Log.w(TAG, "constructDndSyncWithPhonePacket :: " + mDndSyncStatus);

		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat((byte)0);
		builder.setMessageType( (byte)0 );
		builder.setMessageID((byte) 36);
		builder.addParam((byte) 36,
				(byte) (Boolean.parseBoolean(mDndSyncStatus)? 1 :0));

		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
		return bytes;
	}
	
	// Good-night-mode toggle: ID and key 37 (0x25 in the full-settings packet).
	public static byte[] constructGoodNightModePacket(String mGoodNightModeStatus) {
		Log.w(TAG, "constructGoodNightModePacket :: " + mGoodNightModeStatus);

		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat((byte)0);
		builder.setMessageType( (byte)0 );
		builder.setMessageID((byte) 37);
		builder.addParam((byte) 37,
				(byte) (Boolean.parseBoolean(mGoodNightModeStatus)? 1 :0));

		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
		return bytes;
	}
	//use while sleeping check box packet
	private static final char USE_WHILE_SLEEPING_ENABLED = 0X34;
	// Use-while-sleeping toggle: ID 48, key 0x34, the key the full-settings packet uses for it.
	public static byte[] constructUseWhileSleepingPacket(String useWhileSleepingStatus) {
		Log.w(TAG, "constructUseWhileSleepingPacket :: " + useWhileSleepingStatus);

		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat((byte)0);
		builder.setMessageType( (byte)0 );
		builder.setMessageID((byte) 48);
		builder.addParam((byte) USE_WHILE_SLEEPING_ENABLED,
				(byte) (Boolean.parseBoolean(useWhileSleepingStatus)? 1 :0));

		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
		return bytes;
	}

	//press and hold screen
	public static byte[] constructPressAndHoldPacket(String mPressAndHoldStatus) {
		Log.w(TAG, "constructPressAndHoldPacket :: " + mPressAndHoldStatus);

		SAMessageData.Builder builder = new SAMessageData.Builder();
		builder.setMessageFormat((byte)0);
		builder.setMessageType( (byte)0 );
		builder.setMessageID((byte) 38);
		if(Boolean.parseBoolean(mPressAndHoldStatus)) {
			AdvancedFeatures advFeatures = SettingManager.getInstance().getAdvancedFeatures();
			if(advFeatures != null)
			{
				// A stored app ID of 0 is sent as 0xff, so the on state never goes out as 0, which
				// means off; if no AdvancedFeatures is stored, the on packet carries no param.
				if(advFeatures.getmPressAndHoldAppID()==0)
				{
					builder.addParam((byte) 38,(byte) 0xff);
					Log.w(TAG, "constructPressAndHoldPacket App ID :: " + 0);
				}
				else
				{
					builder.addParam((byte) 38,(byte) advFeatures.getmPressAndHoldAppID());
					Log.w(TAG, "constructPressAndHoldPacket App ID :: " + advFeatures.getmPressAndHoldAppID());
				}
			}
		}
		else
		{
			builder.addParam((byte) 38,(byte) 0);
		}

		byte[] bytes = builder.build().getBytes();
		printByteArray(bytes);
		return bytes;
	}
	
	// Status indicator
    public static byte[] constructStatusIndicatorPacket(String mStatusIndicator) {
          Log.w(TAG, "constructStatusIndicatorPacket :: " + mStatusIndicator);

          SAMessageData.Builder builder = new SAMessageData.Builder();
          builder.setMessageFormat((byte)0);
          builder.setMessageType( (byte)0 );
          builder.setMessageID((byte) 39);
          builder.addParam((byte) 39,
                      (byte) (Boolean.parseBoolean(mStatusIndicator)? 1 :0));
          byte[] bytes = builder.build().getBytes();
          printByteArray(bytes);
          return bytes;
    }

    /* Bluetooth Alert*/
    public static byte[] constructBTAlertPacket(String mBTAlertStatus) {
        Log.w(TAG, "constructBTAlertPacket :: " + mBTAlertStatus);

        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte)0);
        builder.setMessageType( (byte)0 );
        builder.setMessageID((byte) 35);
        builder.addParam((byte) 35,
                (byte) (Boolean.parseBoolean(mBTAlertStatus)? 1 :0));
        byte[] bytes = builder.build().getBytes();
        printByteArray(bytes);
        return bytes;
    }

    /* Show on phone*/
    public static byte[] constructSettingShowOnPhonePacket() {
        Log.i(TAG, "constructSettingShowOnPhonePacket :: ");
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte)0);
        builder.setMessageType( (byte)0 );
        builder.setMessageID((byte)47);
        builder.addParam((byte) 51,
                (byte) 0);
        byte[] bytes = builder.build().getBytes();
        printByteArray(bytes);
        return bytes;
    }

	// Restore entry point: it makes sure a settings file exists, creating one with defaults, then
	// loads the three setting groups and sends them; if any group is null nothing is sent.
	public static void sendFullSettingInfo(){
		android.util.Log.i(TAG, "sendFullSettingInfo()");
		String mDeviceId              = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
		FullSettingLog.d(TAG, "isSettingsFileExists() - mDeviceId "+mDeviceId+"  "+SettingManager.getInstance().isSettingsFileExists());
		if(!SettingManager.getInstance().isSettingsFileExists()){
			SettingManager.getInstance().createSettingsXmlWithDefaultValues();
		}
		AdvancedFeatures advanceFeatures = SettingManager.getInstance().getAdvancedFeatures();
		SoundSetting soundSettings = SettingManager.getInstance().getSoundSetting();
		DisplaySetting displaySetting = SettingManager.getInstance().getDisplaySetting();
		IUHostManager hostManager = IUHostManager.getInstance();
		if(advanceFeatures != null && soundSettings != null && displaySetting != null){

			// Need to get the modelName
			int modelName = IUHostManager.getInstance().getConnectedDeviceTypeInt();
			// IsDNDRestore is set before either send path runs, so code reacting to these packets
			// sees the restore flag for both device families.
			FullSettingConstants.IsDNDRestore = true;
			// These two types take one combined packet; every other type goes through the
			// per-setting packets in sendRestorePacketsForModenLite.
			if(GlobalConstants.DEVICE_TYPE_MODEN==modelName || GlobalConstants.DEVICE_TYPE_NEAT ==modelName)
				hostManager.sendMessageFromFullSetting(constructResSettingInfo(advanceFeatures, soundSettings, displaySetting));
			else
				sendRestorePacketsForModenLite(advanceFeatures,soundSettings,displaySetting,mDeviceId);
		}
	}

	// Sends each setting as its own packet in a fixed order: DND now, wake gesture, touch wake,
	// vibration, DND schedule, LB now, LB schedule, then brightness and timeout only when the
	// device's is_brightness_support preference (default true) allows.
	private static void sendRestorePacketsForModenLite(AdvancedFeatures advanceFeatures, SoundSetting soundSettings,
			DisplaySetting displaySetting,String mDeviceId) {
		
		FullSettingConstants.IsLBRestore = true;
		Log.w(TAG, "In sendRestorePacketsForModenLite with DND :"+FullSettingConstants.IsDNDRestore+"  And LB : "+FullSettingConstants.IsLBRestore);
		Log.w(TAG, "In sendRestorePacketsForModenLite Userclick with DND :"+advanceFeatures.getIsDNDUserclick()+"  And LB : "+advanceFeatures.getIsLBUserclick());
		IUHostManager hostManager = IUHostManager.getInstance();
			
			// The end-time form is chosen only when DND is on and an end time is stored; otherwise
			// the plain toggle goes out.
			if(Boolean.parseBoolean(advanceFeatures.getIsTurnOnNowEnabled())
					&& !"".equals(advanceFeatures.getEndTime())){
				hostManager.sendMessageFromFullSetting(constructDNDTurnOnNowEndTimePacket(advanceFeatures.getEndTime()));
			}else{
				hostManager.sendMessageFromFullSetting(constructDNDTurnOnNowPacket(advanceFeatures.getIsTurnOnNowEnabled()));
			}
			hostManager.sendMessageFromFullSetting(constructWakeUpGestureInfoPacket(advanceFeatures.getIsWakeupGesture()));
			hostManager.sendMessageFromFullSetting(constructTouchWakeUpInfoPacket(advanceFeatures.getIsTouchWakup()));
			hostManager.sendMessageFromFullSetting(constructVibrationInfoPacket(soundSettings.getIsVibration()));
			hostManager.sendMessageFromFullSetting(constructDNDTurnOnScheduledPacket(advanceFeatures.getIsDndScheduledEnabled()));
			hostManager.sendMessageFromFullSetting(constructLBTurnOnNowPacket(advanceFeatures.getIsLBTurnOnNowEnabled()));
			hostManager.sendMessageFromFullSetting(constructLBTurnOnScheduledPacket(advanceFeatures.getIsLBScheduledEnabled()));
		
		//checking whether api from band or not to enable/disable brightness & screen timeout 
		if (hostManager.getHMPreferenceBoolean(mDeviceId, "full_settings_features", "is_brightness_support", true) ) {
			// adding brightness and screen time out
			hostManager.sendMessageFromFullSetting(constructBrightnessInfoPacket(displaySetting.getBrightness()));
			// The timeout is the list entry at the stored index, cast to String; an index beyond
			// the list throws before the packet is built.
			hostManager.sendMessageFromFullSetting(constructScreenTimeoutInfoPacket(
					(String) (displaySetting.getScreenTimeoutList()).get(displaySetting.getTimeoutIndex())));
		}
	}
	// Converts "HH:mm" to minutes since midnight, "07:30" giving 450; null, "7" or non-numeric
	// parts are caught and give 0.
	private static int toMins(String timeParam){
		int time = 0;
		try {
			String[] t = timeParam.split(":");
			time = Integer.parseInt(t[0])*60 + Integer.parseInt(t[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}
	
	// Logs the length, then each byte as a signed decimal with ten per line, so 0xB4 prints as
	// -76.
	private static void printByteArray(byte[] arr){
		
		Log.w(TAG, "printing byte array packet -----------------------------------------------------------------");
		Log.w(TAG, "packetLen: "+arr.length);
		StringBuffer str = new StringBuffer("");
		 for(int i=0;i < arr.length;i++){
			 str.append(arr[i]+" ");
			 if((i+1)%10 == 0){
				 str.append("\n");
			 }
		 }
		 Log.w(TAG, "\n"+str.toString());
		Log.w(TAG, "********************************************************************************************");
	}	
		
}
