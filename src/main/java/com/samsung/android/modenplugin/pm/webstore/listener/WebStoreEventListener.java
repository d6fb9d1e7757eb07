/*
 * Callback contract through which an implementer receives a main URL string.
 */
package com.samsung.android.modenplugin.pm.webstore.listener;

public interface WebStoreEventListener {
    void getMainURLEvent(String url);
}
