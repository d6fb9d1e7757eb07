package com.samsung.android.weather.service.provider.refresh;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.util.List;

/**
 * The refresh adapter of the saved cities: a refresh reads them from and writes them back to the
 * weather database.
 */
public class RefreshContext {

    private RefreshContext() {
    }

    /**
     * Null without a database.
     */
    public static IRefreshAdapter<WeatherInfo> getAdapter(Context context) {
        final DBRetriever db = DBRetriever.getInstance(context);
        if (db == null) {
            return null;
        }
        return new IRefreshAdapter<WeatherInfo>() {
            @Override
            public List<WeatherInfo> getItems() {
                return db.getCities(false);
            }

            @Override
            public void update(List<WeatherInfo> items) {
                for (WeatherInfo info : items) {
                    db.addCity(info);
                }
            }
        };
    }
}
