/*
 * Base for city list fragments, holding the argument keys callers put in a fragment's arguments
 * and an optional event listener that stays null until set; subclasses must supply delete mode,
 * refresh, back handling and current-location progress.
 */
package com.samsung.android.providers.weather.saweather.ui.citylist.frag;

import android.app.Fragment;

import com.samsung.android.weather.common.base.info.WeatherInfo;

import java.util.List;

public abstract class BaseWeatherFragment<E> extends Fragment  {
    public static final String ARG_TYPE  = "type";
    public static final String ARG_INDEX = "detail_index";
    public static final String ARG_LIST  = "detail_list";
    public static final String ARG_INFO  = "detail_info";
    public static final String ARG_REGISTERED = "registered";

    private FragmentListener mListener = null;

    public void setWeatherFragmentEventListener(FragmentListener _listener) {
        mListener = _listener;
    }

    protected FragmentListener getWeatherFragmentEventListener() {
        return mListener;
    }
    
    /**
     * Defaults to no detail entry; subclasses that show one override this.
     */
    public WeatherInfo getDetailInfo(){
        return null;
    }

    protected abstract void setDeleteMode(boolean canDelete);

    public abstract void refresh(List<E> listSource);

    /**
     * Returns whether the fragment handled the back press.
     */
    public abstract boolean onBackPressed();

    public abstract void showCurrentLocationProgress();

    public abstract void hideCurrentLocationProgress();

    /**
     * Defaults to false unless a subclass overrides it.
     */
    public boolean hasCurrentLocation(){
        return false;
    }
}
