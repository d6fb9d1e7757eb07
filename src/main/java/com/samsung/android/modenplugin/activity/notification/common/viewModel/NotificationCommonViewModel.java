/*
 * Mirrors the repository's notification settings, power saving status and two app lists into this
 * ViewModel's own LiveData, which the notification screen observes. Nothing flows until
 * registerDataObservers or registerAppListDataObserver is called. Each registration attaches a
 * forever-observer to a repository LiveData and records how to detach it, and onCleared detaches
 * them all. The two app lists are cut to at most five entries, and their sizes are sent to
 * analytics logging before being posted. It also builds the list of hint buttons that link to
 * related settings screens, based on which features are supported.
 */
package com.samsung.android.modenplugin.activity.notification.common.viewModel;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.clocks.ClockUtils;
import com.samsung.android.modenplugin.activity.clocks.WatchfacesSettingsFragment;
import com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures.HMDnDModeFragment;
import com.samsung.android.modenplugin.activity.fullsetting.common.FullSettingsUtil;
import com.samsung.android.modenplugin.activity.hint.HintButtonInfo;
import com.samsung.android.modenplugin.activity.notification.repository.DataRepository;
import com.samsung.android.modenplugin.activity.notification.salogging.NotificationLoggingUtils;
import com.samsung.android.modenplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.modenplugin.activity.notification.util.structure.AppData;
import com.samsung.android.modenplugin.activity.setting.textinput.QuickMessageSetup;
import com.samsung.android.modenplugin.activity.setting.textinput.SAQuickMessageListActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class NotificationCommonViewModel extends AndroidViewModel {

    private DataRepository dataRepository;
    private MutableLiveData<Boolean> powerSavingModeStatusLiveData;
    private MutableLiveData<NotificationSettings> settingsLiveData;

    private MutableLiveData<ArrayList<AppData>> newAppsLiveData;
    private MutableLiveData<ArrayList<AppData>> recentReceivedAppLiveData;

    /**
     * Each entry detaches one observer that observeSource attached. Without these, the
     * repository's LiveData would keep calling into this ViewModel after the screen is gone.
     */
    private final ArrayList<Runnable> observerRemovals = new ArrayList<>();

    public NotificationCommonViewModel(Application application) {
        super(application);

        dataRepository = DataRepository.getInstance();
        powerSavingModeStatusLiveData = new MutableLiveData<>();

        settingsLiveData = new MutableLiveData<>();
        newAppsLiveData = new MutableLiveData<>();
        recentReceivedAppLiveData = new MutableLiveData<>();
    }

    /**
     * Calling this twice attaches a second observer to each source, so every repository value is
     * posted twice. Both observers are still recorded and removed in onCleared.
     */
    public void registerDataObservers() {
        registerSettingsDataObserver();
        registerPowerSavingModeStatusDataObserver();
    }

    private void registerSettingsDataObserver() {
        LiveData<NotificationSettings> settingsData = dataRepository.getSettingsData(false);
        // postValue delivers on the main thread asynchronously, so getValue read right after a
        // source change can still return the previous value.
        observeSource(settingsData, settingsLiveData::postValue);
    }

    public void registerAppListDataObserver() {
        registerNewAppsDataObserver();
        registerMostRecentAppsDataObserver();
    }

    private void registerNewAppsDataObserver() {
        LiveData<ArrayList<AppData>> newAppsData = dataRepository.getNewAppsData(false);
        observeSource(newAppsData, this::loadNewAppsData);
    }

    private void registerMostRecentAppsDataObserver() {
        LiveData<ArrayList<AppData>> mostRecentAppsData = dataRepository.getMostRecentAppsData(false);
        observeSource(mostRecentAppsData, this::loadRecentReceivedAppsData);
    }

    private void registerPowerSavingModeStatusDataObserver() {
        LiveData<Boolean> powerSavingModeStatusData = dataRepository.getPowerSavingModeStatusData(true);
        // A null from the repository is stored as false, so observers of the power saving status
        // never receive null.
        observeSource(powerSavingModeStatusData, value -> powerSavingModeStatusLiveData.postValue(value == null ? false : value));
    }

    /**
     * observeForever has no lifecycle owner, so the observer stays attached until removeObserver
     * is called with this same source and observer pair, which the recorded lambda captures.
     */
    private <T> void observeSource(LiveData<T> source, Observer<T> observer) {
        source.observeForever(observer);
        observerRemovals.add(() -> source.removeObserver(observer));
    }

    @Override
    protected void onCleared() {
        // Clearing the list after running every removal means a repeated call detaches nothing
        // twice.
        for (Runnable removal : observerRemovals) {
            removal.run();
        }
        observerRemovals.clear();
        super.onCleared();
    }

    public LiveData<NotificationSettings> getSettingsData() {
        return settingsLiveData;
    }

    /**
     * This returns the mutable instance, so callers can set the list directly, unlike the other
     * getters.
     */
    public MutableLiveData<ArrayList<AppData>> getNewAppsData() {
        return newAppsLiveData;
    }

    public LiveData<ArrayList<AppData>> getRecentReceivedAppsData() {
        return recentReceivedAppLiveData;
    }

    public LiveData<Boolean> getPowerSavingModeStatusData() {
        return powerSavingModeStatusLiveData;
    }

    /**
     * Returns false until the first power saving value has been posted and delivered.
     */
    public boolean isCurrentPowerSavingModeStatus() {
        if (powerSavingModeStatusLiveData != null && powerSavingModeStatusLiveData.getValue() != null) {
            return powerSavingModeStatusLiveData.getValue();
        }
        return false;
    }

    /**
     * Keeps the first five apps in source order. For example, 8 apps yield 5, and null or empty
     * input yields an empty list that is logged as "0". A list is posted in every case, so
     * observers never receive null from here.
     */
    private void loadNewAppsData(ArrayList<AppData> newAppsData) {
        ArrayList<AppData> newAppsDataToBeDisplayed = new ArrayList<>();

        if (newAppsData != null && newAppsData.size() > 0) {
            for (AppData app : newAppsData) {
                newAppsDataToBeDisplayed.add(app);
                // The size check comes after the add, so the fifth app is kept before the loop
                // stops.
                if (newAppsDataToBeDisplayed.size() == 5) break;
            }
        }

        NotificationLoggingUtils.saveSALogForRecentlyInstalledApps(getApplication(),
                String.valueOf(newAppsDataToBeDisplayed.size()));

        newAppsLiveData.postValue(newAppsDataToBeDisplayed);
    }

    /**
     * Uses the same five-item cap and always-post rule as loadNewAppsData, but logs the count as
     * recently sent notifications.
     */
    private void loadRecentReceivedAppsData(ArrayList<AppData> recentReceivedApps) {
        ArrayList<AppData> recentReceivedAppsToBeDisplayed = new ArrayList<>();

        if (recentReceivedApps != null && recentReceivedApps.size() > 0) {
            for (AppData app : recentReceivedApps) {
                recentReceivedAppsToBeDisplayed.add(app);
                if (recentReceivedAppsToBeDisplayed.size() == 5) break;
            }
        }

        NotificationLoggingUtils.saveSALogForRecentlySentNotifications(getApplication(),
                String.valueOf(recentReceivedAppsToBeDisplayed.size()));

        recentReceivedAppLiveData.postValue(recentReceivedAppsToBeDisplayed);
    }

    /**
     * Returns false while no settings have arrived yet, the same as when the master switch is off.
     */
    public boolean getMasterSettingValue() {
        if (settingsLiveData != null && settingsLiveData.getValue() != null) {
            return settingsLiveData.getValue().isOn();
        }
        return false;
    }

    /**
     * Returns 0 before the first list is posted. After that it never exceeds 5 because of the cap
     * in loadNewAppsData.
     */
    public int getNewAppsDataSize() {
        if (newAppsLiveData != null && newAppsLiveData.getValue() != null) {
            return newAppsLiveData.getValue().size();
        }
        return 0;
    }

    public int getRecentReceivedAppsDataSize() {
        if (recentReceivedAppLiveData != null && recentReceivedAppLiveData.getValue() != null) {
            return recentReceivedAppLiveData.getValue().size();
        }
        return 0;
    }

    /**
     * Hints are added in a fixed order: quick responses, then do not disturb, then notification
     * indicator. Each one is added only if its feature check passes, so the list can be empty.
     */
    public ArrayList<HintButtonInfo> getHints() {
        ArrayList<HintButtonInfo> typeList = new ArrayList<>();

        if (QuickMessageSetup.isQuickResponsesSupport()) {
            typeList.add(new HintButtonInfo(getApplication().getString(R.string.setting_manage_quick_responses), SAQuickMessageListActivity.class, "660", 1127L, "RelativeLink_Notifications_to_QuickResponse",
                    new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putExtra("quickMessageType", "text_template");
                        }
                    }));
        }
        if (FullSettingsUtil.isDndMenuVisible()) {
            typeList.add(new HintButtonInfo(getApplication().getString(R.string.do_not_disturb_title_text), HMDnDModeFragment.class, "660", 1127L, "RelativeLink_Notifications_to_DND",
                    new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putExtra("id", 20);
                            intent.putExtra("menu", 11);
                        }
                    }));
        }

        if (ClockUtils.isWfSettingsSupported()) {
            // A null handler means this hint adds no intent extras.
            typeList.add(new HintButtonInfo(getApplication().getString(R.string.setting_notification_indicator), WatchfacesSettingsFragment.class, "660", 1127L, "RelativeLink_Notifications_to_NotificationIndicator", null));
        }

        return typeList;
    }

    public boolean isLockScreenDisabled() {
        return NotificationUtil.isLockScreenDisabled(getApplication());
    }
}
