/*
 * Static helpers for the full settings screens. They build the press-and-hold app list from a
 * string-array resource, look up a name by id, keep a process-wide launch flag and ask the host
 * manager about Do Not Disturb sync. getPressAndHoldKeyItems reads the resource through
 * getPressAndHoldKeyAppList, keeps the first eleven entries in resource order and sorts the rest
 * behind them. isDndMenuVisible combines the two DND checks. The use-while-sleeping preference
 * file name is built from the current device ID, so each device keeps its own value.
 */
package com.samsung.android.modenplugin.activity.fullsetting.common;

import android.content.Context;
import android.os.Build;

import com.samsung.android.HMIApplication;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class FullSettingsUtil {
    private static final String TAG = FullSettingsUtil.class.getSimpleName();
    private static boolean isLaunch = true;

    /**
     * Each call returns a new modifiable list copied from the resource array, so callers can
     * reorder or trim it without affecting other callers.
     */
    public static ArrayList<String> getPressAndHoldKeyAppList() {
        return new ArrayList<>(Arrays.asList(HMIApplication.getContext().getResources().getStringArray(R.array.pressAndHoldAppNameList)));
    }

    /**
     * Method to create model of string data
     *
     * @return ArrayList of Model PressAndHoldKeyItems
     */
    public static ArrayList<PressAndHoldKeyItems> getPressAndHoldKeyItems() {
        ArrayList<PressAndHoldKeyItems> topItems = new ArrayList<>();
        ArrayList<PressAndHoldKeyItems> workOutItems = new ArrayList<>();
        ArrayList<PressAndHoldKeyItems> finalTopList = new ArrayList<>();

        ArrayList<String> sortedPressAndHold = getPressAndHoldKeyAppList();

        // Entries 0 through 10 keep resource order and use their index as id. The array must hold
        // at least 11 entries, or get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i <= 10; i++) {
            Log.i(TAG, "constructPressAndHoldPacket name : " + sortedPressAndHold.get(i) + "   id:: " + i);
            topItems.add(new PressAndHoldKeyItems(sortedPressAndHold.get(i), i));
        }

        for (int i = 11; i < sortedPressAndHold.size(); i++) {
            // Entries from index 11 on also take their resource index as id, so an id stays tied
            // to its resource position whatever the display order. For example, with 14 entries,
            // ids 11 to 13 are sorted and placed after ids 0 to 10.
            PressAndHoldKeyItems workoutItem = new PressAndHoldKeyItems(sortedPressAndHold.get(i), i);
            workOutItems.add(workoutItem);
        }

        // Only the tail after the first eleven items is sorted, using PressAndHoldKeyItems' own
        // natural ordering.
        Collections.sort(workOutItems);

        finalTopList.addAll(topItems);
        finalTopList.addAll(workOutItems);

        return finalTopList;
    }

    /**
     * Method to sort workout name based on Alphabetically
     *
     * @param listOfWorkouts list
     */
    private static void handleLanguageBasedSort(ArrayList<PressAndHoldKeyItems> listOfWorkouts) {
        // Groups items by name so that duplicate names stay together and keep their relative input
        // order after the sort.
        HashMap<String, ArrayList<PressAndHoldKeyItems>> mapWorkOuts = new HashMap<>();
        for (PressAndHoldKeyItems workout : listOfWorkouts) {
            String workoutName = workout.getmWorkoutName();
            if (!mapWorkOuts.containsKey(workoutName)) {
                mapWorkOuts.put(workoutName, new ArrayList<PressAndHoldKeyItems>(Arrays.asList(workout)));
            } else {
                ArrayList<PressAndHoldKeyItems> list = mapWorkOuts.get(workoutName);
                list.add(workout);
                mapWorkOuts.put(workoutName, list);
            }
        }

        ArrayList<String> nameList = new ArrayList<>(mapWorkOuts.keySet());
        // The Collator for the default locale orders the distinct names by language rules rather
        // than by raw char codes. For example, input names b, a, b come out as a, b, b.
        Collections.sort(nameList, Collator.getInstance(Locale.getDefault()));

        // Rewrites the caller's list in place, so the caller sees the new order without a return
        // value.
        listOfWorkouts.clear();
        for (String workoutName : nameList) {
            listOfWorkouts.addAll(mapWorkOuts.get(workoutName));
        }
    }

    public static String getWorkoutName(ArrayList<PressAndHoldKeyItems> list, int id) {
        // Linear search that returns the name of the first item whose id matches. It returns an
        // empty string when no item matches or the list is empty.
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).getmWorkoutId() == id) return list.get(i).getmWorkoutName();
        return "";
    }

    /**
     * Static flag that starts true and is shared by every caller in the process until setIsLaunch
     * changes it.
     */
    public static boolean isIsLaunch() {
        return isLaunch;
    }

    public static void setIsLaunch(boolean value) {
        isLaunch = value;
    }

    public static String getUseWhileSleepingSPName(Context context) {
        String devId = HostManagerUtils.getCurrentDeviceID(context);
        Log.d(TAG, "deveId :: " + devId);
        // For a device ID of X1 this gives SM-R370_X1_useWhileSleepingPref. When no device ID is
        // available it returns an empty string.
        return (devId != null ? ("SM-R370" + "_" + devId + "_" + "useWhileSleepingPref") : "");
    }

    public static boolean getUseSleepingValueFromSP(Context context) {
        // Reads the flag from the current device's preference file and returns false when the key
        // has never been written.
        return context.getSharedPreferences(getUseWhileSleepingSPName(context), Context.MODE_PRIVATE).getBoolean("useWhileSleepingValue", false);
    }

    public static boolean isSyncDnDSupported() {
        // Asks the host manager synchronously through settingSync with the check action and
        // returns its answer unchanged.
        boolean result = HostManagerInterface.getInstance().settingSync(301, null, null, "check");
        Log.d(TAG, "isSupportSyncDND: " + result);
        return result;
    }

    public static boolean isSyncDnDOn() {
        boolean result = HostManagerInterface.getInstance().settingSync(300, null, null, "check");
        Log.d(TAG, "isSyncDNDOn: " + result);
        return result;
    }

    /**
     * Returns true only when the advanced features exist, their DND-sync string parses as true
     * (case-insensitive), and the phone runs Android 10 (Q) or later. A null feature object or
     * null string gives false.
     */
    public static boolean isSyncDoNotDisturbForQOS() {
        Log.d(TAG, "isSyncDoNotDisturbForQOS()");
        boolean isSyncDoNotDisturbForQOS = false;
        AdvancedFeatures mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (mAdvancedFeatures != null) {
            String dnd = mAdvancedFeatures.getIsDNDSyncWithPhone();
            Log.d(TAG, "isSyncDndWithPhone: " + dnd);
            if (dnd != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (Boolean.parseBoolean(dnd)) {
                        isSyncDoNotDisturbForQOS = true;
                    }
                }
            }
        }
        return isSyncDoNotDisturbForQOS;
    }

    public static boolean isDndMenuVisible() {
        // The DND menu is hidden only when both checks are true. If either is false, for example
        // when sync is supported but the phone is below Android 10, the menu stays visible.
        return !(FullSettingsUtil.isSyncDnDSupported() && FullSettingsUtil.isSyncDoNotDisturbForQOS());
    }

}
