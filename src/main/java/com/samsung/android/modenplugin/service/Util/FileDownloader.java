/*
 * Downloads a URL into a local file over HttpURLConnection, optionally resuming from the bytes
 * already on disk. download opens a GET with the given timeouts, decides whether to resume or
 * start over, records the status code and expected total length in a FileDownloaderResponse, and
 * for any status below 400 appends the body to dest while reporting progress to the listener. Each
 * instance runs one download at a time, guarded by mIsRunning.
 */
package com.samsung.android.modenplugin.service.Util;

import android.content.Context;

import com.samsung.android.modenplugin.service.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    private static final String TAG = "FileDownloader";
    private static final int BUFFER_SIZE = 8192;
    private OnProgressUpdatedListener mFileDownloaderListener;
    private Context mContext;
    private boolean mIsRunning;

    public FileDownloader(Context context) {
        mContext = context;
    }

    /**
     * Returns the response even for status 400 and above, in which case no bytes are written;
     * argument and IO errors are thrown. mIsRunning is cleared only on a normal return, so after
     * an exception this instance rejects further calls.
     */
    public FileDownloaderResponse download(String source, File dest, int connectionTimeOut, int readTimeOut, OnProgressUpdatedListener listener, boolean resume) throws Exception {
        if(mIsRunning)
            throw new IllegalStateException("Please make new instance.");

        mIsRunning = true;
        mFileDownloaderListener = listener;
        FileDownloaderResponse fileDownloaderResponse = new FileDownloaderResponse();
        FileOutputStream fos = null;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            if (source == null) {
                throw new IllegalArgumentException("source is null");
            }
            if (dest == null) {
                throw new IllegalArgumentException("dest is null");
            }
            URL url = new URL(source);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(connectionTimeOut);
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(readTimeOut);

            boolean fileDeleted;
            if (resume) {
                // Asks for everything after the bytes already saved; a 1000-byte file sends
                // bytes=1000-.
                urlConnection.setRequestProperty("Range", "bytes=" + dest.length() + "-");
                // Reading the response code here sends the request, so no request property can be
                // set after this point.
                if(validateResumeDownload(urlConnection)) {
                    Log.d(TAG,"resumeDownloadIfAvailable = true, setRequestProperty byte=" + dest.length());
                    fileDeleted = false; // resume
                } else {
                    // Any status other than 206 means the range was not honoured and the whole
                    // body will follow, so the partial copy is removed before appending.
                    fileDeleted = dest.delete(); //error - delete file
                }
            } else {
                fileDeleted = dest.delete();
            }
            Log.d(TAG, " is destination file deleted : " + fileDeleted);

            // Content length counts only the bytes being sent, so the saved prefix is added: 1000
            // bytes on disk plus a 4000-byte 206 body gives 5000. When dest was deleted its length
            // is 0, and -1 marks an unknown total.
            if (urlConnection.getContentLength() != -1) {
                fileDownloaderResponse.setContentLength(dest.length() + urlConnection.getContentLength());
            } else {
                fileDownloaderResponse.setContentLength(-1);
            }

            fileDownloaderResponse.setHttpStatusCode(urlConnection.getResponseCode());
            Log.d(TAG, String.valueOf(urlConnection.getResponseCode()));

            if (urlConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                try {
                    // Opened in append mode, so a resumed file grows from its current end while a
                    // deleted one starts empty.
                    fos = openFileOutputStream(dest);
                    inputStream = urlConnection.getInputStream();
                    int bytesRead;
                    long fileSize = dest.length();
                    byte[] buffer = new byte[BUFFER_SIZE];
                    while ((bytesRead = inputStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, bytesRead);
                        fileSize += bytesRead;
                        if (null != mFileDownloaderListener) {
                            // Passes the expected total, or -1, and the bytes on disk so far,
                            // including any resumed prefix.
                            mFileDownloaderListener.onProgressDownloadListener(fileDownloaderResponse.getContentLength(), fileSize);
                        }
                    }
                } catch (Exception e){
                    Log.e(TAG, e.getMessage());
                    throw e;
                } finally {
                    if (fos != null)
                        fos.close();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        mIsRunning = false;
        return fileDownloaderResponse;
    }

    /**
     * True only when the server answered 206 Partial Content; an IO failure while reading the
     * status counts as false.
     */
    private boolean validateResumeDownload(HttpURLConnection urlConnection) {
        try {
            int responseCode;
            responseCode = urlConnection.getResponseCode();
            Log.d(TAG, "validateResumeDownload - responseCode : " + responseCode);
            if(responseCode != HttpURLConnection.HTTP_PARTIAL){
                Log.d(TAG, "ValidateResumeDownload false ");
                return false;
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
        Log.d(TAG, "ValidateResumeDownload true");
        return true;
    }


    private FileOutputStream openFileOutputStream(File dest) throws Exception{
        return new FileOutputStream(dest, true);
    }

    public interface OnProgressUpdatedListener {
        void onProgressDownloadListener(long maxContentLength, long dest);
    }
}
