/*
 * Talks to one paired peer agent through the accessory SDK and sends raw byte arrays to it.
 * Separately, it checks a content provider snapshot for a foreign-country context. The constructor
 * initializes the SDK, builds the message object and starts peer discovery. The discovery and
 * peer-update callbacks then set or clear mPeerAgent, which is the state sendRunestoneData depends
 * on. Sending happens only when the message object and a peer both exist and the peer reports
 * feature 0 enabled, so data passed before discovery succeeds is logged and dropped.
 * isForeignSnapShotLatest is static and uses none of this agent state.
 */
package com.samsung.android.hostmanager.runestone;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;

public class RunestoneSAPService extends SAAgentV2
{

    private static final String TAG = RunestoneSAPService.class.getSimpleName();
    /**
     * Created once by createSAMessage in the constructor; sendRunestoneData refuses to send while
     * it is null.
     */
    private SAMessage mSAMessage;
    private Context mContext;
    /**
     * The peer picked by the last successful discovery or availability update. It is reset to null
     * when the peer becomes unavailable, and sendRunestoneData then drops data until a new peer is
     * found.
     */
    private SAPeerAgent mPeerAgent = null;

    public RunestoneSAPService(Context context)
    {
        super(TAG, context);

        // create a SA object.
        SA sa = new SA();
        this.mContext = context;
        try
        {
            // Initialization failures are only logged, so construction still goes on to create the
            // message object and start discovery, even on a device without SDK support.
            sa.initialize(context);
        }
        catch (SsdkUnsupportedException e)
        {
            // try to handle SsdkUnsupportedException
            processUnsupportedException(e);
        }
        catch (Exception e)
        {
            Log.i(TAG, "RunestoneSAPService: " + e.getMessage());

        }
        // The message object is built before discovery starts, so it already exists when a
        // callback records a peer.
        createSAMessage();
        findPeerAgents();
    }

    // query runestone Provider to see if user is in foreign country
    public static boolean isForeignSnapShotLatest(Context context)
    {
        RSLog.i(TAG, "queryRuneStoneProvider: ");
        boolean latest = false;
        Cursor runestoneCursor = null;
        try
        {
            runestoneCursor = context.getContentResolver().query(TpoContextContract.TpoContextEvent.CONTENT_SNAPSHOT_URI, null, null, null,
                    null);

            // The count check and moveToFirst keep the do-while from reading a row that is not
            // there; with zero rows the loop body never runs.
            if ((runestoneCursor != null) && (runestoneCursor.getCount() > 0) && runestoneCursor.moveToFirst())
            {
                do
                {
                    String tpoContext = runestoneCursor.getString(runestoneCursor.getColumnIndex(TpoContextContract.TpoContextEvent.COLUMN_TPO_CONTEXT));
                    long time = runestoneCursor.getInt(runestoneCursor.getColumnIndex(TpoContextContract.TpoContextEvent.COLUMN_TIME));

                    RSLog.w(TAG, "queryRuneStoneProvider: " + tpoContext + " " + time);

                    if (TpoContextContract.TPO_CONTEXT_FOREIGN_COUNTRY.equals(tpoContext))
                    {
                        latest = true;
                        break;
                    }
                }
                while (runestoneCursor.moveToNext());
            }
        }
        catch (SecurityException se)
        {
            RSLog.e(TAG, "queryRuneStoneProvider: Exception" + se.getLocalizedMessage());
        }
        finally
        {
            if (runestoneCursor != null)
            {
                runestoneCursor.close();
            }
        }
        return latest;
    }

    @Override
    public void releaseAgent()
    {
        super.releaseAgent();
        RSLog.i(TAG, "releaseAgent: ");
    }

    /**
     * Restarts discovery on demand; the outcome arrives in onFindPeerAgentsResponse, not as a
     * result of this call.
     */
    public void findPeers()
    {
        RSLog.i(TAG, "findPeers() - is mPeerAgent null: " + (mPeerAgent == null));
        findPeerAgents();
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result)
    {
        RSLog.i(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
        if (result == SAAgentV2.PEER_AGENT_FOUND)
        {
            mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
            if (mPeerAgent != null)
            {
                RSLog.i(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
                onPeerConnected();
            }
            else
            {
                RSLog.i(TAG, "onFindPeerAgentsResponse() - got null from list");
                findPeerAgents();
            }
        }
        else
        {
            // There is no default branch, so result codes other than these two produce no log and
            // no action.
            switch (result)
            {
                case SAAgentV2.FINDPEER_DEVICE_NOT_CONNECTED:
                    RSLog.i(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
                    break;
                case SAAgentV2.FINDPEER_SERVICE_NOT_FOUND:
                    RSLog.i(TAG, "FINDPEER_SERVICE_NOT_FOUND");
                    break;
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.samsung.android.sdk.accessory.SAAgentV2#onPeerAgentsUpdated (com.samsung.android.sdk.accessory.SAPeerAgent[], int)
     */
    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peers, int result)
    {
        RSLog.i(TAG, "onPeerAgentsUpdated()");
        super.onPeerAgentsUpdated(peers, result);
        if (result == SAAgentV2.PEER_AGENT_AVAILABLE)
        {
            RSLog.i(TAG, "Peer agent available. id: " + peers[0].getPeerId());
            mPeerAgent = CommonUtils.getPeerFromList(peers);
            if (mPeerAgent != null)
            {
                RSLog.w(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                onPeerConnected();
            }
            else
            {
                RSLog.w(TAG, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }
        }
        else if (result == SAAgentV2.PEER_AGENT_UNAVAILABLE)
        {
            RSLog.i(TAG, "Peer agent unavailable.");
            mPeerAgent = null;
            onPeerUnavailable();
        }
        RSLog.i(TAG, "onPeerAgentsUpdated");
    }

    /**
     * Every callback here only logs. Incoming messages are read only for their length, and neither
     * a send confirmation nor a send error changes mPeerAgent or retries.
     */
    private void createSAMessage()
    {

        // messages are handled as raw byte arrays
        mSAMessage = new SAMessage(this)
        {
            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] message)
            {
                RSLog.i(TAG, "SAMessage - onReceive : " + message.length);
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int id)
            {
                RSLog.e(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
            }

            @Override
            protected void onError(SAPeerAgent peerAgent, int id, int errorCode)
            {
                RSLog.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());

            }
        };
    }

    private void onPeerConnected()
    {
        RSLog.i(TAG, "onPeerConnected: ");
    }

    private void onPeerUnavailable()
    {
        RSLog.i(TAG, "onPeerUnavailable()");
        mPeerAgent = null;
    }

    /**
     * @param runeStoneData
     */
    public void sendRunestoneData(byte[] runeStoneData)
    {
        // Three preconditions are checked in order: the message object exists, a peer exists, and
        // that peer reports feature 0 enabled. On failure the else branch logs only the first one
        // that failed; for example, with mSAMessage set and mPeerAgent null, just the peer-null
        // line is written and nothing is sent.
        if ((mSAMessage != null) && (mPeerAgent != null) && mPeerAgent.isFeatureEnabled(0))
        {
            // runeStoneData must not be null, because its length is read here before sending.
            RSLog.i(TAG, "sending packet : " + runeStoneData.length);
            try
            {
                // The send result is only logged, and an IOException is caught and logged, so the
                // caller gets no sign of failure.
                RSLog.i(TAG, " sent status : " + mSAMessage.send(mPeerAgent, runeStoneData) + " agent " + mPeerAgent.getPeerId());
            }
            catch (IOException e)
            {
                RSLog.i(TAG, "I/O Error occured while send : " + e.getMessage());
            }
        }
        else
        {
            if (mSAMessage == null)
            {
                RSLog.e(TAG, "sendRunestoneData: mSAMessage is null!");
            }
            else if (mPeerAgent == null)
            {
                RSLog.e(TAG, "sendRunestoneData: mPeerAgent is null!");
            }
            else if (!mPeerAgent.isFeatureEnabled(0))
            {
                RSLog.e(TAG, "sendRunestoneData: device accessory feature not supported on the peer agent's end!!");
            }
        }
    }

    /**
     * Maps the SDK's unsupported-error type to a log line. VENDOR_NOT_SUPPORTED and
     * DEVICE_NOT_SUPPORTED share one message, and any unlisted type gets only the first, generic
     * log line.
     */
    private void processUnsupportedException(SsdkUnsupportedException e)
    {
        RSLog.i(TAG, "processUnsupportedException : " + e.getMessage());
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED)
        {
            RSLog.e(TAG, "This device does not support SAccessory.");
        }
        else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED)
        {
            RSLog.e(TAG, "You need to install SAccessory package to use this application.");
        }
        else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED)
        {
            RSLog.e(TAG, "You need to update SAccessory package to use this application");
        }
        else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED)
        {
            RSLog.e(TAG, "We recommend that you update your Samsung Accessory software before using this application.");
        }

    }

}
