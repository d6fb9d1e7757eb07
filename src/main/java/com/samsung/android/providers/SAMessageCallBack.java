/*
 * Callbacks an agent invokes for received channel data and for peer readiness, connection and
 * disconnection.
 */
package com.samsung.android.providers;

public interface SAMessageCallBack {
    
    public void onReceive(int channelId, byte[] message);

    public void onPeerReady(int transactionId);

    public void onPeerConnected(int errorCode);

    public void onPeerDisconnected(int errorCode);
   
}
