/*
 * Runs a hand-wash reminder settings screen with a master switch and start time, end time and
 * interval rows. Edits go into temporary data kept by HandWashDataHelper, and uiUpdateInProgress
 * tells every render whether to show that temporary copy or the saved one. While it is set, a
 * cancel/save bar is shown. Save marks reqInProgress and sends the data to the band through the
 * helper. The acknowledgement comes back through the callback registered on HostManagerInterface
 * and is handled on the main thread, either finishing the activity or showing an error toast. Back
 * with unsent edits opens a save/cancel/discard dialog, and a disconnection finishes the activity.
 */
package com.samsung.android.modenplugin.activity.handwash;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.android.hostmanager.aidl.HandWashData;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.IBackPressListener;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithNewMasterSwitchItem;
import com.samsung.android.modenplugin.commonui.CustomDialog;
import com.samsung.android.modenplugin.commonui.CustomSwitchCompat;
import com.samsung.android.modenplugin.commonui.UIUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * Implements the UI-helper callback interface so HandWashUIHelper can hand picked values back
 * through updateStartTime, updateEndTime and updateInterval, each of which re-renders from the
 * helper's temporary data.
 */
public class HandWashFragment extends BaseFragment implements View.OnClickListener, IBackPressListener, IHandWashUiHelperCallback {

    private final static String TAG = HandWashFragment.class.getSimpleName();

    private SettingDoubleTextItem mStartTextView;
    private SettingDoubleTextItem mEndTextView;
    private SettingDoubleTextItem mIntervalView;
    private SettingSingleTextWithNewMasterSwitchItem mMasterSwitchItem;
    private CustomSwitchCompat mMasterSwitch;
    private LargeSizeTextView mHelpTextView;
    private LinearLayout mReminderLayout;
    private ProgressBar mLoadingProgressbar;
    private LinearLayout mCancelAndSaveLayout;
    private LargeSizeTextView mSaveButton;

    private RelativeLayout mSaveLayout;
    private RelativeLayout mCancelLayout;

    private CustomDialog mDialog;

    private HandWashDataHelper handWashDataHelper;
    private HandWashUIHelper handWashUIHelper;
    /**
     * True while the helper reports an unsaved change in its temporary data; it selects temporary
     * over saved data in initView and onClick, and gates the discard dialog in onBackPressed.
     */
    private boolean uiUpdateInProgress = false;
    /**
     * Set by syncWithBand and cleared in handleAckFromBand; while set, initView keeps the loading
     * state and back no longer opens the dialog.
     */
    private boolean reqInProgress = false;
    /**
     * Acknowledgements are posted through this main-looper handler so that view changes in
     * handleAckFromBand run on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Dialog "save" choice: same steps as the save button (loading state, then send), after which
     * the dialog is dismissed and the field cleared for the next showDialog.
     */
    private Handler okHandler = new Handler() {
        public void handleMessage(Message msg) {
            setLoadingBarVisibility();
            syncWithBand();
            mDialog.dismiss();
            mDialog = null;
        }
    };

    /**
     * Dialog "cancel" choice only closes the dialog; the pending edits and the screen stay as they
     * are.
     */
    private Handler cancelHandler = new Handler() {
        public void handleMessage(Message msg) {
            mDialog.dismiss();
            mDialog = null;
        }
    };

    /**
     * Dialog "discard" choice finishes the activity without sending anything; the temporary data
     * is not reset here.
     */
    private Handler discardHandler = new Handler() {
        public void handleMessage(Message msg) {
            mDialog.dismiss();
            mDialog = null;
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    /**
     * Acknowledgements arriving after the fragment is detached are logged and dropped instead of
     * being posted to the UI.
     */
    private IHandWashHMAckCallback handWashHMAckCallback = success -> {
        Log.i(TAG, "onHandWashDataSyncAck: success: " + success);
        if (!isAdded()) {
            Log.i(TAG, "onHandWashDataSyncAck: view not added anymore");
            return;
        }
        uiHandler.post(() -> handleAckFromBand(success));
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: starts");
        SALogUtil.insertSALog("815");

        // finish() does not stop this method, so inflation, subscription and listener registration
        // still happen and are undone in onDestroy.
        finishActivityIfDisconnected();
        if(getActivity() != null) {
            getActivity().setTitle(getActivity().getResources().getString(R.string.app_name_handwash));
        }
        // Subscription is matched by the unsubscribe in onDestroy; only onDisconnected acts on
        // events.
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        View v = inflater.inflate(R.layout.fragment_handwash, container, false);
        loadViews(v);
        setMarginsForReminderView();
        // Registered here and reset to null in onDestroy, so acks only reach this fragment while
        // it exists.
        HostManagerInterface.getInstance().setHandWashListener(handWashHMAckCallback);
        initActionBar(getString(R.string.app_name_handwash));
        return v;
    }

    @Override
    public void setUpButtonListener(String LOG) {
        // The up arrow delegates to the activity's back handling and then logs the event.
        setNavigationListener (
            v -> {
                Log.i(TAG, "setUpButtonListener - handwash");
                getActivity().onBackPressed();
                SALogUtil.insertSALog(LOG, 1000L, "Up button");
            }
        );
    }


    @Override
    public void onResume() {
        super.onResume();
        setUpButtonListener("815");
        Log.i(TAG, "onResume: ui update in progress: " + uiUpdateInProgress);
        // Rendering from the current flag on resume keeps unsaved edits visible rather than
        // reverting to saved values.
        initView(uiUpdateInProgress);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        com.samsung.android.modenplugin.util.Log.i(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(configuration);
        setMarginsForReminderView();
    }

    @Override
    public void onClick(View view) {
        Log.i(TAG, "onClick: ui update in progress: " + uiUpdateInProgress);
        // Clicks arrive on the row container because the switch itself is made non-clickable in
        // loadViews; the requested state is the opposite of the current checked state.
        switch (view.getId()) {
            case R.id.switch_container:
                SALogUtil.insertSALog("815", 8150L, "Handwash_Switch");
                if (!mMasterSwitch.isChecked()) {
                    enableHandWashFromSwitch(true);
                } else {
                    enableHandWashFromSwitch(false);
                }
                break;
            case R.id.start_time:
                SALogUtil.insertSALog("815", 8151L, "Start time");
                sendStatusLog();
                // While editing, the picker is seeded from temporary data so a second edit starts
                // from the first unsaved value.
                HandWashData data = uiUpdateInProgress ? handWashDataHelper.getTempHandWashData() : handWashDataHelper.getHandWashData();
                handWashUIHelper.loadTimePicker(HandWashUIHelper.TIMEPICKERTYPE.START, data.getStartHours(), data.getStartMinutes());
                break;
            case R.id.end_time:
                SALogUtil.insertSALog("815", 8152L, "End time");
                sendStatusLog();
                data = uiUpdateInProgress ? handWashDataHelper.getTempHandWashData() : handWashDataHelper.getHandWashData();
                handWashUIHelper.loadTimePicker(HandWashUIHelper.TIMEPICKERTYPE.END, data.getEndHours(), data.getEndMinutes());
                break;
            case R.id.interval:
                SALogUtil.insertSALog("815", 8153L, "Interval");
                sendStatusLog();
                // The interval dialog receives the current choice index and the end-minus-start
                // difference from the same copy (temporary or saved) that is on screen.
                int interval = uiUpdateInProgress ? handWashDataHelper.getTempCurrentIntervalIndexForDialog() : handWashDataHelper.getCurrentIntervalIndexForDialog();
                int diffEndStart = uiUpdateInProgress ? handWashDataHelper.getTempHandWashData().getEndStartTimeDifference() : handWashDataHelper.getHandWashData().getEndStartTimeDifference();
                handWashUIHelper.showIntervalDialog(interval, diffEndStart);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateStartTime(int hour, int minute) {
        handWashDataHelper.updateStartTime(hour, minute);
        // The update flag is read only after the correction step, so it reflects the temporary
        // data as corrected.
        handWashDataHelper.checkCorrectionAfterStartTimeChange();
        boolean uiUpdateFlag = handWashDataHelper.isUpdateAvailableInTempData();
        // The flag and bar are updated before rendering, and initView then uses the same flag to
        // pick which data to show.
        setUIUpdateInProgressFromUIChange(uiUpdateFlag);
        initView(uiUpdateFlag);
    }

    @Override
    public void updateEndTime(int hour, int minute) {
        handWashDataHelper.updateEndTime(hour, minute);
        handWashDataHelper.checkCorrectionAfterEndTimeChange();
        boolean uiUpdateFlag = handWashDataHelper.isUpdateAvailableInTempData();
        setUIUpdateInProgressFromUIChange(uiUpdateFlag);
        initView(uiUpdateFlag);
    }

    @Override
    public void updateInterval(int interval) {
        handWashDataHelper.updateInterval(interval);
        boolean uiUpdateFlag = handWashDataHelper.isUpdateAvailableInTempData();
        setUIUpdateInProgressFromUIChange(uiUpdateFlag);
        // An interval change only affects the interval row, so only that row is redrawn instead of
        // the whole view.
        updateIntervalView(uiUpdateFlag);
    }

    @Override
    public boolean onBackPressed() {
        // The dialog appears only for edits not yet sent; once a save is pending, back returns
        // true without a dialog.
        if (uiUpdateInProgress && !reqInProgress) {
            Log.i(TAG, "onBackPressed: update in progress and req not sent yet!");
            showDialog();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        HostManagerInterface.getInstance().setHandWashListener(null);
        // Cleared after unregistering so the fragment no longer holds the lambda.
        handWashHMAckCallback = null;
        super.onDestroy();
    }


    private void loadViews(View v) {
        mStartTextView = v.findViewById(R.id.start_time);
        mEndTextView = v.findViewById(R.id.end_time);
        mIntervalView = v.findViewById(R.id.interval);
        mMasterSwitchItem = v.findViewById(R.id.master_switch);
        // This container, not the switch, is the click target for toggling.
        RelativeLayout tempSwitchView = v.findViewById(R.id.switch_container);

        mMasterSwitch = mMasterSwitchItem.getSwitch();
        mHelpTextView = v.findViewById(R.id.help_text);
        mReminderLayout = v.findViewById(R.id.reminder_layout);
        mLoadingProgressbar = v.findViewById(R.id.loading_progressbar);
        mCancelAndSaveLayout = v.findViewById(R.id.cancel_and_save_layout);
        mSaveButton = v.findViewById(R.id.save_btn);
        mSaveLayout = v.findViewById(R.id.save_layout);
        mCancelLayout = v.findViewById(R.id.cancel_layout);

        mMasterSwitchItem.setTextAllCaps(false);
        // With the switch non-clickable its checked state changes only through initView's
        // setChecked, and this listener then just restyles the row.
        mMasterSwitch.setClickable(false);
        mMasterSwitch.setOnCheckedChangeListener((buttonView, checked) -> {
        	Log.i(TAG, "mMasterSwitch::onCheckedChanged = " + checked);
        	mMasterSwitchItem.setBackgroundStyle();
        });

        tempSwitchView.setOnClickListener(this);
        mStartTextView.setOnClickListener(this);
        mEndTextView.setOnClickListener(this);
        mIntervalView.setOnClickListener(this);

        // Save shows the loading state first, then syncWithBand marks the request pending and
        // sends.
        mSaveLayout.setOnClickListener(v1 -> {
            Log.i(TAG, "save.onClick: syncing with band....");
            SALogUtil.insertSALog("815", 8155L, "Save");
            setLoadingBarVisibility();
            syncWithBand();
        });

        // Cancel has the helper drop the pending edit, clears the flag and renders saved data;
        // initView(false) also hides the bar.
        mCancelLayout.setOnClickListener(v12 -> {
            Log.i(TAG, "cancel.onClick: resetting UI to older data....");
            SALogUtil.insertSALog("815", 8154L, "Cancel");
            handWashDataHelper.updateCancelledOrCompleted();
            uiUpdateInProgress = false;
            initView(false);
        });

        // Helpers are created here because onResume, which runs after onCreateView, calls initView
        // and needs them.
        handWashDataHelper = new HandWashDataHelper();
        handWashUIHelper = new HandWashUIHelper(getContext(), this);

    }

    /**
     * Adds start/end margins of 5% of the width on wide screens; e.g. 1600 px at density 2.0 is
     * 800 dp, giving 40 dp converted to pixels, while 1080 px at density 2.625 is about 411 dp,
     * below 589, so the margin stays 0.
     */
    private void setMarginsForReminderView() {
        int dp = 0;
        int calculatedMargins = 0;
        Resources resources = getActivity().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dpWidth = metrics.widthPixels / metrics.density;

        // If display dp width >= 589dp
        if (dpWidth >= 589.0F){
            // 5% of total display width, as margins for reminder view
            dp = (int)(dpWidth * 0.05);
            calculatedMargins = UIUtils.convertDpToPx(getActivity(), dp);
        }
        Log.i(TAG, " setMarginsForReminderView Display width: "+dpWidth+"Margins set:"+calculatedMargins);

        // Margins are written even when 0, so returning from a wide to a narrow configuration
        // removes the earlier margins.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mReminderLayout.getLayoutParams();
        params.setMarginStart(calculatedMargins);
        params.setMarginEnd(calculatedMargins);
        mReminderLayout.setLayoutParams(params);
    }

    private void syncWithBand(){
        // The pending flag is set before sending so back handling and initView treat the screen as
        // saving from this point on.
        reqInProgress = true;
        handWashDataHelper.updateHandWashDataToBand();
    }

    private void sendStatusLog(){
        // Builds "start,end,interval" from temporary strings when temporary data exists, otherwise
        // from saved ones; note it checks for null temporary data rather than the
        // uiUpdateInProgress flag.
        String titleDataForLog = "";
        if(handWashDataHelper.getTempHandWashData() == null) {
            titleDataForLog = handWashDataHelper.getStartTimeToDisplay(getContext()) + "," + handWashDataHelper.getEndTimeToDisplay(getContext()) + "," + getContext().getString(handWashDataHelper.getCurrentIntervalIndexForView());
        } else {
            titleDataForLog = handWashDataHelper.getTempStartTimeToDisplay(getContext()) + "," + handWashDataHelper.getTempEndTimeToDisplay(getContext()) + "," + getContext().getString(handWashDataHelper.getTempCurrentIntervalIndexForView());
        }

        SALogUtil.registerPrefDetailSALog(getContext(), "8156", titleDataForLog);
    }

    /**
     * The helper records the new enabled state in temporary data, and the flag is taken from its
     * comparison before the view is redrawn.
     */
    private void enableHandWashFromSwitch(boolean isChecked){
        handWashDataHelper.updateEnabled(isChecked);
        uiUpdateInProgress = handWashDataHelper.isUpdateAvailableInTempData();
        initView(uiUpdateInProgress);
    }

    /**
     * The bar is reset (buttons enabled, spinner hidden) only on a false-to-true change, so
     * further edits while editing leave it as it is; a false value always hides it.
     */
    private void setUIUpdateInProgressFromUIChange(boolean uiUpdateInProgress){
        if(uiUpdateInProgress)
        {
            if(!this.uiUpdateInProgress)
                setCancelSaveLayoutVisibility(true);
        }
        else
        {
            setCancelSaveLayoutVisibility(false);
        }
        this.uiUpdateInProgress = uiUpdateInProgress;
    }

    /**
     * Hiding only changes visibility; button and spinner state are left untouched until the bar is
     * shown again.
     */
    private void setCancelSaveLayoutVisibility(boolean visible){
        mCancelAndSaveLayout.setVisibility(visible? View.VISIBLE : View.GONE);
        if(visible) {
            enableSaveCancelLayout(true);
            mSaveButton.setVisibility(View.VISIBLE);
            mLoadingProgressbar.setVisibility(View.GONE);
        }
    }

    private void initView(boolean uiUpdateInProgress){
        Log.i(TAG, "initView: ");
        // With no saved or temporary data the switch is unchecked and disabled, and the reminder
        // rows are hidden.
        HandWashData data = handWashDataHelper.getHandWashData();

        if(uiUpdateInProgress) {
            data = handWashDataHelper.getTempHandWashData();
        }

        if(data != null) {
            // Time and interval rows are refreshed only when reminders are enabled; when disabled,
            // the help text replaces them.
            if (data.isHandWashEnabled()) {
                mMasterSwitch.setChecked(true);
                mHelpTextView.setVisibility(View.GONE);
                mReminderLayout.setVisibility(View.VISIBLE);
                updateStartTimeView(uiUpdateInProgress);
                updateEndTimeView(uiUpdateInProgress);
                updateIntervalView(uiUpdateInProgress);
            } else {
                mMasterSwitch.setChecked(false);
                mHelpTextView.setVisibility(View.VISIBLE);
                mReminderLayout.setVisibility(View.GONE);
            }
            mMasterSwitchItem.setEnabled(true);
        } else {
                mMasterSwitch.setChecked(false);
                mHelpTextView.setVisibility(View.VISIBLE);
                mReminderLayout.setVisibility(View.GONE);
                mMasterSwitchItem.setEnabled(false);
        }

        // This always resets the bar. A true value re-enables the buttons and hides the spinner,
        // unless a request is pending, in which case the loading state is kept.
        setCancelSaveLayoutVisibility(uiUpdateInProgress);
        if (uiUpdateInProgress && reqInProgress) {
            setLoadingBarVisibility();
        }
    }

    private void updateStartTimeView(boolean uiUpdateFlag){
        String text = handWashDataHelper.getStartTimeToDisplay(getContext());

        if(uiUpdateFlag){
            text = handWashDataHelper.getTempStartTimeToDisplay(getContext());
        }
        mStartTextView.setSubText(text);
        mStartTextView.setSubTextColor(getResources().getColor(R.color.choosed_subtext_default));
    }

    private void updateEndTimeView(boolean uiUpdateFlag){
        String text = handWashDataHelper.getEndTimeToDisplay(getContext());

        if(uiUpdateFlag){
            text = handWashDataHelper.getTempEndTimeToDisplay(getContext());
        }
        mEndTextView.setSubText(text);
        mEndTextView.setSubTextColor(getResources().getColor(R.color.choosed_subtext_default));
    }

    private void updateIntervalView(boolean uiUpdateFlag){
        int savedDataIndex = handWashDataHelper.getCurrentIntervalIndexForView();
        int dataIndexToDisplay = uiUpdateFlag? handWashDataHelper.getTempCurrentIntervalIndexForView() : savedDataIndex;
        // The interval row is enabled only if the end-minus-start difference exceeds 1; a
        // difference of 1 disables it, while 2 enables it.
        mIntervalView.setEnabled(isIntervalEnabled(uiUpdateFlag));
        mIntervalView.setSubText(dataIndexToDisplay);
    }

    /**
     * When the flag is true this requires temporary data to be non-null.
     */
    private boolean isIntervalEnabled(boolean uiUpdateFlag){
        if(uiUpdateFlag)
            return handWashDataHelper.getTempHandWashData().getEndStartTimeDifference()>1;
        else{
            return handWashDataHelper.getHandWashData().getEndStartTimeDifference()>1;
        }
    }

    /**
     * Loading state: both buttons disabled at 0.4 alpha, save label hidden, spinner shown; only
     * setCancelSaveLayoutVisibility(true) reverts it.
     */
    private void setLoadingBarVisibility(){
        enableSaveCancelLayout(false);
        mSaveButton.setVisibility(View.GONE);
        mLoadingProgressbar.setVisibility(View.VISIBLE);
    }

    private void enableSaveCancelLayout(boolean enable){
        mCancelLayout.setEnabled(enable);
        mCancelLayout.setAlpha(enable? 1f : 0.4f);
        mSaveLayout.setEnabled(enable);
        mSaveLayout.setAlpha(enable? 1f : 0.4f);
    }

    /**
     * The helper stores the result first; on failure the bar is shown again with enabled buttons
     * so the user can retry, and on success it is hidden.
     */
    private void handleAckFromBand(boolean success){
        Log.i(TAG, "handleAckFromBand: success: " + success);
        reqInProgress = false;
        handWashDataHelper.updateHandWashData(success);
        setCancelSaveLayoutVisibility(!success);

        // Success on an attached fragment clears the pending edit and closes the screen. A
        // failure shows the sync error toast.
        if(success && isAdded()) {
            handWashDataHelper.updateCancelledOrCompleted();
            uiUpdateInProgress = false;
            if (getActivity() != null) {
                Log.i(TAG, "handleAckFromBand: save complete. Finishing...");
                getActivity().finish();
            }
        } else if (!success) {
            Log.i(TAG, "handleAckFromBand: Failure in sync!");
            // The application context is used so the toast can still show while the activity is
            // finishing.
            Toast.makeText(getContext().getApplicationContext(), getResources().getString(R.string.handwash_sync_error_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Of the three connection events, only onDisconnected has an effect: it finishes the activity.
     */
    private ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            Log.i(TAG, "onConnected: ");

        }

        @Override
        public void onDisconnected() {
            Log.i(TAG, "onDisconnected: ");
            if(getActivity() != null) {
                getActivity().finish();
            }
        }

        @Override
        public void onReceived(Intent intent) {

        }
    };

    /**
     * Checked once at creation; later disconnections are handled by the connection listener.
     */
    private void finishActivityIfDisconnected() {
        if (!HostManagerUtils.isBTConnected(getContext())) {
            if(getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * A new dialog is built on each call with the three handlers attached, and touches outside it
     * do not dismiss it.
     */
    private void showDialog() {
        mDialog = null;

        mDialog = new CustomDialog(getContext(), 5);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessageText(getString(R.string.save_cancel_discard_popup_message));
        mDialog.setTitleVisibility(View.GONE);
        mDialog.setOkHandler(okHandler);
        mDialog.setCancelHandler(cancelHandler);
        mDialog.setDiscardHandler(discardHandler);
        mDialog.show();
    }

}
