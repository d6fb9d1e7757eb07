package com.samsung.android.weather.common.base.info;

/**
 * A place found by a city search or autocomplete.
 */
public class SearchInfo extends BaseInfo {

    public static final Creator<SearchInfo> CREATOR = creator(SearchInfo.class);
}
