/*
 * Exposes the watch battery level as LiveData by wiring up the shared BatteryInfoHelper. init
 * configures it and registers its receiver, getBatteryLevel starts a fetch, and onCleared
 * unregisters the receiver. init must run first, since batteryInfoHelper is assigned only there.
 */
package com.samsung.android.modenplugin.watchstatus.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.samsung.android.modenplugin.HostManagerApplication;

public class BatteryLevelViewModel extends ViewModel {
    private static final String TAG = BatteryLevelViewModel.class.getSimpleName();
    private BatteryInfoHelper batteryInfoHelper;
    private MutableLiveData<String> batteryLevel = new MutableLiveData<>();
    private String mDeviceId;

    @Override
    protected void onCleared() {
        super.onCleared();
        batteryInfoHelper.destroy();
    }

    public MutableLiveData<String> getBatteryLevelLiveData() {
        return batteryLevel;
    }

    public void getBatteryLevel() {
        batteryInfoHelper.getBatteryUsageData();
    }

    public void init(String deviceId) {
        this.mDeviceId = deviceId;
        batteryInfoHelper = BatteryInfoHelper.getInstance();
        batteryInfoHelper.setContext(HostManagerApplication.getAppContext());
        batteryInfoHelper.setDeviceId(mDeviceId);
        batteryInfoHelper.setListener(s -> {
            // postValue is used because the helper may call back on its secondary thread as well
            // as on the main thread.
            batteryLevel.postValue(s);
        });
        batteryInfoHelper.prepare();
    }
}
