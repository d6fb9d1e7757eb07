/*
 * Callback contract delivering either a received byte payload or an integer error code.
 */
package com.samsung.android.providers.bigdata;

public interface  IncomingDataListener {

	void onDataAvailable(byte[] bigData);

	void onError(int errorCode);

}
