/*
 * Converts LBS server messages between Java fields and org.json values. Each request or response
 * class implements SALbsServerModel.JsonSerializable: toJSON builds a JSONObject tagged with that
 * message's msgId constant, and fromJSON reads the same keys back, accepting either that object or
 * its text through toObject. The two sample collections implement JsonArraySerializable, adding
 * one JSONObject per sample to a JSONArray that is passed on by reference. Required keys are read
 * with get* and throw JSONException when missing; optional keys use opt* with a fallback. The
 * msgId key is written but not read back.
 */
package com.samsung.android.providers.salbsserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request and response payloads of the LBS server. Each one is exchanged as a JSON object
 * that carries its message id under "msgId"; fromJSON takes the text or the JSONObject that
 * toJSON gives.
 */
public class SALbsServerjSonDataModel {

    /**
     * A JSONObject is returned as is and anything else is cast to String and parsed. Malformed
     * text throws JSONException, and a non-String object throws ClassCastException.
     */
    private static JSONObject toObject(Object json) throws JSONException {
        return json instanceof JSONObject ? (JSONObject) json : new JSONObject((String) json);
    }

    /**
     * Same rule for arrays: a JSONArray passes through and a String is parsed.
     */
    private static JSONArray toArray(Object json) throws JSONException {
        return json instanceof JSONArray ? (JSONArray) json : new JSONArray((String) json);
    }

    /**
     * A location answer in one of two shapes: a single fix in the scalar fields, or a batch in
     * locations. Whether locations is null decides the shape both when writing and when reading.
     */
    public static class LocRsp implements SALbsServerModel.JsonSerializable {
        private int result;
        private int reason;
        private int method;
        private long timestamp;
        private double latitude;
        private double longitude;
        private double altitude;
        private double speed;
        private double bearing;
        private double hAccuracy;
        private double vAccuracy;
        /**
         * Null for a single fix. When it is set, toJSON writes this array in place of every scalar
         * fix field.
         */
        private JSONArray locations;

        public LocRsp(int result, int reason, int method, long timestamp, double latitude, double longitude,
                double altitude, double speed, double bearing, double hAccuracy, double vAccuracy) {
            this.result = result;
            this.reason = reason;
            this.method = method;
            this.timestamp = timestamp;
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
            this.speed = speed;
            this.bearing = bearing;
            this.hAccuracy = hAccuracy;
            this.vAccuracy = vAccuracy;
        }

        public LocRsp(int result, int reason, int method, JSONArray locations) {
            // The batch form fills the scalar fields with SALbsServerModel's LOC_RSP_* constants,
            // which toJSON skips while locations is non-null. Passing a null array here therefore
            // produces a single fix made of those constants.
            this(result, reason, method, SALbsServerModel.LOC_RSP_TIMESTAMP, SALbsServerModel.LOC_RSP_LATITUDE,
                    SALbsServerModel.LOC_RSP_LONGITUDE, SALbsServerModel.LOC_RSP_ALTITUDE, SALbsServerModel.LOC_RSP_SPEED,
                    SALbsServerModel.LOC_RSP_BEARING, SALbsServerModel.LOC_RSP_H_ACCURACY, SALbsServerModel.LOC_RSP_V_ACCURACY);
            this.locations = locations;
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", SALbsServerModel.LOC_RSP_MSGID);
            json.put("result", result);
            json.put("reason", reason);
            json.put("method", method);
            // For example, LocRsp(r, s, m, arr) writes msgId, result, reason, method and
            // locations, four keys plus msgId, while the eleven-argument form writes msgId,
            // result, reason, method and eight fix keys.
            if (locations != null) {
                json.put("locations", locations);
            } else {
                json.put("timestamp", timestamp);
                json.put("latitude", latitude);
                json.put("longitude", longitude);
                json.put("altitude", altitude);
                json.put("speed", speed);
                json.put("bearing", bearing);
                json.put("h_accuracy", hAccuracy);
                // org.json rejects a NaN or infinite double with JSONException, so an unset fix
                // value must be a finite number.
                json.put("v_accuracy", vAccuracy);
            }
            return json;
        }

        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonObject = toObject(json);
            result = jsonObject.getInt("result");
            reason = jsonObject.getInt("reason");
            method = jsonObject.getInt("method");
            // optJSONArray returns null both when the key is missing and when it holds a
            // non-array, so either case is read as a single fix.
            locations = jsonObject.optJSONArray("locations");
            if (locations == null) {
                // In the single-fix case all eight keys are required: a message with neither
                // locations nor timestamp throws here. In the batch case the scalar fields keep
                // whatever values they had before.
                timestamp = jsonObject.getLong("timestamp");
                latitude = jsonObject.getDouble("latitude");
                longitude = jsonObject.getDouble("longitude");
                altitude = jsonObject.getDouble("altitude");
                speed = jsonObject.getDouble("speed");
                bearing = jsonObject.getDouble("bearing");
                hAccuracy = jsonObject.getDouble("h_accuracy");
                vAccuracy = jsonObject.getDouble("v_accuracy");
            }
        }
    }

    /**
     * Carries the two integer settings, gpsSetting and wpsSetting. fromJSON requires both keys.
     */
    public static class LocSettingRsp implements SALbsServerModel.JsonSerializable {
        private int gpsSetting;
        private int wpsSetting;

        public LocSettingRsp(int gpsSetting, int wpsSetting) {
            this.gpsSetting = gpsSetting;
            this.wpsSetting = wpsSetting;
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", SALbsServerModel.LOCSETTING_RSP_MSGID);
            json.put("gpsSetting", gpsSetting);
            json.put("wpsSetting", wpsSetting);
            return json;
        }

        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonObject = toObject(json);
            gpsSetting = jsonObject.getInt("gpsSetting");
            wpsSetting = jsonObject.getInt("wpsSetting");
        }
    }

    /**
     * Locations collected while batching, one JSON object per fix.
     */
    public static class LocationInfoArray implements SALbsServerModel.JsonArraySerializable {
        /**
         * Public, so callers may read or replace the array directly. fromJSONArray also replaces
         * it rather than appending.
         */
        public JSONArray jsonLocationInfoArr = new JSONArray();

        /**
         * Writes the same eight keys as a single-fix LocRsp, so each entry has that shape. A NaN
         * or infinite value throws JSONException to the caller before anything is appended.
         */
        public void addLocationInfo(long timestamp, double latitude, double longitude, double altitude,
                double speed, double bearing, double hAccuracy, double vAccuracy) throws JSONException {
            JSONObject json = new JSONObject();
            json.put("timestamp", timestamp);
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("altitude", altitude);
            json.put("speed", speed);
            json.put("bearing", bearing);
            json.put("h_accuracy", hAccuracy);
            json.put("v_accuracy", vAccuracy);
            jsonLocationInfoArr.put(json);
        }

        public int getArrLength() {
            return jsonLocationInfoArr.length();
        }

        public JSONObject getObj(int index) {
            // Returns null, not an exception, for an index out of range or an entry that is not an
            // object.
            return jsonLocationInfoArr.optJSONObject(index);
        }

        public Object toJSONArray() throws JSONException {
            // Returns the live array, not a copy: fixes added later also appear in what the caller
            // holds.
            return jsonLocationInfoArr;
        }

        public void fromJSONArray(Object jsonArray) throws JSONException {
            // Replaces the collected array, so fixes added earlier are dropped. A JSONArray
            // argument is kept by reference.
            jsonLocationInfoArr = toArray(jsonArray);
        }
    }

    /**
     * Exercise information collected once a second, one JSON object per second.
     */
    public static class ExerciseInfoArray implements SALbsServerModel.JsonArraySerializable {
        private JSONArray jsonExerciseInfoArr = new JSONArray();

        /**
         * Unlike addLocationInfo, this method handles JSONException itself. A NaN or infinite
         * value prints a stack trace and skips the whole sample, and the caller is not told. Float
         * arguments are widened to double when stored, so 0.1f is written as 0.10000000149011612.
         */
        public void addExerciseInfo(long timestamp, double latitude, double longitude, float totalDistance,
                float inclineDistance, float declineDistance, float flatDistance, long inclineTime, long declineTime,
                long flatTime, float altitude, float maxAltitude, float minAltitude, float speed, float maxSpeed,
                float averageSpeed, float pace, float maxPace, float averagePace, float consumedCalorie, int stepCount,
                float basePressure, int gpsStatus, float accuracy, float durationTime, float movingTime,
                int autoPauseStatus, float stepCadence, float maxStepCadence, float averageStepCadence) {
            JSONObject json = new JSONObject();
            try {
                json.put("timestamp", timestamp);
                json.put("latitude", latitude);
                json.put("longitude", longitude);
                json.put("totalDistance", totalDistance);
                json.put("inclineDistance", inclineDistance);
                json.put("declineDistance", declineDistance);
                json.put("flatDistance", flatDistance);
                json.put("inclineTime", inclineTime);
                json.put("declineTime", declineTime);
                json.put("flatTime", flatTime);
                json.put("altitude", altitude);
                json.put("maxAltitude", maxAltitude);
                json.put("minAltitude", minAltitude);
                json.put("speed", speed);
                json.put("maxSpeed", maxSpeed);
                json.put("averageSpeed", averageSpeed);
                json.put("pace", pace);
                json.put("maxPace", maxPace);
                json.put("averagePace", averagePace);
                json.put("consumedCalorie", consumedCalorie);
                json.put("stepCount", stepCount);
                json.put("basePressure", basePressure);
                json.put("gpsStatus", gpsStatus);
                json.put("accuracy", accuracy);
                json.put("durationTime", durationTime);
                json.put("movingTime", movingTime);
                json.put("autoPauseStatus", autoPauseStatus);
                json.put("stepCadence", stepCadence);
                json.put("maxStepCadence", maxStepCadence);
                json.put("averageStepCadence", averageStepCadence);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // Reached only after every put has succeeded, so a partly filled sample never enters
            // the array.
            jsonExerciseInfoArr.put(json);
        }

        public int getArrLength() {
            return jsonExerciseInfoArr.length();
        }

        public JSONObject getObj(int index) {
            return jsonExerciseInfoArr.optJSONObject(index);
        }

        public Object toJSONArray() throws JSONException {
            // Returns the live array, as in LocationInfoArray.
            return jsonExerciseInfoArr;
        }

        public void fromJSONArray(Object jsonArray) throws JSONException {
            // Replaces all collected samples with the given or parsed array.
            jsonExerciseInfoArr = toArray(jsonArray);
        }
    }

    /**
     * Carries result, reason and method as ints, and fromJSON requires all three keys.
     */
    public static class GpsPlusRsp implements SALbsServerModel.JsonSerializable {
        private int result;
        private int reason;
        private int method;

        public GpsPlusRsp(int result, int reason, int method) {
            this.result = result;
            this.reason = reason;
            this.method = method;
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", SALbsServerModel.GPSPLUS_RSP_MSGID);
            json.put("result", result);
            json.put("reason", reason);
            json.put("method", method);
            return json;
        }

        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonObject = toObject(json);
            result = jsonObject.getInt("result");
            reason = jsonObject.getInt("reason");
            method = jsonObject.getInt("method");
        }
    }

    /**
     * A map image request: the map's size in pixels, its centre and zoom level, the map service's
     * application id and code, and the time in seconds the wearable waits for the image.
     */
    public static class HereMapReq implements SALbsServerModel.JsonSerializable {
        /**
         * No constructor takes values and there are no setters, so the fields are filled only by
         * fromJSON. Before that, toJSON writes zeros for the numbers and leaves out appId and
         * appCode, because org.json drops a key put with a null value.
         */
        private String appId;
        private String appCode;
        private int mapWidth;
        private int mapHeight;
        private double centerLatitude;
        private double centerLongitude;
        private int zoomLevel;
        /**
         * The default is used until fromJSON runs and again whenever a parsed message carries no
         * usable timeout.
         */
        private int timeout = SALbsServerModel.HEREMAP_REQ_DEFAULT_TIMEOUT;

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", SALbsServerModel.HEREMAP_REQ_MSGID);
            json.put("appId", appId);
            json.put("appCode", appCode);
            json.put("mapWidth", mapWidth);
            json.put("mapHeight", mapHeight);
            json.put("centerLatitude", centerLatitude);
            json.put("centerLongitude", centerLongitude);
            json.put("zoomLevel", zoomLevel);
            json.put("timeout", timeout);
            return json;
        }

        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonObject = toObject(json);
            // All keys except timeout are required, and a missing one throws JSONException partway
            // through, leaving the earlier fields already overwritten.
            appId = jsonObject.getString("appId");
            appCode = jsonObject.getString("appCode");
            mapWidth = jsonObject.getInt("mapWidth");
            mapHeight = jsonObject.getInt("mapHeight");
            centerLatitude = jsonObject.getDouble("centerLatitude");
            centerLongitude = jsonObject.getDouble("centerLongitude");
            zoomLevel = jsonObject.getInt("zoomLevel");
            // optInt falls back to the default when the key is absent or its value cannot be
            // turned into an int.
            timeout = jsonObject.optInt("timeout", SALbsServerModel.HEREMAP_REQ_DEFAULT_TIMEOUT);
        }

        public String getAppId() {
            return appId;
        }

        public String getAppCode() {
            return appCode;
        }

        public int getMapWidth() {
            return mapWidth;
        }

        public int getMapHeight() {
            return mapHeight;
        }

        public double getCenterLatitude() {
            return centerLatitude;
        }

        public double getCenterLongitude() {
            return centerLongitude;
        }

        public int getZoomLevel() {
            return zoomLevel;
        }

        public int getTimeout() {
            return timeout;
        }
    }

    /**
     * Carries result and reason as ints, and fromJSON requires both keys.
     */
    public static class HereMapRsp implements SALbsServerModel.JsonSerializable {
        private int result;
        private int reason;

        public HereMapRsp(int result, int reason) {
            this.result = result;
            this.reason = reason;
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", SALbsServerModel.HEREMAP_RSP_MSGID);
            json.put("result", result);
            json.put("reason", reason);
            return json;
        }

        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonObject = toObject(json);
            result = jsonObject.getInt("result");
            reason = jsonObject.getInt("reason");
        }
    }

    /**
     * A time request: the method (NTP) and the time in milliseconds the wearable waits.
     */
    public static class NtpReq implements SALbsServerModel.JsonSerializable {
        /**
         * Starts with the NTP method and the default timeout. fromJSON then requires method but
         * treats timeout as optional.
         */
        private int method = SALbsServerModel.NTP_REQ_METHOD_NTP;
        private int timeout = SALbsServerModel.NTP_REQ_DEFAULT_TIMEOUT;

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", SALbsServerModel.NTP_REQ_MSGID);
            json.put("method", method);
            json.put("timeout", timeout);
            return json;
        }

        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonObject = toObject(json);
            method = jsonObject.getInt("method");
            timeout = jsonObject.optInt("timeout", SALbsServerModel.NTP_REQ_DEFAULT_TIMEOUT);
        }

        public int getMethod() {
            return method;
        }

        public int getTimeout() {
            return timeout;
        }
    }

    /**
     * The NTP time in milliseconds since 1970 and its uncertainty, the milliseconds the request
     * took.
     */
    public static class NtpRsp implements SALbsServerModel.JsonSerializable {
        /**
         * The result, reason and method ints with the NTP time and its uncertainty. All five keys
         * are required when reading.
         */
        private int result;
        private int reason;
        private int method;
        /**
         * A long because millisecond times are beyond int range, and it is read back with getLong
         * for the same reason.
         */
        private long ntpTime;
        private int uncertainty;

        public NtpRsp(int result, int reason, int method, long ntpTime, int uncertainty) {
            this.result = result;
            this.reason = reason;
            this.method = method;
            this.ntpTime = ntpTime;
            this.uncertainty = uncertainty;
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", SALbsServerModel.NTP_RSP_MSGID);
            json.put("result", result);
            json.put("reason", reason);
            json.put("method", method);
            json.put("ntpTime", ntpTime);
            json.put("uncertainty", uncertainty);
            return json;
        }

        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonObject = toObject(json);
            result = jsonObject.getInt("result");
            reason = jsonObject.getInt("reason");
            method = jsonObject.getInt("method");
            ntpTime = jsonObject.getLong("ntpTime");
            uncertainty = jsonObject.getInt("uncertainty");
        }
    }

    /**
     * The step scale factors (SF_ARRAY_SIZE of them) that the exercise service worked out, with
     * the result and reason of the request.
     */
    public static class PdcRsp implements SALbsServerModel.JsonSerializable {
        /**
         * Fields are filled by setPdcRsp or fromJSON. scaleFactors may be null, and its length is
         * whatever the caller passed.
         */
        private int result;
        private int reason;
        private float[] scaleFactors;

        public void setPdcRsp(int result, int reason, float[] scaleFactors) {
            this.result = result;
            this.reason = reason;
            // The array is stored by reference, so later changes by the caller appear in the next
            // toJSON.
            this.scaleFactors = scaleFactors;
        }

        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", SALbsServerModel.PDC_RSP_MSGID);
            json.put("result", result);
            json.put("reason", reason);
            // A null array leaves the key out, and fromJSON turns that back into null, so the
            // round trip keeps null as null and an empty array as empty.
            if (scaleFactors != null) {
                JSONArray array = new JSONArray();
                for (float scaleFactor : scaleFactors) {
                    // Widened to double for JSONArray.put(double): 1.1f is written as
                    // 1.100000023841858, and the (float) cast in fromJSON restores exactly 1.1f. A
                    // NaN element throws JSONException.
                    array.put((double) scaleFactor);
                }
                json.put("scaleFactors", array);
            }
            return json;
        }

        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonObject = toObject(json);
            result = jsonObject.getInt("result");
            reason = jsonObject.getInt("reason");
            JSONArray array = jsonObject.optJSONArray("scaleFactors");
            // Reset first so that an array from an earlier read does not survive a message without
            // scaleFactors.
            scaleFactors = null;
            if (array != null) {
                scaleFactors = new float[array.length()];
                for (int i = 0; i < scaleFactors.length; i++) {
                    // getDouble throws JSONException for an element that is not a number.
                    // Narrowing to float rounds the value, and anything beyond float range becomes
                    // infinity.
                    scaleFactors[i] = (float) array.getDouble(i);
                }
            }
        }
    }
}
