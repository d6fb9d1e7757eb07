/*
 * Keeps a fixed-size, in-memory ring buffer of timestamped lines for each log category and appends
 * it to a per-category file in the app's internal files directory when dumped. Writers call
 * info(), which routes through loggerMap to a LoggerItem whose synchronized methods guard the
 * buffer. dump() drains a buffer to its file, copyToSdcard() copies that file to external storage,
 * and copyToInternalStorageLongLifeLog() copies every file in the internal directory to
 * /data/log/GearLog/. generateLongLifeLog runs these steps in that order on a background thread,
 * so the copies pick up lines that were just dumped.
 */
package com.samsung.android.hostmanager.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Performs a log of information by category and dump file
 * to the directory /data/data/com.samsung.android.neatplugin/files/
 */
public class LongLifeLogger {

    public static final String TAG = "LongLifeLogger";
    /**
     * Same path that getInternalPackageLogDirectory builds when File.separator is "/"; LoggerItem
     * writes its dump files here.
     */
    private static final String mInternalDir = "/data/data/com.samsung.android.neatplugin/files/";
    /**
     * Appended to the external storage root, so it must start and end with a separator.
     */
    private static final String mExportDir = "/log/GearLog/";
    /**
     * The static block fills an entry for each of the 14 Category values, and nothing writes to
     * the map afterwards. A lookup returns null only for a null category, which the public methods
     * treat as a no-op.
     */
    private static Map<Category, LoggerItem> loggerMap = new EnumMap<>(Category.class);

    static {
        // Category, Maximum number of rows , Maximum file size
        loggerMap.put(Category.CM, new LoggerItem(Category.CM, 2048, 2 * 1024 * 1024));
        // HM holds more lines (6144) than CM (2048), but both files are capped at 2 MiB.
        loggerMap.put(Category.HM, new LoggerItem(Category.HM, 6144, 2 * 1024 * 1024));
        // The remaining categories each get 5 * 1024 = 5120 buffered lines and a 5 MiB file cap.
        loggerMap.put(Category.HEALTH, new LoggerItem(Category.HEALTH, 5 * 1024, 5 * 1024 * 1024));
        loggerMap.put(Category.CS, new LoggerItem(Category.CS, 5 * 1024, 5 * 1024 * 1024));
        loggerMap.put(Category.NS_HM, new LoggerItem(Category.NS_HM, 5 * 1024, 5 * 1024 * 1024));
        loggerMap.put(Category.SUOTA, new LoggerItem(Category.SUOTA, 5 * 1024, 5 * 1024 * 1024));
        loggerMap.put(Category.SETTING, new LoggerItem(Category.SETTING, 5 * 1024, 5 * 1024 * 1024));
        loggerMap.put(Category.RUNESTONE, new LoggerItem(Category.RUNESTONE, 5 * 1024, 5 * 1024 * 1024));
        loggerMap.put(Category.SelloutDir, new LoggerItem(Category.SelloutDir, 5 * 1024, 5 * 1024 * 1024));
        loggerMap.put(Category.BAND_ALARM, new LoggerItem(Category.BAND_ALARM, 5 * 1024, 5 * 1024 * 1024));
        loggerMap.put(Category.NS_GO, new LoggerItem(Category.NS_GO, 5 * 1024, 5 * 1024 * 1024));
        loggerMap.put(Category.HANDWASH, new LoggerItem(Category.HANDWASH, 5*1024, 5*1024 * 1024));
        loggerMap.put(Category.SEARCH, new LoggerItem(Category.SEARCH, 5 * 1024, 5 * 1024 * 1024));
        loggerMap.put(Category.NS_UI, new LoggerItem(Category.NS_UI, 5 * 1024, 5 * 1024 * 1024));
    }

    /**
     * Log categories; each one has its own buffer and dump file
     */
    public enum Category {
        CM,
        HM,
        HEALTH,
        CS,
        SUOTA,
        NS_HM,
        SETTING,
        RUNESTONE,
        SelloutDir,
        BAND_ALARM,
        NS_GO,
        HANDWASH,
        SEARCH,
        NS_UI
    }

    private LongLifeLogger() {
    }

    /**
     * Writes a single line to the log buffer (memory) at the required level (category)
     * @param category  - category character equivalence selecting different types of logging
     * @param message   - message (line)
     */
    public static void info(LongLifeLogger.Category category, final String message) {
        LoggerItem item = loggerMap.get(category);
        if (null == item) {
            return;
        }
        // The newline is added here because writeBuffToFile writes entries back to back with no
        // separator.
        item.fillBuff(message + "\n");
    }

    /**
     * Copying a file to be dumped from the internal memory of application.
     * @param category Value of enum type Category
     */
    public static void copyToSdcard(Category category) {
        LoggerItem item = loggerMap.get(category);
        if (null == item) {
            return;
        }
        // Only copies the file already on disk. Buffered lines reach the copy only if dump() ran
        // first.
        item.copyToSdcard();
    }

    /**
     * Recording a log from the level buffer (RAM) to a file In case you didn't do it earlier
     * @param category Value of enum type Category
     */
    public static void dump(Category category) {
        LoggerItem item = loggerMap.get(category);
        if (null == item) {
            return;
        }
        // This end marker guarantees at least one buffered entry, so dumpLog never takes its
        // empty-buffer early return when called from here.
        item.fillBuff(TAG + ".[END_TAG] dump() is done.\n");
        // Draining also resets the item's counter and wrap flag, so a second dump with no new
        // messages writes only another end marker.
        item.dumpLog();
    }

    /**
     * Copy the log to the external memory
     */
    public static void copyToSdcardAllCategories(Context context) {
        // Copies on devices that CommonUtils does not report as Samsung. On Samsung devices it
        // copies only when shouldLogCopyToExternalStorage approves.
        if (!CommonUtils.isSamsungDevice() || shouldLogCopyToExternalStorage(context)) {
            Category[] cats = Category.values();
            for (Category cat : cats) {
                copyToSdcard(cat);
            }
        }
    }

    /**
     * Dump All
     */
    public static void dumpAllCategories() {
        Category[] cats = Category.values();
        for (Category cat : cats) {
            dump(cat);
        }
    }

    @SuppressLint({ "SetWorldReadable", "SetWorldWritable" })
    public static void setFilePermissions(File file) {
        if (file.exists()) {
            if (!file.setReadable(true, false)) Log.w(TAG, "setPermissions() : setReadable FAIL");
            boolean isDirectory = file.isDirectory();
            // The second argument is ownerOnly: directories become writable by everyone, plain
            // files only by their owner.
            if (!file.setWritable(true, !isDirectory)) Log.w(TAG, "setPermissions() : setWritable FAIL");
            // Directories also need the execute bit for all users so that others can list and
            // enter them.
            if (isDirectory && !file.setExecutable(true, false)) Log.w(TAG, "setPermissions() : setWritable FAIL");
        } else {
            Log.w(TAG, "setPermissions() : file not exist");
        }
    }

    /**
     * Returns false when context is null, or when the probed package's version code reaches the
     * SDK-specific threshold. It returns true when the package manager is null, when the package
     * is not found, or when its version is below the threshold.
     */
    public static boolean shouldLogCopyToExternalStorage(Context context) {
        if (context == null) {
            android.util.Log.w(TAG, "shouldLogCopyToExternalStorage() : context is null");
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                // getPackageInfo throws NameNotFoundException for an uninstalled package. That
                // exception falls through to the final "return true" below.
                PackageInfo packageInfo = packageManager.getPackageInfo(SAMSUNG_MEMBERS.PACKAGE_NAME,
                        PackageManager.GET_META_DATA);
                if (packageInfo == null) {
                    android.util.Log.w(TAG, "shouldLogCopyToExternalStorage() : app is not installed");
                    return false;
                }

                long appVersionCode;
                // getLongVersionCode exists from API 28 (P). Older releases only expose the int
                // versionCode field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    appVersionCode = packageInfo.getLongVersionCode();
                } else {
                    appVersionCode = packageInfo.versionCode;
                }
                android.util.Log.d(TAG, "shouldLogCopyToExternalStorage() : Samsung Members app versionCode = " + appVersionCode);

                // The SDK level picks the threshold. For example, on P or later a version code of
                // 360000000 or more returns false, and anything lower returns true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (appVersionCode >= SAMSUNG_MEMBERS.VERSION_SHOULD_COPY_UPPER_P) {
                        return false;
                    }
                } else {
                    if (appVersionCode >= SAMSUNG_MEMBERS.VERSION_SHOULD_COPY_UNDER_P) {
                        return false;
                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
                android.util.Log.w(TAG, "shouldLogCopyToExternalStorage() : NameNotFoundException");
            }
        }

        android.util.Log.d(TAG, "shouldLogCopyToExternalStorage() : LLL should save external storage");
        return true;
    }

    public static String getInternalPackageLogDirectory() {
        return File.separator + "data" + File.separator + "data" + File.separator + "com.samsung.android.neatplugin" + File.separator + "files" + File.separator;
    }

    private static String getInternalDataLogDirectory() {
        return File.separator + "data" + File.separator + "log" + File.separator;
    }

    private static String getInternalGearLogDirectory() {
        return getInternalDataLogDirectory() + "GearLog" + File.separator;
    }

    public static void copyToInternalStorageLongLifeLog() {
        copyToInternalDataLogStorage(new File(getInternalPackageLogDirectory()), new File(getInternalGearLogDirectory()));
    }

    /**
     * Copies each regular file in the first directory into the second, overwriting files of the
     * same name, and opens up permissions on the target directory and on each copy.
     */
    private static void copyToInternalDataLogStorage(File internalLogDirectory, File internalGearLogDirectory) {
        try {
            byte[] buff = new byte[1024];
            int len;

            File[] files = internalLogDirectory.listFiles();
            // listFiles returns null when the source is missing or is not a directory, so nothing
            // is copied.
            if (files == null) {
                android.util.Log.w(TAG, "copyToInternalDataLogStorage() : INTERNAL_PACKAGE_LOG_DIRECTORY is null");
                return;
            }
            if (!internalGearLogDirectory.exists()) {
                // mkdirs runs inside the log call, so its result is only logged and not checked.
                android.util.Log.w(TAG, "copyToInternalDataLogStorage() : INTERNAL_GEAR_LOG_DIRECTORY is null.make folder = " + internalGearLogDirectory.mkdirs());
            }
            setFilePermissions(internalGearLogDirectory);
            for (File file : files) {
                if (file.isDirectory()) {
                    continue;
                }
                File outputFile = new File(internalGearLogDirectory.getAbsolutePath() + File.separator + file.getName());
                FileInputStream fileInputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    fileOutputStream = new FileOutputStream(outputFile);
                    // Streams in 1 KiB chunks. Reuses one buffer for all files.
                    while ((len = fileInputStream.read(buff)) > 0) {
                        fileOutputStream.write(buff, 0, len);
                    }
                } catch (IOException ignored) {
                    // A read or write failure is logged and the loop moves on to the next file. An
                    // exception thrown by close() in the finally block instead reaches the outer
                    // catch and ends the whole loop.
                    Log.w(TAG, "copyToInternalDataLogStorage() : error write file = " + ignored);
                } finally {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                }
                setFilePermissions(outputFile);
            }
        } catch (IOException ignored) {
            Log.w(TAG, "copyToInternalDataLogStorage() : error move file = " + ignored);
        }
    }

    /**
     * Dumps and copies all categories on a background thread
     */
    public static void generateLongLifeLog(final Context context) {
        // Returns at once. The four steps run in sequence on this thread, so dumping finishes
        // before any copy starts.
        new Thread("THR:plugin_dump") {
            @Override
            public void run() {
                WLOG.generateFLog();
                LongLifeLogger.dumpAllCategories();
                LongLifeLogger.copyToSdcardAllCategories(context);
                LongLifeLogger.copyToInternalStorageLongLifeLog();
            }
        }.start();
    }

    /**
     * Holds one category's ring buffer and its file settings. Each public method is synchronized
     * on the instance, so fillBuff cannot interleave with a dump or copy.
     */
    private static class LoggerItem {
        private int mMaxArrayLines = 0;
        private int mMaxFileSize = 0;
        /**
         * mbCounter is the next slot to fill. mbRingBuffStart turns true once writing wraps past
         * the last slot, meaning slots from mbCounter onward hold older entries.
         */
        private int mbCounter = 0;
        private boolean mbRingBuffStart = false;
        private String mMsgLog[] = null;
        private String mFileName = null;
        /**
         * Matches four groups of two hex digits, each followed by ':' or '-'. Matches are masked
         * before a line is written to disk.
         */
        private Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

        private LoggerItem() {

        }

        public LoggerItem(Category category, int linesNumb, int fileSize) {
            mMaxArrayLines = linesNumb;
            mMaxFileSize = fileSize;
            mMsgLog = new String[linesNumb];
            // For example, Category.HEALTH gives "Neat_dumpState-HEALTH.log".
            mFileName = "Neat_dumpState-" + category.toString() + ".log";
        }

        public synchronized void fillBuff(String LogMsg) {
            long currentTime = System.currentTimeMillis();
            Date date = new Date(currentTime);
            SimpleDateFormat sdfNow = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
            String timeMessage = sdfNow.format(date) + "\t" + LogMsg;
            // The wrap check runs before the store, so mbCounter can equal mMaxArrayLines between
            // calls. For example, with 2048 slots the 2049th message goes into slot 0 and sets the
            // wrap flag.
            if (mbCounter >= mMaxArrayLines) {
                mbRingBuffStart = true;
                mbCounter = 0;
            }
            mMsgLog[mbCounter] = timeMessage;
            mbCounter++;
        }

        public synchronized boolean dumpLog() {
            int len = 0;
            // An empty buffer since the last dump writes nothing and leaves the file untouched.
            if (mbCounter == len) {
                return false;
            }
            File fileName = null;
            FileChannel streamChannel = null;
            RandomAccessFile outputKO = null;
            try {
                fileName = createLogFile();
                // When createLogFile returns null, nothing is written, but the finally block still
                // resets the counter and wrap flag.
                outputKO = (null != fileName) ? new RandomAccessFile(fileName, "rw") : null;
                streamChannel = (null != outputKO) ? outputKO.getChannel() : null;
                if (streamChannel != null) {
                    // Moves to the end of the file so that each dump appends after earlier ones.
                    streamChannel.position(streamChannel.size());
                    ByteBuffer mem = null;
                    // After a wrap, the older slots from mbCounter up to the end are written
                    // first, then slots 0 up to mbCounter. For example, with 4 slots and 6
                    // messages, mbCounter is 2, so the order is slots 2, 3, 0, 1, which is
                    // chronological.
                    if (mbRingBuffStart) {
                        writeBuffToFile(mem, streamChannel, mbCounter, mMaxArrayLines);
                    }
                    len = mbCounter;
                    writeBuffToFile(mem, streamChannel, 0, len);
                }
                return true;
            } catch (Exception exp) {
                exp.printStackTrace();
            } finally {
                try {
                    if (streamChannel != null) {
                        streamChannel.close();
                    }
                    if (outputKO != null) {
                        outputKO.close();
                    }
                } catch (IOException exp) {
                    exp.printStackTrace();
                }
                // Runs whether or not the write succeeded, so the next fillBuff starts again at
                // slot 0.
                mbCounter = 0;
                mbRingBuffStart = false;
            }
            return false;
        }

        public synchronized void copyToSdcard() {
            String path = Environment.getExternalStorageDirectory().toString() + mExportDir;
            File file = new File(path);
            file.mkdirs();
            String fullPathName = path + mFileName;
            File from = new File(fullPathName);
            File destination = new File(mInternalDir, mFileName);

            FileInputStream iStream = null;
            FileOutputStream oStream = null;

            try {
                // The internal dump file is the source and is opened first. If it does not exist,
                // the exception is printed before the external file is opened, so no empty copy is
                // created.
                iStream = new FileInputStream(destination);
                oStream = new FileOutputStream(from);
                FileChannel inChannel = iStream.getChannel();
                FileChannel outChannel = oStream.getChannel();
                // Copies the whole source file in one transferTo call.
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } catch (IOException exp) {
                exp.printStackTrace();
            } finally {
                try {
                    if (iStream != null) {
                        iStream.close();
                    }
                } catch (IOException exp) {
                    exp.printStackTrace();
                }
                try {
                    if (oStream != null) {
                        oStream.close();
                    }
                } catch (IOException exp) {
                    exp.printStackTrace();
                }
            }
        }

        private File createLogFile() {
            File file = new File(mInternalDir);
            file.mkdirs();
            File recfile = new File(mInternalDir, mFileName);
            try {
                // The file is deleted before appending when it has reached its size cap or when
                // the buffer has wrapped. The cap is checked before the new write, so one dump can
                // push the file past mMaxFileSize.
                if ((recfile.length() >= mMaxFileSize) || mbRingBuffStart) {
                    recfile.delete();
                }
                if (!recfile.exists()) {
                    recfile.createNewFile();
                }
                return recfile;
            } catch (IOException exp) {
                exp.printStackTrace();
            }
            return null;
        }

        /**
         * Writes slots [start, end) to the channel as UTF-8. Each slot is stored back masked, then
         * cleared to null once written, so a later dump never rewrites it.
         */
        private void writeBuffToFile(ByteBuffer memBuf, FileChannel mChannel, int start, int end) {
            int i = start;
            for (i = start; i < end; i++) {
                // TextUtils.isEmpty skips null slots, which is the state of every unfilled or
                // already written slot.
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
    }

    /**
     * Holds the package name probed by shouldLogCopyToExternalStorage and the version-code
     * thresholds it compares against, one for API 28 and above and one for earlier releases.
     */
    private static abstract class SAMSUNG_MEMBERS {
        private static final String PACKAGE_NAME = "com.samsung.android.voc";

        private static final int VERSION_SHOULD_COPY_UNDER_P = 247900000;
        private static final int VERSION_SHOULD_COPY_UPPER_P = 360000000;
    }
}
