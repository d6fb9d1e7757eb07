/*
 * Bridges a paired accessory peer to on-device location, exercise, PDC and location-setting
 * services over the accessory SDK. Binary request frames arrive through an SAMessage or a socket
 * connection. Their first byte picks a Message code, and the message is posted to ProvideHandler,
 * which runs on a dedicated Looper thread that initLbsServerHandlerThread starts. The handler
 * calls helper services and answers each request by posting the matching MSG_RES_* code, which it
 * then packs into a tag/value byte frame or a JSON string and sends to mPeerAgent. Downloads and
 * the time request run on the AsyncTask pool under a wake lock, each racing a timeout Runnable,
 * with a flag field deciding which reports. Losing the peer or the connection schedules
 * MSG_TIMEOUT_DISMISSGPSPLUS, which releases the agent unless a reconnect cancels it first.
 */
package com.samsung.android.providers.salbsserver;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.ExerciseInfoArray;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.GpsPlusRsp;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.HereMapReq;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.HereMapRsp;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.LocRsp;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.LocSettingRsp;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.LocationInfoArray;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.NtpReq;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.NtpRsp;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.PdcRsp;
import com.samsung.android.providers.salbsserver.service.SALbsServerExerciseInfoService;
import com.samsung.android.providers.salbsserver.service.SALbsServerFileTransferService;
import com.samsung.android.providers.salbsserver.service.SALbsServerGpsPlusDownloadService;
import com.samsung.android.providers.salbsserver.service.SALbsServerHereMapDownloadService;
import com.samsung.android.providers.salbsserver.service.SALbsServerLocationInfoService;
import com.samsung.android.providers.salbsserver.service.SALbsServerNtpTimeService;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SALbsServerProviderImpl extends SAAgentV2 {

	// Definition Begin			
	private static final int MSG_REQ_LOCATION = 1;
	private static final int MSG_RES_LOCATION = 2;
	
	private static final int MSG_REQ_DOWNLOAD_GPSPLUS = 3;
	private static final int MSG_RES_DOWNLOAD_GPSPLUS = 4;
	
	private static final int MSG_REQ_LOCATION_SETTING = 5;
	private static final int MSG_RES_LOCATION_SETTING = 6;
	
	private static final int MSG_REQ_EXERCISE_START = 7;
	private static final int MSG_RES_EXERCISE_START = 8;
	
	private static final int MSG_REQ_SET_LOCATION_SETTING = 9;
	private static final int MSG_RES_SET_LOCATION_SETTING = 10;
	
	private static final int MSG_REQ_DOWNLOAD_HEREMAP = 11;
	private static final int MSG_RES_DOWNLOAD_HEREMAP = 12;
	
	private static final int MSG_REQ_NTP_TIME = 13;
	private static final int MSG_RES_NTP_TIME = 14;
	
	private static final int MSG_REQ_PDC_INFO = 15;
	private static final int MSG_RES_PDC_INFO = 16;
	
	/**
	 * Internal codes outside the pairs: handling 70 releases the agent, and handling 80 rebuilds
	 * the SAMessage endpoint.
	 */
	private static final int MSG_TIMEOUT_DISMISSGPSPLUS = 70;
	private static final int MSG_UPDATE_LOCATION_USE_CHIPOFF_PDR = 80;
	
	/**
	 * Values carried in arg1 and arg2 of MSG_RES_LOCATION_SETTING and written as the GPS and
	 * network status bytes of the 0xc6 frame.
	 */
	private static final int LOC_SETTINGS_DISABLED = 1;
	private static final int LOC_SETTINGS_ENABLED = 2;
	// Definition End
		
	// Variable Overwrite Begin
    private static String TAG = "SALbsServerProviderImpl";
	/**
	 * Static, so all instances share it. It maps the 0–255 connection id chosen in
	 * onServiceConnectionResponse to its socket, is created lazily there, is read by
	 * sendMessageToConsumer, and loses its entry when that connection errors or is lost.
	 */
	static HashMap<Integer, LbsServerProviderConnection> mConnectionsMap;
    /**
     * Decimal string of the current connection id; sendMessageToConsumer parses it back into the
     * Integer key of mConnectionsMap. It is reset to null on a connection error or loss.
     */
    private static String connectedPeerId = null;
    // Variable Overwrite End
	
    private static final String LOG_NAME = "SALbsProvider";
	private static final String updateDate = "181224";
    /**
     * Appended to the external storage directory in logWrite to form the folder that holds the
     * debug log.
     */
    private static final String SAVE_LOG_FOLDER = "/log/GearLog/";
	
	private static final String WAKELOCK_KEY = "SALbsServerProviderImpl";
	/**
	 * Static wake lock created in onCreate. It is reference counted, so each acquire() in a
	 * download or time helper adds one hold, and each isHeld-guarded release() drops one hold.
	 */
	private static PowerManager.WakeLock mWakeLock = null;
	
    /**
     * Channel passed to SASocket.send in sendMessageToConsumer.
     */
    public static final int LBSSERVER_CHANNEL_ID = 4;

	// agent instance
    private SAPeerAgent mPeerAgent;
	// Variable Begin
    private final IBinder mBinder = new LocalBinder();

    /**
     * Services are created on the handler thread in msgRunnable and nulled in onDestroy. Handler
     * cases call them without null checks, so they rely on that thread having run.
     */
    private SALbsServerLocationInfoService mLocationInfoService;
    private SALbsServerFileTransferService mFileTransferService;
    private SALbsServerGpsPlusDownloadService mGpsPlusDownloadService;
    private SALbsServerExerciseInfoService mExerciseInfoService;
	private SALbsServerHereMapDownloadService mHereMapDownloadService;
	private SALbsServerNtpTimeService mNtpTimeService;
		
	/**
	 * Replaced by the application context in onCreate; passed to the services and used to build
	 * file paths.
	 */
	private Context mContext;
	/**
	 * Kept so that initLbsServerHandlerThread starts the thread only once and onDestroy can quit
	 * its loop.
	 */
	private Thread msgThread = null;
	private Looper mLooper = null;
	private ProvideHandler mProvideHandler = null;
	/**
	 * Copy of the latest SAMessage payload. onDataAvailableonChannel declares a local array of the
	 * same name and does not touch this field.
	 */
	private byte[] mdata_arr;
	/**
	 * Each flag is set to 1 when its timeout Runnable is posted and back to 0 when the response
	 * case handles the result or the timeout. The GPS and map workers read their flag to decide
	 * whether to report a result or discard it, so whichever arrives first wins.
	 */
	private int mGpsPlusTimeoutTask_flag = 0;
	private int mHereMapTimeoutTask_flag = 0;
	private int mNtpTimeoutTask_flag = 0;
	/**
	 * Milliseconds the last successful time request took; sent along with the NTP response.
	 */
	private int mUncertainty = 0;
	/**
	 * Network state sampled by the time worker. When it is not 1, a time failure is reported with
	 * result code 3 instead of the real code.
	 */
	private int mNetworkAvaliable = 0;
	/**
	 * Blocks overlapping time requests: set on MSG_REQ_NTP_TIME and cleared once the response case
	 * finishes.
	 */
	private boolean isNtpTaskRunning = false;
	/**
	 * Set by handleRequestPdc. While it is true, PdcRefreshTask reposts itself every 150 seconds.
	 */
	private boolean isPdcEnabled = false;
	/**
	 * Interval parsed from exercise tag 24. MSG_RES_EXERCISE_START uses it to pick which record of
	 * a batch to send besides the last one.
	 */
	private int mgExerciseInterval = 0;
	
	/**
	 * Created by createSAMessage, and created again when MSG_UPDATE_LOCATION_USE_CHIPOFF_PDR is
	 * handled.
	 */
	private SAMessage mSAMessage = null;
	/**
	 * True until the first SAMessage request is queued. That request gets a 100 ms delay; later
	 * requests are posted at once.
	 */
	private boolean isFirstMsg = true;
	// Variable End
   	
	public SALbsServerProviderImpl(Context context) {
		// Registers LbsServerProviderConnection as the socket class the SDK instantiates for each
		// accepted connection.
		super(TAG, context, LbsServerProviderConnection.class);
		
		// Order matters. onCreate sets up the wake lock before any download helper can run, and
		// the handler thread is started before the SAMessage exists to feed it. Any exception here
		// is only printed, which can leave the agent partly initialised.
		try {
			mContext = context;
			findPeerAgents();
			onCreate();
			initLbsServerHandlerThread();
			initLbsServerProvider();
			createSAMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Builds the message endpoint. onReceive turns a raw frame into a handler Message; onSent and
     * onError only log.
     */
    private void createSAMessage() 
    {
        mSAMessage = new SAMessage(this)
        {
            @Override
            protected void onReceive(SAPeerAgent saPeerAgent, byte[] dataBuf)
            { 
            	Log.d(TAG, "SAMessage - onReceive : " + dataBuf.length);
				toastMsg("SAMessage - onReceive : " + dataBuf.length);
            	mdata_arr = null;
            	// Keeps a private copy for the checks below; the handler still receives dataBuf
            	// itself as msg.obj.
            	mdata_arr = Arrays.copyOf(dataBuf, dataBuf.length);
            	if (mdata_arr.length == 0) {
            		Log.e(TAG, "SAMessage - empty data");
            		return;
            	}
            	
				// The thread creates the handler asynchronously. Right after a restart the handler
				// can still be null at the next check, and the frame is then not queued.
				if (mProvideHandler == null){
					Log.e(TAG, "mProvideHandler is null. Retry to init Handler onDataAvailableonChannel");
					initLbsServerHandlerThread();
				}
				
				toastMsg(Arrays.toString(mdata_arr));
				
				if (mProvideHandler != null){
					Message msg = new Message();
					toastMsg(byteArrayToHex(mdata_arr));
					
	    			// The first byte selects the request. Frames that fail a length check, or
	    			// carry a type marked not used, return early. Any other first byte leaves
	    			// msg.what at 0, which handleMessage logs as unexpectedCommand.
	    			if (mdata_arr[0] == (byte) 0x81) {
						Log.i(TAG,"req. location");
						toastMsg("req. location");
	    				// Bytes 3 and 5 are read below, so at least 6 bytes are needed.
	    				// handleRequestLocation separately requires 16 bytes for commands that
	    				// carry intervals.
	    				if (mdata_arr.length < 6) {
	    					Log.e(TAG, "request too short : " + mdata_arr.length);
	    					return;
	    				}
	    				
	    				msg.what = MSG_REQ_LOCATION;
	    				msg.obj = dataBuf;
	    				// arg1 takes the method from byte 5 and arg2 the command type from byte 3,
	    				// the reverse of the exercise layout. Bytes are signed, so 0xff arrives as
	    				// -1.
	    				msg.arg1 = mdata_arr[5];
	    				msg.arg2 = mdata_arr[3];
	    			} else if (mdata_arr[0] == (byte) 0x82) {
	    				
	    				Log.d(TAG, "not Used req. gps plus data");
	    				toastMsg("not Used req. gps plus data");

	    				return;
	    			} else if (mdata_arr[0] == (byte) 0x83) {
						Log.i(TAG,"req. exercise info");
						toastMsg("req. exercise info");
	    				if (mdata_arr.length < 6) {
	    					Log.e(TAG, "request too short : " + mdata_arr.length);
	    					return;
	    				}
	    				
	    				// Exercise layout: arg1 is the command type from byte 3 and arg2 the
	    				// exercise type from byte 5. Tagged parameters follow from byte 6.
	    				msg.what = MSG_REQ_EXERCISE_START;
	    				msg.obj = dataBuf;
	    				msg.arg1 = mdata_arr[3];
	    				msg.arg2 = mdata_arr[5];
	    			} else if (mdata_arr[0] == (byte) 0x84) {
						Log.i(TAG,"req. switch GPS setting");
						toastMsg("req. switch GPS setting");
	    				if (mdata_arr.length < 4) {
	    					Log.e(TAG, "request too short : " + mdata_arr.length);
	    					return;
	    				}
	    				
	    				// Only byte 3 matters: it is the setting value handed to
	    				// switchLocationSetting.
	    				msg.what = MSG_REQ_SET_LOCATION_SETTING;
	    				msg.obj = dataBuf;
	    				msg.arg1 = mdata_arr[3];
	    			} else if (mdata_arr[0] == (byte) 0x85) {
						Log.i(TAG,"req. PDC info");
						toastMsg("req. PDC info");
	    				if (mdata_arr.length < 4) {
	    					Log.e(TAG, "request too short : " + mdata_arr.length);
	    					return;
	    				}
	    				
	    				// No payload is attached. handleRequestPdc reads only arg1, where 1
	    				// enables PDC and any other value disables it.
	    				msg.what = MSG_REQ_PDC_INFO;
	       				msg.arg1 = mdata_arr[3];
	    			} else if (mdata_arr[0] == (byte) 0x86) {
						Log.i(TAG,"req. location setting");
						toastMsg("req. location setting");
	    				
	    				// This request carries no parameters, so there is no length check.
	    				msg.what = MSG_REQ_LOCATION_SETTING;
	    			} else if (mdata_arr[0] == (byte) 0x90) {
	    				
	    				Log.d(TAG, "not Used req. download here map");
	    				toastMsg("not Used req. download here map");

	    				return;
	    			} else if (mdata_arr[0] == (byte) 0x91) {
	    				
	    				Log.d(TAG, "not Used req. NTP time");
	    				toastMsg("not Used req. NTP time");

	    				return;
	    			}
					
					// Only the first request after construction waits 100 ms; every later one goes
					// straight into the queue.
					if(isFirstMsg){
						mProvideHandler.sendMessageDelayed(msg, 100);
						isFirstMsg = false;
					}else{
						mProvideHandler.sendMessage(msg);
					}
				}
            }

            @Override
            protected void onSent(SAPeerAgent saPeerAgent, int id)
            {
                Log.d(TAG, "Message successfully sent to agent: " + saPeerAgent.getPeerId());
                toastMsg("Message successfully sent to agent: " + saPeerAgent.getPeerId());
            }

            @Override
            protected void onError(SAPeerAgent saPeerAgent, int id, int errType)
            {
                Log.e(TAG,"Error while sending message to agent: "+ saPeerAgent.getPeerId() + ", other " +  id + "," + errType);
                toastMsg("Error while sending message to agent: "+ saPeerAgent.getPeerId() + ", other " +  id + "," + errType);
            }
        };
    }
    
	/**
	 * Runs onDestroy first, so services, timers and the looper are shut down before the SDK
	 * releases the agent.
	 */
	@Override
	public void releaseAgent() {
		Log.i(TAG, "releaseAgent()");
		toastMsg("releaseAgent()");
		onDestroy();
		super.releaseAgent();
	}
	
	@Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
    	Log.i(TAG,"onFindPeerAgentResponse: Enter, result : " + result);
    	toastMsg("onFindPeerAgentResponse: Enter, result : " + result);
        if (result == PEER_AGENT_FOUND) {
            if (peerAgents == null) {
            	Log.i(TAG,"PEER_AGENT_FOUND : RemoteAgent is null. return ");
            	toastMsg("PEER_AGENT_FOUND : RemoteAgent is null. return ");
            	return;
            }

        	if (peerAgents.length > 1) {
        		Log.i(TAG,"More than one peer agents found!!");
        		toastMsg("More than one peer agents found!!");
                SAPeerAgent peer = null;

                for (int i = 0; i < peerAgents.length; i++) {
                    peer = (SAPeerAgent) peerAgents[i];
                    Log.i(TAG,"PEER_AGENT_FOUND : peer = "+ peer.getPeerId());
                    toastMsg("PEER_AGENT_FOUND : peer = "+ peer.getPeerId());
                }
            }

        	// Index 0 is used without comparing peers; the loop above only logs the extra ones.
        	mPeerAgent = peerAgents[0];
        	Log.i(TAG,"Connected PEER_AGENT_FOUND : peer = "+ mPeerAgent.getPeerId());
        	toastMsg("Connected PEER_AGENT_FOUND : peer = "+ mPeerAgent.getPeerId());
        	onPeerConnected();
        } 
        else if (result == FINDPEER_DEVICE_NOT_CONNECTED) {
        	Log.i(TAG,"FINDPEER_DEVICE_NOT_CONNECTED");
        	toastMsg("FINDPEER_DEVICE_NOT_CONNECTED");
        } 
        else if (result == FINDPEER_SERVICE_NOT_FOUND) {
        	Log.i(TAG,"FINDPEER_SERVICE_NOT_FOUND");
        	toastMsg("FINDPEER_SERVICE_NOT_FOUND");
        }
    }
	
    /**
     * Cancels a pending self-release scheduled by onPeerUnavailable or a lost connection, so a
     * returning peer keeps the agent alive.
     */
    private void onPeerConnected() {
		Log.i(TAG,"onPeerConnected");
		toastMsg("onPeerConnected");
    	if(mProvideHandler!=null){
			try{
				if(mProvideHandler.hasMessages(MSG_TIMEOUT_DISMISSGPSPLUS)){
					Log.d(TAG,"[Connection Response! Removed ServiceStopSelf Timer]");
					toastMsg("[Connection Response! Removed ServiceStopSelf Timer]");
					mProvideHandler.removeMessages(MSG_TIMEOUT_DISMISSGPSPLUS);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Stops location tracking, clears the peer and gives it one second to come back. Unless
     * onPeerConnected, onStartCommand or a new connection removes MSG_TIMEOUT_DISMISSGPSPLUS
     * first, the handler then calls releaseAgent. A new discovery starts at once.
     */
    private void onPeerUnavailable() {
    	Log.i(TAG,"onPeerUnavailable()");
		toastMsg("onPeerUnavailable()");
      	removeCurrentService("onPeerUnavailable");

    	if(mProvideHandler!=null){
    		Log.d(TAG,"[CMD INTERNAL Request ServiceStopSelf Timer]");
    		toastMsg("[CMD INTERNAL Request ServiceStopSelf Timer]");
    		try{
	   	    	Message msg = new Message();
	   	    	mPeerAgent = null;
	   	    	msg.what = MSG_TIMEOUT_DISMISSGPSPLUS;
	   	    	mProvideHandler.sendMessageDelayed(msg, 1000);
	   	    	findPeerAgents();
	   	    } catch (Exception e) {
	   	    	e.printStackTrace();
	   	    }
    	}
    }
      
	/**
	 * Calls the base class first. It adopts peers[0] only when no peer is held, so an existing
	 * peer is never replaced. Unavailability clears the peer and starts the one-second release
	 * timer.
	 */
	@Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
    	Log.i(TAG,"onPeerAgentsUpdated");
		toastMsg("onPeerAgentsUpdated");
    	super.onPeerAgentsUpdated(peerAgents, result);
        final SAPeerAgent[] peers = peerAgents;
        final int status = result;
        if (status == PEER_AGENT_AVAILABLE) {
        	Log.i(TAG,"Peer agent available. id: " + peers[0].getPeerId());
			toastMsg("Peer agent available. id: " + peers[0].getPeerId());
            if (mPeerAgent != null) {
            	Log.d(TAG,"There is already a peer connected and available with id: " + mPeerAgent.getPeerId());
				toastMsg("There is already a peer connected and available with id: " + mPeerAgent.getPeerId());
                return;
            }
            mPeerAgent = peers[0];
            onPeerConnected();
        }
        else if (status == PEER_AGENT_UNAVAILABLE) {
        	Log.i(TAG,"Peer agent unavailable.");
			toastMsg("Peer agent unavailable.");
            mPeerAgent = null;
            onPeerUnavailable();
        }   
    }
    
    /**
     * Sends a string's bytes in the platform default charset; used for the JSON responses. A send
     * IOException is logged here and not rethrown, despite the throws clause.
     */
    private void sendDataToBand(String data) throws IOException {
		if (mSAMessage != null) {
			if (mPeerAgent != null) {
				Log.d(TAG, "sending data: ");
				toastMsg("sending data: ");
				try {
					mSAMessage.send(mPeerAgent, data.getBytes());
					Log.d(TAG, " sent status packet to peer: " + mPeerAgent.getPeerId());
				} catch (IOException e) {
					Log.e(TAG, "sendDataToBand() - ");
					toastMsg("sendDataToBand() - ");
				}
			}else{
				Log.e(TAG,"mPeerAgent == null");
				toastMsg("mPeerAgent == null");
			}
		}else{
			Log.e(TAG,"mSAMessage == null");
			toastMsg("mSAMessage == null");
		}
	}
	
	/**
	 * Sends the whole backing array, not only the written part, because array() ignores position
	 * and limit. Each frame therefore has its allocated size, and unwritten bytes go out as zero.
	 */
	private void sendDataToBandByte(ByteBuffer data) throws IOException {
		if (mSAMessage != null) {
			if (mPeerAgent != null) {
				Log.d(TAG, "sending Byte data: ");
				toastMsg("sending Byte data: ");
				try {
					toastMsg(byteArrayToHex(data.array()));
					mSAMessage.send(mPeerAgent, data.array());
					Log.d(TAG, " sent status packet to peer: " + mPeerAgent.getPeerId());
				} catch (IOException e) {
					Log.e(TAG, "sendDataToBand() - IOE");
					toastMsg("sendDataToBand() - IOE");
					e.printStackTrace();
					// On this particular send failure the peer is dropped and discovery restarts,
					// so onFindPeerAgentsResponse can supply a new peer.
					if(e.getMessage().contains("Send Message Failed - Peer Agent is invalid!")){
						findPeerAgents();
						mPeerAgent = null;
					}
				}
			}else{
				Log.e(TAG,"mPeerAgent == null");
				toastMsg("mPeerAgent == null");
			}
		}else{
			Log.e(TAG,"mSAMessage == null");
			toastMsg("mSAMessage == null");
		}
	}
	
	/**
	 * Checks the GPS and network providers through the location service. From the constructor the
	 * new thread may not have created the service and handler yet, and the check is then skipped;
	 * it runs again after each successful connection.
	 */
	private void initLbsServerProvider() {
		try {
        	if(mLocationInfoService!=null && mProvideHandler!=null){
				mLocationInfoService.checkPreCondition(LocationManager.GPS_PROVIDER);
				mLocationInfoService.checkPreCondition(LocationManager.NETWORK_PROVIDER);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Handler of Thread will be RUNNING(none-stop)
	private void initLbsServerHandlerThread() {
		Log.d(TAG, "initLbsServerHandlerThread of LbsServerProvider");
		toastMsg("initLbsServerHandlerThread of LbsServerProvider");
		// Starts the looper thread only when none is recorded. onDestroy nulls msgThread, so a
		// later call can start a fresh thread. The handler and services exist only once
		// msgRunnable has run on that thread.
		try {
			if (msgThread == null) {
				Log.d(TAG, "new Thread for LbsServerHandler");
				toastMsg("new Thread for LbsServerHandler");
				msgThread = new Thread(msgRunnable, "THR:SALbsServerProvider");
				msgThread.start();
			}
		} catch (IllegalThreadStateException e) {
			e.printStackTrace();
		}
	}
	
   	/**
   	 * Cancels any pending self-release and makes sure the handler thread exists.
   	 */
   	public void onStartCommand(Intent intent, int flags, int startId) {
    	Log.i(TAG, "onStartCommand of LbsServerProvider");
		toastMsg("onStartCommand of LbsServerProvider");
    	
    	if(mProvideHandler!=null){
			try{
				if(mProvideHandler.hasMessages(MSG_TIMEOUT_DISMISSGPSPLUS)){
					toastMsg("[CMD INTERNAL Removed ServiceStopSelf Timer]");
					mProvideHandler.removeMessages(MSG_TIMEOUT_DISMISSGPSPLUS);
				}
	   	   	} catch (Exception e) {
	   	    	e.printStackTrace();
	   	    }
    	}

    	initLbsServerHandlerThread();

    }
    
	/**
	 * Creates the partial wake lock that keeps the CPU running during downloads and time requests.
	 * Reference counting means holds must be released as often as they are acquired.
	 */
	public void onCreate() {
		mContext = getApplicationContext();
		
		Log.d(TAG, "On Create of LbsServerProvider : com.samsung.android.providers.salbsserver");
		toastMsg("On Create of LbsServerProvider");		
			
		PowerManager localPowerManager = (PowerManager)this.mContext.getSystemService(Context.POWER_SERVICE);
        mWakeLock = localPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_KEY);
        mWakeLock.setReferenceCounted(true);
	}
    
    /**
     * removeCurrentService returns 0 on every path, so the cleanup below runs whenever that call
     * completes. Quitting the looper ends msgRunnable. Nulling the handler and thread lets
     * initLbsServerHandlerThread build new ones. Only one hold of the counted wake lock is
     * released here.
     */
    public void onDestroy() {
        Log.i(TAG, "Service Stopped.");
		toastMsg("Service Stopped.");
		int resultCode  = removeCurrentService("onDestroy");

    	if (resultCode == 0) {
        	try {

           		if(mLooper!=null){
           			mLooper.quit();
           		}
           	
    	        mProvideHandler = null;
    	        msgThread = null;
    	        
    	        mLocationInfoService = null;
    	        mFileTransferService = null;
    	        mGpsPlusDownloadService = null;
    	        mExerciseInfoService = null;
    	        mHereMapDownloadService = null;
    	        mNtpTimeService = null;

            	if (mWakeLock != null && mWakeLock.isHeld()){
                    mWakeLock.release();
            	}
            } catch (Exception e) {
            	e.printStackTrace();
            }
    	}
    }
    	 
    /**
     * Body of the handler thread. It prepares a Looper, creates the handler bound to it and the
     * services that need the handler, then blocks in Looper.loop until onDestroy quits it. Each
     * object is created only when its field is null.
     */
    private final Runnable msgRunnable = new Runnable(){
		@Override
        public void run() {
			Log.d(TAG, "Start msgRunnable of LbsServerProvider");
			toastMsg("Start msgRunnable of LbsServerProvider");
			Looper.prepare();
			// Init Looper

			mLooper = Looper.myLooper();
			if (mProvideHandler == null) {
				// Created after Looper.prepare on this thread, so it binds to this thread's Looper
				// and every message is handled here, one at a time.
				mProvideHandler = new ProvideHandler();
			}
			if (mLocationInfoService == null) {
				// The location and exercise services are given the handler, so messages they post
				// are handled in handleMessage on this thread.
				mLocationInfoService = new SALbsServerLocationInfoService(mContext,	mProvideHandler);
			}
			if (mFileTransferService == null) {
				mFileTransferService = new SALbsServerFileTransferService(mContext);
			}
			if (mGpsPlusDownloadService == null) {
				mGpsPlusDownloadService = new SALbsServerGpsPlusDownloadService();
			}
			if (mExerciseInfoService == null) {
				mExerciseInfoService = new SALbsServerExerciseInfoService(mContext, mProvideHandler);
			}
			if (mHereMapDownloadService == null) {
				
				mHereMapDownloadService = new SALbsServerHereMapDownloadService(mContext);
			}
			if (mNtpTimeService == null) {
				
				mNtpTimeService = new SALbsServerNtpTimeService(mContext);
			}

			Looper.loop();
		}
	}; // End msgRunnable
    
    /**
     * Handles every request and response on the looper thread. Request cases call a handle*
     * helper, which answers by posting the matching response code. Response cases build a byte or
     * JSON frame and send it to the peer. The four Runnable fields are the timeout and refresh
     * tasks posted with postDelayed.
     */
    public final class ProvideHandler extends Handler{
    	public GpsPlusTimeoutTask mGpsPlusTimeoutTask = new GpsPlusTimeoutTask();
    	public HereMapTimeoutTask mHereMapTimeoutTask = new HereMapTimeoutTask();
    	public NtpTimeoutTask mNtpTimeoutTask = new NtpTimeoutTask();
    	public PdcRefreshTask mPdcRefreshTask = new PdcRefreshTask();
    	
        @Override    
        public void handleMessage(Message msg) {
        	Log.i(TAG, "ProvideHandler msg : " + msg.what);
        	toastMsg("ProvideHandler msg : " + msg.what);
    		switch (msg.what) {
    		
	            case MSG_REQ_LOCATION: {
	            	Log.i(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
	        		toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
	            	
	            	
	        		toastMsg("[CMD RequestLocation]");
	        		
	        		handleRequestLocation(msg);
	           	    break;
	            }
	            
	            // arg1 is the method and arg2 the result type. With type 0, obj holds the data;
	            // any other type sends a status-2 frame with zero values.
	            case MSG_RES_LOCATION: {
	            	Log.i(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
	        		toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
	            	
	            	int method = msg.arg1;
	            	int resMsgType = msg.arg2;
	            	LocRsp locRsp;
	            	
					// Frame layout: 0xc1 0x0b, then one-byte tag/value pairs for status, result
					// type and method, tag 0x07 with an 8-byte time, and seven 8-byte doubles,
					// each after a one-byte tag. That is 2+2+2+2+9+7*9 = 80 bytes, the allocated
					// size.
					ByteBuffer bytebuff_res = ByteBuffer.allocate(80);
					// Little-endian must be set before the multi-byte puts; the later clear()
					// calls keep this order.
					bytebuff_res.order(ByteOrder.LITTLE_ENDIAN);
					bytebuff_res.position(0);
					bytebuff_res.put((byte)0xc1);
					bytebuff_res.put((byte)0x0b); //size
	
					// Method 3 is handled as a batch of stored fixes, sent one frame per fix; any
					// other method sends a single fix.
					if (method != 3) {
		            	if(resMsgType == 0) {
				            // For a single fix obj is a Location. Vertical accuracy is not read
				            // from it and is sent as -1.0.
				            Location location = (Location)msg.obj;
			            	
			            	locRsp = new LocRsp(1, resMsgType, method,
			    	            	location.getTime(), 
			    	            	location.getLatitude(), 
			    	            	location.getLongitude(), 
			    	            	location.getAltitude(), 
			    	            	location.getSpeed(), 
			    	            	location.getBearing(), 
			    	            	location.getAccuracy(), 
			    	            	-1.0);

		        			// Status byte 1 marks data present; the failure branch writes 2.
		        			bytebuff_res.put((byte)0x05);
		    				bytebuff_res.put((byte)0x01);	
		    				bytebuff_res.put((byte)0x11);	//resMsgType
		    				bytebuff_res.put((byte)resMsgType);
		    				
		        			bytebuff_res.put((byte)0x06);	//method
		    				bytebuff_res.put((byte)method);
		    				
		           			bytebuff_res.put((byte)0x07);	//time
		        			bytebuff_res.putLong(location.getTime());
		        			
		            		bytebuff_res.put((byte)0x08);	//latitude
		            		bytebuff_res.putDouble(location.getLatitude());
		            		
		            		bytebuff_res.put((byte)0x09);	//longitude
		            		bytebuff_res.putDouble(location.getLongitude());
		            		
		            		bytebuff_res.put((byte)0x0a);	//altitude
		            		bytebuff_res.putDouble(location.getAltitude());
		            		
		            		bytebuff_res.put((byte)0x0b);	//speed
		            		// Speed, bearing and accuracy are floats in Location but are widened
		            		// to 8-byte doubles on the wire.
		            		bytebuff_res.putDouble(location.getSpeed());
		            		
		            		bytebuff_res.put((byte)0x0c);	//bearing
		            		bytebuff_res.putDouble(location.getBearing());
		            		
		            		bytebuff_res.put((byte)0x0d);	//hAccuracy
		            		bytebuff_res.putDouble(location.getAccuracy());
		            		
		            		bytebuff_res.put((byte)0x0e);	//vAccuracy
		            		bytebuff_res.putDouble(-1.0);

			            }else {
			            	locRsp = new LocRsp(2, resMsgType, method,
			            			0L, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 
			            			-1.0);

		        			bytebuff_res.put((byte)0x05);
		    				bytebuff_res.put((byte)0x02);	
		    				bytebuff_res.put((byte)0x11);	//resMsgType
		    				bytebuff_res.put((byte)resMsgType);
		    				
		        			bytebuff_res.put((byte)0x06);	//method
		    				bytebuff_res.put((byte)method);
		    				
		           			bytebuff_res.put((byte)0x07);	//time
		        			bytebuff_res.putLong(0);
		        			
		            		bytebuff_res.put((byte)0x08);	//latitude
		            		bytebuff_res.putDouble(0);
		            		
		            		bytebuff_res.put((byte)0x09);	//longitude
		            		bytebuff_res.putDouble(0);
		            		
		            		bytebuff_res.put((byte)0x0a);	//altitude
		            		bytebuff_res.putDouble(0);
		            		
		            		bytebuff_res.put((byte)0x0b);	//speed
		            		bytebuff_res.putDouble(0);
		            		
		            		bytebuff_res.put((byte)0x0c);	//bearing
		            		bytebuff_res.putDouble(0);
		            		
		            		bytebuff_res.put((byte)0x0d);	//hAccuracy
		            		bytebuff_res.putDouble(0);
		            		
		            		bytebuff_res.put((byte)0x0e);	//vAccuracy
		            		bytebuff_res.putDouble(-1.0);
			            }
			            
						try {
							// Resets position before sending, although sendDataToBandByte sends
							// the whole array regardless of position.
							bytebuff_res.position(0);
							if(mPeerAgent!=null){
		                		sendDataToBandByte(bytebuff_res);
							}else{
								Log.e(TAG,"mPeerAgent not connected");
								toastMsg("mPeerAgent not connected");
							}
	        				toastMsg("[CMD ResLoc] method: " + method);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}else{
						LocationInfoArray locInfoArr = new LocationInfoArray();

						Log.i(TAG, "Send Batching res");
				 		toastMsg("Send Batching res");
			 			
		            	if(resMsgType == 0) {
				            // obj holds the batch; each element is a JSONObject with the keys read
				            // below.
				            locInfoArr = (LocationInfoArray)msg.obj;
				            locRsp = new LocRsp(1, resMsgType, method, locInfoArr.jsonLocationInfoArr);

				            Log.d(TAG, "Send no problem : "+locInfoArr.getArrLength());
				 			toastMsg("Send no problem : "+locInfoArr.getArrLength());

				    		// One 80-byte frame per stored fix, reusing the same buffer. clear()
				    		// resets the position and keeps the little-endian order, but does not
				    		// zero the bytes.
				    		for(int idx=0; idx<locInfoArr.getArrLength(); idx++) {
				    			JSONObject msgObj = locInfoArr.getObj(idx);
				    			bytebuff_res.clear();
			    				bytebuff_res.position(0);
				    			try {
									bytebuff_res.put((byte)0xc1);
									bytebuff_res.put((byte)0x0b); //size
				        			bytebuff_res.put((byte)0x05);
				    				bytebuff_res.put((byte)0x01);	
				    				bytebuff_res.put((byte)0x11);	//resMsgType
				    				bytebuff_res.put((byte)resMsgType);
				    				
				        			bytebuff_res.put((byte)0x06);	//method
				    				bytebuff_res.put((byte)method);
				    				
				           			bytebuff_res.put((byte)0x07);	//time
				        			// A missing key throws JSONException, which is only printed.
				        			// The frame is still sent, holding what was written before the
				        			// failure plus leftover bytes from the previous fix.
				        			bytebuff_res.putLong(msgObj.getLong("timestamp"));
				        			
				            		bytebuff_res.put((byte)0x08);	//latitude
				            		bytebuff_res.putDouble(msgObj.getDouble("latitude"));
				            		
				            		bytebuff_res.put((byte)0x09);	//longitude
				            		bytebuff_res.putDouble(msgObj.getDouble("longitude"));
				            		
				            		bytebuff_res.put((byte)0x0a);	//altitude
				            		bytebuff_res.putDouble(msgObj.getDouble("altitude"));
				            		
				            		bytebuff_res.put((byte)0x0b);	//speed
				            		bytebuff_res.putDouble(msgObj.getDouble("speed"));
				            		
				            		bytebuff_res.put((byte)0x0c);	//bearing
				            		bytebuff_res.putDouble(msgObj.getDouble("bearing"));
				            		
				            		bytebuff_res.put((byte)0x0d);	//hAccuracy
				            		bytebuff_res.putDouble(msgObj.getDouble("h_accuracy"));
				            		
				            		bytebuff_res.put((byte)0x0e);	//vAccuracy
				            		bytebuff_res.putDouble(msgObj.getDouble("v_accuracy"));
				            		
				            		toastMsg("message : "+msgObj.getLong("timestamp") + msgObj.getDouble("latitude") + msgObj.getDouble("longitude") + msgObj.getDouble("altitude") + msgObj.getDouble("speed") + msgObj.getDouble("bearing") + msgObj.getDouble("h_accuracy") + msgObj.getDouble("v_accuracy"));
				            		
		            			} catch (JSONException e) {
									e.printStackTrace();
								}
			            		
	        					// Setting the order here does not change bytes already written.
	        					bytebuff_res.position(0);
	        					bytebuff_res.order(ByteOrder.LITTLE_ENDIAN);
	
	            				toastMsg(byteArrayToHex(bytebuff_res.array()));
			            		try {
									if(mPeerAgent!=null){
				                		sendDataToBandByte(bytebuff_res);
									}else{
										Log.e(TAG,"mPeerAgent not connected");
				            			toastMsg(byteArrayToHex(bytebuff_res.array()));
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
				    			
				    			toastMsg("[CMD RespLoc] method: " + method + " , arrLen: " + locInfoArr.getArrLength() + " , sent: " + idx);
				    		}
			        		Log.d(TAG, "Send Batching res done");
			         		toastMsg("Send Batching res done");
			            }else {
			            	// obj may be null on this path; the empty array created above is then
			            	// used for the logged count.
			            	if(msg.obj != null) {
				            	locInfoArr = (LocationInfoArray)msg.obj;
			            	}
			            	locRsp = new LocRsp(2, resMsgType, method, locInfoArr.jsonLocationInfoArr);

		            		Log.d(TAG, "Send Batching res problem");
			         		toastMsg("Send Batching res problem");
			            	
							// The 0xc1 0x0b header was written right after allocation, so the
							// status pair follows it directly.
							bytebuff_res.put((byte)0x05);
		    				bytebuff_res.put((byte)0x02);	
		    				bytebuff_res.put((byte)0x11);	//resMsgType
		    				bytebuff_res.put((byte)resMsgType);
		    				
		        			bytebuff_res.put((byte)0x06);	//method
		    				bytebuff_res.put((byte)method);
		    				
		           			bytebuff_res.put((byte)0x07);	//time
		        			bytebuff_res.putLong(0);
		        			
		            		bytebuff_res.put((byte)0x08);	//latitude
		            		bytebuff_res.putDouble(0);
		            		
		            		bytebuff_res.put((byte)0x09);	//longitude
		            		bytebuff_res.putDouble(0);
		            		
		            		bytebuff_res.put((byte)0x0a);	//altitude
		            		bytebuff_res.putDouble(0);
		            		
		            		bytebuff_res.put((byte)0x0b);	//speed
		            		bytebuff_res.putDouble(0);
		            		
		            		bytebuff_res.put((byte)0x0c);	//bearing
		            		bytebuff_res.putDouble(0);
		            		
		            		bytebuff_res.put((byte)0x0d);	//hAccuracy
		            		bytebuff_res.putDouble(0);
		            		
		            		bytebuff_res.put((byte)0x0e);	//vAccuracy
		            		bytebuff_res.putDouble(-1.0);
		            		
		            		bytebuff_res.position(0);
		            		bytebuff_res.order(ByteOrder.LITTLE_ENDIAN);

		            		try {
								if(mPeerAgent!=null){
			                		sendDataToBandByte(bytebuff_res);
								}else{
									Log.e(TAG,"mPeerAgent not connected");
									toastMsg("Send Batching res problem");
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
		            	
		            		toastMsg("[CMD ResLoc] method: " + method + " , arrLen: " + locInfoArr.getArrLength());
			            }	 
			    	}
	           	    break;
	           	    
	            }
	            
	           	// arg1 is the chip type and arg2 the timeout in seconds. The download starts on a
	           	// pool thread, and GpsPlusTimeoutTask is posted for arg2*1000 ms, so 30 gives
	           	// 30000 ms. The flag tells the worker and the response case that the timeout is
	           	// armed.
	           	case MSG_REQ_DOWNLOAD_GPSPLUS: {
	           		Log.d(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
	        		toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
	        		
	        		toastMsg("[CMD RequestGpsPlus] chipType:" + msg.arg1);
	        		
	        		handleDownloadGpsPlusData(msg.arg1);
					// Set before posting so a timeout report carries the chip type of this
					// request.
					mGpsPlusTimeoutTask.chipsetType = msg.arg1;
	        		postDelayed(mGpsPlusTimeoutTask, msg.arg2*1000);
	        		mGpsPlusTimeoutTask_flag = 1;
	           	    
	           	    break;
	           	}
	            
	            // Reached either from the worker's result or from GpsPlusTimeoutTask with arg1 1.
	            // Whichever comes first removes the pending timeout and clears the flag.
	            case MSG_RES_DOWNLOAD_GPSPLUS: {     	
	            	Log.d(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
	        		toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
	        		
	        		if(mGpsPlusTimeoutTask_flag == 1){
	            		mProvideHandler.removeCallbacks(mProvideHandler.mGpsPlusTimeoutTask);
	            		mGpsPlusTimeoutTask_flag = 0;
	            		Log.d(TAG,"handleDownloadGpsPlusData removedCallbacks");
	            		toastMsg("handleDownloadGpsPlusData removedCallbacks");

	            	}else{
	            		Log.d(TAG,"handleDownloadGpsPlusData Callbacks Removed Already");
	            		toastMsg("handleDownloadGpsPlusData Callbacks Removed Already");
	            	}
	            	
	            	int resultCode = msg.arg1;
	            	int chipType = msg.arg2;
	            	GpsPlusRsp gpsPlusRsp;
	            	
	            	// Result 0 sends a success JSON, then pushes the file at
	            	// SALbsServerModel.GPSPLUS_PATH to the peer. Positive results send an error
	            	// JSON and discard the downloaded data. The worker maps -1 to 3, so -1 never
	            	// reaches this point; other negative values only log.
	            	if (resultCode == 0) {
	            		gpsPlusRsp = new GpsPlusRsp(1, resultCode, chipType);
	        			Log.d(TAG, "Sending GpsPlus Data to LbsServer Consumer");
	    				toastMsg("Sending GpsPlus Data to LbsServer Consumer");
	        			try {
	        				sendDataToBand(gpsPlusRsp.toJSON().toString());
	        				toastMsg("[CMD ResponseGpsPlus] chipType : " + chipType);
	        			} catch (IOException e) {
	        				e.printStackTrace();
	        			} catch (JSONException e) {
	        				e.printStackTrace();
	        			}
	    				
	        			// The returned transfer id is only logged.
	        			int transId = mFileTransferService.sendFile(SALbsServerProviderImpl.this, mPeerAgent, SALbsServerModel.GPSPLUS_PATH, true);
	        			Log.d(TAG, "Start Sending,  transId : " + transId);	
	        			toastMsg("Start Sending,  transId : " + transId);
	        			if(SALbsServerModel.DEBUG){
		        			Log.d(TAG, "Start Sending,  fileName : " + SALbsServerModel.GPSPLUS_PATH);
		        			toastMsg("Start Sending,  fileName : " + SALbsServerModel.GPSPLUS_PATH);
	        			}
	        		   break;
	            	} else if(resultCode > 0) {
	            		gpsPlusRsp = new GpsPlusRsp(2, resultCode, chipType);

	        			try {
	        				sendDataToBand(gpsPlusRsp.toJSON().toString());
	        			} catch (IOException e) {
	        				e.printStackTrace();
	        			} catch (JSONException e) {
	        				e.printStackTrace();
	        			}
	            		
	            		Log.d(TAG, "GpsPlusRsp ErrorCode : " + resultCode);
		                // Discards the data after a failure or a timeout, so a stale file is not
		                // sent later.
		                mGpsPlusDownloadService.clearGpsPlusData();
	            		
	        		   break;
	            	}
	        	    Log.d(TAG, "Failed to Send GpsPlusData to LbsServer Consumer");
	        	    break;
	            }
	            
	            case MSG_REQ_LOCATION_SETTING: {
	            	Log.i(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
	        		toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
	            	
	        		toastMsg("[CMD RequestLocationSettings]");
	        		
	        		handleLocationSettingInfo();
	        		break;
	            }
	            
	            // Frame: 0xc6 0x02, then tag 0x47 with the GPS status and tag 0x48 with the
	            // network status, 6 bytes in all. Values come from handleLocationSettingInfo.
	            case MSG_RES_LOCATION_SETTING: {
				   	Log.i(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
					toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
			   	    
	            	int res_gpsStatus = msg.arg1;
	            	int res_networkStatus = msg.arg2;
	            	LocSettingRsp locSettingRsp = new LocSettingRsp(res_gpsStatus, res_networkStatus);
	            	
					ByteBuffer bytebuff_res = ByteBuffer.allocate(6);
					bytebuff_res.position(0);
					bytebuff_res.put((byte)0xc6);
					bytebuff_res.put((byte)0x02); //size
					
	        		bytebuff_res.put((byte)0x47);	//gps status
	        		bytebuff_res.put((byte)res_gpsStatus);
	        		
	        		bytebuff_res.put((byte)0x48);	//network status
	        		bytebuff_res.put((byte)res_networkStatus);
	        		
					bytebuff_res.position(0); 
				
					bytebuff_res.order(ByteOrder.LITTLE_ENDIAN);   
	        		try {
						if(mPeerAgent!=null){
	                		sendDataToBandByte(bytebuff_res);
						}else{
							Log.e(TAG,"mPeerAgent not connected");
							toastMsg("mPeerAgent not connected");
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
	        		
	        		break;
	            }
	            
	            case MSG_REQ_EXERCISE_START: {
	        		toastMsg("[CMD RequestExerciseInfo]");
	            	Log.i(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
	        		toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
	            	
	        		handleRequestExerciseInfo(msg);
	        		break;
	            }
	            	 
	            // arg1 is written as the status byte and arg2 as the result type. With type 0, obj
	            // is an ExerciseInfoArray; any other type sends one zero-filled frame. State
	            // errors from handleRequestExerciseInfo arrive as arg1 2 and arg2 1.
	            case MSG_RES_EXERCISE_START: {
	            	Log.i(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
	        		toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
	            	
	            	int method = msg.arg1;
	            	int resMsgType = msg.arg2;
	            	ExerciseInfoArray exerciseInfoArr = new ExerciseInfoArray();

	    			// Frame: header 0xc3 0x20, then four one-byte fields (8 bytes with tags), six
	    			// 8-byte fields (54) and twenty-two 4-byte fields (110). 2+8+54+110 = 174, the
	    			// allocated size.
	    			ByteBuffer bytebuff_res = ByteBuffer.allocate(174);
	    			bytebuff_res.order(ByteOrder.LITTLE_ENDIAN);
	            	
	            	if(resMsgType == 0) {
	            		exerciseInfoArr = (ExerciseInfoArray)msg.obj;
	            		Log.d(TAG, "Send exe : " + exerciseInfoArr.getArrLength());
	             		toastMsg("Send exe : " + exerciseInfoArr.getArrLength());
	             		// With mgExerciseInterval 3 and 5 records, only indexes 2 and 4 are sent.
	             		// With an interval of 0, or one larger than the batch, only the last
	             		// record goes out. An index that meets both tests is sent once.
	             		for(int idx = 0; idx<exerciseInfoArr.getArrLength(); idx++) {
		    				JSONObject msgObj = exerciseInfoArr.getObj(idx);
		    				toastMsg("Send : " + idx);
		    				
		    				if(idx==mgExerciseInterval-1 //send N(request interval value) times for respond
		    						|| idx==exerciseInfoArr.getArrLength()-1 ){ //or send last if there are arrived more less than N
		    					bytebuff_res.clear();
		    					bytebuff_res.position(0);
		    					
		        				try {
		    						bytebuff_res.put((byte)0xc3);
		    			    		bytebuff_res.put((byte)0x20); //size
		    			    		
		    			    		bytebuff_res.put((byte)0x23);	//status
		    			    		bytebuff_res.put((byte)method);
		    			    		
		    			    		bytebuff_res.put((byte)0x24);	//resMsgType
		    			    		bytebuff_res.put((byte)resMsgType);
		    			    		
		    			    		bytebuff_res.put((byte)0x25);	//time
		    			    		bytebuff_res.putLong(msgObj.getLong("timestamp"));
		    			    		toastMsg("time stamp : "+msgObj.getLong("timestamp"));
		    			    		
		    			    		bytebuff_res.put((byte)0x26);	//latitude
		    			    		bytebuff_res.putDouble(msgObj.getDouble("latitude"));
		    			    		toastMsg("latitude : "+msgObj.getDouble("latitude"));
		    			    		
		    			    		bytebuff_res.put((byte)0x27);	//longitude
		    			    		bytebuff_res.putDouble(msgObj.getDouble("longitude"));
		    			    		toastMsg("Longitude : "+msgObj.getDouble("longitude"));
		    			    		
		    			    		bytebuff_res.put((byte)0x28);	//total distance
		    			    		// Most numeric fields are stored as strings in the JSON and
		    			    		// parsed with Float.valueOf. A non-numeric string throws
		    			    		// NumberFormatException, which the JSONException catch does
		    			    		// not cover.
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("totalDistance")));
		    			    		toastMsg("total distance : "+Float.valueOf(msgObj.getString("totalDistance")));
		    			    		
		    			    		bytebuff_res.put((byte)0x29);	//incline distance
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("inclineDistance")));
		    			    		toastMsg("incline distance : "+Float.valueOf(msgObj.getString("inclineDistance")));
		    			    		
		    			    		bytebuff_res.put((byte)0x2a);	//decline distance
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("declineDistance")));
		    			    		toastMsg("decline distance : "+Float.valueOf(msgObj.getString("declineDistance")));
		    			    		
		    			    		bytebuff_res.put((byte)0x2b);	//flat distance
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("flatDistance")));
		    			    		toastMsg("flat distance : "+Float.valueOf(msgObj.getString("flatDistance")));
		    			    		
		    			    		bytebuff_res.put((byte)0x2c);	//incline time
		    			    		bytebuff_res.putLong(msgObj.getLong("inclineTime"));
		    			    		toastMsg("incline time : "+msgObj.getLong("inclineTime"));
		    			    		
		    			    		bytebuff_res.put((byte)0x2d);	//decline time
		    			    		bytebuff_res.putLong(msgObj.getLong("declineTime"));
		    			    		toastMsg("decline time : "+msgObj.getLong("declineTime"));
		    			    		
		    			    		bytebuff_res.put((byte)0x2e);	//flat time
		    			    		bytebuff_res.putLong(msgObj.getLong("flatTime"));
		    			    		toastMsg("flat time : "+msgObj.getLong("flatTime"));
		    			    		
		    			    		bytebuff_res.put((byte)0x2f);	//altitude
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("altitude")));
		    			    		toastMsg("altitude : "+Float.valueOf(msgObj.getString("altitude")));
		    			    		
		    			    		bytebuff_res.put((byte)0x30);	//max altitude
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("maxAltitude")));
		    			    		toastMsg("max altitude : "+Float.valueOf(msgObj.getString("maxAltitude")));
		    			    		
		    			    		bytebuff_res.put((byte)0x31);	//min altitude
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("minAltitude")));
		    			    		toastMsg("min altitude : "+Float.valueOf(msgObj.getString("minAltitude")));
		    			    		
		    			    		bytebuff_res.put((byte)0x32);	//speed
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("speed")));
		    			    		toastMsg("speed : "+Float.valueOf(msgObj.getString("speed")));
		    			    		
		    			    		bytebuff_res.put((byte)0x33);	//max speed
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("maxSpeed")));
		    			    		toastMsg("max speed : "+Float.valueOf(msgObj.getString("maxSpeed")));
		    			    		
		    			    		bytebuff_res.put((byte)0x34);	//average speed
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("averageSpeed")));
		    			    		toastMsg("average speed : "+Float.valueOf(msgObj.getString("averageSpeed")));
		    			    		
		    			    		bytebuff_res.put((byte)0x35);	//pace
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("pace")));
		    			    		toastMsg("pace : "+Float.valueOf(msgObj.getString("pace")));
		    			    		
		    			    		bytebuff_res.put((byte)0x36);	//max pace
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("maxPace")));
		    			    		toastMsg("max pace : "+Float.valueOf(msgObj.getString("maxPace")));
		    			    		
		    			    		bytebuff_res.put((byte)0x37);	//average pace
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("averagePace")));
		    			    		toastMsg("average pace : "+Float.valueOf(msgObj.getString("averagePace")));
		    			    		  			
		    			    		bytebuff_res.put((byte)0x38);	//consumed calorie
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("consumedCalorie")));
		    			    		toastMsg("consumed calories : "+Float.valueOf(msgObj.getString("consumedCalorie")));
		    			    		
		    			    		bytebuff_res.put((byte)0x39);	//step count
		    			    		bytebuff_res.putInt(msgObj.getInt("stepCount"));
		    			    		toastMsg("step count : "+msgObj.getInt("stepCount"));
		    			    		
		    			    		bytebuff_res.put((byte)0x3a);	//base pressure
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("basePressure")));
		    			    		toastMsg("base pressure : "+Float.valueOf(msgObj.getString("basePressure")));
		    			    		
		    			    		bytebuff_res.put((byte)0x3b);	//gps status
		    			    		// Status values 0 to 4 are copied as-is; any other value is
		    			    		// sent as 0.
		    			    		switch(msgObj.getInt("gpsStatus")) {
		    			    			case(0) : bytebuff_res.put((byte)0);
		    			    					  break;
		    			    			case(1) : bytebuff_res.put((byte)1);
		    			    					  break;
		    			    			case(2) : bytebuff_res.put((byte)2);
		    			    					  break;
		    			    			case(3) : bytebuff_res.put((byte)3);
		    			    					  break;
		    			    			case(4) : bytebuff_res.put((byte)4);
		    			    					  break;
		    			    			default : 
		    			    				Log.d(TAG, "Gps status wrong value");
		    			    				toastMsg("Send exe : " + exerciseInfoArr.getArrLength());
		    			    				bytebuff_res.put((byte)0);
		    			    		}
		    			    		toastMsg("gps status : "+msgObj.getInt("stepCount"));
		    			    		
		    			    		bytebuff_res.put((byte)0x3c);	//accuracy
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("accuracy")));
		    			    		toastMsg("accuracy : "+Float.valueOf(msgObj.getString("accuracy")));
		    			    		
		    			    		bytebuff_res.put((byte)0x3d);	//duration time
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("durationTime")));
		    			    		toastMsg("duration time : "+Float.valueOf(msgObj.getString("durationTime")));
		    			    		
		    			    		bytebuff_res.put((byte)0x3e);	//moving time
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("movingTime")));
		    			    		toastMsg("moving time : "+Float.valueOf(msgObj.getString("movingTime")));
		    			    		
		    			    		bytebuff_res.put((byte)0x3f);	//auto pause status
		    			    		// Only 1 is sent as paused; every other value becomes 0.
		    			    		if(msgObj.getInt("autoPauseStatus") == 1) {
		    			    			toastMsg("autopause paused");
		    			    			bytebuff_res.put((byte)1);
		    			    		} else {
		    			    			toastMsg("autopause resumed");
		    			    			bytebuff_res.put((byte)0);
		    			    		}
		    			    		toastMsg("autopause status : "+msgObj.getInt("autoPauseStatus"));
		    			    		
		    			    		bytebuff_res.put((byte)0x40);	//step cadence
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("stepCadence")));
		    			    		toastMsg("step cadence : "+Float.valueOf(msgObj.getString("stepCadence")));
		    			    		
		    			    		bytebuff_res.put((byte)0x41);	//max step cadence
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("maxStepCadence")));
		    			    		toastMsg("max cadence : "+Float.valueOf(msgObj.getString("maxStepCadence")));
		    			    		
		    			    		bytebuff_res.put((byte)0x42);	//average step cadence
		    			    		bytebuff_res.putFloat(Float.valueOf(msgObj.getString("averageStepCadence")));
		    			    		toastMsg("average cadence : "+Float.valueOf(msgObj.getString("averageStepCadence")));

		            			} catch (JSONException e) {
									e.printStackTrace();
								}
		    			 		toastMsg(byteArrayToHex(bytebuff_res.array()));
		    					bytebuff_res.position(0);
		    					try {
		            				if(mPeerAgent!=null){
				                		sendDataToBandByte(bytebuff_res);
		            				}else{
		            					Log.e(TAG,"mPeerAgent not connected");
		            					toastMsg("mPeerAgent not connected");
		            				}
		        				} catch (IOException e) {
		    						e.printStackTrace();
		    					}
		    					
		    	    			toastMsg("[CMD RespExe] arrLen: " + exerciseInfoArr.getArrLength() + " , sent: " + idx);
		    	    		
		    				}	
	             		}
	            	} else {
	            		exerciseInfoArr.addExerciseInfo(
	            				(long) 0,
	            				(double) 0,
	    						(double) 0,
	    						(float) 0,
	    						(float) 0,
	    						(float) 0,
	    						(float) 0,
	    						(long) 0,
	    						(long) 0,
	    						(long) 0,
	    						(float) 0,
	    						(float) 0,
	    						(float) 0,
	    						(float) 0,
	    						(float) 0,
	    						(float) 0,
	    						(float) 0,
	    						(float) 0,
	    						(float) 0,
	    						(float) 0,
	    						(int) 0,
	    						(float) -1,
	    						(int) 0,
	    						(float) 0,
	    						(float) 0,
	    						(float) 0,
	    						(int) 0,
	    						(float) 0,
	    						(float) 0,
	    						(float) 0
	    				);

	    				// The zero frame mirrors the data frame field for field, with base
	    				// pressure -1. Tag 0x41 is written with putInt, which takes the same 4
	    				// bytes as a float zero.
	    				bytebuff_res.clear();
	    				bytebuff_res.position(0);
	    				
						bytebuff_res.put((byte)0xc3);
			    		bytebuff_res.put((byte)32); //size
			    		
			    		bytebuff_res.put((byte)0x23);	//status
			    		bytebuff_res.put((byte)method);
			    		
			    		bytebuff_res.put((byte)0x24);	//resMsgType
			    		bytebuff_res.put((byte)resMsgType);
			    		
			    		bytebuff_res.put((byte)0x25);	//time
			    		bytebuff_res.putLong(0);
			    		
			    		bytebuff_res.put((byte)0x26);	//latitude
			    		bytebuff_res.putDouble(0);
			    		
			    		bytebuff_res.put((byte)0x27);	//longitude
			    		bytebuff_res.putDouble(0);
			    		
			    		bytebuff_res.put((byte)0x28);	//total distance
			    		bytebuff_res.putFloat(0);
			    		
			    		bytebuff_res.put((byte)0x29);	//incline distance
			    		bytebuff_res.putFloat(0);
			    		
			    		bytebuff_res.put((byte)0x2a);	//decline distance
			    		bytebuff_res.putFloat(0);
			    		
			    		bytebuff_res.put((byte)0x2b);	//flat distance
			    		bytebuff_res.putFloat(0);
			    		
			    		bytebuff_res.put((byte)0x2c);	//incline time
			    		bytebuff_res.putLong(0);
			    		
			    		bytebuff_res.put((byte)0x2d);	//decline time
			    		bytebuff_res.putLong(0);
			    		
			    		bytebuff_res.put((byte)0x2e);	//flat time
			    		bytebuff_res.putLong(0);
			    		
			    		bytebuff_res.put((byte)0x2f);	//altitude
			    		bytebuff_res.putFloat(0);
			    		
			    		bytebuff_res.put((byte)0x30);	//max altitude
			    		bytebuff_res.putFloat(0);
			    		
			    		bytebuff_res.put((byte)0x31);	//min altitude
			    		bytebuff_res.putFloat(0);
			    		
			    		bytebuff_res.put((byte)0x32);	//speed
			    		bytebuff_res.putFloat(0);
			    		
			    		bytebuff_res.put((byte)0x33);	//max speed
			    		bytebuff_res.putFloat(0);
			    		
			    		bytebuff_res.put((byte)0x34);	//average speed
			    		bytebuff_res.putFloat(0);
			    		
			    		bytebuff_res.put((byte)0x35);	//pace
			    		bytebuff_res.putFloat(0);
			    		
			    		bytebuff_res.put((byte)0x36);	//max pace
			    		bytebuff_res.putFloat(0);
			    		
			    		bytebuff_res.put((byte)0x37);	//average pace
			    		bytebuff_res.putFloat(0);
			    		  			
			    		bytebuff_res.put((byte)0x38);	//consumed calorie
			    		bytebuff_res.putFloat(0);
			    		
			    		bytebuff_res.put((byte)0x39);	//step count
			    		bytebuff_res.putInt(0);
			    		
			    		bytebuff_res.put((byte)0x3a);	//base pressure
			    		bytebuff_res.putFloat(-1);
			    		
			    		bytebuff_res.put((byte)0x3b);	//gps status
			    		bytebuff_res.put((byte)0);
			    		
			    		bytebuff_res.put((byte)0x3c);	//accuracy
			    		bytebuff_res.putFloat(0);
			    		
			    		bytebuff_res.put((byte)0x3d);	//duration time
			    		bytebuff_res.putFloat(0);
			    		
			    		bytebuff_res.put((byte)0x3e);	//moving time
			    		bytebuff_res.putFloat(0);
			    		
			    		bytebuff_res.put((byte)0x3f);	//auto pause status
			    		bytebuff_res.put((byte)0);
			    		
			    		bytebuff_res.put((byte)0x40);	//step cadence
			    		bytebuff_res.putFloat(0);
			    		
			    		bytebuff_res.put((byte)0x41);	//max step cadence
			    		bytebuff_res.putInt(0);
			    		
			    		bytebuff_res.put((byte)0x42);	//average step cadence
			    		bytebuff_res.putFloat(0);
	    				
	    				bytebuff_res.position(0);
	    				try {
		            		if(mPeerAgent!=null){
			            		sendDataToBandByte(bytebuff_res);
		            		}else{
		            			Log.e(TAG,"mPeerAgent not connected");
		            			toastMsg("mPeerAgent not connected");
		            		}
	    				} catch (IOException e) {
	    					e.printStackTrace();
	    				}
	            	}
	        		break;
	            }
	            
	            // Frame: 0xc4 0x01, tag 0x43 and one result byte, 4 bytes in all. A switch result
	            // of 1 is sent as 0x01; any other value is sent as 0x02.
	            case MSG_RES_SET_LOCATION_SETTING: {
	            	Log.i(TAG, "arg1 : " + msg.arg1);
	        		toastMsg("arg1 : " + msg.arg1);
	        		
	            	int switchResult = msg.arg1;
	            	
					ByteBuffer bytebuff_res = ByteBuffer.allocate(4);
					bytebuff_res.position(0);
					bytebuff_res.put((byte)0xc4);
					bytebuff_res.put((byte)0x01); //size
					
	        		bytebuff_res.put((byte)0x43);	//switch result
	        		if(switchResult == 1) {
	        			bytebuff_res.put((byte)0x01);
	        		} else {
	        			bytebuff_res.put((byte)0x02);
	        		}
	        		
					bytebuff_res.position(0); 
					bytebuff_res.order(ByteOrder.LITTLE_ENDIAN);   
	        		try {
						if(mPeerAgent!=null){
	                		sendDataToBandByte(bytebuff_res);
						}else{
							Log.e(TAG,"mPeerAgent not connected");
							toastMsg("mPeerAgent not connected");
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
	            	break;
	            }
	            
	            case MSG_REQ_SET_LOCATION_SETTING: {
	        		toastMsg("[CMD RequestSwitchLocationSetting]");
	            	
	        		Log.i(TAG, "arg1 : " + msg.arg1);
	        		toastMsg("arg1 : " + msg.arg1);
	            	handleSwitchLocationSetting(msg.arg1);
	            	break;
	            }
	            
	            // obj carries the map parameters. Their timeout is in seconds, as for the GPS
	            // download.
	            case MSG_REQ_DOWNLOAD_HEREMAP: {
		        	HereMapReq hereMapReq = (HereMapReq) msg.obj;
		            handleDownloadHereMapImage(hereMapReq);
		            
		            postDelayed(mHereMapTimeoutTask, hereMapReq.getTimeout()*1000);
		            mHereMapTimeoutTask_flag = 1;
	            	
	            	break;
	            }
    
	            case MSG_RES_DOWNLOAD_HEREMAP: {
		        	Log.d(TAG, "arg1 : " + msg.arg1);
	        		toastMsg("arg1 : " + msg.arg1);
	        		
	            	// Unlike the GPS case, a response that finds the timeout already cleared
	            	// returns without sending anything, so only the first of result and timeout is
	            	// reported.
	            	if(mHereMapTimeoutTask_flag == 1){
	            		mProvideHandler.removeCallbacks(mProvideHandler.mHereMapTimeoutTask);
	            		mHereMapTimeoutTask_flag = 0;

	            		Log.d(TAG,"handleDownloadHereMapImage removedCallbacks");
	            	}else{
	            		Log.d(TAG,"handleDownloadHereMapImage Callbacks Removed Already");
	            		return;
	            	}
	            	
	            	int resultCode = msg.arg1;
	            	HereMapRsp hereMapRsp;
	            	if (resultCode == 0) {
	            		hereMapRsp = new HereMapRsp(1, resultCode);
	        			Log.d(TAG, "Sending Here Map Image to LbsServer Consumer");

	        			try {
	        				sendDataToBand(hereMapRsp.toJSON().toString());
	        			} catch (IOException e) {
	        				e.printStackTrace();
	        			} catch (JSONException e) {
	        				e.printStackTrace();
	        			}
	        			
        				// Path of the image that the download wrote into the app's files
        				// directory.
        				String mapPath = mContext.getFilesDir().getAbsolutePath() + "/map.jpg";
	            		
	            		int transId = mFileTransferService.sendFile(SALbsServerProviderImpl.this, mPeerAgent, mapPath, true);
		            	Log.d(TAG, "Start Sending,  transId : " + transId);
		            	
		        		if(SALbsServerModel.DEBUG){
		        			Log.d(TAG, "Start Sending,  fileName : " + mapPath);
		        		}
	            		
	            		break; 
	            	} else if(resultCode > 0) {
	            		hereMapRsp = new HereMapRsp(2, resultCode);
	            		// Result 1 is what HereMapTimeoutTask sends, so a timeout also stops the
	            		// running download before the error JSON goes out.
	            		if(resultCode == 1) {
		            		mHereMapDownloadService.stopDownloadHereMap();
	            		}
	            		
	        			try {
	        				sendDataToBand(hereMapRsp.toJSON().toString());
	        			} catch (IOException e) {
	        				e.printStackTrace();
	        			} catch (JSONException e) {
	        				e.printStackTrace();
	        			}
	            		
	                    Log.d(TAG, "Here Map ErrorCode : " + resultCode);
	                    // The image is cleared after every failure, so a later success cannot send
	                    // a stale file.
	                    mHereMapDownloadService.clearHereMapImage();
	            		
	        		   break;
	            	}
	            	Log.d(TAG, "Failed to Send Here Map Image to LbsServer Consumer");
	            	break;
	            }
	            
	            // Only one time request runs at a time; a request that arrives while one is
	            // running is dropped.
	            case MSG_REQ_NTP_TIME: {
	            	if(isNtpTaskRunning) {
	            		Log.d(TAG,"NtpTask is already Running");
	            		return;
	            	}
	            	
	            	isNtpTaskRunning = true;
	            	NtpReq ntpReq = (NtpReq) msg.obj;
	            	handleNtpTime(ntpReq);
	            	
	            	if(mNtpTimeService == null){
	            		return;
	            	}
	            	
		            // ntpReq.getTimeout() is used directly as milliseconds here, without the *1000
		            // used for the download timeouts.
		            postDelayed(mNtpTimeoutTask, ntpReq.getTimeout());
		            mNtpTimeoutTask_flag = 1;
	            	
	            	break;
	            }
	            
	            case MSG_RES_NTP_TIME: {
	            	
	            	Log.d(TAG, "arg1 : " + msg.arg1);
	            	// The timeout and the worker race; only the first to arrive is reported.
	            	if(mNtpTimeoutTask_flag == 1){
	            		mProvideHandler.removeCallbacks(mProvideHandler.mNtpTimeoutTask);
	            		mNtpTimeoutTask_flag = 0;

	            		Log.d(TAG,"handleNtp removedCallbacks");
	            	}else{
	            		Log.d(TAG,"handleNtp Callbacks Removed Already");
	            		
	            		return;
	            	}
	            	
	            	int resultCode = msg.arg1;
	            	int msgtype = msg.arg2;
	            	NtpRsp ntpRsp;
	            	
	            	// Result 1 is success, with obj holding the time as a Long. Results above 1
	            	// are failures, and NtpTimeoutTask sends 2.
	            	if (resultCode == 1) {
	            		ntpRsp = new NtpRsp(1, resultCode, msgtype, (Long) msg.obj, mUncertainty);
	        			Log.d(TAG, "Sending Ntp Time to LbsServer Consumer");
	        			
	        			try {	
	        				sendDataToBand(ntpRsp.toJSON().toString());
	        			} catch (IOException e) {
	        				e.printStackTrace();
	        			} catch (JSONException e) {
	        				e.printStackTrace();
	        			} 
	            		
	            		Log.d(TAG, "Sending Ntp Time to LbsServer Consumer Completed");
	            		
	            		
	            	} else if(resultCode > 1) {
	            		// Reports the real failure code when the network was up; otherwise it
	            		// reports 3, with time and uncertainty set to -1.
	            		if(mNetworkAvaliable == 1){
	            			ntpRsp = new NtpRsp(2, resultCode, msgtype, -1L, -1);
	            		}else{
		            		ntpRsp = new NtpRsp(2, 3, msgtype, -1L, -1);
	            		}
	        			Log.d(TAG, "Sending Ntp Time to LbsServer Consumer");
	        			try {
	        				sendDataToBand(ntpRsp.toJSON().toString());
	        			} catch (IOException e) {
	        				e.printStackTrace();
	        			} catch (JSONException e) {
	        				e.printStackTrace();
	        			}
	        			
	        			Log.d(TAG, "Sending Ntp Time to LbsServer Consumer Failed");
	        	    }
	            	
	            	isNtpTaskRunning = false;
	            	
	            	break;
	            }
	            
	            case MSG_REQ_PDC_INFO: {
	            	Log.i(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
	        		toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
	        		
            		// The refresh task is removed each time and reposted only when PDC is now on,
            		// so repeated requests keep a single 150-second cycle.
            		handleRequestPdc(msg);
            		mProvideHandler.removeCallbacks(mPdcRefreshTask);
            		if(isPdcEnabled) mProvideHandler.postDelayed(mPdcRefreshTask, 150000L);
	        		break;
	            }
	            
	            // Frame: 0xc5 0x01, status tag 0x05, tag 0x45 with arg2, then tag 0x46 with a
	            // count of 0 or 20 followed by that many untagged floats. 8 + 20*4 = 88 bytes.
	            case MSG_RES_PDC_INFO: {
	            	Log.i(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
	        		toastMsg("arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
	            	
	        		PdcRsp pdcRsp = new PdcRsp();
	        		
	    			ByteBuffer bytebuff_res = ByteBuffer.allocate(88);
					bytebuff_res.order(ByteOrder.LITTLE_ENDIAN);
					
					bytebuff_res.position(0);
					bytebuff_res.put((byte)0xc5);
					bytebuff_res.put((byte)0x01);

					// Scale factors are attached to PdcRsp only on status 1.
					if(msg.arg1 == 1) {
						pdcRsp.setPdcRsp(msg.arg1, msg.arg2, (float[]) msg.obj);
					} else {
						pdcRsp.setPdcRsp(msg.arg1, msg.arg2, null);
					}
					float[] scaleFactors = (float[]) msg.obj;
					bytebuff_res.put((byte)0x05);
					bytebuff_res.put((byte)msg.arg1); //status
					
					bytebuff_res.put((byte)0x45);
					bytebuff_res.put((byte)msg.arg2);
					
					bytebuff_res.put((byte)0x46);
					// With no factors only the count byte 0 is written, and the frame's remaining
					// 80 bytes go out as zeros.
					if(msg.obj == null) {
						bytebuff_res.put((byte)0);
					} else {
						// Whenever obj is present, exactly 20 floats are written: missing ones are
						// padded with 1.0 and extra ones are ignored. For example, 12 factors give
						// 12 values plus 8 padding entries.
						int pdc_size = scaleFactors.length;
						bytebuff_res.put((byte) 20);
						for(int idx=0; idx<20; idx++) {
							if(idx < pdc_size) {
								bytebuff_res.putFloat(scaleFactors[idx]);
								toastMsg("from lib : " + scaleFactors[idx]);
							} else {
								bytebuff_res.putFloat(1.0f);
								toastMsg("set 1.0");
							}
						}
					}
					
					bytebuff_res.position(0); 
	        		
	        		try {
						if(mPeerAgent!=null){
	                		sendDataToBandByte(bytebuff_res);
						}else{
							Log.e(TAG,"mPeerAgent not connected");
							toastMsg("mPeerAgent not connected");
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
	            	
	        		Log.d(TAG, "Sending PDC info completed");
	        		toastMsg("Sending PDC info completed");
	        		
	        		break;
	            }
        		
        		// The self-release timer fired because nothing reconnected in time, so the agent
        		// is torn down.
        		case MSG_TIMEOUT_DISMISSGPSPLUS: {
        			toastMsg("[CMD INTERNAL RequestServiceStopSelf]");
        			releaseAgent();
	            	break;
	            }
        		
        		case MSG_UPDATE_LOCATION_USE_CHIPOFF_PDR: {
        			Log.d(TAG, "CreateMessage");
        			toastMsg("CreateMessage");
        			createSAMessage();
        			break;
        		}
        		
        		default: {
	            	Log.d(TAG, "unexpectedCommand");
	            	toastMsg("unexpectedCommand");
	            	break;
	            }
             }
        }
    
    	/**
    	 * While PDC is enabled, asks the exercise service every 150 seconds to flush scale factor
    	 * status. Once isPdcEnabled turns false, the next run stops rescheduling.
    	 */
    	private class PdcRefreshTask implements Runnable {
        	public PdcRefreshTask() {}

			@Override
			public void run() {
				if (isPdcEnabled) {
	        		mExerciseInfoService.flushScaleFactorInfoStatus();
	        		mProvideHandler.postDelayed(this, 150000L);
	        		
	        		Log.i(TAG, "Pdc info refresh requested");
	        		toastMsg("Pdc info refresh requested");
	        	}
			}
        }
        
		/**
		 * Reports a time-request timeout as result 2, which the response case turns into a failure
		 * reply.
		 */
		private class NtpTimeoutTask implements Runnable {
	        // Constructor
	        public NtpTimeoutTask(){}
	        
	        @Override
	        public void run() {
	        	Log.d(TAG,"called NtpTimeoutTask run()");
	    		Message timeoutMsg = new Message();
	            timeoutMsg.what = MSG_RES_NTP_TIME;
	            timeoutMsg.arg1 = 2;
	            mProvideHandler.sendMessage(timeoutMsg);
	            
	            Log.d(TAG,"exit NtpTimeoutTask run()");
	        }
	    }
		
	    /**
	     * Reports a map timeout as result 1, which makes the response case stop the download.
	     */
	    private class HereMapTimeoutTask implements Runnable {
	        // Constructor

	        public HereMapTimeoutTask(){
	        }

	        @Override
	        public void run() {
	            Log.d(TAG,"called HereMapTimeoutTask run()");
	            toastMsg("called HereMapTimeoutTask run()");
	            
	            Message timeoutMsg = new Message();
	            timeoutMsg.what = MSG_RES_DOWNLOAD_HEREMAP;
	            timeoutMsg.arg1 = 1;
	            mProvideHandler.sendMessage(timeoutMsg);
	            
	            Log.d(TAG,"exit HereMapTimeoutTask run()");
	            toastMsg("exit HereMapTimeoutTask run()");
	        }
	    }

		/**
		 * Reports a GPS data timeout as result 1, with the chip type recorded when the request was
		 * handled; the type stays -1 until then.
		 */
		private class GpsPlusTimeoutTask implements Runnable {
	    	public int chipsetType = -1;
        	
			public GpsPlusTimeoutTask(){
	        }

	        @Override
	        public void run() {
	        	Log.d(TAG,"called GpsPlusTimeoutTask run()");
	        	toastMsg("called GpsPlusTimeoutTask run()");
	        	
	            Message timeoutMsg = new Message();
	            timeoutMsg.what = MSG_RES_DOWNLOAD_GPSPLUS;
	            timeoutMsg.arg1 = 1;
	            timeoutMsg.arg2 = chipsetType;

	            mProvideHandler.sendMessage(timeoutMsg);

	            // Chip types 1 and 2 only select the debug text.
	            switch(chipsetType) {
	            case 1:
	            	toastMsg("timeout GPSPLUS_QCOM");
	            	break;
	            case 2:
	            	toastMsg("timeout GPSPLUS_BCOM");
	            	break;
	            default:
	            	Log.d(TAG, "unexpectedChipType");
	            	toastMsg("unexpectedChipType");
	            	break;
	            }
	            
	            Log.d(TAG,"exit GpsPlusTimeoutTask run()");
	            toastMsg("exit GpsPlusTimeoutTask run()");
	        }
	    }
    }
    
    /**
     * Dispatches on the command type in arg2. Intervals are read only from the 16-byte form of the
     * request.
     */
    private void handleRequestLocation(Message msg)
    {
    	int reqMethod = msg.arg1;
    	int reqMsgType = msg.arg2;
    	
    	if(msg.obj == null) {
    		Log.e(TAG, "data buffer is null");
    		toastMsg("data buffer is null");
    		return;
    	}
    	
    	// intervals arrive as little-endian 32-bit values
    	if(reqMsgType == SALbsServerModel.LOC_REQ_CMD_START) {
    		byte[] data = (byte[])msg.obj;
    		if(data.length < 16) {
    			Log.e(TAG, "location request too short : " + data.length);
    			toastMsg("location request too short : " + data.length);
    			return;
    		}
    		// Bytes 7 to 10 form the interval, least significant first. The top byte is not
    		// masked, so its sign carries into the result: 10 27 00 00 gives 0x00002710 = 10000,
    		// and ff ff ff ff gives -1.
    		int reqInterval = data[10];
    		reqInterval = (reqInterval << 8) | (data[9] & 0xff);
    		reqInterval = (reqInterval << 8) | (data[8] & 0xff);
    		reqInterval = (reqInterval << 8) | (data[7] & 0xff);
			
    		// Bytes 12 to 15 form the batching interval the same way; byte 11 is skipped.
    		int reqBatchingInterval = data[15];
    		reqBatchingInterval = (reqBatchingInterval << 8) | (data[14] & 0xff);
    		reqBatchingInterval = (reqBatchingInterval << 8) | (data[13] & 0xff);
    		reqBatchingInterval = (reqBatchingInterval << 8) | (data[12] & 0xff);
    		
    		Log.i(TAG, "reqInterval : "+reqInterval+", reqBatchingInterval : "+reqBatchingInterval);
    		toastMsg("reqInterval : "+reqInterval+", reqBatchingInterval : "+reqBatchingInterval);
    		
    		// 0 means started and a positive value is a failure code. No reply frame is sent from
    		// this method.
    		int startLocRes = mLocationInfoService.updateLocation(reqMethod, reqInterval, reqBatchingInterval);
    		
    		if(startLocRes == 0) {
    			toastMsg("[location start] Method : "+reqMethod+", Interval : "+reqInterval+", BatchingInterval : "+reqBatchingInterval);
    			
    		} else if(startLocRes > 0) {
				Log.e(TAG, "[Location start Failed] resultCode : "+startLocRes);
				toastMsg("[Location start Failed] resultCode : "+startLocRes);
    		} else {
    			Log.e(TAG, "Unexpected result for LocationRequestStart");
    			toastMsg("Unexpected result for LocationRequestStart");
    		}
    		
    	} else if(reqMsgType == SALbsServerModel.LOC_REQ_CMD_STOP) {
    		toastMsg("[location stop] method : "+reqMethod);
    		mLocationInfoService.removeLocation(reqMethod);
    		
    	} else if(reqMsgType == SALbsServerModel.LOC_REQ_CMD_CHANGE_INTERVAL) {
    		// The interval is changed by stopping and restarting the method. While batching is
    		// active, the current batching interval replaces the requested one.
    		if(mLocationInfoService.getRunningStatus(reqMethod) == true) {
    			byte[] data = (byte[])msg.obj;
    			if(data.length < 16) {
    				Log.e(TAG, "location request too short : " + data.length);
    				toastMsg("location request too short : " + data.length);
    				return;
    			}
        		int reqInterval = data[10];
        		reqInterval = (reqInterval << 8) | (data[9] & 0xff);
        		reqInterval = (reqInterval << 8) | (data[8] & 0xff);
        		reqInterval = (reqInterval << 8) | (data[7] & 0xff);
        		
        		int reqBatchingInterval = data[15];
        		reqBatchingInterval = (reqBatchingInterval << 8) | (data[14] & 0xff);
        		reqBatchingInterval = (reqBatchingInterval << 8) | (data[13] & 0xff);
        		reqBatchingInterval = (reqBatchingInterval << 8) | (data[12] & 0xff);
        		
        		if(mLocationInfoService.getBatchingStatus(reqMethod) == true) {
        			reqBatchingInterval = mLocationInfoService.getBatchingInterval(reqMethod);
        		}
        		
        		mLocationInfoService.removeLocation(reqMethod);
        		
        		Log.i(TAG, "reqInterval : " + reqInterval);
        		toastMsg("reqInterval : " + reqInterval);
        		
        		
        		int startLocRes = mLocationInfoService.updateLocation(reqMethod, reqInterval, reqBatchingInterval);
        		if(startLocRes == 0) {
        			toastMsg("[location interval changed] method: "+reqMethod+" Interval: "+reqInterval);
        		} else {
        			Log.e(TAG, "Failed to change interval value");
        			toastMsg("Failed to change interval value");
        		}
    		} else {
    			Log.d(TAG, "Method :"+reqMethod+", is not running now");
    			toastMsg("Method :"+reqMethod+", is not running now");
    		}
    	} else if(reqMsgType == SALbsServerModel.LOC_REQ_CMD_CHANGE_BATCHING_INTERVAL) {
    		// Allowed while method 1 or 2 is running. Only bytes 12 to 15 are read, for the method
    		// given in arg1.
    		if(mLocationInfoService.getRunningStatus(1) == true ||
    				mLocationInfoService.getRunningStatus(2) == true) {
    			byte[] data = (byte[])msg.obj;
    			if(data.length < 16) {
    				Log.e(TAG, "location request too short : " + data.length);
    				toastMsg("location request too short : " + data.length);
    				return;
    			}
    			
        		int reqBatchingInterval = data[15];
        		reqBatchingInterval = (reqBatchingInterval << 8) | (data[14] & 0xff);
        		reqBatchingInterval = (reqBatchingInterval << 8) | (data[13] & 0xff);
        		reqBatchingInterval = (reqBatchingInterval << 8) | (data[12] & 0xff);
        		
        		mLocationInfoService.changeBatchingInterval(reqMethod, reqBatchingInterval);
        		Log.i(TAG, "[location Batching Interval changed] Interval: " + reqBatchingInterval);
        		toastMsg("[location Batching Interval changed] Interval: " + reqBatchingInterval);
    		} else {
    			Log.d(TAG, "LocationTracking is not running now");
    			toastMsg("LocationTracking is not running now");
    		}
    	}
    }
    
    /**
     * Parses the tagged parameters after byte 6, then runs the command in arg1 against the
     * exercise state. When the state does not allow the command, it posts a response with status 2
     * and type 1.
     */
    private void handleRequestExerciseInfo(Message msg)
    {
    	byte[] data = (byte[])msg.obj;
    	int reqMsgType = msg.arg1;
    	int reqMethod = msg.arg2;
    	int i = 6; //start from 6 - default fixed 
    	byte[] reqParam = {0x0, 0x0, 0x0, 0x0};
    	
    	if(msg.obj == null) {
			Log.e(TAG, "data buffer is null");
			toastMsg("data buffer is null");
    		return;
    	}

    	Log.d(TAG, "parse req : " + data.length);
		toastMsg("parse req : " + data.length);
    	
        float mHeight = 0.0f;				                    // height info (c)20
        float mWeight = 0.0f;				                    // weight info (c)21
        byte mServiceType = 0x0; 		                        // service type (c)22
        float mBasePressure = 0.0f;			                    // base Pressure info (c)23
        int mInterval = 0;			                            // interval (c)24
        float mAltitudeDistance = 0.0f;	                        // coaching distance (c)25
        float mAltitudeCalorie = 0.0f;                          // coaching calorie (c)26
        float mCoachingSpeed = 0.0f;				            // coaching speed info (c)27
        int mCoachingTime = 0;			                        // coaching time info (c)28
        byte mAutoPause = 0x0;			                        // autoPause Enable/Disable (c)29
        float mThreshold = 0.0f;		                        // speed threshold (c)30
        int mPauseWindow = 0;			                        // Window Size for Stop (c)31
        int mResumeWindow = 0;			                        // Window Size for Resume (c)32
        byte mGender = 0x0; 			                        // Gender (c)33
        byte mAge = 0x0;				                        // Age (c)34
    	// Each field is a tag byte followed by a value whose size exerciseFieldLength gives. A
    	// field whose last value byte would fall past the array stops parsing; unknown tags get
    	// length 0 and are skipped one byte at a time. For example, tag 20 at index 6 in an
    	// 11-byte frame passes because 6+4 < 11, reads bytes 7 to 10 and leaves i at 11.
    	while(i < data.length) {
    		if(i + exerciseFieldLength(data[i]) >= data.length) {
    			Log.e(TAG, "truncated field : " + data[i]);
    			break;
    		}
    		switch(data[i]) {
    		case(20):{
    			reqParam[0] = data[i+1];
    			reqParam[1] = data[i+2];
    			reqParam[2] = data[i+3];
    			reqParam[3] = data[i+4];
    			// The float arrives little-endian, hence the explicit order on the wrapped array.
    			mHeight = ByteBuffer.wrap(reqParam).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    			i+=5;
    			toastMsg("height : "+mHeight + "," + i);
			break;}
		
    		case(21): {
    			reqParam[0] = data[i+1];
    			reqParam[1] = data[i+2];
    			reqParam[2] = data[i+3];
    			reqParam[3] = data[i+4];
    			mWeight = ByteBuffer.wrap(reqParam).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    			i+=5;
    			toastMsg("weight : "+mWeight+"," + i);
			break;}
    		
    		case(22): {
    			mServiceType = data[i+1];
    			i+=1;
    			i+=1;
    			toastMsg("pservice type : "+mServiceType + "," + i);
			break;}
    		
    		case(23): {
    			reqParam[0] = data[i+1];
    			reqParam[1] = data[i+2];
    			reqParam[2] = data[i+3];
    			reqParam[3] = data[i+4];
    			mBasePressure = ByteBuffer.wrap(reqParam).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    			i+=5;
    			toastMsg("base pressure : "+mBasePressure +"," +i);
			break;}
    		
    		case(24): {
    			// Same unmasked little-endian assembly as the location intervals. The variable
    			// starts at 0, so the OR just loads the top byte.
    			mInterval = mInterval | data[i+4];
    			mInterval = (mInterval << 8) | (data[i+3] & 0xff);
    			mInterval = (mInterval << 8) | (data[i+2] & 0xff);
    			mInterval = (mInterval << 8) | (data[i+1] & 0xff);
    			// Kept in a field because MSG_RES_EXERCISE_START later uses it to choose which
    			// batch record to send.
    			mgExerciseInterval = mInterval;
    			i+=5;
    			toastMsg("interval : "+mInterval + "," + i);
			break;}
    		case(25): {
    			reqParam[0] = data[i+1];
    			reqParam[1] = data[i+2];
    			reqParam[2] = data[i+3];
    			reqParam[3] = data[i+4];
    			mAltitudeDistance = ByteBuffer.wrap(reqParam).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    			i+=5;
    			toastMsg("coaching distance : "+mAltitudeDistance +"," +i);
			break;}
    		
    		case(26): {
    			reqParam[0] = data[i+1];
    			reqParam[1] = data[i+2];
    			reqParam[2] = data[i+3];
    			reqParam[3] = data[i+4];
    			mAltitudeCalorie = ByteBuffer.wrap(reqParam).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    			i+=5;
    			toastMsg("coaching calorie : "+mAltitudeCalorie +"," +i);
			break;}
    		
    		case(27): {
    			reqParam[0] = data[i+1];
    			reqParam[1] = data[i+2];
    			reqParam[2] = data[i+3];
    			reqParam[3] = data[i+4];
    			mCoachingSpeed = ByteBuffer.wrap(reqParam).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    			i+=5;
    			toastMsg("coaching speed : "+mCoachingSpeed +"," +i);
		break;}
    		case(28): {
    			mCoachingTime = mCoachingTime | data[i+4];
    			mCoachingTime = (mCoachingTime << 8) | (data[i+3] & 0xff);
    			mCoachingTime = (mCoachingTime << 8) | (data[i+2] & 0xff);
    			mCoachingTime = (mCoachingTime << 8) | (data[i+1] & 0xff);
    			i+=5;
    			toastMsg("coaching duration time : "+mCoachingTime +"," +i);
			break;}
    		case(29): {
    			mAutoPause = data[i+1];
    			i+=1;
    			i+=1;
    			toastMsg("mAutoPause : "+mAutoPause + "," + i);
			break;}
    		
    		case(30): {
    			reqParam[0] = data[i+1];
    			reqParam[1] = data[i+2];
    			reqParam[2] = data[i+3];
    			reqParam[3] = data[i+4];
    			mThreshold = ByteBuffer.wrap(reqParam).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    			i+=5;
    			toastMsg("speed threshold : "+mThreshold +"," +i);
			break;}
    		
    		case(31): {
    			mPauseWindow = mPauseWindow | data[i+4];
    			mPauseWindow = (mPauseWindow << 8) | (data[i+3] & 0xff);
    			mPauseWindow = (mPauseWindow << 8) | (data[i+2] & 0xff);
    			mPauseWindow = (mPauseWindow << 8) | (data[i+1] & 0xff);
    			i+=5;
    			toastMsg("pause window : "+mPauseWindow +"," +i);
			break;}
    		case(32): {
    			mResumeWindow = mResumeWindow | data[i+4];
    			mResumeWindow = (mResumeWindow << 8) | (data[i+3] & 0xff);
    			mResumeWindow = (mResumeWindow << 8) | (data[i+2] & 0xff);
    			mResumeWindow = (mResumeWindow << 8) | (data[i+1] & 0xff);
    			i+=5;
    			toastMsg("resume window : "+mResumeWindow +"," +i);
			break;}
    		case(33): {
    			mGender = data[i+1];
    			i+=1;
    			i+=1;
    			toastMsg("user gender : "+mGender +"," +i);
			break;}
    		case(34): {
    			mAge = data[i+1];
    			i+=1;
    			i+=1;
    			toastMsg("user age : "+mAge +"," +i);
			break;}
	
    		default: {
    			Log.e(TAG, "no matching command : " + data[i]);
    			i+=1;
			break;}
    		}
    	}
    	
    	int resultCode;
    	Message resultMsg;
    	
    	// Start is accepted only from stop or pending stop; any other state is answered with the
    	// status-2 response.
    	if(reqMsgType == SALbsServerModel.EXERCISE_INFO_REQ_CMD_START) {
    		if(!(mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_STOP ||
    				mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_PENDINGSTOP)){
    			
    			toastMsg("[Exercise start Failed - Invalid Command for abnormal state] ExerciseType : "+reqMethod+", ExerciseStatus : "+mExerciseInfoService.getExerciseStatus());
    			resultMsg = new Message();
    			resultMsg.what = MSG_RES_EXERCISE_START;
    			resultMsg.arg1 = 2;
    			resultMsg.arg2 = 1;
    			
        		mProvideHandler.sendMessage(resultMsg);
        		return;
    		}

    		if(mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_PENDINGSTOP){
    			// Drops exercise requests still waiting in the queue, such as the pending stop
    			// queued by removeCurrentService.
    			mProvideHandler.removeMessages(MSG_REQ_EXERCISE_START);    			
    			toastMsg("ExerciseTimeoutMessage : removed");
    		}
    		
    		resultCode = mExerciseInfoService.startExerciseInfo(reqMethod, mHeight, mWeight, mServiceType, mBasePressure, mInterval,
    				mAltitudeDistance, mAltitudeCalorie, mCoachingSpeed, 
    				mCoachingTime, mAutoPause, mGender, mAge);
    		
    		if(resultCode == 0) {
				toastMsg("[Exercise start] ExerciseType : "+reqMethod);
    		} else if(resultCode > 0) {
				Log.e(TAG, "[Exercise start Failed] resultCode : " + resultCode);  
				toastMsg("[Exercise start Failed] resultCode : " + resultCode); 
    		} else {
    			Log.d(TAG, "Unexpected result for ExerciseRequestStart");
    			toastMsg("Unexpected result for ExerciseRequestStart");
    		}
    	} 
    	else if(reqMsgType == SALbsServerModel.EXERCISE_INFO_REQ_CMD_STOP) {
    		if(mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_PENDINGSTOP){
    			mProvideHandler.removeMessages(MSG_REQ_EXERCISE_START);    			
    			toastMsg("ExerciseTimeoutMessage : removed");
    		}
    		
    		toastMsg("[Exercise stop] ExerciseType : "+reqMethod);
    		// Stop is accepted in any state.
    		mExerciseInfoService.stopExerciseInfo();
    	} 
    	else if(reqMsgType == SALbsServerModel.EXERCISE_INFO_REQ_CMD_PENDINGSTOP) {
			toastMsg("[Exercise pendingStop] ExerciseType : "+reqMethod);
    		// Pending stop is accepted in any state; removeCurrentService also queues this command
    		// when the connection goes away.
    		mExerciseInfoService.pendingstopExerciseInfo();
    	}else if(reqMsgType == SALbsServerModel.EXERCISE_INFO_REQ_CMD_RESTART) {
    		if(!(mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_STOP ||
    				mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_PENDINGSTOP)){
				toastMsg("[Exercise restart Failed Invalid Command for abnormal state] ExerciseType : "+reqMethod);
    			resultMsg = new Message();
    			resultMsg.what = MSG_RES_EXERCISE_START;
    			resultMsg.arg1 = 2;
    			resultMsg.arg2 = 1;
    			
        		mProvideHandler.sendMessage(resultMsg);
        		return;
    		}
    		
    		if(mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_PENDINGSTOP){
    			mProvideHandler.removeMessages(MSG_REQ_EXERCISE_START);    			
    			toastMsg("ExerciseTimeoutMessage : removed");
    		}
    		
    		resultCode = mExerciseInfoService.restartExerciseInfo(reqMethod, mHeight, mWeight, mServiceType, mBasePressure, mInterval,
    				mAltitudeDistance, mAltitudeCalorie, mCoachingSpeed, 
    				mCoachingTime, mAutoPause, mGender, mAge);
    		
    		if(resultCode == 0) {
				toastMsg("[Exercise restart] ExerciseType : "+reqMethod);  
    		} else if(resultCode > 0) {
				Log.e(TAG, "[Exercise restart Failed] resultCode : " + resultCode);  
				toastMsg("[Exercise restart Failed] resultCode : " + resultCode);  
    		} else {
    			Log.d(TAG, "Unexpected result for ExerciseRequestRestart");
    			toastMsg("Unexpected result for ExerciseRequestRestart");
    		}
    	} 
    	else if(reqMsgType == SALbsServerModel.EXERCISE_INFO_REQ_CMD_PAUSE) {
    		// Pause and the change commands below need a running state: start, restart or resume.
    		if(!(mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_START ||
    				mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_RESTART ||
    				mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_RESUME)) {
    			
    			toastMsg("[Exercise pause Failed - Invalid Command for abnormal state] ExerciseType : "+reqMethod);
    			resultMsg = new Message();
    			resultMsg.what = MSG_RES_EXERCISE_START;
    			resultMsg.arg1 = 2;
    			resultMsg.arg2 = 1;
    			
        		mProvideHandler.sendMessage(resultMsg);
        		return;
    		}

    		toastMsg("[Exercise pause] ExerciseType : "+reqMethod);
    		mExerciseInfoService.pauseExerciseInfo();
    	} 
    	else if(reqMsgType == SALbsServerModel.EXERCISE_INFO_REQ_CMD_RESUME) {
    		// Resume is accepted only from pause.
    		if(mExerciseInfoService.getExerciseStatus() != SALbsServerModel.EXERCISE_INFO_STATUS_PAUSE) {
    			toastMsg("[Exercise resume Failed - Invalid Command for abnormal state] ExerciseType : "+reqMethod);
    			resultMsg = new Message();
    			resultMsg.what = MSG_RES_EXERCISE_START;
    			resultMsg.arg1 = 2;
    			resultMsg.arg2 = 1;
    			
        		mProvideHandler.sendMessage(resultMsg);
        		return;
    		}
    		
    		toastMsg("[Exercise resume] ExerciseType : "+reqMethod);
    		mExerciseInfoService.resumeExerciseInfo();
    	}
  
    	else if(reqMsgType == SALbsServerModel.EXERCISE_INFO_REQ_CMD_CHANGE_INTERVAL) {
    		if(!(mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_START ||
    				mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_RESTART ||
    				mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_RESUME)) {
				toastMsg("[Exercise change interval Failed - Invalid Command for abnormal state] ExerciseType : "+reqMethod);
    			resultMsg = new Message();
    			resultMsg.what = MSG_RES_EXERCISE_START;
    			resultMsg.arg1 = 2;
    			resultMsg.arg2 = 1;
    			
        		mProvideHandler.sendMessage(resultMsg);
        		return;
    		}
    		
    		toastMsg("[Exercise change interval] ExerciseType : "+reqMethod);
    		// Uses the interval parsed from tag 24 of this request, which stays 0 when the tag is
    		// absent.
    		mExerciseInfoService.changeintervalExerciseInfo(mInterval);
    	}
    	else if(reqMsgType == SALbsServerModel.EXERCISE_INFO_REQ_CMD_CHANGE_COACHINGSET) {
    		if(!(mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_START ||
    				mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_RESTART ||
    				mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_RESUME)) {
				toastMsg("[Exercise change Coaching Setting Failed - Invalid Command for abnormal state] ExerciseType : "+reqMethod);
    			resultMsg = new Message();
    			resultMsg.what = MSG_RES_EXERCISE_START;
    			resultMsg.arg1 = 2;
    			resultMsg.arg2 = 1;
    			
        		mProvideHandler.sendMessage(resultMsg);
        		return;
    		}
    		
    		toastMsg("[Exercise change Coaching Setting] ExerciseType : "+reqMethod);
    		mExerciseInfoService.changeCoachingSet(mAltitudeDistance, mAltitudeCalorie, mCoachingSpeed, mCoachingTime);
    	}
    	else if(reqMsgType == SALbsServerModel.EXERCISE_INFO_REQ_CMD_SET_AUTOPAUSE_ENABLED) {
    		if(!(mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_START ||
    				mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_RESTART ||
    				mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_RESUME)) {
				toastMsg("[Exercise set AutoPause Enabled Failed - Invalid Command for abnormal state] ExerciseType : "+reqMethod);
    			resultMsg = new Message();
    			resultMsg.what = MSG_RES_EXERCISE_START;
    			resultMsg.arg1 = 2;
    			resultMsg.arg2 = 1;
    			
        		mProvideHandler.sendMessage(resultMsg);
        		return;
    		}
    		
    		toastMsg("[Exercise change AutoPause Enabled] ExerciseType : "+reqMethod);
    		mExerciseInfoService.setAutoPauseEnabled(mAutoPause);
    	}
    	else if(reqMsgType == SALbsServerModel.EXERCISE_INFO_REQ_CMD_SET_AUTOPAUSE_PARAMETER) {
    		if(!(mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_START ||
    				mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_RESTART ||
    				mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_RESUME)) {
				toastMsg("[Exercise set AutoPause Parameter Failed - Invalid Command for abnormal state] ExerciseType : "+reqMethod);
    			resultMsg = new Message();
    			resultMsg.what = MSG_RES_EXERCISE_START;
    			resultMsg.arg1 = 2;
    			resultMsg.arg2 = 1;
    			
        		mProvideHandler.sendMessage(resultMsg);
        		return;
    		}
    		
    		toastMsg("[Exercise change AutoPause Parameter] ExerciseType : "+reqMethod);
    		mExerciseInfoService.setAutoPauseParameter(mThreshold, mPauseWindow, mResumeWindow);
    	}
    	else if(reqMsgType == SALbsServerModel.EXERCISE_INFO_REQ_CMD_FLUSH_GPS_STATUS) {
    		toastMsg("[Exercise flush Gps status]");
    		mExerciseInfoService.flushGpsStatus();
    	}
   	}
    
    /**
     * Value length in bytes for each exercise tag. Unknown tags get 0, and the parser then skips
     * them one byte at a time.
     */
    private static int exerciseFieldLength(byte tag) {
    	switch(tag) {
    	case 22: case 29: case 33: case 34:
    		return 1;
    	case 20: case 21: case 23: case 24: case 25: case 26: case 27:
    	case 28: case 30: case 31: case 32:
    		return 4;
    	default:
    		return 0;
    	}
    }
    
    /**
     * Passes the service's result straight back through MSG_RES_SET_LOCATION_SETTING.
     */
    private void handleSwitchLocationSetting(int mMethod) {
    	Message msg = new Message();
    	msg.what = MSG_RES_SET_LOCATION_SETTING;
    	msg.arg1 = mLocationInfoService.switchLocationSetting(mMethod);
    	mProvideHandler.sendMessage(msg);
    }

    /**
     * Acquires a wake lock hold on the handler thread and runs the download on the shared
     * AsyncTask pool. The worker drops the hold, maps -1 to 3, and forwards the result only while
     * the timeout is still armed; after a timeout it discards the downloaded data.
     */
    private void handleDownloadGpsPlusData(final int chipType)
    {
		mWakeLock.acquire();
		
		Runnable runnable = new Runnable() {
			@Override
			public void run()
			{
				int resultCode;
				Thread.currentThread().setName("TPE:SAL:" + "handleDownloadGpsPlusData");

				try {
		    		resultCode = mGpsPlusDownloadService.downloadGpsPlusData(mContext, chipType);
		    		
		    		// Released before reporting, so the hold is dropped whichever way the result
		    		// is handled next.
		    		if (mWakeLock != null && mWakeLock.isHeld()) {
		    			mWakeLock.release();
		    		}
		    		
		    		Message completeMsg = new Message();
		    		completeMsg.what = MSG_RES_DOWNLOAD_GPSPLUS;
		    		completeMsg.arg1 = resultCode;
                    if (resultCode == -1) {
                        completeMsg.arg1 = 3;
                    }
                    
		    		completeMsg.arg2 = chipType;
		           
	            	// A flag of 0 means the timeout already fired and was reported, so the result
	            	// is not posted.
	            	if(mGpsPlusTimeoutTask_flag == 1){
	            		Log.d(TAG,"handleDownloadGpsPlusData hasCallbacks : True");
	                    mProvideHandler.sendMessage(completeMsg);
	            	}else{
	            		Log.d(TAG,"handleDownloadGpsPlusData hasCallbacks : False");
	            		mGpsPlusDownloadService.clearGpsPlusData();
	            	}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			    Thread.currentThread().setName("TPE:SAL");

			}
		};

		AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
    }

	/**
	 * Same pattern as the GPS download, with the map parameters taken from the request.
	 */
	private void handleDownloadHereMapImage(final HereMapReq hereMapReq) {
		mWakeLock.acquire();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				int resultCode;
				Thread.currentThread().setName(
						"TPE:SAL:" + "handleDownloadHereMapImage");

				try {

					resultCode = mHereMapDownloadService.downloadHereMapImage(
							mContext, hereMapReq.getAppId(),
							hereMapReq.getAppCode(), hereMapReq.getMapWidth(),
							hereMapReq.getMapHeight(),
							hereMapReq.getCenterLatitude(),
							hereMapReq.getCenterLongitude(),
							hereMapReq.getZoomLevel());

					if (mWakeLock != null && mWakeLock.isHeld()) {
						mWakeLock.release();
					}

					Message completeMsg = new Message();
					completeMsg.what = MSG_RES_DOWNLOAD_HEREMAP;
					completeMsg.arg1 = resultCode;
					if(resultCode == -1) {
						completeMsg.arg1 = 3;
					}
					
					// Checked from the pool thread; the handler thread clears it once the timeout
					// has been reported.
					if(mHereMapTimeoutTask_flag == 1){
	            		Log.d(TAG,"handleDownloadHereMapImage hasCallbacks : True");
	            		mProvideHandler.sendMessage(completeMsg);
	            	}else{
	            		Log.d(TAG,"handleDownloadHereMapImage hasCallbacks : False");
	            		mHereMapDownloadService.clearHereMapImage();
	            	}
				} catch (Exception e) {
					e.printStackTrace();
				}

				Thread.currentThread().setName("TPE:SAL");

			}
		};

		AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
	}
    
    /**
     * Queries the time server on a pool thread; only method 1 performs a request. A failed request
     * posts nothing, which leaves the timeout task to report the failure.
     */
    private void handleNtpTime(final NtpReq ntpReq)
    {
		mWakeLock.acquire();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setName("TPE:SAL:" + "handleNtpTime");

				if(mNtpTimeService == null){
                	Log.e(TAG,"mNtpTimeService is null exit");
                	if (mWakeLock != null && mWakeLock.isHeld()) {
                			mWakeLock.release();
                	}
                	return;
                }
            	// Sampled before the request so that a later failure reply can choose between the
            	// real code and 3.
            	mNetworkAvaliable = mNtpTimeService.isNetworkAvailable();
            	Log.d(TAG,"mIsNetworkAvaliable :" + mNetworkAvaliable);
   
		    	int msgtype = ntpReq.getMethod();
		    	if(msgtype == 1) {
			    	String serverHost = "2.android.pool.ntp.org";
		            long beforeTime;
		    		beforeTime = System.currentTimeMillis();
		    		if(mNtpTimeService.requestTime(serverHost, ntpReq.getTimeout())){
		    			if(mNtpTimeService == null){
		                	Log.e(TAG,"mNtpTimeService is null exit");
		                	if (mWakeLock != null && mWakeLock.isHeld()) {
		                			mWakeLock.release();
		                	}
		                	return;
		                }
		            	long ntpTime = mNtpTimeService.getNtpTime();	
		            	long afterTime = System.currentTimeMillis();
		            	// Round-trip wall time of the request: 1000 before and 1250 after gives
		            	// 250 ms.
		            	mUncertainty = (int) (afterTime - beforeTime);
		            	
		    			Message completeMsg = new Message();
	                    completeMsg.what = MSG_RES_NTP_TIME;
	                    completeMsg.arg1 = 1;
	                    completeMsg.arg2 = ntpReq.getMethod();
	                    completeMsg.obj = ntpTime;
	                    
	                    mProvideHandler.sendMessage(completeMsg);
	                    Log.d(TAG,"handleNtpTime hasCallbacks : True");
	                    
		    		} else {
		    			Log.d(TAG,"handleNtpTime hasCallbacks : False");
		    		}
		    		
		    		if (mWakeLock != null && mWakeLock.isHeld()) {
		    			mWakeLock.release();
		    		}
		    	}
			    	
			    Thread.currentThread().setName("TPE:SAL");

			}
		};

		AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
    }
    
    /**
     * Providers 1 and 2 become arg1 and arg2, each 2 when enabled and 1 when disabled.
     */
    private void handleLocationSettingInfo()
    {
    	Message msg = new Message();
    	msg.what = MSG_RES_LOCATION_SETTING;
    	if(mLocationInfoService.getProviderStatus(1)) {
    		msg.arg1 = LOC_SETTINGS_ENABLED;
    	} else {
    		msg.arg1 = LOC_SETTINGS_DISABLED;
    	}
    	
    	if(mLocationInfoService.getProviderStatus(2)) {
    		msg.arg2 = LOC_SETTINGS_ENABLED;
    	} else {
    		msg.arg2 = LOC_SETTINGS_DISABLED;
    	}
    	
    	mProvideHandler.sendMessage(msg);
    }
    
    /**
     * PDC can only change while an exercise runs. Otherwise the reply carries status 2 and code 2,
     * and isPdcEnabled keeps its value.
     */
    private void handleRequestPdc(Message msg) {
    	if(!(mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_START ||
				mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_RESTART ||
				mExerciseInfoService.getExerciseStatus() == SALbsServerModel.EXERCISE_INFO_STATUS_RESUME)) {
			toastMsg("[PDC Command Failed - PDC disabled]");
			Message resultMsg = new Message();
			resultMsg.what = MSG_RES_PDC_INFO;
			resultMsg.arg1 = 2;
			resultMsg.arg2 = 2;
			
    		mProvideHandler.sendMessage(resultMsg);
    		return;
    	}
    	
    	// Only arg1 == 1 enables PDC; the service is told the new state either way.
    	isPdcEnabled = msg.arg1 == 1 ? true : false;
    	mExerciseInfoService.setScaleFactorUpdateEnabled(isPdcEnabled);
    }
    
    /**
     * Sends over the socket of the current connection, and returns quietly when no connection id
     * or socket is recorded.
     */
    private void sendMessageToConsumer(String data) throws IOException {
    	if(connectedPeerId == null) {
    		Log.e(TAG, "Error, can not get connectedPeerId");
    		toastMsg("Error, can not get connectedPeerId");
    		return;
    	}
    	
    	SASocket socket = mConnectionsMap.get(Integer.parseInt(connectedPeerId));
    	if(socket == null) {
    		Log.e(TAG, "Error, can not get LbsServerProviderConnection handler");
    		toastMsg("Error, can not get LbsServerProviderConnection handler");
    		return;
    	}
    	
    	socket.send(LBSSERVER_CHANNEL_ID, data.getBytes());
    }
    
    /**
     * Socket counterpart of the SAMessage receiver. The string was decoded with ISO-8859-1 in
     * LbsServerProviderConnection.onReceive, so encoding it back yields the original bytes one for
     * one.
     */
    public void onDataAvailableonChannel(String data)
	{	
    	Log.d(TAG, "onDataAvailableonChannel is called");
    	if(data == null) {
    		Log.e(TAG, "data is null");
    		return;
    	}
    	
		if (mProvideHandler == null){
			Log.e(TAG, "mProvideHandler is null. Retry to init Handler onDataAvailableonChannel");
			toastMsg("mProvideHandler is null. Retry to init Handler onDataAvailableonChannel");
			initLbsServerHandlerThread();
		}
		
		byte[] mdata_arr = data.getBytes(Charset.forName("ISO-8859-1"));
		if (mdata_arr == null || mdata_arr.length == 0) {
			Log.e(TAG, "no request data");
			return;
		}
		
		if (mProvideHandler != null){
			Message msg = new Message();
			toastMsg(byteArrayToHex(mdata_arr));
			
			// -127 is the signed value of 0x81, and (byte)130 to (byte)145 are 0x82 to 0x91, so
			// these checks match the SAMessage path. Each accepted request is posted at once, with
			// no first-message delay.
			if (mdata_arr[0] == -127) {
				Log.i(TAG,"req. location");
				toastMsg("req. location");
				if (mdata_arr.length < 6) {
					Log.e(TAG, "request too short : " + mdata_arr.length);
					return;
				}
				
				msg.what = MSG_REQ_LOCATION;
				msg.obj = mdata_arr;
				msg.arg1 = mdata_arr[5];
				msg.arg2 = mdata_arr[3];
				mProvideHandler.sendMessage(msg);
			} else if (mdata_arr[0] == (byte) 130) {
				Log.d(TAG, "not Used req. gps plus data");
				toastMsg("not Used req. gps plus data");
			} else if (mdata_arr[0] == (byte) 131) {
				Log.i(TAG,"req. exercise info");
				toastMsg("req. exercise info");
				
				msg.what = MSG_REQ_EXERCISE_START;
				msg.obj = mdata_arr;
				msg.arg1 = mdata_arr[3];
				msg.arg2 = mdata_arr[5];
				mProvideHandler.sendMessage(msg);
			} else if (mdata_arr[0] == (byte) 132) {
				Log.i(TAG,"req. switch GPS setting");
				toastMsg("req. switch GPS setting");
				
				msg.what = MSG_REQ_SET_LOCATION_SETTING;
				msg.obj = data;
				msg.arg1 = mdata_arr[3];
				mProvideHandler.sendMessage(msg);
			} else if (mdata_arr[0] == (byte) 133) {
				Log.i(TAG,"req. PDC info");
				toastMsg("req. PDC info");
				
				msg.what = MSG_REQ_PDC_INFO;
				msg.obj = data;
				msg.arg1 = mdata_arr[3];
				mProvideHandler.sendMessage(msg);
			} else if (mdata_arr[0] == (byte) 134) {
				Log.i(TAG,"req. location setting");
				toastMsg("req. location setting");
				
				msg.what = MSG_REQ_LOCATION_SETTING;
				mProvideHandler.sendMessage(msg);
			} else if (mdata_arr[0] == (byte) 144) {
				Log.d(TAG, "not Used req. download here map");
				toastMsg("not Used req. download here map");
			} else if (mdata_arr[0] == (byte) 145) {
				Log.d(TAG, "not Used req. NTP time");
				toastMsg("not Used req. NTP time");
			}
		}
	}

    /**
     * Every incoming connection request is accepted.
     */
    @Override
	protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
		acceptServiceConnectionRequest(peerAgent);
		Log.d(TAG,"getMaxAllowedDataSize ="+peerAgent.getMaxAllowedDataSize());
		toastMsg("getMaxAllowedDataSize ="+peerAgent.getMaxAllowedDataSize());
	}

    /**
     * Appends a timestamped line to the debug log on external storage, opening and closing the
     * file on each call. When size/1024 exceeds 1024, the file is renamed with a date suffix so
     * the next call starts a new one: 1,049,600 bytes gives 1025 and rotates, while 1,048,576
     * gives exactly 1024 and does not.
     */
    private static void logWrite(final String TAG, String logMsg) {
    	long logWriteTime = System.currentTimeMillis();
    	Date date = new Date(logWriteTime);
		// simpleDay formats in the device's default time zone.
		SimpleDateFormat simpleDay = new SimpleDateFormat("yyyy/MM/dd HH:mm s z");
		SimpleDateFormat dayWrite = new SimpleDateFormat("yyyy-MM-dd HH:mm s z");
		dayWrite.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		String SDFolder = Environment.getExternalStorageDirectory()+SAVE_LOG_FOLDER;
    	String fileName = LOG_NAME + "_LogTemp.txt";
    	
    	File folderName;
    	folderName = new File(SDFolder); // folder Path
		if (!folderName.exists()) {
			boolean mkdirs = folderName.mkdirs();
			if (!mkdirs) {
				Log.e(TAG, "failed to delete saved_image_file");
			}
		}
		
		FileOutputStream fOut;
		try {
			fOut = new FileOutputStream(SDFolder + fileName, true);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "FileOutputStream fail");
			return;
		} 

		String logWrite;
		logWrite = (simpleDay.format(date) + "  " + TAG + "  " + logMsg);
		try {
			fOut.write((logWrite).getBytes("UTF-8"));
			fOut.write((System.getProperty("line.separator").getBytes("UTF-8")));
		} catch (Exception e) {
			Log.e(TAG, "write fail");
			e.printStackTrace();
		}

		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		File nFile = new File(SDFolder + fileName);
        long fileSize = nFile.length();
       
        if (fileSize/1024 > 1024) {
        	String dToday = new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);
        	boolean logNameChange = nFile.renameTo(new File(SDFolder + LOG_NAME + "_" +dToday + ".txt"));
        	if(!logNameChange) {
        		Log.e(TAG, "rename fail");
        	}
        }		
	}
    
    /**
     * Debug trace used throughout. When DEBUG is on, each call also does a synchronous file write
     * on the calling thread.
     */
    public void toastMsg(String msg) {
    	if(SALbsServerModel.DEBUG) {
	    	Log.d(TAG,"consoleDEBUG : "+msg);
	    	logWrite(TAG, msg);
    	}
	}
    
    /**
     * Stops location methods 1 and 2, winds down the exercise service and cancels the GPS timeout.
     * On destroy the exercise service is destroyed outright; otherwise an active exercise gets a
     * pending-stop request through the handler.
     */
    protected int removeCurrentService(String why) {
		toastMsg("removeCurrentService : "+why);
		
		if(mLocationInfoService != null) {
			toastMsg("Stopped mLocationInfoService");
			mLocationInfoService.removeLocation(1);
			mLocationInfoService.removeLocation(2);
		}

		if(mExerciseInfoService != null){
			if(why.equals("onDestroy")){
				mExerciseInfoService.exerciseInfoDestroy();
			}else if(mExerciseInfoService.getExerciseStatus()==SALbsServerModel.EXERCISE_INFO_STATUS_PENDINGSTOP){
				toastMsg("ExerciseService has pendingStop State already");
			}else if(mExerciseInfoService.getExerciseStatus()==SALbsServerModel.EXERCISE_INFO_STATUS_STOP){
				toastMsg("ExerciseService has Stop State already");
			}else{
				Message msg = new Message();
				msg.what = MSG_REQ_EXERCISE_START;
				msg.arg1 = SALbsServerModel.EXERCISE_INFO_REQ_CMD_PENDINGSTOP;
				// An empty payload makes the parser skip straight to the command; arg2 stays 0.
				msg.obj = new byte[0];
				mProvideHandler.sendMessage(msg);
			}
		}
		
		if(mProvideHandler != null) {
			toastMsg("Stopped mProvideHandler Task");
			// Only the GPS timeout is cancelled here; the map and time timeouts stay posted.
			mProvideHandler.removeCallbacks(mProvideHandler.mGpsPlusTimeoutTask);
			mGpsPlusTimeoutTask_flag = 0;
		}
		
		return 0;
	}
    
    /**
     * Lets a bound client reach this instance directly through onBind.
     */
    public class LocalBinder extends Binder {
        public SALbsServerProviderImpl getService() {
            // Return this instance so clients can call public methods
            return SALbsServerProviderImpl.this;
        }
    }

    /**
     * Socket class the SDK creates for each connection. Received bytes go to
     * onDataAvailableonChannel, while errors and lost connections stop services and drop this
     * connection from the shared map.
     */
    public class LbsServerProviderConnection extends SASocket {
        private String TAG = "LbsServerProviderConnection";
        /**
         * 0–255 id assigned in onServiceConnectionResponse; it is this connection's key in
         * mConnectionsMap.
         */
        private int mConnectionId;

        public LbsServerProviderConnection() {
            super(LbsServerProviderConnection.class.getName());
        }

        @Override
        public void onError(int channelId, String errorString, int error) {
            Log.e(TAG, "Connection is not alive ERROR: " + errorString + "  " + error);
			toastMsg("Connection is not alive ERROR: " + errorString + "  " + error);
           	removeCurrentService("onError");
			
            if(mConnectionsMap != null) {
				mConnectionsMap.remove(Integer.valueOf(this.mConnectionId));
				connectedPeerId = null;
            }
		}
        
        @Override
        public void onReceive(int channelId, byte[] data) {
       		Log.d(TAG, "onReceive");
			toastMsg("onReceive");
            // ISO-8859-1 maps every byte to exactly one char, so the bytes survive the trip
            // through a String.
            final String strToUpdateUI = new String(data, Charset.forName("ISO-8859-1"));
            onDataAvailableonChannel(strToUpdateUI);
        }
        
        /**
         * Unlike onError, gives the peer 60 seconds to reconnect before the handler releases the
         * agent.
         */
        @Override
		protected void onServiceConnectionLost(int reason) {
				Log.e(TAG, "onServiceConnectionLost  for peer = "+ mConnectionId + ", error code =" + reason);
				toastMsg("onServiceConnectionLost  for peer = "+ mConnectionId + ", error code =" + reason);
		       	removeCurrentService("onServiceConnectionLost");
				
		    	if(mProvideHandler!=null){
		    		toastMsg("[CMD INTERNAL Request ServiceStopSelf Timer]");
		    		try{
		   	    	Message msg = new Message();
		   	    	msg.what = MSG_TIMEOUT_DISMISSGPSPLUS;
		   	    	mProvideHandler.sendMessageDelayed(msg, 60000);
		   	    	} catch (Exception e) {
		   	    		e.printStackTrace();
		   	    	}
		    	}
		
		    	if(mConnectionsMap != null) {
					mConnectionsMap.remove(Integer.valueOf(this.mConnectionId));
					connectedPeerId = null;
		        }
		}
    }

	/**
	 * Result 0 is success: it stores the peer and socket, makes sure the handler thread and
	 * providers are set up, and cancels a pending self-release. 1029 is logged as an existing
	 * connection, and other codes are only logged.
	 */
	@Override
	protected void onServiceConnectionResponse(SAPeerAgent peerAgent,SASocket thisConnection, int result) {
		Log.d(TAG,getClass().getSimpleName() + " - onServiceConnectionResponse result = " + result);
		
		if (result == 0) { // connection success
			if(thisConnection != null)
			{
				LbsServerProviderConnection myConnection = (LbsServerProviderConnection) thisConnection;
				mPeerAgent = thisConnection.getConnectedPeerAgent();
				if (mConnectionsMap == null) {
					mConnectionsMap = new HashMap<Integer, LbsServerProviderConnection>();
				}

				// Low 8 bits of the clock, so ids range from 0 to 255: a clock value of 1234 gives
				// 1234 & 255 = 210.
				myConnection.mConnectionId = (int)(System.currentTimeMillis() & 255);
				connectedPeerId = Integer.toString(myConnection.mConnectionId);
		    	Log.d(TAG, "onServiceConnection connectionID = " + myConnection.mConnectionId);
				toastMsg("onServiceConnection connectionID = " + myConnection.mConnectionId);
		    	Log.d(TAG, "connectedPeerId = " + connectedPeerId);
				toastMsg("connectedPeerId = " + connectedPeerId);
				
				mConnectionsMap.put(myConnection.mConnectionId, myConnection);
				toastMsg("Connection established for LbsServer");
				
				if (mProvideHandler == null){
					Log.e(TAG, "mProvideHandler is null. Retry to init Handler onServiceConnectionResponse");
					toastMsg("mProvideHandler is null. Retry to init Handler onServiceConnectionResponse");
					initLbsServerHandlerThread();
				}
				// Runs the provider check again now that the handler thread has had time to create
				// the location service.
				initLbsServerProvider();
				
		    	if(mProvideHandler!=null){
					try{
						if(mProvideHandler.hasMessages(MSG_TIMEOUT_DISMISSGPSPLUS)){
							toastMsg("[Connection Response! Removed ServiceStopSelf Timer]");
		    				Log.d(TAG,"Cancle SelfStop");
				    		toastMsg("Cancle SelfStop");
							mProvideHandler.removeMessages(MSG_TIMEOUT_DISMISSGPSPLUS);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			} else {
				Log.e(TAG, "SASocket object is null");	
				toastMsg("SASocket object is null");	
			}
		} else if (result == 1029) {
			Log.e(TAG, "onServiceConnectionResponse, CONNECTION_ALREADY_EXIST");
			toastMsg("onServiceConnectionResponse, CONNECTION_ALREADY_EXIST");				
		} else {
			Log.e(TAG, "onServiceConnectionResponse result error =" + result);
			toastMsg("onServiceConnectionResponse result error =" + result);				
		}
	}

    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    
    /**
     * Renders each byte as two lowercase hex digits followed by a space, so {0x81, 0x05} gives "81
     * 05 ". Used only for debug output.
     */
    String byteArrayToHex(byte[] a) 
    {
    	StringBuilder sb = new StringBuilder();
    	for(final byte b: a)
    		sb.append(String.format("%02x ", b & 0xff));
    	return sb.toString();
    }
}
