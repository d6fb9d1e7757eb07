// Stands in for the accessory framework: file transfer between an agent and the wearable's peer
// agents; the file is copied to the other side.
package com.samsung.android.sdk.accessoryfiletransfer;

import com.samsung.android.sdk.accessory.AccessoryFramework;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;

public class SAFileTransfer {

    public interface EventListener {
        void onProgressChanged(int transactionId, int progress);

        void onTransferCompleted(int transactionId, String fileName, int errorCode);

        void onTransferRequested(int transactionId, String fileName);

        void onCancelAllCompleted(int errorCode);
    }

    private final AccessoryFramework mFramework;
    private final EventListener mListener;

    /**
     * The listener also hears the files that the wearable offers to this agent.
     */
    public SAFileTransfer(SAAgentV2 agent, EventListener listener) {
        mFramework = AccessoryFramework.get(agent.getApplicationContext());
        mListener = listener;
        mFramework.setFileListener(agent, listener);
    }

    /**
     * Returns the transaction id; progress and completion come to the listener.
     */
    public int send(SAPeerAgent peerAgent, String filePath) {
        return mFramework.sendFile(peerAgent, filePath, mListener);
    }

    public void receive(int transactionId, String filePath) {
        mFramework.receiveFile(transactionId, filePath, mListener);
    }
}
