package com.samsung.android.providers.salbsserver.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Asks an NTP server for the time. The system property "lbs.ntp.server" (host or host:port)
 * replaces the server that the caller names.
 */
public class SALbsServerNtpTimeService {
    private static final String TAG = "SALbsServerNtpTimeService";
    public static final String SERVER_PROPERTY = "lbs.ntp.server";

    private final Context mContext;
    private long mNtpTime;
    private long mNtpTimeReference;

    public SALbsServerNtpTimeService(Context context) {
        mContext = context;
    }

    /**
     * 1 when a network is connected, else 0.
     */
    @SuppressWarnings("deprecation")
    public int isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() ? 1 : 0;
    }

    /**
     * Sends one NTP request and waits at most timeout ms for the answer; true when the time was
     * had.
     */
    public boolean requestTime(String host, int timeout) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            server = host;
        }
        NTPUDPClient client = new NTPUDPClient();
        client.setDefaultTimeout(timeout);
        try {
            int port = NTPUDPClient.DEFAULT_PORT;
            int colon = server.lastIndexOf(':');
            if (colon > 0) {
                port = Integer.parseInt(server.substring(colon + 1));
                server = server.substring(0, colon);
            }
            client.open();
            TimeInfo info = client.getTime(InetAddress.getByName(server), port);
            info.computeDetails();
            Long offset = info.getOffset();
            if (offset == null) {
                Log.e(TAG, "requestTime : no offset from " + server);
                return false;
            }
            mNtpTime = info.getReturnTime() + offset;
            mNtpTimeReference = SystemClock.elapsedRealtime();
            Log.i(TAG, "requestTime : offset " + offset + " ms");
            return true;
        } catch (IOException | NumberFormatException e) {
            Log.e(TAG, "requestTime : " + e);
            return false;
        } finally {
            client.close();
        }
    }

    /**
     * The NTP time now, in milliseconds since 1970.
     */
    public long getNtpTime() {
        return mNtpTime + (SystemClock.elapsedRealtime() - mNtpTimeReference);
    }
}
