/*
 * Scales the album art to 320×320, JPEG-compresses it at quality 50 and returns the bytes as one
 * Base64 string. Both the source and the scaled bitmap are recycled before returning.
 */
package com.samsung.android.providers.notification.util;

import android.graphics.Bitmap;
import android.util.Base64;

import com.samsung.android.providers.notification.log.NSLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MusicUtil {
	private static final String TAG = "MusicUtil";

	public static String convertBitmap(Bitmap albumart) {
		String result = null;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		Bitmap bitmap = Bitmap.createScaledBitmap(albumart, 320, 320, true);

		if (bitmap != null) {
			NSLog.i(TAG,
					"MusicProvider - Bitmap strAlbumArtBitmap size = "
							+ bitmap.getByteCount());
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
		}

		if (stream.toByteArray() != null) {
			NSLog.i(TAG, "MusicProvider - compressed stream size\t= "
					+ stream.size());
			try {
				// NO_WRAP leaves out line breaks, so the string stays on one line whatever the
				// image size.
				result = Base64.encodeToString(stream.toByteArray(),
						Base64.NO_WRAP);
				NSLog.i(TAG,
						"MusicProvider - mImage length = " + result.length());
			} catch (NullPointerException e) {
				NSLog.e(TAG, "MusicProvider - mAudioInfo.mImage is null");
			}

			try {
				stream.close();
			} catch (IOException e) {
				NSLog.w(TAG, "convertBitmap= " + e.getMessage());
			}
		}

		// The caller's bitmap is recycled here too, so callers must not draw or read albumart
		// after this call.
		if (albumart != null) {
			albumart.recycle();
		}
		if (bitmap != null) {
			bitmap.recycle();
		}

		return result;
	}

}
