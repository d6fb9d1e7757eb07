/*
 * Picks a server and file name from the chip type, checks that a network is connected, lets the
 * system property override the server, then fetches server/fileName with one HTTP GET and streams
 * the body over the file at SALbsServerModel.GPSPLUS_PATH. The file is written in place, so
 * clearGpsPlusData also acts as the cleanup step: a failed transfer deletes whatever was there
 * rather than leave partial data. No state is kept between calls.
 */
package com.samsung.android.providers.salbsserver.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.samsung.android.providers.salbsserver.SALbsServerModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the GPS assistance data (predicted orbits) of the wearable's GPS chip to
 * SALbsServerModel.GPSPLUS_PATH: XTRA data for a QCT chip, LTO data for a BRCM chip. The system
 * property "lbs.gpsplus.server.url" (e.g. "http://127.0.0.1:8080") replaces the servers: the file
 * is then fetched from there by its name.
 */
public class SALbsServerGpsPlusDownloadService {
    private static final String TAG = "SALbsServerGpsPlusDownloadService";
    public static final String SERVER_PROPERTY = "lbs.gpsplus.server.url";
    private static final String QCT_SERVER = "http://xtrapath1.izatcloud.net";
    private static final String QCT_FILE = "xtra2.bin";
    private static final String BRCM_SERVER = "http://gllto.glpals.com/7day/v2/latest";
    private static final String BRCM_FILE = "lto2.dat";
    /**
     * Used for both the connect and the read timeout, so a stalled server cannot block the caller
     * without limit, as the HttpURLConnection default of 0 would.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;

    /**
     * Returns GPSPLUS_RSP_REASON_NO_PROBLEM, _NETWORK_SERVICE_DISABLED or
     * _TEMPORARY_NOT_AVAILABLE.
     */
    public int downloadGpsPlusData(Context context, int chipType) {
        String server;
        String fileName;
        if (chipType == SALbsServerModel.GPSPLUS_REQ_METHOD_QCT) {
            server = QCT_SERVER;
            fileName = QCT_FILE;
        } else if (chipType == SALbsServerModel.GPSPLUS_REQ_METHOD_BRCM) {
            server = BRCM_SERVER;
            fileName = BRCM_FILE;
        } else {
            // An unknown chip type fails before the network check, so it is reported as
            // temporarily unavailable even when offline.
            Log.e(TAG, "downloadGpsPlusData : unknown chip type " + chipType);
            return SALbsServerModel.GPSPLUS_RSP_REASON_TEMPORARY_NOT_AVAILABLE;
        }
        if (!isNetworkConnected(context)) {
            return SALbsServerModel.GPSPLUS_RSP_REASON_NETWORK_SERVICE_DISABLED;
        }
        String override = System.getProperty(SERVER_PROPERTY);
        if (override != null && !override.isEmpty()) {
            server = override.replaceAll("/+$", "");
        }
        File target = new File(SALbsServerModel.GPSPLUS_PATH);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(server + "/" + fileName).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(CONNECT_TIMEOUT_MS);
            // getResponseCode sends the request; checking it before the file is opened means an
            // error response never touches the data already on disk.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "downloadGpsPlusData : HTTP " + code);
                return SALbsServerModel.GPSPLUS_RSP_REASON_TEMPORARY_NOT_AVAILABLE;
            }
            File parent = target.getParentFile();
            if (parent != null) {
                // The mkdirs result is not checked; if the folder still cannot be made,
                // FileOutputStream throws and the catch below handles it.
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, which ends the loop; each chunk of up to 8192
                // bytes is written as it is read.
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            }
            Log.i(TAG, "downloadGpsPlusData : " + target.length() + " bytes");
            return SALbsServerModel.GPSPLUS_RSP_REASON_NO_PROBLEM;
        } catch (IOException e) {
            Log.e(TAG, "downloadGpsPlusData : " + e);
            // Any I/O failure, including a malformed override URL or a connection dropped
            // mid-copy, deletes the target so a truncated file is not left behind.
            clearGpsPlusData();
            return SALbsServerModel.GPSPLUS_RSP_REASON_TEMPORARY_NOT_AVAILABLE;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void clearGpsPlusData() {
        File file = new File(SALbsServerModel.GPSPLUS_PATH);
        if (file.exists() && !file.delete()) {
            Log.e(TAG, "clearGpsPlusData : cannot delete " + file);
        }
    }

    @SuppressWarnings("deprecation")
    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as disconnected.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
