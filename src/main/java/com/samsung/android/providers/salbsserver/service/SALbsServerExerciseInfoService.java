/*
 * Keeps one exercise's running totals in fields. The location and sensor listeners feed those
 * fields with their latest readings, and a one-second runnable that reposts itself on the caller's
 * handler turns them into entries. The listeners are registered with that handler or its looper
 * and the tick is posted to it, so callbacks and counting are delivered on the same looper. begin
 * registers the listeners and starts the tick, and halt removes all three; stop, pending stop and
 * destroy each go through halt. Pending stop posts a delayed stop request to the same handler,
 * tagged with a private token, so that a later start or restart can withdraw it.
 */
package com.samsung.android.providers.salbsserver.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.android.providers.salbsserver.SALbsServerModel;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.ExerciseInfoArray;

/**
 * Works out the exercise information of a walk, run, ride or hike from the phone's GPS, pressure
 * and step sensors: once a second while the exercise runs, one entry of distance (m), altitude
 * (m), speed (m/s), pace (s/km), calories (kcal), steps, cadence (steps/min) and times (s). Every
 * interval seconds the entries are handed to the provider's handler as CMD_RSP_EXERCISE_INFO
 * (arg1 the exercise status, arg2 the reason, obj an ExerciseInfoArray). It also works out the
 * step length scale factors (PDC) from the GPS distance, per step cadence band of 10 steps/min.
 */
public class SALbsServerExerciseInfoService {
    private static final String TAG = "SALbsServerExerciseInfoService";
    /**
     * One tick makes one entry, and the duration, moving time, grade times and cadence below are
     * all scaled by this value.
     */
    private static final long TICK_MS = 1000L;
    /**
     * A fix older than this gives tick no speed, distance or position, and gpsStatus reports 0 for
     * it.
     */
    private static final long FIX_MAX_AGE_MS = 5000L;
    /**
     * A rise over run above 0.02 counts as incline, below -0.02 as decline, and anything else as
     * flat.
     */
    private static final float GRADE_THRESHOLD = 0.02f;
    private static final float DEFAULT_HEIGHT_CM = 170f;
    /**
     * The estimated step length in metres is the height in metres times this, so 170 cm gives 1.70
     * × 0.415 ≈ 0.71 m.
     */
    private static final float STEP_LENGTH_PER_HEIGHT = 0.415f;

    private final Handler mHandler;
    private final LocationManager mLocationManager;
    private final SensorManager mSensorManager;

    /**
     * One of the EXERCISE_INFO_STATUS_ values; isRunning reads it to decide whether tick counts
     * and whether provider changes re-request location.
     */
    private int mStatus = SALbsServerModel.EXERCISE_INFO_STATUS_STOP;
    private int mType;
    private float mHeight;
    private float mWeight;
    /**
     * Reference pressure in hPa for the barometric altitude; zero or below falls back to the
     * standard atmosphere and is sent as -1.
     */
    private float mBasePressure;
    /**
     * Number of one-second entries collected before they are sent together.
     */
    private int mInterval = SALbsServerModel.EXERCISE_INFO_DEFAULT_INTERVAL;
    private float mCoachingDistance;
    private float mCoachingCalorie;
    private float mCoachingSpeed;
    private int mCoachingTime;
    private boolean mAutoPauseEnabled;
    /**
     * Speed in m/s that tick compares against, both for auto pause and for moving time.
     */
    private float mAutoPauseThreshold = SALbsServerModel.EXERCISE_INFO_REQ_DEFAULT_AUTOPAUSE_SPEED_THRESHOLD;
    /**
     * Number of consecutive slow ticks that trigger an auto pause; the resume window below is the
     * number of consecutive fast ticks that lift it.
     */
    private int mPauseWindow = SALbsServerModel.EXERCISE_INFO_REQ_DEFAULT_AUTOPAUSE_PAUSE_WINDOW;
    private int mResumeWindow = SALbsServerModel.EXERCISE_INFO_REQ_DEFAULT_AUTOPAUSE_RESUME_WINDOW;
    private boolean mScaleFactorUpdateEnabled;

    /**
     * Latest fix from any requested provider, written by the listener and read by tick.
     */
    private Location mLastFix;
    /**
     * The fix that distance is measured from; null makes the next fresh fix a new starting point
     * that adds no distance.
     */
    private Location mLastCountedFix;
    private String mFixProvider;
    /**
     * Latest barometer reading in hPa, or -1 before the first event, in which case tick takes the
     * altitude from GPS.
     */
    private float mPressure = -1f;
    /**
     * Raw counter value that matches a step count of 0; -1 means not yet aligned. Example: a
     * counter of 5000 at resume with 300 steps gives 4700, so a counter of 5010 later gives 310
     * steps.
     */
    private int mStepCounterStart = -1;
    private int mStepCounter = -1;

    /**
     * Exercise totals, cleared only by resetTotals on start; restart, resume, pause and pending
     * stop keep them.
     */
    private float mTotalDistance;
    private float mInclineDistance;
    private float mDeclineDistance;
    private float mFlatDistance;
    private long mInclineTime;
    private long mDeclineTime;
    private long mFlatTime;
    private float mAltitude;
    private float mMaxAltitude;
    private float mMinAltitude;
    /**
     * False until the first altitude arrives, so that the minimum and maximum start from that
     * value and not from 0.
     */
    private boolean mHasAltitude;
    private float mMaxSpeed;
    private float mConsumedCalorie;
    private int mStepCount;
    private float mMaxStepCadence;
    private float mDurationTime;
    private float mMovingTime;
    private boolean mAutoPaused;
    /**
     * Consecutive slow and fast ticks for auto pause; each resets the other.
     */
    private int mSlowSeconds;
    private int mFastSeconds;
    /**
     * Per cadence band of 10 steps/min: the distance measured by GPS and the distance estimated
     * from steps. Their ratio is the band's scale factor, and resetTotals does not clear them.
     */
    private final float[] mBandGpsDistance = new float[SALbsServerModel.SF_ARRAY_SIZE];
    private final float[] mBandStepDistance = new float[SALbsServerModel.SF_ARRAY_SIZE];
    /**
     * Entries waiting to be sent; after each send it is replaced, because the old array goes out
     * as the message object.
     */
    private ExerciseInfoArray mEntries = new ExerciseInfoArray();
    /**
     * Used only for its identity, as the token of the delayed stop message, so removeMessages with
     * it drops that message and no other CMD_REQ_EXERCISE_INFO.
     */
    private final byte[] mPendingStopPayload = new byte[0];

    /**
     * Reposts itself every second until halt or begin removes it; while paused it keeps running
     * and tick simply returns.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Only stores the fix; all counting happens in tick, so one entry per second comes out
            // however often fixes arrive.
            mLastFix = location;
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.i(TAG, "onProviderDisabled : " + provider);
            // When GPS goes off mid-exercise, requestLocation falls back to the network provider
            // if it is on, and the GPS status (4, GPS off) is sent at once.
            if (isRunning() && LocationManager.GPS_PROVIDER.equals(provider)) {
                requestLocation();
                flushGpsStatus();
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.i(TAG, "onProviderEnabled : " + provider);
            if (isRunning() && LocationManager.GPS_PROVIDER.equals(provider)) {
                // Re-requesting makes requestLocation prefer GPS again over network.
                requestLocation();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    private final SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                mPressure = event.values[0];
            } else if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                mStepCounter = (int) event.values[0];
                // The first counter event after begin or resume sets the start, so that counting
                // carries on from mStepCount without a jump.
                if (mStepCounterStart < 0) {
                    mStepCounterStart = mStepCounter - mStepCount;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Either manager can be null; the code checks for null before each use.
     */
    public SALbsServerExerciseInfoService(Context context, Handler handler) {
        mHandler = handler;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public int getExerciseStatus() {
        return mStatus;
    }

    /**
     * Starts a new exercise; returns EXERCISE_INFO_RSP_REASON_NO_PROBLEM or the reason it could not
     * start, which is also handed on to the wearable.
     */
    public int startExerciseInfo(int type, float height, float weight, byte serviceType, float basePressure,
            int interval, float coachingDistance, float coachingCalorie, float coachingSpeed, int coachingTime,
            byte autoPause, byte gender, byte age) {
        // Totals are cleared before begin runs, so they stay cleared even when begin then fails.
        resetTotals();
        return begin(SALbsServerModel.EXERCISE_INFO_STATUS_START, type, height, weight, basePressure, interval,
                coachingDistance, coachingCalorie, coachingSpeed, coachingTime, autoPause);
    }

    /**
     * Goes on with the stopped or pending exercise: its totals are kept.
     */
    public int restartExerciseInfo(int type, float height, float weight, byte serviceType, float basePressure,
            int interval, float coachingDistance, float coachingCalorie, float coachingSpeed, int coachingTime,
            byte autoPause, byte gender, byte age) {
        return begin(SALbsServerModel.EXERCISE_INFO_STATUS_RESTART, type, height, weight, basePressure, interval,
                coachingDistance, coachingCalorie, coachingSpeed, coachingTime, autoPause);
    }

    /**
     * Needs GPS or network location to be enabled; otherwise it sends a STOP status with the
     * reason and leaves all settings as they were. On success it stores the settings, withdraws a
     * pending delayed stop, re-registers the listeners and restarts the tick.
     */
    private int begin(int status, int type, float height, float weight, float basePressure, int interval,
            float coachingDistance, float coachingCalorie, float coachingSpeed, int coachingTime, byte autoPause) {
        if (mLocationManager == null || (!isEnabled(LocationManager.GPS_PROVIDER)
                && !isEnabled(LocationManager.NETWORK_PROVIDER))) {
            Log.e(TAG, "begin : no location provider enabled");
            sendResult(SALbsServerModel.EXERCISE_INFO_STATUS_STOP,
                    SALbsServerModel.EXERCISE_INFO_RSP_REASON_INSUFF_COND_FOR_SERVICE, null);
            return SALbsServerModel.EXERCISE_INFO_RSP_REASON_INSUFF_COND_FOR_SERVICE;
        }
        mType = type;
        mHeight = height > 0 ? height : DEFAULT_HEIGHT_CM;
        mWeight = weight;
        mBasePressure = basePressure;
        // A non-positive interval falls back to the default.
        mInterval = interval > 0 ? interval : SALbsServerModel.EXERCISE_INFO_DEFAULT_INTERVAL;
        changeCoachingSet(coachingDistance, coachingCalorie, coachingSpeed, coachingTime);
        mAutoPauseEnabled = autoPause != 0;
        // Withdrawing the delayed stop here lets a restart within the timeout keep the pending
        // exercise alive.
        mHandler.removeMessages(SALbsServerModel.CMD_REQ_EXERCISE_INFO, mPendingStopPayload);
        mStatus = status;
        // Clearing the counted fix keeps the gap before this call out of the distance; the step
        // start is realigned on the next counter event.
        mLastCountedFix = null;
        mStepCounterStart = -1;
        requestLocation();
        registerSensors();
        // Removing the tick before posting it leaves only one tick chain, even when begin is
        // called while already running.
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, TICK_MS);
        Log.i(TAG, "exercise " + status + " : type " + type + ", interval " + mInterval);
        return SALbsServerModel.EXERCISE_INFO_RSP_REASON_NO_PROBLEM;
    }

    public void stopExerciseInfo() {
        // Entries are flushed before the status changes, so the last batch carries the status the
        // exercise had while it ran.
        halt();
        flushEntries();
        mStatus = SALbsServerModel.EXERCISE_INFO_STATUS_STOP;
        Log.i(TAG, "exercise stopped");
    }

    /**
     * Stops tracking and keeps the totals; the exercise stops for good unless it is restarted
     * within EXERCISE_INFO_DEFAULT_PENDING_TIMEOUT minutes.
     */
    public void pendingstopExerciseInfo() {
        // Acts only from running or paused; from stop or pending stop it does nothing.
        if (!isRunning() && mStatus != SALbsServerModel.EXERCISE_INFO_STATUS_PAUSE) {
            return;
        }
        halt();
        flushEntries();
        mStatus = SALbsServerModel.EXERCISE_INFO_STATUS_PENDINGSTOP;
        // Delayed stop request to the handler, with arg1 the stop command, arg2 the exercise type
        // and the private token as obj; the delay is the timeout in minutes × 60000 ms.
        Message stop = mHandler.obtainMessage(SALbsServerModel.CMD_REQ_EXERCISE_INFO,
                SALbsServerModel.EXERCISE_INFO_REQ_CMD_STOP, mType, mPendingStopPayload);
        mHandler.sendMessageDelayed(stop, SALbsServerModel.EXERCISE_INFO_DEFAULT_PENDING_TIMEOUT * 60000L);
        Log.i(TAG, "exercise pending stop");
    }

    /**
     * Listeners and tick keep running while paused, and tick skips counting. Clearing the counted
     * fix means ground covered during the pause is not added after resume; the buffered entries go
     * out with the PAUSE status.
     */
    public void pauseExerciseInfo() {
        mStatus = SALbsServerModel.EXERCISE_INFO_STATUS_PAUSE;
        mLastCountedFix = null;
        flushEntries();
    }

    public void resumeExerciseInfo() {
        mStatus = SALbsServerModel.EXERCISE_INFO_STATUS_RESUME;
        // Realigning the step start keeps steps taken while paused out of the count, because
        // mStepCount did not change during the pause.
        mStepCounterStart = -1;
    }

    public void changeintervalExerciseInfo(int interval) {
        if (interval > 0) {
            mInterval = interval;
            // A smaller interval can leave the buffer already at or over the new size, so it is
            // sent at once.
            if (mEntries.getArrLength() >= mInterval) {
                flushEntries();
            }
        }
    }

    public void changeCoachingSet(float distance, float calorie, float speed, int time) {
        mCoachingDistance = distance;
        mCoachingCalorie = calorie;
        mCoachingSpeed = speed;
        mCoachingTime = time;
    }

    public void setAutoPauseEnabled(byte enabled) {
        mAutoPauseEnabled = enabled != 0;
        // Turning auto pause off also lifts a current auto pause; either way both windows start
        // counting from zero again.
        if (!mAutoPauseEnabled) {
            mAutoPaused = false;
        }
        mSlowSeconds = 0;
        mFastSeconds = 0;
    }

    /**
     * Any non-positive value falls back to its default.
     */
    public void setAutoPauseParameter(float threshold, int pauseWindow, int resumeWindow) {
        mAutoPauseThreshold = threshold > 0 ? threshold
                : SALbsServerModel.EXERCISE_INFO_REQ_DEFAULT_AUTOPAUSE_SPEED_THRESHOLD;
        mPauseWindow = pauseWindow > 0 ? pauseWindow : SALbsServerModel.EXERCISE_INFO_REQ_DEFAULT_AUTOPAUSE_PAUSE_WINDOW;
        mResumeWindow = resumeWindow > 0 ? resumeWindow
                : SALbsServerModel.EXERCISE_INFO_REQ_DEFAULT_AUTOPAUSE_RESUME_WINDOW;
    }

    /**
     * Hands on the GPS status now, as the reason (EXERCISE_INFO_RSP_REASON_GPS_STATUS_...).
     */
    public void flushGpsStatus() {
        // The reason is GPS_STATUS_UNAVAILABLE plus gpsStatus() (0 to 4), so with GPS off it is
        // that constant plus 4.
        sendResult(mStatus, SALbsServerModel.EXERCISE_INFO_RSP_REASON_GPS_STATUS_UNAVAILABLE + gpsStatus(), null);
    }

    /**
     * Hands on the scale factors as CMD_RSP_PDC_INFO: arg1 PDC_RSP_RESULT_OK with the factors, or
     * PDC_RSP_RESULT_NOK with the reason.
     */
    public void flushScaleFactorInfoStatus() {
        Message msg;
        // Without a step counter no band is ever filled, so the factors are reported as not
        // supported.
        if (mSensorManager == null || mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) == null) {
            msg = mHandler.obtainMessage(SALbsServerModel.CMD_RSP_PDC_INFO, SALbsServerModel.PDC_RSP_RESULT_NOK,
                    SALbsServerModel.PDC_RSP_REASON_PDC_SF_NOT_SUPPORTED, null);
        } else if (!mScaleFactorUpdateEnabled) {
            msg = mHandler.obtainMessage(SALbsServerModel.CMD_RSP_PDC_INFO, SALbsServerModel.PDC_RSP_RESULT_NOK,
                    SALbsServerModel.PDC_RSP_REASON_PDC_SF_DISABLE, null);
        } else {
            // Each factor is GPS distance over step distance, and a band with no step distance
            // gets 1.0. Example: 710 m by GPS against 705.5 m from steps gives 710 / 705.5 ≈
            // 1.006.
            float[] scaleFactors = new float[SALbsServerModel.SF_ARRAY_SIZE];
            for (int i = 0; i < scaleFactors.length; i++) {
                scaleFactors[i] = mBandStepDistance[i] > 0 ? mBandGpsDistance[i] / mBandStepDistance[i] : 1.0f;
            }
            msg = mHandler.obtainMessage(SALbsServerModel.CMD_RSP_PDC_INFO, SALbsServerModel.PDC_RSP_RESULT_OK, 0,
                    scaleFactors);
        }
        mHandler.sendMessage(msg);
    }

    public void setScaleFactorUpdateEnabled(boolean enabled) {
        mScaleFactorUpdateEnabled = enabled;
    }

    public void exerciseInfoDestroy() {
        halt();
        // Removes every pending CMD_REQ_EXERCISE_INFO on the handler, not only the pending stop,
        // and does not send the buffered entries.
        mHandler.removeMessages(SALbsServerModel.CMD_REQ_EXERCISE_INFO);
        mStatus = SALbsServerModel.EXERCISE_INFO_STATUS_STOP;
    }

    private boolean isRunning() {
        // Pause and pending stop count as not running.
        return mStatus == SALbsServerModel.EXERCISE_INFO_STATUS_START
                || mStatus == SALbsServerModel.EXERCISE_INFO_STATUS_RESTART
                || mStatus == SALbsServerModel.EXERCISE_INFO_STATUS_RESUME;
    }

    private boolean isEnabled(String provider) {
        // A provider the device lacks counts as disabled.
        return mLocationManager.getProvider(provider) != null && mLocationManager.isProviderEnabled(provider);
    }

    private void requestLocation() {
        if (mLocationManager == null) {
            return;
        }
        // Earlier registrations are cleared first, so a provider switch leaves no stale one
        // behind.
        mLocationManager.removeUpdates(mLocationListener);
        // Prefers GPS, then network; null when neither is on.
        mFixProvider = isEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : isEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (mFixProvider == null) {
            return;
        }
        try {
            mLocationManager.requestLocationUpdates(mFixProvider, TICK_MS, 0f, mLocationListener, mHandler.getLooper());
            if (!LocationManager.GPS_PROVIDER.equals(mFixProvider) && isEnabled(LocationManager.GPS_PROVIDER)) {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, TICK_MS, 0f, mLocationListener,
                        mHandler.getLooper());
            }
        } catch (SecurityException e) {
            Log.e(TAG, "requestLocation : " + e);
            mFixProvider = null;
        }
    }

    private void registerSensors() {
        if (mSensorManager == null) {
            return;
        }
        // Unregistering first keeps a repeated begin from registering the listener twice.
        mSensorManager.unregisterListener(mSensorListener);
        Sensor pressure = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        if (pressure != null) {
            mSensorManager.registerListener(mSensorListener, pressure, SensorManager.SENSOR_DELAY_NORMAL, mHandler);
        }
        Sensor steps = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (steps != null) {
            mSensorManager.registerListener(mSensorListener, steps, SensorManager.SENSOR_DELAY_NORMAL, mHandler);
        }
    }

    private void halt() {
        // Each stop path goes through here, and every path that halts also clears the counted fix
        // so that a later begin measures from a new fix.
        mHandler.removeCallbacks(mTick);
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorListener);
        }
        mLastCountedFix = null;
    }

    private void resetTotals() {
        mTotalDistance = mInclineDistance = mDeclineDistance = mFlatDistance = 0f;
        mInclineTime = mDeclineTime = mFlatTime = 0L;
        mAltitude = mMaxAltitude = mMinAltitude = 0f;
        mHasAltitude = false;
        mMaxSpeed = mConsumedCalorie = mMaxStepCadence = mDurationTime = mMovingTime = 0f;
        mStepCount = 0;
        mAutoPaused = false;
        mSlowSeconds = mFastSeconds = 0;
        mLastFix = null;
        mEntries = new ExerciseInfoArray();
    }

    /**
     * 0 no fix, 1 weak, 2 ok, 3 strong, 4 GPS off (network fixes), the GPS status of an entry.
     */
    private int gpsStatus() {
        // 4 when GPS is off or absent, even if network fixes arrive.
        if (mLocationManager == null || !isEnabled(LocationManager.GPS_PROVIDER)) {
            return 4;
        }
        Location fix = mLastFix;
        // No fix, a fix from another provider, or a fix older than 5 s gives 0.
        if (fix == null || !LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                || System.currentTimeMillis() - fix.getTime() > FIX_MAX_AGE_MS) {
            return 0;
        }
        // Accuracy in metres: no value or over 50 gives weak (1), over 15 gives ok (2), and 15 or
        // less gives strong (3). For example, 20 m gives 2.
        if (!fix.hasAccuracy() || fix.getAccuracy() > 50f) {
            return 1;
        }
        return fix.getAccuracy() > 15f ? 2 : 3;
    }

    /**
     * In order, it derives speed and distance from the latest fix, updates auto pause, altitude
     * and steps, adds to the totals unless auto paused, fills the cadence bands, and appends one
     * entry, sending the buffer when it reaches the interval.
     */
    private void tick() {
        if (!isRunning()) {
            return;
        }
        Location fix = mLastFix;
        // A fix within 5 s is fresh; a stale or missing fix gives speed 0 and no distance.
        boolean fresh = fix != null && System.currentTimeMillis() - fix.getTime() <= FIX_MAX_AGE_MS;
        float speed = fresh && fix.hasSpeed() ? fix.getSpeed() : 0f;
        float distance = 0f;
        // Only a fix not yet counted adds distance, so a fix that stays the latest for several
        // ticks is counted once.
        if (fresh && fix != mLastCountedFix) {
            if (mLastCountedFix != null && speed == 0f) {
                // Without a reported speed, speed is the distance over the time between fixes. For
                // example, 7 m in 2000 ms gives 7 × 1000 / 2000 = 3.5 m/s; the divisor is at least
                // 1 ms, so equal timestamps do not divide by zero.
                speed = mLastCountedFix.distanceTo(fix) * 1000f / Math.max(1L, fix.getTime() - mLastCountedFix.getTime());
            }
            if (mLastCountedFix != null) {
                distance = mLastCountedFix.distanceTo(fix);
            }
            mLastCountedFix = fix;
        }

        if (mAutoPauseEnabled) {
            // A stale fix has speed 0 and so counts as slow. For example, with a pause window of
            // 5, five slow ticks in a row pause, and any fast tick restarts the slow count.
            if (speed < mAutoPauseThreshold) {
                mSlowSeconds++;
                mFastSeconds = 0;
                if (!mAutoPaused && mSlowSeconds >= mPauseWindow) {
                    mAutoPaused = true;
                }
            } else {
                mFastSeconds++;
                mSlowSeconds = 0;
                if (mAutoPaused && mFastSeconds >= mResumeWindow) {
                    mAutoPaused = false;
                }
            }
        }

        // The previous altitude is kept for the grade; hadAltitude stops the first altitude from
        // being compared with 0.
        float previousAltitude = mAltitude;
        boolean hadAltitude = mHasAltitude;
        // The barometer wins over GPS altitude whenever it has a reading; with neither, the last
        // altitude is kept.
        if (mPressure > 0) {
            mAltitude = SensorManager.getAltitude(
                    mBasePressure > 0 ? mBasePressure : SensorManager.PRESSURE_STANDARD_ATMOSPHERE, mPressure);
            mHasAltitude = true;
        } else if (fresh && fix.hasAltitude()) {
            mAltitude = (float) fix.getAltitude();
            mHasAltitude = true;
        }
        if (mHasAltitude) {
            mMaxAltitude = hadAltitude ? Math.max(mMaxAltitude, mAltitude) : mAltitude;
            mMinAltitude = hadAltitude ? Math.min(mMinAltitude, mAltitude) : mAltitude;
        }

        // Steps since the aligned start, or the unchanged count while the start is not yet
        // aligned.
        int steps = mStepCounter >= 0 && mStepCounterStart >= 0 ? mStepCounter - mStepCounterStart : mStepCount;
        // The count only grows: a counter lower than expected adds no steps and leaves the count
        // as it is.
        int newSteps = Math.max(0, steps - mStepCount);
        mStepCount = Math.max(mStepCount, steps);
        // Steps in one tick times 60 gives steps/min, so 2 steps in one tick give 120.
        float stepCadence = newSteps * 60f * 1000f / TICK_MS;

        // Duration also grows while auto paused, which lowers the average cadence but not the
        // average speed.
        mDurationTime += TICK_MS / 1000f;
        if (!mAutoPaused) {
            mTotalDistance += distance;
            // A tick counts as moving when the speed reaches the threshold or any distance was
            // added.
            if (speed >= mAutoPauseThreshold || distance > 0f) {
                mMovingTime += TICK_MS / 1000f;
            }
            // For example, a rise of 0.1 m over 4 m gives 0.025 and counts as incline. A tick with
            // no distance has grade 0 and adds to flat time.
            float grade = hadAltitude && distance > 0f ? (mAltitude - previousAltitude) / distance : 0f;
            long seconds = TICK_MS / 1000L;
            if (grade > GRADE_THRESHOLD) {
                mInclineDistance += distance;
                mInclineTime += seconds;
            } else if (grade < -GRADE_THRESHOLD) {
                mDeclineDistance += distance;
                mDeclineTime += seconds;
            } else {
                mFlatDistance += distance;
                mFlatTime += seconds;
            }
            mConsumedCalorie += caloriesPerSecond(speed);
            mMaxSpeed = Math.max(mMaxSpeed, speed);
            mMaxStepCadence = Math.max(mMaxStepCadence, stepCadence);
        }

        int gpsStatus = gpsStatus();
        // Bands fill only with ok or strong GPS (status 2 or 3) and when both steps and distance
        // arrived in the same tick.
        if (mScaleFactorUpdateEnabled && newSteps > 0 && distance > 0f && gpsStatus >= 2 && gpsStatus <= 3) {
            // Band is cadence / 10, capped at the last band; for example, 120 steps/min goes to
            // band 12 unless that is past the end.
            int band = Math.min(SALbsServerModel.SF_ARRAY_SIZE - 1, (int) (stepCadence / 10f));
            mBandGpsDistance[band] += distance;
            // Estimated distance is steps × height in m × 0.415, so 2 steps at 170 cm give 2 × 1.7
            // × 0.415 = 1.411 m.
            mBandStepDistance[band] += newSteps * mHeight / 100f * STEP_LENGTH_PER_HEIGHT;
        }

        // Average speed uses moving time, and average cadence uses the whole duration.
        float averageSpeed = mMovingTime > 0 ? mTotalDistance / mMovingTime : 0f;
        float averageStepCadence = mDurationTime > 0 ? mStepCount * 60f / mDurationTime : 0f;
        // Without a fresh fix, the position and accuracy are the RSP_ constants and the time is
        // the current clock.
        mEntries.addExerciseInfo(
                fresh ? fix.getTime() : System.currentTimeMillis(),
                fresh ? fix.getLatitude() : SALbsServerModel.EXERCISE_INFO_RSP_LATITUDE,
                fresh ? fix.getLongitude() : SALbsServerModel.EXERCISE_INFO_RSP_LONGITUDE,
                mTotalDistance, mInclineDistance, mDeclineDistance, mFlatDistance,
                mInclineTime, mDeclineTime, mFlatTime,
                mAltitude, mMaxAltitude, mMinAltitude,
                speed, mMaxSpeed, averageSpeed,
                pace(speed), pace(mMaxSpeed), pace(averageSpeed),
                mConsumedCalorie, mStepCount, mBasePressure > 0 ? mBasePressure : -1f,
                gpsStatus, fresh && fix.hasAccuracy() ? fix.getAccuracy() : SALbsServerModel.EXERCISE_INFO_RSP_ACCURACY,
                mDurationTime, mMovingTime, mAutoPaused ? 1 : 0,
                stepCadence, mMaxStepCadence, averageStepCadence);
        if (mEntries.getArrLength() >= mInterval) {
            flushEntries();
        }
    }

    /**
     * Seconds per kilometre, so 2.5 m/s gives 400 s/km; a speed of 0 gives 0, not infinity.
     */
    private static float pace(float speed) {
        return speed > 0f ? 1000f / speed : 0f;
    }

    /**
     * ACSM equations for walking and running (oxygen cost from the speed), fixed MET values for
     * the other exercise types; 5 kcal per litre of oxygen.
     */
    private float caloriesPerSecond(float speed) {
        // Without a positive weight no calories are counted.
        if (mWeight <= 0f) {
            return 0f;
        }
        float metresPerMinute = speed * 60f;
        float vo2;
        switch (mType) {
            case SALbsServerModel.EXERCISE_INFO_REQ_EXERCISE_TYPE_WALK:
                vo2 = 0.1f * metresPerMinute + 3.5f;
                break;
            case SALbsServerModel.EXERCISE_INFO_REQ_EXERCISE_TYPE_RUN:
                vo2 = 0.2f * metresPerMinute + 3.5f;
                break;
            case SALbsServerModel.EXERCISE_INFO_REQ_EXERCISE_TYPE_CYCLE:
                vo2 = 7.5f * 3.5f;
                break;
            case SALbsServerModel.EXERCISE_INFO_REQ_EXERCISE_TYPE_HIKING:
                vo2 = 6.0f * 3.5f;
                break;
            default:
                vo2 = 4.0f * 3.5f;
                break;
        }
        // vo2 in ml/kg/min × weight in kg gives ml/min, / 1000 gives litres, × 5 gives kcal/min,
        // and / 60 gives kcal per second. Example: walking at 1.5 m/s is 90 m/min, giving vo2
        // 12.5, and with 70 kg that is 0.875 L × 5 / 60 ≈ 0.073 kcal/s.
        return vo2 * mWeight / 1000f * 5f / 60f;
    }

    private void flushEntries() {
        // An empty buffer sends nothing, so pause or stop right after a flush gives no message.
        if (mEntries.getArrLength() > 0) {
            sendResult(mStatus, SALbsServerModel.EXERCISE_INFO_RSP_REASON_NO_PROBLEM, mEntries);
            mEntries = new ExerciseInfoArray();
        }
    }

    private void sendResult(int status, int reason, Object obj) {
        mHandler.sendMessage(mHandler.obtainMessage(SALbsServerModel.CMD_RSP_EXERCISE_INFO, status, reason, obj));
    }
}
