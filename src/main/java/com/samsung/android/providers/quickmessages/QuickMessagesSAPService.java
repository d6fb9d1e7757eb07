/*
 * Pushes the phone's quick-message and call-reject template lists to a connected wearable peer
 * over an accessory-SDK message channel, and hands the bytes it receives to a packet parser that
 * runs on its own thread. The constructor initializes the SDK, builds the SAMessage channel,
 * starts the parser and registers for connection-status broadcasts, and each such broadcast starts
 * a peer search. When a peer is found or becomes available, sendMessageListToWMS reads both
 * template providers, may rewrite the call-reject rows, and sends packets chosen by device type.
 * mPeerAgent and mSAMessage are shared state that send checks before it transmits anything.
 */
package com.samsung.android.providers.quickmessages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.textinput.SACallRejectTemplateProvider;
import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;
import com.samsung.android.hostmanager.textinput.datamodel.SACallRejectJSonTableModel;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.providers.bigdata.OutgoingDataHandler;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;

public class QuickMessagesSAPService extends SAAgentV2 implements SAAgentInterface {
	private static final String TAG = QuickMessagesSAPService.class.getSimpleName();
	private static final String KEY_BODY = "body";
	private static final String KEY_CHECKED = "checked";

	/**
	 * Set from the peer search and update callbacks and cleared when the peer becomes unavailable;
	 * send drops data while it is null.
	 */
	private SAPeerAgent mPeerAgent = null;
	private SAMessage mSAMessage;
	/**
	 * Created once by init and stopped in releaseAgent; incoming messages are dropped while it is
	 * null.
	 */
	private QuickMessagePacketParser mReceiveParser = null;
	/**
	 * Assigned only in onFindPeerAgentsResponse, from the accessory address;
	 * isCallRejectMessageSupported reads it.
	 */
	private String mDeviceId;
	
	private Context mContext = null;
	/**
	 * Splits outgoing data into the packets that send transmits one by one.
	 */
	private OutgoingDataHandler mOutgoingDataHandler = null;

	/**
	 * Broadcast listener to receive SAP status update notification.
	 * <p>
	 * Upon the receipt of this broadcast, SAP connection is getting re-established.
	 */
	private BroadcastReceiver mConnectionStatusBroadcastReceiver = new BroadcastReceiver() {
		/**
		 * Receives SAP connection status update.
		 * 
		 * @param context
		 *            The Context in which the receiver is running.
		 * @param intent
		 *            The Intent being received
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null intent is ignored rather than dereferenced for its action.
			if (intent == null) {
				return;
			}

			String action = intent.getAction();
			if ("samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS".equals(action)) {
				Log.i(TAG, "Broadcast is received for the SAP_STATUS_INTENT");
				// The peer search answers through onFindPeerAgentsResponse, which pushes the
				// template lists again when a peer is picked.
				findPeers();
			}
		}
	};

	/**
	 * The callback is ignored; incoming data always goes to mReceiveParser.
	 */
	@Override
	public void setSAMessageCallBack(SAMessageCallBack messageCallBack) {
	}

	@Override
	public void releaseAgent() {
		super.releaseAgent();
		Log.i(TAG, "on service Destroy IN");
		// Must match the registration made in the constructor; unregistering a receiver that is
		// not registered makes Android throw IllegalArgumentException.
		HMApplication.getAppContext().unregisterReceiver(mConnectionStatusBroadcastReceiver);
		// Runs before the parser is stopped and nulled, because resetConfigInfo does nothing once
		// mReceiveParser is null.
		resetConfigInfo();
		if (mReceiveParser != null) {
			mReceiveParser.stopThread();
			mReceiveParser = null;
		}
		Log.i(TAG, "on service Destroy OUT");
	}

	public QuickMessagesSAPService(Context context) {
		super(TAG, context);
		mOutgoingDataHandler = new OutgoingDataHandler();

		SA accessory = new SA();
		mContext = context;

		// An SDK init failure does not abort construction: SsdkUnsupportedException is logged by
		// type, any other exception is printed, and setup carries on.
		try {
			accessory.initialize(context);
		} catch (SsdkUnsupportedException e) {
			processUnsupportedException(e);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Building the channel here means findPeers later reuses it rather than creating a new
		// one.
		createSAMessage(mContext);

		init();
		// Registered last, so a status broadcast only arrives after the channel and the parser
		// exist.
		WearableConnectionManager.registerForSAPStatus(HMApplication.getAppContext(),
				this.mConnectionStatusBroadcastReceiver);
	}

	@Override
	protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
		Log.i(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
		// Only PEER_AGENT_FOUND changes state; the other two results are logged and leave
		// mPeerAgent as it was.
		switch (result) {
		case PEER_AGENT_FOUND:
			mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
			if (mPeerAgent != null) {
				Log.i(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
				mDeviceId = mPeerAgent.getAccessory().getAddress();
				Log.i(TAG, "receivePacket deviceID = " + mDeviceId);
				onPeerConnected();
			} else {
				Log.i(TAG, "onFindPeerAgentsResponse() - got null from list");
				// When CommonUtils picks no peer from the list, another search is started instead
				// of sending.
				findPeerAgents();
			}
			break;
		case FINDPEER_SERVICE_NOT_FOUND:
			Log.i(TAG, "FINDPEER_SERVICE_NOT_FOUND");
			break;
		case FINDPEER_DEVICE_NOT_CONNECTED:
			Log.i(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
			break;
		}
	}

	@Override
	protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
		Log.i(TAG, "onPeerAgentsUpdated()");
		super.onPeerAgentsUpdated(peerAgents, result);
		// Unlike the find response, this branch does not refresh mDeviceId, so the call-reject
		// support check uses the address from the last find.
		if (result == PEER_AGENT_AVAILABLE) {
			Log.i(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());
			mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
			if (mPeerAgent != null) {
				Log.i(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
				onPeerConnected();
			} else {
				Log.i(TAG, "onPeerAgentsUpdated() - got null from list");
				findPeerAgents();
			}
		} else if (result == PEER_AGENT_UNAVAILABLE) {
			Log.i(TAG, "Peer agent unavailable.");
			mPeerAgent = null;
			onPeerUnavailable();
		}
		Log.i(TAG, "onPeerAgentsUpdated");
	}

	/**
	 * The captured context is passed to the parser with each message; onSent and onError only log.
	 */
	private void createSAMessage(final Context context) {
		mSAMessage = new SAMessage(this) {
			@Override
			protected void onReceive(SAPeerAgent peerAgent, byte[] message) {
				Log.i(TAG, "SAMessage - onReceive : " + message.length);
				printByteArray(TAG, message);
				if (mReceiveParser != null) {
					mReceiveParser.receivePacket(message, context);
				} else {
					Log.e(TAG, "SAMessage - onReceive : mReceiveParser null");
				}
			}

			@Override
			protected void onSent(SAPeerAgent peerAgent, int id) {
				Log.e(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
			}

			@Override
			protected void onError(SAPeerAgent peerAgent, int id, int errorCode) {
				Log.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());
			}
		};
	}

	private void init() {
		Log.i(TAG, "init");
		Log.i(TAG, "[INFO] APK version : " + getVersion());
		Log.i(TAG, "[INFO] SDK version : " + Build.VERSION.SDK_INT);
		// The null check keeps a second init call from starting another parser thread.
		if (mReceiveParser == null) {
			mReceiveParser = new QuickMessagePacketParser();
			mReceiveParser.startThread();
		}
		Log.i(TAG, "init()");
	}

	private void onPeerConnected() {
		Log.i(TAG, "onPeerConnected()");
		sendMessageListToWMS();
	}

	/**
	 * Both providers are queried newest first; the lists are sent only when both cursors are
	 * non-null, and otherwise whichever one opened is closed.
	 */
	public void sendMessageListToWMS() {
		Log.i(TAG, "sendMessageListToWMS()");
		SACallRejectTemplateProvider callRejectProvider = new SACallRejectTemplateProvider(
				HMApplication.getAppContext());
		Cursor callRejectCursor = callRejectProvider.query(null,
				SACallRejectTemplateProvider.PROJECTION, null, null, "time DESC");
		SATextTemplateProvider quickMessageProvider = new SATextTemplateProvider(HMApplication.getAppContext());
		Cursor quickMessageCursor = quickMessageProvider.query(null,
				SATextTemplateProvider.PROJECTION, null, null, "time DESC");

		if (callRejectCursor != null && quickMessageCursor != null) {
			try {
				SACallRejectJSonTableModel dbModel = new SACallRejectJSonTableModel(callRejectCursor);
				JSONArray callRejectArray = dbModel.getJSONArray();

				Log.i("CALL_REJECT", "  :: JSON Size = " + callRejectArray.length());
				ArrayList<String> callRejectMessages = new ArrayList<String>();

				// With at most 3 rows, a row whose body equals a predefined text and whose checked
				// value is -1 is deleted and recreated at its own slot. For example, with 2 rows
				// where row 1 holds predefinedMessages[0] and checked -1, slot 1 is deleted and
				// recreated with that text. Index stays below 3 here, so oldSavedIndex is never
				// overrun.
				if (callRejectArray.length() < 4) {
					int[] oldSavedIndex = { 0, 1, 2 };
					String[] predefinedMessages = mContext.getResources().getStringArray(R.array.templates_wc_new);
					for (int index = 0; index < callRejectArray.length(); index++) {
						String unknownString = callRejectArray.getJSONObject(index).getString(KEY_BODY);
						if (predefinedMessages.length > 0) {
							for (int i = 0; i < predefinedMessages.length; i++) {
								if (unknownString.equals(predefinedMessages[i])
										&& callRejectArray.getJSONObject(index).getInt(KEY_CHECKED) == -1) {
									callRejectProvider.deleteTemplate(callRejectCursor, oldSavedIndex[index]);
									callRejectProvider.createTemplate(unknownString, oldSavedIndex[index]);
								}
							}
						}
					}
					callRejectProvider = new SACallRejectTemplateProvider(HMApplication.getAppContext());
					// The array is rebuilt from the same cursor object, which is not queried again
					// in this branch.
					dbModel = new SACallRejectJSonTableModel(callRejectCursor);
					callRejectArray = dbModel.getJSONArray();
				}

				// More than 3 rows: the rows are deleted from slots 0..n-1 and the predefined list
				// is inserted at slots 0, 1 and 2. This holds only for at most 3 predefined texts,
				// the size of arr.
				if (callRejectArray.length() > 3) {
					Log.i(TAG,
							"CALL_REJECT :: Without OOBE, it gets previous db data");
					for (int index = 0; index < callRejectArray.length(); index++) {
						// Each slot from 0 to n-1 is deleted through the current cursor before the
						// defaults go in.
						callRejectProvider.deleteTemplate(callRejectCursor, index);
					}
					String[] predefinedMessages = mContext.getResources().getStringArray(R.array.templates_wc_new);
					Log.i(TAG, "CALL_REJECT :: Inserting default List");
					int[] arr = { 0, 1, 2 };
					for (int i = 0; i < predefinedMessages.length; i++) {
						callRejectProvider.createTemplate(predefinedMessages[i], arr[i]);
					}
					callRejectProvider = new SACallRejectTemplateProvider(HMApplication.getAppContext());
					// The old cursor is closed and a new one queried so the array shows the
					// inserted defaults; the finally block then closes this new cursor.
					callRejectCursor.close();
					callRejectCursor = callRejectProvider.query(null,
							SACallRejectTemplateProvider.PROJECTION, null, null, "time DESC");
					dbModel = new SACallRejectJSonTableModel(callRejectCursor);
					callRejectArray = dbModel.getJSONArray();
				}

				// Bodies are kept in cursor order, newest first.
				for (int index = 0; index < callRejectArray.length(); index++) {
					String unknownString = callRejectArray.getJSONObject(index).getString(KEY_BODY);
					callRejectMessages.add(unknownString);
					Log.i(TAG, " CALL_REJECT ITEM = " + index + " = " + callRejectMessages.get(index));
				}

				// The quick-message cursor is read with the same call-reject JSON model and the
				// same body key.
				dbModel = new SACallRejectJSonTableModel(quickMessageCursor);
				JSONArray jsonArray = dbModel.getJSONArray();

				Log.i("QUICK_MESSAGE", "  :: JSON Size = " + jsonArray.length());
				ArrayList<String> quickMessages = new ArrayList<String>();

				for (int index = 0; index < jsonArray.length(); index++) {
					String unknownString = jsonArray.getJSONObject(index).getString(KEY_BODY);
					quickMessages.add(unknownString);
					Log.i("QUICK_MESSAGE", " ITEM = " + index + " = " + quickMessages.get(index));
				}

				byte[] packet = null;
				// The connected "Gear" device's type picks the packets: DEVICE_TYPE_MODEN gets
				// only the quick-message packet; DEVICE_TYPE_NEAT gets the call-reject packet
				// first, when supported, and then the quick-message packet; other types are sent
				// nothing.
				if (CommonUtils.getDeviceTypeInt(getConnectedDeviceId()) == GlobalConstants.DEVICE_TYPE_MODEN) {
					Log.i(TAG, " QUICK_MESSAGE  :: quickMessageList Size = " + quickMessages.size());
					packet = SAMessageDataPacketConstructor.constructQuickMessagePacketSetInfo(quickMessages);
					send(packet);
				} else if (CommonUtils.getDeviceTypeInt(getConnectedDeviceId()) == GlobalConstants.DEVICE_TYPE_NEAT) {
					Log.i(TAG, " QUICK_MESSAGE  :: quickMessageList Size = " + quickMessages.size());
					packet = SAMessageDataPacketConstructor.constructQuickMessagePacketSetInfo(quickMessages);
					if (isCallRejectMessageSupported()) {
						Log.i(TAG, " CALL_REJECT  :: quickMessageList Size = " + callRejectMessages.size());
						send(SAMessageDataPacketConstructor.constructCallRejectPacketSetInfo(callRejectMessages));
					}
					send(packet);
				}

			} catch (Exception e) {
				// failures while reading the templates are logged
				Log.e(TAG, "Failed to build template lists", e);
			} finally {
				quickMessageCursor.close();
				callRejectCursor.close();
			}
		} else {
			Log.i(TAG, "Cursor is null, returning.");
			if (quickMessageCursor != null) {
				quickMessageCursor.close();
			}
			if (callRejectCursor != null) {
				callRejectCursor.close();
			}
		}
	}

	private boolean isCallRejectMessageSupported() {
		// Support is looked up for the peer address held in mDeviceId, using setting 12.
		boolean supported = BandInfoManager.getInstance().isSupported(mDeviceId, 12);
		Log.d(TAG, "call_reject: isSettingSupported: " + supported);
		return supported;
	}

	private void onPeerUnavailable() {
		Log.i(TAG, "onPeerUnavailable()");
		mPeerAgent = null;
	}

	private void processUnsupportedException(SsdkUnsupportedException e) {
		Log.i(TAG, "processUnsupportedException");
		e.printStackTrace();
		int errType = e.getType();

		// Types 0 and 1 share a message; any other type gets only the stack trace.
		if (errType == 0 || errType == 1) {
			Log.e(TAG, "This device does not support SAccessory.");
		} else if (errType == 2) {
			Log.e(TAG, "You need to install SAccessory package to use this application.");
		} else if (errType == 3) {
			Log.e(TAG, "You need to update SAccessory package to use this application");
		} else if (errType == 4) {
			Log.e(TAG, "We recommend that you update your Samsung Accessory software before using this application.");
		}
	}

	private void resetConfigInfo() {
		Log.i(TAG, "resetConfigInfo");
		// Pushes a one-byte stream holding 3 into the parser's buffer, only when both the parser
		// and its buffer exist.
		if (mReceiveParser != null && mReceiveParser.getBuffer() != null) {
			byte[] stopStream = new byte[1];
			stopStream[0] = 3;
			Log.i(TAG, "buffer is empty");
			mReceiveParser.getBuffer().addbyteStream(stopStream);
		}
	}

	private String getVersion() {
		String result = null;
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);

			int code = packageInfo.versionCode;
			String name = packageInfo.versionName;

			// Gives "name[code]", e.g. versionName "1.2" with versionCode 5 gives "1.2[5]"; if any
			// exception is thrown, the method returns "unknown".
			return name + "[" + code + "]";
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, e.toString());
		} catch (Exception e) {
			Log.w(TAG, e.toString());
		}

		if (result == null) {
			result = "unknown";
		}

		return result;
	}

	public static void printByteArray(String tag, byte[] packet) {
		Log.i(tag, "printing byte array packet -----------------------------------------------------------------");

		int packetLen = packet.length;
		Log.i(tag, "packetLen: " + packetLen);
		int i;
		StringBuffer bytesToString = new StringBuffer("");
		// Bytes are printed as signed decimals separated by spaces, with a newline after every
		// tenth. A 12-byte packet gives ten values, a newline and then two values, and 0xFF prints
		// as -1.
		for (i = 0; i < packetLen; i++) {
			bytesToString.append(packet[i] + " ");
			if ((i + 1) % 10 == 0) {
				bytesToString.append("\n");
			}
		}

		Log.i(tag, "\n" + bytesToString.toString());
		Log.i(tag, "********************************************************************************************");
	}

	public void findPeers() {
		Log.i(TAG, "findPeers()");

		// Rebuilds the channel if it is missing, so the search result can be followed by a send.
		if (mSAMessage == null) {
			Log.i(TAG, "Will create New SA Message");
			createSAMessage(mContext);
		} else {
			Log.i(TAG, "mSAMessage is already available");
		}
		findPeerAgents();

	}

	@Override
	public void send(byte[] data) {
		Log.i(TAG, "send()");
		// Sending needs a channel, a peer and peer feature 0; the log names the first of these
		// checks that failed.
		if (mSAMessage == null || mPeerAgent == null || !mPeerAgent.isFeatureEnabled(0)) {
			if(mSAMessage == null ){
				Log.e(TAG, " msamessage is null!");
			} else if(mPeerAgent == null){
				Log.e(TAG, " msapeeragent is null!");
			} else if(!mPeerAgent.isFeatureEnabled(0)){
				Log.e(TAG, " device accessory feature not supported on the peer agent's end!!");
			}
			return;
		}
		try {
			// Packets are sent in the order the handler returns them; an IOException stops the
			// loop, so the packets after it are not sent.
			for (byte[] packet : mOutgoingDataHandler.getSendablePackets(data)) {
				Log.i(TAG, "sending packet : " + packet.length);
				printByteArray(TAG, packet);
				int status = mSAMessage.send(mPeerAgent, packet);
				Log.i(TAG," sent status : " + status + " agent " + mPeerAgent.getPeerId());
			}
		} catch (IOException e) {
			Log.i(TAG, "I/O Error occured while send");
			e.printStackTrace();
		}
	}

	public String getConnectedDeviceId() {
		// Gives the id of the connected device of type "Gear", which sendMessageListToWMS turns
		// into a device type.
		return WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
	}
}
