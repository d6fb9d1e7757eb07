/*
 * Runs a weather settings screen that, in onCreate, picks either a simple or a full settings
 * fragment and passes weather-service responses on to the full one. An AIDL callback stub is
 * registered with mFP each time the service connects and is removed in onDestroy. Its calls arrive
 * off the UI thread, are posted with runOnUiThread, and are dropped once the activity is finishing
 * or destroyed. A broadcast receiver registered in onCreate finishes the activity on a
 * device-disconnect action. onResume compares the DB type with the first one seen and calls
 * SAWeatherApp.init when it changes.
 */
package com.samsung.android.providers.weather.saweather.ui.setting;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.resource.activity.WeatherActivity;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

public class WeatherSettingsActivity extends WeatherActivity {
    private static final String LOG_TAG = "SETTING";

    private WeatherSettingsFragment mSettingsFragment;
    private WeatherSimpleSettingsFragment mSimpleSettingsFragment;

    private static final int DBTYPE_NOT_DETERMINED = -1;
    private static final int DBTYPE_INTERNAL = 0;
    private static final int DBTYPE_CONTENTRESOLVER = 1;
    /**
     * Starts at -1 so the first onResume only records the DB type instead of treating it as a
     * change.
     */
    private int mPrevDBtype = DBTYPE_NOT_DETERMINED;

    /**
     * getFilter declares interest only in the SETTING type, so this stub asks for settings
     * responses alone.
     */
    IWeatherCallback.Stub mCallback = new IWeatherCallback.Stub() {

        @Override
        public void onError(final String error, final Bundle bundle)
                throws RemoteException {
            // Checked before posting so no Runnable is queued for a dead activity;
            // receiveSuccessResponse checks again because the state can change between posting and
            // running.
            if (isFinishing() || isDestroyed()) {
                SLog.d(LOG_TAG, "onErrorResponse] activity has been destoryed");
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    receiveErrorResponse(error, bundle);
                }
            });
        }

        @Override
        public void onResponse(final Bundle bundle) throws RemoteException {
            if (isFinishing() || isDestroyed()) {
                SLog.d(LOG_TAG, "onResponse] activity has been destoryed");
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    receiveSuccessResponse(bundle);
                }
            });
        }

        @Override
        public WeatherCallbackFilter getFilter() throws RemoteException {
            WeatherCallbackFilter filter = new WeatherCallbackFilter();
            filter.addType(WeatherDataServiceConstant.TYPE.SETTING);
            return filter;
        }

    };

    private void receiveSuccessResponse(Bundle bundle) {
        if (isFinishing() || isDestroyed()) {
            SLog.d(LOG_TAG, "receiveSuccessResponse] activity has been destoryed");
            return;
        }
        // In simple mode this field is null, so success responses are discarded there.
        if (mSettingsFragment != null) {
            mSettingsFragment.receiveSuccessResponse(bundle);
        }
    }

    private void receiveErrorResponse(String error, Bundle bundle) {
        // Errors are only logged; the bundle is wrapped in RetrieverData just to read its type.
        SLog.d(LOG_TAG, "receiveErrorResponse] type="
                + new RetrieverData(bundle).getType());
    }

    @Override
    protected void onServiceConnected(boolean mIsRebind) {
        // Runs on every connection, first bind or rebind alike, since the flag is ignored.
        mFP.registerCallback(mCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered first thing so a disconnect broadcast can close the screen at once; onDestroy
        // unregisters it, keeping the pair balanced.
        registerFinishReceiver();

        setContentView(R.layout.settings_activity);

        SLog.d(LOG_TAG, "onCreate");
        // Reads launch extras and sets orientation or full-screen flags before any fragment is
        // added.
        setupActionBar(getResources().getConfiguration().orientation);
        // A gear mode of 1 or more with checkOOSInternal false shows the simple fragment; a mode
        // of 0 shows the full one. Only one of the two fragment fields is ever non-null.
        if ((SAWeatherApp.getWeatherWidgetGearMode(this) >= 1)
            && !SAWeatherApp.checkOOSInternal(this)) {
            mSettingsFragment = null;
            mSimpleSettingsFragment = new WeatherSimpleSettingsFragment();
            // commitAllowingStateLoss lets the transaction go through even if state has already
            // been saved, rather than throwing.
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, mSimpleSettingsFragment)
                    .commitAllowingStateLoss();
        } else {
            mSimpleSettingsFragment = null;
            mSettingsFragment = new WeatherSettingsFragment();
            // The full fragment gets the service handles as they stand at onCreate time.
            mSettingsFragment.setWeatherDataService(mFP, mCP);
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, mSettingsFragment)
                    .commitAllowingStateLoss();
        }

        initActionBar();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private void initActionBar() {
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout mActionBarTitleView = (LinearLayout) inflater
                .inflate(R.layout.actionbar_weather, null);
        TextView mActionBarTitleText = (TextView) mActionBarTitleView
                .findViewById(R.id.actionbar_title);
        LinearLayout mActionBarUpButton = (LinearLayout) mActionBarTitleView
                .findViewById(R.id.actionbar_up_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.weather);
        toolbar.setBackgroundColor(this.getResources().getColor(
                R.color.wx_col_common_bg_color));
        // Must run before getSupportActionBar, which would otherwise return no action bar to
        // enable the up arrow on.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's navigation icon goes through onBackPressed, while the home menu item in
        // onOptionsItemSelected calls finish directly.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_app_bar);
        // The collapsing app bar may be absent from the layout, so it is styled only when found.
        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle(getTitle());
            collapsingToolbar.setBackgroundColor(this.getResources().getColor(
                    R.color.wx_col_common_bg_color));
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private void setupActionBar(int orientation) {
        Intent intent = getIntent();
        String tag = getIntent().getStringExtra("SETTING_MODE");
        String settingvalue = intent.getStringExtra("PACKAGE");
        boolean globalSetting = intent.getBooleanExtra("from_settings", false);
        SLog.d(LOG_TAG,"setupActionBar] settingvalue: " + settingvalue
                + ", globalSetting: "
                + globalSetting);
        // Launched with neither a PACKAGE extra nor from_settings, the screen is locked to
        // portrait unless rotation is supported; otherwise full screen follows the current
        // orientation.
        if (settingvalue == null && !globalSetting) {
            if (!getResources().getBoolean(R.bool.support_rotation)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            showFullScreenOnEntering(orientation);
        }
    }

    private void showFullScreenOnEntering(int orientation) {
        // Portrait clears full screen and landscape sets it; any other orientation value leaves
        // the window flags unchanged.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        SLog.d("", "onDestroy");
        // mFP can be null if the service never connected, so unregistering is skipped then.
        if (mFP != null)
            mFP.unregisterCallback(mCallback);
        unregisterFinishReceiver();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // For example, a first resume records type 0; if a later resume reads 1, the app is
        // re-initialised and 1 becomes the stored type.
        if (mPrevDBtype == DBTYPE_NOT_DETERMINED) {
            SLog.d("", "dbtype is not determined");
            mPrevDBtype = SAWeatherApp.getDBType(this);
        } else {
            SLog.d("", "dbtype is defined");
            int curDbType = SAWeatherApp.getDBType(this);
            if (curDbType != mPrevDBtype) {
                SLog.d("", "dbtype is changed from " + mPrevDBtype + " to "
                        + curDbType);
                SAWeatherApp.init(this);
                mPrevDBtype = curDbType;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base result is ignored: home finishes and returns true, and every other item returns
        // false.
        super.onOptionsItemSelected(item);

        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void registerFinishReceiver() {
        Log.d(LOG_TAG, "registerFinishReceiver]");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.weather.intent.action.GEAR_DEVICE_DISCONNECTED_INTERNAL");
        registerReceiver(mFinishReceiver, filter);
    }

    /**
     * Finishes on any intent it receives; the filter admits a single disconnect action.
     */
    BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(LOG_TAG, "onReceive]mFinishReceiver" + intent.getAction());

            finish();
        }
    };

    private void unregisterFinishReceiver() {
        Log.d(LOG_TAG, "unregisterFinishReceiver]");
        // unregisterReceiver throws if the receiver is not registered, so this relies on the
        // registration made in onCreate.
        unregisterReceiver(mFinishReceiver);
    }
}
