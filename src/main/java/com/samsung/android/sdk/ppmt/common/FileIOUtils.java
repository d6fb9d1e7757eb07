/*
 * Synchronized file helpers for recursive delete, whole-file text reading, extension lookup, zip
 * extraction and gzip compression of a string. unzip walks every entry of the archive and passes
 * each name to unZip. unZip checks that the target stays inside the destination, creates the
 * parent folders, then writes the entry's bytes. The first entry that fails stops the whole
 * extraction. All methods except compress are static synchronized and share the class lock, so
 * only one of them runs at a time across threads.
 */
package com.samsung.android.sdk.ppmt.common;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File operation method
 */

public class FileIOUtils {
    private static final String TAG = FileIOUtils.class.getSimpleName();

    /**
     * Deletes the path, and for a directory its contents depth first, carrying on past failures.
     * Returns true when the path is already absent, and false for null or when any single delete
     * failed. For a plain file listFiles returns null, so only the file itself is removed.
     */
    public static synchronized boolean deleteFiles(String path) {
        if (path == null) {
            return false;
        }
        boolean deleteF = true;
        File f = new File(path);
        if (!f.exists()) {
            return true;
        }
        File[] files = f.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    if (!deleteFiles(file.getAbsolutePath())) {
                        deleteF = false;
                    }
                } else if (!file.delete()) {
                    deleteF = false;
                }
            }
        }
        return f.delete() && deleteF;
    }


    /**
     * Reads with the platform default charset and joins lines without their line breaks, so a file
     * holding "a\nb" yields "ab". It throws if the file cannot be opened, and the stream is closed
     * even when reading fails.
     */
    public static synchronized String readTextFile(String filePath) throws IOException {

        FileInputStream fis = new FileInputStream(filePath);
        StringBuilder sb = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));

            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
        } finally {
            fis.close();
        }
        return sb.toString();
    }

    /**
     * Tries the extensions in list order and returns the path of the first file that exists. For
     * example, with {"png","jpg"} and only name.jpg present, the result is dir/name.jpg. Returns
     * null if none exists.
     */
    public static synchronized String findCertainExtension(String dir, String fileName, String[] extensionList) {
        for (String ext : extensionList) {
            File file = new File(dir + File.separator + fileName + "." + ext);
            if (file.exists()) {
                return dir + File.separator + fileName + "." + ext;
            }
        }
        return null;
    }

    /**
     * Returns false on any empty argument, an unreadable archive, or the first entry unZip
     * rejects. Later entries are then skipped, but files already written stay on disk. The archive
     * is closed in every case.
     */
    public static synchronized boolean unzip(String zipFileDir, String zipFileName, String destDir) {
        if (TextUtils.isEmpty(zipFileDir) || TextUtils.isEmpty(zipFileName) || TextUtils.isEmpty(destDir)) {
            Slog.e(TAG, "unZip fail. invalid params");
            return false;
        }

        ZipFile zip = null;
        try {
            zip = new ZipFile(new File(zipFileDir + File.separator + zipFileName));
            Enumeration en = zip.entries();

            while (en.hasMoreElements()) {
                boolean unzipRes = unZip(zip, ((ZipEntry) en.nextElement()).getName(), destDir);
                if (!unzipRes) {
                    return false;
                }
            }
            Slog.d(TAG, "unZip success (" + zipFileDir + File.separator + zipFileName + ")");
        } catch (Exception e) {
            Slog.e(TAG, "unZip fail. " + e.toString());
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    /**
     * Extracts one named entry under destDir. Returns true for directory entries and for names
     * with no matching entry. Returns false when the target escapes destDir, a folder cannot be
     * made, or I/O fails.
     */
    private static synchronized boolean unZip(ZipFile zip, String szEntry, String destDir) {
        InputStream in = null;
        ByteArrayOutputStream bos = null;
        FileOutputStream out = null;

        try {
            // reject entries that resolve outside the destination directory
            String destPath = new File(destDir).getCanonicalPath();
            // Canonical paths resolve ".." and links, so an entry such as "../x" resolves outside
            // destPath and is refused. The separator suffix stops a sibling such as "/data/out2"
            // from matching "/data/out".
            String targetPath = new File(destDir, szEntry).getCanonicalPath();
            if (!targetPath.equals(destPath) && !targetPath.startsWith(destPath + File.separator)) {
                Slog.w(TAG, "unzip fail. invalid entry:" + szEntry);
                return false;
            }

            // Zip entry names use '/'; everything before the last one is created as the parent
            // folder.
            int indexLastDir = szEntry.lastIndexOf('/');
            if (indexLastDir != -1) {
                File dirs = new File(destDir + File.separator + szEntry.substring(0, indexLastDir));
                if (!dirs.exists()) {
                    boolean result = dirs.mkdirs();
                    if (!result) {
                        Slog.w(TAG, "unzip fail. cannot make directory:" + destDir + File.separator + szEntry.substring(0, indexLastDir));
                        return false;
                    }
                }
            }

            // A name ending in '/' is a directory entry. For "img/" the index is 3, and 3 + 1
            // equals the length 4, so nothing is written once its folder exists.
            if (indexLastDir + 1 == szEntry.length()) {
                return true;
            }

            ZipEntry entry = zip.getEntry(szEntry);
            if (entry == null) {
                return true;
            }

            in = zip.getInputStream(entry);
            // The whole entry is buffered in memory before the output file is opened, so memory
            // use grows with the entry's size.
            bos = new ByteArrayOutputStream();

            int len = 0;
            byte[] buf = new byte[1024];
            while ((len = in.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }

            byte[] fileBytez = bos.toByteArray();
            // Opening with FileOutputStream replaces any existing file at this path.
            out = new FileOutputStream(destDir + File.separator + szEntry);
            out.write(fileBytez);
        } catch (Exception e) {
            Slog.e(TAG, "unZip fail. " + e.toString());
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    /**
     * Gzips the string's bytes in the platform default charset. Closing the gzip stream flushes
     * the buffered stream into byteStream, so close must come before toByteArray or the output is
     * incomplete.
     */
    public static byte[] compress(String str) throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(new BufferedOutputStream(byteStream));
        gzip.write(str.getBytes());
        gzip.finish();
        gzip.close();
        return byteStream.toByteArray();
    }

}
