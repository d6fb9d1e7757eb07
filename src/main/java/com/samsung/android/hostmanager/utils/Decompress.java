/*
 * Extracts a zip archive, read from a file path or from an app asset, into a target directory set
 * at construction. Both entry points open the stream, hand it to extract and close it whatever
 * happens. They differ only in how they report the outcome: a boolean or a numeric code.
 */
package com.samsung.android.hostmanager.utils;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {
	private static final String TAG = "Decompress";
	/**
	 * Result codes of unzipWatchfacesFromAssets.
	 */
	private static final int UNZIP_OK = 0;
	private static final int UNZIP_NOT_FOUND = 1;
	private static final int UNZIP_FAILED = 2;

	private String _zipFile;
	private String _location;

	public Decompress(String zipFile, String location) {
		_zipFile = zipFile;
		_location = location;
	}

	/**
	 * Changes only the source; the target directory stays the same.
	 */
	public void setZipFile(String zipFile) {
		_zipFile = zipFile;
	}

	public boolean unzip() {
		InputStream in = null;
		try {
			in = new FileInputStream(_zipFile);
			extract(in);
			return true;
		} catch (IOException e) {
			Log.e(TAG, "unzip() " + _zipFile + " : " + e.getMessage());
			// Any I/O error, including a rejected entry, gives false; files written before the
			// error stay on disk.
			return false;
		} finally {
			close(in);
		}
	}

	public int unzipWatchfacesFromAssets(Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open(_zipFile);
			extract(in);
			return UNZIP_OK;
		} catch (FileNotFoundException e) {
			// FileNotFoundException is caught before IOException, so a target file that cannot be
			// created during extraction also reports UNZIP_NOT_FOUND rather than UNZIP_FAILED.
			Log.e(TAG, "unzipWatchfacesFromAssets() no asset " + _zipFile);
			return UNZIP_NOT_FOUND;
		} catch (IOException e) {
			Log.e(TAG, "unzipWatchfacesFromAssets() " + _zipFile + " : " + e.getMessage());
			return UNZIP_FAILED;
		} finally {
			close(in);
		}
	}

	private void extract(InputStream in) throws IOException {
		File root = new File(_location);
		// The trailing separator makes the prefix test exact, so a root of /a/out does not admit
		// /a/out2/x.
		String rootPath = root.getCanonicalPath() + File.separator;
		ZipInputStream zin = new ZipInputStream(in);
		byte[] buffer = new byte[8192];
		ZipEntry entry;
		while ((entry = zin.getNextEntry()) != null) {
			File target = new File(root, entry.getName());
			// An entry such as ../x resolves outside the root and stops the whole extraction with
			// an IOException.
			if (!target.getCanonicalPath().startsWith(rootPath)) {
				throw new IOException("Entry outside of target folder: " + entry.getName());
			}
			if (entry.isDirectory()) {
				target.mkdirs();
			} else {
				// Parent folders are created because an archive may hold files without separate
				// directory entries.
				target.getParentFile().mkdirs();
				OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
				try {
					int count;
					while ((count = zin.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} finally {
					// Each output file is closed even when reading the entry fails.
					out.close();
				}
			}
			zin.closeEntry();
		}
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
