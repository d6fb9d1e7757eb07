/*
 * Contract for payloads that turn themselves into message bytes, or null.
 */
package com.samsung.android.providers.samusic.data

interface SMediaMessageData {
    fun toMessageData(): ByteArray?
}
