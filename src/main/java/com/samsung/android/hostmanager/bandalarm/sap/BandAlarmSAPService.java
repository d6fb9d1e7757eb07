/*
 * Connects to a paired band over the Samsung Accessory SDK, sends request bytes to it and routes
 * the band's replies back to whichever request is current. The constructor initialises the SDK and
 * creates the message channel. It then starts a packet-parser thread and a handler thread, and
 * last begins peer discovery. Callers queue work through pushMessage, whose handler thread makes
 * the message's Request current. Send results, parsed responses and disconnects then all go to
 * that single mCurrentRequest until resetCurrentRequest clears it. Discovery callbacks keep
 * mPeerAgent up to date, and sendRequestData needs it to be non-null.
 */
package com.samsung.android.hostmanager.bandalarm.sap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;

import com.samsung.android.hostmanager.bandalarm.Request;
import com.samsung.android.hostmanager.bandalarm.define.BandAlarmPacketConstants;
import com.samsung.android.hostmanager.bandalarm.define.IResponseListener;
import com.samsung.android.hostmanager.bandalarm.log.BALog;
import com.samsung.android.hostmanager.bandalarm.packet.PacketParser;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;

public class BandAlarmSAPService extends SAAgentV2 implements IResponseListener {
	public static final int SEND_MESSAGE = 0;
	private static final String TAG = "BandAlarmSAPService";
	/**
	 * Null means no usable peer. Discovery callbacks set it, and it is cleared when the peer
	 * becomes unavailable or onError reports code 2048.
	 */
	private SAPeerAgent mPeerAgent = null;
	private Context mContext = null;

	private SAMessage mSAMessage = null;
	private PacketParser mReceiveParser = null;
	private HandlerThread mMsgHandlerThread = null;
	private Messenger mMessenger = null;
	/**
	 * Written on the handler thread and read from SDK callbacks and the parser's listener call. It
	 * stays set after a request completes until resetCurrentRequest is called.
	 */
	private Request mCurrentRequest = null;

	public BandAlarmSAPService(Context context) {
		super(TAG, context);
		mContext = context;
		SA mAccessory = new SA();
		// An SDK initialisation failure is only logged, so construction continues and the later
		// steps still run.
		try {
			mAccessory.initialize(context);
		} catch (SsdkUnsupportedException e) {
			// try to handle SsdkUnsupportedException
			processUnsupportedException(e);
		} catch (Exception e1) {
			BALog.e(TAG, "BandAlarmSAPService constructor ", e1);
		}

		// The channel and both threads are created before discovery starts, so peer and message
		// callbacks find them in place.
		createSAMessage();

		init();

		findPeerAgents();
	}

	public void findPeers() {
		BALog.FUNC_BEGIN(TAG, "findPeers");
		// A search is started only when no peer is held, so repeated calls with a peer present do
		// nothing.
		if (null == mPeerAgent) {
			findPeerAgents();
		} else {
			BALog.i(TAG, "mPeerAgent is already present");
		}
	}

	@Override
	public void releaseAgent() {

		super.releaseAgent();
		if (mReceiveParser != null) {
			mReceiveParser.stopThread();
			mReceiveParser = null;
		}
		if (mMsgHandlerThread != null) {
			mMsgHandlerThread.quit();
			mMsgHandlerThread = null;
		}
		BALog.FUNC_END(TAG, "releaseAgent");
	}

	@Override
	protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
		BALog.i(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
		if (result == SAAgentV2.PEER_AGENT_FOUND) {
			// If the helper picks no peer from the list, the search is simply started again rather
			// than giving up.
			mPeerAgent = CommonUtils.getPeerFromList(peerAgents);

			if (null == mPeerAgent) {
				BALog.i(TAG, "onFindPeerAgentsResponse() - got null from list");
				findPeerAgents();
			} else {
				BALog.i(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
				onPeerConnected();
			}

		} else if (result == SAAgentV2.FINDPEER_DEVICE_NOT_CONNECTED) {
			BALog.i(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
		} else if (result == SAAgentV2.FINDPEER_SERVICE_NOT_FOUND) {
			BALog.i(TAG, "FINDPEER_SERVICE_NOT_FOUND");
		}

	}

	@Override
	protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {

		BALog.FUNC_BEGIN(TAG, "onPeerAgentsUpdated");
		super.onPeerAgentsUpdated(peerAgents, result);
		if (result == SAAgentV2.PEER_AGENT_AVAILABLE) {

			BALog.i(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());

			mPeerAgent = CommonUtils.getPeerFromList(peerAgents);

			if (null == mPeerAgent) {
				BALog.i(TAG, "onPeerAgentsUpdated() - got null from list");
				findPeerAgents();
			} else {
				BALog.i(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
				onPeerConnected();
			}

		} else if (result == SAAgentV2.PEER_AGENT_UNAVAILABLE) {
			BALog.i(TAG, "Peer agent unavailable.");

			// Cleared before the request is told, so isPeerAvailable already returns false when
			// onDisconnected runs.
			mPeerAgent = null;

			onPeerUnavailable();
		}
		BALog.FUNC_END(TAG, "onPeerAgentsUpdated");
	}

	private void createSAMessage() {
		mSAMessage = new SAMessage(this) {

			@Override
			protected void onReceive(SAPeerAgent saPeerAgent, byte[] message) {
				BALog.i(TAG, "SAMessage - onReceive : " + message.length);

				if (mReceiveParser != null) {
					// The raw bytes are handed to the parser thread, which calls
					// onResponseFromBand once it has assembled a response.
					mReceiveParser.receivePacket(message);
				} else {
					BALog.e(TAG, "SAMessage - onReceive : mReceiveParser null");
				}
			}

			@Override
			protected void onSent(SAPeerAgent peerAgent, int transactionId) {
				BALog.i(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
				// Send outcomes are reported to the current request only; with none set, they are
				// logged and dropped.
				if (null != mCurrentRequest) {
					mCurrentRequest.onSendSuccess();
				} else {
					BALog.e(TAG, "mCurrentRequest == null");
				}
			}

			@Override
			protected void onError(SAPeerAgent peerAgent, int errorType, int errorDetail) {

				if (peerAgent != null) {
					BALog.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());
				}

				if (null != mCurrentRequest) {
					mCurrentRequest.onSendFailed();
				} else {
					BALog.e(TAG, "mCurrentRequest == null");
				}

			}

		};
	}

	private void init() {
		BALog.FUNC_BEGIN(TAG, "init");

		if (null == mReceiveParser) {
			mReceiveParser = new PacketParser();
			mReceiveParser.setResponseListener(this);
			mReceiveParser.startThread();
		}

		if (null == mMsgHandlerThread) {
			mMsgHandlerThread = new HandlerThread("MsgHandlerThread") {
				@Override
				public void onLooperPrepared() {
					BALog.FUNC_BEGIN(TAG, "onLooperPrepared");
					// The Messenger is built on this thread's own looper, so queued messages are
					// handled here. Until this runs, mMessenger is null and pushMessage returns
					// false.
					mMessenger = new Messenger(new MesaageHandler());
				}
			};
			mMsgHandlerThread.start();
		}

	}

	@SuppressLint("HandlerLeak")
	private class MesaageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				BALog.FUNC_BEGIN(TAG, "handleMessage");
				switch (msg.what) {
				case SEND_MESSAGE:
					BALog.i(TAG, "SEND_MESSAGE: " + BandAlarmPacketConstants.getMessage((byte) msg.arg2));

					// The request becomes current for every SEND_MESSAGE, even for arg2 values
					// that do not start processing. Later callbacks therefore reach it either way.
					mCurrentRequest = (Request) msg.obj;

					// only these message types start processing of the request
					switch (msg.arg2) {
					case 0:
					case 2:
					case 6:
					case 127: {
						mCurrentRequest.processRequest();
					}
						break;
					default:
						break;
					}

					break;

				default:
					BALog.i(TAG, "default");
					super.handleMessage(msg);
					break;
				}

			} catch (Exception e) {
				// Catching here keeps an exception thrown by a request from escaping handleMessage
				// on the looper thread.
				BALog.e(TAG, "exception MessageHandler: ", e);
			}
		}
	};

	public boolean pushMessage(Message msg) throws Exception {
		BALog.FUNC_BEGIN(TAG, "pushMessage");
		// Returns false instead of queueing when the handler thread has not prepared its looper
		// yet.
		if (null != mMessenger) {
			mMessenger.send(msg);
			return true;
		}

		BALog.e(TAG, "mMessenger == null");
		return false;
	}

	private void onPeerConnected() {
		BALog.FUNC_BEGIN(TAG, "onPeerConnected");

	}

	private void onPeerUnavailable() {
		BALog.FUNC_BEGIN(TAG, "onPeerUnavailable");

		if (null != mCurrentRequest) {
			mCurrentRequest.onDisconnected();
		} else {
			BALog.e(TAG, "mCurrentRequest == null");
		}

	}

	private void processUnsupportedException(SsdkUnsupportedException e) {
		BALog.i(TAG, "processUnsupportedException");
		e.printStackTrace();
		int errType = e.getType();
		if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
			BALog.e(TAG, "This device does not support SAccessory.");
		} else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
			BALog.e(TAG, "You need to install SAccessory package to use this application.");
		} else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
			BALog.e(TAG, "You need to update SAccessory package to use this application");
		} else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
			BALog.e(TAG, "We recommend that you update your Samsung Accessory software before using this application.");
		}
	}

	public boolean isPeerAvailable() {
		return null != mPeerAgent;
	}

	public boolean sendRequestData(byte[] sendData) {

		int send = -1;
		if (null != mSAMessage) {

			if (null != mPeerAgent) {
				BALog.i(TAG, "sending data: ");
				BandAlarmPacketConstants.printByteArray(TAG, sendData);
				try {
					// Success is reported only when the value returned by send is positive. The
					// final delivery result arrives later through onSent or onError.
					send = mSAMessage.send(mPeerAgent, sendData);
					BALog.i(TAG, " sent status : " + send + " agent " + mPeerAgent.getPeerId());

				} catch (IOException e) {
					BALog.e(TAG, "sendRequestData() - error: ", e);

					// A send failure starts a new peer search, and the method returns false
					// because send is still -1.
					findPeerAgents();
				}
			} else {
				BALog.e(TAG, "mPeerAgent == null");
				// With no peer, a search is triggered and false is returned, so the caller has to
				// retry after discovery.
				findPeers();
			}
		} else {
			BALog.e(TAG, "mSAMessage == null");
		}
		return (send > 0);
	}

	@Override
	public void onResponseFromBand(byte[] response) {
		BALog.FUNC_BEGIN(TAG, "onResponseFromBand");
		if (null != mCurrentRequest) {
			mCurrentRequest.onResponse(response);
		} else {
			BALog.e(TAG, "mCurrentRequest == null");
		}
	}

	public void resetCurrentRequest() {
		mCurrentRequest = null;
	}

	@Override
	protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
		BALog.e(TAG, "onError() - errorMessage: " + errorMessage + ", errorCode: " + errorCode);
		super.onError(peerAgent, errorMessage, errorCode);
		// This error code drops the peer, so the next send triggers discovery again.
		if (errorCode == 2048) {
			mPeerAgent = null;
		}

	}

}
