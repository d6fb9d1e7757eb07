/*
 * Keeps recent log lines in memory and, on request, appends them to a file in the app's private
 * files directory, which can then be copied to external storage. info stamps each message with the
 * current time and stores its UTF-8 bytes in a ring of 3072 slots; when the ring fills, writing
 * wraps to slot 0 and a flag records the wrap. dumpLog writes the slots oldest first and then
 * empties the ring. Dump, fill and copy all synchronize on the class, so no line is added while a
 * dump runs.
 */
package com.samsung.android.hostmanager.connectionmanager.util;

import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;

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

class MLogger {

    private static int MAX_FILE_SIZE = 2 * 1024 * 1024;
    private static int MAX_ARRAY_BUFF = 3 * 1024;
    private static String mFileName = "dumpState-CM.log";
    /**
     * getCounter treats a null slot 0 as an empty ring.
     */
    private static byte[][] mMsgLog;
    /**
     * Index of the next slot to fill; before any wrap it is also the number of stored entries.
     */
    private static int mbCounter;
    private static boolean mbRingBuffStart = false;
    private static String mExportDir = "/log/GearLog/";
    private static String mInternalDir;

    static {
        init();
    }

    private static void init() {
        initializeBuff();
    }

    private static void initializeBuff() {
        mMsgLog = new byte[MAX_ARRAY_BUFF][]; // Ring buffer of encoded log messages
    }

    private static File createLogFile(final Context context) {
        File file;
        mInternalDir = context.getFilesDir().getAbsolutePath() + "/";
        file = new File(mInternalDir, mFileName);
        try {
            // A wrapped ring has lost its oldest lines, so the earlier file is discarded rather
            // than appended to. A file of 2,097,152 bytes or more is discarded too.
            if (file.length() >= MAX_FILE_SIZE || mbRingBuffStart) {
                file.delete();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    private static void initializeCounter() {
        mbCounter = 0;
        mbRingBuffStart = false;
        // Clearing slot 0 alone is enough for getCounter to report an empty ring; the other slots
        // keep their old bytes until they are overwritten.
        mMsgLog[0] = null;
    }

    private static int getCounter() {
        return mMsgLog[0] == null ? 0 : mbCounter;
    }

    /**
     * Writes slots i through count-1. A null slot reuses the previous buffer, whose position
     * already sits past the bytes written, so only unwritten bytes, if any, go out.
     */
    private static void writeBuffToFile(ByteBuffer memBuf, final FileChannel mChannel, final int i, final int count) {
        for (int j = i; j < count; j++) {
            if (mMsgLog[j] != null) {
                memBuf = ByteBuffer.wrap(mMsgLog[j]);
            }
            if (memBuf != null) {
                try {
                    mChannel.write(memBuf);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized static void copyToSdcard(final Context context) {
        String exportPath = Environment.getExternalStorageDirectory().toString() + mExportDir;

        File fileDir = new File(exportPath);
        fileDir.mkdirs();
        exportPath = exportPath + mFileName;

        File exportfile = new File(exportPath);

        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        mInternalDir = context.getFilesDir().getAbsolutePath() + "/";
        File internalfile = new File(mInternalDir, mFileName);

        try {
            inStream = new FileInputStream(internalfile);
            outStream = new FileOutputStream(exportfile);

            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();

            // Overwrites any earlier export with the whole internal file; a missing internal file
            // throws, and the exception is caught below.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inStream.close();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    public synchronized static boolean dumpLog(final Context context) {
        File logFile;
        RandomAccessFile raFile = null;
        FileChannel fChannel = null;
        int counter = getCounter();
        // An empty ring returns false before any file is touched.
        if (counter == 0) {
            return false;
        }
        logFile = createLogFile(context);
        try {
            if (logFile != null) {
                raFile = new RandomAccessFile(logFile, "rw");
            }
            if (raFile != null) {
                fChannel = raFile.getChannel();
            }
            // If the file could not be created, this returns true and leaves the ring untouched
            // for a later dump.
            if (fChannel == null) {
                return true;
            }
            fChannel.position(fChannel.size());
            // After a wrap the oldest entries run from counter to the end. For example, after 3073
            // messages counter is 1, so slots 1 to 3071 are written first, then slot 0.
            if (mbRingBuffStart) {
                writeBuffToFile(null, fChannel, counter, MAX_ARRAY_BUFF);
            }
            writeBuffToFile(null, fChannel, 0, counter);
            initializeCounter();
            fChannel.close();
            if (raFile != null) {
                raFile.close();
            }
            return true;
        } catch (IOException e) {
            // On a write error the ring is emptied anyway, so those lines are lost. The result is
            // false, or true if closing also fails.
            initializeCounter();
            try {
                if (fChannel != null) {
                    fChannel.close();
                }
                if (raFile != null) {
                    raFile.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                e.printStackTrace();
                return true;
            }
            return false;
        }
    }

    private synchronized static void fillBuff(final String LogMsg) {
        long t = System.currentTimeMillis();
        Date date = new Date(t);
        // Each line starts with month-day and time to the millisecond, followed by a tab and the
        // message.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
        String text = formatter.format(date);
        String str = text + "\t" + LogMsg;
        try {
            byte[] mToByte = str.getBytes("UTF-8");
            // The wrap is checked just before storing, so the stored index always stays within 0
            // to 3071.
            if (mbCounter >= MAX_ARRAY_BUFF) {
                mbCounter = 0;
                mbRingBuffStart = true;
            }
            mMsgLog[mbCounter] = mToByte;
            mbCounter++;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

    }

    public static void info(final String message) {
        fillBuff(message + "\n");
    }
}
