/*
 * Groups the tag numbers, header bytes, status codes and string identifiers used across the
 * provider into static nested classes, so callers write ModenParameterConstants.Group.NAME.
 * Nothing here holds runtime state except ActionResult.mResultMap, which is built once when
 * ActionResult is initialized; every other member is a compile-time constant. The compiler copies
 * public static final primitives and strings into each class that uses them, so changing a value
 * also means recompiling those classes. The same numbers recur across groups, so a value only
 * identifies a field together with its group.
 */
package com.samsung.android.providers.sahealthdataprovider.model.constant;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Has no instance members; all content lives in the nested classes, the two nested enums and one
 * top-level int constant.
 */
public class ModenParameterConstants {

  /**
   * 0xFE is 254, which lies outside the 0–9 range of ActionResult.Type ordinals stored in
   * mResultMap, so it can never equal a mapped result.
   */
  public static final int ACTION_RESULT_EXCEPTION_INITIALIZE = 0xFE;

  /**
   * Capability codes cover 0xA0 to 0xB3 with no gaps, then 0xC0 to 0xC3. 0xA8/0xA9 and 0xAA/0xAB
   * are declared out of numeric order, so check the values, not the positions, when picking a new
   * code.
   */
  public static class CapaParamNameConstants {
    public static final int CAPA_DATA_SYNC_SUPPORT = 0xA0;
    public static final int CAPA_PROTOCOL_VERSION = 0xA1;
    public static final int CAPA_SHEALTH_VERSION = 0xA2;
    public static final int CAPA_BLUETOOTH_NAME = 0xA3;
    public static final int CAPA_MODEL_NAME = 0xA4;
    public static final int CAPA_MODEL_NUMBER = 0xA5;
    public static final int CAPA_DEVICE_ID = 0xA6;
    public static final int CAPA_DEVICE_TYPE = 0xA7;
    public static final int CAPA_DEVICE_FEATURE = 0xA9;
    public static final int CAPA_DEVICE_MANUFACTURER = 0xA8;
    public static final int CAPA_DEVICE_CAT = 0xAB;
    public static final int CAPA_WEARABLE_HEALTH_VERSION = 0xAA;
    public static final int CAPA_CONFIG = 0xAC;
    public static final int CAPA_LAUNCH_SUPPORT = 0xAD;
    public static final int CAPA_BINNING = 0xAE;
    public static final int CAPA_PROTOCOL_FEATURE = 0xAF;
    public static final int CAPA_2WAY_DATA = 0xB0;
    public static final int CAPA_SYNC_ADDRESS =  0xB1;
    public static final int CAPA_REQUEST_DATA_MANIFEST = 0xB2;
    public static final int CAPA_TRACKER_FEATURE =  0xB3;
    public static final int CAPA_MESSAGE_TYPE =  0xC0;
    public static final int CAPA_SENDER =  0xC1;
    public static final int CAPA_RECEIVER =  0xC2;
    public static final int CAPA_WEARABLE_MESSAGE =  0xC3;
  }

  /**
   * The two header constants are signed bytes: RESPONSE_HEADER holds -30 (0xE2 is 226, minus 256)
   * and NOTI_REQUEST_HEADER holds -93. A byte read from a buffer compares directly, but an int
   * from InputStream.read() (0–255) must be cast to byte, or the constant masked with 0xFF, before
   * comparing.
   */
  public static class GmCapability {
    public static final byte RESPONSE_HEADER = (byte) 0xE2;
    public static final byte NOTI_REQUEST_HEADER = (byte) 0xA3;
    public static final int GM_HOST_SHEALTH_TARGET_VERSION = 0xD3;
    public static final int GM_HOST_SHEALTH_VERSION = 0xD2;
    public static final int GM_RESULT = 0xD1;
    public static final int GM_STATUS = 0xD0;
    public static final int SEQUENCE_NUMBER = 0xE0;
    /**
     * NOT_DEFINED, SHEALTH_UNINSTALLED and SHEALTH_INSTALLED form a separate 0–2 value set, apart
     * from the 0xD0–0xE0 codes above them.
     */
    public static final int NOT_DEFINED = 0;
    public static final int SHEALTH_INSTALLED = 2;
    public static final int SHEALTH_UNINSTALLED = 1;
  }

  /**
   * Gives each of three operation names a request header byte and a response header byte, plus a
   * fourth pair for wearable messages. Each response byte is 0x40 plus the low six bits of its
   * request: 0x01 gives 0x41, 0x03 gives 0x43, 0x04 gives 0x44, and SYNC_DATA's 0x82 (low bits
   * 0x02, top bit set) gives 0x42.
   */
  public static class AcknowledgementReqRes {
    public static final String CHECK_STATUS = "CHECK_STATUS";
    public static final String SYNC_DATA = "SYNC_DATA";
    public static final String REQUEST_DATA = "REQUEST_DATA";
    public static final byte CHECK_STATUS_REQ_HEADER = (byte) 0x01;
    public static final byte CHECK_STATUS_RES_HEADER = (byte) 0x41;
    /**
     * 0x82 is above 127, so the cast stores -126; among the request headers it is the only one
     * with the top bit set and the only negative one.
     */
    public static final byte SYNC_DATA_REQ_HEADER = (byte) 0x82;
    public static final byte SYNC_DATA_RES_HEADER = (byte) 0x42;
    public static final byte REQUEST_DATA_REQ_HEADER = (byte) 0x03;
    public static final byte REQUEST_DATA_RES_HEADER = (byte) 0x43;
    public static final byte WEARABLE_MSG_REQ_HEADER = (byte) 0x04;
    public static final byte WEARABLE_MSG_RES_HEADER = (byte) 0x44;
  }

  /**
   * Each result exists in three parallel forms: the string constant, the Type constant of the same
   * name, and that constant's ordinal through mResultMap. Adding a result means updating all
   * three.
   */
  public static class ActionResult {
    public static final String INVALID = "INVALID";
    public static final String SUCCESS = "SUCCESS";
    public static final String OOM_ERROR = "OOM_ERROR";
    public static final String IO_ERROR = "IO_ERROR";
    public static final String PARSING_ERROR = "PARSING_ERROR";
    public static final String OOBE_ERROR = "OOBE_ERROR";
    public static final String CAPABILITY_ERROR = "CAPABILITY_ERROR";
    public static final String TIME_OUT_ERROR = "TIME_OUT_ERROR";
    public static final String UNKNOWN_ERROR = "UNKNOWN_ERROR";
    public static final String VALIDATION_ERROR = "VALIDATION_ERROR";

    /**
     * Declaration order fixes the ordinals, INVALID 0 through VALIDATION_ERROR 9, and mResultMap
     * stores those ordinals, so reordering or inserting constants changes what the map returns.
     * Every name matches a string constant above, so Type.valueOf(SUCCESS) also resolves; valueOf
     * throws IllegalArgumentException for any other string.
     */
    public enum Type {
      INVALID,
      SUCCESS,
      OOM_ERROR,
      IO_ERROR,
      PARSING_ERROR,
      OOBE_ERROR,
      CAPABILITY_ERROR,
      TIME_OUT_ERROR,
      UNKNOWN_ERROR,
      VALIDATION_ERROR
    }

    /**
     * Uses double-brace initialization: an anonymous ConcurrentHashMap subclass whose instance
     * initializer runs the ten puts once, when ActionResult is initialized. For example,
     * mResultMap.get("IO_ERROR") returns 3, the ordinal of Type.IO_ERROR. An unlisted key returns
     * null, and unboxing that null into an int throws NullPointerException.
     * ConcurrentHashMap.get(null) also throws NullPointerException.
     */
    public static Map<String, Integer> mResultMap = new ConcurrentHashMap<String, Integer>() {{
          put(INVALID, Type.INVALID.ordinal());
          put(SUCCESS, Type.SUCCESS.ordinal());
          put(OOM_ERROR, Type.OOM_ERROR.ordinal());
          put(IO_ERROR, Type.IO_ERROR.ordinal());
          put(PARSING_ERROR, Type.PARSING_ERROR.ordinal());
          put(OOBE_ERROR, Type.OOBE_ERROR.ordinal());
          put(CAPABILITY_ERROR, Type.CAPABILITY_ERROR.ordinal());
          put(TIME_OUT_ERROR, Type.TIME_OUT_ERROR.ordinal());
          put(UNKNOWN_ERROR, Type.UNKNOWN_ERROR.ordinal());
          put(VALIDATION_ERROR, Type.VALIDATION_ERROR.ordinal());
        }};
  }

  /**
   * Codes 0, 1 and 2 list the same three roles, in the same order, as the strings in
   * SenderLiterals; a role added to one group has no counterpart in the other until it is added
   * there too.
   */
  public static class Sender {
    public static final int SHEALTH = 0;
    public static final int WEARABLE_MANAGER = 1;
    public static final int WEARABLE = 2;
  }

  /**
   * RECEIVER_* are small direction codes 1–3, while the WEARABLE_MSG_HEADER_* values are tags.
   * 0x85 falls in the gap that WearableMessageBodyConstants leaves between 0x84 and 0x86, so
   * header tags and body tags never share a number.
   */
  public static class WearableMessageHeaderConstants {
    public static final int RECEIVER_SLEEP_MOBILE_TO_WEARABLE = 1;
    public static final int RECEIVER_SLEEP_WEARABLE_TO_MOBILE = 2;
    public static final int RECEIVER_SPORT_WEARABLE_TO_MOBILE = 3;

    public static final int WEARABLE_MSG_HEADER_DEVICE_TYPE = 0x02;
    public static final int WEARABLE_MSG_HEADER_VERSION = 0x03;
    public static final int WEARABLE_MSG_HEADER_RECEIVER = 0x85;
  }

  /**
   * The four codes 0x01–0x04 reuse the numbers of the MSG_* and ACTION_* values in
   * WearableMessageBodyConstants, so a raw value is ambiguous without knowing its group.
   */
  public static class WearableMessageType {
    public static final int MESSAGE_SUPPORT = 0x01;
    public static final int MESSAGE_VERSION = 0x02;
    public static final int MESSAGE_COMRESSION = 0x03;
    public static final int MESSAGE_SIZE = 0x04;
  }

  /**
   * Holds numeric and string forms side by side. WM_RESULT_SUCCESS to WM_ILLEGAL_STATE (0–3)
   * follow the same order as RESULT_SUCCESS to ILLEGAL_STATE. MSG_SLEEP_REQUEST,
   * MSG_SLEEP_RESPONSE, ACTION_AWAKE and ACTION_NOTIFY_STATUS have string counterparts further
   * down.
   */
  public static class WearableMessageBodyConstants {
    public static final int WM_RESULT_SUCCESS = 0x00;
    public static final int WM_RESULT_ERROR = 0x01;
    public static final int WM_ILLEGAL_ARGUMENT = 0x02;
    public static final int WM_ILLEGAL_STATE = 0x03;

    public static final int MSG_SLEEP_REQUEST = 0x01;
    public static final int MSG_SLEEP_RESPONSE = 0x02;
    public static final int MSG_EXERCISING_STATUS = 0x03;
    public static final int MSG_ACTION = 0x04;

    public static final int ACTION_AWAKE = 0x01;
    public static final int ACTION_NOTIFY_STATUS = 0x02;
    public static final int ACTION_VIEW = 0x03;
    public static final int ACTION_START = 0x04;
    public static final int ACTION_END = 0x05;

    /**
     * Body tags run 0x80–0x84, 0x86–0x89 and 0x90–0x93. 0x85 is the header receiver tag and
     * 0x8A–0x8F are unassigned, so 0x90 does not follow 0x89 numerically.
     */
    public static final int WEARABLE_MSG_BODY_MESSAGE = 0x80;
    public static final int WEARABLE_MSG_BODY_ACTION = 0x81;
    public static final int WEARABLE_MSG_BODY_WAS_SLEEPING = 0x82;
    public static final int WEARABLE_MSG_BODY_RESULT = 0x83;
    public static final int WEARABLE_MSG_BODY_STATUS = 0x84;
    public static final int WEARABLE_MSG_BODY_HAS_SLEEP = 0x86;
    public static final int WEARABLE_MSG_BODY_PROTOCOL_VERSION = 0x87;
    public static final int WEARABLE_MSG_BODY_SERVICE_ID = 0x88;
    public static final int WEARABLE_MSG_BODY_TARGET_ID = 0x89;
    public static final int WEARABLE_MSG_BODY_DEVICE_ID = 0x90;
    public static final int WEARABLE_MSG_BODY_PARAMS_VIEW = 0x91;
    public static final int WEARABLE_MSG_BODY_PARAMS_SRC = 0x92;
    public static final int WEARABLE_MSG_BODY_SPORT_STATUS = 0x93;

    public static final String WEARABLE_MSG_ACTION = "Action";
    public static final String WEARABLE_MSG_EXERCISING_STATUS  = "Exercising_Status";
    public static final String WEARABLE_SHOW_ON_MOBILE_ACTION = "view";
    /**
     * PARAM_VIEW and PARAM_VEW_EXCERCISE hold the same string, so an equals check cannot tell
     * which constant produced a value. MODEN_TARGET is TARGET_ID plus "." plus that string:
     * "settings.band" + "." + "manage_exercises".
     */
    public static final String WEARABLE_SHOW_ON_MOBILE_PARAM_VIEW = "manage_exercises";
    public static final String WEARABLE_SHOW_ON_MOBILE_PARAM_VEW_EXCERCISE = "manage_exercises";
    public static final String WEARABLE_SHOW_ON_MOBILE_MODEN_TARGET = "settings.band.manage_exercises";
    public static final String WEARABLE_SHOW_ON_MOBILE_TARGET_ID = "settings.band";
    public static final String WEARABLE_SHOW_ON_MOBILE_SERVICE_ID = "app.main";
    public static final String WEARABLE_SHOW_ON_MOBILE_RECEIVER = "com.samsung.android.app.shealth.wearable.launch";
    public static final String WEARABLE_SHOW_ON_MOBILE_SENDER = "com.samsung.rtosfit.app.shealth.wearable.syncmanager";

    public static final String WEARABLE_SPORT_STATUS_SENDER = "com.samsung.rtosfit.app.shealth.sport";
    public static final String WEARABLE_SPORT_STATUS_RECEIVER = "com.samsung.mobile.app.shealth.sport";

    public static final String WEARABLE_SLEEP_WEARABLE_LITERAL = "com.samsung.wearable.app.shealth.sleep";
    public static final String WEARABLE_SLEEP_HEALTH_LITERAL = "com.samsung.mobile.app.shealth.sleep";

    /**
     * START and RUNNING are both 0, and STOP and STOPPED are both 1, so a raw status number alone
     * does not show which pair it belongs to. The string forms below differ ("start" versus
     * "running"), but STATUS_START and ACTION_SPORT_START both equal "start".
     */
    public static final int STATUS_VALUE_START = 0;
    public static final int STATUS_VALUE_STOP = 1;
    public static final int STATUS_VALUE_RUNNING = 0;
    public static final int STATUS_VALUE_STOPPED = 1;


    public static final String RESULT_SUCCESS = "SUCCESS";
    public static final String RESULT_ERROR = "ERROR";
    public static final String ILLEGAL_ARGUMENT = "ILLEGAL_ARGUMENT";
    public static final String ILLEGAL_STATE = "ILLEGAL_STATE";

    public static final String SLEEP_REQUEST = "sleep_request";
    public static final String SLEEP_RESPONSE = "sleep_response";
    public static final String SLEEP_ACTION_AWAKE = "awake";
    public static final String SLEEP_ACTION_NOTIFY_STATUS = "notify_status";
    public static final String STATUS_START = "start";
    public static final String STATUS_STOP = "stop";
    public static final String STATUS_RUNNING = "running";
    public static final String STATUS_STOPPED = "stopped";

    public static final String ACTION_SPORT_START = "start";
    public static final String ACTION_SPORT_END = "end";
  }

  /**
   * Type codes run 0x04 and 0x05, then 0x07 through 0x1D without gaps (0x06 is unassigned), with
   * WEARABLE_SETTINGS set apart at 0x40. Some of these numbers reappear as field tags in other
   * groups; for example, 0x17 is also PedometerRecommendationConstants.VALUE, so type codes and
   * field tags are not interchangeable.
   */
  public static class FeatureDataType {
    public static final int MSG_INFO = 0x04;
    public static final int DEVICE_INFO = 0x05;
    public static final int PEDO_STEP_COUNT = 0x07;
    public static final int PEDO_EVENT = 0x08;
    public static final int PEDO_RECOMMENDATION = 0x09;
    public static final int HEART_RATE = 0x0A;
    public static final int USER_PROFILE = 0x0B;
    public static final int EXERCISE_AUTO = 0x0C;
    public static final int EXERCISE_PACESETTER = 0x0D;
    public static final int WATER_INTAKE = 0x0E;
    public static final int CAFFEINE_INTAKE = 0x0F;
    public static final int SLEEP = 0x10;
    public static final int SLEEP_STAGE = 0x11;
    public static final int SLEEP_DATA = 0x12;
    public static final int STRESS = 0x13;
    public static final int STRESS_HISTOGRAM = 0x14;
    public static final int STRESS_BREATHING = 0x15;
    public static final int STRESS_PREFERENCES = 0x16;
    public static final int CALORIES_BURNED = 0x17;
    public static final int DELETED_DATA = 0x18;
    public static final int WEARABLE_MSG_HEADER = 0x19;
    public static final int WEARABLE_MSG_BODY = 0x1A;
    public static final int EXERCISE_MANUAL = 0x1B;
    public static final int USER_PROFILE_HEIGHT = 0x1C;
    public static final int USER_PROFILE_WEIGHT = 0x1D;
    public static final int WEARABLE_SETTINGS = 0x40;
  }

  /**
   * Fixed sample values: five strings and one double, with DEVICE held as a String rather than a
   * number.
   */
  public static class DummyDebugData
  {
    public static final String SENDER = "com.samsung.rtosfit.app.shealth.wearable.syncmanager";
    public static final String RECEIVER = "com.samsung.android.app.shealth.wearable.syncmanager";
    public static final String DEVICE = "10048";
    public static final String TYPE = "DATA";
    public static final String MESSAGE = "REQUEST";
    public static final double VERSION = 5.03;
  }

  /**
   * Feature numbers are sparse: 1–3, 6, 8–9, 12–13 and 18–21. Check a new number against every
   * listed value instead of taking the next one in sequence.
   */
  public static class TrackerFeatures {
    public static final int ACTIVITY_RECOGNITION = 1;

    public static final int WATER_MINUS_SUPPORT = 2;
    public static final int CAFFINE_MINUS_SUPPORT = 3;

    public static final int SPORT_STATUS_SUPPORT = 6;

    public static final int WATER_AMOUNT_SUPPORT = 8;
    public static final int CAFFINE_AMOUNT_SUPPORT = 9;


    public static final int SLEEP_MESSAGE = 12;
    public static final int GOAL_BACK_SYNC = 13;

    public static final int BAND_SETTINGS_HR_PERIOD = 18;
    public static final int BAND_SETTINGS_LOW_HR_ALERT = 19;
    public static final int BAND_SETTINGS_PACE_SETTER = 20;
    public static final int BAND_SETTINGS_HRM_AUTO_VALUE = 21;

    /**
     * A separate 1–4 numbering nested inside TrackerFeatures; its values overlap 1–3 in the outer
     * group by number only.
     */
    public static class TrackerNumber {
      public static final int PEDO_METER = 1;
      public static final int FLOOR = 2;
      public static final int WATER = 3;
      public static final int CAFFEINE = 4;
    }
  }

  /**
   * MILLISEC_IN_MIN is SEC_IN_MIN times 1000, and MILLISEC_IN_HOUR is 60 times that, 3,600,000.
   * All four are int, so products can overflow: 597 * MILLISEC_IN_HOUR is 2,149,200,000, past
   * Integer.MAX_VALUE (2,147,483,647), and wraps negative. Multiply in long for spans over 596
   * hours and for epoch milliseconds.
   */
  public static class TimeConstant {
    public static final int SEC_IN_MIN = 60;
    public static final int MILLISEC_IN_MIN = 60000;
    public static final int MILLISEC_IN_HOUR = 3600000;
    /**
     * 59000 is one minute minus one second (60000 - 1000), not minus one millisecond.
     */
    public static final int MILLISEC_IN_MIN_MINUS_ONE = 59000;
  }

  /**
   * String counterparts of the Sender codes, in the same order: index 0 is "shealth", 1 is
   * "wearable_manager", 2 is "wearable".
   */
  public static class SenderLiterals {
    public static final String SENDER_SHEALTH = "shealth";
    public static final String SENDER_WEARABLE_MANAGER = "wearable_manager";
    public static final String SENDER_WEARABLE = "wearable";
  }

  /**
   * Device info fields are numbered 1 to 8 with no gaps; the message info fields below are
   * numbered 1 to 3.
   */
  public static class DeviceInfoConstants {
    public static final int DEVICE = 1;
    public static final int DEVICE_TYPE = 2;
    public static final int VERSION = 3;
    public static final int LAST_SYNC_TIME = 4;
    public static final int START_TIME = 5;
    public static final int END_TIME = 6;
    public static final int IS_LAST_CHUNK = 7;
    public static final int RESET_TIME = 8;
  }

  public static class MessageInfoConstants {
    public static final int MSG_RESULT = 1;
    public static final int MSG_DETAILED_RESULT = 2;
    public static final int MSG_REQUEST_MODULE_LIST = 3;
  }

  /**
   * Ordinals are INVALID 0, WEIGHT_MANAGEMENT 1 and STRESS 2. The enum shares its name with the
   * int MessageInfoConstants.MSG_REQUEST_MODULE_LIST (3); the two live in different scopes and are
   * unrelated values.
   */
  public enum MSG_REQUEST_MODULE_LIST {
    INVALID,
    WEIGHT_MANAGEMENT,
    STRESS
  }

  /**
   * Mixes type strings with tag numbers written in decimal: 117 is 0x75, the same as
   * ExercisePaceSetterConstants.DATA_UUID, and 118 is 0x76. The three type strings equal the water
   * intake, caffeine intake and pacesetter strings in DeviceFeaturesLiterals, so either set
   * matches the same text.
   */
  public static class DeletedDataConstants {
    public static final String TYPE_WATER = "com.samsung.health.water_intake";
    public static final String TYPE_CAFFEINE = "com.samsung.health.caffeine_intake";
    public static final String TYPE_PACE_SETTER = "com.samsung.shealth.exercise.pacesetter";
    public static final int UPDATE_TIME = 5;
    public static final int DATA_UUID = 117;
    public static final int DATA_TYPE = 118;
  }

  /**
   * Pacesetter tags run 0x3E–0x43 and 0x4E–0x4F, which fit around the ExerciseConstants and
   * ExerciseManualConstants tags without overlapping them. PACE_GOAL_TYPE 0x40 also equals
   * FeatureDataType.WEARABLE_SETTINGS, which belongs to a different numbering.
   */
  public static class ExercisePaceSetterConstants {
    public static final int INFO_ID = 0x3E;
    public static final int ACTIVITY_TYPE = 0x3F;
    public static final int PACE_GOAL_TYPE = 0x40;
    public static final int PACE_TYPE = 0x41;
    public static final int DEPRECATED = 0x42;
    public static final int PACE_ELEMENT = 0x43;
    public static final int PACE_TOTAL_DISTANCE = 0x4E;
    public static final int PACE_TOTAL_DURATION = 0x4F;
    public static final int DATA_UUID = 0x75;
  }

  /**
   * Stroke and pool unit values are plain strings. Several int tags repeat ExerciseConstants
   * exactly: LOCATION_DATA 0x49, MAX_ALTITUDE 0x4A, MIN_ALTITUDE 0x4B, COUNT 0x55 and COUNT_TYPE
   * 0x56. LIVE_DATA_MANUAL 0x3C equals ExerciseConstants.LIVE_DATA_INTERNAL.
   */
  public static class ExerciseManualConstants {

    public static final String SWIMMING_EXTRA_POOL_LENGTH_STROKE_BREASTSTOKE = "Breaststroke";
    public static final String SWIMMING_EXTRA_POOL_LENGTH_STROKE_BACKSTROKE = "Backstroke";
    public static final String SWIMMING_EXTRA_POOL_LENGTH_STROKE_BUTTERFLY = "Butterfly";
    public static final String SWIMMING_EXTRA_POOL_LENGTH_STROKE_FREESTYLE = "Freestyle";
    public static final String SWIMMING_EXTRA_POOL_LENGTH_STROKE_MIXED = "Mixed";
    public static final String SWIMMING_EXTRA_POOL_LENGTH_STROKE_UNKNOWN = "Unknown";
    public static final String SWIMMING_EXTRA_POOL_UNIT_YARD = "yard";
    public static final String SWIMMING_EXTRA_POOL_UNIT_METER = "meter";

    public static final int LIVE_DATA_MANUAL = 0x3C;
    public static final int EXERCISE_LIVE_DATA_MANUAL_HR_ONLY = 0x3D;
    public static final int LIVE_DATA_MANUAL_DISTANCE = 0x44;
    public static final int INCLINE_DISTANCE = 0x45;
    public static final int DECLINE_DISTANCE = 0x46;
    public static final int ADDITIONAL_SWIMMING_EXTRA = 0x47;
    public static final int ADDITIONAL_LENGTH = 0x48;
    public static final int LOCATION_DATA = 0x49;
    public static final int MAX_ALTITUDE = 0x4A;
    public static final int MIN_ALTITUDE = 0x4B;
    public static final int COUNT = 0x55;
    public static final int COUNT_TYPE = 0x56;
  }

  /**
   * Every TIME_OFFSET in the file is 3 and every UPDATE_TIME is 5, so these time tags keep the
   * same numbers across all record groups. Measurement tags 0x30–0x3C and 0x4C belong to exercise
   * only. SOURCE_TYPE_MANUAL shares the number 0x01 with EXERCISE_START_TIME.
   */
  public static class ExerciseConstants {
    public static final int EXERCISE_START_TIME = 0x01;
    public static final int EXERCISE_STOP_TIME = 0x02;
    public static final int TIME_OFFSET = 0x03;
    public static final int UPDATE_TIME = 0x05;
    public static final int SOURCE_TYPE_MANUAL = 0x01;
    public static final int SOURCE_TYPE_AUTO = 0x04;
    public static final int CALORIE = 0x30;
    public static final int DURATION = 0x31;
    public static final int DISTANCE = 0x32;
    public static final int EXERCISE_TYPE = 0x33;
    public static final int MAX_SPEED = 0x34;
    public static final int MEAN_SPEED = 0x35;
    public static final int MAX_CADENCE = 0x36;
    public static final int MEAN_CADENCE = 0x37;
    public static final int MAX_HEART_RATE = 0x38;
    public static final int MIN_HEART_RATE = 0x39;
    public static final int MEAN_HEART_RATE = 0x3A;
    public static final int LIVE_DATA = 0x3B;
    public static final int LIVE_DATA_INTERNAL = 0x3C;
    public static final int COUNT = 0x55;
    public static final int COUNT_TYPE = 0x56;
    public static final int LIVE_DATA_INTERNAL_NEW = 0x4C;
    public static final int LOCATION_DATA = 0x49;
    public static final int MAX_ALTITUDE = 0x4A;
    public static final int MIN_ALTITUDE = 0x4B;
  }

  /**
   * NUM_OF_KEY 0xA0 and KEY 0xA1 match CapaParamNameConstants.CAPA_DATA_SYNC_SUPPORT and
   * CAPA_PROTOCOL_VERSION by number only. UserProfileKeys is a separate numbering, 1–11, with no
   * gaps.
   */
  public static class UserProfileConstants {
    public static final int UPDATE_TIME = 0x05;
    public static final int NUM_OF_KEY = 0xA0;
    public static final int KEY = 0xA1;

    public static class UserProfileKeys {
      public static final int GENDER = 1;
      public static final int WEIGHT = 2;
      public static final int WEIGHT_UNIT = 3;
      public static final int HEIGHT = 4;
      public static final int HEIGHT_UNIT = 5;
      public static final int BIRTHDAY = 6;
      public static final int DISTANCE_UNIT = 7;
      public static final int TEMPERATURE_UNIT = 8;
      public static final int WATER_UNIT = 9;
      public static final int BLOOD_PRESSURE_UNIT = 10;
      public static final int STRESS_AVERAGE = 11;
    }

  }

  /**
   * AMOUNT 161 and UNIT_AMOUNT 162 are 0xA1 and 0xA2 written in decimal, and DATA_UUID 117 is
   * 0x75. The time tags follow the shared 1, 2, 3, 5 pattern.
   */
  public static class WaterCaffeineIntakeDataConstants {
    public static final int START_TIME = 1;
    public static final int END_TIME = 2;
    public static final int TIME_OFFSET = 3;
    public static final int UPDATE_TIME = 5;
    public static final int DATA_UUID = 117;
    public static final int AMOUNT = 161;
    public static final int UNIT_AMOUNT = 162;
  }

  /**
   * Written in decimal: SLEEP_UUID 83 and SLEEP_STATUS 84 are 0x53 and 0x54, and 117 is 0x75.
   */
  public static class SleepDataConstants {
    public static final int SLEEP_START_TIME = 1;
    public static final int TIME_OFFSET = 3;
    public static final int UPDATE_TIME = 5;
    public static final int SLEEP_UUID = 83;
    public static final int SLEEP_STATUS = 84;
    public static final int DATA_UUID = 117;
  }

  /**
   * STAGE 82 and SLEEP_ID 85 are 0x52 and 0x55. Together with SleepDataConstants they fill
   * 0x52–0x55, right after SleepConstants' 0x50 and 0x51, so the three sleep groups never share a
   * tag.
   */
  public static class SleepStageConstants {
    public static final int SLEEP_START_TIME = 1;
    public static final int SLEEP_STOP_TIME = 2;
    public static final int TIME_OFFSET = 3;
    public static final int UPDATE_TIME = 5;
    public static final int STAGE = 82;
    public static final int SLEEP_ID = 85;

  }

  /**
   * EXTRA_DATA 0x56 has the same number as ExerciseConstants.COUNT_TYPE. The four strings are text
   * values, not tags.
   */
  public static class SleepConstants
  {
    public static final int SLEEP_START_TIME = 0x01;
    public static final int SLEEP_STOP_TIME = 0x02;
    public static final int TIME_OFFSET = 0x03;
    public static final int UPDATE_TIME = 0x05;
    public static final int EFFICIENCY = 0x50;
    public static final int HAS_SLEEP_DATA = 0x51;

    public static final String SLEEP_EXTRA_STATE = "STATE";
    public static final String SLEEP_EXTRA_STAGE = "STAGE";
    public static final String SLEEP_EXTRA_STATE_NOT_ENOUGH_HR = "STATE_NOT_ENOUGH_HR";
    public static final String SLEEP_EXTRA_STATE_CONT_HR_OFF = "STATE_CONT_HR_OFF";
    public static final int EXTRA_DATA = 0x56;

  }

  /**
   * The three pedometer groups together form one tag run: step count 0x10–0x15, HEALTHY_STEP 0x16,
   * recommendation VALUE 0x17 and event TYPE 0x18.
   */
  public static class PedometerRecommendationConstants {
    public static final int TIME_OFFSET = 0x03;
    public static final int UPDATE_TIME = 0x05;
    public static final int SET_TIME = 0x06;
    public static final int VALUE = 0x17;
  }

  public static class PedometerEventConstants {
    public static final int PEDO_START_TIME = 0x01;
    public static final int PEDO_STOP_TIME = 0x02;
    public static final int TIME_OFFSET = 0x03;
    public static final int UPDATE_TIME = 0x05;
    public static final int HEALTHY_STEP = 0x16;
    public static final int TYPE = 0x18;
  }

  public static class PedometerStepCountConstants {
    public static final int PEDO_START_TIME = 0x01;
    public static final int PEDO_STOP_TIME = 0x02;
    public static final int TIME_OFFSET = 0x03;
    public static final int UPDATE_TIME = 0x05;
    public static final int COUNT_VALUE = 0x10;
    public static final int DISTANCE_VALUE = 0x11;
    public static final int SPEED_VALUE = 0x12;
    public static final int CALORIE_VALUE = 0x13;
    public static final int RUN_STEP_VALUE = 0x14;
    public static final int WALK_STEP_VALUE = 0x15;
  }

  /**
   * Heart rate tags run 0x20–0x25 alongside the shared time tags. TAG_ID and BINNING_DATA reappear
   * in Stress as 0x61 and 0x62, so a name alone does not fix a number.
   */
  public static class HeartRateTrackerConstants {
    public static final int HEART_RATE_START_TIME = 0x01;
    public static final int HEART_RATE_STOP_TIME = 0x02;
    public static final int TIME_OFFSET = 0x03;
    public static final int UPDATE_TIME = 0x05;
    public static final int ACTUAL_HEART_RATE_VALUE = 0x20;
    public static final int ACTUAL_HEART_RATE_MIN_VALUE = 0x21;
    public static final int ACTUAL_HEART_RATE_MAX_VALUE = 0x22;
    public static final int HEART_BEAT_COUNT = 0x23;
    public static final int BINNING_DATA = 0x24;
    public static final int TAG_ID = 0x25;
  }

  /**
   * BINNING_PEDOMETER 1 and BINNING_SLEEP 3 match FEATURE_PEDOMETER and FEATURE_SLEEP in
   * DeviceFeatureConstants by number; 2 is unassigned here.
   */
  public static class BinningConstants {
    public static final int BINNING_PEDOMETER = 1;
    public static final int BINNING_SLEEP = 3;
  }

  /**
   * Codes come at two levels. FEATURE_* run 1–12 without gaps, while the sub-feature codes run
   * 1–36 with 19 missing, then 40, 42 and 43.
   */
  public static class DeviceFeatureConstants {
    public static class DeviceSubFeatureConstants {
      public static final int SHEALTH_TRACKER_PEDOMETER_STEP_COUNT = 1;
      public static final int SHEALTH_TRACKER_PEDOMETER_EVENT = 2;
      public static final int SHEALTH_TRACKER_PEDOMETER_RECOMMENDATION = 3;
      public static final int SHEALTH_REWARD = 4;
      public static final int SHEALTH_TRACKER_HEART_RATE = 5;
      public static final int SHEALTH_SLEEP = 6;
      public static final int SHEALTH_SLEEP_STAGE = 7;
      public static final int SHEALTH_SLEEP_DATA = 8;
      public static final int SHEALTH_SLEEP_GOAL = 9;
      public static final int SHEALTH_EXCERSISE_PHOTO = 10;
      public static final int SHEALTH_EXCERSISE_PROGRAM_SCHEDULE = 11;
      public static final int SHEALTH_EXCERSISE_PROGRAM = 12;
      public static final int SHEALTH_EXCERSISE_WEATHER = 13;
      public static final int SHEALTH_EXCERSISE = 14;
      public static final int SHEALTH_EXCERSISE_PACESETTER = 15;
      public static final int SHEALTH_CAFFINE_INTAKE = 16;
      public static final int SHEALTH_FOOD_GOAL = 17;
      public static final int SHEALTH_WATER_INTAKE = 18;
      public static final int HEALTH_USER_PROFILE = 20;
      public static final int HEALTH_USER_HEIGHT = 21;
      public static final int HEALTH_USER_WEIGHT = 22;
      public static final int HEALTH_USER_ACTIVITY_LEVEL = 23;
      public static final int HEALTH_SOCIAL_LEADERBOARD = 24;
      public static final int HEALTH_SOCIAL_SERVICE_STATUS = 25;
      public static final int HEALTH_SOCIAL_CHALLENGE = 26;
      public static final int HEALTH_SOCIAL_PUBLIC_CHALLENGE = 27;
      public static final int HEALTH_FLOOR_CLIMBED = 28;
      public static final int HEALTH_FLOOR_GOAL = 29;
      public static final int HEALTH_CALORIES_BURNED = 30;
      public static final int HEALTH_FOOD_INFO = 31;
      public static final int HEALTH_FOOD_INTAKE = 32;
      public static final int HEALTH_CALORIES_BALANCE_GOAL = 33;
      public static final int HEALTH_STRESS = 34;
      public static final int HEALTH_STRESS_HISTOGRAM = 35;
      public static final int HEALTH_BREATHING = 36;
      public static final int HEALTH_PREFRENCES = 40;
      public static final int HEALTH_TRACKER_PEDOMETER_DAY_SUMMARY = 42;
      public static final int HEALTH_FEATURE_SETTING = 43;
    }

    public static final int FEATURE_PEDOMETER = 1;
    public static final int FEATURE_HRM = 2;
    public static final int FEATURE_SLEEP = 3;
    public static final int FEATURE_EXERCISE = 4;
    public static final int FEATURE_CAFFEINE = 5;
    public static final int FEATURE_WATER = 6;
    public static final int FEATURE_PROFILE = 7;
    public static final int FEATURE_SOCIAL = 8;
    public static final int FEATURE_FLOOR = 9;
    public static final int FEATURE_WM = 10;
    public static final int FEATURE_STRESS = 11;
    public static final int FEATURE_SETTINGS = 12;
  }

  /**
   * Every value is a constant expression. Each literal split with + is joined at compile time into
   * one interned String, so identical constants are the same object. Strings built at run time
   * still need equals. DEVICE_INFO and the deleted-data entry are plain words, not dotted names.
   */
  public static class DeviceFeaturesLiterals {
    public static final String COM_SAMSUNG_SHEALTH_TRACKER_PEDOMETER_STEP_COUNT = "com.samsung.shealth.tracker" +
        ".pedometer_step_count";
    public static final String COM_SAMSUNG_SHEALTH_TRACKER_PEDOMETER_EVENT = "com.samsung.shealth.tracker" +
      ".pedometer_event";
    public static final String COM_SAMSUNG_SHEALTH_TRACKER_PEDOMETER_RECOMMENDATION = "com.samsung.shealth" +
        ".tracker.pedometer_recommendation";
    public static final String COM_SAMSUNG_HEALTH_FLOORS_CLIMBED = "com.samsung.health.floors_climbed";
    public static final String COM_SAMSUNG_SHEALTH_FLOOR_GOAL = "com.samsung.shealth.floor_goal";
    public static final String DEVICE_INFO = "device_info";
    public static final String COM_SAMSUNG_SHEALTH_REWARDS = "com.samsung.shealth.rewards";
    public static final String COM_SAMSUNG_SHEALTH_SOCIAL_CHALLENGE = "com.samsung.shealth.social" +
      ".challenge";
    public static final String COM_SAMSUNG_SHEALTH_SOCIAL_LEADERBOARD = "com.samsung.shealth.social" +
        ".leaderboard";
    public static final String COM_SAMSUNG_SHEALTH_SOCIAL_PUBLIC_CHALLENGE_EXTRA = "com.samsung" +
      ".shealth.social.public_challenge.extra";
    public static final String COM_SAMSUNG_SHEALTH_SOCIAL_SERVICE_STATUS = "com.samsung.shealth" +
        ".social.service_status";
    public static final String COM_SAMSUNG_HEALTH_WEIGHT = "com.samsung.health.weight";
    public static final String COM_SAMSUNG_SHEALTH_SLEEP_GOAL = "com.samsung.shealth" +
        ".sleep_goal";
    public static final String COM_SAMSUNG_HEALTH_SLEEP_STAGE = "com.samsung.health." +
        "sleep_stage";
    public static final String COM_SAMSUNG_SHEALTH_SLEEP_DATA = "com.samsung.shealth" +
        ".sleep_data";

    public static final String COM_SAMSUNG_HEALTH_USER_PROFILE = "com.samsung.health" +
        ".user_profile";
    public static final String COM_SAMSUNG_HEALTH_HEIGHT = "com.samsung.health.height";

    public static final String COM_SAMSUNG_SHEALTH_ACTIVITY_LEVEL = "com.samsung.shealth" +
        ".activity_level";
    public static final String COM_SAMSUNG_SHEALTH_CALORIES_BURNED = "com.samsung.shealth" +
        ".calories_burned";
    public static final String COM_SAMSUNG_SHEALTH_CALORIC_BALANCE_GOAL = "com.samsung.shealth" +
        ".caloric_balance_goal";
    public static final String COM_SAMSUNG_SHEALTH_FOOD_GOAL = "com.samsung.shealth" +
        ".food_goal";
    public static final String COM_SAMSUNG_HEALTH_CAFFEINE_INTAKE = "com.samsung.health" +
        ".caffeine_intake";
    public static final String COM_SAMSUNG_HEALTH_WATER_INTAKE = "com.samsung.health" +
        ".water_intake";
    public static final String COM_SAMSUNG_HEALTH_FOOD_INTAKE = "com.samsung.health" +
        ".food_intake";
    public static final String COM_SAMSUNG_HEALTH_FOOD_INFO = "com.samsung.health" +
        ".food_info";
    public static final String COM_SAMSUNG_SHEALTH_PREFERENCES = "com.samsung.shealth" +
        ".preferences";
    public static final String COM_SAMSUNG_SHEALTH_WEARABLE_SETTINGS = "com.samsung.shealth.wearable_settings";
    public static final String COM_SAMSUNG_SHEALTH_BREATHING = "com.samsung.shealth.breathing";
    public static final String COM_SAMSUNG_SHEALTH_STRESS = "com.samsung.shealth.stress";
    public static final String COM_SAMSUNG_SHEALTH_STRESS_HISTOGRAM = "com.samsung.shealth.stress.histogram";
    public static final String COM_SAMSUNG_SHEALTH_EXERCISE_PROGRAM_SCHEDULE = "com.samsung.shealth" +
        ".exercise.program_schedule";
    public static final String COM_SAMSUNG_SHEALTH_EXERCISE_PHOTO = "com.samsung.shealth" +
        ".exercise.photo";
    public static final String COM_SAMSUNG_SHEALTH_EXCERSISE_PROGRAM = "com.samsung.shealth" +
        ".excersise.program";
    public static final String COM_SAMSUNG_SHEALTH_EXCERSISE = "com.samsung.shealth" +
        ".excersise";
    public static final String COM_SAMSUNG_SHEALTH_EXCERSISE_PACESETTER = "com.samsung.shealth" +
        ".exercise.pacesetter";
    public static final String COM_SAMSUNG_SHEALTH_EXERCISE_WEATHER = "com.samsung.shealth" +
        ".exercise.weather";
    public static final String COM_SAMSUNG_SHEALTH_SLEEP = "com.samsung.shealth.sleep";
    public static final String COM_SAMSUNG_SHEALTH_DELETED_DATA = "deleted_data";
  }

  /**
   * Exercise types as lowercase strings, matched by exact text.
   */
  public static class ActivityRecognitionWorkout {
    public static final String EXERCISE_TYPE_WALKING = "walking";
    public static final String EXERCISE_TYPE_RUNNING = "running";
    public static final String EXERCISE_TYPE_ELLIPTICAL_MACHINE = "elliptical_machine";
    public static final String EXERCISE_TYPE_ROWING_MACHINE = "rowing_machine";
    public static final String EXERCISE_TYPE_CYCLING = "cycling";
  }

  /**
   * Tags from Stress, StressHistogram, StressBreathing and StressPreferences form one run,
   * 0x60–0x6B, with no overlap: 0x60–0x62 and 0x66–0x67 here, HISTOGRAM 0x63, DURATION 0x64, CYCLE
   * 0x65, BASE_HR 0x68, then INHALE_SEC to TARGET_CYCLE at 0x69–0x6B.
   */
  public static class Stress {
    public static final int TIME_OFFSET = 0x03;
    public static final int UPDATE_TIME = 0x05;
    public static final int STRESS_START_TIME = 0x01;
    public static final int STOP_TIME = 0x02;
    public static final int SCORE = 0x60;
    public static final int TAG_ID = 0x61;
    public static final int BINNING_DATA = 0x62; //a binary array of floats
    public static final int SCORE_MIN = 0x66;
    public static final int SCORE_MAX = 0x67;
  }

  public static class StressBreathing {
    public static final int TIME_OFFSET = 0x03;
    public static final int UPDATE_TIME = 0x05;
    public static final int START_TIME = 0x01;
    public static final int STOP_TIME = 0x02;
    public static final int DURATION = 0x64;
    public static final int CYCLE = 0x65;
  }

  public static class StressHistogram {
    public static final int TIME_OFFSET = 0x03;
    public static final int UPDATE_TIME = 0x05;
    public static final int START_TIME = 0x01;
    public static final int STOP_TIME = 0x02;
    public static final int HISTOGRAM = 0x63;
    public static final int BASE_HR = 0x68;
    /**
     * DECAY_TIME 0x08 sits among the low time tags rather than in the 0x60 run.
     */
    public static final int DECAY_TIME = 0x08;
  }

  public static class StressPreferences {
    /**
     * Unlike every other DATA_UUID in the file, this one is a String, not an int tag.
     */
    public static final String DATA_UUID = "stress.breath_settings";
    public static final int UPDATE_TIME = 0x05;
    public static final int START_TIME = 0x01;
    public static final int STOP_TIME = 0x02;
    public static final int INHALE_SEC = 0x69;
    public static final int EXHALE_SEC = 0x6A;
    public static final int TARGET_CYCLE = 0x6B;
  }

  /**
   * Calorie tags cover 0x70 to 0x74 with no gaps.
   */
  public static class CaloriesBurntConstants {
    public static final int DAY_TIME = 0x70;
    //1970 UTC + feature time
    public static final int ACTIVE_CALORIE = 0x71;
    //idle_cal + status_cal
    public static final int REST_CALORIES = 0x72;
    public static final int TEF_CALORIE = 0x73;
    //TEF value before get tef table value(merged calories(TEF)
    public static final int ACTIVE_TIME = 0x74;
    //time which is added to unknown calorie burnt.
  }

  public static class WeightManagementConstants {
    /**
     * Same value, 0x17, as FeatureDataType.CALORIES_BURNED and
     * PedometerRecommendationConstants.VALUE.
     */
    public static final int CALORIES_BURNED = 0x17;
  }

  /**
   * The height and weight groups are identical except for their last tag: HEIGHT 0xA3 and WEIGHT
   * 0xA4, just past 0xA1 and 0xA2 in WaterCaffeineIntakeDataConstants. DATA_UUID_32 is 0x77 (119),
   * not the 0x75 used elsewhere. CREATE_TIME 0x04 appears only in these two groups.
   */
  public static class User_Profile_Height_Constants {
    public static final int DATA_UUID_32 = 0x77; //set as 32 bytes long
    public static final int START_TIME = 0x01;
    public static final int CREATE_TIME = 0x04;
    public static final int UPDATE_TIME = 0x05;
    public static final int TIME_OFFSET = 0x03;
    public static final int HEIGHT = 0xA3;      // height in mm
  }

  public static class User_Profile_Weight_Constants {
    public static final int DATA_UUID_32 = 0x77; //set as 32 bytes long
    public static final int START_TIME = 0x01;
    public static final int CREATE_TIME = 0x04;
    public static final int UPDATE_TIME = 0x05;
    public static final int TIME_OFFSET = 0x03;
    public static final int WEIGHT = 0xA4;      // weight in g
  }

}
