package com.samsung.android.providers.salbsserver;

import android.os.Build;
import android.os.Environment;

import org.json.JSONException;

public class SALbsServerModel {
    // Debug mode
    public static final boolean DEBUG_TOAST = false;
    /**
     * True only when Build.TYPE is exactly "eng"; userdebug and user builds give false. The value
     * is fixed once the class loads.
     */
    public static final boolean DEBUG = "eng".equals(Build.TYPE);
    /**
     * Same test as DEBUG, kept as its own flag so JSON output can be switched separately from
     * other debug output.
     */
    public static final boolean DEBUG_JSON = "eng".equals(Build.TYPE);

    // Internal Command definitions
    public static final int CMD_INTERNAL_REQ_SERVICE_STOPSELF = 70;
    /**
     * 70 and 80 lie outside the 1 to 16 range of the request and response codes, so an internal
     * command never equals one of them.
     */
    public static final int CMD_INTERNAL_REQ_CREATE_MESSAGE = 80;

    /**
     * Returned as a string, unlike the numeric reason codes below.
     */
    public static final String ERR_INVALID_METHOD = "invalid_method";

    /**
     * Request codes are odd and each response is the request plus one, e.g. CMD_REQ_NTP_TIME 13
     * pairs with CMD_RSP_NTP_TIME 14. Keep this pairing when adding a command.
     */
    public static final int CMD_REQ_LOCATION = 1;
    public static final int CMD_RSP_LOCATION = 2;
    public static final int CMD_REQ_DOWNLOAD_GPSPLUS = 3;
    public static final int CMD_RSP_DOWNLOAD_GPSPLUS = 4;
    public static final int CMD_REQ_LOCATION_SETTING_INFO = 5;
    public static final int CMD_RSP_LOCATION_SETTING_INFO = 6;
    public static final int CMD_REQ_EXERCISE_INFO = 7;
    public static final int CMD_RSP_EXERCISE_INFO = 8;
    public static final int CMD_REQ_SWITCH_LOCATION_SETTING = 9;
    public static final int CMD_RSP_SWITCH_LOCATION_SETTING = 10;
    public static final int CMD_REQ_DOWNLOAD_HEREMAP = 11;
    public static final int CMD_RSP_DOWNLOAD_HEREMAP = 12;
    public static final int CMD_REQ_NTP_TIME = 13;
    public static final int CMD_RSP_NTP_TIME = 14;

    /**
     * The PDC pair continues the odd request, even response numbering with 15 and 16.
     */
    public static final int CMD_REQ_PDC_INFO = 15;
    public static final int CMD_RSP_PDC_INFO = 16;

    // JSON serialization interfaces.
    public interface JsonSerializable {
        /**
         * Object on both sides lets each implementer choose the concrete org.json type. fromJSON
         * should accept whatever toJSON of the same class returns.
         */
        Object toJSON() throws JSONException;

        void fromJSON(Object json) throws JSONException;
    }

    public interface JsonArraySerializable {
        /**
         * Same contract as JsonSerializable, for values exchanged as arrays.
         */
        Object toJSONArray() throws JSONException;

        void fromJSONArray(Object jsonArray) throws JSONException;
    }

    /***********************************************************************************************
     * Service Self Stop
     **********************************************************************************************/
    /**
     * REMOTE_API
     * Default timeout of service to self-stop, Default value is 60 secs
     */
    public static final int SERVICE_SELFSTOP_DEFAULT_TIMEOUT = 60;


    /***********************************************************************************************
     *  Exercise information service
     **********************************************************************************************/
    /**
     * REMOTE_API
     * Exercise information service request message id
     */
    public static final String EXERCISE_INFO_REQ_MSGID = "lbs-exercise-info-req";

    /**
     * REMOTE_API
     * Exercise information service response message id
     */
    public static final String EXERCISE_INFO_RSP_MSGID = "lbs-exercise-info-rsp";

    /**
     * REMOTE_API
     * There is no problem
     */
    public static final int EXERCISE_INFO_RSP_REASON_NO_PROBLEM = 0;

    /**
     * REMOTE_API
     * Invalid command
     */
    public static final int EXERCISE_INFO_RSP_REASON_INVALID_COMMAND = 1;

    /**
     * REMOTE_API
     * Insufficient conditions for exercise information service
     */
    public static final int EXERCISE_INFO_RSP_REASON_INSUFF_COND_FOR_SERVICE = 2;

    /**
     * REMOTE_API
     * GPS information is not available
     */
    public static final int EXERCISE_INFO_RSP_REASON_GPS_STATUS_UNAVAILABLE = 3;

    /**
     * REMOTE_API
     * weak GPS signal of next location
     */
    public static final int EXERCISE_INFO_RSP_REASON_GPS_STATUS_WEAK = 4;

    /**
     * REMOTE_API
     * Ok! GPS reached to minimun reception level
     */
    public static final int EXERCISE_INFO_RSP_REASON_GPS_STATUS_OK = 5;

    /**
     * REMOTE_API
     * Strong! GPS signal is enough in right now
     */
    public static final int EXERCISE_INFO_RSP_REASON_GPS_STATUS_STRONG = 6;

    /**
     * REMOTE_API
     * Location changed from GPS to WPS
     */
    public static final int EXERCISE_INFO_RSP_REASON_GPS_STATUS_OFF = 7;

    /**
     * REMOTE_API
     * Start
     */
    public static final int EXERCISE_INFO_REQ_CMD_START = 1;

    /**
     * REMOTE_API
     * Stop
     */
    public static final int EXERCISE_INFO_REQ_CMD_STOP = 2;

    /**
     * REMOTE_API
     * Restart
     */
    public static final int EXERCISE_INFO_REQ_CMD_RESTART = 3;

    /**
     * REMOTE_API
     * Pause
     */
    public static final int EXERCISE_INFO_REQ_CMD_PAUSE = 4;

    /**
     * REMOTE_API
     * Resume
     */
    public static final int EXERCISE_INFO_REQ_CMD_RESUME = 5;

    /**
     * REMOTE_API
     * Change interval
     */
    public static final int EXERCISE_INFO_REQ_CMD_CHANGE_INTERVAL = 6;

    /**
     * REMOTE_API
     * Change coaching set
     */
    public static final int EXERCISE_INFO_REQ_CMD_CHANGE_COACHINGSET = 7;

    /**
     * REMOTE_API
     * Set autopause enabled or disabled
     */
    public static final int EXERCISE_INFO_REQ_CMD_SET_AUTOPAUSE_ENABLED = 8;

    /**
     * REMOTE_API
     * Set autopause parameter
     */
    public static final int EXERCISE_INFO_REQ_CMD_SET_AUTOPAUSE_PARAMETER = 9;

    /**
     * REMOTE_API
     * Flush GPS status
     */
    public static final int EXERCISE_INFO_REQ_CMD_FLUSH_GPS_STATUS = 10;

    /**
     * REMOTE_API
     * Set pending stop
     */
    public static final int EXERCISE_INFO_REQ_CMD_PENDINGSTOP = 32;

    /**
     * REMOTE_API
     * Exercise information status start
     */
    public static final int EXERCISE_INFO_STATUS_START = 1;

    /**
     * REMOTE_API
     * Exercise information status stop
     */
    public static final int EXERCISE_INFO_STATUS_STOP = 2;

    /**
     * REMOTE_API
     * Exercise information status restart
     */
    public static final int EXERCISE_INFO_STATUS_RESTART = 3;

    /**
     * REMOTE_API
     * Exercise information status pause
     */
    public static final int EXERCISE_INFO_STATUS_PAUSE = 4;

    /**
     * REMOTE_API
     * Exercise information status resume
     */
    public static final int EXERCISE_INFO_STATUS_RESUME = 5;

    /**
     * REMOTE_API
     * Exercise information status pending stop
     */
    public static final int EXERCISE_INFO_STATUS_PENDINGSTOP = 6;

    /**
     * REMOTE_API
     * Exercise type walk
     */
    public static final int EXERCISE_INFO_REQ_EXERCISE_TYPE_WALK = 1;

    /**
     * REMOTE_API
     * Exercise type run
     */
    public static final int EXERCISE_INFO_REQ_EXERCISE_TYPE_RUN = 2;

    /**
     * REMOTE_API
     * Exercise type cycle
     */
    public static final int EXERCISE_INFO_REQ_EXERCISE_TYPE_CYCLE = 3;

    /**
     * REMOTE_API
     * Exercise type hiking
     */
    public static final int EXERCISE_INFO_REQ_EXERCISE_TYPE_HIKING = 4;

    /**
     * REMOTE_API
     * Exercise type etc
     */
    public static final int EXERCISE_INFO_REQ_EXERCISE_TYPE_OTHERS = 5;

    /**
     * REMOTE_API
     * Default user gender
     */
    public static final int EXERCISE_INFO_REQ_DEFAULT_USERGENDER = 1;

    /**
     * REMOTE_API
     * Default user age
     */
    public static final int EXERCISE_INFO_REQ_DEFAULT_USERAGE = 30;

    /**
     * REMOTE_API
     * weight
     */
    public static final float EXERCISE_INFO_REQ_WEIGHT = 0.0F;

    /**
     * REMOTE_API
     * height
     */
    public static final float EXERCISE_INFO_REQ_HEIGHT = 0.0F;

    /**
     * Coaching defaults are all zero. Duration is an int, while calorie, distance and speed are
     * float.
     */
    public static final float EXERCISE_INFO_REQ_DEFAULT_COACHING_CALORIE = 0.0F;

    public static final float EXERCISE_INFO_REQ_DEFAULT_COACHING_DISTANCE = 0.0F;

    public static final int EXERCISE_INFO_REQ_DEFAULT_COACHING_DURATION_TIME = 0;

    public static final float EXERCISE_INFO_REQ_DEFAULT_COACHING_SPEED = 0.0F;

    /**
     * REMOTE_API
     * Service provider NONE
     */
    public static final int EXERCISE_INFO_REQ_PSERVICE_TYPE_NONE = 0;

    /**
     * REMOTE_API
     * Service provider WeatherNews
     */
    public static final int EXERCISE_INFO_REQ_PSERVICE_TYPE_WEATHERNEWS = 1;

    /**
     * REMOTE_API
     * Service provider AccuWeather
     */
    public static final int EXERCISE_INFO_REQ_PSERVICE_TYPE_ACCUWEATHER = 2;

    /**
     * REMOTE_API
     * Disable the AutoPause
     */
    public static final int EXERCISE_INFO_REQ_DEFAULT_AUTOPAUSE_ENABLED = 0;

    /**
     * REMOTE_API
     * Default value of pause window for autopause, Default value is 3 secs
     */
    public static final int EXERCISE_INFO_REQ_DEFAULT_AUTOPAUSE_PAUSE_WINDOW = 3;

    /**
     * REMOTE_API
     * Default value of Resume window for Autopause, Default value is 3 secs
     */
    public static final int EXERCISE_INFO_REQ_DEFAULT_AUTOPAUSE_RESUME_WINDOW = 3;

    /**
     * REMOTE_API
     * Default value of speed threshold for Autopause, Default is 0.556 meters
     */
    public static final float EXERCISE_INFO_REQ_DEFAULT_AUTOPAUSE_SPEED_THRESHOLD = 0.556f;

    /**
     * Measured response values all default to zero, so a field that is never filled reads as zero
     * rather than as missing.
     */
    public static final float EXERCISE_INFO_RSP_DURATION_TIME = 0.0F;

    public static final float EXERCISE_INFO_RSP_TOTAL_DISTANCE = 0.0F;

    public static final float EXERCISE_INFO_RSP_DECLINE_DISTANCE = 0.0F;

    public static final float EXERCISE_INFO_RSP_FLAT_DISTANCE = 0.0F;

    public static final float EXERCISE_INFO_RSP_INCLINE_DISTANCE = 0.0F;

    public static final float EXERCISE_INFO_RSP_ALTITUDE = 0.0F;

    public static final float EXERCISE_INFO_RSP_MIN_ALTITUDE = 0.0F;

    public static final float EXERCISE_INFO_RSP_MAX_ALTITUDE = 0.0F;

    /**
     * The decline, flat and incline times are double, while the matching distances above are
     * float. Keep each default in its field's type.
     */
    public static final double EXERCISE_INFO_RSP_DECLINE_TIME = 0.0;

    public static final double EXERCISE_INFO_RSP_FLAT_TIME = 0.0;

    public static final double EXERCISE_INFO_RSP_INCLINE_TIME = 0.0;

    public static final float EXERCISE_INFO_RSP_AVG_SPEED = 0.0F;

    public static final float EXERCISE_INFO_RSP_MAX_SPEED = 0.0F;

    public static final float EXERCISE_INFO_RSP_AVG_PACE = 0.0F;

    public static final float EXERCISE_INFO_RSP_MAX_PACE = 0.0F;

    public static final float EXERCISE_INFO_RSP_CONSUMED_CALORIE = 0.0F;

    /**
     * The step count is the only integer among the response defaults.
     */
    public static final int EXERCISE_INFO_RSP_STEP_COUNT = 0;

    public static final float EXERCISE_INFO_RSP_PACE = 0.0F;

    public static final float EXERCISE_INFO_RSP_SPEED = 0.0F;

    /**
     * 0.0 latitude and longitude is a real position, so these defaults alone cannot tell an unset
     * location from an actual fix at that point.
     */
    public static final double EXERCISE_INFO_RSP_LATITUDE = 0.0;

    public static final double EXERCISE_INFO_RSP_LONGITUDE = 0.0;

    public static final float EXERCISE_INFO_RSP_ACCURACY = 0.0F;

    /**
     * The timestamp defaults to -1, while every other response default in this group is 0.
     */
    public static final long EXERCISE_INFO_RSP_TIMESTAMP = -1;

    /**
     * REMOTE_API
     * Default timeout of Exercise information service, Default value is 30 mins
     */
    public static final int EXERCISE_INFO_DEFAULT_PENDING_TIMEOUT = 30;

    /**
     * REMOTE_API
     * Default interval of Exercise information service, Default value is 1 sec
     */
    public static final int EXERCISE_INFO_DEFAULT_INTERVAL = 1;


    /**
     * REMOTE_API
     * Size of SF array
     */
    public static final int SF_ARRAY_SIZE = 20;

    /***********************************************************************************************
     *  Location service(GPS activation only) - Started by ANT server
     **********************************************************************************************/
    /**
     * REMOTE_API
     * Location service(GPS/WPS) request message id
     */
    public static final String LOC_REQ_MSGID = "lbs-tracking-location-req";

    /**
     * REMOTE_API
     * Location service(GPS/WPS) response message id
     */
    public static final String LOC_RSP_MSGID = "lbs-tracking-location-rsp";

    /**
     * REMOTE_API
     * Start
     */
    public static final int LOC_REQ_CMD_START = 1;

    /**
     * REMOTE_API
     * Stop
     */
    public static final int LOC_REQ_CMD_STOP = 2;

    /**
     * REMOTE_API
     * Change interval
     */
    public static final int LOC_REQ_CMD_CHANGE_INTERVAL = 3;

    /**
     * REMOTE_API
     * Change batching interval
     */
    public static final int LOC_REQ_CMD_CHANGE_BATCHING_INTERVAL = 4;

    /**
     * REMOTE_API
     * Location service(GPS) request method
     */
    public static final int LOC_REQ_METHOD_GPS = 1;

    /**
     * REMOTE_API
     * Location service(WPS) request method
     */
    public static final int LOC_REQ_METHOD_WPS = 2;

    /**
     * REMOTE_API
     * Default interval for Location Service(GPS), Default value is 5 secs
     */
    public static final int LOC_REQ_GPS_DEFAULT_INTERVAL = 5;

    /**
     * REMOTE_API
     * Default interval for Location Service(WPS), Default value is 20 secs
     */
    public static final int LOC_REQ_WPS_DEFAULT_INTERVAL = 20;

    /**
     * REMOTE_API
     * Default batching interval for Location Service(Batching), Default value is 0 sec
     */
    public static final int LOC_REQ_DEFAULT_BATCHING_INTERVAL = 0;

    /**
     * REMOTE_API
     * Time out
     */
    public static final int LOC_RSP_REASON_TIME_OUT = 1;

    /**
     * REMOTE_API
     * Location service(GPS/WPS) response method: GPS
     */
    public static final int LOC_RSP_METHOD_GPS = 1;

    /**
     * REMOTE_API
     * Location service(GPS/WPS) response method: WPS
     */
    public static final int LOC_RSP_METHOD_WPS = 2;

    /**
     * REMOTE_API
     * Location service(GPS/WPS) response method: Batching
     */
    public static final int LOC_RSP_METHOD_BATCHING = 3;

    /**
     * REMOTE_API
     * Default speed
     */
    public static final double LOC_RSP_SPEED = -1;

    /**
     * REMOTE_API
     */
    public static final double LOC_RSP_V_ACCURACY = -1;

    /**
     * REMOTE_API
     */
    public static final double LOC_RSP_H_ACCURACY = -1;

    /**
     * REMOTE_API
     */
    public static final double LOC_RSP_LONGITUDE = 0.0;

    /**
     * REMOTE_API
     */
    public static final double LOC_RSP_LATITUDE = 0.0;

    /**
     * REMOTE_API
     */
    public static final double LOC_RSP_BEARING = -1;

    /**
     * REMOTE_API
     */
    public static final double LOC_RSP_ALTITUDE = 0.0;

    /**
     * REMOTE_API
     */
    public static final int LOC_RSP_TIMESTAMP = -1;

    /**
     * REMOTE_API
     */
    public static final int LOC_RSP_RESULT_OK = 1;

    /**
     * REMOTE_API
     */
    public static final int LOC_RSP_RESULT_NOK = 2;

    /**
     * REMOTE_API
     * There is no problem
     */
    public static final int LOC_RSP_REASON_NO_PROBLEM = 0;

    /**
     * REMOTE_API
     * GPS/WPS not working
     */
    public static final int LOC_RSP_REASON_LOCATION_SERVICE_DISABLED = 2;

    /**
     * REMOTE_API
     * GPS/WPS working now
     */
    public static final int LOC_RSP_REASON_LOCATION_SERVICE_ENABLED = 3;

    /**
     * REMOTE_API
     * GPS/WPS no service
     */
    public static final int LOC_RSP_REASON_LOCATION_NO_SERVICE = 4;

    /***********************************************************************************************
     *   GPSPlus download service - Started by ANT server
     **********************************************************************************************/
    /**
     * REMOTE_API
     * GPSPlus download service request message id
     */
    public static final String GPSPLUS_REQ_MSGID = "lbs-gps-plus-req";

    /**
     * REMOTE_API
     * GPSPlus download service response message id
     */
    public static final String GPSPLUS_RSP_MSGID = "lbs-gps-plus-rsp";

    /**
     * REMOTE_API
     * GPS-Plus file request method QCT
     */
    public static final int GPSPLUS_REQ_METHOD_QCT = 1;

    /**
     * REMOTE_API
     * GPS-Plus file request method BRCM
     */
    public static final int GPSPLUS_REQ_METHOD_BRCM = 2;

    /**
     * REMOTE_API
     * GPSPlus download service response method : QCT
     */
    public static final int GPSPLUS_RSP_METHOD_QCT = 1;

    /**
     * REMOTE_API
     * GPSPlus download service response method : BRCM
     */
    public static final int GPSPLUS_RSP_METHOD_BRCM = 2;

    /**
     * REMOTE_API
     * default timeout value of GPSPlus download service, Default value is 60 secs
     */
    public static final int GPSPLUS_REQ_DEFAULT_TIMEOUT = 60;

    /**
     * REMOTE_API
     */
    public static final int GPSPLUS_RSP_REASON_NO_PROBLEM = 0;

    /**
     * REMOTE_API
     * Time out
     */
    public static final int GPSPLUS_RSP_REASON_TIME_OUT = 1;

    /**
     * REMOTE_API
     * Network service is not available or not enabled
     */
    public static final int GPSPLUS_RSP_REASON_NETWORK_SERVICE_DISABLED = 2;

    /**
     * REMOTE_API
     * All failure case other than network disable
     */
    public static final int GPSPLUS_RSP_REASON_TEMPORARY_NOT_AVAILABLE = 3;


    /**
     * REMOTE_API
     */
    public static final int GPSPLUS_RSP_RESULT_OK = 1;

    /**
     * REMOTE_API
     */
    public static final int GPSPLUS_RSP_RESULT_NOK = 2;


    /***********************************************************************************************
     *   Using in multi feature - Started by Service Interface
     **********************************************************************************************/
    /**
     * REMOTE_API
     */
    private static final String GPSPLUS_FILENAME = "gpsPlus.dat";

    /**
     * REMOTE_API
     */
    public static final String GPSPLUS_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + GPSPLUS_FILENAME;

    /**
     * REMOTE_API
     */
    public static final String HEREMAP_FILENAME = "map.jpg";

    /**
     * Switch-location ids follow the same "lbs-<feature>-req" / "-rsp" pattern as the
     * Javadoc-tagged services.
     */
    public static final String SWITCH_LOCATION_REQ_MSGID = "lbs-switch-location-setting-req";

    /**
     * Switch modes run from 1 to 4, so 0 is not a defined setting.
     */
    public static final int SWITCH_LOCATION_REQ_LOCATION_OFF = 1;

    public static final int SWITCH_LOCATION_REQ_HIGH_ACCURACY = 2;

    public static final int SWITCH_LOCATION_REQ_BATTERY_SAVING = 3;

    public static final int SWITCH_LOCATION_REQ_GPS_ONLY = 4;

    public static final String SWITCH_LOCATION_RSP_MSGID = "lbs-switch-location-setting-rsp";

    /**
     * Switch results start at 1: done, failure, or not supported on this device.
     */
    public static final int SWITCH_LOCATION_RSP_RESULT_DONE = 1;

    public static final int SWITCH_LOCATION_RSP_RESULT_FAILURE = 2;

    public static final int SWITCH_LOCATION_RSP_RESULT_NOTSUPPORTED = 3;

    /**
     * REMOTE_API
     * Location setting service request message id
     */
    public static final String LOCSETTING_REQ_MSGID = "lbs-location-setting-check-req";

    /**
     * REMOTE_API
     * Location setting service response message id
     */
    public static final String LOCSETTING_RSP_MSGID = "lbs-location-setting-check-rsp";

    /**
     * REMOTE_API
     * GPSSettings is disabled
     */
    public static final int LOCSETTING_RSP_GPSSETTINGS_DISABLED = 1;

    /**
     * REMOTE_API
     * GPSSettings is enabled
     */
    public static final int LOCSETTING_RSP_GPSSETTINGS_ENABLED = 2;

    /**
     * REMOTE_API
     */
    public static final int LOCSETTING_RSP_WPSSETTINGS_DISABLED = 1;

    /**
     * REMOTE_API
     */
    public static final int LOCSETTING_RSP_WPSSETTINGS_ENABLED = 2;

    /**
     * REMOTE_API
     * HereMap download service request message id
     */
    public static final String HEREMAP_REQ_MSGID = "lbs-here-map-req";

    /**
     * REMOTE_API
     * HereMap download service response message id
     */
    public static final String HEREMAP_RSP_MSGID = "lbs-here-map-rsp";

    /**
     * REMOTE_API
     * default timeout value of HereMap download service, Default value is 60 secs
     */
    public static final int HEREMAP_REQ_DEFAULT_TIMEOUT = 60;

    /**
     * REMOTE_API
     */
    public static final int HEREMAP_RSP_REASON_NO_PROBLEM = 0;

    /**
     * REMOTE_API
     * Time out
     */
    public static final int HEREMAP_RSP_REASON_TIME_OUT = 1;

    /**
     * REMOTE_API
     * Network service is not available or not enabled
     */
    public static final int HEREMAP_RSP_REASON_NETWORK_SERVICE_DISABLED = 2;

    /**
     * REMOTE_API
     * All failure case other than network disable
     */
    public static final int HEREMAP_RSP_REASON_TEMPORARY_NOT_AVAILABLE = 3;

    /**
     * REMOTE_API
     * Invalid or missing parameter
     */
    public static final int HEREMAP_RSP_REASON_PARAMETER_INVALID = 4;

    /**
     * REMOTE_API
     */
    public static final int HEREMAP_RSP_RESULT_OK = 1;

    /**
     * REMOTE_API
     */
    public static final int HEREMAP_RSP_RESULT_NOK = 2;

    public static final String NTP_REQ_MSGID = "lbs-ntp-time-req";

    public static final int NTP_REQ_METHOD_NTP = 1;

    public static final String NTP_RSP_MSGID = "lbs-ntp-time-rsp";

    /**
     * This value is 3000, while the GPSPlus and HereMap timeouts are 60. Check the unit the reader
     * expects before aligning them.
     */
    public static final int NTP_REQ_DEFAULT_TIMEOUT = 3000;

    /**
     * Unlike the other services, the NTP reason codes have no 0 value: success is 1 and the
     * failure reasons follow.
     */
    public static final int NTP_RSP_REASON_SUCCESSFUL = 1;

    public static final int NTP_RSP_REASON_NOT_SUCCESSFUL = 2;

    public static final int NTP_RSP_REASON_NOT_NETWORK_AVAILABLE = 3;

    /**
     * OK is 1 and NOK is 2, the same pair used by the location, GPSPlus and HereMap results.
     */
    public static final int NTP_RSP_RESULT_OK = 1;

    public static final int NTP_RSP_RESULT_NOK = 2;

    /**
     * Equals NTP_REQ_METHOD_NTP, so a response reports the same method number that was requested.
     */
    public static final int NTP_RSP_METHOD_NTP = 1;

    public static final String PDC_REQ_MSGID = "lbs-pdc-info-req" ;

    public static final String PDC_RSP_MSGID = "lbs-pdc-info-rsp" ;

    /**
     * Start is 1 and stop is 2; the PDC results reuse the same 1 and 2 numbers for OK and NOK.
     */
    public static final int PDC_REQ_METHOD_START = 1 ;

    public static final int PDC_REQ_METHOD_STOP = 2 ;

    public static final int PDC_RSP_RESULT_OK = 1 ;

    public static final int PDC_RSP_RESULT_NOK = 2 ;

    /**
     * PDC reasons also start at 1. Their numbers overlap the PDC result codes, so which meaning
     * applies depends on the field that carries the value.
     */
    public static final int PDC_RSP_REASON_PDC_SF_NOT_SUPPORTED = 1 ;

    public static final int PDC_RSP_REASON_PDC_SF_DISABLE = 2 ;
}
