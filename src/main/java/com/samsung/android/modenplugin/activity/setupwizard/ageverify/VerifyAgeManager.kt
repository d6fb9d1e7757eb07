/*
 * Works out a user's age in whole years for the device given by a Bluetooth address, and reports
 * it to a caller's listener, or -1 when it cannot. It first looks for a cached birthdate in the
 * "scs_pref_HM" preference file. If there is none, it fetches one, either by requesting tokens and
 * waiting for a broadcast, or by calling a profile REST API on a background coroutine. A single
 * main-looper handler holds a 5-second timeout that each success path cancels. The age is measured
 * against the device date, or against an NTP date when automatic time is off.
 */
package com.samsung.android.modenplugin.activity.setupwizard.ageverify

import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.provider.Settings

import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountData
import com.samsung.android.hostmanager.utils.SamsungAccountUtils
import com.samsung.android.modenplugin.BuildConfig
import com.samsung.android.modenplugin.HostManagerInterface
import com.samsung.android.modenplugin.activity.setupwizard.SetupWizardUtils
import com.samsung.android.modenplugin.util.Log
import com.samsung.android.modenplugin.util.SharedCommonUtils

import java.net.InetAddress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.apache.commons.net.ntp.NTPUDPClient
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

object VerifyAgeManager {
    private val TAG = "OOB:" + VerifyAgeManager::class.simpleName
    private const val REQUEST_TIMEOUT = 5000L

    /**
     * Shared by every request. Because removeCallbacksAndMessages(null) clears everything queued
     * on it, finishing one request also cancels the timeout of any other request still pending.
     */
    private var mTimeOutHandler: Handler = Handler(Looper.getMainLooper())

    private const val TIME_SERVER = "pool.ntp.org"

    /**
     * Holds the most recently registered token receiver. A new request unregisters the old one
     * first, so only one receiver listens at a time.
     */
    private var mReceiver: HMTokenReceiver? = null

    /**
     * Entry point: the listener later receives an age of 0 or more, or -1 on any failure. The
     * callback may come from the receiver, an IO coroutine or the timeout, so callers should not
     * assume it runs on the main thread.
     */
    fun isVerifyAgeNeeded(context: Context, btAddress: String, listener: (Int) -> Unit) {
        HostManagerInterface.getInstance().logging(TAG, "isVerifyAgeNeeded() get birthdate with requesting token ...")
        var birthday = HostManagerInterface.getInstance().getPreferenceWithFilename(btAddress, "scs_pref_HM", SamsungAccountData.PrefKeyList.BIRTHDAY.toString())
        if (birthday.isNullOrEmpty()) {
            HostManagerInterface.getInstance().logging(TAG, "Birthdate is null in isverifyNeeded.")
            requestBirthdayProcess(context, btAddress, listener)
        } else {
            HostManagerInterface.getInstance().logging(TAG, "Birthdate is not null in isverifyNeeded.")
            verifyAge(context, birthday, listener)
        }

    }

    /**
     * Reports -1 at once when no data network is available. Otherwise it starts one of two fetch
     * paths and then arms a shared 5-second timeout that unregisters mReceiver and reports -1.
     */
    fun requestBirthdayProcess(context: Context, btAddress: String, listener: (Int) -> Unit) {
        val dataNetworkConnected = SharedCommonUtils.isDataNetworkAvailable(context)
        HostManagerInterface.getInstance().logging(TAG, "requestBirthdayProcess() dataNetworkConnected : $dataNetworkConnected")
        if (dataNetworkConnected) {
            if (SharedCommonUtils.isSamsungDevice()) {
                Log.v(TAG, "\"HMTokenReceiver.onReceive() get birthdate successfully ..\"");
                // The token request's result is not read here: HMTokenReceiver reads the birthdate
                // back from preferences after the ACTION_HM_TOKEN_RECEIVED broadcast arrives.
                var requestCode = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL)
                HostManagerInterface.getInstance().logging(TAG, "requestBirthdayProcess() requestCode : $requestCode")
                HostManagerInterface.getInstance().requestToken(requestCode, btAddress)
                val sRegFilter = IntentFilter()
                sRegFilter.addAction("com.samsung.android.hostmanager.action.ACTION_HM_TOKEN_RECEIVED")
                try {
                    // Unregistering a receiver that is already gone throws, which the catch
                    // swallows. This lets a stale receiver from an earlier call be dropped without
                    // checking its state.
                    if (mReceiver != null) {
                        context.unregisterReceiver(mReceiver)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    HostManagerInterface.getInstance().logging(TAG, "requestBirthdayProcess() Inside try.")
                    mReceiver = HMTokenReceiver(btAddress, listener)
                    context.registerReceiver(mReceiver, sRegFilter)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // The REST call runs on Dispatchers.IO because it does network I/O. It needs all
                // three stored values, token, user id and server URL, and skips the call if any of
                // them is null or empty.
                CoroutineScope(Dispatchers.IO).launch {
                    var birthday = ""
                    var token = HostManagerInterface.getInstance().getPreferenceWithFilename(btAddress, "scs_pref_HM", SamsungAccountData.PrefKeyList.ACCESS_TOKEN.toString())
                    var userId = HostManagerInterface.getInstance().getPreferenceWithFilename(btAddress, "scs_pref_HM", SamsungAccountData.PrefKeyList.USERID.toString())
                    var apiServerUrl = HostManagerInterface.getInstance().getPreferenceWithFilename(btAddress, "scs_pref_HM", SamsungAccountData.PrefKeyList.API_SERVER_URL.toString())
                    if (!token.isNullOrEmpty() && !userId.isNullOrEmpty() && !apiServerUrl.isNullOrEmpty()) {
                        HostManagerInterface.getInstance().logging(TAG, "requestBirthdayProcess() get birthdate using REST API ..")
                        Log.v(TAG, "requestBirthdayProcess() get birthdate using REST API");
                        birthday = SamsungAccountUtils.getUserProfileInfo(token, apiServerUrl, userId, "birthdate")
                    }
                    // Clears the pending timeout before reporting, so this path reports once
                    // instead of also getting the later -1.
                    mTimeOutHandler.removeCallbacksAndMessages(null)
                    if (birthday.isNullOrEmpty()) {
                        HostManagerInterface.getInstance().logging(TAG, "requestBirthdayProcess() birthdate is nullOrEmpty ..")
                        listener.invoke(-1)
                    } else {
                        verifyAge(context, birthday, listener)

                    }
                }
            }
            mTimeOutHandler.postDelayed({
                try {
                    if (mReceiver != null) {
                        HostManagerInterface.getInstance().logging(TAG, "receiver unregistered after 5s")
                        context.unregisterReceiver(mReceiver)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                listener.invoke(-1)
            }, REQUEST_TIMEOUT)
        } else {
            listener.invoke(-1)
        }
    }

    /**
     * An empty birthdate reports -1 without starting a coroutine. Otherwise the work runs on IO
     * because getCurrentLocalDate may make a blocking NTP call, and the listener is invoked from
     * that IO thread. An unparseable birthdate becomes null and yields -1 through getAmericanAge.
     */
    fun verifyAge(context: Context, birthday: String, listener: (Int) -> Unit) {
        if (BuildConfig.BUILD_TYPE == "debug") {
            HostManagerInterface.getInstance().logging(TAG, "verifyAge() birthday ? : $birthday")
        }

        if (birthday.isEmpty()) {
            listener.invoke(-1)
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                val birthLocalDate = birthStringToLocalDate(birthday)
                val currentLocalDate = getCurrentLocalDate(context)
                val age = getAmericanAge(birthLocalDate, currentLocalDate)
                HostManagerInterface.getInstance().logging(TAG, "verifyAge age: $age")
                listener.invoke(
                    age
                )
            }

        }
    }

    /**
     * Handles the token-received broadcast. It cancels the timeout, reads the birthdate that
     * should now be stored for mBtAddress, and reports -1 or passes the birthdate to verifyAge. It
     * then unregisters itself, so it handles at most one broadcast. With a null context it neither
     * reports nor unregisters.
     */
    internal class HMTokenReceiver(var mBtAddress: String, var mListener: (Int) -> Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            mTimeOutHandler.removeCallbacksAndMessages(null)
            //Starting Age Verification
            HostManagerInterface.getInstance().logging(TAG, "HMTokenReceiver.onReceive() start.... ")
            var birthday = HostManagerInterface.getInstance().getPreferenceWithFilename(mBtAddress, "scs_pref_HM", SamsungAccountData.PrefKeyList.BIRTHDAY.toString())
            HostManagerInterface.getInstance().logging(TAG, "HMTokenReceiver.onReceive() get birthdate : $birthday")
            if (birthday.isNullOrEmpty()) {
                HostManagerInterface.getInstance().logging(TAG, "HMTokenReceiver.onReceive() get birthdate is Null: $birthday")
                mListener.invoke(-1)
            } else {
                HostManagerInterface.getInstance().logging(TAG, "HMTokenReceiver.onReceive() get birthdate successfully ..")
                if (context != null) {
                    verifyAge(context, birthday, mListener)
                }
            }
            try {
                context?.unregisterReceiver(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only the first 8 characters are parsed, as yyyyMMdd. For example, "19900215" plus any
     * trailing text gives 1990-02-15. Shorter or malformed input makes parse throw, and the method
     * returns null.
     */
    internal fun birthStringToLocalDate(birthString: String): LocalDate? {
        var birth = birthString
        if (birth.length > 8) {
            birth = birth.substring(0, 8)
        }
        val dtf: DateTimeFormatter = DateTimeFormat.forPattern("yyyyMMdd")
        try {
            val date: LocalDate = LocalDate.parse(birth, dtf)
            return date
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Counts birthdays that have actually passed. For now 2024-02-10 and birth 1990-02-15, years
     * is 2024 - 1990 = 34. Birth plus 34 years is 2024-02-15, which is after now, so the result is
     * 33. On 2024-02-15 itself isAfter is false, so the result is 34. A null on either side gives
     * -1.
     */
    internal fun getAmericanAge(birth: LocalDate?, now: LocalDate?): Int {
        return if (birth == null || now == null) {
            -1
        } else {
            val years = now.minusYears(birth.year).year
            val isBirthOver = birth.plusYears(years).isAfter(now)
            if (isBirthOver) {
                years - 1
            } else {
                years
            }
        }
    }

    /**
     * Trusts the device date only when automatic time is on. Otherwise it tries the network date
     * and falls back to the device date when that returns null, so it never returns null.
     */
    internal fun getCurrentLocalDate(context: Context): LocalDate {
        var resultFromDevice = LocalDate.now()
        if (!isTimeSyncAutomatic(context)) {
            var resultFromNetwork = getCurrentNetworkDate(context)
            HostManagerInterface.getInstance().logging(TAG, "getCurrentLocalDate() resultFromNetwork ? : $resultFromNetwork")
            Log.v(TAG, "getCurrentLocalDate() resultFromNetwork ? : $resultFromNetwork");
            return resultFromNetwork ?: resultFromDevice
        }
        return resultFromDevice
    }

    /**
     * Returns true only when Settings.Global.AUTO_TIME reads 1. A null context, a missing setting
     * (default 0) or an exception all give false, which sends the caller to the NTP lookup.
     */
    private fun isTimeSyncAutomatic(context: Context?): Boolean {
        var result = false
        try {
            var resolver: ContentResolver? = context?.contentResolver
            if (resolver != null) {
                if (Settings.Global.getInt(resolver, Settings.Global.AUTO_TIME, 0) == 1) {
                    result = true;
                }
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
        HostManagerInterface.getInstance().logging(TAG, "isTimeSyncAutomatic() result ? : $result")
        Log.v(TAG, "isTimeSyncAutomatic() result ? : $result");
        return result
    }

    /**
     * Blocking network call, so it must not run on the main thread. It uses a 3-second socket
     * timeout and the server's transmit timestamp. It converts that to a date in a fixed zone
     * chosen by SetupWizardUtils.isChina, returns null on any failure, and always closes the
     * client in finally.
     */
    private fun getCurrentNetworkDate(context: Context): LocalDate? {
        val client = NTPUDPClient()
        client.defaultTimeout = 3000
        try {
            client.open()
            val info = client.getTime(InetAddress.getByName(TIME_SERVER))
            val transmitTimeMillis: Long = info.message.transmitTimeStamp.time
            val zoneId = if (SetupWizardUtils.isChina(context)) "Asia/Shanghai" else "Asia/Seoul"
            return DateTime(transmitTimeMillis).withZone(DateTimeZone.forID(zoneId)).toLocalDate()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            client.close()
        }
    }
}
