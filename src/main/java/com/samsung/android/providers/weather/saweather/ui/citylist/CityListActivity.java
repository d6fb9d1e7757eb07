/*
 * Shows the saved weather cities in a CityListFragment placed in R.id.city_list_layout_fragment,
 * with a last-update header driven by the LastUpdateViewDeco singleton. onCreate builds a custom
 * action bar, inserts the fragment, runs a first onRefresh and registers a receiver that closes
 * the screen on an internal disconnect broadcast. onRefresh reads the city list from the base
 * class and picks a selected city. It pushes the list to the fragment and the header, then starts
 * a network refresh when the selected city's update time passes Utils.checkRefreshCondition. The
 * fragment reports selection, reordering, deletion and refresh requests through a FragmentListener
 * that forwards them to this activity and its base class.
 */
package com.samsung.android.providers.weather.saweather.ui.citylist;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.resource.UIConstants;
import com.samsung.android.providers.weather.resource.broadcast.IntentUtil;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.providers.weather.saweather.common.BroadcastIntentUtil;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.providers.weather.saweather.ui.citylist.frag.BaseWeatherFragment;
import com.samsung.android.providers.weather.saweather.ui.citylist.frag.CityListFragment;
import com.samsung.android.providers.weather.saweather.ui.citylist.frag.FragmentListener;
import com.samsung.android.providers.weather.saweather.ui.citylist.viewdeco.LastUpdateViewDeco;
import com.samsung.android.providers.weather.saweather.ui.search.WeatherSearchActivity;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;

import java.util.List;

public class CityListActivity extends BaseCityListActivity {
    private static final String LOG_TAG = CityListActivity.class.getSimpleName();

    /**
     * Created in initFragment during onCreate; onRefresh and refreshCityList use it without a null
     * check, so they depend on initViews having run first.
     */
    private BaseWeatherFragment<WeatherInfo> mFragment;

    // 100: open the provider's home page, 101: refresh the city list
    private Handler mUpdateViewEventHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 100:
                try {
                    // getCpHomeUri returns null when no city is selected or the city has no URL,
                    // and then nothing is launched.
                    Uri uri = getCpHomeUri();
                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        // NEW_TASK opens the page outside this activity's task; any
                        // ActivityNotFoundException that reaches this handler is swallowed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        IntentUtil.startActivitySafe(CityListActivity.this, intent);
                    }
                } catch (ActivityNotFoundException e) {
                    // ignore
                }
                break;

            case 101:
                refreshCityList();
                break;

            default:
                break;
            }
        }
    };

    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(LOG_TAG, "onReceive]mFinishReceiver" + intent.getAction());
            finish();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.city_list_layout_a);

        // The action bar and the fragment must exist before onRefresh, because onRefresh calls
        // mFragment.refresh.
        initActionBar();
        initViews();
        onRefresh();
        registerFinishReceiver();
    }

    private void initActionBar() {

        // Inflated with a null parent, so layout.getParent() only becomes non-null once
        // setCustomView below attaches it to the bar.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.actionbar_weather, null);
        TextView titleTxt = (TextView) layout.findViewById(R.id.actionbar_title);
        LinearLayout upLayout = (LinearLayout) layout.findViewById(R.id.actionbar_up_layout);

        titleTxt.setText(R.string.locations);
        // Marquee scrolling runs only while the TextView is selected, hence setSelected(true).
        titleTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleTxt.setSelected(true);

        // In right-to-left layouts the up control is turned 180 degrees so it points toward the
        // start edge.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            upLayout.setRotation(180);
        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            // setDisplayOptions replaces every display flag with just DISPLAY_SHOW_CUSTOM,
            // overriding the individual setters above.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(layout, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT));
        }

        // Strips the Toolbar padding and content insets so the custom view spans the bar; if the
        // parent is null or not a Toolbar, the exception is logged and the default insets remain.
        try {
            Toolbar parent = (Toolbar) layout.getParent();
            parent.setPadding(0, 0, 0, 0);
            parent.setContentInsetsAbsolute(0, 0);
        } catch (Exception e) {
            SLog.d("", "Exception : " + e.toString());
        }

        // The custom layout replaces the home button, so this listener gives the up behaviour by
        // finishing.
        upLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false when only the current location is allowed means no options menu is shown
        // at all.
        if (SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY) {
            return false;
        }
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.city_list_menu, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // onRefresh calls invalidateOptionsMenu, so this runs again and the Add item disappears or
        // returns as the city count changes.
        if (isFull() || SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY) { // disable add
            menu.removeItem(R.id.menu_Add);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SLog.d("DHL", "onOptionsItemSelected is called, item :" + item.getTitle());

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;

        } else if (item.getItemId() == R.id.menu_Add) {
            // Opens city search for adding; SINGLE_TOP with CLEAR_TOP reuses an existing search
            // instance on the back stack, and the result comes back under
            // ACTIVITY_FLAG_LIST_TO_SEARCH.
            Intent intent = new Intent(this, WeatherSearchActivity.class);
            intent.putExtra("flags", UIConstants.ACTIVITY_FLAG_LIST_TO_ADD);
            intent.putExtra("fromDetail", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, UIConstants.ACTIVITY_FLAG_LIST_TO_SEARCH);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        // createView is called on the decor view before any modifyView or doAction call on it.
        LastUpdateViewDeco.getInstance().createView(getWindow().getDecorView());
        initFragment();
    }

    private void initFragment() {
        // A new fragment is made on every onCreate and replaces whatever fills the container.
        mFragment = CityListFragment.newInstance(new Bundle());
        // onRefresh inside the listener is qualified with CityListActivity.this because the
        // listener declares its own onRefresh.
        mFragment.setWeatherFragmentEventListener(new FragmentListener() {

            @Override
            public void onSelectCity(WeatherInfo info) {
                setLastSelectedInfo(info);
            }

            @Override
            public void onChangeOrder(List<WeatherInfo> cities) {
                updateOrder(cities);
            }

            @Override
            public void onFindCurrentLocation() {
                findCurrentLocation();
            }

            @Override
            public void onDeleteCities(List<WeatherInfo> infoList) {
                deleteCity(infoList);
            }

            @Override
            public void onRefresh() {
                CityListActivity.this.onRefresh();
            }

            @Override
            public SettingInfo getSettingInfo() {
                return CityListActivity.this.getSettingInfo();
            }

            @Override
            public WeatherInfo getCity(String id) {
                return CityListActivity.this.getInfo(id);
            }
        });

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.city_list_layout_fragment, mFragment);
        // commit is asynchronous; the fragment is attached when the transaction runs, not on this
        // line.
        transaction.commit();
    }

    /**
     * Left empty and without super, so no instance state is saved; initFragment builds a new
     * fragment on each onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        // Sets the fade animation for the transition before the base onResume runs.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);

        super.onResume();
        // Reloads on every resume so changes made while hidden show up; on first launch this runs
        // after onCreate's own call.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterFinishReceiver();
    }

    @Override
    protected void onRefresh() {
        // getInfo may return null; then the fragment and the header keep their state, but the menu
        // and the refresh check still run.
        List<WeatherInfo> cityList = getInfo();
        if (cityList != null) {

            WeatherInfo selectedInfo = getLastSelectedInfo();
            // An existing selection is kept and only a missing one falls back to the first city,
            // e.g. cities [A, B] with no selection selects A; an empty list leaves null.
            setLastSelectedInfo(selectedInfo == null && cityList.size() > 0 ? cityList.get(0) : selectedInfo);
            mFragment.refresh(cityList);

            if (cityList.isEmpty()) {
                // With no cities the header receives null; otherwise it uses the first city in
                // list order, which may differ from the selected city.
                LastUpdateViewDeco.getInstance().modifyView(getWindow().getDecorView(), null, mUpdateViewEventHandler);
            } else {
                LastUpdateViewDeco.getInstance().modifyView(getWindow().getDecorView(), cityList.get(0), mUpdateViewEventHandler);
            }
        }
        invalidateOptionsMenu();
        runConditionRefresh();
    }

    private void runConditionRefresh() {
        WeatherInfo info = getLastSelectedInfo();
        // The update time is passed as a decimal string, e.g. 12345 becomes "12345", and the
        // network refresh starts only when Utils.checkRefreshCondition accepts it.
        if (info != null && Utils.checkRefreshCondition("" + info.getUpdateTime())) {
            refreshCityList();
        }
    }

    @Override
    protected void refreshCityList() {
        // GPS is requested only when the fragment's list holds a current-location entry; the base
        // refreshCityList(boolean) does the fetch.
        boolean needGps = mFragment.hasCurrentLocation();
        refreshCityList(needGps);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cancelRequest here only dismisses the progress indicators.
        cancelRequest();
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to handle Back; the activity closes only when it
        // returns false.
        if (mFragment != null) {
            if (mFragment.onBackPressed()) {
                // handled by the fragment
                return;
            }
        }
        super.onBackPressed();
    }

    private Uri getCpHomeUri() {
        WeatherInfo info = getLastSelectedInfo();
        if (info != null) {
            // The selected city's URL is the base that query parameters are added to.
            String url = info.getUrl();
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);

                if (uri == null) {
                    return null;
                }

                Uri.Builder uriBuilder = uri.buildUpon();

                // Only CP types "ACC" and "TWC" get a unit parameter: temp scale 1 appends unit=c,
                // and any other value appends unit=f.
                if (DeviceUtil.getCPType().equals("ACC") || DeviceUtil.getCPType().equals("TWC")) {
                    if (getSettingInfo().getTempScale() == 1) {
                        uriBuilder.appendQueryParameter("unit", "c");
                    } else {
                        uriBuilder.appendQueryParameter("unit", "f");
                    }
                }

                // A non-empty partner code is appended as partner=<code>; getPartnerCode must not
                // return null, or isEmpty throws.
                String partnerCode = Util.getPartnerCode();
                if (!partnerCode.isEmpty()) {
                    uriBuilder.appendQueryParameter("partner", partnerCode);
                }

                return uriBuilder.build();
            }
        }

        return null;
    }

    private void deleteCity(List<WeatherInfo> deleteItems) {
        SLog.d("", "Delete city");

        // An empty selection returns early, so nothing is refreshed and no broadcast is sent.
        if (deleteItems.isEmpty()) {
            return;
        }

        dismissProgress();

        // Pending CURRENTLOC and REFRESH requests, keyed by enum ordinal, are cancelled before
        // deletion; when mFP is null nothing is deleted, yet the list is still refreshed and the
        // broadcast still sent.
        if (mFP != null) {
            mFP.cancel(WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal());
            mFP.cancel(WeatherDataServiceConstant.TYPE.REFRESH.ordinal());
            deleteInfo(deleteItems);
        }

        onRefresh();

        // Repeats the header update onRefresh just did, using the same first-city rule.
        List<WeatherInfo> cityList = getInfo();
        if (cityList != null) {
            if (cityList.isEmpty()) {
                LastUpdateViewDeco.getInstance().modifyView(getWindow().getDecorView(), null, mUpdateViewEventHandler);
            } else {
                LastUpdateViewDeco.getInstance().modifyView(getWindow().getDecorView(), cityList.get(0), mUpdateViewEventHandler);
            }
        }

        // Tells the provider side CITYLIST_DELETE after the local data has changed.
        BroadcastIntentUtil.sendBroadCastToProvider(getApplicationContext(), "CITYLIST_DELETE");
    }

    @Override
    protected void cancelRequest() {
        dismissProgress();
    }

    @Override
    protected void showProgress(boolean isRefresh) {
        // The fragment spinner shows for every request, and header action 0 runs only for
        // refreshes, while dismissProgress always sends action 1.
        if (mFragment != null) {
            mFragment.showCurrentLocationProgress();
        }
        if (isRefresh) {
            LastUpdateViewDeco.getInstance().doAction(getWindow().getDecorView(),
                    0);
        }
    }

    @Override
    protected void dismissProgress() {
        if (mFragment != null) {
            mFragment.hideCurrentLocationProgress();
        }
        LastUpdateViewDeco.getInstance().doAction(getWindow().getDecorView(),
                1);
    }

    private void registerFinishReceiver() {
        Log.d(LOG_TAG, "registerFinishReceiver]");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.weather.intent.action.GEAR_DEVICE_DISCONNECTED_INTERNAL");
        // The receiver is kept in mFinishReceiver so unregisterFinishReceiver can remove the same
        // instance.
        this.registerReceiver(mFinishReceiver, filter);
    }

    private void unregisterFinishReceiver() {
        Log.d(LOG_TAG, "unregisterFinishReceiver]");
        // Undoes the registration made at the end of onCreate.
        this.unregisterReceiver(mFinishReceiver);
    }
}
