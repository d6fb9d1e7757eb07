/*
 * Carries hand-wash requests to the band over a Samsung Accessory message channel and routes
 * replies back to the active request. Outgoing work enters through pushMessage, which hands the
 * Message to MessageHandler on its own thread. The handler stores it as mCurrentRequest and calls
 * processRequest. Incoming bytes pass from the SAMessage callback into PacketParser.
 * onResponseFromBand gives responses to mCurrentRequest, and the send success and failure
 * callbacks go to it as well. The chosen peer is kept in mPeerAgent, set by the peer search and
 * update callbacks and cleared when the peer goes away.
 */
package com.samsung.android.hostmanager.handwash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;

import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;

public class HandWashSAPService extends SAAgentV2 {

    private static final String TAG = HandWashSAPService.class.getSimpleName();

    private SAPeerAgent mPeerAgent = null;
    private PacketParser mReceiveParser = null;
    private HandlerThread mMsgHandlerThread = null;
    private Messenger mMessenger = null;
    private Request mCurrentRequest = null;
    private SAMessage mSAMessage;
    private Context mContext;

    /**
     * Order matters: the accessory framework is initialised, then the message channel, then the
     * parser and handler thread, and only then a peer search. Failures in the first step are
     * logged and construction carries on.
     */
    public HandWashSAPService(Context context) {
        super(TAG, context);
        mContext = context;
        checkIfAccessoryServiceIsUp(context);
        createSAMessage();
        init();
        findPeerAgents();
    }

    /**
     * Returns true only when SAMessage.send returns a positive status. A missing channel, a
     * missing peer, an IOException or a status of 0 or below all give false. An IOException starts
     * a new peer search, while a missing peer goes through findPeers.
     */
    public boolean sendRequestData(byte[] request) {
        boolean success = false;
        int sentStatus = -1;

        if( mSAMessage != null){
            if( mPeerAgent != null ){
                HWLog.i(TAG, "sending data: ");
                HandWashUtils.printByteArray(TAG, request);
                try {
                    sentStatus = mSAMessage.send(mPeerAgent, request);
                    HWLog.e(TAG, " sent status : " + sentStatus + " agent " + mPeerAgent.getPeerId());
                } catch (IOException e) {
                    HWLog.e(TAG, "sendRequestData() - error: ", e);
                    findPeerAgents();
                }
            } else {
                HWLog.e(TAG, "mPeerAgent == null");
                findPeers();
            }
        } else {
            HWLog.e(TAG, "mSAMessage == null");
        }

        if (sentStatus > 0) {
            success = true;
        }
        return success;
    }

    /**
     * mMessenger is created on the handler thread once its looper is ready. Until then the message
     * is only logged and no exception is thrown.
     */
    public void pushMessage(Message msg) throws Exception {

        HWLog.FUNC_BEGIN(TAG, "pushMessage");

        if (mMessenger != null) {
            mMessenger.send(msg);
        } else {
            HWLog.e(TAG, "mMessenger == null");
        }
    }

    public void findPeers() {
        HWLog.i(TAG, "findPeers");
        // Searches only when no peer is held, so repeated calls from
        // HandWashManager.setConnectedDevice do not restart a search.
        if (mPeerAgent == null) {
            findPeerAgents();
        } else {
            HWLog.i(TAG, "mPeerAgent is already present");
        }
    }

    @Override
    public void releaseAgent() {
        super.releaseAgent();
        HWLog.FUNC_END(TAG, "releaseAgent");
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        HWLog.i(TAG, "onFindPeerAgentResponse: Enter, result : " + result);


        switch (result) {
            case PEER_AGENT_FOUND:
                // CommonUtils.getPeerFromList chooses the peer, and a null result starts the
                // search again. Not-connected and service-not-found results leave mPeerAgent as it
                // was.
                mPeerAgent =  CommonUtils.getPeerFromList(peerAgents);
                if (mPeerAgent != null) {
                    HWLog.i(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
                } else {
                    HWLog.i(TAG, "onFindPeerAgentsResponse() - got null from list");
                    findPeerAgents();
                }
                break;

            case FINDPEER_DEVICE_NOT_CONNECTED:
                HWLog.i(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
                break;

            case FINDPEER_SERVICE_NOT_FOUND:
                HWLog.i(TAG, "FINDPEER_SERVICE_NOT_FOUND");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        HWLog.i(TAG, "onPeerAgentsUpdated");
        super.onPeerAgentsUpdated(peerAgents, result);
        // An available update picks a peer the same way onFindPeerAgentsResponse does. An
        // unavailable one clears it, so the next send searches again. Other results change
        // nothing.
        if (result == SAAgentV2.PEER_AGENT_AVAILABLE) {
            HWLog.i(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());

            mPeerAgent =  CommonUtils.getPeerFromList(peerAgents);
            if (mPeerAgent != null) {
                HWLog.i(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
            } else {
                HWLog.i(TAG, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }
        } else {
            if (result == SAAgentV2.PEER_AGENT_UNAVAILABLE) {
                HWLog.i(TAG, "Peer agent unavailable.");
                mPeerAgent = null;
            }
        }
        HWLog.i(TAG, "onPeerAgentsUpdated");
    }

    public void onResponseFromBand(byte[] response) {

        HWLog.FUNC_BEGIN(TAG, "onResponseFromBand");
        // Responses go to the request most recently set by MessageHandler. With none set, the
        // bytes are dropped after a log line.
        if (mCurrentRequest != null) {
            mCurrentRequest.onResponse(response);
        } else {
            HWLog.e(TAG, "onResponseFromBand: mCurrentRequest == null");
        }
    }

    public void resetCurrentRequest() {
        // Once this is cleared, later responses and send callbacks are logged and ignored until
        // the next message is handled.
        mCurrentRequest = null;
    }

    @Override
    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
        HWLog.e(TAG, "onError() - errorMessage: " + errorMessage + ", errorCode: " + errorCode);

        super.onError(peerAgent, errorMessage, errorCode);
        // Only this error code clears the peer, so sendRequestData calls findPeers on the next
        // send.
        if(errorCode == 2048) {
            mPeerAgent = null;
        }
    }

    private void checkIfAccessoryServiceIsUp(Context context) {
        SA mAccessory = new SA();
        try {
            // Any failure is only logged, so the service is still built when the accessory
            // framework is missing.
            mAccessory.initialize(context);
        } catch (SsdkUnsupportedException e) {
            processUnsupportedException(e);
        } catch (Exception e1) {
            HWLog.e(TAG, "checkIfAccessoryServiceIsUp ", e1);
        }
    }

    private void processUnsupportedException(SsdkUnsupportedException e) {
        HWLog.i(TAG, "processUnsupportedException");
        e.printStackTrace();
        int errType = e.getType();
        // Maps the exception type to a log message. Other types only print the stack trace.
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
                || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            HWLog.e(TAG, "This device does not support SAccessory.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            HWLog.e(TAG, "You need to install SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            HWLog.e(TAG, "You need to update SAccessory package to use this application");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            HWLog.e(TAG, "We recommend that you update your Samsung Accessory software before using this application.");
        }
    }

    private void createSAMessage() {
        mSAMessage =  new SAMessage(this) {
            @Override
            protected void onReceive(SAPeerAgent saPeerAgent, byte [] message) {
                HWLog.i(TAG, "SAMessage - onReceive : " + message.length);
                // mReceiveParser is set by init, which the constructor calls after this method.
                // Data arriving before then is logged and dropped.
                if (mReceiveParser != null) {
                    mReceiveParser.receivePacket(message);
                } else {
                    HWLog.e(TAG, "SAMessage - onReceive : mReceiveParser null");
                }
            }

            @Override
            protected void onSent(SAPeerAgent saPeerAgent, int transactionId) {
                HWLog.i(TAG, "SAMessage - onSent: Message successfully sent to agent: " + saPeerAgent.getPeerId());
                // onSent and onError are passed to the current request, so it learns the outcome
                // of its own send.
                if (mCurrentRequest != null) {
                    mCurrentRequest.onSendSuccess();
                } else {
                    HWLog.e(TAG, "SAMessage - onSent: mCurrentRequest == null");
                }
            }

            @Override
            protected void onError(SAPeerAgent saPeerAgent, int transactionId, int errorCode) {
                HWLog.e(TAG, "SAMessage - onError: Error while sending message to agent: " + saPeerAgent.getPeerId());
                if (mCurrentRequest != null ) {
                    mCurrentRequest.onSendFailed();
                } else {
                    HWLog.e(TAG, "SAMessage - onError: mCurrentRequest == null");
                }
            }
        };
    }

    private void init() {

        HWLog.i(TAG, "init");
        // Both null checks mean init does nothing for parts already created.
        if (mReceiveParser == null) {
            mReceiveParser = new PacketParser();
            mReceiveParser.setHandWashSAPService(this);
            mReceiveParser.startThread();
        }
        if (mMsgHandlerThread == null) {
            mMsgHandlerThread = new HandlerThread("MsgHandlerThread") {
                @Override
                public void onLooperPrepared() {
                    HWLog.FUNC_BEGIN(TAG, "onLooperPrepared");
                    // A Handler made here takes the looper of this new thread, so MessageHandler
                    // runs there. pushMessage works only after this point.
                    mMessenger = new Messenger(new MessageHandler());
                }
            };
            mMsgHandlerThread.start();
        }
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            try {

                HWLog.FUNC_BEGIN(TAG, "handleMessage");

                // Only what 0 is handled. arg2 0 and 1 both run processRequest; any other arg2
                // still replaces mCurrentRequest without running it. Any exception, including a
                // wrong obj type in the cast, is caught and logged.
                if (msg.what == 0) {
                    HWLog.i(TAG, "SEND_MESSAGE: " + HandWashUtils.getMessage((byte) msg.arg2));
                    mCurrentRequest = (Request) msg.obj;
                    // arg2: 0 = info request, 1 = sync request
                    switch (msg.arg2) {
                        case 1:
                        case 0:
                            mCurrentRequest.processRequest();
                            break;

                        default:
                    }
                } else {
                    super.handleMessage(msg);
                }
            } catch (Exception e) {
                HWLog.e(TAG, "exception MessageHandler: ", e);
            }
        }
    }
}
