/*
 * Sends local files to a peer through an accessory file transfer object, which is created on first
 * use and created again whenever a different agent is passed. The transfer listener reports by
 * transaction id. The ids whose files should be removed sit in a concurrent map from sendFile
 * until onTransferCompleted takes them out and deletes the file, whatever the error code.
 */
package com.samsung.android.providers.salbsserver.service;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends a downloaded file (GPS assistance data, map image) to the wearable.
 */
public class SALbsServerFileTransferService {
    private static final String TAG = "SALbsServerFileTransferService";

    private final Context mContext;
    private SAFileTransfer mFileTransfer;
    private SAAgentV2 mAgent;
    /**
     * Transaction id to file path, filled by sendFile and emptied by onTransferCompleted.
     */
    private final Map<Integer, String> mDeleteOnComplete = new ConcurrentHashMap<>();

    private final SAFileTransfer.EventListener mListener = new SAFileTransfer.EventListener() {
        @Override
        public void onProgressChanged(int transactionId, int progress) {
            Log.d(TAG, "onProgressChanged : " + transactionId + " " + progress);
        }

        @Override
        public void onTransferCompleted(int transactionId, String fileName, int errorCode) {
            Log.i(TAG, "onTransferCompleted : " + transactionId + " " + fileName + " error " + errorCode);
            String path = mDeleteOnComplete.remove(transactionId);
            // A file that cannot be deleted is only logged and stays on disk.
            if (path != null && !new File(path).delete()) {
                Log.e(TAG, "cannot delete " + path);
            }
        }

        @Override
        public void onTransferRequested(int transactionId, String fileName) {
            // Incoming transfers are only logged, and no receive call is made for them.
            Log.i(TAG, "onTransferRequested : " + transactionId + " " + fileName + ", not accepted");
        }

        @Override
        public void onCancelAllCompleted(int errorCode) {
            Log.i(TAG, "onCancelAllCompleted : " + errorCode);
        }
    };

    public SALbsServerFileTransferService(Context context) {
        mContext = context;
    }

    /**
     * Returns the transfer's id, or -1 when it could not start. With deleteOnComplete the file is
     * removed once the transfer has ended.
     */
    public int sendFile(SAAgentV2 agent, SAPeerAgent peerAgent, String path, boolean deleteOnComplete) {
        // Rejects a missing peer, a null path or a path that is not a regular file.
        if (peerAgent == null || path == null || !new File(path).isFile()) {
            Log.e(TAG, "sendFile : no peer or no file " + path);
            return -1;
        }
        if (mFileTransfer == null || mAgent != agent) {
            try {
                // Initialising fails on devices without the file transfer feature; returning here
                // leaves the previous transfer object and agent as they were.
                new SAft().initialize(mContext);
            } catch (Exception e) {
                Log.e(TAG, "sendFile : file transfer not supported " + e);
                return -1;
            }
            mFileTransfer = new SAFileTransfer(agent, mListener);
            mAgent = agent;
        }
        int transactionId = mFileTransfer.send(peerAgent, path);
        // Only a non-negative id is recorded for deletion; any other id is returned as it came.
        if (deleteOnComplete && transactionId >= 0) {
            mDeleteOnComplete.put(transactionId, path);
        }
        return transactionId;
    }
}
