/*
 * Builds outgoing camera-control packets with SAMessageDataPacketConstructor and sends each on the
 * LAB_CC_AGENT_ID channel of the application's WearableConnectionManager. The class holds no
 * state, so callers create an instance per use. Each method looks up the connection manager at
 * send time and catches and logs every exception, so a failed build or send never reaches the
 * caller.
 */
package com.samsung.android.providers.cameracontroller;

import android.util.Log;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;

public class CCPacketSender {

	private static final String TAG = "CCPacketSender";

	/**
	 * Sent when a peer connects; CCPacketParser handles the resulting capability response and then
	 * calls sendCCStatusInfoRequest.
	 */
	public void sendCCCapabilityInfoRequest() {
		Log.i(TAG,"sendCCCapabilityInfoRequest");
		try{
			byte[] msg = SAMessageDataPacketConstructor.constructCCCapabilityInfoReqPackage();
			WearableConnectionManager mWearManager = (WearableConnectionManager) HMApplication.getWearableConnectionMgr();
			mWearManager.sendMessageToChannel(WearableConnectionManager.LAB_CC_AGENT_ID, msg);	
		}catch(Exception e){
			Log.e(TAG,"sendCCCapabilityInfoRequest send error: "+e.getMessage());
			e.printStackTrace();
		}
	}	

	public void sendCCCameraAppBackGroundInfoResponse() {
		Log.i(TAG,"sendCCTakeShotInfoResponse");
		try{
			byte[] msg = SAMessageDataPacketConstructor.constructCCCameraAppBackgroundInfoResPackage();
			WearableConnectionManager mWearManager = (WearableConnectionManager) HMApplication.getWearableConnectionMgr();
			mWearManager.sendMessageToChannel(WearableConnectionManager.LAB_CC_AGENT_ID, msg);	
		}catch(Exception e){
			Log.e(TAG,"sendCCTakeShotInfoResponse send error: "+e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * The value goes into the packet unchanged; the parser passes 1 when a photo was taken and 0
	 * otherwise.
	 */
	public void sendCCTakeShotInfoResponse(int value) {
		Log.i(TAG,"sendCCTakeShotInfoResponse");
		try{
			byte[] msg = SAMessageDataPacketConstructor.constructCCTakeShotInfoResPackage(value);
			WearableConnectionManager mWearManager = (WearableConnectionManager) HMApplication.getWearableConnectionMgr();
			mWearManager.sendMessageToChannel(WearableConnectionManager.LAB_CC_AGENT_ID, msg);	
		}catch(Exception e){
			Log.e(TAG,"sendCCTakeShotInfoResponse send error: "+e.getMessage());
			e.printStackTrace();
		}
	}
	
	public void sendCCStatusInfoRequest() {
		Log.i(TAG,"sendCCStatusInfoRequest");
		try{
			byte[] msg = SAMessageDataPacketConstructor.constructCCStatusInfoReqPackage();
			WearableConnectionManager mWearManager = (WearableConnectionManager) HMApplication.getWearableConnectionMgr();
			mWearManager.sendMessageToChannel(WearableConnectionManager.LAB_CC_AGENT_ID, msg);	
		}catch(Exception e){
			Log.e(TAG,"sendCCStatusInfoRequest send error: "+e.getMessage());
			e.printStackTrace();
		}
	}
}
