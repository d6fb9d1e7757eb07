package com.samsung.android.weather.common.base.info;

/**
 * The answer to a report that a place was resolved to the wrong city.
 */
public class ReportWrongCityInfo extends BaseInfo {

    public static final Creator<ReportWrongCityInfo> CREATOR = creator(ReportWrongCityInfo.class);
}
