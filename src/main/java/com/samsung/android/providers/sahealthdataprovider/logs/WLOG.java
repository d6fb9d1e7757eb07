/*
 * Routes log calls through a swappable Logger strategy to the platform log, masking any run of
 * four hex-digit pairs in each message, and keeps an in-memory ring buffer of lines that can be
 * flushed to a private file and copied to external storage. e and dw write to both sinks, while d,
 * debug, i, w and logThrowable reach only the Logger. The buffer is one shared LoggerItem whose
 * synchronized methods serialize filling, flushing and copying. generateFLog drives the export: on
 * a background thread it appends an end marker, flushes the buffer to the file, then copies the
 * file out.
 */
package com.samsung.android.providers.sahealthdataprovider.logs;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.log.LongLifeLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public class WLOG {
    private static final String prefix = "SHealth_Provider - ";
    private static final String TAG = prefix + WLOG.class.getSimpleName();
    /**
     * Active output strategy; it starts as ANDROID_LOGGER, and setLogger only replaces it when it
     * is null.
     */
    private static Logger sLogger = Logger.ANDROID_LOGGER;
    private static boolean mIsSamsungLogSupported = false;
    /**
     * Matches four consecutive groups of two hex digits each followed by ':' or '-'; replacing the
     * match with ##:##:##:##: hides those groups, e.g. "AA:BB:CC:DD:EE:FF" is logged as
     * "##:##:##:##:EE:FF".
     */
    private static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");
    private static final String LOG_DELIMITER = "-----<<<<<";

    /**
     * Gates whether e, dw and generateFLog touch the file buffer.
     */
    private static boolean loggingToFile = true;
    /**
     * Shared buffer of 5 * 1024 = 5120 lines; its file is started over once it reaches 5 * 1024 *
     * 1024 = 5,242,880 bytes.
     */
    private static LoggerItem mFLogger = new LoggerItem(5 * 1024, 5 * 1024 * 1024);

    /**
     * The buffer is flushed to a file in this directory and copyToSdcard reads it from here;
     * mExportDir is appended to the external storage root to form the copy's folder.
     */
    private static final String mInternalDir = "/data/data/com.samsung.android.neatplugin/files/";
    private static final String mExportDir = "/log/GearLog/";

    private WLOG() {
    }

    /**
     * Picks a Logger from the marker-file check only when none is set; the choice is reported
     * through d, which runs on the Logger just assigned, so the message for the disabled case is
     * dropped.
     */
    private static void setLogger() {
        if (sLogger == null) {
            if (isEnableLog()) {
                sLogger = Logger.ANDROID_LOGGER;
                d(TAG, "isEnableLog() is true");
            } else {
                sLogger = Logger.DISABLE_LOGGER;
                d(TAG, "isEnableLog() is false");
            }
        }
    }

    public static void d(String TAG, String msg) {
        sLogger.d(TAG, msg);
    }

    /**
     * On non-eng builds the Logger drops dw output, yet the message still reaches the file buffer.
     */
    public static void dw(String TAG, String msg) {
        sLogger.dw(TAG, msg);
        if (loggingToFile) {
            info(TAG, msg);
        }
    }

    public static void debug(String TAG, String msg) {
        sLogger.d(TAG, msg);
    }

    public static void i(String TAG, String msg) {
        sLogger.i(TAG, msg);
    }

    public static void w(String TAG, String msg) {
        sLogger.w(TAG, msg);
    }

    /**
     * Error messages go to the platform log masked and to the buffer unmasked; the file copy is
     * masked later, in writeBuffToFile.
     */
    public static void e(String TAG, String msg) {
        sLogger.e(TAG, msg);
        if (loggingToFile) {
            info(TAG, msg);
        }
    }

    /**
     * Renders the whole stack trace, including its causes, into one string so the same text
     * reaches both the Logger and the buffer.
     */
    public static void e(final String tag, final Exception e) {
        final StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        sLogger.e(tag, writer.toString());
        if (loggingToFile) {
            info(tag, writer.toString());
        }
    }

    /**
     * Prints the stack trace of a chain of exceptions, using the logger's error
     * method.
     * 
     * @param tag
     *            The tag to log.
     * @param root
     *            The root exception to log.
     */
    public static void logThrowable(final String tag, final Throwable root) {
        logThrowable(tag, LOG_DELIMITER + root.getClass().getCanonicalName(), root);
    }

    /**
     * Prints the stack trace of a chain of exceptions, using the logger's error
     * method.
     * 
     * @param tag
     *            The tag to log.
     * @param label
     *            The message to precede the exception.
     * @param root
     *            The root exception to log.
     */
    public static void logThrowable(final String tag, final String label, final Throwable root) {
        // Recurses down getCause, logging each cause as its own error entry labelled with the
        // delimiter and its class name; e.g. a RuntimeException wrapping an IOException logs the
        // RuntimeException, a "Was caused by" line, then the IOException. None of this reaches the
        // file buffer.
        sLogger.e(tag, label, root);
        final Throwable cause = root.getCause();
        if (cause != null) {
            sLogger.e(tag, LOG_DELIMITER + "Was caused by");
            logThrowable(tag, cause);
        }
    }

    /**
     * Reports only whether the marker file exists in the external storage root; its contents are
     * not read.
     */
    private static boolean isEnableLog() {
        File mDescFile = new File(Environment.getExternalStorageDirectory(), "._debug_log_ged_");
        final boolean exists = mDescFile.exists();
        return exists;
    }

    /**
     * Fixed-size ring of timestamped lines. mbCounter is the next slot to fill, and
     * mbRingBuffStart records that the ring wrapped since the last flush, in which case slots
     * mbCounter to the end hold older lines than slots 0 to mbCounter-1.
     */
    private static class LoggerItem {
        private int mMaxArrayLines = 0;
        private int mMaxFileSize = 0;
        private int mbCounter = 0;

        private boolean mbRingBuffStart = false;
        private String[] mMsgLog = null;
        private String mFileName = null;

        /**
         * Separate copy of the masking pattern, applied to each line as it is written to the file.
         */
        private Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

        public LoggerItem(int ArrayLines, int FileSize) {
            mMaxArrayLines = ArrayLines;
            mMaxFileSize = FileSize;
            mMsgLog = new String[ArrayLines];
            mFileName = "Neat_dumpState-HealthProvider-FLog.log";
        }

        /**
         * Stamps the line with month-day and millisecond time, then stores it; at capacity the
         * counter wraps to slot 0 and the oldest line is overwritten. E.g. with 5120 slots, the
         * 5121st call sets the wrap flag, writes slot 0 and leaves the counter at 1.
         */
        public synchronized void fillBuff(String LogMsg) {
            long timestamp = System.currentTimeMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
            Date currentTime = new Date(timestamp);
            LogMsg = simpleDateFormat.format(currentTime) + "\t" + LogMsg;

            if (mbCounter >= mMaxArrayLines) {
                mbRingBuffStart = true;
                mbCounter = 0;
            }
            mMsgLog[mbCounter] = LogMsg;
            mbCounter++;
        }

        public synchronized boolean dumpLog() {
            // Zero means nothing was buffered since the last flush, because fillBuff always leaves
            // the counter at 1 or more.
            if (mbCounter == 0) {
                return false;
            }
            // Must run while the wrap flag is still set: after a wrap createLogFile deletes the
            // old file, so the new file holds just the ring's contents.
            final File logFile = createLogFile();
            RandomAccessFile mRandomAccessFile = null;
            FileChannel mChannel = null;

            try {
                if (logFile != null) {
                    mRandomAccessFile = new RandomAccessFile(logFile, "rw");
                }

                if (mRandomAccessFile != null) {
                    mChannel = mRandomAccessFile.getChannel();
                }

                if (mChannel != null) {
                    // Appends after any content already in the file.
                    mChannel.position(mChannel.size());
                    // After a wrap the older part, slots mbCounter to the end, is written first so
                    // lines land in time order; e.g. with the counter at 2 it writes slots 2 to
                    // 5119, then 0 to 1.
                    if (mbRingBuffStart) {
                        writeBuffToFile(null, mChannel, mbCounter, mMaxArrayLines);
                    }
                    writeBuffToFile(null, mChannel, 0, mbCounter);
                    // Reset only after both writes; if anything before this throws, the counter
                    // stays non-zero and the finally block returns false.
                    mbCounter = 0;
                    mbRingBuffStart = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (mChannel != null) {
                        mChannel.close();
                    }
                    if (mRandomAccessFile != null) {
                        mRandomAccessFile.close();
                    }
                    // The return inside finally sets the result: true once the buffer was written
                    // and both closes succeed, false otherwise.
                    return mbCounter == 0;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        /**
         * Creates the directory and file when absent, and deletes then recreates the file when it
         * has reached the size cap or the ring has wrapped. Returns null if creation fails, which
         * makes dumpLog skip writing and return false.
         */
        private File createLogFile() {
            File internalDirectory = new File(mInternalDir);
            File newInternalFilePath = null;
            internalDirectory.mkdirs();
            newInternalFilePath = new File(mInternalDir, mFileName);

            try {
                long fileSize = newInternalFilePath.length();
                if (fileSize >= mMaxFileSize || mbRingBuffStart) {
                    newInternalFilePath.delete();
                }

                if (!newInternalFilePath.exists()) {
                    newInternalFilePath.createNewFile();
                }
                return newInternalFilePath;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Writes slots offset through len-1 (len is an end index, not a count) as UTF-8 after
         * masking, clearing each slot once written. memBuf carries over between iterations: for an
         * empty slot it still holds the previous, already consumed buffer, so the write adds no
         * bytes; a failed write leaves that slot's text in place.
         */
        private void writeBuffToFile(ByteBuffer memBuf, FileChannel mChannel, int offset, int len) {
            for (int i = offset; i < len; i++) {
                if (!TextUtils.isEmpty(mMsgLog[i])) {
                    mMsgLog[i] = btAddressPattern.matcher(mMsgLog[i]).replaceAll("##:##:##:##:");
                    try {
                        memBuf = ByteBuffer.wrap(mMsgLog[i].getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (memBuf != null) {
                    try {
                        mChannel.write(memBuf);
                        mMsgLog[i] = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Copies the internal log file into the export folder under external storage, replacing
         * any earlier copy; I/O errors are printed, not thrown. Closing each stream also closes
         * its channel.
         */
        public synchronized void copyToSdcard() {
            String path = Environment.getExternalStorageDirectory().toString() + mExportDir;
            File destFolder = new File(path);
            destFolder.mkdirs();
            String newDstPath = path + mFileName;
            File dstFile = new File(newDstPath);

            File srcFile = new File(mInternalDir, mFileName);
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            FileChannel inputChannel = null;
            FileChannel outputChannel = null;

            try {
                inputStream = new FileInputStream(srcFile);
                outputStream = new FileOutputStream(dstFile);
                inputChannel = inputStream.getChannel();
                outputChannel = outputStream.getChannel();
                inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The end marker is buffered before the flush so it lands as the file's last line.
     */
    static private void dump() {
        mFLogger.fillBuff(TAG + ".[END_TAG] dump() is done.\n");
        mFLogger.dumpLog();
    }

    /**
     * The work runs on a new named thread, so the caller returns before the file I/O ends; dump
     * must precede the copy so the exported file includes the buffered lines.
     */
    public static void generateFLog() {
        if (loggingToFile) {
            Thread thread = new Thread("Health:plugin_dump") {
                @Override
                public void run() {
                    dump();
                    copyToSdcard();
                }
            };
            thread.start();
        }
    }

    public static void copyToSdcard() {
        mFLogger.copyToSdcard();
    }

    /**
     * Joins tag and message with a dot and adds a newline before buffering, e.g. tag X and message
     * Y become "X.Y\n".
     */
    private static void info(String TAG, String LogMsg) {
        TAG += "." + LogMsg;
        mFLogger.fillBuff(TAG + "\n");
    }

    /**
     * Output strategy: ANDROID_LOGGER masks messages and writes them to the platform log, while
     * DISABLE_LOGGER drops everything.
     */
    private enum Logger {
        ANDROID_LOGGER {
            // v and d both log at info level.
            @Override
            void v(final String tag, String LogMsg) {
                // An OutOfMemoryError while masking or logging is caught and replaced by a short
                // fixed error line under the class tag; each ANDROID_LOGGER method does the same.
                try {
                    LogMsg = btAddressPattern.matcher(LogMsg).replaceAll("##:##:##:##:");
                    Log.i(prefix + tag, LogMsg);
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "out of memory in v");
                }
            }

            @Override
            void d(final String tag, String LogMsg) {
                try {
                    LogMsg = btAddressPattern.matcher(LogMsg).replaceAll("##:##:##:##:");
                    Log.i(prefix + tag, LogMsg);
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "out of memory in d");
                }
            }

            // Only eng builds emit dw; any other build type returns before logging.
            @Override
            void dw(final String tag, String LogMsg) {
                try {
                    if (!"eng".equals(Build.TYPE)) {
                        return;
                    }
                    LogMsg = btAddressPattern.matcher(LogMsg).replaceAll("##:##:##:##:");
                    Log.w(prefix + tag, LogMsg);
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "out of memory in dw");
                }
            }

            @Override
            void i(final String tag, String LogMsg) {
                try {
                    LogMsg = btAddressPattern.matcher(LogMsg).replaceAll("##:##:##:##:");
                    Log.i(prefix + tag, LogMsg);
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "out of memory in i");
                }

            }

            @Override
            void w(final String tag, String LogMsg) {
                try {
                    LogMsg = btAddressPattern.matcher(LogMsg).replaceAll("##:##:##:##:");
                    Log.w(prefix + tag, LogMsg);
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "out of memory in w");
                }
            }

            // Errors are also passed to LongLifeLogger.info in the HEALTH category, with the
            // unprefixed tag joined to the masked message by a dot.
            @Override
            void e(final String tag, String LogMsg) {
                try {
                    LogMsg = btAddressPattern.matcher(LogMsg).replaceAll("##:##:##:##:");
                    Log.e(prefix + tag, LogMsg);
                    LongLifeLogger.info(LongLifeLogger.Category.HEALTH, tag + "." + LogMsg);
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "out of memory in e");
                }
            }

            @Override
            void e(final String tag, String LogMsg, final Throwable throwable) {
                try {
                    LogMsg = btAddressPattern.matcher(LogMsg).replaceAll("##:##:##:##:");
                    Log.e(prefix + tag, LogMsg, throwable);
                    LongLifeLogger.info(LongLifeLogger.Category.HEALTH, tag + "." + LogMsg);
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "out of memory in e");
                }
            }
        },

        /**
         * Every method is a no-op, so while this is active only the file buffer still records e
         * and dw.
         */
        DISABLE_LOGGER {

            @Override
            void v(final String tag, final String LogMsg) {
            }

            @Override
            void d(final String tag, String LogMsg) {
                // do nothing
            }

            @Override
            void dw(final String tag, String LogMsg) {
                // do nothing
            }

            @Override
            void i(final String tag, final String LogMsg) {
                // do nothing
            }

            @Override
            void w(final String tag, final String LogMsg) {
                // do nothing
            }

            @Override
            void e(final String tag, final String LogMsg) {
                // do nothing
            }

            @Override
            void e(final String tag, String LogMsg, final Throwable throwable) {
            }
        };

        /**
         * Each constant must implement all seven methods; WLOG's public methods forward here
         * through sLogger.
         */
        abstract void v(final String tag, final String LogMsg);

        abstract void d(final String tag, final String LogMsg);

        abstract void dw(final String tag, final String LogMsg);

        abstract void i(final String tag, final String LogMsg);

        abstract void w(final String tag, final String LogMsg);

        abstract void e(final String tag, final String LogMsg);

        abstract void e(final String tag, final String LogMsg, final Throwable throwable);
    };
}
