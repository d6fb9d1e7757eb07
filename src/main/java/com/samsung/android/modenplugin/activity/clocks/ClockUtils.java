/*
 * Helpers for the watch-face screens: they build storage names and paths for a Bluetooth address,
 * unpack bundled watch-face archives, pick a locale-specific preview image, and read the saved
 * watch-face setup to find the current face. The current-face path runs getWFSetup, which reads
 * the shared pref named by getWatchfacesSharedPref, and parses its JSON. It then maps the stored
 * position to a display index through WatchFaceFragment and a WatchfaceInfo map, and loads a
 * bitmap from the folder given by getWatchFaceRscFolderFromHM, going through getLocaleimageName
 * when the image is localized. The class keeps no state of its own; everything lives in host
 * manager preferences and on disk.
 */
package com.samsung.android.modenplugin.activity.clocks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.WatchfaceInfo;
import com.samsung.android.hostmanager.constant.BandInfoLocaleConstants;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.utils.Decompress;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.clocks.logs.WLOG;
import com.samsung.android.modenplugin.activity.setting.RunestoneUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ClockUtils {
    private static final String TAG = ClockUtils.class.getSimpleName();

    public static final String GALLERY_EXTENSION = ".png";


    /**
     * provides the shared pref name that is used for the storage of the current
     * watchface configuration data.
     * @param address the Bluetooth address of the device
     */
    public static String getWatchfacesSharedPref(String address) {
        // Joins host manager info value 2 for this address, the address and a fixed suffix; for
        // example value "Agent" and address "AA:BB" give "Agent_AA:BB_watchfaceSettings".
        String saAgentName = HostManagerInterface.getInstance().getInfo(2, address);
        return saAgentName + "_" + address + "_" + "watchfaceSettings";
    }

    public static Bitmap getBitmapFromFile(String filePath) {
        WLOG.i(TAG, "getBitmapFromFile() - fileName: " + filePath);
        Bitmap thumbNail = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Asks for 32-bit ARGB pixels; decodeFile returns null when the file is missing or cannot
        // be decoded, and that null is passed on to the caller.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        thumbNail = BitmapFactory.decodeFile(filePath, options);
        return thumbNail;
    }


    public static boolean canWFTabBeEnabled(Context mContext) {
        final String device = HostManagerUtils.getCurrentDeviceID(mContext);
        // The tab is enabled exactly when the host manager reports the current device as
        // connected.
        if (HostManagerInterface.getInstance().isConnected(device)) {
            return true;
        }
        return false;
    }

    public static boolean unzipResourcesfromAssets(String btAddres, String deviceName, int skuColorCode) {
        String modelNumber = BandInfoManager.getInstance().getModelNumber(btAddres);
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(HostManagerApplication.getAppContext());
        String filesDir = encryptionContext.getFilesDir().getAbsolutePath();
        // Target folder is <encryption context files dir>/<model number>/<address>; any existing
        // watchfaces subfolder under it is wiped first.
        String dirPath = filesDir + File.separator + modelNumber + File.separator + btAddres;
        WLOG.w(TAG, "unzipResourcesfromAssets:" + dirPath);
        String zipIndenyfier = "watchfaces_" + deviceName + "_" + skuColorCode + ".zip";
        File wfFile = new File(dirPath + "/watchfaces/");
        if (wfFile.exists() && wfFile.isDirectory()) {
            deleteFilesrecursively(wfFile);
        }
        Decompress d = new Decompress(zipIndenyfier, dirPath);
        boolean resultRet = false;
        int unzipResult = d.unzipWatchfacesFromAssets(encryptionContext);
        // fall back to the archive without the color code
        if (unzipResult == 1) {
            zipIndenyfier = "watchfaces_" + deviceName + ".zip";
            d.setZipFile(zipIndenyfier);
            unzipResult = d.unzipWatchfacesFromAssets(encryptionContext);
        }
        // Only a result of 0 from the last attempt counts as success; for example device "X" with
        // skuColorCode 12 first tries "watchfaces_X_12.zip" and, on result 1, retries
        // "watchfaces_X.zip".
        if (unzipResult == 0) {
            resultRet = true;
        }
        return resultRet;
    }

    private static void deleteFilesrecursively(File file) {
        if (file == null) {
            return;
        }
        // Children are deleted before their parent because File.delete cannot remove a non-empty
        // directory; listFiles returns null for a plain file or on an I/O error, and then only the
        // file itself is deleted.
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFilesrecursively(f);
                }
                boolean result = f.delete();
                if (!result) {
                    WLOG.e(TAG, "delete error:" + f.getPath());
                }
            }
        }
        // Delete failures are only logged, so callers cannot tell whether the tree was fully
        // removed.
        boolean result = file.delete();
        if (!result) {
            WLOG.e(TAG, "delete error:" + file.getPath());
        }
    }

    public static String getWatchFaceRscFolderFromHM(String devicetMac) {
        HostManagerInterface hmInf = HostManagerInterface.getInstance();
        String saAgentName = hmInf.getInfo(2, devicetMac);
        String watchfaceRscfolder = null;
        // Returns null when host manager info 2 is null; otherwise the path is <info 4>/<info
        // 2>/<address>/watchfaces/ with a trailing slash, so callers append a file name directly.
        if (saAgentName != null) {
            String rootFolder = hmInf.getInfo(4, devicetMac);
            watchfaceRscfolder = rootFolder + File.separator + saAgentName + File.separator + devicetMac + "/watchfaces/";
        }
        WLOG.w(TAG, "watchfaceRscfolder:" + watchfaceRscfolder);
        return watchfaceRscfolder;
    }

    public static String getLocaleimageName(String address, Context mContext, String bitimage, String deviceLocale) {
        String bandLocaleLanguage = deviceLocale;
        String localeImage = bitimage;
        WLOG.w(TAG, "bandLocaleLanguage :" + bandLocaleLanguage);
        // With no device locale, the phone's locale picks the suffix: Chinese with the
        // simplified-Chinese country gives _ch, the traditional-Chinese country _tw, any other
        // Chinese country _hk, Japanese _jp, Korean _kr and every other language _en.
        if (bandLocaleLanguage == null) {
            String locale = mContext.getResources().getConfiguration().locale.getLanguage();
            String countryCode = mContext.getResources().getConfiguration().locale.getCountry();
            if (bitimage != null) {
                if (locale.equals(Locale.CHINESE.getLanguage())) {
                    if (countryCode.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                        localeImage = bitimage + "_ch";
                    } else if (countryCode.equals(Locale.TRADITIONAL_CHINESE.getCountry())) {
                        localeImage = bitimage + "_tw";
                    } else {
                        localeImage = bitimage + "_hk";
                    }
                } else if (locale.equals(Locale.JAPANESE.getLanguage())) {
                    localeImage = bitimage + "_jp";
                } else if (locale.equals(Locale.KOREAN.getLanguage())) {
                    localeImage = bitimage + "_kr";
                } else {
                    localeImage = bitimage + "_en";
                }
            }
        } else {
            // A device locale is a numeric code looked up in imageFileSuffixMap; a code with no
            // entry falls back to _en.
            int localeCode = Integer.parseInt(bandLocaleLanguage);
            if (bitimage != null) {
                String suffixAdd = BandInfoLocaleConstants.imageFileSuffixMap.get(localeCode);
                localeImage = bitimage + ((suffixAdd != null) ? suffixAdd : "_en");
            }
        }
        localeImage = localeImage + GALLERY_EXTENSION;
        WLOG.w(TAG, "imagefilepath:" + localeImage);
        // If the localized file is missing, the unlocalized name is used; for example "/wf/a/a" on
        // a Japanese phone tries "/wf/a/a_jp.png" and otherwise returns "/wf/a/a.png" without
        // checking that it exists.
        File file = new File(localeImage);
        if (!file.exists()) {
            localeImage = bitimage + GALLERY_EXTENSION;
        }
        return localeImage;
    }

    public static String getSkuColorcode(final String skuCode) {
        if (skuCode == null || skuCode.length() <= 10) {
            WLOG.e(TAG, "Invalid SKU code = " + skuCode);
            return null;
        }
        // Takes the characters at indexes 8 and 9; for example "ABCDEFGH12X" yields "12". Null, or
        // a string of 10 characters or fewer, returns null.
        return skuCode.substring(8, 10);
    }

    public static boolean isWfSettingsSupported() {
        return true;
    }

    public static boolean enableRoamingClock() {
        Context mContext = HostManagerApplication.getAppContext();
        boolean enableRoamingClock = false;
        boolean isAboveRubinVersion;
        boolean isRubinSupported = RunestoneUtils.checkRunestoneAvailability(mContext);
        // Returns true only when RunestoneUtils reports availability, isSupportVersion accepts the
        // given package at version code 150000000, and getRubinState returns 4; every other case
        // returns false.
        if (isRubinSupported) {
            isAboveRubinVersion = RunestoneUtils.isSupportVersion(mContext, "com.samsung.android.rubin.app", 150000000L);
        } else {
            isAboveRubinVersion = false;
        }

        WLOG.w(TAG, "isVersionAbove1_5:" + isAboveRubinVersion);
        if (isAboveRubinVersion) {
            int state = RunestoneUtils.getRubinState(mContext);
            WLOG.w(TAG, "rubinstate:" + state);
            if (state == 4) {
                enableRoamingClock = true;
            }
        }
        return enableRoamingClock;
    }

    public static String getWFSetup(String btAddress) {
        String value = HostManagerInterface.getInstance().getPreferenceWithFilename(btAddress, ClockUtils.getWatchfacesSharedPref(btAddress), "watcface_setup");
        WLOG.w(TAG, "wfSetup:" + value);
        return value;
    }

    public static boolean isHrWatchfaceSelected(Context context) {
        String btAddress = HostManagerUtils.getCurrentDeviceID(context);
        // When getCurrentDeviceID returns null, the last launched wearable's address is used
        // instead.
        if (btAddress == null) {
            btAddress = HostManagerUtils.getLastLaunchedWearableDeviceID(context);
        }
        WLOG.i(TAG, "btAddress:" + btAddress);
        String wfSetup = getWFSetup(btAddress);
        int index = 0;
        int samplerIndex = 0;
        int wfVersion = 0;

        if (wfSetup != null && !wfSetup.isEmpty()) {
            JSONObject jsonObj;
            // A parse error or missing key is only printed; values read before it are kept, the
            // rest stay 0, and the lookup below still runs.
            try {
                jsonObj = new JSONObject(wfSetup);
                index = jsonObj.getInt("WATCH_FACE_POSITION");
                samplerIndex = jsonObj.getInt("SAMPLER_POSITION");
                wfVersion = jsonObj.getInt("WF_VER");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Always uses the lite map built for the stored version, with the sampler position fed
            // into getDisplayIndex; an empty or missing setup returns false without any lookup.
            HashMap<Integer, WatchfaceInfo> map =
                    PrepareWatchfaceMap.getModenLiteMap(new HashMap<>(), wfVersion);
            index = WatchFaceFragment.getDisplayIndex(index, samplerIndex, map);
            boolean hrWatchface = WatchFaceFragment.isHrWatchface(index);
            WLOG.w(TAG, "isHrWatchfaceSelected value: " + hrWatchface);
            return hrWatchface;
        }
        return false;
    }

    public static WatchfaceImageData getCurrentWatchfaceinfo(Context context, int deviceType) {
        int index = 0;
        int wfVersion = 0;
        WatchfaceImageData wfImgdata = null;
        WLOG.i(TAG, "getCurrentWatchfaceinfo() : deviceType = " + deviceType);
        String btAddress = HostManagerUtils.getCurrentDeviceID(context);

        if (btAddress == null) {
            btAddress = HostManagerUtils.getLastLaunchedWearableDeviceID(context);
        }
        WLOG.i(TAG, "btAddress:" + btAddress);
        String configData = getWFSetup(btAddress);
        int samplerPos = 0;

        if (configData != null && !configData.isEmpty()) {
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject(configData);
                index = jsonObj.getInt("WATCH_FACE_POSITION");
                samplerPos = jsonObj.getInt("SAMPLER_POSITION");
                wfVersion = jsonObj.getInt("WF_VER");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String color = HostManagerInterface.getInstance().getInfo(6, btAddress);
        // Device types 370 and 220 use the moden map and pass -1 as the sampler to
        // getDisplayIndex, keeping samplerPos to pick an image file later; every other type uses
        // the lite map with samplerPos in the index lookup. A cached map from WatchFaceFragment is
        // preferred, and only a null cache triggers PrepareWatchfaceMap.getMap, with the device
        // color passed only for the moden map.
        if (deviceType == 370 || deviceType == 220) {
            HashMap<Integer, WatchfaceInfo> modenMap = WatchFaceFragment.getModenMap();
            if (modenMap == null) {
                modenMap = PrepareWatchfaceMap.getMap(deviceType, modenMap, wfVersion, color);
            }
            index = WatchFaceFragment.getDisplayIndex(index, -1, modenMap);
            // A negative display index means no matching face, and null is returned.
            if(index > -1) {
                wfImgdata = getModenWFImageData(context, btAddress, modenMap.get(index), samplerPos);
            }
        } else {
            HashMap<Integer, WatchfaceInfo> modenLiteMap = WatchFaceFragment.getModenLiteMap();
            if (modenLiteMap == null) {
                modenLiteMap = PrepareWatchfaceMap.getMap(deviceType, modenLiteMap, wfVersion, null);
            }
            index = WatchFaceFragment.getDisplayIndex(index, samplerPos, modenLiteMap);
            if(index > -1) {
                wfImgdata = getModenLiteWFImageData(context, btAddress, modenLiteMap.get(index));
            }
        }
        return wfImgdata;
    }

    public static WatchfaceImageData getModenLiteWFImageData(Context context, String btAddress, WatchfaceInfo info) {
        WLOG.i(TAG, "getModenLiteWFImageData()");
        String watchfaceRscfolder = getWatchFaceRscFolderFromHM(btAddress);
        if (watchfaceRscfolder == null) {
            return null;
        }
        // If this path exists it is treated as a folder whose images are named after it, for
        // example ".../wf1/wf1_en.png"; otherwise ".../wf1.png" is tried.
        String imagePath = watchfaceRscfolder + info.fileName;
        String wfimgfilepath;
        File file = new File(imagePath);
        if (file.exists()) {
            WLOG.i(TAG, "is a directory");
            String deviceLocale = HostManagerInterface.getInstance().getInfo(10, btAddress);
            wfimgfilepath = getLocaleimageName(btAddress, context, imagePath + "/" + file.getName(), deviceLocale);
        } else {
            wfimgfilepath = imagePath + GALLERY_EXTENSION;
        }
        File imgfile = new File(wfimgfilepath);
        WLOG.w(TAG,"wf filepath:"+wfimgfilepath);
        if (imgfile.exists()) {
            Bitmap bitmap = ClockUtils.getBitmapFromFile(wfimgfilepath);
            // The result is named after the image file actually found, whereas getModenWFImageData
            // names it after info.fileName.
            WatchfaceImageData data = new WatchfaceImageData(imgfile.getName(), bitmap);
            return data;
        } else {
            WLOG.e(TAG, "file not exists");
        }
        return null;
    }

    public static WatchfaceImageData getModenWFImageData(Context context, String btAddress, WatchfaceInfo info, int samplerPos) {
        WLOG.i(TAG, "getModenWFImageData() : samplerPos = " + samplerPos);
        String watchfaceRscfolder = getWatchFaceRscFolderFromHM(btAddress);
        if (watchfaceRscfolder == null) {
            return null;
        }
        String imagePath = watchfaceRscfolder + info.fileName;
        File file = new File(imagePath);
        WLOG.i(TAG, "imagePath:" + imagePath);
        if (file.exists()) {
            File imgFiles[] = file.listFiles();
            // Entries are sorted by path name so samplerPos picks a stable entry; for example with
            // entries a, b and c, samplerPos 1 picks b. A samplerPos of -1 or one past the end
            // returns null.
            Arrays.sort(imgFiles);
            if (samplerPos != -1 && samplerPos < imgFiles.length) {
                File imgfile = imgFiles[samplerPos];
                String wfimgfilepath = imgfile.getAbsolutePath();
                // A directory entry holds localized images named after it and is resolved through
                // getLocaleimageName; a plain file is decoded directly.
                if (imgfile.isDirectory()) {
                    String deviceLocale = HostManagerInterface.getInstance().getInfo(10, btAddress);
                    wfimgfilepath = getLocaleimageName(btAddress, context, wfimgfilepath + "/" + imgfile.getName(), deviceLocale);
                    if (wfimgfilepath != null) {
                        imgfile = new File(wfimgfilepath);
                    }
                }
                Bitmap bitmap = ClockUtils.getBitmapFromFile(imgfile.getAbsolutePath());
                WatchfaceImageData data = new WatchfaceImageData(info.fileName, bitmap);
                return data;
            }
        } else {
            WLOG.e(TAG, "file not existes:");
        }
        return null;
    }
}
