/*
 * Reads one image through the content resolver. The constructor settles the MIME type (from the
 * Path, then the resolver, then a header-only decode), looks up a file path, and reads EXIF
 * rotation, capture time and location, opening the uri again for each step that reads data.
 * requestLargeImage and requestImage return jobs that reopen the uri when they run: one builds a
 * region decoder, the other decodes a subsampled bitmap. getSupportedOperations tells callers
 * which of the two fits the type.
 */
package com.sec.android.crop.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.sec.android.crop.common.BitmapUtils;
import com.sec.android.crop.common.Utils;
import com.sec.android.crop.decoder.RegionDecoder;
import com.sec.android.crop.util.ThreadPool.Job;
import com.sec.android.crop.util.ThreadPool.JobContext;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * An image on this device, read through the content resolver (content:, file: and
 * android.resource: uris).
 */
public class LocalImage extends MediaItem {
    private static final String TAG = "LocalImage";
    // largest bitmap (in pixels) that requestImage decodes
    private static final int THUMBNAIL_MAX_PIXELS = 1024 * 1024;
    /**
     * Pattern of EXIF DateTimeOriginal values, parsed with the US locale in the device's default
     * time zone.
     */
    private static final String EXIF_DATE_FORMAT = "yyyy:MM:dd HH:mm:ss";

    /**
     * These three stay 0 when the EXIF data lacks them or cannot be read.
     */
    public long dateTakenInMs;
    public double latitude;
    public double longitude;

    private final ContentResolver mResolver;
    private final Uri mUri;
    private final String mMimeType;
    private final String mFilePath;
    /**
     * One of 0, 90, 180 or 270, set only by readExif.
     */
    private int mRotation;

    public LocalImage(Context context, Path path) {
        mResolver = context.getContentResolver();
        mUri = path.getUri();
        String mimeType = path.getMimeType();
        if (mimeType == null) mimeType = mResolver.getType(mUri);
        // Last resort: a bounds-only decode, which leaves the type null when the stream cannot be
        // opened or decoded.
        if (mimeType == null) mimeType = decodeMimeType();
        mMimeType = mimeType;
        mFilePath = queryFilePath();
        readExif();
    }

    private String decodeMimeType() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bitmap is not used; with inJustDecodeBounds only the out fields are filled.
        decodeStream(options);
        return options.outMimeType;
    }

    /**
     * Opens a new stream on every call, because a decode consumes the stream; read or permission
     * errors are logged and give null.
     */
    private Bitmap decodeStream(BitmapFactory.Options options) {
        InputStream is = null;
        try {
            is = mResolver.openInputStream(mUri);
            return BitmapFactory.decodeStream(is, null, options);
        } catch (IOException | SecurityException e) {
            android.util.Log.w(TAG, "cannot read " + mUri, e);
            return null;
        } finally {
            Utils.closeSilently(is);
        }
    }

    private String queryFilePath() {
        // A file: uri carries the path itself; android.resource: and other schemes have no file
        // path.
        if (ContentResolver.SCHEME_FILE.equals(mUri.getScheme())) return mUri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equals(mUri.getScheme())) return null;
        Cursor cursor = null;
        try {
            cursor = mResolver.query(mUri, new String[] {MediaStore.MediaColumns.DATA},
                    null, null, null);
            // When the provider has no row, the method falls through to null.
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (RuntimeException e) {
            // the provider keeps no file path for this uri
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    private void readExif() {
        InputStream is = null;
        try {
            is = mResolver.openInputStream(mUri);
            if (is == null) return;
            ExifInterface exif = new ExifInterface(is);
            // Only the three pure rotations are mapped; normal, mirrored and transposed
            // orientations all count as 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    mRotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    mRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    mRotation = 270;
                    break;
                default:
                    mRotation = 0;
            }
            String dateTaken = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            if (dateTaken != null) {
                // A ParseException here goes to the catch, so the rotation already set is kept but
                // the location below is not read.
                dateTakenInMs = new SimpleDateFormat(EXIF_DATE_FORMAT, Locale.US)
                        .parse(dateTaken).getTime();
            }
            float[] latLong = new float[2];
            // getLatLong returns false when the GPS tags are absent, leaving both fields at 0.
            if (exif.getLatLong(latLong)) {
                latitude = latLong[0];
                longitude = latLong[1];
            }
        } catch (IOException | ParseException | SecurityException e) {
            android.util.Log.w(TAG, "cannot read the exif of " + mUri, e);
        } finally {
            Utils.closeSilently(is);
        }
    }

    @Override
    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public String getMimeType() {
        return mMimeType;
    }

    @Override
    public int getRotation() {
        return mRotation;
    }

    @Override
    public long getSupportedOperations() {
        // Only these five types are handed to the region decoder; any other type, including a null
        // one, gives 0, so callers use requestImage.
        if ("image/jpeg".equals(mMimeType) || "image/png".equals(mMimeType)
                || "image/webp".equals(mMimeType) || "image/heif".equals(mMimeType)
                || "image/heic".equals(mMimeType)) {
            return SUPPORT_FULL_IMAGE;
        }
        return 0;
    }

    @Override
    public Job<RegionDecoder> requestLargeImage() {
        return new Job<RegionDecoder>() {
            @Override
            public RegionDecoder run(JobContext jc) {
                // Cancellation is checked only before the uri is opened; once started, the decoder
                // build runs to the end.
                if (jc.isCancelled()) return null;
                InputStream is = null;
                try {
                    is = mResolver.openInputStream(mUri);
                    return is == null ? null : RegionDecoder.newInstance(is);
                } catch (IOException e) {
                    android.util.Log.w(TAG, "cannot open " + mUri, e);
                    return null;
                } finally {
                    Utils.closeSilently(is);
                }
            }
        };
    }

    @Override
    public Job<Bitmap> requestImage(int type) {
        return new Job<Bitmap>() {
            @Override
            public Bitmap run(JobContext jc) {
                // Two passes: the first reads only the size, the second decodes with a sample size
                // computed from it.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                decodeStream(options);
                // A width of 0 or less means the stream could not be read or decoded; a job
                // cancelled between the passes also stops here.
                if (options.outWidth <= 0 || jc.isCancelled()) return null;

                // With minSideLength -1 only the pixel limit counts: a 4000 x 3000 image needs 4
                // (2000 x 1500 is still over 1024 x 1024), so it decodes at about 1000 x 750.
                options.inSampleSize = BitmapUtils.computeSampleSize(options.outWidth,
                        options.outHeight, -1, THUMBNAIL_MAX_PIXELS);
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                return decodeStream(options);
            }
        };
    }
}
