/*
 * Persists the SDK's settings in one app-private SharedPreferences file named "Sppmt" through a
 * lazily created process-wide singleton. Each public getter or setter maps one fixed key onto a
 * typed private helper. The helpers ignore a null key, and each write is queued with apply.
 * Notification sound, vibration and color, retry counters, identifiers, consent and deregistration
 * flags, channel ids and a log switch all share this one file. removePrefSettingData wipes the
 * file but keeps the deregistration state and marks the deregistration send as done.
 */
package com.samsung.android.sdk.ppmt.storage;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

public class PrefManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PrefManager sPrefManager;
    /**
     * Backing store for every read and write; it is set once in the constructor.
     */
    private SharedPreferences mPref;

    private static final String KEY_DEVICE_ID_TYPE = "dType";
    /**
     * The only public key; its value is kept as a decimal string rather than a long, so it must be
     * read with getString.
     */
    public static final String KEY_PUSH_AGREE_CHANGED_TIME = "bAgreementDate";
    private static final String KEY_COUNTRY_ISO_CODE = "ciso";
    /**
     * Combined with a channel type number to form one key per type.
     */
    private static final String KEY_PREFIX_CHANNEL = "chan_";
    private static final String KEY_LAST_FORCE_REG = "last_fc_reg";
    private static final String KEY_LOG_ENABLED = "log_enable";

    private static final String NOTI_SOUND_URI = "noti_sound_uri";
    private static final String NOTI_SOUND_ENABLED = "noti_sound_enabled";
    private static final String NOTI_VIBRATE_PATTERN = "noti_vibrate_pattern";
    private static final String NOTI_VIBRATE_ENABLED = "noti_vibrate_enabled";
    private static final String NOTI_COLOR = "noti_color";

    private static final String RETRY_COUNT_TRACKING_DATA = "retry_count_cumulative_data";
    private static final String RETRY_COUNT_UPDATED_DATA = "retry_count_updated_data";
    private static final String RETRY_COUNT_DEREG = "retry_count_dereg";
    private static final String RETRY_COUNT_FORCE_REG = "retry_fc_reg";

    private static final String IDS_PID = "pid";
    private static final String IDS_PTYE = "ptype";
    private static final String IDS_AID = "aid";
    private static final String IDS_PPMTID = "ppmtid";
    private static final String IDS_UID = "uid";
    private static final String IDS_UPDATED = "ids_updated";

    private static final String KEY_IS_FIRST_INITIALIZE = "isFirstInit";
    private static final String KEY_TERMS_AND_CONDITIONS_AGREED = "tncAgreed";

    private static final String DEREG_STATE = "dereg_state";
    private static final String DEREG_SEND_DONE = "dereg_send_done";

    /**
     * Private so that instances come only from getInstance; MODE_PRIVATE limits the file to the
     * calling app.
     */
    private PrefManager(Context context) {
        mPref = context.getSharedPreferences("Sppmt", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads cannot each build an instance; only the context from the
     * first call is used, and later contexts are ignored.
     */
    static public synchronized PrefManager getInstance(Context context) {
        if (sPrefManager == null) {
            sPrefManager = new PrefManager(context);
        }
        return sPrefManager;
    }

    /**
     * A null value is stored as "" rather than removing the key, so a later read returns "" and
     * not the caller's default.
     */
    private synchronized void putString(String key, String value) {
        if (key == null) return;
        if (value == null) value = "";
        mPref.edit().putString(key, value).apply();
    }

    /**
     * A null value is skipped and the old entry is left unchanged; the public setters pass
     * primitives, so their autoboxed values are never null.
     */
    private synchronized void putBoolean(String key, Boolean value) {
        if (key == null) return;
        if (value == null) return;
        mPref.edit().putBoolean(key, value).apply();
    }

    /**
     * As with putBoolean, a null value leaves the old entry in place.
     */
    private synchronized void putInt(String key, Integer value) {
        if (key == null) return;
        if (value == null) return;
        mPref.edit().putInt(key, value).apply();
    }

    private synchronized void putLong(String key, Long value) {
        if (key == null) return;
        if (value == null) return;
        mPref.edit().putLong(key, value).apply();
    }

    /**
     * The default applies only when the key is absent; an entry stored under this key with another
     * type makes SharedPreferences throw ClassCastException.
     */
    private synchronized String getString(String key, String defaultValue) {
        if (key == null) return defaultValue;
        return mPref.getString(key, defaultValue);
    }

    private synchronized Boolean getBoolean(String key, Boolean defaultValue) {
        if (key == null) return defaultValue;
        return mPref.getBoolean(key, defaultValue);
    }

    /**
     * The default is unboxed for getInt, so it must not be null.
     */
    private synchronized Integer getInteger(String key, Integer defaultValue) {
        if (key == null) return defaultValue;
        return mPref.getInt(key, defaultValue);
    }

    /**
     * The default is unboxed for getLong, so it must not be null.
     */
    private synchronized Long getLong(String key, Long defaultValue) {
        if (key == null) return defaultValue;
        return mPref.getLong(key, defaultValue);
    }

    private synchronized void remove(String key) {
        if (key == null) return;
        mPref.edit().remove(key).apply();
    }

    public synchronized void setSoundUriString(String uriString) {
        putString(NOTI_SOUND_URI, uriString);
    }

    public synchronized String getSoundUriString() {
        return getString(NOTI_SOUND_URI, "");
    }

    public synchronized void setSoundEnabled(boolean soundEnable) {
        putBoolean(NOTI_SOUND_ENABLED, soundEnable);
    }
    public synchronized boolean getSoundEnabled() {
        return getBoolean(NOTI_SOUND_ENABLED, false);
    }

    /**
     * The pattern must be non-null; it is stored as JSON array text, for example {0, 250, 500}
     * becomes "[0,250,500]".
     */
    public synchronized void setVibratePattern(long[] pattern) {
        JSONArray patternJsonArray = new JSONArray();

        for (long patternValue : pattern) {
            patternJsonArray.put(patternValue);
        }
        putString(NOTI_VIBRATE_PATTERN, patternJsonArray.toString());
    }

    /**
     * When nothing was stored, the "" default fails to parse and throws JSONException, which is
     * printed, so the result is null rather than an empty array; a stored "[]" gives a zero-length
     * array.
     */
    public synchronized long[] getVibratePattern() {
        long[] pattern = null;

        String jsonArrayStr = getString(NOTI_VIBRATE_PATTERN, "");

        try {
            JSONArray jsonArray = new JSONArray(jsonArrayStr);
            pattern = new long[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                pattern[i] = jsonArray.getLong(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pattern;
    }

    public synchronized void setVibrateEnabled (boolean vibrateEnable) {
        putBoolean(NOTI_VIBRATE_ENABLED, vibrateEnable);
    }

    public synchronized boolean getVibrateEnabled() {
        return getBoolean(NOTI_VIBRATE_ENABLED, false);
    }

    public synchronized void setNotiColor(int color) {
        putInt(NOTI_COLOR, color);
    }

    public synchronized int getNotiColor() {
        // Returns 0 when no color has been stored.
        return getInteger(NOTI_COLOR, 0);
    }

    /**
     * Each retry counter reads as 0 until set; its remove method returns it to 0 on the next get.
     */
    public synchronized void setTrackingDataRetryCount(int count) {
        putInt(RETRY_COUNT_TRACKING_DATA, count);
    }

    public synchronized int getTrackingDataRetryCount() {
        return getInteger(RETRY_COUNT_TRACKING_DATA, 0);
    }

    public synchronized void removeTrackingDataRetryCount() {
        remove(RETRY_COUNT_TRACKING_DATA);
    }

    public synchronized void setUpdatedDataRetryCount(int count) {
        putInt(RETRY_COUNT_UPDATED_DATA, count);
    }

    public synchronized int getUpdatedDataRetryCount() {
        return getInteger(RETRY_COUNT_UPDATED_DATA, 0);
    }

    public synchronized void removeUpdatedDataRetryCount() {
        remove(RETRY_COUNT_UPDATED_DATA);
    }

    public synchronized void setDeregRetryCount(int count) {
        putInt(RETRY_COUNT_DEREG, count);
    }

    public synchronized int getDeregRetryCount() {
        return getInteger(RETRY_COUNT_DEREG, 0);
    }

    public synchronized void removeDeregRetryCount() {
        remove(RETRY_COUNT_DEREG);
    }

    public synchronized void setForceRegRetryCount(int count) {
        putInt(RETRY_COUNT_FORCE_REG, count);
    }

    public synchronized int getForceRegRetryCount() {
        return getInteger(RETRY_COUNT_FORCE_REG, 0);
    }

    public synchronized void removeForceRegRetryCount() {
        remove(RETRY_COUNT_FORCE_REG);
    }

    public synchronized void setPID(String pid) {
        putString(IDS_PID, pid);
    }

    /**
     * A null default lets callers tell unset from set; setPID(null) stores "", so the next read
     * returns "" and not null.
     */
    public synchronized String getPID() {
        return getString(IDS_PID, null);
    }

    public synchronized void setPType(String ptype) {
        putString(IDS_PTYE, ptype);
    }

    public synchronized String getPType() {
        return getString(IDS_PTYE, null);
    }

    public synchronized void setAID(String aid) {
        putString(IDS_AID, aid);
    }

    public synchronized String getAID() {
        return getString(IDS_AID, null);
    }

    public synchronized void setPpmtID(String ppmtid) {
        putString(IDS_PPMTID, ppmtid);
    }

    public synchronized String getPpmtID() {
        return getString(IDS_PPMTID, null);
    }

    public synchronized void setDeviceIDType(String deviceIDType) {
        putString(KEY_DEVICE_ID_TYPE, deviceIDType);
    }

    public synchronized String getDeviceIDType() {
        return getString(KEY_DEVICE_ID_TYPE, null);
    }

    /**
     * Unlike the other ids, the default is "", so an unset UID and an empty one read the same.
     */
    public synchronized String getUID() {
        return getString(IDS_UID, "");
    }

    public synchronized void setUID(String uid) {
        putString(IDS_UID, uid);
    }

    public synchronized void setIdsUpdated(boolean updated) {
        putBoolean(IDS_UPDATED, updated);
    }

    public synchronized boolean isIdsUpdated() {
        return getBoolean(IDS_UPDATED, false);
    }

    /**
     * Not synchronized itself, but putBoolean is, so the write still holds the instance lock.
     */
    public void setIsFirstInit(boolean isFirstInit) {
        putBoolean(KEY_IS_FIRST_INITIALIZE, isFirstInit);
    }

    public boolean isFirstInit() {
        // Defaults to true, so it reads true until false is stored, and again after
        // removePrefSettingData clears the file.
        return getBoolean(KEY_IS_FIRST_INITIALIZE, true);
    }

    public void setTncAgreed(boolean agreed) {
        putBoolean(KEY_TERMS_AND_CONDITIONS_AGREED, agreed);
    }

    public boolean isTncAgreed() {
        return getBoolean(KEY_TERMS_AND_CONDITIONS_AGREED, false);
    }

    public synchronized void setDeregState(boolean state) {
        putBoolean(DEREG_STATE, state);
    }

    public synchronized boolean getDeregState() {
        return getBoolean(DEREG_STATE, false);
    }

    public synchronized void setDeregSendDone(boolean state) {
        putBoolean(DEREG_SEND_DONE, state);
    }

    public synchronized boolean getDeregSendDone() {
        return getBoolean(DEREG_SEND_DONE, false);
    }

    public synchronized void removePrefSettingData() {
        // Read before the clear, which erases it; it is written back afterwards.
        boolean deregState = getDeregState();
        // Each apply updates the in-memory map in call order, so the two writes that follow
        // survive this clear.
        mPref.edit().clear().apply();
        setDeregState(deregState);
        // All other keys, including the first-init and consent flags, read as their defaults after
        // this.
        setDeregSendDone(true);
    }

    public synchronized void setPushAgreementTime(long time) {
        // Stored as text: a time of 1234 becomes "1234", and the getter returns "" if nothing was
        // ever set.
        putString(KEY_PUSH_AGREE_CHANGED_TIME, String.valueOf(time));
    }

    public synchronized String getPushAgreementTime() {
        return getString(KEY_PUSH_AGREE_CHANGED_TIME, "");
    }

    public synchronized void setCountryIso(String countryIso) {
        putString(KEY_COUNTRY_ISO_CODE, countryIso);
    }

    public synchronized String getCountryIso() {
        return getString(KEY_COUNTRY_ISO_CODE, null);
    }

    /**
     * Each channel type gets its own key, for example type 2 uses "chan_2", so one channel id is
     * kept per type.
     */
    public synchronized void setNotiChannelId(int channelType, String channelId) {
        putString(KEY_PREFIX_CHANNEL + channelType, channelId);
    }

    public synchronized String getNotiChannelId(int channelType) {
        return getString(KEY_PREFIX_CHANNEL + channelType, null);
    }

    public synchronized void removeNotiChannel(int channelType) {
        // Afterwards getNotiChannelId for this type returns null.
        remove(KEY_PREFIX_CHANNEL + channelType);
    }

    public synchronized void setLastForceReg(long time) {
        putLong(KEY_LAST_FORCE_REG, time);
    }

    public synchronized long getLastForceReg() {
        // Returns 0 when no forced registration time has been stored.
        return getLong(KEY_LAST_FORCE_REG, 0L);
    }

    public synchronized void setLogEnabled(boolean enabled) {
        putBoolean(KEY_LOG_ENABLED, enabled);
    }

    public synchronized boolean getLogEnabled() {
        // Logging is off unless true has been stored.
        return getBoolean(KEY_LOG_ENABLED, false);
    }

}
