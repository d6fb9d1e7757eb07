/*
 * Shows a labs settings screen with one camera controller switch item. When the view is created,
 * the switch shows the stored labs menu status for the current device. Each tap flips the switch,
 * stores and syncs the new state, and logs analytics. Turning the feature on can open a dialog
 * leading to usage access settings. Two handlers respond to any message: one dismisses mDialog,
 * and the other opens Bluetooth settings.
 */
package com.samsung.android.modenplugin.activity.labs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.commonui.CustomDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class LabsActivity extends BaseFragment implements View.OnClickListener {
    private static final String TAG = LabsActivity.class.getSimpleName();
    private Context mContext;
    private SettingDoubleTextWithSwitchItem mCameraControllerItem;
    /**
     * Its pending callbacks are cleared in onDestroy so none run after the fragment is destroyed.
     */
    private Handler mHandler = new Handler();
    private CustomDialog mDialog;
    private String mDeviceId;
    /**
     * Gates the usage access prompt in onClick; the prompt can appear only while this is true.
     */
    private boolean askingPermissionForCameraAppForegroundStatus = false;
    private CommonDialog resetConfirmDialog;

    /**
     * Any message dismisses and clears mDialog, so mDialog must be non-null when a message
     * arrives.
     */
    private Handler cancelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // LOG 8158
            SALogUtil.insertSALog("816", 8158L, "Cancel_old");
            mDialog.dismiss();
            mDialog = null;
        }
    };

    /**
     * On Samsung devices any message opens the detail page for the current device; on other
     * devices it opens the general Bluetooth settings screen.
     */
    private Handler settingsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // LOG 8159
            SALogUtil.insertSALog("816", 8159L, "BT settings_old");
            if (HostManagerUtils.isSamsungDevice()) {
                Log.i(TAG, " Samsung OS Version :: " + Build.VERSION.SDK_INT);
                // getRemoteDevice returns null when Bluetooth is absent or off, and then the
                // bundle carries a null device.
                launchBluetoothDeviceDetailSetting(getRemoteDevice(mDeviceId));
            } else {
                Log.i(TAG, " Non Samsung OS Version :: " + Build.VERSION.SDK_INT);
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
            }
        }
    };

    // Settings Menu start
    private void launchBluetoothDeviceDetailSetting(BluetoothDevice device) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("device", device);
        Intent launchIntent = new Intent("com.samsung.settings.DEVICE_PROFILES_SETTINGS");
        launchIntent.putExtra("device", bundle);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no activity handles this action, the ActivityNotFoundException is logged instead of
        // ending the app.
        try {
            mContext.startActivity(launchIntent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "com.samsung.settings.DEVICE_PROFILES_SETTINGS not found", e);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // Holds the host activity, which is used later for device lookups and starting intents; it
        // is null if the fragment is not attached.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.fragment_labs_layout, container, false);
        if (getActivity() != null) {
            getActivity().setTitle(getActivity().getApplicationContext().getString(R.string.labs_title));
        }
        HMKillableActivity.setKeyListener(view, R.id.aboutactivity_scrollview, getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The device id is read here and again in onStart, so later taps use the device that is
        // current at start.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getContext());
        mCameraControllerItem = view.findViewById(R.id.camera_controller_switchItem);
        initActionBar(getString(R.string.labs_title));
        setUpButtonListener();
        // Index 0 is the same entry that updateCCStatus writes, so the switch reflects the last
        // stored state.
        mCameraControllerItem.setChecked(HostManagerInterface.getInstance().getLabsMenuStatus(mDeviceId, 0));
        SALogUtil.registerPrefDetailSALog(getActivity(), "8160", (mCameraControllerItem.isChecked() ? 1L : 0L));
        mCameraControllerItem.setOnClickListener(this);
        // The switch widget ignores taps, so only the item's click listener changes its state,
        // through onClick.
        mCameraControllerItem.setSwitchClickable(false);
    }

    @Override
    public void onClick(View v) {
       if (v.getId() == R.id.camera_controller_switchItem) {
          Log.i(TAG, "Labs Screen(Camera Controller) :: ToggleButton :: " + mCameraControllerItem.isChecked());
          boolean isOldState = mCameraControllerItem.isChecked();
          // Both analytics calls record the state before the flip; for example, a checked item
          // logs "On->Off" and preference value 1.
          SALogUtil.insertSALog("816", 8157L, "GestureControl_Mute_Switch", (mCameraControllerItem.isChecked() == false ? "Off->On" : "On->Off"));
          SALogUtil.registerPrefDetailSALog(getActivity(), "8160", (mCameraControllerItem.isChecked() ? 1L : 0L));
          // The flip is done by hand because the switch does not toggle itself; the new state is
          // then stored and synced.
          mCameraControllerItem.setChecked(!isOldState);
          updateCCStatus(!isOldState);
          // The permission prompt is considered only when turning the feature on, not off.
          if (!isOldState && askingPermissionForCameraAppForegroundStatus && !HostManagerInterface.getInstance().hasForegroundAppUsagePermission()) {
              showBandResetDialog("Need Permission",
                                  "You need to manually grant this permission from phone Settings app. This permission is required to get Camera app information." +
                                   "Do you agree to show settings app?",
                                   "Yes",
                                   "No");
         }
      }
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        // The device id is refreshed on every start, so the Bluetooth lookup and the status
        // updates target the current device.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        Log.i(TAG, "mDeviceId : " + mDeviceId);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy" );
        // Passing null removes every pending message and runnable before the handler reference is
        // dropped.
        mHandler.removeCallbacksAndMessages(null);
        mHandler=null;
        super.onDestroy();
    }

    @Override
    public void setUpButtonListener() {
        Log.i(TAG, "setUpButtonListener");
        // The up button logs an analytics event, then finishes the host activity if it is still
        // attached.
        setNavigationListener(view -> {
            SALogUtil.insertSALog("816", 1000L, "Up button");
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    private BluetoothDevice getRemoteDevice(String mDeviceId) {
        BluetoothDevice bluetoothDevice = null;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Returns null when the phone has no Bluetooth adapter or the adapter is disabled.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            Log.i(TAG, "Bluetooth device is null");
            return bluetoothDevice;
        }
        // BluetoothAdapter.getRemoteDevice throws IllegalArgumentException unless mDeviceId is a
        // valid Bluetooth address.
        bluetoothDevice = bluetoothAdapter.getRemoteDevice(mDeviceId);
        return bluetoothDevice;
    }

    private void updateCCStatus(boolean isEnabled) {
        Log.i(TAG, "updateCCStatus: " + isEnabled);
       // Stores the state locally and then syncs it, the same two calls the wearable status
       // callback makes with true.
       HostManagerInterface.getInstance().setLabsMenuStatus(mDeviceId, 0, isEnabled);
       int srcDeviceType = HostManagerUtils.getDeviceTypeInt(mContext);
       HostManagerInterface.getInstance().syncLabsStatus(mDeviceId, srcDeviceType, isEnabled);
    }

    void requestUsageStatsPermission() {
         Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
         // The usage access screen is started in a new task.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         startActivity(intent);
    }

    private void showBandResetDialog(String Title,String Content, String positiveBtnString, String negativeBtnString) {

        resetConfirmDialog = new CommonDialog(getContext(), 1, 0, 3);
        resetConfirmDialog.createDialog();
        // The dialog cannot be cancelled, so it closes only through its two buttons; each button
        // dismisses it and clears the field.
        resetConfirmDialog.setCancelable(false);
        resetConfirmDialog.setTitle(Title);
        resetConfirmDialog.setMessage(Content);
        resetConfirmDialog.setTextToOkBtn(positiveBtnString);
        resetConfirmDialog.setTextToCancelBtn(negativeBtnString);

        resetConfirmDialog.setOkBtnListener(v -> {
            resetConfirmDialog.dismiss();
            resetConfirmDialog = null;
            // The settings page opens only after the dialog has been dismissed.
            requestUsageStatsPermission();
        });
        resetConfirmDialog.setCancelBtnListener(v -> {
            resetConfirmDialog.dismiss();
            resetConfirmDialog = null;
        });
    }
}
