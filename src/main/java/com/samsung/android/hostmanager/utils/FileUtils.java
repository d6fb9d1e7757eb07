/*
 * Deletes one named file inside a folder and returns true only when the file existed and its
 * deletion succeeded.
 */
package com.samsung.android.hostmanager.utils;

import java.io.File;

public class FileUtils {
    private static final String TAG = "FileUtils";

    public static boolean deleteFileInFolder(String folderPath, String fileName) {
        File file = new File(folderPath, fileName);
        Log.d(TAG, "deleteFileInFolder() " + file.getAbsolutePath() + " exists = " + file.exists());
        return file.exists() && file.delete();
    }
}
