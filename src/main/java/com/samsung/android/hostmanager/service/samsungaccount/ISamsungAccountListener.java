package com.samsung.android.hostmanager.service.samsungaccount;

/**
 * What SamsungAccountController asks of the connection side: which socket is sending the user's
 * account data, and that the account is ready so pending devices can get it.
 */
public interface ISamsungAccountListener {

    void onSetScsPreference(boolean isOn);

    String onGetSendingUserDataSocket();

    void onSetSendingUserDataSocket(String deviceID, boolean isSending);

    void onSAReady();
}
