/*
 * Downloads one file over HTTPS into a fixed PNG path under the app's private files directory,
 * then broadcasts an install-from-webstore intent carrying the app details given at construction.
 * doInBackground takes the URL from its first argument; the stored download URL is only passed on
 * in the broadcast. A non-null result string describes a failure and is shown as a toast before
 * the broadcast, while null means the download finished. As usual for AsyncTask, onPostExecute
 * runs only when the task was not cancelled.
 */
package com.samsung.android.modenplugin.pm.webstore;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class DownloadTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private static final String TAG = DownloadTask.class.getSimpleName();
    /**
     * Kept as a string and forwarded unchanged as the "fileLength" extra; the download loop does
     * not use it.
     */
    private String mFileLength = null;
    private String mAppName = null;
    String mAppID;
    private String mDownloadUrl = null;

    /**
     * Set during doInBackground to the AUTO_UPDATE directory under the app's files directory.
     */
    String path = null;

    public DownloadTask(Context context, String appID, String fileLength, String appName, String downloadUrl) {
        this.context = context;
        this.mAppID = appID;
        mFileLength = fileLength;
        mAppName = appName;
        mDownloadUrl = downloadUrl;
    }

    @Override
    protected String doInBackground(String... sUrl) {
        Thread.currentThread().setName("AST:DownloadTask");
        InputStream input = null;
        OutputStream output = null;
        HttpsURLConnection connection = null;
        try {
            // With no argument, or with a non-HTTPS URL (the cast below fails), the exception is
            // caught and returned as the result string.
            URL url = new URL(sUrl[0]);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setSSLSocketFactory(HostManagerUtils.createSystemCertificates().getSocketFactory());
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // download the file
            input = connection.getInputStream();


            path = context.getFilesDir().getAbsolutePath() + File.separator + "AUTO_UPDATE";

            File mPath = new File(path);
            if (!mPath.exists()) {
                Log.d(TAG, "entered and file not present");
                boolean ret = mPath.mkdirs();
                Log.d(TAG, "make directory return value:: " + ret);
            }
            // The previous image is removed first; if the delete fails, only the log line is
            // skipped.
            File f = new File(path + File.separator + "webstore_imagefile_name" + ".png");
            if (f.exists()) {
                boolean ret = f.delete();
                if (ret) {
                    Log.d(TAG, "image file delete");
                }
            }
            Log.d(TAG, "Path for downloading file from webstore is:: " + path + File.separator + "webstore_imagefile_name" + ".png");
            output = new FileOutputStream(path + File.separator + "webstore_imagefile_name" + ".png");
            byte data[] = new byte[4096];
            int count;

            // Copies in 4096-byte chunks, e.g. a 10000-byte body is read as 4096, 4096 and 1808
            // bytes, then read returns -1.
            while ((count = input.read(data)) != -1) {
                // stop when the task has been cancelled
                if (isCancelled()) {
                    // A cancelled download returns null and leaves the partly written file on
                    // disk; finally still closes both streams.
                    input.close();
                    return null;
                }
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any failure becomes the result text, e.g. "java.net.UnknownHostException: ...",
            // which onPostExecute shows in a toast.
            return e.toString();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        Thread.currentThread().setName("AST:PLG");
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d(TAG, "doenload Task onPostExecute()");
        if (result != null) {
            Log.d(TAG, "FAILED:: " + result);
            Toast.makeText(context, "Download error for AppIcon: " + result, Toast.LENGTH_LONG).show();
        }

        // Sent whether or not the icon download succeeded, so installation proceeds without the
        // image.
        Intent intentData = new Intent();
        intentData.setAction("com.samsung.android.gearOplugin.ACTION_INSTALL_FROM_WEBSTORE");
        intentData.putExtra("URL", mDownloadUrl);
        intentData.putExtra("isDownload", true);
        intentData.putExtra("fileLength", mFileLength);
        intentData.putExtra("title", mAppName);
        intentData.putExtra("appID", mAppID);
        BroadcastHelper.sendBroadcast(context, intentData);// broadcast ACTION_INSTALL_FROM_WEBSTORE
    }
}
