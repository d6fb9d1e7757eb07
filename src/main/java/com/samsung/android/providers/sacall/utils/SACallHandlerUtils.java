/*
 * Static helpers for the call handler. runSilenceRinger saves the current ringer mode in the
 * shared mOriginalRingerMode before silencing a ringing call, and returnToOriginalRingerMode later
 * restores that mode and clears it, so the two calls must happen in that order. Other helpers look
 * up a contact name for a number, read the SIM phone and subscription ids through reflection, and
 * derive a country ISO to format numbers. Calls are placed with an ACTION_CALL intent, and ringing
 * calls are rejected or answered through TelecomManager or a reflected ITelephony, chosen by the
 * platform-version checks. getConvertedString cuts text to a byte budget.
 */
package com.samsung.android.providers.sacall.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.internal.telephony.ITelephony;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class SACallHandlerUtils {

    /**
     * Columns for the standard PhoneLookup query. getContactName reads only DISPLAY_NAME from the
     * result.
     */
    private static final String[] PROJECTION = {
        ContactsContract.PhoneLookup._ID,
        ContactsContract.PhoneLookup.DISPLAY_NAME
    };

    /**
     * Extra key and requester value attached to every ACTION_CALL intent that requestCall sends.
     */
    private static final String EXTRA_CALL_DIRECTCALL = "android.phone.extra.CALL_DIRECTCALL";
    private static final String EXTRA_CALL_DIRECTCALL_REQUESTER = "SACallHandlerService";
    private static final String LOG_TAG = "SACallHandlerUtils";
    /**
     * A value of -1 means no mode is saved. Only runSilenceRinger sets it, and it never stores
     * RINGER_MODE_SILENT (0), so the > 0 test in returnToOriginalRingerMode only separates a saved
     * mode from -1.
     */
    private static int mOriginalRingerMode = -1;

    /**
     * Does nothing unless isLeSupportedDevice is true and the call is ringing with a ringer mode
     * other than silent.
     */
    public static void runSilenceRinger(Context context, int callState,
            boolean isLeSupportedDevice) {
        if (!isLeSupportedDevice) {
            CSLog.i(LOG_TAG, "runSilenceRinger, Non-samsung device does not support "
                    + "this function by UX concept");
            return;
        } else {
            AudioManager mAudioManager = (AudioManager)context.getSystemService(
                    Context.AUDIO_SERVICE);
            // The ringer mode is saved only when it is about to be silenced.
            int ringerMode = mAudioManager.getRingerMode();
            CSLog.i(LOG_TAG, "runSilenceRinger, callState: " + callState
                    + ", originalRingerMode = " + ringerMode);

            if (callState == TelephonyManager.CALL_STATE_RINGING &&
                    ringerMode != AudioManager.RINGER_MODE_SILENT) {
                // The mode is saved before anything is muted. If the mode has been switched to
                // SILENT, a repeated call skips this branch and the saved mode is kept.
                mOriginalRingerMode = ringerMode;
                boolean permission = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.MODIFY_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED;
                CSLog.i(LOG_TAG, "runSilenceRinger, Set RingerMode to SILENT " + permission);

                // isLos() always returns false, so this stream mute never runs.
                if (isLos()) {
                    CSLog.i(LOG_TAG, "runSilenceRinger, RINGER_MODE_VIBRATE : mute true");
                    mAudioManager.setStreamMute(AudioManager.STREAM_RING, true);
                }

                // overLos() always returns true, so MODIFY_PHONE_STATE alone picks the branch.
                // With the permission, only TelecomManager.silenceRinger runs and the ringer mode
                // is left as it is. A failure there is logged and has no fallback.
                if (overLos() && permission) {
                    try {
                        TelecomManager telecomManager =
                                (TelecomManager)context.getSystemService(Context.TELECOM_SERVICE);
                        CSLog.i(LOG_TAG, "runSilenceRinger, silenceRinger");
                        telecomManager.silenceRinger();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CSLog.i(LOG_TAG, "runSilenceRinger, Exception silenceRinger");
                    }
                } else {
                    // Without the permission, the ring stream is muted and the ringer mode is
                    // switched to SILENT. This path is what lets a repeated call see SILENT and
                    // skip the save.
                    if (overMos()) {
                        CSLog.i(LOG_TAG, "runSilenceRinger, adjustStreamVolume STREAM_RING ADJUST_MUTE");
                        mAudioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0);
                    }
                    CSLog.i(LOG_TAG, "runSilenceRinger, setRingerMode");
                    mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
            } else {
                CSLog.i(LOG_TAG, "runSilenceRinger, Already In SILENT or Not Ringing, DO NOTHING!");
            }
        }
    }

    public static void returnToOriginalRingerMode(Context context) {
        CSLog.i(LOG_TAG, "returnToOriginalRingerMode = " + mOriginalRingerMode);
        // Restores only a mode that runSilenceRinger saved. The ring stream is unmuted and the
        // saved mode is set again, even when the silenceRinger path had left the mode untouched.
        if (mOriginalRingerMode > 0) {
            AudioManager mAudioManager =
                (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

            if (isLos()) {
                CSLog.i(LOG_TAG, "RINGER_MODE_VIBRATE : mute false");
                mAudioManager.setStreamMute(AudioManager.STREAM_RING, false);
            }
            if (overMos()) {
                CSLog.i(LOG_TAG, "returnToOriginalRingerMode, adjustStreamVolume STREAM_RING ADJUST_UNMUTE");
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, 0);
            }
            CSLog.i(LOG_TAG, "returnToOriginalRingerMode, setRingerMode");
            mAudioManager.setRingerMode(mOriginalRingerMode);

            // Clearing the saved mode makes a second restore do nothing until runSilenceRinger
            // saves a mode again.
            mOriginalRingerMode = -1;
        }
    }

    /**
     * Never returns null. A null number, a missing READ_CONTACTS permission, no matching row, a
     * missing DISPLAY_NAME column or any exception all give "".
     */
    public static String getContactName(Context context, String number, boolean isLeSupportedDevice) {
        CSLog.i(LOG_TAG, "getContactName " + isLeSupportedDevice);
        String name = "";
        Cursor cursor = null;

        if (number == null) {
            CSLog.i(LOG_TAG, "getContactName, number is null");
            return name;
        }
        boolean permission = hasReadContactsPermission(context);
        if (!permission) {
            CSLog.i(LOG_TAG, "no permission for READ_CONTACTS");
            return name;
        }
        try {
            // The LE path appends the raw number as a path segment under
            // phone_lookup_with_profile, asks for profile rows and a null projection (all
            // columns). The other path encodes the number into the standard PhoneLookup filter
            // URI.
            if (isLeSupportedDevice) {
                Uri uri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "phone_lookup_with_profile")
                            .buildUpon()
                            .appendPath(number)
                            .appendQueryParameter("INCLUDE_PROFILE", "true")
                            .build();
                cursor = context.getContentResolver().query(uri, null, null, null, null);
            } else {
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                cursor = context.getContentResolver().
                        query(uri, PROJECTION, null, null, null);
            }
            CSLog.i(LOG_TAG, "getContactName, cursor: " + cursor);
            // Only the first matching row is used. When there are several matches, which contact
            // wins depends on the provider's row order.
            if (cursor != null && cursor.moveToFirst()) {
                int colindex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                name = colindex != -1 ? cursor.getString(colindex) : "";
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            CSLog.i(LOG_TAG, "getContactName, Exception: " + e);
            if (cursor != null)
                cursor.close();
        }
        // getString can return null for a null cell, so null is turned into "" here.
        return name != null ? name : "";
    }

    /**
     * True only when the persist.radio.multisim.config property is exactly "dsds", "dsda" or
     * "tsts". A missing property or any other value gives false.
     */
    public static boolean isMultiSimConfigEnabled(){
        String multiSimConfig = SystemPropertyFactory.getAndroidSystemProperty()
                .get("persist.radio.multisim.config");
        return multiSimConfig != null &&
                ("dsds".equals(multiSimConfig) ||
                        "dsda".equals(multiSimConfig) ||
                        "tsts".equals(multiSimConfig));
    }

    /**
     * Returns 0 on a single-SIM configuration or when any reflection step fails. Otherwise it
     * invokes the static getMultiSimPhoneId(0) of the MultiSimManager class, which it loads by
     * name. The class object passed as receiver is ignored for a static method.
     */
    public static int getPhoneId() {
        int mPhoneId = 0;

        if (isMultiSimConfigEnabled()) {
            try {
                Class<?> reflectMultiSimManagerClass = Class.forName(
                        "com.samsung.android.telephony.MultiSimManager");
                Method reflectGetMultiSimPhoneID = reflectMultiSimManagerClass
                        .getDeclaredMethod("getMultiSimPhoneId", int.class);
                reflectGetMultiSimPhoneID.setAccessible(true);
                mPhoneId = (Integer) reflectGetMultiSimPhoneID.invoke(reflectMultiSimManagerClass, 0);
                CSLog.d(LOG_TAG, "getMultiSimPhoneId, mPhoneId : " + mPhoneId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mPhoneId;
    }

    /**
     * Returns 0 when there is no TelephonyManager, when multi-SIM is not configured or when
     * reflection fails. overMos() always returns true, so its early return never triggers.
     */
    public static int getSubId(Context context) {
        int mSubId = 0;
        TelephonyManager telManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager == null) return mSubId;

        if (!overMos()) {
            return mSubId;
        }
        if (isMultiSimConfigEnabled()) {
            try {
                // getDeclaredMethod only finds a getSubId declared on the exact runtime class of
                // telManager, not one inherited from a superclass. If it is not found, the
                // exception is caught and 0 is returned.
                Class<?> reflecTelephonyManagerClass = Class.forName(telManager.getClass().getName());
                Method reflecGetSubId = reflecTelephonyManagerClass.getDeclaredMethod("getSubId");
                reflecGetSubId.setAccessible(true);
                mSubId = (Integer) reflecGetSubId.invoke(telManager);
                CSLog.d(LOG_TAG, "getSubId, mSubId : " + mSubId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mSubId;
    }

    /**
     * P is API 28, so this is true from API 29.
     */
    public static boolean overQos() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.P);
    }

    /**
     * O_MR1 is API 27, so this is true from API 28.
     */
    public static boolean overPos() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1);
    }

    /**
     * Constant true, so every caller takes its newer-platform branch.
     */
    public static boolean overLos() {
        return true;
    }

    /**
     * Constant true: the permission overrides in requestCall and sendSms and the early return in
     * getSubId never apply, and the STREAM_RING mute and unmute steps always run.
     */
    public static boolean overMos() {
        return true;
    }

    public static boolean isLos() {
        return false;
    }

    /**
     * Constant true, so sendSms always chooses the SmsManager by subscription id.
     */
    public static boolean overSdk22() {
        return true;
    }

    public static boolean hasReadContactsPermission(final Context context) {
        return (context.checkSelfPermission(Manifest.permission.READ_CONTACTS)
            == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean hasReadCallLogPermission(final Context context) {
        return (context.checkSelfPermission(Manifest.permission.READ_CALL_LOG)
            == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The country code is upper-cased before formatting, so a network ISO of "gb" is passed as
     * "GB". The "US" default applies only when getCountryIso returns null.
     */
    public static String getFormattedNumber(Context context, String number) {
        String CountryIso = getCountryIso(context);
        String formattedNumber = PhoneNumberUtils.formatNumber(number,
                                                               (CountryIso != null)
                                                                    ? CountryIso.toUpperCase() : "US");
        return formattedNumber;
    }

    /**
     * Tries sources in order: the network country ISO if it is non-empty, then the
     * ro.csc.countryiso_code property if it has exactly 2 characters, then the country of the
     * first configured locale (LocaleList from API 24), and finally "US". The locale country can
     * be "" when the locale has no region.
     */
    public static String getCountryIso(Context context) {
        String countryIso = null;

        TelephonyManager telephoneMgr = (TelephonyManager)context.getSystemService(
                Context.TELEPHONY_SERVICE);

        countryIso = telephoneMgr.getNetworkCountryIso();
        if (!TextUtils.isEmpty(countryIso)) {
            CSLog.d(LOG_TAG, "getCountryIso networkCountryIso: " + countryIso);
            return countryIso;
        } else {
            try {
                String csc_country_iso = SystemPropertyFactory.getAndroidSystemProperty()
                        .get("ro.csc.countryiso_code");
                CSLog.d(LOG_TAG, "getCountryIso by csc: " + csc_country_iso);
                if (csc_country_iso != null && csc_country_iso.length() == 2) {
                    return csc_country_iso;
                }
            } catch (Exception e) {
                CSLog.i(LOG_TAG, "getCountryIso, Exception: " + e);
            }

            Locale defloc;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                defloc = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                defloc = context.getResources().getConfiguration().locale;
            }

            if (defloc != null) {
                CSLog.d(LOG_TAG, "getCountryIso by locale: " + defloc.getCountry());
                return defloc.getCountry();
            } else {
                CSLog.d(LOG_TAG, "getCountryIso default: US");
                return "US".toUpperCase();
            }
        }
    }

    /**
     * number must not be null, because trim() runs outside the try. Surrounding spaces are removed
     * and the rest is URI-encoded, so " 010 1234 " becomes "tel:010%201234".
     */
    public static void requestCall(Context context, String number) {
        Intent intent;

        CSLog.i(LOG_TAG, "requestCall " + CSLog.pii(number));
        boolean permission = (context.checkSelfPermission(Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED);
        if (!overMos()) {
            permission = true;
        }
        if (!permission) {
            CSLog.i(LOG_TAG, "requestCall, no permission for CALL_PHONE");
            return;
        }

        intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + Uri.encode(number.trim())));
        // A new task is needed because the context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_CALL_DIRECTCALL, EXTRA_CALL_DIRECTCALL_REQUESTER);

        try {
            CSLog.i(LOG_TAG, "requestCall, startActivity");
            // Failures such as a missing call activity or a SecurityException are logged and
            // swallowed, and the caller gets no result.
            context.startActivity(intent);
        }catch (Exception e) {
            CSLog.i(LOG_TAG, "requestCall, Exception: " + e);
        }
    }

    /**
     * Rejects the ringing call through TelecomManager on newer platforms or through
     * ITelephony otherwise, and falls back to TelephonyManager.endCall() if that fails.
     */
    public static void rejectCallByGear(Context context,
            TelephonyManager telephonyManager, boolean isLeSupportedDevice) {
        boolean endCall = false;

        // TelecomManager is used from API 29 on, and on API 28 only for devices that are not
        // LE-supported. For example, an LE-supported device on API 28 takes the ITelephony path,
        // while the same device on API 29 takes the TelecomManager path.
        if ((overPos() && !isLeSupportedDevice) || overQos()) {
            // This holds true when ANSWER_PHONE_CALLS is denied (-1). It only triggers the log
            // line, and the reject attempt still goes ahead.
            boolean permission =
                    (context.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) == -1);

            if (permission) {
                CSLog.i(LOG_TAG, "rejectCallByGear, no permission for ANSWER_PHONE_CALLS");
            }
            TelecomManager mTelecomManager;
            try {
                CSLog.i(LOG_TAG, "rejectCallByGear, Reject by using TelecomManager");
                mTelecomManager = (TelecomManager)context.getSystemService(Context.TELECOM_SERVICE);
                // endCall is looked up by reflection, and its Boolean result decides whether the
                // retry below runs. A caught exception leaves endCall false.
                Method endCallMethod = TelecomManager.class.getMethod("endCall");

                Object resultMethod = endCallMethod.invoke(mTelecomManager);
                endCall = (Boolean) resultMethod;
                CSLog.d(LOG_TAG, "rejectCallByGear, endCall : " + endCall);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                CSLog.e(LOG_TAG, "rejectCallByGear, Exception : " + e + " / cause : " + e.getCause());
            }
        } else {
            try {
                CSLog.i(LOG_TAG, "rejectCallByGear, Reject by using TelephonyManager");
                Class<?> reflectTelephonyClass = Class.forName(
                        telephonyManager.getClass().getName());
                Method reflectgetITelephony = reflectTelephonyClass.
                        getDeclaredMethod("getITelephony");
                reflectgetITelephony.setAccessible(true);
                ITelephony iTelephony =
                        (ITelephony) reflectgetITelephony.invoke(telephonyManager);
                // ITelephony is obtained from TelephonyManager's private getITelephony, and its
                // endCall result is recorded the same way.
                endCall = (Boolean) ITelephony.class.getMethod("endCall").invoke(iTelephony);
                CSLog.d(LOG_TAG, "rejectCallByGear, endCall : " + endCall);
            } catch (Exception e) {
                e.printStackTrace();
                CSLog.e(LOG_TAG, "rejectCallByGear, Exception : " + e + " / cause : " + e.getCause());
            }
        }

        // Retried through an endCall declared on the TelephonyManager runtime class itself. Its
        // result is ignored and failures are only logged.
        if (!endCall) {
            CSLog.i(LOG_TAG, "rejectCallByGear, End call try again");
            try {
                Class<?> reflectTelephonyClass = Class.forName(
                        telephonyManager.getClass().getName());
                Method reflecttelephonyEndCall = reflectTelephonyClass.
                        getDeclaredMethod("endCall");
                reflecttelephonyEndCall.setAccessible(true);
                reflecttelephonyEndCall.invoke(telephonyManager);
            } catch (Exception e) {
                e.printStackTrace();
                CSLog.e(LOG_TAG, "rejectCallByGear, Exception : " + e + " / cause : " + e.getCause());
            }
        }
    }

    /**
     * Answers the ringing call with TelecomManager.acceptRingingCall from API 28, and otherwise
     * with ITelephony.answerRingingCall reached by reflection. Exceptions are printed only, and
     * the caller cannot tell whether the call was answered.
     */
    private static void AnswerCallForNoModem(Context context, String number,
            TelephonyManager telephonyManager) {
        CSLog.i(LOG_TAG, "AnswerCallForNoModem");
        if (overPos()) {
            try {
                CSLog.i(LOG_TAG, "Answer by using TelecomManager");
                TelecomManager mTelecomManager =
                        (TelecomManager)context.getSystemService(Context.TELECOM_SERVICE);
                mTelecomManager.acceptRingingCall();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Class<?> reflectTelephonyClass = Class.forName(
                        telephonyManager.getClass().getName());
                Method reflectgetITelephony = reflectTelephonyClass.
                        getDeclaredMethod("getITelephony");
                reflectgetITelephony.setAccessible(true);
                ITelephony iTelephony =
                        (ITelephony) reflectgetITelephony.invoke(telephonyManager);
                ITelephony.class.getMethod("answerRingingCall").invoke(iTelephony);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Byte budget for getConvertedString. It counts bytes in the platform default charset, which
     * is UTF-8 on Android.
     */
    private static int MAX_BYTE_LENGTH = 127;

    // Truncates the string so that its encoded form is at most MAX_BYTE_LENGTH bytes
    public static String getConvertedString(String src) {
        String dst = src;
        // src must not be null. A string already within 127 bytes is returned as it is.
        byte[] buffer = src.getBytes();

        if (buffer.length > MAX_BYTE_LENGTH) {
            // find the char location which exceeds max byte length
            byte[] temp = new byte[MAX_BYTE_LENGTH];
            System.arraycopy(buffer, 0, temp, 0, MAX_BYTE_LENGTH);
            // Cutting at byte 127 can split a multibyte character. Decoding turns the partial
            // bytes into a replacement character, so the re-encoded length can grow past 127.
            String strTmp = new String(temp);
            // calibration using string compare with original string
            int byteDifference = strTmp.getBytes().length - MAX_BYTE_LENGTH;
            // An equal byte count does not rule out a changed tail, so when the decoded text is
            // not a prefix of src, one trim step is forced.
            if (byteDifference == 0 && !src.startsWith(strTmp)) {
                byteDifference = 1;
            }
            if (byteDifference >= 0) {
                for (int i = 0; i < byteDifference; i++) {
                    CSLog.d(LOG_TAG, "getConvertedString calibration: "
                            + strTmp.getBytes().length);
                    // Each step takes one character less from src itself, not from the decoded
                    // text, and stops as soon as it fits. Example: 126 'a' followed by a 3-byte
                    // character is 129 bytes. The cut decodes to 126 'a' plus a replacement (129
                    // bytes), so the difference is 2. The first step gives src.substring(0, 126),
                    // which is 126 bytes, and the loop breaks.
                    strTmp = src.substring(0, strTmp.length() - 1);
                    if (strTmp.getBytes().length <= MAX_BYTE_LENGTH) {
                        break;
                    }
                }
            }
            // A negative difference skips the loop, and the decoded cut is used as it is.
            dst = strTmp;
        }
        CSLog.d(LOG_TAG, "getConvertedString src len: " + buffer.length
                + ", dst len " + dst.getBytes().length);
        return dst;
    }
}
