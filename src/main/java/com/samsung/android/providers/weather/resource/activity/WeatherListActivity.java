/*
 * Gives ListActivity screens the same retriever setup and connection hooks as WeatherActivity.
 * onCreate stores the shared DBRetriever and InternalNetworkRetriever, then calls the callback
 * directly so subclasses receive onServiceConnected(false); onDestroy calls onServiceDisConnected
 * only when mFP was set.
 */
package com.samsung.android.providers.weather.resource.activity;

import android.app.ListActivity;
import android.content.ComponentName;
import android.os.Bundle;

import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.ExternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;

public class WeatherListActivity extends ListActivity {
    protected InternalNetworkRetriever mFP = null;
    protected DBRetriever mCP = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCP = DBRetriever.getInstance(getApplicationContext());
        mFP = InternalNetworkRetriever.getInstance(getApplicationContext());

        // Called with null arguments after both retrievers are assigned, so the overridden hook
        // may use them.
        mConn.onServiceConnected(null, null);
    }

    /**
     * Passes a fixed false rebind flag to the subclass hook.
     */
    protected ExternalNetworkRetriever.IWeatherServiceConnection mConn = new ExternalNetworkRetriever.IWeatherServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            onServiceDisConnected();
        }

        public void onServiceConnected(ComponentName name, IWeatherDataService service) {
            WeatherListActivity.this.onServiceConnected(false);
        }
    };

    protected void onServiceConnected(boolean mIsRebind) {
    }

    protected void onServiceDisConnected() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mFP != null) {
            mConn.onServiceDisconnected(null);
        }
    }
}
