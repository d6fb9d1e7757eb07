/*
 * Builds the table of watch faces offered for a device. Keys are display positions, starting at 0.
 * getMap empties the caller's map, or creates one if it is null. It then branches on wdType to one
 * of three families, and each family branches on wfModel to a fill method. Each fill method puts
 * WatchfaceInfo entries (a name, a string resource and one or two integers) at consecutive keys.
 * Several fill methods reorder their first entries when the colour code derived from the model
 * string matches a fixed value. They also append a roaming clock entry at the next free key when
 * ClockUtils.enableRoamingClock() returns true.
 */
package com.samsung.android.modenplugin.activity.clocks;

import com.samsung.android.hostmanager.aidl.WatchfaceInfo;
import com.samsung.android.modenplugin.R;

import java.util.HashMap;

public class PrepareWatchfaceMap {
    /**
     * The same map object is cleared, filled and returned, so a caller keeping the old reference
     * sees the new contents. wdType 370 selects getModenMap, 220 selects getNeatMap, and any other
     * value selects getModenLiteMap, which never reads the model string.
     */
    public static HashMap<Integer, WatchfaceInfo> getMap(int wdType,
                                                         HashMap<Integer, WatchfaceInfo> watchfaceList, int wfModel, String model) {
        // When null is passed, only the returned map holds the entries, so the caller must use the
        // return value.
        if (watchfaceList == null) {
            watchfaceList = new HashMap<Integer, WatchfaceInfo>();
        }
        // Clearing first stops entries from an earlier device type from surviving. For example, a
        // 14-entry neat table followed by a 6-entry lite table would otherwise leave keys 6 to 13
        // behind.
        watchfaceList.clear();
        switch (wdType) {
            case 370:
                getModenMap(watchfaceList, wfModel, model);
                break;
            case 220:
                getNeatMap(watchfaceList, wfModel, model);
                break;
            default:
                getModenLiteMap(watchfaceList, wfModel);
                break;
        }
        return watchfaceList;
    }

    /**
     * wfModel 1 fills 20 entries built with the four-argument constructor. Every other value fills
     * the 6-entry default table.
     */
    public static HashMap<Integer, WatchfaceInfo> getModenLiteMap(
            HashMap<Integer, WatchfaceInfo> watchfaceList, int wfModel) {
        switch (wfModel) {
            case 1:
                fillModenLiteWatchface1(watchfaceList);
                break;

            default:
                filldefaultModenLiteMap(watchfaceList);
                break;
        }
        return watchfaceList;
    }

    /**
     * wfModel 3 gives ten faces, or eleven with the roaming clock. Any other value gives five
     * faces, or six with the roaming clock.
     */
    public static HashMap<Integer, WatchfaceInfo> getModenMap(
            HashMap<Integer, WatchfaceInfo> watchfaceList, int wfModel, String model) {
        switch (wfModel) {
            case 3:
                fillModenWatchface3(watchfaceList, model);
                break;

            default:
                filldefaultModenMap(watchfaceList, model);
                break;
        }
        return watchfaceList;
    }

    /**
     * wfModel 3 and 4 share the twelve-face table and 5 uses the thirteen-face table. With no
     * default branch, any other value adds nothing, so getMap returns an empty map.
     */
    public static HashMap<Integer, WatchfaceInfo> getNeatMap(
            HashMap<Integer, WatchfaceInfo> watchfaceList, int wfModel, String model) {
        switch (wfModel) {
            case 3:
            case 4:
                fillNeatWatchface3(watchfaceList, model);
                break;
            case 5:
                fillNeatWatchface5(watchfaceList, model);
                break;

        }
        return watchfaceList;
    }

    /**
     * Both branches place the same ten faces at keys 0 to 9; only their order differs. With colour
     * code "ZS", Artistic is at key 0 and Big time at key 6. Otherwise Big time comes first and
     * Artistic last. The integer passed with each face stays with that face (3 for Artistic in
     * both branches), so it does not follow the key.
     */
    private static void fillModenWatchface3(
            HashMap<Integer, WatchfaceInfo> watchfaceList, String model_num) {

        boolean addroamingclock = ClockUtils.enableRoamingClock();
        String color_code = ClockUtils.getSkuColorcode(model_num);
        // The constant is the receiver, so a null colour code takes the else branch instead of
        // throwing, because equalsIgnoreCase(null) returns false.
        if ("ZS".equalsIgnoreCase(color_code)) {
            watchfaceList.put(0, new WatchfaceInfo("Artistic",
                    R.string.watchface_artistic, 3));
            watchfaceList.put(1, new WatchfaceInfo("Date",
                    R.string.watchface_date, 6));
            watchfaceList.put(2, new WatchfaceInfo("Info 1",
                    R.string.watchface_info1, 7));
            watchfaceList.put(3, new WatchfaceInfo("Info 2",
                    R.string.watchface_info2, 8));
            watchfaceList.put(4, new WatchfaceInfo("Info 3",
                    R.string.watchface_info3, 9));
            watchfaceList.put(5, new WatchfaceInfo("Info 4",
                    R.string.watchface_info4, 10));
            watchfaceList.put(6, new WatchfaceInfo("Big time",
                    R.string.watchface_big_time, 0));
            watchfaceList.put(7, new WatchfaceInfo("Analog",
                    R.string.watchface_analog, 1));
            watchfaceList.put(8, new WatchfaceInfo("Health info",
                    R.string.watchface_health_info, 2));
            watchfaceList.put(9, new WatchfaceInfo("Large",
                    R.string.watchface_large, 4));

        } else {
            watchfaceList.put(0, new WatchfaceInfo("Big time",
                    R.string.watchface_big_time, 0));
            watchfaceList.put(1, new WatchfaceInfo("Date",
                    R.string.watchface_date, 6));
            watchfaceList.put(2, new WatchfaceInfo("Info 1",
                    R.string.watchface_info1, 7));
            watchfaceList.put(3, new WatchfaceInfo("Info 2",
                    R.string.watchface_info2, 8));
            watchfaceList.put(4, new WatchfaceInfo("Info 3",
                    R.string.watchface_info3, 9));
            watchfaceList.put(5, new WatchfaceInfo("Info 4",
                    R.string.watchface_info4, 10));
            watchfaceList.put(6, new WatchfaceInfo("Analog",
                    R.string.watchface_analog, 1));
            watchfaceList.put(7, new WatchfaceInfo("Health info",
                    R.string.watchface_health_info, 2));
            watchfaceList.put(8, new WatchfaceInfo("Large",
                    R.string.watchface_large, 4));
            watchfaceList.put(9, new WatchfaceInfo("Artistic",
                    R.string.watchface_artistic, 3));
        }

        // Key 10 is one past the last face. Any lower key would overwrite a face, since put
        // replaces an existing mapping.
        if (addroamingclock) {
            watchfaceList.put(10, new WatchfaceInfo("Roaming clock",
                    R.string.watchface_roaming_clock, 5));
        }
    }

    /**
     * Five faces here share one "Info" resource instead of the numbered ones. "ZS" puts Artistic
     * first and Big time second; otherwise Artistic moves to the end. The roaming clock goes at
     * key 5, right after the five faces.
     */
    private static void filldefaultModenMap(
            HashMap<Integer, WatchfaceInfo> watchfaceList, String model_num) {
        boolean addroamingclock = ClockUtils.enableRoamingClock();
        String color_code = ClockUtils.getSkuColorcode(model_num);
        if ("ZS".equalsIgnoreCase(color_code)) {
            watchfaceList.put(0, new WatchfaceInfo("Artistic",
                    R.string.watchface_artistic, 3));
            watchfaceList.put(1, new WatchfaceInfo("Big time",
                    R.string.watchface_big_time, 0));
            watchfaceList.put(2, new WatchfaceInfo("Analog",
                    R.string.watchface_analog, 1));
            watchfaceList.put(3, new WatchfaceInfo("Info",
                    R.string.watchface_info, 2));
            watchfaceList.put(4, new WatchfaceInfo("Large",
                    R.string.watchface_large, 4));

        } else {
            watchfaceList.put(0, new WatchfaceInfo("Big time",
                    R.string.watchface_big_time, 0));
            watchfaceList.put(1, new WatchfaceInfo("Analog",
                    R.string.watchface_analog, 1));
            watchfaceList.put(2, new WatchfaceInfo("Info",
                    R.string.watchface_info, 2));

            watchfaceList.put(3, new WatchfaceInfo("Large",
                    R.string.watchface_large, 4));
            watchfaceList.put(4, new WatchfaceInfo("Artistic",
                    R.string.watchface_artistic, 3));

        }
        if (addroamingclock) {
            watchfaceList.put(5, new WatchfaceInfo("Roaming clock",
                    R.string.watchface_roaming_clock, 5));
        }

    }

    /**
     * There is no colour code or roaming clock check here; the table is fixed at keys 0 to 19.
     * Each entry carries two integers, and no two entries share the same pair. For example,
     * big_time1 to big_time3 use (0,0), (0,1) and (0,2), info1 to info3 continue (5,3) to (5,5)
     * after battery1 to battery3, and weather1 takes (5,6).
     */
    private static void fillModenLiteWatchface1(
            HashMap<Integer, WatchfaceInfo> watchfaceList) {
        watchfaceList.put(0, new WatchfaceInfo("heart_rate",
                R.string.watchface_heart_rate, 2, 0));
        watchfaceList.put(1, new WatchfaceInfo("steps_chart",
                R.string.watchface_steps_chart, 1, 0));

        watchfaceList.put(2, new WatchfaceInfo("health_info",
                R.string.watchface_health_info, 4, 0));
        watchfaceList.put(3, new WatchfaceInfo("big_time1",
                R.string.watchface_big_time1, 0, 0));
        watchfaceList.put(4, new WatchfaceInfo("big_time2",
                R.string.watchface_big_time2, 0, 1));
        watchfaceList.put(5, new WatchfaceInfo("big_time3",
                R.string.watchface_big_time3, 0, 2));
        watchfaceList.put(6, new WatchfaceInfo("battery1",
                R.string.watchface_battery1, 5, 0));
        watchfaceList.put(7, new WatchfaceInfo("battery2",
                R.string.watchface_battery2, 5, 1));
        watchfaceList.put(8, new WatchfaceInfo("battery3",
                R.string.watchface_battery3, 5, 2));
        watchfaceList.put(9, new WatchfaceInfo("date1",
                R.string.watchface_date1, 3, 0));
        watchfaceList.put(10, new WatchfaceInfo("date2",
                R.string.watchface_date2, 3, 1));
        watchfaceList.put(11, new WatchfaceInfo("date3",
                R.string.watchface_date3, 3, 2));

        watchfaceList.put(12, new WatchfaceInfo("info1", R.string.watchface_info1, 5, 3));
        watchfaceList.put(13, new WatchfaceInfo("info2", R.string.watchface_info2, 5, 4));
        watchfaceList.put(14, new WatchfaceInfo("info3", R.string.watchface_info3, 5, 5));
        watchfaceList.put(15, new WatchfaceInfo("info4", R.string.watchface_info4, 6, 0));
        watchfaceList.put(16, new WatchfaceInfo("info5", R.string.watchface_info5, 6, 1));
        watchfaceList.put(17, new WatchfaceInfo("info6", R.string.watchface_info6, 6, 2));

        watchfaceList.put(18, new WatchfaceInfo("weather1",
                R.string.watchface_weather1, 5, 6));
        watchfaceList.put(19, new WatchfaceInfo("weather2",
                R.string.watchface_weather2, 6, 3));


    }

    /**
     * Six fixed entries use the three-argument constructor, with no reordering and no roaming
     * clock. Their integers 2, 0, 1, 3, 5, 4 are a permutation of 0 to 5 that differs from the key
     * order, so key and integer must not be treated as the same.
     */
    private static void filldefaultModenLiteMap(
            HashMap<Integer, WatchfaceInfo> watchfaceList) {
        watchfaceList.put(0, new WatchfaceInfo("heart_rate",
                R.string.watchface_heart_rate, 2));
        watchfaceList.put(1, new WatchfaceInfo("big_time",
                R.string.watchface_big_time, 0));
        watchfaceList.put(2, new WatchfaceInfo("steps_chart",
                R.string.watchface_steps_chart, 1));
        watchfaceList.put(3, new WatchfaceInfo("health_info1",
                R.string.watchface_health_info1, 3));
        watchfaceList.put(4, new WatchfaceInfo("health_info2",
                R.string.watchface_health_info2, 5));
        watchfaceList.put(5, new WatchfaceInfo("health_info3",
                R.string.watchface_health_info3, 4));


    }

    /**
     * Here the colour code is compared with "ZR", and a match only swaps Shadow and Modern at keys
     * 0 and 1. Keys 2 to 12 are identical in both branches, with Digital neon at key 2. The
     * roaming clock goes at key 13.
     */
    private static void fillNeatWatchface5(HashMap<Integer, WatchfaceInfo> watchfaceList, String model_num) {
        boolean addroamingclock = ClockUtils.enableRoamingClock();
        String color_code = ClockUtils.getSkuColorcode(model_num);
        if ("ZR".equalsIgnoreCase(color_code)) {
            watchfaceList.put(0, new WatchfaceInfo("Shadow", R.string.watchface_shadow, 12));
            watchfaceList.put(1, new WatchfaceInfo("Modern", R.string.watchface_modern, 11));
            watchfaceList.put(2, new WatchfaceInfo("Digital neon", R.string.watchface_digital_neon, 13));
            watchfaceList.put(3, new WatchfaceInfo("Big time", R.string.watchface_big_time, 0));
            watchfaceList.put(4, new WatchfaceInfo("Date", R.string.watchface_date, 6));
            watchfaceList.put(5, new WatchfaceInfo("Info 1", R.string.watchface_info1, 7));
            watchfaceList.put(6, new WatchfaceInfo("Info 2", R.string.watchface_info2, 8));
            watchfaceList.put(7, new WatchfaceInfo("Info 3", R.string.watchface_info3, 9));
            watchfaceList.put(8, new WatchfaceInfo("Info 4", R.string.watchface_info4, 10));
            watchfaceList.put(9, new WatchfaceInfo("Analog", R.string.watchface_analog, 1));
            watchfaceList.put(10, new WatchfaceInfo("Health info", R.string.watchface_health_info, 2));
            watchfaceList.put(11, new WatchfaceInfo("Large", R.string.watchface_large, 4));
            watchfaceList.put(12, new WatchfaceInfo("Artistic", R.string.watchface_artistic, 3));

        } else {
            watchfaceList.put(0, new WatchfaceInfo("Modern", R.string.watchface_modern, 11));
            watchfaceList.put(1, new WatchfaceInfo("Shadow", R.string.watchface_shadow, 12));
            watchfaceList.put(2, new WatchfaceInfo("Digital neon", R.string.watchface_digital_neon, 13));
            watchfaceList.put(3, new WatchfaceInfo("Big time", R.string.watchface_big_time, 0));
            watchfaceList.put(4, new WatchfaceInfo("Date", R.string.watchface_date, 6));
            watchfaceList.put(5, new WatchfaceInfo("Info 1", R.string.watchface_info1, 7));
            watchfaceList.put(6, new WatchfaceInfo("Info 2", R.string.watchface_info2, 8));
            watchfaceList.put(7, new WatchfaceInfo("Info 3", R.string.watchface_info3, 9));
            watchfaceList.put(8, new WatchfaceInfo("Info 4", R.string.watchface_info4, 10));
            watchfaceList.put(9, new WatchfaceInfo("Analog", R.string.watchface_analog, 1));
            watchfaceList.put(10, new WatchfaceInfo("Health info", R.string.watchface_health_info, 2));
            watchfaceList.put(11, new WatchfaceInfo("Large", R.string.watchface_large, 4));
            watchfaceList.put(12, new WatchfaceInfo("Artistic", R.string.watchface_artistic, 3));
        }

        if (addroamingclock) {
            watchfaceList.put(13, new WatchfaceInfo("Roaming clock",
                    R.string.watchface_roaming_clock, 5));
        }
    }

    /**
     * This is the wfModel 5 table without Digital neon, so every face after key 1 sits one key
     * lower. The roaming clock moves to key 12.
     */
    private static void fillNeatWatchface3(
            HashMap<Integer, WatchfaceInfo> watchfaceList, String model_num) {

        boolean addroamingclock = ClockUtils.enableRoamingClock();
        String color_code = ClockUtils.getSkuColorcode(model_num);
        if ("ZR".equalsIgnoreCase(color_code)) {
            watchfaceList.put(0, new WatchfaceInfo("Shadow", R.string.watchface_shadow, 12));
            watchfaceList.put(1, new WatchfaceInfo("Modern", R.string.watchface_modern, 11));
            watchfaceList.put(2, new WatchfaceInfo("Big time", R.string.watchface_big_time, 0));
            watchfaceList.put(3, new WatchfaceInfo("Date", R.string.watchface_date, 6));
            watchfaceList.put(4, new WatchfaceInfo("Info 1", R.string.watchface_info1, 7));
            watchfaceList.put(5, new WatchfaceInfo("Info 2", R.string.watchface_info2, 8));
            watchfaceList.put(6, new WatchfaceInfo("Info 3", R.string.watchface_info3, 9));
            watchfaceList.put(7, new WatchfaceInfo("Info 4", R.string.watchface_info4, 10));
            watchfaceList.put(8, new WatchfaceInfo("Analog", R.string.watchface_analog, 1));
            watchfaceList.put(9, new WatchfaceInfo("Health info", R.string.watchface_health_info, 2));
            watchfaceList.put(10, new WatchfaceInfo("Large", R.string.watchface_large, 4));
            watchfaceList.put(11, new WatchfaceInfo("Artistic", R.string.watchface_artistic, 3));

        } else {
            watchfaceList.put(0, new WatchfaceInfo("Modern", R.string.watchface_modern, 11));
            watchfaceList.put(1, new WatchfaceInfo("Shadow", R.string.watchface_shadow, 12));
            watchfaceList.put(2, new WatchfaceInfo("Big time", R.string.watchface_big_time, 0));
            watchfaceList.put(3, new WatchfaceInfo("Date", R.string.watchface_date, 6));
            watchfaceList.put(4, new WatchfaceInfo("Info 1", R.string.watchface_info1, 7));
            watchfaceList.put(5, new WatchfaceInfo("Info 2", R.string.watchface_info2, 8));
            watchfaceList.put(6, new WatchfaceInfo("Info 3", R.string.watchface_info3, 9));
            watchfaceList.put(7, new WatchfaceInfo("Info 4", R.string.watchface_info4, 10));
            watchfaceList.put(8, new WatchfaceInfo("Analog", R.string.watchface_analog, 1));
            watchfaceList.put(9, new WatchfaceInfo("Health info", R.string.watchface_health_info, 2));
            watchfaceList.put(10, new WatchfaceInfo("Large", R.string.watchface_large, 4));
            watchfaceList.put(11, new WatchfaceInfo("Artistic", R.string.watchface_artistic, 3));

        }

        // The roaming key equals the number of faces put above, so it appends without overwriting.
        if (addroamingclock) {
            watchfaceList.put(12, new WatchfaceInfo("Roaming clock",
                    R.string.watchface_roaming_clock, 5));
        }
    }


}
