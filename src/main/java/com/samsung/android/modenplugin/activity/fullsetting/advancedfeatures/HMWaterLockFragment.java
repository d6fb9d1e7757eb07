/*
 * Shows the water lock mode screen and lets the user turn the mode on. onStart titles the screen
 * by device type and registers a main-thread Handler with HostManagerInterface to react to host
 * messages. updateSettingValue fetches AdvancedFeatures and either redraws the screen or closes
 * the activity if none is available. updateUI switches texts and images by device type and current
 * mode, hiding the turn-on button once the mode is on, and attaches its click handler. A click
 * either syncs "waterLockMode" true to the host directly or, for device type 370 without the "do
 * not show again" preference, first asks for confirmation in a dialog.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.fullsetting.common.GearSettingFragment;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;

public class HMWaterLockFragment extends GearSettingFragment {

    private static final String TAG = HMWaterLockFragment.class
            .getSimpleName();
    private Button mTurnOnButton;
    /**
     * Stays null until updateSettingValue runs; the dialog listeners read it without a null check.
     */
    private AdvancedFeatures mAdvancedFeatures = null;
    private View mRootView;
    /**
     * Null whenever no dialog is open; the dismiss listener clears it.
     */
    private CommonDialog mCommonDialog;

    public HMWaterLockFragment() {
        super();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.waterlock_mode, container, false);
        // The same "230" string is passed to insertSALog when the button is clicked.
        setUpButtonListener("230");
        return mRootView;
    }

    public void onStart() {
        super.onStart();

        // Looked up through the activity rather than mRootView, which works because the fragment
        // view is attached by onStart.
        mTurnOnButton = (Button) getActivity().findViewById(R.id.turn_on);

        int deviceType = HostManagerUtils.getDeviceTypeInt(getActivity());
        String waterLockTitle = getString(R.string.water_lock_mode_title_text);
        // Device type 220 gets its own title; every other type uses the default one.
        if (deviceType == 220) {
            waterLockTitle = getString(R.string.neat_qs_water_lock_title_text);
        }
        Log.w(TAG, "onStart() - waterLockTitle: " + waterLockTitle);
        initActionBar(waterLockTitle);
        getActivity().setTitle(waterLockTitle);
        // Each onStart builds a new Handler and hands it to HostManagerInterface, replacing any
        // earlier one.
        addSettingHandler();
    }

    private void addSettingHandler() {
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // FROM_WHERE is 1 only while this host-driven refresh runs and goes back to 0
                    // right after; the click handler syncs to the host only when it is 0.
                    case 9900:
                        HMWaterLockFragment.this.FROM_WHERE = 1;
                        updateSettingValue();
                        HMWaterLockFragment.this.FROM_WHERE = 0;
                        break;
                    case 9903:
                        // Only "all" or "advancedfeatures" close the screen; a null or any other
                        // category is ignored.
                        mCategory = msg.getData().getString("result");
                        if (mCategory != null && (mCategory.equals("all") || mCategory.equals("advancedfeatures"))) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                        break;
                    case 9902:
                        showDuringCallToast();
                        break;
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    public void onStop() {
        super.onStop();
    }

    private void setOnClickListener() {
        mTurnOnButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.w(TAG, "onCheckedChanged FROM_WHERE :" + HMWaterLockFragment.this.FROM_WHERE);
                // Example: on device type 370 with the preference unset, a click only opens the
                // dialog and the dialog's buttons do the syncing. On any other type, or once the
                // preference is true, it syncs true and refreshes at once.
                if ((HostManagerUtils.getDeviceTypeInt(getActivity()) == 370) && !getPrefBoolean("water_lock_do_not_show_again")) {
                    if (HMWaterLockFragment.this.FROM_WHERE == 0) {
                        showDialog();
                    }
                } else {
                    if (HMWaterLockFragment.this.FROM_WHERE == 0) {
                        HostManagerInterface.getInstance().settingSync(21, "waterLockMode", "advancedFeatures", String.valueOf(true));
                    }
                    HMWaterLockFragment.this.updateSettingValue();
                }

                // Recorded on every click, including when only the dialog is shown.
                SALogUtil.insertSALog("230", 2184L, "Water lock_Switch", "Off->On");
            }
        });
    }

    protected void updateSettingValue() {
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        // Three cases: data and activity present redraws; no data but an activity present finishes
        // it; no activity does nothing.
        if (mAdvancedFeatures != null && getActivity() != null) {
            updateUI();
        } else if (mAdvancedFeatures == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    protected void updateUI() {
        Log.i(TAG, "updateUI()");
        int deviceType = HostManagerUtils.getDeviceTypeInt(getActivity());
        // Type 220 uses its own help texts and hides the touch screen and wake-up gesture
        // sections; other types show them.
        if (deviceType == 220) {
            ((TextView) mRootView.findViewById(R.id.water_lock_mode_first_help_text)).setText(R.string.water_lock_mode_help_text_1_neat);
            ((TextView) mRootView.findViewById(R.id.water_lock_mode_second_help_text)).setText(R.string.water_lock_mode_second_text_neat);
            mRootView.findViewById(R.id.touch_screen_layout).setVisibility(View.GONE);
            mRootView.findViewById(R.id.wake_up_gesture_layout).setVisibility(View.GONE);
        } else {
            ((TextView) mRootView.findViewById(R.id.water_lock_mode_first_help_text)).setText(R.string.water_lock_mode_help_text_1);
            ((TextView) mRootView.findViewById(R.id.water_lock_mode_second_help_text)).setText(R.string.water_lock_mode_second_text);
            mRootView.findViewById(R.id.touch_screen_layout).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.wake_up_gesture_layout).setVisibility(View.VISIBLE);
        }

        // parseBoolean is true only for "true" in any case, so null or other strings count as off.
        if (Boolean.parseBoolean(mAdvancedFeatures.getIsWaterLockMode())) {
            mRootView.findViewById(R.id.image_container).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.water_lock_subtext_4).setVisibility(View.VISIBLE);

            if (deviceType == 220) {
                ((TextView) getActivity().findViewById(R.id.water_lock_subtext_4)).setText(R.string.water_lock_mode_bottom_text_neat);
                mRootView.findViewById(R.id.water_lock_mode_band_img).setBackgroundResource(R.drawable.gm_settings_waterlock_mode_fit);
                mRootView.findViewById(R.id.water_lock_mode_items_band).setVisibility(View.GONE);
            } else {
                ((TextView) mRootView.findViewById(R.id.water_lock_subtext_4)).setText(R.string.water_lock_mode_bottom_text);
                mRootView.findViewById(R.id.water_lock_mode_band_img).setBackgroundResource(R.drawable.gm_settings_water_lock_mode_band);
                mRootView.findViewById(R.id.water_lock_mode_items_band).setVisibility(View.VISIBLE);
            }

            // The button only turns the mode on, so it is hidden once the mode is already on.
            mTurnOnButton.setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.image_container).setVisibility(View.GONE);
            mRootView.findViewById(R.id.water_lock_subtext_4).setVisibility(View.GONE);
            mTurnOnButton.setVisibility(View.VISIBLE);
        }

        // Runs on every refresh and replaces the button's previous listener.
        setOnClickListener();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void showDialog() {
        // A dialog that is already showing is reused; the setup below is applied to it either way.
        if (mCommonDialog == null || !mCommonDialog.isShowing()) {
            mCommonDialog = new CommonDialog(getActivity(), 1, 1, 3);
            mCommonDialog.createDialog();
        }

        String descriptionMessage = getActivity().getString(R.string.water_lock_mode_description_text) + "\n\n" + getActivity().getString(R.string.water_lock_mode_second_text);
        mCommonDialog.setTitle(getActivity().getString(R.string.water_lock_mode_dialog_text));
        mCommonDialog.setMessage(descriptionMessage);
        mCommonDialog.setTextToCheckBox(getActivity().getString(R.string.donot_show_again));
        mCommonDialog.setCanceledOnTouchOutside(false);
        mCommonDialog.setCheckCB();

        mCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back syncs "off" to the host and dismisses; returning false lets the dialog's
                // own key handling still run.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mAdvancedFeatures.setWaterLockMode(String.valueOf(false));
                    HostManagerInterface.getInstance().settingSync(21, "waterLockMode", "advancedFeatures", String.valueOf(false));
                    mCommonDialog.dismiss();
                }
                return false;
            }
        });

        mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every way of closing the dialog refreshes the screen, and clearing the field
                // makes the next showDialog build a fresh dialog.
                updateSettingValue();
                mCommonDialog = null;
            }
        });
        mCommonDialog.setOkBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK syncs "on" and stores the checkbox state, so a checked box skips this dialog
                // on later clicks.
                mAdvancedFeatures.setWaterLockMode(String.valueOf(true));
                HostManagerInterface.getInstance().settingSync(21, "waterLockMode", "advancedFeatures", String.valueOf(true));
                if (mCommonDialog != null) {
                    setPrefBoolean("water_lock_do_not_show_again", mCommonDialog.isCheckedCB());

                    mCommonDialog.dismiss();
                }
            }
        });

        mCommonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel syncs "off" and does not touch the preference, so the dialog appears
                // again next time.
                mAdvancedFeatures.setWaterLockMode(String.valueOf(false));
                HostManagerInterface.getInstance().settingSync(21, "waterLockMode", "advancedFeatures", String.valueOf(false));
                if (mCommonDialog != null) {
                    mCommonDialog.dismiss();
                }
            }
        });

        mCommonDialog.setCheckBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCommonDialog) {
                    mCommonDialog.setCheckCB();
                }
            }
        });
    }
}
