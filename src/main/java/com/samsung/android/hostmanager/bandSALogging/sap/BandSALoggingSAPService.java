/*
 * Runs an accessory-SDK agent that asks a connected band for its logs and acknowledges what comes
 * back. The constructor initializes the SDK, builds the SAMessage channel, starts the PacketParser
 * thread and starts peer discovery. A found or newly available peer is stored in mPeerAgent, and
 * 60 seconds later a log request is sent to it. Incoming bytes go to the parser, whose listener
 * replies through sendAckToBand. Both outgoing packets pass through sendMessageToBand, which
 * restarts discovery when no peer is held or a send throws.
 */
package com.samsung.android.hostmanager.bandSALogging.sap;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.hostmanager.bandSALogging.packet.LoggingEventListener;
import com.samsung.android.hostmanager.bandSALogging.packet.PacketConstants;
import com.samsung.android.hostmanager.bandSALogging.packet.PacketParser;
import com.samsung.android.hostmanager.bandSALogging.util.BSALog;
import com.samsung.android.hostmanager.bandalarm.log.BALog;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;

public class BandSALoggingSAPService extends SAAgentV2{

    private final static String TAG = BandSALoggingSAPService.class.getSimpleName();
    /**
     * Peer that every send targets; null means none is known. Discovery callbacks set it, and it
     * is cleared when the peer becomes unavailable or onError reports code 2048.
     */
    private SAPeerAgent mPeerAgent = null;
    /**
     * Created once in init; every received byte array is handed to it, and onReceive only logs
     * when it is still null.
     */
    private PacketParser mReceiveParser = null;
    private Context mContext = null;
    private SAMessage mSAMessage = null;

    public BandSALoggingSAPService(Context context) {
        super(TAG,context);
        mContext = context;
        SA mAccessory = new SA();
        // An SDK initialization failure is only logged; construction goes on, so the agent exists
        // even when the SDK is unusable.
        try {
            mAccessory.initialize(context);
        } catch (SsdkUnsupportedException e) {
            // try to handle SsdkUnsupportedException
            processUnsupportedException(e);
        } catch (Exception e) {
            BALog.e(TAG, "BandSALoggingSAPService constructor ", e);
        }
        // The message channel and parser are set up before discovery starts, so a peer found by
        // findPeerAgents meets both ready.
        createSAMessage();
        init();
        findPeerAgents();
    }

    @Override
    public void releaseAgent() {
        super.releaseAgent();
        BSALog.FUNC_BEGIN(TAG, "releaseAgent");
    }

    public void findPeers() {
        BSALog.i(TAG, "findPeers() - is mPeerAgent null: " + (mPeerAgent == null));
        // Starts discovery only when no peer is held; calls while a peer is stored do nothing.
        if(mPeerAgent == null) findPeerAgents();
    }


    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        BSALog.i(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
        switch (result){
            case SAAgentV2.PEER_AGENT_FOUND:
                // getPeerFromList picks the peer to use; a null pick starts a new discovery at
                // once instead of keeping the old peer.
                if ( (mPeerAgent = CommonUtils.getPeerFromList(peerAgents)) != null) {
                    BSALog.i(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
                    onPeerConnected();
                } else {
                    BSALog.i(TAG, "onFindPeerAgentsResponse() - got null from list");
                    findPeerAgents();
                }
                break;
            // Not-connected and not-found results are only logged and leave mPeerAgent unchanged,
            // so a later findPeers or failed send retries.
            case SAAgentV2.FINDPEER_DEVICE_NOT_CONNECTED:
                BSALog.i(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
                break;
            case SAAgentV2.FINDPEER_SERVICE_NOT_FOUND:
                BSALog.i(TAG, "FINDPEER_SERVICE_NOT_FOUND");
                break;
        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        BSALog.FUNC_BEGIN(TAG, "onPeerAgentsUpdated");
        super.onPeerAgentsUpdated(peerAgents, result);
        // AVAILABLE is handled like PEER_AGENT_FOUND, including the delayed log request;
        // UNAVAILABLE clears the peer so the next send or findPeers starts discovery again.
        if (result == SAAgentV2.PEER_AGENT_AVAILABLE) {
            BSALog.i(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());
            if( (mPeerAgent = CommonUtils.getPeerFromList(peerAgents)) != null) {
                BSALog.i(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                onPeerConnected();
            } else {
                BSALog.i(TAG, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }
        } else if (result == SAAgentV2.PEER_AGENT_UNAVAILABLE) {
            BSALog.i(TAG, "Peer agent unavailable.");
            mPeerAgent = null;
            onPeerUnavailable();
        }
        BSALog.FUNC_END(TAG, "onPeerAgentsUpdated");
    }



    private void createSAMessage() {
        // Start - SAMessage
        mSAMessage = new SAMessage(this) {
            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] message) {
                BSALog.i(TAG, "SAMessage - onReceive : " + message.length);
                if(mReceiveParser != null) {
                    mReceiveParser.receivePacket(message);
                } else {
                    BSALog.e(TAG, "SAMessage - onReceive : mReceiveParser null");
                }
            }
            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                BSALog.i(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
            }
            @Override
            protected void onError(SAPeerAgent peerAgent, int id, int errorCode) {
                BSALog.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());
            }
        };
        // End - SAMessage
    }


    /**
     * Given to the parser in init; when the parser calls sendAcknoledgement, the flag is sent back
     * to the band as an ack packet.
     */
    private LoggingEventListener mLoggingEventListener = new LoggingEventListener() {
        @Override
        public void sendAcknoledgement(boolean success) {
            BSALog.i(TAG, "sendAcknoledgement(success: " + success + ")");
            sendAckToBand(success);
        }
    };

    private void init() {
        BSALog.FUNC_BEGIN(TAG, "init");
        // The null check makes init run once, so only one parser and one parser thread are
        // started.
        if(mReceiveParser == null) {
            mReceiveParser = new PacketParser();
            mReceiveParser.setLoggingEventListener(mLoggingEventListener);
            mReceiveParser.startThread();
        }
    }

    private void onPeerConnected() {
        BSALog.FUNC_BEGIN(TAG, "onPeerConnected");
        // wait 60 sec and request log
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                sendLogRequestToBand();
            }
        }, 60000);
    }

    private void onPeerUnavailable() {
        BSALog.i(TAG, "onPeerUnavailable()");
    }

    /**
     * Maps the SDK error type to a log message; no retry and no state change follow.
     */
    private void processUnsupportedException(SsdkUnsupportedException e) {
        BSALog.i(TAG, "processUnsupportedException");
        e.printStackTrace();
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
                || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            BSALog.e(TAG, "This device does not support SAccessory.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            BSALog.e(TAG, "You need to install SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            BSALog.e(TAG, "You need to update SAccessory package to use this application");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            BSALog.e(TAG, "We recommend that you update your Samsung Accessory software before using this application.");
        }
    }


    public void sendLogRequestToBand() {
        BSALog.FUNC_BEGIN(TAG, "sendLogRequestToBand");
        // Log request: type 0, format 0, ID 0, with no parameters.
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageType((byte)0);
        builder.setMessageFormat((byte)0);
        builder.setMessageID((byte)0);
        byte[] packet = builder.build().getBytes();
        sendMessageToBand(packet, "sendLogRequestToBand()");
    }

    public void sendAckToBand(boolean success) {
        BSALog.i(TAG, "sendAckToBand(success: " + success + ")");
        // Ack: type 1, format 0, ID 1, with parameter key 4 carrying the success flag.
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageType((byte)1);
        builder.setMessageFormat((byte)0);
        builder.setMessageID((byte)1);
        builder.addParam((byte)4, success);
        byte[] packet = builder.build().getBytes();
        sendMessageToBand(packet, "sendAckToBand()");
    }

    private void sendMessageToBand(byte[] packet, String methodName) {
        PacketConstants.printByteArray(TAG, packet);
        // A local copy keeps the null check and the send on one reference, even if a callback
        // clears the field meanwhile.
        SAPeerAgent peerAgent = mPeerAgent;
        if(mSAMessage != null) {
            if (peerAgent != null) {
                try {
                    int sendStatus = mSAMessage.send(peerAgent, packet);
                    BSALog.i(TAG, methodName + " - sent status : " + sendStatus + " agent " + peerAgent.getPeerId());
                } catch (IOException e) {
                    BSALog.e(TAG, methodName + " - error while sending log request: ", e);
                    findPeerAgents(); // probably the connecton has failed, try to find the agent again
                }
            } else {
                BSALog.e(TAG, methodName + " - mPeerAgent == null");
                findPeerAgents(); // probably the connecton has failed, try to find the agent again
            }
        } else {
            BSALog.e(TAG, methodName + " - mSAMessage == null");
        }
    }


    @Override
    protected void onError(SAPeerAgent saPeerAgent, String errorMessage, int errorCode){
        BSALog.e(TAG, "onError() - errorMessage: " + errorMessage + ", errorCode: " + errorCode );
        super.onError(saPeerAgent, errorMessage, errorCode);
        // Only error code 2048 clears the peer; with any other code sends keep targeting the
        // stored peer.
        if(errorCode == 2048) {
            mPeerAgent = null;
        }
    }



}
