/*
 * Singleton logger that always writes to logcat, and also appends timestamped lines to a text file
 * when a config file in the log directory enables it. initialize reads the debug level, names a
 * file from the current time and turns file writing on. disableLogging stops only the file writes.
 * Each file write opens the file in append mode, prints one line and closes it, under a lock.
 */
package com.samsung.exercise.wearable;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Locale;

class LocationMonitorLog {
    /**
     * Set by initialize and printed at the start of each result line, so lines from different
     * monitors can be told apart.
     */
    private int mHashCode = 0;
    private boolean mLoggingEnabled = false;
    private String mDebugLogFile = null;
    private int mDebugLevel = 0;
    private final Object sLock = new Object();

    /**
     * The constructor is private and this field is created once, so every caller shares one logger
     * and one log file.
     */
    private static LocationMonitorLog mInstance = new LocationMonitorLog();

    private LocationMonitorLog() {}

    static LocationMonitorLog getInstance() {
        return mInstance;
    }

    // set debug level from the config files in the log directory
    //
    // [debug level]
    // 0 : no file logging
    // 1 : log.conf exists
    // 2 : log_lv2.conf exists
    private void setDebugLogLevel(Context context) {
        File logDir = getLogDirectory(context);
        String log_filename;

        if (logDir == null) {
            mDebugLevel = 0;
        } else {
            // The level-2 file is checked first, so if both config files exist the level is 2. The
            // checks in this class treat levels 1 and 2 alike.
            log_filename = logDir + File.separator + "log_lv2.conf";
            File fd = new File(log_filename);
            if (fd.exists()) {
                mDebugLevel = 2;
            } else {
                log_filename = logDir + File.separator + "log.conf";
                fd = new File(log_filename);
                if (fd.exists()) {
                    mDebugLevel = 1;
                } else {
                    mDebugLevel = 0;
                }
            }
        }
    }

    void initialize(Context context, int hashCode) {
        mHashCode = hashCode;

        // check whether debug file exists.
        setDebugLogLevel(context);

        Calendar cal = Calendar.getInstance();
        // Only hour, minute and second go into the name. For example, 09:05:07 gives
        // log(090507).txt, and a start at the same time on another day appends to that same file.
        mDebugLogFile = getLogDirectory(context) +
                (File.separator + String.format(
                        Locale.ENGLISH, "log(%02d%02d%02d).txt",
                        cal.get(Calendar.HOUR_OF_DAY),
                        cal.get(Calendar.MINUTE),
                        cal.get(Calendar.SECOND)));

        // Called on every initialize, which re-enables file writes that a previous stopMonitoring
        // turned off.
        enableLogging();
    }

    void enableLogging() {
        mLoggingEnabled = true;
    }

    void disableLogging() {
        mLoggingEnabled = false;
    }

    void generalLog(String log) {
        String strLog = "[v3.0.0]" + log;
        Log.i("LocationMonitor", strLog);
        // File output needs both a level of at least 1 and enabled logging. The second condition
        // is checked inside writeFileLog.
        if (mDebugLevel >= 1) {
            writeFileLog(strLog);
        }
    }

    void resultLog(LocationMonitorResult result, int pauseState,
                   int locActiveCnt, float accFlor, int pdState,
                   boolean pdFlag, boolean runningState, boolean clm,
                   int gpsAccFlor, float accTotalDistance, float interval,
                   double firstValue, double secondValue, boolean extraFlag,
                   float incThresh, float typeThresh, int buffInfo,
                   float fusionPerLv, float sfCadence, float totalScaleFactor,
                   float instantScaleFactor, String sampleTmpStr) {

        // Each line holds comma-separated values in a fixed order, so adding or moving a field
        // shifts every later column for anything that parses the file.
        String strLog = "[v3.0.0]" +
                "[" + mHashCode + "," + pauseState + "]," +
                result.timeStamp + "," + (result.latitude != 200.0) + "," +
                result.totalDistance + "," + result.inclineDistance + "," +
                result.declineDistance + "," + result.flatDistance + "," +
                result.inclineTime + "," + result.declineTime + "," + result.flatTime + "," +
                result.durationTime + "," + result.movingTime + "," +
                result.altitude + "," + result.maxAltitude + "," + result.minAltitude + "," +
                result.speed + "," + result.maxSpeed + "," + result.averageSpeed + "," +
                result.pace + "," + result.maxPace + "," + result.averagePace + "," +
                result.consumedCalorie + "," + result.stepCount + "," +
                result.gpsStatus + "," + result.accuracy + "," +
                "type" + locActiveCnt + "," + accFlor + "," + typeThresh + "," +
                buffInfo + "," + incThresh + "," + "pType" + pdState + "," +
                pdFlag + "," + runningState + "," + clm + "," +
                gpsAccFlor + "," + accTotalDistance + sampleTmpStr + "," +
                ((firstValue / 40.0) + 1.235) + "," +
                ((secondValue / 130.0) + 1.235) + "," + interval + "," +
                result.triggered + "," + extraFlag + "," + result.isAutoPaused + "," +
                result.stepCadence + "," + result.maxStepCadence + "," + result.averageStepCadence
                        + "," +
                fusionPerLv + "," + sfCadence + "," + totalScaleFactor + "," + instantScaleFactor;

        Log.i("LocationMonitor", strLog);

        if (mDebugLevel >= 1) {
            writeFileLog(strLog);
        }
    }

    private void writeFileLog(String logLine) {

        if (!mLoggingEnabled) {
            return;
        }

        Calendar cal = Calendar.getInstance();
        // Calendar months start at zero, hence the +1. For example, 3 March 2024 at 14:07:09
        // prints [20240303-140709].
        String timeStr = String.format(Locale.ENGLISH, "[%04d%02d%02d-%02d%02d%02d] ",
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH)+1,
                        cal.get(Calendar.DAY_OF_MONTH),
                        cal.get(Calendar.HOUR_OF_DAY),
                        cal.get(Calendar.MINUTE),
                        cal.get(Calendar.SECOND));
        synchronized (sLock) {
            // Before the first initialize the file name is still null, and then nothing is
            // written.
            if (mDebugLogFile == null) {
                return;
            }

            File fd = new File(mDebugLogFile);
            PrintStream ps = null;
            try {
                // The stream is opened in append mode with auto-flush off. close in the finally
                // block flushes the buffer and releases the file on both success and failure.
                ps = new PrintStream(new BufferedOutputStream(
                        new FileOutputStream(fd, true)), false, "utf-8");
                ps.println(timeStr + logLine);
            } catch (FileNotFoundException e) {
                Log.w("LocationMonitor", e.toString());
            } catch (UnsupportedEncodingException e) {
                Log.w("LocationMonitor", e.toString());
            } finally {
                if (ps != null) {
                    ps.close();
                }
            }
        }
    }

    private File getLogDirectory(Context context) {
        File dir;
        // Below Android Q the folder sits at the root of shared external storage. From Q onward,
        // getExternalFilesDir gives an app-specific folder and can return null when that storage
        // is unavailable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + "LocationMonitor");
        } else {
            dir = context.getExternalFilesDir(File.separator + "LocationMonitor");
        }
        // mkdir creates only the last folder and its result is ignored, so a failed creation shows
        // up later as a FileNotFoundException logged by writeFileLog.
        if (dir != null && !dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }
}
