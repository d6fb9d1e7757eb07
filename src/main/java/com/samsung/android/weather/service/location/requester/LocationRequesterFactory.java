package com.samsung.android.weather.service.location.requester;

import android.content.Context;
import android.location.LocationManager;

import com.samsung.android.weather.common.base.utils.DeviceUtil;

/**
 * Picks how a single location fix is requested: through the vendor location service when the
 * device has one, from the network and GPS providers when either is there, otherwise by criteria.
 */
public class LocationRequesterFactory {

    private LocationRequesterFactory() {
    }

    public static LocationRequester getInstance(Context context) {
        if (DeviceUtil.isSLocationSupport(context)) {
            return new SLocationRequester(context);
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null && (lm.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)
                || lm.getAllProviders().contains(LocationManager.GPS_PROVIDER))) {
            return new ProviderRequester(context);
        }
        return new CriteriaRequester(context);
    }
}
