/*
 * Declares media session callbacks with empty default bodies, so an implementer overrides only the
 * events it needs.
 */
package com.samsung.android.providers.samusic.mediasession

import android.media.session.MediaController

/** [SMediaSessionListener] is a listener for media session callbacks */
interface SMediaSessionListener {
    fun onActiveSessionsChanged(controller: MediaController?, controllers: MutableList<MediaController>) {}
    fun onActiveControllerSet(controller: MediaController?, active: Boolean) {}
    fun onActiveControllerInfoNeeded(controller: MediaController?) {}
}
