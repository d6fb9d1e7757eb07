/*
 * Callback contract for receiving a newly issued access token string.
 */
package com.samsung.android.modenplugin.activity.connection;

public interface SCSObserver {
    void onReceivedToken(String _token);
}
