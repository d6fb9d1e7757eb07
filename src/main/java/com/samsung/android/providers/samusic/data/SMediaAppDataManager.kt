/*
 * Holds one shared registry of media app data keyed by app id, plus a block list read from assets.
 * start loads the block list. addAppData keeps one entry per id and replaces it only when the
 * version changes. The two list getters turn the entries into JSON arrays, and stop empties both
 * maps. Because the maps are ConcurrentHashMap instances, the getters can iterate them while other
 * threads change them without a ConcurrentModificationException.
 */
package com.samsung.android.providers.samusic.data

import android.content.Context
import com.samsung.android.providers.samusic.data.app.SMediaAppData
import com.samsung.android.providers.samusic.util.SMediaAssetReader
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

private val TAG = "smedia"
private val logHeader = "SMediaAppDataManager."

object SMediaAppDataManager {

    private val blockedApps: ConcurrentHashMap<String, String> by lazy {
        ConcurrentHashMap<String, String>()
    }

    private val apps: ConcurrentHashMap<String, SMediaAppData> by lazy {
        ConcurrentHashMap<String, SMediaAppData>()
    }

    fun start(context: Context) {
        // Each name is stored as both key and value, so duplicates collapse. start does not clear
        // the map first, so repeated calls only add names.
        val blocked = SMediaAssetReader.retrieveBlockedApps(context)
        for (item: String in blocked) {
            blockedApps[item] = item
        }
    }

    fun stop() {
        blockedApps.clear()
        apps.clear()
    }

    /**
     * An empty id counts as blocked, whatever the list holds.
     */
    fun blocked(appId: String): Boolean {
        return appId.isEmpty() || blockedApps.containsKey(appId)
    }

    /**
     * If "1.0" is stored and "1.0" arrives, the new object is ignored. If "1.1" arrives, the old
     * entry is removed and the new one stored. Empty ids are dropped.
     */
    fun addAppData(app: SMediaAppData) {
        val appId = app.id
        if (appId.isEmpty()) {
            return
        }
        if (apps.containsKey(appId)) {
            // Falls back to "" if the entry disappears between the containsKey check and this
            // read.
            val version: String? = apps[appId]?.version ?: ""
            if (app.version != version) {
                handleOnAppUpdated(appId)
                apps[appId] = app
            }
        } else {
            apps[appId] = app
        }
    }

    fun getAppData(appId: String): SMediaAppData? {
        if (appId.isEmpty()) {
            return null
        }
        return apps[appId]
    }

    fun getAppCount(): Int {
        return apps.size
    }

    @Throws(JSONException::class)
    fun getAppTitleList(): JSONArray {
        val arr = JSONArray()
        // Order follows the map's iteration order, not the order the apps were added.
        apps.entries.forEach {
            val appId = it.key
            val appData = it.value
            val item = JSONObject()
            item.put("appId", appId)
            item.put("appName", appData.title)
            arr.put(item)
        }
        return arr
    }

    @Throws(JSONException::class)
    fun getAppIconList(): JSONArray {
        val arr = JSONArray()
        apps.entries.forEach {
            val appId = it.key
            val appData = it.value
            val item = JSONObject()
            item.put("appId", appId)
            item.put("appIcon", appData.icon)
            arr.put(item)
        }
        return arr
    }

    private fun handleOnAppUpdated(appId: String) {
        if (appId.isEmpty()) {
            return
        }
        apps.remove(appId)
    }
}
