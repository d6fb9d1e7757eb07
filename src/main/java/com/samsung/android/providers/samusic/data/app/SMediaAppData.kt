/*
 * Immutable record of one media app's id, title, version and icon, with a JSON form and a debug
 * string form.
 */
package com.samsung.android.providers.samusic.data.app

import android.util.Log
import org.json.JSONObject

private val TAG = "smedia"
private val logHeader = "SMediaAppData."

data class SMediaAppData(
    val id: String,
    val title: String,
    val version: String,
    val icon: String
) {
    /**
     * Returns null instead of throwing if any put fails.
     */
    fun toJSON(): JSONObject? {
        var ret: JSONObject? = null

        try {
            ret = JSONObject()
            ret.put("appId", id)
            ret.put("appTitle", title)
            ret.put("appVersion", version)
            ret.put("appIcon", icon)
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}toJSON(): $e")
            ret = null
        }

        return ret
    }

    /**
     * Built by hand. The icon is shown only as "1" when non-empty and "" otherwise, so icon data
     * never appears in the debug string.
     */
    fun toJSONStringForDebug(): String {
        val json = StringBuffer()
        json.append("{")
        json.append("\"appId\":\"$id\"")
        json.append(",\"appTitle\":\"$title\"")
        json.append(",\"appVersion\":\"$version\"")
        json.append(",\"appIcon\":\"${if (icon != "") "1" else ""}\"")
        json.append("}")
        return json.toString()
    }
}
