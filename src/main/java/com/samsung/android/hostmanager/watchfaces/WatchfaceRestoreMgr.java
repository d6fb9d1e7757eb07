/*
 * Restores a watch face setup from a backup file onto the last connected device, and remaps the
 * chosen style index when the backup came from a different model or watch face version. The
 * constructor builds one table per supported model-and-version key. Each table maps a face name to
 * an ordered list of style IDs, and a position in that list is the sampler position stored in the
 * setup. restore reads the setup JSON out of the backup's XML. When the backup's key differs from
 * the device's key, convert takes the style ID at the old position and finds where the same ID
 * sits in the target table. The resulting JSON replaces the stored setup preference, and a restore
 * message is then sent to the device.
 */
package com.samsung.android.hostmanager.watchfaces;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.utils.WatchFaceUtils;
import com.samsung.android.providers.WatchfaceSAMessageData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class WatchfaceRestoreMgr {
    /**
     * Log tag for every message in this class; every failure path in restore and convert logs here
     * before it returns false or -1.
     */
    private String TAG = WatchfaceRestoreMgr.class.getName();

    /*Bigtime*/
    private int BIGTIME_STEPS = 1;
    /**
     * Style IDs restart at 1 for each face, so an ID has meaning only together with its face name.
     * convert never compares IDs across faces, so two faces can reuse the same numbers.
     */
    private int BIGTIME_HR = 2;
    private int BIGTIME_EXERCISE = 3;
    private int BIGTIME_CAL = 4;
    private int BIGTIME_WEATHER = 5;
    private int BIGTIME_DATE = 6;
    private int BIGTIME_BATTERY = 7;
    /*Analog*/
    private int ANALOG_PURPLE_CAL = 1;
    /**
     * The exercise IDs 13 and 14 come after the lime IDs rather than next to their color. This
     * lets the moden table use cal (1, 7) and the neat tables use exercise (13, 14) without
     * renumbering the other analog styles.
     */
    private int ANALOG_PURPLE_DATE = 2;
    private int ANALOG_PURPLE_STEPS = 3;
    private int ANALOG_PURPLE_WEATHER = 4;
    private int ANALOG_PURPLE_BATTERY = 5;
    private int ANALOG_PURPLE_HR = 6;
    private int ANALOG_LIME_CAL = 7;
    private int ANALOG_LIME_DATE = 8;
    private int ANALOG_LIME_STEPS = 9;
    private int ANALOG_LIME_WEATHER = 10;
    private int ANALOG_LIME_BATTERY = 11;
    private int ANALOG_LIME_HR = 12;
    private int ANALOG_PURPLE_EXERCISE = 13;
    private int ANALOG_LIME_EXERCISE = 14;
    /*HealthInfo*/
    private int HEALTHINFO_CAL_STEPS = 1;
    private int HEALTHINFO_HR_STEPS = 2;
    private int HEALTHINFO_DATE_STEPS = 3;
    private int HEALTHINFO_CAL_HR = 4;
    private int HEALTHINFO_CAL_HR_STEPS = 5;
    /*HealthInfo 5*/
    private int HEALTHINFO_HR_STEPS_WF5 = HEALTHINFO_HR_STEPS;
    /**
     * These keep the older healthinfo IDs for the same combinations and use numbers above them for
     * new ones. convert compares only the integer, so equal IDs must mean the same combination.
     */
    private int HEALTHINFO_DATE_STEPS_WF5 = HEALTHINFO_DATE_STEPS;
    /**
     * Worked values: HEALTHINFO_CAL_HR_STEPS is 5, so the three all-info layouts get 6, 7 and 8.
     * None of these can collide with an older healthinfo ID when convert matches by integer.
     */
    private int HEALTHINFO_ALL_INFO_TIME_CENTER_WF5 = HEALTHINFO_CAL_HR_STEPS + 1;
    private int HEALTHINFO_ALL_INFO_TIME_TOP_WF5 = HEALTHINFO_CAL_HR_STEPS + 2;
    private int HEALTHINFO_ALL_INFO_TIME_BOTTOM_WF5 = HEALTHINFO_CAL_HR_STEPS + 3;
    /*Artistic*/
    private int ARTISTIC_HR = 1;
    private int ARTISTIC_DATE = 2;
    private int ARTISTIC_ORANGE_WEATHER = 3;
    private int ARTISTIC_ORANGE_STEPS = 4;
    private int ARTISTIC_ORANGE_HR = 5;
    private int ARTISTIC_ORANGE_BATTERY = 6;
    private int ARTISTIC_PURPLE_WEATHER = 7;
    private int ARTISTIC_PURPLE_STEPS = 8;
    private int ARTISTIC_PURPLE_HR = 9;
    private int ARTISTIC_PURPLE_BATTERY = 10;
    private int ARTISTIC_CYAN_WEATHER = 11;
    private int ARTISTIC_CYAN_STEPS = 12;
    private int ARTISTIC_CYAN_HR = 13;
    private int ARTISTIC_CYAN_BATTERY = 14;
    /**
     * The date variants are numbered after all the weather/steps/HR/battery IDs. Adding them
     * therefore left the existing IDs 1 to 14 unchanged, even though they sit between colors in
     * the neat4 and neat5 lists.
     */
    private int ARTISTIC_ORANGE_DATE = 15;
    private int ARTISTIC_PURPLE_DATE = 16;
    private int ARTISTIC_CYAN_DATE = 17;
    /*Large*/
    private int LARGE_HR = 1;
    private int LARGE_CAL = 2;
    private int LARGE_STEPS = 3;
    private int LARGE_WEATHER = 4;
    private int LARGE_BATTERY = 5;
    /*Roaming*/
    private int ROAMING_CLOCK = 1;
    /*DATE*/
    private int DATE_WEATHER = 1;
    private int DATE_STEPS = 2;
    private int DATE_HR = 3;
    private int DATE_CAL = 4;
    /*info1*/
    private int INFO1_BATTERY_STEPS = 1;
    private int INFO1_WEATHER_STEPS = 2;
    private int INFO1_HR_STEPS = 3;
    private int INFO1_CAL_STEPS = 4;
    private int INFO1_WEATHER_BATTERY = 5;
    private int INFO1_HR_BATTERY = 6;
    private int INFO1_CAL_BATTERY = 7;
    private int INFO1_WEATHER_CAL = 8;
    private int INFO1_HR_CAL = 9;
    private int INFO1_HR_WEATHER = 10;
    /*info2*/
    private int INFO2_WEATHER_BATTERY_STEPS = 1;
    private int INFO2_HR_BATTERY_STEPS = 2;
    private int INFO2_CAL_BATTERY_STEPS = 3;
    private int INFO2_WEATHER_CAL_STEPS = 4;
    private int INFO2_HR_CAL_STEPS = 5;
    private int INFO2_HR_WEATHER_STEPS = 6;
    private int INFO2_WEATHER_CAL_BATTERY = 7;
    private int INFO2_HR_CAL_BATTERY = 8;
    private int INFO2_HR_WEATHER_BATTERY = 9;
    private int INFO2_HR_CAL_WEATHER = 10;
    /*info3*/
    private int INFO3_WEATHER = 1;
    private int INFO3_STEPS = 2;
    private int INFO3_HR = 3;
    private int INFO3_CAL = 4;
    /*info4*/
    private int INFO4_STEPS = 1;
    private int INFO4_HR_CAL = 2;
    private int INFO4_CAL_HR = 3;
    private int INFO4_HR = 4;
    private int INFO4_HR_STEPS = 5;
    /*MODERN*/
    private int MODERN_LIME_STEPS = 1;
    private int MODERN_LIME_BATTERY = 2;
    private int MODERN_CORAL_STEPS = 3;
    private int MODERN_CORAL_BATTERY = 4;
    private int MODERN_BLUE_STEPS = 5;
    private int MODERN_BLUE_BATTERY = 6;
    /*SHADOW*/
    private int SHADOW_SCARLET_WEATHER = 1;
    private int SHADOW_SCARLET_STEPS = 2;
    private int SHADOW_SCARLET_HR = 3;
    private int SHADOW_SCARLET_BATTERY = 4;
    private int SHADOW_GREEN_WEATHER = 5;
    private int SHADOW_GREEN_STEPS = 6;
    private int SHADOW_GREEN_HR = 7;
    private int SHADOW_GREEN_BATTERY = 8;
    private int SHADOW_BLUE_WEATHER = 9;
    private int SHADOW_BLUE_STEPS = 10;
    private int SHADOW_BLUE_HR = 11;
    private int SHADOW_BLUE_BATTERY = 12;
    /**
     * As with artistic, the date IDs follow the existing twelve, so IDs 1 to 12 mean the same
     * style in every table that contains shadow.
     */
    private int SHADOW_SCARLET_DATE = 13;
    private int SHADOW_GREEN_DATE = 14;
    private int SHADOW_BLUE_DATE = 15;

    /*DIGITALNEON 5*/
    private int DIGITALNEON_STEPS = 1;
    private int DIGITALNEON_WEATHER = 2;
    private int DIGITALNEON_HR = 3;
    private int DIGITALNEON_BATTERY = 4;



    /**
     * These strings are the keys of every per-model table and the entries of watchfaceNames. A
     * face's list is found only when the spelling here matches exactly in both places.
     */
    private String BIGTIME = "bigtime";
    private String ANALOG = "analog";
    private String HEALTHINFO = "healthinfo";
    private String ARTISTIC = "artistic";
    private String LARGE = "large";
    private String ROAMING = "roaming";
    private String DATE = "date";

    private String INFO1 = "info1";
    private String INFO2 = "info2";
    private String INFO3 = "info3";
    private String INFO4 = "info4";
    private String MODERN = "modern";
    private String SHADOW = "shadow";
    private String DIGITALNEON= "digitalneon";


    /**
     * The index in this list is the face position stored in a setup as WATCH_FACE_POSITION. For
     * example, 0 is bigtime, 1 is analog and 12 is shadow. Reordering the list would change which
     * face an old position means.
     */
    ArrayList<String> watchfaceNames;
    /**
     * Each of these four maps goes from face name to the ordered style IDs for one
     * model-and-version. The field names are used as they stand. Each is filled by its prepare
     * method.
     */
    HashMap<String, ArrayList<Integer>> modenMap3;
    HashMap<String, ArrayList<Integer>> neatMap3;
    HashMap<String, ArrayList<Integer>> neatMap4;
    HashMap<String, ArrayList<Integer>> neatMap5;

    
    /**
     * Keyed by model number, an underscore, and the WF_VER value, which is the same format restore
     * builds. A key that is not here makes modelMap.get return null, and convert then returns -1.
     */
    HashMap<String, HashMap<String, ArrayList<Integer>>> modelMap;

    /**
     * Builds the face order first, then the four tables, then registers them under their keys.
     * modelMap keeps the map objects that exist at that moment, so calling a prepare method again
     * later assigns a new map to the field but not to modelMap.
     */
    public WatchfaceRestoreMgr() {
        watchfaceNames = new ArrayList<>();
        watchfaceNames.add(BIGTIME);
        watchfaceNames.add(ANALOG);
        watchfaceNames.add(HEALTHINFO);
        watchfaceNames.add(ARTISTIC);
        watchfaceNames.add(LARGE);
        watchfaceNames.add(ROAMING);
        watchfaceNames.add(DATE);
        watchfaceNames.add(INFO1);
        watchfaceNames.add(INFO2);
        watchfaceNames.add(INFO3);
        watchfaceNames.add(INFO4);
        watchfaceNames.add(MODERN);
        watchfaceNames.add(SHADOW);
        // The prepare calls must run before the puts below. Otherwise modelMap would store the
        // still-null fields.
        prepareModen3Map();
        prepareNeat3Map();
        prepareNeat4Map();
        prepateNeat5Map();

        modelMap = new HashMap<>();
        modelMap.put("SM-R370_3", modenMap3);
        modelMap.put("SM-R220_3", neatMap3);
        modelMap.put("SM-R220_4", neatMap4);
        modelMap.put("SM-R220_5", neatMap5);
    }

    /**
     * Builds the table under the SM-R370_3 key. Each list's order defines the sampler positions
     * for that face. This table has no modern or shadow entry, so convert returns -1 for face
     * positions 11 and 12 when this table is either side.
     */
    public void prepareModen3Map() {
        modenMap3 = new HashMap<String, ArrayList<Integer>>();

        // Here position 3 is BIGTIME_CAL (4), while the neat tables hold BIGTIME_BATTERY (7) at
        // position 3. Converting moden position 3 to any neat table therefore finds no match and
        // yields -1.
        ArrayList<Integer>  bigtime = new ArrayList<>();
        bigtime.add(BIGTIME_STEPS);
        bigtime.add(BIGTIME_HR);
        bigtime.add(BIGTIME_EXERCISE);
        bigtime.add(BIGTIME_CAL);
        bigtime.add(BIGTIME_WEATHER);
        bigtime.add(BIGTIME_DATE);
        modenMap3.put(BIGTIME, bigtime);

        ArrayList<Integer>  analog = new ArrayList<>();
        analog.add(ANALOG_PURPLE_CAL);
        analog.add(ANALOG_PURPLE_DATE);
        analog.add(ANALOG_PURPLE_STEPS);
        analog.add(ANALOG_PURPLE_WEATHER);
        analog.add(ANALOG_PURPLE_BATTERY);
        analog.add(ANALOG_PURPLE_HR);
        analog.add(ANALOG_LIME_CAL);
        analog.add(ANALOG_LIME_DATE);
        analog.add(ANALOG_LIME_STEPS);
        analog.add(ANALOG_LIME_WEATHER);
        analog.add(ANALOG_LIME_BATTERY);
        analog.add(ANALOG_LIME_HR);
        modenMap3.put(ANALOG, analog);

        ArrayList<Integer>  healthInfo= new ArrayList<>();
        healthInfo.add(HEALTHINFO_CAL_STEPS);
        healthInfo.add(HEALTHINFO_HR_STEPS);
        healthInfo.add(HEALTHINFO_DATE_STEPS);
        healthInfo.add(HEALTHINFO_CAL_HR);
        healthInfo.add(HEALTHINFO_CAL_HR_STEPS);
        modenMap3.put(HEALTHINFO, healthInfo);

        // Only two artistic styles exist here, so any stored sampler position of 2 or more fails
        // the range check in convert.
        ArrayList<Integer> artistic = new ArrayList<>();
        artistic.add(ARTISTIC_HR);
        artistic.add(ARTISTIC_DATE);
        modenMap3.put(ARTISTIC, artistic);

        // Position 1 is LARGE_CAL (2), while the neat tables have LARGE_BATTERY (5) there.
        // Positions 0, 2 and 3 map to the same index in both, but position 1 does not convert.
        ArrayList<Integer> large = new ArrayList<>();
        large.add(LARGE_HR);
        large.add(LARGE_CAL);
        large.add(LARGE_STEPS);
        large.add(LARGE_WEATHER);
        modenMap3.put(LARGE, large);

        ArrayList<Integer> roaming = new ArrayList<>();
        roaming.add(ROAMING_CLOCK);
        modenMap3.put(ROAMING, roaming);

        ArrayList<Integer> date = new ArrayList<>();
        date.add(DATE_WEATHER);
        date.add(DATE_STEPS);
        date.add(DATE_HR);
        date.add(DATE_CAL);
        modenMap3.put(DATE, date);

        ArrayList<Integer> info1 = new ArrayList<>();
        info1.add(INFO1_BATTERY_STEPS);
        info1.add(INFO1_WEATHER_STEPS);
        info1.add(INFO1_HR_STEPS);
        info1.add(INFO1_CAL_STEPS);
        info1.add(INFO1_WEATHER_BATTERY);
        info1.add(INFO1_HR_BATTERY);
        info1.add(INFO1_CAL_BATTERY);
        info1.add(INFO1_WEATHER_CAL);
        info1.add(INFO1_HR_CAL);
        info1.add(INFO1_HR_WEATHER);
        modenMap3.put(INFO1, info1);

        ArrayList<Integer> info2 = new ArrayList<>();
        info2.add(INFO2_WEATHER_BATTERY_STEPS);
        info2.add(INFO2_HR_BATTERY_STEPS);
        info2.add(INFO2_CAL_BATTERY_STEPS);
        info2.add(INFO2_WEATHER_CAL_STEPS);
        info2.add(INFO2_HR_CAL_STEPS);
        info2.add(INFO2_HR_WEATHER_STEPS);
        info2.add(INFO2_WEATHER_CAL_BATTERY);
        info2.add(INFO2_HR_CAL_BATTERY);
        info2.add(INFO2_HR_WEATHER_BATTERY);
        info2.add(INFO2_HR_CAL_WEATHER);
        modenMap3.put(INFO2, info2);

        ArrayList<Integer> info3 = new ArrayList<>();
        info3.add(INFO3_WEATHER);
        info3.add(INFO3_STEPS);
        info3.add(INFO3_HR);
        info3.add(INFO3_CAL);
        modenMap3.put(INFO3, info3);

        ArrayList<Integer> info4 = new ArrayList<>();
        info4.add(INFO4_STEPS);
        info4.add(INFO4_HR_CAL);
        info4.add(INFO4_CAL_HR);
        modenMap3.put(INFO4, info4);
    }

    /**
     * Builds the table under the SM-R220_3 key. It differs from the moden table mainly in analog
     * (exercise in place of cal), in large and bigtime (battery in place of cal), and in having
     * fewer info and health choices.
     */
    public void prepareNeat3Map() {
        neatMap3 = new HashMap<String, ArrayList<Integer>>();

        ArrayList<Integer>  bigtime = new ArrayList<>();
        bigtime.add(BIGTIME_STEPS);
        bigtime.add(BIGTIME_HR);
        bigtime.add(BIGTIME_EXERCISE);
        bigtime.add(BIGTIME_BATTERY);
        bigtime.add(BIGTIME_WEATHER);
        bigtime.add(BIGTIME_DATE);

        neatMap3.put(BIGTIME, bigtime);

        // Trace from the moden table: moden analog position 1 holds ANALOG_PURPLE_DATE (2), which
        // sits at index 1 here, so it converts to 1. Moden position 0 holds ANALOG_PURPLE_CAL (1),
        // which is absent here, so it converts to -1.
        ArrayList<Integer>  analog = new ArrayList<>();
        analog.add(ANALOG_PURPLE_EXERCISE);
        analog.add(ANALOG_PURPLE_DATE);
        analog.add(ANALOG_PURPLE_STEPS);
        analog.add(ANALOG_PURPLE_WEATHER);
        analog.add(ANALOG_PURPLE_BATTERY);
        analog.add(ANALOG_PURPLE_HR);
        analog.add(ANALOG_LIME_EXERCISE);
        analog.add(ANALOG_LIME_DATE);
        analog.add(ANALOG_LIME_STEPS);
        analog.add(ANALOG_LIME_WEATHER);
        analog.add(ANALOG_LIME_BATTERY);
        analog.add(ANALOG_LIME_HR);
        neatMap3.put(ANALOG, analog);


        // Only HR+steps (2) and date+steps (3) remain. A moden healthinfo position of 1 (ID 2)
        // becomes 0 here, and position 2 (ID 3) becomes 1.
        ArrayList<Integer>  healthInfo= new ArrayList<>();
        healthInfo.add(HEALTHINFO_HR_STEPS);
        healthInfo.add(HEALTHINFO_DATE_STEPS);
        neatMap3.put(HEALTHINFO, healthInfo);

        ArrayList<Integer> artistic = new ArrayList<>();
        artistic.add(ARTISTIC_HR);
        artistic.add(ARTISTIC_DATE);
        artistic.add(ARTISTIC_ORANGE_WEATHER);
        artistic.add(ARTISTIC_ORANGE_STEPS);
        artistic.add(ARTISTIC_ORANGE_HR);
        artistic.add(ARTISTIC_ORANGE_BATTERY);
        artistic.add(ARTISTIC_PURPLE_WEATHER);
        artistic.add(ARTISTIC_PURPLE_STEPS);
        artistic.add(ARTISTIC_PURPLE_HR);
        artistic.add(ARTISTIC_PURPLE_BATTERY);
        artistic.add(ARTISTIC_CYAN_WEATHER);
        artistic.add(ARTISTIC_CYAN_STEPS);
        artistic.add(ARTISTIC_CYAN_HR);
        artistic.add(ARTISTIC_CYAN_BATTERY);
        neatMap3.put(ARTISTIC, artistic);

        ArrayList<Integer> large = new ArrayList<>();
        large.add(LARGE_HR);
        large.add(LARGE_BATTERY);
        large.add(LARGE_STEPS);
        large.add(LARGE_WEATHER);
        neatMap3.put(LARGE, large);

        ArrayList<Integer> roaming = new ArrayList<>();
        roaming.add(ROAMING_CLOCK);
        neatMap3.put(ROAMING, roaming);

        ArrayList<Integer> date = new ArrayList<>();
        date.add(DATE_WEATHER);
        date.add(DATE_STEPS);
        date.add(DATE_HR);
        neatMap3.put(DATE, date);

        // Omitting the cal combinations shifts positions. For example, moden info1 position 4
        // holds INFO1_WEATHER_BATTERY (5), which is at index 3 here.
        ArrayList<Integer> info1 = new ArrayList<>();
        info1.add(INFO1_BATTERY_STEPS);
        info1.add(INFO1_WEATHER_STEPS);
        info1.add(INFO1_HR_STEPS);
        info1.add(INFO1_WEATHER_BATTERY);
        info1.add(INFO1_HR_BATTERY);
        info1.add(INFO1_HR_WEATHER);
        neatMap3.put(INFO1, info1);

        ArrayList<Integer> info2 = new ArrayList<>();
        info2.add(INFO2_WEATHER_BATTERY_STEPS);
        info2.add(INFO2_HR_BATTERY_STEPS);
        info2.add(INFO2_HR_WEATHER_STEPS);
        info2.add(INFO2_HR_WEATHER_BATTERY);
        neatMap3.put(INFO2, info2);

        ArrayList<Integer> info3 = new ArrayList<>();
        info3.add(INFO3_WEATHER);
        info3.add(INFO3_STEPS);
        info3.add(INFO3_HR);
        neatMap3.put(INFO3, info3);

        ArrayList<Integer> info4 = new ArrayList<>();
        info4.add(INFO4_STEPS);
        info4.add(INFO4_HR);
        info4.add(INFO4_HR_STEPS);
        neatMap3.put(INFO4, info4);

        ArrayList<Integer> modern = new ArrayList<>();
        modern.add(MODERN_LIME_STEPS);
        modern.add(MODERN_LIME_BATTERY);
        modern.add(MODERN_CORAL_STEPS);
        modern.add(MODERN_CORAL_BATTERY);
        modern.add(MODERN_BLUE_STEPS);
        modern.add(MODERN_BLUE_BATTERY);
        neatMap3.put(MODERN, modern);

        ArrayList<Integer> shadow = new ArrayList<>();
        shadow.add(SHADOW_SCARLET_WEATHER);
        shadow.add(SHADOW_SCARLET_STEPS);
        shadow.add(SHADOW_SCARLET_HR);
        shadow.add(SHADOW_SCARLET_BATTERY);
        shadow.add(SHADOW_GREEN_WEATHER);
        shadow.add(SHADOW_GREEN_STEPS);
        shadow.add(SHADOW_GREEN_HR);
        shadow.add(SHADOW_GREEN_BATTERY);
        shadow.add(SHADOW_BLUE_WEATHER);
        shadow.add(SHADOW_BLUE_STEPS);
        shadow.add(SHADOW_BLUE_HR);
        shadow.add(SHADOW_BLUE_BATTERY);
        neatMap3.put(SHADOW, shadow);
    }

    /**
     * Builds the table under the SM-R220_4 key. It matches neat3 except that artistic and shadow
     * gain a date style per color, inserted after each color's battery entry.
     */
    public void prepareNeat4Map() {
        neatMap4 = new HashMap<String, ArrayList<Integer>>();

        ArrayList<Integer>  bigtime = new ArrayList<>();
        bigtime.add(BIGTIME_STEPS);
        bigtime.add(BIGTIME_HR);
        bigtime.add(BIGTIME_EXERCISE);
        bigtime.add(BIGTIME_BATTERY);
        bigtime.add(BIGTIME_WEATHER);
        bigtime.add(BIGTIME_DATE);

        neatMap4.put(BIGTIME, bigtime);

        ArrayList<Integer>  analog = new ArrayList<>();
        analog.add(ANALOG_PURPLE_EXERCISE);
        analog.add(ANALOG_PURPLE_DATE);
        analog.add(ANALOG_PURPLE_STEPS);
        analog.add(ANALOG_PURPLE_WEATHER);
        analog.add(ANALOG_PURPLE_BATTERY);
        analog.add(ANALOG_PURPLE_HR);
        analog.add(ANALOG_LIME_EXERCISE);
        analog.add(ANALOG_LIME_DATE);
        analog.add(ANALOG_LIME_STEPS);
        analog.add(ANALOG_LIME_WEATHER);
        analog.add(ANALOG_LIME_BATTERY);
        analog.add(ANALOG_LIME_HR);
        neatMap4.put(ANALOG, analog);


        ArrayList<Integer>  healthInfo= new ArrayList<>();
        healthInfo.add(HEALTHINFO_HR_STEPS);
        healthInfo.add(HEALTHINFO_DATE_STEPS);
        neatMap4.put(HEALTHINFO, healthInfo);

        // Inserting the date entries shifts later colors. neat3 position 6 is
        // ARTISTIC_PURPLE_WEATHER (7), which is index 7 here, so convert turns 6 into 7.
        ArrayList<Integer> artistic = new ArrayList<>();
        artistic.add(ARTISTIC_HR);
        artistic.add(ARTISTIC_DATE);
        artistic.add(ARTISTIC_ORANGE_WEATHER);
        artistic.add(ARTISTIC_ORANGE_STEPS);
        artistic.add(ARTISTIC_ORANGE_HR);
        artistic.add(ARTISTIC_ORANGE_BATTERY);
        artistic.add(ARTISTIC_ORANGE_DATE);
        artistic.add(ARTISTIC_PURPLE_WEATHER);
        artistic.add(ARTISTIC_PURPLE_STEPS);
        artistic.add(ARTISTIC_PURPLE_HR);
        artistic.add(ARTISTIC_PURPLE_BATTERY);
        artistic.add(ARTISTIC_PURPLE_DATE);
        artistic.add(ARTISTIC_CYAN_WEATHER);
        artistic.add(ARTISTIC_CYAN_STEPS);
        artistic.add(ARTISTIC_CYAN_HR);
        artistic.add(ARTISTIC_CYAN_BATTERY);
        artistic.add(ARTISTIC_CYAN_DATE);
        neatMap4.put(ARTISTIC, artistic);

        ArrayList<Integer> large = new ArrayList<>();
        large.add(LARGE_HR);
        large.add(LARGE_BATTERY);
        large.add(LARGE_STEPS);
        large.add(LARGE_WEATHER);
        neatMap4.put(LARGE, large);

        ArrayList<Integer> roaming = new ArrayList<>();
        roaming.add(ROAMING_CLOCK);
        neatMap4.put(ROAMING, roaming);

        ArrayList<Integer> date = new ArrayList<>();
        date.add(DATE_WEATHER);
        date.add(DATE_STEPS);
        date.add(DATE_HR);
        neatMap4.put(DATE, date);

        ArrayList<Integer> info1 = new ArrayList<>();
        info1.add(INFO1_BATTERY_STEPS);
        info1.add(INFO1_WEATHER_STEPS);
        info1.add(INFO1_HR_STEPS);
        info1.add(INFO1_WEATHER_BATTERY);
        info1.add(INFO1_HR_BATTERY);
        info1.add(INFO1_HR_WEATHER);
        neatMap4.put(INFO1, info1);

        ArrayList<Integer> info2 = new ArrayList<>();
        info2.add(INFO2_WEATHER_BATTERY_STEPS);
        info2.add(INFO2_HR_BATTERY_STEPS);
        info2.add(INFO2_HR_WEATHER_STEPS);
        info2.add(INFO2_HR_WEATHER_BATTERY);
        neatMap4.put(INFO2, info2);

        ArrayList<Integer> info3 = new ArrayList<>();
        info3.add(INFO3_WEATHER);
        info3.add(INFO3_STEPS);
        info3.add(INFO3_HR);
        neatMap4.put(INFO3, info3);

        ArrayList<Integer> info4 = new ArrayList<>();
        info4.add(INFO4_STEPS);
        info4.add(INFO4_HR);
        info4.add(INFO4_HR_STEPS);
        neatMap4.put(INFO4, info4);

        ArrayList<Integer> modern = new ArrayList<>();
        modern.add(MODERN_LIME_STEPS);
        modern.add(MODERN_LIME_BATTERY);
        modern.add(MODERN_CORAL_STEPS);
        modern.add(MODERN_CORAL_BATTERY);
        modern.add(MODERN_BLUE_STEPS);
        modern.add(MODERN_BLUE_BATTERY);
        neatMap4.put(MODERN, modern);

        // neat3 shadow position 4 is SHADOW_GREEN_WEATHER (5), which is index 5 here. Scarlet
        // positions 0 to 3 keep their index.
        ArrayList<Integer> shadow = new ArrayList<>();
        shadow.add(SHADOW_SCARLET_WEATHER);
        shadow.add(SHADOW_SCARLET_STEPS);
        shadow.add(SHADOW_SCARLET_HR);
        shadow.add(SHADOW_SCARLET_BATTERY);
        shadow.add(SHADOW_SCARLET_DATE);
        shadow.add(SHADOW_GREEN_WEATHER);
        shadow.add(SHADOW_GREEN_STEPS);
        shadow.add(SHADOW_GREEN_HR);
        shadow.add(SHADOW_GREEN_BATTERY);
        shadow.add(SHADOW_GREEN_DATE);
        shadow.add(SHADOW_BLUE_WEATHER);
        shadow.add(SHADOW_BLUE_STEPS);
        shadow.add(SHADOW_BLUE_HR);
        shadow.add(SHADOW_BLUE_BATTERY);
        shadow.add(SHADOW_BLUE_DATE);
        neatMap4.put(SHADOW, shadow);
    }

    /**
     * The healthinfo list here holds the WF5 IDs, which match the older healthinfo IDs only for
     * the same combinations.
     */
    public void prepateNeat5Map() {
        // Builds the table under the SM-R220_5 key. Apart from healthinfo, the face lists match
        // neat4 entry for entry, so conversions between the two tables differ only for healthinfo.
        neatMap5 = new HashMap<String, ArrayList<Integer>>();

        ArrayList<Integer>  bigtime = new ArrayList<>();
        bigtime.add(BIGTIME_STEPS);
        bigtime.add(BIGTIME_HR);
        bigtime.add(BIGTIME_EXERCISE);
        bigtime.add(BIGTIME_BATTERY);
        bigtime.add(BIGTIME_WEATHER);
        bigtime.add(BIGTIME_DATE);
        neatMap5.put(BIGTIME, bigtime);

        ArrayList<Integer>  analog = new ArrayList<>();
        analog.add(ANALOG_PURPLE_EXERCISE);
        analog.add(ANALOG_PURPLE_DATE);
        analog.add(ANALOG_PURPLE_STEPS);
        analog.add(ANALOG_PURPLE_WEATHER);
        analog.add(ANALOG_PURPLE_BATTERY);
        analog.add(ANALOG_PURPLE_HR);
        analog.add(ANALOG_LIME_EXERCISE);
        analog.add(ANALOG_LIME_DATE);
        analog.add(ANALOG_LIME_STEPS);
        analog.add(ANALOG_LIME_WEATHER);
        analog.add(ANALOG_LIME_BATTERY);
        analog.add(ANALOG_LIME_HR);
        neatMap5.put(ANALOG, analog);

        // Converting from neat4: position 1 holds 3, which is index 1 here. Positions 2 to 4 (IDs
        // 6, 7, 8) have no counterpart in the older tables, so converting them back returns -1.
        ArrayList<Integer>  healthInfo= new ArrayList<>();
        healthInfo.add(HEALTHINFO_HR_STEPS_WF5);
        healthInfo.add(HEALTHINFO_DATE_STEPS_WF5);
        healthInfo.add(HEALTHINFO_ALL_INFO_TIME_CENTER_WF5);
        healthInfo.add(HEALTHINFO_ALL_INFO_TIME_TOP_WF5);
        healthInfo.add(HEALTHINFO_ALL_INFO_TIME_BOTTOM_WF5);
        neatMap5.put(HEALTHINFO, healthInfo);

        ArrayList<Integer> artistic = new ArrayList<>();
        artistic.add(ARTISTIC_HR);
        artistic.add(ARTISTIC_DATE);
        artistic.add(ARTISTIC_ORANGE_WEATHER);
        artistic.add(ARTISTIC_ORANGE_STEPS);
        artistic.add(ARTISTIC_ORANGE_HR);
        artistic.add(ARTISTIC_ORANGE_BATTERY);
        artistic.add(ARTISTIC_ORANGE_DATE);
        artistic.add(ARTISTIC_PURPLE_WEATHER);
        artistic.add(ARTISTIC_PURPLE_STEPS);
        artistic.add(ARTISTIC_PURPLE_HR);
        artistic.add(ARTISTIC_PURPLE_BATTERY);
        artistic.add(ARTISTIC_PURPLE_DATE);
        artistic.add(ARTISTIC_CYAN_WEATHER);
        artistic.add(ARTISTIC_CYAN_STEPS);
        artistic.add(ARTISTIC_CYAN_HR);
        artistic.add(ARTISTIC_CYAN_BATTERY);
        artistic.add(ARTISTIC_CYAN_DATE);
        neatMap5.put(ARTISTIC, artistic);

        ArrayList<Integer> large = new ArrayList<>();
        large.add(LARGE_HR);
        large.add(LARGE_BATTERY);
        large.add(LARGE_STEPS);
        large.add(LARGE_WEATHER);
        neatMap5.put(LARGE, large);

        ArrayList<Integer> roaming = new ArrayList<>();
        roaming.add(ROAMING_CLOCK);
        neatMap5.put(ROAMING, roaming);

        ArrayList<Integer> date = new ArrayList<>();
        date.add(DATE_WEATHER);
        date.add(DATE_STEPS);
        date.add(DATE_HR);
        neatMap5.put(DATE, date);

        ArrayList<Integer> info1 = new ArrayList<>();
        info1.add(INFO1_BATTERY_STEPS);
        info1.add(INFO1_WEATHER_STEPS);
        info1.add(INFO1_HR_STEPS);
        info1.add(INFO1_WEATHER_BATTERY);
        info1.add(INFO1_HR_BATTERY);
        info1.add(INFO1_HR_WEATHER);
        neatMap5.put(INFO1, info1);

        ArrayList<Integer> info2 = new ArrayList<>();
        info2.add(INFO2_WEATHER_BATTERY_STEPS);
        info2.add(INFO2_HR_BATTERY_STEPS);
        info2.add(INFO2_HR_WEATHER_STEPS);
        info2.add(INFO2_HR_WEATHER_BATTERY);
        neatMap5.put(INFO2, info2);

        ArrayList<Integer> info3 = new ArrayList<>();
        info3.add(INFO3_WEATHER);
        info3.add(INFO3_STEPS);
        info3.add(INFO3_HR);
        neatMap5.put(INFO3, info3);

        ArrayList<Integer> info4 = new ArrayList<>();
        info4.add(INFO4_STEPS);
        info4.add(INFO4_HR);
        info4.add(INFO4_HR_STEPS);
        neatMap5.put(INFO4, info4);

        ArrayList<Integer> modern = new ArrayList<>();
        modern.add(MODERN_LIME_STEPS);
        modern.add(MODERN_LIME_BATTERY);
        modern.add(MODERN_CORAL_STEPS);
        modern.add(MODERN_CORAL_BATTERY);
        modern.add(MODERN_BLUE_STEPS);
        modern.add(MODERN_BLUE_BATTERY);
        neatMap5.put(MODERN, modern);

        ArrayList<Integer> shadow = new ArrayList<>();
        shadow.add(SHADOW_SCARLET_WEATHER);
        shadow.add(SHADOW_SCARLET_STEPS);
        shadow.add(SHADOW_SCARLET_HR);
        shadow.add(SHADOW_SCARLET_BATTERY);
        shadow.add(SHADOW_SCARLET_DATE);
        shadow.add(SHADOW_GREEN_WEATHER);
        shadow.add(SHADOW_GREEN_STEPS);
        shadow.add(SHADOW_GREEN_HR);
        shadow.add(SHADOW_GREEN_BATTERY);
        shadow.add(SHADOW_GREEN_DATE);
        shadow.add(SHADOW_BLUE_WEATHER);
        shadow.add(SHADOW_BLUE_STEPS);
        shadow.add(SHADOW_BLUE_HR);
        shadow.add(SHADOW_BLUE_BATTERY);
        shadow.add(SHADOW_BLUE_DATE);
        neatMap5.put(SHADOW, shadow);

        ArrayList<Integer> digitalNeon = new ArrayList<>();
        digitalNeon.add(DIGITALNEON_STEPS);
        digitalNeon.add(DIGITALNEON_WEATHER);
        digitalNeon.add(DIGITALNEON_HR);
        digitalNeon.add(DIGITALNEON_BATTERY);
        neatMap5.put(DIGITALNEON, shadow);
    }

    /**
     * Maps a sampler position on one model's table to the position of the same style ID on
     * another's, or returns -1. The face is chosen by watchfacePos through watchfaceNames. The ID
     * at samplerPos in the source list is then searched in the destination list of the same face.
     * For example, face 3 (artistic), position 6, from neat3 to neat4: ID 7, found at index 7,
     * returns 7.
     */
    public int convert(int watchfacePos, int samplerPos, HashMap<String, ArrayList<Integer>>srcMap, HashMap<String, ArrayList<Integer>>destMap) {
        // -1 is the only failure value, and restore treats it as "cannot restore". Any valid
        // result is an index of 0 or more.
        int colorid = -1;
        if(srcMap == null || destMap == null) {
            return colorid;
        }

        // Only the upper bound is checked here. restore rejects negative positions before it calls
        // this.
        if(watchfacePos >= watchfaceNames.size()) {
            Log.e(TAG, "watchfaceName doesnt exist for watchfacePos");
            return colorid;
        }

        String watchfaceName = watchfaceNames.get(watchfacePos);
        ArrayList<Integer> watchfaceSrc = srcMap.get(watchfaceName);
        if(watchfaceSrc == null) {
            Log.e(TAG, "watchfaceName doesnt exist in src map");
            return colorid;
        }
        if(samplerPos >= watchfaceSrc.size()) {
            Log.e(TAG, "araryindexOutOfBounds samplerPos");
            return colorid;
        }
        // A null source table or a missing face already returned above, so this get is reached
        // only with an index inside the list.
        int colorSrc = watchfaceSrc.get(samplerPos);

        ArrayList<Integer> watchfaceDest = destMap.get(watchfaceName);
        if(watchfaceDest == null ) {
            Log.e(TAG, "watchfaceName doesnt exist in dest map");
            return colorid;
        }
        int destSize = watchfaceDest.size();
        // A linear scan is enough because the lists are short. No face list in these tables
        // repeats an ID, so the first match is the only one.
        for(int i =0; i<destSize; i++) {
            // The Integer from the list is unboxed and compared by value with colorSrc, not by
            // reference.
            if(colorSrc == watchfaceDest.get(i)) {
                colorid = i;
                Log.e(TAG, "convert match found:"+colorid);
                break;
            }
        }
        if(colorid == -1){
            Log.e(TAG, "convert no match found:");
        }

        return colorid;
    }

    /**
     * Restore flow: identify the connected device, read the current setup's WF_VER, read the
     * backup setup, remap SAMPLER_POSITION if the model-and-version differs, write the setup
     * preference, then notify the device. It returns false at the first failed step. Errors in the
     * backup JSON, such as a missing WF_VER, propagate as JSONException.
     */
    public boolean restore(String fromModelNum, File fromFile) throws JSONException {

        IWConnectionManager wcm = HMApplication.getWearableConnectionMgr();
        String deviceId = wcm.getLastConnectedBtAddress();
        // The model number is looked up by the last connected Bluetooth address. A null address or
        // a model the manager does not know ends the restore below.
        String modelNumber = BandInfoManager.getInstance().getModelNumber(deviceId);
        if(deviceId == null || modelNumber == null) {
            Log.e(TAG, "deviceid or modelnum null");
            return false;
        }

        Context context = HMApplication.getAppContext();
        String watchfacesSharedPrefFileName = WatchFaceUtils.getWatchfacesSharedPrefFileName();

        if(watchfacesSharedPrefFileName == null) {
            return false;
        }
        // This stays -1 when no current setup is stored or it lacks WF_VER. The destination key
        // then ends in "_-1", which has no table, so a differing backup key makes convert fail.
        short destWFVer = -1;

        SharedPreferences prefs = context.getSharedPreferences(watchfacesSharedPrefFileName, Context.MODE_PRIVATE);
        String watchfaceSetup = prefs.getString("watcface_setup", null);
        if(watchfaceSetup != null) {
            try {
                JSONObject reader = new JSONObject(watchfaceSetup);
                // The current setup is also stored as a JSON string. A parse failure here is only
                // printed and leaves destWFVer at -1.
                destWFVer = (short)reader.getInt("WF_VER");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String backupwatchfaceSetup = getWFSetup(fromFile);

        if(backupwatchfaceSetup == null) {
            Log.e(TAG, "backupwatchfaceSetup is null");
            return false;
        }
        // Unlike the current setup above, a malformed backup or a missing WF_VER is not caught and
        // leaves restore by throwing.
        JSONObject reader = new JSONObject(backupwatchfaceSetup);
        int fromWFVer = reader.getInt("WF_VER");

        // Both keys use the modelMap format. For example, a backup made on model number SM-R220
        // with WF_VER 4 gives the key "SM-R220_4".
        String backupModelWithVer = fromModelNum +"_"+fromWFVer;
        String destModelWithVer = modelNumber +"_"+destWFVer;
        Log.i(TAG, "backupModelWithVersion:"+backupModelWithVer+" destModelWithVersion:"+destModelWithVer);

        // When both keys match, the sampler positions already mean the same styles, so the backup
        // setup is copied unchanged.
        if(!backupModelWithVer.equals(destModelWithVer)) {
            int watchfacePosSrc = reader.getInt("WATCH_FACE_POSITION");
            int samplerPosSrc = reader.getInt("SAMPLER_POSITION");
            // Negative positions are rejected here because convert checks only the upper bound.
            if(watchfacePosSrc < 0 || samplerPosSrc < 0) {
                return false;
            }

            // A key missing from modelMap passes a null table, and convert returns -1, which
            // aborts the restore.
            int color = convert(watchfacePosSrc, samplerPosSrc, modelMap.get(backupModelWithVer), modelMap.get(destModelWithVer));
            if(color == -1) {
                return false;
            }else {
                try {
                    // Only SAMPLER_POSITION is rewritten, and the face position is kept as stored.
                    // If the put fails, the unconverted string from the backup is still written
                    // below.
                    reader.put("SAMPLER_POSITION",color);
                    backupwatchfaceSetup = reader.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The preference is updated before the device is messaged. apply makes the new value
        // visible in memory at once, while the disk write happens later.
        if(!copySharedPref(backupwatchfaceSetup, watchfacesSharedPrefFileName)) {
            Log.e(TAG, "pref not copied");
            return false;
        }

        if(!sendToBand()) {
            return false;
        }

        return true;
    }

    /**
     * Sends a WATCHFACE_RESTORE message with no payload to the watch faces agent. It returns false
     * only when the message bytes or the connection manager are null. The manager must be a
     * WearableConnectionManager, or the cast below throws.
     */
    private boolean sendToBand() {
        boolean result = true;
        byte[] setupdata = WatchfaceSAMessageData.buildMSGData("WATCHFACE_RESTORE", null);
        IWConnectionManager wcm = HMApplication.getWearableConnectionMgr();
        if (setupdata != null && wcm != null) {
            ((WearableConnectionManager) wcm).sendMessageToChannel(WearableConnectionManager.WATCH_FACES_AGENT_ID, setupdata);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Reads a SharedPreferences-style XML backup and returns the text of the first string element
     * under the first map element. It returns null when the file is missing or unreadable, when
     * the XML does not parse, or when either element is absent.
     */
    private String getWFSetup(File backupFile) {

        InputStream is = null;
        String backupwatchfaceSetup = null;
        try {
            is = new BufferedInputStream(new FileInputStream(backupFile));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Entity references are left unexpanded, and the resolver below feeds an empty source
            // for any external entity, so parsing pulls in no other content.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // the backup file is untrusted, so external entities resolve to nothing
            db.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document doc = db.parse(is);
            // Only the first map and its first string child are read. A backup holding several
            // string entries yields just the one that comes first in document order.
            Element rootElement = (Element) doc.getElementsByTagName("map").item(0);
            Element str = rootElement == null ? null : (Element) rootElement.getElementsByTagName("string").item(0);
            backupwatchfaceSetup = str == null ? null : str.getTextContent();
            Log.e(TAG, "backupwatchfaceSetup:" + backupwatchfaceSetup);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether parsing succeeded or not. is stays null if the
            // FileInputStream constructor threw, which the null check covers.
            try {
                if(is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return backupwatchfaceSetup;
    }

    /**
     * Stores the setup JSON under the same key restore reads the current setup from. It returns
     * false only for a null file name. apply does not report disk write failures, so true means
     * the edit was queued, not that it was saved.
     */
    private boolean copySharedPref(String backupWFSetup, String watchfacesSharedPrefFileName) {
        if(watchfacesSharedPrefFileName != null) {
            SharedPreferences prefs = HMApplication.getAppContext().getSharedPreferences(watchfacesSharedPrefFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("watcface_setup", backupWFSetup);
            editor.apply();
            return true;
        }
        return false;
    }
}
