/*
 * Encodes strings as UTF-8 GZIP, detects the GZIP header and turns GZIP bytes back into text, and
 * decides whether a JSON payload's "list" array is long enough to compress. It also reads and
 * writes a compression-availability flag through the reminder app's content provider call
 * interface, and only when that package is installed.
 */
package com.samsung.android.providers.reminder.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.providers.reminder.define.IntentContract;
import com.samsung.android.providers.reminder.define.ReminderConstants;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GZipCompression {
    private static final String TAG = "GZipCompression";

    /**
     * Null or empty input gives null, not an empty array, so callers must handle null. The
     * buffer's starting size is only the character count, used as a guess.
     */
    public static byte[] compress(final String str)  throws IOException {
        if ((str == null) || (str.length() == 0))
            return null;
        ByteArrayOutputStream obj = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzip = new GZIPOutputStream(obj);
        gzip.write(str.getBytes("UTF-8"));
        // Closing the GZIP stream finishes deflation and writes the trailer. Without this, the
        // captured bytes would be an incomplete GZIP stream.
        gzip.close();
        byte[] compressed = obj.toByteArray();
        obj.close();
        return compressed;
    }


    /**
     * GZIP_MAGIC is stored low byte first, so the check requires byte 0x1f followed by 0x8b.
     * Arrays shorter than 2 bytes are treated as not compressed.
     */
    static boolean isCompressed(final byte[] compressed) {
        return (compressed != null) && (compressed.length >= 2) &&
                (compressed[0] == (byte) (GZIPInputStream.GZIP_MAGIC)) &&
                (compressed[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8));
    }

    /**
     * Null or empty input gives "". Input without a GZIP header is not decoded: it comes back as
     * Arrays.toString text, for example {104,105} becomes "[104, 105]". If reading fails partway,
     * the error is logged and whatever text was read so far is returned.
     */
    static String decompress(final byte[] compressed) {

        if ((compressed == null) || (compressed.length == 0))
            return "";
        final StringBuilder outStr = new StringBuilder();
        if (isCompressed(compressed)) {
            try (
                GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(compressed));
                BufferedReader bf = new BufferedReader(new InputStreamReader(gis, "UTF-8"))) {

                String line;
                // readLine drops line terminators, so "a\nb" comes back as "ab".
                while ((line = bf.readLine()) != null)
                    outStr.append(line);
            } catch (IOException e) {
                RMLog.e(TAG, "[decompress] e: " + e);
            }
        } else {
            outStr.append(Arrays.toString(compressed));
        }
        return outStr.toString();
    }

    /**
     * Goes on only when JsonUtils.getString gives non-empty text for the "list" key. The JSON is
     * then parsed again and the array's length compared with MAX_REMINDER_COUNT. Any
     * JSONException, including "list" not being an array, leaves the result false.
     */
    public static boolean isCompressionRequired(final String jsonObject) {
        int maxCount = ReminderConstants.MAX_REMINDER_COUNT;
        boolean isCompressRequired = false;
        try {
            final String jsonArrayList = JsonUtils.getString(jsonObject, IntentContract.Extra.LIST);
            if (!TextUtils.isEmpty(jsonArrayList)) {
                final JSONArray reminderCards = new JSONObject(jsonObject).getJSONArray(IntentContract.Extra.LIST);
                if (reminderCards != null) {
                    if (reminderCards.length() > maxCount)
                        isCompressRequired = true;
                }
            }
        } catch (final JSONException e) {
        }
        return isCompressRequired;
    }

    /**
     * Calls the provider only if the package lookup succeeds. A null reply or a missing key gives
     * false. A missing package throws NameNotFoundException, which is logged, and the method then
     * falls through to the "not exist" log and returns false.
     */
    public static boolean getDataCompressionAvailable(Context context) {
        PackageManager pkgManager = context.getPackageManager();
        try {
            if (pkgManager.getPackageInfo(ReminderConstants.REMINDER_PACKAGE, 0) != null) {
                Bundle bundle = context.getContentResolver().call(ReminderConstants.AUTHORITY_URI_REMINDER,
                        ReminderConstants.IS_COMPRESSION_SYNC_AVAILABLE_PREF, null, null);
                return bundle != null && bundle.getBoolean(ReminderConstants.IS_COMPRESSION_SYNC_AVAILABLE_VALUE, false);
            }
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            RMLog.e(TAG, "getDataCompressionAvailable :" + e);
        }

        RMLog.i(TAG, "Reminder is not exist");
        return false;
    }

    /**
     * Sends the flag in a Bundle under KEY_IS_COMPRESSION_AVAILABLE and ignores the reply. If the
     * package is missing or the provider rejects the call, the error is only logged and nothing is
     * stored.
     */
    public static void setDataCompressionAvailable(Context context, boolean isSupportedCompression) {
        PackageManager pkgManager = context.getPackageManager();
        try {
            if (pkgManager.getPackageInfo(ReminderConstants.REMINDER_PACKAGE, 0) != null) {
                final Bundle bundle = new Bundle();
                bundle.putBoolean(ReminderConstants.KEY_IS_COMPRESSION_AVAILABLE, isSupportedCompression);

                context.getContentResolver().call(ReminderConstants.AUTHORITY_URI_REMINDER,
                        ReminderConstants.METHOD_SET_IS_COMPRESSION_AVAILABLE, null, bundle);
            }
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            RMLog.e(TAG, "setDataCompressionAvailable :" + e);
        }
    }
}
