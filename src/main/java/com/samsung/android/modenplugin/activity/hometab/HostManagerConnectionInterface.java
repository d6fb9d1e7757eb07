/*
 * A single-method callback that signals the backend is connected.
 */
package com.samsung.android.modenplugin.activity.hometab;

public interface HostManagerConnectionInterface {
    void onBackendConnected();
}
