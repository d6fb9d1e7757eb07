/*
 * Tracks the Bluetooth connection for the settings card and forwards it to the view. The
 * constructor subscribes to ConnectionManager events and tab events, and onDestroy removes both
 * subscriptions, so each presenter must be destroyed to stop its callbacks. start() polls the
 * current state. Connection events and a switch to tab 1 end in the same view methods,
 * deviceConnected or deviceDisconnected. Row clicks are passed on as view ids.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.activity.HMTabsSubscriber;
import com.samsung.android.modenplugin.activity.ITabs;
import com.samsung.android.modenplugin.util.HostManagerUtils;

public class SettingsCardPresenter implements SettingsCardInterface.Presenter {

    private static final String TAG = SettingsCardPresenter.class.getSimpleName();
    private boolean mConnectedWithDevice;
    private Context mContext;
    private SettingsCardInterface.View mView;
    private ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {

        @Override
        public void onConnected() {
            Log.i(TAG, "mConnectionManager: onConnected: ");
            mConnectedWithDevice = true;
            mView.deviceConnected();
        }

        @Override
        public void onDisconnected() {
            Log.i(TAG, "mConnectionManager: onDisconnected: ");
            mConnectedWithDevice = false;
            mView.deviceDisconnected();
        }

        @Override
        public void onReceived(Intent i) {

        }
    };


    private final ITabs.IConnectTabListener mConnectedTabListener = new ITabs.IConnectTabListener() {

        @Override
        public void action(int tabId) {

            Log.d(TAG, "mConnectedTabListener :: action tabId [" + tabId + "]");
            // Only tab id 1 triggers a re-poll of the connection. Other ids are only logged.
            if (tabId == 1) {
                Log.d(TAG,"calling start: ");
                start();
            }
        }
    };

    SettingsCardPresenter(Context context, SettingsCardInterface.View view) {
        Log.d(TAG, "SettingsCardPresenter: ");
        mContext = context;
        mView = view;

        // Both subscriptions hold this presenter's listeners until onDestroy unsubscribes them.
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        HMTabsSubscriber.getInstance().subscribe(mConnectedTabListener);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        HMTabsSubscriber.getInstance().unsubscribe(mConnectedTabListener);
    }

    @Override
    public void onClick(View v) {
        // The id is the one inflateSettings gave the row, which is the key of the card's sparse
        // array.
        mView.onClick(v.getId());
    }

    @Override
    public void start() {
        // Polls the current state instead of waiting for an event, so a view created or resumed
        // while already connected is still updated.
        mConnectedWithDevice = HostManagerUtils.isBTConnected(mContext);
        Log.d(TAG, "start: mConnectedWithDevice: " + mConnectedWithDevice);
        if(mConnectedWithDevice) {
            mView.deviceConnected();
        } else {
            mView.deviceDisconnected();
        }
    }
}
