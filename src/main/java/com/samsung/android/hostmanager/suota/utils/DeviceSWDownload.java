/*
 * Downloads a firmware binary over HTTP on a background thread and reports progress and the
 * outcome to a DeviceStubListener. A caller sets the URL and listener, then calls run.
 * onPreExecute prepares the target directory and derives the file name from the URL,
 * doInBackground streams the response body into that file, and onPostExecute or onCancelled stores
 * or clears the results and notifies the listener. The fields written in onPreExecute are read in
 * doInBackground, which relies on AsyncTask running those two steps in that order.
 */
package com.samsung.android.hostmanager.suota.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.samsung.android.hostmanager.suota.logs.OTALOG;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class DeviceSWDownload extends AsyncTask<String, Integer, File> {
    private final static String TAG = DeviceSWDownload.class.getSimpleName();
    private String mUrl;
    private DeviceStubListener mListener;

    private File mFwDownloadPath = null;
    private String mFilePath;
    private String mFileName;
    private long mFileSize;
    private String mFwFileName = null;

    /**
     * Last percentage forwarded to the listener; 0 means nothing has been reported yet, and
     * onCancelled uses that to decide whether to report a failure.
     */
    private int mPreProgress;

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setListener(DeviceStubListener listener) {
        this.mListener = listener;
    }

    /**
     * Runs on the shared thread pool so it can overlap other AsyncTasks; without a URL the task is
     * cancelled instead and never reaches onPreExecute, which splits mUrl.
     */
    public void run() {
        mPreProgress = 0;
        if (mUrl != null) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mUrl);
        } else {
            OTALOG.d(TAG, "mUrl is null");
            cancel(true);
        }
    }

    public void stop() {
        cancel(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The file name is the text after the last '=' in the URL, so a URL ending in name=fw.bin
        // saves as fw.bin; with no '=' the whole URL is used as the name.
        String[] strUrl = mUrl.split("\\=");

        File binaryDir = new File(DeviceStubUtil.getFOTABinaryPath());
        // create download dir of directories
        if (!binaryDir.exists()) {
            // The mkdirs result is only logged; if the directory is missing, opening the output
            // file later throws and the download is marked failed.
            boolean dirResult = binaryDir.mkdirs();
            Log.i(TAG, "onPreExecute: dirResult: " + dirResult);
        }
        mFwDownloadPath = binaryDir;
        mFwFileName = strUrl[strUrl.length - 1];

        OTALOG.d(TAG, "mFwDownloadPath: " + mFwDownloadPath + ", mFwFileName: " + mFwFileName);
    }

    @Override
    protected File doInBackground(String... downloadUrl) {
        String requestUrl = downloadUrl[0];
        URL url = null;
        try {
            url = new URL(requestUrl);
        } catch (MalformedURLException e) {
            OTALOG.d(TAG, e.getMessage());
            return null;
        }

        OTALOG.d(TAG, "requestUrl: " + requestUrl);

        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            OTALOG.d(TAG, e.getMessage());
            return null;
        }

        c.setInstanceFollowRedirects(true);
        // Request properties are read before getHeaderFields, because that call connects and
        // HttpURLConnection rejects getRequestProperties once connected.
        Map<String, List<String>> map = c.getRequestProperties();
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            OTALOG.d(TAG, entry.getKey() + ": " + entry.getValue());
        }
        OTALOG.d(TAG, "\n");

        Map<String, List<String>> map2 = c.getHeaderFields();
        for (Map.Entry<String, List<String>> entry : map2.entrySet()) {
            OTALOG.d(TAG, entry.getKey() + ": " + entry.getValue());
        }
        OTALOG.d(TAG, "\n");

        try {
            // A status other than 200, or an I/O error while fetching it, ends the task with a
            // null result, which onPostExecute reports as a failure.
            if (HttpURLConnection.HTTP_OK != c.getResponseCode())
                throw new IOException("status code " + c.getResponseCode() + " != " + HttpURLConnection.HTTP_OK);
        } catch (IOException e) {
            OTALOG.d(TAG, e.getMessage());
            c.disconnect();
            return null;
        }

        long size = 0;
        // The exact byte count drives both the progress percentage and the size reported on
        // success, so a response without Content-Length is treated as a failure.
        long len = c.getContentLength();
        if (len != -1) {
            size = len;
        } else {
            c.disconnect();
            return null;
        }

        mFileSize = size;
        OTALOG.d(TAG, "mFileSize: " + mFileSize);

        OTALOG.d(TAG, "2- mFwDownloadPath: " + mFwDownloadPath + ", mFwFileName: " + mFwFileName);
        File f = new File(mFwDownloadPath, mFwFileName);
        try {
            // The resolved target must lie under the download directory, so a derived name that
            // resolves elsewhere, for example through ../ segments, is rejected before anything is
            // written.
            if (!isInsideDir(mFwDownloadPath, f)) {
                OTALOG.d(TAG, "file is outside of download dir: " + mFwFileName);
                c.disconnect();
                return null;
            }
        } catch (IOException e) {
            OTALOG.d(TAG, e.getMessage());
            c.disconnect();
            return null;
        }

        boolean isFailed = false;
        // Deletion at VM exit is registered even for a download that later succeeds.
        f.deleteOnExit();

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(c.getInputStream(), 8192);
            out = new FileOutputStream(f);

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            long lastTime = System.currentTimeMillis();

            while ((count = in.read(data)) != -1) {
                total += count;
                // Percentage of bytes received so far: with size 2048, a first 1024-byte read
                // gives 1024*100/2048 = 50.
                int process = (int) ((total * 100) / size);

                // Update interval must be more than 10ms.
                if (System.currentTimeMillis() - lastTime > 10) {
                    publishProgress(process);
                    lastTime = System.currentTimeMillis();
                } else if (process == 100) {
                    // A value of 100 reached inside the 10 ms window is still published so the
                    // final percentage is not throttled away.
                    publishProgress(process);
                }
                out.write(data, 0, count);
            }
        } catch (IOException e) {
            Log.e(TAG, "OIException: " + e.getMessage());
            isFailed = true;
        } finally {
            if (out != null) {
                try {
                    out.flush();
                } catch (IOException e) {
                    Log.e(TAG, "OIException: " + e.getMessage());
                } finally {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Log.e(TAG, "OIException: " + e.getMessage());
                    }
                }
            }

            c.disconnect();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "OIException: " + e.getMessage());
                }
            }
        }
        // After a failed transfer the partial file is deleted with up to three attempts; the
        // result is null whether or not a deletion succeeds.
        if (isFailed) {
            int delCount = 0;
            do {
                if (f.delete()) {
                    return null;
                }
                delCount++;
            } while (delCount < 3);
            return null;
        }
        return f;
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links; appending the
     * separator keeps a sibling such as /data/fwx/a.bin from matching the base /data/fw/.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Several reads can produce the same integer percentage, so repeats are dropped here and
        // the listener sees each value once in a row.
        if (mPreProgress != progress[0]) {
            OTALOG.d(TAG, "onProgressUpdate: " + progress[0]);
            mListener.onUpdateDownloadingProgress(progress[0]);
            mPreProgress = progress[0];
        }
    }

    @Override
    protected void onPostExecute(File result) {
        super.onPostExecute(result);
        // A null result covers every failure path of doInBackground; the stored path, name and
        // size are cleared before the listener is told.
        if (result == null) {
            mFilePath = null;
            mFileName = null;
            mFileSize = 0L;
            mListener.onDownloadDeviceSwFail();
        } else {
            // On success the listener gets the directory path, the file name and the
            // Content-Length captured during the download.
            mFilePath = mFwDownloadPath.toString();
            mFileName = mFwFileName;
            mListener.onDownloadDeviceSwSuccess(mFilePath, mFileName, mFileSize);
        }
        mPreProgress = 0;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        OTALOG.d(TAG, "DeviceSWDownload AsyncTask is canceled");
        mFwDownloadPath = null;
        mFwFileName = null;
        mFilePath = null;
        mFileName = null;
        mFileSize = 0L;

        // A failure is reported only if some progress was already forwarded, so a cancel before
        // any percentage reached the listener stays silent.
        if (mPreProgress > 0)
            mListener.onDownloadDeviceSwFail();

        mPreProgress = 0;
    }
}
