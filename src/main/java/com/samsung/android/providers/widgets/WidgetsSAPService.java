/*
 * Connects the app to an accessory peer through the accessory SDK's message channel. The
 * constructor initializes the SDK, builds the SAMessage whose onReceive passes each incoming
 * packet, tagged with the peer's accessory address, to a PacketParser that runs its own thread.
 * Peer discovery, through findPeers or a peer-availability update, stores the chosen peer in
 * mPeerAgent and notifies the registered SAMessageCallBack. Outgoing packets from send go through
 * that stored peer and the same SAMessage. The app hears about peer events only if a callback was
 * set with setSAMessageCallBack before they happen, and releaseAgent queues a status byte before
 * it stops the parser thread.
 */
package com.samsung.android.providers.widgets;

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

public class WidgetsSAPService extends SAAgentV2 implements SAAgentInterface {

    private static final String TAG = WidgetsSAPService.class.getSimpleName();
    /**
     * Created and started once in init; releaseAgent stops it and sets it to null, and after that
     * received packets are only logged as dropped.
     */
    private PacketParser mReceiveParser = null;
    /**
     * Built once by createSAMessage during construction and used for both sending and receiving.
     */
    private SAMessage mSAMessage;
    /**
     * Peer picked by CommonUtils.getPeerFromList. It is null until a peer is found and again once
     * the peer becomes unavailable, and while it is null sendWidgetsMessage starts a new search
     * instead of sending.
     */
    private SAPeerAgent mPeerAgent = null;

    /**
     * Accessory address taken from the last find-peers response and passed to the parser with each
     * received packet. onPeerAgentsUpdated does not set it, so it keeps that earlier address.
     */
    private String mDeviceId;

    /**
     * Null until setSAMessageCallBack is called; peer events before that are only logged.
     */
    private SAMessageCallBack saMessageCallBack;
    private Context mContext;

    public WidgetsSAPService(Context con) {
        super(TAG, con);
        SA sa = new SA();
        mContext = con;
        // An SDK initialize failure is logged but does not stop construction, so the message
        // channel and parser are still created.
        try {
            sa.initialize(con);
        } catch (SsdkUnsupportedException e) {
            // try to handle SsdkUnsupportedException
            processUnsupportedException(e);
        } catch (Exception e1) {
            WidgetsLog.i(TAG, e1.getMessage());
        }

        createSAMessage();
        init();
    }

    public void findPeers() {
        WidgetsLog.i(TAG, "findPeers");
        findPeerAgents();
    }

    @Override
    public void releaseAgent() {
        // The status byte is queued before the parser is stopped and cleared, because
        // resetConfigInfo does nothing once mReceiveParser is null.
        super.releaseAgent();
        WidgetsLog.i(TAG, "on service Destroy IN");
        resetConfigInfo();

        if (mReceiveParser != null) {
            mReceiveParser.stopThread();
            mReceiveParser = null;
        }
        WidgetsLog.i(TAG, "on service Destroy OUT");
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {

        WidgetsLog.i(TAG, "onFindPeerAgentResponse: Enter, result : " + result);

        // Only PEER_AGENT_FOUND with a usable peer leads to onPeerConnected. The two failure
        // results are only logged and leave mPeerAgent as it was.
        if (result == PEER_AGENT_FOUND) {
            if ((mPeerAgent = CommonUtils.getPeerFromList(peerAgents)) != null) {

                WidgetsLog.i(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");

                mDeviceId = mPeerAgent.getAccessory().getAddress();
                WidgetsLog.i(TAG, "mDeviceId :" + mDeviceId);

                onPeerConnected();
            } else {
                WidgetsLog.i(TAG, "onFindPeerAgentsResponse() - got null from list");
                // When the list gives no usable peer, a new search is started, and its response
                // comes back into this method.
                findPeerAgents(); // need to check i have to call this
                // function
            }
        } else if (result == FINDPEER_DEVICE_NOT_CONNECTED) {
            WidgetsLog.i(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
        } else if (result == FINDPEER_SERVICE_NOT_FOUND) {
            WidgetsLog.i(TAG, "FINDPEER_SERVICE_NOT_FOUND");
        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        WidgetsLog.FUNC_BEGIN(TAG, "onPeerAgentsUpdated()");
        super.onPeerAgentsUpdated(peerAgents, result);
        // An available peer is handled like a found one, except that mDeviceId is not updated. An
        // unavailable peer clears mPeerAgent, so later sends start a new search.
        if (result == PEER_AGENT_AVAILABLE) {
            WidgetsLog.i(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());
            if ((mPeerAgent = CommonUtils.getPeerFromList(peerAgents)) != null) {
                WidgetsLog.i(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                onPeerConnected();
            } else {
                WidgetsLog.i(TAG, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents(); // need to check - infinite loop
            }
        } else if (result == PEER_AGENT_UNAVAILABLE) {
            WidgetsLog.i(TAG, "Peer agent unavailable.");
            mPeerAgent = null;
            onPeerUnavailable();
        }
        WidgetsLog.FUNC_END(TAG, "onPeerAgentsUpdated");
    }

    private void createSAMessage() {
        mSAMessage = new SAMessage(this) {
            @Override
            protected void onError(SAPeerAgent peerAgent, int id, int errorCode) {
                WidgetsLog.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                WidgetsLog.e(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
            }

            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] message) {
                /*
                 * Parse message here.
                 */
                WidgetsLog.i(TAG, "SAMessage - onReceive : " + message.length);
                printByteArray(message);
                if (mReceiveParser != null) {
                    mReceiveParser.receivePacket(message, mDeviceId);
                } else {
                    WidgetsLog.e(TAG, "SAMessage - onReceive : mReceiveParser null");
                }
            }
        };
    }

    private void init() {
        WidgetsLog.FUNC_BEGIN(TAG, "init");
        WidgetsLog.i(TAG, "[INFO] APK version : " + getVersion());
        WidgetsLog.i(TAG, "[INFO] SDK version : " + Build.VERSION.SDK_INT);
        // The null check keeps a repeated init call from starting a second parser thread.
        if (mReceiveParser == null) {
            mReceiveParser = new PacketParser();
            mReceiveParser.startThread();
        }
        WidgetsLog.FUNC_END(TAG, "init()");
    }

    private void onPeerConnected() {
        WidgetsLog.FUNC_BEGIN(TAG, "onPeerConnected()");
        if (saMessageCallBack != null) {
            // Connected and ready are reported together, both with the fixed value 15, the same
            // value that onPeerDisconnected receives.
            saMessageCallBack
                    .onPeerConnected(15);
            saMessageCallBack
                    .onPeerReady(15);
        } else {
            Log.i(TAG, "saMessageCallBack == null");
        }
    }

    private void onPeerUnavailable() {
        WidgetsLog.i(TAG, "onPeerUnavailable()");
        mPeerAgent = null;
        if (saMessageCallBack != null) {
            saMessageCallBack.onPeerDisconnected(15);
        } else {
            Log.i(TAG, "saMessageCallBack == null");
        }
    }

    public void sendWidgetsMessage(byte[] packetByteArray) {
        /*
         * transfer single SAP packet to GW. check phone is initialized
         */
        Log.i(TAG, "sendWidgetsMessage()");

        printByteArray(packetByteArray);

        // A packet goes out only when the channel exists, a peer is stored and that peer reports
        // feature 0 enabled. Otherwise the first failing condition is logged and the packet is
        // dropped, not queued.
        if (mSAMessage != null && mPeerAgent != null && mPeerAgent.isFeatureEnabled(0)) {
            WidgetsLog.i(TAG, "sending packet : " + packetByteArray.length);
            try {
                // it will be called onSent() function if request has been
                // successfully sent
                mSAMessage.send(mPeerAgent, packetByteArray);
                WidgetsLog.i(TAG, " sent status packet to peer: "
                        + mPeerAgent.getPeerId());
            } catch (IOException e) {
                // A send failure is only logged, and the caller gets no signal.
                WidgetsLog.i(TAG, "I/O Error occured while send");
                // handle error case
                WidgetsLog.i(TAG, e.getMessage());
            }
        } else {
            if (mSAMessage == null) {
                WidgetsLog.e(TAG, "sendFullSettingMessage: msamessage is null!");
            } else if (mPeerAgent == null) {
                WidgetsLog.e(TAG, "sendFullSettingMessage: msapeeragent is null!");
                // A missing peer starts a search so that a later send can succeed; this packet is
                // still lost.
                findPeers();
            } else if (!mPeerAgent.isFeatureEnabled(0)) {
                WidgetsLog.e(TAG,
                        "sendFullSettingMessage: device accessory feature not supported on the peer agent's end!!");
            }
        }
    }

    private void processUnsupportedException(SsdkUnsupportedException e) {
        Log.i(TAG, "processUnsupportedException");
        WidgetsLog.i(TAG, e.getMessage());
        int errType = e.getType();
        // Each SDK failure type only gets its own log line, and none of them stops the service
        // from being built.
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
                || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            Log.e(TAG, "This device does not support SAccessory.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            Log.e(TAG, "You need to install SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            Log.e(TAG, "You need to update SAccessory package to use this application");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            Log.e(TAG,
                    "We recommend that you update your Samsung Accessory software before using this application.");
        }
    }

    /*
     * queue a status byte into the receive parser's buffer.
     */
    private void resetConfigInfo() {
        WidgetsLog.FUNC_BEGIN(TAG, "resetConfigInfo");

        if (mReceiveParser != null) {
            // The status byte is added only when both the parser and its buffer exist; otherwise
            // nothing is queued.
            if (mReceiveParser.getBuffer() != null) {
                byte[] status = {0x03};
                WidgetsLog.i(TAG, "buffer is empty");
                mReceiveParser.getBuffer().addbyteStream(status);
            }
        }
    }

    private String getVersion() {
        String strVersion;
        try {
            // Reads this package's own info; flags 0 asks for no extra data. For example,
            // versionName 1.0 with versionCode 5 gives 1.0[5].
            PackageInfo info = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            strVersion = info.versionName + "[" + info.versionCode + "]";
        } catch (PackageManager.NameNotFoundException e) {
            WidgetsLog.w(TAG, e.toString());
            strVersion = "unknown";
        } catch (Exception e) {
            WidgetsLog.w(TAG, e.toString());
            strVersion = "unknown";
        }
        return strVersion;
    }

    private static void printByteArray(byte[] packet) {
        WidgetsLog.i(TAG,
                "printing byte array packet -----------------------------------------------------------------");

        WidgetsLog.i(TAG, "packetLen: " + packet.length);

        // Bytes are printed as signed decimal values separated by spaces, with a newline after
        // every tenth. For 12 bytes, i reaches 10 after the tenth byte and breaks the line, and
        // the last two bytes follow on a new line.
        int i = 0;
        StringBuffer sb = new StringBuffer("");
        while (i < packet.length) {
            i++;
            sb.append(packet[i - 1] + " ");
            if (i % 10 == 0) {
                sb.append("\n");
            }
        }
        WidgetsLog.i(TAG, "\n" + sb.toString());

        WidgetsLog.i(TAG,
                "********************************************************************************************");
    }

    @Override
    public void send(byte[] packetByteArray) {
        Log.i(TAG, "send()");
        // Entry point from the interface; it goes straight to sendWidgetsMessage and goes through
        // the same checks.
        sendWidgetsMessage(packetByteArray);
    }

    @Override
    public void setSAMessageCallBack(SAMessageCallBack mCallback) {
        // Replaces any earlier callback, so later peer events go only to this one.
        saMessageCallBack = mCallback;
    }

}
