/*
 * Announces a SAP connection for one device by sending two broadcasts through BroadcastHelper on
 * the application context: first a widget SAPCONNECT intent carrying the connected type, then an
 * intent with action MGR_APPS_ICON_RES.
 */
package com.samsung.android.hostmanager.connection;

import android.content.Intent;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.hostmanager.utils.CommonUtils;

public class ConnectionDataHandler {
	private static final String TAG="ConnectionDataHandler";
	//Single point of contact for SAP Connection Event
	public static void handleConnection(String deviceId){
		Log.d(TAG,"handleConnection(deviceId: "+deviceId+" )");
		Intent connectIntent = new Intent();
		connectIntent.setAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");	
		connectIntent.putExtra("ConnectedType",SAPHolder.getConnectedType(deviceId));		
		// The address and Bluetooth name are attached only when the CM connect type for this
		// device is 2; for any other type the intent carries ConnectedType alone.
		if(2== SAPHolder.getCMConnectType(deviceId)){
			connectIntent.putExtra("deviceAddress", deviceId);
			connectIntent.putExtra("deviceName", CommonUtils.getBTName(deviceId));
		}
		BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), connectIntent);		
		BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), new Intent("MGR_APPS_ICON_RES"));
		Log.FUNC_END(TAG, "fixInvalidPreviewContents");		
	}
}
