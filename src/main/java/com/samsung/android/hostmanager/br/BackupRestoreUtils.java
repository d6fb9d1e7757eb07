package com.samsung.android.hostmanager.br;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of backup and restore, the models whose backups can be restored, and the user's
 * consent to cloud backup on China models.
 */
public class BackupRestoreUtils {
    private static final String TAG = "BackupRestoreUtils";
    private static final String PREF_CHINA_USER_AGREEMENT = "bnr_china_user_agreement";

    /**
     * Copies src over dest, making dest's folder when it is missing. destination names the kind of
     * data ("databases", "preferences") for the log.
     */
    public static void copyFileToDestination(File src, File dest, String destination) {
        Log.i(TAG, "copyFileToDestination(" + destination + ") " + src + " -> " + dest);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Log.e(TAG, "copyFileToDestination() cannot make " + parent);
            return;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Log.e(TAG, "copyFileToDestination() " + e.getMessage());
        }
    }

    /**
     * Copies the folder's files and sub folders into dest, which is made when missing.
     */
    public static void copyDirectory(File src, File dest) throws IOException {
        File[] files = src.listFiles();
        if (files == null) {
            Log.e(TAG, "copyDirectory() no folder " + src);
            return;
        }
        if (!dest.isDirectory() && !dest.mkdirs()) {
            throw new IOException("cannot make " + dest);
        }
        for (File file : files) {
            File target = new File(dest, file.getName());
            if (file.isDirectory()) {
                copyDirectory(file, target);
            } else {
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }
    }

    /**
     * Backups of the band models are restored.
     */
    public static boolean isValidModelForRestore(String model) {
        return GlobalConstants.MODEL_NUMBER_MODEN.equals(model) || GlobalConstants.MODEL_NUMBER_MODEN_LITE.equals(model)
                || GlobalConstants.MODEL_NUMBER_NEAT.equals(model);
    }

    /**
     * True when the backup was made from a model other than the connected one: watch faces and
     * widgets of another model are not restored.
     */
    public static boolean isCDRPhase1(String backupModel) {
        String deviceId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        String model = BandInfoManager.getInstance().getModelNumber(deviceId);
        Log.i(TAG, "isCDRPhase1() backup model: " + backupModel + ", connected model: " + model);
        return backupModel != null && !backupModel.equals(model);
    }

    public static void setUserAgreementStatusForChinaModel(boolean isAgreed, String btAddress) {
        getAgreementPreferences().edit().putBoolean(btAddress, isAgreed).apply();
    }

    public static boolean isUserConfirmationAgreedForChinaModel(String btAddress) {
        return getAgreementPreferences().getBoolean(btAddress, false);
    }

    private static SharedPreferences getAgreementPreferences() {
        return FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                .getSharedPreferences(PREF_CHINA_USER_AGREEMENT, Context.MODE_PRIVATE);
    }
}
