/*
 * Runs the settings screen for a connected device's software updates. It shows switches for
 * automatic download and scheduled auto install, a manual download-and-install row, and rows for
 * the last check time, current software version and last successful update. onCreateView inflates
 * and wires the views, and onStart registers BandFotaSettingsHandler with HostManagerInterface,
 * refreshes the texts and badge, and creates the dialog manager. onResume re-reads schedule and
 * last-update state, and onStop unregisters the handler. Stored values come from a batched read
 * through Util.getFotaPreferencesList, and empty entries fall back to single HostManagerInterface
 * getters.
 */
package com.samsung.android.modenplugin.suota.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.suota.utils.FOTAConstants.Notification_Id;
import com.samsung.android.modenplugin.suota.utils.FOTADialogManager;
import com.samsung.android.modenplugin.suota.utils.FotaPreferenceValues;
import com.samsung.android.modenplugin.suota.utils.IFOTADialogManagerListener;
import com.samsung.android.modenplugin.suota.utils.Util;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HMSUOTASettingsFragment extends BaseFragment implements IFOTADialogManagerListener {
    private static final String TAG = HMSUOTASettingsFragment.class.getSimpleName();

    private TextView mDownloadUpdateManuallyContent;
    private String btAddress;
    private TextView mDownloadUpdateLastCheckedOnContent;
    private TextView mDownloadUpdateSWVersionInfoContent;
    private LinearLayout mDownloadUpdatesManuallyLayout;
    private LinearLayout mDownloadUpdatesAutomaticallyLayout;
    private FOTADialogManager mFOTADialogManager;

    private boolean isModenDevice;

    /**
     * Minimum gap in milliseconds between two accepted calls to startProgressActivity; calls that
     * arrive closer together are dropped.
     */
    private static final long DOUBLE_CLICK_TIME_DELTA = 800;
    /**
     * Time of the last startProgressActivity call, accepted or dropped; it starts at 0, so the
     * first call always passes the check.
     */
    private long mLastCalledTime;
    /**
     * Current update status read in onStart, left at Notification_Id.UPDATE_DEFAULT when no stored
     * value exists.
     */
    private int mCurFOTAStatus;
    private TextView mBadgeForNotification;
    private View mRootView;
    private TextView mAutoInstallContent;
    private LinearLayout mAutoInstallLayout;
    private SwitchCompat mAutoInstallSwitch;
    /**
     * Receives status messages from HostManagerInterface only while the fragment is started: it is
     * registered in onStart and cleared in onStop.
     */
    private BandFotaSettingsHandler mBandFotaSettingsHandler;
    /**
     * Last successful update date filled by updateScheduleFotaStates; it is reset to null in each
     * onResume so a fresh value is fetched.
     */
    private String mLastSuccessUpdate = null;
    private TextView mLastUpdateContent;
    private LinearLayout mLastUpdateLayout;
    private View mViewBetweenLastUpdateAutoInstall;
    private View mViewBetweenDownloadInstall;

    /**
     * Logs the event first, then the on/off count pair for the new state. With the switch checked,
     * count is 1 and count ^ 1 is 0, so the pair is (0, 1); unchecked gives (1, 0).
     */
    private void saLoggingAutoInstallSwitch() {
        // Index 700-7003
        SALogUtil.insertSALog("700", 7003L, "Auto install at set time_Switch");
        int count = mAutoInstallSwitch.isChecked() ? 1 : 0;
        SALogUtil.insertSALog("700", 7003L, "Auto install at set time_Switch", GlobalConst.getOnOffCountStirng(count ^ 1, count));
    }

    /**
     * Logs under group "700" when isModenDevice is set and under "720" otherwise. isOn true yields
     * off count 0, on count 1 and an "Off->On" detail entry.
     */
    private void saLoggingAutoDownload(boolean isOn) {
        int offCount = !isOn ? 1 : 0;
        if (isModenDevice) {
            SALogUtil.insertSALog("700", 7001L, "Auto download over Wi-Fi",
                    GlobalConst.getOnOffCountStirng(offCount, (isOn) ? 1 : 0));
            SALogUtil.registerPrefDetailSALog(getActivity(), "7005", isOn ? "Off->On" : "On->Off");
        } else {
            SALogUtil.insertSALog("720", 7201L, "Auto download over Wi-Fi",
                    GlobalConst.getOnOffCountStirng(offCount, (isOn) ? 1 : 0));
            SALogUtil.registerPrefDetailSALog(getActivity(), "7202", isOn ? "Off->On" : "On->Off");
        }
    }
    /**
     * Listeners that use mFOTADialogManager depend on onStart having created it before the user
     * can tap.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mBandFotaSettingsHandler = new BandFotaSettingsHandler(HostManagerApplication.getAppContext());
        mRootView = inflater.inflate(R.layout.activity_fota_settings, container, false);
        btAddress = HostManagerUtils.getCurrentDeviceID(getContext());
        mDownloadUpdateManuallyContent = mRootView.findViewById(R.id.download_updates_manually_content);
        mDownloadUpdateLastCheckedOnContent = mRootView.findViewById(R.id.download_update_last_checked_on_content);
        mDownloadUpdateSWVersionInfoContent = mRootView.findViewById(R.id.download_update_cur_sw_version_info_content);
        mDownloadUpdatesManuallyLayout = mRootView.findViewById(R.id.download_updates_manually_layout);

        mDownloadUpdatesAutomaticallyLayout = mRootView.findViewById(R.id.download_updates_automatically_layout);
        mAutoInstallLayout = mRootView.findViewById(R.id.auto_install_layout);
        mBadgeForNotification = mRootView.findViewById(R.id.badge_notification);
        mAutoInstallContent = mRootView.findViewById(R.id.auto_install_content);
        mLastUpdateLayout = mRootView.findViewById(R.id.last_update_layout);
        mLastUpdateContent = mRootView.findViewById(R.id.last_update_content);
        mViewBetweenLastUpdateAutoInstall = mRootView.findViewById(R.id.view_between_lastupdate_autoinstall);
        mViewBetweenDownloadInstall = mRootView.findViewById(R.id.view_between_download_install);

        // In neat mode the automatic download row and its two dividers are hidden, leaving the
        // manual row and the other rows visible.
        if (CommonUtils.isNeatFota()) {
            mDownloadUpdatesAutomaticallyLayout.setVisibility(View.GONE);
            mViewBetweenLastUpdateAutoInstall.setVisibility(View.GONE);
            mViewBetweenDownloadInstall.setVisibility(View.GONE);
        }

        final SwitchCompat downloadUpdateAutomaticallySwitch = mRootView.findViewById(R.id.auto_update_enable_switch);
        // The switch is seeded before its listener is attached, so this initial setChecked does
        // not write the value back.
        final boolean enabled = HostManagerInterface.getInstance().getDownloadUpdateAutomatically();
        downloadUpdateAutomaticallySwitch.setChecked(enabled);
        downloadUpdateAutomaticallySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                OTALOG.d(TAG, "onCheckedChanged - " + isChecked);
                // In mEventHandler this event only logs; the setting itself is stored on the next
                // line.
                sendMessage(Button_Event_Id.AUTO_DOWNLOAD_BUTTON_EVENT);
                HostManagerInterface.getInstance().setDownloadUpdateAutomatically(isChecked);
            }
        });
        mDownloadUpdatesAutomaticallyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This passes the state after the toggle. The toggle itself triggers the
                // checked-change listener, which saves the new value.
                boolean isEnabled = downloadUpdateAutomaticallySwitch.isChecked();
                downloadUpdateAutomaticallySwitch.setChecked(!isEnabled);
                saLoggingAutoDownload(!isEnabled);
            }
        });
        this.mAutoInstallSwitch = mRootView.findViewById(R.id.auto_install_switch);
        // Fires on every checked-state change, including the setChecked calls in
        // updateScheduleFotaStates, and each time it stores the schedule flag.
        this.mAutoInstallSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                OTALOG.d(TAG, "mAutoInstallSwitch onCheckedChanged - " + isChecked);
                HostManagerInterface.getInstance().setFotaBooleanPreference(
                        "preference_fota_process.fota_schedule_set", isChecked);
            }
        });
        // A direct tap on the switch also tells HostManagerInterface to apply or drop the
        // schedule, then logs the new state.
        this.mAutoInstallSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                OTALOG.d(TAG, "mAutoInstallSwitch onClicked - " + mAutoInstallSwitch.isChecked());
                HostManagerInterface.getInstance().setScheduleFota(mAutoInstallSwitch.isChecked());
                saLoggingAutoInstallSwitch();
            }
        });
        // Tapping the row instead of the switch opens dialog 22. When that dialog is dismissed,
        // onDismissFOTADialog turns the schedule on.
        this.mAutoInstallLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SALogUtil.registerPrefDetailSALog(getActivity(), "7002", mAutoInstallSwitch.isChecked() ? "Off->On" : "On->Off");
                mFOTADialogManager.showSelectedDialog(22);
            }
        });

        // Also picks the log group used by saLoggingAutoDownload and the manual download row. The
        // listeners above only read it later, when they fire.
        isModenDevice = Util.isModenDevice();
        if (isModenDevice) {
            mAutoInstallLayout.setVisibility(View.VISIBLE);
        } else {
            mAutoInstallLayout.setVisibility(View.GONE);
        }

        mLastUpdateLayout.setVisibility(View.VISIBLE);
        // Opens the neat-mode last update page or, otherwise, HMSUOTALastUpdateFragment.
        // updateLastSuccessUpdateInfo disables the row when no date is stored.
        mLastUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 700-7004
                SALogUtil.insertSALog("700", 7004L, "Last update");
                if (CommonUtils.isNeatFota()) {
                    HostManagerInterface.getInstance().showNeatFotaLastUpdatePage();
                } else {
                    Navigator.startSecondLvlFragment(getActivity(),
                            HMSUOTALastUpdateFragment.class);
                }
            }
        });

        HMKillableActivity.setKeyListener(mRootView, R.id.outerscrollview, getActivity());
        String subName = getString(R.string.band_software_update);
        initActionBar(subName);
        setUpButtonListener("700");
        return mRootView;
    }

    /**
     * The texts are refreshed before setBadgeForNotification runs, because its accessibility
     * description reads them.
     */
    @Override
    public void onStart() {
        super.onStart();
        HostManagerInterface.getInstance().setUpdateFotaSettingsHandler(mBandFotaSettingsHandler);
        updateLastVersionCheckTimeText();
        updateCurSWVersionText();

        // The listener is installed again on every start.
        mDownloadUpdatesManuallyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int timeDelay = 0;
                if (isModenDevice) {
                    // Index 700-7000
                    SALogUtil.insertSALog("700", 7000L, "Download and install");
                } else {
                    // Index 720-7200
                    SALogUtil.insertSALog("720", 7200L, "Download and install");
                }
                // Outside neat mode, the row becomes unclickable and the start is delayed by 500
                // ms, so fast repeated taps send one message. Clickability returns in onStop or
                // when a dialog is dismissed or cancelled. In neat mode the delay is 0 and the row
                // stays clickable.
                if (!CommonUtils.isNeatFota()) {
                    mDownloadUpdatesManuallyLayout.setClickable(false);
                    timeDelay = 500;
                }
                Handler timeHandler = new Handler(Looper.getMainLooper());
                timeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendMessage(Button_Event_Id.MANUAL_DOWNLOAD_BUTTON_EVENT);
                    }
                }, timeDelay);
            }
        });

        // A new dialog manager is made on each start, with this fragment as the listener for
        // dismiss and cancel callbacks.
        mFOTADialogManager = new FOTADialogManager(getActivity());
        mFOTADialogManager.setListener(this);

        // Each entry names a preference, its type and a default value. Results come back in the
        // same order: index 0 is the status and index 1 is the intentionally-closed flag.
        List<FotaPreferenceValues> valuesToBeStored = new ArrayList<>();
        valuesToBeStored.add(
                new FotaPreferenceValues(String.valueOf(0), "preference_fota_process.current_fota_status", "int",
                        String.valueOf(Notification_Id.UPDATE_DEFAULT)));
        valuesToBeStored.add(
                new FotaPreferenceValues(String.valueOf(0), "preference_fota_process.is_intentionally_closed", "boolean",
                        String.valueOf(false)));
        List<String> storedValues = Util.getFotaPreferencesList(valuesToBeStored);
        boolean result = false;
        boolean hasValue = false;
        // A null list or a null first entry keeps the default status; a present value is parsed as
        // a decimal int.
        if (storedValues == null || storedValues.get(0) == null) {
            mCurFOTAStatus = Notification_Id.UPDATE_DEFAULT;
        } else {
            mCurFOTAStatus = Integer.parseInt(storedValues.get(0));
        }
        OTALOG.d(TAG, "mCurFOTAStatus: " + String.format(Locale.US, "0x%X", mCurFOTAStatus));

        // hasValue tells Util.checkBadgeForNotification whether result was actually stored or is
        // only the false default.
        if (storedValues != null && storedValues.get(1) != null) {
            result = Boolean.parseBoolean(storedValues.get(1));
            hasValue = true;
        }
        setBadgeForNotification(hasValue, result);
    }

    /**
     * Makes the manual row clickable again in case a delayed start left it disabled. It closes
     * dialog 22 if that dialog is showing, then unregisters the handler so messages stop reaching
     * a stopped fragment.
     */
    @Override
    public void onStop() {
        super.onStop();
        OTALOG.d(TAG, "onStop()");
        mDownloadUpdatesManuallyLayout.setClickable(true);
        if (mFOTADialogManager != null
                && mFOTADialogManager.getCurrentDialog() == 22) {
            mFOTADialogManager.dismiss();
        }
        HostManagerInterface.getInstance().setUpdateFotaSettingsHandler(null);
    }

    /**
     * Util.checkBadgeForNotification decides whether the badge shows. With TalkBack on, the manual
     * row's description joins the row title, last-checked text, version text, row content and the
     * availability message with ", ".
     */
    private void setBadgeForNotification(boolean hasValue, boolean result) {
        if (Util.checkBadgeForNotification(hasValue, result)) {
            mBadgeForNotification.setVisibility(View.VISIBLE);
            if (Util.isTalkBackEnabled(getActivity())) {
                StringBuilder contentDescription = new StringBuilder();
                contentDescription.append(getActivity().getString(R.string.download_update_manually));
                contentDescription.append(", ");
                contentDescription.append(mDownloadUpdateLastCheckedOnContent.getText());
                contentDescription.append(", ");
                contentDescription.append(mDownloadUpdateSWVersionInfoContent.getText());
                contentDescription.append(", ");
                contentDescription.append(mDownloadUpdateManuallyContent.getText());
                contentDescription.append(", ");
                contentDescription.append(getActivity().getString(R.string.software_updates_are_available));
                mDownloadUpdatesManuallyLayout.setContentDescription(contentDescription.toString());
            }
        } else {
            // INVISIBLE, unlike GONE, keeps the badge's space in the layout.
            mBadgeForNotification.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        OTALOG.d(TAG, "onResume");
        super.onResume();
        // Clearing the cache makes updateScheduleFotaStates pass null as its default.
        // updateLastSuccessUpdateInfo then reads the date directly if the batch gave none.
        this.mLastSuccessUpdate = null;
        updateScheduleFotaStates();
        updateLastSuccessUpdateInfo();
    }

    /**
     * Reads the schedule flag, status, schedule time and last success date in one batch, filling
     * each empty entry from a single HostManagerInterface getter. It then sets the state of the
     * auto install controls.
     */
    void updateScheduleFotaStates() {
        OTALOG.d(TAG, "updateScheduleFotaStates");
        List<FotaPreferenceValues> valuesToBeStored = new ArrayList<>();
        valuesToBeStored.add(
                new FotaPreferenceValues(String.valueOf(0),
                        "preference_fota_process.fota_schedule_set", "boolean",
                        String.valueOf(false)));
        valuesToBeStored.add(
                new FotaPreferenceValues(String.valueOf(0),
                        "preference_fota_process.current_fota_status", "int",
                        String.valueOf(Notification_Id.UPDATE_DEFAULT)));
        valuesToBeStored.add(
                new FotaPreferenceValues(String.valueOf(0),
                        "preference_fota_process.fota_schedule_current_time", "string", ""));
        valuesToBeStored.add(
                new FotaPreferenceValues(String.valueOf(0),
                        "preference_fota_process.fota_last_success_update_date", "string",
                        this.mLastSuccessUpdate));

        List<String> fotaPreferenceList = Util.getFotaPreferencesList(valuesToBeStored);
        String userSetFotaScheduleTime = "";
        boolean fotaScheduleValue = false;
        boolean scheduleSetValueFromPref = false;
        // -1 marks a status missing from the batch, so it is fetched directly further down.
        int stateValue = -1;
        if (fotaPreferenceList != null) {
            if (!TextUtils.isEmpty(fotaPreferenceList.get(0))) {
                fotaScheduleValue = Boolean.parseBoolean(fotaPreferenceList.get(0));
                scheduleSetValueFromPref = true;
            }
            if (!TextUtils.isEmpty(fotaPreferenceList.get(1))) {
                stateValue = Integer.parseInt(fotaPreferenceList.get(1));
            }
            if (!TextUtils.isEmpty(fotaPreferenceList.get(2))) {
                userSetFotaScheduleTime = fotaPreferenceList.get(2);
            }
            if (!TextUtils.isEmpty(fotaPreferenceList.get(3))) {
                mLastSuccessUpdate = fotaPreferenceList.get(3);
            }
        }

        if (scheduleSetValueFromPref == false) {
            fotaScheduleValue = HostManagerInterface.getInstance().getFotaBooleanPreference("preference_fota_process.fota_schedule_set");
        }

        // This triggers the auto install switch listener, which writes the same flag back.
        this.mAutoInstallSwitch.setChecked(fotaScheduleValue);

        updateCurrentScheduleTime(userSetFotaScheduleTime);

        if (stateValue == -1) {
            stateValue = HostManagerInterface.getInstance().getFOTAStatus();
        }

        // Auto install is offered only for a ready-to-install or copying-failed status. In any
        // other state the switch is forced off, which through its listener also stores false for
        // the schedule flag. The row is then disabled and dimmed to 0.4 alpha.
        if (stateValue == Notification_Id.UPDATE_READY_TO_INSTALL
                || stateValue == Notification_Id.UPDATE_COPYING_FAILED) {
            mAutoInstallSwitch.setClickable(true);
            mAutoInstallContent.setVisibility(View.VISIBLE);
            mAutoInstallLayout.setEnabled(true);
            mAutoInstallLayout.setClickable(true);
            mAutoInstallLayout.setAlpha(1.0f);
        } else {
            mAutoInstallSwitch.setChecked(false);
            mAutoInstallSwitch.setClickable(false);
            mAutoInstallContent.setVisibility(View.INVISIBLE);
            mAutoInstallLayout.setClickable(false);
            mAutoInstallLayout.setEnabled(false);
            mAutoInstallLayout.setAlpha(0.4f);
        }
    }

    /**
     * Shows the schedule time given as the argument, or the stored one when the argument is empty.
     * If no time exists anywhere, it stores a default of today at 02:00 and leaves the text as it
     * was.
     */
    void updateCurrentScheduleTime(String fotaScheduleTime) {
        if (TextUtils.isEmpty(fotaScheduleTime)) {
            fotaScheduleTime = HostManagerInterface.getInstance().getFotaStringPreference("preference_fota_process.fota_schedule_current_time");
        }

        if (!TextUtils.isEmpty(fotaScheduleTime)) {
            String timeValue = Util.getTimeInStringFormat(fotaScheduleTime);
            mAutoInstallContent.setText(timeValue);
        } else {
            OTALOG.d(TAG, "onDismissFOTADialog: schedule time is not set ");
            // Only hour and minute are set, so seconds and milliseconds keep their current values.
            // At 14:37:12.345 the stored value is today 02:00:12.345, in epoch milliseconds.
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.set(Calendar.HOUR_OF_DAY, 2);
            calendar.set(Calendar.MINUTE, 0);

            HostManagerInterface.getInstance().setFotaStringPreference("preference_fota_process.fota_schedule_current_time", Long.toString(calendar.getTimeInMillis()));
        }
    }

    /**
     * Uses the date cached by updateScheduleFotaStates or reads it directly. A non-empty date
     * enables the row and fills the last_update_content template with the formatted date and time;
     * an empty one disables and dims the row.
     */
    void updateLastSuccessUpdateInfo() {
        String lastSuccessUpdateDate = this.mLastSuccessUpdate;
        if (lastSuccessUpdateDate == null) {
            lastSuccessUpdateDate = HostManagerInterface.getInstance().getFotaStringPreference("preference_fota_process.fota_last_success_update_date");
        }
        OTALOG.d(TAG, "updateLastSuccessUpdateInfo date - " + lastSuccessUpdateDate);
        if (!TextUtils.isEmpty(lastSuccessUpdateDate)) {
            mLastUpdateLayout.setEnabled(true);
            mLastUpdateLayout.setClickable(true);
            mLastUpdateLayout.setAlpha(1.0f);
            mLastUpdateContent.setVisibility(View.VISIBLE);
            String date = Util.getDateinStringFormat(lastSuccessUpdateDate);
            String time = Util.getTimeInStringFormat(lastSuccessUpdateDate);
            String lastUpdateTime = String.format(getString(R.string.last_update_content), date, time);
            mLastUpdateContent.setText(lastUpdateTime);
        } else {
            mLastUpdateLayout.setEnabled(false);
            mLastUpdateLayout.setClickable(false);
            mLastUpdateLayout.setAlpha(0.4f);
            mLastUpdateContent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Codes for messages posted to mEventHandler through sendMessage.
     */
    private static interface Button_Event_Id {
        int MANUAL_DOWNLOAD_BUTTON_EVENT = 1;
        int AUTO_DOWNLOAD_BUTTON_EVENT = 2;
    }

    private void sendMessage(int event) {
        mEventHandler.sendEmptyMessage(event);
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the fragment.
     */
    private Handler mEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Outside neat mode, a copying-failed status is reset to ready-to-install and the
                // failed-dialog-pressed flag is cleared before the update process starts.
                case Button_Event_Id.MANUAL_DOWNLOAD_BUTTON_EVENT:
                    OTALOG.d(TAG, "MANUAL_DOWNLOAD_BUTTON_EVENT clicked");
                    if (!CommonUtils.isNeatFota()) {
                        if (HostManagerInterface.getInstance().getFOTAStatus() == Notification_Id.UPDATE_COPYING_FAILED) {
                            HostManagerInterface.getInstance().setFOTAStatus(Notification_Id.UPDATE_READY_TO_INSTALL);
                        }
                        HostManagerInterface.getInstance().setFotaBooleanPreference("preference_fota_process.fota_is_update_failed_dialog_button_pressed", false);
                    }
                    HostManagerInterface.getInstance().startFOTAProcess();
                    break;
                // No break: this case falls into the default, so it only logs.
                case Button_Event_Id.AUTO_DOWNLOAD_BUTTON_EVENT:
                    OTALOG.d(TAG, "AUTO_DOWNLOAD_BUTTON_EVENT clicked");
                default:
                    return;
            }
        }
    };

    /**
     * Shows the last-checked label with the date in the default locale's short format. A stored
     * time of 0 or less hides the text.
     */
    private void updateLastVersionCheckTimeText() {
        long lastCheckedTime = HostManagerInterface.getInstance().getLastManualUpdateVersionCheckTime();
        if (lastCheckedTime > 0) {
            String time = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(lastCheckedTime));
            StringBuilder lastCheckedTimeStr = new StringBuilder();
            lastCheckedTimeStr.append(getString(R.string.download_update_last_checked_on));
            lastCheckedTimeStr.append(" ");
            lastCheckedTimeStr.append(time);
            mDownloadUpdateLastCheckedOnContent.setText(lastCheckedTimeStr);
            mDownloadUpdateLastCheckedOnContent.setVisibility(View.VISIBLE);
        } else {
            mDownloadUpdateLastCheckedOnContent.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the version from getInfo(1, btAddress). When that returns the text "null", the last
     * stored version is used instead, and the row is hidden when none exists.
     */
    private void updateCurSWVersionText() {
        String deviceVersion = HostManagerInterface.getInstance().getInfo(1, btAddress);
        OTALOG.d(TAG, "updateCurSWVersionText deviceVersion: " + deviceVersion);
        if ("null".equals(deviceVersion)) {
            deviceVersion = HostManagerInterface.getInstance().getLastDeviceSwVersion();
            //There is no SW version
            if (deviceVersion == null) {
                mDownloadUpdateSWVersionInfoContent.setVisibility(View.GONE);
                return;
            }
        }
        // The resource is a format string that receives the version.
        String curSWVer = getResources().getString(R.string.download_update_manually_software_version);
        mDownloadUpdateSWVersionInfoContent.setText(String.format(curSWVer, deviceVersion));
    }

    /**
     * Every dismissal makes the manual row clickable again. Dialog 22, opened from the auto
     * install row, turns the schedule flag and the schedule on and then refreshes the controls.
     * Dialog 15 sets ready-to-install and then starts the update; dialog 3 only starts it.
     */
    @Override
    public void onDismissFOTADialog(int selectedDialog) {
        OTALOG.d(TAG, "onDismissFOTADialog: " + selectedDialog);
        mDownloadUpdatesManuallyLayout.setClickable(true);
        switch (selectedDialog) {
            case 22:
                HostManagerInterface.getInstance().setFotaBooleanPreference(
                        "preference_fota_process.fota_schedule_set", true);
                HostManagerInterface.getInstance().setScheduleFota(true);
                updateScheduleFotaStates();
                break;
            case 15:
                HostManagerInterface.getInstance().setFOTAStatus(Notification_Id.UPDATE_READY_TO_INSTALL);
                HostManagerInterface.getInstance().startFOTAProcess();
                break;
            case 3:
                HostManagerInterface.getInstance().startFOTAProcess();
                break;
            default:
                break;
        }
    }

    /**
     * Cancelling any dialog only makes the manual row clickable again.
     */
    @Override
    public void onCancelFOTADialog(int selectedDialog) {
        OTALOG.d(TAG, "onCancelFOTADialog: " + selectedDialog);
        mDownloadUpdatesManuallyLayout.setClickable(true);
    }

    @Override
    public void onBackPressFOTADialog(int selectedDialog) {
    }

    /**
     * Opens the progress screen for a notification state and drops calls that come within
     * DOUBLE_CLICK_TIME_DELTA of the previous call. Dropped calls still update mLastCalledTime.
     * Calls at 0, 500 and 1000 ms therefore open the screen once, because each 500 ms gap is under
     * 800.
     */
    private void startProgressActivity(int state) {
        OTALOG.d(TAG, "startProgressActivity");
        long callTime = System.currentTimeMillis();
        long timeDelta = callTime - mLastCalledTime;
        if (timeDelta < DOUBLE_CLICK_TIME_DELTA) {
            OTALOG.d(TAG, "startProgressActivity() is already called (" + timeDelta + ")ms");
            mLastCalledTime = callTime;
            return;
        }
        // Copying and downloading states go straight to the progress screen. Other states are
        // stored first, and then the notification is shown with a mapped state. Default becomes
        // available and clears the schedule flag and copy-failure count. Copying-failed is shown
        // as ready-to-install, while copying-failed stays stored.
        if (state != Notification_Id.UPDATE_COPYING && state != Notification_Id.UPDATE_DOWNLOADING) {
            HostManagerInterface.getInstance().setFOTAStatus(state);
            if (state == Notification_Id.UPDATE_DEFAULT) {
                state = Notification_Id.UPDATE_AVAILABLE;
                HostManagerInterface.getInstance().setHomeSwUpdateDNSValue(true);
                List<FotaPreferenceValues> valuesToBeStored = new ArrayList<>();
                valuesToBeStored.add(
                        new FotaPreferenceValues(String.valueOf(0),
                                "preference_fota_process.fota_schedule_set", "boolean",
                                String.valueOf(false)));
                valuesToBeStored.add(
                        new FotaPreferenceValues(String.valueOf(0),
                                "preference_fota_process.failed_to_copy_count", "int",
                                String.valueOf(0)));
                Util.setFotaPreferencesList(valuesToBeStored);
            } else if (state == Notification_Id.UPDATE_COPYING_FAILED) {
                state = Notification_Id.UPDATE_READY_TO_INSTALL;
            }
            HostManagerInterface.getInstance().showSelectedNotification(state);
        }
        Navigator.startSecondLvlFragment(getActivity(),
                HMSUOTAProgressFragment.class);
        mLastCalledTime = callTime;
    }

    /**
     * This inner handler calls the fragment's methods and dialog manager directly. It holds the
     * application context weakly and ignores messages once that context is gone. For cases 4 and
     * 2, arg1 carries a notification or dialog ID, with -1 meaning none.
     */
    public class BandFotaSettingsHandler extends Handler {
        private final WeakReference<Context> contextRef;

        BandFotaSettingsHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (contextRef.get() == null) {
                OTALOG.e(TAG, "BandFotaSettingsHandler handleMessage() activity is finishing...");
                return;
            }
            OTALOG.i(TAG, "BandFotaSettingsHandler() - " + msg.what);
            switch (msg.what) {
                // Opens the up-to-date screen.
                case 6:
                    Navigator.startSecondLvlFragment(getActivity(),
                            HMSUOTASoftwareUptodateFragment.class);
                    break;
                case 4:
                    int notifyId = msg.arg1;
                    OTALOG.d(TAG, "Going to launch the progress FOTA fragment with notification ID : " + notifyId);
                    // -1 bypasses startProgressActivity, so no status is stored, no notification
                    // is shown and no double-click check is made.
                    if (notifyId == -1) {
                        Navigator.startSecondLvlFragment(getActivity(),
                                HMSUOTAProgressFragment.class);
                    } else {
                        startProgressActivity(notifyId);
                    }
                    break;
                case 2:
                    int dialogId = msg.arg1;
                    // -1 closes the current dialog; any other value is passed to the dialog
                    // manager as the dialog to show.
                    if (dialogId == -1) {
                        mFOTADialogManager.closeDialog();
                    } else {
                        mFOTADialogManager.showSelectedDialog(dialogId);
                    }
                    break;
                case 5:
                    // Finishes the hosting activity only while the fragment is still attached to
                    // one.
                    if (HMSUOTASettingsFragment.this.getActivity() != null) {
                        HMSUOTASettingsFragment.this.getActivity().finish();
                    }
                    break;
                case 3:
                    // Refreshes the last-checked text after a new version check.
                    updateLastVersionCheckTimeText();
                    break;
                default:
                    break;

            }
        }

    }
}
