package com.samsung.android.hostmanager.bandSALogging.packet;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.bandSALogging.util.BSALog;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Parser Thread class to deserialize packets received from Watch SAP service.
 */
public class PacketParser extends Thread {

	private static final String TAG = "PacketParser";
	private Handler mHandler = null;

	private LoggingEventListener mListener = null;

	public static final int DATA_AVAILABLE = 0;
	
	// Device specific constants
	public static final String SA_LOG_SCREEN_MODEN       = "920";
	public static final String SA_LOG_SCREEN_MODEN_LITE  = "910";


	@SuppressLint("HandlerLeak")
	@Override
	public void run() {
		try {
			Looper.prepare();
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					BSALog.i(TAG, "message: " + msg.what);
					try {
					switch (msg.what) {
					case DATA_AVAILABLE:
						parseData((byte[]) msg.obj);
						break;
					default:
						BSALog.e(TAG, "invalid message in handler");
						break;
					}
					} catch(Exception e) {
						BSALog.e(TAG, "Error in PacketParser-Handler.", e);
					}
				}
			};

			Looper.loop();
		} catch (Exception e) {
			BSALog.e(TAG, "Thread Exception, Looper thread will stop.", e);
		}
	}

	/**
	 * add the data received to queue & send it to handler so that it's
	 * processed in separate thread
	 *
	 * @param data	data received
	 */
	public void receivePacket(byte[] data) {
		BSALog.i(TAG, "received data of len: " + data.length);
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(DATA_AVAILABLE);
			msg.obj = data;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * starts the thread associated with this parser
	 */
	public void startThread() {
		if (!isAlive()) {
			start();
		}
	}

	/**
	 * stops the thread associated with this parser
	 */
	public void stopThread() {
		if (isAlive()) {
			if (mHandler != null) {
				mHandler.getLooper().quit();
				mHandler = null;
			} else {
				BSALog.e(TAG, "mHandler == null");
			}
		} else {
			BSALog.e(TAG, "StopScheduler(), isAlive == false");
		}
	}

	/**
	 * Parse the received data packet and send each contained log item to SA.
	 *
	 * @param data Data packet received from band
	 */
	private void parseData(byte[] data) {

		BSALog.i(TAG,"parsing data of len: " + data.length);
		PacketConstants.printByteArray(TAG, data);
		
		boolean insertSuccess = true;

		if (data[0] == PacketConstants.SEND_BIGDATA_SA_LOG_INFO) {
			try {
				if (data.length > 1) {
					int fwLogsCount = data[2] & 0xFF;
					BSALog.i(TAG, "LOG_COUNT: " + fwLogsCount);
					int currentIndex = 3;
					while (fwLogsCount > 0 && currentIndex < data.length) {
						currentIndex = parseLogItem(data, currentIndex);
						fwLogsCount--;
					}
				}
			} catch (Exception e) {
				insertSuccess = false;
				BSALog.e(TAG, "error while parsing data");
			}
		}

		// send acknowledgement to band
		if (mListener != null) {
			mListener.sendAcknoledgement(insertSuccess);
		}
	}

	/**
	 * Reconstruct an integer from data byte array.
	 * Little endian format is used.
	 *
	 * @param data			Byte array
	 * @param currentIndex	Starting index of integer in data byte array
	 * @return				Integer value
	 */
	private int parseInt(byte[] data, int currentIndex) {
		int intVal = 0;
		for (int i = 0; i < 4; i++) {
			intVal += ((int)(data[currentIndex + i]) & 0xFF) << (8 * i);
		}
		return intVal;
	}

	/**
	 * Reconstruct a string from byte array.
	 *
	 * @param data			Byte array
	 * @param index			Starting index of string in data byte array
	 * @param strLength		Length of string
	 * @return				Decoded string from byte array
	 * @throws UnsupportedEncodingException
	 */
	private String parseString(byte[] data, int index, int strLength) throws UnsupportedEncodingException {
		String str = null;
		if (strLength > 0) {
			str = new String(data, index, strLength, "UTF-8");
		}
		return str;
	}

	/**
	 * parse one log item present in data byte array at index currIndex &
	 * return the next log item start index.
	 *
	 * @param data		log data packet
	 * @param currIndex	index for this FW log item in data[]
	 */
	private int parseLogItem(final byte[] data, int currIndex) throws Exception {

		int localIndex = currIndex;
		// eventID
		localIndex += 1;
		int eventID = parseInt(data, localIndex);
		localIndex += PacketConstants.getParamLen(PacketConstants.EVENT_ID) + 1;

		// eventDetails
		int eventDetailsLength = data[localIndex];
		if (eventDetailsLength < 0) {
			eventDetailsLength += 256;
		}
		localIndex += 1;
		String eventDetails = parseString(data, localIndex, eventDetailsLength);
		localIndex += eventDetailsLength + 1;

		// eventCount
		int eventCount = parseInt(data, localIndex);

		BSALog.i(TAG, "Parsed log item: ------------------------------");
		BSALog.i(TAG, "EVENT_ID: " + eventID);
		BSALog.i(TAG, "EVENT_DETAILS: " + eventDetails);
		BSALog.i(TAG, "EVENT_COUNT: " + eventCount);
		BSALog.i(TAG, "-----------------------------------------------");

		boolean insertSuccess = insertSALogs(eventID, eventDetails, eventCount);

		BSALog.i(TAG, "insertSuccess: " + insertSuccess);
		if (!insertSuccess) {
			throw new Exception("insertSALogs failed for event " + eventID);
		}

		// update index for next item
		localIndex += PacketConstants.getParamLen(PacketConstants.EVENT_COUNT);

		return localIndex;
	}

	/**
	 * insert SA Logs to backend
	 */
	private boolean insertSALogs(int eventID, String eventDetails, int eventCount) {
		boolean success = false;
		try {
			// build an event from eventID & eventDetails
			LogBuilders.EventBuilder eb = new LogBuilders.EventBuilder().setEventName(String.valueOf(eventID)).setEventType(1);
			if (eventDetails != null && !eventDetails.isEmpty()) {
				Map<String, String> eventHash = new HashMap<>();
				eventHash.put("det", eventDetails);
				eb = eb.setDimension(eventHash);
			}

			// Screen View name based on connected device
			int peerDeviceID = CommonUtils.getConnectedDeviceType();
			switch (peerDeviceID) {
			case GlobalConstants.DEVICE_TYPE_MODEN:
				eb = eb.setScreenView(SA_LOG_SCREEN_MODEN);
				break;
			case GlobalConstants.DEVICE_TYPE_MODEN_LITE:
				eb = eb.setScreenView(SA_LOG_SCREEN_MODEN_LITE);
				break;
			default:
				break;
			}

			// send the event once per occurrence
			for (int i = 0; i < eventCount; i++) {
				SamsungAnalytics.getInstance().sendLog(eb.build());
			}
			success = true;
		} catch (Exception e) {
			BSALog.e(TAG, "insertSALogs() error", e);
		}

		return success;
	}

	public void setLoggingEventListener(LoggingEventListener l) {
		this.mListener = l;
	}

}
