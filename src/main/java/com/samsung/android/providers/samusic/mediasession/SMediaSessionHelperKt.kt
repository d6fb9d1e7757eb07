@file:JvmName("SMediaSessionHelperKt")

package com.samsung.android.providers.samusic.mediasession

/**
 * File-private tag, shared by name with the other mediasession files.
 */
private const val TAG = "smedia"

private const val logHeader = "SMediaSessionHelper."
