/*
 * Wraps a raw sensor runner and an exercise data generator in a start, pause, resume and stop
 * lifecycle, and relays their output to a client callback. Raw samples go from the runner's
 * callback into the generator, and the generator's results and sensor events are posted as
 * numbered messages to a Handler. The Handler then calls the client callback on the thread that
 * built this object. The two flags mIsMonitoring and mIsPaused gate the setters, the flush calls
 * and the data callbacks. A partial wake lock is held from start or resume until pause or stop.
 */
package com.samsung.exercise.wearable;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

public class LocationMonitor {

    private Context                 mContext;
    private LocationMonitorCallback mCallback;
    private PowerManager.WakeLock   mWakeLock;
    private RawDataRunner           mRawDataRunner;
    private ExerciseDataGenerator   mExerciseDataGenerator;
    private LocationMonitorLog      mLog;

    /**
     * Only the paths through pause and start set these two flags, and stop clears both, so
     * mIsPaused is only true while mIsMonitoring is also true.
     */
    private boolean mIsMonitoring = false;
    private boolean mIsPaused     = false;

    /**
     * Only values 1 to 5 are accepted by _startMonitoring, and types 3, 4 and 5 need GPS on to
     * start or resume.
     */
    private int   mType       = 1;
    private float mUserHeight = 0.0F;
    private float mUserWeight = 0.0F;

    private boolean mIsAutoPauseEnabled = false;

    private int mUserGender = 1;
    private int mUserAge    = 0;

    /**
     * Replaced by a clone on each scale factor change, so later writes by the runner to its own
     * array do not alter what is stored here.
     */
    private float[] mScaleFactorInfoArray = new float[20];

    private RawDataRunner.Callback mRdrCallback = new RawDataRunner.Callback() {
        @Override
        public void onGpsSettingOff() {
            // Type 3 is reported only while monitoring, but types 4 and 5 are reported in any
            // state. Message 2 then runs stopMonitoring, which returns early when already stopped,
            // and still calls onMonitoringUnavailable.
            if ((mIsMonitoring && mType == 3) ||
                    mType == 4 ||
                    mType == 5) {
                mLog.generalLog("onMonitoringUnavailable");
                mHandler.sendMessage(
                        mHandler.obtainMessage(2));
            }
        }

        @Override
        public void onDataChanged(final RawDataSet rawDataSet) {
            // Samples that arrive while stopped or paused are dropped, not queued, so the
            // generator never sees them.
            if (!mIsMonitoring || mIsPaused) {
                return;
            }
            mExerciseDataGenerator.injectRawData(rawDataSet);
        }

        @Override
        public void onSimulationOff() {
            mLog.generalLog("onSimulation finished");
            mHandler.sendMessage(mHandler.obtainMessage(2));
        }

        @Override
        public void onGpsStatusChanged(final int status) {
            mLog.generalLog("inGpsStatusChanged : " + status);
            mHandler.sendMessage(mHandler.obtainMessage(5, status, 0));
        }

        @Override
        public void onSFChanged(final float[] scaleFactorInfo) {
            mLog.generalLog("onScaleFactor Info Changed");
            mScaleFactorInfoArray = scaleFactorInfo.clone();
            // The handler for code 6 reads the field when the message is handled, not msg.obj, so
            // two quick changes both deliver the newer array.
            mHandler.sendMessage(mHandler.obtainMessage(6,
                    mScaleFactorInfoArray));
        }
    };

    private ExerciseDataGenerator.Callback mEdgCallback = new ExerciseDataGenerator.Callback() {
        @Override
        public void onMonitoringStarted() {
            // The state is checked again because a pause or stop may land between the generator's
            // start and this report. A late event is then only logged.
            if (mIsMonitoring && !mIsPaused) {
                mLog.generalLog("onMonitoringStarted : send");
                mHandler.sendMessage(mHandler.obtainMessage(1));
            } else {
                mLog.generalLog("onMonitoringStarted : not monitoring or paused");
            }
        }

        @Override
        public void onMonitoringResumed() {
            if (mIsMonitoring && !mIsPaused) {
                mLog.generalLog("onMonitoringResumed : send");
                mHandler.sendMessage(mHandler.obtainMessage(
                        3));
            } else {
                mLog.generalLog("onMonitoringResumed : not monitoring or paused");
            }
        }

        @Override
        public void onDataChanged(final LocationMonitorResult result) {
            if (!mIsMonitoring || mIsPaused) {
                mLog.generalLog("onDataChanged : not monitoring or paused");
                return;
            }
            mHandler.sendMessage(mHandler.obtainMessage(4, result));
        }
    };

    // Message codes: 1 started, 2 unavailable, 3 resumed, 4 data changed,
    // 5 GPS status, 6 scale factor info changed
    private Handler mHandler = new Handler(Looper.myLooper()) {
        // Messages arrive from the runner and generator callbacks and are handled on the looper
        // that was current when this object was constructed, so client callbacks all run on that
        // thread.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mCallback.onMonitoringStarted();
            } else if (msg.what == 2) {
                // Stopping before notifying means the client sees a stopped monitor inside
                // onMonitoringUnavailable. Stopping is harmless even if the client then calls
                // stopMonitoring itself.
                stopMonitoring();
                mCallback.onMonitoringUnavailable();
            } else if (msg.what == 3) {
                mCallback.onMonitoringResumed();
            } else if (msg.what == 4) {
                mCallback.onDataChanged((LocationMonitorResult) msg.obj);
            } else if (msg.what == 5) {
                mCallback.onGpsStatusChanged(msg.arg1);
            } else if (msg.what == 6) {
                mCallback.onSFDataChanged(mScaleFactorInfoArray);
            }
        }
    };

    public LocationMonitor(Context context, LocationMonitorCallback callback) {
        mContext = context;
        mCallback = callback;

        mLog = LocationMonitorLog.getInstance();
        mRawDataRunner = new RawDataRunner(context, mRdrCallback);
        // The runner must exist first because the generator is told whether a barometer and a
        // pedometer are supported by querying it.
        mExerciseDataGenerator = new ExerciseDataGenerator(mEdgCallback,
                mRawDataRunner.isBarometerSupported(), mRawDataRunner.isPedometerSupported());
        mWakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "LocationMonitor:WakeLock");

    }

    public void startMonitoring(int type, float userHeight,
                                float userWeight,   int weatherServiceType, float weatherLatitude,
                                float weatherLongitude, float weatherAltitude, int weatherH,
                                boolean isAutoPauseEnabled, int userGender, int userAge)
            throws IllegalArgumentException, UnsupportedOperationException, SecurityException {
        _startMonitoring(type, userHeight, userWeight, weatherServiceType, weatherLatitude,
                weatherLongitude, weatherAltitude, weatherH, isAutoPauseEnabled, userGender,
                userAge, null);
    }

    public void restartMonitoring(int type, float userHeight,
                                    float userWeight,   int weatherServiceType,
                                    float weatherLatitude, float weatherLongitude,
                                    float weatherAltitude, int weatherH, boolean isAutoPauseEnabled,
                                    int userGender, int userAge, LocationMonitorResult lastResult)
            throws IllegalArgumentException, UnsupportedOperationException, SecurityException {

        // A null lastResult is rejected here, before any permission or type check, so restart
        // throws IllegalArgumentException even when a start would be a no-op.
        if (lastResult == null) {
            throw new IllegalArgumentException("restartMonitoring : lastResult is null!");
        }

        _startMonitoring(type, userHeight, userWeight, weatherServiceType, weatherLatitude,
                weatherLongitude, weatherAltitude, weatherH, isAutoPauseEnabled,
                userGender, userAge, new LocationMonitorResult(lastResult));
    }

    public void setAutoPauseEnabled(boolean enabled) {
        if ((!mIsMonitoring) || mIsPaused) {
            return;
        }

        // Saved so that resumeMonitoring passes the latest choice back to the generator. A change
        // made while paused or stopped is ignored entirely.
        mIsAutoPauseEnabled = enabled;
        mExerciseDataGenerator.setAutoPauseEnabled(enabled);
    }

    public void setAutoPauseParameter(float threshold, int timeout, int interval) {
        if ((!mIsMonitoring) || mIsPaused) {
            return;
        }

        mExerciseDataGenerator.setAutoPauseParameter(threshold, timeout, interval);
    }

    public void setCoachingParameter(float firstValue, float secondValue, float thirdValue, int option) {
        if ((!mIsMonitoring) || mIsPaused) {
            return;
        }

        mExerciseDataGenerator.setCoachingParameter(firstValue, secondValue, thirdValue, option);
    }

    public void  setSacleFactorUpdateEnabled(boolean enable) {
        if (mIsMonitoring && !mIsPaused) {
            mRawDataRunner.setScaleFactorUpdateEnabled(enable);
        }
    }

    /**
     * Checks run in this order: log setup, permission, type, weather service type (11, 12 or 13),
     * GPS for types 3 to 5, then the paused or running no-op cases. A repeated start with new
     * parameters is therefore validated and logged but changes nothing.
     */
    private void _startMonitoring(int type, float userHeight, float userWeight,
                                  int weatherServiceType,
                                  float weatherLatitude, float weatherLongitude,
                                  float weatherAltitude, int weatherH,
                                  boolean isAutoPauseEnabled, int userGender, int userAge,
                                  LocationMonitorResult lastResult)
            throws IllegalArgumentException, UnsupportedOperationException, SecurityException {

        mLog.initialize(mContext, hashCode());
        mLog.generalLog("start request from " + mCallback.hashCode());

        checkLocationPermission("_startMonitoring");

        if (type != 1 &&
                type != 2 &&
                type != 3 &&
                type != 4 &&
                type != 5) {
            throw new IllegalArgumentException("type parameter is incorrect!");
        } else if (weatherServiceType != 12 &&
                weatherServiceType != 13 &&
                weatherServiceType != 11) {
            throw new IllegalArgumentException("weatherServiceType is incorrect!");
        } else if (!mRawDataRunner.isGpsOn() &&
                (type == 3 ||
                        type == 4 ||
                        type == 5)) {
            throw new UnsupportedOperationException("GPS is off");
        } else if (mIsPaused) {
            mLog.generalLog("already started & paused");
            return;
        } else if (mIsMonitoring) {
            mLog.generalLog("already started");
            return;
        }

        mType = type;
        mUserHeight = userHeight;
        mUserWeight = userWeight;
        mIsAutoPauseEnabled = isAutoPauseEnabled;
        mUserGender = userGender;
        mUserAge = userAge;

        // Wake locks are reference counted by default, so the isHeld guard keeps a single acquire
        // matched by the single release in pause or stop.
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }

        // The generator is started before the runner so it is ready for the first sample. The
        // flags are set only afterwards, so any sample or event delivered during these two calls
        // is dropped.
        mExerciseDataGenerator.start(mType, weatherServiceType, userWeight, userHeight,
                weatherLatitude, weatherLongitude, weatherAltitude, weatherH, false,
                isAutoPauseEnabled, userGender, userAge, lastResult);
        mRawDataRunner.start(mType, true, mUserHeight, mUserWeight);
        mIsMonitoring = true;
        mIsPaused = false;

        mLog.generalLog("LocationMonitor started : type=" + mType
                + "/PT=" + weatherServiceType + "/AutoPause=" + mIsAutoPauseEnabled);
    }

    public void stopMonitoring() {
        mLog.generalLog("stop request from " + mCallback.hashCode());

        if (!mIsMonitoring) {
            mLog.generalLog("already stopped");
            return;
        }
        // Flags are cleared before the components stop, so callbacks that fire during shutdown are
        // discarded.
        mIsMonitoring = false;
        mIsPaused = false;

        mRawDataRunner.stop();
        // The false argument marks a full stop, as opposed to the true passed by pauseMonitoring.
        mExerciseDataGenerator.stop(false);

        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        mLog.generalLog("LocationMonitor stopped");
        // Turns off file writing until the next start re-initializes the log. Logcat output
        // continues.
        mLog.disableLogging();
    }

    public void resumeMonitoring() throws
            UnsupportedOperationException, SecurityException {

        mLog.generalLog("resume request from " + mCallback.hashCode());

        checkLocationPermission("resumeMonitoring");

        // Types 3-5 need GPS on to resume, as they do to start. The check precedes the paused
        // test, so it can throw even when not paused.
        if (!mRawDataRunner.isGpsOn() &&
                (mType == 3 ||
                        mType == 4 ||
                        mType == 5)) {
            throw new UnsupportedOperationException("GPS is off");
        }

        if (!mIsPaused) {
            mLog.generalLog("Wrong resume request : not paused");
            return;
        }

        // As in start, the guard avoids a second acquire that would need two releases.
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }

        // Weather and body values are passed as zeros with a null last result, and the true flag
        // marks a resume. Type, body size, gender, age and auto-pause come from the fields saved
        // by the last start.
        mExerciseDataGenerator.start(mType, 0, 0, 0,
                0, 0, 0, 0, true,
                mIsAutoPauseEnabled, mUserGender, mUserAge, null);

        mRawDataRunner.start(mType, true, mUserHeight, mUserWeight);
        mIsPaused = false;

        mLog.generalLog("LocationMonitor resumed : type=" + mType);
    }

    /**
     * Stops the same components as stopMonitoring but keeps mIsMonitoring set, so only resume, not
     * start, continues the session.
     */
    public void pauseMonitoring() {
        mLog.generalLog("pause request from " + mCallback.hashCode());

        if (!mIsMonitoring) {
            mLog.generalLog("Wrong pause request : already stopped");
            return;
        } else if (mIsPaused) {
            mLog.generalLog("Wrong pause request : already paused");
            return;
        }

        mIsPaused = true;

        mRawDataRunner.stop();
        mExerciseDataGenerator.stop(true);

        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        mLog.generalLog("LocationMonitor paused");
    }

    public void flushGpsStatus() {
        if (!mIsMonitoring || mIsPaused) {
            return;
        }
        // Any reply comes back through onGpsStatusChanged as message 5.
        mRawDataRunner.flushGpsStatus();
    }

    public void flushScaleFactorInfoStatus() {
        if (!mIsMonitoring || mIsPaused) {
            return;
        }
        // Any reply comes back through onSFChanged as message 6.
        mRawDataRunner.flushScaleFactorInfoStatus();
    }

    private void checkLocationPermission(String methodName) throws SecurityException {
        // Outside an incoming Binder call, the calling pid and uid are this process's own, so the
        // check then tests this app's own permission.
        if (mContext.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                Binder.getCallingPid(), Binder.getCallingUid()) ==
                PackageManager.PERMISSION_DENIED) {
            throw new SecurityException(
                    "ExerciseMonitor." + methodName + " : ACCESS_FINE_LOCATION required");
        }
    }
}
