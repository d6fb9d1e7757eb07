/*
 * Defines integer setting IDs, string setting keys and sport type codes, plus three lookup maps
 * that translate between keys and IDs. The maps are filled once, when the class initialises, by
 * instance-initialiser blocks on anonymous ConcurrentHashMap subclasses. mKey2ValueMap and
 * mKey2ValueMapLite split the key-to-ID direction between them with no key in both, and together
 * they cover IDs 1 to 44. mValue2KeyMap holds the reverse direction for those same 44 IDs. Map
 * entries repeat the literals of HealthSetting and Key instead of referencing them, so any
 * renumbering or renaming must be mirrored by hand in every affected map.
 */
package com.samsung.android.providers.sahealthdataprovider.model.constant;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only constants and static maps live here; nothing needs to be instantiated, and no static method
 * reads or writes the maps.
 */
public class WearableSettingConstants {

    /**
     * Setting IDs. The 47 constants other than BASE and END take each value from 1 to 47 exactly
     * once, so a loop from BASE to END inclusive visits every setting once and hits no gaps.
     */
    public static final class HealthSetting {
        public static final int BAND_EXERCISE_DISPLAY_ALWAYS_ON_ON_OFF = 8;
        public static final int BAND_EXERCISE_WORKOUT_DETECTION_ON_OFF = 7;
        /**
         * Shares its value 1 with BASE, so the first ID in any BASE-based range is this global
         * notification switch.
         */
        public static final int BAND_NOTIFICATION_GLOBAL_ON_OFF = 1;
        public static final int BAND_SETTING_HR_AUTO_MEASURE_ON_OFF = 17;
        public static final int BAND_SETTING_HR_ELEVATED_HR = 18;
        public static final int BAND_SETTING_STRESS_AUTO_MEASURE_ON_OFF = 16;
        /**
         * Lower bound of the ID range, inclusive; it equals the lowest real setting ID rather than
         * sitting one below it.
         */
        public static final int BASE = 1;
        public static final int BREATHE_EXHALE_PATTERNS = 42;
        public static final int BREATHE_HAPTIC = 43;
        public static final int BREATHE_INHALE_PATTERNS = 41;
        public static final int BREATHE_TARGET = 40;
        /**
         * Upper bound of the ID range, inclusive; it equals LOW_HR_ALERTS_THRESHOLD, so a range
         * check written as id < END would drop that setting.
         */
        public static final int END = 47;
        public static final int INACTIVE_TIME_ALERTS_DAYS = 20;
        public static final int INACTIVE_TIME_ALERTS_END_TIME = 22;
        public static final int INACTIVE_TIME_ALERTS_START_TIME = 21;
        /**
         * IDs 45 to 47, the low heart rate group, appear in none of the three maps below, so
         * key/ID translation through those maps returns null for them.
         */
        public static final int LOW_HR_ALERTS_THRESHOLD = 47;
        public static final int LOW_HR_ALERT_MEASURE = 46;
        public static final int LOW_HR_ALERT_NOTIFICATION = 45;
        public static final int MNG_EXE_ACTIVE_EXE_TYPE_OF_EXERCISE = 15;
        public static final int MNG_EXE_GUIDE_FREQ_DISTANCE = 38;
        public static final int MNG_EXE_GUIDE_FREQ_INTERVALS_TYPES = 37;
        /**
         * Numbered 44 rather than next to the other guide frequency IDs 36 to 39, so code must not
         * assume the guide frequency settings form one contiguous block.
         */
        public static final int MNG_EXE_GUIDE_FREQ_LENGTH = 44;
        public static final int MNG_EXE_GUIDE_FREQ_TIME = 39;
        public static final int MNG_EXE_GUIDE_FREQ_TYPE_OF_EXERCISE = 36;
        public static final int MNG_EXE_SETTING_AUTO_PAUSE = 11;
        public static final int MNG_EXE_SETTING_GUIDE_FREQ_ON_OFF = 12;
        public static final int MNG_EXE_SETTING_LOCATION = 10;
        public static final int MNG_EXE_SETTING_POOL_LENGTH = 13;
        public static final int MNG_EXE_SETTING_POOL_LENGTH_UNIT = 14;
        public static final int MNG_EXE_SETTING_TYPE_OF_EXERCISE = 9;
        public static final int MNG_EXE_TARGET_CALORIE = 35;
        public static final int MNG_EXE_TARGET_DISTANCE = 32;
        public static final int MNG_EXE_TARGET_DURATION = 31;
        public static final int MNG_EXE_TARGET_LENGTH = 34;
        public static final int MNG_EXE_TARGET_PACE = 33;
        public static final int MNG_EXE_TARGET_TYPE_OF_EXERCISE = 29;
        public static final int MNG_EXE_TARGET_TYPE_OF_TARGET = 30;
        public static final int NOTI_ELEVATED_HR_ALERTS_ON_OFF = 4;
        public static final int NOTI_INACTIVE_TIME_ALERTS_ON_OFF = 3;
        public static final int NOTI_SLEEP_NOTI_ON_OFF = 6;
        public static final int NOTI_STEP_NOTI_ON_OFF = 5;
        public static final int NOTI_WORKOUT_DETECTION_ON_OFF = 2;
        public static final int SETTING_HR_ELEVATED_HR_ALERTS_THRESHOLD = 19;
        public static final int WORKOUT_AUTO_LOCATION_ON_OFF = 28;
        public static final int WORKOUT_DET_CYCLING_ON_OFF = 24;
        public static final int WORKOUT_DET_DW_ON_OFF = 27;
        public static final int WORKOUT_DET_ELLIPTICAL_ON_OFF = 25;
        public static final int WORKOUT_DET_HEALTHY_PACE_ON_OFF = 23;
        public static final int WORKOUT_DET_ROWING_ON_OFF = 26;
    }

    /**
     * Sport codes appear grouped by their thousands digit; for example, SWIMMING 14001, CANOEING
     * 14003 and ROWING 14010 share the 14xxx block. Nothing here validates codes, so any int can
     * be passed where a sport type is expected.
     */
    public static class SportTypeConstants {
        public static final int SPORT_TYPE_AEROBIC = 12001;
        public static final int SPORT_TYPE_ALPINE_SKIING = 16008;
        public static final int SPORT_TYPE_AMERICAN_FOOTBALL = 4006;
        public static final int SPORT_TYPE_AQUAROBICS = 14002;
        public static final int SPORT_TYPE_ARCHERY = 11004;
        public static final int SPORT_TYPE_ARM_CURL = 10026;
        public static final int SPORT_TYPE_ARM_EXTENSION = 10027;
        public static final int SPORT_TYPE_BACKPACKING = 13003;
        public static final int SPORT_TYPE_BACK_EXTENSION = 10017;
        public static final int SPORT_TYPE_BADMINTON = 6003;
        public static final int SPORT_TYPE_BALLET = 8001;
        public static final int SPORT_TYPE_BALLROOM_DANCE = 8003;
        public static final int SPORT_TYPE_BASEBALL = 2001;
        public static final int SPORT_TYPE_BASKETBALL = 4003;
        public static final int SPORT_TYPE_BEACH_VOLLEYBALL = 5002;
        public static final int SPORT_TYPE_BENCH_PRESS = 10011;
        public static final int SPORT_TYPE_BOWLING = 3003;
        public static final int SPORT_TYPE_BOXING = 7002;
        public static final int SPORT_TYPE_BURPEE_TEST = 10010;
        public static final int SPORT_TYPE_CANOEING = 14003;
        public static final int SPORT_TYPE_CIRCUIT_TRAINING = 10007;
        public static final int SPORT_TYPE_CRICKET = 2003;
        public static final int SPORT_TYPE_CROSS_COUNTRY_SKIING = 16001;
        public static final int SPORT_TYPE_CRUNCH = 10023;
        public static final int SPORT_TYPE_CYCLING = 11007;
        public static final int SPORT_TYPE_DANCING = 8002;
        public static final int SPORT_TYPE_DEADLIFT = 10019;
        public static final int SPORT_TYPE_ELLIPTICAL_TRAINER = 15006;
        public static final int SPORT_TYPE_EXERCISE_BIKE = 15003;
        public static final int SPORT_TYPE_FIELD_HOCKEY = 4001;
        public static final int SPORT_TYPE_FOOTBALL = 4004;
        public static final int SPORT_TYPE_FRISBEE = 11008;
        public static final int SPORT_TYPE_FRONT_RAISE = 10021;
        public static final int SPORT_TYPE_GOLF = 3001;
        public static final int SPORT_TYPE_HANDBALL = 4005;
        public static final int SPORT_TYPE_HANG_GLIDING = 11002;
        public static final int SPORT_TYPE_HIKING = 13001;
        public static final int SPORT_TYPE_HORSEBACK_RIDING = 11005;
        public static final int SPORT_TYPE_HULA_HOOPING = 10003;
        public static final int SPORT_TYPE_ICE_DANCING = 16003;
        public static final int SPORT_TYPE_ICE_HOCKEY = 16006;
        public static final int SPORT_TYPE_ICE_SKATING = 16004;
        public static final int SPORT_TYPE_INLINE_SKATING = 11001;
        public static final int SPORT_TYPE_KAYAKING = 14007;
        public static final int SPORT_TYPE_KITE_SURFING = 14008;
        public static final int SPORT_TYPE_LATERAL_RAISE = 10022;
        public static final int SPORT_TYPE_LAT_PULL_DOWN = 10018;
        public static final int SPORT_TYPE_LEG_CURL = 10016;
        public static final int SPORT_TYPE_LEG_EXTENSION = 10015;
        public static final int SPORT_TYPE_LEG_PRESS = 10014;
        public static final int SPORT_TYPE_LEG_RAISE = 10024;
        public static final int SPORT_TYPE_LUNGE = 10013;
        public static final int SPORT_TYPE_MARTIAL_ARTS = 7003;
        /**
         * MISC, NONE and OTHERS fall outside the thousands blocks (0, -1 and 99999), so a check
         * such as code / 1000 would give 0, 0 and 99 for them rather than a real group.
         */
        public static final int SPORT_TYPE_MISC = 0;
        public static final int SPORT_TYPE_MOUNTAIN_BIKING = 13004;
        public static final int SPORT_TYPE_MOUNTAIN_CLIMBER = 10008;
        public static final int SPORT_TYPE_NONE = -1;
        public static final int SPORT_TYPE_ORIENTEERING = 13005;
        public static final int SPORT_TYPE_OTHERS = 99999;
        public static final int SPORT_TYPE_PILATES = 9001;
        public static final int SPORT_TYPE_PLANK = 10025;
        public static final int SPORT_TYPE_PULL_UP = 10005;
        public static final int SPORT_TYPE_PUSH_UP = 10004;
        public static final int SPORT_TYPE_RACQUETBALL = 6005;
        public static final int SPORT_TYPE_RAFTING = 14009;
        public static final int SPORT_TYPE_ROCK_CLIMBING = 13002;
        public static final int SPORT_TYPE_ROLLER_SKATING = 11009;
        public static final int SPORT_TYPE_ROWING = 14010;
        public static final int SPORT_TYPE_ROWING_MACHINE = 15004;
        public static final int SPORT_TYPE_RUGBY = 4002;
        public static final int SPORT_TYPE_RUNNING = 1002;
        public static final int SPORT_TYPE_SAILING = 14004;
        public static final int SPORT_TYPE_SHOULDER_PRESS = 10020;
        public static final int SPORT_TYPE_SIT_UP = 10006;
        public static final int SPORT_TYPE_SKIING = 16002;
        public static final int SPORT_TYPE_SKINDIVING_SCUBA_DIVING = 14005;
        public static final int SPORT_TYPE_SKIPPING = 10002;
        public static final int SPORT_TYPE_SNORKELING = 14006;
        public static final int SPORT_TYPE_SNOWBOARDING = 16007;
        public static final int SPORT_TYPE_SNOW_SHOEING = 16009;
        public static final int SPORT_TYPE_SOFTBALL = 2002;
        public static final int SPORT_TYPE_SQUASH = 6001;
        public static final int SPORT_TYPE_SQUAT = 10012;
        public static final int SPORT_TYPE_STAR_JUMP = 10009;
        public static final int SPORT_TYPE_STEP_MACHINE = 15001;
        public static final int SPORT_TYPE_STRETCHING = 10001;
        /**
         * Example of the grouping: 14001 / 1000 = 14, the same block as SNORKELING 14006 and
         * KAYAKING 14007.
         */
        public static final int SPORT_TYPE_SWIMMING = 14001;
        public static final int SPORT_TYPE_TABLE_TENNIS = 6004;
        public static final int SPORT_TYPE_TENNIS = 6002;
        public static final int SPORT_TYPE_TREADMILL = 15005;
        public static final int SPORT_TYPE_VOLLEYBALL = 5001;
        public static final int SPORT_TYPE_WALKING = 1001;
        public static final int SPORT_TYPE_WATER_SKIING = 14013;
        public static final int SPORT_TYPE_WEIGHT_MACHINE = 15002;
        public static final int SPORT_TYPE_WINDSURFING = 14011;
        public static final int SPORT_TYPE_YACHTING = 14012;
        public static final int SPORT_TYPE_YOGA = 9002;
    }

    /**
     * String keys for the settings. Each key pairs with one HealthSetting ID through the maps
     * below; for example, NOTI_STEP "noti_step" pairs with ID 5, NOTI_STEP_NOTI_ON_OFF.
     */
    public static class Key {
        public static final String BREATHE_EXHALE_SEC = "breathe_exhale_sec";
        public static final String BREATHE_HAPTIC = "breathe_haptic";
        public static final String BREATHE_INHALE_SEC = "breathe_inhale_sec";
        public static final String BREATHE_TARGET = "breathe_target";
        public static final String EXERCISE_ALWAYS_ON = "exercise_always_on";
        public static final String EXERCISE_SELECTED_TYPE = "exercise_selected_type";
        public static final String EXERCISE_TYPE = "exercise_type";
        public static final String EXERCISE_WORKOUT_DETECTION = "exercise_workout_detection";
        public static final String HRM_AUTO_MEASURE = "hrm_auto_measure";
        public static final String HRM_ELEVATED_HR = "hrm_elevated_hr";
        public static final String HRM_ELEVATED_HR_ALERTS = "hrm_elevated_hr_alerts";
        public static final String INACTIVE_ALERTS_DAYS = "inactive_alerts_days";
        public static final String INACTIVE_ALERTS_END = "inactive_alerts_end";
        public static final String INACTIVE_ALERTS_START = "inactive_alerts_start";
        /**
         * The three low heart rate keys follow a different text pattern from their constant names
         * ("hrm_low_hr", "noti_low_hr", "hrm_low_hr_alerts"). None of them is in any map, so their
         * IDs 45 to 47 cannot be reached through map lookups.
         */
        public static final String LOW_HR_ALERT_MEASURE = "hrm_low_hr";
        public static final String LOW_HR_ALERT_NOTIFICATION = "noti_low_hr";
        public static final String LOW_HR_ALERT_THRESHOLD = "hrm_low_hr_alerts";
        public static final String NOTI_ELEVATED_HR = "noti_elevated_hr";
        public static final String NOTI_GLOBAL = "noti_global";
        public static final String NOTI_INACTIVE_ALERTS = "noti_inactive_alerts";
        public static final String NOTI_SLEEP = "noti_sleep";
        public static final String NOTI_STEP = "noti_step";
        /**
         * The string has no trailing underscore, and it pairs with ID 2 in mKey2ValueMapLite and
         * mValue2KeyMap.
         */
        public static final String NOTI_WORKOUT_DETECTION_ = "noti_workout_detection";
        public static final String PREF_EXERCISE_AUTO_PAUSE = "exercise_auto_pause";
        public static final String PREF_EXERCISE_GUIDE_FREQ = "exercise_guide_freq";
        public static final String PREF_EXERCISE_LOCATION = "exercise_location";
        public static final String PREF_EXERCISE_POOL_LENGTH = "exercise_pool_length";
        public static final String PREF_EXERCISE_POOL_UNIT = "exercise_pool_unit";
        public static final String PREF_GUIDE_FREQ_DISTANCE = "guide_freq_distance";
        public static final String PREF_GUIDE_FREQ_INTERVALS = "guide_freq_intervals";
        public static final String PREF_GUIDE_FREQ_LENGTH = "guide_freq_length";
        public static final String PREF_GUIDE_FREQ_TIME = "guide_freq_time";
        public static final String PREF_GUIDE_FREQ_TYPE = "guide_freq_type";
        public static final String PREF_TARGET_CALORIE = "target_calorie";
        public static final String PREF_TARGET_DISTANCE = "target_distance";
        public static final String PREF_TARGET_DURATION = "target_duration";
        public static final String PREF_TARGET_EXERCISE_TYPE = "target_exercise_type";
        public static final String PREF_TARGET_LENGTH = "target_length";
        public static final String PREF_TARGET_PACE = "target_pace";
        public static final String PREF_TARGET_TARGET_TYPE = "target_target_type";
        public static final String STRESS_AUTO_MEASURE = "stress_auto_measure";
        public static final String WORKOUT_AUTO_LOCATION = "workout_auto_location";
        public static final String WORKOUT_CYCLING = "workout_cycling";
        public static final String WORKOUT_DYNAMIC_WORKOUTS = "workout_dynamic_workout";
        public static final String WORKOUT_ELLIPTICAL_TRAINER = "workout_elliptical_trainer";
        public static final String WORKOUT_HEALTHY_PACE = "workout_healthy_pace";
        public static final String WORKOUT_ROWING_MACHINE = "workout_rowing_machine";
    }

    /**
     * Key-to-ID table for 31 settings. The 13 keys held by mKey2ValueMapLite are deliberately
     * absent here, so a full forward lookup must try both maps. Being a ConcurrentHashMap,
     * get(null) throws NullPointerException instead of returning null, and an unknown key returns
     * null, which must not be unboxed straight into an int.
     */
    public static Map<String, Integer> mKey2ValueMap = new ConcurrentHashMap<String, Integer>() {
        {
            // Example: get("noti_elevated_hr") gives 4, NOTI_ELEVATED_HR_ALERTS_ON_OFF, and
            // mValue2KeyMap.get(4) gives the same key back.
            put("noti_elevated_hr", 4);
            put("stress_auto_measure", 16);
            put("hrm_elevated_hr", 18);
            put("hrm_elevated_hr_alerts", 19);
            put("workout_auto_location", 28);
            put("workout_elliptical_trainer", 25);
            put("workout_rowing_machine", 26);
            // This key maps to 15, MNG_EXE_ACTIVE_EXE_TYPE_OF_EXERCISE, not to the 9 that
            // "exercise_type" uses on a later line.
            put("exercise_selected_type", 15);
            put("exercise_always_on", 8);
            put("exercise_type", 9);
            put("exercise_location", 10);
            put("exercise_auto_pause", 11);
            put("exercise_guide_freq", 12);
            put("exercise_pool_length", 13);
            put("exercise_pool_unit", 14);
            put("target_exercise_type", 29);
            put("target_target_type", 30);
            put("target_duration", 31);
            put("target_distance", 32);
            put("target_pace", 33);
            put("target_length", 34);
            put("target_calorie", 35);
            put("guide_freq_type", 36);
            put("guide_freq_intervals", 37);
            put("guide_freq_distance", 38);
            put("guide_freq_time", 39);
            put("breathe_target", 40);
            put("breathe_inhale_sec", 41);
            put("breathe_exhale_sec", 42);
            put("breathe_haptic", 43);
            // Highest ID in either forward map; no key here or in the Lite map reaches 45 to 47.
            put("guide_freq_length", 44);
        }
    };
    /**
     * ID-to-key table holding each ID from 1 to 44 exactly once. Every entry is the exact inverse
     * of one entry in mKey2ValueMap or mKey2ValueMapLite, so a round trip through either forward
     * map and this one returns the starting key. IDs 45 to 47, and any ID below 1 or above 44,
     * give null.
     */
    public static Map<Integer, String> mValue2KeyMap = new ConcurrentHashMap<Integer, String>() {
        {
            // Example: 1 gives "noti_global", whose forward entry lives only in mKey2ValueMapLite,
            // not in mKey2ValueMap.
            put(1, "noti_global");
            put(2, "noti_workout_detection");
            put(3, "noti_inactive_alerts");
            put(4, "noti_elevated_hr");
            put(5, "noti_step");
            put(6, "noti_sleep");
            put(20, "inactive_alerts_days");
            put(21, "inactive_alerts_start");
            put(22, "inactive_alerts_end");
            put(28, "workout_auto_location");
            put(23, "workout_healthy_pace");
            put(24, "workout_cycling");
            put(25, "workout_elliptical_trainer");
            put(26, "workout_rowing_machine");
            put(27, "workout_dynamic_workout");
            put(16, "stress_auto_measure");
            // ID 17 comes back as "hrm_auto_measure", and the reverse of that pair lives only in
            // mKey2ValueMapLite.
            put(17, "hrm_auto_measure");
            put(18, "hrm_elevated_hr");
            put(19, "hrm_elevated_hr_alerts");
            put(40, "breathe_target");
            put(41, "breathe_inhale_sec");
            put(42, "breathe_exhale_sec");
            put(43, "breathe_haptic");
            put(15, "exercise_selected_type");
            // ID 7 pairs with the exercise detection key, while ID 2 above pairs with the
            // notification variant; the two must not be swapped.
            put(7, "exercise_workout_detection");
            put(8, "exercise_always_on");
            put(9, "exercise_type");
            put(10, "exercise_location");
            put(11, "exercise_auto_pause");
            put(12, "exercise_guide_freq");
            put(13, "exercise_pool_length");
            put(14, "exercise_pool_unit");
            put(29, "target_exercise_type");
            put(30, "target_target_type");
            put(31, "target_duration");
            put(32, "target_distance");
            put(33, "target_pace");
            put(34, "target_length");
            put(35, "target_calorie");
            put(37, "guide_freq_intervals");
            put(38, "guide_freq_distance");
            put(39, "guide_freq_time");
            put(36, "guide_freq_type");
            // Last entry; adding a setting above 44 needs an entry here and one in a forward map
            // for translation to work both ways.
            put(44, "guide_freq_length");
        }
    };
    /**
     * Holds the other 13 key-to-ID pairs: IDs 1, 2, 3, 5, 6, 7, 17 and 20 to 24 and 27. None of
     * its keys is in mKey2ValueMap, so looking up only this map gives null for the other 31 keys,
     * such as "noti_elevated_hr".
     */
    public static Map<String, Integer> mKey2ValueMapLite = new ConcurrentHashMap<String, Integer>() {
        {
            // Example: get("noti_global") gives 1, which equals BASE.
            put("noti_global", 1);
            put("noti_workout_detection", 2);
            put("noti_inactive_alerts", 3);
            put("exercise_workout_detection", 7);
            put("hrm_auto_measure", 17);
            put("noti_step", 5);
            put("noti_sleep", 6);
            // IDs 20 to 22 hold the inactive time alert days, start time and end time, and map
            // back through mValue2KeyMap to these same three keys.
            put("inactive_alerts_days", 20);
            put("inactive_alerts_start", 21);
            put("inactive_alerts_end", 22);
            put("workout_healthy_pace", 23);
            put("workout_cycling", 24);
            // Last pair; IDs 25, 26 and 28 from the same workout group sit in mKey2ValueMap, so
            // the workout keys are split across the two forward maps.
            put("workout_dynamic_workout", 27);
        }
    };
}
