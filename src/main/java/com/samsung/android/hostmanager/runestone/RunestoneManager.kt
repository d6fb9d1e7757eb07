/*
 * Turns incoming context bundles into actions for a connected band. processRuneStoneData walks a
 * list on an IO coroutine and keeps only trigger bundles. It then picks an action by the
 * tpo_context string. Bedtime and wake-up contexts go through sendRunestoneDataToModen only when
 * isTurnOnDailyEnabled is true. A foreign-country context is either sent on or turned into a
 * notification, depending on locale support and connection. A home-country context sends a
 * broadcast to the watch face receiver. The object keeps no state beyond its tag and action
 * constant.
 */
package com.samsung.android.hostmanager.runestone

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.RemoteException
import com.samsung.android.common.SettingManager
import com.samsung.android.hostmanager.HMApplication
import com.samsung.android.hostmanager.R
import com.samsung.android.hostmanager.info.BandInfoManager
import com.samsung.android.hostmanager.message.SAMessageData
import com.samsung.android.hostmanager.service.IUHostManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object RunestoneManager {
    private var TAG = "RunestoneManager"

    /**
     * Reads the use-while-sleeping value from the advanced features held by SettingManager. The
     * result is false when those features are null, or when an exception is thrown while reading
     * them, so a settings failure counts as switched off.
     */
    internal val isTurnOnDailyEnabled: Boolean
        get() {
            var status = false
            try {
                val settingManager = SettingManager.getInstance()
                val advancedFeatures = settingManager.advancedFeatures
                if (advancedFeatures != null) {
                    status = advancedFeatures.getIsUseWhileSleeping().toBoolean()
                }
            } catch (exception: java.lang.Exception) {
                RSLog.e(TAG, "isTurnOnDailyEnabled : " + exception.message)
                exception.printStackTrace()
                RSLog.i(TAG, "isTurnOnDailyEnabled : " + status)
                return status
            }
            RSLog.i(TAG, "isTurnOnDailyEnabled : " + status)
            return status
        }

    /**
     * Returns at once, because the list is walked later on a new IO coroutine scope, so callers
     * get no result and the bundles are read after the call returns. A null list does nothing, and
     * a null entry in the list is passed over.
     */
    fun processRuneStoneData(runeStoneDataList: List<Bundle>?) {
        RSLog.i(TAG, "processRuneStoneData: ")
        CoroutineScope(Dispatchers.IO).launch {
            runeStoneDataList?.let {
                for (message in it) {
                    message?.let {
                        // Missing keys read as null for strings, false for is_trigger_context and
                        // 0 for the two times. A bundle without is_trigger_context is therefore
                        // only logged and then skipped.
                        val tpoContext = it.getString("tpo_context")
                        val isTriggerContext = it.getBoolean("is_trigger_context")
                        val category = it.getString("category")
                        val subCategory = it.getString("subcategory")
                        val time = it.getLong("time")
                        val expiredTime = it.getLong("expired_time")
                        RSLog.w(TAG, "TpoContext to check : " + tpoContext)
                        if (isTriggerContext) {
                            // The fresh bundle holds only these five keys, the same ones
                            // sendRunestoneDataToModen reads back, so any other keys in the
                            // incoming bundle are not sent on.
                            val bundleToSend = Bundle()
                            bundleToSend.putString("category", category)
                            bundleToSend.putString("subcategory", subCategory)
                            bundleToSend.putString("tpo_context", tpoContext)
                            bundleToSend.putLong("time", time)
                            bundleToSend.putLong("expired_time", expiredTime)
                            RSLog.w(TAG, "Final bundle: " + bundleToSend)
                            // Each return@let below skips only the current bundle, so bundles later
                            // in the list are still handled. A context matching no branch is
                            // ignored.
                            when (tpoContext) {
                                null -> {
                                    RSLog.i(TAG, "Tpo context is null, can't proceed")
                                    return@let
                                }
                                "BEFORE_BEDTIME",
                                "BEFORE_WAKEUP_TIME" -> {
                                    if (!isTurnOnDailyEnabled) {
                                        RSLog.i(TAG, "TurnOnDaily is off, no need to send good night mode event to band")
                                        return@let
                                    }
                                    sendRunestoneDataToModen(bundleToSend)
                                }
                                "FOREIGN_COUNTRY" -> {
                                    // The connected Bluetooth address serves as the device id for
                                    // the locale and connection checks below.
                                    val deviceId = HMApplication.getWearableConnectionMgr()
                                            .connectedBTAddress
                                    if (deviceId == null) {
                                        RSLog.i(TAG, "deviceID is null, return")
                                        return@let
                                    }
                                    val isLocaleSupported = BandInfoManager.getInstance()
                                            .isLocaleSupported(deviceId)
                                    RSLog.i(TAG, "isLocaleSupported : " + isLocaleSupported)
                                    // A supported locale sends the data on, as in the bedtime
                                    // case. Otherwise a notification is posted, but only while the
                                    // device reports connected. A RemoteException from that check
                                    // is printed and the bundle is dropped.
                                    if (isLocaleSupported) {
                                        sendRunestoneDataToModen(bundleToSend)
                                    } else {
                                        RSLog.i(TAG, "trying to posting notification for roaming clock")
                                        try {
                                            val connected = IUHostManager.getInstance().isConnected(deviceId)
                                            if (connected) {
                                                RSLog.i(TAG, "isConnected is true, posting notification")
                                                postNotificationFontNotSupportedLanguages()
                                            }
                                        } catch (ex: RemoteException) {
                                            ex.printStackTrace()
                                        }
                                    }
                                }
                                "HOME_COUNTRY" -> {
                                    // Returning home needs no setting or device check, so the
                                    // broadcast goes out even when no device is connected.
                                    sendBroadcastToSetNonRoamingWatchface()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Packs the five bundle values into an SAMessageData with format 1, type 0 and id 0. It adds
     * them as parameters 0 to 4 in a fixed order whose count matches setNumberOfParam(5). A null
     * bundle is only logged.
     */
    internal fun sendRunestoneDataToModen(bundle: Bundle?) {
        RSLog.i(TAG, "sendRunestoneDataToModen: ")
        bundle?.let {
            val msgToSend = SAMessageData.Builder()
                    .setMessageFormat(1.toByte())
                    .setMessageType(0.toByte())
                    .setMessageID(0.toByte())
                    .setNumberOfParam(5.toByte())
                    .addParam(0.toByte(), it.getString("category"))
                    .addParam(1.toByte(), it.getString("subcategory"))
                    .addParam(2.toByte(), it.getString("tpo_context"))
                    .addParam(3.toByte(), it.getLong("time"))
                    .addParam(4.toByte(), it.getLong("expired_time"))
            IUHostManager.getInstance().sendRunestoneData(msgToSend.build())
        } ?: RSLog.i(TAG, "sendRunestoneDataToModen:bundle is null.")
    }

    private val ACTION_SET_HOME_WATCH_FACE = "com.samsung.android.sethomewatchface"

    /**
     * The intent names RoamingWatchFaceReceiver as its component, so it is delivered to that
     * receiver class in this app, with the action string set on it.
     */
    internal fun sendBroadcastToSetNonRoamingWatchface() {
        RSLog.i(TAG, "send broadcast to restore home watch face since user returned to home country ")
        val mContext = HMApplication.getAppContext()
        val intent = Intent(mContext, RoamingWatchFaceReceiver::class.java)
        intent.action = ACTION_SET_HOME_WATCH_FACE
        mContext.sendBroadcast(intent)
    }

    /**
     * Nothing is posted if RunestoneHandler reports notifications turned off. Each post reuses
     * RunestoneHandler.NOTIFICATION_ID, so a later post replaces the earlier one instead of adding
     * a second.
     */
    internal fun postNotificationFontNotSupportedLanguages() {
        RSLog.i(TAG, "postNotificationFontNotSupportedLanguages: ")
        val mContext = HMApplication.getAppContext()
        if (RunestoneHandler.areNotificationsEnabled(mContext)) {
            RSLog.i(TAG, "canShowNotification ")
            val titleResId = R.string.travelling
            val bodyResId = R.string.turn_on_roaming_clock
            val buttonResId = R.string.button_turn_on

            // Title, body and button text come from string resources, while the channel id is
            // passed as the literal shown.
            val builder = RunestoneHandler.getNotificationwithChannelId(mContext, mContext.getString(titleResId),
                    mContext.getString(bodyResId),
                    "a.GENERAL_NOTIFICATION_CHANNEL_ID",
                    mContext.getString(buttonResId))

            var notification = builder.build()
            val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(RunestoneHandler.NOTIFICATION_ID, notification)
        } else {
            RSLog.i(TAG, "cannot Show Notification ")
        }
    }
}
