/*
 * Runs one accessory-protocol agent that finds a peer, keeps the chosen peer and passes link
 * events and received bytes to a single registered callback. The constructor sets up the accessory
 * SDK and builds the message channel, and findPeers starts discovery. The discovery and update
 * callbacks set or clear mPeerAgent, which send needs before it will transmit. Every event sent to
 * the callback carries the fixed value 12. Events that happen before setSAMessageCallBack is
 * called are logged and dropped, and they are not replayed later.
 */
package com.samsung.android.providers.debug;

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

public class DebugSAPServiceAgent extends SAAgentV2 implements SAAgentInterface {
    private static final String TAG = "DebugSAPServiceAgent";
    private SAPeerAgent mPeerAgent = null;
    private SAMessage mSAMessage;
    private SAMessageCallBack saMessageCallBack;
    private Context mContext;

    /**
     * SDK setup failures are only logged, so the constructor still finishes and always builds
     * mSAMessage, even on a device where the accessory service cannot work.
     */
    public DebugSAPServiceAgent(Context context) {
        super(TAG, context);
        SA saAccessory = new SA();
        this.mContext = context;

        try {
            saAccessory.initialize(context);
        } catch (SsdkUnsupportedException e) {
            processUnsupportedException(e);

        } catch (Exception e1) {
            Log.e(TAG, "Error in DebugSAPServiceAgent ",e1);
        }

        // createSAMessage must run here because send will do nothing while mSAMessage is null.
        createSAMessage();
        init();
    }

    @Override
    public void releaseAgent(){
        super.releaseAgent();
        Log.d(TAG, "on service Destroy IN");
        // resetConfigInfo only logs, so releasing the agent does not clear mPeerAgent or the
        // callback.
        resetConfigInfo();
        Log.d(TAG, "on service Destroy OUT");
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        Log.d(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
        // 0: peer agent found, 1793: device not connected, 1794: service not found
        if (result == PEER_AGENT_FOUND) {
            // getPeerFromList picks which peer to use. If it picks none, discovery is started
            // again, so an unusable list leads to a new search instead of a stale peer.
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
        Log.d(TAG, "onPeerAgentsUpdated()");
        super.onPeerAgentsUpdated(peerAgents, result);
        // 1: peer agent available, 2: peer agent unavailable
        if (result == PEER_AGENT_AVAILABLE) {
            Log.d(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());
            // Uses the same selection and retry as the discovery response, so a peer that appears
            // later connects the same way as one found by search.
            mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
            if (mPeerAgent != null) {
                Log.d(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                onPeerConnected();
            } else {
                Log.d(TAG, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }
        } else if (result == PEER_AGENT_UNAVAILABLE) {
            Log.d(TAG, "Peer agent unavailable.");
            // Clearing mPeerAgent here makes send drop payloads until a peer becomes available
            // again.
            mPeerAgent = null;
            onPeerUnavailable();
        }
        Log.d(TAG, "onPeerAgentsUpdated");
    }

    private void createSAMessage() {
        mSAMessage = new SAMessage(this) {
            @Override
            protected void onReceive(final SAPeerAgent peerAgent, final byte[] message) {
                Log.d(TAG, "SAMessage - onReceive : " + message.length);
                if( saMessageCallBack != null){
                    // Incoming bytes are passed on unchanged, tagged with the same fixed 12 used
                    // for the connect and disconnect events. If no callback is set, the message is
                    // lost.
                    saMessageCallBack.onReceive(12, message);
                }else{
                    Log.d(TAG, "CallBack is not set");
                }
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                // onSent and onError only log; they do not report the outcome to the callback.
                Log.e(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
            }

            @Override
            protected void onError(SAPeerAgent peerAgent, int id, int errCode) {
                Log.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());
            }
        };
    }

    private void init() {
        Log.d(TAG, "[INFO] APK version : " + getVersion());
        Log.d(TAG, "[INFO] SDK version : " + Build.VERSION.SDK_INT);

    }

    private void onPeerConnected() {
        Log.d(TAG, "onPeerConnected()");

        if(saMessageCallBack == null){
            Log.d(TAG, "saMessageCallBack == null");
        } else {
            // Connected is reported before ready, and both are reported together, because nothing
            // else has to finish between the two here.
            saMessageCallBack.onPeerConnected(12);
            saMessageCallBack.onPeerReady(12);
        }
    }

    private void onPeerUnavailable() {
        Log.d(TAG, "onPeerUnavailable()");
        mPeerAgent = null;

        if( saMessageCallBack == null){
            Log.d(TAG, "saMessageCallBack == null");
        } else {
            saMessageCallBack.onPeerDisconnected(12);
        }
    }

    private void processUnsupportedException(SsdkUnsupportedException e) {
        Log.d(TAG, "processUnsupportedException");

        e.printStackTrace();
        int errType = e.getType();
        // Each SDK error type only produces a different log message; none of them stops the agent.
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
                || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            Log.e(TAG, "This device does not support SAccessory.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            Log.e(TAG, "You need to install SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            Log.e(TAG, "You need to update SAccessory package to use this application");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            Log.e(TAG, "We recommend that you update your Samsung Accessory software before using this application.");
        }
    }

    private void resetConfigInfo() {
        Log.d(TAG, "resetConfigInfo");
    }

    private String getVersion() {
        // On success the result looks like "name[code]", for example "1.2[5]". Any lookup failure
        // leaves it as "unknown".
        String version = "unknown";
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = pi.versionName + "[" + pi.versionCode + "]";
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e.toString());
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
        return version;
    }

    @SuppressWarnings("unused")
    private static void printByteArray(byte[] packet) {
        Log.d(TAG, "printing byte array packet -----------------------------------------------------------------");
        Log.d(TAG, "packetLen: " + packet.length);
        StringBuffer packetLen = new StringBuffer("");
        int i = 0;

        // Adds a line break after every tenth value. For example, 25 bytes print as three lines of
        // 10, 10 and 5 values.
        for (i = 0; i < packet.length; i++) {
            packetLen.append(packet[i] + " ");
            if ((i + 1) % 10 == 0) {
                packetLen.append("\n");
            }
        }
        Log.d(TAG, "\n" + packetLen.toString());
        Log.d(TAG, "********************************************************************************************");
    }

    /**
     * Only starts the search. The result arrives later through onFindPeerAgentsResponse.
     */
    public void findPeers() {
        findPeerAgents();
    }

    @Override
    public void send(byte[] payloadData) {
        // A payload is dropped without any error when there is no message channel, no peer, or the
        // peer does not report feature 0. The caller is not told.
        if (mSAMessage != null && mPeerAgent != null) {
                if (mPeerAgent.isFeatureEnabled(0)) {

                    try {
                        int sentStat = mSAMessage.send(mPeerAgent,payloadData);
                        Log.d(TAG, " sent status : " + sentStat + " agent " + mPeerAgent.getPeerId() );
                    } catch (IOException e) {
                        Log.e(TAG, "IO Exception in send ",e);
                    }

                    // This line also runs after an IOException, so seeing it in the log does not
                    // prove the payload was delivered.
                    Log.d(TAG, "sending packet : " + payloadData.length);
                }
        }
    }

    @Override
    public void setSAMessageCallBack(SAMessageCallBack saMessageCallBack) {
        this.saMessageCallBack = saMessageCallBack;
    }

}
