/*
 * Accessory-SDK agent that links the phone's camera-control feature to a watch. The constructor
 * initialises the SDK, builds the message channel and starts a CCPacketParser thread. Peer
 * discovery then picks a peer, records its accessory address as the device id and sends a
 * capability request. Incoming bytes pass from the SAMessage callback to the parser with that
 * device id; outgoing bytes from send go through sendCCMessage only while a peer is known.
 * releaseAgent appends a byte to the parser's buffer, stops the parser and drops it, after which
 * received messages are only logged.
 */
package com.samsung.android.providers.cameracontroller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;

public class CCSAPService extends SAAgentV2 
implements SAAgentInterface {
	private static final String TAG = "CCSAPService";
	
	/**
	 * Null until discovery or an update picks a peer, and cleared when the peer becomes
	 * unavailable; sendCCMessage refuses to send while it is null.
	 */
	private SAPeerAgent mPeerAgent = null;
	private SAMessage mSAMessage;
	private CCPacketParser mReceiveParser = null;
	/**
	 * Set only when findPeerAgents reports a found peer, not in onPeerAgentsUpdated, and passed
	 * with each received packet to the parser.
	 */
	private String mDeviceId;
	private Context mContext = null;
	
	public void findPeers() {
        Log.i(TAG,"findPeers");
        findPeerAgents();
    }
	
	public CCSAPService(Context context) {
		super(TAG, context);
		SA mAccessory=new SA();
		mContext = context;
		// Initialisation failures are only logged, so the message channel and parser thread below
		// are created even when the SDK is unsupported.
		try {
			mAccessory.initialize(context);
		} catch (SsdkUnsupportedException e) {
			processUnsupportedException(e);
		} catch (Exception e1) {
			Log.e(TAG, e1.getMessage());
		}	
		createSAMessage();
		init();
	}
	
	/**
	 * Ignores the callback; received data goes only to the parser thread.
	 */
	@Override
	public void setSAMessageCallBack(SAMessageCallBack callBack) {
	}

	@Override
	public void send(byte[] message) {
		Log.i(TAG,"send()");
		sendCCMessage(message);
	}

	@Override
	public void releaseAgent() 
	{
		// The parent agent is released first; then the parser's buffer is fed its byte and its
		// looper quit. Later messages reach onReceive with no parser and are logged as errors.
		super.releaseAgent();		
		Log.i(TAG, "on service Destroy IN");
		resetConfigInfo();
		if(mReceiveParser != null){
			mReceiveParser.stopThread();
			mReceiveParser = null;
		}

		Log.i(TAG, "on service Destroy OUT");
	}
	
	@Override
	protected void onFindPeerAgentsResponse(final SAPeerAgent[] peerAgents, int result) 
	{
		Log.i(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
		switch (result) 
		{
		case PEER_AGENT_FOUND:
			// A found peer triggers the capability request through onPeerConnected; when the list
			// yields no usable peer, discovery is retried.
			mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
			if(mPeerAgent!=null){
				Log.i(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
				mDeviceId = mPeerAgent.getAccessory().getAddress();
				onPeerConnected();
			}
			else{
				Log.i(TAG, "onFindPeerAgentsResponse() - got null from list");
				findPeerAgents();		
			}
			break;
		case FINDPEER_DEVICE_NOT_CONNECTED:
			Log.i(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
			break;
		case FINDPEER_SERVICE_NOT_FOUND:
			Log.i(TAG, "FINDPEER_SERVICE_NOT_FOUND");
			break;
		default:
		}
	}
	
	@Override
	protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
		Log.i(TAG, "onPeerAgentsUpdated()");
		super.onPeerAgentsUpdated(peerAgents, result);
		if (result == PEER_AGENT_AVAILABLE) {
            Log.i(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());
            
            // Unlike discovery, an update does not refresh mDeviceId, so the previously recorded
            // address keeps going out with incoming packets.
            mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
			if(mPeerAgent!=null){
				Log.i(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
				onPeerConnected();
			}
			else{
				Log.i(TAG, "onPeerAgentsUpdated() - got null from list");
				findPeerAgents();		
			}
        } else if (result == PEER_AGENT_UNAVAILABLE) {
            Log.i(TAG, "Peer agent unavailable.");
            mPeerAgent = null;
            onPeerUnavailable();
        }
		Log.i(TAG, "The end onPeerAgentsUpdated");
	}
	
	private void createSAMessage()
	{
		mSAMessage = new SAMessage(this) 
		{
			@Override
			protected void onReceive(SAPeerAgent saPeerAgent, byte[] message) 		
			{
				Log.i(TAG, "SAMessage - onReceive : " + message.length);
				printByteArray(message);
				// Reads the field once, so the null check and the call use the same reference even
				// if releaseAgent clears the field meanwhile.
				CCPacketParser parser = mReceiveParser;
				if(parser != null)
				{
					parser.receivePacket(message,mDeviceId);
				}
				else
				{
					Log.e(TAG, "SAMessage - onReceive : mReceiveParser null");
				}
			}
			
			@Override
			protected void onSent(SAPeerAgent saPeerAgent, int id)
			{
				Log.e(TAG,"Message successfully sent to agent: "+saPeerAgent.getPeerId());
			}
			
			@Override
			protected void onError(SAPeerAgent saPeerAgent, int id, int errorCode)
			{
				Log.e(TAG,"Error while sending message to agent: "+saPeerAgent.getPeerId());
			}
		};
	}
	
	private void init()
	{
		Log.i(TAG, "init");
		Log.i(TAG, "[INFO] APK version : " + getVersion());
		
		int sdkVersion = Build.VERSION.SDK_INT;
		Log.i(TAG, "[INFO] SDK version : " + sdkVersion);
		
		// The parser thread must be running before messages arrive, because receivePacket drops
		// packets until the parser's handler exists.
		if(mReceiveParser == null) 
		{
			mReceiveParser = new CCPacketParser();
			mReceiveParser.startThread();
		}

		Log.i(TAG, "End->init()");
	}
	
	/**
	 * Uses a new sender per call; the capability request starts the exchange that the parser
	 * continues with a status request.
	 */
	private void onPeerConnected()
	{
		Log.i(TAG, "Start->onPeerConnected()");
		CCPacketSender pktSender = new CCPacketSender();
		pktSender.sendCCCapabilityInfoRequest();
	}
	
	private void onPeerUnavailable()
	{
		Log.i(TAG, "onPeerUnavailable()");
		mPeerAgent = null;
	}	
	
	public void sendCCMessage(byte[] message) {
		Log.i(TAG, "sendQSMessage()");
		printByteArray(message);
		Log.i(TAG,"sending packet ");
		// Sends only when the channel exists, a peer is known and the peer reports feature 0
		// enabled; otherwise the first failing condition is logged and the message is dropped.
		if (mSAMessage != null && mPeerAgent != null && mPeerAgent.isFeatureEnabled(0)) {
			Log.i(TAG,"sending packet : " + message.length);
			try {
				// The returned status is only logged, and I/O failures are logged without being
				// rethrown, so callers cannot tell whether the send happened.
				int sentstatus = mSAMessage.send(mPeerAgent,message); 
				Log.i(TAG," sent status : " + sentstatus + " agent " + mPeerAgent );
			} catch (IOException e) {
				Log.i(TAG,"I/O Error occured while send");
				Log.e(TAG,e.getMessage());
			}
		}
		else {
			if(mSAMessage == null) Log.e(TAG, "sendFullSettingMessage: msamessage is null!");
			else if(mPeerAgent == null) Log.e(TAG, "sendFullSettingMessage: msapeeragent is null!");
			else if (!mPeerAgent.isFeatureEnabled(0)) Log.e(TAG, "sendFullSettingMessage: device accessory feature not supported on the peer agent's end!!");
		}
	}


	private void processUnsupportedException(SsdkUnsupportedException e) {
		Log.i(TAG, "processUnsupportedException");
		e.printStackTrace();
		int errType = e.getType();
		// Type codes 0 to 4 each log a matching hint; any other code leaves only the stack trace.
		if (errType == 0
				|| 1 == errType)
		{
			Log.e(TAG,"This device does not support SAccessory.");
		}
		else if (2 == errType)
		{
			Log.e(TAG,"You need to install SAccessory package to use this application.");
		}
		else if (3 == errType)
		{
			Log.e(TAG,"You need to update SAccessory package to use this application");
		}
		else if (4 == errType)
		{
			Log.e(TAG,"We recommend that you update your Samsung Accessory software before using this application.");
		}
	}

	private void resetConfigInfo()
	{
		Log.i(TAG, "Start-> resetConfigInfo");
		// Runs from releaseAgent before the parser is stopped and cleared, so the parser and its
		// buffer still exist when the byte is appended.
		if(mReceiveParser != null && mReceiveParser.getBuffer() !=null){
			byte[] data = new byte[1];
			data[0] = 3;
			Log.i(TAG, "buffer is empty");
			mReceiveParser.getBuffer().addbyteStream(data);
		}
	}
	
	private String getVersion() {
		PackageInfo packageInfo;
		try {
			// Returns the version name followed by the code in brackets, so name 2.1 and code 15
			// give 2.1[15]; any lookup failure yields unknown.
			packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			return packageInfo.versionName + "[" + packageInfo.versionCode + "]";
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, e.toString());
		} catch (Exception e) {
			Log.w(TAG, e.toString());
		}
		return "unknown";
	}
	
	/**
	 * Same layout as the parser's printer: signed decimals with a line break after every tenth
	 * byte.
	 */
	private static void printByteArray(byte[] packet) {			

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
