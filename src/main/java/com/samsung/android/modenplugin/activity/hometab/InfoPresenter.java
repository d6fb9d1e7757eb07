/*
 * Presents the info tab for an InfoTab.View. The constructor registers itself with the view, which
 * then calls prepare, start and cleanup from its lifecycle. prepare subscribes to connection
 * events and registers a permission-guarded broadcast receiver, and cleanup reverses both.
 * Connection state and type come from the view's ConnectionPresenter. Connect and disconnect
 * events, and a full sync broadcast, are forwarded to the view's show methods.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.Log;

public class InfoPresenter implements InfoTab.Presenter {
    private static final String TAG = InfoPresenter.class.getSimpleName();

    private final InfoTab.View mView;

    private final String mDeviceId;

    public InfoPresenter(InfoTab.View view, String deviceId) {

        mView = view;
        mDeviceId = deviceId;

        // Hands this presenter to the view so the view's lifecycle can drive it.
        mView.setPresenter(this);
    }

    @Override
    public void result(int requestCode, int resultCode) {
        Log.d(TAG, "result, requestCode [" + requestCode + "], resultCode [" + resultCode + "]");
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, " inside onDestroy()");
    }

    @Override
    public void start() {
        Log.d(TAG, "start");
        // Pushes the current state to the view once, and later changes arrive through
        // mConnectionEvents.
        if (getConnectionStatus()) {
            Log.d(TAG, "start: connected!");
            mView.showConnectedStatus();
        } else {
            Log.d(TAG, "start: disconnected!");
            mView.showDisconnectedStatus();
        }
    }

    @Override
    public int getConnectType() {
        return mView.getConnectionPresenter().getConnectType();
    }

    @Override
    public void prepare() {
        Log.d(TAG, "prepare");
        ConnectionManager.getInstance().subscribe(mConnectionEvents);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.watchmanager.action.RESET_GEAR_RECONNECT");
        filter.addAction("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED");
        filter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        filter.addAction("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED");
        // Only broadcasters holding the permission reach mReceiver. Only the full sync action has
        // an effect there.
        mView.getViewContext().registerReceiver(mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    @Override
    public void cleanup() {
        Log.d(TAG, "cleanup");
        ConnectionManager.getInstance().unsubscribe(mConnectionEvents);
        // unregisterReceiver throws if the receiver is not registered, for example when cleanup
        // runs without a prior prepare. The error is logged and ignored.
        try {
            mView.getViewContext().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            Log.d(TAG, "cleanup: Error: " + e);
        }
    }

    @Override
    public boolean getConnectionStatus() {
        return mView.getConnectionPresenter().getConnectionStatus();
    }

    /**
     * Forwards connect and disconnect to the view, and ignores other received intents.
     */
    private ConnectionManager.IEvents mConnectionEvents = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            mView.showConnectedStatus();
        }

        @Override
        public void onDisconnected() {
            mView.showDisconnectedStatus();
        }

        @Override
        public void onReceived(Intent intent) {
        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A reset-needed broadcast matches but does nothing. Only the full sync action reaches
            // the view.
            if ("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(intent.getAction())) {
            } else if ("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED".equals(intent.getAction())) {
                HostManagerInterface.getInstance().logging(TAG, "CM::Receive ACTION_FULL_SYNC_NEEDED.");
                mView.showFullSyncStatus();
            }
        }
    };
}
