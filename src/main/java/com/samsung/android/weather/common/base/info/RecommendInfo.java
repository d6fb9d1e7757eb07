package com.samsung.android.weather.common.base.info;

/**
 * A city the provider recommends adding.
 */
public class RecommendInfo extends BaseInfo {

    public static final Creator<RecommendInfo> CREATOR = creator(RecommendInfo.class);
}
