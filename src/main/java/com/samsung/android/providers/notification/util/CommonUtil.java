/*
 * Static helpers for a notification provider: reading device state (screen, keyguard, cover,
 * dock), waking the screen and launching apps or pending intents, loading and profile-badging app
 * icons, packing bitmaps into several byte layouts, truncating text, and mapping string window
 * keys to small integer ids. Most methods take their Context from the NotificationData singleton
 * and quietly return null or false, or do nothing, when it has none. The window-id helpers are
 * meant to be used together: generateWindowId builds the string key, getIntWinIdFromString turns
 * it into a reused integer, and removeWinIdFromMap frees that integer again.
 */
package com.samsung.android.providers.notification.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.UserHandle;
import android.os.UserManager;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.samsung.android.app.watchmanager.plugin.libfactory.pm.PackageManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
import com.samsung.android.common.notification.NotiCapabilities;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.log.NSLog;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CommonUtil {
	
	private static final String TAG = "CommonUtil";
	
	/**
	 * Character limits for the make*String helpers; a longer string keeps limit minus one
	 * characters and gains "...".
	 */
	public static final int NOTI_TEXT_MAX_LENGTH = 80;
	public static final int NOTI_BODY_MAX_LENGTH = 150;
	public static final int NOTI_TITLE_MAX_LENGTH = 50;
	
	/**
	 * Maps each window key string to its integer id; it is only read or changed while holding
	 * winIdGenerator, so id allocation and removal cannot interleave.
	 */
	private static final HashMap<String, Integer> winIdMap = new HashMap<String, Integer>();
	private static final Object winIdGenerator = new Object();

	/**
	 * GED models are excluded first, so they take the non-Samsung path in isDeviceActive even
	 * though their manufacturer string would match.
	 */
	public static boolean isSamsungDevice() {

		if (isSamsungGEDModel()) {
			return false;
		}

		NSLog.i2(TAG, "isSamsungDevice()");

		return android.os.Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG");
	}
	
	public static boolean isSamsungGEDModel() {

		final String model = Build.MODEL;
		if (model != null) {
			// GED models are handled as non-Samsung devices
			if (model.contains("SM-G900FG") ||
					model.contains("GT-I9505G")) {
				NSLog.i(TAG, "SamsungGEDModel : " + model);
				return true;
			}

		}

		return false;

	}
	 
	
	public static String getKey(StatusBarNotification sbn) {
		return sbn.getKey();
	}

	/**
	 * Exact, case-sensitive match against each entry; a null name is never contained, but
	 * aPackageSet itself must not be null or the loop throws.
	 */
	public static boolean isContainPackage(String aNotAllowedPackage, String[] aPackageSet) {
		if (aNotAllowedPackage == null) {
			return false;
		}

		for (String tPackage : aPackageSet) {
			if (aNotAllowedPackage.equals(tPackage)) {
				NSLog.i(TAG, "* " + aNotAllowedPackage + " is Inclued package");
				return true;
			}
		}
		
		return false;
	}

	/**
	 * The key is package and id joined by '#', plus '#tag' when a real tag exists; for example
	 * ("a.b", 5, null) gives "a.b#5" and ("a.b", 5, "x") gives "a.b#5#x". The sentinel string is
	 * treated the same as a missing tag.
	 */
	public static String generateWindowId(String packageName, int id, String tag) {
		
		if (tag == null || tag.equals("#%_VALUE_NULL_%#") ||
				tag.isEmpty()) {
				
			return (packageName + "#" + id);
		}

		return (packageName + "#" + id + "#" + tag);
	}
	
	/**
	 * Screen and lock state are sampled once up front. On Samsung devices a docked device always
	 * counts as inactive, and otherwise the cover must also be open; on other devices only an
	 * interactive screen without a locked keyguard is needed.
	 */
	public static boolean isDeviceActive() {
		
		NotificationData notificationData = NotificationData.getInstance();

		boolean isScreenOn = isScreenOn();
		boolean isKeyLocked = isKeyLocked();
		
		if (isSamsungDevice()) {
			if (notificationData.isDocked()) {
				NSLog.i(TAG, "DOCKED is ACTIVE");
				return false;
			} else {
				boolean isCoverOpen = notificationData.isCoverOpen();

				NSLog.i(TAG, "[P_STATUS] isDeviceActive() - isKeyLocked: " + isKeyLocked +
						", isScreenOn: " + isScreenOn + ", isCoverOpen: " + isCoverOpen);
				
				if (isCoverOpen && isScreenOn && !isKeyLocked) {
					NSLog.i2(TAG, "[P_STATUS] DEVICE IS AWAKE AND UNLOCKED AND UNCOVER :: ACTIVE");
					return true;
				} else {
					NSLog.i2(TAG, "[P_STATUS] INACTIVE");
					return false;
				}
			}

		} else {
			NSLog.i(TAG, "[P_STATUS] isDeviceActive() - isKeyLocked: " + isKeyLocked +
						" - isScreenOn: " + isScreenOn);
			
			if (isScreenOn && !isKeyLocked) {
				NSLog.i2(TAG, "[P_STATUS] DEVICE IS AWAKE AND UNLOCKED AND UNCOVER :: ACTIVE");
				return true;
			} else {
				NSLog.i2(TAG, ".[P_STATUS] INACTIVE");
				return false;
			}
		}
	}

	/**
	 * Matches templates whose class name has "MediaStyle" after the first '$', e.g.
	 * "android.app.Notification$MediaStyle" splits into two parts and the second matches.
	 */
	public static boolean isMediaStyle(Notification noti) {
		Bundle extras = NotificationCompat.getExtras(noti);

		if (extras != null) {
			String template = extras.getString(Notification.EXTRA_TEMPLATE);

			if (template != null) {
				NSLog.i(TAG, "extra_template : " + template);

				try {
					// compare the nested class name after '$'
					String[] temp = template.split("\\$");
					if (temp[1] != null) {
						if (temp[1].equals("MediaStyle")) {
							return true;
						}
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}

	/**
	 * Returns null when there is no context or the package is unknown; for a non-zero userId the
	 * icon is passed through the profile badging step.
	 */
	public static Drawable getThumbnailFromPackageName(String packageName, int userId) {
		Drawable iconDrawable = null;
		
		NotificationData notificationData = NotificationData.getInstance();
		if (notificationData != null) {
			Context context = NotificationData.getInstance().getContext();
	
			if (context != null) {
				try {
					iconDrawable = context.getPackageManager().getApplicationIcon(packageName);
	
					// if the notification is from profile, apply profile badge
					if (userId != 0) {
						NSLog.i(TAG, "getDrawableWithBadge");
						iconDrawable = CommonUtil.getDrawableWithBadge(userId, iconDrawable);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return iconDrawable;
	}

	/**
	 * Finds the profile whose identifier equals userId and asks the package manager to badge the
	 * icon for it. With no context the result is null; with no matching profile the unbadged
	 * drawable is returned.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static Drawable getDrawableWithBadge(int userId, Drawable originalDrawable) {
		NSLog.i(TAG, "getDrawableWithBadge()");
		
		Drawable iconDrawable = null;
		
		NotificationData notificationData = NotificationData.getInstance();
		if (notificationData != null) {
			Context context = NotificationData.getInstance().getContext();
			UserHandle targetUserHandle = null;

			if (context != null) {
				UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
				List<UserHandle> userHandleList = userManager.getUserProfiles();
				
				if (userHandleList != null) {
					
					UserHandle userHandle;
					Integer intUserHandle = null;
					Iterator<UserHandle> iter = userHandleList.iterator();
					
					while (iter.hasNext()){
						userHandle = iter.next();
						intUserHandle = UserHandleFactory.get().getIdentifier(userHandle);
						
						if (intUserHandle != null && intUserHandle == userId) {
							// find the user handle corresponding to the id
							targetUserHandle = userHandle;
							break;
						}
					}
					
					if (targetUserHandle != null) {
						originalDrawable = context.getPackageManager().getUserBadgedIcon(originalDrawable, targetUserHandle);
					}
				}
				
				iconDrawable = originalDrawable;
			}
		}
		return iconDrawable;
	}
	
	/**
	 * Lock state is read before wakeUpScreen, which may dismiss the keyguard when the screen is
	 * already on, so bLock still reflects whether the user was locked out when the launch was
	 * requested.
	 */
	public static void launchAppFromPackageName(String packageName) {
		NotificationData notificationData = NotificationData.getInstance();
		Context context = (notificationData != null) ? notificationData.getContext() : null;
		if (context != null) {
			boolean bLock = isKeyLocked();

			// wake up screen
			wakeUpScreen();

			if (packageName != null && packageName.length() > 0) {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

				// Only a package at the top of the task stack counts as foreground; the new-task
				// and single-top flags are added only when it is not.
				boolean bForeGround = isPackageInForeground(packageName);
				if (!bForeGround) {
					NSLog.i(TAG, "package in background");
					if (intent != null) {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					}
				}

				// Launching is skipped only when the device was unlocked and the app is already on
				// top; in every other case the launch intent is started if the package has one.
				if (bLock == false && bForeGround == true) {
					NSLog.i(TAG, "package in foregfound and unlocked");
					NSLog.i(TAG, "bLock == false");
					NSLog.i(TAG, "bForeGround == true");
				} else {
					if (intent != null) {
						NSLog.i(TAG, "startActivity(" + packageName + ") called");
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					} else {
						NSLog.i(TAG, "intent null");
					}
				}
			} else {
				NSLog.i(TAG, "packageName is null");
			}
		} else {
			NSLog.e(TAG, "context is null");
		}
	}

	/**
	 * Starts the intent from the shared context, logging and swallowing a missing activity instead
	 * of propagating it.
	 */
	private static void startActivity(Intent intent) {

		NotificationData notificationData = NotificationData.getInstance();
		if (notificationData != null) {
			Context context = NotificationData.getInstance().getContext();
			if (context != null) {

				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns true when the send completes; a cancelled intent or any other exception is logged
	 * and reported as false.
	 */
	public static boolean launchPendingIntent(PendingIntent pIntent) {

		boolean ret = true;

		try {
			pIntent.send();
		} catch (PendingIntent.CanceledException e) {
			NSLog.i(TAG, "launchPendingIntent CanceledException");
			e.printStackTrace();
			ret = false;
		} catch (Exception e) {
			NSLog.i(TAG, "launchPendingIntent Exception");
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * The broadcast is dropped silently when NotificationData or its context is missing.
	 */
	public static void sendBroadcast(Intent intent) {
		NotificationData notificationData = NotificationData.getInstance();
		
		if (notificationData != null) {
			Context context = NotificationData.getInstance().getContext();
			if (context != null) {
				BroadcastHelper.sendBroadcast(context, intent);
			}
		}
	}

	/**
	 * With the screen on, only the keyguard is dismissed; with it off, the wake-from-NS flag is
	 * set and a full wake lock that causes wakeup is taken.
	 */
	public static void wakeUpScreen() {
		
		NotificationData notificationData = NotificationData.getInstance();
		if (notificationData != null) {
			Context context = NotificationData.getInstance().getContext();
			if (context != null) {
				PowerManager pm = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
				if (pm.isScreenOn()) {
					dismissKeyguard();
				} else {
					NotificationData.getInstance().setWakeUpFromNS(true);
					PowerManager.WakeLock wl = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), ":CommonUtil");
					// The timed acquire releases the lock by itself after 5000 ms, so no explicit
					// release call is needed.
					wl.acquire(5 * 1000); // timeout after 5seconds
					NSLog.i(TAG, "wakelocked. Now calling dismiss()");
				}
			}
		}
	}

	/**
	 * Any failure, including a missing context, reports the keyguard as unlocked.
	 */
	private static boolean isKeyLocked() {
		
		NotificationData notificationData = NotificationData.getInstance();
		if (notificationData != null) {
			Context context = NotificationData.getInstance().getContext();
			if (context != null) {
				KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
				try {
					return km.isKeyguardLocked();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		}
		
		return false;
	}

	public static void dismissKeyguard() {
		
		NotificationData notificationData = NotificationData.getInstance();
		if (notificationData != null) {
			Context context = NotificationData.getInstance().getContext();
			if (context != null) {
				KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
				WindowManagerFactory.get().dismissKeyguard(km);
			}
		}
	}

	/**
	 * Uses isInteractive, so an interactive state counts as on; without a context the screen is
	 * reported as off.
	 */
	public static boolean isScreenOn() {

		NotificationData notificationData = NotificationData.getInstance();
		if (notificationData != null) {
			Context context = NotificationData.getInstance().getContext();
			if (context != null) {
				PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

				return powerManager.isInteractive();
			}
		}
		
		return false;
	}

	/**
	 * Looks only at the top activity of the single most recent running task and compares its
	 * package case-insensitively; no task, no context or any exception gives false.
	 */
	private static boolean isPackageInForeground(String packageName) {

		NotificationData notificationData = NotificationData.getInstance();
		if (notificationData != null) {
			Context context = NotificationData.getInstance().getContext();
			if (context != null) {
				ActivityManager mAm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

				String class_name = null;
				List<ActivityManager.RunningTaskInfo> taskList = mAm.getRunningTasks(1);

				if (taskList != null && taskList.size() > 0) {
					class_name = taskList.get(0).topActivity.getPackageName();
				}

				if (class_name != null) {
					try {
						return packageName.equalsIgnoreCase(class_name) ? true : false
								;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
			}
		}
		
		return false;
	}

	/**
	 * MD5 digest printed as an unsigned hexadecimal number; BigInteger drops leading zeros, so a
	 * digest starting with a zero byte yields fewer than 32 characters.
	 */
	public static String generateHash(byte[] image) {
		MessageDigest messageDigester = null;
		try {
			messageDigester = MessageDigest.getInstance("MD5");
			messageDigester.update(image);
			return new BigInteger(1, messageDigester.digest()).toString(16);
		} catch (NoSuchAlgorithmException e) {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Cuts at NOTI_TEXT_MAX_LENGTH; a 100-character text becomes its first 79 characters plus
	 * "...", 82 in total, while 80 or fewer characters pass through unchanged. A null argument
	 * throws.
	 */
	public static String makeHtmlString(Object extraString) {
	  
		String retString = extraString.toString();
		
		if (retString.length() > CommonUtil.NOTI_TEXT_MAX_LENGTH) {
			retString = retString.substring(0, CommonUtil.NOTI_TEXT_MAX_LENGTH - 1) + "...";
		}
		
		return retString;
	}

	/**
	 * Same truncation with the title limit: a 60-character title becomes 49 characters plus "...".
	 */
	public static String makeNotiTitleString(Object extraString) {
		  
		String retString = extraString.toString();
		
		if (retString.length() > CommonUtil.NOTI_TITLE_MAX_LENGTH) {
			retString = retString.substring(0, CommonUtil.NOTI_TITLE_MAX_LENGTH - 1) + "...";
		}
		
		return retString;
	}
	
	/**
	 * Same truncation with the body limit: a 200-character body becomes 149 characters plus "...".
	 */
	public static String makeNotiBodyString(Object extraString) {
		  
		String retString = extraString.toString();
		
		if (retString.length() > CommonUtil.NOTI_BODY_MAX_LENGTH) {
			retString = retString.substring(0, CommonUtil.NOTI_BODY_MAX_LENGTH - 1) + "...";
		}
		
		return retString;
	}

	/**
	 * A BitmapDrawable hands back its own backing bitmap; any other drawable is drawn into a new
	 * bitmap of its intrinsic size, which must be positive for createBitmap to succeed.
	 */
	public static Bitmap convertDrawableToBitmap(Drawable args, Bitmap.Config aBitmapConfig) {

		if (args instanceof BitmapDrawable) {
			return ((BitmapDrawable) args).getBitmap();
		}

		Bitmap bitmap = Bitmap.createBitmap(args.getIntrinsicWidth(), args.getIntrinsicHeight(), aBitmapConfig);
		if (bitmap != null && !bitmap.isRecycled()) {
			Canvas canvas = new Canvas(bitmap);
			args.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			args.draw(canvas);
		}

		return bitmap;
	}
	
	/**
	 * Scales to the requested size and copies the pixels as stored, so the byte layout and length
	 * follow the bitmap's own config rather than a fixed format.
	 */
	public static byte[] convertResizeBitmapToDefaultByte(Bitmap bitmap, int width, int height) {

		if (bitmap != null && !bitmap.isRecycled()) {
			NSLog.i(TAG, "convertResizeBitmapToByte(" + height + ", " + width + ")");

			Bitmap scBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
	
			NSLog.i(TAG, "byteCount: " + scBitmap.getByteCount());
	
			// The buffer is sized to the exact byte count so copyPixelsToBuffer fills it without
			// overflow and array() returns exactly the pixel data.
			ByteBuffer byteBuffer = ByteBuffer.allocate(scBitmap.getByteCount());
			scBitmap.copyPixelsToBuffer(byteBuffer);
	
			return byteBuffer.array();
		} else {
			NSLog.i(TAG, "convertResizeBitmapToByte(Bitmap bitmap) , bitmap is null");
			return null;
		}
	}

	/**
	 * Produces four bytes per pixel in R, G, B, inverted-alpha order, so a fully opaque pixel
	 * stores 0 in its fourth byte and a transparent one 255.
	 */
	public static byte[] convertResizeBitmapToRGBAByte(Bitmap bitmap, int width, int height) {

		if (bitmap != null && !bitmap.isRecycled()) {
			NSLog.i(TAG, "convertResizeBitmapToRGBAByte(" + height + ", " + width + ")");

			NSLog.i(TAG, "convertResizeBitmapToRGBAByte before bitmapHeight" + bitmap.getHeight());
			int bitmapHeight = bitmap.getHeight();
			// Sources taller than 96 pixels are first reduced to 96x96 before the final scale to
			// the requested size.
			if(bitmapHeight > 96)
			{
				NSLog.i(TAG, "convertResizeBitmapToRGBAByte 96_96Resolution");
				bitmap = Bitmap.createScaledBitmap(bitmap, 96, 96, true);
			}
			NSLog.i(TAG, "convertResizeBitmapToRGBAByte bitmapHeight" + bitmap.getHeight());
			Bitmap scBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
	
			int pixel;
			int a, r, g, b;
			byte[] image = null;
	
			// Buffer length is width*height*4; for a 40x40 target that is 6400 bytes.
			int size = width * height * 4;
	
			NSLog.i(TAG, "size: " + size);
	
			int k = 0;
			if (scBitmap != null) {
				image = new byte[size];
	
				for (int x = 0; x < width; x++) {
					for (int y = 0; y < height; y++) {
						pixel = scBitmap.getPixel(y, x);
						a = Color.alpha(pixel);
						r = Color.red(pixel);
						g = Color.green(pixel);
						b = Color.blue(pixel);
						image[k++] = (byte) r;
						image[k++] = (byte) g;
						image[k++] = (byte) b;
						image[k++] = (byte) (255 - a);
					}
				}
			}
	
			return image;
		} else {
			NSLog.i(TAG, "convertResizeBitmapToRGBAByte(Bitmap bitmap) , bitmap is null");
			return null;
		}
	}

	/**
	 * Encodes the scaled image as runs of identical ARGB pixels, each run at most 255 long. A run
	 * longer than one is written as count, R, G, B, inverted alpha (5 bytes); two or more
	 * consecutive single-pixel runs are grouped as a 0 marker, the group size, then 4 bytes per
	 * pixel.
	 */
	public static byte[] convertResizeBitmapToRLE32Byte(Bitmap bitmap, int width, int height) {
		byte[] image = null;
		
		if (bitmap != null && !bitmap.isRecycled()) {
			NSLog.i(TAG, "convertResizeBitmapToRLE32Byte(" + height + ", " + width + ")");
	
			Bitmap scBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
	
			if (scBitmap != null) {
				// RLE
				int pixel;
				int alpha;
				int red;
				int green;
				int blue;
	
				// Five bytes per pixel is the largest possible output, reached when every pixel is
				// its own run, so the temporary buffer cannot overflow before being trimmed to k
				// bytes.
				byte[] tempImage = new byte[width * height * 5]; // byte array for
																	// mixed
																	// RLE
				int[][] rleArray = new int[width * height][2]; // RLE array for
																// colored RLE
				int arrayPosition = 0;
				int rlePosition = 0;
	
				// The seed entry holds the first pixel with a count of 0; the loop then meets that
				// same pixel first and raises the count to 1, so no special case is needed for the
				// start.
				rleArray[0][0] = 0;
				rleArray[0][1] = scBitmap.getPixel(0, 0);
				arrayPosition++;
	
				// make RLE array
				for (int x = 0; x < width; x++) {
					for (int y = 0; y < height; y++) {
						pixel = scBitmap.getPixel(y, x);
						if (pixel == rleArray[arrayPosition - 1][1]) {
							// A run already at 255 starts a new entry for the same colour, keeping
							// every count within one unsigned byte.
							if (rleArray[arrayPosition - 1][0] != 255) {
								rleArray[arrayPosition - 1][0]++;
							} else {
								rleArray[arrayPosition][0] = 1;
								rleArray[arrayPosition][1] = pixel;
								arrayPosition++;
							}
						} else {
							rleArray[arrayPosition][0] = 1;
							rleArray[arrayPosition][1] = pixel;
							arrayPosition++;
						}
					}
				}
	
				boolean isMixed = false;
				int k = 0;
				// make mixed RLE array from RLE array
				while (rlePosition < arrayPosition) {
					isMixed = false;
	
					if (rleArray[rlePosition][0] == 1) {
						int colorRunLengEnd = rlePosition + 1;
						while (colorRunLengEnd < arrayPosition) {
							// A literal group is capped at 255 entries so its length also fits in
							// one byte.
							if (colorRunLengEnd - rlePosition >= 255) break;
	
							if (rleArray[colorRunLengEnd][0] == 1) {
								colorRunLengEnd++;
							} else break;
						}
	
						int colorRunLeng = colorRunLengEnd - rlePosition;
						// A single count-1 run that is followed by a longer run is not grouped; it
						// falls through to the 5-byte form with a count of 1.
						if (colorRunLeng > 1) { // mixed length
							isMixed = true;
							tempImage[k++] = (byte) 0;
							tempImage[k++] = (byte) colorRunLeng;
							for (int i = rlePosition; i < colorRunLengEnd; i++) {
								pixel = rleArray[i][1];
								alpha = 255 - Color.alpha(pixel);
								red = Color.red(pixel);
								green = Color.green(pixel);
								blue = Color.blue(pixel);
	
								tempImage[k++] = (byte) red;
								tempImage[k++] = (byte) green;
								tempImage[k++] = (byte) blue;
								tempImage[k++] = (byte) alpha;
	
								rlePosition = colorRunLengEnd;
							}
						}
					}
					if (!isMixed) {
						pixel = rleArray[rlePosition][1];
						alpha = 255 - Color.alpha(pixel);
						red = Color.red(pixel);
						green = Color.green(pixel);
						blue = Color.blue(pixel);
	
						tempImage[k++] = (byte) rleArray[rlePosition][0];
						tempImage[k++] = (byte) red;
						tempImage[k++] = (byte) green;
						tempImage[k++] = (byte) blue;
						tempImage[k++] = (byte) alpha;
	
						rlePosition++;
					}
				}
	
				NSLog.i(TAG, "image size: " + k);
	
				image = new byte[k];
				for (int x = 0; x < k; x++) {
					image[x] = tempImage[x];
				}
			}
		
		} else {
			NSLog.i(TAG, "convertResizeBitmapToRLE32Byte(Bitmap bitmap) , bitmap is null");
		}
		return image;
	}

	/**
	 * Three bytes per pixel: a one-byte mask that is 0 for alpha above 127 and 255 otherwise, then
	 * the colour as RGB565 with the high byte first. An opaque pure red pixel becomes 0x00, 0xF8,
	 * 0x00.
	 */
	public static byte[] convertResizeBitmapToA565Byte(Bitmap bitmap, int width, int height) {

		if (bitmap != null && !bitmap.isRecycled()) {
			NSLog.i(TAG, "convertResizeBitmapToA565Byte(" + height + ", " + width + ")");
	
			Bitmap scBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
	
			int pixel;
			int a, r, g, b;
			byte[] image = null;
			int size = width * height * 3;
	
			NSLog.i(TAG, "size: " + size);
	
			int k = 0;
			if (scBitmap != null) {
				image = new byte[size];
		
				for (int x = 0; x < width; x++) {
					for (int y = 0; y < height; y++) {
						pixel = scBitmap.getPixel(y, x);
						a = 0;
						r = Color.red(pixel);
						g = Color.green(pixel);
						b = Color.blue(pixel);
		
						a = Color.alpha(pixel);
						if (a > 127) {
							a = 0;
						} else {
							a = 255;
						}
		
						// Masking keeps the top 5 bits of red and blue and the top 6 bits of
						// green, the precision RGB565 holds.
						r = r & 0xf8;
						g = g & 0xfc;
						b = b & 0xf8;
		
						image[k++] = (byte) a;
						// The high byte carries red's 5 bits followed by green's top 3 bits; the
						// low byte carries green's next 3 bits followed by blue's 5 bits.
						image[k++] = (byte) ((r >> 3 << 3) | g >> 5);
						image[k++] = (byte) ((b >> 3) | ((g << 3) & 0xe0));
					}
				}
			}
	
			return image;
		} else {
			NSLog.i(TAG, "convertResizeBitmapToA565Byte(Bitmap bitmap) , bitmap is null");
			return null;
		}
	}
	
	/**
	 * The ALPHA_8 config keeps only coverage, so the result records where the icon is drawn, not
	 * its colours; the drawable needs a positive intrinsic size.
	 */
	public static Bitmap convertDrawableToBWBitmap(Drawable args) {

		Bitmap bitmap = Bitmap.createBitmap(args.getIntrinsicWidth(), args.getIntrinsicHeight(), Bitmap.Config.ALPHA_8);
		if (bitmap != null && !bitmap.isRecycled()) {
			Canvas canvas = new Canvas(bitmap);
			args.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			args.draw(canvas);
		}

		return bitmap;
	}
	
	/**
	 * Builds a 1-bit-per-pixel square icon at the size given by the noti capabilities, returning
	 * null if the capabilities, drawable or a bitmap step is missing.
	 */
	public static byte[] getBlackAndWhiteAppIcon(Drawable iconDrawable) {
		
		NSLog.FUNC_BEGIN(TAG, "getAppIconForModen");
		
		NotiCapabilities notiCapabilities = NotificationData.getInstance().getNotiCapabilities();
		
		if (notiCapabilities == null) {
			NSLog.e(TAG, "notiCapabilities == null, cannot get b/w app icon");
			return null;
		}
		
		if (iconDrawable == null) {
			NSLog.e(TAG, "drawable == null, cannot get b/w app icon");
			return null;
		}
		
		int iconSize = notiCapabilities.getNotiIconSize();
		
		Bitmap bitmap = null;
		Bitmap scBitmap = null;
		
		bitmap = convertDrawableToBWBitmap(iconDrawable);
		
		if (bitmap != null) {
			NSLog.i(TAG, "original width: " + bitmap.getWidth() +", height: " + bitmap.getHeight());
			
			scBitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
		} else {
			NSLog.e(TAG, "getAppIconForModen() - bitmap is null");
			return null;
		}
		
		if (scBitmap != null) {
			
			int pixel;
			int i, j;
			
			StringBuffer sb = new StringBuffer("");

			boolean[][] binArray = new boolean[iconSize][iconSize];
			
			for (i = 0; i < iconSize; i++) {
				for (j = 0; j < iconSize; j++) {
					pixel = scBitmap.getPixel(j, i);

					// A pixel counts as set only when its alpha is above 128, so half-transparent
					// edges fall to background.
					if (Color.alpha(pixel) > 128) {
						binArray[i][j] = true;
						sb.append("1");
					} else {
						binArray[i][j] = false;
						sb.append(" ");
					}
					
				}
				
				sb.append("\n");
			}
			
			NSLog.i2(TAG, "black & white image: \n" + sb.toString());
			
			// one bit per pixel, rows padded to whole bytes
			int rowBytesBeforeAdd1 = iconSize / 8;
			int rowBytesDelta = iconSize % 8;
			
			int rowBytes;
			if (rowBytesDelta != 0) {
				rowBytes = rowBytesBeforeAdd1 + 1;
				
			} else {
				rowBytes = rowBytesBeforeAdd1;
			}
			
			byte[] image = new byte[iconSize * rowBytes];
			byte newByte;
			int index;
			
			for (i = 0; i < iconSize; i++) {
				
				for (j = 0; j < rowBytesBeforeAdd1; j++) {
					
					newByte = 0;
					
					for (index = 0; index < 8; index++) {
						
						if (binArray[i][j * 8 + index]) {
							// Bits are packed most significant first, so the leftmost pixel of
							// each byte lands in bit 7.
							newByte |= 1<<(7 - index);
						}
					}
					
					image[i * rowBytes + j] = newByte;
				}
				
				// The last byte of a padded row holds the remaining pixels in its high bits and
				// leaves the low bits zero.
				if (rowBytesDelta != 0) {
					newByte = 0;
					for (index = 0; index < rowBytesDelta; index++) {
						if (binArray[i][(rowBytes - 1) * 8 + index]) {
							newByte |= 1<<(7 - index);
						}
					}
					
					image[i * rowBytes + rowBytes - 1] = newByte;
				}
			}
			
			return image;
		} else {
			NSLog.e(TAG, "getAppIconForModen() - scBitmap is null");
			
			return null;
		}
	}
	
	/**
	 * Decodes resource id from the named package's own resources; the drawable is built only when
	 * userId is greater than zero and stays null otherwise, as it does on any exception.
	 */
	public static Drawable getDrawableFromPackage(String package_name, int userId, int id) {
	    Drawable drawable = null;
	    
	    NotificationData notificationData = NotificationData.getInstance();
	    if (notificationData != null) {
	    	Context context = NotificationData.getInstance().getContext();
	    	if (context != null) {
			    try {
			        Context nteContext = context.createPackageContext(package_name, 0);
			        Bitmap bp = BitmapFactory.decodeResource(nteContext.getResources(), id);
			        if (userId > 0) {
			        	drawable = new BitmapDrawable(nteContext.getResources(), bp);
			        }
			    } catch (Exception e) {
			        NSLog.i(TAG, e.getMessage());
			    }
	    	}
	    }
	    return drawable;
	}
	
	/**
	 * Returns the id already stored for the key, or else stores and returns the smallest
	 * non-negative integer not in use; with ids {0, 1, 3} taken, a new key gets 2. Searching costs
	 * one pass over the used ids per candidate.
	 */
	public static int getIntWinIdFromString(String winIdStr) {
		
		synchronized (winIdGenerator) {
			Integer winIdInt = winIdMap.get(winIdStr);
			
			if (winIdInt == null) {
			
				// compose list of values
				ArrayList<Integer> winIdList = new ArrayList<Integer>(winIdMap.values());
				
				int index = 0;
				boolean found = false;
				while (true) {
					// Check if the value is not in use
					for (Integer itInt : winIdList) {
						if (index == itInt) {
							found = true;
							break;
						}
					}
	
					if (found == false) {
						// Not found - found suitable value and save it
						winIdMap.put(winIdStr, index);
						break;
					}
					
					++index;
					found = false;
				}
				winIdInt = index;
			}
			
			NSLog.i(TAG, "getIntWinIdFromString() - winIdStr: " + winIdStr + ", winIdInt: " + winIdInt);
			return winIdInt;
		}
	}
	
	/**
	 * Freeing a key lets its integer be handed out again to the next new key.
	 */
	public static void removeWinIdFromMap(String winIdStr) {
		
		synchronized (winIdGenerator) {
			NSLog.i(TAG, "removeWinIdFromMap() - winIdStr: " + winIdStr);
			winIdMap.remove(winIdStr);
		}
	}
	/**
	 * Little-endian order: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
	 */
	public static byte[] integerToByte(int in)
	   {
	      byte[] result = new byte[4];      
	        
	        result[3] = (byte) (in >>> 24 );
	        result[2] = (byte) (in >>> 16);
	        result[1] = (byte) (in >>> 8);
	        result[0] = (byte) (in);
	        return result;

	      
	   }
	/**
	 * For a profile user (non-zero userId), the icon of the first launcher activity that package
	 * has for that user is loaded and badged; for user 0 the plain application icon is used. An
	 * unknown package or any other error yields null.
	 */
	public static Drawable getDrawableByPackageName(String packageName, int userId) {
		
	    NSLog.i(TAG, "getDrawableByPackageName(packageName: " + packageName + ", userId: " + userId + ")");
		Drawable drawable = null;
	
		try {
			Context context = NotificationData.getInstance().getContext();
			if (context != null) {
				if (userId != 0) {
					Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
					mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					mainIntent.setPackage(packageName);
					
					List<ResolveInfo> list = PackageManagerFactory.get().queryIntentActivitiesAsUser
							(context.getPackageManager(), mainIntent, 0, userId);
					
					if (list != null && list.size() > 0) {
						drawable = list.get(0).loadIcon(context.getPackageManager());
						drawable = getBitmapWithUserBadge(context, userId, drawable);
					}
				} else {
					drawable = context.getPackageManager().getApplicationIcon(packageName);
				}
			} else {
				NSLog.e(TAG, "getDrawableByPackageName() - context == null");
			}
		
		} catch (final PackageManager.NameNotFoundException e) {
			NSLog.i(TAG, "NameNotFoundException : " + packageName);
			
		} catch (Exception e) {
			NSLog.e(TAG, "error in getDrawableByPackageName()", e);
		}
	
		return drawable;
	}
	
	/**
	 * Badges the icon for the profile whose identifier equals userId, returning the drawable
	 * unchanged when the profile list is null or has no match.
	 */
	private static Drawable getBitmapWithUserBadge(Context context, int userId, Drawable originalDrawableIcon) {
		UserHandle targetUserHandle = null;
		
		final UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
		List<UserHandle> userList = userManager.getUserProfiles();
		
		if (userList != null) {
			
			for (UserHandle user : userList) {
				int userNum = UserHandleFactory.get().getIdentifier(user);
				if (userNum == userId) {
					// find the user handle corresponding to the id
					targetUserHandle = user;
					break;
				}
			}
		
			if (targetUserHandle != null) {
				originalDrawableIcon
					= context.getPackageManager().getUserBadgedIcon(originalDrawableIcon, targetUserHandle);
			}
		}
		
		return originalDrawableIcon;
	}
	
}
