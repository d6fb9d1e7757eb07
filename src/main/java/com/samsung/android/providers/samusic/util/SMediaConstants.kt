/*
 * Holds constants shared by the smedia code: the log tag, two music app package names, numeric
 * peer-agent action codes, an empty string and a response timeout value.
 */
package com.samsung.android.providers.samusic.util

object SMediaConstants {
    const val logTag = "smedia"
    const val smusicApp: String = "com.sec.android.app.music"
    const val smusicAppChn: String = "com.samsung.android.app.music.chn"

    object actionPeerAgent {
        const val addPeerAgent = 1
        const val closePeerAgent = 2
        const val updatePeerAgent = 3
    }

    const val emptyString: String = ""
    const val appResponseTimeOut = 6000L
}
