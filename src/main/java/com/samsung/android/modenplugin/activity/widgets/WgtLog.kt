/*
 * Routes widget log calls through one formatter that builds "tag::method - msg" and writes it at
 * the chosen level under the fixed "[WGT]" tag through the app's Log utility. Any null argument
 * becomes empty text, and the two-argument d and i overloads log "start..." as the message.
 */
package com.samsung.android.modenplugin.activity.widgets

import com.samsung.android.modenplugin.util.Log

object WgtLog {
    private const val TAG = "[WGT]"

    enum class Type {
        Debug,
        Info,
        Warn,
        Error
    }
    @JvmStatic
    fun d(tag: String?, method: String?, msg:String?) {
        nLog(Type.Debug, tag ?: "", method ?: "", msg ?: "")
    }

    @JvmStatic
    fun d(tag: String?, method: String?) {
        nLog(Type.Debug, tag ?: "", method ?: "", "start...")
    }

    @JvmStatic
    fun i(tag: String?, method: String?, msg:String?) {
        nLog(Type.Info, tag ?: "", method ?: "", msg ?: "")
    }

    @JvmStatic
    fun i(tag: String?, method: String?) {
        nLog(Type.Info, tag ?: "", method ?: "", "start...")
    }

    @JvmStatic
    fun w(tag: String?, method: String?, msg:String?) {
        nLog(Type.Warn, tag ?: "", method ?: "", msg ?: "")
    }

    @JvmStatic
    fun e(tag: String?, method: String?, msg:String?) {
        nLog(Type.Error, tag ?: "", method ?: "", msg ?: "")
    }


    private fun nLog(type: Type, tag: String, method: String, msg: String) {
        // For tag "Clock", method "onUpdate" and msg "ok", this gives "Clock::onUpdate - ok"; a
        // null method gives "Clock:: - ok" instead.
        val detailMsg = "$tag::$method - $msg"

        when (type) {
            Type.Debug -> {
                Log.d(TAG, detailMsg)
            }
            Type.Info -> {
                Log.i(TAG, detailMsg)
            }
            Type.Warn -> {
                Log.w(TAG, detailMsg)
            }
            Type.Error -> {
                Log.e(TAG, detailMsg)
            }
            else -> {}
        }
    }
}
