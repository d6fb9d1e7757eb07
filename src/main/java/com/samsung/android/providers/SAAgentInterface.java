/*
 * Outgoing byte messages go through send; incoming events reach the registered SAMessageCallBack.
 */
package com.samsung.android.providers;

public interface SAAgentInterface {

    public void send(byte[] message);

    public void setSAMessageCallBack(SAMessageCallBack callback);

}
