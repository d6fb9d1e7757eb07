/*
 * Lets the user turn cloud auto backup on or off for the current device. The switch starts from
 * the stored status. Each user toggle then runs a chain: account and network checks, an optional
 * data connection dialog whose buttons rerun the checks, an optional sign-in request, and finally
 * onAutoBackupValueChange. Turning off sends the request at once. Turning on disables the switch,
 * registers a one-shot receiver and asks the host manager for a GDPR check, and the receiver's
 * answer decides, sends and shows the final state. The backFromSASigninPage flag marks switch
 * changes made by the code, so the listener only relabels them.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.hostmanager.utils.SamsungAccountUtils;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.setting.HMAccountAndBackupUtils;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.service.SamsungAccountManager;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMAutoBackupHelpFragment extends BaseFragment {
    private static final String TAG = HMAutoBackupHelpFragment.class.getSimpleName();
    /**
     * Tracks whether gdprErrorReceiver is registered, so unregisterGDPRErrorReceiver can be called
     * from both the receiver and onDestroy without unregistering twice.
     */
    private boolean isGDPRStateReceiverRegistered = false;
    private CommonDialog gdprErrorDialog = null;
    private DataConnectionDialog mDataConnectionDialog = null;
    private String mDeviceId;
    private Context mContext;
    /**
     * True while the next switch change comes from the code rather than the user. The listener
     * then only updates the label and clears the flag.
     */
    private boolean backFromSASigninPage = false;/* if user came back from SA sign in page */
    private HostManagerInterface mHostManagerInterface;
    /**
     * The switch value the flow acts on. It is written by the listener, the sign-in callback,
     * setAutoBackupItem and the GDPR receiver, and enableAutoBackupMenu re-applies it to the
     * switch.
     */
    private boolean isAutoBackupChecked;
    private SettingSingleTextWithSwitchItem mAutoBackupItem;
    RelativeLayout mainSwitchContainer;

    /**
     * Signed in: shows the data dialog when needed, otherwise applies the change. Not signed in: a
     * Samsung device goes straight to sign-in whatever the data check says. Other devices see the
     * data dialog first when needed and sign in otherwise.
     */
    private void checkNetworkAndSAStatusBeforeStartingAutoBackup() {
        boolean samsungAccSignedIn = SamsungAccountUtils.isSignedIn(mContext);
        boolean needToDisplayDataDialog = DataConnectionDialog.needToDisplayDataConnectionDialogWhileOpeningBNRPages(mContext);
        Log.i(TAG, "checkNetworkAndSAStatusBeforeStartingAutoBackup() - samsungAccSignedIn: " + samsungAccSignedIn +
                " - needToDisplayDataDialog: " + needToDisplayDataDialog);
        if(samsungAccSignedIn){
            if(needToDisplayDataDialog){
                showConnectionDialog();
            } else {
                onAutoBackupValueChange();
            }
        } else {
            if(HostManagerUtils.isSamsungDevice()) {
                Log.i(TAG, "checkNetworkAndSAStatusBeforeStartingAutoBackup() - Start samsung login");
                checkSALoginAndProcess();
            }else if(needToDisplayDataDialog){
                Log.i(TAG, "No Internet connection. Show the data connection dialog");
                showConnectionDialog();
            } else {
                Log.i(TAG, "checkNetworkAndSAStatusBeforeStartingAutoBackup() - Start non samsung login");
                checkSALoginAndProcess();
            }
        }
    }

    /**
     * Both Retry and OK rerun the full check, which may show this dialog again. Each call replaces
     * the field with a new dialog object.
     */
    private void showConnectionDialog() {
        mDataConnectionDialog = new DataConnectionDialog(mContext);
        mDataConnectionDialog.setOnRetryClickListener(view -> {
            checkNetworkAndSAStatusBeforeStartingAutoBackup();
        });
        mDataConnectionDialog.setOnOkClickListener(view -> {
            checkNetworkAndSAStatusBeforeStartingAutoBackup();
        });
        mDataConnectionDialog.showDataConnectionDialog();
    }

    private void checkSALoginAndProcess() {
        Log.i(TAG,"checkSALoginAndProcess - isAutoBackupChecked: " + isAutoBackupChecked);
        // The callback sets backFromSASigninPage in every branch, so the switch reset that follows
        // only relabels the switch instead of starting the checks again.
        SamsungAccountManager.getInstance().requestAccessToken(mDeviceId, this.getActivity(), (result, data) -> {
            Log.i(TAG, "Back from SA signed in page.");
            switch (result) {
                // On success the change is applied on the UI thread. If the fragment is no longer
                // attached to an activity, nothing is applied.
                case Activity.RESULT_OK:
                    Log.i(TAG, "onActivityResult() Activity.RESULT_OK");
                    backFromSASigninPage = true;
                    Activity activity = getActivity();
                    if (activity == null) break;
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            Log.i(TAG, "checkSALoginAndProcess data: " + data);
                            onAutoBackupValueChange();
                        }
                    });
                    break;
                // Cancel, -3 and any other result all turn auto backup off and re-enable the
                // switch. enableAutoBackupMenu pushes the false value onto the switch.
                case Activity.RESULT_CANCELED:
                    Log.i(TAG, "onActivityResult() Activity.RESULT_CANCELED");
                    backFromSASigninPage = true;
                    isAutoBackupChecked = false;
                    enableAutoBackupMenu(true);
                    break;
                case -3: // SCS webview network error
                    backFromSASigninPage = true;
                    isAutoBackupChecked = false;
                    enableAutoBackupMenu(true);
                    Log.i(TAG, "onActivityResult() SCS_WEBVIEW_NETWORK_ERROR");
                    break;
                default:
                    backFromSASigninPage = true;
                    isAutoBackupChecked = false;
                    enableAutoBackupMenu(true);
                    Log.i(TAG, "onActivityResult() :: Default");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG,"onCreateView()");

        // Needed so the backup info menu item handled in onOptionsItemSelected appears.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.auto_backup_help, container,false);
        initText(view);
        mContext = getActivity();

        mHostManagerInterface = HostManagerInterface.getInstance();

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG,"onViewCreated() is called.");

        if(getActivity() == null) {
            Log.e(TAG,"onViewCreated: activity null");
            return;
        }

        // The switch item is looked up in the activity's view tree, not in the view inflated by
        // onCreateView.
        mAutoBackupItem = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.select_switch);
        mainSwitchContainer = (RelativeLayout)mAutoBackupItem.findViewById(R.id.switch_container);
        mAutoBackupItem.setSwitchClickable(true);
        // Tapping the row flips the switch to the opposite of isAutoBackupChecked. It also clears
        // backFromSASigninPage, so the resulting change is handled as a user action.
        mainSwitchContainer.setOnClickListener(v -> {
            Log.i(TAG, "auto backup layout clicked :: isAutoBackupChecked: "+isAutoBackupChecked);
            backFromSASigninPage = false;
            mAutoBackupItem.setChecked(!isAutoBackupChecked);
        });
        // The listener is attached after setAutoBackupItem sets the stored state.
        setAutoBackupItem();
        // If the listener were attached earlier, showing the stored state would run the account
        // and network checks as if the user had toggled the switch.
        mAutoBackupItem.setSwitchCheckedChangeListener(mCheckedChangeListener);
    }

    private void setAutoBackupItem() {

        // The device id is read here because the status lookup below needs it, and later sign-in
        // requests use it.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);

        if(this.getActivity() != null) {
            initActionBar(getActivity().getResources().getString(R.string.cloud_auto_backup));
        }

        // The stored status decides the initial switch and label; for example, false gives an
        // unchecked switch labelled with off_text.
        isAutoBackupChecked = BNRUtil.getAutoBackupStatus(mHostManagerInterface, mDeviceId);
        Log.i(TAG, "setAutoBackupItem() - isAutoBackupChecked: " + isAutoBackupChecked);
        mAutoBackupItem.setChecked(isAutoBackupChecked);

        if (!isAutoBackupChecked) {
            mAutoBackupItem.setText(R.string.off_text);
        } else {
            mAutoBackupItem.setText(R.string.on_text);
        }
    }
    /**
     * Records the new value first. For a user change it then starts the check chain; for a change
     * made after sign-in or a reset, it only sets the label from the switch state. The flag is
     * cleared at the end, so only one change is skipped.
     */
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            boolean samsungAccSignedIn = SamsungAccountUtils.isSignedIn(mContext);
            Log.i(TAG,"auto backup switch clicked :: backFromSASigninPage: "+backFromSASigninPage+ "samsungAccSignedIn: "+samsungAccSignedIn);
            isAutoBackupChecked = isChecked;
            if (!backFromSASigninPage) {
                checkNetworkAndSAStatusBeforeStartingAutoBackup();
            } else if (mAutoBackupItem.isChecked() != true) {
                mAutoBackupItem.setText(R.string.off_text);
            } else {
                mAutoBackupItem.setText(R.string.on_text);
            }
            backFromSASigninPage = false;
        }
    };

    private void showGDPRErrorPopup() {
        Log.i(TAG,"showGDPRErrorPopup() - called");

        // The OK button only dismisses the dialog; the receiver sets the switch state right after
        // this call.
        gdprErrorDialog = BNRUtil.createGDPRErrorDialog(mContext);
        gdprErrorDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gdprErrorDialog.dismiss();
            }
        });
        gdprErrorDialog.show();
    }

    /**
     * Handles the host manager's answer to checkSCloudGDPRError. Only an extra whose msgId equals
     * its own key changes the state. The receiver unregisters after any broadcast it gets, so each
     * registration handles one answer.
     */
    private final BroadcastReceiver gdprErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive: ");
            if (intent == null) {
                Log.i(TAG, "onReceive: intent is null");
                return;
            }

            String msgId = intent.getStringExtra("gdpr_error_status");
            int errorCode = intent.getIntExtra("error_code", -1);
            Log.i(TAG, "msgId " + msgId + " <> errorCode = " + errorCode);

            if (msgId != null && msgId.equals("gdpr_error_status")) {
                // GDPR error code that requires the error popup
                if (errorCode == 101902) {
                    // show popup as an error
                    showGDPRErrorPopup();
                    isAutoBackupChecked = false;
                } else {
                    // Any other error code, including the -1 default when the extra is absent,
                    // counts as success and keeps auto backup on.
                    isAutoBackupChecked = true;
                }

                mAutoBackupItem.setChecked(isAutoBackupChecked);
                backFromSASigninPage = false;
                enableAutoBackupMenu(true);
                // On the turn-on path the final state is sent here, because
                // onAutoBackupValueChange leaves sending to this receiver. Failures are only
                // logged.
                try {
                    BNRUtil.sendAutoBackupChangeRequest(mHostManagerInterface, isAutoBackupChecked);
                } catch (Exception e) {
                    Log.e(TAG, "exception in mAutoBackupItem.onCheckedChanged()", e);
                }
            }

            unregisterGDPRErrorReceiver();
        }
    };

    public void registerGDPRErrorReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
        // Only broadcasts from senders holding the host manager permission are delivered. The null
        // scheduler makes onReceive run on the main thread.
        mContext.registerReceiver(gdprErrorReceiver, intentFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER",null);
        isGDPRStateReceiverRegistered = true;
    }

    public void unregisterGDPRErrorReceiver() {
        // The guard matters because unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered.
        if (isGDPRStateReceiverRegistered) {
            mContext.unregisterReceiver(gdprErrorReceiver);
            isGDPRStateReceiverRegistered = false;
        }
    }

    /**
     * Dims the item to 40% opacity while it is disabled, as during the GDPR check, and restores
     * full opacity when it is enabled. It also re-applies isAutoBackupChecked to the switch, which
     * is how the failure paths turn the switch off.
     */
    private void enableAutoBackupMenu(Boolean enable) {
        Log.i(TAG, "enableAutoBackupMenu() :: isAutoBackupChecked: "+isAutoBackupChecked);
        if (enable) {
            mAutoBackupItem.setAlpha(1.0f);
        } else {
            mAutoBackupItem.setAlpha(0.4f);
        }
        mAutoBackupItem.setEnabled(enable);
        mainSwitchContainer.setEnabled(enable);
        mAutoBackupItem.setChecked(isAutoBackupChecked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver if the GDPR answer never arrived before the fragment is destroyed.
        unregisterGDPRErrorReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart() is called.");
        // Clears any flag left from before, so the first change after returning is treated as a
        // user action.
        backFromSASigninPage = false;
    }

    private void onAutoBackupValueChange () {
        Log.i(TAG,"onAutoBackupValueChange() - isAutoBackupChecked: "+isAutoBackupChecked + " mAutoBackupItem.isChecked(): "+mAutoBackupItem.isChecked());
        // Reads the switch itself rather than isAutoBackupChecked. Turning on registers the
        // receiver before the check request so the answer can be caught, then disables the switch
        // until it arrives. Turning off sends isAutoBackupChecked immediately.
        if (mAutoBackupItem.isChecked() == true) {
            mAutoBackupItem.setText(R.string.on_text);
            registerGDPRErrorReceiver();
            HostManagerInterface.getInstance().checkSCloudGDPRError();
            enableAutoBackupMenu(false);
        } else {
            mAutoBackupItem.setText(R.string.off_text);
            try {
                BNRUtil.sendAutoBackupChangeRequest(mHostManagerInterface, isAutoBackupChecked);
            } catch (Exception e) {
                Log.e(TAG, "exception in onAutoBackupValueChange()", e);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Log.i(TAG,"onCreateOptionsMenu");
        // The menu is built by the shared helper before the base class adds its own items.
        HMAccountAndBackupUtils.createOptionsMenu(menu, menuInflater);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(TAG, "onOptionsItemSelected");
        if(item.getItemId()==R.id.backup_info) {
            // Opens the backup info fragment. The result returned is still the one from super.
            Navigator.startSecondLvlFragment(mContext, HMBackuInfoActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Each condition string gets a leading space before it is shown.
     */
    private void initText(View view){
        TextView autoBackupCondition_1 = (TextView)view.findViewById(R.id.auto_condition_1);
        autoBackupCondition_1.setText(" " + getResources().getString(R.string.info_auto_backup_condition_1));

        TextView autoBackupCondition_2 = (TextView)view.findViewById(R.id.auto_condition_2);
        autoBackupCondition_2.setText(" " + getResources().getString(R.string.phone_connected_to_wifi_network));

        TextView autoBackupCondition_3 = (TextView)view.findViewById(R.id.auto_condition_3);
        autoBackupCondition_3.setText(" " + getResources().getString(R.string.phone_has_more_than_thirty_percent_battery));

        TextView autoBackupCondition_4 = (TextView)view.findViewById(R.id.auto_condition_4);
        autoBackupCondition_4.setText(" " + getResources().getString(R.string.both_screens_are_off));
    }
}
