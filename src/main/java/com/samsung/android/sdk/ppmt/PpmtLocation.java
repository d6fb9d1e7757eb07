/*
 * Builds an immutable location record whose payload is one preformatted string holding timestamp,
 * latitude, longitude and extra key/value pairs. The nested Builder collects these fields, checks
 * them and fills a missing timestamp before the private constructor formats the string.
 */
package com.samsung.android.sdk.ppmt;

import android.location.Location;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.common.Slog;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PpmtLocation extends PpmtAbstractData {
    private static final String TAG = "PpmtLocation";

    private PpmtLocation(String latitude, String longitude, long timestamp, Map<String, String> extra) {
        super();

        String tmp_data = "\"" + timestamp + "\":\"" + latitude + "\u00b6" + longitude;

        // HashMap iteration order is unspecified, so the order of extras in the payload need not
        // match the order they were set.
        for (Map.Entry<String, String> entry : extra.entrySet()) {
            tmp_data += ("\u00b6" + entry.getKey() + "\u2980" + entry.getValue());
        }

        tmp_data += "\"";
        mData = tmp_data;
    }

    public static class Builder {
        private String mLatitude;
        private String mLongitude;
        private long mTimestamp;
        private Map<String, String> mExtra;

        public Builder() {
            mLatitude = null;
            mLongitude = null;
            // -1 marks "not set"; an explicitly set -1 is likewise replaced in build().
            mTimestamp = -1;
            mExtra = new HashMap<>();
        }

        public Builder setLocation(Location location) {
            Objects.requireNonNull(location, "location is null");

            mLatitude = String.valueOf(location.getLatitude());
            mLongitude = String.valueOf(location.getLongitude());
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            mTimestamp = timestamp;
            return this;
        }

        public Builder setExtra(String key, String value) {
            if (TextUtils.isEmpty(key)) {
                // An empty key is rejected with the same exception as a null one.
                throw new NullPointerException("key is null");
            }

            value = (value == null ? "" : value);

            key = trim(key);
            value = trim(value);

            // A value failing the length check is dropped with a log rather than an exception, and
            // any earlier value for that key stays.
            if (false == isValidBoundary(value)) {
                Slog.e(TAG, "set data : value is too long.");
                return this;
            }

            // Setting a key again overwrites its earlier value.
            mExtra.put(key, value);

            return this;
        }

        public PpmtLocation build() {
            if (null == mLongitude || null == mLatitude) {
                throw new NullPointerException("location is null. please call setLocation");
            }

            if (-1 == mTimestamp) {
                mTimestamp = System.currentTimeMillis();
                Slog.w(TAG, "timestamp is empty. fill with system current millis. + " + mTimestamp);
            }

            return new PpmtLocation(mLatitude, mLongitude, mTimestamp, mExtra);
        }
    }
}
