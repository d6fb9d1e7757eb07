/*
 * Turns a uri into a Path and a Path into a LocalImage, which reads the image's type, file path
 * and EXIF data while it is being constructed.
 */
package com.sec.android.crop.data;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class DataManager {
    private final Context mContext;

    public DataManager(Context context) {
        // Keeps the application context, so a manager built from an activity does not hold that
        // activity.
        mContext = context.getApplicationContext();
    }

    /** Returns null for a uri that the content resolver cannot open. */
    public Path findPathByUri(Uri uri, String type) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // Any other scheme, such as http:, gives null without the uri ever being opened.
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_FILE.equals(scheme)
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            return new Path(uri, type);
        }
        return null;
    }

    public MediaItem getMediaObject(Path path) {
        return new LocalImage(mContext, path);
    }
}
