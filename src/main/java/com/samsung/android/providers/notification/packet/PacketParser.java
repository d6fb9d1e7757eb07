package com.samsung.android.providers.notification.packet;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.common.notification.NotiCapabilities;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.ModenNotiComponent;
import com.samsung.android.providers.notification.define.NotiPacketConstants;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.log.NSLog;
import com.samsung.android.providers.notification.process.ForwardScheduler;
import com.samsung.android.providers.notification.process.ReceiveManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Is responsible for parsing the packet data received from band.
 * 
 */
public class PacketParser extends Thread {

	private static final String TAG = "PacketParser";

	public static final int DATA_AVAILABLE = 0;

	public static final ArrayList<Integer> unreadNotiSeqNoList = new ArrayList<Integer>();
	public static boolean clearAllDone = false;

	private Handler mHandler = null;

	@SuppressLint("HandlerLeak")
	public void run() {
		try {
			Looper.prepare();

			mHandler = new Handler() {

				public void handleMessage(Message msg) {
					NSLog.i(TAG, "message: " + msg.what);
					try {
						switch (msg.what) {
						case DATA_AVAILABLE:
							parseData((byte[]) msg.obj);
							break;

						default:
							NSLog.e(TAG, "invalid message in handler");
							break;
						}
					} catch (Exception e) {
						NSLog.e(TAG, "Error in PacketParser-Handler. " + e.toString());
						e.printStackTrace();
					}
				};

			};

			Looper.loop();
		} catch (Exception e) {
			NSLog.e(TAG, "Thread Exception, Looper thread will stop. " + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * adds the data received from band in handler thread queue
	 * 
	 * @param data
	 */
	public void receivePacket(final byte[] data) {
		NSLog.i(TAG, "received data of len: " + data.length);
		try {
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage(DATA_AVAILABLE);
				msg.obj = data;
				mHandler.sendMessage(msg);
			} else {
				NSLog.e(TAG, "receivePacket() - mHandler==null");
			}
		} catch (Exception e) {
			NSLog.e(TAG, "receivePacket() - error");
			e.printStackTrace();
		}
	}

	/**
	 * start the handler thread
	 */
	public void startThread() {
		if (!isAlive()) {
			start();
		}
	}

	/**
	 * stop the handler thread
	 */
	public void stopThread() {
		boolean isAlive = isAlive();
		if (isAlive) {
			if (mHandler != null) {
				mHandler.getLooper().quit();
				mHandler = null;
			} else {
				NSLog.e(TAG, "mHandler == null");
			}
		} else {
			NSLog.e(TAG, "StopScheduler(), isAlive == false");
		}
	}

	/**
	 * Parses the data packet based upon its message type.
	 * 
	 * @param data
	 */
	private void parseData(byte[] data) {
		NSLog.i(TAG, "parsing data of len: " + data.length);
		NotiPacketConstants.printByteArray(TAG, data);
		/* parse header component of the packet */
		final ModenNotiComponent notiComponent = new ModenNotiComponent();
		parseHeader(data[0], notiComponent);

		/* check message type and process the packet */
		NSLog.i(TAG, notiComponent.toString());
		switch (notiComponent.getMessageId()) {
		case 9:
			new ReceiveManager().processClearAllFromBand();
			break;
		case 2:
			final int seqNo = parseInt(data, 2);
			NSLog.i(TAG, "NOTI_DELETE_FROM_BAND, seq id : " + seqNo);
			new ReceiveManager().processDeleteFromBand(seqNo, true);
			break;
		case 13:
			parseCapabilityPacket(data);
			break;
		case 3:
			NotificationUnit notificationUnit = parsePacketToNotiUtit(data, 1, 1);
			NSLog.i(TAG, "appIconURL: " + notificationUnit.getAppIconURL());
			new ReceiveManager().sendAppIcon(notificationUnit);
			break;
		case 19:
			notificationUnit = parsePacketToNotiUtit(data, 1, 2);
			NSLog.i(TAG, "appIconURL: " + notificationUnit.getAppIconURL() + ", success: " + notificationUnit.getResult());
			ForwardScheduler.getInstance().pushSchedulerModen(11, notificationUnit);
			break;
		case 10:
			notificationUnit = parsePacketToNotiUtit(data, notiComponent);
			if (notificationUnit != null) {
				NSLog.i(TAG, "quickResponse: " + notificationUnit.getQuickResponse());
				new ReceiveManager().sendQuickResponse(notificationUnit);
			} else {
				NSLog.e(TAG, "parseData(NOTI_LAUNCH_APP_BY_APPID) - notificationUnit == null");
			}
			break;
		case 7:
			notificationUnit = parsePacketToNotiUtit(data, notiComponent);
			if (notificationUnit != null) {
				NSLog.i(TAG, "appId: " + notificationUnit.getAppId());
				new ReceiveManager().showOnDevice(notificationUnit.getAppId(), -1);
			} else {
				NSLog.e(TAG, "parseData(NOTI_LAUNCH_APP_BY_APPID) - notificationUnit == null");
			}
			break;
		case 4:
			int sequenceId = parseInt(data, 2);
			NSLog.i(TAG, "sequenceId: " + sequenceId);
			new ReceiveManager().showOnDevice(-1, sequenceId);
			break;
		case 14:
			parseSyncAfterConnectPacket(data);
			break;
		case 62:
			int version = (data[1] & 0xF8) >> 3;
			int isSuccess = (data[1] & 0x03);
			NSLog.i(TAG, "DataReceived BigDataSender version = " + version + " isSuccess " + isSuccess + " data[1] " + data[1]);
			ForwardScheduler.getInstance().onAckReceived(version, isSuccess);
			break;
		case 17:
			new ReceiveManager().launchNotificationSettings();
			break;
		default:
			break;
		}
	}

	/**
	 * parses any byte array data to integer list
	 * 
	 * @param data
	 * @param offset
	 * @param count
	 */
	private int[] parseIntList(byte[] data, int offset, int count) {
		int integerList[] = new int[count];
		for (int i = 0; i < count; i++) {
			integerList[i] = parseInt(data, offset);
			offset = offset + 4;
		}
		return integerList;
	}

	/**
	 * parses any byte array data to integer
	 * 
	 * @param data
	 * @param offset
	 */
	private int parseInt(byte[] data, int offset) {
		int intData = 0;
		for (int i = 0; i < 4; i++) {
			intData += (data[offset + i] & 0x00FF) << (i * 8);
		}
		return intData;
	}

	/**
	 * parses any byte array data to boolean
	 * 
	 * @param data
	 * @param offset
	 */
	private boolean parseBool(byte[] data, int offset) {
		return data[offset] == 0x01;
	}

	/**
	 * parses any byte array data to array of string
	 * 
	 * @param data
	 * @param offset
	 * @param count
	 * @param stringArray
	 */
	private int parseStringList(byte[] data, int offset, int count, String[] stringArray) {
		int absOffset = offset;
		for (int i = 0; i < count; i++) {
			int strLen = data[absOffset];
			if (strLen < 0) {
				strLen = strLen + 256;
			}
			stringArray[i] = parseString(data, absOffset + 1, strLen);
			absOffset = absOffset + 1 + strLen;
		}
		return (absOffset - offset);
	}

	/**
	 * parses any byte array data to String
	 * 
	 * @param data
	 * @param offset
	 * @param len
	 */
	private String parseString(byte[] data, int offset, int len) {
		String dataString = null;
		try {
			dataString = new String(data, offset, len, "UTF-8");
		} catch (Exception e) {
			NSLog.e(TAG, "parseString() - error: " + e.toString());
			e.printStackTrace();
		}
		return dataString;
	}

	/**
	 * parses the capabilities received from band as parameter/value byte
	 * pairs.
	 * 
	 * @param data
	 */
	private void parseCapabilityPacket(byte[] data) {
		NSLog.i(TAG, "parseCapabilityPacket() - data len: " + data.length);
		final NotiCapabilities notiCapabilities = new NotiCapabilities();
		byte numberOfParameters = data[1];
		byte capabilityParameter;
		byte capabilityParameterValueByte;
		/*
		 * each capability is a parameter byte followed by its value byte
		 */
		for (int loop = 2, paramsReceived = 0; loop < data.length && paramsReceived < numberOfParameters; paramsReceived++) {
			capabilityParameter = data[loop++];
			capabilityParameterValueByte = data[loop++];

			NSLog.i(TAG, "param(" + (paramsReceived + 1) + ") - " + NotiPacketConstants.CapabilityParameters.toString(capabilityParameter)
					+ ": " + capabilityParameterValueByte);

			/**
			 * finding boolean values and parsing it in boolean when capability
			 * of this param is of ***boolean*** type
			 */
			int capabilityType = NotiPacketConstants.CapabilityParameters.getCapabilityType(capabilityParameter);
			if (capabilityType == 0) {
				notiCapabilities.setCapabilityBool(capabilityParameter, capabilityParameterValueByte == 1);
			} else if (capabilityType == 1) {
				notiCapabilities.setCapabilityByte(capabilityParameter, capabilityParameterValueByte);
			}
		}

		NotificationData.getInstance().setNotiCapabilities(notiCapabilities);
		ForwardScheduler.getInstance().capabilityHandshakeDone = true;
	}

	/**
	 * parses the sync data sent by band after connection: the clear-all flag
	 * and the sequence numbers of unread notifications.
	 * 
	 * @param data
	 */
	private void parseSyncAfterConnectPacket(byte[] data) {

		NSLog.i(TAG, "parseSyncAfterConnectPacket() - data len: " + data.length);
		unreadNotiSeqNoList.clear();
		clearAllDone = false;

		int numberOfParams = data[1];
		if (numberOfParams < 0) {
			numberOfParams = numberOfParams + 256;
		}

		try {
			NSLog.i(TAG, "parseSyncAfterConnectPacket() - no of params: " + numberOfParams);
			// parameters are read until the end of the packet
			for (int offset = 2; numberOfParams > 0 && offset < data.length;) {
				switch (data[offset++]) {
				case 1: {
					clearAllDone = parseBool(data, offset);
					offset++;
					break;
				}
				case 2: {
					int shiftCount = data[offset++];
					if (shiftCount < 0) {
						shiftCount = shiftCount + 256;
					}
					if (shiftCount > 0) {
						int[] unreadNotis = parseIntList(data, offset, shiftCount);
						for (int i = 0; i < unreadNotis.length; i++) {
							unreadNotiSeqNoList.add(unreadNotis[i]);
						}
					}
					// shiftCount size of int value list, each int value 4 byte.
					offset = offset + (shiftCount * 4);
					break;
				}
				default:
					NSLog.e(TAG, "parseSyncAfterConnectPacket() - SyncAfterConnectParameters_UNKNOWN");
					break;
				}
			}
			NSLog.i(TAG, "clearAllDone: " + clearAllDone);
			NSLog.i(TAG, "unreadNotiSeqNoList size: " + unreadNotiSeqNoList.size());
			StringBuffer unreadNotiSeqNoListBuffer = new StringBuffer("");
			Iterator<Integer> iterator = unreadNotiSeqNoList.iterator();
			while (iterator.hasNext()) {
				unreadNotiSeqNoListBuffer.append(iterator.next().intValue() + "   ");
			}
			NSLog.i(TAG, "unreadNotiSeqNoList: " + unreadNotiSeqNoListBuffer.toString());

			/*
			 * if clearAll was not done while band was disconnected then sync
			 * the notifications deleted on band
			 */
			if (!clearAllDone) {
				new ReceiveManager().syncDeletedNotificationFromBand(unreadNotiSeqNoList, true);
			}

			ForwardScheduler.getInstance().connectDataSyncDone = true;

		} catch (Exception e) {
			NSLog.e(TAG, "parseSyncAfterConnectPacket() - error: " + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * parses the header received of any packet from band.
	 * 
	 * @param data
	 * @param notiComponent
	 */
	private void parseHeader(final byte data, ModenNotiComponent notiComponent) {
		notiComponent.setFrameType(((data & 0x80) != 0x00) ? NotiPacketConstants.FRAME_TYPE_VARIABLE : NotiPacketConstants.FRAME_TYPE_FIXED);
		notiComponent.setMessageType(((data & 0x40) != 0x00) ? NotiPacketConstants.MESSAGE_TYPE_RESPONSE : NotiPacketConstants.MESSAGE_TYPE_REQUEST);
		notiComponent.setMessageId((byte) (data & 0x3F));
	}

	/**
	 * Parses the "Parameter-Value" element of the packet
	 * 
	 * @param paramName
	 *            denotes the parameter type of packet
	 * @param data
	 *            byte array of data packet
	 * @param offset
	 *            index from which value of this parameter starts
	 * @param notificationUnit
	 *            this object store the parsed data of a packet
	 * @return length of the parsed value
	 */
	private int parseParamValue(byte paramName, byte[] data, int offset, NotificationUnit notificationUnit) {
		int parsedLen = 0;

		switch (paramName) {
		case 1:
			/*
			 * sequence number is parsed in integer from next four byte data
			 * received
			 */
			final int seqNo = parseInt(data, offset);
			NSLog.i(TAG, "seqNo: " + seqNo);
			parsedLen = 4;
			notificationUnit.setSequenceNumber(seqNo);
			break;

		case 6:
			int stringLen = data[offset];
			if (stringLen < 0) {
				stringLen = stringLen + 256;
			}
			String appIdStr = parseString(data, offset + 1, stringLen);
			NSLog.i(TAG, "appId: " + appIdStr);
			parsedLen = stringLen + 1;
			notificationUnit.setAppId(Integer.parseInt(appIdStr));
			break;

		case 9:
			stringLen = data[offset];
			if (stringLen < 0) {
				stringLen = stringLen + 256;
			}
			final String appIconURL = parseString(data, offset + 1, stringLen);
			NSLog.i(TAG, "imageURL: " + appIconURL);
			parsedLen = stringLen + 1;
			notificationUnit.setAppIconURL(appIconURL);
			break;

		case 10:
			stringLen = data[offset];
			if (stringLen < 0) {
				stringLen = stringLen + 256;
			}
			final String quickReply = parseString(data, offset + 1, stringLen);
			NSLog.privateInfo(TAG, "quickReply: " + quickReply, "quickReply: private content");

			parsedLen = stringLen + 1;
			notificationUnit.setQuickResponse(quickReply);
			break;

		case 11:
			final byte result = data[offset];
			NSLog.i(TAG, "result: " + result);
			parsedLen = 1;
			notificationUnit.setResult(result);
			break;

		default:
			break;
		}

		return parsedLen;
	}

	/**
	 * prase the parameters received in notification messages
	 * 
	 * @param data
	 *            byte array of data packet
	 * @param offset
	 *            index from which parameter starts in the packet
	 * @param notificationUnit
	 *            this object store the parsed data of a packet
	 * @return length of the "Parameter" which includes "Parameter-Type" and
	 *         "Parameter-Value"
	 */
	private int parseParam(byte[] data, int offset, NotificationUnit notificationUnit) {
		final byte paramName = data[offset];
		NSLog.i(TAG, "parseParam() - param to parse: " + paramName + " - " + NotiPacketConstants.CommonParams.toString(paramName));
		int paramValLen = 1 + parseParamValue(paramName, data, offset + 1, notificationUnit);
		return paramValLen;
	}

	/**
	 * parses the parameters of a notification frame received from band
	 * 
	 * @param data
	 *            byte array of data packet
	 * @param notiComponent
	 *            this object store the parsed header of a packet
	 * @return NotificationUnit object, or null if the frame type doesn't match
	 */
	private NotificationUnit parsePacketToNotiUtit(byte[] data, ModenNotiComponent notiComponent) {
		NotificationUnit notificationUnit = null;
		if (notiComponent.getFrameType() == NotiPacketConstants.FRAME_TYPE_VARIABLE) {
			int _noOfParams = data[1];
			notificationUnit = parsePacketToNotiUtit(data, 2, _noOfParams < 0 ? _noOfParams + 256 : _noOfParams);
		}
		return notificationUnit;
	}

	/**
	 * parsing the parameters and value from index of the byte array
	 * 
	 * @param data
	 *            byte array of data packet
	 * @param offset
	 *            at which "Parameter" starts
	 * @param paramCount
	 *            no.of "Parameter" to be parsed
	 * 
	 * @return NotificationUnit object
	 */
	private NotificationUnit parsePacketToNotiUtit(byte[] data, int offset, int paramCount) {
		NotificationUnit notificationUnit = new NotificationUnit();
		while (paramCount > 0) {
			offset = offset + parseParam(data, offset, notificationUnit);
			paramCount--;
		}
		return notificationUnit;
	}

}
