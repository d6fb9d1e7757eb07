/*
 * Logging front end with the usual levels. It writes to logcat under one fixed tag when logging is
 * on and, in test mode, also appends timestamped lines to a file under "/ppmt" on external
 * storage. The on/off switch is a string that is "true", "false" or null: enableLog sets it, and
 * init either saves it through PrefManager or, if it is still unset, loads it from there. The
 * first call to any level method checks once for ppmt.cfg, which can turn on both kinds of
 * logging. File logs alternate between two names and switch when a file grows past 5 MB.
 */
package com.samsung.android.sdk.ppmt.common;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.samsung.android.sdk.ppmt.storage.PrefManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Slog {
    /**
     * Set once by init. It is used in the log file name and by the verbose-level package check.
     */
    private static String sPkgname = null;

    private static final String CONFIG_FILE_PATH = "/ppmt";
    private static String sFilesDir = Environment.getExternalStorageDirectory().getPath() + CONFIG_FILE_PATH;

    private static File sLogFile;
    private static FileOutputStream sLogFileOutputStream;
    /**
     * Only its parity matters: the name suffix is sLogNameCnt % 2, so files alternate between _0
     * and _1, and each rollover truncates the older file.
     */
    private static int sLogNameCnt = 0;

    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes.
     */
    private static final long MAX_SIZE_LOG_FILE = 1024 * 1024 * 5;

    /**
     * Null means neither enableLog nor init has set it yet; level methods write to logcat only
     * when it equals "true".
     */
    private static String mLogEnabled;
    private static boolean mTestModeChecked = false;
    private static boolean mFileLogEnabled = false;

    protected static final String TAG = "Sppmt";

    private static final int ERROR = 1;
    private static final int WARN = 2;
    private static final int INFO = 3;
    private static final int DEBUG = 4;
    private static final int VERBOSE = 5;

    public static void enableLog(boolean enable) {
        mLogEnabled = enable ? "true" : "false";
    }

    // check the config file on external storage once
    private static void testModeCheck() {
        if(!mTestModeChecked) {
            File f = new File(Environment.getExternalStorageDirectory().getPath() + CONFIG_FILE_PATH, "ppmt.cfg");
            boolean testMode = f.exists();
            // The config file's own write permission decides whether file logging starts.
            boolean writable = f.canWrite();

            Log.d(Slog.TAG, "Test mode:" + testMode + ", canWrite:" + writable + ", v:1.2.1");

            // With no config file, file logging stays off; the checked flag is still set, so the
            // disk check runs only once.
            if(testMode) {
                enableFileLog(writable);
            }

            mTestModeChecked = true;
        }
    }

    static void init(Context context) {
        if(context != null) {
            // app name check
            if(sPkgname == null) {
                // single initialization
                sPkgname = context.getPackageName();
                // If file logging started before the package name was known, the file has the
                // generic name. remakeLogFile reopens under the package-specific name, appending
                // unless the current file is over the size limit.
                if(mFileLogEnabled) {
                    remakeLogFile();
                }
            }

            // A value set through enableLog wins and is saved; otherwise the saved preference is
            // loaded.
            if(mLogEnabled != null) {
                // log enabled API. if init() and enableLog() are called, log status saved.
                PrefManager.getInstance(context).setLogEnabled("true".equals(Slog.mLogEnabled));
            } else {
                // the value of enableLog() API did not set
                Slog.mLogEnabled = PrefManager.getInstance(context).getLogEnabled() ? "true" : "false";
            }
        }
    }

    static void enableFileLog(boolean fileLog) {
        // Logcat output is turned on even when fileLog is false; only the file stream depends on
        // the flag.
        Slog.mLogEnabled = "true";      // always log enabled when file log enabled
        if(fileLog) {
            Slog.mFileLogEnabled = true;
            makeLogFile();
        }
    }

    private static String getLogFileName() {
        if(!TextUtils.isEmpty(sPkgname)) {
            // For package "com.example.app" and a count of 3 this gives
            // "Sppmtlog_com.example.app_1.txt"; without a package name it gives "Sppmtlog1.txt".
            return new StringBuilder().append("Sppmtlog").append("_").append(sPkgname).append("_").append(sLogNameCnt % 2).append(".txt").toString();
        } else {
            return new StringBuilder().append("Sppmtlog").append(sLogNameCnt % 2).append(".txt").toString();
        }
    }

    public static void e(String tag, String msg) {
        testModeCheck();

        if("true".equals(mLogEnabled)) {
            log(ERROR, tag, msg);
        }

        if(mFileLogEnabled) {
            flog(ERROR, tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        testModeCheck();

        if("true".equals(mLogEnabled)) {
            log(DEBUG, tag, msg);
        }

        if(mFileLogEnabled) {
            flog(DEBUG, tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        testModeCheck();

        if("true".equals(mLogEnabled)) {
            log(INFO, tag, msg);
        }

        if(mFileLogEnabled) {
            flog(INFO, tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        testModeCheck();

        if("true".equals(mLogEnabled)) {
            log(WARN, tag, msg);
        }

        if(mFileLogEnabled) {
            flog(WARN, tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        testModeCheck();

        // Verbose lines go only to logcat, never to the file, and only for one exact package name.
        if("true".equals(mLogEnabled) && isPPMTTestApp()) {
            log(VERBOSE, tag, msg);
        }
    }

    private static boolean isPPMTTestApp() {
        return "com.samsung.android.test.ppmt".equals(sPkgname);
    }

    /**
     * Every line uses the fixed TAG, with the caller's tag written into the message as "[tag]
     * msg". An unknown level writes nothing.
     */
    private static void log(int logLevel, String tag, String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(tag).append("] ").append(msg);

        switch(logLevel) {
            case ERROR:
                Log.e(TAG, sb.toString());
                break;
            case WARN:
                Log.w(TAG, sb.toString());
                break;
            case INFO:
                Log.i(TAG, sb.toString());
                break;
            case DEBUG:
                Log.d(TAG, sb.toString());
                break;
            case VERBOSE:
                Log.v(TAG, sb.toString());
                break;
        }
    }

    private static void flog(int logLevel, String tag, String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append(DateFormat.format("MM/dd/yy HH:mm:ss", System.currentTimeMillis()));
        sb.append(' ');

        // Each file line is "timestamp level-letter [tag] msg" plus a newline; any level not
        // listed keeps 'V'.
        char logLevelChar = 'V';
        switch(logLevel) {
            case ERROR:
                logLevelChar = 'E';
                break;
            case WARN:
                logLevelChar = 'W';
                break;
            case INFO:
                logLevelChar = 'I';
                break;
            case DEBUG:
                logLevelChar = 'D';
                break;
        }
        sb.append(logLevelChar);
        sb.append(' ');

        sb.append("[").append(tag).append("] ").append(msg);
        sb.append('\n');

        writeLogToFile(sb.toString().getBytes());
    }

    /**
     * Closes any open stream first so that only one is open. mkdir creates only the last folder
     * level. Append mode keeps earlier lines across restarts.
     */
    private static void makeLogFile() {
        try
        {
            if(sLogFileOutputStream != null) {
                sLogFileOutputStream.close();
                sLogFileOutputStream = null;
            }

            File dir = new File(sFilesDir);
            if(!dir.exists()) {
                dir.mkdir();
            }

            sLogFile = new File(sFilesDir + File.separator + getLogFileName());
            sLogFileOutputStream = new FileOutputStream(sLogFile, true);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public static void writeLogToFile(byte[] logData) {
        // Reopens the file when it has been deleted, or after a failed write has set sLogFile to
        // null.
        if(sLogFile == null || !sLogFile.exists()) {
            makeLogFile();
        }

        try
        {
            // If makeLogFile could not open a stream, this throws, and the catch below handles it.
            sLogFileOutputStream.write(logData);
            sLogFileOutputStream.flush();

            // The size is checked after each write, so a file can pass the limit by up to one line
            // before rollover.
            if(sLogFile.length() > MAX_SIZE_LOG_FILE)
            {
                Log.d(TAG, "current log file size is max. " + sLogFile.length());
                sLogFileOutputStream.close();
                sLogFileOutputStream = null;

                remakeLogFile();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            try
            {
                if(sLogFileOutputStream != null) {
                    sLogFileOutputStream.close();
                }
                // Clearing sLogFile makes the next write call makeLogFile and open a fresh stream.
                sLogFile = null;
            } catch (IOException ioe)
            {
                ioe.printStackTrace();
            }
        }
    }

    private static boolean remakeLogFile() {
        // sLogFile must already be set. Over the limit, the count moves to the other name and that
        // file is opened without append, which truncates it; otherwise the same name is reopened
        // for appending. With the count at 0, an oversized _0 switches writing to a truncated _1,
        // and the next overflow returns to _0.
        boolean isMaxSize = (sLogFile.length() > MAX_SIZE_LOG_FILE) ? true : false;
        if(isMaxSize){
            sLogNameCnt++;
        }
        File f = new File(sFilesDir + File.separator + getLogFileName());
        boolean append = !isMaxSize;
        if(sLogFileOutputStream != null) {
            try {
                sLogFileOutputStream.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        try
        {
            sLogFileOutputStream = new FileOutputStream(f, append);
            // sLogFile changes only once the new stream has opened.
            sLogFile = f;
            return true;
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
            return false;
        }
    }
}
