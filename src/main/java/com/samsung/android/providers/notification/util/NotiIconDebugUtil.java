/*
 * Writes the cached notification app icons for the connected wearable to PNG files under external
 * storage, in one folder per image type, for debugging. exportAllImages looks up the connected
 * device's address and model, opens its DBProvider and creates the type folder. It then fetches
 * each app's cached icon by key. Only images of type 3 are decoded, by exportRGBAImage, into a
 * bitmap that saveImage writes out. A failure for one app is logged and the loop moves on, while a
 * failure during setup ends the export.
 */
package com.samsung.android.providers.notification.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.common.notification.NotiCapabilities;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.providers.notification.data.DBProvider;
import com.samsung.android.providers.notification.data.NotificationData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class NotiIconDebugUtil
{
    private static final String IMAGE_FOLDER_PATH = "/log/GearLog/noti_app_icons_type_";
    private static final String TAG = NotiIconDebugUtil.class.getSimpleName();
    
    public static void exportAllImages() {
        try {
            final String connectedBTAddress = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
            final String modelNumber = BandInfoManager.getInstance().getModelNumber(connectedBTAddress);
            final NotiCapabilities notiCapabilities = NotificationData.getInstance().getNotiCapabilities();
            final DBProvider instance = DBProvider.getInstance(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()), modelNumber, connectedBTAddress);
            final ArrayList<String> imageAppList = instance.getImageAppList();
            // saveImage writes into this folder, so it must exist first; mkdir creates only the
            // last level of the path, and its result is not checked.
            new File(Environment.getExternalStorageDirectory().toString() + IMAGE_FOLDER_PATH + notiCapabilities.getSupportNotificationImage() + "/").mkdir();
            for (String appId : imageAppList) {
                try {
                    // The key has the same "APP_ICON_" + id form that NotiUtil.generateAppIconUrl
                    // builds, and the icon size is passed as both width and height, so the image
                    // is square.
                    final byte[] cachedImage = instance.getCachedImage("APP_ICON_" + appId, notiCapabilities.getNotiIconSize(), notiCapabilities.getNotiIconSize(), notiCapabilities.getSupportNotificationImage());
                    if (cachedImage != null) {
                        Log.d(TAG, "exporting image for app: " + appId + ", imageType: " + notiCapabilities.getSupportNotificationImage());
                        // Icons of other types are logged as exported but nothing is written for
                        // them.
                        if (notiCapabilities.getSupportNotificationImage() == (byte)3) {
                            exportRGBAImage(appId, cachedImage, notiCapabilities.getNotiIconSize(), notiCapabilities.getNotiIconSize(), notiCapabilities.getSupportNotificationImage());
                        }
                    }
                    else {
                        Log.e(TAG, "could not get image for app: " + appId);
                    }
                }
                catch (Exception ex) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("exception in exportAllImages() while iterating list- ");
                    sb.append(ex.getMessage());
                    Log.e(TAG, sb.toString());
                }
            }
        }
        catch (Exception ex) {
            Log.e(TAG, "exception in exportAllImages()", ex);
        }
    }
    
    /**
     * The caller passes the same size for height and width, so their order in createBitmap does
     * not change the result. image must hold at least width*height*4 bytes, or the index error
     * surfaces in the caller's per-app catch.
     */
    private static void exportRGBAImage(final String appId, final byte[] image, final int height, final int width, final int type) {
        final Bitmap bitmap = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < width; ++i) {
            for (int j = 0; j < height; ++j) {
                // each pixel is stored as 4 unsigned bytes: R, G, B, inverted alpha
                final int offset = (i * width + j) * 4;
                // With width 10, row i=1 and column j=2, offset is (1*10+2)*4 = 48, so R, G and B
                // are at 48, 49 and 50, and alpha is at 51.
                final int alphaIndex = offset + 3;
                int alpha;
                // Java bytes are signed, so adding 256 maps -128..-1 to 128..255; for example,
                // byte -56 becomes 200.
                if (image[alphaIndex] < 0) {
                    alpha = image[alphaIndex] + 256;
                }
                else {
                    alpha = image[alphaIndex];
                }
                int red;
                if (image[offset] < 0) {
                    red = image[offset] + 256;
                }
                else {
                    red = image[offset];
                }
                final int greenIndex = offset + 1;
                int green;
                if (image[greenIndex] < 0) {
                    green = image[greenIndex] + 256;
                }
                else {
                    green = image[greenIndex];
                }
                final int blueIndex = offset + 2;
                int blue;
                if (image[blueIndex] < 0) {
                    blue = image[blueIndex] + 256;
                }
                else {
                    blue = image[blueIndex];
                }
                // The stored alpha is inverted: a stored 0 gives an opaque pixel (255), and a
                // stored 255 gives a fully transparent one. setPixel takes x then y, so j is the
                // column and i is the row.
                bitmap.setPixel(j, i, Color.argb(255 - alpha, red, green, blue));
            }
        }
        saveImage(bitmap, appId, type);
    }
    
    private static void saveImage(final Bitmap bitmap, final String appId, final int type) {
        // The path repeats the folder built in exportAllImages for this type, with one file per
        // app id, so a later export replaces the earlier file.
        final File file = new File(Environment.getExternalStorageDirectory().toString() + "/log/GearLog/noti_app_icons_type_" + type + "//" + "app_icon_" + appId + "_png");
        try {
            // An existing file is deleted before writing, and the delete result is only logged.
            if (file.exists()) {
                Log.d(NotiIconDebugUtil.TAG, "op file already exists");
                final boolean delete = file.delete();
                final StringBuilder sb = new StringBuilder();
                sb.append("deleteRet: ");
                sb.append(delete);
                Log.d(NotiIconDebugUtil.TAG, sb.toString());
            }
            final FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
            Log.d(NotiIconDebugUtil.TAG, "op file exported successfully");
        }
        catch (Exception ex) {
            Log.e(NotiIconDebugUtil.TAG, "exception in saveImage()", ex);
        }
    }
}
