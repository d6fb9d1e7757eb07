/*
 * Carries the outcome of one download: the HTTP status code and the expected total bytes, each -1
 * until set, with the length staying -1 when no size was reported.
 */
package com.samsung.android.modenplugin.service.Util;

public class FileDownloaderResponse {
    private int mHttpStatusCode = -1;
    private long mFileContentLength = -1;

    public int getHttpStatusCode() {
        return mHttpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        mHttpStatusCode = httpStatusCode;
    }

    public long getContentLength() {
        return mFileContentLength;
    }

    public void setContentLength(long fileContentLength) {
        mFileContentLength = fileContentLength;
    }
}
