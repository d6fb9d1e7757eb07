/*
 * Builds the main notification settings screen for a connected wearable and keeps it in step with
 * view-model data. On each resume it resolves the device id and waits for the host-manager service
 * and the device capability. It then creates the data repository, wires up the settings rows, the
 * two app lists and the hint view. Data arrives through a chain of LiveData observers: power
 * saving, then settings, then new apps, then recently received apps, and finally the "see all"
 * link. Each observer registers the next one from its own callback. All observers are removed in
 * onPause, so the chain is rebuilt on every resume. User changes to switches are written back
 * through the DataRepository singleton.
 */
package com.samsung.android.modenplugin.activity.notification.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.notification.util.NSUILog;
import com.samsung.android.modenplugin.NSHostManager;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.hint.HintButtonInfo;
import com.samsung.android.modenplugin.activity.hint.HintView;
import com.samsung.android.modenplugin.activity.notification.common.adapter.AppListAdapter;
import com.samsung.android.modenplugin.activity.notification.common.view.MasterSwitch;
import com.samsung.android.modenplugin.activity.notification.common.viewModel.NotificationCommonViewModel;
import com.samsung.android.modenplugin.activity.notification.common.widget.DividerAppListItemDecorator;
import com.samsung.android.modenplugin.activity.notification.define.NotificationConstants;
import com.samsung.android.modenplugin.activity.notification.repository.DataRepository;
import com.samsung.android.modenplugin.activity.notification.salogging.NotificationLoggingUtils;
import com.samsung.android.modenplugin.activity.notification.util.NotificationLaunchUtil;
import com.samsung.android.modenplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.modenplugin.activity.setting.items.NotiSettingDoubleTextWithSwitchItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

public class NotificationMainFragment extends BaseFragment {

    private static final String TAG = "NotificationMainFragment";

    // For OOBE
    private boolean isLaunchedFromOOBETutorial = false;

    /**
     * Cached in onCreate and also cast to Activity as parentActivity, so the fragment assumes it
     * is hosted directly by an Activity; the cast throws ClassCastException otherwise.
     */
    private Context context;
    /**
     * Key for every NSHostManager and DataRepository query; resolved again on each onResume and
     * may stay null if neither source supplies it.
     */
    private String deviceId;

    private NotificationCommonViewModel viewModel;
    private Activity parentActivity;

    // 1st container : Settings
    private SettingSingleTextItem appsToGoContainer;
    /**
     * The settings rows are looked up on the parent activity, not on the fragment view, and must
     * be initialised by initSettingsUi before setMasterSwitch or setInitialSettingsValue touch
     * them.
     */
    private MasterSwitch masterSwitch;
    private NotiSettingDoubleTextWithSwitchItem showOnlyWhileWearingContainer;
    private NotiSettingDoubleTextWithSwitchItem showWhileUsingPhoneContainer;
    private NotiSettingDoubleTextWithSwitchItem turnOnForNewAppsContainer;
    private SettingSingleTextItem seeAllNotificationSettingsContainer;

    // 2nd container : New apps
    private View newAppsContainer;
    private RecyclerView newAppsRecyclerView;
    /**
     * Adapters are created lazily by their getters, so they outlive repeated processOnResume calls
     * and keep their items between resumes.
     */
    private AppListAdapter newAppsAdapter;

    // 3rd container : Recent received apps
    private View recentReceivedAppsContainer;
    private RecyclerView recentReceivedAppsRecyclerView;
    private AppListAdapter recentReceivedAppsAdapter;

    /**
     * Only one dialog is kept; clearDialog dismisses the previous one before a new one replaces
     * it, and onDestroy dismisses it again.
     */
    private CommonDialog showWhileUsingPhoneDialog;
    /**
     * One decorator instance is shared by both recycler views; the remove-then-add pattern keeps a
     * single copy on each view however many times the init methods run.
     */
    private DividerAppListItemDecorator itemDecorator;

    // see all view inflated from see_all_container layout
    private View seeAllView;

    private void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static flag is cleared before super.onCreate, so it is already false while the base
        // class runs its own creation.
        HMSecondFragmentActivity.isReadLocally = false;
        super.onCreate(savedInstanceState);
        context = getContext();
        // parentActivity is later used for every findViewById on the settings rows, lists and hint
        // view.
        parentActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        NotificationLoggingUtils.sendSALogForEnterScreen("660");

        View view = layoutInflater.inflate(R.layout.notification_fragment_main, container, false);
        // The key listener is bound to the scroll view id inside the freshly inflated layout.
        HMKillableActivity.setKeyListener(view, R.id.notification_scrollview, getActivity());

        initActionBar(getString(R.string.menu_notification));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Fires once per capability exchange: it unregisters itself first and then runs the full
     * processOnResume setup. Actions other than the capability-done action are only logged.
     */
    private BroadcastReceiver mNotiCapabilityUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                NSUILog.i(TAG, "mNotiCapabilityUpdateReceiver() - action : " + action);
                if (action.equals("notificationmanager.action.NOTI_CAPA_EXCHANGE_DONE")) {
                    unregisterNotiCapabilityUpdateReceiver();
                    processOnResume();
                }
            }
        }
    };

    private void registerNotiCapabilityUpdateReceiver() {
        if (getActivity() != null) {
            NSUILog.i(TAG, "registerNotiCapabilityUpdateReceiver()");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("notificationmanager.action.NOTI_CAPA_EXCHANGE_DONE");

            // Registered on the application context, not the activity, so it must be removed
            // explicitly; both the receiver itself and onPause do this.
            getActivity().getApplicationContext().registerReceiver(mNotiCapabilityUpdateReceiver, intentFilter);
        }
    }

    private void unregisterNotiCapabilityUpdateReceiver() {
        if (getActivity() != null) {
            NSUILog.i(TAG, "unregisterNotiCapabilityReceiver()");
            // The receiver may already have unregistered itself in onReceive before onPause runs.
            // The second unregister then throws IllegalArgumentException, which is caught and
            // logged instead of crashing.
            try {
                if (mNotiCapabilityUpdateReceiver != null) {
                    getActivity().getApplicationContext().unregisterReceiver(mNotiCapabilityUpdateReceiver);
                }
            } catch (IllegalArgumentException e) {
                NSUILog.w(TAG, "Receiver not registered");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NSUILog.i(TAG, "onResume", ">>> Enter <<<");

        Intent intent = null;
        // The OOBE flag is read from the parent activity's intent on every resume. That intent is
        // also the fallback source for the device id below.
        if (parentActivity != null && parentActivity.getIntent() != null) {
            intent = parentActivity.getIntent();
            if (intent != null && intent.hasExtra("isFromOOBE")) {
                isLaunchedFromOOBETutorial = intent.getBooleanExtra("isFromOOBE", false);
                Log.i(TAG, "onResume() - isLaunchedFromOOBETutorial: " + isLaunchedFromOOBETutorial);
            }
        }

        // Resolve the device id
        if (!TextUtils.isEmpty(HostManagerUtils.getCurrentDeviceID(context))) {
            // The host-manager device id takes priority. The "device_address" extra is used only
            // when that id is empty, and if there is no intent the previous deviceId is left
            // unchanged.
            setDeviceId(HostManagerUtils.getCurrentDeviceID(context));
        } else if (intent != null) {
            String deviceIdFromIntent = intent.getStringExtra("device_address");
            setDeviceId(deviceIdFromIntent);
        }

        // Registered before the availability check so a capability exchange that finishes while
        // the service is still connecting still triggers processOnResume.
        registerNotiCapabilityUpdateReceiver();

        // With the service already bound, setup goes straight to the capability check. Otherwise
        // the loading layout is shown and the same check runs from onServiceConnected once init
        // binds the service.
        if (NSHostManager.getInstance().isInterfaceAvailable()) {
            checkCapabilityAndProceed();
        } else {
            NSUILog.i(TAG, "onResume", "NSHostManager is not available. Waiting connection");

            NSHostManager.getInstance().registerServiceConnectionListener(
                    new NSHostManager.NSHostManagerServiceConnectionListener() {
                        @Override
                        public void onServiceConnected() {
                            NSUILog.i(TAG, "onServiceConnected()");
                            checkCapabilityAndProceed();
                        }

                        @Override
                        public void onServiceDisconnected() {
                        }
                    });
            setLoadingLayout(true, "onResume()");
            // getActivity() is dereferenced without a null check here, so this branch assumes the
            // fragment is attached.
            NSHostManager.getInstance().init(getActivity().getApplicationContext());
        }

    }

    /**
     * Runs processOnResume only when the device reports its capability; otherwise the broadcast
     * receiver is left to start setup later. The trailing call shows the loading layout in both
     * cases, overriding the hide processOnResume may have just done. The settings observer or
     * initSeeAllUi hides it again once data arrives.
     */
    private void checkCapabilityAndProceed() {
        boolean capabiltyAvailable = NSHostManager.getInstance().isCapabilityPresent(deviceId);
        NSUILog.i(TAG, "checkCapabilityAndProceed() - capabiltyAvailable: " + capabiltyAvailable);
        if (capabiltyAvailable) {
            processOnResume();
        }
        setLoadingLayout(true, "checkCapabilityAndProceed");
    }

    private void processOnResume() {
        // The repository is created for the current deviceId before any observer or UI init,
        // because the settings and app-list switches write to it.
        DataRepository.getInstance().createRepository(context.getApplicationContext(), deviceId);

        boolean listCreated = NSHostManager.getInstance().isListCreated(deviceId);
        boolean capabilityAvailable = NSHostManager.getInstance().isCapabilityPresent(deviceId);

        NSUILog.i(TAG, "processOnResume() - listCreated: " + listCreated
                + ", capabilityAvailable: " + capabilityAvailable);
        // The content is shown only when both the app list exists and the capability is present,
        // for example true/true. Any other combination, such as true/false, keeps the spinner.
        if(listCreated && capabilityAvailable) {
            setLoadingLayout(false, "processOnResume");
        } else {
            setLoadingLayout(true, "processOnResume");
        }

        // The view model's own data observers must be active before initSettingsUi starts the
        // LiveData observer chain below.
        getViewModel().registerDataObservers(); // Register DataObserver

        // These init calls run on every processOnResume, so each one re-finds its views and resets
        // listeners rather than assuming a first run.
        initSettingsUi();
        initNewAppsUi();
        initRecentReceivedAppsUi();
        initHintViewUi();
    }

    private void setLoadingLayout(boolean isEnable, String callFrom) {
        NSUILog.i(TAG, "setLoadingLayout", "enable: " + isEnable + " - callFrom: " + callFrom);
        // Does nothing before onCreateView or after the view is destroyed. The progress layout and
        // the scroll view are always given opposite visibilities.
        if(getView() != null) {
            getView().findViewById(R.id.notification_progress_layout).setVisibility(isEnable? View.VISIBLE : View.GONE);
            ((NestedScrollView) getView().findViewById(R.id.notification_scrollview)).setVisibility(isEnable? View.GONE : View.VISIBLE);
        }
    }

    private void initHintViewUi() {
        final HintView mention = parentActivity.findViewById(R.id.notification_main_hint_view);

        // Hints are hidden during the OOBE tutorial and whenever the view model returns an empty
        // list. The background is applied only when hints are shown.
        if (!isLaunchedFromOOBETutorial) {
            ArrayList<HintButtonInfo> hintButtons = getViewModel().getHints();
            if (hintButtons.size() > 0) {
                mention.setButtons(hintButtons);
                mention.setVisibility(View.VISIBLE);
                mention.findViewById(R.id.hin_view_layout).setBackground(getResources().getDrawable(R.drawable.notification_hint_layout_shape));
            } else {
                mention.setVisibility(View.GONE);
            }
        } else {
            mention.setVisibility(View.GONE);
        }
    }

    /**
     * The rows must exist before the observer registered last fires, because its callbacks call
     * setChecked and setEnabled on them.
     */
    private void initSettingsUi() {
        initMasterSwitchUi();
        initShowOnlyWhileWearingUi();
        initShowWhileUsingPhoneUi();
        initTurnOnForNewApps();
        initSeeAllNotificationSettingsUi();

        // Register observer
        registerPowerSavingModeObserver();
    }

    /**
     * The hasActiveObservers guard stops a second observer being stacked when the power saving
     * LiveData emits again. onPause removes this one, so it is re-added after each resume.
     */
    private void registerSettingsDataObserver() {
        if (!getViewModel().getSettingsData().hasActiveObservers()) {
            getViewModel().getSettingsData().observe(this, new Observer<NotificationSettings>() {
                @Override
                public void onChanged(NotificationSettings settings) {
                    if (settings != null) {
                        NSUILog.i(TAG, "registerSettingsDataObserver::getSettingsData", settings.toString());

                        // Settings are applied first, then the loading layout is hidden, and only
                        // then is the next link of the chain, the new-apps observer, registered.
                        // Null emissions stop the chain at this point.
                        setInitialSettingsValue(settings);

                        setLoadingLayout(false, "registerSettingsDataObserver");

                        registerNewAppDataObserver();
                    }
                }
            });
        }
    }

    /**
     * First link of the observer chain. The settings observer is registered only after a non-null
     * power saving value has been applied.
     */
    private void registerPowerSavingModeObserver() {
        if (!getViewModel().getPowerSavingModeStatusData().hasActiveObservers()) {
            getViewModel().getPowerSavingModeStatusData().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isEnabledPowerSavingMode) {
                    if (isEnabledPowerSavingMode != null) {
                        NSUILog.i(TAG, "registerPowerSavingModeObserver::getPowerSavingModeStatusData", isEnabledPowerSavingMode.toString());

                        setPowerSavingModeSettings(isEnabledPowerSavingMode);

                        registerSettingsDataObserver();
                    }
                }
            });
        }
    }

    /**
     * Show-while-using-phone is forced on when the lock screen is disabled, even if the stored
     * setting is off. That forced value is written back to the repository, so the stored setting
     * follows. For example, stored false with lock screen disabled gives true on the switch and in
     * the repository.
     */
    private void setInitialSettingsValue(NotificationSettings settings) {
        showOnlyWhileWearingContainer.setChecked(settings.getShowWhileWearingGear());

        showWhileUsingPhoneContainer.setChecked(settings.getShowWhileUsingPhone());
        boolean isChecked = getViewModel().isLockScreenDisabled() || settings.getShowWhileUsingPhone();
        showWhileUsingPhoneContainer.setChecked(isChecked);

        DataRepository.getInstance().setShowWhileUsingPhone(isChecked);

        turnOnForNewAppsContainer.setChecked(settings.getTurnOnForNewApps());
        // isChanged is false, so the master value only updates row enablement. It does not rewrite
        // the repository or the app-list enable states.
        setMasterSwitch(settings.isOn(), false);
    }

    private void initMasterSwitchUi() {
        masterSwitch = parentActivity.findViewById(R.id.notification_main_master_switch);
        masterSwitch.getTextView().setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        // The new state is computed as the inverse of the current one and applied by
        // setMasterSwitch with isChanged true. That also persists the value and updates the lists
        // and the see-all link.
        masterSwitch.setOnClickListener(view -> {
            boolean isChecked = !masterSwitch.isChecked();
            setMasterSwitch(isChecked, true);
            NotificationLoggingUtils.sendSALogForNotificationSwitch("660", isChecked);
        });
    }

    private void initShowOnlyWhileWearingUi() {
        showOnlyWhileWearingContainer = parentActivity.findViewById(R.id.show_only_while_wearing_container);

        // When the device does not support this option, the row is hidden and no listener is
        // attached, so it can never write to the repository.
        boolean isSupportShowWhileWearingGear = NSHostManager.getInstance().isSupportedShowWhileWearBand(deviceId);

        NSUILog.i(TAG, "initFirstSectionUi", "isSupportShowWhileWearingGear: " + isSupportShowWhileWearingGear);
        if (isSupportShowWhileWearingGear) {
            showOnlyWhileWearingContainer.setOnClickListener(view -> showOnlyWhileWearingContainer.toggle());
            showOnlyWhileWearingContainer.setSwitchCheckedChangeListener((button, isChecked) -> {
                // The listener reacts only while the button reports isPressed, so setChecked calls
                // from setInitialSettingsValue do not write the value back to the repository.
                if (button.isPressed()) {
                    NSUILog.i(TAG, "showOnlyWhileWearingContainer::onCheckedChanged", "isChecked: " + isChecked);
                    DataRepository.getInstance().setShowOnlyWhileWearing(isChecked);
                }
            });
        } else {
            // Hide showOnlyWhileWearingContainer
            showOnlyWhileWearingContainer.setVisibility(View.GONE);
        }
    }

    private void initShowWhileUsingPhoneUi() {
        showWhileUsingPhoneContainer = parentActivity.findViewById(R.id.show_while_using_phone_container);
        showWhileUsingPhoneContainer.setOnClickListener(view -> showWhileUsingPhoneContainer.toggle());
        showWhileUsingPhoneContainer.setSwitchCheckedChangeListener((button, isChecked) -> {
            if (button.isPressed()) {
                NSUILog.i(TAG, "showWhileUsingPhoneContainer::onCheckedChanged", "isChecked: " + isChecked);

                // Turning this off while the lock screen is disabled is refused: a dialog is
                // shown, the switch is set back to checked and nothing is saved. Turning it on, or
                // off with a lock screen, is saved directly.
                if (!isChecked && getViewModel().isLockScreenDisabled()) {
                    showWhileUsingPhoneDialog();
                    showWhileUsingPhoneContainer.setChecked(true);
                } else {
                    DataRepository.getInstance().setShowWhileUsingPhone(isChecked);
                }
            }
        });
    }

    private void initTurnOnForNewApps() {
        turnOnForNewAppsContainer = parentActivity.findViewById(R.id.turn_on_new_apps_container);
        turnOnForNewAppsContainer.setOnClickListener(view -> turnOnForNewAppsContainer.toggle());
        turnOnForNewAppsContainer.setSwitchCheckedChangeListener((button, isChecked) -> {
            // Same isPressed guard as the other rows, so only a user press reaches the repository.
            if (button.isPressed()) {
                NSUILog.i(TAG, "initTurnOnForNewApps::onCheckedChanged", "isChecked: " + isChecked);
                DataRepository.getInstance().setTurnOnForNewApps(isChecked);
            }
        });
    }

    private void initSeeAllNotificationSettingsUi() {
        seeAllNotificationSettingsContainer = parentActivity.findViewById(R.id.see_all_notification_settings_container);
        seeAllNotificationSettingsContainer.setSingleLine(false);
        seeAllNotificationSettingsContainer.setGravity(Gravity.CENTER);
        // The link is always clickable here; its enabled state and colour are set afterwards by
        // setMasterSwitch.
        seeAllNotificationSettingsContainer.setOnClickListener(v -> NotificationLaunchUtil.launchAllNotificationSettings(context, "660"));
    }

    private void initNewAppsUi() {
        newAppsContainer = parentActivity.findViewById(R.id.notification_main_new_apps_container);
        newAppsRecyclerView = parentActivity.findViewById(R.id.notification_main_new_apps_recycler_view);
        newAppsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is turned off so the list scrolls together with the surrounding
        // NestedScrollView instead of on its own.
        newAppsRecyclerView.setNestedScrollingEnabled(false);

        if (itemDecorator == null) {
            itemDecorator = new DividerAppListItemDecorator(context);
        }

        // Removing before adding keeps exactly one copy of the shared decorator on this view when
        // processOnResume runs again.
        newAppsRecyclerView.removeItemDecoration(itemDecorator);
        newAppsRecyclerView.addItemDecoration(itemDecorator);
    }

    private void registerNewAppDataObserver() {
        if (!getViewModel().getNewAppsData().hasActiveObservers()) {
            // An empty or null list hides the section. A non-empty list fills the adapter and
            // applies the current master value to every row. Either way, the recently received
            // apps observer is registered next.
            getViewModel().getNewAppsData().observe(this, newApps -> {
                if (newApps != null && newApps.size() > 0) {
                    NSUILog.w(TAG, "getNewAppsData", "size: " + newApps.size());
                    // Set new apps list and enable status
                    getNewAppsAdapter().setItems(newApps);
                    setEnableNewApps(getViewModel().getMasterSettingValue());

                    newAppsContainer.setVisibility(View.VISIBLE);
                } else {
                    newAppsContainer.setVisibility(View.GONE);
                }

                registerRecentReceivedAppsDataObserver();
            });

            // The view model's app list observer is started only once, on the same guarded path
            // that adds this observer.
            getViewModel().registerAppListDataObserver();
        }
    }

    private AppListAdapter getNewAppsAdapter() {
        if (newAppsAdapter == null) {
            // Created on first use. It is attached to the recycler view only if that view has
            // already been found, so calling this before initNewAppsUi leaves the adapter
            // detached.
            newAppsAdapter = new AppListAdapter("660",
                    NotificationConstants.AppListFilter.RecentlyInstalled);
            if (newAppsRecyclerView != null) {
                newAppsRecyclerView.setAdapter(newAppsAdapter);
            }
        }
        return newAppsAdapter;
    }

    private void initRecentReceivedAppsUi() {
        recentReceivedAppsContainer = parentActivity.findViewById(R.id.notification_main_recent_received_apps_container);
        recentReceivedAppsRecyclerView = parentActivity.findViewById(R.id.notification_main_recent_received_recycler_view);
        recentReceivedAppsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        recentReceivedAppsRecyclerView.setNestedScrollingEnabled(false);

        if (itemDecorator == null) {
            itemDecorator = new DividerAppListItemDecorator(context);
        }

        // Same remove-then-add step as for the new apps list, so the shared decorator appears once
        // on this view too.
        recentReceivedAppsRecyclerView.removeItemDecoration(itemDecorator);
        recentReceivedAppsRecyclerView.addItemDecoration(itemDecorator);
    }

    private void registerRecentReceivedAppsDataObserver() {
        if (!getViewModel().getRecentReceivedAppsData().hasActiveObservers()) {
            // Last data link of the chain. Whatever the list size, it ends by laying out the
            // see-all link, which needs both list sizes.
            getViewModel().getRecentReceivedAppsData().observe(this, recentReceivedApps -> {
                if (recentReceivedApps != null && recentReceivedApps.size() > 0) {
                    NSUILog.w(TAG, "getRecentReceivedAppsData", "size: " + recentReceivedApps.size());
                    // Set recent received apps list and enable status
                    getRecentReceivedAppsAdapter().setItems(recentReceivedApps);
                    setEnableRecentReceivedApps(getViewModel().getMasterSettingValue());

                    recentReceivedAppsContainer.setVisibility(View.VISIBLE);
                } else {
                    recentReceivedAppsContainer.setVisibility(View.GONE);
                }

                initSeeAllUi();
            });
        }
    }

    private AppListAdapter getRecentReceivedAppsAdapter() {
        if (recentReceivedAppsAdapter == null) {
            // Same lazy pattern as getNewAppsAdapter, but with the most-recent filter.
            recentReceivedAppsAdapter = new AppListAdapter("660",
                    NotificationConstants.AppListFilter.MostRecent);
            if (recentReceivedAppsRecyclerView != null) {
                recentReceivedAppsRecyclerView.setAdapter(recentReceivedAppsAdapter);
            }
        }
        return recentReceivedAppsAdapter;
    }

    private void initSeeAllUi() {
        int sizeNewApps = getViewModel().getNewAppsDataSize();
        int sizeRecentReceivedApps = getViewModel().getRecentReceivedAppsDataSize();

        // The link goes under new apps only when that list is the only non-empty one. Otherwise it
        // goes under recent apps and the new-apps slot is emptied. For example, 3 and 0 gives the
        // new apps section, 0 and 2 or 3 and 2 gives the recent section. 0 and 0 shows the
        // separate apps-to-get-notifications row instead.
        boolean isShowSeeAllContainer = (sizeNewApps > 0 || sizeRecentReceivedApps > 0);
        appsToGoContainer = parentActivity.findViewById(R.id.apps_to_get_notifications_from_container);

        NSUILog.i(TAG, "initSeeAllUi", "isShowSeeAllContainer: " + isShowSeeAllContainer);
        if (isShowSeeAllContainer) {
            appsToGoContainer.setVisibility(View.GONE);

            LinearLayout linearLayoutInRecentReceived = parentActivity.findViewById(R.id.notification_main_see_all_container_in_recent_received);
            LinearLayout linearLayoutInNewApps = parentActivity.findViewById(R.id.notification_main_see_all_container_in_new_apps);

            if (sizeNewApps > 0 && sizeRecentReceivedApps == 0) {
                addViewToLayout(linearLayoutInNewApps);
            } else {
                linearLayoutInNewApps.removeAllViews();
                addViewToLayout(linearLayoutInRecentReceived);
            }

            // Applied after placement so a freshly inflated link takes the current master value.
            setEnableSeeAllContainer(getViewModel().getMasterSettingValue());
        } else {
            appsToGoContainer.setSingleLine(false);
            appsToGoContainer.setVisibility(View.VISIBLE);
            appsToGoContainer.setOnClickListener(v -> NotificationLaunchUtil.launchManageNotification(context, "660"));
        }

        // The loading layout is hidden only when the app list exists and the capability is
        // present, matching the condition in processOnResume.
        if (NSHostManager.getInstance().isListCreated(deviceId)) {
            boolean capabilityAvailable = NSHostManager.getInstance().isCapabilityPresent(deviceId);
            NSUILog.i(TAG, "initSeeAllUi() - capabilityAvailable: " + capabilityAvailable);
            if (capabilityAvailable) {
                setLoadingLayout(false, "initSeeAllUi");
            }
        }
    }

    private void addViewToLayout(LinearLayout parentLinearLayout) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {
            // The slot is cleared and a new view inflated each time, so repeated calls replace the
            // link instead of adding duplicates. The view is inflated without a parent, so its
            // layout params come from the LinearLayout when it is added.
            parentLinearLayout.removeAllViews();
            seeAllView = inflater.inflate(R.layout.see_all_container, null);
            TextView textView = seeAllView.findViewById(R.id.notification_main_see_all_container);
            textView.setGravity(Gravity.CENTER);
            textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            seeAllView.setOnClickListener(v -> NotificationLaunchUtil.launchManageNotification(context, "660"));

            setEnableSeeAllContainer(getViewModel().getMasterSettingValue());

            parentLinearLayout.addView(seeAllView);
        } else {
            NSUILog.e(TAG, "addViewToLayout", "inflater is null");
        }
    }

    /**
     * Greys out and blocks clicks on both the see-all link and the apps-to-get row. Either one may
     * still be null before initSeeAllUi has run, which is why each is checked.
     */
    private void setEnableSeeAllContainer(boolean enable) {
        if (seeAllView != null) {
            seeAllView.setEnabled(enable);
            seeAllView.setClickable(enable);

            TextView textView = seeAllView.findViewById(R.id.notification_main_see_all_container);
            textView.setTextColor(enable ? context.getResources().getColor(R.color.see_all_notifications_settings_text_color) :
                    context.getResources().getColor(R.color.list_text_disabled));
            textView.setSingleLine(false);
        }

        if (appsToGoContainer != null) {
            appsToGoContainer.setEnabledExcludeFocus(enable);
        }
    }

    private void showWhileUsingPhoneDialog() {
        // Any dialog that is still showing is dismissed before the reference is replaced, so at
        // most one stays on screen.
        clearDialog();
        showWhileUsingPhoneDialog = NotificationUtil.makeShowWhileUsingPhoneDialog(context);
        showWhileUsingPhoneDialog.show();
    }

    private void clearDialog() {
        if (showWhileUsingPhoneDialog != null && showWhileUsingPhoneDialog.isShowing()) {
            showWhileUsingPhoneDialog.dismiss();
        }
    }

    private void setPowerSavingModeSettings(boolean isEnabledPowerSavingMode) {
        NSUILog.i(TAG, "setPowerSavingModeSettings", ">>> Hit <<<");
        // Power saving only changes the two rows while settings are loaded and the master switch
        // is on. With master off, setMasterSwitch has already disabled them. Power saving on gives
        // disabled rows, off gives enabled rows.
        if (getViewModel().getSettingsData().getValue() != null
                && getViewModel().getSettingsData().getValue().isOn()) {
            showOnlyWhileWearingContainer.setEnabled(!isEnabledPowerSavingMode);
            showWhileUsingPhoneContainer.setEnabled(!isEnabledPowerSavingMode);
        }
    }

    /**
     * isChanged separates user action (true) from initial loading (false). Only user action
     * updates the app lists and the see-all link and saves the value to the repository.
     */
    private void setMasterSwitch(boolean isChecked, boolean isChanged) {
        NSUILog.i(TAG, "setMasterSwitch", "isChecked: " + isChecked + ", isUserInteraction: " + isChanged);

        // Set Master switch status
        masterSwitch.setChecked(isChecked);
        // Set disabled other containers refer to master switch value
        turnOnForNewAppsContainer.setEnabled(isChecked);
        seeAllNotificationSettingsContainer.setEnabledExcludeFocus(isChecked);
        seeAllNotificationSettingsContainer.setTextColor(isChecked ? getResources().getColor(R.color.see_all_notifications_settings_text_color) :
                getResources().getColor(R.color.list_text_disabled));
        seeAllNotificationSettingsContainer.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        // Set Power saving mode setting
        if (getViewModel().getPowerSavingModeStatusData().getValue() != null
                && !getViewModel().getPowerSavingModeStatusData().getValue()) {
            showOnlyWhileWearingContainer.setEnabled(isChecked);
            showWhileUsingPhoneContainer.setEnabled(isChecked);
        }

        if (isChanged) {
            setEnableNewApps(isChecked);
            setEnableRecentReceivedApps(isChecked);
            setEnableSeeAllContainer(isChecked);

            DataRepository.getInstance().setSettingsIsOn(isChecked);
        }
    }

    /**
     * Every row of the adapter is given the same block reason: unblocked when enabled,
     * master-switch-off otherwise. Calling this creates the adapter if it does not exist yet.
     */
    private void setEnableNewApps(boolean isEnabled) {
        // Set enable status of new apps children layout
        getNewAppsAdapter().setViewEnabledAllChild(isEnabled ? NotificationConstants.ViewBlockReason.UNBLOCKED :
                NotificationConstants.ViewBlockReason.MASTER_SWITCH_OFF);
    }

    private void setEnableRecentReceivedApps(boolean isEnabled) {
        // Set enable status of recent received apps children layout
        getRecentReceivedAppsAdapter().setViewEnabledAllChild(isEnabled ? NotificationConstants.ViewBlockReason.UNBLOCKED :
                NotificationConstants.ViewBlockReason.MASTER_SWITCH_OFF);
    }

    /**
     * Obtained lazily, scoped to this fragment, so all getters here share one view-model instance
     * and its LiveData.
     */
    private NotificationCommonViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(NotificationCommonViewModel.class);
        }
        return viewModel;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing every observer here is what lets the hasActiveObservers guards re-register the
        // whole chain on the next resume.
        unregisterObservers();
        unregisterNotiCapabilityUpdateReceiver();
    }

    private void unregisterObservers() {
        getViewModel().getPowerSavingModeStatusData().removeObservers(this);
        getViewModel().getSettingsData().removeObservers(this);
        getViewModel().getNewAppsData().removeObservers(this);
        getViewModel().getRecentReceivedAppsData().removeObservers(this);
    }

    @Override
    public void onDestroy() {
        // A dialog still showing is dismissed so it does not stay tied to a window after the
        // fragment is destroyed.
        clearDialog();
        super.onDestroy();
    }
}
