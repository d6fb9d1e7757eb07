/*
 * Defines the contract between the info tab view and its presenter. The view reports connection
 * states and exposes its context and connection presenter, and the presenter exposes lifecycle
 * steps and connection queries.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;

import com.samsung.android.modenplugin.BasePresenter;
import com.samsung.android.modenplugin.BaseView;

public interface InfoTab {
    interface View extends BaseView<Presenter> {

        Context getViewContext();

        void showConnectedStatus();

        void showDisconnectedStatus();

        void showFullSyncStatus();

        ConnectionPresenter getConnectionPresenter();
    }

    interface Presenter extends BasePresenter {

        void result(int requestCode, int resultCode);

        void onDestroy();

        void cleanup();

        int getConnectType();

        void prepare();

        boolean getConnectionStatus();
    }
}
