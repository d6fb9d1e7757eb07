// Stands in for the accessory framework: connectionless messages between an agent and the peer
// agents on the wearables.
package com.samsung.android.sdk.accessory;

import java.io.IOException;

public abstract class SAMessage {
    private final SAAgentV2 mAgent;

    protected SAMessage(SAAgentV2 agent) {
        mAgent = agent;
        agent.mMessage = this;
    }

    /**
     * Returns the message's transaction id (from 1 up); onSent or onError follows with that id.
     */
    public int send(SAPeerAgent peerAgent, byte[] data) throws IOException {
        return mAgent.mFramework.sendMessageToWearable(this, peerAgent, data);
    }

    public int send(SAPeerAgent peerAgent, byte[] data, int flags) throws IOException {
        return send(peerAgent, data);
    }

    protected abstract void onReceive(SAPeerAgent peerAgent, byte[] data);

    protected abstract void onSent(SAPeerAgent peerAgent, int id);

    protected abstract void onError(SAPeerAgent peerAgent, int id, int errorCode);
}
