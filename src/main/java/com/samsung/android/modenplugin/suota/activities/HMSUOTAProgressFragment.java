/*
 * Drives the watch software-update screen from "update available" through download,
 * ready-to-install and copy-to-device, choosing which widgets to show from the FOTA state stored
 * in preferences. onStart reads that state in initCurrentView, maps the stored Notification_Id to
 * a screen state 0–4 and draws it with updateCurrentView. Button clicks become messages on
 * mEventHandler, which start the download, start the copy, postpone or schedule the install.
 * Progress and state changes from HostManagerInterface arrive through BandFotaProgressHandler,
 * which is registered in onStart and unregistered in onStop. The host activity is finished with a
 * result code when the flow ends or is postponed.
 */
package com.samsung.android.modenplugin.suota.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.suota.utils.FOTAConstants.Notification_Id;
import com.samsung.android.modenplugin.suota.utils.FOTADialogManager;
import com.samsung.android.modenplugin.suota.utils.FotaPreferenceValues;
import com.samsung.android.modenplugin.suota.utils.IFOTADialogManagerListener;
import com.samsung.android.modenplugin.suota.utils.Util;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HMSUOTAProgressFragment extends BaseFragment implements IFOTADialogManagerListener {

    private static final String TAG = HMSUOTAProgressFragment.class.getSimpleName();

    private View mRootView;

    private TextView mProgressText;
    private Button mLaterButton, mDownloadButton;
    private TextView mDeviceSwUpdateDescription;
    public ProgressBar mProgressBar;
    private TextView mDownloadedFileSize;
    public TextView mDownloadedPercentage;
    private TextView mProgressCautionBackupDisclaimer;
    private TextView mVersionText, mSizeText;
    private LinearLayout mButtonsLayout, mFotaCautionsLayout;
    private RelativeLayout mProgressBarLayout;
    private TextView mFotaProgressTitle, mFotaProgressSubTitle;
    private View mFotaCautionsDivider;

    private long mBinarySize;
    private int mProcessStatus;
    public CommonDialog dialogConnection;

    private FOTADialogManager mFOTADialogManager;

    private Activity mActivity;
    private Context mContext;
    private String mConvertedBinaryUnit;
    private String mConvertedBinarySize;
    private BandFotaProgressHandler mBandFotaProgressHandler;
    /**
     * True only after the install button starts a copy, so screen state 3 can tell a user-started
     * copy from one found already running; onStart resets it.
     */
    private boolean isInstallButtonClicked = false;
    /**
     * Keeps the screen on while this screen is resumed; it is acquired in onResume and released in
     * onStop.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Screen state used by updateCurrentView and the button handler: 0 download offer, 1
     * downloading, 2 ready to install, 3 copying, 4 copy done. It is separate from mProcessStatus,
     * which holds the persisted Notification_Id.
     */
    private int mFOTAProgressStatus;
    private String mDeviceID;
    /**
     * Once this many postponements are stored while the update is ready to install, another Later
     * press calls initializeFOTAProcess instead of raising the count again.
     */
    private static final int MAX_CLICKABLE_COUNT_FOR_LATER_BUTTON = 3;
    private static final int DEVICE_SW_VERSION_INFO_TOTAL_LENGTH = 12;
    private String mVersionName = "";

    /**
     * Message codes posted by the two buttons and handled in mEventHandler.
     */
    private interface Button_Event_Id {
        int LATER_BUTTON_EVENT = 1;
        int DOWNLOAD_BUTTON_EVENT = 2;
    }

    /**
     * The toolbar navigation click only records an analytics event and does nothing else here.
     */
    @Override
    public void setUpButtonListener() {
        Log.d(TAG, "setUpButtonListener");
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saLoggingBackIcon();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the views and the wake lock only; the content is filled in onStart, after
        // onActivityCreated has created the dialog manager that state handling may use.
        mRootView = inflater.inflate(R.layout.activity_fota_progress, container, false);

        // Init WakeLock and mDeviceID
        PowerManager powerManager = (PowerManager) HostManagerApplication.getAppContext()
                .getSystemService(Context.POWER_SERVICE);

        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "ModenPlugin:SUOTAWakeLock");
        mContext = HostManagerApplication.getAppContext();
        // The device ID is passed to the copy-availability and force-update checks, so it must be
        // set before onStart runs initCurrentView.
        mDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        OTALOG.d(TAG, "onCreateView device bt address: " + mDeviceID);

        mProgressText = (TextView) mRootView.findViewById(R.id.fota_progress_text);
        mButtonsLayout = (LinearLayout) mRootView.findViewById(R.id.button_progress_layout);

        mProgressBarLayout = (RelativeLayout) mRootView.findViewById(R.id.download_progress_layout);
        mDownloadedFileSize = (TextView) mRootView.findViewById(R.id.downloaded_file_size);
        mDownloadedPercentage = (TextView) mRootView.findViewById(R.id.downloaded_percentage);
        mDeviceSwUpdateDescription = (TextView) mRootView.findViewById(R.id.what_new_content);

        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.download_progressbar);
        mLaterButton = (Button) mRootView.findViewById(R.id.later_button);

        // OS Version and Size views
        mSizeText = (TextView) mRootView.findViewById(R.id.size_text);
        mVersionText = (TextView)  mRootView.findViewById(R.id.version_text);
        mFotaProgressTitle = (TextView) mRootView.findViewById(R.id.fota_progress_title);
        mFotaProgressSubTitle = (TextView) mRootView.findViewById(R.id.fota_progress_subtitle);

        mFotaCautionsLayout = (LinearLayout) mRootView.findViewById(R.id.progress_caution_layout);
        mFotaCautionsDivider = mRootView.findViewById(R.id.caution_divider);
        mProgressCautionBackupDisclaimer = (TextView) mRootView.findViewById(R.id.progress_caution_text3);

        mProgressBar.setProgress(0);
        // Progress values are percentages in the range 0 to 100, for both download and file
        // transfer.
        mProgressBar.setMax(100);

        // Clicks are not handled inline; they are posted to mEventHandler so all button logic runs
        // in one handler.
        mLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OTALOG.d(TAG, "Clicked Later Button - mFOTAProgressStatus: " + mFOTAProgressStatus);
                sendMessage(Button_Event_Id.LATER_BUTTON_EVENT);
            }
        });

        mDownloadButton = (Button) mRootView.findViewById(R.id.download_button);
        mDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OTALOG.d(TAG, "Clicked Download Button - mFOTAProgressStatus: " + mFOTAProgressStatus);
                sendMessage(Button_Event_Id.DOWNLOAD_BUTTON_EVENT);
            }
        });

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new handler is created and registered on each start, because onStop clears the
        // registration and the next start must register again before any progress can be
        // delivered.
        mBandFotaProgressHandler = new BandFotaProgressHandler(mContext);
        HostManagerInterface.getInstance().setUpdateFotaProgressHandler(mBandFotaProgressHandler);
        isInstallButtonClicked = false;
        initCurrentView();
        OTALOG.d(TAG, "onStart mProcessStatus: " + mProcessStatus);

        // mProcessStatus was just loaded by initCurrentView, so this check uses the persisted
        // state. It turns on the progress checker only when a download was already in progress.
        if(mProcessStatus == Notification_Id.UPDATE_DOWNLOADING) {
            HostManagerInterface.getInstance().setFotaProgressChecker(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();

        // The dialog manager needs the host activity, so it cannot be built in onCreateView; this
        // fragment listens for its dismiss and cancel callbacks.
        mFOTADialogManager = new FOTADialogManager((FragmentActivity) mActivity);
        mFOTADialogManager.setListener(this);

        initActionBar(getString(R.string.update_band_software));
        setUpButtonListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The held check keeps repeated resumes from acquiring the lock more than once, matching
        // the single release in onStop.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onStop() {
        OTALOG.d(TAG, "onStop()");
        // Clearing the handler stops progress messages from reaching this fragment while it is
        // stopped.
        HostManagerInterface.getInstance().setUpdateFotaProgressHandler(null);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Clearing the status makes the next onStart depend only on the persisted value that
        // initCurrentView reads again.
        mProcessStatus = 0;
        super.onStop();
    }

    /**
     * The status argument uses the screen-state numbers: 0 shows the download size, falling back
     * to the stored latest download size when size is -1. 2 shows the file-transfer size, using
     * suotaFileSize unless it is -1. Any other status shows a size of 0.
     */
    private void updateSizeAndVersion(int status, long size, int suotaFileSize) {
        String version = HostManagerInterface.getInstance().getCurDeviceSWVersionInfoInServer();

        mVersionName = version;
        if (!TextUtils.isEmpty(version) && Util.isModenDevice() && version.length() > DEVICE_SW_VERSION_INFO_TOTAL_LENGTH) {
            // e.g. 14.2.2.30 (S508XXXX456) is trimmed to 14.2.2.30 (S
            Log.d(TAG, "Version is greater than 12 so trimming it for Moden device only.");
            version = version.substring(0, DEVICE_SW_VERSION_INFO_TOTAL_LENGTH);
        }

        long updateSize = 0;

        if (status == 0) {
            if (size == -1) {
                size = HostManagerInterface.getInstance().getLatestSWVersionDownloadSize();
            }
            updateSize = size;
        }
        else if (status == 2) {
            if (suotaFileSize != -1) {
                updateSize = suotaFileSize;
            } else {
                updateSize = HostManagerInterface.getInstance().getSuotaFileSize();
            }
        }

        // The scratch field convertedUnit is overwritten on every call; it is first the raw unit,
        // then its localized label.
        convertedUnit = Util.getConvertedUnit(updateSize);

        String convertedSize = Util.getUnitConvertedSize(convertedUnit, updateSize);
        convertedUnit = Util.getLanguageConvertedUnit(getActivity(), convertedUnit);

        OTALOG.d(TAG,"updateSizeAndVersion status: " + status + " version: " + version + " convertedUnit: "
                + convertedUnit + " convertedSize: " + convertedSize);

        String updateSizeFormatted = String.format(mContext.getString(R.string.download_update_size),
                convertedSize, convertedUnit);
        updateSizeFormatted = "- " + updateSizeFormatted;
        mSizeText.setText(updateSizeFormatted);

        String text = getResources().getString(R.string.app_version_text, version);
        text = text.replace(" " + version, ": " + version);
        text = "- " + text;
        mVersionText.setText(text);

    }

    /**
     * Written only by updateSizeAndVersion and not read anywhere else in this class.
     */
    private String convertedUnit;


    /**
     * Reads four preferences in one batch, restores size and process status, and maps the stored
     * Notification_Id to a screen state. When the stored size is 0 or less, no screen state is
     * drawn.
     */
    private void initCurrentView() {

        List<FotaPreferenceValues> fotaElements = new ArrayList<>();
        String[] sectionIds = {String.valueOf(0),
                String.valueOf(1)};
        fotaElements.add(new FotaPreferenceValues(sectionIds[1], "preference_device_sw_version.device_sw_size",
                "long", String.valueOf(0)));

        fotaElements.add(new FotaPreferenceValues(sectionIds[0], "preference_fota_process.current_fota_status",
                "int", String.valueOf(Notification_Id.UPDATE_DEFAULT)));
        fotaElements.add(new FotaPreferenceValues(sectionIds[1], "preference_device_sw_version.cur_device_sw_version_in_server",
                "string", ""));
        fotaElements.add(new FotaPreferenceValues(sectionIds[0], "preference_fota_process.is_running",
                "boolean", String.valueOf(false)));

        // The results are read back by position in the order the elements were added: 0 size, 1
        // FOTA status, 2 server version, 3 running flag. An empty value leaves the field at its
        // previous value.
        List<String> fotaValuesString = Util.getFotaPreferencesList(fotaElements);
        boolean isFotaRunning = false;
        if ((fotaValuesString != null && (!TextUtils.isEmpty(fotaValuesString.get(0))))) {
            mBinarySize = Long.parseLong(fotaValuesString.get(0));
        }
        if ((fotaValuesString != null && (!TextUtils.isEmpty(fotaValuesString.get(1))))) {
            mProcessStatus = Integer.parseInt(fotaValuesString.get(1));
        }
        String swVersionServer = "";
        if ((fotaValuesString != null && (!TextUtils.isEmpty(fotaValuesString.get(2))))) {
            swVersionServer = fotaValuesString.get(2);
        }

        OTALOG.d(TAG, String.format(Locale.US,"mProcessStatus: 0x%X", mProcessStatus));
        OTALOG.d(TAG, "size: " + mBinarySize);

        // Passing size 0 with status 0 makes updateSizeAndVersion fetch the latest download size,
        // because only -1 triggers that fallback; the later state screens refresh these texts
        // again.
        updateSizeAndVersion(0, mBinarySize, -1);
        mFOTAProgressStatus = 0;

        // When no server version is stored, the latest device version is stored in its place.
        // States 0 and 2 reread the version in updateSizeAndVersion, so those screens show this
        // value.
        if ("".equals(swVersionServer)) {
            String curDeviceSwVersion = HostManagerInterface.getInstance().getLatestDeviceSWVersionInfo();
            HostManagerInterface.getInstance().setCurDeviceSWVersionInfoInServer(curDeviceSwVersion);
            OTALOG.d(TAG, "Util.getCurDeviceSWVersionInfoInServer() is not existed!!");
        }

        if ((fotaValuesString != null && (!TextUtils.isEmpty(fotaValuesString.get(3))))) {
            isFotaRunning = Boolean.parseBoolean(fotaValuesString.get(3));
        }

        OTALOG.d(TAG, "is Fota Running: " + isFotaRunning);

        // The converted unit and size are cached here for updateProgressInformation. For example,
        // a size in the megabyte range yields that unit and its scaled number once, instead of
        // converting on every progress tick.
        if (mBinarySize > 0) {
            mConvertedBinaryUnit = Util.getConvertedUnit(mBinarySize);
            mConvertedBinarySize = Util.getUnitConvertedSize(mConvertedBinaryUnit, mBinarySize);
            mDeviceSwUpdateDescription.setText(Util.latestLocaleDescription(HostManagerApplication.getAppContext()));

            long newTimeStamps;
            switch (mProcessStatus) {
                case Notification_Id.UPDATE_DEFAULT:
                case Notification_Id.UPDATE_AVAILABLE:
                    // Entering the download offer records the current time as the last version
                    // check time.
                    newTimeStamps = Calendar.getInstance().getTimeInMillis();
                    HostManagerInterface.getInstance().setLastSWVersionCheckTime(newTimeStamps);
                    updateCurrentView(mFOTAProgressStatus);
                    break;

                case Notification_Id.UPDATE_DOWNLOADING:
                    mFOTAProgressStatus = 1;
                    updateCurrentView(mFOTAProgressStatus);
                    break;

                case Notification_Id.UPDATE_READY_TO_INSTALL:
                case Notification_Id.UPDATE_COPYING_FAILED:
                    mFOTAProgressStatus = 2;
                    updateCurrentView(mFOTAProgressStatus);
                    break;

                // A copy marked in preferences but no longer running sends the user back to the
                // ready-to-install screen; only a running copy shows the copying state.
                case Notification_Id.UPDATE_COPYING:
                    if (!isFotaRunning) {
                        mFOTAProgressStatus = 2;
                    } else {
                        mFOTAProgressStatus = 3;
                    }
                    updateCurrentView(mFOTAProgressStatus);
                    break;

                // A copy waiting for restart is checked now and, if allowed, moves straight to
                // state 3; otherwise a dialog is shown and the screen falls back to state 2.
                case Notification_Id.UPDATE_RESTART_TO_COPY:
                    int checkStatus = Util.checkFOTACopyingProcessIsAvailable(mDeviceID);
                    checkGearBatteryLevelAndStartCopyProcess(checkStatus);
                    break;

                // The bar is filled to 100 before state 4, which sets result 101 and finishes the
                // activity.
                case Notification_Id.UPDATE_START_TO_INSTALL:
                    updateProgressInformation(100);
                    updateCurrentView(4);
                    break;

                // Any other stored status ends the activity, so this screen shows only the states
                // listed above.
                default:
                    OTALOG.d(TAG, "unknown value going to finish the activity 7");
                    mActivity.finish();
                    break;
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * button events are handled there, after the click callback returns.
     */
    private Handler mEventHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Button_Event_Id.LATER_BUTTON_EVENT:
                    saLoggingLaterButton();
                    // In the ready-to-install state the Later button has two roles, chosen by its
                    // label: updateCurrentView state 2 sets the schedule label for non-Moden
                    // devices, and that label opens the schedule dialog instead of postponing.
                    if (mFOTAProgressStatus == 2) {
                        if (mLaterButton.getText().toString().equals(mContext.getString(R.string.fota_schedule_install_text))) {
                            OTALOG.d(TAG, "onClick - mScheduleInstall");
                            mFOTADialogManager.showSelectedDialog(22);
                        } else {
                            int laterButtonClickCount = HostManagerInterface.getInstance().getLaterButtonClickCount();
                            OTALOG.d(TAG, "current laterButtonClickCount: " + laterButtonClickCount);

                            // For example, with a stored count of 3 the process is reset; with a
                            // count of 1 the count becomes 2 and the status is stored as ready to
                            // install.
                            if (laterButtonClickCount >= MAX_CLICKABLE_COUNT_FOR_LATER_BUTTON) {
                                OTALOG.d(TAG, "Cancel button is clicked!!");

                                HostManagerInterface.getInstance().initializeFOTAProcess();
                            } else {
                                HostManagerInterface.getInstance().showSelectedNotification(
                                        Notification_Id.UPDATE_READY_TO_INSTALL);

                                // The result code lets the calling activity know the install was
                                // postponed from the ready state.
                                mActivity.setResult(102, new Intent());

                                // The incremented count and the ready-to-install status are
                                // written together in one batch to the process section.
                                List<FotaPreferenceValues> fotaElements = new ArrayList<>();
                                String[] sectionIds = {String.valueOf(0)};

                                fotaElements.add(new FotaPreferenceValues(sectionIds[0],
                                        "preference_fota_process.later_button_click_count",
                                        "long", String.valueOf(laterButtonClickCount + 1)));

                                fotaElements.add(new FotaPreferenceValues(sectionIds[0],
                                        "preference_fota_process.current_fota_status", "int",
                                        String.valueOf(Notification_Id.UPDATE_READY_TO_INSTALL)));

                                Util.setFotaPreferencesList(fotaElements);
                            }

                            // This runs after either branch above, so both a reset and a counted
                            // postponement show the postponed notification and close the screen.
                            HostManagerInterface.getInstance().showSelectedNotification(
                                    Notification_Id.UPDATE_POSTPONED);

                            OTALOG.d(TAG, "going to finish the activity 4");
                            mActivity.finish();
                        }

                    } else {
                        HostManagerInterface.getInstance().showSelectedNotification(
                                Notification_Id.UPDATE_POSTPONED);

                        OTALOG.d(TAG, "going to finish the activity 4");
                        mActivity.finish();
                    }
                    break;

                case Button_Event_Id.DOWNLOAD_BUTTON_EVENT:
                    OTALOG.d(TAG, "DOWNLOAD_BUTTON_EVENT mFOTAProgressStatus : " + mFOTAProgressStatus);
                    saLoggingDownloadButton();
                    // startFOTADownloadProcess returns the dialog id to show, and 0 when the
                    // download started or no dialog case matched.
                    if (mFOTAProgressStatus == 0) {
                        mFOTADialogManager.showSelectedDialog(startFOTADownloadProcess());
                    } else if (mFOTAProgressStatus == 2) {
                        // The flag is set before the availability check so updateCurrentView state
                        // 3 treats this copy as user-started.
                        isInstallButtonClicked = true;
                        int checkStatus = Util.checkFOTACopyingProcessIsAvailable(mDeviceID);
                        mProgressBar.setVisibility(View.VISIBLE);
                        checkGearBatteryLevelAndStartCopyProcess(checkStatus);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public void sendMessage(int event) {
        mEventHandler.sendEmptyMessage(event);
    }

    /**
     * The event is chosen by device type and, for other devices, by the download button label; no
     * event is sent when the label matches none of the checked strings.
     */
    public void saLoggingLaterButton() {
        if (Util.isModenDevice()) {
            SALogUtil.insertSALog("701", 7006L, "Download_Later");
        } else {
            if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.download))) {
                SALogUtil.insertSALog("721", 7203L, "Download_Later");
            } else if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.force_wifi_install))
                    || mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.install_now_button))) {
                SALogUtil.insertSALog("722", 7205L, "Download_Later");
            }
        }
    }

    public void saLoggingDownloadButton() {
        if (Util.isModenDevice()) {
            // The version is loaded lazily here because updateSizeAndVersion may not have run yet.
            if(TextUtils.isEmpty(mVersionName))
                mVersionName = HostManagerInterface.getInstance().getCurDeviceSWVersionInfoInServer();

            if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.download))) {
                SALogUtil.insertSALog("701", 7007L, "Download_Now");
            } else if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.install_now_button))) {
                OTALOG.d(TAG, "SALogging Message: Install now " + mVersionName);
                SALogUtil.insertSALog("703", 7009L, "Install now ", mVersionName);
            } else if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.force_wifi_install))) {
                OTALOG.d(TAG, "SALogging Message: Install " + mVersionName);
                SALogUtil.insertSALog("702", 7008L, "Install ", mVersionName);
            }
        } else {
            if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.download))) {
                SALogUtil.insertSALog("721", 7204L, "Download_Now");
            } else if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.force_wifi_install))
                    || mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.install_now_button))) {
                SALogUtil.insertSALog("722", 7206L, "Install now");
            }
        }
    }

    /**
     * The same label checks as the other logging methods choose the screen code sent with the
     * up-button event.
     */
    public void saLoggingBackIcon() {
        if (Util.isModenDevice()) {
            if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.download))) {
                SALogUtil.insertSALog("701", 1000L, "Up button");
            } else if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.install_now_button))) {
                SALogUtil.insertSALog("703", 1000L, "Up button");
            } else if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.force_wifi_install))) {
                SALogUtil.insertSALog("702", 1000L, "Up button");
            }
        } else {
            if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.download))) {
                SALogUtil.insertSALog("721", 1000L, "Up button");
            } else if (mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.force_wifi_install))
                    || mDownloadButton.getText().toString().equalsIgnoreCase(getString(R.string.install_now_button))) {
                SALogUtil.insertSALog("722", 1000L, "Up button");
            }
        }
    }

    /**
     * The availability check result is mapped to a dialog id. Only result 1 with enough device
     * memory starts the download; it moves to state 1, posts the downloading notification and
     * returns 0.
     */
    public int startFOTADownloadProcess() {
        int checkStatus = Util.checkFOTADownloadingProcessIsAvailable();

        OTALOG.d(TAG, "checkStatus: " + checkStatus);

        switch (checkStatus) {
            case 1:
                boolean nStat = Util.checkDeviceMemoryIsAvailable();
                if (!nStat) {
                    return 14;
                }
                mFOTAProgressStatus = 1;
                HostManagerInterface.getInstance().showSelectedNotification(Notification_Id.UPDATE_DOWNLOADING);
                updateCurrentView(mFOTAProgressStatus);
                return 0;
            case 2:
                return 9;
            case 3:
                return 8;
        }
        return 0;
    }

    /**
     * The work is posted with runOnUiThread, so getActivity must be non-null when this is called.
     * Called from the UI thread, it runs at once; from other threads, it runs later.
     */
    void updateCurrentView(int status) {
        OTALOG.d(TAG, "updating the current view: " + status);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (status) {
                    case 0:
                        OTALOG.d(TAG, "updateCurrentView MSG_SOFTWARE_DOWNLOAD_INIT");
                        mButtonsLayout.setVisibility(View.VISIBLE);
                        mProgressBarLayout.setVisibility(View.GONE);
                        mProgressText.setText(mContext.getString(R.string.fota_software_update_information));

                        // Passing -1 as the size makes updateSizeAndVersion read the latest
                        // download size from HostManagerInterface again.
                        updateSizeAndVersion(0, -1, -1);
                        mFotaProgressTitle.setText(mContext.getString(R.string.fota_software_update_available));
                        // The mobile-data disclaimer subtitle is shown only when Wi-Fi is not
                        // connected.
                        if(HostManagerUtils.isWiFiConnected(mContext)) {
                            mFotaProgressSubTitle.setVisibility(View.GONE);
                        } else {
                            mFotaProgressSubTitle.setVisibility(View.VISIBLE);
                            mFotaProgressSubTitle.setText(mContext.getString(R.string.fota_software_update_disclaimer_information));
                        }

                        mDownloadButton.setText(getString(R.string.download));
                        mLaterButton.setVisibility(View.VISIBLE);
                        mFotaCautionsDivider.setVisibility(View.GONE);
                        mFotaCautionsLayout.setVisibility(View.GONE);
                        break;

                    case 1:
                        OTALOG.d(TAG, "updateCurrentView MSG_SOFTWARE_DOWNLOAD_START");
                        // The state is set inside the runnable too, because the handler path
                        // reaches here without setting mFOTAProgressStatus first.
                        mFOTAProgressStatus = 1;
                        mProgressText.setText(mContext.getString(R.string.fota_software_update_information));
                        mButtonsLayout.setVisibility(View.GONE);
                        mProgressBarLayout.setVisibility(View.VISIBLE);
                        mFotaProgressTitle.setText(mContext.getString(R.string.fota_software_update_downloading));
                        mFotaProgressSubTitle.setVisibility(View.GONE);
                        mFotaCautionsDivider.setVisibility(View.GONE);
                        mFotaCautionsLayout.setVisibility(View.GONE);
                        // Starting the download or resetting the bar is handled by
                        // makeProgressBar, which reads mProcessStatus.
                        makeProgressBar(mFOTAProgressStatus);
                        break;

                    case 2:
                        OTALOG.d(TAG, "updateCurrentView MSG_SOFTWARE_DOWNLOAD_DONE");
                        mFOTAProgressStatus = 2;
                        mButtonsLayout.setVisibility(View.VISIBLE);
                        mFotaCautionsDivider.setVisibility(View.VISIBLE);
                        mFotaCautionsLayout.setVisibility(View.VISIBLE);
                        mProgressBarLayout.setVisibility(View.GONE);
                        // On Moden devices there is no Later or schedule option once the update is
                        // ready to install.
                        if (Util.isModenDevice()) {
                            mLaterButton.setVisibility(View.GONE);
                        } else {
                            mLaterButton.setText(mContext.getString(R.string.fota_schedule_install_text));
                            mLaterButton.setVisibility(View.VISIBLE);
                        }
                        mProgressText.setText(mContext.getString(R.string.fota_software_update_information));

                        mFotaProgressTitle.setText(mContext.getString(R.string.fota_update_ready_to_install));

                        // The subtitle shows the scheduled install date and time only when a
                        // schedule flag and a non-empty stored time both exist.
                        if (HostManagerInterface.getInstance().getFotaBooleanPreference("preference_fota_process.fota_schedule_set")) {
                            String fotaSetTime = HostManagerInterface.getInstance().getFotaStringPreference("preference_fota_process.fota_schedule_current_time");
                            if(!TextUtils.isEmpty(fotaSetTime)) {
                                fotaSetTime = Util.getCorrectTime(fotaSetTime);
                                mFotaProgressSubTitle.setVisibility(View.VISIBLE);
                                String formattedSetTime = String.format(mContext.getString(R.string.fota_software_update_install_date_time),
                                        Util.getDateinStringFormat(fotaSetTime), Util.getTimeInStringFormat(fotaSetTime));
                                mFotaProgressSubTitle.setText(formattedSetTime);
                            }
                            else {
                                mFotaProgressSubTitle.setVisibility(View.GONE);
                            }
                        } else {
                            mFotaProgressSubTitle.setVisibility(View.GONE);
                        }

                        updateSizeAndVersion(2, -1, -1);
                        // A required update shows the install-now label and backup disclaimer and
                        // hides Later, so it cannot be postponed or scheduled from here.
                        if (Util.isForceFotaRequired(HostManagerApplication.getAppContext(), mDeviceID)) {
                            mDownloadButton.setText(getString(R.string.install_now_button));
                            mProgressCautionBackupDisclaimer.setVisibility(View.VISIBLE);
                            mLaterButton.setVisibility(View.GONE);
                        } else {
                            mDownloadButton.setText(getString(R.string.force_wifi_install));
                            mProgressCautionBackupDisclaimer.setVisibility(View.GONE);
                        }

                        // A failed copy is shown as ready to install, so later checks of
                        // mProcessStatus treat it as a normal retry.
                        if (mProcessStatus == Notification_Id.UPDATE_COPYING_FAILED) {
                            mProcessStatus = Notification_Id.UPDATE_READY_TO_INSTALL;
                        }
                        break;

                    case 3:
                        OTALOG.d(TAG, "updateCurrentView MSG_SOFTWARE_COPY_TO_DEVICE_START");

                        // A user-started copy on a Moden device without a forced update moves to
                        // the install screen. Other user-started copies show dialog 11, whose
                        // dismiss starts the copying state. A resumed copy goes straight to the
                        // copying state.
                        if (isInstallButtonClicked) {
                            if (Util.isForceFotaRequired(HostManagerApplication.getAppContext(), mDeviceID) == false
                                    && Util.isModenDevice()) {
                                Navigator.startSecondLvlFragment(mActivity, HMSUOTAInstallFragment.class);
                                mActivity.finish();
                            } else {
                                mFOTADialogManager.showSelectedDialog(11);
                            }
                        } else {
                            showCopyingScreen();
                        }
                        break;

                    case 4:
                        OTALOG.d(TAG, "updateCurrentView MSG_SOFTWARE_COPY_TO_DEVICE_DONE");
                        // Result 101 is returned to the caller before the activity is finished.
                        Intent intent = new Intent();
                        mActivity.setResult(101, intent);
                        OTALOG.d(TAG, "going to finish the activity 3");
                        mActivity.finish();
                        break;

                    default:
                        OTALOG.d(TAG, "current status: " + status);
                        break;
                }
            }
        });
    }

    /**
     * Only the screen state and the stored FOTA status change here; no widget is updated.
     */
    private void showCopyingScreen() {
        OTALOG.d(TAG, "showCopyingScreen");
        mFOTAProgressStatus = 3;
        HostManagerInterface.getInstance().setFOTAStatus(Notification_Id.UPDATE_COPYING);
    }

    /**
     * The status 3 check never matches the call in updateCurrentView, which always passes 1. A
     * download starts only for status 1, a stored status of default, available or ready, and a
     * non-empty URL, and it first resets the Later count to 0.
     */
    private void makeProgressBar(int status) {
        if (status == 3 && mProcessStatus == Notification_Id.UPDATE_DOWNLOADING &&
                HostManagerInterface.getInstance().getFOTAProcessIsRunning() == false) {
            mProcessStatus = Notification_Id.UPDATE_READY_TO_INSTALL;
            OTALOG.e(TAG, "Exceptional case: UPDATE_DOWNLOADING -> UPDATE_READY_TO_INSTALL");
        }

        String binaryURL = HostManagerInterface.getInstance().getLatestSWVersionDownloadUrl();
        OTALOG.d(TAG, String.format(Locale.US, "status: %d mProcessStatus: 0x%X , url: %s", status, mProcessStatus, binaryURL));

        switch (mProcessStatus) {
            case Notification_Id.UPDATE_DEFAULT:
            case Notification_Id.UPDATE_READY_TO_INSTALL:
            case Notification_Id.UPDATE_AVAILABLE:
                updateProgressInformation(0);
                if (status == 1 && "".equals(binaryURL) == false) {
                    HostManagerInterface.getInstance().setLaterButtonClickCount(0);
                    HostManagerInterface.getInstance().downloadFirmwareFile(Util.getFOTABinaryPath(), binaryURL);
                }
                break;

            // A download or copy already in progress only resets the bar to 0; later progress
            // arrives through BandFotaProgressHandler.
            case Notification_Id.UPDATE_COPYING:
            case Notification_Id.UPDATE_DOWNLOADING:
                updateProgressInformation(0);
                break;

            default:
                break;
        }
    }

    /**
     * Download progress messages may arrive off the UI thread, so the update is posted to it.
     */
    public void onChangedDownloadProgressUpdate(final int _progress) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateProgressInformation(_progress);
            }
        });
    }

    /**
     * For example, with mBinarySize 2,000,000 and progress 25, the factor is 0.25 and 500,000
     * bytes is shown in the unit cached by initCurrentView. It relies on initCurrentView having
     * set mConvertedBinaryUnit and mConvertedBinarySize.
     */
    private void updateProgressInformation(int recvProgressSize) {
        Log.d(TAG, "updateProgressInformation progress: " + recvProgressSize);
        if (mProgressBar != null) {
            mProgressBar.setProgress(recvProgressSize);
        }

        mDownloadedPercentage.setText(String.format(Locale.US,"%d%%", recvProgressSize));

        double percentageSize = 0.01 * recvProgressSize;
        long progressSizeInBytes = (long) (mBinarySize * percentageSize);
        // The byte count is narrowed to int before conversion, unlike setFileTransferProgress,
        // which passes the long.
        String currentProgressButtons = Util.getUnitConvertedSize(mConvertedBinaryUnit, (int) progressSizeInBytes);
        String languageUpdatedUnit = Util.getLanguageConvertedUnit(mActivity, mConvertedBinaryUnit);
        mDownloadedFileSize.setText(String.format(Locale.US, "%s%s/%s%s",
                currentProgressButtons,languageUpdatedUnit, mConvertedBinarySize, languageUpdatedUnit));
        OTALOG.d(TAG, recvProgressSize + "% , (" + currentProgressButtons + "/" + mConvertedBinarySize + ")");
    }

    /**
     * Result 1 starts the copy screen. Results 4, 5 and 6 each show a dialog and return to the
     * ready-to-install screen. Any other result changes nothing.
     */
    private void checkGearBatteryLevelAndStartCopyProcess(int checkStatus) {
        switch (checkStatus) {
            case 1:
                updateCurrentView(3);
                break;
            case 4:
                mFOTADialogManager.showSelectedDialog(3);
                updateCurrentView(2);
                break;
            case 5:
                mFOTADialogManager.showSelectedDialog(13);
                updateCurrentView(2);
                break;
            case 6:
                mFOTADialogManager.showSelectedDialog(1);
                updateCurrentView(2);
                break;
        }
    }

    @Override
    public void onBackPressFOTADialog(int dialogId) {

    }

    /**
     * Dismissing dialog 1 or 9 closes the activity. Dialog 11 starts the copying state and calls
     * initDeviceActivity. Dialog 22 stores and enables the install schedule, then closes. Other
     * ids are ignored.
     */
    @Override
    public void onDismissFOTADialog(int dialogId) {
        OTALOG.d(TAG, "onDismissFOTADialog: " + dialogId);
        switch (dialogId) {
            case 1:
            case 9:
                getActivity().finish();
                break;
            case 11:
                showCopyingScreen();
                HostManagerInterface.getInstance().initDeviceActivity();
                break;

            case 22:
                HostManagerInterface.getInstance().setFotaBooleanPreference("preference_fota_process.fota_schedule_set", true);
                HostManagerInterface.getInstance().setScheduleFota(true);
                getActivity().finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void onCancelFOTADialog(int dialogId) {
        OTALOG.d(TAG, "onCancelFOTADialog type: " + dialogId);
    }

    /**
     * Receives state and progress from HostManagerInterface. what selects the action and arg1
     * carries the value: a percentage, a screen state, a dialog id or a connection step.
     */
    private class BandFotaProgressHandler extends Handler {
        private final WeakReference<Context> con;

        BandFotaProgressHandler(Context context) {
            con = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // A cleared reference drops the message, so nothing is drawn after the context is
            // gone.
            if (con.get() == null) {
                OTALOG.e(TAG, "BandFotaProgressHandler handleMessage() activity is finishing...");
                return;
            }
            OTALOG.i(TAG, "BandFotaProgressHandler() - " + msg.what);
            switch (msg.what) {
                case 0:
                    onChangedDownloadProgressUpdate(msg.arg1);
                    break;

                // arg1 0 opens a non-cancellable connecting dialog and arg1 4 closes it; other
                // values leave the dialog alone.
                case 3:
                    if (msg.arg1 == 0) {
                        dialogConnection = new CommonDialog(getActivity(),
                                0,
                                0,
                                0);
                        dialogConnection.createDialog();
                        dialogConnection.setMessage(getString(R.string.connecting_to_band));
                        dialogConnection.show();
                        dialogConnection.setCanceledOnTouchOutside(false);
                    } else if (msg.arg1 == 4) {
                        if(dialogConnection != null && dialogConnection.isShowing())
                            dialogConnection.dismiss();
                    }
                    break;

                case 1:
                    // Moving to the copying state first marks the stored process as ready to
                    // install, so a copy that stops is treated as retryable.
                    if (msg.arg1 == 3) {
                        mProcessStatus = Notification_Id.UPDATE_READY_TO_INSTALL;
                    }
                    updateCurrentView(msg.arg1);
                    break;

                case 2:
                    mFOTADialogManager.showSelectedDialog(msg.arg1);
                    break;
                case 4:
                    setFileTransferProgress(msg.arg1);
                    break;
                case 5:
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The transfer total and unit are fetched once and cached while the total is nonzero. For
     * example, a total of 1,048,576 at 40 percent shows 419,430 bytes in that unit over the full
     * size.
     */
    public void setFileTransferProgress(int percent) {
        mProgressBar.setProgress(percent);
        mDownloadedPercentage.setText(percent + "%");
        if (totalSuotaFileSize == 0) {
            totalSuotaFileSize = (int) HostManagerInterface.getInstance().getSuotaFileSize();
            getSuotaFilesUnit = Util.getConvertedUnit(totalSuotaFileSize);
        }
        String convertedSize = Util.getUnitConvertedSize(getSuotaFilesUnit, totalSuotaFileSize);
        OTALOG.d(TAG, "setFileTransferProgress UNIT: " + getSuotaFilesUnit + " Size: " + convertedSize);
        double percentageSize = 0.01 * percent;
        long progressSizeInBytes = (long) (totalSuotaFileSize * percentageSize);
        String updatedProgress = Util.getUnitConvertedSize(getSuotaFilesUnit, progressSizeInBytes);
        String sizeText = String.format(Locale.US,"%s%s/%s%s", updatedProgress, getSuotaFilesUnit,
                convertedSize, getSuotaFilesUnit);
        mDownloadedFileSize.setText(sizeText);
    }

    /**
     * The cached transfer total and its unit start empty, and setFileTransferProgress fills both
     * on its first call.
     */
    private int totalSuotaFileSize;
    private String getSuotaFilesUnit = "";
}
