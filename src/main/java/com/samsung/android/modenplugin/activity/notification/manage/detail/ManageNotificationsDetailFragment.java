/*
 * Shows the notification settings of one app, whose package name comes from the hosting activity's
 * intent, and lets the user change them. onResume passes that name to the view model, sets up the
 * recycler view and starts observing the view model's AppData. Each AppData it receives rebuilds
 * the title, the per-user app list, the alert-style section and the master switch. A user change
 * updates the local AlertSettings or mark and is forwarded to the view model. When the code
 * restores state instead, it skips the toggle animation. Views are looked up through the parent
 * activity, and the observer is removed in onPause.
 */
package com.samsung.android.modenplugin.activity.notification.manage.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.util.NSUILog;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.notification.common.adapter.AppListAdapter;
import com.samsung.android.modenplugin.activity.notification.common.view.MasterSwitch;
import com.samsung.android.modenplugin.activity.notification.common.widget.DividerAppListItemDecorator;
import com.samsung.android.modenplugin.activity.notification.define.NotificationConstants;
import com.samsung.android.modenplugin.activity.notification.manage.detail.util.WorkspaceNameComparator;
import com.samsung.android.modenplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.modenplugin.activity.notification.util.structure.App;
import com.samsung.android.modenplugin.activity.notification.util.structure.AppData;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;

public class ManageNotificationsDetailFragment extends BaseFragment {
    private static final String SCREEN_ID = "";
    private static final String TAG = "ManageNotificationsDetailFragment";

    /**
     * Set in onCreate by casting the fragment's context, so the host is assumed to be an Activity;
     * the cast throws ClassCastException otherwise.
     */
    private Activity parentActivity;
    private Context context;

    private MasterSwitch masterSwitch;

    private LinearLayout receiveNotificationsContainer;
    private RecyclerView appListRecyclerView;
    private AppListAdapter appListAdapter;
    /**
     * The most recent non-null AppData from the observer; it is null until the first value
     * arrives, and every click listener reads it, so listeners are only installed after it is set.
     */
    private AppData currentAppData;

    private LinearLayout alertStyleContainer;
    private SettingSingleTextWithSwitchItem setNotificationStyleOnWatchContainer;
    private RadioButton alertRadioButton;
    private RadioButton silentRadioButton;

    private ManageNotificationsDetailViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HMSecondFragmentActivity.isReadLocally = false;
        super.onCreate(savedInstanceState);

        context = getContext();
        parentActivity = (Activity)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_fragment_manage_detail, container, false);
        HMKillableActivity.setKeyListener(view, R.id.notification_scrollview, getActivity());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // If the intent is null, the view model keeps whatever package name it already had, but
        // the UI and observer are still set up.
        Intent intent = parentActivity.getIntent();
        if (intent != null) {
            String packageName = intent.getStringExtra("packageName");
            // Returning here skips initUi and registerObserver, so the screen stays unpopulated
            // when no package name is supplied.
            if (TextUtils.isEmpty(packageName)) {
                NSUILog.e(TAG, "onResume", "packageName is null");
                return;
            }
            getViewModel().setPackageName(packageName);
        }

        // Runs on every resume, so each call replaces the layout manager; the decoration count
        // check keeps dividers from stacking.
        initUi();

        registerObserver();
    }

    private void initUi() {
        receiveNotificationsContainer = parentActivity.findViewById(R.id.receive_notifications_container);
        appListRecyclerView = parentActivity.findViewById(R.id.manage_detail_recycler_view);
        appListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        appListRecyclerView.setNestedScrollingEnabled(false);
        // With no item animator, items replaced on each AppData update appear without change
        // animations.
        appListRecyclerView.setItemAnimator(null);
        if (appListRecyclerView.getItemDecorationCount() == 0) {
            appListRecyclerView.addItemDecoration(new DividerAppListItemDecorator(context));
        }
    }

    /**
     * isUserInteraction separates a click, which is saved, from restoring saved state, which is
     * only displayed. A multi-user app stores the state as the AlertSettings on/off flag for the
     * whole package. A single app is instead marked or unmarked in the repository.
     */
    private void setMasterSwitch(boolean isChecked, boolean isUserInteraction) {
        NSUILog.i(TAG, "setMasterSwitch", "isChecked: " + isChecked + ", userInteraction: " + isUserInteraction);
        masterSwitch.setChecked(isChecked);

        if (isUserInteraction) {
            if (currentAppData.hasMultiUserPackages()) {
                currentAppData.getAlertSettings().setAppIsOnOff(isChecked);
                getViewModel().setAppAlertOnOff(isChecked);
            } else {
                getViewModel().setAppMarked(currentAppData, isChecked);
            }
        } else {
            // The checked state comes from saved data here, so the switch drawable jumps to its
            // final state instead of animating.
            masterSwitch.jumpDrawablesToCurrentState();
        }
        showContents(isChecked);
    }

    private void registerObserver() {
        // The fragment is the lifecycle owner, so values are delivered only while it is at least
        // started; onPause also removes this observer explicitly.
        getViewModel().getAppData().observe(this, appData -> {
            if (appData == null) {
                return;
            }

            NSUILog.i(TAG, "getAppData::onChanged", appData.getLabel());

            currentAppData = appData;
            // When checkAllAppsBlocked reports true, the whole activity closes instead of showing
            // this app.
            if (appData.checkAllAppsBlocked(context)) {
                parentActivity.finish();
                return;
            }
            setAppData();
        });
    }

    private void setAppData() {
        String title = currentAppData.getLabel();
        parentActivity.setTitle(title);
        // The master switch is set last because setMasterSwitch calls showContents, which decides
        // the final visibility of the contents and block-description containers.
        initActionBar(title);
        setAppDataList();
        setAlertDetailData();
        initMasterSwitch();
    }

    private void initMasterSwitch() {
        masterSwitch = parentActivity.findViewById(R.id.manage_detail_master_switch);
        // A click inverts the switch's current state and passes true, so the new value is saved
        // and not just shown.
        masterSwitch.setOnClickListener((View v) -> setMasterSwitch(!masterSwitch.isChecked(), true));

        // Multi-user apps read on/off from AlertSettings; single apps read the mark of their
        // NotificationApp, matching where setMasterSwitch writes each.
        if (currentAppData.hasMultiUserPackages()) {
            setMasterSwitch(currentAppData.getAlertSettings().isAppIsOnOff(), false);
        } else {
            setMasterSwitch(currentAppData.getApp().getAppData().getMark(), false);
        }
    }

    private void setAppDataList() {
        boolean hasMultiUserPackages = currentAppData.hasMultiUserPackages();
        NSUILog.i(TAG, "setAppDataList", "hasMultiUserPackages " + hasMultiUserPackages);
        if (hasMultiUserPackages) {
            // One detail entry per App in the multi-user group, sorted by WorkspaceNameComparator
            // before handing them to the adapter.
            final ArrayList detailAppDataList = new ArrayList<>();
            for (App app : currentAppData.getApps()) {
                detailAppDataList.add(NotificationUtil.convertToDetailAppData(app.getAppData()));
            }
            Collections.sort(detailAppDataList, new WorkspaceNameComparator(context));
            getAppListAdapter().setItems(detailAppDataList);
        }
        // The per-user list is shown only for multi-user apps; otherwise the container is hidden
        // and the adapter is left untouched.
        receiveNotificationsContainer.setVisibility(hasMultiUserPackages ? View.VISIBLE : View.GONE);
    }

    private void setAlertDetailData() {
        LinearLayout alertSettingLayout = parentActivity.findViewById(R.id.alert_style_settings_layout);

        NotificationApp app = currentAppData.getApp().getAppData();
        // Support is decided from the main app's package name; unsupported apps and apps with null
        // AlertSettings both get the alert section hidden.
        boolean isSupportAlertSettingApp = getViewModel().isSupportAlertSettings(app.getPackageName());
        if (isSupportAlertSettingApp) {
            alertSettingLayout.setVisibility(View.VISIBLE);
            AlertSettings alertSettings = currentAppData.getAlertSettings();
            if (alertSettings != null) {
                // Re-run on each AppData update, which reassigns the same listeners and re-fetches
                // the views before they are used below.
                initAlertSettingsUi();
                setNotificationStyleOnWatchContainer.setChecked(alertSettings.isNotificationStyleOnWatch());
                setNotificationStyleOnWatchContainer.getSwitch().jumpDrawablesToCurrentState();
                showAlertStyleContainer(alertSettings.isNotificationStyleOnWatch());
                // Passing false shows the stored style without writing it back to the repository.
                setAlertStyle(alertSettings.getAlertStyle(), false);
            } else {
                NSUILog.e(TAG, "setAlertDetailData", currentAppData.getPackageName() + " alert setting is null");
                alertSettingLayout.setVisibility(View.GONE);
            }
        } else {
            alertSettingLayout.setVisibility(View.GONE);
        }
    }

    private void showAlertStyleContainer(boolean isChecked) {
        alertStyleContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    private void initAlertSettingsUi() {
        alertStyleContainer = parentActivity.findViewById(R.id.alert_style_container);

        setNotificationStyleOnWatchContainer = parentActivity.findViewById(R.id.notification_style_on_watch);
        // A tap on the whole row toggles the switch inside it.
        setNotificationStyleOnWatchContainer.setOnClickListener(v -> {
            setNotificationStyleOnWatchContainer.toggle();
        });
        setNotificationStyleOnWatchContainer.setSwitchCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            // Changes are saved only while the switch itself reports pressed, so the programmatic
            // setChecked in setAlertDetailData does not write back.
            if (buttonView.isPressed()) {
                setNotificationStyleOnWatch(isChecked);
                showAlertStyleContainer(isChecked);
            }
        });

        initRadioButton();
    }

    private void initRadioButton() {
        LinearLayout alertRadioButtonContainer = parentActivity.findViewById(R.id.alert_radio_button_container);
        LinearLayout silentRadioButtonContainer = parentActivity.findViewById(R.id.silent_radio_button_contianer);

        alertRadioButton = alertRadioButtonContainer.findViewById(R.id.radio_button);
        silentRadioButton = silentRadioButtonContainer.findViewById(R.id.radio_button);

        ImageView alertRadioButtonIcon = alertRadioButtonContainer.findViewById(R.id.icon_image_view);
        alertRadioButtonIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.notification_alert_settings_alert));
        alertRadioButtonIcon.setVisibility(View.VISIBLE);

        TextView alertRadioButtonText = alertRadioButtonContainer.findViewById(R.id.title);
        alertRadioButtonText.setText(R.string.alert_style_alert);

        ImageView silentRadioButtonIcon = silentRadioButtonContainer.findViewById(R.id.icon_image_view);
        silentRadioButtonIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.notification_alert_settings_silent));
        silentRadioButtonIcon.setVisibility(View.VISIBLE);

        TextView silentRadioButtonText = silentRadioButtonContainer.findViewById(R.id.title);
        silentRadioButtonText.setText(R.string.alert_style_slient);

        // Each container acts as its radio button's click target and saves the chosen style.
        alertRadioButtonContainer.setOnClickListener(v -> {
            setAlertStyle(NotificationConstants.AlertStyle.Alert.getId(), true);
        });
        silentRadioButtonContainer.setOnClickListener(v -> {
            setAlertStyle(NotificationConstants.AlertStyle.Silent.getId(), true);
        });
    }

    /**
     * getItem returning null, for an id it does not know, leaves both buttons and the stored data
     * unchanged. Any known style other than Alert checks the silent button. For example, passing
     * the Silent id gives alert unchecked and silent checked.
     */
    private void setAlertStyle(int style, boolean isUserInteraction) {
        NSUILog.w(TAG, "setAlertStyle", "style: " + style);
        NotificationConstants.AlertStyle alertStyle = NotificationConstants.AlertStyle.getItem(style);
        if (alertStyle != null) {
            alertRadioButton.setChecked(alertStyle == NotificationConstants.AlertStyle.Alert);
            silentRadioButton.setChecked(alertStyle != NotificationConstants.AlertStyle.Alert);
            if (isUserInteraction) {
                // The local AlertSettings is updated too, so the cached AppData matches what was
                // sent to the repository.
                currentAppData.getAlertSettings().setAlertStyle(style);
                getViewModel().setAppAlertStyle(style);
            } else {
                alertRadioButton.jumpDrawablesToCurrentState();
                silentRadioButton.jumpDrawablesToCurrentState();
            }
        }
    }

    /**
     * Created lazily; it is attached to the recycler view only if initUi has already found it,
     * which onResume guarantees before any AppData arrives.
     */
    private AppListAdapter getAppListAdapter() {
        if (appListAdapter == null) {
            appListAdapter = new AppListAdapter(SCREEN_ID, NotificationConstants.AppListFilter.All);
            if (appListRecyclerView != null) {
                appListRecyclerView.setAdapter(appListAdapter);
            }
        }

        return appListAdapter;
    }

    /**
     * Scoped to this fragment through ViewModelProviders, so the same instance, package name and
     * observers survive configuration changes.
     */
    private ManageNotificationsDetailViewModel getViewModel() {

        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(ManageNotificationsDetailViewModel.class);
        }
        return viewModel;
    }

    /**
     * Exactly one of the two containers is visible: the settings when notifications are on, the
     * block description when off.
     */
    private void showContents(boolean isChecked) {
        parentActivity.findViewById(R.id.contents_container).setVisibility(isChecked ? View.VISIBLE : View.GONE);
        parentActivity.findViewById(R.id.block_description_container).setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }

    private void setNotificationStyleOnWatch(boolean isChecked) {
        currentAppData.getAlertSettings().setNotificationStyleOnWatch(isChecked);
        getViewModel().setNotificationStyleOnWatch(isChecked);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removing the observer here keeps the next onResume from adding a second observer to the
        // same LiveData.
        unregisterObservers();
    }

    private void unregisterObservers() {
        getViewModel().getAppData().removeObservers(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
