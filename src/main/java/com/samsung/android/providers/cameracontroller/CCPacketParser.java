/*
 * Decodes camera-control packets from the watch on a dedicated looper thread and acts on them.
 * Callers start the thread, then hand packets to receivePacket, which posts each one with its
 * device id to the handler. parseData decodes the header byte and, by message id and type, either
 * forwards a parsed value to HMSetupHandler or replies through a new CCPacketSender. The handler
 * and device id are shared between caller threads and the looper thread. stopThread quits the
 * looper and clears the handler, after which packets are dropped.
 */
package com.samsung.android.providers.cameracontroller;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.labs.CameraController;
import com.samsung.android.hostmanager.labs.LabsUtil;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.providers.quicksettings.BufferStream;
import com.samsung.android.providers.quicksettings.PacketComponent;

public class CCPacketParser extends Thread {

	private static final String TAG =  CCPacketParser.class.getSimpleName();

	private final BufferStream mBuffer = new BufferStream();
	/**
	 * Created only inside run, so it stays null until the thread has prepared its looper.
	 */
	private Handler mHandler = null;
	/**
	 * Set from each message's bundle just before parsing, so parseData and the take-shot check see
	 * the device that sent that packet.
	 */
	private String mDeviceId;

	public static final int DATA_AVAILABLE = 0;

	@Override
	@SuppressLint("HandlerLeak")
	public void run() {
		try {
			Looper.prepare();
			// The no-argument Handler binds to the looper prepared just above, so every message is
			// handled on this thread in arrival order.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Log.i(TAG,"message: "+msg.what);
					try {
						switch (msg.what) {
						case DATA_AVAILABLE:
							byte[] data = (byte[]) msg.obj;
							mDeviceId = msg.getData().getString("deviceId");
							parseData(data);
							break;
						default:
							Log.e(TAG, "invalid message in handler");
						}
					} catch (Exception e) {
						Log.e(TAG, "Error in FMDProcessHandler. " + e.toString());
						Log.e(TAG, e.getMessage());
					}
				}
			};
			// Blocks until stopThread quits the looper; run then returns and the thread ends.
			Looper.loop();

		} catch (Exception e) {
			Log.e(TAG, "Thread Exception, Looper thread will stop. " + e.toString());
			Log.e(TAG, e.getMessage());
		}
	}

	private void parseData(byte[] data) {
		Log.i(TAG,"parsing data of len: "+ data.length);
		printReceiveByteArray(data);

		// first byte contains frametype, msgtype and msgid
		PacketComponent pktComponent = new PacketComponent();
		parseHeader(data[0], pktComponent);

		CCPacketSender ccPacketSender = new CCPacketSender();
		Log.i(TAG,pktComponent.toString());
		// Ids with no case here, and known ids arriving with the other message type, are ignored
		// without any reply.
		switch(pktComponent.getMessageId())
		{
			case CCConstant.MSG_ID_LAB_CC_CAMERA_CAPABILITY_INFO:{
				if(pktComponent.getMessageType() == CCConstant.MSG_TYPE_LAB_CC_RESPONSE){
					// A capability response is forwarded to the setup handler and followed by a
					// status request, so the watch's status is fetched once its capability is
					// known.
					int ccCapability = parseParamForFixedFrameType(data);
					Message msg = HMSetupHandler.getInstance().obtainMessage(GlobalConst.JSON_MESSAGE_RESPONSE_LAB_CC_CAPABILITY_INFO_FROM_WEARABLE);
					Bundle b = new Bundle();
					b.putInt("ccCapability", ccCapability);	
					msg.setData(b);
					msg.sendToTarget();
					ccPacketSender.sendCCStatusInfoRequest();
				}
			}
			break;
			case CCConstant.MSG_ID_LAB_CC_CAMERA_APP_BACKGROUND_INFO:{
				if(pktComponent.getMessageType() == CCConstant.MSG_TYPE_LAB_CC_REQUEST){
					ccPacketSender.sendCCCameraAppBackGroundInfoResponse();
				}
				break;
			}
			case CCConstant.MSG_ID_LAB_CC_TAKE_SHOT_INFO:{
				if(pktComponent.getMessageType() == CCConstant.MSG_TYPE_LAB_CC_REQUEST){
					// Takes a photo only when LabsUtil.getLabsMenuStatus returns true for this
					// device; the reply is 1 if TakePhoto succeeded, and 0 if it failed or the
					// check returned false.
					if(LabsUtil.getLabsMenuStatus(mDeviceId, 0)){
						boolean pictureTaken = CameraController.getInstance().TakePhoto();
						ccPacketSender.sendCCTakeShotInfoResponse(pictureTaken?1:0);
					}else{
						ccPacketSender.sendCCTakeShotInfoResponse(0);
					}
				}
			}
			break;
			case CCConstant.MSG_ID_LAB_CC_STATUS_INFO:{
				if(pktComponent.getMessageType() == CCConstant.MSG_TYPE_LAB_CC_RESPONSE){
					int status = parseParamForFixedFrameType(data);
					Message msg = HMSetupHandler.getInstance().obtainMessage(GlobalConst.JSON_MESSAGE_RESPONSE_LAB_CC_STATUS_CHANGED_FROM_WEARABLE);
					Bundle b = new Bundle();
					b.putInt("ccStatus", status);	
					msg.setData(b);
					msg.sendToTarget();
				}
			}
			break;
		}
	}
	
	
	/**
	 * parses the header to get frame type, msgType and msgId.
	 *
	 * @param header header information.
	 * @param pktComponent variable in which decoded header is given back.
	 */
	private void parseHeader(byte header, PacketComponent pktComponent) {
		
		// Bit 7 selects the frame type, bit 6 the message type and the low six bits the id. For
		// example, header 0x44 gives fixed frame, response, id 4 (status info), and 0x02 gives
		// fixed frame, request, id 2 (take shot).
		if((header & 0x80) == 0 ){
			pktComponent.setFrameType(CCConstant.FRAME_TYPE_FIXED);
		}else{
			pktComponent.setFrameType(CCConstant.FRAME_TYPE_VARIABLE);
		}
		
		if((header & 0x40) == 0 ){
			pktComponent.setMessageType(CCConstant.MSG_TYPE_LAB_CC_REQUEST);
		}else{
			pktComponent.setMessageType(CCConstant.MSG_TYPE_LAB_CC_RESPONSE);
		}
		
		pktComponent.setMessageId((byte)(header & 0x3F)); 
	}

	
	/**
	 * Reads the parameter name from byte 1 and, for the two known names, the value from byte 2 as
	 * a signed byte; bytes 0x44 0x04 0x01 give 1. Any other name yields 0, and a packet shorter
	 * than three bytes throws inside the handler's catch.
	 */
	private int parseParamForFixedFrameType(byte[] data){
		Log.i(TAG,"parseParamForFixedFrameType data len: " + data.length);
		
		int value = 0;
		switch(data[1]){
		case CCConstant.PARAM_NAME_LAB_CC_SUPPORT_WATCH:
			value = data[2];
			Log.i(TAG,"parseParamForFixedFrameType PARAM_NAME_LAB_CC_SUPPORT_WATCH: value: " + value);
			break;
		case CCConstant.PARAM_NAME_LAB_CC_STATUS:
			value = data[2];
			Log.i(TAG,"parseParamForFixedFrameType PARAM_NAME_LAB_CC_STATUS: value: " + value);
			break;
		}
		
		return  value;
	}

	/**
	 * Queues a received packet for parsing on the handler thread.
	 */
	public void receivePacket(byte[] data,String deviceId) {
		Log.i(TAG,"received data of len: "+ data.length);
   	 	// Packets arriving before run has created the handler, or after stopThread has cleared it,
   	 	// are dropped without a log.
   	 	if (mHandler != null) {
   	 		Message msg = mHandler.obtainMessage(DATA_AVAILABLE);
   	 		msg.obj = data;
   	 		msg.getData().putString("deviceId", deviceId);
   	 		mHandler.sendMessage(msg);
   	 	}
	}

	public void startThread()
	{
		if(!this.isAlive())
		{
			start();
		}
	}

	public void stopThread(){
		if(this.isAlive()) {
			if(mHandler != null) {
				// Quitting the looper lets run return; clearing the handler turns later
				// receivePacket calls into no-ops.
				mHandler.getLooper().quit();
				mHandler = null;
			} else {
				Log.e(TAG, "mHandler == null");
			}
		} else {
			Log.e(TAG, "StopScheduler(), isAlive == false");
		}
}

	/**
	 * Lets the service push bytes into the buffer; parsing in this class works only on handler
	 * messages, not on this buffer.
	 */
	public BufferStream getBuffer()
	{
		return mBuffer;
	}
	
	/**
	 * Logs bytes as space-separated signed decimals with a line break after every tenth byte, so
	 * 12 bytes print as a line of 10 and a line of 2.
	 */
	private static void printReceiveByteArray(byte[] packet) {			

		Log.i(TAG, "printing byte array packet -----------------------------------------------------------------");
		int packetLen = packet.length;
		Log.i(TAG, "packetLen: " + packetLen);

		int i = 0; 
		StringBuffer sb = new StringBuffer("");

		while (i < packetLen) {
			sb.append(packet[i] + " ");
			i++;

			if(i%10 == 0) {
				sb.append("\n");
			}
		}

		Log.i(TAG, "\n" + sb.toString());
		Log.i(TAG, "********************************************************************************************");
	}


}
