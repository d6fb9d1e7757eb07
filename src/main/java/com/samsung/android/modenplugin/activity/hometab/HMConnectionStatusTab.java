/*
 * Shows the connected device's status on a home tab. When the device is connected it shows battery
 * text and a pager of mode-info pages; when it is disconnected it shows a connect button, a
 * connecting spinner or firmware-update progress. A presenter passed in through setPresenter
 * drives it: the lifecycle methods call start, prepare, cleanup, disconnect and destroy on it, and
 * it calls back into showConnectedStatus, showDisconnectedStatus, showFotaProgressTitle and the
 * popup methods. Each connect request also posts a 90-second timeout runnable on a shared handler,
 * and both status methods cancel it. The pager's pages are rebuilt from the host's advanced
 * features, and a shared callback removes a page when its mode is turned off.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.connectionmanager.util.DebugUtil;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.ConnectionUtil;
import com.samsung.android.modenplugin.activity.HMRootActivity;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.setting.HMAboutBandActivity;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.commonui.UIUtils;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.pm.peppermint.fragment.CustomIndicator;
import com.samsung.android.modenplugin.suota.utils.Util;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseActivity;
import com.samsung.android.uhm.framework.ui.base.RetainBaseFragment;

import java.util.ArrayList;

public class HMConnectionStatusTab extends RetainBaseFragment implements CommonConnectionStatus.View
        , ViewPager.OnPageChangeListener{

    private static final String TAG = "ModenPlugin::" + HMConnectionStatusTab.class.getSimpleName();

    /**
     * Values for mScrollDirection; onPageScrolled sets one and onPageSelected reads it to choose
     * which analytics event to log.
     */
    private static final int ADDITIONAL_INFO_SCROLL_PREVIOUS = 0;
    private static final int ADDITIONAL_INFO_SCROLL_NEXT = 1;

    /**
     * The host activity, cast in onAttach; establishedHMConnection forwards onConnected to it.
     */
    private BaseHostManagerInterface.OnConnectedCb mConnectionListener;

    private Activity mActivity;
    /**
     * Launch intent of the host activity, stored in onCreateView; its "switching" extra decides
     * whether establishedHMConnection starts a connect.
     */
    private Intent mIntent;
    /**
     * Created in onViewCreated and shared by the delayed connect calls and the 90-second timeout;
     * onDestroy clears everything posted to it.
     */
    private Handler mConnectTimeoutHandler;
    private Runnable mConnectTimeoutRunnable;

    /**
     * The first-connection dialog is kept so that a second one is not built while it is showing;
     * resetDialog stays non-null while the reset popup exists, and its buttons set it back to
     * null.
     */
    private CommonDialog commonDialog = null;
    private CommonDialog resetDialog = null;

    /**
     * Last progress percentage shown, capped at 100; showDisconnectedStatus redraws it while an
     * update runs, and a new connection resets it to 0.
     */
    private float fotaProgress = 0;
    /**
     * True while the drawer is locked for a running update, so that the lock in
     * showDisconnectedStatus happens once and the unlock happens only after a lock.
     */
    private boolean isDisconnected = false;
    /**
     * Passed to disconnectHostManager in onDestroy; it becomes false when the first-connection
     * popup finishes the activity to open setup.
     */
    private boolean canKill = true;
    /**
     * -1 means the update file size has not been fetched yet; it is loaded lazily from
     * HostManagerInterface and set back to -1 on connect, when no update runs, and in
     * resetFotaProgressValue.
     */
    private int mTotalSuotaFileSize = -1;

    private ImageView deviceStatusIcon;
    private TextView deviceStatusText;
    private TextView connectButtonText;
    private ProgressBar connectButtonProgressBar;
    private RelativeLayout connectLayout;

    private CommonConnectionStatus.Presenter mPresenter;

    private WrappingViewPager viewPager;
    /**
     * The same list object is handed to the adapter in initView and later rebuilt in place, so the
     * adapter and this fragment share it.
     */
    private ArrayList<AdditionalInfoFragment> additionalInfoFragments;
    /**
     * Index of the selected page, set in onPageSelected; the mode-off callback removes the page at
     * this index.
     */
    private int pagerCurrentPosition;
    private AdditionalInfoAdapter additionalInfoAdapter;
    private LinearLayout indicatorFrame;
    private CustomIndicator customIndicator;
    /**
     * Previous position plus offset; onPageScrolled compares each new sum with it to tell which
     * way the pager is moving.
     */
    private double mSumPositionAndPositionOffset;
    private int mScrollDirection;
    /**
     * Created lazily in createAdditionalInfoFragmentList; records which modes the pager currently
     * reflects.
     */
    private ModesValues modesValues;
    private AdditionalInfoFragment.FragmentCallback fragmentCallback;
    /**
     * Cached so that each mode page is created once and reused each time the list is rebuilt.
     */
    private GoodnightModeInfoFragment gnInfoFragment;
    private DNDInfoFragment dndInfoFragment;

    /**
     * Debounce flag for the battery area; a handler on the main looper clears it two seconds after
     * a click is accepted.
     */
    private boolean clickFlag;
    private Handler mClickHandler = new Handler(Looper.getMainLooper());

    /**
     * The disconnected message last shown; showConnectedStatus swaps in the battery label only
     * when the status text still equals it.
     */
    private String disconnectedText = "";

    public HMConnectionStatusTab() {
        // The list is created here so it already exists when initView hands it to the adapter.
        additionalInfoFragments = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns on the options menu, keeps the launch intent for later connects, and inflates the
        // layout without attaching it, since the framework attaches the returned view.
        Log.d(TAG, "onCreateView");
        setHasOptionsMenu(true);
        mIntent = getActivity().getIntent();

        return inflater.inflate(R.layout.fragment_connection_status, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException when the activity does not implement OnConnectedCb, so
        // mConnectionListener is never left unset after a successful attach.
        Log.d(TAG, "onAttach");
        super.onAttach(activity);
        mActivity = activity;

        if (mActivity instanceof BaseHostManagerInterface.OnConnectedCb) {
            mConnectionListener = (BaseHostManagerInterface.OnConnectedCb) mActivity;
        } else {
            throw new ClassCastException(mActivity.toString()
                    + " must implement " + BaseHostManagerInterface.OnConnectedCb.class.getSimpleName());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // initView has to run before anything touches the views; the timeout runnable is created
        // only once, and the handler binds to the looper of the thread running this callback.
        initView(view);

        createConnectTimeoutRunnable();
        mConnectTimeoutHandler = new Handler();
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // The presenter is disconnected, passing canKill, before it is destroyed; the handler is
        // then emptied so that no delayed connect or timeout can reach a dead fragment.
        mPresenter.disconnectHostManager(canKill);
        mPresenter.destroy();

        // Removes a pending connect and its timeout so they cannot run after the fragment is
        // destroyed.
        if(null != mConnectTimeoutHandler) {
            mConnectTimeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        // start runs before prepare, and both need setPresenter to have been called already.
        mPresenter.start();
        mPresenter.prepare();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();

        // The tab state is chosen from the live Bluetooth link rather than the presenter; when
        // connected, the app-rating check runs on a secondary thread and ConnectionManager records
        // the result either way.
        boolean connStatus = HostManagerUtils.isBTConnected(getContext());
        Log.d(TAG, "connStatus data value: " + connStatus);
        if (connStatus) {
            showConnectedStatus();
            HostManagerApplication.runOnSecThread(() -> {
                AppRatingSettings.deleteAppRatingCountIfOver30Days(getContext());
                AppRatingSettings.showDialogPopup(getContext(),
                        AppRatingSettings.getLastImpactValue(getContext()));
            });
            ConnectionManager.getInstance().setConnectionStatus(true);
        } else {
            showDisconnectedStatus();
            ConnectionManager.getInstance().setConnectionStatus(false);
        }
        if (getFotaHelper() != null) {
            getFotaHelper().registerFotaHandler();
            getFotaHelper().checkForceFotaforModenLite();
            getFotaHelper().checkHRPopUpForModenLite();
            // checkFotaFailState runs off the main thread and looks up the helper again, since it
            // can be gone by the time the task runs.
            HostManagerApplication.runOnSecThread(() -> {
                if (getFotaHelper() != null) {
                    getFotaHelper().checkFotaFailState();
                }
            });
        }
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        // Undoes the start done in onStart and unregisters the update handler that onResume or
        // showConnectedStatus registered.
        mPresenter.cleanup();
        if (getFotaHelper() != null) {
            getFotaHelper().unregisterFotaHandler();
        }
    }

    private ConnectionTabFotaHelper getFotaHelper(){
        // Returns null when there is no presenter; otherwise it casts, so any presenter set here
        // has to be a ConnectionPresenter.
        if(getPresenter() == null) {
            return null;
        } else {
            return ((ConnectionPresenter)mPresenter).getmConnectionTabFotaHelper();
        }
    }

    @Override
    public Context getViewContext() {
        return super.getContext();
    }

    @Override
    public Window getViewWindow() {
        // Prefers the current activity, falls back to the one saved in onAttach, and returns null
        // when there is neither.
        if (getActivity() != null)
            return getActivity().getWindow();
        if(mActivity != null)
            return mActivity.getWindow();
        return null;
    }

    @Override
    public void establishedHMConnection() {

        Log.d(TAG, "establishedHMConnection");
        mConnectionListener.onConnected();

        // Runs only when Bluetooth is on and the activity was started with "switching" set, and
        // then only if not already connected or the connect type differs from 1. If the proxy is
        // not ready yet, the connect waits one second and goes on either way.
        if (HostManagerUtils.isBluetoothEnable() && mIntent.getBooleanExtra("switching", false)) {
            if ((!mPresenter.getConnectionStatus()) || (mPresenter.getConnectType() != 1)) {
                long waitTime = 0;
                if (!HostManagerInterface.getInstance().getConnectedCMProxyState()) {
                    HostManagerInterface.getInstance().logging(TAG, "proxy is null...please wait for 1 sec...");
                    waitTime = 1000;
                }
                // false shows the spinner instead of the connect button while the connect is
                // pending.
                setConnectLayoutVisibility(View.VISIBLE,false);

                if (isAdded()){
                    // The text is set only while the fragment is added, because getResources needs
                    // a context; the connect and the timeout are posted either way.
                    deviceStatusText.setText(getResources().getString(R.string.connecting_to_band));
                } else {
                    Log.d(TAG,"establishedHMConnection fragment is not added to any context");
                }

                // The connect runs after waitTime (0 or 1000 ms) but the timeout counts from now,
                // so the 90 seconds include that wait.
                mConnectTimeoutHandler.postDelayed(() -> mPresenter.connect(3), waitTime);
                mConnectTimeoutHandler.postDelayed(mConnectTimeoutRunnable, 90000L);
            }
        }
    }

    @Override
    public void showConnectedStatus(){
        Log.d(TAG, "showConnectedStatus");
        mConnectTimeoutHandler.removeCallbacks(mConnectTimeoutRunnable);
        HostManagerUtils.setIsDeviceIDValueIsSet(false);
        setConnectLayoutVisibility(View.GONE, false);
        mPresenter.getBatteryUsageData();
        // Only the disconnected message is swapped for the battery label; any other text is left
        // unchanged here.
        if(deviceStatusText.getText().toString().equals(disconnectedText)) {
            deviceStatusText.setText(getResources().getString(R.string.tv_battery_text));
        }
        updateModesToDisplay();

        fotaProgress = 0;
        if(getFotaHelper() != null) {
            getFotaHelper().registerFotaHandler();
            getFotaHelper().checkForceFotaforModenLite();
            getFotaHelper().checkHRPopUpForModenLite();
            getFotaHelper().checkLastFotaState();
        }
        mTotalSuotaFileSize = -1;

        if(getActivity() != null) {
            // Rebuilds the options menu so that it matches the connected state.
            getActivity().invalidateOptionsMenu();
        }
    }
    @Override
    public void showDisconnectedStatus() {
        // Cancels the timeout, then shows one of three states: connecting (spinner), idle
        // (disconnected text and connect button) or update progress; the mode pager is hidden in
        // each case.
        mConnectTimeoutHandler.removeCallbacks(mConnectTimeoutRunnable);
        HostManagerUtils.setIsDeviceIDValueIsSet(false);
        if (((ConnectionPresenter)mPresenter).isConnecting()) {
            setConnectLayoutVisibility(View.VISIBLE,false);
            deviceStatusText.setText(getResources().getString(R.string.connecting_to_band));
        } else {
            setConnectLayoutVisibility(View.VISIBLE,true);
            disconnectedText = getResources().getString(R.string.information_disconnected);
            deviceStatusText.setText(disconnectedText);
            connectButtonText.setText(getResources().getString(R.string.popupmenu_connect));
        }

        viewPager.setVisibility(View.GONE);
        indicatorFrame.setVisibility(View.GONE);

        boolean fotaIsRunning = HostManagerInterface.getInstance().getFOTAProcessIsRunning();
        Log.i(TAG, "showDisconnectedStatus isFotaRunning: " + fotaIsRunning);
        HMRootActivity rootActivity = null;
        if(getActivity() instanceof HMRootActivity) {
            rootActivity = (HMRootActivity) getActivity();
        }
        // While an update runs, the first call locks the drawer and loads the file size once, and
        // each call redraws the last progress; once no update runs, the size is cleared and the
        // drawer is unlocked only if this class locked it.
        if (fotaIsRunning) {
            if ((rootActivity != null) && (!isDisconnected)) {
                if (-1 == mTotalSuotaFileSize) {
                    mTotalSuotaFileSize = HostManagerInterface.getInstance().getSuotaFileSize();
                }
                rootActivity.setDrawerModeLocked(true);
                isDisconnected = true;
            }
            showFotaProgressTitle(fotaProgress);
        } else {
            mTotalSuotaFileSize = -1;
            if ((rootActivity != null) && (isDisconnected)) {
                rootActivity.setDrawerModeLocked(false);
                isDisconnected = false;
            }

            if (getFotaHelper() != null) {
                getFotaHelper().checkForceFotaforModenLite();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult, requestCode [" + requestCode + "], resultCode [" + resultCode + "]");
        // The presenter sees the result before the base class handles it.
        mPresenter.result(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public CommonConnectionStatus.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void setPresenter(CommonConnectionStatus.Presenter presenter) {
        // A null presenter is logged and ignored, so a previously set presenter stays in place.
        if (presenter == null) {
            Log.e(TAG, "presenter is null");
            return;
        }
        mPresenter = presenter;
    }

    @Override
    public void showGearResetPopup() {
        // Does nothing unless the root activity is on top; while resetDialog exists, repeated
        // calls build no new dialog, and each button clears the field so that a later call can
        // build one again.
        Log.i(TAG, "RESET::showGearResetPopup()");
        if (!HostManagerUtils.isTopActivity(getContext(), HMRootActivity.class.getName()))
            return;
        if (null == resetDialog) {
            resetDialog = new CommonDialog(getContext(), 1, 0, 3);
            resetDialog.createDialog();
            resetDialog.setCancelable(false);
            resetDialog.setTitle(getString(R.string.bnr_reset_initialization));
            resetDialog.setMessage(getString(R.string.bnr_reset_your_watch));
            resetDialog.setOkBtnListener(view -> {
                mPresenter.resetGear();
                resetDialog.dismiss();
                resetDialog = null;
            });
            resetDialog.setCancelBtnListener(view -> {
                mPresenter.cancelResetGear();
                resetDialog.cancel();
                resetDialog = null;
            });
        }
    }

    @Override
    public void showFirstConnectionPopup() {
        Log.d(TAG, "showFirstConnectionPopup");
        if (null != commonDialog && commonDialog.isShowing()) {
            Log.d(TAG, "CM::firstConnectionPopup is showing, then don't createDialog and just return");
            return;
        }

        commonDialog = new CommonDialog(getContext(), 0, 0, 3);
        commonDialog.createDialog();
        commonDialog.setCancelable(false);
        commonDialog.setMessage(getString(R.string.gear_reset_done_popup_content));
        commonDialog.setOkBtnListener(view -> {
            commonDialog.dismiss();
            Activity activity = getActivity();
            if (activity instanceof BaseActivity) {
                canKill = false;
                ((BaseActivity) activity).setNoKilling();
                activity.finish();
            }
            HostManagerUtils.startSetupwizardWithAddress(getContext(),
                    HostManagerUtils.getCurrentDeviceID(getContext()));
            mPresenter.connectAfterGearReset();
        });
        commonDialog.setCancelBtnListener(view -> {
            mPresenter.cancelConnectAfterGearReset();
            commonDialog.cancel();
        });
    }

    @Override
    public void showFotaProgressTitle(float progress) {
        OTALOG.d(TAG, "showFotaProgressTitle progress: " + progress);
        if (progress > 100.0f) {
            OTALOG.d(TAG, "progress is greater than 100 need to change");
            progress = 100.0f;
        }
        fotaProgress = progress;

        if (-1 == mTotalSuotaFileSize) {
            mTotalSuotaFileSize = HostManagerInterface.getInstance().getSuotaFileSize();
        }
        String getSuotaFilesUnit = Util.getConvertedUnit(mTotalSuotaFileSize);
        String totalSuotaFileSizeConverted = Util.getUnitConvertedSize(getSuotaFilesUnit, mTotalSuotaFileSize);
        String convertedCurFileSize = Util.getUnitConvertedSize(getSuotaFilesUnit,
                (long) (mTotalSuotaFileSize * (progress * 0.01)));

        OTALOG.d(TAG, "Setting Progress title: " +
                "\ntotalSuotaFileSize: " + mTotalSuotaFileSize +
                "\ngetSuotaFilesUnit: " + getSuotaFilesUnit +
                "\ntotalSuotaFileSizeConverted: " + totalSuotaFileSizeConverted +
                "\nconvertedCurFileSize: " + convertedCurFileSize);

        String languageBasedFilesUnit = Util.getLanguageConvertedUnit(mActivity, getSuotaFilesUnit);

        String suotaProgress =  String.format(getResources().getString(R.string.updating_band_progress),
                convertedCurFileSize, languageBasedFilesUnit,
                totalSuotaFileSizeConverted, languageBasedFilesUnit);

        // One replace pass turns each pair of spaces into one, so a run of three spaces becomes
        // two.
        if (suotaProgress.contains("  ")) {
            suotaProgress = suotaProgress.replace("  ", " ");
        }

        setConnectLayoutVisibility(View.VISIBLE,false);
        // The status reads the update label, a line break, and the progress wrapped in "( " and "
        // )", shown with the spinner.
        deviceStatusText.setText(getResources().getString(R.string.updating_band) + " \n( "
                + suotaProgress + " )");
        if (mTotalSuotaFileSize == -1) {
            mTotalSuotaFileSize = HostManagerInterface.getInstance().getSuotaFileSize();
        }
        if (mTotalSuotaFileSize == 0) {
            OTALOG.d(TAG, "total suota file size is 0 so ignoring this call");
        }
    }

    @Override
    public void restartActivity(String deviceId) {
        Intent intent = new Intent(getActivity(), HMRootActivity.class);
        intent.putExtra("deviceid", deviceId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "Unable to start Activity using Intent : " + intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (getActivity() != null)
            getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public void resetFotaProgressValue() {
        OTALOG.d(TAG, "resetFotaProgressValue");
        fotaProgress = 0;
        mTotalSuotaFileSize = -1;
    }

    @Override
    public void showHRPopUpUI(String deviceId) {
        com.samsung.android.modenplugin.util.Log.d(TAG, "showHRPopUpUI device id: " + deviceId);

        final CommonDialog commonDialog = new CommonDialog(getContext(), 1, 0, 1);

        commonDialog.createDialog();
        commonDialog.setTitle(getResources().getString(R.string.hr_pop_up_title));
        commonDialog.setMessage(getResources().getString(R.string.hr_pop_up_content));
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setOkBtnListener(view -> {
            commonDialog.dismiss();
        });
    }

    @Override
    public void onPageScrolled(int position, float offset, int positionOffsetPixels) {
        double sumUp = position + offset;
        if (sumUp > mSumPositionAndPositionOffset) {
            mScrollDirection = ADDITIONAL_INFO_SCROLL_NEXT;
        } else {
            mScrollDirection = ADDITIONAL_INFO_SCROLL_PREVIOUS;
        }
        mSumPositionAndPositionOffset = sumUp;
    }

    @Override
    public void onPageSelected(int pagePos) {
        Log.d(TAG, "onPageSelected: page pos: " + pagePos);
        pagerCurrentPosition = pagePos;
        additionalInfoFragments.get(pagePos).setFragmentCallback(fragmentCallback);

        if (mScrollDirection == ADDITIONAL_INFO_SCROLL_NEXT) {
            Log.v(TAG, "Additional info scroll to next");
            SALogUtil.insertSALog("102", 1901L, "AdditionalInfo_Next");
        } else {
            Log.v(TAG, "Additional info scroll to previous");
            SALogUtil.insertSALog("102", 1900L, "AdditionalInfo_Previous");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public ModesValues getModesValues() {
        return modesValues;
    }

    @Override
    public void settingValueChanged(String modeChanged) {
        Log.d(TAG, "settingValueChanged: modeChanged: " + modeChanged);
        updateModesToDisplay();
    }

    @Override
    public void setBatteryData(String batteryData){
        Log.d(TAG, "setBatteryData: display: " + batteryData);
        deviceStatusText.setText(batteryData);
    }

    @Override
    public void setDeviceStatusIcon(Bitmap bitmap) {
        Log.d(TAG, "setDeviceStatusIcon: ");
        deviceStatusIcon.setImageBitmap(bitmap);
    }

    @Override
    public void showFullSyncStatus() {
        Log.d(TAG, "showFullSyncStatus");
        String syncText = getResources().getString(R.string.finishing_software_update) + "\n"
                            + getResources().getString(R.string.please_wait_until_done);

        ((ConnectionPresenter)mPresenter).setRetryFailed();
        deviceStatusText.setText(syncText);
        setConnectLayoutVisibility(View.VISIBLE, false);
    }

    private void initView(View view) {
        // clickFlag is reset so that a recreated view accepts clicks; the pager must be found
        // before initIndicator, and the callback is created last, so pages built later in
        // updateModesToDisplay receive it.
        clickFlag = false;
        RelativeLayout batteryInfoLayout = view.findViewById(R.id.battery_info);
        batteryInfoLayout.setOnClickListener(setOnClickListenerForBatteryInfoLayout());
        deviceStatusIcon = view.findViewById(R.id.watchface_preview_image);
        deviceStatusText = view.findViewById(R.id.device_status_text);
        connectButtonText = view.findViewById(R.id.button_connect);
        connectButtonProgressBar = view.findViewById(R.id.connect_progressbar);
        // Tints the spinner's indeterminate drawable with the white text color.
        UIUtils.setColorFilter(getResources().getColor(R.color.normal_text_color_white),connectButtonProgressBar.getIndeterminateDrawable());
        connectLayout = view.findViewById(R.id.connect_layout);
        connectLayout.setOnClickListener(v-> {
            SALogUtil.insertSALog("102", 1906L, "Disconnected_Connect");
            handleConnectButtonClick();
        });

        viewPager = view.findViewById(R.id.additional_info_pager);
        additionalInfoAdapter = new AdditionalInfoAdapter(getChildFragmentManager(), additionalInfoFragments);

        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(additionalInfoAdapter);

        indicatorFrame = view.findViewById(R.id.indicator_frame);
        initIndicator();

        fragmentCallback = createFragmentCallback();
    }

    private View.OnClickListener setOnClickListenerForBatteryInfoLayout() {
        // Opens the about screen unless a click was accepted in the last two seconds.
        return view -> {
            if(batteryInfoClickConsumed()){
                Log.d(TAG, "setOnClickListenerForBatteryInfoLayout: onClick: consumed!");
                return;
            }
            Navigator.startSecondLvlFragment(getContext(), HMAboutBandActivity.class);
        };
    }

    // Debounces clicks: further clicks are ignored for 2 seconds after one is accepted
    private boolean batteryInfoClickConsumed() {
        if(clickFlag) {
            return true;
        }
        clickFlag = true;
        if(mClickHandler != null) {
            mClickHandler.postDelayed(() -> clickFlag = false, 2000);
        } else {
            return true;
        }
        return false;
    }

    /**
     * The indicator is built only when the pager exists; updateIndicator later sets its page count
     * and shows it.
     */
    private void initIndicator() {
        if (viewPager != null) {
            customIndicator = new CustomIndicator(getContext(), indicatorFrame, viewPager,
                    R.drawable.indicator_circle_white);
            customIndicator.setSize(R.dimen.ppmt_card_indicator_size);
            customIndicator.setSpacingRes(R.dimen.ppmt_card_indicator_space);
        }
    }

    /**
     * Built once. When it fires while the fragment is added and the presenter still reports no
     * connection, it shows a toast, cancels the device connect, clears the presenter's connecting
     * flag and redraws the disconnected state; otherwise it does nothing.
     */
    private void createConnectTimeoutRunnable() {
        if(mConnectTimeoutRunnable!=null) {
            return;
        }
        mConnectTimeoutRunnable = ()-> {
            if(isAdded() && !mPresenter.getConnectionStatus()) {
                Log.d(TAG, "handleConnectButtonClick inside timeout thread");
                DebugUtil.makeToast(getContext(),
                        "Connection Tab Connect Timeout!! Calling disconnect!");
                ConnectionUtil.cancelConnectDevice();
                ((ConnectionPresenter)mPresenter).setConnecting(false);
                showDisconnectedStatus();
            }
        };
    }

    private void handleConnectButtonClick() {
        // Shows the connecting state, asks the presenter to connect with type 2, and posts the
        // 90-second timeout; a connected status or a disconnected status cancels that timeout.
        Log.i(TAG, "handleConnectButtonClick: ");
        LoggerUtil.insertLog(getContext(), "H009");
        setConnectLayoutVisibility(View.VISIBLE,false);
        deviceStatusText.setText(getResources().getString(R.string.connecting_to_band));
        mPresenter.connect(2);

        mConnectTimeoutHandler.postDelayed(mConnectTimeoutRunnable, 90000L);
    }

    private void updateIndicator (int pagePos) {
        // The dots appear only with more than one page; for example, one page hides the frame and
        // two pages show two dots starting at pagePos.
        if (viewPager != null && additionalInfoFragments.size() > 1) {
            customIndicator.setPageCount(additionalInfoFragments.size());
            customIndicator.setInitialPage(pagePos);
            customIndicator.show();
            indicatorFrame.setVisibility(View.VISIBLE);
        } else {
            indicatorFrame.setVisibility(View.GONE);
        }
    }

    private void updateModesToDisplay() {
        // With no pages, the pager and dots are hidden; otherwise the adapter gets the rebuilt
        // list, is told to refresh, and the dots follow the current item.
        Log.d(TAG, "updateModesToDisplay: ");
        createAdditionalInfoFragmentList();
        if (additionalInfoFragments.isEmpty()) {
            viewPager.setVisibility(View.GONE);
            indicatorFrame.setVisibility(View.GONE);
        } else {
            additionalInfoAdapter.updateFragments(additionalInfoFragments);
            viewPager.setVisibility(View.VISIBLE);
            additionalInfoAdapter.notifyDataSetChanged();
            updateIndicator(viewPager.getCurrentItem());
        }
    }

    private void createAdditionalInfoFragmentList() {
        // The list is cleared first, so when the features are null it stays empty and the pager
        // gets hidden, while modesValues keeps its old flags.
        additionalInfoFragments.clear();

        if(modesValues == null) {
            modesValues = new ModesValues();
        }

        AdvancedFeatures advancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (advancedFeatures == null) {
            Log.d(TAG, "createAdditionalInfoFragmentList: advancedFeatures null!");
            return;
        }

        // parseBoolean gives true only for "true" in any case; null or any other text counts as
        // off.
        boolean isTurnOnNowEnabled = Boolean.parseBoolean(advancedFeatures.getIsTurnOnNowEnabled());
        boolean isGoodNightMode = Boolean.parseBoolean(advancedFeatures.getIsGoodNightMode());

        // DND is added before good-night, so when both are on, DND is page 0 and good-night is
        // page 1.
        if (isTurnOnNowEnabled) {
            if (dndInfoFragment == null) {
                dndInfoFragment = new DNDInfoFragment();
            }
            dndInfoFragment.setFragmentCallback(fragmentCallback);
            additionalInfoFragments.add(dndInfoFragment);
        }
        modesValues.setDndMode(isTurnOnNowEnabled);

        if (isGoodNightMode) {
            if(gnInfoFragment == null) {
                gnInfoFragment = new GoodnightModeInfoFragment();
            }
            gnInfoFragment.setFragmentCallback(fragmentCallback);
            additionalInfoFragments.add(gnInfoFragment);
        }
        modesValues.setGnMode(isGoodNightMode);

        Log.i(TAG, "createAdditionalInfoFragmentList: dnd: " + modesValues.isDndMode()
                + ", gn: " + modesValues.isGnMode());
    }

    private void updateModesValues(String modeChanged) {
        // Only the flag of the mode that was turned off is cleared; any other string leaves both
        // flags unchanged.
        switch (modeChanged) {
            case "gn_mode":
                modesValues.setGnMode(false);
                break;
            case "dnd_mode":
                modesValues.setDndMode(false);
                break;
        }
    }

    private void setConnectLayoutVisibility(int visibility, boolean visibleListener) {
        // visibleListener true shows the connect text and hides the spinner, false does the
        // reverse; for any visibility other than VISIBLE, the two children are left as they were.
        connectLayout.setVisibility(visibility);
        if(visibility == View.VISIBLE) {
            if(visibleListener) {
                connectButtonText.setVisibility(View.VISIBLE);
                connectButtonProgressBar.setVisibility(View.GONE);
            } else {
                connectButtonText.setVisibility(View.GONE);
                connectButtonProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    private AdditionalInfoFragment.FragmentCallback createFragmentCallback() {
        // Removes the selected page, not a page looked up by mode, so it relies on being called
        // from the page that is showing. With pages [DND, GN] and page 1 turned off, one page
        // remains, setCurrentItem is skipped, and updateIndicator hides the dots.
        return ((mode) -> {
            Log.d(TAG, "modeTurnedOff: mode: " + mode);
            int position = pagerCurrentPosition;
            updateModesValues(mode);
            additionalInfoFragments.remove(pagerCurrentPosition);

            if (additionalInfoFragments.isEmpty()) {
                viewPager.setVisibility(View.GONE);
                indicatorFrame.setVisibility(View.GONE);
            } else {
                additionalInfoAdapter.updateFragments(additionalInfoFragments);
                additionalInfoAdapter.notifyDataSetChanged();

                int size = additionalInfoFragments.size();
                if (size > 1) {
                    // The modulo keeps the old index in range; for example, index 2 in a list of
                    // two becomes 0.
                    position = position % size;
                    viewPager.setCurrentItem(position, true);
                }
                updateIndicator(position);
            }
        });
    }

    /**
     * Last known on/off state of the DND and good-night modes; getModesValues exposes it to
     * callers.
     */
    public static class ModesValues {
        private boolean dndMode;
        private boolean gnMode;

        public boolean isDndMode() {
            return dndMode;
        }

        public void setDndMode(boolean dndMode) {
            this.dndMode = dndMode;
        }

        public boolean isGnMode() {
            return gnMode;
        }

        public void setGnMode(boolean gnMode) {
            this.gnMode = gnMode;
        }

    }
}
