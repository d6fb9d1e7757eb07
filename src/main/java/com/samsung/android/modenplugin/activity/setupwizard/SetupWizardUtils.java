/*
 * Static helpers for the setup wizard screens. They read per-device flags and the model number
 * from a content provider keyed by device id, decide whether cloud backup and restore can be
 * offered, start the completion and battery-optimisation screens, and assemble the EULA and
 * privacy notice text. isSupportGDPR, isLatinCountry, isNAMarket and the EULA and privacy-path
 * builders all resolve the region through getCountryIS02. Those region predicates then steer which
 * EULA sections are appended and which privacy asset is chosen. Privacy text is read from the
 * privacy_notice asset folder, and getPrivacyText falls back to an English asset when the
 * localized one is missing.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.backuprestore.DataConnectionDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SetupWizardUtils {
    public static String AUTHORITY = "com.samsung.anroid.providers.oobe.GetInfo.Neat";
    /**
     * Column names expected in that provider row. In this class only IS_INITIALISED,
     * IS_FOTA_GOINGON and MODEL_NUMBER are actually read.
     */
    public static final String ID = "_id";
    public static final String MODEL_NAME = "model_name";
    public static final String MODEL_NUMBER = "model_number";
    public static final String SERIAL_NUMBER = "serial_number";
    public static final String BINARY_VERSION = "binary_version";
    public static final String IS_FOTA_GOINGON = "is_fotagoing";
    public static final String IS_INITIALISED = "is_initialised";

    /**
     * Intent extra keys that carry the device identity. launchCompleteActivity and
     * getDeviceIdFromLaunchIntent both read them, but check them in opposite priority.
     */
    public static String EXTRA_DEVICE_ID = "deviceid";
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    private static final String TAG = SetupWizardUtils.class.getSimpleName();

    /**
     * Two-letter region codes matched case-insensitively by isSupportGDPR. A match makes
     * getEulaDetailText omit the closing section 17 and makes getPrivacyDataFilePath pick an EU
     * notice.
     */
    private static final List<String> GDPR_LIST = new ArrayList<String>() {{
        // Greece
        add("GR");
        // Holland
        add("NL");
        // Denmark
        add("DK");
        // Germany
        add("DE");
        // Latvia
        add("LV");
        // Romania
        add("RO");
        // Luxembourg
        add("LU");
        // Lithuania
        add("LT");
        // Malta
        add("MT");
        // Belgium
        add("BE");
        // Bulgaria
        add("BG");
        // Sweden
        add("SE");
        // Spain
        add("ES");
        // Slovakia
        add("SK");
        // Slovenia
        add("SI");
        // Ireland
        add("IE");
        // Estonia
        add("EE");
        // United Kingdom
        add("GB");
        // Austria
        add("AT");
        // Italy
        add("IT");
        // Czech Republic
        add("CZ");
        // Croatia
        add("HR");
        // Cyprus
        add("CY");
        // Portugal
        add("PT");
        // Poland
        add("PL");
        // France
        add("FR");
        // Finland
        add("FI");
        // Hungary
        add("HU");
        // Iceland
        add("IS");
        // Liechtenstein
        add("LI");
        // Norway
        add("NO");
        // Switzerland
        add("CH");
    }};

    /**
     * Checked separately in isSupportGDPR, so BR is treated like a GDPR_LIST entry.
     * getPrivacyDataFilePath then splits it out into its own Brazil notice.
     */
    private static String GDPR_BRAZIL = "BR";

    /**
     * Region codes used by isLatinCountry, held in upper case. The country is upper-cased before
     * contains() because the telephony codes from getCountryIS02 can be lower case.
     */
    private static final List<String> LATIN_SET = new ArrayList<String>() {{
        // Anguilla
        add("AI");
        // Antigua and Barbuda
        add("AG");
        // Argentina
        add("AR");
        // Aruba
        add("AW");
        // The Bahamas
        add("BS");
        // Barbados
        add("BB");
        // Belize
        add("BZ");
        // Bermuda
        add("BM");
        // Bolivia
        add("BO");
        // British Virgin Islands
        add("VG");
        // Cayman Islands
        add("KY");
        // Chile
        add("CL");
        // Colombia
        add("CO");
        // Costa Rica
        add("CR");
        // Cuba
        add("CU");
        // Dominica
        add("DM");
        // Dominican Republic
        add("DO");
        // Ecuador
        add("EC");
        // El Salvador
        add("SV");
        // French Guiana
        add("GF");
        // Grenada
        add("GD");
        // Guatemala
        add("GT");
        // Guyana
        add("GY");
        // Haiti
        add("HT");
        // Honduras
        add("HN");
        // Jamaica
        add("JM");
        // Mexico
        add("MX");
        // Montserrat
        add("MS");
        // Netherlands Antilles
        add("AN");
        // Nicaragua
        add("NI");
        // Panama
        add("PA");
        // Paraguay
        add("PY");
        // Peru
        add("PE");
        // Puerto Rico
        add("PR");
        // Saint Kitts and Nevis
        add("KN");
        // Saint Lucia
        add("LC");
        // Saint Vincent and the Grenadines
        add("VC");
        // Suriname
        add("SR");
        // Trinidad and Tobago
        add("TT");
        // Turks and Caicos Islands
        add("TC");
        // Uruguay
        add("UY");
        // Venezuela
        add("VE");
    }};

    /**
     * Reads IS_INITIALISED for the device. Returns false when the provider has no row, has no such
     * column, or stores a value of 0 or less.
     */
    public static boolean isInitialized(Context context, String deviceid) {
        boolean isInitialized = getValueByColumnIndex(context, deviceid, IS_INITIALISED);
        Log.i(TAG, "DeviceId : " + deviceid + "isInitialized : " + isInitialized);
        return isInitialized;
    }

    /**
     * Same lookup for IS_FOTA_GOINGON, and true only for a stored integer above zero.
     */
    public static boolean isFotaGoingon(Context context, String deviceid) {
        boolean isFotaGoingon = getValueByColumnIndex(context, deviceid, IS_FOTA_GOINGON);
        Log.i(TAG, "DeviceId : " + deviceid + "isFotaGoingon : " + isFotaGoingon);
        return isFotaGoingon;
    }

    /**
     * Shared provider lookup: queries the device's row, reads the column from the first row as an
     * int, and maps values above zero to true. A null cursor, an empty cursor and a missing column
     * all give false, so callers cannot tell a missing row from a stored 0.
     */
    private static boolean getValueByColumnIndex(Context context, String deviceid, String column) {
        int columnIndex;
        boolean isComplete = false;
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + deviceid);
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    columnIndex = cursor.getColumnIndex(column);
                    // -1 means the column name is not in this cursor's projection, so reading it
                    // is skipped.
                    if (columnIndex != -1) {
                        int initVal = cursor.getInt(columnIndex);
                        Log.i(TAG, "DeviceId : " + deviceid + "initVal : " + initVal);
                        // Example: a stored 1 gives true, while 0 or a negative value leaves the
                        // result false.
                        if (initVal > 0)
                            isComplete = true;
                    } else {
                        Log.i(TAG, "Column not found");
                    }
                } else {
                    Log.i(TAG, "Cursor seems empty!!");
                }
            } finally {
                // Closed in finally so the cursor is released even when reading the column throws.
                cursor.close();
            }
        }
        return isComplete;
    }

    /**
     * Same row lookup as getValueByColumnIndex, but reads MODEL_NUMBER as a string. Returns null
     * when the cursor is null or empty or lacks the column.
     */
    public static String getModelNumber(Context context, String deviceid) {
        int columnIndex;
        String modelnumber = null;
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + deviceid);
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    columnIndex = cursor.getColumnIndex(MODEL_NUMBER);
                    if (columnIndex != -1) {
                        modelnumber = cursor.getString(columnIndex);
                    } else {
                        Log.i(TAG, "Column not found");
                    }
                } else {
                    Log.i(TAG, "Cursor seems empty!!");
                }
            } finally {
                cursor.close();
            }
        }

        Log.i(TAG, "DeviceId : " + deviceid + MODEL_NUMBER + " : " + modelnumber);
        return modelnumber;
    }

    /**
     * Starts SetupWizardCompleteActivity with a fresh intent that carries exactly one device
     * identity. That is the id extra from launchIntent if present, otherwise its address extra,
     * otherwise devId. launchIntent must be non-null because hasExtra is called on it directly.
     */
    static void launchCompleteActivity(Activity activity, Intent launchIntent, String devId) {
        Log.i(TAG, "launchSetupWizardCompleteActivity()");
        Intent intent = new Intent();
        if (launchIntent.hasExtra(EXTRA_DEVICE_ID))
            intent.putExtra(EXTRA_DEVICE_ID, launchIntent.getStringExtra(EXTRA_DEVICE_ID));
        else if (launchIntent.hasExtra(EXTRA_DEVICE_ADDRESS))
            intent.putExtra(EXTRA_DEVICE_ADDRESS, launchIntent.getStringExtra(EXTRA_DEVICE_ADDRESS));
        else
            intent.putExtra(EXTRA_DEVICE_ID, devId);
        intent.setClass(activity, SetupWizardCompleteActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Returns true only when both network checks pass and credentials exist. When the
     * HostManagerUtils device-type check is true, the account must be signed in; otherwise an
     * access token must be stored. Example: device check false, token stored and Wi-Fi connected,
     * but both DataConnectionDialog checks false, gives false.
     */
    static boolean isSCLoudBNRAvailable(String deviceId, Context context, HostManagerInterface hostManagerInterface) {
        boolean ret = false;
        String access_token = null;
        boolean isSamsungDevice = HostManagerUtils.isSamsungDevice();
        // The token is only looked up when the device-type check is false, since the signed-in
        // check covers the other case. It is read through HostManagerInterface.getInstance(), not
        // the parameter, so the lookup still runs when hostManagerInterface is null.
        if (!isSamsungDevice) {
            access_token = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "scs_pref_HM",
                    "access_token");
        }

        // Counts as available when the dialog helper says the backup screen can be shown directly
        // or that a data-connection dialog would be shown first.
        boolean isNetworkAvailable = DataConnectionDialog
                .canDisplayBNRActivity(context.getApplicationContext())
                || DataConnectionDialog.needToDisplayDataConnectionDialog(context.getApplicationContext());

        // Separately requires an active Wi-Fi or mobile connection. This and isNetworkAvailable
        // must both hold.
        boolean isNetworkConnected = HostManagerUtils
                .isWiFiConnected(context.getApplicationContext())
                || HostManagerUtils
                .isMobileConnected(context.getApplicationContext()) ;

        // Logging goes only through the optional interface, so a null interface skips it without
        // changing the result. Only the token's presence is logged, never its value.
        if (hostManagerInterface != null) {
            hostManagerInterface
                    .logging(
                            TAG,
                            "isSCLoudBNRAvailable"
                                    + "isSamsungDevice " + isSamsungDevice
                                    + " isSigned in " + HostManagerUtils.isSignedIn(context.getApplicationContext())
                                    + " access token " + (access_token != null)
                                    + " isNetworkAvailable " + isNetworkAvailable
                                    + " isNetworkConnected " + isNetworkConnected);
        }

        if (isNetworkAvailable && isNetworkConnected) {

            // Example: device check true and signed in gives true. Device check true but signed
            // out gives false even when a token is stored.
            if ((isSamsungDevice && HostManagerUtils.isSignedIn(context.getApplicationContext()))
                    || (!isSamsungDevice && access_token != null)) {
                ret = true;
            }

        }

        if (hostManagerInterface != null) {
            hostManagerInterface.logging(TAG, "isSCLoudBNRAvailable ret = " + ret);
        }

        return ret;
    }

    /**
     * Prefers the address extra over the id extra, the reverse of launchCompleteActivity. Returns
     * an empty string when the intent is null or carries neither extra.
     */
    public static String getDeviceIdFromLaunchIntent(Intent launchIntent) {
        String deviceId = "";
        if (launchIntent != null && launchIntent.hasExtra(EXTRA_DEVICE_ADDRESS)) {
            deviceId = launchIntent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        } else if (launchIntent != null && launchIntent.hasExtra(EXTRA_DEVICE_ID)) {
            deviceId = launchIntent.getStringExtra(EXTRA_DEVICE_ID);
        }
        return deviceId;
    }

    /**
     * When the checked package is not exempt from battery optimizations, opens
     * SetupWizardBatteryOptimizingActivity and finishes the caller. It returns whether that
     * happened so the caller can stop its own flow. The passed launchIntent is modified in place
     * (flags and target class), so its existing extras travel to the new screen.
     */
    public static boolean launchBatteryOptimizingActivity(Activity activity, Intent launchIntent) {
        boolean isLaunched = false;

        PowerManager pManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);

        if (!pManager.isIgnoringBatteryOptimizations("com.samsung.accessory")) {
            // NEW_TASK together with CLEAR_TASK clears the existing task, so back navigation does
            // not return to the wizard screens behind it.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launchIntent.setClass(activity, SetupWizardBatteryOptimizingActivity.class);
            activity.startActivity(launchIntent);
            activity.finish();
            isLaunched = true;
        }
        return isLaunched;
    }


    /**
     * Starts from the network country and replaces it with the SIM country when the SIM is ready.
     * If the result is still empty, the default locale's country is used. Telephony codes are
     * lower case and locale codes upper case, so callers compare case-insensitively. A null
     * context gives an empty string.
     */
    public static String getCountryIS02(Context context) {
        String country = "";
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            country = telephonyManager.getNetworkCountryIso();
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                country = telephonyManager.getSimCountryIso();
            }
            if (country.isEmpty()) {
                country = Locale.getDefault().getCountry();
            }
        }
        return country;
    }

    /**
     * True when the resolved country is in GDPR_LIST or is BR. Example: country "de" matches "DE"
     * ignoring case, and "br" matches GDPR_BRAZIL. An empty country matches nothing and gives
     * false.
     */
    public static boolean isSupportGDPR(Context context) {
        if (context == null) {
            Log.d(TAG, "isSupportGDPR()::context is null.");
            return false;
        }
        String country = getCountryIS02(context);
        Log.i(TAG, "isSupportGDPR() country :" + country);

        for (String code : GDPR_LIST) {
            // The Brazil comparison does not depend on code, so for BR it decides the result on
            // the first pass.
            if (country.equalsIgnoreCase(code) || GDPR_BRAZIL.equalsIgnoreCase(country.toUpperCase())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Upper-cases the resolved country and tests it against LATIN_SET. An empty country, including
     * the null-context case, gives false. Example: "mx" becomes "MX" and returns true.
     */
    public static boolean isLatinCountry(Context context) {

        String country = getCountryIS02(context);
        Log.i(TAG, "isSupportGDPR() country :" + country);
        if (!country.isEmpty()) {
                return LATIN_SET.contains(country.toUpperCase());
        }


        return false;
    }

    /**
     * Uses HostManagerUtils.getCountryIso rather than getCountryIS02, so its region source can
     * differ from the other checks. True only for CN, and false for an empty result.
     */
    public static boolean isChina(Context context) {
        String country = HostManagerUtils.getCountryIso(context);
        Log.i(TAG, "isKoreaorChina() country: " + country);
        if (!country.isEmpty()) {
            return country.equalsIgnoreCase("CN");
        }
        return false;
    }

    /**
     * Only US counts. A null context returns false before any lookup.
     */
    public static boolean isNAMarket(Context context) {
        if (context == null) {
            Log.d(TAG, "isNAMarket()::context is null.");
            return false;
        }
        String country = getCountryIS02(context);
        Log.i(TAG, "isNAMarket() country :" + country);
        return (country.equalsIgnoreCase("US"));
    }



    /**
     * Concatenates EULA string resources in a fixed order shaped by the country. US gets the
     * arbitration agreement first, and JP gets its own section 12. The closing section 17 is the
     * US text, the non-US non-GDPR text, or nothing when isSupportGDPR is true. Example: "fr"
     * gives no arbitration block, the standard section 12 and no section 17. The context must be
     * non-null because getString is called on it.
     */
    public static String getEulaDetailText(Context context) {

        String msg = "";
        String country = getCountryIS02(context);

        if (country.equalsIgnoreCase("US"))
            msg = msg + context.getString(R.string.eula_arbitration_agreement) + "\n\n";

        msg = msg + context.getString(R.string.setupwizard_tnc_eula_detail_intro_01)
                + context.getString(R.string.setupwizard_tnc_eula_detail_intro_02) + "\n\n"
                + context.getString(R.string.setupwizard_tnc_eula_detail_01_01)
                + context.getString(R.string.setupwizard_tnc_eula_detail_01_02)
                + context.getString(R.string.setupwizard_tnc_eula_detail_01_03)
                + context.getString(R.string.setupwizard_tnc_eula_detail_01_04)
                + context.getString(R.string.setupwizard_tnc_eula_detail_01_05)
                + context.getString(R.string.setupwizard_tnc_eula_detail_02)
                + context.getString(R.string.setupwizard_tnc_eula_detail_03)
                + context.getString(R.string.setupwizard_tnc_eula_detail_04)
                + context.getString(R.string.setupwizard_tnc_eula_detail_05_01)
                + context.getString(R.string.setupwizard_tnc_eula_detail_05_02)
                + context.getString(R.string.setupwizard_tnc_eula_detail_05_03)
                + context.getString(R.string.setupwizard_tnc_eula_detail_06_01)
                + context.getString(R.string.setupwizard_tnc_eula_detail_06_02)
                + context.getString(R.string.setupwizard_tnc_eula_detail_06_03)
                + context.getString(R.string.setupwizard_tnc_eula_detail_07)
                + context.getString(R.string.setupwizard_tnc_eula_detail_08)
                + context.getString(R.string.setupwizard_tnc_eula_detail_09)
                + context.getString(R.string.setupwizard_tnc_eula_detail_10)
                + context.getString(R.string.setupwizard_tnc_eula_detail_11);

        if (country.equalsIgnoreCase("JP")) {
            msg = msg + context.getString(R.string.setupwizard_tnc_eula_detail_12_jpn) + "\n\n";
        } else {
            msg = msg + context.getString(R.string.setupwizard_tnc_eula_detail_12) + "\n\n";
        }

        msg = msg + context.getString(R.string.setupwizard_tnc_eula_detail_13_01)
                + context.getString(R.string.setupwizard_tnc_eula_detail_13_02)
                + context.getString(R.string.setupwizard_tnc_eula_detail_14)
                + context.getString(R.string.setupwizard_tnc_eula_detail_15)
                + context.getString(R.string.setupwizard_tnc_eula_detail_16);

        // The US branch is tested first, so US never reaches isSupportGDPR, which resolves the
        // country again.
        if (country.equalsIgnoreCase("US")) {
            msg = msg + context.getString(R.string.setupwizard_tnc_eula_detail_17_us);
        } else if (!isSupportGDPR(context)) {
            msg = msg + context.getString(R.string.setupwizard_tnc_eula_detail_17_except_us_gdpr);
        }

        return msg;
    }

    /**
     * Loads the asset chosen by getPrivacyDataFilePath as text. That name is partly built from the
     * locale language, so some combinations have no asset. checkAssetExist detects this, and the
     * path then falls back to the English US EU notice or the global notice, depending on
     * isSupportGDPR. isKoConsent is unboxed when passed on, so it must be non-null.
     */
    public static String getPrivacyText(Context context, Boolean isKoConsent) {
        AssetManager am = context.getAssets();
        String privacyTextFilePath = getPrivacyDataFilePath(context, isKoConsent);
        String language;

        if (!checkAssetExist(context, privacyTextFilePath)) {
            if (SetupWizardUtils.isSupportGDPR(context)) {
                privacyTextFilePath = "privacy_notice/[EU] Galaxy Wearable Privacy_Notice_P02.03.03_English_US.txt";
            } else {
                privacyTextFilePath = "privacy_notice/[Global] Galaxy Wearable Privacy Notice_20210219_English_US.txt";
            }
        }

        Log.d(TAG, "getPrivacyData from path: " + privacyTextFilePath);

        try {
            InputStream is;
            is = am.open(privacyTextFilePath);

            // Reads the whole asset in one call into a buffer sized by available(), and decodes
            // the bytes with the platform default charset. Any failure is logged and yields an
            // empty string.
            int size = is.available();
            byte[] buf = new byte[size];
            is.read(buf);
            is.close();
            language = new String(buf);
        } catch (Exception e) {
            Log.d(TAG, "getPrivacyData cannot read: " + privacyTextFilePath);
            language = "";
        }

        return language;
    }

    /**
     * Picks the asset name from country and English display language, testing in this order:
     * isSupportGDPR (EU, with BR split out), isLatinCountry, KR, TR, US, JP, then the global
     * notice. The first matching group wins. Example: language Spanish with country "mx" is not
     * GDPR but is Latin, so the Latin Spanish file is chosen. The result always carries the
     * privacy_notice/ prefix.
     */
    private static String getPrivacyDataFilePath(Context context, boolean isKoConsent) {
        String path = "";
        if (context != null) {
            Boolean isGdpr = isSupportGDPR(context);
            Boolean isLatin = isLatinCountry(context);

            String countryCode = SetupWizardUtils.getCountryIS02(context).toLowerCase();
            String languageName = getDefaultLanguage();

            Log.i(TAG, "getPrivacyDataFilePath() isGDPR :" + isGdpr + "isLatinCountry" + isLatin + " countryCode :" + countryCode + " languageName :" + languageName);

            if (isGdpr) {
                // BR only reaches this branch because isSupportGDPR treats it as supported. It has
                // its own Portuguese or English notice.
                if ("BR".equalsIgnoreCase(countryCode)) {
                    if ("Portuguese".equalsIgnoreCase(languageName)) {
                        path = "[Brazil] Galaxy Wearable Privacy Notice_P060302_Brazil_Portuguese.txt";
                    } else {
                        path = "[Brazil] Galaxy Wearable Privacy Notice_P060302_English_US.txt";
                    }
                } else {
                    // Generic EU name built from the display language, so German gives a name
                    // ending _German.txt. English is narrowed to UK for GB and to US otherwise.
                    // Names with no matching asset are caught by getPrivacyText's existence check.
                    path = "[EU] Galaxy Wearable Privacy_Notice_P02.03.03_" + languageName + ".txt";
                    if ("English".equalsIgnoreCase(languageName)) {
                        if ("GB".equalsIgnoreCase(countryCode)) {
                            path = "[EU] Galaxy Wearable Privacy_Notice_P02.03.03_English_UK.txt";
                        } else {
                            path = "[EU] Galaxy Wearable Privacy_Notice_P02.03.03_English_US.txt";
                        }
                    }
                }
            } else if (isLatin) {
                if ("Spanish".equalsIgnoreCase(languageName)) {
                    path = "[Latin] Galaxy Wearable Privacy Notice_P090301_LATIN_Spanish.txt";
                } else {
                    path = "[Latin] Galaxy Wearable Privacy Notice_P090301_English_US.txt";
                }
            } else if ("KR".equalsIgnoreCase(countryCode)) {
                // isKoConsent chooses between the consent document and the policy document, and
                // only for KR.
                if (isKoConsent) {
                    path = "[Korea] Galaxy Wearable Consent P04.04.01.txt";
                } else {
                    path = "[Korea] Galaxy Wearable Privacy Policy P04.04.02.txt";
                }
            } else if ("TR".equalsIgnoreCase(countryCode)) {
                path = "[Turkey] Galaxy Wearable Privacy Notice_P07.03.00_Turkish.txt";
            } else if ("US".equalsIgnoreCase(countryCode)) {
                if ("Spanish".equalsIgnoreCase(languageName)) {
                    path = "[US] Galaxy Wearable Privacy Notice_P03.03.02_Spanish_Latin.txt";
                } else {
                    path = "[US] Galaxy Wearable Privacy Notice_P03.03.02_English_US.txt";
                }
            } else if ("JP".equalsIgnoreCase(countryCode)) {
                if ("English".equalsIgnoreCase(languageName)) {
                    path = "[Japan] Galaxy Wearable Privacy Notice_20210930_English_US.txt";
                } else if ("Korean".equalsIgnoreCase(languageName)) {
                    path = "[Japan] Galaxy Wearable Privacy Notice_20210930_Korean.txt";
                } else {
                    path = "[Japan] Galaxy Wearable Privacy Notice_20210930_Japanese.txt";
                }
            } else {
                // Global default built from the language name, then replaced for language and
                // country pairs that have their own file. Any other language keeps the generic
                // name, so Hindi gives one ending _Hindi.txt.
                path = "[Global] Galaxy Wearable Privacy Notice_20210219_" + languageName + ".txt";
                if ("Bengali".equalsIgnoreCase(languageName) && "BD".equalsIgnoreCase(countryCode)) {
                    path = "[Global] Galaxy Wearable Privacy Notice_20210219_Bengali_Bangladesh.txt";
                } else if ("Chinese".equalsIgnoreCase(languageName)) {
                    if ("HK".equalsIgnoreCase(countryCode)) {
                        path = "[Global] Galaxy Wearable Privacy Notice_20210219_Chinese Traditional_HongKong.txt";
                    } else if ("TW".equalsIgnoreCase(countryCode)) {
                        path = "[Global] Galaxy Wearable Privacy Notice_20210219_Chinese Traditional_Taiwan.txt";
                    } else {
                        path = "[Global] Galaxy Wearable Privacy Notice_20210219_Chinese Simplified.txt";
                    }
                } else if ("English".equalsIgnoreCase(languageName)) {
                    if ("CA".equalsIgnoreCase(countryCode)) {
                        path = "[Global] Galaxy Wearable Privacy Notice_20210219_English_Canada.txt";
                    } else if ("GB".equalsIgnoreCase(countryCode)) {
                        path = "[Global] Galaxy Wearable Privacy Notice_20210219_English_UK.txt";
                    } else {
                        path = "[Global] Galaxy Wearable Privacy Notice_20210219_English_US.txt";
                    }
                } else if ("French".equalsIgnoreCase(languageName)) {
                    if ("CA".equalsIgnoreCase(countryCode)) {
                        path = "[Global] Galaxy Wearable Privacy Notice_20210219_French_Canada.txt";
                    } else {
                        path = "[Global] Galaxy Wearable Privacy Notice_20210219_French.txt";
                    }
                }
            }
        }
        Log.d(TAG, "getPrivacyDataFilePath() return path :" + path);
        return "privacy_notice/" + path;
    }

    /**
     * Chooses the policy by display language and the default locale's country, not by telephony.
     * Chinese with HK or TW gives Traditional; other Chinese and any unlisted language give
     * Simplified; English gives the UK file; Korean gives the Korean file. There is no existence
     * check or fallback, so a missing asset yields an empty string.
     */
    public static String getPrivacyPolicyForChina(Context context) {
        String languageName = getDefaultLanguage();
        String countryCode = Locale.getDefault().getCountry().toUpperCase();
        String path = "";

        if ("Chinese".equalsIgnoreCase(languageName)) {
            if ("HK".equalsIgnoreCase(countryCode)) {
                path = "[China]_Galaxy_Wearable_Privacy_Policy_P05.05.02_Chinese Traditional_HongKong.txt";
            } else if ("TW".equalsIgnoreCase(countryCode)) {
                path = "[China]_Galaxy_Wearable_Privacy_Policy_P05.05.02_Chinese Traditional_Taiwan.txt";
            } else {
                path = "[China]_Galaxy_Wearable_Privacy_Policy_P05.05.02_Chinese Simplified.txt";
            }
        } else if ("English".equalsIgnoreCase(languageName)) {
            path = "[China]_Galaxy_Wearable_Privacy_Policy_P05.05.02_English_UK.txt";
        } else if ("Korean".equalsIgnoreCase(languageName)) {
            path = "[China]_Galaxy_Wearable_Privacy_Policy_P05.05.02_Korean.txt";
        } else {
            path = "[China]_Galaxy_Wearable_Privacy_Policy_P05.05.02_Chinese Simplified.txt";
        }

        Log.i(TAG, "getPrivacyPolicyForChina() return path : " + path);
        return getPrivacyTextFromPath(context, "privacy_notice/" + path);
    }


    /**
     * Same selection as getPrivacyPolicyForChina, but over the consent file names. The Simplified
     * and default cases load the same policy file that getPrivacyPolicyForChina loads.
     */
    public static String getPrivacyNoticeForChina(Context context) {
        String languageName = getDefaultLanguage();
        String countryCode = Locale.getDefault().getCountry().toUpperCase();
        String path = "";

        if ("Chinese".equalsIgnoreCase(languageName)) {
            if ("HK".equalsIgnoreCase(countryCode)) {
                path = "[China] Galaxy Wearable Privacy Consent_P05.05.02Chinese Traditional_HongKong.txt";
            } else if ("TW".equalsIgnoreCase(countryCode)) {
                path = "[China] Galaxy Wearable Privacy Consent_P05.05.02Chinese Traditional_Taiwan.txt";
            } else {
                path = "[China]_Galaxy_Wearable_Privacy_Policy_P05.05.02_Chinese Simplified.txt";
            }
        } else if ("English".equalsIgnoreCase(languageName)) {
            path = "[China] Galaxy Wearable Privacy Consent_P05.05.02English_UK.txt";
        } else if ("Korean".equalsIgnoreCase(languageName)) {
            path = "[China] Galaxy Wearable Privacy Consent_P05.05.02Korean.txt";
        } else {
            path = "[China]_Galaxy_Wearable_Privacy_Policy_P05.05.02_Chinese Simplified.txt";
        }

        Log.i(TAG, "getPrivacyNoticeForChina() return path : " + path);
        return getPrivacyTextFromPath(context, "privacy_notice/" + path);
    }

    /**
     * Reads one asset fully as text in the default charset. Any failure is logged with its stack
     * trace and returns an empty string. The context must be non-null.
     */
    public static String getPrivacyTextFromPath(Context context, String privacyTextFilePath) {
        String language = "";
        AssetManager am = context.getAssets();

        Log.d(TAG, "getPrivacyData from path: " + privacyTextFilePath);

        try {
            InputStream is;
            is = am.open(privacyTextFilePath);
            int size = is.available();
            byte[] buf = new byte[size];
            is.read(buf);
            is.close();
            language = new String(buf);
        } catch (Exception e) {
            Log.e(TAG, "getPrivacyData cannot read: " + privacyTextFilePath);
            e.printStackTrace();
        }

        return language;
    }

    /**
     * Tests presence by opening the asset: a successful open returns true, and an IOException such
     * as a missing file returns false. The finally block closes the stream in both cases,
     * including after the early return. Exceptions other than IOException propagate to the caller.
     */
    private static Boolean checkAssetExist(Context context, String path) {
        AssetManager am = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = am.open(path);
            boolean result = (inputStream != null);
            Log.d(TAG, "checkAssetExist() result : " + result + "** path :" + path);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d(TAG, "checkAssetExist() result : false** path :" + path);
        return false;
    }

    /**
     * Same pattern as isChina but for KR, using HostManagerUtils.getCountryIso as the source and
     * returning false when it is empty.
     */
    public static boolean isKorea(Context context) {
        String country = HostManagerUtils.getCountryIso(context);
        Log.i(TAG, "isKoreaOrChina() Country: " + country);
        if (!country.isEmpty()) {
            return country.equalsIgnoreCase("KR");
        }
        return false;
    }


    public static void brandGlowEffect(Context context) {
    }

    /**
     * English display name of the default locale's language, such as "Portuguese" for pt_BR or
     * "French" for fr_CA. The path builders compare against these names.
     */
    private static String getDefaultLanguage() {
        return Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
    }
}
