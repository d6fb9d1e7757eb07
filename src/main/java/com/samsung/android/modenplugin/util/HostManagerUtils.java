/*
 * Static helpers that the plugin's screens and services call to identify the paired wearable, read
 * its sales code and model, format text and version strings, copy setting and image files between
 * the host manager and the app's private storage, and query Bluetooth, network, telephony and
 * package state. Most device-specific lookups start from getCurrentDeviceID. It prefers an ID
 * pushed in through setCurrentDeviceID and otherwise takes the first registry row whose
 * isConnected is 2. That ID then keys calls on HostManagerInterface or
 * RegistryDbManagerWithProvider. Several plain static fields cache results across calls: the
 * device ID, one device's connection state, the integer device type, the build characteristics and
 * the watch-face list, each with its own setter or reset. Only getDeviceTypeInt(Context) is
 * synchronized.
 */
package com.samsung.android.modenplugin.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.SemSystemProperties;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothDeviceFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.connectivitymanager.ConnectivityManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WatchFaceData;
import com.samsung.android.hostmanager.aidl.WatchfaceInfo;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.runestone.RSLog;
import com.samsung.android.hostmanager.runestone.TpoContextContract;
import com.samsung.android.hostmanager.utils.Settings;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMLaunchActivity;
import com.samsung.android.modenplugin.activity.clocks.ClockUtils;
import com.samsung.android.modenplugin.activity.clocks.WatchFaceFragment;
import com.samsung.android.modenplugin.activity.clocks.logs.WLOG;
import com.samsung.android.modenplugin.activity.hometab.SHealthCardUtils;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Locale.Builder;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class HostManagerUtils {
	private static final String TAG = HostManagerUtils.class.getSimpleName();
	/**
	 * Settings key that sendFOTAStart writes to 0 before it sends the setup-complete broadcast.
	 */
	public static final String FOTA_PROVIDER_UPDATE_WIFI_ONLY = "FOTAPROVIDER_UPDATE_WIFI_ONLY";
	/**
	 * Path checked by isCSCExistFile and read, up to 20 bytes, by getCSCVersion; getCSC takes the
	 * first three characters of that content when the read succeeds.
	 */
	private static final String CSC_PATH = "/system/csc/sales_code.dat";
	private static final long MB_IN_BYTES = 1048576L;
	/**
	 * Cache for isTablet. It stays null or empty until isTablet reads ro.build.characteristics;
	 * after that, each call only tests this value for the substring tablet. The field is public
	 * and mutable, so any assignment here changes what isTablet reports.
	 */
	public static String mDeviceType;
    /**
     * Watch-face list shared through setWatchFaceData and getWatchFaceData. getWatchFaceData
     * rebuilds it with createWatchFaceDataList whenever it is null or empty, so an empty list is
     * never served from this cache.
     */
    private static ArrayList<WatchFaceData> watchFaceData;
    /**
     * Passed as a feature name to PackageManager.hasSystemFeature by isChinaPhoneByGoogleLogic on
     * devices that fail isSamsungDevice; when that feature is present, the method returns true.
     */
    public static final String PACKAGE_NAME_CHINA_GMS_EDITION = "com.google.android.feature.services_updater";
    /**
     * Reference firmware version that isHRPopUPFirmwareVersionEligible hands to
     * HostManagerInterface.isLatestSWVersion; the comparison itself happens inside that interface.
     */
    public static final String HR_VERSION_MODENLITE = "R375XXU0ASG1";
    /**
     * Prefix of the per-device preference file for the HR popup state. setHRPopUpPreference and
     * getHRPopUpPreference append toPreferenceSuffix(deviceID), so the ID AA:BB gives the file
     * hr_popup_pref_AA_BB.
     */
    public static final String HR_POP_UP_SHARED_PREF = "hr_popup_pref";
    public static final String HR_POP_UP_SHOWN = "hr_pop_up_shown";
    /**
     * States stored under HR_POP_UP_SHOWN. getHRPopUpPreference returns HR_POP_UP_DEFAULT when
     * nothing is stored. needToShowTheHRPopUp acts only on HR_POP_UP_NOT_SHOWN_AFTER_SUOTA, and
     * once it writes HR_POP_UP_SHOWN_AFTER_SUOTA, later calls return false for that device until
     * the value is changed again through setHRPopUpPreference.
     */
    public static final int HR_POP_UP_DEFAULT = 0;
    public static final int HR_POP_UP_NOT_SHOWN_AFTER_SUOTA = 1;
    public static final int HR_POP_UP_SHOWN_AFTER_SUOTA = 2;
    /**
     * Cache state for getConnectedByDeviceID: the flag, the stored isConnected value and the
     * device that value belongs to. The cached value is returned only while the flag is true and
     * the requested ID equals connectionStateDeviceId.
     */
    private static boolean isDeviceIDValueIsSet = false;
    private static int connectionStateValue = -1;
    private static String connectionStateDeviceId = null;
    /**
     * Cache for getDeviceTypeInt(Context). The value starts at -2 so that a not-yet-fetched state
     * differs from the -1 that getDeviceTypeInt(String) returns on failure. The flag turns true
     * only after a positive type is fetched, and setGotDeviceType(false) restores both fields.
     */
    private static boolean alreadyGotDeviceTypeInt = false;
    private static int deviceTypeIntValue = -2;
    public static boolean isRoamingForWatchFace = false;

    /**
     * String resource IDs that getListItem turns into display strings, chosen by its id argument:
     * SOUNDMODE_LIST for 0, NOTIFICATION_VIBRATION for 2, RINGTONE_VIBRATION for 3,
     * NOTIFICATION_SOUND for 4 and SHOW_LAST_APP for 7.
     */
    public static final int[] SOUNDMODE_LIST = {R.string.sound_mode_sound, R.string.sound_mode_vibrate, R.string.sound_mode_mute};
    public static final int[] NOTIFICATION_VIBRATION = {R.string.notification_vibration_item_1, R.string.notification_vibration_item_2,
            R.string.notification_vibration_item_3, R.string.notification_vibration_item_4, R.string.notification_vibration_item_5};
    public static final int[] RINGTONE_VIBRATION = {R.string.ringtone_vibration_item_1, R.string.ringtone_vibration_item_2,
            R.string.ringtone_vibration_item_3, R.string.ringtone_vibration_item_4, R.string.ringtone_vibration_item_5};
    public static final int[] NOTIFICATION_SOUND = {R.string.notification_sound_item_1, R.string.notification_sound_item_2,
            R.string.notification_sound_item_3, R.string.notification_sound_item_4, R.string.notification_sound_item_5,
            R.string.notification_sound_item_6, R.string.notification_sound_item_7, R.string.notification_sound_item_8,
            R.string.notification_sound_item_9, R.string.notification_sound_item_10};
    /**
     * Unlike the other entries, the third element is a plurals resource, so getListItem fetches
     * index 2 with getQuantityString rather than getString; moving it to another index would break
     * that special case.
     */
    public static final int[] SHOW_LAST_APP = {R.string.show_last_app_within_20s, R.string.show_last_app_within_2m, R.plurals.show_last_app_within_1h};
    /**
     * Short day-name string IDs in Sunday-to-Saturday order.
     */
    public static final int[] DAYS = {R.string.sun1, R.string.mon1, R.string.tue1, R.string.wed1, R.string.thu1, R.string.fri1, R.string.sat1};
    /**
     * Minimum health-app version code for the HR popup. isShealthVersionForHRPopUp compares it
     * with a float version, so 6070000 passes and 6069999 does not. The field is not final, so it
     * can be reassigned at run time.
     */
    public static int SHEALTH_VERSION_FOR_HR_POPUP = 6070000;

    /**
     * Device ID pushed in by setCurrentDeviceID. It is volatile so that a write on one thread is
     * seen by readers on others. A null or empty value makes getCurrentDeviceID fall through to
     * the registry lookup.
     */
    private static volatile String currentDeviceId = null;

    /**
     * Sorts MyAppsSetup entries by name using a Collator built once, at class load, from the
     * default locale. Names are ordered by that locale's collation rules rather than by raw char
     * codes, and a later change of locale is not picked up by this instance.
     */
    public static final Comparator<MyAppsSetup> sortMyAppsSetupListIntoAlphabetComparator = new Comparator<MyAppsSetup>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(MyAppsSetup first, MyAppsSetup second) {
            return collator.compare(first.getName(), second.getName());
        }
    };

    /**
     * Same locale-aware ordering as the MyAppsSetup comparator, applied to TTSSetup names with its
     * own Collator instance.
     */
    public static final Comparator<TTSSetup> sortTTSSetupListIntoAlphabetComparator = new Comparator<TTSSetup>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(TTSSetup first, TTSSetup second) {
            return collator.compare(first.getName(), second.getName());
        }
    };

    /**
     * isHomeLaunch becomes true when no BaseHostManagerInterface object exists or when it reports
     * IsAvailable() false, and false otherwise. The result stays in the static field until the
     * next call.
     */
    public static void setHomeLaunch() {
        if (BaseHostManagerInterface.getObject() == null || !BaseHostManagerInterface.getObject().IsAvailable()) {
            isHomeLaunch = true;
        } else {
            isHomeLaunch = false;
        }

        Log.d(TAG, "HomeLaunch : " + isHomeLaunch);
    }

    /**
     * Returns the value last set by setHomeLaunch, or false if setHomeLaunch has never run.
     */
    public static boolean isHomeLaunch() {
        return isHomeLaunch;
    }

    /**
     * Exact, case-sensitive match on Build.TYPE, so user and userdebug builds both give false.
     */
    public static boolean isEngBuild() {
        Log.d(TAG, "Build.Type : " + Build.TYPE);
        if (Build.TYPE.equals("eng"))
            return true;
        else
            return false;
    }

	/**
	 * Mirrors isSamsungDevice, which rejects the two models matched by isSamsungGEDModel even when
	 * their manufacturer string matches.
	 */
	public static boolean isSupportButtonShapes() {
		boolean support = isSamsungDevice();
		Log.d(TAG, "isSupportButtonShapes() return:" + support);
		return support;
	}
	
	/**
	 * Accepts the address only when the default adapter exists and is enabled. getRemoteDevice
	 * throws IllegalArgumentException for a malformed address, and the catch turns that into
	 * false. With Bluetooth off, every address gives false, valid or not.
	 */
	public static boolean isValidBTAddress(String address) {
	    final String methodName = "isValidBTAddress()::";
		boolean result = false;
		Log.d(TAG, methodName + "address = " + address);
		try {
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter != null) {
				if (mBluetoothAdapter.isEnabled()) {
			        BluetoothDevice dev = mBluetoothAdapter.getRemoteDevice(address);
			        if (dev != null)
			            result = true;
				} else {
					Log.d(TAG, methodName + "bt is not enable.");
				}
	        }
		} catch (Exception e) {
		    Log.e(TAG, "isValidBTAddress: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
        return result;
	}

	/**
	 * Resolves the device through getCurrentDeviceID; a null ID is concatenated into the name as
	 * the text null.
	 */
	public static String getModelSpecificPrefName(Context context, String prefName) {
		String btAddress = getCurrentDeviceID(context);
		return getModelSpecificPrefName(prefName, btAddress);
	}

	/**
	 * Builds a per-model, per-device name as model_address_pref, then rewrites every hyphen and
	 * colon to an underscore. For example, model AB-12, address 00:11:22 and prefName alarm give
	 * AB_12_00_11_22_alarm. replaceAll takes a regex, but both characters are literal there, and
	 * the rewrite also applies to prefName.
	 */
	public static String getModelSpecificPrefName(String prefName, String btAddress) {
		String modelNo = getDeviceModelNumber(btAddress);
		String result = modelNo + "_" + btAddress + "_" + prefName;

		result = result.replaceAll("-", "_");
		result = result.replaceAll(":", "_");

		Log.d(TAG, "getModelSpecificPrefName: model number: " + modelNo + " btAddress: " + btAddress +
			" preferenceName: " + result);

		return result;
	}

	/**
	 * Asks the host manager for info item 2 of the device and hands back whatever string it
	 * returns, including null.
	 */
	private static String getDeviceModelNumber(String btAddress) {
		String modelNo = HostManagerInterface.getInstance().getInfo(2, btAddress);
		Log.d(TAG, "getDeviceModelNumber: " + modelNo);
		return modelNo;
	}

	/**
	 * Resets the FOTA Wi-Fi-only setting to 0, then sends the setup-complete action through
	 * BroadcastHelper; the setting is written before the broadcast leaves.
	 */
	public static  void sendFOTAStart(Context context) {
		Settings.System.putInt(context, FOTA_PROVIDER_UPDATE_WIFI_ONLY, 0);
		Intent notifyFotastartIntent = new Intent();
		notifyFotastartIntent.setAction("com.sec.android.app.secwmanagersetupwizard.WSETUPWIZARD_COMPLETE");
		BroadcastHelper.sendBroadcast(context, notifyFotastartIntent);
	}

	/**
	 * Reads ro.build.characteristics on first use and keeps it in mDeviceType; later calls only
	 * test the cache for the substring tablet. If the property comes back null or empty, the cache
	 * stays unset and the property is read again on the next call.
	 */
	public static boolean isTablet() {
		if (HostManagerUtils.mDeviceType == null || HostManagerUtils.mDeviceType.length() <= 0) {
			HostManagerUtils.mDeviceType = SystemPropertyFactory.getAndroidSystemProperty().get("ro.build.characteristics");
		} else {
			return HostManagerUtils.mDeviceType.contains("tablet");
		}
		if (HostManagerUtils.mDeviceType != null) {
			return HostManagerUtils.mDeviceType.contains("tablet");
		} else {
			return false;
		}
	}

	/**
	 * Folder names used by getQuickSettingsDataFolderPath: the N_ folder is chosen when the device
	 * type equals DEVICE_TYPE_NEAT, and the other one for every other type.
	 */
	public static final String QUICKSETTINGS_DATA_FOLDER = "quicksettings_data";
	public static final String N_QUICKSETTINGS_DATA_FOLDER = "n_quicksettings_data";

	/**
	 * Formats a millisecond timestamp as the date, a space, then the time, using the locale of the
	 * context's resources. For example, 15:05 in 12-hour mode under en_US becomes 3:05 PM after
	 * the date part.
	 */
	public static String getStringTime(Context ctx, long timeStemp) {
		String stringtime;
		String stringdate;
		String stringPattern;
		String stringTimePattern;

		Date thisDate = new Date(timeStemp);

		SimpleDateFormat formatter = null;
		Locale locale = ctx.getResources().getConfiguration().locale;

		// The ko_KR locale gets a fixed year/month/day pattern; every other locale uses the user's
		// system date format from android.text.format.DateFormat.
		if (locale.toString().equalsIgnoreCase("ko_KR")) {
			stringPattern = "yyyy/MM/dd";
			formatter = new SimpleDateFormat(stringPattern, locale);
			stringdate = formatter.format(thisDate);
			Log.d(TAG, "getStringTime() stringPattern = " + stringPattern);
		} else {
			java.text.DateFormat mSystemDateFormat = DateFormat.getDateFormat(ctx);
			stringdate = mSystemDateFormat.format(thisDate);
		}

		Log.d(TAG, "getStringTime() stringDate = " + stringdate);

		// In 12-hour mode, ko_KR and ja_JP put the AM/PM marker first (with a space only for
		// ko_KR) and all other locales put it last; 24-hour mode uses HH:mm for every locale.
		if (!DateFormat.is24HourFormat(ctx)) {
			if (locale.toString().equalsIgnoreCase("ko_KR"))
				stringTimePattern = "a h:mm";
			else if (locale.toString().equalsIgnoreCase("ja_JP"))
				stringTimePattern = "ah:mm";
			else
				stringTimePattern = "h:mm a";
		} else
			stringTimePattern = "HH:mm";

		formatter = new SimpleDateFormat(stringTimePattern, locale);
		stringtime = formatter.format(thisDate);

		String dateAndTime = stringdate + " " + stringtime;

		return dateAndTime;
	}

	/**
	 * Reads a whole asset as UTF-8 text through convertStreamToString. A missing asset or any
	 * other exception yields an empty string rather than null.
	 */
	public static String getStringFromAsset(Context context, String assetFileName) {
		String mdString = "";
		AssetManager assetManager = context.getAssets();
		InputStream assetInputStream = null;
		try {
			assetInputStream = assetManager.open(assetFileName);
			mdString = convertStreamToString(assetInputStream);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			mdString = "";
		} finally {
			if (assetInputStream != null) {
				try {
					assetInputStream.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}
		return mdString;
	}

	/**
	 * Copies the stream into memory one byte at a time, closes it, and decodes the bytes as UTF-8.
	 * It returns null only for a null stream or if UTF-8 were unsupported. A read error stops the
	 * copy but still returns the bytes read so far, possibly as an empty string. Every non-null
	 * stream passed in is closed here.
	 */
	public static String convertStreamToString(InputStream is) {
		if (is == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String retStr = null;

		try {
			int i = is.read();
			while (i != -1) {
				baos.write(i);
				i = is.read();
			}
		} catch (IOException iOException) {
			Log.e(TAG, iOException.getMessage());
		} finally {
			try {
				is.close();
			} catch (IOException iOException) {
				Log.e(TAG, iOException.getMessage());
			}
		}

		try {
			retStr = baos.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			retStr = null;
		}

		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (retStr == null) {
			try {
				retStr = baos.toString("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				retStr = null;
			}
			if (retStr != null)
				return retStr;
			else
				return null;
		} else {
			return retStr;
		}
	}

	/**
	 * Decodes the bytes with BitmapFactory and wraps the bitmap with the context's resources so
	 * density scaling applies. Null input gives null, but undecodable bytes give a BitmapDrawable
	 * around a null bitmap rather than null.
	 */
	public static Drawable getDrawableFromByteArray(Context context, byte[] imageByteArray) {
		if (imageByteArray == null)
            return null;

		Bitmap bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
		Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);

		return drawable;
	}
	
	/**
	 * Fetches the text of a settings file from the host manager for mDeviceID and writes it, UTF-8
	 * encoded, into the app's files directory under SettingFileName, replacing any existing file.
	 * The guard compares against the literal text null, not a null reference. When the host
	 * manager returns null, an empty file is still created, because opening the FileOutputStream
	 * creates it.
	 */
	public static void copyAppSettingFile(Context context, String mDeviceID, String SettingFileName) {
		Log.i(TAG, "trying to copy from HM to plugin file [" + SettingFileName + "]");
		if (SettingFileName.equals("null")==true){
			Log.e(TAG, "SettingFileName is null!!!");
			Log.e(TAG, "Exit copyAppSettingFile()!!!");
		}
		else{
			String input = HostManagerInterface.getInstance().getAppSettingString(mDeviceID, SettingFileName);
			OutputStream fos = null;
            String filePath = context.getFilesDir().getAbsolutePath();
            Boolean isMade = false;
            File dir = null;
			try {
				dir = new File(filePath.toString());
				// getFilesDir normally exists already; mkdirs runs only when it does not, and
				// isMade stays false otherwise.
				if (!dir.exists()) {
					isMade = dir.mkdirs();
				}
				Log.d(TAG, "copyAppSettingFile() dir = " + dir + " isMkdir = " + isMade);

				String parentPath = dir.getAbsolutePath();
				File file = new File(parentPath + File.separator + SettingFileName);
				// The old file is removed before writing. A failed delete is only logged, and the
				// FileOutputStream opened next truncates the file anyway.
				if(file.exists()){
					boolean deleted = file.delete();
					Log.d(TAG, "copyAppSettingFile() deleted = " + deleted);
				}

					fos = new BufferedOutputStream(new FileOutputStream(file));
					Log.d(TAG, "copyAppSettingFile() fos = " + fos);
					if(input != null){
					    try {
							fos.write(input.getBytes(Charset.forName("UTF-8")));
							fos.flush();
						} finally {
							fos.close();
						}
					}else{
						fos.close();
					}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes raw image bytes into the files directory under imageFileName, replacing any earlier
	 * file. A null context returns before anything is touched. A null byte array makes write throw
	 * NullPointerException, which is caught and leaves an empty file behind. I/O failures are
	 * printed and swallowed, so the caller gets no sign of failure.
	 */
	public static void copyAppImageFile(Context context, String imageFileName, byte[] input) {
		Log.i(TAG, "trying to copy from HM to plugin file [" + imageFileName + "]");
		OutputStream outputStream = null;
        if(context == null){
            Log.d(TAG, "context is null");
            return;
        }
        String filePath = context.getFilesDir().getAbsolutePath();
		Log.d(TAG, "copyAppImageFile()  imageFileName = " + imageFileName + ", filePath = " + filePath);

		Boolean mkdirs = false;
		try {
            File dir = new File(filePath.toString());
			if (!dir.exists()) {
				mkdirs = dir.mkdirs();
			}
			
			Log.d(TAG, "copyAppImageFile dir = " + dir + " isMkdir = " + mkdirs);
                
			String parentPath = dir.getAbsolutePath();
			File file = new File(parentPath + File.separator + imageFileName);
		    if(file.exists()){
		        boolean deleted = file.delete();
		        Log.d(TAG, "copyAppImageFile() deleted = " + deleted);
		    }

			outputStream = new BufferedOutputStream(new FileOutputStream(file));
			Log.d(TAG, "copyAppImageFile() outputStream = " + outputStream);
			try {
				outputStream.write(input);
				outputStream.flush();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} finally {
				outputStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads fileName from the files directory with readFileString and forwards the text to the
	 * host manager for mDeviceID; a missing, oversized or empty file sends nothing.
	 */
	public static void pushResultFileToHM(Context context, String mDeviceID, String fileName) {
	     Log.i(TAG, "pushResultFileToHM()");
	     String value = HostManagerUtils.readFileString(context, fileName);
	     Log.i(TAG, "readFileString() has value [" + value + "]");
	     if(!TextUtils.isEmpty(value)){
	         HostManagerInterface.getInstance().pushResultFileToHM(mDeviceID, fileName, value);
	     }
	}
	
    /**
     * Reads a file in the app's files directory as UTF-8 text. available() on the fresh stream
     * sizes the buffer, and files reported above the limit return null. A missing file or an I/O
     * error also gives null, because the builder is never created. An existing zero-length file
     * gives an empty string, since read into a zero-length buffer returns 0 and the loop never
     * runs.
     */
    public static String readFileString(Context context, String fileName) {
        Log.i(TAG, "readFileString() - fileName = " + fileName);

        FileInputStream m_fInStream = null;
        BufferedInputStream reader = null;
        StringBuilder m_strBuilder = null;
        try {
            File input = new File(context.getFilesDir() + File.separator + fileName);
            m_fInStream = new FileInputStream(input);
            if (m_fInStream != null) {
                reader = new BufferedInputStream(m_fInStream);
                int isize = reader.available();
                // The limit is 10,000,000 bytes in decimal, not a multiple of MB_IN_BYTES: a
                // 9,999,999-byte file passes and a 10,000,001-byte file is rejected.
                if(isize > 10*1000000 ) {
                    reader.close();
                    m_fInStream.close();
                    Log.e(TAG, "readFileString() InputStream too large !!!!!! Failed to send read fileName... isSize = " + isize);
                    Log.e(TAG, "readFileString() InputStream too large !!!!!! Failed to send read fileName... isSize = " + isize);
                    Log.e(TAG, "readFileString() InputStream too large !!!!!! Failed to send read fileName... isSize = " + isize);
                    return null;
                }
                byte[] buf = new byte[isize];
                m_strBuilder = new StringBuilder();
                int return_size;
                while ((return_size = reader.read(buf)) > 0)
                {
                    String read_buf = new String(buf, "UTF-8");
                    m_strBuilder.append(read_buf);
                }
                Log.d(TAG, "return_size:" + return_size);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (m_fInStream != null) {
                try {
                    m_fInStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return m_strBuilder != null ? m_strBuilder.toString() : null;
    }
	
	/**
	 * Compares the manufacturer with the literal SAMSUNG, ignoring case, but reports false for the
	 * two models matched by isSamsungGEDModel whatever their manufacturer.
	 */
	public static boolean isSamsungDevice() {
	    if(isSamsungGEDModel()) {
	        return false;
	    } else {
	        return Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG");
	    }
	}
	
	/**
	 * Returns a new bitmap rotated by angle degrees. createBitmap sizes the output to the rotated
	 * bounds, so a 100x50 source rotated by 90 becomes 50x100. filter=true smooths rotations that
	 * are not right angles.
	 */
	public static Bitmap RotateBitmap(Bitmap source, float angle)
	{
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	/**
	 * filter matches anywhere in the name through contains, not only as a prefix, so log matches
	 * both log.txt and old_log. A null array returns null and an empty array returns an empty
	 * list.
	 */
	public static ArrayList<String> getFileList(String fileList[], String filter) {
		Log.d(TAG, "getFileList() - prefix : " + filter);
		
		if (fileList == null)
			return null;
		
		ArrayList<String> searchedList = new ArrayList<String>();
		
    	for (int i=0, iSize = fileList.length; i < iSize; i++) {
    	    if (fileList[i].contains(filter))  {
    	        searchedList.add(fileList[i]);
    	        Log.d(TAG, "fileName[" + i + "] : " + fileList[i]);
    	    }
    	}
    	
    	return searchedList;
	}

	 /**
	  * Checks the top activity class name of up to two recent tasks for the given substring, so a
	  * match in the second task also counts. On newer platforms getRunningTasks may report only
	  * the caller's own tasks.
	  */
	 public static boolean isTopActivity(Context context, String compare) {

         Log.d(TAG, "isTopActivity()");
         ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
         List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(2);
         if (taskInfo != null) {
             for (int i = 0; i < taskInfo.size(); i++) {
                 String topActivity = taskInfo.get(i).topActivity.getClassName();
                 Log.d(TAG, "topActivity = " + topActivity);

                if (topActivity != null && topActivity.contains(compare)) {
                     return true;
                 }
             }
         }
        return false;
    }

	/**
	 * Substring match on Build.MODEL, so model strings that extend either literal also count; a
	 * null model gives false.
	 */
	public static boolean isSamsungGEDModel() {
		String model = Build.MODEL;
		if (model == null) {
			return false;
		}

		if (model.contains("SM-G900FG") || model.contains("GT-I9505G")) {
			Log.d("GEDModelCheck", "SamsungGEDModel : " + model);
			return true;
		}
		return false;
	}

    /**
     * Stores strings in the preference_help_offline file with apply(), so the disk write is
     * asynchronous. getPreference reads the same file and returns an empty string for an absent
     * key or a null context.
     */
    public static void updatePreference(Context context, String key, String value) {
        Log.d(TAG, "gearoplugin updatePreference:key=" + key + " value=" + value);
        SharedPreferences preference = context.getSharedPreferences(
                "preference_help_offline", 0);
        preference.edit().putString(key, value).apply();
    }

    public static String getPreference(Context context, String key) {
        if (context == null) {
            Log.e(TAG, "getPreference :: context is NULL");
            return "";
        }
        SharedPreferences preference = context.getSharedPreferences(
                "preference_help_offline", 0);
        String result = preference.getString(key, "");
        if (Utilities.DEBUGGABLE())
            Log.d(TAG, "gearoplugin getPreference:key=" + key + " value=" + result);
        return result;
    }

    /**
     * Boolean flags live in capability_exchange_pref. getCapabilityPreference returns false for an
     * absent key and for a null context, so a false result cannot be told apart from a stored
     * false.
     */
    public static void updateCapabilityPreference(Context context, String key, boolean value) {
      Log.d(TAG, "gearoplugin updateCapabilityPreference:key=" + key + " value=" + value);
      SharedPreferences preference = context.getSharedPreferences(
              "capability_exchange_pref", 0);
      preference.edit().putBoolean(key, value).apply();
    }

    public static boolean getCapabilityPreference(Context context, String key) {
        if (context == null) {
            Log.d(TAG, "getCapabilityPreference()::context is null.");
            return false;
        }
      Log.d(TAG, "gearoplugin getCapabilityPreference:key=" + key);
      SharedPreferences preference = context.getSharedPreferences(
              "capability_exchange_pref", 0);
      boolean result = preference.getBoolean(key, false);
      Log.d(TAG, "gearoplugin getCapabilityPreference:value=" + result);
      return result;
    }

    /**
     * A non-empty value here overrides the registry lookup in getCurrentDeviceID; passing null or
     * an empty string brings back the registry path.
     */
    public static void setCurrentDeviceID(String deviceID) {
        Log.i(TAG, "setCurrentDeviceID : DeviceID : " + deviceID);
        currentDeviceId = deviceID;
    }
    /**
     * Returns the pushed ID when one is set. Otherwise it queries the registry on every call
     * through getConnectedWearableDeviceID without caching the answer, so it returns null whenever
     * no plugin row has isConnected equal to 2.
     */
    public static String getCurrentDeviceID(Context context) {
        String deviceId = null;

        if( currentDeviceId != null && !currentDeviceId.isEmpty()) {
                return currentDeviceId;
        }

        if(context == null) {
            Log.e(TAG, "getCurrentDeviceID : context is null!");
            return null;
        }

        deviceId = HostManagerUtils.getConnectedWearableDeviceID(context);
        if(Utilities.DEBUGGABLE()) {
            Log.d(TAG, "getCurrentDeviceID() deviceId : " + deviceId);
        }

        return deviceId;
    }

    public static List<DeviceRegistryData> getSupportAutoSwitchDevice(Context context) {
        Log.d(TAG, "getSupportAutoSwitchDevice()");
        return new RegistryDbManagerWithProvider().queryDevicebyAutoSwitchFeatureRegistryData(context);
      }

    /**
     * Scans the registry rows for the plugin package in the order the query returns them and takes
     * the first one with a non-null Bluetooth ID and lastLaunch equal to 1; null when none
     * qualifies. The cast requires the query to return an ArrayList.
     */
    public static String getLastLaunchedWearableDeviceID(Context context) {
        ArrayList<DeviceRegistryData> deviceList;
        String deviceID = null;

        deviceList = (ArrayList<DeviceRegistryData>) new RegistryDbManagerWithProvider().queryDevicebyPackageNameRegistryData("com.samsung.android.neatplugin", context);

      Log.d(TAG, "APPLICATION_ID:com.samsung.android.neatplugin GEAR_PACKAGE_NAME:com.samsung.android.neatplugin");

      for (DeviceRegistryData deviceRegistryData : deviceList) {
            if( deviceRegistryData.deviceBtID != null
                    && deviceRegistryData.lastLaunch==1 ){
                deviceID = deviceRegistryData.deviceBtID;
                break;
            }
        }
        return deviceID;
    }

    /**
     * The first plugin row whose isConnected equals 2 supplies the ID, in provider order; null
     * when none matches.
     */
    public static String getConnectedWearableDeviceID(Context context) {
        Log.d(TAG, "getconnectedWearableDeviceID called");
        ArrayList<DeviceRegistryData> deviceList;
        String deviceID = null;

        deviceList = (ArrayList<DeviceRegistryData>) new RegistryDbManagerWithProvider()
                .queryDevicebyPackageNameRegistryData("com.samsung.android.neatplugin", context);

        for (DeviceRegistryData deviceRegistryData : deviceList) {
            if (deviceRegistryData.isConnected == 2) {
                deviceID = deviceRegistryData.deviceBtID;
                break;
            }
        }
        return deviceID;
    }

    /**
     * Reverses the full registry list so that its last row is considered first, then prefers the
     * first row of the separate last-launch query. Only when that query is empty does it fall back
     * to the last row of the full list. An empty registry returns null.
     */
    public static String getLastDisconnectedDeviceIDFromDB(Context mContext) {
        String connectedDeviceID = null;
        if (mContext == null) {
            return null;
        }

        RegistryDbManagerWithProvider registryDbManagerWithProvider = new RegistryDbManagerWithProvider();
        List<DeviceRegistryData> deviceRegistryDataList = registryDbManagerWithProvider
                .queryAllDeviceRegistryData(mContext);

        if (!deviceRegistryDataList.isEmpty()) {
            Collections.reverse(deviceRegistryDataList);

            List<DeviceRegistryData> lastLaunchList = registryDbManagerWithProvider
                    .queryLastLaunchDeviceRegistryData(mContext);
            if (lastLaunchList.size() > 0) {
                connectedDeviceID = lastLaunchList.get(0).deviceBtID;
            } else {
                connectedDeviceID = deviceRegistryDataList.get(0).deviceBtID;
            }
        }

        Log.d(TAG, "getDeviceIDFromDB::connectedDeviceID" + connectedDeviceID);
        return connectedDeviceID;
    }

    /**
     * Package-filtered variant. After reversing the registry list, it keeps rows with lastLaunch
     * equal to 1 and looks only at the first of them, or at the last registry row when none has
     * that flag. That single candidate is returned only when its package equals packageName and
     * its isConnected is 2; otherwise the result is null, even if another row would match.
     */
    public static String getLastDisconnectedDeviceIDFromDB(Context mContext, String packageName) {
        String connectedDeviceID = null;
        if (mContext == null) {
            return null;
        }

        RegistryDbManagerWithProvider registryDbManagerWithProvider = new RegistryDbManagerWithProvider();
        android.util.Log.d(TAG, "getLastDisconnectedDeviceIDFromDB" + " number 1");
        List<DeviceRegistryData> deviceRegistryDataList = registryDbManagerWithProvider
                .queryAllDeviceRegistryData(mContext);
        android.util.Log.d(TAG, "getLastDisconnectedDeviceIDFromDB" + " number 2");
        if (!deviceRegistryDataList.isEmpty()) {
            android.util.Log.d(TAG, "getLastDisconnectedDeviceIDFromDB" + " number 3");
            Collections.reverse(deviceRegistryDataList);
            android.util.Log.d(TAG, "getLastDisconnectedDeviceIDFromDB" + " number 4");
            List<DeviceRegistryData> deviceRegistryLastDataList = getLastLaunchedDeviceList(deviceRegistryDataList);

            android.util.Log.d(TAG, "getLastDisconnectedDeviceIDFromDB" + " number 5");
            if (deviceRegistryLastDataList.size() > 0) {
                if (packageName.equals(deviceRegistryLastDataList.get(0).packagename)
                        && deviceRegistryLastDataList.get(0).isConnected == 2) {
                    connectedDeviceID = deviceRegistryLastDataList.get(0).deviceBtID;
                }
            } else {
                if (packageName.equals(deviceRegistryDataList.get(0).packagename) && deviceRegistryDataList.get(0).isConnected == 2) {
                    connectedDeviceID = deviceRegistryDataList.get(0).deviceBtID;
                }
            }
        }
        android.util.Log.d(TAG, "getLastDisconnectedDeviceIDFromDB" + " number 6");
        Log.d(TAG, "getDeviceIDFromDB::connectedDeviceID" + connectedDeviceID);
        return connectedDeviceID;
    }

    /**
     * Keeps the input order while filtering on lastLaunch equal to 1, so after the caller's
     * reverse, the last such row in the registry comes first.
     */
    private static List<DeviceRegistryData> getLastLaunchedDeviceList(List<DeviceRegistryData> deviceRegistryDataList) {
        List<DeviceRegistryData> deviceRegistryDataArrayList = new ArrayList<DeviceRegistryData>();
        for (DeviceRegistryData deviceRegistryData : deviceRegistryDataList) {
            if (deviceRegistryData.lastLaunch == 1) {
                deviceRegistryDataArrayList.add(deviceRegistryData);
            }
        }
        return deviceRegistryDataArrayList;
    }

    /**
     * Maps the first registry row for deviceId to a connection type. It returns -1 when there is
     * no row or isConnected is 0 or 1; otherwise reserved_a BT or BLE gives 1, SCS gives 2, and
     * any other value gives -1. For example, a row with isConnected 2 and reserved_a SCS gives 2.
     */
    public static int getConnectedTypeFromDB(Context mContext, String deviceId) {

        RegistryDbManagerWithProvider registryDbManagerWithProvider = new RegistryDbManagerWithProvider();
        List<DeviceRegistryData> deviceRegistryDataList = registryDbManagerWithProvider
                .queryDevicebyDeviceIdRegistryData(deviceId, mContext);
        if (deviceRegistryDataList.size() == 0) {
            Log.e(TAG, "getConnectedTypeFromDB has 0 value");
            return -1;
        }
        String deviceType = deviceRegistryDataList.get(0).reserved_a;
        int connectStatus = deviceRegistryDataList.get(0).isConnected;
        Log.d(TAG, "getConnectedTypeFromDB::deviceType = " + deviceType + ", isConnected = " + connectStatus); 

        if ((connectStatus == 1 || connectStatus == 0)) {
                return -1;
        }
        
        if ("BT".equals(deviceType)) {
            return 1;
        } else if ("SCS".equals(deviceType)) {
            return 2;
        } else if ("BLE".equals(deviceType)) {
            return 1;
        }

        return -1;
    }
    
	/**
	 * The sales code comes from the host manager's bnr_deviceinfo preferences for the current
	 * device, so it describes the wearable rather than the phone; only the exact, case-sensitive
	 * code XSA returns true.
	 */
	public static boolean isAustraliaModel(Context context) {
		String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(
				getCurrentDeviceID(context), "bnr_deviceinfo", "SALES_CODE");
		Log.d(TAG, "Sales code = " + salesCode);
		return "XSA".equals(salesCode);
	}
	
	/**
	 * Exact, case-sensitive match against six codes; null or any other value gives false.
	 * isJapanRegionGearSVoiceSamsung checks only four of these codes.
	 */
	public static boolean isJapanModel(Context context) {
		String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(
				getCurrentDeviceID(context), "bnr_deviceinfo", "SALES_CODE");
		Log.d(TAG, "Sales code = " + salesCode);
		return "DCM".equals(salesCode) || "KDI".equals(salesCode) ||
				"XJP".equals(salesCode) || "SBM".equals(salesCode) ||
				"PNG".equals(salesCode) || "VFJ".equals(salesCode);
	}
    
    /**
     * Two decision paths. On a device that passes isSamsungDevice, it reads ro.csc.sales_code and
     * returns true only for one of the six listed codes, ignoring case, and false when the
     * property is null. Otherwise it returns true when the feature named by
     * PACKAGE_NAME_CHINA_GMS_EDITION is present or when the GMS package is missing or disabled; a
     * null context gives false.
     */
    public static boolean isChinaPhoneByGoogleLogic(Context context) {
        boolean ret = false;
        if (isSamsungDevice()) {
            String ro_csc_sales_code = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
            Log.i(TAG, "isChinaPhoneByGoogleLogic()  salesCode : " + ro_csc_sales_code);
            if (ro_csc_sales_code != null) {
                if (!"CHZ".equalsIgnoreCase(ro_csc_sales_code)
                        && !"CHN".equalsIgnoreCase(ro_csc_sales_code)
                        && !"CHM".equalsIgnoreCase(ro_csc_sales_code)
                        && !"CHU".equalsIgnoreCase(ro_csc_sales_code)
                        && !"CTC".equalsIgnoreCase(ro_csc_sales_code)
                        && !"CHC".equalsIgnoreCase(ro_csc_sales_code)
                        ) {
                ret = false;
                } else{
                    ret = true;
                }
            }
            return ret;
        } else {
            if (context != null) {
                // By De Morgan's law, this is hasSystemFeature OR NOT
                // isGooglePlayServiceAvailable. For example, feature absent plus GMS installed and
                // enabled gives false.
                ret = !(!context.getPackageManager().hasSystemFeature(PACKAGE_NAME_CHINA_GMS_EDITION) && isGooglePlayServiceAvailable(context));
            }
        }
        Log.i(TAG, "isChinaPhoneByGoogleLogic():ret = " + ret);
        return ret;
    }

    /**
     * Available means installed and not in the DISABLED state; isApplicationEnabled treats every
     * other state, including disabled by the user, as enabled.
     */
    private static boolean isGooglePlayServiceAvailable(Context context){
        String GMS_PACKAGE = "com.google.android.gms";
        return isExistPackage(context, GMS_PACKAGE) && isApplicationEnabled(context, GMS_PACKAGE);
    }

    /**
     * Reads ro.csc.country_code and compares it with CHINA, ignoring case; a missing property
     * gives false.
     */
    public static boolean isChineseModel() {
        String countryCode = getCountryCodeProperty();
        Log.d(TAG, "countryCode = " + countryCode);
        return countryCode != null && "CHINA".equalsIgnoreCase(countryCode);
    }

    private static String getCountryCodeProperty() {
        return SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.country_code");
    }

    /**
     * Case-sensitive match of the wearable's sales code against five codes. Unlike
     * isChinaPhoneByGoogleLogic, this reads the host manager preference for the current device,
     * not a phone property.
     */
    public static boolean isChinaModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(
                getCurrentDeviceID(context), "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        return "CHC".equals(salesCode) || "CHM".equals(salesCode)
                || "CHU".equals(salesCode) || "CTC".equals(salesCode)
                || "CHN".equals(salesCode);
    }

    /**
     * Takes its context from HostManagerApplication instead of a parameter. It returns true as
     * soon as the network country ISO is CN (any case), or, with a ready SIM, as soon as the SIM
     * country ISO is CN. Otherwise it returns true unless Google Play services reports SUCCESS, so
     * a device outside CN with working Play services is the only false case.
     */
    public static boolean isNonSamsungChinaPhone() {
        Context context = HostManagerApplication.getAppContext();
        boolean ret = true;
        String ChineseCountryID, operatorIso, simCountryIso;

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        ChineseCountryID = "CN";
        operatorIso = telephonyManager.getNetworkCountryIso();

        if (ChineseCountryID.equalsIgnoreCase(operatorIso))
            return true;

        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            simCountryIso = telephonyManager.getSimCountryIso();
            if (ChineseCountryID.equalsIgnoreCase(simCountryIso))
                return true;
        }

        int googleStatus = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context);
        Log.d(TAG, "Google play service status " + googleStatus);
        if (googleStatus == ConnectionResult.SUCCESS)
            ret = false;

        return ret;
    }
    /**
     * Case-sensitive match of the current wearable's sales code against thirteen codes; null gives
     * false.
     */
    public static boolean isUSModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(
                getCurrentDeviceID(context), "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        return "ACG".equals(salesCode) || "AIO".equals(salesCode)
                || "ATT".equals(salesCode) || "CRI".equals(salesCode)
                || "LRA".equals(salesCode) || "SPR".equals(salesCode)
                || "TFN".equals(salesCode) || "TMB".equals(salesCode)
                || "USC".equals(salesCode) || "VMU".equals(salesCode)
                || "VZW".equals(salesCode) || "XAR".equals(salesCode)
                || "XAS".equals(salesCode);
    }

    /**
     * Cuts everything from the first opening parenthesis on and trims the rest, so Watch (1A2B)
     * becomes Watch. A name without a parenthesis is returned untouched, and a name that starts
     * with one becomes an empty string.
     */
    public static String getSimpleBTName(String btName) {
        String simpleName = null;

        if (btName == null)
            return null;

        Log.d(TAG, "getSimpleBTName() - BTName : " + btName);

        int indexOfBracket = btName.indexOf("(");

        if (indexOfBracket != -1) {
            simpleName = btName.substring(0, indexOfBracket);
            simpleName = simpleName.trim();
            Log.d(TAG, "getSimpleBTName() - simpleName : " + simpleName);
        } else {
            simpleName = btName;
        }

        return simpleName;
    }

    /**
     * Asks BluetoothDeviceFactory for the alias of the remote device. It returns null when the
     * adapter is missing or off, and when any exception is thrown, such as from getRemoteDevice on
     * a malformed address.
     */
    public static String getAliasName(String btAddress) {
        String mBluetoothName = null;
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter.isEnabled()) {
                    BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(btAddress);
                    mBluetoothName = BluetoothDeviceFactory.get().getAliasName(remoteDevice);

                    Log.d(TAG, "getBTName = " + mBluetoothName);
                } else {
                    Log.d(TAG, "mBluetoothAdapter is disable ");
                }
            } else {
                Log.d(TAG, "mBluetoothAdapter is null ");
            }
        } catch (Exception e) {
            Log.e(TAG, "getAliasName: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return mBluetoothName;
    }

     /**
      * Returns the remote device's raw name without stripping the bracketed suffix; null when
      * Bluetooth is off, the adapter is missing or the lookup throws.
      */
     public static String getOriginalBTName(String btAddress,Context context) {
        String mBluetoothName = null;
        BluetoothDevice remoteDevice = null;
         try {
             BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
             if (mBluetoothAdapter != null) {
                 if (mBluetoothAdapter.isEnabled()) {
                   remoteDevice = mBluetoothAdapter.getRemoteDevice(btAddress);
                   mBluetoothName = remoteDevice.getName();
                   Log.d(TAG, "getBTName = " + mBluetoothName);
                }
            } else {
                Log.d(TAG, "mBluetoothAdapter is null !!!!");
            }
        }catch(Exception e) {
             e.printStackTrace();
             Log.e(TAG, "getOriginalBTName: " + e.getLocalizedMessage());
        }
        return mBluetoothName;
    }

    /**
     * Like getOriginalBTName, but the name passes through getSimpleBTName, so Watch (1A2B) comes
     * back as Watch; a null name stays null.
     */
    public static String getBTName(String btAddress) {
        String mBluetoothName = null;
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter.isEnabled()) {
                    BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(btAddress);
                    mBluetoothName = remoteDevice.getName();

                    Log.d(TAG, "getBTName() - BTName : " + mBluetoothName);

                    mBluetoothName = getSimpleBTName(mBluetoothName);

                } else {
                    Log.e(TAG, "bluetoothAdapter is disable!!!");
                }
            } else {
                Log.e(TAG, "bluetoothAdapter is null!!!");
            }
        }catch(Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getBTName: " + e.getLocalizedMessage());
        }
        
        return mBluetoothName;
    }
	
	/**
	 * Resolves the current device and returns its simplified Bluetooth name, or null when no
	 * device ID is available.
	 */
	public static String getBTName(Context context) {
		String btAddress = getCurrentDeviceID(context);
		if(btAddress != null)
			return getBTName(btAddress);
		return null;
	}
	
	/**
	 * When the live Bluetooth name is null or empty, for example while Bluetooth is off, it falls
	 * back to the deviceFixedName stored in the registry for deviceId, simplified the same way.
	 * The result can still be null when no registry row exists.
	 */
	public static String getBTNameOnDisconnectedCase(Context context, String deviceId) {
		
		String btName = getBTName(deviceId);
		
		if (btName == null || TextUtils.isEmpty(btName)) {
            RegistryDbManagerWithProvider rdm = new RegistryDbManagerWithProvider();
            
            ArrayList<DeviceRegistryData> deviceList = (ArrayList<DeviceRegistryData>) rdm
                    .queryDevicebyDeviceIdRegistryData(deviceId, context);
            if (deviceList != null && deviceList.size() >0) {
	            DeviceRegistryData data = deviceList.get(0);
	            btName = getSimpleBTName(data.deviceFixedName);
            }
		}
		Log.d(TAG, "getBTNameOnDisconnectedCase : " + btName);
		return btName;
	}
    
	/**
	 * Both arguments must be non-null, but the drawable is the same for every name; deviceName
	 * serves only as a presence check.
	 */
	public static void setImageViewBackground(ImageView imageView, String deviceName) {
		Log.d(TAG, "setImageViewBackground()::imageView=" + imageView + ", deviceName=" + deviceName);
		if (deviceName != null && imageView != null) {
			imageView.setBackgroundResource(R.drawable.gearmanager_watch);

		}
	}

	/**
	 * True as soon as any non-null entry reports getPushPrivilege; a null list gives false and
	 * null entries are skipped.
	 */
	public static boolean isPushAppInstalled(ArrayList<MyAppsSetup> data) {
		boolean result = false;
		if (data != null) {
			for (MyAppsSetup setup : data) {
				if (setup != null && setup.getPushPrivilege()) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Wi-Fi-only means the connectivity manager reports no support for the mobile network type,
	 * checked through ConnectivityManagerFactory rather than from the active network.
	 */
	public static boolean isWifiOnly(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return !(ConnectivityManagerFactory.get().isNetworkSupported(connectivityManager, ConnectivityManager.TYPE_MOBILE));
	}
	
	 /**
	  * True when an active network exists and its type is Wi-Fi, mobile or Bluetooth; any other
	  * active type, such as Ethernet, or no active network gives false.
	  */
	 public static boolean getConnectivityStatus (Context context) {
			boolean res = false;
		    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		    if (activeNetwork != null) {
		        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
		            Log.d(TAG, "getConnectivityStatus :: wifi");
		            res = true;
		        }

		        if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
		            Log.d(TAG, "getConnectivityStatus :: mobile");
		            res = true;
		        }

		        if (activeNetwork.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
		            Log.d(TAG, "getConnectivityStatus :: bluetooth");
		            res = true;
		        }
		    }
		    Log.d(TAG, "getConnectivityStatus :: none, res [" + res +"]");
	    return res;
	}

    /**
     * Cuts str to at most len characters, so abcdef with len 3 gives abc and a shorter string is
     * returned unchanged. str must be non-null, and a negative len makes substring throw.
     */
    public static String truncString(String str, int len) {
        Log.d(TAG, "truncString() - text : " + str + ", maxLength : " + len);

        String retStr = null;
        retStr = str.length() > len ? str.substring(0, len) : str;

        Log.d(TAG, "truncatedString : " + retStr);

        return retStr;
    }

    /**
     * False when there is no adapter or when any exception is thrown while asking it.
     */
    public static boolean isBluetoothEnable() {
        boolean isEnable = false;
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                isEnable = mBluetoothAdapter.isEnabled();
            }
        } catch (Exception e) {
            Log.e(TAG, "isBluetoothEnable: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return isEnable;
    }

    /**
     * Matches the wearable's sales code against SKC or SKO, ignoring case; null gives false.
     */
    public static boolean isSKModel(Context context) {
        boolean ret = false;
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(
                getCurrentDeviceID(context), "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);

        if (salesCode != null
                && (salesCode.equalsIgnoreCase("SKC") || salesCode
                        .equalsIgnoreCase("SKO"))) {
            Log.d(TAG, "isSKTModel :: true");
            ret = true;
        }
          Log.d(TAG, "isSKTModel :: false");
        return ret;
      }

    /**
     * Matches the wearable's sales code against KTC or KTO, ignoring case; null gives false.
     */
    public static boolean isKTModel(Context context) {
        boolean ret = false;
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(
                getCurrentDeviceID(context), "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);

        if (salesCode != null
                && (salesCode.equalsIgnoreCase("KTC") || salesCode
                        .equalsIgnoreCase("KTO"))) {
            Log.d(TAG, "isKTTModel :: true");
            ret = true;
        }
          Log.d(TAG, "isKTTModel :: false");
        return ret;
      }

    /**
     * Each helper does its own host-manager lookup of the same sales code, so this can make up to
     * five lookups; evaluation stops at the first true.
     */
    public static boolean isUSAModel(Context context) {
        return (isVZWModel(context) || isATTModel(context)
                || isTMOModel(context) || isSPRModel(context) || isCANModel(context));
    }

    /**
     * Only VZW matches; case is ignored and null gives false.
     */
    public static boolean isVZWModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(
                getCurrentDeviceID(context), "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        if (salesCode != null && salesCode.equalsIgnoreCase("VZW"))
            return true;
        else
            return false;
    }

    /**
     * Only ATT matches; case is ignored and null gives false.
     */
    public static boolean isATTModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(
                getCurrentDeviceID(context), "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        if (salesCode != null && salesCode.equalsIgnoreCase("ATT"))
            return true;
        else
            return false;
    }

    /**
     * Only TMB matches; case is ignored and null gives false.
     */
    public static boolean isTMOModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(
                getCurrentDeviceID(context), "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        if (salesCode != null && salesCode.equalsIgnoreCase("TMB"))
            return true;
        else
            return false;
    }

    /**
     * Only SPR matches; case is ignored and null gives false.
     */
    public static boolean isSPRModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(
                getCurrentDeviceID(context), "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        if (salesCode != null && salesCode.equalsIgnoreCase("SPR"))
            return true;
        else
            return false;
    }

    /**
     * Only XAC matches; case is ignored and null gives false.
     */
    public static boolean isCANModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(
                getCurrentDeviceID(context), "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        if (salesCode != null && salesCode.equalsIgnoreCase("XAC"))
            return true;
        else
            return false;
    }

    /**
     * Only KDI matches; case is ignored and null gives false.
     */
    public static boolean isKDIModel(Context context) {
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(
                getCurrentDeviceID(context), "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        if (salesCode != null && salesCode.equalsIgnoreCase("KDI"))
            return true;
        else
            return false;
    }
    
    /**
     * Uses the phone's own sales code from Utilities, not the wearable's, and calls
     * Utilities.getSalesCode once per comparison until one matches. Comparisons are
     * case-sensitive, and any listed code hides help.
     */
    public static boolean isHideHelp() {
        
        boolean isHelphide = false;
        Log.d(TAG, "Phone Sales code = " + Utilities.getSalesCode());
        if (("ATT".equals(Utilities.getSalesCode())) || ("TMB".equals(Utilities.getSalesCode())) ||
                ("SPR".equals(Utilities.getSalesCode())) || ("TLS".equals(Utilities.getSalesCode())) ||
                ("RWC".equals(Utilities.getSalesCode())) || ("ESK".equals(Utilities.getSalesCode())) ||
                ("BWA".equals(Utilities.getSalesCode())) || ("KDO".equals(Utilities.getSalesCode())) ||
                ("FMC".equals(Utilities.getSalesCode())) || ("GLW".equals(Utilities.getSalesCode())) ||
                ("VMC".equals(Utilities.getSalesCode())) || ("SPC".equals(Utilities.getSalesCode())) ||
                ("CHR".equals(Utilities.getSalesCode())) || ("MCT".equals(Utilities.getSalesCode())) ||
                ("SOL".equals(Utilities.getSalesCode())) || ("PMB".equals(Utilities.getSalesCode())) ||
                ("MTA".equals(Utilities.getSalesCode())) || ("VTR".equals(Utilities.getSalesCode())) ||
                ("PCM".equals(Utilities.getSalesCode())) || ("MTS".equals(Utilities.getSalesCode())) ||
                ("VZW".equals(Utilities.getSalesCode())) || ("XAC".equals(Utilities.getSalesCode())) ||
                ("BMC".equals(Utilities.getSalesCode())) || ("VMU".equals(Utilities.getSalesCode())) ||
                ("BST".equals(Utilities.getSalesCode())) || ("XAS".equals(Utilities.getSalesCode())))
        {
            Log.d(TAG, "Help menu hide");
            isHelphide = true;
        }
        
        return isHelphide;
        
    }

    /**
     * Setting false invalidates the cache in getConnectedByDeviceID, so the next call queries the
     * registry.
     */
    public static void setIsDeviceIDValueIsSet(boolean isDeviceIDValueIsSet) {
        HostManagerUtils.isDeviceIDValueIsSet = isDeviceIDValueIsSet;
    }

    /**
     * Overwrites the cached state without touching the flag or the device ID, so a value set here
     * is served only while the flag is already true for the matching device.
     */
    public static void setConnectedByDeviceIDValue(int connectionStateValue) {
        HostManagerUtils.connectionStateValue = connectionStateValue;
    }

    /**
     * Caches the first value found in the registry for deviceId: once isDeviceIDValueIsSet is
     * true, the stored state is returned for that device until setIsDeviceIDValueIsSet(false) or
     * a call for another device. A missing row stores -1 but leaves the flag unset, so the next
     * call queries again.
     */
    public static int getConnectedByDeviceID(Context context, String deviceId) {
        Log.d(TAG, "inside getConnectedByDeviceID");

        // A cache miss happens when the flag is clear or a different device is asked for;
        // TextUtils.equals treats two nulls as equal.
        if(!isDeviceIDValueIsSet || !TextUtils.equals(deviceId, connectionStateDeviceId)) {
            Log.d(TAG, "going to fetch the value from the getConnectedByDeviceID DB");
            RegistryDbManagerWithProvider registryDbManagerWithProvider = new RegistryDbManagerWithProvider();
            // A null context falls back to the application context; if that is also null, the
            // method returns -1 without caching anything.
            if (context == null)
                context = HostManagerApplication.getAppContext();

            if( context != null) {
                ArrayList<DeviceRegistryData> deviceRegistryDataList = (ArrayList<DeviceRegistryData>) registryDbManagerWithProvider
                        .queryDevicebyDeviceIdRegistryData(deviceId, context);
                if (deviceRegistryDataList != null && deviceRegistryDataList.size() > 0) {
                    DeviceRegistryData deviceRegistryData = deviceRegistryDataList.get(0);
                    int connectionStateFromDb = deviceRegistryData.isConnected;
                    setConnectedByDeviceIDValue(connectionStateFromDb);
                    connectionStateDeviceId = deviceId;
                    setIsDeviceIDValueIsSet(true);
                    return connectionStateFromDb;
                } else {
                    setConnectedByDeviceIDValue(-1);
                    return -1;
                }
            } else {
                Log.d(TAG, "getConnectedByDeviceID() can't get connected value from uhmDB, returns -1");
                return -1;
            }
        } else {
            Log.d(TAG, "sending from the cached value");
            return connectionStateValue;
        }
    }
 
	/**
	 * Prefers the live host-manager answer. It falls back to getConnectedTypeFromDB when the
	 * interface is missing, throws, or itself returns -1, so -1 comes back only when both sources
	 * give it.
	 */
	public static int getConnectedType(String deviceId) {
	    int connectType = -1;
		BaseHostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface != null) {
        	try {
        		connectType = hostManagerInterface.getConnectedType(deviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.d(TAG, "getConnectedType connectType: " + connectType + " hostManagerInterface: " + hostManagerInterface);

       if (connectType == -1) {
    	   connectType = getConnectedTypeFromDB(HostManagerApplication.getAppContext(), deviceId);
       }

       return connectType;
	}

    /**
     * Signed in means at least one account of type com.osp.app.signin exists in AccountManager. A
     * null context falls back to the application context, and the method returns false if that is
     * also null.
     */
    public static boolean isSignedIn(Context context) {
        if( context == null ) {
            context = HostManagerApplication.getAppContext();
            if (context == null ) {
                Log.e(TAG, "SCS::UI:: isSignedIn() context is still null, return false");
                return false;
            }
        }

        AccountManager am = AccountManager.get(context);
        if (am == null) {
            Log.e(TAG, "SCS::UI:: isSignedIn() AccountManager is null, return false");
            return false;
        }

        Account[] accounts = am.getAccountsByType("com.osp.app.signin");
        if (accounts.length > 0) {
            Log.i(TAG, "SCS::UI:: isSignedIn() Is Samsung Account Signed in : true");
            return true;
        }

        Log.e(TAG, "SCS::UI:: isSignedIn() signed Samsung Account doesn't exist, return false");
        return false;
    }

    /**
     * Builds an intent for the add-account screen, limited to the account package. client_secret
     * is added only up to API level 23, and mypackage carries this app's package name.
     * launchSamsungAccountLogin uses this intent as its fallback.
     */
    public static Intent getSamsungAccountIntent() {
        Log.i(TAG, "SCS::UI::launchSamsungAccountLogin() ");
        String packageName = HostManagerApplication.getAppContext().getPackageName();
        Intent intent = new Intent(
                "com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT");
        intent.setPackage("com.osp.app.signin");
        intent.putExtra("client_id", "YOUR_CLIENT_ID");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            intent.putExtra("client_secret", "USING_CLIENT_PACKAGE_INFORMATION");
        }
        intent.putExtra("mypackage", packageName);
        intent.putExtra("OSP_VER", "OSP_02");
        intent.putExtra("MODE", "ADD_ACCOUNT");
        return intent;
    }

    /**
     * Popup variant: a different action and a light theme extra in place of MODE, otherwise the
     * same extras and the same API-level rule as getSamsungAccountIntent.
     */
    public static Intent getSamsungAccountIntentPopupInterface() {
        Log.i(TAG, "SCS::UI::launchSamsungAccountLoginPopup() ");
        String packageName = HostManagerApplication.getAppContext().getPackageName();
        Intent intent = new Intent(
                "com.msc.action.samsungaccount.SIGNIN_POPUP");
        intent.setPackage("com.osp.app.signin");
        intent.putExtra("client_id", "YOUR_CLIENT_ID");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            intent.putExtra("client_secret", "USING_CLIENT_PACKAGE_INFORMATION");
        }
        intent.putExtra("mypackage", packageName);
        intent.putExtra("OSP_VER", "OSP_02");
        intent.putExtra("theme", "light");
        return intent;
    }

    /**
     * Tries the popup intent first. Any exception from startActivityForResult, such as
     * ActivityNotFoundException when nothing handles the popup action, triggers one retry with the
     * add-account intent; a failure of that retry propagates to the caller.
     */
    public static void launchSamsungAccountLogin(Activity activity, int requestCode) {
        if (activity == null)
            return;

        try {
            activity.startActivityForResult(getSamsungAccountIntentPopupInterface(), requestCode);
        } catch (Exception e) {
            activity.startActivityForResult(getSamsungAccountIntent(), requestCode);
        }
    }

    /**
     * Needs a non-null activity and a non-empty address, otherwise it does nothing. When the
     * registry state for the device is 0, the device's row is deleted before launching. The intent
     * names only a package, and the activity finishes even when the launch fails.
     */
    public static void startTUHMWelcomeActivity(Activity activity, String btAddress) {
        boolean isValidActivity = activity != null;
        boolean isValidBTAddress = !TextUtils.isEmpty(btAddress);

        Log.d(TAG, "startTUHMWelcomeActivity() is activity valid ? " + isValidActivity + " deviceId is valid ? "
                + isValidBTAddress);
        if (isValidActivity && isValidBTAddress) {
            // getConnectedByDeviceID may answer from its cache, so whether the row is deleted
            // depends on the last state cached for this device.
            if (getConnectedByDeviceID(activity, btAddress) == 0) {
                HostManagerInterface.getInstance().logging(TAG, "startTUHMWelcomeActivity() unpaired case, remove device data from uhmDB");
                RegistryDbManagerWithProvider registryDbManagerWithProvider = new RegistryDbManagerWithProvider();
                registryDbManagerWithProvider.deleteDeviceRegistryDataDeviceID(btAddress, activity);
            }
            Intent intent = new Intent();
            intent.putExtra("isFromPlugin", true);
            intent.setPackage(GlobalConstants.PACKAGE_NAME_UNIFIED_HOST_MANAGER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "can not find activity, intent[" + intent + "]");
            }
            activity.finish();
        }
    }

    /**
     * The platform version comes from the live DeviceInfo when the host manager has one. Otherwise
     * it is read from gearOSVersion in the application context's bnr_wearableinfoforsamsungapps
     * preferences, which are not specific to deviceId. It returns an empty string when
     * HostManagerInterface is null.
     */
    public static String getGearOSVersion(String deviceId) {
    	final String method = "getGearOSVersion()";
    	Log.d(TAG, method);
    	
    	String osVersion = "";
    	HostManagerInterface hostManager = HostManagerInterface.getInstance();
        if (hostManager != null) {
        	DeviceInfo deviceInfo = hostManager.getWearableStatus(deviceId);
    		if( deviceInfo != null ) {
    			osVersion = deviceInfo.getDevicePlatformVersion();
    			Log.d(TAG, "Gear OS version for device ( " + deviceId + " ) is "
    					+ osVersion);
    		} else {
    			Log.d(TAG, "DeviceInfo for device ( " + deviceId
    					+ " ) is null.");
    			osVersion = HostManagerApplication.getAppContext()
                    .getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE).getString("gearOSVersion", "");
    			Log.d(TAG, "Gear OS version for device ( " + deviceId
    					+ " ) is " + osVersion);
    		}	
        } else {
        	Log.d(TAG, "HostManagerInterface instance is null.");
        }

    	return osVersion;
    }

    /**
     * Same lookup as getGearOSVersion(String), except the fallback preferences come from the
     * caller's context, which must be non-null on that path.
     */
    public static String getGearOSVersion(Context context,String deviceId) {
        final String method = "getGearOSVersion()";
        Log.d(TAG, method);

        String osVersion = "";
        HostManagerInterface hostManager = HostManagerInterface.getInstance();
        if (hostManager != null) {
            DeviceInfo deviceInfo = hostManager.getWearableStatus(deviceId);
            if( deviceInfo != null ) {
                osVersion = deviceInfo.getDevicePlatformVersion();
                Log.d(TAG, "Gear OS version for device ( " + deviceId + " ) is "
                        + osVersion);
            } else {
                Log.d(TAG, "DeviceInfo for device ( " + deviceId
                        + " ) is null.");
                osVersion = context
                        .getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE).getString("gearOSVersion", "");
                Log.d(TAG, "Gear OS version for device ( " + deviceId
                        + " ) is " + osVersion);
            }
        } else {
            Log.d(TAG, "HostManagerInterface instance is null.");
        }

        return osVersion;
    }

    /**
     * Joins the phone model and the wearable model as phone_model, so phone P1 and wearable W1
     * give P1_W1. Model SM-V700 on a tizen platform becomes SM-V700T, a missing or empty wearable
     * model gives the phone model alone, and an empty phone model gives an empty string.
     */
    public static String getGearFakeModel(String deviceId) {
        final String method = "getGearFakeModel()";
        Log.d(TAG, method);
        String devicePlatform = "";
        String modelName = null;
        String fakeModelName = "";
        DeviceInfo deviceInfo = null;
        HostManagerInterface mHostManagerInterface = HostManagerInterface.getInstance();
        if (mHostManagerInterface != null) {
            deviceInfo = mHostManagerInterface.getWearableStatus(deviceId);
            if (deviceInfo != null) {
                devicePlatform = deviceInfo.getDevicePlatform();
                Log.d(TAG, "Gear platform: " + devicePlatform);
            } else {
                Log.d(TAG, "DeviceInfo is null, can't open samsung app store");
            }
            String gearDevice = mHostManagerInterface
                    .getPreferenceWithFilename(deviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");
            Log.d(TAG, "gearDevice: " + gearDevice);
            modelName = gearDevice;
            Log.d(TAG, "Gear model name: " + modelName);
        } else {
            Log.d(TAG, "mHostManagerInterface is null");
            Log.d(TAG + "_get modelName log", "mHostManagerInterface is null. " );
        }
        // StubCommon.getModelName must return non-null, since isEmpty is called on its result
        // directly.
        String phoneName = StubCommon.getModelName();
        Log.d(TAG, "Host model name: " + phoneName);
        if (!phoneName.isEmpty()) {
            if ("SM-V700".equals(modelName) && "tizen".equalsIgnoreCase(devicePlatform)) {
                fakeModelName = phoneName + "_" + "SM-V700T";
            } else if (modelName != null && !modelName.isEmpty()) {
                fakeModelName = phoneName + "_" + modelName;
            } else {
                Log.d(TAG + "_get modelName log", "gearModel is null. " );
                Log.d(TAG, "gearModel is null or empty");
                fakeModelName = phoneName;
            }
        } else {
            Log.d(TAG + "_get modelName log", "gearModel(StubCommon.getModelName()) is null. " );
        }

        Log.d(TAG, "getGearFakeModel(), Fake model name : " + fakeModelName);
        return fakeModelName;
    }

    /**
     * The model comes from the MODELNAME preference in bnr_wearableinfoforsamsungapps; the
     * DeviceInfo fetch only feeds a log line. Null when the interface is missing.
     */
    public static String getGearModelName(String deviceId) {
        final String method = "getGearModelName()";
        Log.d(TAG, method);
        HostManagerInterface mHostManagerInterface = HostManagerInterface.getInstance();
        String modelName = null;
        DeviceInfo deviceInfo = null;

        if (mHostManagerInterface != null) {
            deviceInfo = mHostManagerInterface.getWearableStatus(deviceId);
            if (deviceInfo != null) {
                Log.d(TAG, "Gear platform: " + deviceInfo.getDevicePlatform());
            } else {
                Log.d(TAG, "DeviceInfo is null, can't open samsung app store");
            }
            modelName = mHostManagerInterface.getPreferenceWithFilename(deviceId, "bnr_wearableinfoforsamsungapps","MODELNAME");
            Log.d(TAG, "Gear model name: " + modelName);
        } else {
            Log.d(TAG, "mHostManagerInterface is null;");
        }
        return modelName;
    }

    /**
     * Same result as getGearModelName(String); the context is only logged.
     */
    public static String getGearModelName(Context context, String deviceId) {
        final String method = "getGearModelName()";
        Log.d(TAG, method);
        Log.d(TAG, "getGearModelName mContext:" + context);
        HostManagerInterface mHostManagerInterface = HostManagerInterface
                .getInstance();
        String modelName = null;
        DeviceInfo deviceInfo = null;
        if (mHostManagerInterface != null) {
            deviceInfo = mHostManagerInterface.getWearableStatus(deviceId);
            if (deviceInfo != null) {
                Log.d(TAG,
                        "Gear platform: " + deviceInfo.getDevicePlatform());
            } else {
                Log.d(TAG, "DeviceInfo is null, can't open samsung app store");
            }
            String gearDevice = mHostManagerInterface
                    .getPreferenceWithFilename(deviceId,
                            "bnr_wearableinfoforsamsungapps", "MODELNAME");

            modelName = gearDevice;
            Log.d(TAG, "Gear model name: " + modelName);
        } else {
            Log.d(TAG, "mHostManagerInterface is null;");
        }
        return modelName;
    }

	/**
	 * Return codes of isPaired (BT_*) and of compareGearOSVersion (HIGHER, SAME, LOWER, NONE).
	 * They are public and not final, so assigning to them changes what those methods return.
	 */
	public static int BT_TURNED_OFF = -1;
	public static int BT_UNPAIRED = 0;
	public static int BT_PAIRED = 1;
	public static int  HIGHER = 1;
	public static int  SAME   = 0;
	public static int  LOWER  = -1;
	public static int  NONE   = -2;
	/**
	 * Returns BT_TURNED_OFF when there is no adapter or Bluetooth is off, and BT_PAIRED when a
	 * bonded device's address equals deviceID exactly (case-sensitive). Every other case gives
	 * BT_UNPAIRED, including when getBondedDevices throws.
	 */
	public static int isPaired(String deviceID) {
		final String method = "isPaired";
		Log.d(TAG, method + "(), deviceID = " + deviceID);
		try {
			BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
			if (btAdapter == null || !btAdapter.isEnabled()) {
				Log.d(TAG, "btAdapter is turned off...");
				return BT_TURNED_OFF;
			}else{
				Set<BluetoothDevice> pairdDevices = btAdapter.getBondedDevices();
				if (pairdDevices != null) {
					Iterator<BluetoothDevice> iter = pairdDevices.iterator();
					while (iter.hasNext()) {
						BluetoothDevice curDevice = iter.next();
						Log.d(TAG, "isPairder(), founded deviceID = " + curDevice.getAddress());
						if (curDevice.getAddress().equals(deviceID))
							return BT_PAIRED;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, method + ": " + e.getLocalizedMessage());
			e.printStackTrace();
		}
		return BT_UNPAIRED;
	}

	/**
	 * Sets the alias on every bonded device whose address equals btAddress, and for each one
	 * broadcasts REMOTE_NAME_CHANGED with the device and the new name. Unlike the name getters, it
	 * does not check that the adapter is enabled; getBondedDevices returns an empty set while
	 * Bluetooth is off.
	 */
	public static void setBluetoothAlias(String aliasName, String btAddress, Context context) {
	    try {
    		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    		if (mBluetoothAdapter == null)
    			return;
    		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
    		if(pairedDevices != null) {
    			for (Iterator<BluetoothDevice> iterator = pairedDevices
    					.iterator(); iterator.hasNext();) {
    				BluetoothDevice device = iterator.next();
    				if (device.getAddress().equals(btAddress)) {
    					BluetoothDeviceFactory.get().setAlias(device, aliasName);
    					Intent intent = new Intent("com.android.settings.REMOTE_NAME_CHANGED");
    					intent.putExtra("android.bluetooth.device.extra.DEVICE", device);
    					intent.putExtra("android.bluetooth.device.extra.NAME", aliasName);
    					BroadcastHelper.sendBroadcast(context, intent);
    					Log.i(TAG, "setBluetoothAliase sendBroadcast com.android.settings.REMOTE_NAME_CHANGED");
    				}
    			}
    		}else{
    				Log.i(TAG, "pairedDevices is null");
    		}	
		} catch (Exception e) {
		    Log.e(TAG, "setBluetoothAlias: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
	/**
	 * The MCC is the first three digits of the SIM operator string, so 12345 gives 123. A null
	 * context, a missing telephony service or a shorter operator string gives an empty string.
	 */
	public static String getMCC(Context context) {
		String method = "getMCC()";
		Log.d(TAG, method + "::context = " + context);
		if (context == null) {
			return "";
		}

		String mcsMnc = "";
		TelephonyManager tm = (TelephonyManager) context
				.getApplicationContext().getSystemService(
						Context.TELEPHONY_SERVICE);
		if (tm != null) {
			String networkOperator = tm.getSimOperator();
			Log.d(TAG, " " + method + " networkOperator:" + networkOperator );
			if (networkOperator != null && networkOperator.length() >= 3) {
				mcsMnc = networkOperator.substring(0, 3);
			}
		}
		return mcsMnc;
	}

    /**
     * The MNC is everything after the first three digits, so 12345 gives 45 and 123456 gives 456.
     * A string of three characters or fewer, or no telephony service, gives 00. Unlike getMCC, a
     * null context throws here.
     */
    public static String getMNC(Context context) {
        String method = "getMNC()";
        Log.d(TAG, method);

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String networkOperator = tm.getSimOperator();
            Log.d(TAG, " " + method + " networkOperator:" + networkOperator);
            if (networkOperator != null && networkOperator.length() > 3) {
                return networkOperator.substring(3);
            }
        }
        return "00";
    }

	/**
	 * Tries each source in turn until one gives a non-empty code: the first three characters of
	 * the CSC file, then the platform sales code on a matching device at API 24 or above, then
	 * ro.csc.sales_code, then ril.sales_code, and finally CSC from the
	 * bnr_wearableinfoforsamsungapps preferences when a context is given. The result can still be
	 * empty or null.
	 */
	public static String getCSC(Context context) {
		String method = "getCSC()";
		Log.d(TAG, method);

		String result = null;
		String version = null;

		if (isCSCExistFile()) {
		    version = getCSCVersion();
		    if (version == null) {
		        Log.d(TAG, method + "-->getCSCVersion() :: value is null.");
		    } else if (!version.equalsIgnoreCase("FAIL")) {
		        result = version.substring(0, 3);
		    } else {
		        Log.d(TAG, method+ "-->getCSCVersion() ::Failed to read CSC Version.");
		    }
		}

		if (TextUtils.isEmpty(result) && isSamsungDevice() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
			result = SemSystemProperties.getSalesCode();
		}

		if(TextUtils.isEmpty(result)){
			String salesCode = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
			Log.d(TAG, method + " ro.csc.sales_code :"+ salesCode);
			result = salesCode;
		}
		
        if(TextUtils.isEmpty(result)){
            String salesCode = SystemPropertyFactory.getAndroidSystemProperty().get("ril.sales_code");
            Log.d(TAG, method + " ril.sales_code :"+ salesCode);
            result = salesCode;
        }

        if(TextUtils.isEmpty(result) && context != null ){
            SharedPreferences pref = context.getSharedPreferences("bnr_wearableinfoforsamsungapps",  Context.MODE_PRIVATE);
            if (pref != null) {
            	result = pref.getString("CSC", "");
            	Log.d(TAG, method + " pref : " + result);
            }
        }

		return result;
	}

	public static boolean isCSCExistFile() {
		String method = "isCSCExistFile()";
		Log.d(TAG, method);
		File file1 = new File(CSC_PATH);
		boolean result = file1.exists();
		if (!result) Log.d(TAG, "CSC doesn't exist.");
		return result;
	}

	/**
	 * Reads at most the first 20 bytes and decodes the whole 20-byte buffer with the default
	 * charset, so a shorter file leaves trailing NUL characters in the string. Returns FAIL when
	 * the first read yields no bytes, and null when the path is not a regular file or an I/O error
	 * occurs.
	 */
	public static String getCSCVersion() {
		String method = "getCSCVersion()";
		Log.d(TAG, method);

		byte[] temp = new byte[20];
		String result = null;
		FileInputStream fileInputStream = null;
		File file = new File(CSC_PATH);
		if (file.isFile()) {
			try {
				fileInputStream = new FileInputStream(file);
				if (fileInputStream.read(temp) > 0) {
					result = new String(temp, Charset.defaultCharset());
				} else
					result = new String("FAIL");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}
	
    /**
     * Convenience overload that passes isResume as true, which reaches HMLaunchActivity as the
     * without_connect extra.
     */
    public static void startSetupwizardWithAddress(Context context,
            final String address) {
        startSetupwizardWithAddress(context, address, true);
    }

    /**
     * Calls resumeConnect on the host manager before starting HMLaunchActivity with the device ID,
     * its simplified Bluetooth name and the isResume flag. FLAG_ACTIVITY_NEW_TASK is added because
     * context need not be an Activity, and starting an activity from a non-Activity context
     * requires that flag.
     */
    public static void startSetupwizardWithAddress(Context context,
            final String address, boolean isResume) {
        Intent intent = new Intent(context, HMLaunchActivity.class);
        String classname = ".activity.setupwizard.HMLaunchActivity";
        intent.putExtra("classname", context.getPackageName() + classname);
        intent.putExtra("MODEL_NAME", HostManagerUtils.getBTName(address));
        intent.putExtra("deviceid", address);
        intent.putExtra("without_connect", isResume);
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        hostManagerInterface.resumeConnect(address);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * Pads the dot-separated parts to widths 3, 3 and 5 and joins them, which keeps each part at a
     * fixed offset: 1.2.3 becomes 00100200003 and 2.10 becomes 002010. A part longer than its
     * width is kept whole. More than three parts, or a null input, gives null.
     */
    public static String changeWGTVersionFormat(String version) {
        String formatVersion = null;
        StringBuilder builder = null;
        
        if (version != null) {
            builder = new StringBuilder();
            
            String splitedVersion[] = version.split("\\.");

            switch (splitedVersion.length) {
            case 3:
                formatVersion = prependZero(splitedVersion[0].trim(), 3);
                builder.append(formatVersion);
                formatVersion = prependZero(splitedVersion[1].trim(), 3);
                builder.append(formatVersion);
                formatVersion = prependZero(splitedVersion[2].trim(), 5);
                builder.append(formatVersion);
                break;
                
            case 2:
                formatVersion = prependZero(splitedVersion[0].trim(), 3);
                builder.append(formatVersion);
                formatVersion = prependZero(splitedVersion[1].trim(), 3);
                builder.append(formatVersion);
                break;
                
            case 1:
                formatVersion = prependZero(splitedVersion[0].trim(), 3);
                builder.append(formatVersion);
                break;
                
            default:
                return null;
            }
            
            formatVersion = builder.toString();
        }
        
        return formatVersion;
    }
    
    /**
     * Left-pads with zeros up to len, so 7 with len 3 gives 007. A version already len characters
     * or longer, such as 12345 with len 3, is returned unchanged, and null passes through.
     */
    public static String prependZero(String version, int len) {
        final char zeroChar = '0';
        
        if (version != null) {
            StringBuilder wgtVersion = new StringBuilder();

            int zeroCount = len - version.length();

            while (zeroCount-- > 0) {
                wgtVersion.append(zeroChar);
            }
            wgtVersion.append(version);

            version = wgtVersion.toString();
        }
        
        return version;
    }
    
    /**
     * Value of the reflected configuration field that counts as covered; any other value, or a
     * missing field, gives false.
     */
    private static final int MOBILE_KEYBOARD_COVERED_YES = 1;
    public static boolean isMobileKeyBoardCovered(Context context) {
        boolean ret = false;
        if( context != null ) {
            final Configuration userConfig = context.getResources().getConfiguration();
            Class configClass = userConfig.getClass();

            // vendor-specific configuration field, read reflectively
            try {
                Field field = configClass.getDeclaredField("mobileKeyboardCovered");
                int result = field.getInt(userConfig);
                Log.d(TAG, "isMobileKeyBoardCovered() value:" + result);
                if (result == MOBILE_KEYBOARD_COVERED_YES)
                    ret = true;
            } catch (NoSuchFieldException e) {
                Log.d(TAG, "isMobileKeyBoardCovered() NoSuchFieldException");
                ret = false;
            } catch (IllegalAccessException e) {
                Log.d(TAG, "isMobileKeyBoardCovered() IllegalAccessException");
                ret = false;
            }
        }
        Log.d(TAG, "isMobileKeyBoardCovered() return :" + ret);
        return ret;
    }

	/**
	 * Asks the host manager for the type string; null when the interface is missing or the call
	 * throws.
	 */
	public static String getDeviceType(String deviceID) {
		HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
		String deviceType = null; 

		if (hostManagerInterface != null) {
			try {
				deviceType = hostManagerInterface.getDeviceType(deviceID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deviceType;
	}

	/**
	 * Builds filesDir/hmBackup/type/ with a trailing separator. A null device type appears in the
	 * path as the text null, and a null context gives null.
	 */
	public static String getInternalPathForDeviceTypeBackupSubFolder(Context context, String deviceId) {
		String path = null;

		if (context != null) {
			path = getInternalFilePath(context) + File.separator + "hmBackup/" + getDeviceType(deviceId) + File.separator;
		}

		Log.i(TAG, "getInternalPathForDeviceTypeSubFolde " + path);
		return path;
	}

	public static String getInternalFilePath(Context context) {
		return context.getFilesDir().getPath();
	}

    /**
     * Exact, case-sensitive membership test of a caller-supplied sales code against six codes;
     * null never matches.
     */
    public static boolean isKoreaRegionGearSVoiceSamsung(String salesCode) {
        Log.d(TAG, "Sales code = " + salesCode);
        return "K01".equals(salesCode)
                || "KOO".equals(salesCode)
                || "SKC".equals(salesCode)
                || "SKO".equals(salesCode)
                || "KTC".equals(salesCode)
                || "LUC".equals(salesCode)
                ;
    }

    /**
     * Exact, case-sensitive membership test against four codes; null never matches.
     */
    public static boolean isChinaRegionGearSVoiceSamsung(String salesCode) {
        Log.d(TAG, "Sales code = " + salesCode);
        return "CHC".equals(salesCode)
                || "BRI".equals(salesCode)
                || "TGY".equals(salesCode)
                || "CTC".equals(salesCode)
                ;
    }

    /**
     * Exact, case-sensitive membership test against four codes; null never matches.
     */
    public static boolean isJapanRegionGearSVoiceSamsung(String salesCode) {
        Log.d(TAG, "Sales code = " + salesCode);
        return "XJP".equals(salesCode)
                || "DCM".equals(salesCode)
                || "KDI".equals(salesCode)
                || "SBM".equals(salesCode)
        ;
    }

    /**
     * Exact, case-sensitive membership test against six codes; null never matches.
     */
    public static boolean isUSARegionGearSVoiceSamsung(String salesCode) {
        Log.d(TAG, "Sales code = " + salesCode);
        return "SPR".equals(salesCode)
                || "ATT".equals(salesCode)
                || "TMB".equals(salesCode)
                || "VZW".equals(salesCode)
                || "XAR".equals(salesCode)
                || "XAC".equals(salesCode)
        ;
    }

	/**
	 * False on any device that fails isSamsungDevice; otherwise true when the code belongs to any
	 * of the four regional sets.
	 */
	public static boolean isSvoiceSamsungEngine(String salesCode) {

		if (!isSamsungDevice()) {
			return false;
        } else if (isKoreaRegionGearSVoiceSamsung(salesCode)
                || isChinaRegionGearSVoiceSamsung(salesCode)
                || isJapanRegionGearSVoiceSamsung(salesCode)
                || isUSARegionGearSVoiceSamsung(salesCode)
                ) {
            return true;
        } else {
            return false;
        }
	}

    /**
     * Requires a device that passes isSamsungDevice and the store package installed with a
     * versionCode of at least checkVCode; installed 400 against checkVCode 400 passes. A package
     * that is not installed, a null context or any other device gives false.
     */
    public static boolean isAvailableSamsungAppsVersion(Context context,
            int checkVCode) {
        boolean result = false;

        if (context == null) {
            Log.e(TAG, "isAvailableSamsungAppsVersion, context is null");
            return result;
        }

        if (isSamsungDevice()) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo pInfo = null;
                try {
                    pInfo = packageManager.getPackageInfo(
                            "com.sec.android.app.samsungapps",
                            PackageManager.GET_META_DATA);
                    int samsungsappsVCode = pInfo.versionCode;
                    Log.d(TAG, "isAvailableSamsungAppsVersion, versionCode ["
                            + samsungsappsVCode + "]");
                    if (samsungsappsVCode >= checkVCode) {
                        result = true;
                    } else {
                        result = false;
                    }
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

	/**
	 * Written only by setHomeLaunch and read by isHomeLaunch.
	 */
	private static boolean isHomeLaunch = false;

	/**
	 * Connected-or-connecting both count, so a Wi-Fi link that is still being set up returns true;
	 * a null NetworkInfo for the Wi-Fi type gives false.
	 */
	public static boolean isWiFiConnected(Context context) {
		boolean result;

		ConnectivityManager cm =
				(ConnectivityManager)context.getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		result = wifiNetwork != null && wifiNetwork.isConnectedOrConnecting();
		return result;
	}

	/**
	 * Same rule as isWiFiConnected, applied to the mobile network type.
	 */
	public static boolean isMobileConnected(Context context) {
		boolean result;

		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileNetwork = cm.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		result = mobileNetwork != null && mobileNetwork.isConnectedOrConnecting();
		return result;
	}

	/**
	 * Looks only at the active default network, of any type.
	 */
	public static boolean isDataNetworkAvailable(Context context) {
		boolean result;

		ConnectivityManager cm =
				(ConnectivityManager) context.getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		result = network != null && network.isConnectedOrConnecting();
		return result;
	}

	/**
	 * Three-way result: 2 when the store package is unknown (IllegalArgumentException), 0 when its
	 * state is 2 or 3, that is COMPONENT_ENABLED_STATE_DISABLED or DISABLED_USER, and 1 for the
	 * default, enabled and disabled-until-used states.
	 */
	public static int isDisabledSamsungApps(Context context) {
		int isDisabled = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		try {
			isDisabled = context.getPackageManager().getApplicationEnabledSetting("com.sec.android.app.samsungapps");
		} catch (IllegalArgumentException e) {
			return 2;
		} catch (android.content.ActivityNotFoundException e) {
			return 2;
		}
		Log.d(TAG, "onItemClick menu_samsungapps, isDisabled-->" + isDisabled);

		if ((isDisabled == 2) || (isDisabled == 3))
			return 0;
		else
			return 1;
	}

	/**
	 * Scans UTF-16 units and returns true at the first unit that is a high surrogate or one of the
	 * code points listed in the switch. Null or an empty sequence gives false.
	 */
	public static boolean hasEmoji(CharSequence str) {

		if (str == null) return false;
		int len = str.length();

		for (int idx = 0; idx < len; idx++) {
			char c = str.charAt(idx);

			// high surrogate: the character lies outside the basic multilingual plane
			if (c >= 0xD800 && c <= 0xDBFF)
				return true;

			// Each char is compared with the listed values one by one; a value counts only if it
			// is listed exactly, since no ranges are used.
			switch (c) {
			case 0x2600: return true;
			case 0x2601: return true;
			case 0x2614: return true;
			case 0x2615: return true;
			case 0x2665: return true;
			case 0x2666: return true;
			case 0x26A0: return true;
			case 0x26A1: return true;
			case 0x26AA: return true;
			case 0x26AB: return true;
			case 0x26BD: return true;
			case 0x26BE: return true;
			case 0x2049: return true;
			case 0x2139: return true;
			case 0x21AA: return true;
			case 0x231B: return true;
			case 0x23F0: return true;
			case 0x23F3: return true;
			case 0x24C2: return true;
			case 0x25AB: return true;
			case 0x25B6: return true;
			case 0x25C0: return true;
			case 0x2611: return true;
			case 0x261D: return true;
			case 0x263A: return true;
			case 0x2648: return true;
			case 0x2649: return true;
			case 0x264A: return true;
			case 0x264B: return true;
			case 0x264C: return true;
			case 0x264D: return true;
			case 0x264E: return true;
			case 0x264F: return true;
			case 0x2650: return true;
			case 0x2651: return true;
			case 0x2652: return true;
			case 0x2653: return true;
			case 0x2660: return true;
			case 0x2663: return true;
			case 0x2668: return true;
			case 0x267B: return true;
			case 0x267F: return true;
			case 0x26C4: return true;
			case 0x26C5: return true;
			case 0x26CE: return true;
			case 0x26D4: return true;
			case 0x26F3: return true;
			case 0x26F5: return true;
			case 0x26FA: return true;
			case 0x26FD: return true;
			case 0x2702: return true;
			case 0x2705: return true;
			case 0x2708: return true;
			case 0x270A: return true;
			case 0x270B: return true;
			case 0x270C: return true;
			case 0x2712: return true;
			case 0x2714: return true;
			case 0x2716: return true;
			case 0x2728: return true;
			case 0x2733: return true;
			case 0x2734: return true;
			case 0x2744: return true;
			case 0x2747: return true;
			case 0x274C: return true;
			case 0x274E: return true;
			case 0x2753: return true;
			case 0x2754: return true;
			case 0x2755: return true;
			case 0x2757: return true;
			case 0x2764: return true;
			case 0x2795: return true;
			case 0x2796: return true;
			case 0x2797: return true;
			case 0x27B0: return true;
			case 0x27BF: return true;
			case 0x2934: return true;
			case 0x2935: return true;
			case 0x2B05: return true;
			case 0x2B06: return true;
			case 0x2B07: return true;
			case 0x2B1B: return true;
			case 0x2B1C: return true;
			case 0x2B50: return true;
			case 0x2B55: return true;
			case 0x3030: return true;
			case 0x303D: return true;
			case 0x3297: return true;
			case 0x3299: return true;
			case 0x2194: return true;
			case 0x2195: return true;
			case 0x2196: return true;
			case 0x2197: return true;
			case 0x2198: return true;
			case 0x2199: return true;
			case 0x219A: return true;
			case 0x23E9: return true;
			case 0x23EA: return true;
			case 0x23EB: return true;
			case 0x23EC: return true;
			case 0x25FB: return true;
			case 0x25FC: return true;
			case 0x25FD: return true;
			case 0x25FE: return true;
			}
		}

		return false;
	}
	
	/**
	 * applyDimension multiplies by the display density and the cast truncates, so 86 dp at density
	 * 2.625 is 225.75 and is returned as 225.
	 */
	public static int convertDpToPx(Context context, int dp) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float fpx = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp, metrics );
		int px = (int) fpx;
		Log.d(TAG, "convertDpToPx() dp:" + dp + " px:" + px);
		return px;
	}
	
	/**
	 * Looks the feature up in the wearable's reported feature map and returns its value, or an
	 * empty string when the device info, the map or the key is missing, so callers never receive
	 * null.
	 */
	public static String getSupportFeatureWearable(String deviceID, String feature) {
		final String method = "isSupportFeatureWearable()";
		Log.i(TAG, "ST::StatusUtils::" + method + "::deviceID=[" + deviceID + "] feature=[" + feature + "]");

		String result = null;
		DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(deviceID);

		if (deviceInfo != null) {
			HashMap<String, String> featureList = deviceInfo.getDeviceFeature();
			if (featureList != null) {
				result = featureList.get(feature);
			}
		} else {
			Log.e(TAG, "ST::StatusUtils::isSupportFeatureWearable::deviceInfo is null");
			result = null;
		}

		Log.d(TAG, "ST::StatusUtils::isSupportFeatureWearable::feature=[" + feature + "] value=[" + result + "]");
		return result == null ? "" : result;
	}
	
    /**
     * FOTA counts as available when the badge count stored under FOTAPROVIDER_PREFERENCE for the
     * current device is above 0; empty or missing gives false. A non-numeric stored value makes
     * Integer.parseInt throw NumberFormatException to the caller.
     */
    public static boolean isAvailableFOTA(Context context){
        String keyBadgeCount = "FOTAPROVIDER_FOTA_BADGECOUNT";

        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();

        String deviceID = HostManagerUtils.getCurrentDeviceID(context);
        String preferenceKey = "FOTAPROVIDER_PREFERENCE";
        int badgeCount=0;
        String savedStringBadgeInfo = null;

        savedStringBadgeInfo =  hostManagerInterface.getPreferenceWithFilename(deviceID, preferenceKey,
                keyBadgeCount);
        Log.d(TAG, "getFOTABadgeCount  badgeCount = " + savedStringBadgeInfo);
        if(!TextUtils.isEmpty(savedStringBadgeInfo)){
            badgeCount = Integer.parseInt(savedStringBadgeInfo);
        }

        return ((badgeCount>0) ? true:false);
    }
    
	/**
	 * resId is a file path. The first decode only fills the image bounds into options. The sample
	 * size is then set to 4, whatever the requested width and height, so a 4000x3000 file decodes
	 * to about 1000x750. Returns null when the file cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromResource(
			String resId, int reqWidth, int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(resId, options);
		options.inSampleSize= 4;
		Log.d(TAG, "inSampleSize" + options.inSampleSize);

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(resId, options);
	}

	/**
	 * Stores the boolean in the host manager's bnr_hm_shared_preference file for that device, not
	 * in this app's own preferences.
	 */
	public static void setPref(String deviceID, String key, boolean value) {
		HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(deviceID, "bnr_hm_shared_preference", key, value);
	}

    /**
     * True when PackageManager knows the package; a null context or an unknown name gives false.
     * Package visibility rules on newer platforms can also make an installed package look absent.
     */
    public static boolean isExistPackage(Context context, String packageName) {
        Log.d(TAG, "isExistPackage() starts, context : " + context + " packagename : " + packageName);
        boolean isExist = false;
        if(context != null){
        	PackageManager packageManager = context.getPackageManager();
        	if(packageManager!=null){
        	    PackageInfo pkgInfo;
				try {
					pkgInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
					if(pkgInfo!=null)
                        isExist = true;
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
            }
        }
        Log.d(TAG, "isExistPackage() result: " + isExist);
        return isExist;
    }

    /**
     * Reads the last connected device type string from the Settings wrapper, with an empty string
     * as the default; getDeviceType(String) instead asks the host manager.
     */
    public static String getDeviceType(Context context) {
        String deviceType =
                Settings.System.getString(context,
                        "last_connnected_device_type", "");
        return deviceType;
    }

	/**
	 * Asks the host manager whether the current device is connected; a null ID from
	 * getCurrentDeviceID is passed through as is.
	 */
	public static boolean isBTConnected(Context context) {
		boolean isBTConnected = HostManagerInterface.getInstance().isConnected(
				HostManagerUtils.getCurrentDeviceID(context));
		Log.d(TAG, "isBTConnected : " + isBTConnected);
		return isBTConnected;
	}

	/**
	 * Uses the extra S3/ when the last connected device type equals one of the two checked
	 * literals and S2/ otherwise, including for an empty type, then builds and sends the log
	 * event.
	 */
	public static void sendGSIMlogNoValue(Context context, String clickName) {
		String mDeviceType = Settings.System.getString(context,
				"last_connnected_device_type", "");
		if ("Gear C".equals(mDeviceType) || "Gear S3".equals(mDeviceType)) {
			new LoggerUtil.Builder(context, clickName)
					.setExtra("S3/")
					.buildAndSend();
		} else {
			new LoggerUtil.Builder(context, clickName)
					.setExtra("S2/")
					.buildAndSend();
		}
	}

    /**
     * Same S3/ or S2/ rule as sendGSIMlogNoValue, with value attached to the event.
     */
    public static void sendGSIMlogWithValue(Context context, String clickName,
            int value) {
        String mDeviceType = Settings.System.getString(context,
                "last_connnected_device_type", "");
        if ("Gear C".equals(mDeviceType) || "Gear S3".equals(mDeviceType)) {
        	new LoggerUtil.Builder(context, clickName)
					.setValue(value)
					.setExtra("S3/")
					.buildAndSend();
		} else {
			new LoggerUtil.Builder(context, clickName)
					.setValue(value)
					.setExtra("S2/")
					.buildAndSend();
		}
	}

    /**
     * Reads the from_info_tab extra of the intent that launched the activity; false when the extra
     * is absent or the activity is null.
     */
    public static boolean isOpenedFromInfoTab(Activity activity) {
        if (activity != null) {
            return activity.getIntent().getBooleanExtra("from_info_tab", false);
        }
        return false;
    }
    public static void putDBInt(Context context, String name, int value) {
    	Settings.System.putInt(context, name, value);
    }

    /**
     * Writes the value to two places: the host manager's preName file for the current device, and
     * the local Settings store under field. getDBString reads only the local copy, keyed by its
     * own preName argument.
     */
    public static void putDBString(Context context, String preName, String field, String value) {
	    HostManagerInterface.getInstance().setPreferenceWithFilename(
	            getCurrentDeviceID(context), preName, field, value);
        Settings.System.putString(context, field, value);
    }

    /**
     * Reads from the local Settings store only, returning strDefult when the key is absent.
     */
    public static String getDBString(Context context, String preName, String strDefult) {
        return Settings.System.getString(context, preName, strDefult);
    }

    public static int getDBInt(Context context, String preName, int nDefult) {
        return Settings.System.getInt(context, preName, nDefult);
    }
    
    /**
     * Existence check only, so a directory at that path also counts as existing.
     */
    public static boolean isExistedFile(String filePath) {
        boolean result = false;
        File cFile = new File(filePath);
        if (cFile.exists()) {
            result = true;
        }
        Log.d(TAG, "isExistedFile() - filePath : " + filePath + ", result : " + result);
        return result;
    }

	/**
	 * Sizes the logo ImageView to 86x24 dp, then widens it to 98 dp for a Moden Lite name or to
	 * 100 dp when the current device type is Neat. The name test runs first, so a Moden Lite name
	 * wins. A null imageView does nothing.
	 */
	public static void setLayoutWidthForLogo(Context context, ImageView imageView, String bandContentDescription) {
		String method = "setLayoutWidthForLogo";
		Log.d(TAG, method + " fixedName: " + bandContentDescription);
		if (imageView != null) {

			String mccNumber = getMCC(context);
			boolean isChina = false;
			if (mccNumber != null) {
				isChina = "440".equals(mccNumber);
			}

			ViewGroup.LayoutParams imageViewParams = imageView.getLayoutParams();
			if (isChina) {
				imageViewParams.width = convertDpToPx(context, 86);
				imageViewParams.height = convertDpToPx(context, 24);
			} else {
				imageViewParams.width = convertDpToPx(context, 86);
				imageViewParams.height = convertDpToPx(context, 24);
			}

			if (!TextUtils.isEmpty(bandContentDescription) && isModenLite(bandContentDescription)) {
				Log.d(TAG, method + ": modenlite image");
				imageViewParams.width = convertDpToPx(context, 98);
			} else if (HostManagerUtils.isNeat(context)) {
                Log.d(TAG, method + ": neat image");
                imageViewParams.width = convertDpToPx(context, 100);
            }

			imageView.setLayoutParams(imageViewParams);
			imageView.requestLayout();
		}
	}

	/**
	 * Chooses the logo resource and sets a matching content description on the view. The order
	 * matters because the name tests overlap: a Moden Lite name also contains Moden, so
	 * isModenLite must run before isModen. The Neat check uses the current device type, not the
	 * name, and a null or unmatched name falls through to the generic wearable logo. imageView
	 * must be non-null.
	 */
	public static int getImageForLogo(Context context, String bandContentDescription, ImageView imageView) {
		String method = "getImageForLogo";
		Log.d(TAG, method + ": fixedName: " + bandContentDescription);

		if (isNeat(context)) {
			Log.d(TAG, method + "() Neat image");

			imageView.setContentDescription(context.getString(R.string.galaxy_fit_2));
			return R.drawable.gm_ab_logo_neat;
		}

		if (isModenLite(bandContentDescription)) {
			Log.d(TAG, method + "() Moden Lite image");

			imageView.setContentDescription(context.getString(R.string.galaxy_fit_mini));
			return R.drawable.gm_ab_logo_band_lite;
		} else {
			if (isModen(bandContentDescription)) {
				Log.d(TAG, method + "() Moden image");

				imageView.setContentDescription(context.getString(R.string.galaxy_fit));
				return R.drawable.gm_ab_logo_band;
			} else {
				Log.d(TAG, method + "() the others...unexpected situation");

				imageView.setContentDescription(context.getString(R.string.gearmanager_app_name));
				return R.drawable.gm_ab_logo_wearable;

			}
		}
	}

    /**
     * Substring test whose literals also occur inside several names accepted by isModenLite and
     * isNeat(String), so callers test those first.
     */
    public static boolean isModen(String fixedName) {
        if (fixedName == null)
            return false;

        return fixedName.contains("Moden") || fixedName.contains("Galaxy Fit");
    }

    /**
     * Uses the cached value from getDeviceTypeInt(Context), so it reflects the first positive type
     * fetched until setGotDeviceType(false) resets the cache.
     */
    public static boolean isNeat(Context context) {
        return getDeviceTypeInt(context) == GlobalConstants.DEVICE_TYPE_NEAT;
    }

    /**
     * Substring tests against several spellings; a null name gives false.
     */
    public static boolean isModenLite(String fixedName) {
        if (fixedName == null)
            return false;

        return fixedName.contains("Moden Lite") || fixedName.contains("Moden-Lite")
                || fixedName.contains("ModenLite") || fixedName.contains("Galaxy Fit Mini")
                || fixedName.contains("Galaxy Fit e") || fixedName.contains("Galaxy Fit\u24d4");
    }

    /**
     * Substring tests covering the Neat name and both numbered spellings, with and without a
     * space; a null name gives false.
     */
    public static boolean isNeat(String fixedName) {
        if (fixedName == null)
            return false;
        return fixedName.contains("Neat") || fixedName.contains("Galaxy Fit 2") ||
                fixedName.contains("Galaxy Fit2") ;
    }
    /**
     * Classifies the current device by its Bluetooth name, testing Neat first, then Moden Lite,
     * then Moden, because isModen also matches some names of the other two families. Returns -1
     * when the name is null or nothing matches.
     */
    public static int getDeviceTypeIntFromBtName(Context context){
        int deviceType = -1;

        String fixedName = HostManagerUtils.getBTName(context);

        if(isNeat(fixedName)){
            deviceType = GlobalConstants.DEVICE_TYPE_NEAT;
        }else if(isModenLite(fixedName)){
            deviceType = GlobalConstants.DEVICE_TYPE_MODEN_LITE;
        }else if(isModen(fixedName)){
            deviceType = GlobalConstants.DEVICE_TYPE_MODEN;
        }
        return deviceType;
    }

    /**
     * Returns the telephony device ID, or an empty string when an exception is thrown, such as a
     * SecurityException for a missing permission; getDeviceId itself may return null.
     */
    public static String getIMEI(Context context) {
    	String imei = "";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = mTelephonyMgr.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imei;
	}

    /**
     * Prefers ro.csc.countryiso_code when it is exactly two characters long; exceptions from the
     * property read are ignored. Otherwise it uses the country of the first configured locale (the
     * locale list from API 24 on), which may be an empty string. US is returned only when no
     * locale is found.
     */
    public static String getCountryIso(Context context) {
        String country = "";
        Locale locale = null;
        try {
            country = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.countryiso_code");
            Log.d(TAG, "getCountryISO :" + country);
            if (country != null) {
                if (country.length() == 2) {
                    return country;
                }
            }
        } catch (Exception e) {
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        }else{
            locale = context.getResources().getConfiguration().locale;
        }
        if(locale != null){
            Log.d(TAG, "getCountryISO :" + locale.getCountry());
            return locale.getCountry();
        }else{
            country = "US";
        }
        return country;
    }

	/**
	 * Compares the wearable's ANDROID_VERSION preference (tizenVer) with compVer part by part, as
	 * integers, and the first differing part decides. If every shared part matches, equal lengths
	 * give SAME and the longer version counts as HIGHER. For example, 4.0.0 against 4.0 matches on
	 * two parts and is longer, so the result is HIGHER; 3.9 against 4.0 gives LOWER at the first
	 * part. A null tizenVer or a non-numeric part gives NONE.
	 */
	public static int compareGearOSVersion(Context context, String compVer) {
		final String method = "compareGearOSVersion()";
		String tizenVer = "";

		{
			HostManagerInterface hostMgrInterface = HostManagerInterface
					.getInstance();
			tizenVer = hostMgrInterface.getPreferenceWithFilename(
					getCurrentDeviceID(context),
					"bnr_deviceinfo",
					"ANDROID_VERSION");
		}

		// compVer must be non-null, since it is split before any check.
		String arrCompVer[] = compVer.split("\\.");
        if(tizenVer == null){
            return NONE;
        }
        String arrTizenVer[] = tizenVer.split("\\.");

		Log.d(TAG, method + " compVer : " + compVer + " or " + "tizenVer : "
				+ tizenVer);

		if( arrCompVer != null && arrTizenVer != null) {
			int areaCount = arrTizenVer.length < arrCompVer.length ?
					arrTizenVer.length : arrCompVer.length;

			try {
				for( int i = 0; i < areaCount; ++i) {
					String cmpPart = arrCompVer[i];
					String tzPart = arrTizenVer[i];
					int cmpIntPart = Integer.parseInt(cmpPart);
					int tzIntPart = Integer.parseInt(tzPart);

					if( tzIntPart > cmpIntPart )	return HIGHER;
					if( tzIntPart < cmpIntPart ) return LOWER;
				}
			}catch(NumberFormatException e){
				Log.d(TAG, method + " number format exception occured, it is unexpected situation, return false");
				e.printStackTrace();
				return NONE;
			}
		    // Reached only when every shared part is equal, so 4.0 against 4.0.1 ends as LOWER
		    // below.
		    if (arrTizenVer.length == arrCompVer.length) {
		        Log.d(TAG, method + " the version is same");
		        return SAME;
		    }
			if (arrTizenVer.length < arrCompVer.length) {
				return LOWER;
			} else {
				return HIGHER;
			}
		} else {
			Log.d(TAG, method + " certain list is null, return false");
			return NONE;
		}
	}

	/**
	 * Counts the direct entries, files and subfolders alike, of a folder under external storage at
	 * Android/data/package/Files/path; a missing path or a plain file gives 0.
	 */
	public static int getFileCountInFolder(Context context, String path) {
		File csDirectory = getDir(context, path);

		if (!csDirectory.exists()) {
			Log.d(TAG, "getFileCountInFolder:: Following folder does not exists: " + path);
			return 0;
		}

		if (!csDirectory.isDirectory()) {
			Log.d(TAG, "getFileCountInFolder:: Given name is not of a folder: " + path);
			return 0;
		}

		return csDirectory.list().length;
	}

	public static Boolean isFolderEmpty(Context context, String path) {
		return getFileCountInFolder(context, path) == 0;
	}

	/**
	 * Creates the folder chain if needed and returns the File for fileName without creating the
	 * file itself; null only when mkdirs fails.
	 */
	public static File getFileFromDevice(Context context, String path, String fileName) {
		File folder = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
				+ context.getPackageName() + "/Files/"+path);
		if (!folder.exists()) {
			if (!folder.mkdirs()) {
				return null;
			}
		}
		return new File(folder.getPath() + File.separator + fileName);
	}

	private static File getDir(Context context, String path) {
		return new File(Environment.getExternalStorageDirectory() + "/Android/data/"
				+ context.getPackageName() + "/Files/" + path);
	}

	/**
	 * Uniform value from 0 to max-1 drawn from a new Random; max must be positive, or nextInt
	 * throws IllegalArgumentException.
	 */
	public static int getRandomNumber(int max) {
		Random randomGenerator = new Random();
		int result = randomGenerator.nextInt(max);
		Log.d(TAG, "getRandomNumber() result = " + result);
		return result;
	}

	/**
	 * Generic SharedPreferences helpers keyed by file name. The writers use apply(), so the disk
	 * write is asynchronous, while later reads in the same process see the new value at once.
	 */
	public static void putPrefString(Context context, String prefName,
			String key, String value) {
		SharedPreferences pref = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putString(key, value);
		edit.apply();
	}

	public static String getPrefString(Context context, String prefName,
			String key, String value) {
		SharedPreferences pref = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return pref.getString(key, value);
	}

	public static void putPrefLong(Context context, String prefName,
			String key, long value) {
		SharedPreferences pref = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putLong(key, value);
		edit.apply();
	}

	/**
	 * A missing key reads as 0.
	 */
	public static long getPrefLong(Context context, String prefName, String key) {
		SharedPreferences pref = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return pref.getLong(key, 0);
	}

	public static void putPrefInt(Context context, String prefName,
			String key, int value) {
		SharedPreferences pref = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putInt(key, value);
		edit.apply();
	}

	public static int getPrefInt(Context context, String prefName, String key, int def) {
		SharedPreferences pref = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return pref.getInt(key, def);
	}

	public static void putPrefBoolean(Context context, String prefName,
			String key, boolean value) {
		SharedPreferences pref = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putBoolean(key, value);
		edit.apply();
	}

	public static boolean getPrefBoolean(Context context, String prefName,
			String key, boolean value) {
		SharedPreferences pref = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return pref.getBoolean(key, value);
	}

	/**
	 * Overload whose default value is 0.
	 */
	public static int getPrefInt(Context context, String prefName, String key) {
		SharedPreferences pref = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return pref.getInt(key, 0);
	}

	/**
	 * Only a Wi-Fi or mobile active network counts; unlike getConnectivityStatus, a Bluetooth
	 * active network gives false.
	 */
	public static boolean isConnectNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null) {
			if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
			if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing for a null context; the log line runs first, so the attempt is still recorded.
	 */
	public static void setBooleanPrefWithFilename(Context context,
			String preferenceName, String key, boolean value) {
        Log.d(TAG, "setBooleanPrefWithFilename prefFileName = "
                + preferenceName + ", key = " + key + " value=" + value + " context = " + context);
        if (context == null)
            return;
		SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putBoolean(key, value);
		edit.apply();
	}

	/**
	 * False for a null context or an absent key.
	 */
	public static boolean getBooleanPrefWithFilename(Context context,
			String preferenceName, String key) {
	    if (context == null)
	        return false;

	    Boolean value = false;

	    SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
	    if( pref != null ) {
	        value = pref.getBoolean(key, false);
	    }

		Log.d(TAG, "getBooleanPrefWithFilename prefFileName = " + preferenceName + "key = " + key + "value = " + value);

		return value;
	}

	/**
	 * Divides the real display height in pixels by scalefactor and truncates, so 2400 px with 1.5
	 * gives 1600 and with 0.5 gives 4800. A zero factor or no display gives 0.
	 */
	public static int getAutoResizedHeight(Context context, double scalefactor) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int height = 0;
		Display display = wm.getDefaultDisplay();

		if (display != null) {
			display.getRealMetrics(metrics);
			height = metrics.heightPixels;
			if (scalefactor != 0.00) {
				height = (int) ((height / scalefactor));
				return height;
			}
			else
				return 0;
		}
		else 
			return 0;
	}
	
    /**
     * Builds one explicit copy of the intent per matching broadcast receiver, keeping the original
     * action, extras and flags; when nothing matches it returns an empty list, never null.
     */
    public static ArrayList<Intent> convertImplicitToExplicitForBroadCast(Context context, Intent implicitIntent) { 
        PackageManager pm = context.getPackageManager(); 
        List<ResolveInfo> resolveInfos = pm.queryBroadcastReceivers(implicitIntent, 0); 

    ArrayList<Intent> explicitIntentList = new ArrayList<Intent>();
	    if (resolveInfos != null) {
		    for(int i = 0; i < resolveInfos.size(); i++) {
		        ResolveInfo serviceInfo = resolveInfos.get(i); 
		        String packageName = serviceInfo.activityInfo.packageName; 
		        String className = serviceInfo.activityInfo.name; 
		        Log.d(TAG, "convertImplicitToExplicitForBroadCast packageName : " + packageName + "/ className : " + className);
		        ComponentName component = new ComponentName(packageName, className); 
		        Intent explicitIntent = new Intent(implicitIntent); 
		        explicitIntent.setComponent(component);
		        explicitIntentList.add(explicitIntent);
		    } 
	    }
        return explicitIntentList; 
    } 

	/**
	 * Service variant. It returns null rather than an empty list when no service matches, and it
	 * includes disabled services, whose enabled flag is only logged.
	 */
	public static ArrayList<Intent> convertImplicitToExplicitIntent(Context context,
			Intent implicitIntent) { 
		PackageManager pm = context.getPackageManager(); 
		List<ResolveInfo> resolveInfos = pm.queryIntentServices(implicitIntent, 0); 
		if (resolveInfos == null || resolveInfos.size() == 0) {
			return null; 
		} 

		ArrayList<Intent> explicitIntentList = new ArrayList<Intent>();
		for(int i = 0; i < resolveInfos.size(); i++) {
			ResolveInfo serviceInfo = resolveInfos.get(i); 
			String packageName = serviceInfo.serviceInfo.packageName; 
			String className = serviceInfo.serviceInfo.name; 
			boolean enabled = serviceInfo.serviceInfo.isEnabled();
			Log.d(TAG, "convertImplicitToExplicitIntent packageName : " + packageName + "/ className : " + className + " / enabled :" + enabled );
			ComponentName component = new ComponentName(packageName, className); 
			Intent explicitIntent = new Intent(implicitIntent); 
			explicitIntent.setComponent(component);
			explicitIntentList.add(explicitIntent);
		}
		return explicitIntentList; 
	}

    /**
     * Below API 24 the locale is returned unchanged. Otherwise it is looked up in a fixed table of
     * eight pairs, and the first exact match under Locale.equals (language, script, region,
     * variant and extensions) is replaced, so zh-Hans-SG becomes zh-CN and es-MX becomes es-US.
     * Anything not listed, including a locale with an extra variant, passes through.
     */
    public static Locale handleUnsupportableLocaleUpdate(Locale locale) {
        com.samsung.android.hostmanager.utils.Log.d(TAG, "handleUnsupportableLocaleUpdate : " + locale);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return locale;
     
        Locale newChinese = new Builder().setLanguage("zh").setScript("Hans").setRegion("SG").build();
        Locale foreHong1 = new Builder().setLanguage("zh").setScript("Hans").setRegion("MO").build();
        Locale foreHong2 = new Builder().setLanguage("zh").setScript("Hans").setRegion("CN").build();
        Locale simpleChinese = new Builder().setLanguage("zh").setRegion("CN").build();
        Locale foreTai1 = new Builder().setLanguage("zh").setScript("Hant").setRegion("MO").build();
        Locale foreTai2 = new Builder().setLanguage("zh").setScript("Hans").setRegion("HK").build();
        Locale foreTai3 = new Builder().setLanguage("zh").setScript("Hant").setRegion("HK").build();
        Locale newHong = new Builder().setLanguage("zh").setRegion("HK").build();
        Locale foreHong3 = new Builder().setLanguage("zh").setScript("Hant").setRegion("TW").build();
        Locale oldTai = new Builder().setLanguage("zh").setRegion("TW").build();

        Locale spReplace1 = new Builder().setLanguage("es").setRegion("MX").build();
        Locale spReplace2 = new Builder().setLanguage("es").setRegion("US").build();
        final Locale[][] replaceList = new Locale[][] {
                { newChinese, simpleChinese },
                { foreHong1, simpleChinese }, 
                { foreHong2, simpleChinese },
                { foreTai1, newHong },
                { foreTai2, newHong },
                { foreTai3, newHong },
                { foreHong3, oldTai },
                { spReplace1, spReplace2}
            };
        Locale ret = locale;

        for (int changeCount = 0; changeCount < replaceList.length; changeCount++) {
            if (locale.equals(replaceList[changeCount][0])) {
                ret = replaceList[changeCount][1];
                break;
            }
        }
        return ret;
    }
    /**
     * A package counts as enabled unless its state is exactly COMPONENT_ENABLED_STATE_DISABLED.
     * Disabled by the user and disabled until used both count as enabled, and an unknown package
     * (IllegalArgumentException) also returns true.
     */
    public static boolean isApplicationEnabled(Context context, String packageName) {
        PackageManager packageManager;
        int state = 0;
        boolean enabled = true;
        try {
            packageManager = context.getPackageManager();
            if (packageManager != null) {
                state = packageManager.getApplicationEnabledSetting(packageName);
                Log.d(TAG, "isEnabled [" + packageName + "] :: value = " + state);
                if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
                    enabled = false;
            } else {
                    Log.e(TAG, "package manager is null");
            }
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "isEnabled :: IllegalArgumentException");
            }
        Log.d(TAG, "isEnabled :: " + enabled);
        return enabled;
    }	
	
	/**
	 * The sales code comes from the live DeviceInfo of the current device, and six exact codes
	 * count. A missing interface or DeviceInfo gives false.
	 */
	public static boolean isKoreaGearSalesCode(Context context) {
    	boolean isKoreaGearSalesCode = false;
    	
    	HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
		String mSalesCode = null;
		
    	if (hostManagerInterface != null) {
			DeviceInfo deviceInfo = hostManagerInterface.getWearableStatus(HostManagerUtils.getCurrentDeviceID(context));
			if (deviceInfo != null) {
				mSalesCode = deviceInfo.getSalesCode();
				Log.d(TAG, "isKoreaGearSalesCode()::mSalesCode=" + mSalesCode);
			} else {
				Log.e(TAG, "isKoreaGearSalesCode()::deviceInfo is null");
			}

			if ("SKC".equals(mSalesCode) || "SKO".equals(mSalesCode) ||
					"KTO".equals(mSalesCode) || "LUC".equals(mSalesCode) || "LUO".equals(mSalesCode) || "KOO".equals(mSalesCode)) {
				isKoreaGearSalesCode = true;
			}
    	}
    	
    	return isKoreaGearSalesCode;
    }
	
    /**
     * Maps id to a list of resolved strings; any id other than 0, 2, 3, 4 or 7 gives an empty
     * list.
     */
    public static ArrayList<String> getListItem(Context context, int id) {
            
        ArrayList<String> itemList = new ArrayList<String>();
        int i = 0;

        if (id == 0) {
            for (i = 0; i < SOUNDMODE_LIST.length; i++) {
                itemList.add(context.getString(SOUNDMODE_LIST[i]));
            }
        } else if (id == 7) {
            for (i = 0; i < SHOW_LAST_APP.length; i++) {
                if (i == 2) {
                    itemList.add(context.getResources().getQuantityString(SHOW_LAST_APP[i], 1, 1));
                } else {
                    itemList.add(context.getString(SHOW_LAST_APP[i]));
                }
            }
        } else if (id == 2) {
            for (i = 0; i < NOTIFICATION_VIBRATION.length; i++) {
                itemList.add(context.getString(NOTIFICATION_VIBRATION[i]));
            }
        } else if (id == 3) {
            for (i = 0; i < RINGTONE_VIBRATION.length; i++) {
                itemList.add(context.getString(RINGTONE_VIBRATION[i]));
            }
        } else if (id == 4) {
            for (i = 0; i < NOTIFICATION_SOUND.length; i++) {
                itemList.add(context.getString(NOTIFICATION_SOUND[i]));
            }
        }
        return itemList;
    }
    
    /**
     * Calendar's day constants run from 1 for Sunday to 7 for Saturday, for the default locale.
     * The returned value comes from a fresh Calendar, the same call whose result was logged.
     */
    public static int getStartDayOfWeek() {
           int dayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
           android.util.Log.d(TAG,"getStartDayOfWeek :" + dayOfWeek );
        return Calendar.getInstance().getFirstDayOfWeek();
    }
    
    /**
     * Five exact codes from the live DeviceInfo of the current device; the code read is also sent
     * to PMlogging. A missing DeviceInfo leaves the code null, which gives false.
     */
    public static boolean isUSAGearSalesCode(Context context) {
    	
    	boolean isUSAGearSalesCode = false;
    	
    	if (HostManagerInterface.getInstance() != null) {
            HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
            String mSalesCode = null;

    	    DeviceInfo deviceInfo = hostManagerInterface.getWearableStatus(getCurrentDeviceID(context));
            if (deviceInfo != null) {
				mSalesCode = deviceInfo.getSalesCode();
                Log.d(TAG, "isUSAGearSalesCode()::mSalesCode=" + mSalesCode);
            } else {
                Log.e(TAG, "isUSAGearSalesCode()::deviceInfo is null");
            }
    	    
            hostManagerInterface.PMlogging(TAG, "Sales code = " + mSalesCode);

            if ("ATT".equals(mSalesCode) || "TMB".equals(mSalesCode) ||
                "VZW".equals(mSalesCode) || "XAR".equals(mSalesCode) || "XAC".equals(mSalesCode)) {
            	isUSAGearSalesCode = true;
            }
    	}
    	return isUSAGearSalesCode;
    }

    /**
     * Returns a pattern, not a formatted time: HH:mm in 24-hour mode, otherwise hh:mm a with a
     * zero-padded hour.
     */
    public static String getSystemDateFormat(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
    }
    
	// builds a TLS context that trusts only the pre-installed system CA certificates
	public static SSLContext createSystemCertificates() 
	{
		// Returns null when any step throws one of the caught exceptions. An empty keystore of the
		// default type is created with load(null, null) and receives the filtered CA entries. The
		// trust managers built from it then accept only chains that end at those CAs.
		SSLContext sslContext = null;
		try{
			KeyStore trustedKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustedKeyStore.load(null, null);
			
			KeyStore systemCAs = KeyStore.getInstance("AndroidCAStore");
			systemCAs.load(null, null);
			
			for (Enumeration<String> enumeration = systemCAs.aliases();
				enumeration.hasMoreElements(); )
			{
				String alias = enumeration.nextElement();
				X509Certificate cert = (X509Certificate)systemCAs.getCertificate(alias);
				// Only aliases prefixed system: are copied, so user-added CAs in the same store
				// are left out.
				if (alias.startsWith("system:")) {
					trustedKeyStore.setCertificateEntry(alias, cert);
				}
			}
			
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(trustedKeyStore);

			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
		}catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		
		return sslContext;
	}
	
	/**
	 * Country ISO codes checked by isSupportGDPR, 32 entries in all, compared with the country
	 * value while ignoring case.
	 */
	private static final List<String> GDPR_LIST = new ArrayList<String>() {
		{
			add("GR");
			add("NL");
			add("DK");
			add("DE");
			add("LV");
			add("RO");
			add("LU");
			add("LT");
			add("MT");
			add("BE");
			add("BG");
			add("SE");
			add("ES");
			add("SK");
			add("SI");
			add("IE");
			add("EE");
			add("GB");
			add("AT");
			add("IT");
			add("CZ");
			add("HR");
			add("CY");
			add("PT");
			add("PL");
			add("FR");
			add("FI");
			add("HU");
			add("IS");
			add("LI");
			add("NO");
			add("CH");
		}
	};
	
    /**
     * Starts from the network country ISO. With a ready SIM, it replaces that value with the SIM
     * country ISO and tests it, so the network country is never tested in that case. Without a
     * ready SIM, the network country is tested. A null context gives false.
     */
    public static boolean isSupportGDPR(Context context) {
    
    	if( context == null ) {
    		Log.d(TAG, "isSupportGDPR()::context is null.");
    		return false;
    	}
    
    	TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String staticCountry = tm.getNetworkCountryIso();

    	boolean result = false;
    	Log.d(TAG, "country :: " + staticCountry);
    	
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			staticCountry = tm.getSimCountryIso();
			Log.d(TAG, "country :: " + staticCountry);
			
			for (String country : GDPR_LIST) {
				if (staticCountry.equalsIgnoreCase(country)) {
					return true;
				}
			}
		}
		
		for (String country : GDPR_LIST) {
			if (staticCountry.equalsIgnoreCase(country)) {
				return true;
			}
		}
    	return result;
    }

	/**
	 * Asks StorageManager by reflection how many bytes remain before the data partition counts as
	 * low. A missing method, any exception or a null result gives 500 MiB, that is 524,288,000
	 * bytes, which fits in an int before widening to long.
	 */
	public static long getStorageBytesUntilLow(Context context) {
		Log.d(TAG,"getStorageBytesUntilLow()");
    	
		final long FRAC_500_MEGA_BYTE = 500 * 1024 * 1024;
		
    	final StorageManager storageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
    	final File fileDataDir = Environment.getDataDirectory();
    	// hidden platform API, called through reflection
    	try {
    		final Long result = (Long)StorageManager.class.getMethod("getStorageBytesUntilLow", File.class)
    				.invoke(storageManager, fileDataDir);
    		return result != null ? result : FRAC_500_MEGA_BYTE;
    	} catch (Exception e) {
    		e.printStackTrace();
    		return FRAC_500_MEGA_BYTE;
    	}
    }
 
    /**
     * True when more than requiredStorage bytes remain before the low threshold, so 600 MiB
     * available against 100 MiB required gives true, while equal amounts give false. A null
     * context skips the check and returns true.
     */
    public static boolean hasEnoughStorage(final Context context, final long requiredStorage) {
    	boolean result = true;
    	
    	if (context != null) {
    		final long availableStorage = getStorageBytesUntilLow(context);
    		Log.d(TAG,"hasEnoughStorage() requiredStorage:"
    				+ requiredStorage + " availableStorage:" + availableStorage);
    		
    		if (availableStorage - requiredStorage <= 0) {
    			result = false;
    		}
    	}
    	
    	return result;
    }

	/**
	 * Marker files in the external storage root; the test-mode checks below match them by name,
	 * ignoring case.
	 */
	private static final String TEST_FILE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath();
	private static final String TEST_FILE_NAME_FOR_UPDATE = "go_to_andromeda.test";
	private static final String TEST_FILE_NAME_FOR_ONLY_GEAR_UPDATE = "go_to_gearworld";
	private static final String TEST_FILE_NAME_FOR_FREQUENT_UPDATE = "frequent_update_check.test";

	/**
	 * Encodes isTestMode4Update as the string 1 or 0.
	 */
	public static String getPD() {
		Log.d(TAG,"getPD()");

		boolean isTestMode = isTestMode4Update();

		return (isTestMode) ? "1" : "0";
	}

	/**
	 * True if either marker file exists in the external storage root; listFiles returns null when
	 * the folder cannot be read, which gives false.
	 */
	public static boolean isTestMode4Update() {
		Log.d(TAG,"isTestMode4Update()");

		boolean bIsTestMode = false;

		File directory = new File(TEST_FILE_FOLDER);
		File[] files = directory.listFiles(); 

		if (files != null) {
			for (File file : files) {
				if (file.getName().equalsIgnoreCase(TEST_FILE_NAME_FOR_UPDATE) ||
					file.getName().equalsIgnoreCase(TEST_FILE_NAME_FOR_ONLY_GEAR_UPDATE)) {
					bIsTestMode = true;
					break;
				}
			}
		}

		Log.d(TAG,"isTestMode4Update(): bIsTestMode = ["+bIsTestMode+"]");

		return bIsTestMode;
	}
	
	/**
	 * Narrower check that accepts only the first marker name.
	 */
	public static boolean isTestModeWithAndromeda() {
		Log.d(TAG,"isTestModeWithAndromeda()");

		boolean bIsTestMode = false;

		File directory = new File(TEST_FILE_FOLDER);
		File[] files = directory.listFiles(); 

		if (files != null) {
			for (File file : files) {
				if (file.getName().equalsIgnoreCase(TEST_FILE_NAME_FOR_UPDATE)) {
					bIsTestMode = true;
					break;
				}
			}
		}

		Log.d(TAG,"isTestModeWithAndromeda(): bIsTestMode = ["+bIsTestMode+"]");

		return bIsTestMode;
	}

	/**
	 * Real display size, including system decorations, formatted height first, so a portrait
	 * display 1080 wide and 2400 tall gives 2400x1080; a null context gives unknown.
	 */
	public static String getResolution(Context context) {
		if (context == null) {
			Log.e(TAG, "getResolution() has null context");
			return "unknown";
		}

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getRealMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		String result = height + "x" + width;
		Log.d(TAG, "getResolution = " + result);

		return result;
	}

	/**
	 * Re-enables only a package whose state is exactly DISABLED, since isApplicationEnabled
	 * reports every other state as enabled.
	 */
	public static void enableApplication(Context context, String packageNmae){
	    if(context != null){
	        if(!isApplicationEnabled(context, packageNmae)){
                changeComponentState(context, packageNmae , PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
            }
	    }else{
	        Log.d(TAG, "enalbeApplication() context is null");
	    }
	}

    /**
     * Calls setApplicationEnabledSetting with flags 0, so PackageManager.DONT_KILL_APP is not set.
     * Any exception, such as a SecurityException without the needed permission, is logged and
     * swallowed. The message text covers only the ENABLED and DISABLED states and is logged as
     * null for others.
     */
    public static void changeComponentState(Context context, String packageNmae , int state){

    	      Log.d(TAG, "change state for [" + packageNmae + "] to  " + state);
    	        PackageManager packageManager;
    	        try {
    	            packageManager = context.getPackageManager();
    	            if (packageManager != null) {
    	                    packageManager.setApplicationEnabledSetting(packageNmae , state, 0);
    	                    Log.d(TAG, "changed [" + packageNmae  +"]");
    	                } else {
    	                    Log.e(TAG, "can not change, pm is null");
    	            }
    	        } catch (Exception e) {
    	            Log.d(TAG, "Exception: changeComponentState() packageName: " + packageNmae );
    	            Log.d(TAG, "Exception: changeComponentState() packageName: " + e);
    	            String msg = null;
    	            if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
    	                msg = "Cannot enable ";
    	            } else if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
    	                msg = "Cannot disable";
    	            }
    	            
    	            Log.d(TAG, "changeComponentState() " + msg + " " + packageNmae );
    	        }
	}

	/**
	 * Returns the adapter's device object for the address without checking that Bluetooth is
	 * enabled; null when there is no adapter or when getRemoteDevice throws on a malformed
	 * address.
	 */
	public static BluetoothDevice getRemoteDevice(String address) {
		BluetoothDevice remoteDev = null;
	     try {
	         BluetoothAdapter BLAdapter = BluetoothAdapter.getDefaultAdapter();
	         if (BLAdapter == null) {
	             Log.d(TAG, "convertLEtoBREDR - Bluetooth adapter is null");
	             return null ;
	         }

	         remoteDev = BLAdapter.getRemoteDevice(address);

	     } catch (Exception e) {
	         Log.e(TAG, "getRemoteDevice: " + e.getLocalizedMessage());
	         e.printStackTrace();
	     }

	     return remoteDev;
	 }

    /**
     * Looks up the platform dimen status_bar_height by name; 0 when the context is null or the
     * resource is absent.
     */
    public static int getStatusBarHeight(Context context){
        int result = 0;

        if(context != null) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }
	
    /**
     * Sets the margins from the view's current left, top, right and bottom positions, adding the
     * status bar height to the top. Those positions are 0 until the view has been laid out, so a
     * call before layout gives only the status bar height at the top. The layout params must be
     * MarginLayoutParams, or the cast throws ClassCastException.
     */
    public static void adjustLogoMargin(View logoLayout) {
    	Log.d(TAG, " adjustLogoMargin() " + logoLayout );
    	if (logoLayout == null) {
    		return;
    	}

        ViewGroup.MarginLayoutParams targetLayoutParams = (ViewGroup.MarginLayoutParams) logoLayout.getLayoutParams();
        targetLayoutParams.setMargins(logoLayout.getLeft(),
                    logoLayout.getTop() + getStatusBarHeight(logoLayout.getContext()),
                    logoLayout.getRight(),
                    logoLayout.getBottom());
    
		logoLayout.setLayoutParams(targetLayoutParams);
    }
    /**
     * Only false has an effect: it clears the cache so the next getDeviceTypeInt(Context) fetches
     * again, while true leaves the cache as it is.
     */
    public static void setGotDeviceType(boolean isGotDeviceType) {
        if (!isGotDeviceType) {
            alreadyGotDeviceTypeInt = false;
            deviceTypeIntValue = -2;
        }
    }

    /**
     * Synchronized, so first-time fetches run one at a time. A type of 0 or below, including the
     * -1 failure value, is returned but not cached, so the next call tries again. The first
     * positive type is kept until setGotDeviceType(false), even if the current device changes.
     */
    synchronized public static  int getDeviceTypeInt(Context context) {
        Log.d(TAG, "getDeviceTypeInt() - by context");

        if (!alreadyGotDeviceTypeInt) {
            Log.d(TAG, "getDeviceTypeInt() going to fetch the value");
            deviceTypeIntValue = getDeviceTypeInt(getCurrentDeviceID(context));
            if (deviceTypeIntValue > 0) {
                alreadyGotDeviceTypeInt = true;
            }
        }
        return deviceTypeIntValue;
    }

	/**
	 * Asks the host manager directly, with no caching; -1 when the interface is missing or the
	 * call throws.
	 */
	public static int getDeviceTypeInt(String deviceID) {
		Log.d(TAG, "getDeviceTypeInt() - deviceId: " + deviceID);
		int deviceTypeInt = -1;
		HostManagerInterface hostManagerInterface = HostManagerInterface
				.getInstance();

		if (hostManagerInterface != null) {
			try {
				deviceTypeInt = hostManagerInterface.getDeviceTypeInt(deviceID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.d(TAG, "getDeviceTypeInt() - returning: " + deviceTypeInt);
		return deviceTypeInt;
	}

    /**
     * Builds one WatchFaceData per entry of WatchFaceFragment's map, looked up with keys 0 to
     * size-1, and fills it with bitmaps from that entry's folder under the host manager's resource
     * path. A subfolder is replaced by the locale-specific image that ClockUtils resolves for it,
     * or skipped when none is found. The first missing folder triggers a single unzip from assets;
     * later missing folders are only logged. Returns null for an empty ID, an unknown resource
     * path or a failed unzip.
     */
    public static ArrayList<WatchFaceData> createWatchFaceDataList(String deviceID, int modelNumber){
        WLOG.i(TAG, "Going to create watch face data inside createWatchFaceDataList deviceID " + deviceID);
        if (deviceID == null || TextUtils.isEmpty(deviceID)) {
            WLOG.e(TAG, "deviceid empty");
            return null;
        }
        ArrayList<WatchFaceData> watchFaceData = new ArrayList<>();
        HashMap<Integer, WatchfaceInfo> modenMap = WatchFaceFragment.getModenMap();
        String watchFaceRsrcPath = ClockUtils.getWatchFaceRscFolderFromHM(deviceID);
        if(watchFaceRsrcPath == null)
            return null;
        int size = modenMap.size();
        boolean isUnzipDone = false;
        File watchFaceRootDir = new File(watchFaceRsrcPath);
        File [] watchFaceFiles = watchFaceRootDir.listFiles();
        for(int i =0; i<size;i++){
            WatchfaceInfo watchFaceInfo = modenMap.get(i);
            WatchFaceData watchFaceDataElement = new WatchFaceData(watchFaceInfo);
            // The path and the file name are joined without adding a separator, so
            // watchFaceRsrcPath must end with one.
            File currFileName = new File(watchFaceRsrcPath + watchFaceInfo.fileName);
            
            if (currFileName.exists() == true) {
                File[] listOfFiles = currFileName.listFiles();
                // Sorting by path fixes the bitmap order across runs, since listFiles returns
                // entries in no guaranteed order.
                Arrays.sort(listOfFiles);
                List<Bitmap> watchfaceBitmap = new ArrayList<>();
                for (File file : listOfFiles) {
                    if(file.isDirectory())
                    {
                        String mSizeInfo = HostManagerInterface.getInstance().getInfo(10, deviceID);
                        String imageWithLocale = ClockUtils.getLocaleimageName(deviceID, HostManagerApplication.getAppContext(), file.getAbsolutePath() + "/" + file.getName(), mSizeInfo);
                        if(imageWithLocale == null)
                            continue;
                        else
                            file = new File(imageWithLocale);
                    }
                    Bitmap bitmap = getBitmapFromFile(file.getAbsolutePath());
                    watchFaceDataElement.addBitmap(bitmap);
                }
                watchFaceData.add(watchFaceDataElement);
            } else {
                if(!isUnzipDone) {
                    // modelNumber is passed on as given; getWatchFaceData supplies -1.
                    boolean isUnZipSuccess = ClockUtils.unzipResourcesfromAssets(deviceID, getDeviceModelNumber(deviceID), modelNumber);
                    WLOG.w(TAG, "unZipdone done success:" + isUnZipSuccess);
                    if(!isUnZipSuccess)
                        return null;
                    isUnzipDone = true;
                    // resources were just unpacked, so rebuild the list from the start
                    i = -1;
                    watchFaceData.clear();
                } else
                    WLOG.e(TAG, "file not found");
            }
        }
        WLOG.i(TAG,"completed createWatchFaceDataList.size:"+watchFaceData.size());
        return watchFaceData;
    }

    /**
     * ARGB_8888 requests full 32-bit colour; decodeFile returns null for a missing or undecodable
     * file.
     */
    public static Bitmap getBitmapFromFile(String fileName) {
        android.util.Log.i(TAG, "getBitmapFromFile() - fileName: " + fileName);

        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        bitmap = BitmapFactory.decodeFile(fileName, options);
        return bitmap;
    }

    /**
     * Returns the two characters at indexes 8 and 9, so the 11-character code ABCDEFGHIJK gives
     * IJ. A code of 10 characters or fewer, or null, gives null.
     */
    public static String getSkuColorcode(String SkuCode) {
        if (SkuCode != null
                && SkuCode.length() > 10) {
            return SkuCode.substring(8, 10);
        } else {
            android.util.Log.d(TAG, "Invalid SKU code = " + SkuCode);
            return null;
        }
    }

    /**
     * Replaces the shared cache; passing null or an empty list makes the next getWatchFaceData
     * rebuild it.
     */
    public static void setWatchFaceData(ArrayList<WatchFaceData> watchFaceData) {
        android.util.Log.d(TAG, "watch face data has been set from the host manager");
        HostManagerUtils.watchFaceData = watchFaceData;
    }

    /**
     * Builds the list for deviceId on demand, with model number -1. The cache is not keyed by
     * device, so a list built for one device is returned for any ID until it is reset through
     * setWatchFaceData. If the build fails, the field stays null and the next call tries again.
     */
    public static ArrayList<WatchFaceData> getWatchFaceData(String deviceId) {
        if (watchFaceData == null || watchFaceData.isEmpty()) {
            android.util.Log.d(TAG, "watch face data is null so fetching it again. deviceId: " + deviceId);
            HostManagerUtils.watchFaceData = createWatchFaceDataList(deviceId, -1);
            setWatchFaceData(HostManagerUtils.watchFaceData);
        }
        return watchFaceData;
    }

    /**
     * Only contextId 45 is looked up, and any other gives false. Scans the snapshot rows for the
     * tpo_context value FOREIGN_COUNTRY and stops at the first match. A SecurityException from the
     * provider is logged and gives false.
     */
    public static boolean isForeignSnapShotLatest(Context mContext, int contextId) {
        boolean isLatestSnapshot = false;

        RSLog.i(TAG, "queryRuneStoneProvider: ");

        if (contextId != 45) {
            return false;
        }

        Cursor contentCursor = null;
        try {
            contentCursor = mContext.getContentResolver().query(
                    TpoContextContract.TpoContextEvent.CONTENT_SNAPSHOT_URI, null, null, null, null);
            if (contentCursor != null && contentCursor.getCount() > 0) {
                if (contentCursor.moveToFirst()) {
                    do {
                        String contents = contentCursor.getString(contentCursor
                                .getColumnIndex("tpo_context"));
                        // time is read with getInt and widened to long, so only values within int
                        // range come back intact.
                        long timeStamp = contentCursor.getInt(contentCursor
                                .getColumnIndex("time"));

                        RSLog.i(TAG, "queryRuneStoneProvider: " + contents + " " + timeStamp);

                        if ("FOREIGN_COUNTRY".equals(contents)) {
                            isLatestSnapshot = true;
                            break;
                        }
                    } while (contentCursor.moveToNext());
                }
            }
        } catch (SecurityException ex) {
            RSLog.e(TAG,
                    "queryRuneStoneProvider: Exception" + ex.getLocalizedMessage());
        } finally {
            if (contentCursor != null) {
                contentCursor.close();
            }
        }

        return isLatestSnapshot;
    }

    public static void setIsRoamingForWatchFace(boolean isRoamingForWatchFace) {
        HostManagerUtils.isRoamingForWatchFace = isRoamingForWatchFace;
    }

    /**
     * Builds filesDir/model/deviceID/folder/ under the context that getEncryptionContext returns.
     * The folder is n_quicksettings_data for the Neat type and quicksettings_data otherwise. If a
     * lookup throws, deviceTypeTemp stays 0, and modelNo or deviceID can appear in the path as the
     * text null.
     */
    public static String getQuickSettingsDataFolderPath(Context mContext) {
        int deviceTypeTemp=0;
        String deviceID=null;
        String quickSettingsDataFolder = null;
        String modelNo = null;

        if (mContext != null) {
            try {
                deviceID = getCurrentDeviceID(mContext);
                modelNo = HostManagerInterface.getInstance().getInfo(2, deviceID);
                deviceTypeTemp = getDeviceTypeInt(mContext);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if(GlobalConstants.DEVICE_TYPE_NEAT == deviceTypeTemp) {
            quickSettingsDataFolder = String.valueOf(HostManagerUtils.getEncryptionContext(mContext).getFilesDir()) + File.separator
                    + modelNo + File.separator
                    + deviceID + File.separator
                    + N_QUICKSETTINGS_DATA_FOLDER + File.separator;
        }else{
            quickSettingsDataFolder = String.valueOf(HostManagerUtils.getEncryptionContext(mContext).getFilesDir()) + File.separator
                    + modelNo + File.separator
                    + deviceID + File.separator
                    + QUICKSETTINGS_DATA_FOLDER + File.separator;
        }
        return quickSettingsDataFolder;
    }

    /**
     * Compares the health app's version code, returned as a float, with
     * SHEALTH_VERSION_FOR_HR_POPUP.
     */
    public static boolean isShealthVersionForHRPopUp() {
        float version = SHealthCardUtils.getSHealthVersionCode(HostManagerApplication.getAppContext());
        android.util.Log.d(TAG, "isShealthVersionForHRPopUp version: "+version);
        if(version >= SHEALTH_VERSION_FOR_HR_POPUP)
            return true;
        else
            return false;
    }

    /**
     * True when the selected watch face is an HR face or the HR widget is in the widget order;
     * both checks run on every call.
     */
    public static boolean isHRWatchFaceOrWidget(String deviceID) {
        boolean isHRWatchFace = ClockUtils.isHrWatchfaceSelected(HostManagerApplication.getAppContext());
        boolean hr_widget = isHRWidgetAdded(deviceID);
        if(isHRWatchFace || hr_widget)
            return true;
        else
            return false;
    }

    /**
     * Only devices whose Bluetooth name classifies as Moden Lite qualify, and only while the
     * stored state is HR_POP_UP_NOT_SHOWN_AFTER_SUOTA. When isHRPopUPFirmwareVersionEligible
     * returns false, the state moves to HR_POP_UP_SHOWN_AFTER_SUOTA before the health-app version
     * and HR face-or-widget checks, so the popup is offered at most once per device even when
     * those checks fail. An eligible result leaves the state unchanged and returns false.
     */
    public static boolean needToShowTheHRPopUp(String deviceID) {
        boolean isModenLiteDevice = getDeviceTypeIntFromBtName(HostManagerApplication.getAppContext())==GlobalConstants.DEVICE_TYPE_MODEN_LITE;
        Log.d(TAG, "needToShowTheHRPopUp deviceId: "+deviceID + " isModenLiteDevice: " + isModenLiteDevice);
        if(!isModenLiteDevice)
            return false;
        int hrPopUpPreference =  getHRPopUpPreference(deviceID);
        if (hrPopUpPreference == HR_POP_UP_NOT_SHOWN_AFTER_SUOTA) {
            String installedVerfionInTheDevice = HostManagerInterface.getInstance().getInfo(1, deviceID);
            Log.d(TAG, "needToShowTheHRPopUp installed version: " + installedVerfionInTheDevice
                    + " device id: " + deviceID);
            boolean isHRPopUPFirmwareVersionEligible = false;
            isHRPopUPFirmwareVersionEligible = isHRPopUPFirmwareVersionEligible(deviceID, installedVerfionInTheDevice);
            if (!isHRPopUPFirmwareVersionEligible) {
                setHRPopUpPreference(deviceID, HR_POP_UP_SHOWN_AFTER_SUOTA);
                if (isShealthVersionForHRPopUp() && isHRWatchFaceOrWidget(deviceID))
                    return true;
            } else {
                Log.d(TAG, "Recently installed version of the Binary does not match for the HR popup");
            }
        }
        return false;
    }

    /**
     * Adds a leading underscore and replaces colons with underscores, so AA:BB becomes _AA_BB. A
     * null address gives null, which callers that concatenate it turn into the text null.
     */
    public static String toPreferenceSuffix(String btAddress) {
        String preferenceSuffix = null;
        if (btAddress == null) {
            Log.d(TAG, "toPreferenceSuffix() btAddress == null");
            return preferenceSuffix;
        }
        preferenceSuffix = "_" + btAddress.replace(":", "_");
        Log.d(TAG, "toPreferenceSuffix() :" + preferenceSuffix);
        return preferenceSuffix;
    }

    /**
     * Uses commit(), so the value is written to disk before the method returns, unlike the apply()
     * helpers above; each device has its own preference file.
     */
    public static void setHRPopUpPreference(String deviceID, int hrPopUp) {
        String popUpShown = HR_POP_UP_SHARED_PREF + toPreferenceSuffix(deviceID);
        Log.d(TAG, "setHRPopUpPreference deviceID: " + deviceID + " prefName: " + popUpShown + " value: " + hrPopUp);
        SharedPreferences pref = HostManagerApplication.getAppContext().getSharedPreferences(popUpShown, Context.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putInt(HR_POP_UP_SHOWN, hrPopUp);
        edit.commit();
    }
    public static int getHRPopUpPreference(String deviceID) {
        String popUpShown = HR_POP_UP_SHARED_PREF + toPreferenceSuffix(deviceID);
        SharedPreferences pref = HostManagerApplication.getAppContext().getSharedPreferences(popUpShown, Context.MODE_PRIVATE);
        int result = pref.getInt(HR_POP_UP_SHOWN, HR_POP_UP_DEFAULT);
        Log.d(TAG, "getHRPopUpPreference deviceID: " + deviceID + " prefName: " + popUpShown + " result: " + result);
        return result;
    }

    /**
     * Looks for widget ID 25 in the device's widget order. IDs are parsed with Integer.parseInt,
     * so a non-numeric ID throws NumberFormatException.
     */
    public static boolean isHRWidgetAdded(String deviceId){
        boolean isHRWidgetAdded = false;
        int HR_WidgetID = 25;
        ArrayList<WidgetOrderList> widgetOrderList = HostManagerInterface.getInstance().getMyWidgetOrder(deviceId);

        if (widgetOrderList != null) {

            for (int i = 0; i < widgetOrderList.size(); i++) {

                if(Integer.parseInt(widgetOrderList.get(i).getWidgetID())==HR_WidgetID) {
                    Log.d(TAG, "isHRWidgetAdded :: HR Widget is added");
                    return true;
                }

            }
            Log.d(TAG, "isHRWidgetAdded :: HR Widget is not added");
        } else
        {
            Log.d(TAG, "isHRWidgetAdded widgetOrderList is null");
        }

        return isHRWidgetAdded;
    }

    /**
     * Delegates to isLatestSWVersion with the installed version, the reference
     * HR_VERSION_MODENLITE and false as the last argument; the meaning of the result is defined by
     * that interface.
     */
    public static boolean isHRPopUPFirmwareVersionEligible(String deviceID, String installedVerfionInTheDevice){
        boolean isHRPopUPFirmwareVersionEligible = false;

        isHRPopUPFirmwareVersionEligible = HostManagerInterface.getInstance().isLatestSWVersion(deviceID, installedVerfionInTheDevice, HR_VERSION_MODENLITE, false);
        Log.d(TAG, "installed version in device: "+installedVerfionInTheDevice+" result: "+isHRPopUPFirmwareVersionEligible);
        return isHRPopUPFirmwareVersionEligible;
    }

    /**
     * On API 24 and above with per-user file-based encryption active, returns a device-protected
     * storage context, whose files can be read before the user unlocks. Otherwise it returns the
     * given context, and null input gives null.
     */
    public static Context getEncryptionContext(Context context) {
        if(context == null) {
            Log.d(TAG, "encryptionContext is null. so return");
            return null;
        }
        Context encryptionContext = context;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isFBEDevice(context))
        {
            Log.d(TAG, "call the createDeviceProtectedStorageContext");
            encryptionContext = context.createDeviceProtectedStorageContext();
        } else {
            Log.d(TAG, "can't call the createDeviceProtectedStorageContext");
        }
        return encryptionContext;
    }

    /**
     * True only for ENCRYPTION_STATUS_ACTIVE_PER_USER, the status that DevicePolicyManager reports
     * for file-based encryption.
     */
    public static boolean isFBEDevice(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER == dpm.getStorageEncryptionStatus();
    }

    /**
     * Writes true to isRequired in the host manager's cardRefreshAfterFota preferences for
     * btAddress.
     */
    public static void setCardRefreshRequiredAfterFotaPref(Context context, String btAddress) {
        String key = "isRequired";
        String prefName = "cardRefreshAfterFota";
        HostManagerInterface.getInstance().setHMPreferenceBoolean(btAddress, prefName, key, true);
    }

    /**
     * Returns without any effect on API 26 exactly; on other levels, an IllegalStateException from
     * the activity is logged instead of propagating.
     */
    public static void setRequestedOrientation(Activity activity, int orientation) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            return;
        try {
            activity.setRequestedOrientation(orientation);
        } catch (IllegalStateException e) {
            Log.e(TAG, "error in setRequestedOrientation()", e);
        }
    }

    /**
     * Joins the model, the device ID and the file name as model_id_name, without replacing any
     * characters, unlike getModelSpecificPrefName. When either the ID or the model number is null,
     * the bare prefFileName is returned.
     */
    public static String getSharedPrefFileNameWithDeviceId(String deviceId, String prefFileName) {
        final String method = "getSharedPrefFileNameWithDeviceId()  deviceId : " + deviceId;
        Log.d(TAG, method);
        String modelNo = HostManagerInterface.getInstance().getInfo(2, deviceId);
        String preffilename = prefFileName;
        if (deviceId != null && modelNo != null)
        {
            preffilename = modelNo + "_" + deviceId + "_" + prefFileName;
        }
        Log.d(TAG, "getSharedPrefFileNameWithDeviceId() Preffilename : " + preffilename);
        return preffilename;
    }

    /**
     * Reads isAvailable from this app's per-device preference file, named by
     * getSharedPrefFileNameWithDeviceId from the base brighnessFeature; false when the key is
     * absent.
     */
    public static boolean getBrightnessValueFromPlugin(Context context, String deviceID){
        String prefName = HostManagerUtils.getSharedPrefFileNameWithDeviceId(deviceID, "brighnessFeature");
        SharedPreferences pref = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        boolean isAvailabe =  pref.getBoolean("isAvailable", false);
        android.util.Log.i(TAG, "isBrightnessFeatureAvailable plugin : "+isAvailabe);
        return isAvailabe;
    }

    /**
     * Eleven exact codes from the live DeviceInfo of the current device; a missing interface or
     * DeviceInfo gives false.
     */
    public static boolean isEUGearSalesCode(Context context) {
        boolean isEUGearSalesCode = false;

        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        String mSalesCode = null;

        if (hostManagerInterface != null) {
            DeviceInfo deviceInfo = hostManagerInterface.getWearableStatus(getCurrentDeviceID(context));
            if (deviceInfo != null) {
                mSalesCode = deviceInfo.getSalesCode();
                Log.d(TAG, "isEUGearSalesCode()::mSalesCode=" + mSalesCode);
            } else {
                Log.e(TAG, "isEUGearSalesCode()::deviceInfo is null");
            }

            if ("BTU".equals(mSalesCode) || "XEF".equals(mSalesCode) || "DBT".equals(mSalesCode) ||
                "LUX".equals(mSalesCode) || "PHE".equals(mSalesCode) || "TPH".equals(mSalesCode) ||
                "ATO".equals(mSalesCode) || "ITV".equals(mSalesCode) || "AUT".equals(mSalesCode) ||
                "PHN".equals(mSalesCode) || "NEE".equals(mSalesCode) ) {
                isEUGearSalesCode = true;
            }
        }

        return isEUGearSalesCode;
    }

    /**
     * AssetManager.open throws IOException for a missing asset, so reaching the null check means
     * the asset exists; the opened stream is closed in finally.
     */
    public static boolean checkAssetExist(String exampleFileName, Context context) {
        AssetManager assetManager = context.getAssets();
        InputStream assetInputStream = null;
        try {
            assetInputStream = assetManager.open(exampleFileName);
            if(assetInputStream != null) {
                return true;
            }
            else
                return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (assetInputStream != null) {
                try {
                    assetInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * From API 17 on, uses the configuration's layout direction; before that, only the language
     * codes iw and ar count as right-to-left.
     */
    public static boolean isRTL(Context context) {
        boolean result = false;
        if(context == null){
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            result = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        } else {
            String localLangCode = context.getResources().getConfiguration().locale.getLanguage();
            if (localLangCode.equals("iw") || localLangCode.equals("ar")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * SDK checks against Lollipop, API 21, and KitKat, API 19.
     */
    public static boolean isVersionLowerThan_L_OS(){
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
    public static boolean isVersionLowerThan_KK_OS(){

        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

}
