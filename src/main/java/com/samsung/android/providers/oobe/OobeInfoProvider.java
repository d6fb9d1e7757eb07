/*
 * Read-only content provider whose query looks up one device by the last segment of the URI path
 * and returns a one-row cursor. The row holds that device's version, model and serial fields,
 * whether it is initialised, and whether a FOTA process is running. Insert, update, delete and
 * getType do nothing.
 */
package com.samsung.android.providers.oobe;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.suota.utils.Util;

public class OobeInfoProvider extends ContentProvider{

	private static final String TAG = OobeInfoProvider.class.getSimpleName();
	/**
	 * Column names of the cursor built in query; the two flag columns hold integers 1 or 0 rather
	 * than booleans.
	 */
	public static final String ID = "_id";
	public static final String BINARY_VERSION = "binary_version";
	public static final String MODEL_NAME = "model_name";
	public static final String MODEL_NUMBER = "model_number";
	public static final String SERIAL_NUMBER = "serial_number";
	public static final String IS_INITIALISED = "is_initialised";
	public static final String IS_FOTA_GOINGON = "is_fotagoing";
	

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = null;
		BandInfoManager bandInfoManager = BandInfoManager.getInstance();
		// The lookup key is the final path segment, so a URI whose path ends in /ABC is looked up
		// as device ABC.
		String deviceId = uri.getLastPathSegment();
		Log.i(TAG, "Received uri : "+uri.toString());	
		Log.i(TAG, "Received deviceId : "+deviceId );
		BandInfo bandInfo = bandInfoManager.getBandInfo(deviceId);
		// FOTA state is read on every query, even when no device matches.
		boolean isFotaGoingOn = (Util.getFOTAProcessIsRunning(getContext())) ? true:false;
		// When no BandInfo matches, cursor stays null and query returns null rather than an empty
		// cursor, so callers must check for null.
		if(bandInfo != null) {
			Log.i(TAG, "Binary Version : "+
					bandInfo.binaryVersion+" Model Name : "+bandInfo.modelName+" Model Number : "+
					bandInfo.modelNumber+" Serial Number : "+bandInfo.serialNumber+" isInitialised : "+
					bandInfo.isInitialized+" isFotaGoingOn : "+isFotaGoingOn  );
			cursor = new MatrixCursor(new String[]{ID, BINARY_VERSION, MODEL_NAME, MODEL_NUMBER, SERIAL_NUMBER, IS_INITIALISED, IS_FOTA_GOINGON});
			// Exactly one row is added, with _id fixed at 1. The flags are stored as 1 or 0, so a
			// client reads them with getInt.
			cursor.newRow().add(ID, 1).add(BINARY_VERSION, bandInfo.binaryVersion).add(MODEL_NAME, bandInfo.modelName).add(MODEL_NUMBER, bandInfo.modelNumber).add(SERIAL_NUMBER, bandInfo.serialNumber).add(IS_INITIALISED, (bandInfo.isInitialized) ? 1 : 0).add(IS_FOTA_GOINGON, (isFotaGoingOn) ? 1:0);
		}
		return cursor;
	}

	/**
	 * getType, insert, delete and update return null or 0 without touching any data.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
	
	
	

}
