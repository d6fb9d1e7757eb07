/*
 * Keeps one process-wide set of LiveData streams holding a watch's notification settings and app
 * lists, filled from NSHostManager calls keyed by the current device id. createRepository must run
 * first. It stores the application context and registers a receiver for host-manager broadcasts.
 * When the device id changes, it wires two forever observers into a chain: the raw NotificationApp
 * list feeds the grouped all-apps list, and that list feeds the new, most-recent and most-frequent
 * lists, which look their entries up in it. Setters push changes to NSHostManager and then reload
 * settings directly or schedule a debounced reload of the raw list through a Handler.
 */
package com.samsung.android.modenplugin.activity.notification.repository;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.MostFrequentApp;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationHistory;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.notification.util.NSUILog;
import com.samsung.android.modenplugin.NSHostManager;
import com.samsung.android.modenplugin.activity.notification.define.NotificationConstants;
import com.samsung.android.modenplugin.activity.notification.salogging.NotificationLoggingUtils;
import com.samsung.android.modenplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.modenplugin.activity.notification.util.structure.App;
import com.samsung.android.modenplugin.activity.notification.util.structure.AppData;
import com.samsung.android.modenplugin.activity.notification.util.structure.FrequentAppData;
import com.samsung.android.modenplugin.activity.notification.util.structure.RecentAppData;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;

import java.util.ArrayList;

/**
 * One instance serves every caller. Its deviceId picks the device each NSHostManager call targets,
 * and while deviceId is empty, broadcasts are ignored and isCreated reports false.
 */
public class DataRepository {

    private static final String TAG = "DataRepository";

    private MutableLiveData<String> notifyLiveData = new MutableLiveData<>();
    private MutableLiveData<NotificationSettings> settingsData = new MutableLiveData<>();
    /**
     * Set both by loadPowerSavingModeStatusData and by the isEnabled extra of the
     * power-saving-mode broadcast.
     */
    private MutableLiveData<Boolean> powerSavingModeStatusData = new MutableLiveData<>();

    /**
     * Raw host list. Its observer rebuilds allAppsLiveData, and the grouped AppData there is the
     * source for the recent, frequent and new lists.
     */
    private MutableLiveData<ArrayList<NotificationApp>> originalAllAppsLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<AppData>> allAppsLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<AppData>> mostRecentAppsLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<AppData>> mostFrequentAppsLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<AppData>> newAppsLiveData = new MutableLiveData<>();

    /**
     * Observers are added with observeForever, so they stay attached until removeObservers runs;
     * these fields keep the references needed to detach them.
     */
    private Observer<ArrayList<NotificationApp>> originalAllAppsObserver;
    private Observer<ArrayList<AppData>> allAppObserver;

    private NSHostManager nSHostManagerInterface;
    private String deviceId;
    private Context context;

    private BroadcastReceiver broadcastReceiver;

    /**
     * Both are created in init. The runnable is reused so removeCallbacks can cancel a pending
     * reload before a new one is posted.
     */
    private Handler runnableHandler;
    private RunnableLoadOriginalAllAppsData runnableLoadOriginalAllAppsData;

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, on first access to
     * LazyHolder, without explicit locking.
     */
    private static class LazyHolder {
        private static final DataRepository INSTANCE = new DataRepository();
    }

    public static DataRepository getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Can be called on every screen entry. Context and receiver setup run each time, but observers
     * are rebuilt and data reloaded only when the id differs, ignoring case, from the stored one.
     * Example: a stored null becomes "", so any non-empty id triggers init, and a second call with
     * "abc" after "ABC" does nothing more.
     */
    public void createRepository(Context context, String deviceId) {
        NSUILog.i(TAG, "createRepository", ">>> Enter <<<");
        // The application context is kept, not the given one, so the static singleton does not
        // hold a shorter-lived context; the receiver is also registered on it.
        this.context = context.getApplicationContext();
        // Called for its side effect of creating the host manager. At this point deviceId is still
        // the previous value, or null on the first call.
        getNSHostManager();

        registerBroadcastReceiver();

        String nextDeviceId = NotificationUtil.emptyIfNull(this.deviceId);
        if (!nextDeviceId.equalsIgnoreCase(deviceId)) {
            this.deviceId = deviceId;
            // On the first call there are no observers to remove. Otherwise the old device's chain
            // is detached before init wires a new one.
            if (originalAllAppsObserver != null) {
                removeObservers();
            }
            init();
        }
    }

    /**
     * True once createRepository has stored a non-empty device id.
     */
    public boolean isCreated() {
        return !TextUtils.isEmpty(deviceId);
    }

    /**
     * The null check keeps repeated createRepository calls from registering a second receiver.
     */
    private void registerBroadcastReceiver() {
        if (broadcastReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.hostmanager.action.NOTIFICATION_LIST_CREATED");
            intentFilter.addAction("android.intent.hostmanager.action.NOTIFICATION_LIST_UPDATE");
            intentFilter.addAction("android.intent.hostmanager.action.NOTIFICATION_APP_NAME_UPDATE");
            intentFilter.addAction("android.intent.hostmanager.action.NOTIFICATION_SETTTING_UPDATE");
            intentFilter.addAction("android.intent.hostmanager.action.ACTION_NOTIFICATION_STATISTICS_UPDATE");
            intentFilter.addAction("android.intent.hostmanager.action.ACTION_NOTIFICATION_RESTORE_FINISHED");
            intentFilter.addAction("android.intent.hostmanager.action.ACTION_NOTIFICATION_POWER_SAVING_MODE_CHANGED");
            intentFilter.addAction("android.intent.hostmanager.action.ACTION_NOTIFICATION_MANAGER_DESTROYED");

            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Broadcasts that arrive before a device id is set are dropped, since every
                    // load needs deviceId.
                    if ((action != null) && !TextUtils.isEmpty(deviceId)) {
                        NSUILog.i(TAG, "BroadcastReceiver", action);
                        switch (action) {
                            // List and app-name changes only refresh the raw list; the observer
                            // chain then rebuilds every derived list.
                            case "android.intent.hostmanager.action.NOTIFICATION_LIST_CREATED":
                            case "android.intent.hostmanager.action.NOTIFICATION_APP_NAME_UPDATE":
                            case "android.intent.hostmanager.action.NOTIFICATION_LIST_UPDATE": {
                                loadOriginalAllAppsData();
                                break;
                            }
                            case "android.intent.hostmanager.action.ACTION_NOTIFICATION_RESTORE_FINISHED": {
                                loadOriginalAllAppsData();
                                loadSettingsData();
                                break;
                            }
                            case "android.intent.hostmanager.action.NOTIFICATION_SETTTING_UPDATE": {
                                loadSettingsData();
                                break;
                            }
                            // Statistics updates refresh only the two lists built from statistics,
                            // matched against the current allAppsLiveData value.
                            case "android.intent.hostmanager.action.ACTION_NOTIFICATION_STATISTICS_UPDATE": {
                                loadMostRecentAppsData();
                                loadMostFrequentAppsData();
                                break;
                            }
                            // The host-side manager is gone, so the observer chain is torn down
                            // and rebuilt. init also creates a fresh Handler and runnable and
                            // reloads the raw list.
                            case "android.intent.hostmanager.action.ACTION_NOTIFICATION_MANAGER_DESTROYED": {
                                removeObservers();
                                init();
                                break;
                            }
                            case "android.intent.hostmanager.action.ACTION_NOTIFICATION_POWER_SAVING_MODE_CHANGED": {
                                loadSettingsData();

                                // The extra defaults to false when absent, and its value is posted
                                // directly instead of querying the host again.
                                boolean isUltraPowerSavingModeOn = intent.getBooleanExtra("isEnabled", false);
                                powerSavingModeStatusData.postValue(isUltraPowerSavingModeOn);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            };
            // Uses the application-context field, so the registration is not tied to a single
            // Activity.
            context.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so init must run on a thread that has
     * one, and debounced reloads later run on that thread.
     */
    private void init() {
        NSUILog.i(TAG, "init", ">>> Enter <<<");
        runnableHandler = new Handler();
        runnableLoadOriginalAllAppsData = new RunnableLoadOriginalAllAppsData();

        registerAllAppsObserver();
    }

    private void registerAllAppsObserver() {
        // Empty raw lists are ignored, so an empty host result does not start the cascade and the
        // derived lists keep their previous values.
        originalAllAppsObserver = allApps -> {
            NSUILog.w(TAG, "originalAllAppsObserver::onChanged", "size: " + allApps.size());
            if (allApps.size() > 0) {
                loadAllAppsData();
            }
        };
        originalAllAppsLiveData.observeForever(originalAllAppsObserver);

        // All three loads read allAppsLiveData.getValue(). The observer is called after the new
        // value is set, so they see the fresh list.
        allAppObserver = allApps -> {
            NSUILog.w(TAG, "allAppsObserver::onChanged", "size: " + allApps.size());
            if (allApps.size() > 0) {
                loadNewAppsData();
                loadMostRecentAppsData();
                loadMostFrequentAppsData();
            }
        };
        allAppsLiveData.observeForever(allAppObserver);

        // Starts the chain: raw list, then all apps, then the new, recent and frequent lists.
        loadOriginalAllAppsData();
    }

    public LiveData<String> getNotifyData() {
        return notifyLiveData;
    }

    /**
     * Each getter returns the same LiveData every time and loads only when nothing has been posted
     * yet or the caller forces it. The value arrives later through postValue, so two quick calls
     * before dispatch can both trigger a load.
     */
    public LiveData<NotificationSettings> getSettingsData(boolean isForceLoad) {
        if ((settingsData.getValue() == null) || isForceLoad) {
            loadSettingsData();
        }
        return settingsData;
    }

    public LiveData<Boolean> getPowerSavingModeStatusData(boolean isForceLoad) {
        if ((powerSavingModeStatusData.getValue() == null) || isForceLoad) {
            loadPowerSavingModeStatusData();
        }
        return powerSavingModeStatusData;
    }

    /**
     * A forced load regroups the current raw list; it does not query the host for a new one.
     */
    public LiveData<ArrayList<AppData>> getAllAppsData(boolean isForceLoad) {
        if ((allAppsLiveData.getValue() == null) || isForceLoad) {
            loadAllAppsData();
        }
        return allAppsLiveData;
    }

    public LiveData<ArrayList<AppData>> getMostRecentAppsData(boolean isForceLoad) {
        if ((mostRecentAppsLiveData.getValue() == null) || isForceLoad) {
            loadMostRecentAppsData();
        }
        return mostRecentAppsLiveData;
    }

    public LiveData<ArrayList<AppData>> getMostFrequentAppsData(boolean isForceLoad) {
        if ((mostFrequentAppsLiveData.getValue() == null) || isForceLoad) {
            loadMostFrequentAppsData();
        }
        return mostFrequentAppsLiveData;
    }

    public LiveData<ArrayList<AppData>> getNewAppsData(boolean isForceLoad) {
        if ((newAppsLiveData.getValue() == null) || isForceLoad) {
            loadNewAppsData();
        }
        return newAppsLiveData;
    }

    /**
     * Only a non-null result is logged and posted; on null the previous settings remain.
     */
    private void loadSettingsData() {
        NSUILog.w(TAG, "loadSettingsData", ">>> Hit <<<");
        NotificationSettings notificationSettings =
                getNSHostManager().getNotificationSettings(deviceId);

        if (notificationSettings != null) {
            NotificationLoggingUtils.saveSALogForNotificationSettings(context,
                    notificationSettings);
            settingsData.postValue(notificationSettings);
        }
    }

    private void loadPowerSavingModeStatusData() {
        NSUILog.w(TAG, "loadPowerSavingModeStatusData", ">>> Hit <<<");
        powerSavingModeStatusData.postValue(Utilities.isUltraPowerSavingMode(deviceId));
    }

    /**
     * Runs on whichever thread calls it: the receiver's or a getter's caller, or the Handler's
     * thread for debounced reloads. The host result is copied into a new list, so a null result
     * posts an empty list.
     */
    private void loadOriginalAllAppsData() {
        ArrayList<NotificationApp> allApps = new ArrayList<>();
        ArrayList<NotificationApp> originalAllApps =
                (ArrayList<NotificationApp>) getNSHostManager().getNotificationList(deviceId,
                        3,
                        true);

        if ((originalAllApps != null) && (originalAllApps.size() > 0)) {
            allApps.addAll(originalAllApps);
        }

        // Logged as marked/total, e.g. "4/10" when 4 of 10 entries are marked.
        String selectedApps = NotificationUtil.getMarkedAppCount(allApps) + "/" + allApps.size();
        NSUILog.i(TAG, "loadOriginalAllAppsData", "selected/total:" + selectedApps);

        originalAllAppsLiveData.postValue(allApps);
    }

    /**
     * Groups raw entries. When hasPackageGroupData finds a matching group, the entry joins it as
     * another App; otherwise a new NORMAL group starts. Example: three raw entries where the
     * second matches the first give two AppData, the first holding two Apps.
     */
    private void loadAllAppsData() {
        NSUILog.w(TAG, "loadAllAppsData", ">>> Hit <<<");
        ArrayList<AppData> allApps = new ArrayList<>();
        ArrayList<NotificationApp> originalAllApps = originalAllAppsLiveData.getValue();

        if ((originalAllApps != null) && (originalAllApps.size() > 0)) {
            for (NotificationApp notificationApp : originalAllApps) {
                AppData appData = NotificationUtil.hasPackageGroupData(allApps, notificationApp);
                if (appData != null) {
                    NSUILog.i(TAG,
                            "hasPackageGroupData, package: " + notificationApp.getPackageName() + "   user id: " +
                                    notificationApp.getUserId());
                    appData.addApp(new App(notificationApp));
                } else {
                    allApps.add(new AppData(NotificationConstants.AppCategory.NORMAL, new App(notificationApp)));
                }
            }
        }

        // Makes one host call per group. When the host has no settings, a default entry is added
        // only for groups with multi-user packages; other groups stay without alert settings.
        for (AppData appData : allApps) {
            AlertSettings alertSettings = getAlertSettings(appData.getPackageName());
            if (alertSettings != null) {
                appData.setAlertSettings(alertSettings);
            } else {
                if (appData.hasMultiUserPackages()) {
                    // If data from DB is null, add default data to
                    // show the default markedAppcheckbox state in duplicated packages.
                    appData.setAlertSettings(addDefaultAlertSettings(appData.getPackageName()));
                }
            }
        }

        NSUILog.w(TAG, "loadAllAppsData", "size: " + allApps.size());
        allAppsLiveData.postValue(allApps);
    }

    /**
     * Recent and new lists share getHistoryAppsData, so they contain only packages that are also
     * in allAppsLiveData.
     */
    private void loadMostRecentAppsData() {
        ArrayList<NotificationHistory> notificationHistories = getNSHostManager().getMostRecentApps(deviceId);
        ArrayList<AppData> mostRecentApps = getHistoryAppsData(notificationHistories);
        NSUILog.w(TAG, "loadMostRecentAppsData", "size: " + mostRecentApps.size());
        mostRecentAppsLiveData.postValue(mostRecentApps);
    }

    private void loadNewAppsData() {
        ArrayList<NotificationHistory> notificationHistories =
                getNSHostManager().getRecentlyInstalledHistories(deviceId);
        ArrayList<AppData> newApps = getHistoryAppsData(notificationHistories);
        NSUILog.w(TAG, "loadNewAppsData", "size: " + newApps.size());
        newAppsLiveData.postValue(newApps);
    }

    /**
     * Builds one RecentAppData per package, keeping the largest timestamp and copying Apps and
     * alert settings from the matching all-apps group. Histories for packages not in allApps are
     * dropped. Example: (pkgA,100), (pkgB,50), (pkgA,300) give pkgA at 300 and pkgB at 50, in
     * first-seen order.
     */
    private ArrayList<AppData> getHistoryAppsData(
            ArrayList<NotificationHistory> notificationHistories) {
        ArrayList<AppData> historyApps = new ArrayList<>();
        if ((notificationHistories != null) && (notificationHistories.size() > 0)) {
            ArrayList<AppData> allApps = allAppsLiveData.getValue();
            for (NotificationHistory historyData : notificationHistories) {
                AppData allAppsData = NotificationUtil.hasSameAppData(allApps, historyData.getPackageName());
                if (allAppsData != null) {
                    // The cast holds because historyApps only ever receives RecentAppData.
                    RecentAppData historyAppData =
                            (RecentAppData) NotificationUtil.hasSameAppData(historyApps,
                                    historyData.getPackageName());
                    if (historyAppData != null) {
                        if (historyData.getTimestamp() > historyAppData.getTimeStamp()) {
                            historyAppData.setTimeStamp(historyData.getTimestamp());
                        }
                    } else {
                        historyAppData = new RecentAppData(historyData.getTimestamp());
                        for (App app : allAppsData.getApps()) {
                            historyAppData.addApp(app);
                        }
                        if (allAppsData.hasAlertSettings()) {
                            historyAppData.setAlertSettings(allAppsData.getAlertSettings());
                        }
                        historyApps.add(historyAppData);
                    }
                }
            }
        }
        return historyApps;
    }

    /**
     * Uses the same matching as the history lists, but merges counts instead of timestamps.
     * Example: pkgA with 3 and then pkgA with 4 give one FrequentAppData created with 3 and then
     * passed 4 through addReceiveCount.
     */
    private void loadMostFrequentAppsData() {
        ArrayList<AppData> mostFrequentApps = new ArrayList<>();
        ArrayList<AppData> allApps = allAppsLiveData.getValue();

        ArrayList<MostFrequentApp> mostFrequentAppsInfo =
                getNSHostManager().getMostFrequentApps(deviceId);
        if ((mostFrequentAppsInfo != null) && (mostFrequentAppsInfo.size() > 0)) {
            for (MostFrequentApp mostFrequentApp : mostFrequentAppsInfo) {
                AppData allAppsData = NotificationUtil.hasSameAppData(allApps, mostFrequentApp.getPackageName());
                if (allAppsData != null) {
                    FrequentAppData frequentAppsData =
                            (FrequentAppData) NotificationUtil.hasSameAppData(mostFrequentApps,
                                    mostFrequentApp.getPackageName());
                    if (frequentAppsData != null) {
                        frequentAppsData.addReceiveCount(mostFrequentApp.getReceivedTotalCount());
                    } else {
                        frequentAppsData =
                                new FrequentAppData(mostFrequentApp.getReceivedTotalCount());
                        for (App app : allAppsData.getApps()) {
                            frequentAppsData.addApp(app);
                        }
                        if (allAppsData.hasAlertSettings()) {
                            frequentAppsData.setAlertSettings(allAppsData.getAlertSettings());
                        }
                        mostFrequentApps.add(frequentAppsData);
                    }
                }
            }
        }

        NSUILog.w(TAG, "loadMostFrequentAppsData", "size: " + mostFrequentApps.size());
        mostFrequentAppsLiveData.postValue(mostFrequentApps);
    }

    /**
     * Unlike the toggles below, this writes without comparing against the cached value, then
     * rereads the settings from the host.
     */
    public void setSettingsIsOn(boolean isOn) {
        getNSHostManager().setNotificationOnOff(deviceId, isOn);
        NotificationUtil.setFlagAndAppRating(context, isOn);

        loadSettingsData();
    }

    /**
     * Each toggle writes only when settings are cached and the value actually differs, so before
     * the first settings load these calls do nothing. The reload afterwards replaces the cache
     * with the host's view.
     */
    public void setShowOnlyWhileWearing(boolean isOn) {
        NotificationSettings currentSettings = getCurrentSettings();
        if ((currentSettings != null) &&
                (currentSettings.getShowWhileWearingGear() != isOn)) {
            getNSHostManager().setShowWhileWearingGear(deviceId, isOn);
            // Turning this off also turns the silent phone alert off on the host.
            if (!isOn) {
                getNSHostManager().setSilentPhoneAlert(deviceId, false);
            }
            NotificationUtil.setFlagAndAppRating(context, isOn);

            loadSettingsData();
        }
    }

    public void setShowWhileUsingPhone(boolean isOn) {
        NotificationSettings currentSettings = getCurrentSettings();
        if ((currentSettings != null) &&
                (currentSettings.getShowWhileUsingPhone() != isOn)) {
            getNSHostManager().setShowWhileUsingPhone(deviceId, isOn);
            NotificationUtil.setFlagAndAppRating(context, isOn);

            loadSettingsData();
        }
    }

    public void setTurnOnForNewApps(boolean isOn) {
        NotificationSettings currentSettings = getCurrentSettings();
        if ((currentSettings != null) &&
                (currentSettings.getTurnOnForNewApps() != isOn)) {
            getNSHostManager().setTurnOnForNewApps(deviceId, isOn);
            NotificationUtil.setFlagAndAppRating(context, isOn);

            loadSettingsData();
        }
    }

    public void setMuteConnectedPhone(boolean isOn) {
        NotificationSettings currentSettings = getCurrentSettings();
        if ((currentSettings != null) &&
                (currentSettings.getSilentPhoneAlert() != isOn)) {
            getNSHostManager().setSilentPhoneAlert(deviceId, isOn);
            NotificationUtil.setFlagAndAppRating(context, isOn);

            loadSettingsData();
        }
    }

    public void setShowWithDetails(boolean isOn) {
        NotificationSettings currentSettings = getCurrentSettings();
        if ((currentSettings != null) &&
                (currentSettings.getDetailByGesture() != isOn)) {
            getNSHostManager().setDetailByGesture(deviceId, isOn);
            NotificationUtil.setFlagAndAppRating(context, isOn);

            loadSettingsData();
        }
    }

    public void setTurnOnScreen(boolean isOn) {
        NotificationSettings currentSettings = getCurrentSettings();
        if ((currentSettings != null) &&
                (currentSettings.getScreenOnoff() != isOn)) {
            getNSHostManager().setNotificationScreenOnoff(deviceId, isOn);
            NotificationUtil.setFlagAndAppRating(context, isOn);

            loadSettingsData();
        }
    }

    /**
     * Runs on AsyncTask's executor, off the caller's thread. The raw-list reload is scheduled with
     * the 500 ms delay.
     */
    public void setNotificationMarkAll(boolean isOn) {

        AsyncTask.execute(() -> {
            NSUILog.i(TAG, "setNotificationMarkAll::AsyncTask", "marked - " + isOn);
            getNSHostManager().setNotificationMarkAll(deviceId, isOn);
            NotificationLoggingUtils.saveSALogForAllAppsStatus(context, isOn);
            NotificationUtil.setFlagAndAppRating(context, isOn);

            sendMessageForLoadOriginalAllAppsData(false);
        });
    }

    /**
     * isLast picks the reload delay: 0 ms for the final change, 500 ms otherwise. Example: five
     * toggles arriving within 500 ms, only the fifth with isLast true, post 500, 500, 500, 500, 0,
     * and each post cancels the previous one, so the list reloads once.
     */
    public void setMarkedApp(NotificationApp notificationApp, boolean isOn, boolean isLast) {
        AsyncTask.execute(() -> {
            String sayingId = "null app";
            if (notificationApp != null) {
                sayingId = notificationApp.getAppId() + " | " + notificationApp.getUserId() + " | "
                        + notificationApp.getPackageName();
            }

            NSUILog.i(TAG, "setMarkedApp::AsyncTask", sayingId + " - " + isOn);
            // A null app is still logged, still updates the rating flag and still schedules a
            // reload.
            if (notificationApp != null) {
                getNSHostManager().setNotificationAppMarked(deviceId, notificationApp.getAppId(), isOn,
                        true);
            }
            NotificationUtil.setFlagAndAppRating(context, isOn);

            sendMessageForLoadOriginalAllAppsData(isLast);
        });
    }

    /**
     * Static, so it holds no outer reference and reaches the repository through getInstance; run
     * executes on the Handler's thread.
     */
    static class RunnableLoadOriginalAllAppsData implements Runnable {

        @Override
        public void run() {
            DataRepository.getInstance().loadOriginalAllAppsData();
        }
    }

    /**
     * Debounce: any pending reload is cancelled before reposting. Until init has run,
     * runnableHandler is null and the request is dropped.
     */
    private void sendMessageForLoadOriginalAllAppsData(boolean isLast) {
        if (runnableHandler != null) {
            runnableHandler.removeCallbacks(runnableLoadOriginalAllAppsData);
            runnableHandler.postDelayed(runnableLoadOriginalAllAppsData, isLast ? 0 : 500);
        }
    }

    /**
     * Returns the cached settings, or null when none has been posted yet. A load requested moments
     * earlier may not be visible, because postValue dispatches later.
     */
    private NotificationSettings getCurrentSettings() {
        if ((settingsData != null) && (settingsData.getValue() != null)) {
            return settingsData.getValue();
        }
        return null;
    }

    /**
     * One host call per package; loadAllAppsData calls this once for each group.
     */
    public AlertSettings getAlertSettings(String packageName) {
        return getNSHostManager().getAppAlertSetting(deviceId, packageName);
    }

    /**
     * Style and alert-style changes always use the 500 ms debounce; setAppAlertOnOff lets the
     * caller skip it with isLast.
     */
    public void setNotificationStyleOnWatch(String packageName, boolean isOn) {
        getNSHostManager().setNotificationStyleOnWatch(deviceId, packageName, isOn);

        sendMessageForLoadOriginalAllAppsData(false);
    }

    public void setAppAlertStyle(String packageName, int alertStyle) {
        getNSHostManager().setAppAlertStyle(deviceId, packageName, alertStyle);

        sendMessageForLoadOriginalAllAppsData(false);
    }

    public void setAppAlertOnOff(String packageName, boolean isOn, boolean isLast) {
        getNSHostManager().setAppAlertOnOff(deviceId, packageName, isOn);

        sendMessageForLoadOriginalAllAppsData(isLast);
    }

    /**
     * Returns the host's result directly; loadAllAppsData attaches it to multi-user groups that
     * had no stored settings.
     */
    private AlertSettings addDefaultAlertSettings(String packageName) {
        return getNSHostManager().addDefaultAlertSettings(deviceId, packageName);
    }

    /**
     * Detaches both forever observers so the old chain stops reacting; the LiveData values
     * themselves are kept.
     */
    private void removeObservers() {
        NSUILog.i(TAG, "removeObservers", ">>> Enter <<<");
        originalAllAppsLiveData.removeObserver(originalAllAppsObserver);
        originalAllAppsObserver = null;

        allAppsLiveData.removeObserver(allAppObserver);
        allAppObserver = null;
    }

    /**
     * Fetches the NSHostManager lazily and, on every call, asks it to ensure the notification
     * manager exists for the current deviceId. On an exception the message is logged and the
     * instance re-fetched, so callers get a reference instead of the exception.
     */
    public NSHostManager getNSHostManager() {
        if(nSHostManagerInterface == null) {
            nSHostManagerInterface = NSHostManager.getInstance();
        }

        try {
            nSHostManagerInterface.ensureNotificationManagerCreated(deviceId);
        } catch (Exception e) {
            NSUILog.e(TAG, "getNSHostManager() - " , e.getMessage());
            nSHostManagerInterface = NSHostManager.getInstance();
        }

        return nSHostManagerInterface;
    }
}
