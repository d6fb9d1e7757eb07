/*
 * Returns the device model name from Build.MODEL with the first "SAMSUNG-" removed, or, when the
 * model is exactly OMAP_SS, reads the name from a system file instead.
 */
package com.samsung.android.modenplugin.util;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class StubCommon {
    public static final String TAG = StubCommon.class.getSimpleName();
    public static final int invalidValue = -1;

    public static String getModelName() {
        String modelName = Build.MODEL;
        // This is an equality test, so only the exact value OMAP_SS takes the file path. The file
        // result skips the prefix stripping below.
        if ("OMAP_SS".equals(modelName)) {
            return readModelCMCC();
        }
        //Change to SAMSUNG-SM-V700 to SM-V700
        return modelName.replaceFirst("SAMSUNG-", "");
    }

    // Reads the model name from /system/version, or "" if it can't be read
    private static String readModelCMCC() {
        final File verFile = new File("/system/version");
        if (!verFile.isFile()) {
            return "";
        }
        String modelId = "";
        InputStream inputStream = null;
        // A single read of at most 128 bytes, so longer content is cut off and nothing is trimmed.
        // The bytes are decoded with the platform default charset.
        final byte[] buffer = new byte[128];
        try {
            inputStream = new FileInputStream(verFile);
        } catch (FileNotFoundException fnfe) {
            Log.i(TAG, "Util::readModelCMCC::File not found");
        }
        try {
            // If opening the file failed, the stream is null and read counts as -1, which leaves
            // modelId empty.
            final int read = inputStream != null ? inputStream.read(buffer) : -1;
            if (0 < read) {
                modelId = new String(buffer, 0, read);
            }
        } catch (IOException ie) {
            Log.i(TAG, "Util::readModelCMCC::" + ie.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Error : ", e);
            }
        }
        return modelId;
    }
}
