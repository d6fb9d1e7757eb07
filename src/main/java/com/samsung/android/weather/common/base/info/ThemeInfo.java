package com.samsung.android.weather.common.base.info;

/**
 * A theme place (a landmark with its own weather page) offered by the provider.
 */
public class ThemeInfo extends BaseInfo {

    public static final Creator<ThemeInfo> CREATOR = creator(ThemeInfo.class);
}
