/*
 * Finds out whether the connected wearable has newer firmware on the update server and handles the
 * downloaded binary. The check methods build a device name from the connected model and accept
 * only names in a fixed list. They then hand the URL and a DeviceStubListener to a request object.
 * isLatestDeviceSWUpdated reconciles the server version, the device version and the versions
 * stored in preferences to decide whether an update is offered. Version strings are compared
 * through compareSWVersion, which splits an R370 combined string into firmware and resource parts.
 * The remaining helpers give the binary's name, path and deletion, the roaming state and free
 * storage.
 */
package com.samsung.android.hostmanager.suota.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.providers.fotaprovider.FotaRequestController;

import java.io.File;
import java.util.Arrays;

public class DeviceStubUtil {
    private static final String TAG = "DeviceStubUtil";

    /**
     * Shared by both check methods; each call overwrites it with the name built for the currently
     * connected model.
     */
    private static String deviceName;
    /**
     * Marks an absent version throughout isLatestDeviceSWUpdated; it is compared with equals, so a
     * null is not caught by these checks.
     */
    private static final String DEVICE_INFO_IS_NULL = "";
    public static final String DEVICE_NAME_OFFICIAL = "OFFICIAL-%s-FW";
    public static final String DEVICE_NAME_TEST = "TEST-%s-FW";

    /**
     * checkDeviceSupported accepts only exact entries of this list; the formatted entries match
     * what the check methods build from DEVICE_NAME_OFFICIAL or DEVICE_NAME_TEST.
     */
    private static final String[] SUPPORTED_DEVICE = {"SM-R150", "SM-R140", "SM-R375",
            DEVICE_NAME_OFFICIAL.replace("%s","SM-R375"),
            DEVICE_NAME_TEST.replace("%s","SM-R375"),
            DEVICE_NAME_OFFICIAL.replace("%s","SM-R370"),
            DEVICE_NAME_TEST.replace("%s","SM-R370")
    };

    private static final String DEVICE_SW_VERSION_CHECK_URL_FOR_TEST = "https://fw-update.example/common/support/firmware/downloadUrlList.do?";
    private static final String DEVICE_SW_VERSION_CHECK_URL_FOR_SALES = "https://fw-update.example/common/support/firmware/downloadUrlList.do?";
    /**
     * A version check url held in this system property (e.g.
     * "http://127.0.0.1:8082/common/support/firmware/downloadUrlList.do") replaces the server's.
     */
    public static final String SERVER_PROPERTY = "suota.server.url";

    /**
     * These are marker files on external storage. If either exists, getPdForDeviceSW switches to
     * the test device name; the debug file alone also turns on isEnabledFOTAUpdateDebugging.
     */
    private static final String DEVICE_SW_PD_TEST_PATH = Environment.getExternalStorageDirectory() + "/go_to_cassiopeia.test";
    private static final String FOTA_UPDATE_DEBUG_PATH = Environment.getExternalStorageDirectory() + "/go_to_cassiopeia.debug";
    /**
     * Number of trailing characters that compare reads from a 12-character version.
     */
    private static final int DEVICE_SW_VERSION_INFO_LENGTH = 3;
    private static final int DEVICE_SW_VERSION_INFO_TOTAL_LENGTH = 12;
    /**
     * An R370 combined version at least this long carries its resource suffix at indexes 13 to 16,
     * after the separator, e.g. R370XXU0AQH1_AQH.
     */
    private static final int DEVICE_SW_VERSION_INFO_TOTAL_LENGTH_WITH_FW = 16;
    public static final int TOTAL_SUPPORTED_LANGUAGE = 82;
    /**
     * Rank table used by compare: digits rank below letters, so '9' has index 9 and 'A' has index
     * 10.
     */
    private static final String CHAR_ORDER = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static Context mContext;
    private static final String LOCATION_INFO = "global";
    private static final String FOTA_FW_NAME = "FOTA";
    /**
     * Loop indexes in compareSoftwareVersionImpl that choose which preference flag gets the
     * firmware or the resource result.
     */
    private static final int FOTA_SW_UPDATE_FW = 0;
    private static final int FOTA_SW_UPDATE_RSRC = 1;

    static {
        // Captured once when the class loads; every static helper below uses this application
        // context.
        mContext = HMApplication.getAppContext();
    }

    /**
     * Ordered so a larger value means the second version is newer; isLatestSWVersion treats only
     * values above SAME_VERSION as an update.
     */
    public interface Version_Result {
        int LOWER_VERSION = 0;
        int SAME_VERSION = 1;
        int NEW_VERSION = 2;
    }

    /**
     * Resolves the connected model and builds the official or test device name. If the name is
     * supported, it asks the server for the latest version; an unsupported device gets
     * onDownloadDeviceSwFail at once.
     */
    public static void checkLatestDeviceVersionInfo(DeviceStubListener listener) {
        final String UUID = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        String modelNumber = BandInfoManager.getInstance().getModelNumber(UUID);
        deviceName = String.format(DEVICE_NAME_OFFICIAL, modelNumber);
        if (getPdForDeviceSW()) {
            deviceName = String.format(DEVICE_NAME_TEST, modelNumber);
        }

        OTALOG.d(TAG, "checkLatestDeviceVersionInfo deviceName: " + getMaskedString(deviceName) + " btAddress: " + UUID + " modelName: " + getMaskedString(modelNumber));
        if (checkDeviceSupported(deviceName)) {
            // A URL set in SERVER_PROPERTY replaces the built-in one. loc and prd_mdl_name are
            // then added as query parameters, e.g. prd_mdl_name=OFFICIAL-SM-R375-FW.
            Uri.Builder urlBuilder = Uri.parse(System.getProperty(SERVER_PROPERTY, DEVICE_SW_VERSION_CHECK_URL_FOR_SALES)).buildUpon();
            urlBuilder.appendQueryParameter("loc", LOCATION_INFO).appendQueryParameter("prd_mdl_name", deviceName);
            final DeviceSWVersionRequest deviceSWVersionRequest = new DeviceSWVersionRequest();
            deviceSWVersionRequest.setUrl(urlBuilder.toString());
            deviceSWVersionRequest.setListener(listener);
            // The request holds the listener, so its results come back through the
            // DeviceStubListener callbacks.
            deviceSWVersionRequest.run();
            OTALOG.d(TAG, "Going to the URL " + getMaskedString(urlBuilder.toString()));

        } else {
            OTALOG.d(TAG, "Device is not supported by the FOTA");
            listener.onDownloadDeviceSwFail();
        }
    }

    /**
     * Replaces the full official R370 and R375 names first, then any bare R370 or R375 fragment,
     * so log lines hide these models. Empty or null input is returned unchanged.
     */
    private static String getMaskedString(String finalString) {
        if(!TextUtils.isEmpty(finalString)) {
            finalString = finalString.replace(DEVICE_NAME_OFFICIAL.replace("%s","SM-R370"),"O#######-##-###0-##")
            .replace(DEVICE_NAME_OFFICIAL.replace("%s","SM-R375"),"O#######-##-###5-##")
            .replace("R370", "###0")
            .replace("R375", "###5");
        }
        return finalString;
    }

    /**
     * Same device-name and support check as checkLatestDeviceVersionInfo, but it sends the given
     * URL to a size request instead of building a version-check URL.
     */
    public static void checkLatestDeviceBinarySize(DeviceStubListener listener, String url) {
        String UUID = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        String modelName = BandInfoManager.getInstance().getModelNumber(UUID);
        deviceName = String.format(DEVICE_NAME_OFFICIAL, modelName);
        if (getPdForDeviceSW()) {
            deviceName = String.format(DEVICE_NAME_TEST, modelName);
        }
        OTALOG.d(TAG, "checkLatestDeviceBinarySize deviceName: " + getMaskedString(deviceName) + " btAddress: " + UUID + " modelNameValue: " + getMaskedString(modelName));
        if (checkDeviceSupported(deviceName)) {
            final DeviceSWInfoRequest deviceInfoRequest = new DeviceSWInfoRequest();
            deviceInfoRequest.setUrl(url);
            deviceInfoRequest.setListener(listener);
            deviceInfoRequest.run();
        } else {
            OTALOG.d(TAG, "Device is not supported by the FOTA");
            listener.onDownloadDeviceSwFail();
        }
    }

    /**
     * Exact, case-sensitive match against SUPPORTED_DEVICE.
     */
    private static boolean checkDeviceSupported(String deviceName) {
        return Arrays.asList(SUPPORTED_DEVICE).contains(deviceName);
    }

    private static boolean getPdForDeviceSW() {
        // True when either marker file exists, so the debug marker also selects the test device
        // name.
        return new File(DEVICE_SW_PD_TEST_PATH).exists() || new File(FOTA_UPDATE_DEBUG_PATH).exists();
    }

    public static boolean isEnabledFOTAUpdateDebugging() {
        return new File(FOTA_UPDATE_DEBUG_PATH).exists();
    }

    /**
     * Returns true when the server offers firmware newer than what the device runs. It reads the
     * stored latest and current versions and treats the check as a first check when either is
     * empty. It takes the device version from the host manager, or else from the last saved
     * version, and stores any change before comparing. A negative connectivity status makes it
     * return false without comparing.
     */
    public static boolean isLatestDeviceSWUpdated(String latestDeviceVersionInfo) {

        boolean isNotAvailable = false;
        // A server version of 0.99 is not an official release, so no update is offered and nothing
        // is stored.
        if ("0.99".equals(latestDeviceVersionInfo)) {
            OTALOG.d(TAG, "FW is not an official version");
            return isNotAvailable;
        }
        boolean isFirstCheck = false;
        String preLatestDeviceVersionInfo = Util.getLatestDeviceSWVersionInfo(mContext);
        String preDeviceVersionInfo = Util.getCurrentDeviceSWVersionInfo(mContext);

        // Flag for the home software-update card; several branches below clear it when the device
        // turns out to be current.
        boolean isSwCardUpdate = Util.getHomeSwUpdateDNSValue(mContext);

        if (DEVICE_INFO_IS_NULL.equals(preLatestDeviceVersionInfo) || DEVICE_INFO_IS_NULL.equals(preDeviceVersionInfo)) {
            isFirstCheck = true;
        }

        OTALOG.d(TAG, "SWUpdateCard - " + isSwCardUpdate);

        String currentDeviceVersionInfo = DEVICE_INFO_IS_NULL;
        String UUID = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        String modelNumber = BandInfoManager.getInstance().getModelNumber(UUID);

        OTALOG.d(TAG, "compareSWVersion modelNumber: " + modelNumber);
        // Info 1 from the host manager for this Bluetooth address is taken as the device's current
        // version string.
        currentDeviceVersionInfo = IUHostManager.getInstance().getInfo(1, UUID);

        // R370 versions are combined: characters 9 to 12 of the info 7 string are added after an
        // underscore. For example, R370XXU0AQH1 with R370XXU0AQH2 becomes R370XXU0AQH1_QH2. An 'R'
        // is put in front of the info 7 string if it lacks one, and a null is replaced by the
        // default string.
        if (modelNumber.contains("R370") && !TextUtils.isEmpty(currentDeviceVersionInfo)
                && !"null".equalsIgnoreCase(currentDeviceVersionInfo)) {
            String tempcurrentDeviceVersionInfo = IUHostManager.getInstance().getInfo(7, UUID);
            if(tempcurrentDeviceVersionInfo  == null)
                tempcurrentDeviceVersionInfo = "R370XXU0A000";

            if (tempcurrentDeviceVersionInfo .charAt(0) != 'R') {
                tempcurrentDeviceVersionInfo = "R" + tempcurrentDeviceVersionInfo;
            }

            String versionTobeAppended = tempcurrentDeviceVersionInfo.substring(9, 12);
            currentDeviceVersionInfo = currentDeviceVersionInfo + "_" + versionTobeAppended;
        }

        OTALOG.d(TAG, " isFirstCheck: " + isFirstCheck + "\n preLatestDeviceVersionInfo: " + preLatestDeviceVersionInfo
                + "\n preDeviceVersionInfo: " + preDeviceVersionInfo + "\n currentDeviceVersionInfo: "
                + currentDeviceVersionInfo + "\n latestDeviceVersionInfo: " + latestDeviceVersionInfo);

        String savedDeviceVersionInfo = DEVICE_INFO_IS_NULL;
        // When there is no live version, the last version saved for the device is used, so the
        // comparison can still run.
        if (TextUtils.isEmpty(currentDeviceVersionInfo) || "null".equalsIgnoreCase(currentDeviceVersionInfo)) {
            savedDeviceVersionInfo = Util.getLastDeviceSwVersion(mContext);
            if (savedDeviceVersionInfo != null) {
                currentDeviceVersionInfo = savedDeviceVersionInfo;
            } else {
                currentDeviceVersionInfo = DEVICE_INFO_IS_NULL;
            }
        }
        OTALOG.d(TAG,
                " currentDeviceVersionInfo: " + currentDeviceVersionInfo + "\n preDeviceVersionInfo: " + preDeviceVersionInfo + "\n savedDeviceVersionInfo: " + savedDeviceVersionInfo);

        if (!DEVICE_INFO_IS_NULL.equals(currentDeviceVersionInfo)) {
            // Stores the device version whenever it differs from the stored one. It also updates
            // the local copy, so later branches and logs see the new value.
            if (DEVICE_INFO_IS_NULL.equals(preDeviceVersionInfo) || !currentDeviceVersionInfo.equals(preDeviceVersionInfo)) {
                OTALOG.d(TAG, "Device FW version is changed from " + preDeviceVersionInfo + " to " + currentDeviceVersionInfo);
                Util.setCurrentDeviceSWVersionInfo(currentDeviceVersionInfo, mContext);
                preDeviceVersionInfo = currentDeviceVersionInfo;
            }
        }

        // On the first check that has a server answer, the server version becomes the stored
        // latest version and is also recorded as the server's current version.
        if (DEVICE_INFO_IS_NULL.equals(preLatestDeviceVersionInfo) && !DEVICE_INFO_IS_NULL.equals(latestDeviceVersionInfo)) {
            OTALOG.d(TAG,
                    "First time check: Latest SW Ver - " + latestDeviceVersionInfo + "(" + preLatestDeviceVersionInfo
                            + ")");
            Util.setLatestDeviceSWVersionInfo(latestDeviceVersionInfo, mContext);
            Util.setCurDeviceSWVersionInfoInServer(latestDeviceVersionInfo, mContext);
            preLatestDeviceVersionInfo = latestDeviceVersionInfo;
        } else if (isSwCardUpdate && DEVICE_INFO_IS_NULL.equals(latestDeviceVersionInfo)  && isLatestSWVersion(preLatestDeviceVersionInfo, currentDeviceVersionInfo, false)) {
            OTALOG.d(TAG, "Exceptional Case: " + "latestDeviceVersionInfo is not updated from server");
            latestDeviceVersionInfo = currentDeviceVersionInfo;
        }

        // A negative status skips the whole decision and falls through to false.
        int conGCMStatus = Util.getConnectivityStatus(mContext);

        if (conGCMStatus >= 0) {
            OTALOG.d(TAG,
                    "Server SW Ver - " + latestDeviceVersionInfo + "(" + preLatestDeviceVersionInfo + ") , Device SW ver - "
                            + currentDeviceVersionInfo + "(" + preDeviceVersionInfo + ")");

            // Both versions are known, so the decision uses the server, stored and device
            // versions.
            if (!DEVICE_INFO_IS_NULL.equals(latestDeviceVersionInfo) && !DEVICE_INFO_IS_NULL.equals(currentDeviceVersionInfo)) {

                // The server's version differs from the stored one. If it is newer, an update is
                // offered, unless the device already runs exactly that version; in that case the
                // update card is cleared. A server version that is not newer offers nothing.
                if (!preLatestDeviceVersionInfo.equals(latestDeviceVersionInfo)) {
                    if (isLatestSWVersion(preLatestDeviceVersionInfo, latestDeviceVersionInfo, true)) {
                        OTALOG.d(TAG, "Latest version is released in server");
                        if (latestDeviceVersionInfo.equals(currentDeviceVersionInfo)) {
                            // device already runs the server version
                            if (isSwCardUpdate) {
                                Util.setHomeSwUpdateDNSValue(false, mContext);
                                OTALOG.d(TAG, "software update popup will be closed automatically");
                            }
                            return isNotAvailable;
                        }
                        return true;
                    } else {
                        OTALOG.d(TAG, "Exceptional Case: Already updated latest version info from server");
                        if (isSwCardUpdate) {
                            Util.setHomeSwUpdateDNSValue(false, mContext);
                        }
                        return isNotAvailable;
                    }
                } else {
                    if (preLatestDeviceVersionInfo.equals(latestDeviceVersionInfo)) {
                        // The server version is unchanged. An update is offered only if it is
                        // newer than the device's, e.g. device AQH against server ARA.
                        if (isLatestSWVersion(currentDeviceVersionInfo, latestDeviceVersionInfo, true)) {
                            OTALOG.d(TAG, "Latest version is released in server");
                            return true;
                        } else {
                            OTALOG.d(TAG, "Exceptional Case: Already updated latest version info from server");
                            if (isSwCardUpdate) {
                                Util.setHomeSwUpdateDNSValue(false, mContext);
                            }
                            return isNotAvailable;
                        }
                    } else {
                        if (latestDeviceVersionInfo.equals(currentDeviceVersionInfo)) {
                            // device already runs the server version
                            if (isSwCardUpdate) {
                                Util.setHomeSwUpdateDNSValue(false, mContext);
                                OTALOG.d(TAG, "software update popup will be closed automatically");
                            }
                            return isNotAvailable;
                        }
                        if (isFirstCheck && !latestDeviceVersionInfo.equals(currentDeviceVersionInfo)) {
                            if (isLatestSWVersion(currentDeviceVersionInfo, latestDeviceVersionInfo, true)) {
                                Util.setLatestDeviceSWVersionInfo(latestDeviceVersionInfo, mContext);
                                OTALOG.d(TAG, "first time sw update check - Latest version is released in server");
                                return true;
                            } else {
                                OTALOG.d(TAG, "first time sw update check - Already used latest version on your device");
                                return isNotAvailable;
                            }
                        }
                        if (isSwCardUpdate && isLatestSWVersion(latestDeviceVersionInfo, currentDeviceVersionInfo, false)) {
                            Util.setHomeSwUpdateDNSValue(false, mContext);
                            OTALOG.d(TAG, "Exceptional Case: Device FW version is higher than Server");
                            return isNotAvailable;
                        }
                    }
                }
            } else {
                // One of the versions is missing. Only on a first check are the gaps filled from
                // the stored values, and an update is offered if the server side ranks higher.
                if (isFirstCheck) {
                    String tempLatestVersion = DEVICE_INFO_IS_NULL.equals(latestDeviceVersionInfo) ? preLatestDeviceVersionInfo
                            : latestDeviceVersionInfo;
                    String tempCurrentVersion = DEVICE_INFO_IS_NULL.equals(currentDeviceVersionInfo) ? preDeviceVersionInfo
                            : currentDeviceVersionInfo;
                    OTALOG.d(TAG, "isFirstCheck=true tempLatestVersion: " + tempLatestVersion + " tempCurrentVersion: "
                            + tempCurrentVersion);

                    if (isLatestSWVersion(tempCurrentVersion, tempLatestVersion, true)) {
                        OTALOG.d(TAG, "isFirstCheck=true, Latest version is released in server");
                        return true;
                    } else {
                        OTALOG.d(TAG, "isFirstCheck=true, Already used latest version on your device");

                        return isNotAvailable;
                    }
                }
            }
        }
        return isNotAvailable;
    }

    /**
     * True only for NEW_VERSION, meaning the second version is newer than the first; equal, older
     * or unreadable versions give false. The flag lets R370 comparisons record which parts need
     * installing.
     */
    public static boolean isLatestSWVersion(String preLatestDeviceVersionInfo, String latestDeviceVersionInfo,
                                            boolean calledFromCheckSoftwareUpdate) {
        int versionReult = compareSWVersion(preLatestDeviceVersionInfo, latestDeviceVersionInfo,
                calledFromCheckSoftwareUpdate);
        if (versionReult > Version_Result.SAME_VERSION) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as the overload above, but it resolves the model from the given Bluetooth address
     * instead of the connected device.
     */
    public static boolean isLatestSWVersion(String UUID, String preLatestDeviceVersionInfo, String latestDeviceVersionInfo,
                                            boolean calledFromCheckSoftwareUpdate) {

        int versionReult = compareSWVersion(UUID, preLatestDeviceVersionInfo, latestDeviceVersionInfo,
                calledFromCheckSoftwareUpdate);

        if (versionReult > Version_Result.SAME_VERSION) {
            return true;
        } else {
            return false;
        }
    }

    public static int compareSWVersion(String preLatestDeviceVersionInfo, String latestDeviceVersionInfo,
                                       boolean calledFromCheckStubUpdate) {

        //get the connected uuid
        String UUID = FOTAConstants.getConnectedDeviceId();
        //delegating to the one called with UUID
       return  compareSWVersion(UUID, preLatestDeviceVersionInfo, latestDeviceVersionInfo, calledFromCheckStubUpdate);

    }

    /**
     * The result is a Version_Result value that describes the second version relative to the
     * first.
     */
    public static int compareSWVersion(String UUID, String preLatestDeviceVersionInfo, String latestDeviceVersionInfo,
                                       boolean calledFromCheckStubUpdate) {

        // First receive the model name from for the UUID
        String modelNumber = BandInfoManager.getInstance().getModelNumber(UUID);

        //delegating to compareSoftwareVersionImpl with  model number
        return compareSoftwareVersionImpl(modelNumber, preLatestDeviceVersionInfo, latestDeviceVersionInfo, calledFromCheckStubUpdate);

    }

    /**
     * Null or "null" input gives LOWER_VERSION, so no update. Both strings first pass through
     * Util.checkAndCompleteVersion. For R370, each string splits into a firmware part (its first
     * 12 characters) and a resource part (its first 9 characters plus the three-character suffix).
     * Each pair is compared and the larger result wins, so a newer firmware or resource part
     * yields NEW_VERSION.
     */
    private static int compareSoftwareVersionImpl(String modelNumber, String preLatestDeviceVersionInfo, String latestDeviceVersionInfo, boolean calledFromCheckStubUpdate){

        if (null == preLatestDeviceVersionInfo || "null".equals(preLatestDeviceVersionInfo)) {
            return Version_Result.LOWER_VERSION;
        }
        if (null == latestDeviceVersionInfo || "null".equals(latestDeviceVersionInfo)) {
            return Version_Result.LOWER_VERSION;
        }

        int versionResult = Version_Result.LOWER_VERSION;

        preLatestDeviceVersionInfo = Util.checkAndCompleteVersion(preLatestDeviceVersionInfo);
        latestDeviceVersionInfo = Util.checkAndCompleteVersion(latestDeviceVersionInfo);

        OTALOG.d(TAG, "compareSWVersion modelNumber: " + modelNumber + " VersionInfo1: " + preLatestDeviceVersionInfo + " VersionInfo2: " + latestDeviceVersionInfo);

        //if SW is combined type like SM-R370 E.g. (R370XXU0AQH1_AQH), then compare FW and Rsrc versions separately.
        if (modelNumber.contains("R370")) {
            String swVerInfoDevice[] = new String[2];
            String swVerInfoServer[] = new String[2];

            //first version: FW part and Rsrc part
            swVerInfoDevice[0] = preLatestDeviceVersionInfo.substring(0, 12);
            // For example, R370XXU0AQH1_AQH gives the resource part R370XXU0A plus AQH, which is
            // R370XXU0AAQH. A plain 12-character string reuses its own characters 9 to 12, so both
            // of its parts are equal.
            if(preLatestDeviceVersionInfo.length() >= DEVICE_SW_VERSION_INFO_TOTAL_LENGTH_WITH_FW)
                swVerInfoDevice[1] = preLatestDeviceVersionInfo.substring(0, 9) + preLatestDeviceVersionInfo.substring(13, 16);
            else
                swVerInfoDevice[1] = preLatestDeviceVersionInfo.substring(0, 9) + preLatestDeviceVersionInfo.substring(9, 12);

            //second version: FW part and Rsrc part
            swVerInfoServer[0] = latestDeviceVersionInfo.substring(0, 12);
            if(latestDeviceVersionInfo.length() >= DEVICE_SW_VERSION_INFO_TOTAL_LENGTH_WITH_FW)
                swVerInfoServer[1] = latestDeviceVersionInfo.substring(0, 9) + latestDeviceVersionInfo.substring(13, 16);
            else
                swVerInfoServer[1] = latestDeviceVersionInfo.substring(0, 9) + latestDeviceVersionInfo.substring(9, 12);

            for (int i = 0; i < 2; i++) {
                OTALOG.d(TAG, "swVerInfoDevice " + swVerInfoDevice[i] + " swVerInfoServer " + swVerInfoServer[i]);
                int comparisonResult = compare(swVerInfoDevice[i], swVerInfoServer[i]);
                // Only a software-update check records, for each part, whether firmware or
                // resources must be installed; other callers leave the preferences as they are.
                if (calledFromCheckStubUpdate) {
                    // Set the new version in preference, if calling from check software update
                    if (i == FOTA_SW_UPDATE_FW) {
                        Util.setIsFwToBeInstalled((comparisonResult > Version_Result.SAME_VERSION), mContext);
                    } else {
                        Util.setIsRsrcToBeInstalled((comparisonResult > Version_Result.SAME_VERSION), mContext);
                    }
                } else {
                    OTALOG.d(TAG, "Not updating the pref this time");
                }

                // Keeps the maximum, since LOWER_VERSION 0 < SAME_VERSION 1 < NEW_VERSION 2.
                if (comparisonResult > versionResult) {
                    versionResult = comparisonResult;
                }
            }
        } else {
            versionResult = compare(preLatestDeviceVersionInfo, latestDeviceVersionInfo);
        }
        return versionResult;
    }

    /**
     * Compares only the last three characters of two 12-character versions, left to right, by
     * their rank in CHAR_ORDER. Returns NEW_VERSION when the second ranks higher and SAME_VERSION
     * when all three match. Returns LOWER_VERSION when the first ranks higher, or when either
     * input is null, "null" or of the wrong length.
     */
    public static int compare(final String preLatestDeviceVersionInfo, final String latestDeviceVersionInfo) {

        if (null == preLatestDeviceVersionInfo || TextUtils.equals("null", preLatestDeviceVersionInfo)) {
            return Version_Result.LOWER_VERSION;
        }
        if (null == latestDeviceVersionInfo || TextUtils.equals("null", latestDeviceVersionInfo)) {
            return Version_Result.LOWER_VERSION;
        }

        final String versionInfo1 = preLatestDeviceVersionInfo.trim();
        final String versionInfo2 = latestDeviceVersionInfo.trim();
        int totalLength1 = versionInfo1.length();
        int totalLength2 = versionInfo2.length();

        if (totalLength1 == 13) {
            // ignore the additional last character to handle the difference between 'MPS file version info length' and 'DUT version info length'
            // for example, MPS File : ... 13 characters ....S9205XXU0EQI1
            //              DUT      : ... 12 characters ....S9205XXU0EQI
            totalLength1 = 12;
        }

        if (totalLength2 == 13) {
            totalLength2 = 12;
        }

        // After trimming and the 13-character allowance, any other length gives LOWER_VERSION, so
        // a malformed string does not count as an update.
        if (totalLength1 != 12 || totalLength2 != 12) {
            OTALOG.d(TAG, "device version info length is wrong - " + totalLength1 + " , " + totalLength2);
            return Version_Result.LOWER_VERSION;
        }

        // compare timestamp information Eg: YYY
        final int LENGTH_1 = totalLength1 - DEVICE_SW_VERSION_INFO_LENGTH;
        final int LENGTH_2 = totalLength2 - DEVICE_SW_VERSION_INFO_LENGTH;

        // get the substring Eg: YYY
        final char[] tempsInfo1 = versionInfo1.substring(LENGTH_1, totalLength1).toCharArray();
        final char[] tempsInfo2 = versionInfo2.substring(LENGTH_2, totalLength2).toCharArray();

        OTALOG.d(TAG, "VersionInfo1: " + versionInfo1.substring(LENGTH_1, totalLength1)
                + " VersionInfo2: " + versionInfo2.substring(LENGTH_2, totalLength2));

        // For example, AQH against ARA: the A's tie, then Q has rank 26 and R has rank 27, so the
        // result is NEW_VERSION. A character missing from CHAR_ORDER gets rank -1, below every
        // digit.
        for (int j = 0; j < DEVICE_SW_VERSION_INFO_LENGTH; j++) {
            //compare based on the char order of each char.
            if (CHAR_ORDER.indexOf(tempsInfo1[j]) < CHAR_ORDER.indexOf(tempsInfo2[j])) {
                return Version_Result.NEW_VERSION;
            } else if (CHAR_ORDER.indexOf(tempsInfo1[j]) > CHAR_ORDER.indexOf(tempsInfo2[j])) {
                return Version_Result.LOWER_VERSION;
            }
        }

        return Version_Result.SAME_VERSION;
    }

    /**
     * This method is used to delete the downloaded firmware from Download folder
     */
    public static boolean deleteFOTABinary() {
        // Deletes the binary named by getFOTABinaryName from the app's external Downloads
        // directory, trying up to three times. Returns false when no name is stored or when all
        // three tries fail.
        File file;
        file = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String fileName = getFOTABinaryName();
        OTALOG.d(TAG, "filePath: " + file + ", fileName: " + fileName);
        if (!"".equals(fileName)) {
            File fileToDelete = new File(file, fileName);
            int counter = 0;
            final int MAX_TRY = 3;
            while (counter < MAX_TRY) {
                if (fileToDelete.delete()) {
                    return true;
                }
                counter++;
            }
        }
        return false;
    }

    /**
     * This method is used to get the FOTA update binary name
     */
    public static String getFOTABinaryName() {
        // The name is the text after the last '=' in the stored download URL, e.g. ...?file=fw.bin
        // gives fw.bin. With no '=' the whole URL is returned, and an empty stored URL gives an
        // empty name.
        String fileName = Util.getLatestSWVersionDownloadUrl(mContext);
        if (!"".equals(fileName)) {
            String[] urlParts = Util.getLatestSWVersionDownloadUrl(mContext).split("\\=");
            fileName = urlParts[urlParts.length - 1];
        }
        return fileName;
    }

    /**
     * This method is used to get the default FOTA binary path
     */
    public static String getFOTABinaryPath() {
        String defaultPath;
        // Neat FOTA uses the provider's download path; otherwise the path is a Suota folder on
        // external storage.
        if(CommonUtils.isNeatFota()) {
            defaultPath = FotaRequestController.downloadedFilesPath;
        } else {
            defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Suota";
        }
        return defaultPath;
    }

    public static boolean isRoamingNetwork(){
        boolean isRoaming = false;
        TelephonyManager telPhoneManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Gives the roaming state of the current telephony network as TelephonyManager reports it.
        isRoaming = telPhoneManager.isNetworkRoaming();
        OTALOG.d(TAG, "isRoamingNetwork(): " + isRoaming);

        return isRoaming;
    }

    /**
     * Free bytes on the data partition, found as block size times available blocks, e.g. 4096 ×
     * 250000 = 1,024,000,000.
     */
    public static long getAvailableDeviceInternalMemorySize(){
        long blockSize = 0;
        long availableBlocks = 0;
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        blockSize = stat.getBlockSizeLong();
        availableBlocks = stat.getAvailableBlocksLong();
        OTALOG.d(TAG, "Available Device Internal Memory Size: " + blockSize*availableBlocks);
        return blockSize*availableBlocks;
    }
}
