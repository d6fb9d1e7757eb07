package com.samsung.android.hostmanager.bandalarm.define;

/**
 * Listener for handling alarm request and its results
 */
public interface IResponseListener {
	
	/**
	 * Handles Alarm Packet received from band
	 * @param response : SAMessage Packet
	 */
	public void onResponseFromBand(byte[] response);
	
}
