/*
 * Holds the app list for the notification-management screen and the filter it was built for,
 * reading from the shared DataRepository. Each load takes the repository's current LiveData value
 * for the chosen filter and posts it to appListLiveData, which the fragment observes. Observers on
 * the repository reload the list when its data changes; they are removed when registered again or
 * in onCleared. The Allowed and Blocked lists are built here and kept in beforeData, so that a
 * refresh under the same filter keeps the same set of apps.
 */
package com.samsung.android.modenplugin.activity.notification.manage;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.hostmanager.notification.util.NSUILog;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.modenplugin.activity.notification.define.NotificationConstants.AppCategory;
import com.samsung.android.modenplugin.activity.notification.define.NotificationConstants.AppListFilter;
import com.samsung.android.modenplugin.activity.notification.repository.DataRepository;
import com.samsung.android.modenplugin.activity.notification.util.structure.AppData;

import java.util.ArrayList;

public class ManageNotificationsViewModel extends AndroidViewModel {
    private static final String TAG = "ManageNotificationsViewModel";
    /**
     * Starts as MostRecent, like the fragment's adapter, and is updated by every loadAppList call.
     */
    private AppListFilter currentFilter = AppListFilter.MostRecent;
    private MutableLiveData<ArrayList<AppData>> appListLiveData;
    private DataRepository dataRepository;
    private boolean isSearchMode = false;
    /**
     * The last Allowed or Blocked result, used to keep the same members while the filter stays the
     * same.
     */
    private ArrayList<AppData> beforeData = new ArrayList<>();
    /**
     * Holds one remover for each observer added through observeForever, so removeDataObservers
     * undoes exactly those registrations.
     */
    private final ArrayList<Runnable> observerRemovers = new ArrayList<>();

    public ManageNotificationsViewModel(Application application) {
        super(application);
        dataRepository = DataRepository.getInstance();
        appListLiveData = new MutableLiveData<>();
    }

    /**
     * The observers are added with observeForever and are removed when registered again or when
     * this ViewModel is cleared. The all-apps
     * source reloads whatever filter is current, while each other source reloads only when its own
     * filter is current.
     */
    void registerDataObservers() {
        // Clearing first stops the repeated calls, one per onCreateView, from stacking observers
        // on the repository's LiveData.
        removeDataObservers();
        observeForever(dataRepository.getNotifyData(), success -> NSUILog.i(TAG, "registerDataObservers::getNotifyData", success));
        observeForever(dataRepository.getAllAppsData(false), appData -> loadAppList(currentFilter));
        observeForever(dataRepository.getMostRecentAppsData(false), appData -> {
            if (currentFilter == AppListFilter.MostRecent) {
                loadAppList(AppListFilter.MostRecent);
            }
        });
        observeForever(dataRepository.getMostFrequentAppsData(false), appData -> {
            if (currentFilter == AppListFilter.MostFrequent) {
                loadAppList(AppListFilter.MostFrequent);
            }
        });
        observeForever(dataRepository.getNewAppsData(false), appData -> {
            if (currentFilter == AppListFilter.RecentlyInstalled) {
                loadAppList(AppListFilter.RecentlyInstalled);
            }
        });
    }

    /**
     * Pairs each registration with a closure that holds the same LiveData and observer instance,
     * because removeObserver needs that exact instance.
     */
    private <T> void observeForever(LiveData<T> liveData, Observer<T> observer) {
        liveData.observeForever(observer);
        observerRemovers.add(() -> liveData.removeObserver(observer));
    }

    private void removeDataObservers() {
        for (Runnable remover : observerRemovers) {
            remover.run();
        }
        observerRemovers.clear();
    }

    @Override
    protected void onCleared() {
        removeDataObservers();
        super.onCleared();
    }

    MutableLiveData<ArrayList<AppData>> getAppList() {
        return appListLiveData;
    }

    void loadAppList(AppListFilter newFilter) {
        // filterChanged is computed before currentFilter is overwritten, and only the Allowed and
        // Blocked path uses it. For example, Allowed then Blocked gives true and a fresh split,
        // while Blocked then Blocked reuses beforeData.
        boolean filterChanged = currentFilter != newFilter;
        currentFilter = newFilter;
        switch (newFilter) {
            case MostRecent:
                loadRecentlyReceivedAppList();
                break;
            case MostFrequent:
                loadMostFrequentAppList();
                break;
            case RecentlyInstalled:
                loadRecentlyInstalledAppList();
                break;
            case Allowed:
            case Blocked:
                loadEnabledOrBlockedAppList(filterChanged);
                break;
            // Any filter not listed above, such as All, builds the all-apps list.
            default:
                loadShowAllAppList();
                break;

        }
    }

    private void loadRecentlyReceivedAppList() {
        final ArrayList<AppData> data = (ArrayList<AppData>) dataRepository.getMostRecentAppsData(false).getValue();
        // The value can be null if the repository has no data yet; the fragment then shows the
        // empty view.
        appListLiveData.postValue(data);
    }

    private void loadMostFrequentAppList() {
        final ArrayList<AppData> data = (ArrayList<AppData>) dataRepository.getMostFrequentAppsData(false).getValue();
        appListLiveData.postValue(data);
    }

    private void loadRecentlyInstalledAppList() {
        final ArrayList<AppData> data = (ArrayList<AppData>) dataRepository.getNewAppsData(false).getValue();
        appListLiveData.postValue(data);
    }

    private void loadEnabledOrBlockedAppList(boolean filterChanged) {
        final ArrayList<AppData> data = getEnabledOrBlockedAppList(filterChanged);
        appListLiveData.postValue(data);
    }

    /**
     * Puts an ALL_APPS marker item first, then marks the first real app as FIRST, which changes
     * the repository's own object. The marker is posted even when there are no apps, so this list
     * is never empty.
     */
    private void loadShowAllAppList() {
        ArrayList<AppData> appList = new ArrayList<>();
        ArrayList<AppData> values = getAllAppsData();
        appList.add(new AppData(AppCategory.ALL_APPS));
        if (values != null && values.size() > 0) {
            values.get(0).setAppCategory(AppCategory.FIRST);
            appList.addAll(values);
        }
        appListLiveData.postValue(appList);
    }

    private boolean hasWatchApp(ArrayList<AppData> values) {
        if (values != null && values.size() > 0) {
            for (AppData app : values) {
                if (app.isWatchApp()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scans beforeData item by item for a package name that matches, ignoring case.
     */
    private boolean findApp(String packageName) {
        if (beforeData.size() > 0) {
            for (AppData data : beforeData) {
                if (data.getPackageName().equalsIgnoreCase(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With the same filter and a non-empty earlier result, apps are kept by package name from that
     * result, so the members stay the same while their AppData comes from fresh data. Otherwise
     * each app is sorted by a chain of checks. An app that shows an on/off status goes by its
     * alert setting. Failing that, an app with notifications enabled in system settings goes by
     * its mark. Any other app counts as Blocked. For example, under Allowed an app whose mark is
     * true is added.
     */
    private ArrayList<AppData> getEnabledOrBlockedAppList(boolean filterChanged) {
        ArrayList<AppData> appList = new ArrayList<>();
        final boolean isAllowed = (currentFilter == AppListFilter.Allowed);
        ArrayList<AppData> values = getAllAppsData();
        if (values != null && values.size() > 0) {
            if (!filterChanged && beforeData.size() > 0) {
                for (AppData app : values) {
                    if (findApp(app.getPackageName())) {
                        appList.add(app);
                    }
                }
            } else {
                for (AppData app : values) {
                    if (app.isNeedShowAppIsOnOffStatus()) {
                        if (app.getAlertSettings().isAppIsOnOff() == isAllowed) {
                            appList.add(app);
                        }
                    } else if (Utils.isNotificationEnabledFromSettings(getApplication(), app.getApp().getAppData())) {
                        if (app.getMark() == isAllowed) {
                            appList.add(app);
                        }
                    } else {
                        if (currentFilter == AppListFilter.Blocked) {
                            appList.add(app);
                        }
                    }
                }
            }
        }
        // The result is remembered even when empty, so an empty result makes the next same-filter
        // call split again.
        beforeData.clear();
        beforeData.addAll(appList);
        return appList;
    }

    /**
     * Any exception from the repository read becomes an empty list; a null value is returned as
     * null.
     */
    private ArrayList<AppData> getAllAppsData() {
        ArrayList<AppData> values;
        try {
            values = (ArrayList<AppData>) dataRepository.getAllAppsData(false).getValue();
        } catch (Exception e) {
            e.printStackTrace();
            values = new ArrayList<>();
        }
        return values;
    }

    /**
     * Leaving search mode reloads the current filter's list; entering it only records the flag.
     */
    void setIsSearchMode(boolean isSearchMode) {
        this.isSearchMode = isSearchMode;
        if (!isSearchMode) {
            loadAppList(currentFilter);
        }
    }

}
