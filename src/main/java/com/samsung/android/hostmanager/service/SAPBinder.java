/*
 * Obtains the accessory SDK provider agent for HMSAPProviderService asynchronously and, once it is
 * available, runs one of two follow-ups: a peer search started by establish, or a login response
 * started by handleLoginStateForSCS. The login path stores its four arguments in fields before
 * requesting the agent, and the callback reads those fields only when it runs. So a second login
 * request made before the first callback fires replaces the stored values. Both callbacks only log
 * errors and ignore the error code and message.
 */
package com.samsung.android.hostmanager.service;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

public class SAPBinder {
    private static final String TAG = SAPBinder.class.getSimpleName();
    /**
     * These four fields hold the most recent login arguments for mLoginCallback and stay unset
     * until handleLoginStateForSCS runs.
     */
    private SAPeerAgent mPeerAgent;
    private SASocket mUSocket;
    private int mIConnResult;
    private String mDeviceID;

    public SAPBinder() {
    }

    /**
     * Asks for the provider service agent again; once it is available it looks for the wearable's
     * peer agents.
     */
    public void establish() {
        Log.d(TAG, "establish");
        SAAgentV2.requestAgent(HMApplication.getAppContext(), HMSAPProviderService.class.getName(), mConnectionCallback);
    };

    /**
     * The agent is cast to HMSAPProviderService; a failed cast or a failure in findPeers is caught
     * and printed rather than passed on.
     */
    SAAgentV2.RequestAgentCallback mConnectionCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 sap_agent) {
            try {
                HMSAPProviderService hmProviderService = (HMSAPProviderService) sap_agent;
                Log.d(TAG, "onAgentAvailable, mHMProviderService[" + hmProviderService + "]");
                hmProviderService.findPeers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onError");
        }
    };

    /**
     * Passes the fields as they are when the callback runs, not as they were when the agent was
     * requested.
     */
    SAAgentV2.RequestAgentCallback mLoginCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 sap_agent) {
            try {
                HMSAPProviderService hmProviderService = (HMSAPProviderService) sap_agent;
                Log.d(TAG, "onAgentAvailable, mHMProviderService[" + hmProviderService + "]");
                hmProviderService.onServiceConnectionResponseForLogin(mPeerAgent, mUSocket, mIConnResult, mDeviceID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onError");
        }
    };

    public void handleLoginStateForSCS(SAPeerAgent peerAgent, SASocket uSocket, int iConnResult, String deviceID){
        // The fields are assigned before requestAgent because mLoginCallback reads them when it
        // later runs.
        mPeerAgent = peerAgent;
        mUSocket = uSocket;
        mIConnResult = iConnResult;
        mDeviceID = deviceID;
        SAAgentV2.requestAgent(HMApplication.getAppContext(), HMSAPProviderService.class.getName(), mLoginCallback);
    }
}
