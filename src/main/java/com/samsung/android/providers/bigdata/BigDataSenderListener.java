/*
 * Receives the sender's log lines and per-message results: sendFailed with a BigDataSenderError
 * code, or sendSuccess after a positive acknowledgement.
 */
package com.samsung.android.providers.bigdata;

public interface BigDataSenderListener {
    public void printLogD(String tag, String msg);
    public void printLogI(String tag, String msg);
    public void printLogE(String tag, String msg);
    public void sendFailed(int msgId, int errorCode);
    public void sendSuccess(int msgId);
}
