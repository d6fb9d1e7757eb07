/*
 * Keeps recent log lines in memory and appends them to a file in the external storage root when
 * asked. info stamps each message with the time and stores its UTF-8 bytes in a static ring of
 * 3072 slots. dumpLog writes the ring to the file oldest first and then empties it, and
 * copyToSdcard copies that file into an export subdirectory. The ring, its counter and its wrap
 * flag are static state, and fillBuff, dumpLog and copyToSdcard are static synchronized, so they
 * all take the same class lock.
 */
package com.samsung.android.hostmanager.log;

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
	/**
	 * Ring of encoded log lines with MAX_ARRAY_BUFF slots, allocated by init and filled by
	 * fillBuff.
	 */
	private static byte[][] mMsgLog;
	/**
	 * Index of the next slot fillBuff writes; until the ring wraps, it is also the number of
	 * filled slots.
	 */
	private static int mbCounter;
	/**
	 * Set once the ring wraps; from then on, slots from mbCounter to the end hold older lines and
	 * are dumped first.
	 */
	private static boolean mbRingBuffStart;
	private static int MAX_ARRAY_BUFF = 3 * 1024;
	private static int MAX_FILE_SIZE = 3 * 1024 * 1024;

	private static String mFileName = "GearO_dumpState-HM.log";
	private static String mExportDir = "/log/GearLog/";

	private static String mInternalDir = "/data/data/com.samsung.android.modenplugin/files/";

	static {
		init();
	}

	private static void init() {
		mMsgLog = new byte[MAX_ARRAY_BUFF][];
	}

	/**
	 * Returns the log file in the external storage root, or null if creating it throws. The file
	 * is deleted first when it has reached MAX_FILE_SIZE or the ring has wrapped, so such a dump
	 * starts a new file; for example, a file of 3,145,728 bytes is deleted.
	 */
	private static File createLogFile() {
		File file = null;
		// This also overwrites mInternalDir.
		// copyToSdcard reads from this same directory.
		mInternalDir = Environment.getExternalStorageDirectory().toString();
		file = new File(mInternalDir, mFileName);

		try {
			if (!(file.length() < MAX_FILE_SIZE) || mbRingBuffStart) {
				file.delete();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

	private static void initializeCounter() {
		mbCounter = 0;
		mbRingBuffStart = false;
		mMsgLog[0] = null;
	}

	/**
	 * Writes slots from start up to end, excluding end. A null slot leaves memBuf on the previous
	 * buffer, which its own write has already used up. A write error is printed and the loop goes
	 * on.
	 */
	private static void writeBuffToFile(ByteBuffer memBuf, FileChannel mChannel, int start, int end) {
		for (int i = start; i < end; i++) {
			if (mMsgLog[i] != null) {
				memBuf = ByteBuffer.wrap(mMsgLog[i]);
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



	public static synchronized void copyToSdcard(){
		File importFile = null;
		String dir = Environment.getExternalStorageDirectory().toString() + mExportDir;
		File destFile = new File(dir);
		destFile.mkdirs();
		String path = dir + mFileName;
		FileOutputStream fOs = null;
		FileInputStream fIs = null;

		destFile = new File(path);
		importFile = new File(Environment.getExternalStorageDirectory().toString(), mFileName);


		try {
			fIs = new FileInputStream(importFile);
			fOs = new FileOutputStream(destFile);

			FileChannel inFC = fIs.getChannel();
			FileChannel outFC = fOs.getChannel();

			// A missing source file makes FileInputStream throw, so no copy happens and only a
			// stack trace is printed.
			inFC.transferTo(0, inFC.size(), outFC);

			fIs.close();
			fOs.close();


		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != fIs) {
				try {
					fIs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != fOs) {
				try {
					fOs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * True only when buffered lines were appended and no close threw; false at once when nothing
	 * has been logged since the last reset.
	 */
	public static synchronized boolean dumpLog() {
		boolean result = false;
		result = dumpLogToFile();
		return result;
	}

	private static boolean dumpLogToFile() {

		if (mMsgLog[0] == null || mbCounter == 0)
			return false;
		File file = createLogFile();
		ByteBuffer memBuf = null;
		RandomAccessFile logFile = null;
		FileChannel mChannel = null;
		// true when closing the channel or the file failed
		boolean closeFailed = false;
		boolean written = false;

		try {
			if (file != null) {
				logFile = new RandomAccessFile(file, "rw");
			}
			if (logFile != null) {
				mChannel = logFile.getChannel();
			}
			if (mChannel != null) {
				// Move to the end of the file so new lines are appended after what is already
				// there.
				mChannel.position(mChannel.size());
				// Oldest first: after a wrap with mbCounter 5, slots 5 to 3071 are written, then
				// slots 0 to 4.
				if (mbRingBuffStart) {
					writeBuffToFile(memBuf, mChannel, mbCounter, MAX_ARRAY_BUFF);
				}
				writeBuffToFile(memBuf, mChannel, 0, mbCounter);
				initializeCounter();
				mChannel.close();
				if (logFile != null) {
					logFile.close();
				}
				written = true;
			}
		} catch ( IOException e) {
			e.printStackTrace();
		} finally {
			// Resets the ring even when writing failed, so any lines not yet written are dropped.
			initializeCounter();
			if (mChannel != null) {
				try {
					mChannel.close();
				} catch (IOException e) {
					e.printStackTrace();
					closeFailed = true;
				}
			}
			if (!closeFailed && logFile != null) {
				try {
					logFile.close();
				} catch (IOException e) {
					e.printStackTrace();
					closeFailed = true;
				}
			}
		}
		// True only when the buffer was written and no close threw.
		return written && !closeFailed;
	}

	/**
	 * Builds the line as a month-day time stamp, a tab and the message, then stores its UTF-8
	 * bytes in the next slot. Holding the class lock keeps the ring from changing during a dump.
	 */
	private static synchronized void fillBuff(final String format) {
		long systemTime = System.currentTimeMillis();
		Date mDate = new Date(systemTime);
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

		String str = formatter.format(mDate) + "\t" + format;

		byte[] bytes = null;
		try {
			bytes = str.getBytes("UTF-8");
			// wrap around once the buffer is full
			if (mbCounter >= MAX_ARRAY_BUFF) {
				mbRingBuffStart = true;
				mbCounter = 0;
			}
			// After 3072 lines mbCounter is 3072, so the 3073rd line goes into slot 0 and sets the
			// wrap flag.
			mMsgLog[mbCounter] = bytes;
			mbCounter++;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a newline to the message; any exception is printed and never reaches the caller.
	 */
	public static void info(final String message) {
		try {
			fillBuff(message + "\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
