/*
 * Base activity that, on creation, stores the shared DBRetriever and InternalNetworkRetriever
 * instances and then calls its own connection callback directly. Subclasses override the two empty
 * hooks: they get onServiceConnected(false) once during onCreate and onServiceDisConnected once in
 * onDestroy.
 */
package com.samsung.android.providers.weather.resource.activity;

import android.content.ComponentName;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.weather.common.base.sep.Sep;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.ExternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;

public class WeatherActivity extends AppCompatActivity {
    protected InternalNetworkRetriever mFP = null;
    protected DBRetriever mCP = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCP = DBRetriever.getInstance(getApplicationContext());
        mFP = InternalNetworkRetriever.getInstance(getApplicationContext());

        // Called with null arguments only after both retrievers are assigned, so an overridden
        // hook can already use mCP and mFP.
        mConn.onServiceConnected(null, null);
        Utils.unlockScreen(this);
    }

    /**
     * Forwards both callbacks to the overridable hooks; the rebind flag passed on is always false.
     */
    protected ExternalNetworkRetriever.IWeatherServiceConnection mConn = new ExternalNetworkRetriever.IWeatherServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            onServiceDisConnected();
        }

        public void onServiceConnected(ComponentName name, IWeatherDataService service) {
            WeatherActivity.this.onServiceConnected(false);
        }
    };

    public boolean isActivityResumed() {
        return Sep.Activity.isResumed(this);
    }

    protected void onServiceConnected(boolean mIsRebind) {
    }

    protected void onServiceDisConnected() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs the disconnect hook only when onCreate stored a non-null mFP.
        if (mFP != null) {
            mConn.onServiceDisconnected(null);
        }
    }
}
