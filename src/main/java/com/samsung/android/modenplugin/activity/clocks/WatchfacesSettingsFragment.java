/*
 * Shows the current watch-face preview with two switches, for the notification indicator and the
 * status indicator, and sends each change to the connected device. onViewCreated builds the layout
 * at once when the HostManagerInterface is available, and otherwise registers a connect callback
 * that builds it later. initLayout reads both starting states, logs them and wires the switches;
 * each switch change shows or hides an overlay image on the preview before the new value is sent.
 * Side margins depend on the screen width in dp and are recomputed on configuration changes.
 * onDestroyView detaches the pending callback.
 */
package com.samsung.android.modenplugin.activity.clocks;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.modenplugin.activity.clocks.logs.WLOG;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.modenplugin.commonui.UIUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class WatchfacesSettingsFragment extends BaseFragment {
    private static final String TAG = WatchfacesSettingsFragment.class.getSimpleName();
    SettingDoubleTextWithSwitchItem mNotificationIndicatorSwitch;
    SettingDoubleTextWithSwitchItem mStatusIndicatorSwitch;
    private Context mActivity;
    private HostManagerInterface mHostManagerInterface;
    private View mRootView;
    private ImageView mWFImage;
    private ImageView mNotifIndicatorImageView;
    private ImageView mStatusIndicatorImageView;
    private String mDeviceId;
    /**
     * Kept so that onDestroyView can detach it from the HostManagerInterface, but only while it is
     * still the registered callback.
     */
    private BaseHostManagerInterface.OnConnectedCb mConnectCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WLOG.i(TAG, "onCreateView()");
        mRootView = inflater.inflate(R.layout.fragment_watchfaces_settings, container, false);
        mWFImage = mRootView.findViewById(R.id.watchface_preview);
        mNotificationIndicatorSwitch = mRootView.findViewById(R.id.notification_indicator);
        mNotifIndicatorImageView = mRootView.findViewById(R.id.noti_indicator_image);
        mStatusIndicatorSwitch = mRootView.findViewById(R.id.status_indicator);
        mStatusIndicatorImageView = mRootView.findViewById(R.id.status_indicator_image);
        mActivity = getActivity();
        // initLayout reads mDeviceId and mRootView, which are set here; onCreateView always runs
        // before onViewCreated, where initLayout is first reached.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mActivity);
        HMKillableActivity.setKeyListener(mRootView, R.id.wfsSettings_scrollview, getActivity());
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WLOG.i(TAG, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        mHostManagerInterface = HostManagerInterface.getInstance();
        // initLayout needs the host manager, so when it isn't available yet the layout is built
        // later from the connect callback.
        if (mHostManagerInterface.IsAvailable()) {
            initLayout();
        } else {
            connectHostManager();
        }
    }

    private void connectHostManager() {
        WLOG.i(TAG, "connectHostManager()");
        mConnectCallback = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                WLOG.i(TAG, "HostManagerInterface: onConnected()");
                initLayout();
            }
        };
        // A plain field assignment, so it replaces whatever callback the instance held before.
        mHostManagerInterface.connectCallback = mConnectCallback;
        mHostManagerInterface.init(HostManagerApplication.getAppContext());
    }

    private void initLayout() {
        WLOG.i(TAG, "initLayout()");
        // The preview bitmap is picked for the current device's model; when no info comes back,
        // the ImageView keeps its layout default.
        int deviceModel = HostManagerUtils.getDeviceTypeInt(mDeviceId);
        WatchfaceImageData info =
                ClockUtils.getCurrentWatchfaceinfo(mActivity, deviceModel);
        if (info != null) {
            Bitmap bitmap = info.getBitmap();
            WLOG.i(TAG, "bitmap null :" + (bitmap == null));
            mWFImage.setImageBitmap(bitmap);
        } else {
            WLOG.i(TAG, "currentWatchfaceinfo == null");
        }
        ImageView settingPreviewBg = mRootView.findViewById(R.id.watchface_setting_preview_bg);
        settingPreviewBg.setImageDrawable(
                mActivity.getDrawable(R.drawable.gw_band_watchface_frame_st));

        // Boolean.parseBoolean gives true only for "true", in any case, so a null or any other
        // reply leaves the switch off.
        boolean isNotiIndicator = Boolean.parseBoolean(mHostManagerInterface.getInfo(11, mDeviceId));
        SALogUtil.registerPrefDetailSALog(getContext(), "1701",
                isNotiIndicator ? 1L : 0L);
        handleNotiIndicatorSwitch(isNotiIndicator);
        AdvancedFeatures advFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        // Defaults to on when no AdvancedFeatures are available, and in that case no SALog entry
        // is registered for it.
        boolean isStatusIndicator = true;
        if (advFeatures != null) {
            isStatusIndicator = Boolean.parseBoolean(advFeatures.getIsStatusIndicator());
            SALogUtil.registerPrefDetailSALog(getContext(), "1702",
                    isStatusIndicator ? 1L : 0L);
        }
        handleStatusIndicatorSwitch(isStatusIndicator);
        initActionBar(getActivity().getResources().getString(R.string.watchfaces_settings));
        setUpButtonListener("170");
        // Called here as well as in onConfigurationChanged so that the margins fit the width on
        // first display.
        setMarginsForListView();
    }

    private void handleNotiIndicatorSwitch(boolean isNotiIndicator) {
        mNotificationIndicatorSwitch.setSwitchClickable(true);
        mNotificationIndicatorSwitch.setChecked(isNotiIndicator);
        SwitchCompat notifSwitch = mNotificationIndicatorSwitch.getSwitch();
        // A tap on the row outside the switch flips the switch by hand, because callOnClick only
        // runs the listener without toggling. It then runs the same handler a direct tap would.
        mNotificationIndicatorSwitch.setOnClickListener(v -> {
            notifSwitch.setChecked(!notifSwitch.isChecked());
            notifSwitch.callOnClick();

        });

        // Runs after the check state has already changed, both for a direct tap, where the switch
        // toggles itself before calling its click listener, and for the row path above, so
        // isChecked holds the new value.
        notifSwitch.setOnClickListener(v ->
        {
            boolean newValue = notifSwitch.isChecked();
            if (newValue) {
                mNotifIndicatorImageView.setVisibility(View.VISIBLE);
            } else {
                mNotifIndicatorImageView.setVisibility(View.GONE);
            }
            WLOG.w(TAG, "Notification indcator clicked:" + newValue);
            String state = newValue ? "true" : "false";
            // The boolean goes to the device as the string "true" or "false".
            mHostManagerInterface.sendSAMessageToBand(mDeviceId, 11, "wf_settings_noti_indicator", state);
        });

//        In Case the activity is launched with the indicator in ON state
        if (mNotificationIndicatorSwitch.isChecked()) {
            mNotifIndicatorImageView.setVisibility(View.VISIBLE);
        } else {
            mNotifIndicatorImageView.setVisibility(View.GONE);
        }
    }

    private void handleStatusIndicatorSwitch(boolean isStatusIndicator) {
        mStatusIndicatorSwitch.setSwitchClickable(true);
        mStatusIndicatorSwitch.setChecked(isStatusIndicator);
        SwitchCompat statusSwitch = mStatusIndicatorSwitch.getSwitch();
        // Same row-to-switch relay as for the notification switch.
        mStatusIndicatorSwitch.setOnClickListener(v -> {
            statusSwitch.setChecked(!statusSwitch.isChecked());
            statusSwitch.callOnClick();
        });

        statusSwitch.setOnClickListener(v ->
                {
                    boolean newValue = statusSwitch.isChecked();
                    if (newValue) {
                        mStatusIndicatorImageView.setVisibility(View.VISIBLE);
                    } else {
                        mStatusIndicatorImageView.setVisibility(View.GONE);
                    }
                    WLOG.w(TAG, "Status indcator clicked:" + newValue);
                    // Unlike the notification switch, this value goes through settingSync on the
                    // instance from getInstance(), not through sendSAMessageToBand with mDeviceId;
                    // String.valueOf gives "true" or "false".
                    HostManagerInterface.getInstance().settingSync(21, "statusIndicator", "advancedFeatures", String.valueOf(newValue));
                }
        );

//        In Case the activity is launched with the indicator in ON state
        if (mStatusIndicatorSwitch.isChecked()) {
            mStatusIndicatorImageView.setVisibility(View.VISIBLE);
        } else {
            mStatusIndicatorImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the shared callback only if it is still this fragment's, so one registered later
        // elsewhere stays in place; this stops a late connection from running initLayout on a
        // destroyed view.
        if (mConnectCallback != null && mHostManagerInterface.connectCallback == mConnectCallback) {
            mHostManagerInterface.connectCallback = null;
        }
        mConnectCallback = null;
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        WLOG.i(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        // Rotation or resizing changes the width in dp, so the margins are recomputed.
        setMarginsForListView();
    }

    private void setMarginsForListView() {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        // Width in dp: e.g. 1440 px at density 3.0 gives 480 dp, below 589, so margins stay 0.
        // 1800 px at density 2.0 gives 900 dp and 45 dp margins (5%, truncated to int), converted
        // back to px.
        float dpWidth = (displayMetrics.widthPixels / displayMetrics.density);
        int margins = 0;
        if (dpWidth >= 589) {
            margins = UIUtils.convertDpToPx(getActivity(), (int) (dpWidth * 0.05));
        }
        WLOG.i(TAG, " setMarginsForListView Display width: " + dpWidth + "Margins set:" + margins);
        // Start and end are both written on every call, so a narrower width resets earlier margins
        // to 0; setLayoutParams is called again so that the change takes effect.
        ViewGroup.MarginLayoutParams marginPrams = (ViewGroup.MarginLayoutParams) mRootView.getLayoutParams();
        marginPrams.setMarginStart(margins);
        marginPrams.setMarginEnd(margins);
        mRootView.setLayoutParams(marginPrams);
    }
}
