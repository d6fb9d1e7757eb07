// Stands in for the accessory framework: one service connection between an agent and a wearable,
// carrying bytes on the channels of the agent's service profile.
package com.samsung.android.sdk.accessory;

import java.io.IOException;

public abstract class SASocket {
    private final String mName;
    volatile SAAgentV2 mAgent;
    volatile SAPeerAgent mPeer;
    volatile boolean mClosed;

    protected SASocket(String name) {
        mName = name;
    }

    public SAPeerAgent getConnectedPeerAgent() {
        return mPeer;
    }

    public void send(int channelId, byte[] data) throws IOException {
        if (mAgent == null) {
            throw new IOException(mName + " is not connected");
        }
        mAgent.mFramework.sendToWearable(this, channelId, data);
    }

    public void secureSend(int channelId, byte[] data) throws IOException {
        send(channelId, data);
    }

    public void close() {
        if (mAgent == null) {
            mClosed = true;
            return;
        }
        mAgent.mFramework.closeFromAgent(this);
    }

    public abstract void onError(int channelId, String errorMessage, int errorCode);

    public abstract void onReceive(int channelId, byte[] data);

    protected abstract void onServiceConnectionLost(int reason);
}
