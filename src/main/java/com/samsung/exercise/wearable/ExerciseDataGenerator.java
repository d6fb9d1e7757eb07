package com.samsung.exercise.wearable;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * Exercise data generator
 */
class ExerciseDataGenerator {
    /**
     * Listener for results and lifecycle events. checkStartResumeCallback fires
     * onMonitoringStarted and onMonitoringResumed at most once each per start(), and onDataChanged
     * receives a new result object built in sendExerciseDataCallback.
     */
    protected interface Callback {
        void onDataChanged(LocationMonitorResult result);
        void onMonitoringStarted();
        void onMonitoringResumed();
    }

    /**
     * Altitude from barometric pressure
     */
    private static final class AltitudeCalculator {
        static float getAltitude(float curPressure, float basePressure, float basetemperature) throws ArithmeticException {
            float value = 0;
            
            // Computes ((base / cur)^0.19022 - 1) * (temperature + 273.15) / 0.0065. Equal
            // pressures give 0 m; with the default base, a reading of 900 gives about 1011 m. A
            // zero current pressure makes the ratio infinite and a negative one makes pow return
            // NaN, so both end in the ArithmeticException, which callers turn into NaN or the
            // -1001 unknown marker.
            value = (float) Math.pow(basePressure / curPressure, 0.19021999835968018) - 1.0f;
            value = value * (basetemperature + 273.15f) / 0.0065f;
            if (Float.POSITIVE_INFINITY == value || Float.NEGATIVE_INFINITY == value || Float.isNaN(value))
                throw new ArithmeticException("Invalid parameter.");
            
            return value;
        }

        static float getAltitude(float curPressure) throws ArithmeticException {
            // Uses 1013.25 as base pressure and 15 degrees as base temperature. calculateAltitude
            // uses this form whenever the weather request did not succeed, and section altitudes
            // always use it because only the difference of two results matters there.
            return getAltitude(curPressure, 1013.25f, 15.0f);
        }
    }

    /**
     * Index checker class for filtering
     */
    private class IndexChecker {
        private int mIndex = 0;
        private int mThreshold;
        
        IndexChecker(int threshold) {
            mThreshold = threshold;
        }
        
        void setZero() {
            mIndex = 0;
        }
        
        /**
         * With threshold 4, the first three calls return false and the fourth and every later call
         * return true. The clamp keeps mIndex from growing during a long run of events, and only
         * setZero() makes it return false again.
         */
        boolean increment() {
            if(++mIndex >= mThreshold) {
                mIndex = mThreshold;
                return true;
            }
            return false;
        }
    }

    /**
     * Worker thread handler
     */
    private class WorkerHandler extends Handler {
        WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 1 carries a RawDataSet from injectRawData; message 2 is the weather timeout
            // posted by requestWeather. Both run on the worker looper, so samples are handled one
            // at a time in the order they were injected.
            switch (msg.what) {
                case 1:
                    handleRawData((RawDataSet) msg.obj);
                    break;
                case 2:
                    // weather request timed out
                    if (mWeatherStatus == 2) {
                        // Status 2 means the weather request is still pending. Moving it to 6
                        // unblocks handleValidGPS, makes mWeatherCallback ignore a late answer and
                        // sends calculateAltitude to the standard-atmosphere branch. If the answer
                        // already arrived, the status is no longer 2 and the timeout does nothing.
                        mWeatherStatus = 6;
                    }
                    break;
            }
        }
    }

    private Callback mCallback = null;
    private LocationMonitorLog mMonitorLog = null;
    private HandlerThread mThread = null;
    private WorkerHandler mHandler = null;
    /**
     * Fixed at construction; it gates the pressure, weather and section logic, while
     * isPedometerSupported decides whether types 1 and 2 may use pedometer distance during shade.
     */
    private boolean isBarometerSupported = false;
    private boolean isPedometerSupported = false;
    private boolean isCoachingEnable = false; 
    private boolean isRunning = false;
    /**
     * Record whether onMonitoringStarted and onMonitoringResumed count as sent; duration only
     * advances once the resume flag is set, and moving time only once both are.
     */
    private boolean isStartMonitoringCalled = false;
    private boolean isResumeMonitoringCalled = false;
    /**
     * Starts true so the first valid position goes through the shade-exit path in handleValidGPS
     * and sets the reference location.
     */
    private boolean isGpsDisabled = true;
    /**
     * Set when GPS returns after shade in GPS_ONLY or PEDO_BACKUP mode, so the next distance step
     * is booked even if isMoving is false.
     */
    private boolean compensateShade = false;
    /**
     * Type 1 to 4 picks the speed caps of 2.5, 7.5, 25 and 2.5 per second and the calorie formula;
     * types 1 and 2 announce start without a GPS position, and type 4 adds altitude change into
     * section distance.
     */
    private int mType = 1;
    private int mWeatherServiceType = 11;
    /**
     * Weather progress: 1 not yet requested, 2 pending, 3 base pressure and temperature received,
     * and 4 to 10 one of the outcomes set by the timeout or mWeatherCallback.
     */
    private int mWeatherStatus = 1;
    private int mAverageCount = 0;
    private int mPrevStepCount = 0;
    /**
     * Start time of the current section; 0 means no section yet, which handleRawData uses to open
     * the first one.
     */
    private long mSectionInitialTime = 0;
    private long mInclineTime = 0;
    private long mDeclineTime = 0;
    private long mFlatTime = 0;
    /**
     * Step count of the first sample in this run, used as a baseline; the reported count is
     * mPrevStepCount plus steps since this baseline.
     */
    private long mInitialStepCount = 0;
    private long mPedoLastTime = 0;
    /**
     * Duration in milliseconds; restored from lastResult and then recomputed on each sample from
     * mInitialTime.
     */
    private long mPreDurationTime = 0;
    private long mPreMovingTime = 0;
    /**
     * A virtual start time placed mPreDurationTime before the first sample, so duration continues
     * from a restored value.
     */
    private long mInitialTime = 0;
    private long mLastRdrTime = 0;
    private float mCoachingDist = 0.0f;
    private float mCoachingCal = 0.0f;
    private float mCoachingSpeed = 0.0f; 
    private float mCoachingInputSpeed = 0.0f;
    private int mCoachingTime = 0;
    private float mTemperature = 0;
    private float mBasePressure = 0;
    private float mCurrentPressure = 0;
    private float mSectionInitialBaroAltitude = 0;
    /**
     * Distance gathered since the current section began and not yet classified; when it comes from
     * GPS it is already in mTotalDistance, when it comes from the pedometer it is not.
     */
    private float mSectionDistance = 0;
    private float mTotalDistance = 0;
    private float mInclineDistance = 0;
    private float mDeclineDistance = 0;
    private float mFlatDistance = 0;
    /**
     * -1001 marks "no altitude yet"; calculateAltitude clamps real values to at least -1000, so
     * the marker cannot collide with a measurement.
     */
    private float mMaxAltitude = -1001.0f;
    private float mMinAltitude = -1001.0f;
    private float mMaxSpeed = 0;
    private float mAverageSpeed = 0;
    private float mAverageIncline = 0;
    private float mAverageDecline = 0;
    private float mPedoLastDistance = 0;
    private boolean mCoachingTriggered = false;
    /**
     * 200 is the coordinate meaning "no position", the same value isValidGpsPosition rejects;
     * these values only go to the result log.
     */
    private double mRouteX = 200.0;
    private double mRouteY = 200.0;
    private float mPedometerRawSpeed = 0;
    
    // index checker
    private IndexChecker mGpsIndex = new IndexChecker(4);
    /**
     * Three samples in a row without GPS or pedometer speed make isMoving return false.
     */
    private IndexChecker mNoMoveCount = new IndexChecker(3);
    /**
     * Three invalid positions in a row mark GPS as lost (shade).
     */
    private IndexChecker mNoGpsCount = new IndexChecker(3);
    /**
     * In shade, every fourth pedometer sample may close a section.
     */
    private IndexChecker mPedoIndex = new IndexChecker(4);
    
    // data containers
    private MonitoringMode mMode = MonitoringMode.NONE;
    /**
     * Parallel lists with mRelativeAltitudeHistory: seconds since section start and barometric
     * altitude relative to it. initializeSectionParameter seeds both with one 0 and each barometer
     * sample appends one value to each, so getInclinationTY can fit a line through them.
     */
    private ArrayList<Float> mRelativeTimeHistory = new ArrayList<Float>();
    private ArrayList<Float> mRelativeAltitudeHistory = new ArrayList<Float>();
    /**
     * Last three capped speeds, averaged into the reported speed.
     */
    private ArrayList<Float> mSpeedHistory = new ArrayList<Float>();
    /**
     * Last fifteen smoothed speeds; their mean is a max speed candidate once the list is full.
     */
    private ArrayList<Float> mMaxSpeedHistory = new ArrayList<Float>();
    private Location mCurrentLoc = null;
    private Location mLastLocToCalc = null;
    /**
     * Working result updated by every sample; calculateExtraData also fills its restartData
     * fields.
     */
    private LocationMonitorResult mLastResult = new LocationMonitorResult();
    /**
     * Last result sent while not auto paused; it is replayed with a new timestamp while paused.
     */
    private LocationMonitorResult mLastCallbackResult = new LocationMonitorResult();
    /**
     * Holds at most the two newest pressure readings, used to reject sudden jumps.
     */
    private ArrayList<Float> mPressureHistory = new ArrayList<Float>();
    
    
    // auto pause
    private boolean isAutoPauseEnabled = false;
    /**
     * A sample counts as moving for auto pause only when GPS or pedometer speed is strictly above
     * this value.
     */
    private float mThresholdSpeed = 0;
    /**
     * Pausing needs more than mWindowSizePause slow samples in a row, resuming more than
     * mWindowSizeResume fast ones.
     */
    private int mWindowSizePause = 3;
    private int mWindowSizeResume = 3;
    private int mAutoPauseNoMoveCnt = 0;
    private int mAutoPauseMoveCnt = 0;
    private boolean isAutoPaused = false;
    private boolean isPrevAutoPaused = false;
    /**
     * Makes the first pause or resume decision after start raise triggered once, even if the state
     * did not change.
     */
    private boolean isFirstAutoPauseReportNeeded = false;
    /**
     * Set when the pause state flips or by the first report, and cleared after being copied into
     * mLastResult.triggered.
     */
    private boolean isTriggerByAutoPauseNeeded = false;
    
    // calorie
    private float mUserWeight = 0;
    private float mUserHeight = 0;
    private int mUserAge = 0;
    /**
     * 1 selects the first set of basal-rate coefficients in calculateExtraData; any other value
     * selects the second.
     */
    private int mGender = 1;
    private float mCalorie = 0;
    private int mActivityType = 0;
    /**
     * Cumulative distance-based energy per kg from the previous sample; types 3 and 4 add only the
     * change against it.
     */
    private float mLastDistCal = 0;
    /**
     * atan of the last section inclination times 100, set by calculate3D and read by the calorie
     * formula of types other than 3 and 4.
     */
    private float mSlope = 0;
    private long mPreviousTime = 0;
    private float mMaxStepCadence = 0;
    private float mAverageStepCadence = 0;
      

    /**
     * Only stores the listener and sensor flags; start() must run before injectRawData() or
     * stop(), because the thread and handler are created there.
     */
    ExerciseDataGenerator(Callback callback, boolean barometerAvailable, boolean pedometerAvailable) {
        mCallback = callback;
        mMonitorLog = LocationMonitorLog.getInstance();
        isBarometerSupported = barometerAvailable;
        isPedometerSupported = pedometerAvailable;
    }

    /**
     * Set options and start thread.
     */
    void start(int type, int weatherProvider, float weight, float height, float coachingDistance, float coachingCalorie, float coachingSpeed, int coachingTime, boolean enableInitialCheck, boolean autoPause, int gender, int age, LocationMonitorResult lastResult) {
        // start thread
        mThread = new HandlerThread("LocationMonitor-EDG");
        mThread.start();
        // getLooper() waits until the new thread has its looper, so the handler is bound before
        // any sample can be injected.
        mHandler = new WorkerHandler(mThread.getLooper());

        initializeParameters(type, weatherProvider, weight, height, coachingDistance, coachingCalorie, coachingSpeed, coachingTime, enableInitialCheck, autoPause, gender, age, lastResult);
        
        // Set last; while false, checkStartResumeCallback and result delivery are suppressed.
        isRunning = true;
    }

    void setAutoPauseEnabled(boolean autoPauseEnabled) {
        isAutoPauseEnabled = autoPauseEnabled;
        mMonitorLog.generalLog("setAutoPauseChanged : " + autoPauseEnabled );
        // Turning auto pause off also clears the pause state and both window counts, so enabling
        // it again starts from "not paused" with empty windows.
        if ( !isAutoPauseEnabled ) {
            isPrevAutoPaused = false;
            isAutoPaused = false;
            mAutoPauseNoMoveCnt = 0;
            mAutoPauseMoveCnt = 0;
        }
    }
    
    void setAutoPauseParameter(float thresholdSpeed, int windowSizePause, int windowSizeResume) {
        // Takes effect from the next sample, since getAutoPauseState receives these values on
        // every call; with windowSizePause 3 the fourth slow sample in a row pauses.
        mThresholdSpeed = thresholdSpeed;
        mWindowSizePause = windowSizePause;
        mWindowSizeResume = windowSizeResume;
        mMonitorLog.generalLog("setAutoPauseParameter : " + mThresholdSpeed + " ," + mWindowSizePause + "," + mWindowSizeResume);        
    }

    void setCoachingParameter(float coachingDistance, float coachingCalorie, float coachingSpeed, int coachingTime) {

        mCoachingDist = coachingDistance;
        mCoachingCal = coachingCalorie;
        mCoachingSpeed = coachingSpeed;
        // The time goal is given in seconds and stored in milliseconds to match durationTime, e.g.
        // 600 becomes 600000.
        mCoachingTime = coachingTime * 1000;        
        // Coaching is on when any goal is positive; isCoachingSupported then ignores every goal
        // that is zero.
        if ((coachingDistance > 0.0f) || (coachingCalorie > 0.0f) || (coachingSpeed > 0.0f) || (coachingTime > 0)) {
            isCoachingEnable = true;
            mMonitorLog.generalLog("CoachingEnable(set) : " + isCoachingEnable );
        } else {
            isCoachingEnable = false;
            mMonitorLog.generalLog("CoachingEnable(set) not supported " );
        }        
        mMonitorLog.generalLog("setCoachingParameter : " + mCoachingDist + " ," + mCoachingCal + "," + mCoachingSpeed + "," + mCoachingTime);                
    }
    
    
    /**
     * Initialize parameters
     */
    private void initializeParameters(int type, int weatherProvider, float weight, float height, float coachingDistance, float coachingCalorie, float coachingSpeed, int coachingTime, boolean enableInitialCheck, boolean autoPause, int gender, int age, LocationMonitorResult lastResult) {
        // With enableInitialCheck true, start counts as announced and only onMonitoringResumed
        // fires later; totals of the previous run in this object are kept because
        // initializeOnlyForStart is skipped. With false, resume counts as done, only
        // onMonitoringStarted fires later, and totals come from lastResult.
        isStartMonitoringCalled = enableInitialCheck;
        isResumeMonitoringCalled = !enableInitialCheck;
        isAutoPauseEnabled = autoPause;
        // Per-run state is reset on every start(): shade, section, counters, histories and
        // locations, so a resumed run treats its first valid position as a shade exit and opens a
        // new section.
        isGpsDisabled = true;
        compensateShade = false;
        mSectionInitialTime = 0;
        mLastRdrTime = 0;
        mInitialStepCount = 0;
        mPedoLastTime = 0;
        mCurrentPressure = 0;
        mSectionInitialBaroAltitude = 0;
        mSectionDistance = 0;
        mPedoLastDistance = 0;
        mGpsIndex.setZero();
        mNoMoveCount.setZero();
        mNoGpsCount.setZero();
        mRelativeTimeHistory.clear();
        mRelativeAltitudeHistory.clear();
        mSpeedHistory.clear();
        mMaxSpeedHistory.clear();
        mPressureHistory.clear();
        mCurrentLoc = null;
        mLastLocToCalc = null;
        mCoachingInputSpeed = 0.0f;
        mRouteX = 200.0;
        mRouteY = 200.0;
        mAutoPauseNoMoveCnt = 0;
        mAutoPauseMoveCnt = 0;
        isAutoPaused = false;
        isPrevAutoPaused = false;
        mActivityType = 0;
        mLastDistCal = 0;
        mSlope = 0;
        mPreviousTime = 0;

        mPedometerRawSpeed = 0;
        mPedoIndex.setZero();
        
        // set mode
        if ( type == 1 || type == 2 ) {
            if ( isPedometerSupported ) {
                mMode = MonitoringMode.ALL;
            } else {
                mMode = MonitoringMode.GPS_ONLY;
            }
        } else if ( type == 3 ) {
            mMode = MonitoringMode.GPS_ONLY;
        } else {
            mMode = MonitoringMode.PEDO_BACKUP;
        }

        if ( !enableInitialCheck ) {
            initializeOnlyForStart(type, weatherProvider, weight, height, coachingDistance, coachingCalorie, coachingSpeed, coachingTime, gender, age, lastResult);
        }
    }

    /**
     * Initialize parameters when start() is first called
     */
    private void initializeOnlyForStart(int type, int weatherProvider, float weight, float height, float coachingDistance, float coachingCalorie, float coachingSpeed, int coachingTime, int gender, int age , LocationMonitorResult lastResult) {
        // Runs only when enableInitialCheck is false: stores the user profile, goals and weather
        // provider, then either zeroes the cumulative totals or takes them from lastResult.
        mType = type;
        mCoachingDist = coachingDistance;
        mCoachingCal = coachingCalorie;
        mCoachingSpeed = coachingSpeed;
        mCoachingTime = coachingTime * 1000;                 
        mWeatherServiceType = weatherProvider;
        // Starts at 1 so the first valid position with a barometer sends a weather request; the
        // restore below may overwrite it.
        mWeatherStatus = 1;
        mPrevStepCount = 0;
        mUserWeight = weight;
        mUserHeight = height;
        mUserAge = age;
        mGender = gender;
        mCoachingTriggered = false;
        isFirstAutoPauseReportNeeded = true;
        isTriggerByAutoPauseNeeded = false;
        mCalorie = 0;

        if ((coachingDistance > 0.0f) || (coachingCalorie > 0.0f) || (coachingSpeed > 0.0f) || (coachingTime > 0)) {
            isCoachingEnable = true;
            mCoachingDist = coachingDistance;
            mCoachingCal = coachingCalorie;
            mCoachingSpeed = coachingSpeed;
            mCoachingTime = coachingTime * 1000;                 
            mMonitorLog.generalLog("CoachingEnable(init) : " + isCoachingEnable );
            mMonitorLog.generalLog("CoachingParameter : " + mCoachingDist + " ," + mCoachingCal + "," + mCoachingSpeed + "," + coachingTime);                
        } else {
            isCoachingEnable = false;
            mMonitorLog.generalLog("CoachingEnable(init) not supported " );
        }

        // New result objects, so nothing from an earlier run reaches the first callback.
        mLastResult = new LocationMonitorResult();
        mLastCallbackResult = new LocationMonitorResult();

        // restore the last monitoring data
        if (lastResult == null) {
            // Without a previous result every total starts from zero and both altitude extremes
            // from the -1001 marker.
            mTotalDistance = 0;
            mInclineDistance = 0;
            mDeclineDistance = 0;
            mFlatDistance = 0;
            mInclineTime = 0;
            mDeclineTime = 0;
            mFlatTime = 0;
            mInitialTime = 0;          
            mPreDurationTime = 0;  
            mPreMovingTime = 0;
            mMaxAltitude = -1001.0f;
            mMinAltitude = -1001.0f;
            mMaxSpeed = 0;
            mAverageSpeed = 0;
            mAverageCount = 0;
            mAverageIncline = 0;
            mAverageDecline = 0;
        } else {
            // The totals are copied back, while mInitialTime stays 0 so the first sample rebuilds
            // it from the restored duration.
            mTotalDistance = lastResult.totalDistance;
            mInclineDistance = lastResult.inclineDistance;
            mDeclineDistance = lastResult.declineDistance;
            mFlatDistance = lastResult.flatDistance;
            mInclineTime = lastResult.inclineTime;
            mDeclineTime = lastResult.declineTime;
            mFlatTime = lastResult.flatTime;
            mPreDurationTime = lastResult.durationTime;
            mInitialTime = 0;
            mPreMovingTime = lastResult.movingTime;
            mMaxAltitude = lastResult.maxAltitude;
            mMinAltitude = lastResult.minAltitude;
            mMaxSpeed = lastResult.maxSpeed;
            mAverageSpeed = lastResult.averageSpeed;
            // restartData1 is the number of samples already in the cadence average, so the running
            // mean in calculateExtraData continues with the right weight.
            mAverageCount = lastResult.restartData1;
            // an initial or pending weather request is not restored
            if (lastResult.restartData2 != 1 && lastResult.restartData2 != 2) {
                // A stored status from 4 to 10 is kept, so no new request is sent and the standard
                // atmosphere is used; status 3 also brings back the base pressure and temperature
                // from restartData5 and restartData8.
                mWeatherStatus = lastResult.restartData2;
                if (lastResult.restartData2 == 3) {
                    mBasePressure = lastResult.restartData5;
                    mTemperature =  lastResult.restartData8;
                }
            }
            // restartData3 and restartData4 are the time-weighted incline and decline averages,
            // restartData6 the cadence average and restartData7 the calorie total, all written by
            // calculateExtraData.
            mAverageIncline = lastResult.restartData3;
            mAverageDecline = lastResult.restartData4;
            mPrevStepCount = lastResult.stepCount;
            mAverageStepCadence = lastResult.restartData6;
            mCalorie = lastResult.restartData7;
        }
    }

    /**
     * Stop thread.
     * 
     * @param isFailure
     */
    synchronized void stop(boolean isFailure) {
        // Synchronized like handleRawData, so a sample being processed finishes first. On failure
        // the distance not yet booked is added, and the current step count becomes mPrevStepCount
        // so a later start() that keeps old totals continues counting from here.
        isRunning = false;
        if (isFailure && mMode != MonitoringMode.TRACK_ONLY) {
            calculateMissedDistance();
            
            // update the step count for result callback
            mPrevStepCount = mLastResult.stepCount;
        }
        // With NONE, later shade handling takes neither the pedometer path nor the straight-line
        // compensation path.
        mMode = MonitoringMode.NONE;

        // quit() ends the worker looper without handling messages still queued, so samples
        // injected just before stop are not processed.
        mThread.quit();
        System.gc();
    }

    /**
     * Add raw data
     * 
     * @param rawData
     * @see {@link RawDataSet}
     */
    void injectRawData(RawDataSet rawData) {
        // The caller does not wait; the sample is processed later on the worker thread, in
        // injection order.
        mHandler.sendMessage(mHandler.obtainMessage(1, rawData));
    }

    private void calculateMissedDistance() {
        if (mCurrentLoc != null && mLastLocToCalc != null) {
            // Books distance that neither a GPS step nor calculate3D has counted yet. Example with
            // a barometer: 12 m in the section and an 8 m filtered gap to the current position add
            // 8 m to the total and 20 m, with the time since section start, to flat distance.
            float deltaDist = mCurrentLoc.distanceTo(mLastLocToCalc);
            float deltaTime = (mCurrentLoc.getTime() - mLastLocToCalc.getTime()) / 1000.0f;
            deltaDist = getFilteredDistance(deltaDist, deltaTime);

            // mSectionDistance is already in mTotalDistance because calculateGpsData adds it
            // there. So the total only gains the gap deltaDist, while flat distance and time take
            // the whole unclassified section, since calculate3D never split it. Without a barometer,
            // calculateGpsData has already counted the time up to the reference location.
            float totalSectionDist = mSectionDistance + deltaDist; 
            long totalTime = mCurrentLoc.getTime() - (isBarometerSupported ? mSectionInitialTime : mLastLocToCalc.getTime());

            // Update daistance values
            mTotalDistance += (totalSectionDist - mSectionDistance);
            mFlatDistance += totalSectionDist;
            mFlatTime += totalTime;
            // A new section starts at the current position, while mLastLocToCalc stays where it
            // was.
            initializeSectionParameter(mCurrentLoc.getTime());
        }
    }

    private synchronized void handleRawData(RawDataSet rawData) {
        // update last result
        mLastResult.timeStamp = rawData.timeStamp;
        // The raw position, accuracy, GPS altitude and speed are copied first; speed and altitude
        // may be replaced later by the pedometer, smoothing and altitude steps.
        mLastResult.latitude = rawData.latitude;
        mLastResult.longitude = rawData.longitude;
        mLastResult.accuracy = rawData.accuracy;
        mLastResult.altitude = rawData.altitude;        
        mLastResult.speed = rawData.speed;
        mLastResult.gpsStatus = rawData.gpsStatus;
        
        // no move count
        boolean isMoving = isMoving(rawData.speed, rawData.pedoSpeed);
        
        /**check hold to start **/
        getAutoPauseState(rawData.speed, rawData.pedoSpeed, mThresholdSpeed, mWindowSizePause, mWindowSizeResume);
        // The XOR is true when the pause state flipped on this sample; the OR keeps a trigger
        // already raised, including the first report set inside getAutoPauseState, until it is
        // copied into the result and cleared below. The AND drops it when auto pause is off.
        isTriggerByAutoPauseNeeded |= isPrevAutoPaused ^ isAutoPaused;
        isTriggerByAutoPauseNeeded &= isAutoPauseEnabled;
        
        /** Initial Parameter **/
        // pedometer
        mPedometerRawSpeed = rawData.pedoSpeed;
        // Baselines come from the first nonzero reading, since 0 means "not set". Example:
        // restored count 1200, baseline 5000 and reading 5150 give a step count of 1350.
        if (mInitialStepCount == 0) {
            mInitialStepCount = rawData.stepCount;
        }
        if (mPedoLastTime == 0) {
            mPedoLastTime = rawData.timeStamp;
        }
        if (mPedoLastDistance == 0) {
            mPedoLastDistance = rawData.pedoDistance;
        }
        mLastResult.stepCount = mPrevStepCount + (int) (rawData.stepCount - mInitialStepCount);
        // duration
        if (mInitialTime == 0) {
            // Restored duration 60000 ms and first timestamp 1000000 give 940000, so a sample at
            // 1001000 reports 61000 ms.
            mInitialTime = rawData.timeStamp - mPreDurationTime;
        }
        /**check hold to start**/
        if (isResumeMonitoringCalled) {
        mPreDurationTime = rawData.timeStamp - mInitialTime;
        }
        /**check hold to start**/
        if (isMoving && isStartMonitoringCalled && isResumeMonitoringCalled) {
        // On the first sample after start one of the two flags is still false, because
        // initializeParameters sets them opposite, so the zero mLastRdrTime is never subtracted
        // here.
        mPreMovingTime += rawData.timeStamp - mLastRdrTime; 
        }
        mLastResult.durationTime = mPreDurationTime;
        mLastResult.movingTime = mPreMovingTime;        
        mLastRdrTime = rawData.timeStamp;
        mActivityType = rawData.activityType;
        
        // step cadence
        if(mPreviousTime == 0) {
            mPreviousTime = mLastRdrTime;
        }
        // Pedometer frequency times the interval since the previous sample times 0.06; the first
        // sample has a zero interval and so a cadence of 0, while 0.05 over 1000 ms gives 3.
        mLastResult.stepCadence = rawData.pedoFrequency * (float) (mLastRdrTime - mPreviousTime) * 0.06f;
        mPreviousTime = mLastRdrTime;
        
        // route
        boolean isGPS = isValidGpsPosition(rawData.latitude, rawData.longitude);
        // 200 in both route values marks a sample without a position.
        if (!isGPS) {
            mRouteX = 200.0;
            mRouteY = 200.0;
        } else {
            mRouteX = rawData.latitude;
            mRouteY = rawData.longitude;
        }

        // Runs after the time bookkeeping, so the sample that sends a start or resume callback
        // adds no moving time itself.
        checkStartResumeCallback(isGPS);
        
        // Check what is reached coaching
        mCoachingTriggered = false;
        if (isCoachingEnable) {         
            // Compares against the previous sample's distance, calorie and smoothed speed, since
            // those are only updated further down; duration is already current.
            if (isCoachingSupported(mLastResult.totalDistance, mLastResult.consumedCalorie, mCoachingInputSpeed, mLastResult.durationTime)) {          
                mCoachingTriggered = true;
            }
        }
        
        // barometer
        if (isBarometerSupported) {
            // Only the two newest readings are kept. With one reading, diffOfPressure is that
            // reading itself, and a value above 50 is still accepted through the prevPressure == 0
            // branch; with two it is the jump from the last accepted pressure, so accepted 1000
            // and new 1060 give 60 and 1000 is kept.
            mPressureHistory.add(rawData.pressure);
            if (mPressureHistory.size() > 2) {
                mPressureHistory.remove(0);
            }
            float prevPressure = mCurrentPressure;
            float diffOfPressure = 0;
            for (int i = 0; i < mPressureHistory.size(); i++ ) {
                float temp = mPressureHistory.get(i);
                if (i == 0 ) {
                    diffOfPressure = mPressureHistory.get(i);
                } else {
                    diffOfPressure = Math.abs(mPressureHistory.get(1) - mCurrentPressure);                    
                }
            }
            // A zero reading ends handling of this sample: no position, distance or callback, and
            // a pending auto-pause trigger stays set for the next sample.
            if (rawData.pressure == 0) {
                mMonitorLog.generalLog("pressure is 0");
                return;
            } else if ( rawData.pressure < 0 || diffOfPressure > 50 ) {
                if ( prevPressure == 0 ) {
                    mCurrentPressure = rawData.pressure;
                } else {
                    mMonitorLog.generalLog("pressure is negative number || diffOfPressure is larger than threshold");
                    mCurrentPressure = prevPressure;
                }
            } else {
                mCurrentPressure = rawData.pressure;    
            }            
            // The first barometer sample opens the first section, using the pressure accepted just
            // above as its altitude base.
            if (mSectionInitialTime == 0) {
                initializeSectionParameter(rawData.timeStamp);
            }
            // Adds one point per sample: elapsed seconds in the section and altitude relative to
            // its start; a failed altitude calculation leaves NaN.
            mRelativeTimeHistory.add((rawData.timeStamp - mSectionInitialTime) / 1000.0f);
            float realtiveAltitude = Float.NaN;
            try {
                realtiveAltitude = AltitudeCalculator.getAltitude(mCurrentPressure) - mSectionInitialBaroAltitude;
            } catch (ArithmeticException e) {
                mMonitorLog.generalLog("Unexpected situation. Here, pressure should not be zero.");
            }
            mRelativeAltitudeHistory.add(realtiveAltitude);
        }
        
        /**checks the GPS and device is valid to update **/
        boolean isAutoPauseValid = !(isAutoPauseEnabled && isAutoPaused );
     
        // While auto paused, position handling is skipped. Without a valid position the sample
        // only stays valid when handleInvalidGPS booked pedometer distance in ALL mode during
        // shade; otherwise no extra data is computed and no callback is sent unless a trigger is
        // pending.
        if ( isAutoPauseValid ) {            
            if (isGPS) {
                handleValidGPS(rawData, isMoving);
            } else {
                isAutoPauseValid &= handleInvalidGPS(rawData, isMoving);
            }
        }
        
        // fill up the result
        mLastResult.totalDistance = mTotalDistance;
        mLastResult.inclineDistance = mInclineDistance;
        mLastResult.declineDistance = mDeclineDistance;
        mLastResult.flatDistance = mFlatDistance;
        mLastResult.inclineTime = mInclineTime;
        mLastResult.declineTime = mDeclineTime;
        mLastResult.flatTime = mFlatTime;
        mLastResult.basePressure = mBasePressure;
        mLastResult.isAutoPaused = isAutoPauseEnabled & isAutoPaused;
        mLastResult.triggered = mCoachingTriggered | isTriggerByAutoPauseNeeded;
        // Cleared here, so one flip raises triggered on one result only.
        isTriggerByAutoPauseNeeded = false;
        
        // calculate additional data (such as speed, altitude, calorie)
        if (isAutoPauseValid) {
        // Altitude, speed, pace, cadence and calorie only change on valid samples.
        calculateAltitude(rawData.altitude);
        calculateExtraData();
        }

        // send result callback
        if (isRunning) {
            // A paused sample still reaches the listener when it carries a trigger, as a replay of
            // the last unpaused result.
            if ( isAutoPauseValid || mLastResult.triggered ) {
                sendExerciseDataCallback();
            }
        }
    }

    /*
     * check coaching reach or not; each reached goal is disabled afterwards
     */    
    private boolean isCoachingSupported(float totalDist, float calorie, float speed, float working) {

        boolean distResult = false;
        boolean calResult = false;
        boolean speedResult = false;
        boolean timeResult = false;
        
        // The else-if chain reports at most one goal per sample, and a reached goal is set to the
        // maximum so it never fires again. With distance goal 5000 and calorie goal 300 both
        // passed on one sample, distance fires now and calorie on the next. The time goal and
        // working are both in milliseconds.
        if ( (mCoachingDist != 0) && (mCoachingDist < totalDist) ) {
            mCoachingDist = Float.MAX_VALUE;
            distResult = true;
            mMonitorLog.generalLog("Distance coaching supported");
        } else if ( (mCoachingCal != 0) && (mCoachingCal < calorie) ) {
            mCoachingCal = Float.MAX_VALUE;
            calResult = true;
            mMonitorLog.generalLog("Calories coaching supported");
        } else if ( (mCoachingSpeed != 0) && (mCoachingSpeed < speed) ) {
            mCoachingSpeed = Float.MAX_VALUE;
            speedResult = true;
            mMonitorLog.generalLog("Speed coaching supported");
        } else if ( (mCoachingTime != 0) && (mCoachingTime < working) ) {
            mCoachingTime = Integer.MAX_VALUE;
            timeResult = true;
            mMonitorLog.generalLog("DurationTime coaching supported");   
        }        

        return distResult | calResult | speedResult | timeResult;
    }
    
    /**
     * check if static motion
     * @param gps GPS speed
     * @param pedo pedometer speed
     * @return false once no movement has been seen long enough
     */
    private boolean isMoving(float gps, float pedo) {
        boolean isMoving = true;
        // Any positive GPS or pedometer speed resets the count; otherwise the third zero sample in
        // a row and every later one report not moving, until some speed returns.
        if ((gps > 0) || (pedo > 0 )) {
            mNoMoveCount.setZero();
        } else {
            isMoving = !mNoMoveCount.increment();
        }
        return isMoving;
    }

    /**
     * check for start&stop state
     * @param gps GPS speed
     * @param pedo pedometer speed
     * @param thresholdSpeed
     * @param windowSizePause
     * @param windowSizeResume
     * @return whether auto paused
     */
    private boolean getAutoPauseState( float gps, float pedo, float thresholdSpeed, int windowSizePause, int windowSizeResume) {
        if ( isAutoPauseEnabled ) {            
            // Saved before deciding, so handleRawData can detect a flip with XOR.
            isPrevAutoPaused = isAutoPaused;
            // A speed equal to the threshold counts as slow. With windowSizePause 3, slow samples
            // raise the count to 1, 2 and 3; the fourth makes it 4, which pauses and is clamped
            // back to 3, so each further slow sample keeps the pause. One fast sample resets the
            // slow count, but resuming needs more than windowSizeResume fast samples in a row.
            if ((gps > thresholdSpeed) || (pedo > thresholdSpeed)) {
                    mAutoPauseNoMoveCnt = 0;                
                    mAutoPauseMoveCnt++;
                    if ( mAutoPauseMoveCnt > windowSizeResume ) {                   
                        if ( isFirstAutoPauseReportNeeded ) {
                            isTriggerByAutoPauseNeeded = true;
                            isFirstAutoPauseReportNeeded = false;
                        }
                        mAutoPauseMoveCnt = windowSizeResume;
                        isAutoPaused = false;
                    }  
            } else {
                    mAutoPauseMoveCnt = 0;                
                    mAutoPauseNoMoveCnt++;
                    if ( mAutoPauseNoMoveCnt > windowSizePause ) {
                        if ( isFirstAutoPauseReportNeeded ) {
                            isTriggerByAutoPauseNeeded = true;
                            isFirstAutoPauseReportNeeded = false;
                        }
                        mAutoPauseNoMoveCnt = windowSizePause;                
                        isAutoPaused = true;
                    }
            }
        } else {
            // With auto pause off, the state is forced to not paused on every sample.
            isPrevAutoPaused = false;
            isAutoPaused = false;
            mAutoPauseNoMoveCnt = 0;
            mAutoPauseMoveCnt = 0;            
        }
        return isAutoPaused;
    }    
    
    /**
     * matches start & resume
     * @param isGPS
     */
    private void checkStartResumeCallback(boolean isGPS) {
        if (!isRunning) {
            return;
        }
        
        // call only once based on type and status
        if (mType == 1 || mType == 2) {
            if (!isStartMonitoringCalled) {
                isStartMonitoringCalled = true;
                mCallback.onMonitoringStarted();
            }
            
            if (!isResumeMonitoringCalled) {
                isResumeMonitoringCalled = true;
                mCallback.onMonitoringResumed();
            }            
        } else {
            if (isGPS) {
                if (!isStartMonitoringCalled) {
                    isStartMonitoringCalled = true;
                    mCallback.onMonitoringStarted();
                }
                
                if (!isResumeMonitoringCalled) {
                    isResumeMonitoringCalled = true;
                    mCallback.onMonitoringResumed();
                }            
            }
        }
    }
    
    /**
     * request weather information
     * @param weatherCallback
     * @param weatherProvider
     * @param latitude
     * @param longitude
     */
    private void requestWeather(WeatherTask.Callback weatherCallback, int weatherProvider, double latitude, double longitude) {
        // The task runs on the shared AsyncTask pool and reports to mWeatherCallback.
        new WeatherTask(weatherCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, weatherProvider, latitude, longitude);
        mMonitorLog.generalLog("weather task is requested");
        // Whichever of the answer and this 2000 ms timeout arrives first while the status is still
        // 2 decides the status.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(2), 2000L);
    }
    
    private void handleValidGPS(RawDataSet rawData, boolean isMoving) {
        // in case of wearable device, It is possible to have no barometer sensor. 
        if (isBarometerSupported ) {
            // While the status stays 2, each valid position returns before touching locations, so
            // distance moved during the wait is not counted and the first position after it is
            // treated as a shade exit.
            if (mWeatherStatus == 1) {
                requestWeather(mWeatherCallback, mWeatherServiceType, rawData.latitude, rawData.longitude);
                mWeatherStatus = 2;
            }
            if ( mWeatherStatus == 2 ) {                
                mMonitorLog.generalLog("pressure task is trying");
                return;
            }
        }
        //update current location
        mCurrentLoc = new Location("gps");
        // A new Location per sample; mLastLocToCalc is always built as a separate copy, so moving
        // one never changes the other.
        mCurrentLoc.setTime(rawData.timeStamp);
        mCurrentLoc.setLatitude(rawData.latitude);
        mCurrentLoc.setLongitude(rawData.longitude);        
        
        if (isGpsDisabled) {
            isGpsDisabled = false;

            // Handle first GPS when exit from the shade
            if (mLastLocToCalc == null || mMode == MonitoringMode.ALL ) {
                mGpsIndex.setZero();
                mLastLocToCalc = new Location(mCurrentLoc);
                initializeSectionParameter(rawData.timeStamp);
            } else if ( mMode == MonitoringMode.GPS_ONLY || mMode == MonitoringMode.PEDO_BACKUP ) {
                // just compensate from distance from last gps location
                mGpsIndex.setZero();    
            	// GPS_ONLY and PEDO_BACKUP keep the pre-shade reference, so the next distance step
            	// spans the whole shade as a straight line, capped by getFilteredDistance over the
            	// full gap time.
            	compensateShade = true;
            }
        }

        // A valid position resets the shade counter, so shade needs three invalid positions in a
        // row.
        mNoGpsCount.setZero();
        
        // After a shade exit this sample counts as 1, so the first step spans three intervals and
        // later steps four. Distance is only booked when moving or compensating, but the reference
        // moves anyway, so drift while standing still is dropped rather than saved up.
        if (mGpsIndex.increment()) {
            mGpsIndex.setZero();
            if (compensateShade || isMoving ) {
                calculateGpsData();
                compensateShade = false;
            }
            // move the reference location even when not moving
            mLastLocToCalc = new Location(mCurrentLoc);
            compensateShade = false;
        }        
        
        mMonitorLog.generalLog("update by G" );
    }

    private boolean handleInvalidGPS(RawDataSet rawData, boolean isMoving) {
        // The counter keeps returning true after the third invalid position; only the
        // isGpsDisabled flag makes the shade-entry work run once.
        boolean isShadeTime = mNoGpsCount.increment();
        boolean isValid = false;
        
        if (isGpsDisabled) {
            if (mMode == MonitoringMode.ALL) {
                // Pedometer distance is cumulative, so the step is the change since the previous
                // invalid-GPS sample, capped at 2.5 for type 1 and 7.5 for type 2; ALL mode only
                // exists for those two types.
                float deltaDist = rawData.pedoDistance - mPedoLastDistance;                             
                float threshold = Float.MAX_VALUE;
                if (mType == 1) {
                    threshold = 2.5f;
                } else if (mType == 2) {
                    threshold = 7.5f;
                }
                if (deltaDist > threshold) {
                    deltaDist = threshold;
                }
                mSectionDistance += deltaDist;
                
                float distance3D = 0;
                if (mPedoIndex.increment()) {
                    mPedoIndex.setZero();
                    // With a barometer the pedometer section is classified only every fourth
                    // sample, once it holds at least 10 m and two altitude points while moving;
                    // until then distance3D stays 0 and nothing reaches the totals.
                    if (isMoving && isBarometerSupported && mSectionDistance >= 10.0f && mRelativeAltitudeHistory.size() >= 2) {
                        distance3D = calculate3D(rawData.timeStamp);
                        mSectionDistance = 0;
                    }
                }

                // Update daistance values
                if (isBarometerSupported) {
                    // For types 1 and 2, calculate3D returns the section distance unchanged, so
                    // the whole section enters the total at once; without a barometer each step
                    // goes straight to total and flat distance.
                    mTotalDistance += distance3D;
                } else {
                    mTotalDistance += deltaDist;
                    mFlatDistance += deltaDist;
                    mFlatTime += rawData.timeStamp - mPedoLastTime;
                }
                // In shade the pedometer speed replaces the GPS speed before smoothing.
                mLastResult.speed = rawData.pedoSpeed;
                isValid = true;
                
                mMonitorLog.generalLog("update by P" );
            } else {
                // just return, otherwise
                mMonitorLog.generalLog("gps disabled, cannot update" );
            }
        } else {
            // Shade entry happens once, on the third invalid position; in ALL mode pending GPS
            // distance is booked before the pedometer takes over.
            if (isShadeTime) {
                isGpsDisabled = true;
                mMonitorLog.generalLog("enter shade or gps off" );
                if (mMode == MonitoringMode.ALL) {
                    // calculate the non-updated distance
                    calculateMissedDistance();
                }
            } else {
                mMonitorLog.generalLog("checking shade..." );
            }
        }
        // Updated on every invalid-GPS sample, including those before shade entry, so the first
        // pedometer step covers one sample interval.
        mPedoLastTime = rawData.timeStamp;
        mPedoLastDistance = rawData.pedoDistance;
        
        return isValid;
    }
    
    private void initializeSectionParameter(long timestamp) {
        // Both histories restart with one point at 0 s and 0 m to match the new start time, and
        // the altitude base comes from the current pressure; a zero pressure makes the base NaN.
        mRelativeTimeHistory.clear();
        mRelativeTimeHistory.add(0.0f);
        
        mRelativeAltitudeHistory.clear();
        mRelativeAltitudeHistory.add(0.0f);
        
        mSectionDistance = 0.0f;
        mSectionInitialTime = timestamp;
        
        try {
            mSectionInitialBaroAltitude = AltitudeCalculator.getAltitude(mCurrentPressure);
        } catch (ArithmeticException e) {
            mSectionInitialBaroAltitude = Float.NaN;
            mMonitorLog.generalLog("Unexpected situation. Here, pressure should not be zero.");
        }
    }

    /**
     * calculate GpsData
     */
    private void calculateGpsData() {
        long deltaTime = mCurrentLoc.getTime() - mLastLocToCalc.getTime();
        
        float deltaTimeSec = deltaTime / 1000.0f;
        // A negative interval is clamped to 0, which also caps the distance at 0 for types 1 to 4
        // in getFilteredDistance.
        if (deltaTimeSec < 0) {
            deltaTimeSec = 0;
        }
        float deltaDist = mCurrentLoc.distanceTo(mLastLocToCalc);
        deltaDist = getFilteredDistance(deltaDist, deltaTimeSec);

        // Update daistance values
        mTotalDistance += deltaDist;
        // With a barometer the step joins the section and calculate3D classifies it once 15 m are
        // gathered; the plain step is already in the total, so only type 4 adds its height
        // correction inside calculate3D. Without a barometer everything counts as flat.
        if (isBarometerSupported) {
            mSectionDistance += deltaDist;
            if (mSectionDistance >= 15.0f) {
                calculate3D(mCurrentLoc.getTime());
            }
        } else {
            mFlatDistance += deltaDist;
            mFlatTime += deltaTimeSec * 1000;
        }
    }

    /**
     * Get filtered distance
     * 
     * @param deltaDist
     * @param deltaTimeSec
     * @return distance limited by the maximum speed of the exercise type
     */
    private float getFilteredDistance(float deltaDist, float deltaTimeSec) {
        // The cap is a per-type speed times elapsed seconds: type 1 over 4 s allows 10 m, so a 30
        // m jump counts as 10 m. Any other type is not capped.
        float threshold = Float.MAX_VALUE;
        if (mType == 1 ) {
            threshold = 2.5f * deltaTimeSec;              
        } else if (mType == 2) {
            threshold = 7.5f * deltaTimeSec;              
        } else if (mType == 3) {
            threshold = 25.0f * deltaTimeSec;              
        } else if (mType == 4) {
            threshold = 2.5f * deltaTimeSec;              
        }
        if (deltaDist > threshold) {
            deltaDist = threshold;
        }   
        
        return deltaDist;
    }

    /**
     * calculate 3D distance
     * 
     * @param curTime
     * @return section distance
     */
    private float calculate3D(long curTime) {
        // deltaHeight is the fitted climb rate times the section's last relative time, and
        // inclination is that height over the section distance; callers only get here with at
        // least 10 m, so the divisor is never zero. Example: 20 m with a climb rate of 0.05 per
        // second over 20 s gives 1 m and inclination 0.05, an incline.
        long deltaTime = curTime - mSectionInitialTime;

        float ty = getInclinationTY(mRelativeTimeHistory, mRelativeAltitudeHistory);
        float deltaHeight = ty * mRelativeTimeHistory.get(mRelativeTimeHistory.size() - 1);
        float distance3D = mSectionDistance;
        // Only type 4 replaces the section by its slope length, e.g. sqrt(20² + 1²) ≈ 20.025 m,
        // and adds the extra 0.025 m to the total.
        if (mType == 4) {
            distance3D = (float) Math.sqrt(distance3D * distance3D + deltaHeight * deltaHeight);
            mTotalDistance += (distance3D - mSectionDistance);
        }

        float inclination = deltaHeight / mSectionDistance;
        // slope value used for the calorie calculation
        mSlope = (float) Math.atan(inclination) * 100;
        if (inclination >= 0.04f) {
            // Time-weighted average: 0.05 over 60000 ms plus 0.1 over 20000 ms gives (3000 + 2000)
            // / 80000 = 0.0625.
            mAverageIncline = (mAverageIncline * mInclineTime + inclination * deltaTime) / (mInclineTime + deltaTime);
            mInclineDistance += distance3D;
            mInclineTime += deltaTime;
        } else if (inclination <= -0.04f) {
            mAverageDecline = (mAverageDecline * mDeclineTime + inclination * deltaTime) / (mDeclineTime + deltaTime);
            mDeclineDistance += distance3D;
            mDeclineTime += deltaTime;
        } else {
            mFlatDistance += distance3D;
            mFlatTime += deltaTime;
        }

        // init section
        initializeSectionParameter(curTime);

        // The new section means the next classification uses only fresh altitude points.
        return distance3D;
    }

    /**
     * get inclination ty value (least-squares slope of altitude over time)
     * 
     * @param t
     * @param h
     * @return
     */
    private float getInclinationTY(ArrayList<Float> t, ArrayList<Float> h) {
        float montes = 0;
        float dentis = 0;
        float x = 0;
        float y = 0;
        float xx = 0;
        float xy = 0;
        // Least-squares slope (n·Σth − Σt·Σh) / (n·Σt² − (Σt)²): t = 0, 1, 2 and h = 0, 1, 2 give
        // (15 − 9) / (15 − 9) = 1. A single point or equal times make the denominator 0 and return
        // 0.
        int count = t.size();
        for (int i = 0; i < count; ++i) {
            x += t.get(i);
            y += h.get(i);
            xx += t.get(i) * t.get(i);
            xy += t.get(i) * h.get(i);
        }
        
        montes = (count * xy) - (x * y);
        dentis = (count * xx) - (x * x);

        if (dentis == 0) {
            return 0;
        }

        return montes / dentis;
    }

    /**
     * calculate extra data (speed, calorie ...)
     */
    private void calculateExtraData() {
        // Same per-type speed limits as getFilteredDistance.
        float limitThreshold = Float.MAX_VALUE;

        if (mType == 1) {
            limitThreshold = 2.5f;
        } else if (mType == 2) {
            limitThreshold = 7.5f;
        } else if (mType == 3) {
            limitThreshold = 25.0f;
        } else if (mType == 4) {
            limitThreshold = 2.5f;
        }

        // if speed limit happens
        if (mLastResult.speed > limitThreshold) {
            mLastResult.speed = limitThreshold;
        }

        // average speed
        mSpeedHistory.add(mLastResult.speed);
        if (mSpeedHistory.size() > 3) {
            mSpeedHistory.remove(0);
        }
        
        float avgSpeed = 0;
        for (int i = 0 ; i < mSpeedHistory.size() ; i++) {
            avgSpeed += mSpeedHistory.get(i);
        }
        avgSpeed = avgSpeed / mSpeedHistory.size();

        mLastResult.speed = avgSpeed;
        mCoachingInputSpeed = avgSpeed;
        
        mMaxSpeedHistory.add(avgSpeed);
        // The max speed candidate is the mean of fifteen smoothed speeds, available only once
        // fifteen exist, so short spikes do not set it; mMaxSpeed never drops and never stays
        // below the average speed.
        if (mMaxSpeedHistory.size() > 15) {
            mMaxSpeedHistory.remove(0);
        }

        float maxSpeed = 0;
        if (mMaxSpeedHistory.size() >= 15) {
            for (int i = 0; i < mMaxSpeedHistory.size(); i++) {
                maxSpeed += mMaxSpeedHistory.get(i);
            }
            maxSpeed = maxSpeed / mMaxSpeedHistory.size();
        }
        if (mMaxSpeed < maxSpeed) {
            mMaxSpeed = maxSpeed;
        }
        if (mLastResult.durationTime != 0) {
            // Total distance over duration in milliseconds: 5000 over 1800000 ms gives about 2.78.
            mAverageSpeed = mLastResult.totalDistance * 1000 / mLastResult.durationTime;
        }
        mLastResult.averageSpeed = mAverageSpeed;
        if (mMaxSpeed < mAverageSpeed) {
            mMaxSpeed = mAverageSpeed;
        }
        mLastResult.maxSpeed = mMaxSpeed;

        // pace
        if (avgSpeed == 0) {
            mLastResult.pace = 0;
        } else {
            mLastResult.pace = 1000 / (avgSpeed * 60);
        }
        
        if (mMaxSpeed == 0) {
            mLastResult.maxPace = 0;
        } else {
            mLastResult.maxPace = 1000 / (mMaxSpeed * 60);
        }
        
        if (mAverageSpeed == 0) {
            mLastResult.averagePace = 0;
        } else {
            mLastResult.averagePace = 1000 / (mAverageSpeed * 60);
        }
        
      //step cadence
        mAverageCount++;
        
        float stepCadence = 0;
        // A NaN cadence counts as 0 for both maximum and average.
        if(!Float.isNaN(mLastResult.stepCadence)) {
            stepCadence = mLastResult.stepCadence;
        }
        if(mMaxStepCadence < stepCadence) {
            mMaxStepCadence = stepCadence;
        }
        mLastResult.maxStepCadence = mMaxStepCadence;

        // Running mean: with count 3, old mean 10 and new value 16 it becomes (20 + 16) / 3 = 12.
        if (mAverageCount == 1) {
            mAverageStepCadence = stepCadence;
        } else {
            mAverageStepCadence = ((mAverageStepCadence * (mAverageCount -1)) + stepCadence) / mAverageCount;
        }
        mLastResult.averageStepCadence = mAverageStepCadence;
        
        float last1sCal;
        float last1sDistCal = 0;
        float last1sSpeedCal = 0;
        // calorie : basal rate per second
        if (mGender == 1)
            last1sCal = (float) ((mUserWeight * 13.397) + (mUserHeight * 4.799) - (mUserAge * 5.677) + 88.362) / (24*60*60);
        else 
            last1sCal = (float) ((mUserWeight * 9.247) + (mUserHeight * 3.098) - (mUserAge * 4.33) + 447.593) / (24*60*60);
        // The daily basal estimate from weight, height and age, with coefficients picked by
        // gender, is divided by 86400 and added per sample; gender 1 with 70, 175 and 30 gives
        // about 0.0196. Negative results become 0, and auto pause also zeroes it below.
        if (last1sCal < 0) {
            last1sCal = 0;
        }
        
        if (isAutoPauseEnabled && isAutoPaused) {
            last1sCal = 0;
        }
        
        float varSlope = mSlope; 
        if (varSlope < 0) varSlope = 0;
        float varIncline = mAverageIncline;
        float varDecline = mAverageDecline;
        // An average incline above 5 is replaced by 0; otherwise an average decline below -5 is.
        if (varIncline > 5) {
            varIncline = 0;
        } else if( varDecline < - 5) {
            varDecline = 0;
        }
        
        // Types 3 and 4 compute cumulative energy per kg from distance with separate rates for
        // incline, decline and the rest, and add the change since the previous sample times
        // weight. Type 3 without a barometer at 1000 m after 990 m with weight 70 adds 10 ×
        // 0.000341 × 70 ≈ 0.24. When the smoothed speed is 0 only the basal share is added.
        if (mType == 3) {
            if (isBarometerSupported) {
                last1sDistCal = (0.000682f * mLastResult.inclineDistance) + ((mLastResult.totalDistance - mLastResult.inclineDistance - mLastResult.declineDistance) * 0.000341f) + ((mLastResult.declineDistance) * 0.0001705f);
            } else {
                last1sDistCal = (mLastResult.totalDistance - mLastResult.inclineDistance - mLastResult.declineDistance) * 0.000341f;
            }
            if (avgSpeed == 0) {
                mCalorie += last1sCal;
            } else {
                mCalorie += (last1sDistCal - mLastDistCal) * mUserWeight;
            }
        } else if (mType == 4) {
            // Type 4 raises the incline rate with the average incline and lowers the decline rate
            // with the average decline; without a barometer one rate of 0.000911 applies to the
            // total distance.
            if (isBarometerSupported) {
                last1sDistCal = ((varIncline * 0.0039524f + 0.000689f) * mLastResult.inclineDistance)
                + ((mLastResult.totalDistance - mLastResult.inclineDistance - mLastResult.declineDistance) * 0.000689f)
                + ((0.000689f - varDecline * 0.0004593f) * mLastResult.declineDistance); 
            } else {
                last1sDistCal = mLastResult.totalDistance * 0.000911f;    
            }
            if (avgSpeed == 0) {
                mCalorie += last1sCal;
            } else {
                mCalorie += (last1sDistCal - mLastDistCal) * mUserWeight;
            }
        } else {
            // Other types use pedometer speed and slope with two coefficient sets picked by
            // activity type, and any other activity type adds only the basal share. Example:
            // activity 4, speed 2, slope 0, weight 70 gives 24 / 3.5 ≈ 6.86, then 6.86 × 0.0175 ×
            // 70 / 60 ≈ 0.14 plus basal.
            if (mActivityType == 4 || mActivityType == 8 || mActivityType == 9) {
                last1sSpeedCal = (float) (60 * mPedometerRawSpeed * 0.2 + mPedometerRawSpeed * 0.9 * 60 * (varSlope * 0.01)) / 3.5f;
            } else if (mActivityType == 3 || mActivityType == 6 || mActivityType == 7) {
                last1sSpeedCal = (float) (60 * mPedometerRawSpeed * 0.1 + mPedometerRawSpeed * 1.8 * 60 * (varSlope * 0.01)) / 3.5f;
            }
            mCalorie = (float) (mCalorie + (last1sSpeedCal * 0.0175 * mUserWeight * 0.016666668f + last1sCal));
        }

        mLastResult.consumedCalorie = mCalorie;
        // Kept so the next sample of type 3 or 4 adds only the change; it is updated even when
        // speed is 0.
        mLastDistCal = last1sDistCal;

        // These fields let initializeOnlyForStart resume: 1 cadence sample count, 2 weather
        // status, 3 and 4 incline and decline averages, 5 base pressure, 6 cadence average, 7
        // calorie total, 8 temperature.
        mLastResult.restartData1 = mAverageCount;
        mLastResult.restartData2 = mWeatherStatus;
        mLastResult.restartData3 = mAverageIncline;
        mLastResult.restartData4 = mAverageDecline;       
        mLastResult.restartData5 = mBasePressure;
        mLastResult.restartData6 = mAverageStepCadence;
        mLastResult.restartData7 = mCalorie;
        mLastResult.restartData8 = mTemperature;
    }
    
    /**
     * Calculate altitude
     * @param gpsAltitude
     */
    private void calculateAltitude(float gpsAltitude) {
        float altitude = gpsAltitude;
        if (isBarometerSupported) {

            try {
                // Until the weather request is sent and answered the altitude is unknown; after
                // success the fetched base pressure and temperature are used, and after any
                // failure the standard 1013.25 and 15 degrees, with 1013.25 also stored as base
                // pressure.
                if (1 == mWeatherStatus || 2 == mWeatherStatus) {
                    altitude = -1001.0f;
                } else if (3 == mWeatherStatus) {
                    mLastResult.basePressure = mBasePressure;
                    altitude = AltitudeCalculator.getAltitude(mCurrentPressure, mBasePressure, mTemperature);
                } else {
                    mBasePressure = 1013.25f;
                    altitude = AltitudeCalculator.getAltitude(mCurrentPressure);
                }
            } catch (ArithmeticException e) {
                mMonitorLog.generalLog("Unexpected situation. Here, pressure should not be zero.");
                altitude = -1001.0f;
            }

            // Real values are clamped to −1000 through 10000, which keeps the −1001 marker
            // distinct.
            if (altitude != -1001.0f) {
                if (altitude > 10000.0f) altitude = 10000.0f;
                if (altitude < -1000.0f) altitude = -1000.0f;
            }
        } else {
            // Without a barometer the GPS altitude is used, except in shade.
            if (isGpsDisabled) {
                altitude = -1001.0f;
            }
        }

        if(altitude != -1001.0f) {
            // The first known altitude seeds both extremes; unknown samples leave them unchanged.
            if(mMaxAltitude == -1001.0f && mMinAltitude == -1001.0f) {
                mMaxAltitude = altitude;
                mMinAltitude = altitude;
            } else {
                if(mMaxAltitude < altitude) {
                    mMaxAltitude = altitude;
                }
                
                if(mMinAltitude > altitude) {
                    mMinAltitude = altitude;
                }
            }
        } 
        
        mLastResult.altitude = altitude;        
        mLastResult.maxAltitude = mMaxAltitude;
        mLastResult.minAltitude = mMinAltitude;
    }
    
    
    /**
     * send result
     */
    private void sendExerciseDataCallback() {
        LocationMonitorResult sendResult;
        // While auto paused, the listener gets the last unpaused result again with only a new
        // wall-clock timestamp and the current pause and trigger flags, so totals look frozen.
        // Otherwise the current result becomes the new replay base and a separate object is sent.
        if ( mLastResult.isAutoPaused ) {
            sendResult = new LocationMonitorResult(mLastCallbackResult);            
            sendResult.timeStamp = System.currentTimeMillis();
            sendResult.isAutoPaused = mLastResult.isAutoPaused;            
            sendResult.triggered = mLastResult.triggered;
        } else {
            mLastCallbackResult = new LocationMonitorResult(mLastResult);
            mLastCallbackResult.timeStamp = System.currentTimeMillis();
            sendResult = new LocationMonitorResult(mLastCallbackResult);            
        }
 
        mMonitorLog.resultLog(sendResult, mCallback.hashCode(), mType, mUserWeight, mWeatherServiceType, true, isBarometerSupported, isPedometerSupported, mWeatherStatus, mBasePressure, mCurrentPressure, mRouteX, mRouteY, isAutoPauseEnabled, mUserHeight, mUserAge, mGender, mAverageIncline, mAverageDecline, mSlope, mPedometerRawSpeed, "," + mMode );
        mCallback.onDataChanged(sendResult);
    }

    private boolean isValidGpsPosition(double latitude, double longitude) {
        // 200 in either coordinate marks "no position"; any other value, including 0, counts as
        // valid.
        if (latitude == 200.0 || longitude == 200.0) {
            return false;
        }
        return true;
    }
    
    private WeatherTask.Callback mWeatherCallback = new WeatherTask.Callback() {
        @Override
        public void onResult(WeatherTask.WeatherResult weather) {
            // Only a pending request is accepted, so after the timeout sets 6 a late answer is
            // ignored. Only success stores base pressure and temperature; each listed error code
            // maps to a status from 4 to 9, any other to 10.
            if (mWeatherStatus != 2) {
                return;
            }

            switch (weather.getErrorCode()) {
                case WeatherTask.ERROR_NONE:
                    mBasePressure = weather.getBasePressure();
                    mTemperature = weather.getTemperature();
                    mMonitorLog.generalLog("weather service succeed - base pressure: " + mBasePressure + ", temperature: " + mTemperature);
                    mWeatherStatus = 3;                    
                    break;
                case WeatherTask.ERROR_NO_SERVER:
                    mWeatherStatus = 4;
                    break;
                case WeatherTask.ERROR_NETWORK:
                    mWeatherStatus = 5;
                    break;
                case WeatherTask.ERROR_HTTP:
                    mWeatherStatus = 6;
                    break;
                case WeatherTask.ERROR_NO_DATA:
                    mWeatherStatus = 7;
                    break;
                case WeatherTask.ERROR_PARSING:
                    mWeatherStatus = 8;
                    break;
                case 6:
                    mWeatherStatus = 9;
                    break;
                default:
                    mWeatherStatus = 10;
                    break;
            }

            mMonitorLog.generalLog("current weather status: " + mWeatherStatus);
        }
    };

    /**
     * ALL uses pedometer distance in shade, GPS_ONLY and PEDO_BACKUP bridge shade with the saved
     * GPS reference, stop() sets NONE, and stop() skips the missed-distance step for TRACK_ONLY.
     */
    private enum MonitoringMode {
        NONE, GPS_ONLY, ALL, PEDO_BACKUP, TRACK_ONLY
    }
}
