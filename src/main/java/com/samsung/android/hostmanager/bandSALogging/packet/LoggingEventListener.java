package com.samsung.android.hostmanager.bandSALogging.packet;

/**
 * callback interface to send acknowledgement to Watch SAP service
 */
public interface LoggingEventListener {
	void sendAcknoledgement(boolean success);
}
