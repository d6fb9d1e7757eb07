package com.samsung.android.modenplugin.activity.hometab;

import com.samsung.android.modenplugin.BasePresenter;
import com.samsung.android.modenplugin.BaseView;

/**
 * This interface has methods for setting the battery text, image, and refreshing battery status
 */
public interface BatteryStatus {

  /**interface for presenter methods which get battery status and on destroy methods**/
  interface Presenter extends BasePresenter {
    /**
     * BatteryCard calls this only when no cached level from the last five minutes was used.
     */
    void getBatteryStatus();
    void onDestroy();
  }

  /**interface for view methods which set battery status data and show its status**/
  interface View extends BaseView<BatteryStatus.Presenter> {
    /**
     * BatteryCard treats levels outside 0 to 100 as unknown and shows the loading text.
     */
    void setBatteryDescriptionText(int batteryLevel,boolean isCharging);
    void setBatteryIconImage(int batteryLevel,boolean isCharging);
    void deviceConnected();
    void deviceDisconnected();
    void refreshBatteryStatus();
  }
}
