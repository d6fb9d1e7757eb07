/*
 * Shows a settings screen with one switch that decides whether the current location is used. The
 * switch state is read from the setting info in mCP, and changes are written back there. Turning
 * the switch on saves the flags and, when needed, starts the EULAManager agreement flow. Once the
 * user agrees, a locating dialog is shown and mFP is asked for the current location. The answer
 * comes back through mCallback on the UI thread: a success stores the city, and an error opens a
 * retry popup. onCreate must build mEULAManager before onResume uses it, and the broadcast
 * receiver is registered in onResume and unregistered in onPause.
 */
package com.samsung.android.providers.weather.saweather.ui.setting;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.watchmanager.plugin.libfactory.activitymanager.ActivityManagerFactory;
import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.resource.activity.IActivityVisibleState;
import com.samsung.android.providers.weather.resource.activity.WeatherActivity;
import com.samsung.android.providers.weather.resource.eula.EULAManager;
import com.samsung.android.providers.weather.resource.eula.EULAUtil;
import com.samsung.android.providers.weather.resource.util.ResourceUtil;
import com.samsung.android.providers.weather.resource.util.ToastUtil;
import com.samsung.android.providers.weather.resource.view.dialog.CommonDialog;
import com.samsung.android.providers.weather.resource.view.dialog.WeatherDialogInterface;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

/**
 * mIsVisible lets callbacks that arrive after onPause skip their dialog work while still finishing
 * the location request.
 */
public class WeatherSettingsUseCurrentLocation extends WeatherActivity implements IActivityVisibleState {
    private static final String LOG_TAG = "SETTING";
    private ActionBar actionbar;
    private Context mContext = null;
    /**
     * Set true in onCreate and onResume and false in onPause; it guards every call to
     * hideAllDialog and showLocatingDialog made from callbacks.
     */
    private boolean mIsVisible = false;
    private RelativeLayout mSwitchLayout = null;
    private TextView mOnOffText = null;
    private Switch mSwitchView = null;
    private ScrollView mUseCurrentTextBodyScroll = null;
    /**
     * Holds the single progress dialog; it is null when none is shown and is cleared both by its
     * dismiss listener and by hideAllDialog.
     */
    private Dialog mLoadingDialog = null;
    /**
     * The on/off label's starting size in dp, worked out in initViews by dividing pixels by
     * display density, e.g. 42px at density 3.0 gives 14.
     */
    private float defaultTextSize;
    /**
     * Taken from the "PACKAGE" extra; together with globaletting it decides the portrait lock in
     * onCreate.
     */
    private String settingvalue = null;
    /**
     * Taken from the "from_settings" extra; when true, setupActionbar switches fullscreen on and
     * off with orientation.
     */
    private boolean globaletting = false;
    private EULAManager mEULAManager = null;
    /**
     * Non-null while the retry popup is open, which keeps a second error from stacking another
     * popup.
     */
    private AlertDialog mRetryDialog = null;

    /**
     * Both results post their work with runOnUiThread, so dialog changes and mFP calls run on the
     * main thread.
     */
    private EULAManager.EULAListener mEULAListener = new EULAManager.EULAListener() {
        @Override
        public WeatherActivity getUIContext() {
            return WeatherSettingsUseCurrentLocation.this;
        }

        @Override
        public void onUserAgrrement() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SLog.d(LOG_TAG, "mEULAListener_onUserAgrrement]");
                    if (isActivityVisible()) {
                        showLocatingDialog();
                    }
                    // Unregistering before registering keeps mCallback from being added twice if
                    // onServiceConnected already added it. Registering before the request means
                    // the CURRENTLOC answer has a listener when it arrives.
                    mFP.unregisterCallback(mCallback);
                    mFP.registerCallback(mCallback);
                    mFP.getCurrentLocation(true);
                }
            });
        }

        @Override
        public void onUserRefusal(int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SLog.d(LOG_TAG, "mEULAListener_onUserRefusal]");
                    if (isActivityVisible()) {
                        // Refusal only closes the locating dialog and leaves the saved switch
                        // flags as they are.
                        hideAllDialog();
                    }
                }
            });
        }
    };

    /**
     * Returns false without showing anything when ActivityManagerFactory reports the activity is
     * not resumed or a retry popup is already open, and returns true once a popup is shown.
     */
    private boolean showRetryCurrentLocationPopup(int error){
        if (!ActivityManagerFactory.get().isActivityResumed(this)) {
            return false;
        }

        if (mRetryDialog != null) {
            return false;
        }

        mRetryDialog = CommonDialog.createCurrentLocationRetryPopup(this, new WeatherDialogInterface() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button retries: it shows the locating dialog and runs the
                // agreement flow again, and agreement then repeats the location request.
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    showLocatingDialog();
                    mEULAManager.getUserAgreement(WeatherSettingsUseCurrentLocation.this, mEULAListener);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field on dismiss lets a later error open a fresh popup.
                mRetryDialog = null;
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        mRetryDialog.show();
        return true;
    }

    /**
     * Receives results from mFP on a binder thread and hands each one to the UI thread; getFilter
     * limits delivery to SETTING and CURRENTLOC types.
     */
    IWeatherCallback.Stub mCallback = new IWeatherCallback.Stub() {
        @Override
        public void onError(final String reason, final Bundle data) throws RemoteException {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    receiveErrorResponse(reason, data);
                }
            });
        }

        @Override
        public void onResponse(final Bundle data) throws RemoteException {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    receiveSuccessResponse(data);
                }
            });
        }

        @Override
        public WeatherCallbackFilter getFilter() throws RemoteException {
            WeatherCallbackFilter filter = new WeatherCallbackFilter();
            filter.addType(WeatherDataServiceConstant.TYPE.SETTING);
            filter.addType(WeatherDataServiceConstant.TYPE.CURRENTLOC);
            return filter;
        }
    };

    /**
     * The type from RetrieverData is compared with enum ordinals to choose a branch.
     */
    private void receiveSuccessResponse(Bundle data) {
        RetrieverData retrieverData = new RetrieverData(data);
        int type = retrieverData.getType();
        SLog.d(LOG_TAG, "receiveSuccessResponse] type=" + type);

        if (type == WeatherDataServiceConstant.TYPE.SETTING.ordinal()) {
            SettingInfo newSetting = retrieverData.unpackData(SettingInfo.class);
        } else if (type == WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal()) {
            // A finishing or destroyed activity ignores the location so that no dialogs or data
            // are touched after teardown.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            WeatherInfo curInfo = retrieverData.unpackData(WeatherInfo.class);
            SLog.d(LOG_TAG, "receiveSuccessResponse] CURRENT LOC: ");

            if (isActivityVisible()) {
                hideAllDialog();
            }
            // The city stored as "cityId:current" is compared by location. A new record is
            // inserted only when none exists or the location changed, so repeating the same place
            // leaves the stored data alone.
            BaseInfo old = mCP.getCity("cityId:current", true);
            if (old == null || !old.getLocation().equals(curInfo.getLocation())) {
                Utils.insertInfo(getApplicationContext(), mCP, curInfo);
            }

        }
    }

    /**
     * Errors of any type other than CURRENTLOC are only logged.
     */
    private void receiveErrorResponse(String reason, Bundle data) {
        RetrieverData retrieverData = new RetrieverData(data);
        int type = retrieverData.getType();
        SLog.d(LOG_TAG, "receiveErrorResponse] type=" + type + ", " + reason);

        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (type == WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal()) {

            if (isActivityVisible()) {
                hideAllDialog();
            }
            // reason is parsed as an integer and becomes the activity result code before the retry
            // popup is offered.
            setResult(Integer.parseInt(reason), null);
            showRetryCurrentLocationPopup(Integer.parseInt(reason));
        }
    }

    /**
     * Runs on every service connection, including rebinds, so mCallback is registered whenever the
     * service is reachable.
     */
    @Override
    protected void onServiceConnected(boolean isRebind) {
        SLog.d(LOG_TAG, "onServiceConnected");
        mFP.registerCallback(mCallback);

    }

    /**
     * mContext must be set before setUpGetCurrentLocation reads it, and mEULAManager must exist
     * before onResume calls it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SLog.d(LOG_TAG, "onServiceConnected");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menusettings_use_current_loc);
        setActivityVisibleState(true);
        mContext = this;

        Intent fromsettings = getIntent();
        settingvalue = fromsettings.getStringExtra("PACKAGE");
        globaletting = fromsettings.getBooleanExtra("from_settings", false);
        SLog.d(LOG_TAG, "settingvalue:" + settingvalue + ", globaletting:" + globaletting);
        // The screen is locked to portrait only when neither launch extra is present and the
        // support_rotation resource is false.
        if (settingvalue == null && !globaletting) {
            boolean isRotation = getResources().getBoolean(R.bool.support_rotation);
            if (!isRotation)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setupActionbar(getResources().getConfiguration().orientation);

        initViews();
        setUpGetCurrentLocation();
    }

    @Override
    public void setActivityVisibleState(boolean visibleState) {
        mIsVisible = visibleState;
    }

    @Override
    public boolean isActivityVisible() {
        return mIsVisible;
    }

    /**
     * Sets the toolbar's title, colour and back navigation; onConfigurationChanged calls it again
     * so the fullscreen flag follows each rotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupActionbar(int orientation) {

        LinearLayout baractionbar = (LinearLayout) this.getLayoutInflater().inflate(R.layout.actionbar_weather,
                null);
        TextView actionbartitle = (TextView) baractionbar.findViewById(R.id.actionbar_title);
        LinearLayout actionbarupbutton = (LinearLayout) baractionbar
                .findViewById(R.id.actionbar_up_layout);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.menu_current_city_show);
        toolbar.setBackgroundColor(getResources().getColor(R.color.wx_col_common_bg_color));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_app_bar);
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTitle(getTitle());
            collapsingToolbarLayout.setBackgroundColor(getResources().getColor(R.color.wx_col_common_bg_color));
        }
        // Only for launches from settings: landscape turns fullscreen on and portrait turns it
        // off, while other orientations leave the flag unchanged.
        if (globaletting) {

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        }

    }

    /**
     * The home/up item closes the screen directly; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void setUpGetCurrentLocation() {
        mEULAManager = new EULAManager(getApplicationContext(), 0, InternalNetworkRetriever.getInstance(mContext));
    }


    /**
     * Looks up the switch views and records the label's base size, then appends the EULA layout to
     * the description container.
     */
    private void initViews() {
        mSwitchLayout = (RelativeLayout) findViewById(R.id.switchLayout);
        mOnOffText = (TextView) findViewById(R.id.onoffText);
        defaultTextSize = mOnOffText.getTextSize() /
                getApplicationContext().getResources().getDisplayMetrics().density;

        mSwitchView = (Switch) findViewById(R.id.switchView);

        mUseCurrentTextBodyScroll = (ScrollView) findViewById(R.id.use_current_text_scroll);
        ViewGroup contentLayout = (ViewGroup) findViewById(R.id.use_current_location_description_layout);
        View view = EULAUtil.getEulaLayout(getApplicationContext());
        contentLayout.addView(view);

    }


    /**
     * Tapping the whole row toggles the switch, which in turn fires onCheckedChanged.
     */
    private void setEventListener() {

        if (mSwitchLayout != null) {
            mSwitchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSwitchView.toggle();
                }
            });
        }

        mSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                final SettingInfo info = mCP.getSettingInfo();
                if (null == info) {
                    SLog.e(LOG_TAG, "Setting information is null!");
                    return;
                }

                // Turning on saves the pp grant version, set the popup flag to 1 and refreshes the
                // switch. If the version lookup fails, it is only logged and the rest still runs.
                // The agreement flow starts only when the check-location flag is 0.
                if (isChecked) { //on
                    try {
                        info.setPpGrantVersion(String.valueOf(Utils.getPpVersion(mContext)));
                    } catch (Exception e) {
                        SLog.e("", "There is no pp version");
                    }
                    info.setShowUseLocationPopup(1);
                    mCP.setSettingInfo(info);
                    setSwitchStatus();
                    if (info.getCheckCurrentCityLocation() == 0) {
                        mEULAManager.getUserAgreement(WeatherSettingsUseCurrentLocation.this, mEULAListener);
                    }
                } else {

                    // Turning off when the check-location flag is 1 shows a toast, but the switch
                    // is still turned off. Both paths end in setSwitchOff.
                    if (info.getCheckCurrentCityLocation() == 1) {
                        ToastUtil.makeText(mContext, R.string.use_current_location_off_alert_popup);
                        setSwitchOff();
                    } else {
                        if (isActivityVisible()) {
                            hideAllDialog();
                        }
                        setSwitchOff();
                    }
                }
            }
        });
    }

    /**
     * Clears the popup flag, removes the stored current city, cancels any pending CURRENTLOC
     * request and refreshes the switch. If the setting info is missing, it returns before any of
     * that.
     */
    private void setSwitchOff() {
        SLog.d(LOG_TAG, "setSwitchOff");
        SettingInfo info = mCP.getSettingInfo();
        if (info != null) {
            info.setShowUseLocationPopup(0);
            mCP.setSettingInfo(info);
        } else {
            SLog.e(LOG_TAG, "Setting information is null!");
            return;
        }

        mCP.removeCity("cityId:current");
        mFP.cancel(WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal());
        setSwitchStatus();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearResource();
    }

    /**
     * The receiver is unregistered here to match its registration in onResume; unregistering one
     * that is not registered throws IllegalArgumentException.
     */
    @Override
    protected void onPause() {
        super.onPause();
        setActivityVisibleState(false);
        unregisterReceiver(mFPResponseReceiver);
    }

    @Override
    protected void onResume() {
        SLog.d(LOG_TAG, "onResume]");
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        super.onResume();
        setActivityVisibleState(true);
        mEULAManager.onResume();
        // The listener is detached before setSwitchStatus so that the programmatic setChecked
        // cannot fire onCheckedChanged and rewrite settings. It is attached again afterwards.
        // Other callers run with the listener attached, and setChecked fires it only when the
        // state really changes.
        mSwitchView.setOnCheckedChangeListener(null);
        setSwitchStatus();
        setEventListener();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE");
        filter.addAction("com.samsung.android.weather.intent.action.GEAR_DEVICE_DISCONNECTED_INTERNAL");
        registerReceiver(mFPResponseReceiver, filter);
    }

    /**
     * Rebuilds the toolbar for the new orientation and scrolls the description back to the top.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupActionbar(Configuration.ORIENTATION_LANDSCAPE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setupActionbar(Configuration.ORIENTATION_PORTRAIT);
        }
        mUseCurrentTextBodyScroll.setScrollY(0);
    }

    /**
     * The switch is on only when Utils.isReAgreement is true and either flag is 1. For example,
     * popup 0 and check 1 gives on, but if isReAgreement is false it is off whatever the flags
     * say.
     */
    public void setSwitchStatus() {
        if (mSwitchView != null) {
            SettingInfo setting = mCP.getSettingInfo();
            if (setting != null) {
                boolean isSwitchOn = Utils.isReAgreement(getApplicationContext())
                        && (setting.getShowUseLocationPopup() == 1
                        || setting.getCheckCurrentCityLocation() == 1);
                setOnOffTextStatus(isSwitchOn);
                mSwitchView.setChecked(isSwitchOn);
            } else {
                SLog.e(LOG_TAG, "Setting information is null!");
            }
        }
    }

    /**
     * COMPLEX_UNIT_DIP ignores the user font scale, so the scale is applied by hand and capped at
     * 1.2. For example, 14dp at scale 1.5 becomes 14 × 1.2 = 16.8dp.
     */
    private void setOnOffTextStatus(boolean enable) {
        if (mOnOffText == null) {
            SLog.d(LOG_TAG, "setOnOffTextStatus] OnOffText is null");
            return;
        }

        float fontScale = getApplicationContext().getResources().getConfiguration().fontScale;
        if (fontScale > 1.20f) {
            fontScale = 1.20f;
        }

        mOnOffText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultTextSize * fontScale);

        mSwitchLayout.setBackground(enable ?
                getResources().getDrawable(R.drawable.wx_rounded_corner_ripple_effect_switch_enabled) :
                getResources().getDrawable(R.drawable.wx_rounded_corner_ripple_effect_switch_disabled));

        if (enable) {
            mOnOffText.setText(getResources().getString(
                    ResourceUtil.getEulaAgreeSwitchId(getApplicationContext())));
            mOnOffText.setTextColor(getResources().getColor(R.color.wx_col_switch_enabled_text));
        } else {
            mOnOffText.setText(getResources().getString(
                    ResourceUtil.getEulaDisagreeSwitchId(getApplicationContext())));
            mOnOffText.setTextColor(getResources().getColor(R.color.wx_col_switch_disabled_text));
        }
    }


    /**
     * The result goes to EULAManager first; request code 0 also refreshes the switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mEULAManager.onActivityResult(this, requestCode, resultCode, data);
        if (requestCode == 0) {
            setSwitchStatus();
        }
    }

    /**
     * Exceptions from dismiss are logged and swallowed, and the field is nulled either way. The
     * retry popup is not affected.
     */
    private void hideAllDialog() {
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();

            } catch (Exception e) {
                SLog.eng("", "AddCityActivity.hideLoadingDialog() " + e.getLocalizedMessage());
            }

            mLoadingDialog = null;
        }

    }



    /**
     * Keep-screen-on is added on each call and removed by the dismiss listener. An existing dialog
     * is reused rather than stacked. It can be cancelled with back but not by touching outside.
     */
    private void showLocatingDialog() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        if (mLoadingDialog == null) {
            mLoadingDialog = ProgressDialog.show(this, null,
                    getString(R.string.dialog_gps_progressing), true, true);
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLoadingDialog = null;
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    /**
     * A widget-update broadcast refreshes the switch from stored settings, and the
     * device-disconnected broadcast closes the screen.
     */
    private BroadcastReceiver mFPResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE".equals(intent.getAction())) {
                SLog.d(LOG_TAG, "mFPResponseReceiver onReceive");

                setSwitchStatus();
            }
            else if( "com.samsung.android.weather.intent.action.GEAR_DEVICE_DISCONNECTED_INTERNAL".equals(intent.getAction()) ){
                Log.d(LOG_TAG, "onReceive]" + "mFinishReceiver" +intent.getAction());
                finish();
            }

        }
    };

    /**
     * Dismisses both dialogs, destroys mEULAManager and unregisters mCallback before mFP is
     * nulled, so that no result reaches a destroyed activity.
     */
    private void clearResource() {
        mContext = null;
        actionbar = null;
        mSwitchLayout = null;
        mOnOffText = null;
        mSwitchView = null;
        hideAllDialog();
        if (mRetryDialog != null) {
            mRetryDialog.dismiss();
            mRetryDialog = null;
        }
        mLoadingDialog = null;
        if (mEULAManager != null) {
            mEULAManager.destroy();
            mEULAManager = null;
        }
        if (mFP != null) {
            mFP.unregisterCallback(mCallback);
            mFP = null;
        }

    }
}
