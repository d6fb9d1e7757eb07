/*
 * Keeps one peer agent and one message object for this agent. The accessory framework's find and
 * update callbacks set or clear the peer and report connect and disconnect to the registered
 * callback, while send writes bytes to the current peer. The peer field is the shared state: it is
 * set on PEER_AGENT_FOUND or PEER_AGENT_AVAILABLE and cleared on PEER_AGENT_UNAVAILABLE, and send
 * drops payloads while it is null. Connect reports are forwarded only when a callback is set, so
 * setSAMessageCallBack must come before findPeers or the first connect report is lost.
 */
package com.samsung.android.providers.watchfaces;

import android.content.Context;

import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;

/**
 * Carries the watch face messages (channel 6) between the phone and the band. Messages from the
 * band go to the SAMessageCallBack set with setSAMessageCallBack, which parses them with
 * WatchfaceSAMessageData.
 */
public class WatchFaceSAPServiceAgent extends SAAgentV2 implements SAAgentInterface {
    private static final String TAG = "WatchFaceSAPServiceAgent";
    /**
     * Passed as the first argument of every callback report, so the receiver can tell this agent's
     * events apart by channel id.
     */
    private static final int WATCH_FACES_CHANNEL_ID = 6;
    /**
     * Null until a peer is picked from a find or update result; send reads it and drops the
     * payload while it is null.
     */
    private SAPeerAgent mPeerAgent = null;
    private SAMessage mSAMessage;
    /**
     * May be null; every use checks it first, logs and does nothing.
     */
    private SAMessageCallBack saMessageCallBack;

    public WatchFaceSAPServiceAgent(Context context) {
        super(TAG, context);
        // A failed initialize is only logged, so construction goes on and the message object below
        // is still created.
        SA saAccessory = new SA();
        try {
            saAccessory.initialize(context);
        } catch (SsdkUnsupportedException e) {
            Log.e(TAG, "SAccessory not supported, type: " + e.getType(), e);
        } catch (Exception e1) {
            Log.e(TAG, "Error in WatchFaceSAPServiceAgent ", e1);
        }
        createSAMessage();
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        Log.d(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
        if (result == PEER_AGENT_FOUND) {
            // One peer is chosen from the array by CommonUtils.getPeerFromList; a null choice
            // starts a new search, whose answer comes back into this method.
            mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
            if (mPeerAgent != null) {
                Log.d(TAG, "onFindPeerAgentsResponse: PEER_AGENT_FOUND ");
                onPeerConnected();
            } else {
                Log.d(TAG, "onFindPeerAgentsResponse() - got null from list");
                findPeerAgents();
            }
        } else if (result == FINDPEER_DEVICE_NOT_CONNECTED) {
            Log.d(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
        } else if (result == FINDPEER_SERVICE_NOT_FOUND) {
            Log.d(TAG, "FINDPEER_SERVICE_NOT_FOUND");
        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        Log.d(TAG, "onPeerAgentsUpdated() result : " + result);
        // The base class handles the update first, then this agent picks a peer the same way
        // onFindPeerAgentsResponse does.
        super.onPeerAgentsUpdated(peerAgents, result);
        if (result == PEER_AGENT_AVAILABLE) {
            mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
            if (mPeerAgent != null) {
                onPeerConnected();
            } else {
                Log.d(TAG, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }
        } else if (result == PEER_AGENT_UNAVAILABLE) {
            onPeerUnavailable();
        }
    }

    private void createSAMessage() {
        // Incoming bytes are handed on unchanged, tagged with channel 6. onSent and onError only
        // log, so a failed send is neither retried nor reported to the callback.
        mSAMessage = new SAMessage(this) {
            @Override
            protected void onReceive(final SAPeerAgent peerAgent, final byte[] message) {
                Log.d(TAG, "SAMessage - onReceive : " + message.length);
                if (saMessageCallBack != null) {
                    saMessageCallBack.onReceive(WATCH_FACES_CHANNEL_ID, message);
                } else {
                    Log.d(TAG, "CallBack is not set");
                }
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                Log.d(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
            }

            @Override
            protected void onError(SAPeerAgent peerAgent, int id, int errCode) {
                Log.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());
            }
        };
    }

    private void onPeerConnected() {
        Log.d(TAG, "onPeerConnected()");
        if (saMessageCallBack == null) {
            Log.d(TAG, "saMessageCallBack == null");
        } else {
            // The callback hears onPeerConnected and then onPeerReady, in that order, each time a
            // peer is chosen.
            saMessageCallBack.onPeerConnected(WATCH_FACES_CHANNEL_ID);
            saMessageCallBack.onPeerReady(WATCH_FACES_CHANNEL_ID);
        }
    }

    private void onPeerUnavailable() {
        Log.d(TAG, "onPeerUnavailable()");
        // Cleared before the callback is told, so a send made from inside onPeerDisconnected is
        // dropped.
        mPeerAgent = null;
        if (saMessageCallBack == null) {
            Log.d(TAG, "saMessageCallBack == null");
        } else {
            saMessageCallBack.onPeerDisconnected(WATCH_FACES_CHANNEL_ID);
        }
    }

    public void findPeers() {
        // The result arrives later, through onFindPeerAgentsResponse.
        findPeerAgents();
    }

    @Override
    public void send(byte[] payloadData) {
        // A payload goes out only when a peer is held and it reports the DEVICE_ACCESSORY feature;
        // otherwise it is dropped, not queued.
        if (mSAMessage != null && mPeerAgent != null && mPeerAgent.isFeatureEnabled(SA.DEVICE_ACCESSORY)) {
            try {
                // The returned status is only logged, and an IOException is logged and swallowed,
                // so callers get no failure signal.
                int sentStat = mSAMessage.send(mPeerAgent, payloadData);
                Log.d(TAG, "sent status : " + sentStat + " agent " + mPeerAgent.getPeerId());
            } catch (IOException e) {
                Log.e(TAG, "IO Exception in send ", e);
            }
        } else {
            Log.d(TAG, "send() dropped, peer agent : " + mPeerAgent);
        }
    }

    @Override
    public void setSAMessageCallBack(SAMessageCallBack callback) {
        // Replaces any earlier callback; passing null stops forwarding of received messages and
        // peer events.
        this.saMessageCallBack = callback;
    }
}
