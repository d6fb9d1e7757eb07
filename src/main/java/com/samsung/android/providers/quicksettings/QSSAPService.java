/*
 * Links quick-settings traffic to one Samsung Accessory peer. The constructor initializes the
 * accessory SDK, builds the SAMessage channel and starts a PacketParser thread, in that order.
 * findPeers or an availability update picks a peer with CommonUtils.getPeerFromList, records its
 * accessory address in mDeviceId and sends that peer a request-info packet. Incoming bytes go from
 * the SAMessage callback to the parser, tagged with mDeviceId. Outgoing bytes pass through send or
 * sendQSMessage, which drop them unless a channel, a peer and feature 0 on that peer are all
 * present. releaseAgent pushes one byte into the parser buffer, then stops and discards the
 * parser.
 */
package com.samsung.android.providers.quicksettings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;

public class QSSAPService extends SAAgentV2 implements SAAgentInterface {
    private static final String TAG = "QSSAPService";
    /**
     * Accessory address of the chosen peer, handed to the parser with every received packet; it is
     * not cleared when the peer becomes unavailable, only mPeerAgent is.
     */
    private String mDeviceId;
    private Context mContext;
    private SAMessage mSAMessage;
    /**
     * Null until a peer is chosen and again after PEER_AGENT_UNAVAILABLE; sendQSMessage refuses to
     * send while it is null.
     */
    private SAPeerAgent mPeerAgent = null;
    /**
     * Created and started in init, stopped and nulled in releaseAgent; while null, received
     * messages are only logged and dropped.
     */
    private PacketParser mReceiveParser = null;

    /**
     * Discovery is asynchronous; its outcome arrives later in onFindPeerAgentsResponse.
     */
    public void findPeers() {
        QSLog.i(TAG, "findPeers");
        findPeerAgents();
    }

    public QSSAPService(Context context) {
        super(TAG, context);
        SA mAccessory = new SA();
        mContext = context;
        // A failed initialize is only logged, so construction still goes on to build the channel
        // and start the parser.
        try {
            mAccessory.initialize(context);
        } catch (SsdkUnsupportedException e) {
            // try to handle SsdkUnsupportedException
            processUnsupportedException(e);
        } catch (Exception e1) {
            QSLog.e(TAG, e1.getMessage());
        }
        // The channel must exist before any peer is found, because onPeerConnected sends at once
        // and incoming messages need the onReceive callback.
        createSAMessage();
        init();

    }
    @Override
    public void releaseAgent() {
        super.releaseAgent();
        QSLog.i(TAG, "on service Destroy IN");
        // This runs before the parser is stopped and nulled below, since it writes into that
        // parser's buffer.
        resetConfigInfo();

        if (mReceiveParser != null) {
            mReceiveParser.stopThread();
            mReceiveParser = null;
        }
        QSLog.i(TAG, "on service Destroy OUT");
    }

    /**
     * This method is invoked after the findPeerAgents method is called on SAAgentv2.
     *
     * @param peerAgents
     *        An SAPeerAgent list that has been discovered.
     * @param result
     *       It contains the result code for findPeerAgents request.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        QSLog.i(TAG, "onFindPeerAgentResponse: Enter, result : "  + result);
        // mDeviceId is set on this path and in onPeerAgentsUpdated when a peer becomes
        // available.
        if ((result == PEER_AGENT_FOUND)) {
            // If no peer is chosen from the list, discovery is simply requested again.
            mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
            if (mPeerAgent != null) {
                Log.i(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
                // Stored so that later received packets are tagged with this device's address.
                mDeviceId = mPeerAgent.getAccessory().getAddress();
                onPeerConnected();
            } else {
                Log.i(TAG, "onFindPeerAgentsResponse() - got null from list");
                findPeerAgents();
            }
        } else if (result == FINDPEER_DEVICE_NOT_CONNECTED) {
            QSLog.i(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
        } else if (result == FINDPEER_SERVICE_NOT_FOUND) {
            QSLog.i(TAG, "FINDPEER_SERVICE_NOT_FOUND");
        }
    }

    /**
     * This method is invoked when a peer agent either becomes available or unavailable.
     *
     * @param peerAgents
     *       An SAPeerAgent list that has been updated.
     * @param result
     *       It contains the result code for peer agent update.
     */
    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        QSLog.FUNC_BEGIN(TAG, "onPeerAgentsUpdated()");
        super.onPeerAgentsUpdated(peerAgents, result);

        if (result == PEER_AGENT_AVAILABLE) {
            QSLog.i(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());
            mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
            if (mPeerAgent != null) {
                Log.i(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                mDeviceId = mPeerAgent.getAccessory().getAddress();
                onPeerConnected();
            } else {
                Log.i(TAG, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }
        } else if (result == PEER_AGENT_UNAVAILABLE) {
            QSLog.i(TAG, "Peer agent unavailable.");
            // Any send is now rejected until a new peer is picked by discovery or an availability
            // update.
            mPeerAgent = null;
            onPeerUnavailable();
        }
        QSLog.FUNC_END(TAG, "onPeerAgentsUpdated");
    }

    /**
     * The anonymous SAMessage is bound to this agent; only onReceive does real work, while onSent
     * and onError just log the peer id.
     */
    private void createSAMessage() {
        mSAMessage = new SAMessage(this) {
            @Override
            protected void onReceive(final SAPeerAgent peerAgent, final byte[] message) {
                QSLog.i(TAG, "SAMessage - onReceive : " +  message.length);
                printByteArray(message);
                if (mReceiveParser != null) {
                    // mDeviceId is read when the packet arrives, so it carries whichever peer
                    // address was last recorded.
                    mReceiveParser.receivePacket(message, mDeviceId);
                } else {
                    QSLog.e(TAG, "SAMessage - onReceive : " + "mReceiveParser null");
                }
            }

            @Override
            protected void onSent(final SAPeerAgent peerAgent, final int id) {
                QSLog.e(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
            }

            @Override
            protected void onError(final SAPeerAgent peerAgent, final int id, final int errorCode) {
                QSLog.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());
            }
        };
    }

    private void init() {
        QSLog.FUNC_BEGIN(TAG, "init");
        QSLog.i(TAG, "[INFO] APK version : " + getVersion());
        QSLog.i(TAG, "[INFO] SDK version : " + Build.VERSION.SDK_INT);
        // The null check stops a repeated call from starting a second parser thread.
        if (null == mReceiveParser) {
            mReceiveParser = new PacketParser();
            mReceiveParser.startThread();
        }
        QSLog.FUNC_END(TAG, "init()");
    }

    /**
     * The callback is ignored; received data reaches only the PacketParser.
     */
    @Override
    public void setSAMessageCallBack(SAMessageCallBack messageCallBack) {
        // do nothing
    }

    private void onPeerConnected() {
        QSLog.FUNC_BEGIN(TAG, "onPeerConnected()");
        // Every time a peer is found or becomes available, it is sent a fresh quick-settings info
        // request.
        byte[] msg = SAMessageDataPacketConstructor.constructQuickSettingsPacketReqInfo();
        sendQSMessage(msg);
    }

    private void onPeerUnavailable() {
        QSLog.i(TAG, "onPeerUnavailable()");
        mPeerAgent = null;
    }

    public void sendQSMessage(byte[] messageBody) {
        Log.i(TAG, "sendQSMessage()");
        printByteArray(messageBody);
        QSLog.i(TAG, "sending packet ");
        // The checks below run in the same order as this condition, so the log names the first
        // precondition that failed.
        if (mSAMessage == null || mPeerAgent == null
                || !mPeerAgent.isFeatureEnabled(0)) {
            if (mSAMessage == null) {
                QSLog.e(TAG, "sendFullSettingMessage: msamessage is null!");
            } else if (mPeerAgent == null) {
                QSLog.e(TAG, "sendFullSettingMessage: msapeeragent is null!");
            } else if (!mPeerAgent.isFeatureEnabled(0)) {
                QSLog.e(TAG, "sendFullSettingMessage: device accessory feature not supported on the peer agent's end!!");
            }
            return;
        }
        // Stays -1 if send throws; the value is only logged and never returned.
        int transID = -1;

        QSLog.i(TAG, "sending packet : " + messageBody.length);
        try {
            // An IOException is logged and swallowed, so callers get no signal that the send
            // failed.
            transID = mSAMessage.send(mPeerAgent, messageBody);
            QSLog.i(TAG, " sent status : " + transID + " agent " + mPeerAgent);

        } catch (IOException e) {
            QSLog.i(TAG, "I/O Error occured while send");
            QSLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void send(byte[] packet) {
        Log.i(TAG, "send()");
        sendQSMessage(packet);
    }

    /**
     * Each SDK error type maps to a log line only; nothing is rethrown, and the constructor goes
     * on.
     */
    private void processUnsupportedException(SsdkUnsupportedException e) {
        Log.i(TAG, "processUnsupportedException");
        QSLog.e(TAG, e.getMessage());
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
                || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            // Your device does not support Samsung Accessory SDK.
            Log.e(TAG,"This device does not support SAccessory.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            // To use this application, Samsung Accessory Service is needed.
            Log.e(TAG,"You need to install SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            // To use this application, you need to update Samsung Accessory Service.
            Log.e(TAG,"You need to update SAccessory package to use this application");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            // An update of Samsung Accessory is recommended.
            Log.e(TAG,"We recommend that you update your Samsung Accessory software before using this application.");
        }
    }

    private void resetConfigInfo() {
        QSLog.FUNC_BEGIN(TAG, "resetConfigInfo");
        if (mReceiveParser != null && mReceiveParser.getBuffer() != null) { // push a control byte into the receive buffer
            byte[] buff = {3};
            QSLog.i(TAG, "buffer is empty");
            mReceiveParser.getBuffer().addbyteStream(buff);
        }
    }

    private byte[] createMsgReqQSToBand() {
        byte[] messageSAP = new byte[1];
        messageSAP[0] = (byte)0x00;
        return messageSAP;
    }

    //get app version name and code
    private String getVersion() {
        // Falls back to "unknown" on any exception; otherwise reads like "1.2[12]", the
        // versionName followed by the versionCode in brackets.
        String Version = "unknown";
        PackageInfo packageInfo;
        String packageName = mContext.getPackageName();
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
            Version = packageInfo.versionName + "[" + packageInfo.versionCode + "]";
        } catch (PackageManager.NameNotFoundException e) {
            QSLog.w(TAG, e.toString());
        } catch (Exception e) {
            QSLog.w(TAG, e.toString());
        }
        return Version;
    }

    /**
     * Logs the length, then each byte as a signed decimal followed by a space, with a line break
     * after every tenth value; twelve bytes print ten values, a break, then two.
     */
    private static void printByteArray(byte[] arr) {
        QSLog.i(TAG, "printing byte array packet -----------------------------------------------------------------");
        int packetLen = arr.length;
        QSLog.i(TAG, "packetLen: " + packetLen);
        StringBuffer sb = new StringBuffer("");
        for(int i=0;i<packetLen;) {
            // The byte is widened with its sign, so 0xC8 prints as -56. The index is incremented
            // before the modulo test, which puts the break after the 10th, 20th and later values.
            sb.append((int)arr[i++] + " ");
            if(i%10 == 0) {
                sb.append("\n");
            }
        }
        QSLog.i(TAG, "\n" + sb.toString());
        QSLog.i(TAG, "********************************************************************************************");
    }

}
