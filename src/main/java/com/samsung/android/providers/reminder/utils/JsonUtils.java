/*
 * Reads single values out of JSON text, turning parse failures into null or zero, and moves JSON
 * payloads through either a temporary cache file or a content URI. writeRepDataToCache stores
 * bytes in a file under the reminder_temp cache directory and returns its path.
 * readJsonRepDataFromCache reads that file back, decompresses it when GZipCompression detects
 * compression, and then deletes the file, plus the directory once it is empty.
 * getJsonFromCompression chooses between the content URI and the cache path using keys of a
 * PersistableBundle. getMessageType maps the msgId field to an integer code.
 */
package com.samsung.android.providers.reminder.utils;

import android.content.Context;
import android.net.Uri;
import android.os.PersistableBundle;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    private static final String TAG = "JsonUtils";

    public static String getString(JSONObject json, String name) {
        try {
            return json.getString(name);
        } catch (JSONException e) {
            RMLog.i(TAG, "getString Failed: " + e);
            return null;
        }
    }

    /**
     * Parses the whole text on every call, so reading several keys from one string parses it
     * several times; malformed text and a missing key both give null.
     */
    public static String getString(String json, String name) {
        try {
            JSONObject msgJson = new JSONObject(json);
            return msgJson.getString(name);
        } catch (JSONException e) {
            RMLog.i(TAG, "getString Failed: " + e);
            return null;
        }
    }

    /**
     * A failure returns 0, which callers cannot tell apart from a stored 0.
     */
    public static int getInt(String json, String name) {
        try {
            JSONObject msgJson = new JSONObject(json);
            return msgJson.getInt(name);
        } catch (JSONException e) {
            RMLog.i(TAG, "getInt Failed: " + e);
            return 0;
        }
    }

    /**
     * Same failure rule as getInt: a missing key or unparsable text returns 0.
     */
    public static long getLong(String json, String name) {
        try {
            JSONObject msgJson = new JSONObject(json);
            return msgJson.getLong(name);
        } catch (JSONException e) {
            RMLog.i(TAG, "getLong Failed: " + e);
            return 0;
        }
    }

    /**
     * write data into cache file
     *
     * @param context This is used for getting cache directory.
     * @param data bytes to write into the cache file
     * @return string of the cache file path
     */
    public static String writeRepDataToCache(Context context, byte[] data) {
        // Stays null when data is null or empty or the write throws, so callers get null instead
        // of a path.
        String repPath = null;

        RMLog.i(TAG, "writeRepDataToCache");

        if (data != null && data.length > 0) {
            FileOutputStream fout = null;
            RMLog.i(TAG, "message size is " + data.length);
            // Same directory that deleteCacheFile removes once it holds no more files.
            File cacheFileDir = new File(context.getCacheDir().getPath() + "/reminder_temp");
            if (!cacheFileDir.exists()) {
                cacheFileDir.mkdir();
            }
            try {
                // The file name is built from the current millisecond clock value, so each call
                // makes a new file rather than reusing one.
                File tempFile = new File(cacheFileDir, "temp_" + System.currentTimeMillis() + ".dat");
                fout = new FileOutputStream(tempFile);
                fout.write(data);
                // Set only after write returns, so a failed write still leaves the result null.
                repPath = tempFile.getPath();
            } catch (IOException e) {
                RMLog.e(TAG, "writeRepDataToCache: " + e);
            } finally {
                if (fout != null) {
                    try {
                        fout.close();
                    } catch(IOException ex) {
                        RMLog.e(TAG, "Couldn't close FileOutputStream");
                    }
                }
            }
        }
        return repPath;
    }

    /**
     * read json data from cache file
     *
     * @param repPath The string of the cache file path
     * @return string of the json data, decompressed if the cached data is GZip-compressed
     */
    public static String readJsonRepDataFromCache(Context context, String repPath) {
        String jsonString = null;

        // A null or empty path returns null without touching the file system.
        if (TextUtils.isEmpty(repPath)) {
            return jsonString;
        }

        File cacheFile = new File(repPath);
        if (cacheFile.exists()) {
            // The buffer is sized to the whole file, with its length cast to int.
            int fileLength = (int) cacheFile.length();
            byte[] bytes = new byte[fileLength];

            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(cacheFile));
                bis.read(bytes, 0, fileLength);
            } catch (IOException e) {
                RMLog.e(TAG, "[readJsonRepDataFromCache] read e: " + e);
            } finally {
                try {
                     if (bis != null) {
                         bis.close();
                     }
                } catch (IOException ee) {
                    RMLog.e(TAG, "[readJsonRepDataFromCache] close e: " + ee);
                }
            }

            // Compressed data is unpacked by GZipCompression; anything else is decoded with the
            // platform default charset.
            if (GZipCompression.isCompressed(bytes)) {
                jsonString = GZipCompression.decompress(bytes);
            } else {
                jsonString = new String(bytes);
            }

            if (jsonString != null && jsonString.length() != 0) {
                RMLog.i(TAG, "json not null and length " + jsonString.length());
            }

            // The file is deleted after reading, so a path can be read only once; a second call
            // with the same path finds no file and returns null.
            deleteCacheFile(context, repPath);
        }
        // Writes output only when RMLog.init has turned debug logging on.
        RMLog.dev(TAG, "return json is " + jsonString);
        return jsonString;
    }

    /**
     * delete cache file
     *
     * @param context its used for getting cache path
     * @param repPath its used for getting cache file
     */
    private static void deleteCacheFile(Context context, String repPath) {
        // The directory is removed only after the file delete succeeds and a listing shows it
        // empty; a null listing leaves the directory in place.
        if (!TextUtils.isEmpty(repPath)) {
            File repFile = new File(repPath);
            if (repFile.exists()) {
                boolean deleteResult = repFile.delete();
                if (deleteResult) {
                    String tempFileDir = context.getCacheDir().getPath() + "/reminder_temp";
                    File cacheFileDir = new File(tempFileDir);
                    if (cacheFileDir.exists() && cacheFileDir.isDirectory()) {
                        File [] fileList = cacheFileDir.listFiles();
                        if (fileList != null && fileList.length == 0) {
                            cacheFileDir.delete();
                        }
                    }
                }
            }
        }
    }

    public static String getJsonFromCompression(Context context, PersistableBundle persistableBundle) {
        RMLog.i(TAG, "getJsonFromCompression");
        String json = null;
        // A non-empty json_file_uri wins; rep_data_path is used only when the URI is null or
        // empty.
        String fileUri = persistableBundle.getString("json_file_uri");
        if (!TextUtils.isEmpty(fileUri)) {
            json = getJsonStringFromFileUri(context, fileUri);
        } else {
            json = readJsonRepDataFromCache(context, persistableBundle.getString("rep_data_path"));
        }
        return json;
    }

    public static String getJsonStringFromFileUri(Context context, String fileUri) {
        RMLog.i(TAG, "getJsonStringFromFileUri");

        Uri uri = Uri.parse(fileUri);
        String json = null;
        // try-with-resources closes the stream on every path; a null stream leaves json null.
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            if (is != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine strips line terminators, so the lines are joined with no newline
                // between them.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                json = sb.toString();
            }
        } catch (IOException | SecurityException e) {
            RMLog.e(TAG, "[getJsonStringFromFileUri] e: " + e);
        }
        return json;
    }

    /**
     * Empty input returns 0, an unknown msgId returns -1, and bad JSON or a missing msgId throws
     * to the caller. For example, {"msgId":"reminder-notification-ind"} returns 4. Two different
     * ack ids both map to 15.
     */
    public static int getMessageType(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return 0;
        }

        JSONObject msgData = new JSONObject(json);
        String msgID = msgData.getString("msgId");

        switch (msgID) {
            case "reminder-notification-ind":
                return 4;
            case "reminder-gear-notiaction-ack":
                return 15;
            case "reminder-detailaction-ack":
                return 15;
            case "reminder-mobile-notiaction-ind":
                return 5;
            default:
                return -1;
        }
    }
}
