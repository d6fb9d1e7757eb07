/*
 * Shows search results as rows with a city line and a state line, choosing which stored names to
 * display from the provider type read at construction and from whether the current search key
 * looks like plain Latin text. When a key is set, the part of the city name matching it is
 * highlighted. The adapter works directly on the list passed to its constructor, so clear, addAll
 * and release change the caller's list too.
 */
package com.samsung.android.providers.weather.saweather.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.resource.util.ResourceUtil;
import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.ArrayList;

class WeatherSearchListAdapter extends BaseAdapter {
    private static final String LOG_TAG = "SEARCH";
    /**
     * Same list object the caller passed in; it is not copied.
     */
    private ArrayList<SearchInfo> mSearchList = null;
    private Context mContext = null;
    private String mSearchKey = "";
    private String mLanguage = "";
    private String mCpType = "";

    private static class ViewHolder {
        TextView locationTextView;
        TextView stateTextView;
    }

    public WeatherSearchListAdapter(Context context, int textViewResourceId,
            ArrayList<SearchInfo> objects) {
        mContext = context;
        // Language read once here and passed to the highlighter on every row.
        mLanguage = context.getResources().getConfiguration().locale.getLanguage();
        mSearchList = objects;
        mCpType = DeviceUtil.getCPType();
        SLog.d(LOG_TAG, "WeatherSearchListAdapter] cpType=" + mCpType);
    }

    public void setSearchKey(String searchKey) {
        SLog.d(LOG_TAG, "setSearchKey] " + searchKey);
        mSearchKey = searchKey;
    }

    @Override
    public SearchInfo getItem(int position) {
        return mSearchList.get(position);
    }

    @Override
    public int getCount() {
        return mSearchList.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BaseInfo info = getItem(position);
        ViewHolder vHolder;

        // Inflates a row only when no recycled view is offered; otherwise reuses the ViewHolder
        // stored in the view's tag, avoiding repeated findViewById calls.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.search_list_item_city, null);

            vHolder = new ViewHolder();
            vHolder.locationTextView = (TextView) convertView
                    .findViewById(R.id.search_list_item_city_name);
            vHolder.stateTextView = (TextView) convertView
                    .findViewById(R.id.search_list_item_city_state);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        CharSequence searchWord = null;
        String city = info.getName();
        String state = info.getState();
        boolean isEngKey = false;
        // isEngKey is true only for a non-empty key made entirely of ASCII letters, digits,
        // apostrophe, period, comma, space or hyphen; "New York" gives true, while any other
        // character makes it false.
        if (!TextUtils.isEmpty(mSearchKey)) {
            if( mSearchKey.matches("^[a-zA-Z0-9'., -]+$") )
                isEngKey = true;
        }

        // For "KOR", a non-empty theme code marks a detail location whose state line becomes
        // "country / state", in English names when the key is English and localized names
        // otherwise.
        if ("KOR".equals(mCpType)) {
            boolean isDetailLocation = !TextUtils.isEmpty(info.getThemeCode());
            if (isEngKey) {
                city = info.getNameEng();
                if (isDetailLocation) {
                    state = info.getCountryEng() + " / " + info.getStateEng();
                } else {
                    state = info.getStateEng();
                }
            } else if (isDetailLocation) {
                state = info.getCountry() + " / " + info.getState();
            }
        } else if ("CMA".equals(mCpType)) {
            if (isEngKey) {
                city = info.getNameEng();
                if (TextUtils.isEmpty(state)) {
                    state = info.getCountryEng();
                } else {
                    state = info.getStateEng();
                }
            }
            if (TextUtils.isEmpty(state)) {
                state = info.getCountry();
            }
        } else if ("JPN".equals(mCpType)) {
            if (isEngKey) {
                city = info.getNameEng();
            }
        }

        // Highlighting runs on the city string after the provider-specific substitution above, so
        // it matches what is displayed.
        if (!TextUtils.isEmpty(mSearchKey)) {
            searchWord = ResourceUtil.insertHighlight(mSearchKey, city,
                    mLanguage, Color.rgb(0xe0, 0x97, 0x21));
        }

        // Plain city text is used when there is no key or insertHighlight returns null.
        if (searchWord != null) {
            vHolder.locationTextView.setText(searchWord);
        } else {
            vHolder.locationTextView.setText(city);
        }

        vHolder.stateTextView.setText(state);
        SLog.d(LOG_TAG, "getView] " + city + " / " + state);
        return convertView;
    }

    public void clear() {
        if (mSearchList != null) {
            mSearchList.clear();
        }
    }

    public void addAll(ArrayList<SearchInfo> list) {
        mSearchList.addAll(list);
    }

    /**
     * Empties the caller's list, then drops both the list and context references.
     */
    public void release() {
        if (mSearchList != null) {
            mSearchList.clear();
            mSearchList = null;
        }
        mContext = null;
    }
}
