/*
 * Base activity for city-list screens that ties user-agreement prompts, weather-service callbacks
 * and subclass progress and list hooks together. A refresh starts in refreshCityList, which either
 * goes straight to doRefresh or first asks EULAManager for agreement through mEULARefreshListener.
 * A current-location lookup starts in findCurrentLocation, and on agreement calls
 * mFP.getCurrentLocation. Results come back through mProviderCallback, which posts work to the UI
 * thread to close progress, store the new city and call onRefresh. The inRefresh flag is shared
 * between doRefresh, these callbacks and insertInfo, and it stops the list-full toast while a
 * refresh is pending.
 */
package com.samsung.android.providers.weather.saweather.ui.citylist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Toast;

import com.samsung.android.app.watchmanager.plugin.libfactory.activitymanager.ActivityManagerFactory;
import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.resource.UIConstants;
import com.samsung.android.providers.weather.resource.activity.WeatherFragmentActivity;
import com.samsung.android.providers.weather.resource.broadcast.IntentUtil;
import com.samsung.android.providers.weather.resource.eula.EULAManager;
import com.samsung.android.providers.weather.resource.preferences.WeatherSharedPreferences;
import com.samsung.android.providers.weather.resource.util.ToastUtil;
import com.samsung.android.providers.weather.resource.view.dialog.CommonDialog;
import com.samsung.android.providers.weather.resource.view.dialog.WeatherDialogInterface;
import com.samsung.android.providers.weather.saweather.common.BroadcastIntentUtil;
import com.samsung.android.providers.weather.saweather.common.SAWeather_Util;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCityListActivity extends WeatherFragmentActivity {
    private static final String LOG_TAG = "BaseCityListActivity";
    /**
     * Called on the UI thread after a successful refresh, current-location or remove result, so
     * the subclass can reload its list.
     */
    protected abstract void onRefresh();
    private EULAManager mEULAManager = null;
    private AlertDialog mRetryDialog = null;
    /**
     * Set true only by doRefresh, and cleared when a REFRESH error or a REFRESH or CURRENTLOC
     * response arrives; insertInfo reads it to decide whether to show the list-full toast.
     */
    private boolean inRefresh = false;

    protected abstract void refreshCityList();

    protected abstract void dismissProgress();

    /**
     * doRefresh passes true, while current-location lookups started from the EULA listeners pass
     * false.
     */
    protected abstract void showProgress(boolean isCurrentLocation);

    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives results for the
     * activity's whole lifetime; its filter limits it to REFRESH and CURRENTLOC types.
     */
    private IWeatherCallback.Stub mProviderCallback = new IWeatherCallback.Stub() {

        @Override
        public void onError(final String code, Bundle extras) {
            // Errors are handled only while the app is in the foreground and the activity is still
            // alive; otherwise they are only logged, and progress stays as it is.
            if (Util.isAppOnForeground(getApplicationContext()) && !isDestroyed() && !isFinishing()) {
                RetrieverData data = new RetrieverData(extras);
                // For a REFRESH failure, the network toast is shown only when the code parses to
                // 3001; any other code just clears the flag and progress.
                if (data.getType() == WeatherDataServiceConstant.TYPE.REFRESH.ordinal()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 3001: network error code
                            if (3001 == Integer.parseInt(code)) {
                                Toast.makeText(getApplicationContext(), R.string.message_network_unavailable, Toast.LENGTH_SHORT).show();
                            }
                            inRefresh = false;
                            dismissProgress();
                        }
                    });
                } else {
                    // Any error that is not REFRESH, such as a failed CURRENTLOC request, closes
                    // progress and offers the retry popup.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            showRetryCurrentLocationPopup();
                        }
                    });
                }
            } else {
                SLog.d("", "activity has been destoryed");
            }
        }

        @Override
        public void onResponse(Bundle extras) {
            // Unlike onError, responses are handled even when the app is in the background, as
            // long as the activity has not been destroyed or is not finishing.
            if (!isDestroyed() && !isFinishing()) {
                RetrieverData data = new RetrieverData(extras);
                if (data.getType() == WeatherDataServiceConstant.TYPE.REFRESH.ordinal()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            BroadcastIntentUtil.sendBroadCastToProvider(getApplicationContext(), "CITYLIST_REFRESH");
                            inRefresh = false;
                            BaseCityListActivity.this.onRefresh();
                        }
                    });
                } else if (data.getType() == WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal()) {
                    // The result is unpacked on the calling thread before it is posted, so the
                    // runnable only touches UI and database state.
                    final WeatherInfo weatherInfo = (WeatherInfo) data.unpackData(WeatherInfo.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The city is inserted before inRefresh is cleared, so if a refresh is
                            // still pending, insertInfo skips the list-full toast. The city is
                            // then made the last selected one before the subclass reloads the
                            // list.
                            insertInfo(weatherInfo);
                            setLastSelectedInfo(weatherInfo);
                            dismissProgress();
                            inRefresh = false;
                            BaseCityListActivity.this.onRefresh();
                        }
                    });
                }
            } else {
                SLog.d("", "activity has been destoryed");
            }
        }

        @Override
        public WeatherCallbackFilter getFilter() throws RemoteException {
            WeatherCallbackFilter filter = new WeatherCallbackFilter();
            filter.addType(WeatherDataServiceConstant.TYPE.REFRESH);
            filter.addType(WeatherDataServiceConstant.TYPE.CURRENTLOC);
            return filter;
        }
    };

    /**
     * One-shot listener for a single removal. deleteInfo registers it, and it unregisters itself
     * after the first REMOVE response or error.
     */
    private IWeatherCallback.Stub mRemoveCallBack = new IWeatherCallback.Stub() {

        @Override
        public void onError(String code, Bundle extras) {
            RetrieverData data = new RetrieverData(extras);
            if (data.getType() == WeatherDataServiceConstant.TYPE.REMOVE.ordinal()) {
                // The callback is unregistered before progress is dismissed, so a later removal
                // starts from a fresh registration in deleteInfo.
                mFP.unregisterCallback(mRemoveCallBack);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                    }
                });
            }
        }

        @Override
        public void onResponse(Bundle extras) {
            RetrieverData data = new RetrieverData(extras);
            if (data.getType() == WeatherDataServiceConstant.TYPE.REMOVE.ordinal()) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dismissProgress();
                        onRefresh();
                    }
                });
                // Here the UI work is posted first and unregistration happens afterwards; either
                // way the listener is gone once the REMOVE result has been handled.
                mFP.unregisterCallback(mRemoveCallBack);
            }
        }

        @Override
        public WeatherCallbackFilter getFilter() throws RemoteException {
            WeatherCallbackFilter filter = new WeatherCallbackFilter();
            filter.addType(WeatherDataServiceConstant.TYPE.REMOVE);
            return filter;
        }
    };

    /**
     * Agreement flow for a plain current-location lookup: refusal only hides progress, and
     * agreement shows progress and asks mFP for the current location.
     */
    private EULAManager.EULAListener mEULAListener = new EULAManager.EULAListener() {
        @Override
        public void onUserRefusal(int errorReason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            });
        }

        @Override
        public void onUserAgrrement() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mFP is checked because this can run after the user answers the prompt; with
                    // no mFP, neither progress nor the request starts.
                    if (mFP != null) {
                        showProgress(false);
                        mFP.getCurrentLocation(true);
                    }
                }
            });
        }

        @Override
        public Activity getUIContext() {
            return BaseCityListActivity.this;
        }
    };

    /**
     * Agreement flow for a refresh that also checks the current location. Any refusal reason other
     * than 3 still goes on to doRefresh, so the saved cities are refreshed anyway.
     */
    private EULAManager.EULAListener mEULARefreshListener = new EULAManager.EULAListener() {
        @Override
        public void onUserRefusal(final int errorReason) {
            if (3 == errorReason) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doRefresh();
                    }
                });
            }
        }

        @Override
        public void onUserAgrrement() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress(false);
                }
            });
            // doRefresh runs directly on the listener's thread, while showProgress(false) is
            // posted. doRefresh then calls showProgress(true) itself.
            doRefresh();
        }

        @Override
        public Activity getUIContext() {
            return BaseCityListActivity.this;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The EULA manager must exist before onResume and before any refresh or location call,
        // since those methods use it.
        mEULAManager = new EULAManager(getApplicationContext(),
                0, InternalNetworkRetriever.getInstance(getApplicationContext()));
        // Registration happens right after super.onCreate, so results that arrive before the first
        // refresh are not missed.
        mFP.registerCallback(mProviderCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEULAManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The widget update is broadcast only when the activity is really closing, not on every
        // pause.
        if (isFinishing()) {
            Intent widgetIntent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE");
            SAWeather_Util.sendBroadcastToProviderAndWidget(this, widgetIntent);
        }
    }

    @Override
    protected void onDestroy() {
        SLog.d("", "onDestroy]");
        // The provider callback is removed before super.onDestroy, so later results are not
        // delivered to this activity.
        if (mFP != null) {
            mFP.unregisterCallback(mProviderCallback);
        }
        super.onDestroy();
        // mEULAManager is set to null so that findCurrentLocation and onActivityResult, which both
        // null-check it, do nothing after destruction.
        if (mEULAManager != null) {
            mEULAManager.destroy();
            mEULAManager = null;
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        SLog.d("", "Press hk");
        // Sent each time the user leaves through a user action such as Home, so the widgets and
        // provider refresh even when the activity is not finishing.
        Intent widgetIntent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE");
        SAWeather_Util.sendBroadcastToProviderAndWidget(this, widgetIntent);
    }

    protected WeatherInfo getInfo(String id) {
        // A null or empty id returns null without asking mCP. getLastSelectedInfo relies on this
        // when no city has been selected yet.
        if (id == null || id.isEmpty()) {
            return null;
        }
        return mCP.getCity(id, true);
    }

    protected SettingInfo getSettingInfo() {
        return mCP.getSettingInfo();
    }

    protected void setLastSelectedInfo(WeatherInfo info) {
        if (info == null) {
            return;
        }
        mCP.setLastSelectedLocation(info.getKey());
    }

    protected WeatherInfo getLastSelectedInfo() {
        String locationKey = mCP.getLastSelectedLocation();
        return getInfo(locationKey);
    }

    protected boolean isEmpty() {
        // Treats a zero count, and any negative count returned, as empty.
        return mCP.getCityCount() <= 0;
    }

    protected boolean isFull() {
        return mCP.isFull();
    }

    protected List<WeatherInfo> getInfo() {
        ArrayList<WeatherInfo> list = new ArrayList<>();
        // With no mFP the method returns an empty list rather than null.
        if (mFP != null) {
            int widgetMode = WeatherSharedPreferences.getWIdgetMode(this);
            // 4001: widget shows only the current location
            if (4001 == widgetMode) {
                WeatherInfo currentWeatherInfo = mCP.getCity("cityId:current", true);
                if (null != currentWeatherInfo) {
                    list.add(currentWeatherInfo);
                }
            } else {
                // Every saved city is returned when the widget mode is anything other than 4001.
                list = (ArrayList<WeatherInfo>) mCP.getCities(true);
            }
        }
        return list;
    }

    protected void updateOrder(List<WeatherInfo> weatherInfoList) {
        int ret = mCP.updateCitiesOrder(weatherInfoList);
        // A return of -1 is only logged; the caller is not told that the reorder failed.
        if (-1 == ret) {
            SLog.d("", "doChangeOrder DB_FULL_EXCEPTION_ERR");
        }
    }

    protected void insertInfo(WeatherInfo info) {
        int ret = mCP.addCity(info);
        int nMaxCityCount = 10;
        // A result of -90 shows the max-items toast, with the limit formatted from nMaxCityCount
        // (10). A result of 1 counts as a successful insert, and any other value is ignored.
        if (-90 == ret) {
            ToastUtil.makeText(this, String.format(getResources().getString(R.string.max_item_saved_message),
                    nMaxCityCount));
        } else if (1 == ret) {
            SettingInfo setInfo = mCP.getSettingInfo();
            // The current-location check flag is set only when it is still 0 and the inserted city
            // is the current location.
            if (info.isCurrentLocation() && 0 == setInfo.getCheckCurrentCityLocation()) {
                setInfo.setCheckCurrentCityLocation(1);
            }
            setLastSelectedInfo(info);
            SLog.d("", "insertInfo] saved City count=" + mCP.getCityCount());
            // After a successful insert that fills the list, the max-items toast is shown, unless
            // a refresh is in progress.
            if (mCP.isFull()) {
                if (!inRefresh) {
                    ToastUtil.makeText(this, String.format(getResources().getString(R.string.max_item_saved_message),
                            nMaxCityCount));
                }
            }
        }
    }

    protected int deleteInfo(List<WeatherInfo> list) {
        // The callback is registered before removeCities is called, so a REMOVE result that comes
        // back quickly still reaches it.
        mFP.registerCallback(mRemoveCallBack);
        return mCP.removeCities(list);
    }

    protected boolean refreshCityList(boolean checkCurrentLoc) {
        boolean ret = false;
        // In auto-capture support mode no refresh is started, and false is returned.
        if (UIConstants.isAutoCaptureToolSupportMode) {
            return ret;
        }
        // The cancelRequest hook runs before every refresh path, whether or not agreement is
        // needed.
        cancelRequest();
        if (checkCurrentLoc) {
            ret = mEULAManager.getUserAgreement(this, mEULARefreshListener);
        } else {
            ret = doRefresh();
        }
        return ret;
    }

    /**
     * This default does nothing; subclasses can override it to stop their own pending work before
     * a refresh.
     */
    protected void cancelRequest() {
        //do nothing
    }

    protected boolean doRefresh() {
        boolean ret = false;
        // With no network, a toast is shown and false is returned, without touching inRefresh or
        // progress.
        if (!DeviceUtil.checkNetworkConnected(getApplicationContext())) {
            ToastUtil.makeText(getApplicationContext(), R.string.message_network_unavailable);
        } else if (mFP != null) {
            ret = true;
            // The flag is set before mFP.refresh(), so a result that arrives quickly still finds
            // inRefresh true and then clears it.
            inRefresh = true;
            mFP.refresh();
            showProgress(true);
        }
        return ret;
    }

    protected void findCurrentLocation() {
        if (null != mEULAManager) {
            mEULAManager.getUserAgreement(this, mEULAListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the EULA manager first, so its own agreement screens can
        // finish before the request-code switch below.
        if (mEULAManager != null) {
            mEULAManager.onActivityResult(this, requestCode, resultCode, data);
        }
        switch (requestCode) {
            case IntentUtil.LOCATION_SETTING_REQUEST_CODE:
                int locationService = DeviceUtil.getLocationservice(BaseCityListActivity.this);
                // When the location settings screen returns, the current-location lookup is
                // retried only if getLocationservice reports 3006.
                if (3006 == locationService) {
                    SLog.d("", "[oAR] try to find CL");
                    if (null != mEULAManager) {
                        mEULAManager.getUserAgreement(BaseCityListActivity.this, mEULAListener);
                    }
                }
                break;
            case UIConstants.ACTIVITY_FLAG_LIST_TO_SEARCH:
            case UIConstants.ACTIVITY_FLAG_DETAIL_TO_MAP:
                // After search or map returns OK, a refresh runs only if a last-selected city can
                // be loaded; if not, the missing city is logged.
                if (Activity.RESULT_OK == resultCode) {
                    WeatherInfo info = getLastSelectedInfo();
                    if (info != null) {
                        doRefresh();
                    } else {
                        SLog.e("", "Weather information of last selected city is null!");
                    }
                }
                break;
        }
    }

    private boolean showRetryCurrentLocationPopup() {
        boolean ret = false;
        if (ActivityManagerFactory.get().isActivityResumed(BaseCityListActivity.this) == true) {
            // At most one retry dialog is shown at a time, and only while the activity is resumed;
            // repeated errors do not stack dialogs.
            if (null == mRetryDialog) {
                mRetryDialog = CommonDialog.createCurrentLocationRetryPopup(BaseCityListActivity.this, new WeatherDialogInterface() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing the field on dismiss lets a later location error show the popup
                        // again.
                        mRetryDialog = null;
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            findCurrentLocation();
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                mRetryDialog.show();
                // Returns true only when a new dialog was created and shown.
                ret = true;
            }
        }
        return ret;
    }
}
