/*
 * Entry point for plugin broadcasts. Request actions are queued and started through
 * PluginInterfaceManager.putRequestAction, response actions go to putResponseAction, and any other
 * or null action is ignored.
 */
package com.samsung.android.hostmanager.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PluginInterfaceReceiver extends BroadcastReceiver {

    /**
     * Public so that PluginInterfaceManager can use the same action for the replies it broadcasts
     * to requesting packages.
     */
    public static final String ACTION_PLUGIN_RESPONSE = "com.samsung.android.watchmanager.ACTION_PLUGIN_RESPONSE";

    private static final String ACTION_PLUGIN_REQUEST = "com.samsung.android.watchmanager.ACTION_PLUGIN_REQUEST";
    private static final String TAG = PluginInterfaceReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        Log.i(TAG, "PluginInterfaceReceiver, onReceive action : " + action);
        if (action != null) {
            if (action.equals(ACTION_PLUGIN_RESPONSE)) {
                PluginInterfaceManager.getInstance().putResponseAction(context, intent);
            } else if ( action.equals(ACTION_PLUGIN_REQUEST)) {
                PluginInterfaceManager.getInstance().putRequestAction(context, intent);
            }
        }
    }
}
