/*
 * Defines the names used to query a context provider: its authority and base URI, and the
 * category, subcategory and context string values found in its data. Two nested holder classes add
 * table content URIs, column names and broadcast extra keys. Each content URI is AUTHORITY_URI
 * plus a path constant. RunestoneSAPService uses TpoContextEvent's snapshot URI and two of its
 * columns together with TPO_CONTEXT_FOREIGN_COUNTRY, and the receiver uses its two extra keys.
 * Every member is a static constant, and none of the classes can be instantiated.
 */
package com.samsung.android.hostmanager.runestone;

import android.net.Uri;
import android.provider.BaseColumns;

public final class TpoContextContract
{

    public static final String AUTHORITY = "com.samsung.android.rubin.context.tpocontext";
    /**
     * Base for every content URI below; the nested classes build their URIs from it in static
     * initializers, so changing AUTHORITY moves all of them at once.
     */
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Private, so the class serves only as a holder of constants.
     */
    private TpoContextContract()
    {
    }

    /*
     * TPO Context Category values
     */
    public static final String TPO_CATEGORY_TIME = "TIME";
    public static final String TPO_CATEGORY_PLACE = "PLACE";
    public static final String TPO_CATEGORY_OCCASION = "OCCASION";

    /*
     * TPO Context Subcategory values
     */
    public static final String TPO_SUBCATEGORY_WAKEUP = "WAKEUP";
    public static final String TPO_SUBCATEGORY_SLEEP = "SLEEP_TIME";
    public static final String TPO_SUBCATEGORY_COMMUTING_STATE = "COMMUTING_STATE";
    public static final String TPO_SUBCATEGORY_COMMUTING = "COMMUTING_TIME";
    public static final String TPO_SUBCATEGORY_DRIVING = "DRIVING";
    public static final String TPO_SUBCATEGORY_CURRENT_PLACE = "CURRENT_PLACE";
    /**
     * The constant name and its value differ here: the stored subcategory string is COUNTRY_INFO,
     * while FOREIGN_COUNTRY is a separate context value further down.
     */
    public static final String TPO_SUBCATEGORY_FOREIGN_COUNTRY = "COUNTRY_INFO";
    public static final String TPO_SUBCATEGORY_DAILY_LIVING = "DAILY_LIVING";

    /*
     * TPO Context values
     */
    public static final String TPO_CONTEXT_WORK = "WORK";
    public static final String TPO_CONTEXT_HOME = "HOME";
    public static final String TPO_CONTEXT_SCHOOL = "SCHOOL";

    public static final String TPO_CONTEXT_NEAR_WORK = "NEAR_WORK";
    public static final String TPO_CONTEXT_NEAR_HOME = "NEAR_HOME";
    public static final String TPO_CONTEXT_NEAR_SCHOOL = "NEAR_SCHOOL";
    public static final String TPO_CONTEXT_DAILY_LIVING_AREA = "DAILY_LIVING_AREA";
    public static final String TPO_CONTEXT_FREQUENTLY_VISITED_PLACE = "FREQUENTLY_VISITED_PLACE";

    public static final String TPO_CONTEXT_WORKING = "WORKING";

    public static final String TPO_CONTEXT_STUDYING = "STUDYING";
    public static final String TPO_CONTEXT_MUSIC_LISTENING = "MUSIC_LISTENING";

    public static final String TPO_CONTEXT_REFRESHING = "REFRESHING";
    /**
     * Same string as TPO_SUBCATEGORY_DRIVING, so whether a DRIVING string is a context value or a
     * subcategory depends on the column it was read from.
     */
    public static final String TPO_CONTEXT_DRIVING = "DRIVING";
    public static final String TPO_CONTEXT_CANCELLED_TRIP = "CANCELLED_TRIP";
    public static final String TPO_CONTEXT_FINISHED_TRIP = "FINISHED_TRIP";
    public static final String TPO_CONTEXT_ON_TRIP = "ON_TRIP";

    public static final String TPO_CONTEXT_COMMUTING_TO_HOME = "COMMUTING_TO_HOME";
    public static final String TPO_CONTEXT_COMMUTING_TO_WORK = "COMMUTING_TO_WORK";
    public static final String TPO_CONTEXT_COMMUTING_TO_SCHOOL = "COMMUTING_TO_SCHOOL";
    public static final String TPO_CONTEXT_BEFORE_COMMUTING_TO_HOME_TIME = "BEFORE_COMMUTING_TO_HOME_TIME";
    public static final String TPO_CONTEXT_BEFORE_COMMUTING_TO_WORK_TIME = "BEFORE_COMMUTING_TO_WORK_TIME";
    public static final String TPO_CONTEXT_BEFORE_COMMUTING_TO_SCHOOL_TIME = "BEFORE_COMMUTING_TO_SCHOOL_TIME";

    public static final String TPO_CONTEXT_BEFORE_DRIVING = "BEFORE_DRIVING";

    public static final String TPO_CONTEXT_CAR = "CAR";
    public static final String TPO_CONTEXT_PARKING = "PARKING";

    public static final String TPO_CONTEXT_FINISH_MUSIC_LISTENING = "FINISH_MUSIC_LISTENING";
    public static final String TPO_CONTEXT_FINISH_STUDYING = "FINISH_STUDYING";
    public static final String TPO_CONTEXT_FINISH_COMMUTING = "FINISH_COMMUTING";
    public static final String TPO_CONTEXT_FINISH_DRIVING = "FINISH_DRIVING";
    public static final String TPO_CONTEXT_FINISH_REFRESHING = "FINISH_REFRESHING";
    public static final String TPO_CONTEXT_FINISH_WORKING = "FINISH_WORKING";

    /**
     * Likewise shares the string WAKEUP with TPO_SUBCATEGORY_WAKEUP.
     */
    public static final String TPO_CONTEXT_WAKEUP = "WAKEUP";
    public static final String TPO_CONTEXT_BEFORE_WAKEUP_TIME = "BEFORE_WAKEUP_TIME";
    public static final String TPO_CONTEXT_HOME_IN = "HOME_IN";
    public static final String TPO_CONTEXT_OUT_AND_ABOUT = "OUT_AND_ABOUT";
    public static final String TPO_CONTEXT_PROBABLY_ASLEEP = "PROBABLY_ASLEEP";
    public static final String TPO_CONTEXT_BEFORE_BEDTIME = "BEFORE_BEDTIME";
    public static final String TPO_CONTEXT_HOME_OUT = "HOME_OUT";

    public static final String TPO_CONTEXT_UNUSUAL_AREA = "UNUSUAL_AREA";
    public static final String TPO_CONTEXT_USER_DEFINED_PLACE = "USER_DEFINED_PLACE";
    public static final String TPO_CONTEXT_HOME_COUNTRY = "HOME_COUNTRY";
    /**
     * RunestoneSAPService.isForeignSnapShotLatest looks for this value in the tpo_context column
     * of snapshot rows.
     */
    public static final String TPO_CONTEXT_FOREIGN_COUNTRY = "FOREIGN_COUNTRY";

    /*
     * TPO Context Event Table
     */
    public static final String PATH_TPO_CONTEXT_EVENT = "tpo_context_event";
    /**
     * The snapshot path sits under the event path, so CONTENT_SNAPSHOT_URI ends in
     * tpo_context_event/snapshot. Uri.withAppendedPath treats the segment as already encoded, so
     * the slash stays a path separator.
     */
    public static final String PATH_TPO_CONTEXT_SNAPSHOT = "tpo_context_event/snapshot";

    /**
     * Implementing BaseColumns adds the platform _ID and _COUNT names; COLUMN_ID repeats the _id
     * value explicitly.
     */
    public static final class TpoContextEvent implements BaseColumns
    {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH_TPO_CONTEXT_EVENT);
        public static final Uri CONTENT_SNAPSHOT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH_TPO_CONTEXT_SNAPSHOT);

        private TpoContextEvent()
        {
        }

        public static final String COLUMN_ID = "_id";

        public static final String COLUMN_TPO_CONTEXT = "tpo_context";
        public static final String COLUMN_CONFIDENCE = "confidence";
        public static final String COLUMN_EVENT_TIME = "event_time";
        public static final String COLUMN_BASE_TIME = "base_time";
        public static final String COLUMN_EXPIRED_TIME = "expired_time";

        /**
         * This is not the row key: this column is named id, while the row key is _id.
         */
        public static final String COLUMN_REFERENCE_ID = "id";
        public static final String COLUMN_REFERENCE_URI = "reference_uri";

        public static final String COLUMN_CATEGORY = "category";
        public static final String COLUMN_SUBCATEGORY = "subcategory";
        public static final String COLUMN_IS_TRIGGER_CONTEXT = "is_trigger_context";
        /**
         * isForeignSnapShotLatest reads this column with getInt and uses it only for logging.
         */
        public static final String COLUMN_TIME = "time";
        public static final String COLUMN_TIMEZONE_ID = "timezone_id";
        public static final String COLUMN_IS_ENOUGH_SAMPLING = "is_enough_sampling";
        public static final String COLUMN_EXTRA_INFORMATION = "extra_information";

        /*
         * tpo_context_event snapshot
         */
        public static final String EXTRA_TPO_CONTEXT = "tpo_context";
        /**
         * These are intent extra keys, not columns: TpoContextProviderChangedReceiver reads a
         * string list under EXTRA_TPO_CONTEXT and a Bundle list under EXTRA_TPO_SNAPSHOT.
         * EXTRA_TPO_CONTEXT has the same text as COLUMN_TPO_CONTEXT but names an extra.
         */
        public static final String EXTRA_TPO_SNAPSHOT = "tpo_snapshot";
    }
    
    /*
     * TPO Context Condition Table
     */
    public static final String PATH_TPO_CONTEXT_CONDITION = "tpo_context_condition";

    /**
     * A separate table with its own path under the same authority; it also inherits the
     * BaseColumns names.
     */
    public static final class TpoContextCondition implements BaseColumns
    {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH_TPO_CONTEXT_CONDITION);

        private TpoContextCondition()
        {
        }

        /**
         * tpo_context and is_enough_sampling also name columns of the event table, so which table
         * such a name refers to depends on the URI queried.
         */
        public static final String COLUMN_TPO_CONTEXT = "tpo_context";
        public static final String COLUMN_IS_CONFIDENT = "is_confident";
        public static final String COLUMN_IS_ENOUGH_SAMPLING = "is_enough_sampling";
    }

}
