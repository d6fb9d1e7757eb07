/*
 * Tracks one package name and republishes, from the repository's list of all apps, the AppData
 * whose package name matches it. setPackageName replaces a forever observer on the repository
 * LiveData, and onCleared removes it. The setters forward changes from the detail screen to the
 * repository singleton, keyed by the stored package name.
 */
package com.samsung.android.modenplugin.activity.notification.manage.detail;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.notification.util.NSUILog;
import com.samsung.android.hostmanager.notification.util.PredefineAppUtil;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.notification.repository.DataRepository;
import com.samsung.android.modenplugin.activity.notification.util.structure.AppData;

public class ManageNotificationsDetailViewModel extends AndroidViewModel {
    private static final String TAG = "ManageNotificationsDetailViewModel";

    private String packageName;
    private DataRepository dataRepository = DataRepository.getInstance();
    /**
     * Filled with postValue from the repository observer, so observers receive the matching
     * AppData on the main thread after posting.
     */
    private MutableLiveData<AppData> appDataLiveData = new MutableLiveData<>();
    private LiveData<? extends Iterable<AppData>> allAppsData;
    /**
     * Stored so the exact observer instance can be removed before a new one is registered or when
     * the view model is cleared.
     */
    private Observer<Iterable<AppData>> appsDataObserver;

    public ManageNotificationsDetailViewModel(Application application) {
        super(application);
    }

    void setPackageName(String packageName) {
        NSUILog.i(TAG, "setPackageName", packageName);
        this.packageName = packageName;
        // Called on every resume of the fragment; the previous observer is removed first, so only
        // one stays attached.
        registerDataObservers();
    }

    private void registerDataObservers() {
        removeDataObservers();
        allAppsData = dataRepository.getAllAppsData(false);
        appsDataObserver = appDataList -> {
            for (AppData appData : appDataList) {
                // The first case-insensitive match wins. If there is no match, or packageName is
                // null, nothing is posted and the last AppData stays in the LiveData.
                if (appData.getPackageName().equalsIgnoreCase(packageName)) {
                    appDataLiveData.postValue(appData);
                    break;
                }
            }
        };
        // observeForever is not tied to any lifecycle, so this observer stays active until
        // removeDataObservers detaches it.
        allAppsData.observeForever(appsDataObserver);
    }

    private void removeDataObservers() {
        if (allAppsData != null && appsDataObserver != null) {
            allAppsData.removeObserver(appsDataObserver);
        }
    }

    @Override
    protected void onCleared() {
        removeDataObservers();
        super.onCleared();
    }

    MutableLiveData<AppData> getAppData() {
        return appDataLiveData;
    }

    void setNotificationStyleOnWatch(boolean isChecked) {
        DataRepository.getInstance().setNotificationStyleOnWatch(packageName, isChecked);
    }

    void setAppAlertStyle(int style) {
        DataRepository.getInstance().setAppAlertStyle(packageName, style);
    }

    void setAppAlertOnOff(boolean isOnOff) {
        NSUILog.i(TAG, "setAppAlertOnOff()", packageName + " - " + isOnOff);
        DataRepository.getInstance().setAppAlertOnOff(packageName, isOnOff, true);
    }

    void setAppMarked(AppData appData, boolean isMarked) {
        NotificationApp app = appData.getApp().getAppData();
        // If the NotificationApp is null, the log falls back to the stored package name; the null
        // app is still passed to the repository.
        NSUILog.i(TAG, "setAppMarked()", (app != null ? (app.getAppId() + " | " + app.getUserId() + " | " + app.getPackageName()) : packageName) + " - " + isMarked);
        DataRepository.getInstance().setMarkedApp(appData.getApp().getAppData(), isMarked, true);
    }

    boolean isSupportAlertSettings(String packageName) {
        return PredefineAppUtil.isSupportAlertSettingsApp(packageName);
    }

    private SoundSetting getSoundSettings() {
        return HostManagerInterface.getInstance().getSoundSetting();
    }
}
