package com.samsung.android.weather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.WeatherDBUriInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;

/**
 * Hears the database's change broadcasts and passes them on to the weather listeners: a removal
 * of cities as a REMOVE response, a settings change as a SETTING response with the new settings.
 */
public class WeatherContentObserver extends BroadcastReceiver {
    private static WeatherContentObserver sInstance = null;

    private Context mContext;
    private final int mBroadcastType;

    private WeatherContentObserver(Context context, int broadcastType) {
        mContext = context.getApplicationContext();
        mBroadcastType = broadcastType;
    }

    /**
     * The broadcast type of the first call is kept.
     */
    public static synchronized WeatherContentObserver getInstance(Context context, int broadcastType) {
        if (sInstance == null) {
            sInstance = new WeatherContentObserver(context, broadcastType);
        }
        return sInstance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || mContext == null) {
            return;
        }
        SLog.d("", "WeatherContentObserver] " + action + ", type=" + mBroadcastType);
        if (WeatherDBUriInfo.WEATHER_INFO_URI.toString().equals(action)) {
            if (DBRetriever.CHANGE_REMOVE.equals(intent.getStringExtra(DBRetriever.EXTRA_CHANGE))) {
                InternalNetworkRetriever.getInstance(mContext).notify(WeatherDataServiceConstant.TYPE.REMOVE.ordinal(), new Bundle());
            }
        } else if (!WeatherDBUriInfo.WEATHER_UPGRADE_URI.toString().equals(action)) {
            SettingInfo settingInfo = DBRetriever.getInstance(mContext).getSettingInfo();
            if (settingInfo != null) {
                InternalNetworkRetriever.getInstance(mContext).notify(WeatherDataServiceConstant.TYPE.SETTING.ordinal(),
                        RetrieverData.DATA.packData(settingInfo));
            }
        }
    }

    /**
     * Stops the passing on; the receiver is unregistered from the context it was registered with.
     */
    public void destroy() {
        if (mContext != null) {
            try {
                mContext.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                SLog.d("", "WeatherContentObserver] was not registered");
            }
        }
        mContext = null;
        sInstance = null;
    }
}
