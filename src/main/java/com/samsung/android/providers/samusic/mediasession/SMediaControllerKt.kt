/*
 * Declares the log tag and controller log prefix as file-private constants.
 */
@file:JvmName("SMediaControllerKt")

package com.samsung.android.providers.samusic.mediasession

private const val TAG = "smedia"

private const val logHeader = "SMediaController."
