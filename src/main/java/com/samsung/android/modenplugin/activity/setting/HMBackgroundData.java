/*
 * Shows a settings screen that lists apps with push privilege for the current device, each with
 * its own switch, plus a master switch. The switch states live in mOptimizedApps. That set is
 * persisted in default shared preferences and passed to sendPushDisabledData after changes. The
 * master switch fills or empties the set, and row clicks turn the master switch on when the first
 * row turns on and off when the last row turns off. onStart loads and orders the list and
 * registers a handler that reloads it after a reorder; onStop unregisters that handler. When the
 * push service type check passes, the screen also prompts once per created view to exempt the push
 * client from battery optimization.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HMBackgroundData extends BaseFragment {
	private static final String TAG = "[PUSH]" + HMBackgroundData.class.getSimpleName();
	/**
	 * Preference key for the master switch state, read in initMasterSwitch and written on every
	 * master change.
	 */
	private static final String MASTER_SWITCH_SETTING = "backgroundPushData";
	/**
	 * Preference key for the string set of package names whose row switch is on.
	 */
	private static final String DISABLED_APPS_SETTING = "disabledApps";
    /**
     * Package whose battery-optimization exemption is checked and requested.
     */
    public static final String SPP_CLIENT_PACKAGE = "com.sec.spp.push";
	private LinearLayout mLayoutNoItems;
	private LinearLayout mLayoutListAvailable;

	SwitchCompat mCustomMasterSwitch = null;

	/**
	 * Push-privileged apps in display order, as returned by processAppList. It stays null when the
	 * host manager interface or its result is null; then the list is never filled and row clicks
	 * are ignored.
	 */
	private ArrayList<MyAppsSetup> mWappItemsList = null;
	private String mDeviceId;
	private Context mContext = null;

	private HostManagerInterface mHostManagerInterface = null;
	/**
	 * Last value of the master switch, copied in its listener and applied to visible rows by
	 * processSyncAppListSwitches; it starts true.
	 */
	private boolean mMasterSwitch = true;

	private ListView mListView = null;
	private RelativeLayout mBackgroundDataMasterSw = null;
	private TextView mNoAvailable = null;
	/**
	 * Package names whose row switch is on; persisted under DISABLED_APPS_SETTING and passed to
	 * sendPushDisabledData.
	 */
	private HashSet<String> mOptimizedApps = new HashSet<String>();
	/**
	 * Package names of every listed app, rebuilt by inflateList. Its size is compared with
	 * mOptimizedApps to tell whether every row is on.
	 */
	private HashSet<String> mAllApps = new HashSet<String>();
    /**
     * Reset on each view creation, so the battery prompt runs at most once per created view even
     * though onStart runs on every restart.
     */
    private boolean checkOptimizeBattery = false;
    private boolean sppServiceType = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView()");

		View view = inflater.inflate(R.layout.fragment_background_data, container, false);

		mLayoutNoItems = (LinearLayout) view.findViewById(R.id.background_data_noitem);
		mLayoutListAvailable = (LinearLayout) view.findViewById(R.id.background_data_list);
		mListView = (ListView) view.findViewById(R.id.listview_single_select);
		mBackgroundDataMasterSw = (RelativeLayout) view.findViewById(R.id.switch_container);
		mCustomMasterSwitch = (SwitchCompat) view.findViewById(R.id.switch_btn);
		mNoAvailable = (TextView) view.findViewById(R.id.NoAvailableItemsDescription);

        checkOptimizeBattery = false;
        sppServiceType = isGCMServiceSupported(getActivity());

		initActionBar(getString(R.string.menu_actionbar_optimize_battery));
		return view;
	}

	@Override
	public void onStart() {
		Log.i(TAG, "onStart()");

		mContext = getActivity();
		mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
		mHostManagerInterface = HostManagerInterface.getInstance();

		// Without the interface the list stays null, so inflateList returns early and no rows
		// appear.
		if (mHostManagerInterface != null) {
			mWappItemsList = mHostManagerInterface.getMyAppsSetup(mDeviceId);
			// The list is filtered and ordered before the adapter sees it; adapter positions and
			// click positions both index this same list.
			mWappItemsList = processAppList(mWappItemsList);
			// Registered here and cleared in onStop, so reorder messages only reach a started
			// fragment.
			mHostManagerInterface.setMyAppsSetupListener(mBackgroundDataHandler);
            Log.d(TAG, "mWappItemsList.size() : " + (mWappItemsList == null ? "NULL" : mWappItemsList.size()));
		}

		// Tapping anywhere on the master row toggles the switch, which fires its change listener
		// just like a direct toggle.
		mBackgroundDataMasterSw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mCustomMasterSwitch.setChecked(!mCustomMasterSwitch.isChecked());
			}
		});

		initMasterSwitch();
		inflateList();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View viewFromList, int choiceNumber, long id) {
				if (mWappItemsList == null) {
					Log.d(TAG, "mWappItemsList is NULL");
					return;
				}
				// The clicked row's own switch is toggled, and its new state decides whether the
				// package joins or leaves the set.
				SwitchCompat switchPushData = (SwitchCompat) viewFromList.findViewById(R.id.multy_select_item_switch);
				switchPushData.setChecked(!switchPushData.isChecked());
				String pkgName = "";
				try {
					pkgName = ((MyAppsSetup) mWappItemsList.get(choiceNumber)).getPackageName();
				} catch (IndexOutOfBoundsException e) {
					Log.e(TAG, "IndexOutOfBoundsException", e);
				}
				Log.d(TAG, "ChoiceNumber :: " + choiceNumber + " " + pkgName);
				if (switchPushData.isChecked()) {
					mOptimizedApps.add(pkgName);
				} else {
					mOptimizedApps.remove(pkgName);
				}
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
				pref.edit().putStringSet(DISABLED_APPS_SETTING, mOptimizedApps).apply();
				boolean masterWasOn = mCustomMasterSwitch.isChecked();
				// Worked case: with three apps and none on, turning on app A leaves a set of one,
				// so the master switch is turned on. Its listener stores the set and, because the
				// set is not empty, keeps it rather than selecting every app. Turning the last app
				// off leaves size zero and turns the master off, which clears the set and unchecks
				// visible rows.
				if (switchPushData.isChecked() && mOptimizedApps.size() == 1) {
					mCustomMasterSwitch.setChecked(true);
				} else if (mOptimizedApps.size() == 0) {
					mCustomMasterSwitch.setChecked(false);
				}
				// When every listed app is in the set and the master switch was just turned on,
				// the master listener has already sent it, so nothing is sent from here.
				if (mAllApps.size() != mOptimizedApps.size() || masterWasOn) {
					sendPushDisabledData(mOptimizedApps);
				}
			}
		});

        // The battery prompt only applies when the push service type check in onCreateView passed.
        if (sppServiceType) {
            HostManagerInterface.getInstance().logging(TAG, "onStart() supports SPP Push Service Type");
            if (!checkOptimizeBattery) {
                HostManagerInterface.getInstance().logging(TAG, "onStart() checkOptimizeBattery, popup shows one time after create");
                checkOptimizeBattery = true;
                checkOptimizeBatteryIgnored();
            }
        }

		super.onStart();
	}

	@Override
	public void onStop() {
		Log.i(TAG, "onStop()");
		if (mHostManagerInterface != null) {
			mHostManagerInterface.setMyAppsSetupListener(null);
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");
		mHostManagerInterface = null;
		super.onDestroy();
	}

	/**
	 * Rebuilds mAllApps from the current list, merges the stored set into mOptimizedApps, switches
	 * between the empty and list layouts, and installs a new adapter. It is called from onStart
	 * and after a reorder message, so it must follow any reassignment of mWappItemsList.
	 */
	private void inflateList() {
		if (mWappItemsList == null || mAllApps == null) {
			return;
		}
		mAllApps.clear();
		for (MyAppsSetup myApps : mWappItemsList) {
			mAllApps.add(myApps.getPackageName());
		}
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Merges rather than replaces, so packages already in the in-memory set stay; the current
		// set also serves as the default when nothing is stored.
		mOptimizedApps.addAll(pref.getStringSet(DISABLED_APPS_SETTING, mOptimizedApps));
		if (mWappItemsList.size() == 0) {
			mLayoutNoItems.setVisibility(View.VISIBLE);
			mLayoutListAvailable.setVisibility(View.INVISIBLE);
		} else {
			mLayoutNoItems.setVisibility(View.INVISIBLE);
			mLayoutListAvailable.setVisibility(View.VISIBLE);
		}

		ArrayAdapter<MyAppsSetup> adapter = new ArrayAdapter<MyAppsSetup>(mContext, R.layout.item_image_multy_switch, R.id.single_select_item_title, mWappItemsList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				View rowView = convertView;
				Drawable cachedDrawable = null;
				// reuse views
				if (rowView == null) {
					rowView = super.getView(position, null, parent);

					// configure view holder
					holder = new ViewHolder();
					holder.layout = rowView;
					holder.watchAppIcon = rowView.findViewById(R.id.WatchApp_icon);
					holder.itemTitle = rowView.findViewById(R.id.single_select_item_title);
					holder.dataSwitch = rowView.findViewById(R.id.multy_select_item_switch);
					rowView.setTag(holder);
				} else {
					holder = (ViewHolder) rowView.getTag();
					rowView = holder.layout;
				}
				// Each bind sets the row switch from mOptimizedApps, so rows scrolled into view
				// show the current set even where processSyncAppListSwitches skipped them.
				if (mWappItemsList != null) {
					String imageFileName = mWappItemsList.get(position).getImageName();
					// The icon bytes are fetched from the host manager on every bind, by device ID
					// and image name. If either the bytes or the decoded drawable is missing, the
					// icon is cleared so a recycled row does not keep another app's image.
					byte[] byteArray = HostManagerInterface.getInstance().getImageByteArray(HostManagerUtils.getCurrentDeviceID(mContext), imageFileName);
					if (byteArray != null) {
						cachedDrawable = HostManagerUtils.getDrawableFromByteArray(mContext, byteArray);
					}
					if (cachedDrawable != null) {
						holder.watchAppIcon.setVisibility(View.VISIBLE);
						((ImageView) holder.watchAppIcon).setImageDrawable(cachedDrawable);
					} else {
						((ImageView) holder.watchAppIcon).setImageDrawable(null);
					}
					((TextView) holder.itemTitle).setText(mWappItemsList.get(position).getName());
					((SwitchCompat) holder.dataSwitch).setChecked(mOptimizedApps.contains(mWappItemsList.get(position).getPackageName()));

					// Titles are right-aligned when the locale language is iw, ar or fa.
					Locale myLoc = mContext.getResources().getConfiguration().locale;
					String language = myLoc.getLanguage();
					if (language.equalsIgnoreCase("iw") || language.equalsIgnoreCase("ar") || language.equalsIgnoreCase("fa")) {
						((TextView) holder.itemTitle).setGravity(Gravity.RIGHT);
					}
				}
				return rowView;
			}
		};

		mListView.setAdapter(adapter);
		mListView.setEmptyView(mNoAvailable);
		// Scrolls back to the top each time the list is rebuilt.
		mListView.setSelectionFromTop(0, 0);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	/**
	 * Keeps only items with push privilege and returns a new list. Names that do not start with an
	 * ASCII letter or digit come first, then the rest, and each group is sorted with the shared
	 * comparator. Example: "Zoo", "#tag" and "apple", all privileged, give "#tag" followed by the
	 * other two in comparator order. A null list returns null.
	 */
	public ArrayList<MyAppsSetup> processAppList(ArrayList<MyAppsSetup> list) {
		if (list == null) {
			return null;
		}

		ArrayList<MyAppsSetup> noAlphabetOrNumberList = new ArrayList<MyAppsSetup>();
		ArrayList<MyAppsSetup> alphabetOrNumberList = new ArrayList<MyAppsSetup>();

		for (MyAppsSetup item : list) {
			if (item.getPushPrivilege()) {
				if (isNameStartsWithAlphabetOrNumber(item.getName())) {
					alphabetOrNumberList.add(item);
				} else {
					noAlphabetOrNumberList.add(item);
				}
			}
		}
		Collections.sort(alphabetOrNumberList, HostManagerUtils.sortMyAppsSetupListIntoAlphabetComparator);
		Collections.sort(noAlphabetOrNumberList, HostManagerUtils.sortMyAppsSetupListIntoAlphabetComparator);

		noAlphabetOrNumberList.addAll(alphabetOrNumberList);
		return noAlphabetOrNumberList;
	}

	/**
	 * Tests the first char against the ASCII ranges 48–57 (digits), 65–90 (A–Z) and 97–122 (a–z);
	 * non-ASCII letters count as not alphanumeric. The name must be non-empty, since charAt(0)
	 * throws on an empty string.
	 */
	private boolean isNameStartsWithAlphabetOrNumber(String name) {
		boolean startsWithAlphabetOrNumber = false;
		char firstChar = name.charAt(0);
		if ((Integer.valueOf(firstChar) > 47 && Integer.valueOf(firstChar) < 58)
				|| (Integer.valueOf(firstChar) > 64 && Integer.valueOf(firstChar) < 91)
				|| (Integer.valueOf(firstChar) > 96 && Integer.valueOf(firstChar) < 123)) {
			startsWithAlphabetOrNumber = true;
		} else {
			startsWithAlphabetOrNumber = false;
		}
		return startsWithAlphabetOrNumber;
	}

	/**
	 * Only the reorder message acts: it reloads and reorders the list from the host manager,
	 * rebuilds the adapter, and passes the current set to sendPushDisabledData.
	 */
	private Handler mBackgroundDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4007: // my apps reordered on the wearable
				Log.d(TAG, "mBackgroundDataHandler JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE");
				if (mHostManagerInterface != null) {
					mWappItemsList = mHostManagerInterface.getMyAppsSetup(mDeviceId);
					mWappItemsList = processAppList(mWappItemsList);
					inflateList();
					sendPushDisabledData(mOptimizedApps);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Builds a JSON array with one object per package, keyed "pkgID"; an empty set gives an empty
	 * array. Its log call relies on mHostManagerInterface, which is set in onStart.
	 */
	public void sendPushDisabledData(HashSet<String> disabledApps) {
		JSONArray json = new JSONArray();
		try {
			for (String s : disabledApps) {
				JSONObject jsonItem = new JSONObject();
				jsonItem.put("pkgID", s);
				json.put(jsonItem);
			}
		} catch (JSONException e) {
			Log.e(TAG, "JSONException ", e);
		}
		mHostManagerInterface.logging(TAG, "sendPushDisabledData() send push disabled apps");
	}

	/**
	 * Restores the master switch and its on/off label from preferences, defaulting to off, then
	 * attaches the change listener.
	 */
	private void initMasterSwitch() {
		boolean ischecked;
		TextView switchText = (TextView) getActivity().findViewById(R.id.switch_text);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		ischecked = pref.getBoolean(MASTER_SWITCH_SETTING, false);
		mCustomMasterSwitch.setChecked(ischecked);
		switchText.setText(ischecked ? R.string.on_text : R.string.off_text);
		processSyncAppListSwitches();
		mCustomMasterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.d(TAG, "[PUSH]onCheckedChanged() master switch is changed : " + isChecked);
				mMasterSwitch = isChecked;

				processMasterSwitchClick(isChecked);
				// Rows are forced to the master value only when turning on left every app in the
				// set, or when turning off. Turning on with a partial set keeps the individual row
				// states.
				if ((isChecked && (mOptimizedApps.size() == mAllApps.size())) || !isChecked) {
					processSyncAppListSwitches();
				}
			}
		});
		mListView.invalidateViews();
	}

	/**
	 * Turning on with an empty set selects every listed app, turning on with a non-empty set keeps
	 * that set, and turning off empties it; the result is then stored and passed on. Example: apps
	 * {A,B,C} with an empty set, switched on, give {A,B,C}.
	 */
	private void processMasterSwitchClick(boolean isChecked) {
		((TextView) getActivity().findViewById(R.id.switch_text)).setText(isChecked ? R.string.on_text : R.string.off_text);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		pref.edit().putBoolean(MASTER_SWITCH_SETTING, isChecked).apply();
		if (isChecked && mOptimizedApps.size() == 0) {
			// A copy, so later row edits leave mAllApps unchanged.
			mOptimizedApps = (HashSet<String>) mAllApps.clone();
		} else if (!isChecked) {
			mOptimizedApps.clear();
		}
		pref.edit().putStringSet(DISABLED_APPS_SETTING, mOptimizedApps).apply();
		sendPushDisabledData(mOptimizedApps);
	}

	/**
	 * Applies mMasterSwitch to the switch of each row attached to the list. getChildAt returns
	 * null past the visible rows, so off-screen rows are left to getView, which reads
	 * mOptimizedApps.
	 */
	private void processSyncAppListSwitches() {
		Log.d(TAG, "[PUSH]processSyncAppListSwitches() starts");
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "[PUSH]processSyncAppListSwitches().runOnUiThread check all ");
				int count = mListView.getCount();
				for (int i = 0; i < count; i++) {
					View view = mListView.getChildAt(i);
					if (view != null) {
						((SwitchCompat) view.findViewById(R.id.multy_select_item_switch)).setChecked(mMasterSwitch);
					}
				}
			}
		});
	}
    /**
     * True on Samsung devices unless they are China models, and on other devices unless they are
     * China phones, as judged by HostManagerUtils.
     */
    private boolean isGCMServiceSupported(Context context) {
        return (HostManagerUtils.isSamsungDevice() ? !HostManagerUtils.isChinaModel(context) : !HostManagerUtils.isNonSamsungChinaPhone());
    }

    /**
     * If the push client is not exempt from battery optimization, this opens the system request
     * for that one package. If starting it throws, it falls back to the general battery
     * optimization settings list, and a second failure is only logged.
     */
    private void checkOptimizeBatteryIgnored() {
        HostManagerInterface.getInstance().logging(TAG, "checkOptimizeBatteryIgnored() starts");
        PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        boolean isIgnored = powerManager.isIgnoringBatteryOptimizations(SPP_CLIENT_PACKAGE);
        HostManagerInterface.getInstance().logging(TAG, "checkOptimizeBatteryIgnored() isIgnored("+SPP_CLIENT_PACKAGE + ") = " + isIgnored);
        if (!isIgnored) {
            try {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + SPP_CLIENT_PACKAGE));
                getActivity().startActivity(intent);
            } catch (Exception e) {
                HostManagerInterface.getInstance().logging(TAG, "checkOptimizeBatteryIgnored() Ignore Battery Opmization popup throws exception");
                e.printStackTrace();

                Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                try {
                    getActivity().startActivity(intent);
                } catch (Exception ee) {
                    HostManagerInterface.getInstance().logging(TAG, "checkOptimizeBatteryIgnored() show Ignore Battery Opmization Setting screen throws excetion too");
                    ee.printStackTrace();
                }
            }
        }
    }

	/**
	 * Caches a row's subviews on its tag so recycled rows skip findViewById.
	 */
	static class ViewHolder
	{
		public View layout, watchAppIcon, itemTitle, dataSwitch;
	}
}
