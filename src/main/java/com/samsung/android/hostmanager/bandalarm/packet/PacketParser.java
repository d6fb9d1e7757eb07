package com.samsung.android.hostmanager.bandalarm.packet;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;
import com.samsung.android.hostmanager.bandalarm.define.BandAlarmPacketConstants;
import com.samsung.android.hostmanager.bandalarm.define.IResponseListener;
import com.samsung.android.hostmanager.bandalarm.log.BALog;

/**
 * Waits on new packets and parses them
 */
public class PacketParser extends Thread {
	
	public static final int DATA_AVAILABLE = 0;
	private static final String TAG = "PacketParser";
	private Handler mHandler = null;		
	private IResponseListener mResponseListener = null;
		
	/**
	 * Create a Looper and Handler, and wait for 
	 * new packet and parses it
	 */
	@Override
	@SuppressLint("HandlerLeak")
	public void run() {
		try {
			// The Looper must be prepared before the Handler is created, so that the handler binds
			// to this thread's queue.
			Looper.prepare();
			
			mHandler = new Handler() { 
				
				@Override
				public void handleMessage(Message message) 
				{ 
					BALog.i(TAG, "message: " + message.what);
					// Errors from one packet are caught and logged, so the looper keeps handling
					// later packets.
					try {
						switch (message.what) 
						{ 
							case DATA_AVAILABLE:
								parseData((byte[]) message.obj);
								break; 

							default: 
								BALog.e(TAG, "invalid message in handler");
								
						} 
					} catch (Exception e) {
						BALog.e(TAG, "Error in BandAlarm:PacketParser-Handler. ", e);
					}
				} 
			};
			
			Looper.loop();
		} catch (Exception e) {
			    BALog.e(TAG, "Thread Exception, Looper thread will stop. ", e);
		}
	}
	
	/**
	 * Receive Packet and add it to Handler's message queue
	 * @param data : complete packet received from band e.g: SAMessage Packet
	 */
	public void receivePacket(byte[] data) {
		BALog.i(TAG, "received data of len: " + data.length);
		// Packets that arrive before run() creates the handler, or after stopThread(), are dropped
		// without notice.
		if (mHandler != null) {
			Message message = mHandler.obtainMessage(PacketParser.DATA_AVAILABLE);
			message.obj = data;
			mHandler.sendMessage(message);
		}
	}
	
	/**
	 * Start thread
	 */
	public void startThread(){
		// A Thread starts only once. After the looper quits, isAlive() is false and start() throws
		// IllegalThreadStateException.
		if (!isAlive()) {
			start();
		}
	}
	
	/**
	 * stop thread
	 */
	public void stopThread() {
		if (isAlive()) {
			if (mHandler != null) {					
				mHandler.getLooper().quit();		
				mHandler = null;
			} else {
				BALog.e(TAG, "mHandler == null");
			}
		} else {
			BALog.e(TAG, "StopScheduler(), isAlive == false");
		}
	}
	
	/**
	 * Parses the complete data packet and 
	 * Delegates it to callback handler of request maker class
	 * @param packet
	 */
	private void parseData(byte[] packet) {

		// An empty packet throws at packet[0]. The handler catches this and logs it.
		BALog.i(TAG, "parsing data of len: " + packet.length);
		BandAlarmPacketConstants.printByteArray(TAG, packet);
		
		boolean isFixed = false;
		boolean isRequest = false;

		// If highest bit is 1 then message is Variable Based else it is message is Fixed type
		byte byte0 = packet[0];		
		if ( (byte0 & 0x80) == 0 ) {
			isFixed = true;
		}
		
		// Second highest bit can be either 0 or 1, 0 = request, 1 = response 
		if ( (byte0 & 0x40) == 0 ) {
			isRequest = true;
		}
				
		// Lower 6 bits hold the message ID
		byte msgId = (byte) (byte0 & 0x3f);
		
		BALog.i(TAG, "received message: -->");
		BALog.i(TAG, "isFixed: " + isFixed);
		BALog.i(TAG, "isRequest: " + isRequest);
		BALog.i(TAG, "messageId: " + BandAlarmPacketConstants.getMessage(msgId));		
		
		// Responses with any message ID are passed whole to the listener. Requests other than
		// DISMISS_ALARM are ignored.
		if (!isRequest) {
			
			
			if (mResponseListener != null) {
				mResponseListener.onResponseFromBand(packet);
			} else {
				BALog.e(TAG, "mResponseListener == null");
			}
		} else {
			if (msgId == BandAlarmPacketConstants.DISMISS_ALARM) {
				// The alarm ID is read from the third byte, so a dismiss packet needs at least
				// three bytes.
				byte alarmId = packet[2];
				BALog.i(TAG, "alarmId: " + alarmId);
				BandAlarmManager.getInstance().onDismissReceived(alarmId);
			}
		}
	}
	
	/**
	 * Sets the callback handler for a particular alarm request
	 * @param responseListener
	 */
	public void setResponseListener(IResponseListener responseListener) {
		mResponseListener = responseListener;
	}

}
