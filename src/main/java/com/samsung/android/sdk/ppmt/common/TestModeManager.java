/*
 * Decides whether the app runs in test mode by reading a JSON config, ppmt.cfg, from "/ppmt" on
 * external storage and comparing its appId with the app ID stored in PrefManager. On a match, the
 * nickName value is kept in a static field, which getTestFilterJo later sends as the device name,
 * so isTestMode must succeed first for that name to be present. A missing file, a missing storage
 * permission, unreadable or malformed JSON, or a different appId all give false.
 */
package com.samsung.android.sdk.ppmt.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.storage.PrefManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class TestModeManager {

    public static final String CONFIG_FILE_PATH = "/ppmt";
    public static final String CONFIG_FILE_NAME = "ppmt.cfg";

    public static final String JSON_KEY_APP_ID = "appId";
    public static final String JSON_KEY_DEVICE_NAME = "nickName";

    public static final String SERVER_KEY_TEST = "test";
    public static final String SERVER_KEY_DEVICE_NAME = "deviceName";
    public static final String SERVER_VALUE_TRUE = "True";

    /**
     * Null until isTestMode matches; it then keeps the value from the last match.
     */
    private static String deviceName;

    private static final String TAG = TestModeManager.class.getSimpleName();

    public static boolean isTestMode(Context context) {

        File f = new File(Environment.getExternalStorageDirectory().getPath() + CONFIG_FILE_PATH, CONFIG_FILE_NAME);
        boolean isExists = f.exists();

        if (!isExists) {
            Slog.d(TAG, f.getPath() + " not exist");
            return false;
        }

        String fileData = readFileData(context, f);

        if (fileData != null) {
            try {
                JSONObject jo = new JSONObject(fileData);
                // getString throws when a key is missing. The catch below turns that into false,
                // and a missing nickName leaves deviceName unchanged.
                String appId = jo.getString(JSON_KEY_APP_ID);

                if (!TextUtils.isEmpty(appId)) {
                    if (appId.equals(PrefManager.getInstance(context).getAID())) {
                        deviceName = jo.getString(JSON_KEY_DEVICE_NAME);
                        return true;
                    }
                }
            } catch (Exception e) {
                Slog.e(TAG, e.toString());
            }
        }

        return false;
    }

    private static String readFileData(Context context, File file) {
        String resultStr = null;
        try {
            // The permission check is skipped when context is null.
            if(context != null && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Slog.w(TAG, "storage permission is not granted");
                return null;
            }

            FileInputStream fis = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis,  "UTF-8"));

            StringBuilder sb = new StringBuilder();

            String line = reader.readLine();

            // readLine drops line endings, so lines are joined with no separator.
            while(line != null) {
                sb.append(line);
                line = reader.readLine();
            }

            // Set only after the whole file is read, so any failure returns null.
            resultStr = sb.toString();
            fis.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static JSONObject getTestFilterJo() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(TestModeManager.SERVER_KEY_TEST, TestModeManager.SERVER_VALUE_TRUE);
            // With org.json, putting a null value removes the key, so before any match the object
            // holds only the test flag.
            jo.put(TestModeManager.SERVER_KEY_DEVICE_NAME, TestModeManager.deviceName);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return jo;
    }
}
