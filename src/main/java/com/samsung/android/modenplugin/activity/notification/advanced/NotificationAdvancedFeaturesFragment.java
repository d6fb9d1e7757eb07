/*
 * Shows the advanced notification settings screen for the current watch and connects each switch
 * row to DataRepository. In onResume it resolves the device ID, creates the repository once, and
 * builds the UI at once if the device's notification capability is known. Otherwise it shows a
 * progress layout and waits for a capability-exchange broadcast before building the UI. Once the
 * UI is built, user switch changes are written to the repository, and a LiveData observer pushes
 * saved settings back into the switches. A hidden view counts rapid taps and can fire a
 * host-manager hidden-menu event.
 */
package com.samsung.android.modenplugin.activity.notification.advanced;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.notification.util.NSUILog;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.NSHostManager;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.notification.common.viewModel.NotificationCommonViewModel;
import com.samsung.android.modenplugin.activity.notification.repository.DataRepository;
import com.samsung.android.modenplugin.activity.notification.util.NotificationLaunchUtil;
import com.samsung.android.modenplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.modenplugin.activity.setting.items.NotiSettingDoubleTextWithSwitchItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * Fragment whose switch rows and settings observer are rebuilt on each resume once the capability
 * is present; observers are removed again on pause.
 */
public class NotificationAdvancedFeaturesFragment extends BaseFragment {
    private static final String TAG = "NotificationAdvancedFeaturesFragment";
    private Context context;
    private String deviceId;
    private Activity parentActivity;
    /**
     * Shared host-manager singleton, queried for per-device feature support and used for the
     * hidden-menu event.
     */
    private final NSHostManager mNSHostManagerInterface = NSHostManager.getInstance();
    private HostManagerInterface hostManagerInterface;
    private NotiSettingDoubleTextWithSwitchItem showOnlyWhileWearingContainer;
    private SettingDoubleTextItem muteConnectedPhoneContainer;
    private NotiSettingDoubleTextWithSwitchItem showWhileUsingPhoneContainer;
    private NotiSettingDoubleTextWithSwitchItem turnOnForNewAppsContainer;
    private NotiSettingDoubleTextWithSwitchItem showWithDetailsContainer;
    private NotiSettingDoubleTextWithSwitchItem turnOnScreenContainer;
    private View mHiddenview = null;
    /**
     * Marked volatile and shared with the delayed reset task; true only during the two-second
     * window that follows the first tap on the hidden view.
     */
    private volatile boolean hiddenMenuActivated = false;
    /**
     * Counts hidden-view taps inside the active window; after the event fires it is set far below
     * the threshold so further taps in that window do not fire it again.
     */
    private volatile int hiddenClickCount = 0;
    private Handler mHiddenMenuHandler = null;
    private CommonDialog showWhileUsingPhoneDialog;
    /**
     * Stops the capability receiver from being registered twice, and lets the unregister path skip
     * work when nothing was registered.
     */
    private boolean capabilityReceiverRegistered = false;
    private NotificationCommonViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static flag is reset before super.onCreate, so it already holds false while the base
        // fragment initialises.
        HMSecondFragmentActivity.isReadLocally = false;
        super.onCreate(savedInstanceState);
        // The same hosting activity is kept both as a Context for resources and dialogs and as an
        // Activity for reading the launch intent.
        parentActivity = (Activity) (context = getActivity());
        hostManagerInterface = HostManagerInterface.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_fragment_advanced_features, viewGroup, false);
        // Attaches the key listener that HMKillableActivity provides to the scroll view, which the
        // loading state later hides and shows.
        HMKillableActivity.setKeyListener(view, R.id.notification_scrollview, getActivity());
        initActionBar(getString(R.string.btn_text_notification_setting));

        showOnlyWhileWearingContainer = view.findViewById(R.id.show_only_while_wearing_container);
        muteConnectedPhoneContainer = view.findViewById(R.id.mute_connected_phone_container);
        showWhileUsingPhoneContainer = view.findViewById(R.id.show_while_using_phone_container);
        turnOnForNewAppsContainer = view.findViewById(R.id.turn_on_new_apps_container);
        showWithDetailsContainer = view.findViewById(R.id.show_with_details_container);
        turnOnScreenContainer = view.findViewById(R.id.turn_on_screen_container);

        mHiddenview = view.findViewById(R.id.hidden_menu);
        // Routes taps on the hidden view to the tap counter defined at the end of the class.
        mHiddenview.setOnClickListener(mHiddenMenuClickListener);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Creates the view model lazily on first use; it is scoped to this fragment, so every call
     * returns the same instance while the fragment lives.
     */
    private NotificationCommonViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(NotificationCommonViewModel.class);
        }
        return viewModel;
    }

    private void setDeviceId(String deviceID) {
        this.deviceId = deviceID;
    }

    @Override
    public void onResume() {
        super.onResume();

        NSUILog.i(TAG, "onResume", ">>> Enter <<<");
        Intent intent = null;
        if (parentActivity != null && parentActivity.getIntent() != null) {
            intent = parentActivity.getIntent();
        }

        // The device ID from HostManagerUtils takes priority. The "device_address" intent extra is
        // used only when that ID is empty, and deviceId is left unchanged if neither source is
        // available.
        if (!TextUtils.isEmpty(HostManagerUtils.getCurrentDeviceID(context))) {
            setDeviceId(HostManagerUtils.getCurrentDeviceID(context));
        } else if (intent != null) {
            setDeviceId(intent.getStringExtra("device_address"));
        }

        // The repository is a singleton created only once, bound to the first device ID seen here,
        // and built on the application context so it does not hold this activity.
        if (!DataRepository.getInstance().isCreated()) {
            DataRepository.getInstance().createRepository(context.getApplicationContext(), deviceId);
        }

        // Without capability data the feature-support checks in the init methods cannot be
        // answered, so the UI waits behind the loading layout until the broadcast arrives.
        if (!NSHostManager.getInstance().isCapabilityPresent(deviceId)) {
            registerNotiCapabilityUpdateReceiver();
            setLoadingLayout(true);
        } else {
            initSettingsUi();
        }
    }

    /**
     * Runs on every resume once the capability is known, and also from the broadcast receiver.
     * Setting listeners again replaces the old ones, and the observer guard prevents duplicate
     * observers.
     */
    private void initSettingsUi() {
        getViewModel().registerDataObservers();
        initFirstSectionUi();
        initSecondSectionUi();
        registerSettingsDataObserver();
    }

    /**
     * Each switch listener saves a value only when the switch reports that it is pressed. Because
     * of this, calls to setChecked from the settings observer do not write values back to the
     * repository.
     */
    private void initFirstSectionUi() {
        boolean isSupportShowWhileWearingGear = mNSHostManagerInterface.isSupportedShowWhileWearBand(deviceId);
        NSUILog.i(TAG, "initFirstSectionUi", "isSupportShowWhileWearingGear: " + isSupportShowWhileWearingGear);
        if (isSupportShowWhileWearingGear) {
            showOnlyWhileWearingContainer.setOnClickListener(view -> showOnlyWhileWearingContainer.toggle());
            showOnlyWhileWearingContainer.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
                if (buttonView.isPressed()) {
                    NSUILog.i(TAG, "showOnlyWhileWearingContainer::onCheckedChanged", "isChecked: " + isChecked);
                    DataRepository.getInstance().setShowOnlyWhileWearing(isChecked);
                }
            });
        } else {
            showOnlyWhileWearingContainer.setVisibility(View.GONE);
        }

        // Mute-connected-phone support depends on the same device flag as show-while-wearing, plus
        // an OS-level check below.
        boolean isSupportMuteConnectedPhone = isSupportShowWhileWearingGear;
        NSUILog.i(TAG, "initFirstSectionUi", "isSupportMuteConnectedPhone: " + isSupportMuteConnectedPhone);
        if (!isSupportMuteConnectedPhone) {
            NSUILog.i(TAG, "initFirstSectionUi", "Show only while wearing band is not Supported, so Hide SilentPhoneAlert");
            if (muteConnectedPhoneContainer != null) {
                muteConnectedPhoneContainer.setVisibility(View.GONE);
            }
        } else {
            // The row is shown only on Android N (API 24) or later; on older versions it is hidden
            // even if the device supports it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NSUILog.i(TAG, "initFirstSectionUi", "SilentPhoneAlert support from N os, show it");
                if (muteConnectedPhoneContainer != null) {
                    muteConnectedPhoneContainer.setVisibility(View.VISIBLE);
                    // Tapping the row opens a detail description screen instead of toggling a
                    // value, which is why this row has no switch listener.
                    muteConnectedPhoneContainer.setOnClickListener(view -> NotificationLaunchUtil.launchDetailDescriptionFragment(context, "665", "mute_connected_phone"));
                }
            } else {
                NSUILog.i(TAG, "initFirstSectionUi", "Show only while wearing band is not Supported, so Hide SilentPhoneAlert");
                if (muteConnectedPhoneContainer != null) {
                    muteConnectedPhoneContainer.setVisibility(View.GONE);
                }
            }
        }

        showWhileUsingPhoneContainer.setOnClickListener(view -> showWhileUsingPhoneContainer.toggle());
        showWhileUsingPhoneContainer.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                NSUILog.i(TAG, "showWhileUsingPhoneContainer::onCheckedChanged", "isChecked: " + isChecked);
                // Turning the switch off is refused while the view model reports the lock screen
                // as disabled; turning it on is always saved.
                if (!isChecked && getViewModel().isLockScreenDisabled()) {
                    showWhileUsingPhoneDialog();
                    // revert the switch to on; the setting is not saved
                    showWhileUsingPhoneContainer.setChecked(true);
                } else {
                    DataRepository.getInstance().setShowWhileUsingPhone(isChecked);
                }
            }
        });

        turnOnForNewAppsContainer.setOnClickListener(view -> turnOnForNewAppsContainer.toggle());
        turnOnForNewAppsContainer.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                NSUILog.i(TAG, "turnOnForNewAppsContainer::onCheckedChanged", "isChecked: " + isChecked);
                DataRepository.getInstance().setTurnOnForNewApps(isChecked);
            }
        });
    }

    /**
     * Dismisses any open copy first, so repeated refusals never stack more than one dialog.
     */
    private void showWhileUsingPhoneDialog() {
        clearDialog();
        showWhileUsingPhoneDialog = NotificationUtil.makeShowWhileUsingPhoneDialog(context);
        showWhileUsingPhoneDialog.show();
    }

    private void clearDialog() {
        if (showWhileUsingPhoneDialog != null && showWhileUsingPhoneDialog.isShowing()) {
            showWhileUsingPhoneDialog.dismiss();
        }
    }

    private void initSecondSectionUi() {
        // A device without auto-show-details support has the row hidden, and its listener is never
        // attached.
        if (mNSHostManagerInterface.isSupportAutoShowDeatails(deviceId)) {
            NSUILog.i(TAG, "initSecondSectionUi", "Auto show details is Supported, so Show it");
            showWithDetailsContainer.setOnClickListener(view -> showWithDetailsContainer.toggle());
            showWithDetailsContainer.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
                if (buttonView.isPressed()) {
                    NSUILog.i(TAG, "showWithDetailsContainer::onCheckedChanged", "isChecked: " + isChecked);
                    DataRepository.getInstance().setShowWithDetails(isChecked);
                }
            });
        } else {
            NSUILog.i(TAG, "initSecondSectionUi", "Auto show details is not Supported, so Hide it");
            showWithDetailsContainer.setVisibility(View.GONE);
        }

        turnOnScreenContainer.setOnClickListener(view -> turnOnScreenContainer.toggle());
        turnOnScreenContainer.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                NSUILog.i(TAG, "turnOnScreenContainer::onCheckedChanged", "isChecked: " + isChecked);
                DataRepository.getInstance().setTurnOnScreen(isChecked);
            }
        });
    }

    private void registerSettingsDataObserver() {
        // The guard matters because this runs on every resume. The observer is bound to the
        // fragment's lifecycle and removed in onPause, so one observer exists while the fragment
        // is resumed.
        if (!getViewModel().getSettingsData().hasActiveObservers()) {
            getViewModel().getSettingsData().observe(this, settingsData -> {
                if (settingsData != null) {
                    NSUILog.i(TAG, "registerSettingsDataObserver::getSettingsData", settingsData.toString());
                    setInitialSettingsValue(settingsData);
                }
            });
        }
    }

    /**
     * Mirrors saved settings into the rows. The mute row is enabled only while show-while-wearing
     * is on, and its subtext reads "on" in the primary color when silent phone alert is set, or
     * otherwise shows the default explanation in the card subtext color.
     */
    private void setInitialSettingsValue(NotificationSettings settingsData) {
        showOnlyWhileWearingContainer.setChecked(settingsData.getShowWhileWearingGear());
        muteConnectedPhoneContainer.setEnabled(settingsData.getShowWhileWearingGear());

        muteConnectedPhoneContainer.setSubText(settingsData.getSilentPhoneAlert() ? R.string.on_text : R.string.setting_mute_connected_phone_subtext_new);
        muteConnectedPhoneContainer.setSubTextColor(settingsData.getSilentPhoneAlert() ? context.getResources().getColor(R.color.gm_color_primary) : context.getResources().getColor(R.color.settings_card_subtext_color));
        showWhileUsingPhoneContainer.setChecked(settingsData.getShowWhileUsingPhone());
        turnOnForNewAppsContainer.setChecked(settingsData.getTurnOnForNewApps());
        showWithDetailsContainer.setChecked(settingsData.getDetailByGesture());
        turnOnScreenContainer.setChecked(settingsData.getScreenOnoff());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the observer here pairs with registerSettingsDataObserver in onResume, so
        // settings updates only reach the switches while the screen is resumed.
        unregisterObservers();
    }

    private void unregisterObservers() {
        getViewModel().getSettingsData().removeObservers(this);
    }

    @Override
    public void onDestroy() {
        NSUILog.i(TAG, "onDestroy", ">>> Enter <<<");
        clearDialog();
        // Also hides the loading layout if a capability broadcast never arrived before the
        // fragment was destroyed.
        unregisterNotiCapabilityUpdateReceiver();
        // Only requests a garbage collection run; the runtime may ignore it.
        System.gc();
        super.onDestroy();
    }

    /**
     * Needs an attached activity. The receiver is registered on the application context, so it
     * must be unregistered through that same context.
     */
    private void registerNotiCapabilityUpdateReceiver() {
        if (!capabilityReceiverRegistered && getActivity() != null) {
            NSUILog.i(TAG, "registerNotiCapabilityUpdateReceiver()");
            final IntentFilter filter = new IntentFilter();
            filter.addAction("notificationmanager.action.NOTI_CAPA_EXCHANGE_DONE");
            getActivity().getApplicationContext().registerReceiver(mNotiCapabilityUpdateReceiver, filter);
            capabilityReceiverRegistered = true;
        }
    }

    private void unregisterNotiCapabilityUpdateReceiver() {
        // The flag is cleared even when unregistering throws. Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, and that case is only
        // logged.
        if (capabilityReceiverRegistered && getActivity() != null) {
            setLoadingLayout(false);
            NSUILog.i(TAG, "unregisterNotiCapabilityReceiver()");
            try {
                if (mNotiCapabilityUpdateReceiver != null) {
                    getActivity().getApplicationContext().unregisterReceiver(mNotiCapabilityUpdateReceiver);
                }
            } catch (IllegalArgumentException e) {
                NSUILog.w(TAG, "Receiver not registered");
            }
            capabilityReceiverRegistered = false;
        }
    }

    /**
     * Unregisters itself before building the UI, so a second exchange broadcast cannot call
     * initSettingsUi again through this receiver.
     */
    private BroadcastReceiver mNotiCapabilityUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                NSUILog.i(TAG, "mNotiCapabilityUpdateReceiver() - action : " + action);
                if (action.equals("notificationmanager.action.NOTI_CAPA_EXCHANGE_DONE")) {
                    unregisterNotiCapabilityUpdateReceiver();
                    setLoadingLayout(false);
                    initSettingsUi();
                }
            }
        }
    };

    /**
     * Swaps the progress layout and the settings scroll view; it does nothing if the fragment has
     * no view yet or no longer has one.
     */
    private void setLoadingLayout(boolean enable) {
        NSUILog.i(TAG, "setLoadingLayout", "enable: " + enable);
        if (getView() != null) {
            getView().findViewById(R.id.notification_progress_layout).setVisibility(enable ? View.VISIBLE : View.GONE);
            NestedScrollView notificationScrollView = getView().findViewById(R.id.notification_scrollview);
            notificationScrollView.setVisibility(enable ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The first tap opens a two-second window and sets the count to 0. Each later tap in that
     * window adds one, so the twelfth tap in total reaches 11 (more than 10) and fires the event.
     * Setting the count to -100 means 111 more taps in the same window would be needed to fire it
     * again. After the window ends, the next tap starts over at 0.
     */
    private View.OnClickListener mHiddenMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (hiddenMenuActivated) {
                hiddenClickCount++;
                Log.d("NotiFragment", "mHiddenMenuClickListener-onClick(): hiddenClickCount=" + hiddenClickCount);
                if (hiddenClickCount > 10) {
                    mNSHostManagerInterface.triggerHiddenMenuEvent(0);
                    hiddenClickCount = -100;
                }
            } else {
                hiddenMenuActivated = true;
                hiddenClickCount = 0;
                // The Handler is created on the click thread, so the reset task runs on that
                // thread's looper two seconds later.
                Handler initHiddenMenu = new Handler();
                initHiddenMenu.postDelayed(new Runnable() {
                    public void run() {
                        hiddenMenuActivated = false;
                    }
                }, 2000);
            }
        }
    };
}
