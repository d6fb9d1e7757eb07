package com.samsung.android.providers.findmyphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;

/**
 * Accessory agent that passes received bytes to a PacketParser and sends messages to one peer
 * agent.
 */
public class FindMyDeviceSAPService extends SAAgentV2 implements SAAgentInterface {

    private static final String TAG = FindMyDeviceSAPService.class.getSimpleName();
    private SAPeerAgent mPeerAgent = null;

    private PacketParser mReceiveParser = null;
    private SAMessage mSAMessage;
    private Context mContext;
    /**
     * Each connection-status broadcast starts a new peer search.
     */
    private BroadcastReceiver mConnectionStatusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS".equals(intent.getAction())) {
                FMDLog.i(TAG, "Broadcast is received for the SAP_STATUS_INTENT");
                findPeers();
            }
        }
    };

    /**
     * An SDK initialisation failure is only logged. The message object, parser thread and status
     * receiver are still set up.
     */
    public FindMyDeviceSAPService(Context context) {
        super(TAG, context);
        SA mAccessory = new SA();
        this.mContext = context;
        try {
            mAccessory.initialize(context);
        } catch (SsdkUnsupportedException e) {
            // try to handle SsdkUnsupportedException
            processUnsupportedException(e);
        } catch (Exception e1) {
            /*
             * Your application can not use Samsung Accessory SDK. Your application should work smoothly without using
             * this SDK, or you may want to notify user and close your application gracefully (release resources, stop
             * Service threads, close UI threads, etc.)
             */
            FMDLog.i(TAG, " Exception " + e1.getMessage());
        }
        // This runs before init() creates the parser. A message arriving in between is logged and
        // dropped by onReceive.
        createSAMessage(mContext);

        init();
        WearableConnectionManager.registerForSAPStatus(HMApplication.getAppContext(),
                mConnectionStatusBroadcastReceiver);
    }

    @Override
    public void releaseAgent() {
        super.releaseAgent();
        /* clean up and close the connection */
        FMDLog.i(TAG, "on service Destroy IN");

        HMApplication.getAppContext().unregisterReceiver(mConnectionStatusBroadcastReceiver);

        // This must run before the parser is stopped and cleared, because it writes into the
        // parser's buffer.
        resetConfigInfo();

        if (mReceiveParser != null) {
            mReceiveParser.stopThread();
            mReceiveParser = null;
        }

        FMDLog.i(TAG, "on service Destroy OUT");
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        FMDLog.i(TAG, "onFindPeerAgentResponse: Enter, result : " + result);

        // Both failures are only logged with no retry. Only FINDPEER_SUCCESS goes on to pick a peer.
        if (result == SAAgentV2.FINDPEER_DEVICE_NOT_CONNECTED) {
            FMDLog.i(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
        } else if (result == SAAgentV2.FINDPEER_SERVICE_NOT_FOUND) {
            FMDLog.i(TAG, "FINDPEER_SERVICE_NOT_FOUND");
        } else if (result == SAAgentV2.FINDPEER_SUCCESS) {

            mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
            if (mPeerAgent != null) {
                FMDLog.i(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
                onPeerConnected();
            } else {
                FMDLog.i(TAG, "onFindPeerAgentsResponse() - got null from list");
                // An empty pick starts another search, so this can repeat until a peer is chosen.
                findPeerAgents();
            }

        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        FMDLog.FUNC_BEGIN(TAG, "onPeerAgentsUpdated()");
        super.onPeerAgentsUpdated(peerAgents, result);
        // Other results are ignored.
        if (result == SAAgentV2.PEER_AGENT_AVAILABLE) {
            FMDLog.i(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());

            mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
            if (mPeerAgent != null) {
                FMDLog.i(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                onPeerConnected();
            } else {
                FMDLog.i(TAG, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }

        } else if (result == SAAgentV2.PEER_AGENT_UNAVAILABLE) {
            FMDLog.i(TAG, "Peer agent unavailable.");

            mPeerAgent = null;
            onPeerUnavailable();
        }
        FMDLog.FUNC_END(TAG, "onPeerAgentsUpdated");

    }

    private void createSAMessage(final Context context) {
        mSAMessage = new SAMessage(this) {
            protected void onReceive(SAPeerAgent peerAgent, byte message[]) {
                FMDLog.i(TAG, "SAMessage - onReceive : " + message.length);
                printByteArray(message);
                if (mReceiveParser != null) {
                    mReceiveParser.receivePacket(message, context);
                } else {
                    FMDLog.e(TAG, "SAMessage - onReceive : mReceiveParser null");
                }
            }

            protected void onSent(SAPeerAgent peerAgent, int id) {
                FMDLog.e(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());

            }

            protected void onError(SAPeerAgent peerAgent, int id, int errorCode) {
                FMDLog.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());

            }
        };

    }

    private void init() {

        FMDLog.FUNC_BEGIN(TAG, "init");
        FMDLog.i(TAG, "[INFO] APK version : " + getVersion());
        FMDLog.i(TAG, "[INFO] SDK version : " + Build.VERSION.SDK_INT);

        // This guard keeps the parser thread from being started twice.
        if (mReceiveParser == null) {
            mReceiveParser = new PacketParser();
            mReceiveParser.startThread();
        }
        FMDLog.FUNC_END(TAG, "init()");
    }

    private void onPeerConnected() {
        FMDLog.FUNC_BEGIN(TAG, "onPeerConnected()");
        // The returned instance is not kept here.
        SAFindMyPhoneServiceImpl.getInstance(mContext);

    }

    private void onPeerUnavailable() {
        FMDLog.i(TAG, "onPeerUnavailable()");
        mPeerAgent = null;
    }

    public void sendFindMyDeviceMessage() {
        byte[] messageDataBytes = getMessageDataBytes();
        printByteArray(messageDataBytes);
        FMDLog.i(TAG, "sending packet ");
        // A send needs a message object, a chosen peer, and feature 0 enabled on that peer.
        // Otherwise nothing is sent and only the first missing condition is logged.
        if (mSAMessage != null && mPeerAgent != null && mPeerAgent.isFeatureEnabled(0)) {
            FMDLog.i(TAG, "sending packet : " + messageDataBytes.length);
            try {
                FMDLog.i(TAG,
                        " sent status : " + mSAMessage.send(mPeerAgent, messageDataBytes) + " agent "
                                + mPeerAgent.getPeerId());
            } catch (IOException e) {
                FMDLog.i(TAG, "I/O Error occured while send " + e.getMessage());
            }
        } else {
            if (mSAMessage == null) {
                FMDLog.e(TAG, "sendFindMyDeviceMessage: msamessage is null!");
            } else if (mPeerAgent == null) {
                FMDLog.e(TAG, "sendFindMyDeviceMessage: msapeeragent is null!");
            } else if (!mPeerAgent.isFeatureEnabled(0)) {
                FMDLog.e(TAG,
                        "sendFindMyDeviceMessage: device accessory feature not supported on the peer agent's end!!");
            }
        }

    }

    /**
     * Every error type is only logged. None of them stops the agent.
     */
    private void processUnsupportedException(SsdkUnsupportedException e) {
        Log.i(TAG, "processUnsupportedException");
        e.printStackTrace();
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
                || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            /******
             * The device on which you are trying to run your application does not support Samsung Accessory. Your
             * application can not use Samsung Accessory package. Your application should work smoothly without using
             * this SDK, or you may want to notify user and close your application gracefully (release resources, stop
             * Service threads, close UI threads, etc.)
             ******/
            Log.e(TAG, "This device does not support SAccessory.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            /******
             * Samsung Accessory package is not installed on this device. This application can not use Samsung Accessory
             * Library and will not work properly. You need to inform user that application won't work properly without
             * Samsung Accessory package, and install Samsung Accessory package(direct the user to Play Store), or
             * release resources, stop Service threads, close UI threads, etc.
             ******/
            Log.e(TAG, "You need to install SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            /******
             * Samsung Accessory package is installed on this device, but the version of Samsung Accessory package is
             * not compatible with your application. This application can not use Samsung Accessory Library. It will not
             * work properly. You need to inform user that application won't work properly without Samsung Accessory
             * package update, and update Samsung Accessory package, or release resources, stop Service threads, close
             * UI threads, etc.
             ******/
            Log.e(TAG, "You need to update SAccessory package to use this application");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            /******
             * Samsung Accessory package is installed on this device, but the version of Samsung Accessory package is
             * newer than the version this application expects. You can use this application, but you may want request
             * user to update Samsung Accessory package.
             ******/
            Log.e(TAG, "We recommend that you update your Samsung Accessory software before using this application.");
        }
    }

    private void resetConfigInfo() {
        FMDLog.FUNC_BEGIN(TAG, "resetConfigInfo");

        if (mReceiveParser != null && mReceiveParser.getBuffer() != null) {
            // Appends the one-byte packet {3} to the parser's buffer.
            byte[] packet = {3};

            FMDLog.i(TAG, "buffer is empty");
            mReceiveParser.getBuffer().addbyteStream(packet);
        }
    }

    /**
     * Returns "versionName[versionCode]", e.g. "1.2[5]", or "unknown" on any failure.
     */
    private String getVersion() {
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return packageInfo.versionName + "[" + packageInfo.versionCode + "]";
        } catch (PackageManager.NameNotFoundException e) {
            FMDLog.w(TAG, e.toString());
            return "unknown";
        } catch (Exception e) {
            FMDLog.w(TAG, e.toString());
            return "unknown";
        }
    }

    /**
     * Bytes print as signed decimals with a line break after every 10th. For example, 12 bytes
     * give one line of 10 and one of 2, and a byte 0xFF prints as -1.
     */
    private static void printByteArray(byte[] packet) {
        int packetLen;
        FMDLog.i(TAG, "printing byte array packet -----------------------------------------------------------------");
        packetLen = packet.length;
        FMDLog.i(TAG, "packetLen: " + packetLen);

        int counter = 0;
        StringBuffer stringBuffer = new StringBuffer("");

        while (counter < packet.length) {
            stringBuffer.append(packet[counter] + " ");
            counter++;

            if ((counter % 10) == 0) {
                stringBuffer.append("\n");
            }
        }

        FMDLog.i(TAG, "\n" + stringBuffer.toString());
        FMDLog.i(TAG, "********************************************************************************************");
    }

    public void findPeers() {
        FMDLog.i(TAG, "findPeers()");
        // The message object is recreated only if missing, then a new peer search always starts.
        if (mSAMessage == null) {
            FMDLog.i(TAG, "Will create New SA Message");
            createSAMessage(mContext);
        } else {
            FMDLog.i(TAG, "mSAMessage is already available");
        }
        findPeerAgents();
    }

    @Override
    public void setSAMessageCallBack(SAMessageCallBack callBack) {

    }

    @Override
    public void send(byte[] message) {
        Log.i(TAG, "send()");
        if (mSAMessage != null && mPeerAgent != null && mPeerAgent.isFeatureEnabled(0)) {
            try {
                Log.i(TAG,
                        " sent status : " + mSAMessage.send(mPeerAgent, message) + " agent " + mPeerAgent.getPeerId());
            } catch (IOException e) {
                Log.i(TAG, "I/O Error occured while send " + e.getMessage());
            }
            Log.i(TAG, "sending packet : " + message.length);
        } else {

            Log.i(TAG, " ELSE part of [mSAMessage != null && mPeerAgent != null && mPeerAgent.isFeatureEnabled(SA.DEVICE_ACCESSORY)]  ");
        }
    }

    /**
     * Builds a new fixed 6-byte payload on each call: 3, 0, 0, 0, 30, 0.
     */
    private byte[] getMessageDataBytes() {
        byte[] messageData = new byte[6];
        messageData[0] = 3;
        messageData[1] = 0;
        messageData[2] = 0;
        messageData[3] = 0;
        messageData[4] = 30;
        messageData[5] = 0;
        return messageData;
    }

}
