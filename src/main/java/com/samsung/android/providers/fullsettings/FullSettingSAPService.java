/*
 * Construction initializes the accessory SDK, builds the SAMessage whose receive side feeds
 * mReceiveParser, and starts that parser's thread. findPeers, or a peer update, picks a peer and
 * keeps its accessory address as mDeviceId, which goes with every received packet to the parser.
 * send works only while a peer is held; with no peer it starts a new search and the packet is not
 * kept. releaseAgent stops the parser, after which received packets are only logged. The callback
 * must be set before a peer is found for it to hear about that peer.
 */
package com.samsung.android.providers.fullsettings;

import android.content.Context;
import android.os.Build;

import com.samsung.android.hostmanager.setting.FullSettingLog;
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
 * Carries the full settings messages (channel 11) between the phone and the band: sends what
 * WearableConnectionManager hands it, parses the band's messages on its PacketParser thread and
 * reports peer state to the registered SAMessageCallBack.
 */
public class FullSettingSAPService extends SAAgentV2 implements SAAgentInterface {

    private static final String TAG = FullSettingSAPService.class.getSimpleName();
    private static final int FULL_SETTINGS_CHANNEL_ID = 11;
    private PacketParser mReceiveParser = null;
    private SAMessage mSAMessage;
    private SAPeerAgent mPeerAgent = null;
    private String mDeviceId;
    private SAMessageCallBack saMessageCallBack;

    public FullSettingSAPService(Context context) {
        super(TAG, context);
        SA sa = new SA();
        // An SDK init failure is logged, not thrown, so the agent is still built and init still
        // starts the parser.
        try {
            sa.initialize(context);
        } catch (SsdkUnsupportedException e) {
            processUnsupportedException(e);
        } catch (Exception e1) {
            FullSettingLog.e(TAG, "Error in FullSettingSAPService", e1);
        }
        // The message object exists from construction on, so a send never meets it unset once
        // construction has finished.
        createSAMessage();
        init();
    }

    public void findPeers() {
        FullSettingLog.i(TAG, "findPeers");
        findPeerAgents();
    }

    @Override
    public void releaseAgent() {
        // The parent releases the agent first; then the parser thread is stopped and the field
        // nulled, so later onReceive calls log instead of parsing.
        super.releaseAgent();
        FullSettingLog.i(TAG, "on service Destroy IN");
        if (mReceiveParser != null) {
            mReceiveParser.stopThread();
            mReceiveParser = null;
        }
        FullSettingLog.i(TAG, "on service Destroy OUT");
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        FullSettingLog.i(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
        if (result == PEER_AGENT_FOUND) {
            // CommonUtils.getPeerFromList chooses the peer; when it returns null the search is
            // started again, and this repeats until a usable peer comes back or the result is no
            // longer PEER_AGENT_FOUND.
            if ((mPeerAgent = CommonUtils.getPeerFromList(peerAgents)) != null) {
                FullSettingLog.i(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
                // The accessory address becomes the device id passed with each received packet.
                mDeviceId = mPeerAgent.getAccessory().getAddress();
                onPeerConnected();
            } else {
                FullSettingLog.i(TAG, "onFindPeerAgentsResponse() - got null from list");
                findPeerAgents();
            }
        } else if (result == FINDPEER_DEVICE_NOT_CONNECTED) {
            // Both not-found results are only logged; the held peer and the callback are left
            // untouched.
            FullSettingLog.i(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
        } else if (result == FINDPEER_SERVICE_NOT_FOUND) {
            FullSettingLog.i(TAG, "FINDPEER_SERVICE_NOT_FOUND");
        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        FullSettingLog.i(TAG, "onPeerAgentsUpdated() result : " + result);
        // The parent sees the update before this class changes its peer.
        super.onPeerAgentsUpdated(peerAgents, result);
        if (result == PEER_AGENT_AVAILABLE) {
            if ((mPeerAgent = CommonUtils.getPeerFromList(peerAgents)) != null) {
                FullSettingLog.i(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                mDeviceId = mPeerAgent.getAccessory().getAddress();
                onPeerConnected();
            } else {
                FullSettingLog.i(TAG, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }
        } else if (result == PEER_AGENT_UNAVAILABLE) {
            FullSettingLog.i(TAG, "Peer agent unavailable.");
            // A vanished peer is cleared so that the next send starts a search instead of sending
            // to it.
            onPeerUnavailable();
        }
    }

    private void createSAMessage() {
        // onError and onSent only log, so a failed send is neither retried nor reported to the
        // callback.
        mSAMessage = new SAMessage(this) {
            @Override
            protected void onError(SAPeerAgent peerAgent, int id, int errorCode) {
                FullSettingLog.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                FullSettingLog.i(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
            }

            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] message) {
                FullSettingLog.i(TAG, "SAMessage - onReceive : " + message.length);
                if (mReceiveParser != null) {
                    // The parser receives the raw bytes with mDeviceId, which stays null until a
                    // peer has been found.
                    mReceiveParser.receivePacket(message, mDeviceId);
                } else {
                    FullSettingLog.e(TAG, "SAMessage - onReceive : mReceiveParser null");
                }
            }
        };
    }

    private void init() {
        FullSettingLog.i(TAG, "[INFO] SDK version : " + Build.VERSION.SDK_INT);
        // The guard keeps a second init from starting another parser thread.
        if (mReceiveParser == null) {
            mReceiveParser = new PacketParser();
            mReceiveParser.startThread();
        }
    }

    private void onPeerConnected() {
        FullSettingLog.i(TAG, "onPeerConnected()");
        if (saMessageCallBack != null) {
            // Connected and ready are reported back to back for channel 11; there is no separate
            // readiness step.
            saMessageCallBack.onPeerConnected(FULL_SETTINGS_CHANNEL_ID);
            saMessageCallBack.onPeerReady(FULL_SETTINGS_CHANNEL_ID);
        } else {
            FullSettingLog.i(TAG, "saMessageCallBack == null");
        }
    }

    private void onPeerUnavailable() {
        FullSettingLog.i(TAG, "onPeerUnavailable()");
        // Cleared before the callback so that a send made from the callback already sees no peer.
        mPeerAgent = null;
        if (saMessageCallBack != null) {
            saMessageCallBack.onPeerDisconnected(FULL_SETTINGS_CHANNEL_ID);
        } else {
            FullSettingLog.i(TAG, "saMessageCallBack == null");
        }
    }

    private void sendFullSettingMessage(byte[] packetByteArray) {
        // Sends only with a message object, a peer and the peer's accessory feature; otherwise the
        // chain below logs the first of these that fails, in that order.
        if (mSAMessage != null && mPeerAgent != null && mPeerAgent.isFeatureEnabled(SA.DEVICE_ACCESSORY)) {
            FullSettingLog.i(TAG, "sending packet : " + packetByteArray.length);
            try {
                mSAMessage.send(mPeerAgent, packetByteArray);
            } catch (IOException e) {
                FullSettingLog.e(TAG, "I/O Error occured while send", e);
            }
        } else if (mSAMessage == null) {
            FullSettingLog.e(TAG, "sendFullSettingMessage: msamessage is null!");
        } else if (mPeerAgent == null) {
            FullSettingLog.e(TAG, "sendFullSettingMessage: msapeeragent is null!");
            // Starts a peer search, but this packet is dropped, not queued for when the peer
            // returns.
            findPeers();
        } else {
            FullSettingLog.e(TAG,
                    "sendFullSettingMessage: device accessory feature not supported on the peer agent's end!!");
        }
    }

    private void processUnsupportedException(SsdkUnsupportedException e) {
        // Only logs the reason; an unlisted type logs nothing.
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
                || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            FullSettingLog.e(TAG, "This device does not support SAccessory.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            FullSettingLog.e(TAG, "You need to install SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            FullSettingLog.e(TAG, "You need to update SAccessory package to use this application");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            FullSettingLog.e(TAG,
                    "We recommend that you update your Samsung Accessory software before using this application.");
        }
    }

    @Override
    public void send(byte[] packetByteArray) {
        // Comes from SAAgentInterface and goes through the same checks as every other send.
        sendFullSettingMessage(packetByteArray);
    }

    @Override
    public void setSAMessageCallBack(SAMessageCallBack callback) {
        // A plain field, replaced on each call; null stops the peer reports, which are then only
        // logged.
        saMessageCallBack = callback;
    }
}
