/*
 * Shows two entries: one opens the city list in another package and the other opens the weather
 * settings action. Each click posts its launch on a Handler with a 250 ms delay. A visible flag is
 * set true in onCreate and onResume and false in onPause.
 */
package com.samsung.android.providers.weather.saweather.ui.setting;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.resource.activity.IActivityVisibleState;
import com.samsung.android.providers.weather.resource.UIConstants;
import com.samsung.android.providers.weather.resource.broadcast.IntentUtil;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.util.List;

/**
 * Tracks visibility itself through IActivityVisibleState instead of relying on the fragment's own
 * lifecycle queries.
 */
public class WeatherSimpleSettingsFragment extends Fragment implements IActivityVisibleState {
    private static final String KEY_SETTING = "setting";
    public static final String KEY_SHOW_CITY_LIST = "showcitylistscreen";

    private static final String LOG_TAG = "SETTING";
    private boolean mIsVisible;

    public WeatherSimpleSettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityVisibleState(true);
    }


    @Override
    public void onResume() {

        SLog.d(LOG_TAG, "onResume] ");
        super.onResume();
        setActivityVisibleState(true);
    }

    @Override
    public boolean isActivityVisible() {
        return mIsVisible;
    }


    @Override
    public void setActivityVisibleState(boolean visibleState) {
        mIsVisible = visibleState;
    }

    @Override
    public void onPause() {
        super.onPause();
        setActivityVisibleState(false);
    }

    /**
     * The layout depends on SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY; in the reduced layout the
     * clickable settings target is the subbutton inside setting_setting.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view;
        View ilSetting;
        if (SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY) {
            view = inflater.inflate(R.layout.fragment_setting_simple_without_location, container, false);
            ilSetting = view.findViewById(R.id.setting_setting).findViewById(R.id.subbutton);
        }
        else {
            view = inflater.inflate(R.layout.fragment_setting_simple, container, false);
            ilSetting = view.findViewById(R.id.setting_setting);
        }

        View ilLocation = view.findViewById(R.id.setting_location);

        // Either entry may be absent from the inflated layout, so each listener is attached only
        // when its view is found.
        if (ilLocation != null) {
            ilLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The city list is read from DBRetriever when the delayed task runs, not at
                    // the moment of the click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            List<WeatherInfo> weatherInfoList = DBRetriever.getInstance(getActivity()).getCities(false);

                            Intent intent = IntentUtil.makeAppCityListIntent(getActivity(), weatherInfoList, null);
                            // "needForceRefresh" is removed and the source is marked as coming
                            // from here. setPackage limits resolution to the one named package.
                            intent.removeExtra("needForceRefresh");
                            intent.putExtra("where_from_to_details", UIConstants.DETAILS_FROM_GEAR);
                            intent.setPackage("com.sec.android.daemonapp");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            IntentUtil.startActivitySafe(getActivity(), intent);
                        }
                    },250);


                }
            });
        }

        if (ilSetting != null) {
            ilSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // SINGLE_TOP with CLEAR_TOP reuses a running settings instance instead
                            // of stacking a new one; NEW_TASK starts it in its own task.
                            int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP;
                            Intent launchIntent = new Intent("com.sec.android.widgetapp.weather.setting");
                            launchIntent.setFlags(flags);
                            int res = IntentUtil.startActivitySafe(getActivity(), launchIntent);
                            // startActivitySafe reports failure with a non-zero code, which is
                            // only logged.
                            if (res != 0) {
                                SLog.e("", "Failed to start an activity: reason=" + res);
                            }
                        }
                    },250);
                }
            });
        }

        return view;
    }
}
