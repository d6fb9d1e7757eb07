/*
 * Shows per-device notification channel settings: one master switch and six item switches, each
 * saved as the string "true" or "false" in a named preference file through the host manager
 * interface. onCreateView resolves the current device id, and onViewCreated then binds the views,
 * attaches listeners and only afterwards loads the stored values. The order matters because every
 * read and write is keyed by that device id. The master switch enables or disables the six items
 * without changing their checked state. Any value that was never stored counts as on.
 */
package com.samsung.android.modenplugin.activity.notification.channel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class NotificationChannelSettingActivity extends BaseFragment {
    public static final String TAG = NotificationChannelSettingActivity.class.getSimpleName();

    /**
     * Name of the preference file that holds every key below, stored separately for each device
     * id.
     */
    private final static String SETTING_CHANNEL_FILE = "notification_settings_channel";
    private final static String KEY_MASTER_SWITCH = "key_master";
    private final static String KEY_GENERAL_NOTIFICATION_SWITCH = "key_general_notifications";
    private final static String KEY_UPDATE_SWITCH = "key_software_updates";
    private final static String KEY_TRANSFER_SWITCH = "key_content_transferred";
    private final static String KEY_DEVICE_CONNECT_SWITCH = "key_device_connected";
    private final static String KEY_BACKUP_SWITCH = "key_backup_and_restore";
    private final static String KEY_DELAYS_SWITCH = "key_notification_delays";

    /**
     * The toggle inside mMasterSwitchItem; its checked-change listener is where the On/Off label
     * is updated.
     */
    private SwitchCompat mMasterSwitch;
    private SettingSingleTextWithSwitchItem mMasterSwitchItem;
    /**
     * Row container whose click flips the master switch, as an alternative to tapping the switch
     * itself.
     */
    private RelativeLayout mMasterSwitchLayout;

    private SettingSingleTextWithSwitchItem mGeneralNotificationItem;
    private SettingSingleTextWithSwitchItem mSoftwareUpdateItem;
    private SettingSingleTextWithSwitchItem mContentTranferredItem;
    private SettingSingleTextWithSwitchItem mDeviceConnectedItem;
    private SettingSingleTextWithSwitchItem mBackupAndRestoreItem;
    private SettingSingleTextWithSwitchItem mNotificationDelaysItem;

    /**
     * Reassigned in onCreateView, because a fragment is not yet attached to an activity when its
     * fields are initialized.
     */
    private Context mContext = getActivity();
    private HostManagerInterface mHostManagerInterface = HostManagerInterface.getInstance();
    private String mDeviceId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        mContext = getActivity();
        // Must be set before onViewCreated runs, since every preference call in this class passes
        // it as the device key.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        View view = inflater.inflate(R.layout.activity_notification_channel_setting, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMasterSwitchItem = (SettingSingleTextWithSwitchItem) view.findViewById(R.id.master_switch);
        // Looked up in the fragment's whole view, not only inside mMasterSwitchItem.
        mMasterSwitchLayout = (RelativeLayout) view.findViewById(R.id.switch_container);
        mMasterSwitch = mMasterSwitchItem.getSwitch();

        mGeneralNotificationItem = view.findViewById(R.id.general_notification);
        mSoftwareUpdateItem = view.findViewById(R.id.software_update);
        mContentTranferredItem = view.findViewById(R.id.content_transferred);
        mDeviceConnectedItem = view.findViewById(R.id.device_connected);
        mBackupAndRestoreItem = view.findViewById(R.id.backup_and_restore);
        mNotificationDelaysItem = view.findViewById(R.id.notification_delays);
        // Listeners are attached before the stored state is loaded, so the setChecked calls in
        // setInitialState can already reach the master switch listener.
        setListener();
        setInitialState();
        initActionBar(getActivity().getString(R.string.popupmenu_notification_setting));
    }

    private void setListener() {

        mMasterSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the current state: if the switch is checked, check becomes false, the six
                // items are disabled and "false" is stored under the master key.
                boolean check = !mMasterSwitch.isChecked();

                // setChecked fires the switch's checked-change listener when the state changes,
                // and that listener also updates the On/Off label, calls setAllSwitch and stores
                // the value.
                mMasterSwitch.setChecked(check);
                setAllSwitch(check);
                mHostManagerInterface.setPreferenceWithFilename(mDeviceId, SETTING_CHANNEL_FILE, KEY_MASTER_SWITCH, String.valueOf(check));
            }
        });

        mGeneralNotificationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item listener follows the same pattern: read the item's own switch, flip
                // it, and store the new value under that item's key.
                boolean check = !mGeneralNotificationItem.getSwitch().isChecked();

                mGeneralNotificationItem.setChecked(check);
                mHostManagerInterface.setPreferenceWithFilename(mDeviceId, SETTING_CHANNEL_FILE, KEY_GENERAL_NOTIFICATION_SWITCH, String.valueOf(check));
            }
        });

        mSoftwareUpdateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check = !mSoftwareUpdateItem.getSwitch().isChecked();

                mSoftwareUpdateItem.setChecked(check);
                mHostManagerInterface.setPreferenceWithFilename(mDeviceId, SETTING_CHANNEL_FILE, KEY_UPDATE_SWITCH, String.valueOf(check));
            }
        });

        mContentTranferredItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check = !mContentTranferredItem.getSwitch().isChecked();

                mContentTranferredItem.setChecked(check);
                mHostManagerInterface.setPreferenceWithFilename(mDeviceId, SETTING_CHANNEL_FILE, KEY_TRANSFER_SWITCH, String.valueOf(check));
            }
        });

        mDeviceConnectedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check = !mDeviceConnectedItem.getSwitch().isChecked();

                mDeviceConnectedItem.setChecked(check);
                mHostManagerInterface.setPreferenceWithFilename(mDeviceId, SETTING_CHANNEL_FILE, KEY_DEVICE_CONNECT_SWITCH, String.valueOf(check));
            }
        });

        mBackupAndRestoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check = !mBackupAndRestoreItem.getSwitch().isChecked();

                mBackupAndRestoreItem.setChecked(check);
                mHostManagerInterface.setPreferenceWithFilename(mDeviceId, SETTING_CHANNEL_FILE, KEY_BACKUP_SWITCH, String.valueOf(check));
            }
        });

        mNotificationDelaysItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check = !mNotificationDelaysItem.getSwitch().isChecked();

                mNotificationDelaysItem.setChecked(check);
                mHostManagerInterface.setPreferenceWithFilename(mDeviceId, SETTING_CHANNEL_FILE, KEY_DELAYS_SWITCH, String.valueOf(check));
            }
        });

        // Lets the switch take taps directly, so the master state can change either through the
        // row or through the switch, and both paths end in the listener below.
        mMasterSwitch.setClickable(true);
        mMasterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, "AutoSwitch::onCheckedChanged = " + isChecked);
                if (isChecked) {
                    // The label text reflects the master state only; the item switches keep their
                    // own checked values.
                    mMasterSwitchItem.setText(R.string.on_text);
                } else {
                    mMasterSwitchItem.setText(R.string.off_text);
                }
                setAllSwitch(isChecked);
                mHostManagerInterface.setPreferenceWithFilename(mDeviceId, SETTING_CHANNEL_FILE, KEY_MASTER_SWITCH, String.valueOf(isChecked));
            }
        });
    }

    private void setInitialState() {
        // Each call returns null or an empty string for a key that was never written, which
        // getSwitchValue turns into true.
        String master = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, SETTING_CHANNEL_FILE, KEY_MASTER_SWITCH);
        String general = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, SETTING_CHANNEL_FILE, KEY_GENERAL_NOTIFICATION_SWITCH);
        String update = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, SETTING_CHANNEL_FILE, KEY_UPDATE_SWITCH);
        String content = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, SETTING_CHANNEL_FILE, KEY_TRANSFER_SWITCH);
        String connected = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, SETTING_CHANNEL_FILE, KEY_DEVICE_CONNECT_SWITCH);
        String backup_restore = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, SETTING_CHANNEL_FILE, KEY_BACKUP_SWITCH);
        String delays = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, SETTING_CHANNEL_FILE, KEY_DELAYS_SWITCH);

        Log.d(TAG, "setInitialState()::master = "+ master);
        Log.d(TAG, "setInitialState()::general = "+ general);
        Log.d(TAG, "setInitialState()::update = "+ update);
        Log.d(TAG, "setInitialState()::content = "+ content);
        Log.d(TAG, "setInitialState()::connected = "+ connected);
        Log.d(TAG, "setInitialState()::backup_restore = "+ backup_restore);
        Log.d(TAG, "setInitialState()::delays = "+ delays);

        boolean masterValue = getSwitchValue(master);
        boolean generalValue = getSwitchValue(general);
        boolean updateValue = getSwitchValue(update);
        boolean contentValue = getSwitchValue(content);
        boolean connectedValue = getSwitchValue(connected);
        boolean backupValue = getSwitchValue(backup_restore);
        boolean delaysValue = getSwitchValue(delays);

        // Because the listener is already attached, this fires it whenever masterValue differs
        // from the switch's current state, which also writes the master value back to the file.
        mMasterSwitch.setChecked(masterValue);

        // The label is set here as well, because the listener does not fire when the stored value
        // matches the switch's current state.
        if (masterValue) {
            mMasterSwitchItem.setText(R.string.on_text);
        } else {
            mMasterSwitchItem.setText(R.string.off_text);
        }
        mGeneralNotificationItem.setChecked(generalValue);
        mSoftwareUpdateItem.setChecked(updateValue);
        mContentTranferredItem.setChecked(contentValue);
        mDeviceConnectedItem.setChecked(connectedValue);
        mBackupAndRestoreItem.setChecked(backupValue);
        mNotificationDelaysItem.setChecked(delaysValue);

        // Called even when the listener already ran, so the items are disabled or enabled to match
        // the master in every case.
        setAllSwitch(masterValue);
    }

    // An unset preference counts as switched on.
    private boolean getSwitchValue(String settingValue) {
        boolean result;

        if (settingValue == null || "".equals(settingValue)) {
            result = true;
        } else {
            // Boolean.valueOf returns true only for "true" in any letter case, so a stored "1" or
            // "yes" gives false while null or "" gives true.
            result = Boolean.valueOf(settingValue);
        }

        return result;
    }

    /**
     * Changes only whether the items are enabled, so each item's checked choice survives while the
     * master is off and shows again when it is turned back on.
     */
    private void setAllSwitch(boolean value) {
        mGeneralNotificationItem.setEnabled(value);
        mSoftwareUpdateItem.setEnabled(value);
        mContentTranferredItem.setEnabled(value);
        mDeviceConnectedItem.setEnabled(value);
        mBackupAndRestoreItem.setEnabled(value);
        mNotificationDelaysItem.setEnabled(value);
    }

    /**
     * The lifecycle overrides onStart, onResume and onDestroy only log a message and call the
     * superclass.
     */
    @Override
    public void onStart() {
        Log.d(TAG, "onStart()");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy() : release the listeners");
        super.onDestroy();
    }
}
