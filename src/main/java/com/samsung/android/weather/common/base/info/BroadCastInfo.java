package com.samsung.android.weather.common.base.info;

/**
 * A weather broadcast offered for a place.
 */
public class BroadCastInfo extends BaseInfo {

    public static final Creator<BroadCastInfo> CREATOR = creator(BroadCastInfo.class);
}
