/*
 * Reset screen for the band. The reset button sends a RESET_BAND message (type 11) to the band and
 * shows a progress dialog that cannot be cancelled by touching outside it. The backup link opens
 * the cloud backup screen. A non-exported receiver for RESET_BAND_ACTION is registered in
 * onCreateView and unregistered in onDestroy. When that broadcast arrives, the device's registry
 * entry is deleted and the Bluetooth bond is removed on Samsung devices. The host package is then
 * launched with the first remaining registered device, and the task history is cleared. mBTAddress
 * is shared by the reset click and the broadcast path.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.ActivityStackManager;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.backuprestore.HMBackupCloudActivity;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.List;

public class HMSettingResetBand extends BaseFragment {

    /**
     * The broadcast the receiver waits for; receiving it starts the switch away from this device.
     */
    private static final String RESET_BAND_ACTION = "com.samsung.android.app.watchmanager.ResetBand";
    /**
     * Kept in a field so onDestroy can dismiss it.
     */
    private CommonDialog bandResettingInProgress;
    private Context mContext;
    private static String TAG = HMSettingResetBand.class.getSimpleName();
    private HostManagerInterface mHostManagerInterface;
    /**
     * Read once in onCreateView. It is used for the reset message, the registry deletion and the
     * unbonding.
     */
    private String mBTAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_setting_reset_band, container, false);
        Button resetButton = (Button) view.findViewById(R.id.reset_band_button);
        TextView backupLink = (TextView) view.findViewById(R.id.backup_link);
        TextView textView = (TextView) view.findViewById(R.id.backup_description_textview);
        // The OR adds the underline while keeping the view's existing paint flags.
        backupLink.setPaintFlags(backupLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SALogUtil.insertSALog("260", 2361L, "Reset");

                // The cast requires the host to be HMSecondFragmentActivity; any other host type
                // throws ClassCastException here.
                HMSecondFragmentActivity mResetActivity =  (HMSecondFragmentActivity)HMSettingResetBand.this.getActivity();
                if (mResetActivity != null) {
                    mResetActivity.addExcludedClassForDisconnection(HMSettingResetBand.class);
                    // Sent only when the activity is present, and the progress dialog is shown
                    // only after this send call returns.
                    mHostManagerInterface.sendSAMessageToBand(mBTAddress, 11,
                            "RESET_BAND", null);
                    showResettingDialog();
                }
            }
        });

        backupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SALogUtil.insertSALog("260", 2362L, "Backup data");

                Log.w(TAG, "opening account and backup page");
                // The backup screen is opened with bnr_launch_except_settings set to true.
                Navigator.startSecondLvlFragment(getActivity(), HMBackupCloudActivity.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("bnr_launch_except_settings", true);
                    }
                });
            }
        });

        // Fetched before any click can fire, since the reset handler uses it.
        mHostManagerInterface = HostManagerInterface.getInstance();

        mBTAddress = HostManagerUtils.getCurrentDeviceID(this.getContext());
        IntentFilter bandResetFilter = new IntentFilter();
        bandResetFilter.addAction(RESET_BAND_ACTION);

        mContext = getActivity();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Registration happens
        // on every onCreateView and is undone once in onDestroy.
        mContext.registerReceiver(bandResetReceiver, bandResetFilter,
                Context.RECEIVER_NOT_EXPORTED);

        initActionBar(getActivity().getApplicationContext().getString(R.string.reset_band_text));
        setUpButtonListener("260");
        textView.setText(getBackupText());

        return view;
    }

    private int getBackupText() {
        // Returns a string resource ID for setText(int). The Japanese text is chosen when either
        // the model check or the MCC check is true.
        boolean isJapanCategory = Utilities.isJPNModel() || Utilities.isJapaneseMCC(mContext);
        boolean isTrue = Boolean.valueOf(isJapanCategory);
        return isTrue ? R.string.backup_before_reset_jp : R.string.backup_before_reset;
    }

    BroadcastReceiver bandResetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any other action is ignored.
            if (RESET_BAND_ACTION.equals(action)) {
                android.util.Log.e(TAG, "mReceiver - message : Band Reset, Kill Plugin");
                startOtherDevicePlugin();
            }
        }
    };

    private void startOtherDevicePlugin() {

        Log.w(TAG, "startOtherDevicePlugin() starts...");

        RegistryDbManagerWithProvider mDbMgr = new RegistryDbManagerWithProvider();
        // The registry entry is deleted before the query below, so the reset device cannot be
        // chosen as the target; the first remaining entry is used.
        mDbMgr.deleteDeviceRegistryDataDeviceID(mBTAddress, getActivity());
        String targetDeviceId = null;
        String targetDeviceName = null;

        if (CommonUtils.isSamsungDevice()) {
            CommonUtils.removeBond(mBTAddress);
        }

        Intent intent = new Intent();
        intent.setPackage(HostManagerApplication.getTuhmPackageName());
        List<DeviceRegistryData> deviceList = mDbMgr.queryAllDeviceRegistryData(getActivity());
        // With no other devices left, the intent carries only the package and the flags, without
        // any device extras.
        if (!deviceList.isEmpty()) {
            Log.w(TAG, "deviceList not empty");
            targetDeviceName = deviceList.get(0).deviceFixedName;
            targetDeviceId = deviceList.get(0).deviceBtID;
            intent.putExtra("isFromPlugin", true);
            intent.putExtra("deviceid", targetDeviceId);
            intent.putExtra("bt_addr", targetDeviceId);
            intent.putExtra("prev_deviceid", (String) null);
            intent.putExtra("switching", true);
            intent.putExtra("is_auto_switch", "false");
            intent.putExtra("DEVICE_MODEL", targetDeviceName);
            intent.putExtra("launch_mode", 1006);
        }
        // setFlags replaces all existing flags, so NEW_TASK has to be added afterwards.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivityWithSwipe(intent);
        // Runs after the new activity has been started. Every activity is finished only on
        // non-Samsung devices.
        ActivityStackManager.getInstance().removeTaskHistory(getActivity(), getActivity().getPackageName());
        if(!CommonUtils.isSamsungDevice()) {
            ActivityStackManager.getInstance().finishAllActivity();
        }
    }

    /**
     * Returns false when there is no activity or no matching activity; the caller ignores the
     * result.
     */
    private boolean startActivityWithSwipe(Intent intent) {
        Log.w(TAG, "startActivityWithSwipe");
        try {
            Activity activity = getActivity();
            if (activity == null) {
                Log.e(TAG, "getActivity is null");
                return false;
            }
            activity.startActivity(intent);

            // Must directly follow startActivity for the slide animation to apply to this launch.
            activity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void showResettingDialog() {
        bandResettingInProgress = new CommonDialog(mContext, 0, 4, 0);
        bandResettingInProgress.createDialog();
        bandResettingInProgress.setMessage(mContext.getResources().getString(R.string.reset_in_progress));
        // Touching outside does not close the dialog; it stays open until onDestroy dismisses it.
        bandResettingInProgress.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; getActivity must still be non-null at this
        // point.
        getActivity().unregisterReceiver(bandResetReceiver);

        // The dialog exists only if reset was pressed, so it is dismissed only when set.
        if (bandResettingInProgress != null) {
            bandResettingInProgress.dismiss();
            bandResettingInProgress = null;
        }
    }
}
