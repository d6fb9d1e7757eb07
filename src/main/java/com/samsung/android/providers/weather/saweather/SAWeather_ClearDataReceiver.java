/*
 * Watches package-data-cleared broadcasts and, when the cleared package is
 * com.sec.android.daemonapp, notifies the provider through BroadcastIntentUtil with the value
 * "gearManager". Other actions and packages are ignored, and exceptions are only printed.
 */
package com.samsung.android.providers.weather.saweather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.providers.weather.saweather.common.BroadcastIntentUtil;
import com.samsung.android.weather.common.base.utils.SLog;

public class SAWeather_ClearDataReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            String action = intent.getAction();
            SLog.d("", "onReceive] action=" + action);

            if (action == null) {
                return;
            }

            if (action.equals(Intent.ACTION_PACKAGE_DATA_CLEARED)) {
                Uri data = intent.getData();
                String ssp;
                if (data == null) {
                    SLog.d("", "error : no data!");
                    return;
                }
                // For this action the data URI's scheme-specific part is the name of the package
                // whose data was cleared.
                ssp = data.getSchemeSpecificPart();
                SLog.d("", "Act : " + action + ", packagename : " + ssp);
                if (ssp == null || ssp.isEmpty()) {
                    SLog.d("", "error : null packagename!");
                    return;
                }
                if ("com.sec.android.daemonapp".equals(ssp)) {
                    BroadcastIntentUtil.sendBroadCastToProvider(context, "gearManager");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
