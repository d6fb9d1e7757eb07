/*
 * Provides static helpers that the call-forwarding settings screens use to decide which prompts to
 * show and what text to display. Most checks read string preferences for a device address through
 * HostManagerInterface, from the "gear_number_pref" and "PrefSettings" files, and treat only the
 * text "true" as set; some checks ignore case and some do not. MCC and MNC lookups first consult a
 * debug override, read from a text file on external storage and cached in a static ReadValues.
 * When that is empty they fall back to the host or wearable status, or to the phone's SIM slots
 * through TelephonyManager, SubscriptionManager or MultiSimManagerFactory. The remaining helpers
 * write a few preferences, format phone numbers and request times, open a browser and send a
 * login-state broadcast.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.PhoneNumberUtils;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.samsung.android.app.watchmanager.plugin.libfactory.sim.MultiSimManagerFactory;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Settings;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * All members are static, and the only shared state is the cached ReadValues. getValueFromFile
 * creates it on first use and nothing here resets it, so later edits to the override file are not
 * picked up by the running process.
 */
public class CallforwardingUtil {

    private static final String TAG = "GM:" + CallforwardingUtil.class.getSimpleName();

    private static final String ATT_CARRIER = "ATT";
    public static final String ATT_WEBSITE = "http://m.att.com/myatt/#/passthrough/manageNumberSync";

    /**
     * NONE is -1 so it cannot be confused with the 0 and 1 used for the explicit disable and
     * enable states.
     */
    public static final int CALLFORWARDING_STATE_NONE = -1;
    public static final int CALLFORWARDING_STATE_DISABLE = 0;
    public static final int CALLFORWARDING_STATE_ENABLE = 1;

    /**
     * getPhoneTypeSlot1 and getPhoneTypeSlot2 substitute this value when their preference is
     * empty. hasPhoneSIM treats a slot equal to it, in any case, as holding no SIM.
     */
    public static final String EMPTY_SLOT = "none";

    /**
     * These codes are stored as text under mobile_network_select_pref. getMobileNetworkState
     * parses that text and falls back to MOBILE_AUTO when nothing is stored.
     */
    public static final int MOBILE_AUTO = 0;
    public static final int MOBILE_ON = 1;
    public static final int MOBILE_OFF = 2;

    /**
     * Zero-based slot indices passed to getSimOperator, getMultiSimManagerSubId and
     * getSimLineNumber.
     */
    private static final int SIM_SLOT1 = 0;
    private static final int SIM_SLOT2 = 1;

    // For testing
    private static ReadValues mReadValues = null;

    /**
     * Reads a test MCC/MNC override from a text file: line one is the MCC and line two the MNC,
     * and a missing line leaves that value null. The constructor reads the file at once when
     * external storage is mounted, read-write or read-only, so the getters only return what was
     * loaded at that moment.
     */
    public static class ReadValues {

        /**
         * Selectors passed to getValueFromFile; any other number makes it return null.
         */
        public static final int MCC = 0;
        public static final int MNC = 1;

        /**
         * Resolved when the object is constructed, so the path follows the external storage
         * directory as it is at that moment.
         */
        private final String mFileDir = Environment.getExternalStorageDirectory().getPath()
                + "/callforward";
        private final String mFileName = "values.txt";
        private final String mFilePath = mFileDir + "/" + mFileName;

        /**
         * These stay null unless the file exists and has the matching line. An empty line gives an
         * empty string, which callers treat like null and fall back to real values.
         */
        private String mMCC = null;
        private String mMNC = null;

        public ReadValues() {
            if (isExternalStorageReadable()) {
                readValuesFromFile();
            } else {
                Log.d(TAG, "It could not read file.");
            }
        }

        public void readValuesFromFile() {
            Log.d(TAG, "readValuesFromFile()");

            if (isExistedFile()) {
                Log.d(TAG, "file is existed.");
                BufferedReader bufferedReader = null;
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(mFilePath);
                    bufferedReader = new BufferedReader(new InputStreamReader(fis));
                    // Only the first two lines are read; any further lines are ignored.
                    String mccString = bufferedReader.readLine();
                    if (mccString != null) {
                        mMCC = mccString;
                    }

                    String mncString = bufferedReader.readLine();
                    if (mncString != null) {
                        mMNC = mncString;
                    }
                    Log.d(TAG, "MCC : " + mMCC + ", MNC : " + mMNC);
                } catch (IOException e) {
                    // A read error is only printed, and values read before it are kept. For
                    // example, if the second read fails, the MCC stays set and the MNC stays null.
                    e.printStackTrace();
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }

                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(TAG, "file it not existed.");
            }
        }

        /* Checks if external storage is available for read */
        public boolean isExternalStorageReadable() {
            String state = Environment.getExternalStorageState();
            // Both mounted states count because only read access is needed.
            if (Environment.MEDIA_MOUNTED.equals(state) ||
                    Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                return true;
            }
            return false;
        }

        public boolean isExistedFile() {
            File file = new File(mFilePath);
            return file.exists();
        }

        public String getMCC() {
            return mMCC;
        }

        public String getMNC() {
            return mMNC;
        }

    }

    /**
     * The first call creates the shared ReadValues, which reads the file then; later calls return
     * the cached values.
     */
    private static String getValueFromFile(int valueType) {
        String value = null;
        if (mReadValues == null) {
            mReadValues = new ReadValues();
        }

        switch (valueType) {
            case ReadValues.MCC:
                value = mReadValues.getMCC();
                break;
            case ReadValues.MNC:
                value = mReadValues.getMNC();
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Returns null outside debuggable builds, so ReadValues is never created there and every
     * caller uses real values.
     */
    public static String getTestMCC() {
        String testMCC = null;
        // verify for debug mode
        if (Utilities.DEBUGGABLE()) {
            testMCC = getValueFromFile(ReadValues.MCC);
        }
        Log.d(TAG, "testMCC : " + testMCC);
        return testMCC;
    }

    public static String getTestMNC() {
        String testMNC = null;
        // verify for debug mode
        if (Utilities.DEBUGGABLE()) {
            testMNC = getValueFromFile(ReadValues.MNC);
        }
        Log.d(TAG, "testMNC : " + testMNC);
        return testMNC;
    }
    /**
     * A non-empty override from getTestMCC wins. Otherwise the host status MCC is used, and the
     * result stays null when the host status is unavailable.
     */
    public static String getMCC() {
        Log.d(TAG, "getMCC()");
        String mcc = getTestMCC();
        if (mcc == null || mcc.isEmpty()) {
            DeviceInfo deviceInfo = HostManagerInterface.getInstance().getHostStatus();
            if (deviceInfo != null) {
                mcc = deviceInfo.getMCC();
            }
        }

        return mcc;
    }

    public static String getMNC() {
        Log.d(TAG, "getMNC()");
        String mnc = getTestMNC();
        if (mnc == null || mnc.isEmpty()) {
            DeviceInfo deviceInfo = HostManagerInterface.getInstance().getHostStatus();
            if (deviceInfo != null) {
                mnc = deviceInfo.getMNC();
            }
        }

        return mnc;
    }

    /**
     * Same fallback as getMCC, but the status comes from the wearable at the given address. The
     * override file is shared by the host and wearable lookups, so in debuggable builds both
     * report the same MCC.
     */
    public static String getWearableMCC(String address) {
        Log.d(TAG, "getWearableMCC()");
        String wearableMCC = getTestMCC();
        if (wearableMCC == null || wearableMCC.isEmpty()) {
            DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(address);
            if (deviceInfo != null) {
                wearableMCC = deviceInfo.getMCC();
            }
            Log.d(TAG, "getWearableMCC()- wearableMCC : " + wearableMCC);
        }
        return wearableMCC;
    }

    /**
     * Mirrors getWearableMCC using the MNC line of the override file.
     */
    public static String getWearableMNC(String address) {
        Log.d(TAG, "getWearableMNC()");
        String wearableMNC = getTestMNC();
        if (wearableMNC == null || wearableMNC.isEmpty()) {
            DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(address);
            if (deviceInfo != null) {
                wearableMNC = deviceInfo.getMNC();
            }
            Log.d(TAG, "getWearableMNC()- wearableMNC : " + wearableMNC);
        }
        return wearableMNC;
    }

    private static boolean isEmptyValue(String value) {
        boolean isEmpty = (value == null || value.isEmpty() || value.equals("")) ? true : false;
        return isEmpty;
    }

    /**
     * Matches two MCC/MNC strings by text first, then by integer value, so codes that differ only
     * in leading zeros still match. For example, "05" and "5" both parse to 5 and return true,
     * while "3" and "4" fall through to false. Null or empty input returns false, and so does text
     * that doesn't parse, such as "ab" against "ac".
     */
    public static boolean compareValue(String value1, String value2) {
        if (isEmptyValue(value1) || isEmptyValue(value2)) {
            return false;
        }

        if (value1.equals(value2)) {
            return true;
        } else {
            try {
                int v1 = Integer.parseInt(value1);
                int v2 = Integer.parseInt(value2);
                if (v1 == v2) {
                    return true;
                }
            } catch (NumberFormatException e) {
                Log.d(TAG, "compareValue() - v1, v2 has wrong number format : "
                        + value1 + " / " + value2);
                return false;
            }
        }
        return false;
    }

    /**
     * All three features must be reported: telephony and support.callforward on the host, and
     * voicecall on the wearable at the address.
     */
    public static boolean checkCallforwardingFeature(String address) {
        return Utilities.isSupportFeatureHost("telephony")
                && Utilities.isSupportFeatureHost("support.callforward")
                && Utilities.isSupportFeatureWearable(address,
                        "voicecall");
    }

    /**
     * Returns one of the MOBILE_* codes parsed from the stored text. An empty or missing value
     * means MOBILE_AUTO, and a stored "2", for example, gives MOBILE_OFF.
     */
    public static int getMobileNetworkState(String address) {
        String mobileNetwork = HostManagerInterface.getInstance().getPreferenceWithFilename(address,
                "gear_number_pref", "mobile_network_select_pref");
        Log.d(TAG, "getMobileNetworkState() - mobileNetwork : " + mobileNetwork);
        return TextUtils.isEmpty(mobileNetwork) ? CallforwardingUtil.MOBILE_AUTO
                : Integer.valueOf(mobileNetwork);
    }

    /**
     * A stored PrefSettings value takes precedence and is compared ignoring case. Only when
     * nothing is stored does the wearable's reported feature decide, and then only the exact text
     * "true" counts.
     */
    public static boolean hasNumberSyncFeature(String address) {
        String state = HostManagerInterface.getInstance().getPreferenceWithFilename(address,
                "PrefSettings", "support.callforward.numbersync");
        if (!TextUtils.isEmpty(state)) {
            Log.d(TAG, "hasNumberSyncFeature() - state : " + state);
            return "true".equalsIgnoreCase(state);
        }

        String numberSyncFeature = Utilities.getSupportFeatureWearable(address,
                "support.callforward.numbersync");
        Log.d(TAG, "hasNumberSyncFeature() - feature : " + numberSyncFeature);
        return "true".equals(numberSyncFeature);
    }

    /**
     * Decides whether the number-sync step should come next. The feature must be available, the
     * host SIM carrier must resolve to ATT_CARRIER, the wearable SIM carrier must too, and the
     * do-not-show-again preference must not be "true". Each side's carrier comes from
     * getSIMCarrier using that side's MCC and MNC.
     */
    public static boolean isNextNumberSync(String address) {
        if (hasNumberSyncFeature(address)) {
            String hostMCC = CallforwardingUtil.getMCC();
            String hostMNC = CallforwardingUtil.getMNC();
            String hostCarrier = HostManagerInterface.getInstance().getSIMCarrier(address, hostMCC, hostMNC);
            // On devices where isSamsungDevice() holds, a host carrier matching ATT_CARRIER in any
            // case is replaced by the sales code. The next test then requires that code to equal
            // ATT_CARRIER exactly, including case.
            if (CommonUtils.isSamsungDevice() && ATT_CARRIER.equalsIgnoreCase(hostCarrier)) {
                hostCarrier = CommonUtils.getSalesCode();
                Log.d(TAG, "It needs to change carrier for numbersync. - carrier : " + hostCarrier);
            }
            Log.d(TAG, "host_MCC : " + hostMCC + ", host_MNC : " + hostMNC + ", host_carrier : " + hostCarrier);
            if (ATT_CARRIER.equals(hostCarrier)) {
                Log.d(TAG, "isSupportNumberSync() - host device supports numbersync.");

                // The wearable side uses the status MCC/MNC directly, without the debug override
                // that getMCC and getMNC apply on the host side.
                DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(address);
                if (deviceInfo != null) {
                    String wearableMCC = deviceInfo.getMCC();
                    String wearableMNC = deviceInfo.getMNC();
                    String wearableCarrier = HostManagerInterface.getInstance().getSIMCarrier(address, wearableMCC, wearableMNC);
                    Log.d(TAG, "wearable_MCC : " + wearableMCC + ", wearable_MNC : " + wearableMNC + ", wearable_carrier : " + wearableCarrier);
                    if (ATT_CARRIER.equals(wearableCarrier)) {
                        Log.d(TAG, "isSupportNumberSync() - wearable device supports numbersync.");
                        String donotAgain = HostManagerInterface.getInstance().getPreferenceWithFilename(address,
                                "PrefSettings", "prefNumbersyncDoNotAgain");
                        Log.d(TAG, "isNumbersync : " + donotAgain);
                        // Any case of "true" means the user chose not to be asked again, which
                        // suppresses the prompt.
                        if (!"true".equalsIgnoreCase(donotAgain)) {
                            return true;
                        }
                    }
                }

                // Reached when the host carrier matched but the wearable path did not return true:
                // the status was missing, the carrier differed, or the do-not-again flag was set.
                // The method then returns false.
                sendNumberSyncSetupReq(address, false);
            }
        }
        return false;
    }

    public static void sendNumberSyncSetupReq(String address, boolean isAgain) {
        Log.d(TAG, "sendNumberSyncSetupReq() - isSetup : " + isAgain);
    }

    /**
     * Reads the state for the currently selected device rather than for an address argument; only
     * the exact text "true" counts.
     */
    public static boolean isEnableNumberSync(Context context) {
        String address = HostManagerUtils.getCurrentDeviceID(context);
        String state = HostManagerInterface.getInstance().getPreferenceWithFilename(address,
                "PrefSettings", "number_sync_state");
        Log.d(TAG, "isEnableNumberSync() - numbersyncState : " + state);
        return "true".equals(state);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start an activity from a non-activity context. SINGLE_TOP
     * reuses the top instance when it is the same activity.
     */
    public static void openNumberSyncBrowser(Context context, String url) {
        Log.d(TAG, "openNumberSyncBrowser()");
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void sendCallForwardAgree(String address) {
    }

    /**
     * Only the exact text "true" counts, so "TRUE" reads as not agreed here, whereas
     * isNextAutoCallforwarding accepts any case.
     */
    public static boolean getCallForwardingAgreeState(String address) {
        String callForwardingAgree = HostManagerInterface.getInstance().getPreferenceWithFilename(
                address, "gear_number_pref",
                "callforward_agree_pref");
        Log.d(TAG, "getCallForwardingAgreePref() - callForwardingAgree : " + callForwardingAgree);
        return "true".equals(callForwardingAgree);
    }

    /**
     * Returns true only when all of these hold: the phone has a SIM in some slot, the wearable SIM
     * attached flag is set, auto forwarding is supported, and HostManagerUtils.isSignedIn reports
     * sign-in. The wearable must also have a number, and the agreement flag must not be set yet.
     */
    public static boolean isNextAutoCallforwarding(Context context, String address) {
        Log.d(TAG, "isNextAutoCallforwarding()");
        boolean isNextAutoCallforwarding = false;
        boolean isAttachedSIM = false;
        boolean isSupportAuto = isSupportAutoCallForward(address);

        boolean isLoginedSamsungAccount = HostManagerUtils.isSignedIn(context);
        // Both SIM checks must pass. hasPhoneSIM uses the address argument, while
        // getIsAttachedGearSim reads the currently selected device.
        if (hasPhoneSIM(address) && getIsAttachedGearSim(context)) {
            isAttachedSIM = true;
        }
        Log.d(TAG, "isAttachedSIM : " + isAttachedSIM + ", supportAuto : " + isSupportAuto
                + ", isLoginedSamsungAccount : " + isLoginedSamsungAccount);
        if (isAttachedSIM && isSupportAuto && isLoginedSamsungAccount &&
                hasDeviceNumber(getWearableNumber(address))) {
            // The agreement flag is read for the current device ID, not for the address argument.
            // A value of "true" in any case means the prompt is not needed again.
            String agreeAuto = HostManagerInterface.getInstance().getPreferenceWithFilename(
                    HostManagerUtils.getCurrentDeviceID(context),
                    "gear_number_pref",
                    "callforward_agree_pref");
            Log.d(TAG, "agreeAuto : " + agreeAuto);
            if (!"true".equalsIgnoreCase(agreeAuto)) {
                isNextAutoCallforwarding = true;
            }
        }
        return isNextAutoCallforwarding;
    }

    /**
     * Reports no SIM only when both slots read as EMPTY_SLOT. Missing slot values also become
     * EMPTY_SLOT, so a device with no stored slot data counts as having no SIM.
     */
    public static boolean hasPhoneSIM(String address) {
        boolean hasSim = true;
        if (EMPTY_SLOT.equalsIgnoreCase(getPhoneTypeSlot1(address))
                && EMPTY_SLOT.equalsIgnoreCase(getPhoneTypeSlot2(address))) {
            hasSim = false;
        }
        return hasSim;
    }

    /**
     * Looks up the currently selected device, and any case of "true" counts as attached.
     */
    public static boolean getIsAttachedGearSim(Context context) {
        String address = HostManagerUtils.getCurrentDeviceID(context);
        String attached = HostManagerInterface.getInstance().getPreferenceWithFilename(
                address, "gear_number_pref",
                "sim_attached_pref");
        boolean isAttached = "true".equalsIgnoreCase(attached);
        Log.d(TAG, "getIsAttachedGearSim() - simAttached : " + isAttached);
        return isAttached;
    }

    public static boolean getIsCheckedMultiSim(String address) {
        String checkedMultisim = HostManagerInterface.getInstance().getPreferenceWithFilename(
                address, "gear_number_pref",
                "multisim_select_pref");
        Log.d(TAG, "getIsCheckedMultiSim() - checkedMultisim : " + checkedMultisim);
        return "true".equals(checkedMultisim);
    }

    /**
     * Reads the key that setSkipMultiSimPopup writes as "true"; only that exact text counts as
     * skipped.
     */
    public static boolean isSkippedMultiSimPopup(String address) {
        String isSkip = HostManagerInterface.getInstance().getPreferenceWithFilename(
                address, "PrefSettings",
                "PrefMultiSimDoNotAgain");
        Log.d(TAG, "isSkippedMultiSimPopup() - isSkip : " + isSkip);
        return "true".equals(isSkip);
    }

    public static void setSkipMultiSimPopup(String address) {
        Log.d(TAG, "setSkipMultiSimPopup()");
        HostManagerInterface.getInstance().setPreferenceWithFilename(address,
                "PrefSettings", "PrefMultiSimDoNotAgain",
                "true");
    }

    public static void sendMultiSimState(String address, boolean isEnable) {
        Log.d(TAG, "sendMultiSimState() - isEnable : " + isEnable);
    }

    /**
     * Empty or missing means not dual. Otherwise Boolean.valueOf is true only for "true" in any
     * case, so "yes" or "1" read as false.
     */
    public static boolean isDualModel(String address) {
        boolean isDualModel = false;
        String hostDualModel = HostManagerInterface.getInstance().getPreferenceWithFilename(
                address, "gear_number_pref",
                "host_dual_model");

        isDualModel = TextUtils.isEmpty(hostDualModel) ? false : Boolean.valueOf(hostDualModel);
        return isDualModel;
    }

    /**
     * Never returns null or empty: a missing value becomes EMPTY_SLOT, so hasPhoneSIM can compare
     * it directly.
     */
    public static String getPhoneTypeSlot1(String address) {
        String phoneTypeSlot1 = HostManagerInterface.getInstance().getPreferenceWithFilename(
                address, "gear_number_pref",
                "phone_type_slot1");
        Log.d(TAG, "getPhoneTypeSlot1() - phoneTypeSlot1 : " + phoneTypeSlot1);
        if (TextUtils.isEmpty(phoneTypeSlot1)) {
            Log.e(TAG, "getPhoneTypeSlot1 is empty");
            phoneTypeSlot1 = EMPTY_SLOT;
        }
        return phoneTypeSlot1;
    }

    public static String getPhoneTypeSlot2(String address) {
        String phoneTypeSlot2 = HostManagerInterface.getInstance().getPreferenceWithFilename(
                address, "gear_number_pref",
                "phone_type_slot2");
        Log.d(TAG, "getPhoneTypeSlot2() - phoneTypeSlot2 : " + phoneTypeSlot2);
        if (TextUtils.isEmpty(phoneTypeSlot2)) {
            Log.e(TAG, "PhoneTypeSlot2 is empty");
            phoneTypeSlot2 = EMPTY_SLOT;
        }
        return phoneTypeSlot2;
    }

    /**
     * Rejects null, empty and the literal text "NULL" in any case. For example, "null" gives
     * false, while "0101234" gives true.
     */
    public static boolean hasDeviceNumber(String number) {
        return !(TextUtils.isEmpty(number) || "NULL".equalsIgnoreCase(number));
    }

    /**
     * Null or empty values are returned unchanged. Otherwise every "+82" is replaced with "0", so
     * "+821012345678" becomes "01012345678"; other country prefixes pass through untouched.
     */
    public static String getWearableNumber(String address) {
        String phoneNumber = HostManagerInterface.getInstance().getPreferenceWithFilename(address,
                "gear_number_pref",
                "wearable_phoneNumber_pref");
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            Log.e(TAG, "getWearableNumber() - phone number is null or empty");
            return phoneNumber;
        }

        if (phoneNumber.contains("+82")) {
            phoneNumber = phoneNumber.replace("+82", "0");
        }
        return phoneNumber;
    }

    /**
     * Logs the raw number first, then formats it for the default locale's country. If formatting
     * returns null the raw number is kept, and a missing or "NULL" number is replaced by the
     * call_no_gear_number string.
     */
    public static String getFormatGearPhoneNumber(Context context, String phoneNumber) {
        Log.d(TAG, "getFormatGearPhoneNumber()");
        printPhoneNumber(phoneNumber);
        if (hasDeviceNumber(phoneNumber)) {
            String phNumber = PhoneNumberUtils.formatNumber(phoneNumber, Locale.getDefault()
                    .getCountry());
            if (phNumber != null) {
                phoneNumber = phNumber;
            }
        } else {
            phoneNumber = context.getResources().getString(R.string.call_no_gear_number);
        }

        return phoneNumber;
    }

    public static String getPhoneNumber(Context context) {
        String phoneNumber = null;
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) ==
                    PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context,
                            Manifest.permission.READ_PHONE_NUMBERS) ==
                            PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context,
                            Manifest.permission.READ_PHONE_STATE) ==
                            PackageManager.PERMISSION_GRANTED) {
                phoneNumber = telephonyManager.getLine1Number();
            } else {
                Log.e(TAG, "telephonyManager permission not granted");
                return "";
            }
        } else {
            Log.e(TAG, "telephonyManager is null");
        }

        return phoneNumber;
    }

    /**
     * The label depends only on the auto_cf_pref support flag read by isSupportAutoCallForward.
     */
    public static String getCallForwardMenuName(Context context, String address) {
        String menuName;
        if (isSupportAutoCallForward(address)) {
            menuName = (String) context.getResources().getText(R.string.auto_call_forwarding);
        } else {
            menuName = (String) context.getResources().getText(R.string.call_forwarding);
        }
        Log.d(TAG, "getCallForwardMenuName() - name : " + menuName);
        return menuName;
    }

    /**
     * Formats nowMills relative to today, in the default time zone and locale: the same day shows
     * the time only, and any other day shows month/day. In 24-hour format 14:05 prints as "14:05";
     * in 12-hour format it prints as "2:05" followed by the am/pm marker, or with the marker first
     * when the language is "ko". A time from another day prints as, for example, "03/07".
     */
    public static String getRequestedTime(long nowMills, boolean is24Format) {
        Date date = new Date(nowMills);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(System.currentTimeMillis());
        String formatString = "";
        Locale lc = Locale.getDefault();

        if (compareSameDay(cal, nowCal)) {
            if (is24Format) {
                formatString = "HH:mm";
            } else {
                if (lc.getLanguage().equalsIgnoreCase("ko") || lc.getLanguage().equalsIgnoreCase("ko_kr")) {
                    formatString = "a h:mm";
                } else {
                    formatString = "h:mm a";
                }

            }
        } else {
            if (lc.getLanguage().equalsIgnoreCase("ko")|| lc.getLanguage().equalsIgnoreCase("ko_kr")) {
                formatString = "MM/dd";
            } else {
                formatString = "MM/dd";
            }

        }

        SimpleDateFormat sdf = new SimpleDateFormat(formatString, lc);

        return sdf.format(date);
    }

    /**
     * Compares calendar fields rather than elapsed milliseconds, so 23:59 and 00:01 of the next
     * day count as different days.
     */
    private static boolean compareSameDay(Calendar cal, Calendar cal2) {
        return cal.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Any case of "true" means auto forwarding is supported.
     */
    public static boolean isSupportAutoCallForward(String address) {
        String supportAutoCallforwarding = HostManagerInterface.getInstance()
                .getPreferenceWithFilename(address,
                        "gear_number_pref",
                        "auto_cf_pref");
        Log.d(TAG, "isSupportAutoCallForward() - supportAutoCallforwarding : "
                + supportAutoCallforwarding);
        return "true".equalsIgnoreCase(supportAutoCallforwarding);
    }

    /**
     * Reads the value that sendAutoCallForward writes. Only the exact text "true" counts, which
     * matches what String.valueOf(true) produces.
     */
    public static boolean isCheckedAutoCallForward(String address) {
        String checkedAutoCF = HostManagerInterface.getInstance()
                .getPreferenceWithFilename(address,
                        "gear_number_pref",
                        "auto_call_forward_pref");
        Log.d(TAG, "isCheckedAutoCallForward() - checkedAutoCF : " + checkedAutoCF);
        return "true".equals(checkedAutoCF);
    }

    /**
     * Stores the state as "true" or "false" under the key that isCheckedAutoCallForward reads.
     */
    public static void sendAutoCallForward(Context context, String address, boolean isEnable) {
        Log.d(TAG, "sendAutoCallForward() - isEnable : " + isEnable);
        String settingData = String.valueOf(isEnable);
        // Save auto call forward state to preference.
        HostManagerInterface.getInstance().setPreferenceWithFilename(address,
                "gear_number_pref",
                "auto_call_forward_pref", settingData);
    }

    // Outside debuggable builds the digits are shifted to letters before logging
    public static void printPhoneNumber(String phoneNumber) {
        if (!Utilities.DEBUGGABLE()) {
            if (TextUtils.isEmpty(phoneNumber)) {
                Log.e(TAG, "can not convert phone because it's empty");
            } else {
                StringBuilder sb = new StringBuilder();
                char[] numbers = phoneNumber.toCharArray();
                for (char number : numbers) {
                    // Each character is shifted by the distance from '0' to 'a', so '0' becomes
                    // 'a' and '5' becomes 'f'; "010" logs as "aba".
                    sb.append((char) (((number - '0') + 'a')));
                }
                phoneNumber = sb.toString();
            }
        }
        Log.d(TAG, "phone [" + phoneNumber + "]");
    }

    /**
     * Applies only on models where Utilities.isSKTModel() holds. The system setting must equal 1,
     * and a missing setting defaults to 0, which means disabled.
     */
    public static boolean isEnableTshare(Context context) {
        boolean enable = false;
        if (Utilities.isSKTModel()) {
            int loginState = Settings.System.getInt(context,
                    "tshare_login_state", 0);
            Log.d(TAG, "loginState : " + loginState);
            if (loginState == 1) {
                enable = true;
            }
        }
        return enable;
    }

    public static void sendLoginStateToTshare(Context context, int state) {
        Log.d(TAG, "sendLoginStateToTshare() - state : " + state);

        // The state travels as the int extra login_state, and the permission name is passed to
        // BroadcastHelper along with the intent.
        Intent intent = new Intent("com.android.gear.tshare.forward.setloginstate");
        intent.putExtra("login_state", state);
        BroadcastHelper.sendBroadcast(context, intent, "com.sk.vas.tshare.permission.SELECT_DIVICE");
    }

    public static void sendLoginStateToGear(Context context,int state) {
        Log.d(TAG, "sendLoginStateToGear() - state : " + state);
    }

    /**
     * Reads a boolean preference directly, instead of parsing text as the other flags do.
     */
    public static boolean isHiddenCallforwarding(String address) {
        boolean hiddenMenu = HostManagerInterface.getInstance().getPreBooleanWithFilename(address,
                "PrefSettings", "call_forwarding_menu_hidden");
        Log.d(TAG, "isHiddenCallforwarding() - hiddenMenu : " + hiddenMenu);
        return hiddenMenu;
    }

    /**
     * Splits the slot-0 operator string with CommonUtils. Unlike getMCCSim2, this method does not
     * consult the debug override file.
     */
    public static String getMCCSim1(Context mContext) {
        Log.d(TAG, "getMCCSim1()");
        String mcc = null;
        String mccMnc = null;
        mccMnc = getSimOperator(mContext, SIM_SLOT1);
        mcc = CommonUtils.getMCC(mccMnc);
        Log.d(TAG, "getMCCSim1() - mcc : " + mcc);
        return mcc;
    }
    public static String getMNCSim1(Context mContext) {
        Log.d(TAG, "getMNCSim1()");
        String mnc = null;
        String mccMnc = null;
        mccMnc = getSimOperator(mContext, SIM_SLOT1);
        mnc = CommonUtils.getMNC(mccMnc);
        Log.d(TAG, "getMNCSim1() - mnc : " + mnc);
        return mnc;
    }

    /**
     * Slot 1 honours the debug override first, then falls back to the operator string of the
     * second SIM slot.
     */
    public static String getMCCSim2(Context mContext) {
        Log.d(TAG, "getMCCSim2()");
        // For test
        String mcc = getTestMCC();
        if (mcc == null || mcc.isEmpty()) {
            String mccMnc = null;
            mccMnc = getSimOperator(mContext, SIM_SLOT2);
            mcc = CommonUtils.getMCC(mccMnc);
            Log.d(TAG, "getMCCSim2() - mcc2 : " + mcc);
        }

        return mcc;
    }

    public static String getMNCSim2(Context mContext) {
        Log.d(TAG, "getMNCSim2()");
        // For test
        String mnc = getTestMNC();
        if (mnc == null || mnc.isEmpty()) {
            String mccMnc = null;
            mccMnc = getSimOperator(mContext, SIM_SLOT2);
            mnc = CommonUtils.getMNC(mccMnc);
            Log.d(TAG, "getMNCSim2() - mnc2 : " + mnc);
        }

        return mnc;
    }
    /**
     * Returns the MCC+MNC operator string for a slot, or "" when anything fails. Every exception
     * is caught, and simOptr is only assigned once the lookup succeeds.
     */
    private static String getSimOperator(Context context, int simslot) {
        Log.d(TAG, "getSimOperator for [" + simslot + "] slot");
        String simOptr = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                SubscriptionInfo si = sm.getActiveSubscriptionInfoForSimSlotIndex(simslot);
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                tm = tm.createForSubscriptionId(si.getSubscriptionId());
                // On API 24 and later, the prefix is cut from the subscriber ID: digits 0-2 are
                // the MCC, and the subscription's MNC decides whether the MNC takes two or three
                // digits. For "450051234567890" with MNC 5, digits 3-4 are "05", which parses to 5
                // and matches, giving "45005". For "310260123456789" with MNC 260, "26" does not
                // match, giving "310260".
                if (Integer.parseInt(tm.getSubscriberId().substring(3,5)) == si.getMnc()) {
                    simOptr = tm.getSubscriberId().substring(0, 5);
                } else {
                    simOptr = tm.getSubscriberId().substring(0, 6);
                }
                Log.d(TAG, "getSimOperator() : " + simOptr);
            } else {
                Log.d(TAG, "getSimOperator for [" + simslot + "] slot");
                // Via MCC-MNC from SIMs.
                if (CommonUtils.isSamsungDevice()) {
                    SubscriptionManager subscriptionManager = MultiSimManagerFactory.get().getSubscriptionManager(context);
                    simOptr = MultiSimManagerFactory.get().getSimOperator(subscriptionManager, getMultiSimManagerSubId(context, simslot));
                    Log.d(TAG, "getSimOperator result [" + simOptr + "]");
                } else {
                    // This path ignores simslot and returns the operator of the default SIM.
                    return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "getSimOperator() exception: " + e.toString());
            e.printStackTrace();
        }
        return simOptr;
    }

    /**
     * Maps a slot index to a subscription ID through MultiSimManagerFactory. SIMSLOT2 is used only
     * for slot 1 on devices where isSamsungDevice() holds, and SIMSLOT1 otherwise; both receive
     * the slot index.
     */
    private static int getMultiSimManagerSubId(Context context, int simId) {

        int subId = 0;
        Log.d(TAG, "getMultiSimManagerSubId() - simId : " + simId);

        SubscriptionManager subscriptionManager = MultiSimManagerFactory.get().getSubscriptionManager(context);
        if (CommonUtils.isSamsungDevice() && simId == 1) {
            subId = MultiSimManagerFactory.get().SIMSLOT2(subscriptionManager, simId);
        } else {
            subId = MultiSimManagerFactory.get().SIMSLOT1(subscriptionManager, simId);
        }
        Log.d(TAG, "getMultiSimManagerSubId() - subId : " + subId);
        return subId;
    }

    /**
     * Returns the line number that getSimLineNumber reports for slot 0, unchanged.
     */
    public static String getLineNumberSIM1() {
        Log.d(TAG, "getLineNumberSIM1()");
        String mnc = null;
        String mccMnc = null;
        mccMnc = getSimLineNumber(SIM_SLOT1);
        mnc = mccMnc;
        Log.d(TAG, "getLineNumberSIM1() - number : " + mnc);
        return mnc;
    }

    /**
     * Returns the line number that getSimLineNumber reports for slot 1, unchanged.
     */
    public static String getLineNumberSIM2() {
        Log.d(TAG, "getLineNumberSIM2()");
        String mnc = null;
        String mccMnc = null;
        mccMnc = getSimLineNumber(SIM_SLOT2);
        mnc = mccMnc;
        Log.d(TAG, "getLineNumberSIM2() - number : " + mnc);
        return mnc;
    }
    /**
     * Delegates to MultiSimManagerFactory's getLine1Number for the given slot index, and logs and
     * returns whatever it reports.
     */
    private static String getSimLineNumber(int simslot) {
        Log.d(TAG, "getSimLineNumber for [" + simslot + "] slot");
        String number = "";
        MultiSimManagerFactory.get();
        number = MultiSimManagerFactory.get().getLine1Number(simslot);

        Log.d(TAG, "getSimLineNumber result [" + number + "]");
        return number;
    }
}
