/*
 * Tracks which apps own active media sessions and caches each package's label, version and icon.
 * It tells a listener when the session list changes and when the number of playable apps crosses
 * zero. Session changes arrive through sessionListenerImpl, which first caches any new valid
 * packages, also registering them with SMediaAppDataManager, and then recounts. start installs the
 * listener and resets the counter. stop clears the cache and detaches the listener.
 */
package com.samsung.android.providers.samusic.mediasession

import android.content.Context
import android.content.pm.PackageManager
import android.media.session.MediaController
import android.util.Log
import com.samsung.android.providers.samusic.data.SMediaAppDataManager
import com.samsung.android.providers.samusic.data.app.SMediaAppData
import com.samsung.android.providers.samusic.util.SMediaImageHelper
import java.util.concurrent.ConcurrentHashMap

private const val TAG = "smedia"
private const val logHeader = "SMediaAppManager."

class SMediaAppManager constructor(private val context: Context) {
    /**
     * Keyed by package name. Entries are added or replaced by addToAppData and dropped only when
     * stop clears the map.
     */
    private val apps: ConcurrentHashMap<String, SMediaAppData> by lazy { ConcurrentHashMap() }
    private val packageManager: PackageManager by lazy { context.packageManager }

    /**
     * @return mediasession listener implementation
     */
    val sessionListenerImpl: SMediaSessionListener = object : SMediaSessionListener {
        override fun onActiveSessionsChanged(controller: MediaController?, controllers: MutableList<MediaController>) {
            // The order matters: the cache is filled and onAppListChanged fires before countApps
            // can report onAppCountChanged.
            buildAppsData(controllers)
            countApps(true, controllers)
        }
    }

    /**
     * whether app icon required or not
     */
    var iconRequired = true

    private var appDataListener: SMediaAppDataListener? = null
    /**
     * Holds the playable-app count from the previous countApps call, which compare mode uses to
     * detect transitions across zero.
     */
    private var prevAppCount = 0

    /**
     * start using SMediaAppManager
     * @param listener
     */
    fun start(listener: SMediaAppDataListener) {
        SMediaAppDataManager.start(context)
        appDataListener = listener
        iconRequired = true
        prevAppCount = 0
    }

    /**
     * stop using SMediaAppManager
     */
    fun stop() {
        SMediaAppDataManager.stop()
        apps.clear()
        appDataListener = null
        iconRequired = true
        prevAppCount = 0
    }

    /**
     * whether Samsung Music installed or not
     * @return boolean
     */
    fun samsungMusicInstalled(): Boolean {
        var title = readAppTitle("com.sec.android.app.music")
        // Tries the second package name only when the first lookup returns empty, which happens
        // when that app is missing, disabled or the lookup failed.
        title = if (title.isNullOrEmpty()) {
            readAppTitle("com.samsung.android.app.music.chn")
        } else {
            title
        }
        Log.i(TAG, "${logHeader}samsungMusicInstalled(): $title")
        // readAppTitle never returns null, so a non-empty label means the package exists and is
        // enabled.
        return title.length > 0
    }

    /**
     * get app title
     * @param appId
     * @return String
     */
    fun getAppTitle(appId: String): String {
        // Returns an empty string for an empty id or for a package that buildAppsData has not
        // cached.
        return if (appId.isEmpty() || !apps.containsKey(appId)) "" else apps[appId]!!.title
    }

    /**
     * count playable apps
     * @param compare
     * @param controllers
     */
    fun countApps(compare: Boolean, controllers: List<MediaController>) {
        var appCount = 0
        if (!controllers.isNullOrEmpty()) {
            for (controller in controllers) {
                val packageName = controller.packageName
                // Packages rejected by SMediaSessionUtils.invalidController are not counted as
                // playable.
                if (!SMediaSessionUtils.invalidController(packageName)) {
                    appCount++
                }
            }
        }
        Log.i(TAG, "${logHeader}countApps(${if (compare) "compare" else "no compare"}): [${prevAppCount}] -> [${appCount}]")
        // In compare mode, 0 -> 2 sends true, 2 -> 0 sends false, and 1 -> 3 sends nothing.
        // Without compare, the current state is always sent.
        if (compare) {
            if (prevAppCount == 0 && appCount > 0) {
                appDataListener?.onAppCountChanged(true)
            } else if (prevAppCount > 0 && appCount == 0) {
                appDataListener?.onAppCountChanged(false)
            }
        } else {
            appDataListener?.onAppCountChanged(appCount > 0)
        }
        // The count is stored even when no callback fires, so the next comparison starts from this
        // value.
        prevAppCount = appCount
    }

    private fun readAppTitle(packageName: String) : String {
        if (packageName.isEmpty()) {
            return ""
        }
        try {
            val appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            // A disabled app is treated as missing. A lookup exception is logged and also yields
            // an empty string.
            return if (appInfo.enabled) appInfo.loadLabel(packageManager).toString() else ""
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}readAppTitle(): $e")
        }
        return ""
    }

    private fun buildAppsData(controllers: List<MediaController>?) {
        Log.i(TAG, "${logHeader}buildAppsData()")
        controllers?.iterator()?.let { iter ->
            while(iter.hasNext()) {
                val packageName = iter.next().packageName
                // Packages already cached are skipped, so each package's label and icon load once
                // until stop clears the map.
                if (apps.containsKey(packageName) || SMediaSessionUtils.invalidController(packageName)) continue
                addToAppData(packageName)
            }
        }
        // This fires after every session change, even when no new app was added.
        appDataListener?.onAppListChanged()
    }

    private fun addToAppData(packageName: String) : SMediaAppData? {
        try {
            val appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            // If reading the label, version or icon fails, the exception is caught and null is
            // returned before the map is touched. A null versionName becomes an empty string.
            val appData = SMediaAppData(
                packageName, appInfo.loadLabel(packageManager).toString(),
                    packageManager.getPackageInfo(packageName, 0).versionName ?: "",
                SMediaImageHelper.getAppIconString(appInfo.loadIcon(packageManager)))
            appData.run {
                // Any existing entry is replaced, not merged, and the same object is handed to
                // SMediaAppDataManager.
                if (apps.containsKey(packageName)) {
                    apps.remove(packageName)
                }
                apps[packageName] = this
                SMediaAppDataManager.addAppData(this)
                return this
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}addToAppData($packageName): $e")
        }
        return null
    }
}
