// Stands in for the accessory framework: the base of an app's service agent, which the framework
// creates and routes the wearable's connections and messages to.
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SAAgentV2 {
    public static final int PEER_AGENT_FOUND = 0;
    public static final int FINDPEER_SUCCESS = 0;
    public static final int PEER_AGENT_AVAILABLE = 1;
    public static final int PEER_AGENT_UNAVAILABLE = 2;
    public static final int FINDPEER_DEVICE_NOT_CONNECTED = 1793;
    public static final int FINDPEER_SERVICE_NOT_FOUND = 1794;

    public interface RequestAgentCallback {
        void onAgentAvailable(SAAgentV2 agent);

        void onError(int errorCode, String message);
    }

    private final String mName;
    private final Context mContext;
    final AccessoryFramework mFramework;
    final Class<? extends SASocket> mSocketClass;
    final AccessoryFramework.ServiceProfile mProfile;
    final List<SASocket> mSockets = new CopyOnWriteArrayList<>();
    final Set<SAPeerAgent> mPendingRequests = ConcurrentHashMap.newKeySet();
    volatile SAMessage mMessage;

    protected SAAgentV2(String name, Context context) {
        this(name, context, null);
    }

    protected SAAgentV2(String name, Context context, Class<? extends SASocket> socketClass) {
        mName = name;
        mContext = context;
        mSocketClass = socketClass;
        mFramework = AccessoryFramework.get(context);
        mProfile = mFramework.profileForImpl(getClass().getName());
        if (mProfile == null) {
            Log.e(mName, "no service profile declares " + getClass().getName());
        }
        mFramework.register(this);
    }

    /**
     * Hands the agent of that class to the callback, creating it first if the framework holds none.
     */
    public static void requestAgent(Context context, String agentClassName, RequestAgentCallback callback) {
        AccessoryFramework.get(context).requestAgent(agentClassName, callback);
    }

    public Context getApplicationContext() {
        return mContext.getApplicationContext();
    }

    protected void findPeerAgents() {
        mFramework.findPeers(this);
    }

    protected void requestServiceConnection(SAPeerAgent peerAgent) {
        mFramework.requestConnectionFromAgent(this, peerAgent);
    }

    protected void acceptServiceConnectionRequest(SAPeerAgent peerAgent) {
        mFramework.accept(this, peerAgent);
    }

    public void releaseAgent() {
        mFramework.release(this);
    }

    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        Log.d(mName, "onFindPeerAgentsResponse " + result);
    }

    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        Log.d(mName, "onPeerAgentsUpdated " + result);
    }

    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        acceptServiceConnectionRequest(peerAgent);
    }

    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        Log.d(mName, "onServiceConnectionResponse " + result);
    }

    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
        Log.e(mName, "onError " + errorCode + " " + errorMessage);
    }

    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.println(mName + " profile=" + (mProfile == null ? null : mProfile.id) + " sockets=" + mSockets.size());
    }
}
