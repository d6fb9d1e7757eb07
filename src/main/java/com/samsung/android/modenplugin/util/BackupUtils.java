/*
 * Turns backup data into display form: JSON lists become BackupItem or DeviceItem lists, byte
 * counts become KB or MB strings, and item keys map to titles, subtexts, icons and sort
 * priorities. Those key lookups share two static maps, which initializeResourceIDs fills and most
 * lookups build on first use; getItemName instead returns null until the maps exist. Storage
 * checks read free space through a reflected StorageManager call, and two ListView helpers size a
 * list to the summed height of its rows.
 */
package com.samsung.android.modenplugin.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.backuprestore.BackupItem;
import com.samsung.android.modenplugin.activity.backuprestore.DeviceItem;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupUtils{
    
	public static final int STATE_CHECK_STATE_CHANGED = 1111; 
    
    private static boolean isJapanModel = false;
	
	private static final String TAG = "BackupUtils";
	
	public static final int BYTES_PER_KB = 1024;
	
	public static final int BYTES_PER_MB = 1024*1024;
	
	/**
	 * Items parsed before a JSONException are kept; the list is then sorted by display priority,
	 * so unknown names (priority -1) come first.
	 */
	public static List<BackupItem> getBackupItemsFromJSON(String bkUpListString) {
		
		List<BackupItem> backupItems = new ArrayList<BackupItem>();
		
		try {
			JSONArray data = new JSONArray(bkUpListString);			
			for (int i = 0; i < data.length(); i++) {
                BackupItem item = BackupItem.getBackupItem((JSONObject)data.get(i));
				backupItems.add(item);
				Log.i(TAG, "BackupItem = " + item.converToJSON());
			}
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
		Collections.sort(backupItems, new BNR_DISPLAY_COMPARATOR());		
		return backupItems;
	}
	/**
	 * Sizes of at least 1024*1024 bytes are shown in MB and of at least 1024 bytes in KB, with up
	 * to two decimals and no trailing zeros: 1536 gives "1.5 KB", 1048576 gives "1 MB", 500 gives
	 * "500 B". The format uses the default locale, so the decimal mark may be a comma.
	 */
	public static String getBacupSizeString(long sizeInBytes) {
		String backupSizeString;
		DecimalFormat decimalFormat = new DecimalFormat("#.##");
		if(sizeInBytes >= BYTES_PER_MB){
			backupSizeString = decimalFormat.format(sizeInBytes / (double) BYTES_PER_MB) + " MB";
		}
		else if(sizeInBytes >= BYTES_PER_KB){
			backupSizeString =  decimalFormat.format(sizeInBytes / (double) BYTES_PER_KB) + " KB";
		}
		else{
			backupSizeString =  sizeInBytes + " B";
		}
		return backupSizeString;
	}
	/**
	 * Same thresholds as getBacupSizeString, but KB and MB values are placed into the info_size_KB
	 * and info_size_MB string resources, while sizes under 1024 still get a plain " B" suffix.
	 */
	public static String getBackupSizeString(Context context, long sizeInBytes) {
		String backupSizeString;

		DecimalFormat decimalFormat = new DecimalFormat("#.##");
		if(sizeInBytes >= BYTES_PER_MB){
			backupSizeString = context.getString(R.string.info_size_MB, decimalFormat.format(sizeInBytes / (double)BYTES_PER_MB));
		}
		else if(sizeInBytes >= BYTES_PER_KB){
			backupSizeString =  context.getString(R.string.info_size_KB, decimalFormat.format(sizeInBytes / (double)BYTES_PER_KB));
		}
		else{
			backupSizeString =  sizeInBytes + " B";
		}
		return backupSizeString;
	}
	/**
	 * Returns the character count of the number alone, without unit: 1536 gives "1.5", so 3;
	 * 2000000 gives "1.91", so 4.
	 */
	public static int getBackupSizeLength(long sizeInBytes) {
		String backupSizeString;
		DecimalFormat decimalFormat = new DecimalFormat("#.##");
		if(sizeInBytes >= BYTES_PER_MB){
			backupSizeString = decimalFormat.format(sizeInBytes / (double)BYTES_PER_MB);
		}
		else if(sizeInBytes >= BYTES_PER_KB){
			backupSizeString =  decimalFormat.format(sizeInBytes / (double)BYTES_PER_KB);
		}
		else{
			backupSizeString =  String.valueOf(sizeInBytes);
		}
		return backupSizeString.length();
	}
	public static String getBackupSizeStringWithLocale(long sizeInBytes) {
		String backupSizeString;
		Log.i(TAG, "sizeInBytes = " + sizeInBytes);
		
		// Locale.US fixes the decimal mark as a dot whatever the device locale, unlike
		// getBacupSizeString.
		DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
		decimalFormat.applyPattern("#.##");
		
		
		if(sizeInBytes >= BYTES_PER_MB){
			backupSizeString = decimalFormat.format(sizeInBytes / (double) BYTES_PER_MB);
			Log.i(TAG, "backupSizeString MB = " + backupSizeString);
			backupSizeString = backupSizeString+ " MB";
		}
		else if(sizeInBytes >= BYTES_PER_KB){
			backupSizeString =  decimalFormat.format(sizeInBytes / (double) BYTES_PER_KB);
			Log.i(TAG, "backupSizeString KB = " + backupSizeString);
			backupSizeString =  backupSizeString + " KB";
		}
		else{
			backupSizeString =  sizeInBytes + " B";
		}
		return backupSizeString;
	}
	/**
	 * A null context skips the check and returns true. Otherwise free space must exceed the
	 * requirement strictly: 100 bytes available against 100 required gives false.
	 */
	public static boolean hasEnoughStorage(Context mContext, long requiredStorage){
		long availableStorage;
		boolean retValue = true;
		if(mContext != null) {
			availableStorage = getStorageBytesUntilLow(mContext);
			Log.i(TAG, "hasEnoughStorage() requiredStorage:"+requiredStorage+ " availableStorage:"+availableStorage);
			if((availableStorage - requiredStorage)<=0)
				retValue =  false;
			
		}	
		return retValue;
	}
	/**
	 * getStorageBytesUntilLow is looked up by reflection; if the lookup or invocation throws, or
	 * it returns null, 500 MB is reported instead.
	 */
	public static long getStorageBytesUntilLow(Context mContext) {
		Log.i(TAG, "getStorageBytesUntilLow()");
		StorageManager storageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
		File dataPath = Environment.getDataDirectory();
		long freeStorageBytes = 500 * 1024 * 1024L; // 500MB fallback
		Long result;
		Method method = null;
		try {
			method = StorageManager.class.getMethod(
					"getStorageBytesUntilLow", File.class);
			result = (Long) method.invoke(storageManager, dataPath);
		} catch (Exception e) {
			e.printStackTrace();
			return freeStorageBytes;
		}
		if (result != null) {
			freeStorageBytes = result.longValue();
		}
		return freeStorageBytes;
	}
	/**
	 * Builds placeholder items from exactly the first five names, each with size 10, timestamp 0
	 * and stage 101; itemNames must hold at least five entries.
	 */
	public static List<BackupItem> getBackupItemsForBand(String[] itemNames) {
		
		List<BackupItem> backupItems = new ArrayList<BackupItem>();

		for(int i =0; i<5 ; i++){
             BackupItem item = new BackupItem();
             item.itemName = itemNames[i];
             item.backupSize = 10;
             item.lastBackupTimeStamp = 0; 
             item.stage = 101;
             backupItems.add(item); 
             Log.i(TAG, "BackupItem = " + item);
		}
		
		return backupItems;
	}
	/**
	 * As with backup items, entries parsed before a JSONException are kept, but this list is not
	 * sorted.
	 */
	public static List<DeviceItem> getBackupDeviceListFromJSON(String bkUpListString) {
		
		List<DeviceItem> backupItems = new ArrayList<DeviceItem>();
		
		try {
			
			JSONArray data = new JSONArray(bkUpListString);			
			for (int i = 0; i < data.length(); i++) {
               DeviceItem item = new DeviceItem((JSONObject) data.get(i));
				backupItems.add(item);
			}
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
		
		return backupItems;
	}
	/**
	 * Both maps are keyed by lower-case three-letter item keys and stay null until
	 * initializeResourceIDs runs.
	 */
	public static HashMap<String,String> BNR_APP_NAMES;
	public static HashMap<String, BNR_APP_DISPLAY> BNR_APP_DETAILS_IDS;
	
	/**
	 * Rebuilds both maps from scratch on each call. Display priorities run 1 to 5 in the order
	 * notifications, watch faces, widgets, alarm, settings, and the settings subtext differs when
	 * the device type read from the application context is DEVICE_TYPE_MODEN_LITE.
	 */
	public static void initializeResourceIDs() {
		
		int deviceType = HostManagerUtils.getDeviceTypeInt(HostManagerApplication.getAppContext());
		
		Log.i(TAG, "initializeResourceIDs - deviceType: "+ deviceType);
		
		BNR_APP_NAMES = new HashMap<String, String>();
		BNR_APP_NAMES.put("not", "Notifications");
		BNR_APP_NAMES.put("wat", "Watch faces");
		BNR_APP_NAMES.put("wid", "Widgets");
		BNR_APP_NAMES.put("ala", "Alarm");
		BNR_APP_NAMES.put("set", "Settings");
		
		
		BNR_APP_DETAILS_IDS = new HashMap<String,BNR_APP_DISPLAY>();
		BNR_APP_DETAILS_IDS.put("not", new BNR_APP_DISPLAY(R.string.app_name_notifications, R.string.app_detail_notifications, 1, R.drawable.gm_home_list_ic_notifications));
		BNR_APP_DETAILS_IDS.put("wat", new BNR_APP_DISPLAY(R.string.app_name_watchfaces, R.string.app_detail_watchfaces, 2, R.drawable.gm_br_ic_watch_faces));
		BNR_APP_DETAILS_IDS.put("wid", new BNR_APP_DISPLAY(R.string.app_name_widgets, R.string.app_detail_widgets, 3, R.drawable.gm_br_ic_widget));
		BNR_APP_DETAILS_IDS.put("ala", new BNR_APP_DISPLAY(R.string.app_name_alarm, R.string.app_detail_alarm, 4, R.drawable.gm_br_ic_alarm));
		if (deviceType == GlobalConstants.DEVICE_TYPE_MODEN_LITE) {
			BNR_APP_DETAILS_IDS.put("set", new BNR_APP_DISPLAY(R.string.app_name_settings, R.string.app_detail_settings_moden_lite, 5, R.drawable.gm_br_ic_settings));
		} else {
			BNR_APP_DETAILS_IDS.put("set", new BNR_APP_DISPLAY(R.string.app_name_settings, R.string.app_detail_settings, 5, R.drawable.gm_br_ic_settings));
		}
		
	}
	/**
	 * Keys are matched in lower case, so "WAT" finds the watch-faces title; a key not in the map
	 * is returned unchanged in its original case.
	 */
	public static String getDisplayString(Context context, String key) {
		String lowerCaseKey = key.toLowerCase();
		Log.i(TAG, "getDisplayString Translated string for "+ lowerCaseKey);
		if(BNR_APP_DETAILS_IDS == null){
			initializeResourceIDs();
		}
		
	    Log.i(TAG, "BNR_APP_DETAILS_IDS : "+ BNR_APP_DETAILS_IDS );
		if(BNR_APP_DETAILS_IDS != null && BNR_APP_DETAILS_IDS.containsKey(lowerCaseKey)){
			Log.i(TAG, "Translated string for "+ lowerCaseKey);
			return context.getResources().getString(BNR_APP_DETAILS_IDS.get(lowerCaseKey).mTitleID); 
		}
		Log.i(TAG, "Will Return default Text");
		return key;
	}
	
	/**
	 * An entry whose subtext ID is -1 yields an empty string; unknown keys yield defaultText.
	 */
	public static String getDisplaySubTextForApp(Context context, String key, String defaultText) {
		String lowerCaseKey = key.toLowerCase();
		
		if(BNR_APP_DETAILS_IDS == null){
			initializeResourceIDs();
		}
		
		if(BNR_APP_DETAILS_IDS != null && BNR_APP_DETAILS_IDS.containsKey(lowerCaseKey)){
			Log.i(TAG, "Translated string for "+ lowerCaseKey);
			if(BNR_APP_DETAILS_IDS.get(lowerCaseKey).mSubTextID == -1){
				return "";
			}else{
				return context.getResources().getString(BNR_APP_DETAILS_IDS.get(lowerCaseKey).mSubTextID);
			}
		}
		Log.i(TAG, "Will Return size Text");
		return defaultText;
	}
	
	/**
	 * Returns -1 for unknown keys, which the comparator uses to place them first.
	 */
	public static int getBackupItemDispPriority(String key){
		String lowerCaseKey = key.toLowerCase();
		
		if(BNR_APP_DETAILS_IDS == null){
			initializeResourceIDs();
		}
		
		if(BNR_APP_DETAILS_IDS != null && BNR_APP_DETAILS_IDS.containsKey(lowerCaseKey)){
			Log.i(TAG, "Translated string for "+ lowerCaseKey);
			return BNR_APP_DETAILS_IDS.get(lowerCaseKey).mDisplayPriority;
		}
		Log.i(TAG, "Will Return -1");
		return -1;
	}
	/**
	 * Unknown keys fall back to the generic backup icon.
	 */
	public static int getItemIcon(Context context, String key) {
		String lowerCaseKey = key.toLowerCase();
		Log.i(TAG, "getItemIcon Translated string for "+ lowerCaseKey);
		if(BNR_APP_DETAILS_IDS == null){
			initializeResourceIDs();
		}
	    
		if(BNR_APP_DETAILS_IDS != null && BNR_APP_DETAILS_IDS.containsKey(lowerCaseKey)){
			Log.i(TAG, "Translated string for "+ lowerCaseKey);
			return BNR_APP_DETAILS_IDS.get(lowerCaseKey).mIconID; 
		}
		Log.i(TAG, "Will Return default Text");
		return R.drawable.gm_setting_ic_backup_wear;
	}

	/**
	 * Unlike the other lookups, this neither initializes the maps nor lower-cases the key, so it
	 * returns null before initializeResourceIDs has run or for keys in another case.
	 */
	public static String getItemName(String key) { 
		if (BNR_APP_NAMES == null) {
			return null;
		}
		Log.i(TAG, "getItemName BNR_APP_NAMES key : "+ key+" text : "+ BNR_APP_NAMES.get(key)); 	
		return BNR_APP_NAMES.get(key);
	}
	/**
	 * Sums each row's measured height plus one divider between each pair of rows: three rows of
	 * 100 px with a 2 px divider give 304. Each row is fetched from the adapter with the previous
	 * row passed as convertView, and the list's layout height is then fixed to that total so every
	 * row shows without scrolling.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
	    ListAdapter listAdapter = listView.getAdapter(); 
	    Log.i(TAG, "listAdapter="+listAdapter);
	    if (listAdapter == null)
	        return;

	    int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
	    int totalHeight = 0;
	    View view = null;
	    for (int i = 0; i < listAdapter.getCount(); i++) {
	        view = listAdapter.getView(i, view, listView);
	        ViewGroup vg = (ViewGroup)view;
	        
	        if (i == 0)
	            view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

	        view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
	        int viewHeight = view.getMeasuredHeight();
	        Log.i(TAG, "at "+i+" hight="+viewHeight);
	        totalHeight += viewHeight;
	    }        

	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
	    Log.i(TAG, "hight="+params.height);
	    listView.setLayoutParams(params);
	}
	/**
	 * Variant that measures each row through getMeasuredHeight below; every row view must be a
	 * ViewGroup, since it is cast.
	 */
	public static void setListViewHeightBasedOnChildren1(ListView listView) {
	    ListAdapter listAdapter = listView.getAdapter(); 
	    Log.i(TAG, "listAdapter="+listAdapter);
	    if (listAdapter == null)
	        return;

	    int totalHeight = 0;
	    View view = null;
	    for (int i = 0; i < listAdapter.getCount(); i++) {
	        view = listAdapter.getView(i, view, listView);
	        int viewHeight = getMeasuredHeight((ViewGroup) view);
	        Log.i(TAG, "at "+i+" hight="+viewHeight);
	        totalHeight += viewHeight;
	    }        

	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
	    Log.i(TAG, "hight="+params.height);
	    listView.setLayoutParams(params);
	}
	/**
	 * Measures with both dimensions unspecified, then adds one line height per extra line of each
	 * nested TextView: a three-line text with 40 px lines adds 80 px. Each TextView must already
	 * have a layout for its line count to be read.
	 */
	private static int getMeasuredHeight(ViewGroup view){
	    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	    view.measure(0, heightMeasureSpec);
	    int viewHeight = view.getMeasuredHeight();
	    List<TextView> textViews = findAllTextView(view);
	    for (TextView tv : textViews) {
	        Log.i(TAG, "for" + tv.getText() + " lines are " + tv.getLayout().getLineCount());
	        viewHeight += (tv.getLayout().getLineCount()-1) * tv.getLineHeight();
	    }
	    return viewHeight;
	}
	/**
	 * Collects every TextView in the subtree depth first, in child order, recursing into nested
	 * ViewGroups.
	 */
	private static List<TextView> findAllTextView(ViewGroup group) {
	    List<TextView> textViewList = new ArrayList<TextView>();
	    View child = null;
	    for (int i = 0; i < group.getChildCount(); i++) {
	        child = group.getChildAt(i);
	        if (child instanceof TextView) {
	            textViewList.add((TextView) child);
	        } else if (child instanceof ViewGroup){
	            for (TextView tv : findAllTextView((ViewGroup) child)) {
	                textViewList.add(tv);
	            }
	        }
	    }
	    return textViewList;
	}
}
