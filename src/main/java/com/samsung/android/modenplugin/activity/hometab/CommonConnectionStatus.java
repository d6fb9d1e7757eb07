/*
 * Defines the contract between a connection-status screen and its presenter. The presenter
 * connects and disconnects the device, sets up the host manager, handles gear reset and requests
 * battery data. The view shows connected or disconnected status, popups, battery data and FOTA
 * progress. Presenter.init receives the View, which binds the two sides. A separate helper
 * interface groups FOTA handler registration with the FOTA and first-connection checks.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Window;

import com.samsung.android.modenplugin.BasePresenter;
import com.samsung.android.modenplugin.BaseView;

public interface CommonConnectionStatus {
    interface Presenter extends BasePresenter {
        /**
         * In ConnectionPresenter, connType 0 or 2 marks the retry as failed, and -1 is used for an
         * auto-switch connect.
         */
        void connect(int connType);

        void disconnect(int connType);

        boolean getConnectionStatus();

        void getBatteryUsageData();

        String getCurrentDeviceId();

        int getConnectType();

        void cleanup();

        void destroy();

        void cancelConnectAfterGearReset();

        void connectAfterGearReset();

        void cancelResetGear();

        void resetGear();

        /**
         * In ConnectionPresenter, the flag decides whether the host manager itself is
         * disconnected, in addition to the local connection state being torn down.
         */
        void disconnectHostManager(boolean autoDisconnect);

        void connectHostManager();

        void result(int requestCode, int resultCode, Intent data);

        /**
         * Binds the presenter to its view. ConnectionPresenter also schedules the host-manager
         * connection here, so this must run before prepare or start use the view.
         */
        void init(View con);

        void prepare();
    }

    interface View extends BaseView<Presenter> {
        void showConnectedStatus();

        void resetFotaProgressValue();

        Context getViewContext();

        Window getViewWindow();

        void startActivity(Intent intent);

        void startActivityForResult(Intent intent, int code);

        void settingValueChanged(String key);

        void restartActivity(String deviceID);

        void showFullSyncStatus();

        void establishedHMConnection();

        void showGearResetPopup();

        void showFirstConnectionPopup();

        void setBatteryData(String batteryData);

        void setDeviceStatusIcon(Bitmap statusMap);

        void showDisconnectedStatus();

        void showHRPopUpUI(String msg);

        void showFotaProgressTitle(float setupProgress);
    }

    /**
     * ConnectionPresenter runs the first-connection, HR popup and force-FOTA checks after the host
     * manager becomes available.
     */
    interface FotaHelper {
        void registerFotaHandler();

        void unregisterFotaHandler();

        void checkLastFotaState();

        void checkFotaFailState();

        boolean isNeedToShowFirstConnectionPopUp();

        void checkHRPopUpForModenLite();

        void checkForceFotaforModenLite();
    }
}
