/*
 * Connects to a single accessory peer, sending byte arrays to it and passing received bytes to a
 * registered callback. send queues data in a DataSendHandler; when the handler offers the head,
 * sendToPeer runs SAMessage.send on a new thread, and onSent or onError reports back through
 * informSendResult so the queue advances or retries. mPeerAgent is shared by the status broadcast,
 * peer discovery, the message callbacks and the send thread; it is set by discovery or by the
 * sender of an incoming message and cleared on disconnect, unavailability and some send errors.
 * mSendInFlight keeps a peer-found response from posting a second send while one is outstanding.
 */
package com.samsung.android.providers.sahealthdataprovider.sahealthproviderservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.providers.sahealthdataprovider.HealthDataManager;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;

public class HealthSAgent extends SAAgentV2 implements SAAgentInterface {

    /**
     * Passed to the message callback with every received payload to identify this agent.
     */
    public final static int HEALTH_AGENT_ID = 10;
    private static final String TAG = HealthSAgent.class.getSimpleName();

    private SAPeerAgent mPeerAgent;
    private SAMessage mSAMessage;
    private SAMessageCallBack mSAMessageCallBack;
    private final Context mContext;
    private DataSendHandler mDataSendHandler;
    /**
     * Set before a send thread starts and cleared by onSent, onError or a send exception; volatile
     * because the send thread writes it and onFindPeerAgentsResponse reads it.
     */
    private volatile boolean mSendInFlight;

    /**
     * Status 1 starts peer discovery, and 0 empties the send queue and drops the peer; an intent
     * with no status extra reads as 0 and is handled as a disconnect.
     */
    private BroadcastReceiver mConnectionStatusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null) {
                return;
            }
            WLOG.i(TAG, "mConnectionStatusBroadcastReceiver : " + intent.getAction());

            if ("samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS".equals(intent.getAction())) {

                int state = intent.getIntExtra("sap_status_key", 0);

                WLOG.d(TAG, " mConnectionStatusBroadcastReceiver state : " + state);

                switch (state) {
                    case 1: // connected
                        findPeers();
                        break;

                    case 0: // disconnected
                        if (mDataSendHandler != null) {
                            mDataSendHandler.clear();
                        }

                        mPeerAgent = null;
                        break;

                    default:
                        break;
                }
            }
        }
    };

    public HealthSAgent(final Context context) {
        super(TAG, context);
        WLOG.d(TAG, "HealthSAgent constructor");
        mContext = context;

        // An initialization failure is only printed, and construction goes on with registration
        // and discovery.
        SA mAccessory = new SA();

        try {
            mAccessory.initialize(context);
        } catch (SsdkUnsupportedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        WearableConnectionManager.registerForSAPStatus(HMApplication.getAppContext(), mConnectionStatusBroadcastReceiver);

        // The queue and message object are created before discovery, so a PEER_AGENT_FOUND
        // response finds a handler to retry through.
        HealthDataManager.getInstance(mContext).onHealthSAgentCreated();
        initDataSendHandler();
        createSAMessage();
        findPeerAgents();

    }

    /**
     * Replaces any existing handler after clearing it; the new Handler binds to the looper of the
     * thread calling this method. The listener casts each queued object to byte[], which holds
     * because send only queues byte arrays.
     */
    private void initDataSendHandler() {
        WLOG.d(TAG, "initDataSendHandler");
        if (mDataSendHandler != null) {
            mDataSendHandler.clear();
            mDataSendHandler = null;
        }

        mDataSendHandler = new DataSendHandler();
        mDataSendHandler.setListener(new DataSendHandler.DataSendHandlerListener() {
            @Override
            public void onRequestSendData(Object obj) {
                WLOG.i(TAG, "onRequestSendData : " + mDataSendHandler.getState());
                sendToPeer((byte[])obj);
            }

            @Override
            public void onRemoved() {
                WLOG.i(TAG, "onRemoved : " + mDataSendHandler.getState());
            }

            @Override
            public void onAdded() {
                WLOG.i(TAG, "onAdded : " + mDataSendHandler.getState());
            }
        });
    }

    /**
     * Returns whichever peer was set last, or null after a disconnect, release or failed
     * discovery.
     */
    public SAPeerAgent getPearAgent() {
        return mPeerAgent;
    }

    @Override
    public void releaseAgent() {
        super.releaseAgent();
        WLOG.e(TAG, "Release Agent ");
        // Unregisters from the application context, the same context used for registration in the
        // constructor.
        HMApplication.getAppContext().unregisterReceiver(mConnectionStatusBroadcastReceiver);

        if (mDataSendHandler != null) {
            mDataSendHandler.clear();
            mDataSendHandler = null;
        }

        this.mSAMessage = null;
        this.mPeerAgent = null;
        HealthDataManager.getInstance(mContext).onHealthSAgentReleased();
    }

    private void createSAMessage() {
        WLOG.e(TAG, "createSAMessage");
        mSAMessage = new SAMessage(this) {
            @Override
            protected void onReceive(final SAPeerAgent saPeerAgent, final byte[] bytes) {
                if (bytes != null && bytes.length != 0) {
                    if (mSAMessageCallBack != null) {
                        mSAMessageCallBack.onReceive(HEALTH_AGENT_ID, bytes);
                    }
                    else {
                        WLOG.e(TAG, "mSAMessageCallBack null ");
                    }
                    mPeerAgent = saPeerAgent;
                } else {
                    WLOG.e(TAG, "bytes length is null or empty");
                }
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                WLOG.e(TAG, "onSent");
                mSendInFlight = false;
                if (mDataSendHandler != null) {
                    mDataSendHandler.informSendResult(true);
                }

                if (HealthDataManager.getInstance(mContext) != null) {
                    if (HealthDataManager.getInstance(mContext).getDataCollector() != null) {
                        HealthDataManager.getInstance(mContext).getDataCollector().onSent();
                    }
                }
            }

            @Override
            protected void onError(final SAPeerAgent peerAgent, int id, int errorCode) {
                WLOG.dw(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());

                mSendInFlight = false;
                // For error code 2048 the peer is dropped and rediscovered without telling the
                // queue; the head stays buffered in STATE_SENDING until a PEER_AGENT_FOUND
                // response calls informSendResult(false).
                if (errorCode == 2048) {
                    mPeerAgent = null;
                    findPeerAgents();
                } else {
                    // Any other code makes the queue re-post SEND at once, retrying the same head,
                    // and the code is passed on to the data collector.
                    if (mDataSendHandler != null) {
                        mDataSendHandler.informSendResult(false);
                    }

                    if (HealthDataManager.getInstance(mContext) != null) {
                        if (HealthDataManager.getInstance(mContext).getDataCollector() != null) {
                            HealthDataManager.getInstance(mContext).getDataCollector().onError(errorCode);
                        }
                    }

                }
            }
        };
    }


    /**
     * Rebuilds the message object if PEER_AGENT_UNAVAILABLE or releaseAgent set it to null.
     */
    public void findPeers() {
        WLOG.e(TAG, "findPeers()");
        if (mSAMessage == null) {
            createSAMessage();
        }
        findPeerAgents();
    }

    @Override
    public void send(final byte[] data) {
        // Null or empty data is logged and discarded. A missing peer starts discovery, but the
        // data is queued anyway, and the send uses whichever peer is set when the send thread
        // runs.
        if (data != null && data.length != 0) {
            if (mSAMessage == null) {
                WLOG.e(TAG, "mSAMessage is null");
                createSAMessage();
            }
            if (mPeerAgent == null) {
                WLOG.e(TAG, "mPeerAgent is null");
                findPeerAgents();
            }

            // Recreates the queue if releaseAgent set it to null.
            if (mDataSendHandler == null) {
                initDataSendHandler();
            }
            mDataSendHandler.add(data);
        } else {
            WLOG.e(TAG, "data send is null or empty");
        }

    }

    /**
     * Called on the handler's thread through onRequestSendData; the send runs on a new thread, and
     * its result arrives later in onSent or onError.
     */
    private void sendToPeer(final byte[] data) {
        WLOG.d(TAG, "sendToPeer()");
        if (mSAMessage == null) {
            WLOG.e(TAG, "mSAMessage is null");
            createSAMessage();
        }

        // The flag is set before the thread starts, so a peer-found response arriving during the
        // send does not post a duplicate SEND.
        mSendInFlight = true;
        Thread sendMsgThread = new Thread(new Runnable() {
            @Override
            public void run() {
                WLOG.e(TAG, "sendToPeer() - run()");

                try {
                    int id = mSAMessage.send(mPeerAgent, data);
                    WLOG.dw(TAG, " sent status : " + id + " agent " + mPeerAgent.getPeerId());
                } catch (IOException e) {
                    mSendInFlight = false;
                    // Only this exact message starts rediscovery. Other IO exceptions are logged
                    // and report no result to the queue.
                    if(e.getLocalizedMessage().equalsIgnoreCase("Peer Agent is invalid")) {
                        findPeerAgents();
                    }
                    WLOG.dw(TAG, e.getMessage());
                } catch (Exception e) {
                    // Neither exception path reports to the queue; the head waits in STATE_SENDING
                    // until the rediscovery started here gets a PEER_AGENT_FOUND response, which
                    // re-posts SEND because the flag is now cleared.
                    mSendInFlight = false;
                    FunctionUtil.printByteArrayToHexString(TAG, data);
                    e.printStackTrace();
                    WLOG.dw(TAG, e.getMessage());
                    findPeerAgents();
                }
            }
        });

        sendMsgThread.start();

    }

    @Override
    public void setSAMessageCallBack(SAMessageCallBack messageCallBack) {
        this.mSAMessageCallBack = messageCallBack;
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        super.onFindPeerAgentsResponse(peerAgents, result);
        WLOG.e(TAG, "onFindPeerAgentsResponse : " + result);

        switch (result) {
            case PEER_AGENT_FOUND:
                if (peerAgents == null) {
                    WLOG.e(TAG, "PEER_AGENT_FOUND : RemoteAgent is null. return ");
                    return;
                } else {
                    // The first peer in the response is used. Unless a send is in flight,
                    // informSendResult(false) then re-posts SEND for the queued head, which does
                    // nothing if the buffer is empty.
                    mPeerAgent = peerAgents[0];
                    WLOG.e(TAG, "Connected PEER_AGENT_FOUND : peer = " + mPeerAgent.getPeerId());
                    if (mDataSendHandler != null && !mSendInFlight) {
                        WLOG.e(TAG, "Connected PEER_AGENT_FOUND : mDataSendHandler.getState() = " + mDataSendHandler.getState());
                        mDataSendHandler.informSendResult(false);
                    }
                }
                break;

            // Without a peer, queued data stays buffered until a later PEER_AGENT_FOUND response
            // re-posts SEND.
            case FINDPEER_DEVICE_NOT_CONNECTED:
                mPeerAgent = null;
                break;

            case FINDPEER_SERVICE_NOT_FOUND:
                mPeerAgent = null;
                break;
        }

    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        super.onPeerAgentsUpdated(peerAgents, result);

        WLOG.d(TAG, "onPeerAgentsUpdated : " + result);

        switch (result) {
            case PEER_AGENT_AVAILABLE:
                if (mPeerAgent == null) {
                    mPeerAgent = peerAgents[0];
                } else {
                    WLOG.e(TAG, "There is already a peer connected and available with id: " + mPeerAgent.getPeerId());
                }
                break;
            case PEER_AGENT_UNAVAILABLE:
                mSAMessage = null;
                mPeerAgent = null;
                break;
        }
    }

}
