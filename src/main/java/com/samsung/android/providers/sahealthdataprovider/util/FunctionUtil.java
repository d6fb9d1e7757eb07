/*
 * Static helpers for a health data provider that talks to a paired band. One shared
 * connected-device record is filled by the setConnectedDeviceInfo overloads and read elsewhere to
 * choose plugin package, application name and type, and to seed data UUIDs. Installed package
 * versions are read through PackageManager and compared with fixed thresholds to decide which
 * features are on, and the country code is resolved once and cached. The rest packs and unpacks
 * little- and big-endian integers and hex strings for device byte streams, compares dotted version
 * strings, and writes a string or byte payload to external storage on its own thread.
 */
package com.samsung.android.providers.sahealthdataprovider.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.providers.sahealthdataprovider.constants.Constants;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

/**
 * Common functionality utility class
 */
public class FunctionUtil {
    /**
     * Preference key under which getCountryCode stores each resolved code in the default
     * SharedPreferences; this class only writes it.
     */
    private static final String SP_COUNTRY_CODE = "health_provider_country_code";

    public static final String TAG = FunctionUtil.class.getSimpleName();
    /**
     * Process-wide cache of the upper-cased country code; once it is non-empty, getCountryCode
     * returns it without the lock, telephony or preferences.
     */
    private static String sCountryCode;
    /**
     * Guards the slow path of getCountryCode so that concurrent first callers resolve and store
     * the code one at a time.
     */
    private static final Object sLockObject = new Object();
    /**
     * Both paths are built once at class load from the external storage directory, so a later
     * change of that directory is not reflected here.
     */
    public static final String FOTA_FORCE_UPDATE_FOLDER_PATH = Environment.getExternalStorageDirectory() + "/moden_fota.test";
    private static final String DEVICE_SW_PD_TEST_PATH = Environment.getExternalStorageDirectory() + "/go_to_cassiopeia.test";

	/**
     * get device type by model name
     * @param provideData
     * @return corresponding device type by model name
     */
    public static int getDeviceTypeByModelName(String provideData) {
        // A null name, and any name not matched below, falls through to -1.
        if (provideData != null) {

            // Either of two spellings maps to the same code; every match in this method ignores
            // case, so an upper-cased spelling gives the same result.
            if ("Galaxy Fit\u24d4".equalsIgnoreCase(provideData) || "Galaxy Fit e".equalsIgnoreCase(provideData)) {
                return 10048;
            }

            // This exact-name check runs after the alias check, so the alias names never reach it.
            if ("Galaxy Fit".equalsIgnoreCase(provideData)) {
                return 10047;

            } else if ("Galaxy Fit2".equalsIgnoreCase(provideData)) {
                return 10051;
            }
        }

        return -1;
    }

    /**
     * Single shared device record created at class load and never reassigned here; every overload
     * below mutates it in place, and no locking surrounds these reads and writes.
     */
    private static ConnectedDeviceInfo mConnectedDeviceInfo = new ConnectedDeviceInfo();

    /**
     * Full update, including the device type.
     */
    public static void setConnectedDeviceInfo(boolean isConnected, String modelName, String modelNumber, String address, String btname, int deviceType) {
        mConnectedDeviceInfo.setConnected(isConnected);
        mConnectedDeviceInfo.setModelName(modelName);
        mConnectedDeviceInfo.setBtAddress(address);
        mConnectedDeviceInfo.setBtName(btname);
        mConnectedDeviceInfo.setModelNumber(modelNumber);
        mConnectedDeviceInfo.setDeviceType(deviceType);
    }

    /**
     * Same fields as the full update except device type, which keeps whatever an earlier call set.
     */
    public static void setConnectedDeviceInfo(boolean isConnected, String modelName, String modelNumber, String address, String btname) {
        mConnectedDeviceInfo.setConnected(isConnected);
        mConnectedDeviceInfo.setModelName(modelName);
        mConnectedDeviceInfo.setBtAddress(address);
        mConnectedDeviceInfo.setBtName(btname);
        mConnectedDeviceInfo.setModelNumber(modelNumber);
    }

    /**
     * Copies the fields out of info rather than keeping info itself, so later changes to info do
     * not reach the shared record; info must be non-null.
     */
    public static void setConnectedDeviceInfo(boolean isConnected, ConnectedDeviceInfo info) {
        mConnectedDeviceInfo.setConnected(isConnected);
        mConnectedDeviceInfo.setModelName(info.getModelName());
        mConnectedDeviceInfo.setBtAddress(info.getBtAddress());
        mConnectedDeviceInfo.setBtName(info.getBtName());
        mConnectedDeviceInfo.setModelNumber(info.getModelNumber());
        mConnectedDeviceInfo.setDeviceType(info.getDeviceType());
    }

    /**
     * Updates only the connection flag and address; model name, model number, Bluetooth name and
     * type keep their earlier values.
     */
    public static void setConnectedDeviceInfo(boolean isConnected, String address) {
        mConnectedDeviceInfo.setConnected(isConnected);
        mConnectedDeviceInfo.setBtAddress(address);
    }

    /**
     * Changes only the device type and leaves the connection flag and names as they were.
     */
    public static void setConnectedDeviceInfo(int deviceType) {
        mConnectedDeviceInfo.setDeviceType(deviceType);
    }

    /**
     * Returns the live shared instance rather than a copy, so callers observe later setter calls
     * and any change they make is seen by every other caller.
     */
    public static ConnectedDeviceInfo getConnectedDeviceInfo() {
        return mConnectedDeviceInfo;
    }

    /**
     * get byteArr byte array form List<Byte> byteList
     *
     * @param byteList
     * @return the byte array, or null if the list is null or empty
     */
    public static byte[] getByteArrayFromList(List<Byte> byteList) {

        byte[] byteArr = null;
        // A null or empty list yields null, not a zero-length array, so callers must check for
        // null.
        if (byteList != null && !byteList.isEmpty()) {
            int listSize = byteList.size();

            byteArr = new byte[listSize];
            for (int i = 0; i < listSize; i++) {

                // Unboxing a null element throws NullPointerException, which is not caught here.
                byteArr[i] = byteList.get(i).byteValue();
            }
        } else {
            WLOG.e(TAG, "****** byteList is null or empty");
        }
        return byteArr;
    }

    /**
     * check whether S Health is installed or not
     *
     * @param context
     * @return true / false
     */
    public static boolean isSHealthInstalled(Context context) {
        boolean isSHealthInstalled = false;
        // Presence is tested by asking PackageManager for the package's application info; any
        // exception, not only name-not-found, counts as not installed.
        try {
            context.getPackageManager().getApplicationInfo("com.sec.android.app.shealth",
                    PackageManager.GET_META_DATA);
            WLOG.d(TAG, "S Health is installed");
            isSHealthInstalled = true;
        } catch (Exception e) {
            e.printStackTrace();
            WLOG.e(TAG, e.getMessage());
            WLOG.e(TAG, "S Health is not installed");
            isSHealthInstalled = false;
        }
        return isSHealthInstalled;
    }

    /**
     * Resolution order is SIM country when the SIM is ready, else network country, else the
     * default locale's country; the result is upper-cased, cached and written to preferences, and
     * an empty string is returned when every source is empty.
     */
    public static String getCountryCode(Context context) {
        // Fast path reads the cache without taking the lock; it is checked again inside the lock.
        if (sCountryCode != null && !sCountryCode.isEmpty()) {
            return sCountryCode;
        }

        try {
            synchronized (sLockObject) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

                // Another thread may have filled the cache while this one waited for the lock, in
                // which case resolution is skipped.
                if (sCountryCode == null || sCountryCode.isEmpty()) {
                    TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telManager != null) {
                        // The SIM country is read only when the SIM is ready; otherwise the
                        // network country is used, which can be empty when no network is
                        // registered.
                        if (telManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                            sCountryCode = telManager.getSimCountryIso();
                        } else {
                            sCountryCode = telManager.getNetworkCountryIso();
                        }
                    }

                    // A missing telephony service or an empty ISO code falls back to the locale,
                    // whose country can itself be empty.
                    if (sCountryCode == null || sCountryCode.isEmpty()) {
                        sCountryCode = Locale.getDefault().getCountry();
                    }

                    if (!sCountryCode.isEmpty()) {
                        // Upper-cased with the default locale, so "us" becomes "US".
                        sCountryCode = sCountryCode.toUpperCase();
                    } else {
                        WLOG.e(TAG, "Fail to get country code.");
                    }
                }
                // Written on every pass through the lock, including when another thread had
                // already filled the cache and when the code is still empty.
                preferences.edit().putString(SP_COUNTRY_CODE, sCountryCode).apply();
                WLOG.d(TAG, "finally country code:" + sCountryCode);
            }
        } catch (Exception e) {
            WLOG.e(TAG, "exception occurs by " + e);
        }
        // A null or empty cache maps to "", so this method never returns null.
        return (sCountryCode != null && !sCountryCode.isEmpty()) ? sCountryCode : "";
    }

    /**
     * fetch model name from bluetooth paired device name by removing bluetooth address from it (Galaxy Fit2 (11:22:33:44:55:66) or  Galaxy Fit2  for B2B)
     *
     * @param bluetoothPairedDeviceName
     * @return modelName (Galaxy Fit2 )
     */
    public static String getModelName(String bluetoothPairedDeviceName) {
        WLOG.i(TAG, "getModelName() : bluetoothName = " + bluetoothPairedDeviceName);
        // strip everything from " (" on, so only the model name part is kept

        if (TextUtils.isEmpty(bluetoothPairedDeviceName)) {
            return bluetoothPairedDeviceName;
        } else {
            // Only the first " (" counts, so "Band (a) (b)" gives "Band"; the leading space is
            // required, so "Band(a)" is returned whole, and a name without it keeps any trailing
            // spaces.
            int index = bluetoothPairedDeviceName.indexOf(" (");
            if (index != -1) {
                return bluetoothPairedDeviceName.substring(0, index);
            } else {
                return bluetoothPairedDeviceName;
            }
        }
    }

    /**
     * Galaxy Fit and Galaxy Fit2 support the health connectivity as well as R220,R370 is supported health connectivity
     * @return true : support, false : not support
     */
    public static boolean isSupportHealthConnectivity() {
        // S Health 6.3 support Galaxy Fit and Galaxy Fit2
        // S Health 6.4 support Gear R220 and R370
        // check current S Health version
        boolean result = false;

        // check S Health is installed
        if (!isSHealthInstalled(HMApplication.getAppContext())) {
            // Absence of the package short-circuits before any version is read.
            return false;
        }

        // A null model number, meaning no device details have been stored yet, gives false.
        if (getConnectedDeviceInfo() != null && getConnectedDeviceInfo().getModelNumber() != null) {
            // Becomes -1 when the package cannot be read, which fails every threshold below.
            int sHealthVersionCode = getSHealthVersionCode();

            // Gear R220, Gear R370 should use in after 6.4
            if (getConnectedDeviceInfo().getModelNumber().equalsIgnoreCase("SM-R220")) {

                // The comparison is strict, so a version code exactly equal to the threshold gives
                // false.
                if (sHealthVersionCode > 6040000) {
                    return true;
                }
            } else if (getConnectedDeviceInfo().getModelNumber().equalsIgnoreCase("SM-R370")) {

                if (sHealthVersionCode > 6040000) {
                    return true;
                }
            } else {
                // Galaxy Fit and Galaxy Fit2 should use after 6.3
                if (sHealthVersionCode > 6030000) {
                    // Any model number other than the two checked above uses the lower threshold,
                    // so 6035000 passes here but fails for those two.
                    return true;
                }
            }
        }

        return result;
    }

    /**
     * supports the modentech feature for R220 and R370
     * @return true : support, false : not support
     */
    public static boolean isSupportHealthVersionForModen() {
        // Only the two listed model numbers can yield true; unlike isSupportHealthConnectivity
        // there is no null check, so a model number must already be stored.
        boolean result = false;

        int sHealthVersionCode = getSHealthVersionCode();

        if (getConnectedDeviceInfo().getModelNumber().equalsIgnoreCase("SM-R220")) {
            if (sHealthVersionCode > 6040000) {
                result = true;
            }
        } else if (getConnectedDeviceInfo().getModelNumber().equalsIgnoreCase("SM-R370")) {
            if (sHealthVersionCode > 6040000) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Supports the registration and suspended state
     *
     * @return true : support, false : not support
     */
    public static boolean isSupportRegisterAndSuspendedState() {
        // Strictly greater than the threshold; the -1 returned for a missing package or context
        // gives false.
        if (getSHealthVersionCode() > 5790000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * getSHealthVersionCode
     *
     * @return int (Version code(number))
     */
    public static int getSHealthVersionCode() {
        // Uses the application-wide context, so it can be called without one; -1 when that context
        // is not yet available.
        Context context = HMApplication.getAppContext();
        if (context != null) {
            return getSHealthVersionCode(context);
        } else {
            WLOG.e( TAG, "getSHealthVersionCode() : AppContext is Null");
        }
        return -1;
    }

    /**
     * getSHealthVersionCode
     *
     * @param context
     * @return int (Version code(number))
     */
    private static int getSHealthVersionCode(Context context) {
        int version = -1;
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;
            try {
                // Flags of 0 are enough because only versionCode and versionName are read.
                info = manager.getPackageInfo("com.sec.android.app.shealth", 0);

                WLOG.d(TAG, "getSHealthVersionCode() : Version Code = " + String.valueOf(info.versionCode));
                WLOG.dw(TAG, "getSHealthVersionCode() : Version Name = " + info.versionName);
                version = info.versionCode;

            } catch (PackageManager.NameNotFoundException e) {
                // Only NameNotFoundException is caught; version then stays -1.
                WLOG.e(TAG, "getSHealthVersionCode() : NameNotFoundException = " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            WLOG.e(TAG, "getSHealthVersionCode() : Context is Null");
        }
        return version;
    }

    /**
     * get the plugin version code
     *
     * @return int (Version code(number))
     */
    public static int getPLUGINVersionName() {
        // Returns the plugin package's version code, not its name, logging the name; -1 when the
        // context is null or the package is absent.
        int version = -1;
        Context context = HMApplication.getAppContext();

        if (context != null) {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo("com.samsung.android.neatplugin", 0);
                WLOG.dw(TAG, "PLUGINVersion : " + info.versionName);
                version = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                WLOG.e(TAG, "getPLUGINVersionName() : NameNotFoundException = " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            WLOG.e(TAG, "getPLUGINVersionName() : Context is Null");
        }
        return version;
    }

    public static String getCurrentPluginPackageName() {
        // Defaults to the GalaxyFit constants; only an exact, case-sensitive match of the stored
        // model name switches to GalaxyFit2, unlike getDeviceTypeByModelName which ignores case.
        String packageName = Constants.GalaxyFit.getPackageName();
        if (mConnectedDeviceInfo != null && "Galaxy Fit2".equals(mConnectedDeviceInfo.getModelName())) {
            packageName = Constants.GalaxyFit2.getPackageName();
        }
        return packageName;
    }

    public static String getCurrentApplicationName() {
        // Same selection rule as getCurrentPluginPackageName, applied to the application name.
        String applicationName = Constants.GalaxyFit.getApplicationName();
        if (mConnectedDeviceInfo != null && "Galaxy Fit2".equals(mConnectedDeviceInfo.getModelName())) {
            applicationName = Constants.GalaxyFit2.getApplicationName();
        }
        return applicationName;
    }

    public static int getCurrentApplicationType() {
        // Same selection rule as getCurrentPluginPackageName, applied to the application type.
        int applicationType = Constants.GalaxyFit.getHealthApplicationType();
        if (mConnectedDeviceInfo != null && "Galaxy Fit2".equals(mConnectedDeviceInfo.getModelName())) {
            applicationType = Constants.GalaxyFit2.getHealthApplicationType();
        }
        return applicationType;
    }

    /**
     * check whether the data is valid or not
     *
     * @param data
     * @param startIndex
     * @param size
     * @return true if any byte in the range is not 0xFF
     */
    public static boolean isValidData(byte[] data, int startIndex, int size) {
        boolean isValid = false;

        // The last index read, startIndex + size - 1, must lie inside the array: with length 4,
        // start 2 and size 2 it is 3 and accepted, with size 3 it is 4 and rejected.
        if (data == null || startIndex + size - 1 >= data.length) {
            WLOG.e(TAG, "data is null or index is not proper");
        } else {
            int count = size;

            // Scans backward from the last byte of the range and stops at the first byte that is
            // not 0xFF; a size of 0 runs no iteration and an all-0xFF range leaves the result
            // false.
            for (; count != 0; count--) {

                if ((data[startIndex + count - 1] & 0xFF) != 0xFF) {
                    isValid = true;
                    break;
                }
            }
        }
        return isValid;
    }

    /**
     * generate UUID based on bluetooth address and date type and start time
     *
     * @param dataType
     * @param startTime
     * @return UUID of hexa decimal string (80190fd4-e0fa-c837-d8c1-c1b3da96e929)
     */
    public static String generateDataUuid(String dataType, long startTime) {
        String hex = "";
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");

            try {
                // The key is "address_type_time", so the same address, data type and start time
                // always give the same UUID; a null address contributes the text "null".
                String dataUUID = mConnectedDeviceInfo.getBtAddress() + "_" + dataType + "_" + String.valueOf(startTime);

                byte[] btyeDataUUID = dataUUID.getBytes("UTF-8");
                md.update(btyeDataUUID);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }

            byte[] b = md.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                // Dashes go before bytes 4, 6, 8 and 10, splitting the 16 digest bytes into groups
                // of 4-2-2-2-6, that is 8-4-4-4-12 hex digits.
                if (i == 4) {
                    sb.append("-");
                } else if (i == 6) {
                    sb.append("-");
                } else if (i == 8) {
                    sb.append("-");
                } else if (i == 10) {
                    sb.append("-");
                }

                // Adding 0x100 forces three hex digits and dropping the first keeps a leading
                // zero: byte 0x0A becomes 266, "10a", then "0a".
                sb.append(Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1));
            }

            hex = sb.toString();

        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
            return null;
        }
        return hex;
    }

    public static String readTwoByte(byte[] procStream, int index) {
        // Reads a two-byte little-endian value and prints the high byte first: bytes 0x34, 0x12 at
        // index give "1234"; index + 1 must be in range.
        return String.format("%02x", procStream[index + 1] & 0xff) + String.format("%02x", procStream[index] & 0xff);
    }

    public static String read4Bytes(byte[] procStream, int index) {
        int cnt = 0;
        StringBuilder macAddress = new StringBuilder();
        // Emits the four bytes from index in reverse order, so 0x11, 0x22, 0x33, 0x44 give
        // "44332211".
        for (cnt = 3; cnt >= 0; cnt--) {
            macAddress.append(String.format("%02x", procStream[index + cnt] & 0xff));
        }
        return macAddress.toString();
    }

    public static void addTwoBytes(List<Byte> copyData, int input) {
        // Appends the low byte, then the next one; higher bits are dropped, so 0x12345 adds 0x45
        // then 0x23.
        copyData.add((byte) (input & 0xFF));
        copyData.add((byte) ((input & 0xFF00) >> 8));
    }

    public static void addFourBytesForInteger(List<Byte> copyData, Integer input) {
        for (int i = 0; i < 4; i++) {
            // Least significant byte first; the shift is arithmetic but only four bytes are
            // emitted, so -2 adds FE FF FF FF.
            copyData.add((byte) (input & 0xFF));
            input = input >> 8;
        }
    }

    public static byte[] integerToByteArray(int i) {
        // A new ByteBuffer starts in big-endian order, so putInt writes the most significant byte
        // first: 1 gives 0, 0, 0, 1.
        ByteBuffer dbuf = ByteBuffer.allocate(4);
        dbuf.putInt(i);
        dbuf.order(ByteOrder.BIG_ENDIAN);
        return dbuf.array();
    }

    public static String byteArrayToHexString(byte[] bytes) {
        // A null or empty array gives null; otherwise each byte is written as "[index]HEX " with a
        // trailing space, e.g. "[0]0A [1]FF ".
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        int loopIndex = 0;
        for (int i = 0; i < bytes.length; i++) {
            String hexString = String.format("%02x", bytes[i] & 0xff).toUpperCase();
            stringBuilder.append("[" + loopIndex);
            stringBuilder.append("]");
            stringBuilder.append(hexString);
            stringBuilder.append(" ");
            loopIndex++;
        }
        return stringBuilder.toString();
    }

    public static void printByteArrayToHexString(String tag, byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        int loopIndex = 0;
        for (int i = 0; i < bytes.length; i++) {
            String hexString = String.format("%02x", bytes[i] & 0xff).toUpperCase();
            stringBuilder.append("[" + loopIndex);
            stringBuilder.append("]");
            stringBuilder.append(hexString);
            stringBuilder.append(" ");
            loopIndex++;
            // Flushes after index 80, 160 and so on, so the first logged line holds 81 entries and
            // later ones 80; the remainder is logged after the loop.
            if ((i != 0 ) && (i % 80 == 0)) {
                WLOG.dw(tag, stringBuilder.toString());
                stringBuilder.setLength(0);
            }
        }
        if (stringBuilder.length() > 0) {
            WLOG.dw(tag, stringBuilder.toString());
        }
    }

    public static void printByteArrayToHexString(String tag, List<Byte> bytes) {
        if (bytes == null || bytes.size() == 0) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        int loopIndex = 0;
        for (int i = 0; i < bytes.size(); i++) {
            // Same chunking as the array version; a null element throws NullPointerException when
            // unboxed.
            String hexString = String.format("%02x", bytes.get(i) & 0xff).toUpperCase();
            stringBuilder.append("[" + loopIndex);
            stringBuilder.append("]");
            stringBuilder.append(hexString);
            stringBuilder.append(" ");
            loopIndex++;
            if ((i != 0) && (i % 80 == 0)) {
                WLOG.dw(tag, stringBuilder.toString());
                stringBuilder.setLength(0);
            }
        }
        if (stringBuilder.length() > 0) {
            WLOG.dw(tag, stringBuilder.toString());
        }
    }

    public static String byteToHexString(byte bytes) {
        // A zero byte gives null instead of "00"; any other byte gives two upper-case digits, e.g.
        // -1 gives "FF".
        if (bytes == 0x00) {
            return null;
        }
        return String.format("%02x", bytes & 0xff).toUpperCase();
    }

    public static byte[] hexStringToByteArray(String hexstr) {
        // A null or odd-length string gives null and an empty string a zero-length array; "0aFF"
        // gives 0x0A, 0xFF, and any non-hex character throws RuntimeException from hexCharToInt.
        if (hexstr == null || hexstr.length() % 2 == 1) {
            return null;
        } else {
            byte[] bArray = new byte[hexstr.length() / 2];
            for (int i = 0; i < hexstr.length(); i += 2) {
                bArray[i / 2] = (byte) ((hexCharToInt(hexstr.charAt(i)) << 4) | (hexCharToInt(hexstr.charAt(i + 1))));
            }
            return bArray;
        }
    }

    /**
     * Accepts digits and either case of a to f, returning 0 to 15.
     */
    private static int hexCharToInt(char c) {
        int rInt = 0;
        if (c >= '0' && c <= '9') {
            rInt = c - '0';
        } else if (c >= 'A' && c <= 'F') {
            rInt = (c - 'A') + 10;
        } else if (c >= 'a' && c <= 'f') {
            rInt = (c - 'a') + 10;
        } else {
            throw new RuntimeException("invalid hex char '" + c + "'");
        }
        return rInt;
    }

    public static int getBigEndian(byte[] bytes) {
        int[] arr = new int[4];

        for (int i = 0; i < 4; i++) {
            // bytes[3] becomes the most significant byte and bytes[0] the least, so 0x01, 0, 0, 0
            // gives 1; the array needs at least four bytes.
            arr[i] = bytes[3 - i] & 0x000000FF;
        }

        // Each part is masked to 0 to 255 so the shifted values do not overlap; a bytes[3] of 0x80
        // or above sets the sign bit and gives a negative result.
        return (arr[0] << 24) + (arr[1] << 16) + (arr[2] << 8) + (arr[3] << 0);
    }

    public static boolean isSupportModenRequestCapaFromApp(String btAddress) {
        boolean supportModenRequestCapaFromApp = false;

        // supported from band binary version R370XXU0ATA1 onward
        String currentBandVersion = BandInfoManager.getInstance().getBinaryVersion(btAddress);
        // A null version, as for an unknown address, gives false.
        if(currentBandVersion != null) {
            // compareToIgnoreCase orders character by character, not numerically, so any version
            // string that sorts at or after the fixed one qualifies.
            if("R370XXU0ATA1".compareToIgnoreCase(currentBandVersion) <= 0) {
                supportModenRequestCapaFromApp = true;
            }
        }

        return supportModenRequestCapaFromApp;
    }

    public static byte[] getLittleEndian(int value) {
        byte[] intBuffer = new byte[4];
        // Least significant byte first with unsigned shifts: 0x12345678 gives 0x78, 0x56, 0x34,
        // 0x12.
        intBuffer[3] = (byte) ((value >>> 24) & 0xFF);
        intBuffer[2] = (byte) ((value >>> 16) & 0xFF);
        intBuffer[1] = (byte) ((value >>> 8) & 0xFF);
        intBuffer[0] = (byte) ((value >>> 0) & 0xFF);
        return intBuffer;
    }

    //for version compare
    public static class Version implements Comparable<Version> {

        private String version;

        public final String get() {
            return this.version;
        }

        /**
         * Accepts only digit runs separated by single dots, so "1..2", "1." and "v1" are rejected.
         */
        public Version(String version) {
            if (version == null) {
                throw new IllegalArgumentException("Version can not be null");
            }
            if (!version.matches("[0-9]+(\\.[0-9]+)*")) {
                throw new IllegalArgumentException("Invalid version format");
            }
            this.version = version;
        }

        /**
         * Compares part by part as integers; missing trailing parts count as 0, so "1.2" equals
         * "1.2.0" and "1.10" is above "1.9"; null sorts below any version, and a part too large
         * for int makes parseInt throw NumberFormatException.
         */
        @Override
        public int compareTo(Version that) {
            if (that == null) return 1;
            String[] thisParts = this.get().split("\\.");
            String[] thatParts = that.get().split("\\.");
            int length = Math.max(thisParts.length, thatParts.length);
            for (int i = 0; i < length; i++) {
                int thisPart = i < thisParts.length ?
                        Integer.parseInt(thisParts[i]) : 0;
                int thatPart = i < thatParts.length ?
                        Integer.parseInt(thatParts[i]) : 0;
                if (thisPart < thatPart) {
                    return -1;
                } else if (thisPart > thatPart) {
                    return 1;
                }
            }
            return 0;
        }

        /**
         * Equal whenever compareTo gives 0, so "1.0" equals "1"; any other class, subclasses
         * included, is unequal.
         */
        @Override
        public boolean equals(Object that) {
            if (this == that) return true;
            if (that == null) return false;
            if (this.getClass() != that.getClass()) return false;
            return this.compareTo((Version) that) == 0;
        }
    }

    /**
     * run writes the payload to <external storage>/goprovider/<fileName>.txt on this thread;
     * saveFileinSdCard can also be called directly on the current thread, and its result is kept
     * in saveStatus.
     */
    public static class SaveFile extends Thread {
        String root;
        String mFileName;
        Object mStoreData;
        /**
         * Holds the outcome of the last save; false until one succeeds.
         */
        boolean saveStatus = false;
        /**
         * String output by default; the three-argument constructor can select TYPE_BINARY.
         */
        String mContentType = TYPE_STRING;

        static final String TYPE_STRING = "string";
        static final String TYPE_BINARY = "binary";
        static final String NAME_BINARY = "dataCompressed";

        public SaveFile(String fileName, Object msg) {
            super("THR:SHL:SaveFile");
            root = Environment.getExternalStorageDirectory().getPath();
            mFileName = fileName;
            mStoreData = msg;
        }

        public SaveFile(String fileName, Object msg, String contents) {
            super("THR:SHL:SaveFile");
            root = Environment.getExternalStorageDirectory().getPath();
            mFileName = fileName;
            mStoreData = msg;
            mContentType = contents;
        }

        @Override
        public void run() {
            saveFileinSdCard(mFileName);
        }

        public boolean saveFileinSdCard(String fileName) {
            File f1 = new File((this.root + "/goprovider/"));
            // mkdir creates only the last folder level and its result is ignored; a folder that
            // still does not exist surfaces as an IOException from createNewFile, returning false.
            f1.mkdir();

            File file = new File(f1, fileName + ".txt");

            // Removing an existing file first means the new content fully replaces it rather than
            // being appended.
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream fos = null;
            ByteArrayInputStream bai = null;

            try {
                file.createNewFile();
                fos = new FileOutputStream(file);

                if (TYPE_BINARY.equals(mContentType)) {
                    int readCount = 0;
                    byte[] buffer = new byte[128];


                    // A binary payload must be a byte[]; any other type throws ClassCastException,
                    // which is not caught here.
                    bai = new ByteArrayInputStream((byte[]) mStoreData);
                    // Copies up to 128 bytes at a time; read returns -1 at the end of the array,
                    // which ends the loop.
                    while ((readCount = bai.read(buffer, 0, 128)) > 0) {
                        fos.write(buffer, 0, readCount);
                    }
                } else if (TYPE_STRING.equals(mContentType)) {
                    // String payloads are converted with toString and encoded with the platform
                    // default charset.
                    fos.write(mStoreData.toString().getBytes());
                }

                // A content type matching neither branch leaves an empty file yet still reports
                // success.
                saveStatus = true;

            } catch (IOException e) {
                saveStatus = false;
                WLOG.e(TAG, e.getMessage());
            } finally {
                // Close failures are only logged and do not change saveStatus.
                try {
                    if (fos != null) fos.close();
                    if (bai != null) bai.close();
                } catch (IOException e) {
                    WLOG.e(TAG, e.getMessage());
                }
            }

            return saveStatus;
        }
    }
}
