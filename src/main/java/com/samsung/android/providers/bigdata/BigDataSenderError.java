/*
 * Negative result codes for sends, all below zero so they never overlap the positive message ids
 * returned by the send methods.
 */
package com.samsung.android.providers.bigdata;

public class BigDataSenderError {
	public static final int MESSAGE_ADDING_FAILED	= -1;
	public static final int PEER_AGENT_NULL 		= -2;
	public static final int SAMESSAGE_NULL 			= -3;
	public static final int SEND_FAILED 			= -4;
	public static final int SEND_EXCEPTION 			= -5;
    public static final int SEND_FAILED_NULL        = -6;
}
