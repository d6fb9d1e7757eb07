/*
 * Validates the request, checks connectivity, builds the image URL with the credentials and map
 * parameters as query values, and streams the response into one fixed file under the app's files
 * folder. A download can be ended from another thread through stopDownloadHereMap: the running
 * connection is published in mConnection and the mStopped flag is checked between chunks, so a
 * stop ends either the copy loop or a blocked read. Failed and stopped downloads delete the file,
 * so a reader finds either a complete image or none.
 */
package com.samsung.android.providers.salbsserver.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.samsung.android.providers.salbsserver.SALbsServerModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Downloads a map image of the given size, centre and zoom level from the HERE map image service
 * to the app's files folder (SALbsServerModel.HEREMAP_FILENAME). The system property
 * "lbs.heremap.server.url" (e.g. "http://127.0.0.1:8080") replaces the service's host.
 */
public class SALbsServerHereMapDownloadService {
    private static final String TAG = "SALbsServerHereMapDownloadService";
    public static final String SERVER_PROPERTY = "lbs.heremap.server.url";
    private static final String SERVER = "https://image.maps.api.here.com";
    private static final String PATH = "/mia/1.6/mapview";
    private static final int CONNECT_TIMEOUT_MS = 15000;

    private final File mMapFile;
    /**
     * Set only while a download runs, and volatile so stopDownloadHereMap on another thread sees
     * it and can disconnect it.
     */
    private volatile HttpURLConnection mConnection;
    /**
     * Reset at the start of each download; once set, the download in progress reports
     * HEREMAP_RSP_REASON_TIME_OUT.
     */
    private volatile boolean mStopped;

    public SALbsServerHereMapDownloadService(Context context) {
        mMapFile = new File(context.getFilesDir(), SALbsServerModel.HEREMAP_FILENAME);
    }

    /**
     * Returns HEREMAP_RSP_REASON_NO_PROBLEM, _NETWORK_SERVICE_DISABLED, _TEMPORARY_NOT_AVAILABLE
     * or _PARAMETER_INVALID.
     */
    public int downloadHereMapImage(Context context, String appId, String appCode, int width, int height,
            double latitude, double longitude, int zoomLevel) {
        // Invalid input is answered at once, before the network check; e.g. latitude 91 or zoom 21
        // gives PARAMETER_INVALID even when offline.
        if (appId == null || appId.isEmpty() || appCode == null || appCode.isEmpty() || width <= 0 || height <= 0
                || Math.abs(latitude) > 90 || Math.abs(longitude) > 180 || zoomLevel < 0 || zoomLevel > 20) {
            return SALbsServerModel.HEREMAP_RSP_REASON_PARAMETER_INVALID;
        }
        if (!isNetworkConnected(context)) {
            return SALbsServerModel.HEREMAP_RSP_REASON_NETWORK_SERVICE_DISABLED;
        }
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            server = SERVER;
        }
        // Trailing slashes on the host are dropped before PATH is appended, and Uri.Builder
        // encodes each query value. The centre uses Locale.US so the decimal separator is always a
        // dot and cannot clash with the comma between the two values: latitude 37.5, longitude 127
        // gives c=37.500000,127.000000.
        String url = Uri.parse(server.replaceAll("/+$", "") + PATH).buildUpon()
                .appendQueryParameter("app_id", appId)
                .appendQueryParameter("app_code", appCode)
                .appendQueryParameter("c", String.format(Locale.US, "%.6f,%.6f", latitude, longitude))
                .appendQueryParameter("z", String.valueOf(zoomLevel))
                .appendQueryParameter("w", String.valueOf(width))
                .appendQueryParameter("h", String.valueOf(height))
                .appendQueryParameter("f", "1")
                .build().toString();
        mStopped = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            mConnection = connection;
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(CONNECT_TIMEOUT_MS);
            int code = connection.getResponseCode();
            // 400 and 401 map to PARAMETER_INVALID, any other non-200 code to
            // TEMPORARY_NOT_AVAILABLE; in both cases the file on disk is left as it was.
            if (code == HttpURLConnection.HTTP_BAD_REQUEST || code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                Log.e(TAG, "downloadHereMapImage : HTTP " + code);
                return SALbsServerModel.HEREMAP_RSP_REASON_PARAMETER_INVALID;
            } else if (code != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "downloadHereMapImage : HTTP " + code);
                return SALbsServerModel.HEREMAP_RSP_REASON_TEMPORARY_NOT_AVAILABLE;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(mMapFile)) {
                byte[] buffer = new byte[8192];
                // mStopped is checked before each write, so a stop ends the copy after at most one
                // more 8192-byte chunk.
                for (int n = in.read(buffer); n > 0 && !mStopped; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            }
            // A stopped copy leaves a partial image, so it is deleted and the call reports a
            // time-out.
            if (mStopped) {
                clearHereMapImage();
                return SALbsServerModel.HEREMAP_RSP_REASON_TIME_OUT;
            }
            Log.i(TAG, "downloadHereMapImage : " + mMapFile.length() + " bytes");
            return SALbsServerModel.HEREMAP_RSP_REASON_NO_PROBLEM;
        } catch (IOException e) {
            Log.e(TAG, "downloadHereMapImage : " + e);
            clearHereMapImage();
            // stopDownloadHereMap disconnects the connection, which can make the blocked read
            // throw; mStopped tells that case apart from a network failure.
            return mStopped ? SALbsServerModel.HEREMAP_RSP_REASON_TIME_OUT
                    : SALbsServerModel.HEREMAP_RSP_REASON_TEMPORARY_NOT_AVAILABLE;
        } finally {
            mConnection = null;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Ends a download that is running (the wearable stopped waiting).
     */
    public void stopDownloadHereMap() {
        mStopped = true;
        // Read once into a local, since the download thread may set mConnection to null between
        // the check and the disconnect.
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    public void clearHereMapImage() {
        if (mMapFile.exists() && !mMapFile.delete()) {
            Log.e(TAG, "clearHereMapImage : cannot delete " + mMapFile);
        }
    }

    @SuppressWarnings("deprecation")
    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
