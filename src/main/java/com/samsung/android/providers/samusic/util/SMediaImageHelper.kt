/*
 * Turns album art, app icons and drawable resources into Base64 image strings, and compares album
 * art bitmaps. Album art and icons go through convertBitmapToBase64String, which scales the image
 * to fit a fixed square keeping its aspect ratio, compresses it, encodes it and recycles the
 * scaled copy. Icons first pass through convertDrawableAppIconToBitmap, which takes a
 * BitmapDrawable's bitmap as is or renders an AdaptiveIconDrawable's layers and crops the center.
 * Failures are logged and give an empty string or null instead of throwing.
 */
package com.samsung.android.providers.samusic.util

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.Bitmap.CompressFormat.JPEG
import android.graphics.Bitmap.CompressFormat.PNG
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.Base64
import android.util.Base64.DEFAULT
import android.util.Log
import java.io.ByteArrayOutputStream
import kotlin.math.floor

object SMediaImageHelper {

    private const val TAG = "smedia"
    /**
     * Side of the square box in pixels that images are fitted into.
     */
    private const val albumArtSize = 320
    private const val appIconSize = 36
    private const val logHeader = "SMediaImageHelper."

    fun getAlbumArtString(bitmap: Bitmap?): String {
        // JPEG at quality 50; flag 2 is Base64.NO_WRAP, so the album art string has no line
        // breaks, while icons use DEFAULT, which does wrap lines.
        return convertBitmapToBase64String(bitmap, albumArtSize, albumArtSize, JPEG, 50, 2)
    }

    fun getAppIconString(appIcon: Drawable): String {
        return convertBitmapToBase64String(convertDrawableAppIconToBitmap(appIcon), appIconSize, appIconSize, PNG, 100, DEFAULT)
    }

    fun getAppResString(resources: Resources, resId: Int): String {
        return try {
            // A missing resource throws here, and a drawable with no intrinsic size (-1 or 0)
            // makes createBitmap throw; both end in the catch and give "".
            val vectorDrawable = resources.getDrawable(resId, null)
            val w = vectorDrawable.intrinsicWidth
            val h = vectorDrawable.intrinsicHeight

            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            vectorDrawable.setBounds(0, 0, w, h)
            vectorDrawable.draw(canvas)

            val stream = ByteArrayOutputStream()
            bitmap.compress(PNG, 100, stream)
            // This return leaves the function directly; only the catch branch supplies the try
            // expression's value.
            return Base64.encodeToString(stream.toByteArray(), DEFAULT)

        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}getAppResString($resId): $e")
            ""
        }
    }

    fun sameAlbumArts(albumArt1: Bitmap?, albumArt2: Bitmap?): Boolean {
        // sameAs compares size, config and pixels. Two nulls count as the same, and one null
        // against a bitmap does not.
        return if (albumArt1 != null && albumArt2 != null) {
            albumArt1.sameAs(albumArt2)
        } else {
            albumArt1 == null && albumArt2 == null
        }
    }

    private fun convertBitmapToBase64String(bitmap: Bitmap?, outWidth: Int, outHeight: Int, format: CompressFormat, quality: Int, flag: Int): String {
        // A null bitmap gives "" without a log entry.
        bitmap ?: return ""
        return try {
            val stream = ByteArrayOutputStream()
            // The longer side becomes the box side: 640x480 into 320 gives 320x240, 480x640 gives
            // 240x320, and 100x50 is scaled up to 320x160. A very thin image such as 1000x1 gets
            // height 0, which makes createScaledBitmap throw, so the result is "".
            val inWidth = bitmap.width
            val inHeight = bitmap.height

            // scale down keeping the aspect ratio
            val scaledBitmap = Bitmap.createScaledBitmap(
                bitmap,
                if (inWidth < inHeight) (outWidth * (inWidth.toFloat() / inHeight)).toInt() else outWidth,
                if (inWidth > inHeight) (outHeight * (inHeight.toFloat() / inWidth)).toInt() else outHeight,
                true
            )

            scaledBitmap.compress(format, quality, stream)
            val base64Data = Base64.encodeToString(stream.toByteArray(), flag)
            // createScaledBitmap can return the input itself when the size already matches, and
            // the caller's bitmap must not be recycled.
            if (scaledBitmap !== bitmap) scaledBitmap.recycle()
            base64Data

        } catch (e: Exception) {
            Log.i(TAG, "${logHeader}convertBitmapToBase64String(): $e")
            ""
        }
    }

    private fun convertDrawableAppIconToBitmap(appIcon: Drawable): Bitmap? {
        // Stays null for any other drawable type, or before Android O, so getAppIconString then
        // returns "".
        var roundCorneredBitmap: Bitmap? = null
        try {
            when {
                appIcon is BitmapDrawable -> {
                    val icon: Bitmap = appIcon.bitmap
                    roundCorneredBitmap = icon
                    Log.i(TAG, "${logHeader}convertDrawableAppIconToBitmap(BitmapDrawable): ${icon.width}")
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appIcon is AdaptiveIconDrawable -> {
                    val adaptiveBitmap: Bitmap
                    // Background comes first so that the foreground is drawn on top of it.
                    val layerDrawable = LayerDrawable(arrayOf(appIcon.background, appIcon.foreground))
                    val intrinsicWidth = layerDrawable.intrinsicWidth
                    val intrinsicHeight = layerDrawable.intrinsicHeight

                    adaptiveBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(adaptiveBitmap)
                    layerDrawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                    layerDrawable.draw(canvas)

                    // The crop is a smaller region and so a separate bitmap, which is why the full
                    // render can be recycled. An icon narrower than 6 px gives a 0 size crop,
                    // which throws and leaves the result null.
                    roundCorneredBitmap = cropAppIcon(adaptiveBitmap)
                    adaptiveBitmap.recycle()

                    Log.i(TAG, "${logHeader}convertDrawableAppIconToBitmap(AdaptableIconDrawable): ${roundCorneredBitmap?.width}")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}convertDrawableAppIconToBitmap(): $e")
        }

        return roundCorneredBitmap
    }

    // cuts away the outer sixth on every side of the adaptive icon
    private fun cropAppIcon(bitmap: Bitmap): Bitmap {
        val w = bitmap.width
        // w / 6 is already integer division. For w = 108: radius 18 and newWidth 72, a 72x72 crop
        // from (18, 18); for w = 100: radius 16, newWidth 64. Only the width is used, so the
        // height must be at least radius + newWidth.
        val radius = floor((w / 6).toDouble()).toInt()
        val newWidth: Int = radius * 4
        Log.i(TAG, "${logHeader}cropAppIcon($w): [$radius], [$newWidth]")
        return Bitmap.createBitmap(bitmap, radius, radius, newWidth, newWidth)
    }

    // clips the bitmap to a circle
    private fun getCircularBitmap(bitmap: Bitmap): Bitmap {
        val output: Bitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val path = Path()
        // For 100x100 this is min(100, 50) = 50, half the side. For 100x400 it is min(100, 200) =
        // 100, a circle centered at (50, 200).
        val radius = Math.min(bitmap.width, bitmap.height / 2).toFloat()
        path.addCircle((bitmap.width / 2).toFloat(), (bitmap.height / 2).toFloat(), radius, Path.Direction.CCW)

        // Clipping before drawing leaves the pixels outside the circle transparent in the new
        // ARGB_8888 bitmap.
        canvas.clipPath(path)
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null)

        return output
    }

    // draws the bitmap with rounded corners
    private fun getRoundCorneredBitmap(bitmap: Bitmap, roundPx: Int): Bitmap {
        val output: Bitmap = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(output)

        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        val roundPxF = roundPx.toFloat()

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)

        // The rounded rectangle only serves as a mask; its color is replaced by the bitmap in the
        // SRC_IN step, so only its shape and alpha matter.
        paint.color = -0xbdbdbe
        canvas.drawRoundRect(rectF, roundPxF, roundPxF, paint)

        // SRC_IN draws the bitmap only where the rounded rectangle left alpha, so the corners stay
        // transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)

        return output
    }

    private fun convertBase64StringToBitmap(base64String: String): Bitmap? {
        // Invalid Base64 makes decode throw, and this is not caught; bytes that are not an image
        // make decodeByteArray return null.
        val decodedString = Base64.decode(base64String, DEFAULT)
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
    }
}
