/*
 * Runs the weather settings screen, where the user sets the temperature unit, the auto-refresh
 * interval and whether the current location is used. onCreate and init read the host intent's
 * extras and load the settings, and onCreateView builds three rows, each with a hidden zero-size
 * spinner whose dropdown opens when the row is tapped. Each selection listener edits the shared
 * cached SettingInfo, writes it through mCP and calls setValues to redraw the rows.
 * Current-location requests go out through mFP, and their outcomes arrive as codes in
 * getLocDataHandler or as bundles in receiveSuccessResponse. setWeatherDataService must supply the
 * services before settings can load, and the widget-update receiver is registered only between
 * onResume and onPause.
 */
package com.samsung.android.providers.weather.saweather.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.samsung.android.app.watchmanager.plugin.libfactory.preference.PreferenceFactory;
import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.resource.activity.IActivityVisibleState;
import com.samsung.android.providers.weather.resource.broadcast.IntentUtil;
import com.samsung.android.providers.weather.resource.util.ResourceUtil;
import com.samsung.android.providers.weather.resource.util.ToastUtil;
import com.samsung.android.providers.weather.resource.view.dialog.CommonDialog;
import com.samsung.android.providers.weather.resource.view.dialog.WeatherDialogInterface;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.providers.weather.saweather.common.BroadcastIntentUtil;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.providers.weather.saweather.ui.citylist.CityListActivity;
import com.samsung.android.providers.weather.saweather.ui.setting.items.SettingDoubleTextItem;
import com.samsung.android.providers.weather.saweather.ui.setting.items.WeatherDropDownAdapter;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;

/**
 * 
 * This class shows the settings of the application.
 * Users can change the temperature unit, the auto refresh interval
 * and the use of the current location.
 * 
 */

 
public class WeatherSettingsFragment extends Fragment implements IActivityVisibleState
{
    /**
     * onPause compares this with 99 and with location; only when it is not 99 and differs from
     * location does it report the value as the "flags" extra of host result 19200.
     */
    private int ch_location = 99;
    /**
     * Holds the id of the last button pressed in the auto-refresh confirmation dialog, stored
     * through setButtenTypeCheck.
     */
    private int CheckType = 0;

    /**
     * hideAllDialog dismisses these three dialogs, and cleanResource drops the references without
     * dismissing them.
     */
    public Dialog mLoadingDialog = null;
    public Dialog mPopupDialog = null;
    public Dialog mNetworkErrorDialog = null;
    
    /**
     * Each Handler is bound to the thread that builds the fragment; cleanResource removes its
     * pending callbacks and sets the field to null, so no use is valid after onDestroy.
     */
    private Handler getDataHandler = new Handler();
    private Handler mMoveHandler = new Handler();
    /**
     * Current-location check value from the last successful setValues, compared with ch_location
     * in onPause.
     */
    private int location;
    /**
     * True from onCreate until the first onResume; onResume uses it to skip a second setValues,
     * and the auto-refresh listener ignores selections while it is set.
     */
    private boolean isCreating = false;
    public static final String KEY_SHOW_CITY_LIST = "showcitylistscreen";
    private static final String KEY_SET_CURRENT_CITY = "setcurrentcity";
    private static final String KEY_UNIT = "unit";
    private static final String KEY_AUTOREFRESH = "autorefresh";
    private static final String LOG_TAG = "SETTING";
    /**
     * Filled by init from the host intent; settingvalue and globalSetting are forwarded to the
     * use-current-location screen.
     */
    private String settingvalue = null;
    String settingMode = null;
    boolean globalSetting = false;
    /**
     * True from onCreate or onResume until onPause; the location handler shows toasts and the
     * retry popup only while it is true.
     */
    private boolean mIsVisible;
    /**
     * mFP sends location and geo-position requests, while mCP reads and writes settings and stored
     * cities; the methods that use them do not check for null.
     */
    private InternalNetworkRetriever mFP;
    private DBRetriever mCP;
    /**
     * Cache shared by every listener: each change edits it, persists it with setSettingInfo and
     * then usually calls clearChanges.
     */
    private SettingInfo mSettingsInfo;
    /**
     * Found in onCreateView and set to null by cleanResource; setValues skips any row whose field
     * is null.
     */
    private SettingDoubleTextItem mItemUnit;
    private SettingDoubleTextItem mItemAutoRefresh;
    private SettingDoubleTextItem mItemCurrentLocation;
    private Spinner mSpinner_unit;
    private Spinner mSpinner_autorefresh;
    private WeatherDropDownAdapter mAdapter_unit;
    private WeatherDropDownAdapter mAdapter_autorefresh;

    public WeatherSettingsFragment()
    {
        super();
        
    }

    /**
     * With neither reference set, setValues leaves mSettingsInfo as it was; if it is still null,
     * setValues only logs and returns.
     */
    public void setWeatherDataService(InternalNetworkRetriever fp, DBRetriever cp) {
        mFP = fp;
        mCP = cp;
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set before init so that the first onResume knows onCreateView has already filled the
        // rows.
        isCreating = true;
        setActivityVisibleState(true);

        // onCreate runs before onCreateView, so the row fields are still null here and setValues
        // only loads the cache and location.
        init();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending handler work so that no posted message runs against a fragment that has
        // been destroyed.
        cleanResource();
    }

    @Override
    public void onResume() {
        SLog.d(LOG_TAG, "onResume] " + isCreating);
        super.onResume();
        // The first resume skips this because onCreateView already called setValues; later resumes
        // reload settings that another screen may have changed.
        if (!isCreating) {
            setValues();
        }
        isCreating = false;
        setActivityVisibleState(true);
        // Paired with unregisterReceiver in onPause; a resume without a prior pause would register
        // the receiver twice.
        getActivity().registerReceiver(mFPResponseReceiver, new IntentFilter("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
    }
    
    public void cleanResource() {
        SLog.d(LOG_TAG, "cleanResource is called");
        mItemUnit = null;
        mItemAutoRefresh = null;
        mItemCurrentLocation = null;
        // handler
        if (getDataHandler != null) {
            // A null token removes every pending callback and message on the handler.
            getDataHandler.removeCallbacksAndMessages(null);
            getDataHandler = null;
        }
        if (getLocDataHandler != null) {
            getLocDataHandler.removeCallbacksAndMessages(null);
            getLocDataHandler = null;
        }
        if (mMoveHandler != null) {
            mMoveHandler.removeCallbacksAndMessages(null);
            mMoveHandler = null;
        }
        mLoadingDialog = null;
        mPopupDialog = null;
        mNetworkErrorDialog = null;
 
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    /**
     * Visibility follows onCreate, onResume and onPause rather than the window's real state.
     */
    @Override
    public boolean isActivityVisible() {
        return mIsVisible;
    }
    
    @Override
    public void setActivityVisibleState(boolean onoff) {
        mIsVisible = onoff;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from any child ends the host with that same result, and nothing else runs.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(resultCode);
            getActivity().finish();
            return;
        }
        // Request code 0 rereads the intent extras and settings.
        if (requestCode == 0) {
            init();
        }
        
        // After the location-settings screen returns, a check value of 3003 stops here; otherwise
        // the location is fetched only when the current-location check is still 0.
        if (IntentUtil.LOCATION_SETTING_REQUEST_CODE == requestCode) {
            if (DeviceUtil.getLocationCheck(getActivity()) == 3003) {
                return;
            }

            if(mSettingsInfo.getCheckCurrentCityLocation() == 0) {
                getCurrentLocation();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 99 means no change has been recorded, so no result is set.
        if (ch_location != 99) {
            if (location != ch_location) {
                SLog.i(LOG_TAG, "onPause] location setting changed in menusettings");
                Intent intent = new Intent();
                intent.putExtra("flags", ch_location);
                getActivity().setResult(19200, intent);
            }
        }
        setActivityVisibleState(false);
        // Must match the registration in onResume, or unregisterReceiver throws for a receiver
        // that is not registered.
        getActivity().unregisterReceiver(mFPResponseReceiver);
    }
    
    public void init() {
        // Extras missing from the intent give null for the strings and false for from_settings.
        settingMode = getActivity().getIntent().getStringExtra("SETTING_MODE");
        settingvalue = getActivity().getIntent().getStringExtra("PACKAGE");
        globalSetting = getActivity().getIntent().getBooleanExtra("from_settings", false);
        setValues();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // The flag picks which layout to inflate; both layouts must contain all three row ids,
        // since each row is dereferenced without a null check below.
        if (SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY) {
            view = inflater.inflate(R.layout.fragment_setting_without_location, container, false);
        }
            else {  
        view = inflater.inflate(R.layout.fragment_setting, container, false);
            }
        mItemUnit = (SettingDoubleTextItem) view.findViewById(R.id.setting_unit);
        mItemAutoRefresh = (SettingDoubleTextItem) view.findViewById(R.id.setting_autorefresh);
        mItemCurrentLocation = (SettingDoubleTextItem) view.findViewById(R.id.setting_setcurrentcity);
        
        mItemUnit.setOnClickListener(mUnitClickListener);
        mItemAutoRefresh.setOnClickListener(mAutoRefreshListener);
        mItemCurrentLocation.setOnClickListener((mCurrentLocationListener));
        
        
        // add takes a label and a value; the unit value is 0 at position 0 (centigrade) and 1 at
        // position 1 (farenheit).
        mAdapter_unit = new WeatherDropDownAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item);
        mAdapter_autorefresh = new WeatherDropDownAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item);
        

        mAdapter_unit.clear();
        mAdapter_unit.add(getString(R.string.centigrade), 0);
        mAdapter_unit.add(getString(R.string.farenheit), 1);

        mAdapter_autorefresh.clear();
            // Each refresh value equals its position (0 to 5), so setValues can use a stored
            // refresh time directly as the spinner position.
            mAdapter_autorefresh.add(getString(R.string.refresh_time_none), 0);
            mAdapter_autorefresh.add(getString(R.string.refresh_time_hour), 1);
            mAdapter_autorefresh.add(getString(R.string.refresh_time_3h), 2);
            mAdapter_autorefresh.add(getString(R.string.refresh_time_6h), 3);
            mAdapter_autorefresh.add(getString(R.string.refresh_time_12h), 4);
            mAdapter_autorefresh.add(getString(R.string.refresh_time_24h), 5);

        // The spinner never shows itself: it is invisible and sized 0 by 0 inside the row, and
        // only its dropdown popup appears when the row calls performClick.
        mSpinner_unit = new Spinner(getActivity());
        mSpinner_unit.setVisibility(View.INVISIBLE);
        // Tints the popup background with the spinner color through SRC_ATOP so the dropdown
        // matches the theme.
        mSpinner_unit.getPopupBackground().setColorFilter(
            getResources().getColor(R.color.wx_spinner_bg_color),PorterDuff.Mode.SRC_ATOP
        );
        mSpinner_autorefresh = new Spinner(getActivity());
        mSpinner_autorefresh.setVisibility(View.INVISIBLE);
        mSpinner_autorefresh.getPopupBackground().setColorFilter(
            getResources().getColor(R.color.wx_spinner_bg_color), PorterDuff.Mode.SRC_ATOP
        );

        mSpinner_unit.setAdapter(mAdapter_unit);
        mSpinner_autorefresh.setAdapter(mAdapter_autorefresh);

        mAdapter_unit.notifyDataSetChanged();
        
            // Params are read after addView because the row then supplies default params, so
            // getLayoutParams is not null here.
            mItemUnit.addView(mSpinner_unit, 0);
			ViewGroup.LayoutParams mUnitParams = mSpinner_unit.getLayoutParams();
			mUnitParams.width = 0;
            mUnitParams.height = 0;
            mSpinner_unit.setLayoutParams(mUnitParams);
            mItemAutoRefresh.addView(mSpinner_autorefresh, 0);
			ViewGroup.LayoutParams mAutoRefreshParams = mSpinner_autorefresh.getLayoutParams();
			mAutoRefreshParams.width = 0;
            mAutoRefreshParams.height = 0;
            mSpinner_autorefresh.setLayoutParams(mAutoRefreshParams);
        
        mSpinner_unit.setEnabled(true);
        
         
        
        // The rows exist now, so this call fills their sub-texts, unlike the call made from
        // onCreate.
        setValues();

        return view;
    }
    
    /**
     * Runs only outside standalone mode; NoSuchMethodError is swallowed, so a factory without the
     * method leaves the color unchanged.
     */
    private void setSummaryColor(Preference pref, boolean isWeightNormal) {
        Context context = getActivity().getApplicationContext();
        if (!Utils.isStandAloneMode(context)) {
            try {
                PreferenceFactory.get().setSummaryColorToColorPrimaryDark(pref, isWeightNormal);
            } catch (NoSuchMethodError e) {
            }
        }
    }

    /**
     * Reads the settings and updates the displayed values.
     */
    public void setValues() {
        SLog.i(LOG_TAG, "setValues");

        // Both branches reload the cache from mCP, so it is refreshed whenever either reference is
        // set, and a stored change replaces any unsaved edits.
        if (mFP != null) {
            mSettingsInfo = getSettingInfo();
        }
        
        if (mCP != null) {
            mSettingsInfo = getSettingInfo();
        }
        
        if (mSettingsInfo == null) {
            SLog.e(LOG_TAG, "setValues] settingInfo is null");
            return;
        }
        
        location = mSettingsInfo.getCheckCurrentCityLocation();
        int tempScale = mSettingsInfo.getTempScale();
        int autoRefreshTime = mSettingsInfo.getAutoRefreshTime();
        int spinnerId;
        if (mItemUnit != null) {
            // Stored scale 1 maps to position 0 (centigrade) and any other value to position 1;
            // for example, a stored 0 shows the farenheit label.
            spinnerId = tempScale == 1 ? 0 : 1;
            mSpinner_unit.setSelection(spinnerId);
            mAdapter_unit.setSelection(spinnerId);
            mItemUnit.setSubText(mAdapter_unit.getItem(spinnerId));
        }

        if (mItemAutoRefresh != null) {
            // The stored time is used as the position, so 2 shows the 3h label; a value outside 0
            // to 5 would fall outside the adapter's range.
            spinnerId = autoRefreshTime;
            mSpinner_autorefresh.setSelection(autoRefreshTime);
            mAdapter_autorefresh.setSelection(autoRefreshTime);
            mItemAutoRefresh.setSubText(mAdapter_autorefresh.getItem(spinnerId));
        }


        if (mItemCurrentLocation != null) {
            // Shows the agree label only when re-agreement holds and either the popup flag or the
            // current-location check equals 1; in every other case it shows the disagree label.
            if (Utils.isReAgreement(getActivity().getApplicationContext()) && ((mSettingsInfo.getShowUseLocationPopup() == 1) || (mSettingsInfo.getCheckCurrentCityLocation() == 1))) {
                mItemCurrentLocation.setSubText(ResourceUtil.getEulaAgreeSwitchId(mItemCurrentLocation.getContext()));
            } else {
                mItemCurrentLocation.setSubText(ResourceUtil.getEulaDisagreeSwitchId(mItemCurrentLocation.getContext()));
}
        }
    }

    /**
     * Requests the current location if the network is connected.
     */
    private void getCurrentLocation() {
        // Without a network connection the user gets a toast and no request is sent.
        if (!DeviceUtil.checkNetworkConnected(getActivity())) {
            ToastUtil.makeText(getActivity(), R.string.message_network_unavailable);
            return;
        }

        getLocationInfo();
    }

    /**
     * Get current location information.
     */
    private void getLocationInfo() {

        // Closes any earlier progress, error or retry dialog so that a retry does not stack
        // dialogs.
        hideAllDialog();

        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // The request below is sent even when neither GPS nor the network provider is enabled;
        // only the progress dialog depends on that check.
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // show the locating dialog only when a location provider is enabled
            showLocatingDialog();
        }
                mFP.getCurrentLocation(true);
        }

    /**
     * Displays the dialog on acquiring the location.
     */
    public void showLocatingDialog() {
        // The screen stays on while locating; the dismiss listener clears the flag again.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // An existing dialog is reused and shown again, so repeated calls create only one.
        if (mLoadingDialog == null) {
            mLoadingDialog = ProgressDialog.show(getActivity(), null, getString(R.string.dialog_gps_progressing), true, true);
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mLoadingDialog = null;
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    });
        }
        // show was called with cancelable true, so the back key can still cancel it, but a touch
        // outside cannot.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    /**
     * Hide the dialog on acquiring the location.
     */
    private void hideLoadingDialog() {

        // A failed dismiss is logged, and the field is cleared anyway so that the next
        // showLocatingDialog builds a new dialog.
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception ex) {
                SLog.eng("", "AddCityActivity.hideLoadingDialog() " + ex.getLocalizedMessage());
                ex.printStackTrace();
            }
            mLoadingDialog = null;
        }
    }
    
    /**
     * Dismisses the error and retry dialogs without logging failures, and leaves their fields set.
     */
    private void hideAllDialog() {
        
        hideLoadingDialog();

        if (mNetworkErrorDialog != null) {
            try {
                mNetworkErrorDialog.dismiss();
            } catch (Exception ex) {
            }
        }
        if (mPopupDialog != null) {
            try {
                mPopupDialog.dismiss();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Save the detail information to cityProvider
     * 
     */
    private void saveData(final WeatherInfo detailInfo) {
      // Stores the city through Utils.insertInfo; a return of -90 ends the host with result 999,
      // and any other value keeps the screen open.
      if(-90 == Utils.insertInfo(getActivity(), mCP, detailInfo)) {
          getActivity().setResult(999, null);
          getActivity().finish();
      }
    }

    /**
     * Check if CP is "KOR(KMA)", "CMA" or "JPN"
     * It's used only for local operator
     * 
     * @return true : if the current CP Type is "KOR", "CMA", "JPN".
     */
    public boolean isLocalAreaCPType() {
        // A null code gives false; otherwise the match against KOR, CMA and JPN is exact and
        // case-sensitive.
        String CPType = DeviceUtil.getCPType();

        if (CPType == null) {
            return false;
        }

        if (CPType.equals("KOR") || (CPType.equals("CMA") || CPType.equals("JPN"))) {
            SLog.d(LOG_TAG, "Local cp type");
            return true;
        }

        return false;
    }

    /**
     * Only logs, and returns false for every preference.
     */
    public boolean onPreferenceChange(final Preference pref, Object newValue) {
        SLog.i(LOG_TAG, "onPreferenceChange");

        return false;
    }

    /**
     * The set-current-city key opens the use-current-location screen in a new task, and the
     * city-list key opens the city list after 250 ms; every path returns false.
     */
    public boolean onPreferenceClick(Preference pref) {

        SLog.d(LOG_TAG, "onPreferenceClick : " + pref.getKey());

        if (pref.getKey().equals(KEY_SET_CURRENT_CITY)) {
        	Intent i =new Intent(getActivity(), WeatherSettingsUseCurrentLocation.class);
		  	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The extras are added only when a package name was passed in or the screen came from
            // global settings.
            if (settingvalue != null || globalSetting) {
                i.putExtra("PACKAGE", settingvalue);
                i.putExtra("from_settings", globalSetting);
            }
            startActivity(i);
        } else if (pref.getKey().equals(KEY_SHOW_CITY_LIST)) {
            
            // The new Handler posts to the calling thread's looper, and getActivity is called only
            // when the runnable runs 250 ms later.
            Handler mhandler = new Handler();
            mhandler.postDelayed(new Runnable() {
                public void run() {
					Intent i =new Intent(getActivity(), CityListActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            }, 250);
		}
		return false;
	}
    
    /**
     * Opens the hidden unit spinner's dropdown; the selection listener is attached only on the
     * first tap, so no listener is set before it.
     */
    private View.OnClickListener mUnitClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            mSpinner_unit.setSoundEffectsEnabled(false);
            mSpinner_unit.performClick();

            mSpinner_unit.setOnItemSelectedListener(mUnitItemSelectedListener);
        }
    };
    
    // event handler for visible item
    private AdapterView.OnItemSelectedListener mUnitItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SLog.d(LOG_TAG, "onItemSelected] start");
            if (mSettingsInfo == null) {
                SLog.d(LOG_TAG, "onItemSelected] SettingInfo is null");
                return;
            }

            // The stored scale is the inverse of the adapter value: value 0 (centigrade) stores 1
            // and value 1 stores 0, which matches the mapping setValues reads back.
            Object tempScaleObj = mAdapter_unit.mValues.get(position);
            int curTempScale = mSettingsInfo.getTempScale();
            int newTemPScale = Integer.parseInt(tempScaleObj.toString()) == 0 ? 1
                    : 0;
            mSettingsInfo.setTempScale(newTemPScale);
            // A result of -1 ends the host with -1; any other result syncs the spinner and adapter
            // to the chosen position and marks the cache clean.
            int result = setSettingInfo();
            SLog.d(LOG_TAG, "onItemSelected] from=" + curTempScale + " > to=" + newTemPScale + ", Update Result="
                    + result);
            if (result == -1) {
                getActivity().setResult(result);
                getActivity().finish();
            } else {
                mSpinner_unit.setSelection(position);
                mAdapter_unit.setSelection(position);
                mSettingsInfo.clearChanges();
            }
            // Rereads the stored settings, so the row text shows what was saved and not only what
            // was picked.
            setValues();
        }

        public void onNothingSelected(AdapterView<?> parent) {
            SLog.d(LOG_TAG, "onItemSelected] onNothingSelected");
        }
    };

    private View.OnClickListener mAutoRefreshListener = new View.OnClickListener() {
        public void onClick(View v) {
            mSpinner_autorefresh.setSoundEffectsEnabled(false);
            mSpinner_autorefresh.performClick();

            mSpinner_autorefresh.setOnItemSelectedListener(mAutoRefreshItemSelectedListener);
        }
    };
    
    /**
     * mSpinner_autorefresh values are 0 ~ 5
     * none/1/3/6/12/24 (hour)
     */
    private AdapterView.OnItemSelectedListener mAutoRefreshItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
         
            // Selections that arrive before the first resume, or with no cached settings, are
            // ignored.
            if (isCreating || mSettingsInfo == null) {
                SLog.d(LOG_TAG, "mAutorefreshCallBack] " + isCreating + " || SettingInfo is null");
                return;
            }

            final Object autoRefreshObj = mAdapter_autorefresh.mValues.get(position);
            final int refreshTime = Integer.parseInt(autoRefreshObj.toString());

            // Confirmation dialog 1012 appears only when turning refresh on from off on a local-CP
            // or US-vendor device with a SIM; for example, stored 0 and position 2 shows it, while
            // stored 1 and position 3 goes straight to the last branch.
            if ((isLocalAreaCPType() || DeviceUtil.isUSVender()) && DeviceUtil.isSimEnabled(getActivity())
                            && (Integer.parseInt(autoRefreshObj.toString()) != 0)
                            && (mSettingsInfo.getAutoRefreshTime() == 0)) {

                CommonDialog.showDialog(getActivity(), 1012,
                        new WeatherDialogInterface() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SLog.d(LOG_TAG, "mAutorefreshCallBack] " + which);
                                // The pressed button is recorded before it is handled, whichever
                                // button it was.
                                setButtenTypeCheck(which);
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Positive applies the choice as the direct branches do:
                                        // it sets the time, recomputes the next refresh time,
                                        // persists, then updates the row or ends the host on -1.
                                        mSettingsInfo.setAutoRefreshTime(refreshTime);
                                        long nextTime = Utils.getNextTime(getActivity(), true, false);
                                        mSettingsInfo.setAutoRefNextTime(nextTime);
                                        int result = setSettingInfo();
                                        
                                        SLog.d(LOG_TAG, "mAutorefreshCallBack] #1 RefreshTime=" + refreshTime
                                                + ", Result=" + result);
                                        if (result == -1) {
                                            getActivity().setResult(result);
                                            getActivity().finish();
                                        } else {
                                            mSpinner_autorefresh.setSelection(position);
                                            mAdapter_autorefresh.setSelection(position);
                                            mItemAutoRefresh.setSubText(mAdapter_autorefresh.getItem(position));
                                            mSettingsInfo.clearChanges();
                                        }
                                        break;
									case DialogInterface.BUTTON_NEGATIVE:
                                    case DialogInterface.BUTTON_NEUTRAL:
                                        
                                        // Negative or neutral stores nothing and shows position 0,
                                        // the none choice, in the spinner, adapter and row text.
                                        mSpinner_autorefresh.setSelection(0);
                                        mAdapter_autorefresh.setSelection(0);
                                        mItemAutoRefresh.setSubText(mAdapter_autorefresh.getItem(0));
                                        break;
                                    default:
                                        break;
                                }

                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }

                });
                
            } else if (refreshTime == 0) {
                
                // Turning refresh off needs no confirmation; the next time is still recomputed
                // before the cache is persisted.
                mSettingsInfo.setAutoRefreshTime(refreshTime);
                long nextTime = Utils.getNextTime(getActivity(), true, false);
                mSettingsInfo.setAutoRefNextTime(nextTime);
                final int result = setSettingInfo();
                SLog.d(LOG_TAG, "mAutorefreshCallBack] #2 RefreshTime=" + refreshTime+ ", Result=" + result);
                if (result == -1) {
                getActivity().setResult(result);
                getActivity().finish();
                } else {
                    mSpinner_autorefresh.setSelection(position);
                    mAdapter_autorefresh.setSelection(position);
                    mItemAutoRefresh.setSubText(mAdapter_autorefresh.getItem(position));
                    mSettingsInfo.clearChanges();
                }
            } else {
                // Covers a nonzero choice that needs no confirmation; unlike the other success
                // paths, this one does not call clearChanges.
                mSettingsInfo.setAutoRefreshTime(refreshTime);
                long nextTime = Utils.getNextTime(getActivity(), true, false);
                mSettingsInfo.setAutoRefNextTime(nextTime);
                int result = setSettingInfo();
                SLog.d(LOG_TAG, "mAutorefreshCallBack] #3 RefreshTime=" + refreshTime+ ", Result=" + result);
                if (result == -1) {
                getActivity().setResult(result);
                getActivity().finish();
                } else {
                    mSpinner_autorefresh.setSelection(position);
                    mAdapter_autorefresh.setSelection(position);
                    mItemAutoRefresh.setSubText(mAdapter_autorefresh.getItem(position));
                }
            }
            // Runs after every handled selection, including right after the confirmation dialog is
            // opened.
            setValues();
        }

        public void onNothingSelected(AdapterView<?> parent) {
            
        }
    };

    private View.OnClickListener mCurrentLocationListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The NEW_TASK flag and extras are set only when a package name or the global-settings
            // flag came in; the screen is started from the activity, not from the fragment.
            Intent i =new Intent(getActivity(), WeatherSettingsUseCurrentLocation.class);
            if (settingvalue != null || globalSetting) {
                i.putExtra("PACKAGE", settingvalue);
                i.putExtra("from_settings", globalSetting);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getActivity().startActivity(i);
        }
    };
    
    /**
     * Dispatches location results by message code, and after any code, known or not, it calls init
     * to reread the extras and settings.
     */
    Handler getLocDataHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // Code 1011 opens the detail screen for the last selected location from stored
                // settings and finishes this host; if no settings are stored, it only logs.
                if (msg.what == 1011) {
                    hideLoadingDialog();
                    SettingInfo info = mCP.getSettingInfo();
                    if(info != null) {
                        Intent detailIntent  = IntentUtil.makeAppDetailIntent(getActivity().getApplicationContext(), info.getLastSelLocation());
                        startActivity(detailIntent);
                        getActivity().finish();
                    } else {
                        SLog.e(LOG_TAG, "Setting information is null!");
                    }
                }
				else if (msg.what == 1010) {

                    // Code 1010 shows the connection-failed toast only while the fragment is
                    // visible.
                    if (isActivityVisible()) {
                        hideAllDialog();
                        ToastUtil.makeText(getActivity(), R.string.message_network_connnection_failed);
                    }
				} else if (msg.what == 202) {

                    hideLoadingDialog();

                    // Code 202 offers dialog 1015: positive runs getLocationInfo again and
                    // negative closes all dialogs.
                    if (isActivityVisible()) {
                        // Ask the retry by popup
                        mPopupDialog = CommonDialog.showDialog(getActivity(),
                                1015,
                                new WeatherDialogInterface() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                hideAllDialog();
                                                break;
                                            case DialogInterface.BUTTON_POSITIVE:
                                                getLocationInfo();
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                    }

                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                    }
                                });

                    }

				} else if (msg.what == 200) {
                    SLog.i(LOG_TAG, "GET_CURRENT_LOCATION_OK");

                    // The message object must be a WeatherInfo; the key is set to
                    // "cityId:current", the same key receiveSuccessResponse uses to find the
                    // stored current city.
                    WeatherInfo detailInfo = (WeatherInfo) msg.obj;

                    SLog.d(LOG_TAG, "MS@CityListCount : " + getCityCount());
                    detailInfo.setKey("cityId:current");
                    saveData(detailInfo);
                    
                    hideAllDialog();
                    // After saving, the current-location check is set to 1 and persisted so that
                    // the row shows the agree label.
                    mSettingsInfo.setCheckCurrentCityLocation(1);
                    setSettingInfo();
                    mSettingsInfo.clearChanges();
                    
				} else if (msg.what == 999) {
                    // Code 999 closes dialogs and ends the host with result 999.
                    hideAllDialog();
                    getActivity().setResult(999, null);
                    getActivity().finish();
                }
            init();
        }
    };
    
    /**
     * Rereads settings whenever the widget update action is broadcast while the screen is resumed.
     */
    private BroadcastReceiver mFPResponseReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            SLog.d(LOG_TAG, "mFPResponseReceiver onReceive");
            setValues();
        }
    };

    public void receiveSuccessResponse(Bundle bundle) {
        // Wraps the bundle and chooses a branch by comparing the type against enum ordinals.
        RetrieverData data = new RetrieverData(bundle);
        int type = data.getType();

        SLog.d(LOG_TAG, "receiveSuccessResponse] type=" + type);
        if (type == WeatherDataServiceConstant.TYPE.SETTING.ordinal()) {
            // The unpacked settings replace the cache, but setValues reloads from mCP when a
            // service is set, so the rows show this object only when neither service is set; the
            // provider is then notified either way.
            SettingInfo info = (SettingInfo) data.unpackData(SettingInfo.class);
            if (info != null) {
                SLog.d(LOG_TAG, "receiveSuccessResponse] SettingInfo is not null, " + isCreating);
                mSettingsInfo = info;
                setValues();
                BroadcastIntentUtil.sendBroadCastToProvider(getActivity().getApplicationContext(), "WeatherSettingsFragment");
            }
        } else if (type == WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal()) {
            WeatherInfo curWeatherInfo = (WeatherInfo) data.unpackData(WeatherInfo.class);
            // The location is inserted only when no current city is stored or its location string
            // differs from the new one.
            BaseInfo curBaseInfo = mCP.getCity("cityId:current", true);
            if(curBaseInfo == null || !curBaseInfo.getLocation().equals(curWeatherInfo.getLocation())) {
                SLog.d(LOG_TAG, "receiveSuccessResponse] save current location" + (curBaseInfo != null ? ", " + curBaseInfo.getLocation() + ", " + curBaseInfo.getName() : ", null"));
                Utils.insertInfo(getActivity().getApplicationContext(), mCP, curWeatherInfo);
            } else {
                SLog.d(LOG_TAG, "receiveSuccessResponse] exist current location");
            }
        } else if (type != WeatherDataServiceConstant.TYPE.GEOPOSITION.ordinal()
                && type == WeatherDataServiceConstant.TYPE.LOCAL.ordinal()) {
            SLog.d(LOG_TAG, "receiveSuccessResponse] type=WeatherDataServiceConstant.TYPE.LOCAL");
        }
    }

    public SettingInfo getSettingInfo() {
        SLog.d(LOG_TAG, "getSettingInfo]");

        // Reads the stored settings from mCP; there is no null check on mCP.
        return mCP.getSettingInfo();

    }

    public int setSettingInfo() {
        SLog.d(LOG_TAG, "setSettingInfo]");
        // Writes the whole cached object; callers treat a result of -1 as failure and end the host
        // with it.
        return mCP.setSettingInfo(mSettingsInfo);
    }
    
    /**
     * Delegates to mCP; it is called only for logging before a current city is saved.
     */
    public int getCityCount() {
        SLog.d(LOG_TAG, "getCityCount]");
        return mCP.getCityCount();
    }
    
    public void getGeoPosition(String latitude, String longitude, String language) {
        SLog.d(LOG_TAG, "getGeoPosition]");
        // Sends the coordinates and language to mFP; any response is handled outside this method.
        mFP.getGeoPosition(latitude, longitude, language);
    }
    
    private void setView() {

    }
    
    private int checkResultCode(int resultCode) 
    {
        // RESULT_OK or RESULT_CANCELED maps to 999, and any other code maps to 0.
        if (Activity.RESULT_OK == resultCode || Activity.RESULT_CANCELED == resultCode) 
            return 999;
        
        return 0;
    }
    
    /**
     * Stores the dialog button id that getButtenTypeCheck returns.
     */
    public void setButtenTypeCheck(int num) {
        CheckType = num;
    }
    
    public int getButtenTypeCheck() {
        return CheckType;
    }

    public String checkDateFormat(long time) {
        // getTimeFormat follows the device locale and its 12- or 24-hour setting, so the same
        // epoch milliseconds can format differently on different devices.
        java.text.DateFormat df = android.text.format.DateFormat.getTimeFormat(getActivity());
        java.util.Date d = new java.util.Date(time);
        
        String x = df.format(d);
        return x;
    }

}
