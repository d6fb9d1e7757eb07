/*
 * A settings screen with two switches, one that turns a night mode on now and one that turns on
 * use while sleeping. onStart binds the views, hides the second switch unless a RunestoneUtils
 * check passes, and registers a main-thread handler with HostManagerInterface that refreshes or
 * closes the screen. Switch taps sync the new value through settingSync and then reread the whole
 * state. Turning the second switch on first needs two provider checks; if either fails, a dialog
 * opens an external settings page, and onActivityResult retries the same checks.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.fullsetting.common.GearSettingFragment;
import com.samsung.android.modenplugin.activity.setting.RunestoneUtils;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;

public class HMGoodnightModeFragment extends GearSettingFragment implements View.OnClickListener {

    private static final String TAG = HMGoodnightModeFragment.class.getSimpleName();
    private View mRootView;
    private SettingSingleTextWithSwitchItem mGoodNightModeTurnOnNow;
    private SettingDoubleTextWithSwitchItem mUserWhileSleeping;
    private LinearLayout mUserWhileSleepingGuideText;
    private AdvancedFeatures mAdvancedFeatures = null;
    /**
     * Both request codes are matched in onActivityResult to tell a return from either dialog's
     * settings page apart from other results.
     */
    private int customization_Service_Request_code = 1972;
    private int supported_apps_Request_code = 1989;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.good_night_mode, container, false);

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up through the activity, not mRootView, so they are only reachable once
        // the fragment's view is attached, which holds by onStart.
        mGoodNightModeTurnOnNow = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.goodnight_mode_turn_on);
        mUserWhileSleeping = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.user_while_sleeping);
        mUserWhileSleepingGuideText = (LinearLayout) getActivity().findViewById(R.id.user_while_sleeping_guide_text);
        boolean isRunestoneAvailable = false;
        // The version check runs only if availability passes; if either fails, the switch and its
        // guide text are hidden, so onClick cannot get taps from it.
        if(RunestoneUtils.checkRunestoneAvailability(getActivity())) {
            isRunestoneAvailable = RunestoneUtils.isSupportVersion(getActivity(),"com.samsung.android.rubin.app",150000000L);
        }
        Log.w(TAG,"onStart isRunestoneAvailable:: "+isRunestoneAvailable);
        if(isRunestoneAvailable) {
            mUserWhileSleeping.setVisibility(View.VISIBLE);
            mUserWhileSleepingGuideText.setVisibility(View.VISIBLE);
        }
        else {
            mUserWhileSleeping.setVisibility(View.GONE);
            mUserWhileSleepingGuideText.setVisibility(View.GONE);
        }
        mGoodNightModeTurnOnNow.setOnClickListener(this);
        mUserWhileSleeping.setOnClickListener(this);
        initActionBar(getString(R.string.goodnight_mode_title_text));
        setUpButtonListener();
        getActivity().setTitle(getString(R.string.goodnight_mode_title_text));
        // A new handler is built and registered on every onStart, replacing the previous one held
        // by HostManagerInterface.
        addSettingHandler();
    }

    private boolean isSupportedAppsEnabled() {
        Bundle result = getActivity().getContentResolver().call(RunestoneUtils.AUTHORITY_URI, "getRubinState",null,null);
        // Reads one boolean from the same provider call that isCustomizationServiceEnabled makes;
        // each check makes its own call.
        return  result.getBoolean("isEnabledInSupportedApps");
    }

    private boolean isCustomizationServiceEnabled() {
        Bundle result = getActivity().getContentResolver().call(RunestoneUtils.AUTHORITY_URI, "getRubinState",null,null);
        // The service counts as enabled only when the state string is exactly "OK"; any other
        // value means disabled.
        return result.getString("currentRubinState").equals("OK");
    }

    private void addSettingHandler() {
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9900:
                        // FROM_WHERE is 1 while the refresh runs and back to 0 after it; onClick
                        // and eanbleGoodNightmode only call settingSync when it is 0.
                        FROM_WHERE = 1;
                        updateSettingValue();
                        FROM_WHERE = 0;
                        break;
                    case 9903:
                        String receivedCategory = msg.getData().getString("result");
                        mCategory = receivedCategory;
                        // The screen closes only when the received category is "all" or
                        // "advancedfeatures" and the fragment still has an activity.
                        if (mCategory != null && (mCategory.equals("all") || mCategory.equals("advancedfeatures")) && getActivity() != null)
                            getActivity().finish();
                        break;
                    case 9902:
                        showDuringCallToast();
                        break;
                    default:
                        break;
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    @Override
    protected void updateSettingValue() {
        // The fragment's state is always reloaded from HostManagerInterface; if none is available,
        // the screen closes instead of showing stale values.
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (mAdvancedFeatures != null && getActivity() != null) {
            updateUI();
        } else if (mAdvancedFeatures == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void updateUI() {
        // Values arrive as strings, so parseBoolean treats anything except "true" (case ignored)
        // as off; a null value leaves that switch and its log untouched.
        if (mAdvancedFeatures.getIsGoodNightMode() != null) {
            mGoodNightModeTurnOnNow.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsGoodNightMode()));
            SALogUtil.registerPrefDetailSALog(getActivity(), "2812", mGoodNightModeTurnOnNow.isChecked() ? 1L : 0L);
        }


        if (mAdvancedFeatures.getIsUseWhileSleeping() != null) {
            mUserWhileSleeping.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsUseWhileSleeping()));
            SALogUtil.registerPrefDetailSALog(getActivity(), "2813", mUserWhileSleeping.isChecked() ? 1L : 0L);
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.goodnight_mode_turn_on:
                // The switch is flipped locally first, so the log text and the synced value both
                // use the new state, for example checked false becomes true and logs "Off->On".
                mGoodNightModeTurnOnNow.setChecked(!mGoodNightModeTurnOnNow.isChecked());
                SALogUtil.insertSALog("236", 2196L,
                        "Good night_Switch", mGoodNightModeTurnOnNow.isChecked() ? "Off->On" : "On->Off");
                if (FROM_WHERE == 0) {
                    HostManagerInterface.getInstance().settingSync(21,
                            "goodNightMode", "advancedFeatures",
                            String.valueOf(mGoodNightModeTurnOnNow.isChecked()));
                }
                // The reread right after the sync overwrites the local flip with whatever
                // HostManagerInterface now reports.
                updateSettingValue();
                break;
            case R.id.user_while_sleeping:
                // Turning off goes through directly; turning on is routed through
                // eanbleGoodNightmode and its checks.
                if (mUserWhileSleeping.isChecked() == true) {
                    mUserWhileSleeping.setChecked(!mUserWhileSleeping.isChecked());
                    if (FROM_WHERE == 0) {
                        HostManagerInterface.getInstance().settingSync(21,
                                "useWhileSleeping", "advancedFeatures",
                                String.valueOf(mUserWhileSleeping.isChecked()));
                    }
                    // Turning off also stores false under "turnOnDaily" for the current device.
                    HostManagerInterface.getInstance().setHMPreferenceBoolean(HostManagerUtils.getCurrentDeviceID(getActivity()),
                            "turnOnDaily", "from_setting", false);
                    updateSettingValue();
                } else {
                    eanbleGoodNightmode();
                }
                break;
        }
    }

    private void eanbleGoodNightmode() {
        // Checks run in order: the customization service first, then supported apps, so at most
        // one dialog is shown and the switch changes only when both pass.
        if (isCustomizationServiceEnabled()) {
            if (isSupportedAppsEnabled()) {
                mUserWhileSleeping.setChecked(!mUserWhileSleeping.isChecked());
                if (FROM_WHERE == 0) {
                    HostManagerInterface.getInstance().settingSync(21,
                            "useWhileSleeping", "advancedFeatures",
                            String.valueOf(mUserWhileSleeping.isChecked()));
                }
                updateSettingValue();
            } else {
                showSupportedAppsDialog();
            }
        } else {
            showCustomServiceDialog();
        }
    }

    private void showCustomServiceDialog() {
        // This dialog has a title and sends target page 1; the supported apps dialog has no title
        // and sends page 2.
        CommonDialog dialog = new CommonDialog(getActivity(), 1, 0, 3);
        dialog.createDialog();
        dialog.setTitle(getString(R.string.turn_on_customization_service_title));
        dialog.setMessage(getString(R.string.customization_service_dialog_msg));
        dialog.setTextToOkBtn(getString(R.string.settings_button_text));
        dialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog is dismissed before the settings page starts; its result comes back
                // to onActivityResult under this request code.
                launchRunestoneSettings(getActivity(), 1, customization_Service_Request_code);
            }
        });
        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showSupportedAppsDialog() {
        CommonDialog dialog = new CommonDialog(getActivity(), 0, 0, 3);
        dialog.createDialog();
        dialog.setMessage(getString(R.string.supported_apps_dialog_msg));
        dialog.setTextToOkBtn(getString(R.string.settings_button_text));
        dialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                launchRunestoneSettings(getActivity(), 2, supported_apps_Request_code);
            }
        });
        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.w(TAG,"requestCode ::"+requestCode +" resultCode  ::"+resultCode);
        // The retry ignores resultCode, so returning from the page by any means repeats the checks
        // and may show the same dialog again.
        if (requestCode == customization_Service_Request_code || requestCode == supported_apps_Request_code) {
            eanbleGoodNightmode();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void launchRunestoneSettings(Context context, int targetPage, int requestCode) {
        Log.i(TAG, "launchRunestoneSettings: ");
        // Without a data network only a toast is shown and no activity starts, so onActivityResult
        // is not called and the switch stays as it was.
        if (!HostManagerUtils.isDataNetworkAvailable(context)) {
            Toast.makeText(context, R.string.data_not_available, Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.rubin.CS_SETTINGS");
            intent.putExtra("targetPage", targetPage);
            // Starting from the fragment, not the activity, delivers the result to this fragment's
            // onActivityResult.
            startActivityForResult(intent,requestCode);
        }
    }

}
