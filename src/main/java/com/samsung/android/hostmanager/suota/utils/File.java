/*
 * Loads a firmware binary from the update binary directory and slices it into blocks of chunks for
 * transfer. getByFileName opens the stream and records its available byte count, and setType then
 * reads all of it, appending an XOR checksum byte for TYPE. setFileChunkSize must come before
 * setFileBlockSize, which needs both the byte array and the chunk size; only then does getBlock
 * return data. list returns the directory's entry names in case-insensitive order.
 */
package com.samsung.android.hostmanager.suota.utils;

import android.util.Log;

import com.samsung.android.hostmanager.suota.logs.OTALOG;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class File {

    private static final String TAG = File.class.getSimpleName();
    private InputStream inputStream;
    private int bytesAvailable;
    private byte[] bytes;
    private int fileBlockSize = 0;
    private int fileChunkSize = 0;
    /**
     * Stays -1 until setFileBlockSize runs.
     */
    private int numberOfBlocks = -1;
    private int chunksPerBlockCount;
    private byte[][][] blocks;
    private int totalChunkCount;
    private byte crc;
    public static final int TYPE = 1;

    private int type;

    /**
     * For any type other than TYPE the bytes are read without a CRC, and blocks is never built, so
     * it stays null.
     */
    public void setType(int t) throws IOException {
        type = t;
        if(type == TYPE) {
            // one extra byte at the end holds the CRC
            bytes = new byte[bytesAvailable + 1];
            int read = inputStream.read(bytes);
            Log.i(TAG, "number of read bytes: " + read);
            // The checksum covers only the first bytesAvailable bytes, so the still-zero trailing
            // slot is not part of it.
            crc = calculateCrc();
            bytes[bytesAvailable] = crc;
        } else {
            bytes = new byte[bytesAvailable];
            int read = inputStream.read(bytes);
            Log.i(TAG, "number of read bytes: " + read);
        }
    }

    public int getFileBlockSize() {
        return fileBlockSize;
    }

    public int getNumberOfBytes() {
        return bytes.length;
    }

    public void setFileBlockSize(int fileBlockSize) {
        this.fileBlockSize = fileBlockSize;
        // Example: block size 4000 with chunk size 244 gives ceil(4000/244) = 17 chunks per block.
        chunksPerBlockCount = (int) Math.ceil((double) fileBlockSize / fileChunkSize);
        // For TYPE the CRC byte counts toward bytes.length, so a 10-byte file becomes 11 bytes
        // and, with block size 4, ceil(11/4) = 3 blocks.
        numberOfBlocks = (int) Math.ceil(bytes.length / (double) this.fileBlockSize);
        initBlocks();
    }

    public void setFileChunkSize(){
        fileChunkSize = Statics.getFileChunkSize();
        OTALOG.d(TAG, "setFileChunkSize : "+ fileChunkSize);
    }

    /**
     * Walks bytes once with fileIndex, trimming the last block and the last chunk. With 10 bytes,
     * block 4 and chunk 3, block 0 gets chunks of 3 and 1 bytes, and block 1 the same. Block 2 (10
     * % 4 = 2 bytes) gets one 2-byte chunk, so totalChunkCount is 5.
     */
    private void initBlocksSuota() {
        blocks = new byte[numberOfBlocks][][];
        int index = 0;
        int fileIndex = 0;
        for (int blockI = 0; blockI < numberOfBlocks; blockI++) {
            int blockSize = fileBlockSize;
            // adjust last block size
            if (blockI + 1 == numberOfBlocks && bytes.length % blockSize != 0) {
                blockSize = bytes.length % blockSize;
            }
            blocks[blockI] = new byte[(int) Math.ceil(blockSize / (double) fileChunkSize)][];
            int off = 0;
            // off advances by the full chunk size even after a trimmed chunk, so the loop stops
            // once off reaches blockSize.
            for (int chunkI = 0; off < blockSize; chunkI++) {
                int chunkPacketSize = fileChunkSize;
                // adjust last chunk size
                if (fileIndex + chunkPacketSize > bytes.length) {
                    chunkPacketSize = bytes.length - fileIndex;
                } else if (off + chunkPacketSize > blockSize) {
                    chunkPacketSize = fileBlockSize % chunkPacketSize;
                }
                blocks[blockI][chunkI] = Arrays.copyOfRange(bytes, fileIndex, fileIndex + chunkPacketSize);
                off += fileChunkSize;
                index++;
                fileIndex += chunkPacketSize;
            }
        }
        totalChunkCount = index;
    }

    private void initBlocks() {
        if (type == TYPE)
            initBlocksSuota();
    }

    public byte[][] getBlock(int index) {
        return blocks[index];
    }

    private File(InputStream stream) throws IOException {
        this.inputStream = stream;
        bytesAvailable = stream.available();
    }

    /**
     * An IOException on close is only logged, so callers never see it.
     */
    public void close() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                OTALOG.d(TAG, e.getMessage());
            }
        }
    }

    public int getNumberOfBlocks() {
        return numberOfBlocks;
    }

    /**
     * XOR of every data byte: 0x01, 0x02 and 0x04 give 0x07, and an empty file gives 0x00.
     */
    private byte calculateCrc() throws IOException {
        byte crc = 0x00;
        for (int i = 0; i < bytesAvailable; i++) {
            crc ^= bytes[i];
        }
        OTALOG.d("crc", String.format("Fimware CRC: %#04x",crc & 0xff));
        return crc;
    }

    public byte getCrc() {
        return crc;
    }

    //------static
    public static File getByFileName(String name) throws Exception {
        FileInputStream stream;
        OTALOG.d("File_", "directory in which we will search the file: "+DeviceStubUtil.getFOTABinaryPath());
        try {
            // Any open failure is rethrown as a plain Exception carrying only the cause's message.
            stream = new FileInputStream(DeviceStubUtil.getFOTABinaryPath()+"/"+name);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("[getByFileName] Excepion: " + e.getMessage());
        }
        return new File(stream);
    }

    public static ArrayList<String> list() {
        java.io.File dir = new java.io.File(DeviceStubUtil.getFOTABinaryPath());
        java.io.File[] files = dir.listFiles();
        // listFiles yields null when the path is not a readable directory, and that null goes back
        // to the caller.
        if (files == null) {
            return null;
        }
        Arrays.sort(files, new Comparator<java.io.File>() {
            @Override
            public int compare(java.io.File o1, java.io.File o2) {
                // All paths share the directory prefix, so this orders entries by name ignoring
                // case; subdirectories are listed too.
                int result = o1.getPath().compareToIgnoreCase(o2.getPath());
                return result;
            }
        });
        OTALOG.d("Files", "Size: " + files.length);
        ArrayList<String> a = new ArrayList<String>();
        for (int i = 0; i < files.length; i++) {
            OTALOG.d("Files", "FileName:" + files[i].getName());
            a.add(files[i].getName());
        }
        return a;
    }
}
