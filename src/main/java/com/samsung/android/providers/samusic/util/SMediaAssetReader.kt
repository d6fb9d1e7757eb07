/*
 * Reads a JSON asset bundled with the app and turns its blocked-apps section into a flat list of
 * strings. retrieveBlockedApps asks retrieveJSONObject for the parsed file, logs its version
 * field, then walks five named arrays under the blocked_apps object in a fixed order. Both methods
 * catch and log their own errors, so a missing or malformed asset gives callers an empty list
 * instead of an exception.
 */
package com.samsung.android.providers.samusic.util

import android.content.Context
import android.util.Log
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

@Suppress("InstantiationOfThrowable", "unused", "unused_parameter")
object SMediaAssetReader {

    private const val logHeader = "SMediaAssetReader."

    private const val TAG = "smedia"
    /**
     * Path relative to the app's assets folder, as passed to AssetManager.open.
     */
    private const val mediaControlPhoneAssetFile = "samusic/mediacontrol_phone.json"

    private const val blocked_key_version = "blocked_apps_version"
    private const val blocked_key_apps = "blocked_apps"
    private const val blocked_key_voip = "voip"
    private const val blocked_key_sds_knox = "sds_knox"
    private const val blocked_key_basic_app = "basic_app"
    private const val blocked_key_uplus_operator = "uplus_operator"
    private const val blocked_key_verification = "verification"

    /**
     * Entries come in key order voip, sds_knox, basic_app, uplus_operator, verification. A missing
     * key or a non-array value is skipped, duplicates across arrays are kept, and a missing
     * blocked_apps object yields an empty list.
     */
    fun retrieveBlockedApps(context: Context) : ArrayList<String> {
        val apps = ArrayList<String>()
        try {
            retrieveJSONObject(context, mediaControlPhoneAssetFile)?.let {
                Log.i(TAG, "${logHeader}retrieveBlockedApps(): version [${it.optString(blocked_key_version, "")}]")

                val dic = it.optJSONObject(blocked_key_apps)
                if (dic != null) {
                    dic.optJSONArray(blocked_key_voip)?.let { array ->
                        for (index in 0 until array.length()) {
                            // Non-string entries are added in their toString form, e.g. the number
                            // 5 becomes "5".
                            apps.add(array[index].toString())
                        }
                    }
                    dic.optJSONArray(blocked_key_sds_knox)?.let { array ->
                        for (index in 0 until array.length()) {
                            apps.add(array[index].toString())
                        }
                    }
                    dic.optJSONArray(blocked_key_basic_app)?.let { array ->
                        for (index in 0 until array.length()) {
                            apps.add(array[index].toString())
                        }
                    }
                    dic.optJSONArray(blocked_key_uplus_operator)?.let { array ->
                        for (index in 0 until array.length()) {
                            apps.add(array[index].toString())
                        }
                    }
                    dic.optJSONArray(blocked_key_verification)?.let { array ->
                        for (index in 0 until array.length()) {
                            apps.add(array[index].toString())
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A failure part-way through still returns the entries collected before it.
            Log.e(TAG,"${logHeader}retrieveBlockedApps(): $e")
        }

        return apps
    }

    /**
     * Returns null when the asset can't be opened or its text isn't a JSON object; the exception
     * is only logged.
     */
    private fun retrieveJSONObject(context: Context, assetFile: String) : JSONObject? {
        var inputStream: InputStream? = null
        var json: JSONObject? = null
        try {
            inputStream = context.resources.assets.open(assetFile)

            // Reads the whole asset into memory as UTF-8 text before parsing.
            json = JSONObject(BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192).readText())
        } catch (e: Exception) {
            Log.e(TAG,"${logHeader}retrieveJSONObject(): $e")
        }
        // Closing sits after the try so the stream is released whether parsing succeeded or
        // failed; it is still null if open itself threw.
        inputStream?.close()
        return json
    }
}
