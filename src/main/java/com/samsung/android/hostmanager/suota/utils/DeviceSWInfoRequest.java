/*
 * Asks the server for the size of a firmware file by opening the URL and reading its
 * Content-Length, then reports either the size or a failure to a DeviceStubListener on the main
 * thread. The URL and listener must be set before run.
 */
package com.samsung.android.hostmanager.suota.utils;

import android.os.AsyncTask;

import com.samsung.android.hostmanager.suota.logs.OTALOG;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DeviceSWInfoRequest extends AsyncTask<String, Void, Long> {
    private final static String TAG = DeviceSWInfoRequest.class.getSimpleName();
    private String url;
    private DeviceStubListener listener;

    void setUrl(String url) {
        this.url = url;
    }

    public void setListener(DeviceStubListener listener) {
        this.listener = listener;
    }

    public void run() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    @Override
    protected Long doInBackground(String... downloadUrl) {
        String requestUrl = downloadUrl[0];
        try {
            URL url = new URL(requestUrl);
            OTALOG.d(TAG, "requestUrl: " + requestUrl);

            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setInstanceFollowRedirects(true);

            // The connection is closed before the status error is thrown, so it reaches the same
            // catch that returns 0.
            if (HttpURLConnection.HTTP_OK != c.getResponseCode()) {
                IOException statusError = new IOException("status code " + c.getResponseCode() + " != " + HttpURLConnection.HTTP_OK);
                c.disconnect();
                throw statusError;
            }

            // getContentLength gives -1 when the header is absent; that value, like the 0 returned
            // on errors, fails the positive check in onPostExecute.
            long size = c.getContentLength();
            c.disconnect();
            return size;
        } catch (MalformedURLException e) {
            OTALOG.d(TAG, e.getMessage());
            return Long.valueOf(0L);
        } catch (IOException e) {
            OTALOG.d(TAG, e.getMessage());
            return Long.valueOf(0L);
        }
    }

    @Override
    protected void onPostExecute(Long fileSize) {
        super.onPostExecute(fileSize);
        if (fileSize > 0) {
            listener.onGetDeviceSwSize(fileSize.longValue());
        } else {
            listener.onCheckDeviceSwSizeFailed();
        }
    }
}
