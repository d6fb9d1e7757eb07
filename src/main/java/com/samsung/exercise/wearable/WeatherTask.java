/*
 * Runs as an AsyncTask: doInBackground, on a worker thread, builds the request URL from the server
 * property and the position, fetches it with short timeouts and parses the JSON reply, and
 * onPostExecute hands the outcome to the callback on the main thread. Each handled failure becomes
 * a WeatherResult with its own error code instead of an exception; pressure and temperature are 0
 * unless the code is ERROR_NONE.
 */
package com.samsung.exercise.wearable;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Asks the weather server for the current sea-level pressure (hPa) and temperature (Celsius) at a
 * position, the base values of barometric altitude. Parameters: weather service type, latitude,
 * longitude. The server is the one the weather library uses, named by the system property
 * "weather.server.url".
 */
class WeatherTask extends AsyncTask<Object, Void, WeatherTask.WeatherResult> {
    /**
     * Read on every run; absent or empty gives ERROR_NO_SERVER without any network access.
     */
    static final String SERVER_PROPERTY = "weather.server.url";

    /**
     * One code per failing step, in the order doInBackground checks them.
     */
    static final int ERROR_NONE = 0;
    static final int ERROR_NO_SERVER = 1;
    static final int ERROR_NETWORK = 2;
    static final int ERROR_HTTP = 3;
    static final int ERROR_NO_DATA = 4;
    static final int ERROR_PARSING = 5;

    interface Callback {
        void onResult(WeatherResult weather);
    }

    static final class WeatherResult {
        private final int mErrorCode;
        private final float mBasePressure;
        private final float mTemperature;

        WeatherResult(int errorCode, float basePressure, float temperature) {
            mErrorCode = errorCode;
            mBasePressure = basePressure;
            mTemperature = temperature;
        }

        int getErrorCode() {
            return mErrorCode;
        }

        float getBasePressure() {
            return mBasePressure;
        }

        float getTemperature() {
            return mTemperature;
        }
    }

    private final Callback mCallback;

    WeatherTask(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected WeatherResult doInBackground(Object... params) {
        // Latitude and longitude must be boxed Doubles at indexes 1 and 2; a Float there fails the
        // cast.
        double latitude = (Double) params[1];
        double longitude = (Double) params[2];
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return new WeatherResult(ERROR_NO_SERVER, 0, 0);
        }

        String body;
        try {
            // Locale.US keeps a decimal point whatever the device locale, and four decimals round
            // 37.56651 to 37.5665.
            URL url = new URL(String.format(Locale.US, "%s/v2/aggcommon/v3-wx-observations-current?geocode=%.4f,%.4f",
                    server, latitude, longitude));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // A timeout, like any other I/O failure here, surfaces as an IOException and becomes
            // ERROR_NETWORK.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            try {
                // Any status other than 200 returns ERROR_HTTP without reading the body.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return new WeatherResult(ERROR_HTTP, 0, 0);
                }
                body = read(connection.getInputStream());
            } finally {
                // Disconnects on every path, including the early HTTP error return.
                connection.disconnect();
            }
        } catch (IOException e) {
            LocationMonitorLog.getInstance().generalLog("weather request failed : " + e);
            return new WeatherResult(ERROR_NETWORK, 0, 0);
        }

        try {
            // A missing or non-object key gives null and so ERROR_NO_DATA; a body that is not JSON
            // throws and gives ERROR_PARSING.
            JSONObject observation = new JSONObject(body).optJSONObject("v3-wx-observations-current");
            if (observation == null || !observation.has("pressureMeanSeaLevel") || !observation.has("temperature")) {
                return new WeatherResult(ERROR_NO_DATA, 0, 0);
            }
            // has only checks presence; a non-numeric value makes getDouble throw, which also ends
            // in ERROR_PARSING.
            return new WeatherResult(ERROR_NONE, (float) observation.getDouble("pressureMeanSeaLevel"),
                    (float) observation.getDouble("temperature"));
        } catch (JSONException e) {
            return new WeatherResult(ERROR_PARSING, 0, 0);
        }
    }

    @Override
    protected void onPostExecute(WeatherResult result) {
        mCallback.onResult(result);
    }

    /**
     * Collects the whole body in 4 KB chunks and decodes it once as UTF-8, so a multibyte
     * character split across chunks still decodes correctly.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
