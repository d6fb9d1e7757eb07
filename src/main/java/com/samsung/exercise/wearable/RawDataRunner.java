/*
 * Owns one HandlerThread per start: the GPS listener, the sensor listener and the one-second
 * sampler all run on its looper, so the fix, step count and pressure they store need no locking.
 * Each sample reads those latest values, diffs the step total against the previous sample to get
 * steps, cadence and distance, and hands a RawDataSet to the callback. Status changes and newly
 * learnt scale factors are pushed through the same callback as they happen, and the flush methods
 * resend them on request. start while running and stop while stopped are both ignored.
 */
package com.samsung.exercise.wearable;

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
import android.os.HandlerThread;

import java.util.Arrays;

/**
 * Samples GPS, the step counter and the barometer once a second on its own thread and hands each
 * sample to the callback. Pedometer distance is steps times a stride taken from the user's height,
 * scaled by the factor of the sample's cadence band; while scale factor updates are enabled, the
 * factors are learnt from the GPS distance walked in each band.
 */
class RawDataRunner {
    /**
     * Most calls come on the runner's thread; the flush methods call it on whichever thread
     * invokes them.
     */
    interface Callback {
        void onGpsSettingOff();

        void onDataChanged(RawDataSet rawDataSet);

        void onSimulationOff();

        void onGpsStatusChanged(int status);

        void onSFChanged(float[] scaleFactorInfo);
    }

    /**
     * Ordered by quality; sample maps a fresh fix's accuracy onto the upper three.
     */
    static final int GPS_STATUS_OFF = 0;
    static final int GPS_STATUS_SEARCHING = 1;
    static final int GPS_STATUS_WEAK = 2;
    static final int GPS_STATUS_NORMAL = 3;
    static final int GPS_STATUS_STRONG = 4;

    // activity types as ExerciseDataGenerator groups them for calories
    static final int ACTIVITY_NONE = 0;
    static final int ACTIVITY_WALKING = 3;
    static final int ACTIVITY_RUNNING = 4;

    /**
     * Used both as the sampler period and as the minimum interval requested from the GPS provider.
     */
    private static final long SAMPLE_PERIOD_MS = 1000L;
    /**
     * A fix older than this counts as lost and the status drops back to searching.
     */
    private static final long FIX_MAX_AGE_MS = 5000L;
    /**
     * Cadence thresholds in steps per minute: 140 or more is running and uses the longer stride,
     * 40 or more is walking.
     */
    private static final float RUNNING_CADENCE = 140.0f;
    private static final float WALKING_CADENCE = 40.0f;
    // 20 cadence bands of 10 steps/min from 60 steps/min up
    private static final int SCALE_FACTOR_BANDS = 20;
    /**
     * A band's factor is recomputed only once its unscaled stride distance reaches 50 m, so a few
     * steps cannot swing it.
     */
    private static final float SCALE_FACTOR_MIN_DISTANCE = 50.0f;

    private final Callback mCallback;
    private final LocationManager mLocationManager;
    private final SensorManager mSensorManager;
    private final Sensor mStepCounter;
    private final Sensor mBarometer;
    private final LocationMonitorLog mLog = LocationMonitorLog.getInstance();

    private HandlerThread mThread;
    private Handler mHandler;
    private boolean mIsRunning = false;
    private float mUserHeight = 0.0f;

    private int mGpsStatus = GPS_STATUS_OFF;
    private Location mLastFix;
    private Location mLearnFix;

    /**
     * -1 means no counter reading yet; steps are counted only when both this and the previous
     * reading exist, so the counter's total from before start is never taken as walked distance.
     */
    private long mStepCount = -1;
    private long mLastStepCount = -1;
    private long mLastSampleTime = 0;
    /**
     * Sum of scaled stride distance over all samples, reported in each one.
     */
    private float mPedoDistance = 0.0f;
    private float mPressure = 0.0f;

    private boolean mScaleFactorUpdateEnabled = false;
    /**
     * Factor per cadence band, set to 1.0 in the constructor, so until a band learns, its
     * pedometer distance equals raw stride distance.
     */
    private final float[] mScaleFactors = new float[SCALE_FACTOR_BANDS];
    /**
     * Per-band running sums, kept across stop and start.
     */
    private final float[] mGpsDistances = new float[SCALE_FACTOR_BANDS];
    private final float[] mStrideDistances = new float[SCALE_FACTOR_BANDS];

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Only stores the fix; the next sample reads it, so nothing else runs per fix.
            mLastFix = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            setGpsStatus(GPS_STATUS_SEARCHING);
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Clearing the fix makes the following samples carry no position.
            mLastFix = null;
            setGpsStatus(GPS_STATUS_OFF);
            mCallback.onGpsSettingOff();
        }
    };

    private final SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                mStepCount = (long) event.values[0];
            } else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                mPressure = event.values[0];
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private final Runnable mSampler = new Runnable() {
        @Override
        public void run() {
            // Ends the loop after stop even if a run was already queued.
            if (!mIsRunning) {
                return;
            }
            sample();
            // Reposts after sampling, so the period is one second plus the time sample takes.
            mHandler.postDelayed(this, SAMPLE_PERIOD_MS);
        }
    };

    RawDataRunner(Context context, Callback callback) {
        mCallback = callback;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mStepCounter = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        mBarometer = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        Arrays.fill(mScaleFactors, 1.0f);
    }

    boolean isBarometerSupported() {
        return mBarometer != null;
    }

    boolean isPedometerSupported() {
        return mStepCounter != null;
    }

    boolean isGpsOn() {
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Starts sampling. With useGps the GPS provider is asked for a fix every second; without it,
     * or while GPS is off, samples carry no position.
     */
    void start(int type, boolean useGps, float userHeight, float userWeight) throws SecurityException {
        // A second start is ignored, including its height.
        if (mIsRunning) {
            return;
        }
        mUserHeight = userHeight;
        // A new thread each time because stop quits the previous one.
        mThread = new HandlerThread("LocationMonitor-RDR");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mLastFix = null;
        mLearnFix = null;
        // Reset so the first sample after start has no step delta and no elapsed time.
        mLastStepCount = -1;
        mLastSampleTime = 0;

        if (useGps && isGpsOn()) {
            try {
                // Minimum distance 0 means fixes come by time alone; they are delivered on the
                // runner's looper, so mLastFix is written on the same thread that reads it.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, SAMPLE_PERIOD_MS, 0.0f,
                        mLocationListener, mThread.getLooper());
            } catch (SecurityException e) {
                // The thread just created is quit before rethrowing, and mIsRunning is still
                // false, so start can be tried again.
                mThread.quitSafely();
                throw e;
            }
            setGpsStatus(GPS_STATUS_SEARCHING);
        } else {
            setGpsStatus(GPS_STATUS_OFF);
        }
        if (mStepCounter != null) {
            // Passing mHandler delivers sensor events on the runner thread.
            mSensorManager.registerListener(mSensorListener, mStepCounter, SensorManager.SENSOR_DELAY_NORMAL, mHandler);
        }
        if (mBarometer != null) {
            mSensorManager.registerListener(mSensorListener, mBarometer, SensorManager.SENSOR_DELAY_NORMAL, mHandler);
        }
        // Set before posting because the sampler returns at once while the flag is false.
        mIsRunning = true;
        mHandler.postDelayed(mSampler, SAMPLE_PERIOD_MS);
        mLog.generalLog("RawDataRunner started : type=" + type + "/weight=" + userWeight + "/height=" + userHeight);
    }

    void stop() {
        if (!mIsRunning) {
            return;
        }
        // Cleared first so a sampler run already queued on the runner thread returns without
        // sampling.
        mIsRunning = false;
        mLocationManager.removeUpdates(mLocationListener);
        mSensorManager.unregisterListener(mSensorListener);
        mHandler.removeCallbacks(mSampler);
        // quitSafely lets messages already due run, then ends the looper.
        mThread.quitSafely();
        mLog.generalLog("RawDataRunner stopped");
    }

    void setScaleFactorUpdateEnabled(boolean enable) {
        mScaleFactorUpdateEnabled = enable;
    }

    void flushGpsStatus() {
        mCallback.onGpsStatusChanged(mGpsStatus);
    }

    void flushScaleFactorInfoStatus() {
        // A copy, so the receiver cannot change the runner's factors and later learning does not
        // change the array it holds.
        mCallback.onSFChanged(mScaleFactors.clone());
    }

    /**
     * Reports only real changes; flushGpsStatus is the way to resend the current status.
     */
    private void setGpsStatus(int status) {
        if (mGpsStatus != status) {
            mGpsStatus = status;
            mCallback.onGpsStatusChanged(status);
        }
    }

    private void sample() {
        long now = System.currentTimeMillis();
        RawDataSet data = new RawDataSet();
        data.timeStamp = now;

        Location fix = mLastFix;
        // Fresh means the fix time is at most 5000 ms before now: a fix stamped 6000 ms ago is
        // stale.
        boolean isFresh = fix != null && now - fix.getTime() <= FIX_MAX_AGE_MS;
        if (isFresh) {
            // Accuracy of 10 m or better is strong, up to 30 m normal, worse weak; a 25 m fix
            // gives normal.
            setGpsStatus(fix.getAccuracy() <= 10.0f ? GPS_STATUS_STRONG
                    : fix.getAccuracy() <= 30.0f ? GPS_STATUS_NORMAL : GPS_STATUS_WEAK);
            data.latitude = fix.getLatitude();
            data.longitude = fix.getLongitude();
            data.accuracy = fix.getAccuracy();
            data.altitude = (float) fix.getAltitude();
            data.speed = fix.hasSpeed() ? fix.getSpeed() : 0.0f;
        } else if (mGpsStatus != GPS_STATUS_OFF) {
            setGpsStatus(GPS_STATUS_SEARCHING);
        }
        data.gpsStatus = mGpsStatus;

        // Example: previous total 1000, now 1002, 1 s elapsed gives 2 steps, cadence 120
        // steps/min, band 6; with height 170 the stride is 1.70 × 0.415 = 0.7055 m, so 1.411 m,
        // times factor 1.0, speed 1.411 m/s, 2 steps/s, walking.
        long steps = (mStepCount >= 0 && mLastStepCount >= 0) ? mStepCount - mLastStepCount : 0;
        float seconds = mLastSampleTime > 0 ? (now - mLastSampleTime) / 1000.0f : 0.0f;
        float cadence = seconds > 0 ? steps * 60.0f / seconds : 0.0f;
        int band = getCadenceBand(cadence);
        float strideDistance = steps * getStride(cadence);
        float pedoDelta = strideDistance * mScaleFactors[band];
        mPedoDistance += pedoDelta;

        data.stepCount = Math.max(mStepCount, 0);
        data.pedoDistance = mPedoDistance;
        data.pedoSpeed = seconds > 0 ? pedoDelta / seconds : 0.0f;
        data.pedoFrequency = seconds > 0 ? steps / seconds : 0.0f;
        data.activityType = cadence >= RUNNING_CADENCE ? ACTIVITY_RUNNING
                : cadence >= WALKING_CADENCE ? ACTIVITY_WALKING : ACTIVITY_NONE;
        data.pressure = mPressure;

        if (mScaleFactorUpdateEnabled) {
            // Learning needs a fresh fix; passing null resets the learning anchor.
            learnScaleFactor(isFresh ? fix : null, band, strideDistance);
        }

        // The previous total advances only when a reading exists, so the first reading is taken as
        // the baseline.
        if (mStepCount >= 0) {
            mLastStepCount = mStepCount;
        }
        mLastSampleTime = now;
        mCallback.onDataChanged(data);
    }

    /**
     * Adds the GPS distance since the last accurate fix and the unscaled stride distance to the
     * band; once the band has enough stride distance its factor becomes their ratio.
     */
    private void learnScaleFactor(Location fix, int band, float strideDistance) {
        // A fix worse than 30 m breaks the chain: clearing the anchor makes the next accurate fix
        // start a new leg instead of measuring across the gap.
        if (fix == null || fix.getAccuracy() > 30.0f) {
            mLearnFix = null;
            return;
        }
        // The first accurate fix only becomes the anchor. With no steps nothing is added but the
        // anchor still moves, so GPS movement without steps is never counted.
        if (mLearnFix != null && strideDistance > 0) {
            mGpsDistances[band] += mLearnFix.distanceTo(fix);
            mStrideDistances[band] += strideDistance;
            if (mStrideDistances[band] >= SCALE_FACTOR_MIN_DISTANCE) {
                // Example: 55 m of GPS over 50 m of stride gives 1.1, and later stride distance in
                // this band is multiplied by 1.1.
                float factor = mGpsDistances[band] / mStrideDistances[band];
                if (factor != mScaleFactors[band]) {
                    mScaleFactors[band] = factor;
                    mCallback.onSFChanged(mScaleFactors.clone());
                }
            }
        }
        mLearnFix = fix;
    }

    private static int getCadenceBand(float cadence) {
        // The int cast truncates toward zero, then the result is clamped to 0..19: cadence 120
        // gives 6, cadence 55 gives 0, cadence 300 gives 24, clamped to 19.
        int band = (int) ((cadence - 60.0f) / 10.0f);
        return Math.max(0, Math.min(SCALE_FACTOR_BANDS - 1, band));
    }

    private float getStride(float cadence) {
        // Height in centimetres becomes metres: 170 cm running gives a stride of 1.105 m.
        return mUserHeight / 100.0f * (cadence >= RUNNING_CADENCE ? 0.65f : 0.415f);
    }
}
