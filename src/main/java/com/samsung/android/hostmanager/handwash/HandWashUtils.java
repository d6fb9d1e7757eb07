/*
 * Keeps the saved hand-wash settings for the connected band and reads them back, plus a few
 * helpers used by the packet code. Settings are stored as JSON in a shared-preferences file whose
 * name is built from the band's model number and Bluetooth address, so each band gets its own
 * file. The backup and restore paths point at that XML file on disk. On restore, a restored copy
 * of the file is parsed directly as XML, read once and then deleted. `getMessage` and
 * `printByteArray` only format packets for the log.
 */
package com.samsung.android.hostmanager.handwash;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.HandWashData;
import com.samsung.android.hostmanager.common.BackupUtils;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HandWashUtils {

	private static final String TAG = HandWashUtils.class.getSimpleName();

	private HandWashUtils() {
	}

	/**
	 * Logs each byte as a signed decimal followed by a space, with a line break after every tenth
	 * byte; a 25-byte packet prints as lines of 10, 10 and 5 values.
	 */
	public static void printByteArray(final String TAG, byte[] data) {
		HWLog.i(TAG, "printing byte array packet -----------------------------------------------------------------"
			+ ", packetLen: " + data.length);

		StringBuffer sb = new StringBuffer("");
		int i = 0;
		while (i < data.length) {
			i += 1;
			sb.append(data[i - 1] + " ");
			if (i % 10 == 0)
				sb.append("\n");
		}
		HWLog.i(TAG, "\n" + sb.toString());

		HWLog.i(TAG, "********************************************************************************************");

	}

	/**
	 * The name is the model number, address and file-name constant joined by underscores, so the
	 * result changes with whichever band is connected when this is called.
	 */
	public static String getPOJOSPName() {
		String connectedAddress = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
		return BandInfoManager.getInstance().getModelNumber(connectedAddress) + "_"
			+ connectedAddress + "_"
			+ HANDWASH_DATA_POJO_FILE_NAME;
	}

	/**
	 * Same scheme as `getPOJOSPName` but with the restore constant, so the restored copy never
	 * shares a name with the live preferences.
	 */
	public static String getRestorePOJOSPName() {
		String connectedAddress = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
		return BandInfoManager.getInstance().getModelNumber(connectedAddress) + "_"
			+ connectedAddress + "_"
			+ RESTORE_HANDWASH_DATA_POJO_FILE_NAME;
	}

	/**
	 * Returns the full path of the live settings XML so backup code can copy the file itself.
	 */
	public static String getHandWashPojoSPPathForBackup() {
		Context context = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
		String appDataPath = context.getFilesDir().getPath();
		// Dropping the last five characters assumes the files-dir path ends in "files", so
		// "<dir>/files" becomes "<dir>/" and the next line points at the sibling shared_prefs
		// folder.
		appDataPath = appDataPath.substring(0, appDataPath.length() - 5);
		String spFolderPath = appDataPath + "shared_prefs/";
		String sharedPrefsPath = spFolderPath + getPOJOSPName() + ".xml";
		HWLog.i(TAG, "getHandWashPojoSPPathForBackup: handwash sp file path: " + sharedPrefsPath);
		return sharedPrefsPath;
	}

	public static String getHandWashPojoSPPathForRestore() {
		Context context = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
		String appDataPath = context.getFilesDir().getPath();
		appDataPath = appDataPath.substring(0, appDataPath.length() - 5);
		String spFolderPath = appDataPath + "shared_prefs/";
		String sharedPrefsPath = spFolderPath + getRestorePOJOSPName() + ".xml";
		HWLog.i(TAG, "getHandWashPojoSPPathForRestore: handwash sp file path: " + sharedPrefsPath);
		return sharedPrefsPath;
	}

	/**
	 * Removal has two steps: clearing the preferences through `PrefUtils`, then deleting the
	 * backing XML file from the shared_prefs folder.
	 */
	public static void deleteHandwashPref() {
		Context context = HMApplication.getAppContext();
		PrefUtils.clearSP(context, getPOJOSPName());

		String appDataPath = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getPath();
		appDataPath = appDataPath.substring(0, appDataPath.length() - 5);
		String spFolder = appDataPath + "shared_prefs/";
		HWLog.i(TAG, "deleteHandwashPref: handwash sp folder path: " + spFolder);
		// A failed file delete is only logged, so callers are not told whether the file is still
		// there.
		try {
			HWLog.i(TAG, "deleteHandwashPref: deleted: " + FileUtils.deleteFileInFolder(spFolder, getPOJOSPName() + ".xml"));
		} catch (Exception e) {
			HWLog.e(TAG, "deleteHandwashPref: Error: ", e);
		}
	}

	/**
	 * Returns null when the key is absent, the stored string is empty, or the JSON holds no
	 * `HandWashData`. Gson errors on malformed JSON are not caught here and reach the caller.
	 */
	public static HandWashData getHandWashDataFromPOJO(Context context) {
		HWLog.i(TAG, "getHandWashDataFromPOJO: ");

		String prefName = getPOJOSPName();
		if (PrefUtils.hasPrefKey(context, prefName, HANDWASH_DATA_POJO_KEY)) {
			HWLog.i(TAG, "getHandWashDataFromPOJO: pref found");
			String data = PrefUtils.getPrefString(context, prefName, HANDWASH_DATA_POJO_KEY, "");

			if (TextUtils.isEmpty(data)) {
				HWLog.i(TAG, "getHandWashDataFromPOJO: data not found!");
				return null;
			}

			Gson gson = new Gson();
			HandWashDataPOJO pojo = gson.fromJson(data, HandWashDataPOJO.class);
			if (pojo != null && pojo.getHandWashData() != null) {
				return pojo.getHandWashData();
			}
			HWLog.i(TAG, "getHandWashDataFromPOJO: null data in pojo.");
		}
		return null;
	}

	/**
	 * Reads the restored preferences XML straight from the widgets restore folder rather than
	 * through `SharedPreferences`. Only the first `map` element and its first `string` child are
	 * checked, and that child's name attribute must equal `HANDWASH_DATA_POJO_KEY`. Its text is
	 * then decoded as the same JSON the live preferences hold.
	 */
	public static HandWashData getHandWashDataFromRestorePOJO(Context context) {
		HWLog.i(TAG, "getHandWashDataFromRestorePOJO: ");

		InputStream inStream = null;
		String filePath = BackupUtils.getWidgetsRestoreFolder() + File.separator + getRestorePOJOSPName() + ".xml";
		HWLog.i(TAG, "getHandWashDataFromRestorePOJO() - checking for file : " + filePath);

		File restorePref = new File(filePath);

		if (restorePref.exists()) {
			HWLog.i(TAG, "getHandWashDataFromRestorePOJO() - res file exists");
			try {
				inStream = new BufferedInputStream(new FileInputStream(restorePref));
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(inStream, null);
				NodeList nodeList = doc.getElementsByTagName("map");
				if (nodeList != null) {
					Element element = (Element) nodeList.item(0);
					if (element != null) {
						NodeList stringNodes = element.getElementsByTagName("string");
						if (stringNodes != null) {
							Element stringElement = (Element) stringNodes.item(0);
							if (stringElement != null && HANDWASH_DATA_POJO_KEY.equals(stringElement.getAttribute("name"))) {
								String data = stringElement.getTextContent();
								HWLog.i(TAG, "getHandWashDataFromRestorePOJO() - pojoData: " + data);

								if (TextUtils.isEmpty(data)) {
									HWLog.e(TAG, "getHandWashDataFromRestorePOJO: data not found!");
									return null;
								}

								Gson gson = new Gson();
								HandWashDataPOJO pojo = gson.fromJson(data, HandWashDataPOJO.class);
								if (pojo != null && pojo.getHandWashData() != null) {
									return pojo.getHandWashData();
								}
								HWLog.e(TAG, "getHandWashDataFromRestorePOJO: null data in pojo.");
							}
						}
					} else {
						HWLog.e(TAG, "getHandWashDataFromRestorePOJO() - element does not exists");
					}
				} else {
					HWLog.e(TAG, "getHandWashDataFromRestorePOJO() - nodeList does not exists");
				}

			} catch (Exception e) {
				HWLog.e(TAG, "exception in getHandWashDataFromRestorePOJO()", e);
			} finally {
				try {
					HWLog.i(TAG, "getHandWashDataFromRestorePOJO() - delete res file: " + restorePref.delete());
					if (inStream != null)
						inStream.close();
				} catch (Exception e) {
					HWLog.e(TAG, "getHandWashDataFromRestorePOJO() - exception deleting res file");
				}
			}

		} else {
			HWLog.e(TAG, "getHandWashDataFromRestorePOJO() - res file does not exists");
		}

		return null;
	}

	public static HandWashData getDefaultHandWashData() {
		return new HandWashData(false);
	}

	public static final String HANDWASH_DATA_POJO_FILE_NAME = "handwashDataPojoFileName";
	public static final String HANDWASH_DATA_POJO_KEY = "handwash_data_pojo_key";

	public static final String RESTORE_HANDWASH_DATA_POJO_FILE_NAME = "reshandwashDataPojoFileName";

	/**
	 * HANDWASH_SYNC and RESULT_SUCCESS share the value 1, so this method should only be given a
	 * message-id field, not a result byte.
	 */
	public static String getMessage(byte messageID) {
		if (messageID == PacketConstants.HANDWASH_INFO) {
			return "HANDWASH INFO";
		} else if (messageID == PacketConstants.HANDWASH_SYNC) {
			return "HANDWASH SYNC";
		}
		return "UNKNOWN_MESSAGE";
	}
}
