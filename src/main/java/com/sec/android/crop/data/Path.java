package com.sec.android.crop.data;

import android.net.Uri;

/**
 * Names one media item: where it is read from and, when the caller knows it, its type.
 */
public class Path {
    private final Uri mUri;
    private final String mMimeType;

    Path(Uri uri, String mimeType) {
        mUri = uri;
        mMimeType = mimeType;
    }

    public Uri getUri() {
        return mUri;
    }

    public String getMimeType() {
        return mMimeType;
    }
}
