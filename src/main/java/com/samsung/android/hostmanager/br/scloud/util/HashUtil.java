package com.samsung.android.hostmanager.br.scloud.util;

import android.os.Build;

import com.samsung.android.hostmanager.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class HashUtil {
    private static final String TAG = HashUtil.class.getSimpleName();
    public static final String SHA256 = "SHA-256";

    private static final char[] DIGITS_LOWER = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f' };

    private static final char[] DIGITS_UPPER = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F' };


    /**
     * Converts an array of characters representing hexadecimal values into an array of bytes of those same values. The returned
     * array will be half the length of the passed array, as it takes two characters to represent any given byte. An exception is
     * thrown if the passed char array has an odd number of elements.
     *
     * @param data: An array of characters containing hexadecimal digits
     * @return A byte array containing binary data decoded from the supplied char array.
     * @throws IOException: Thrown if an odd number or illegal of characters is supplied
     */
    public static byte[] decodeHex(final char[] data) throws IOException {

        final int len = data.length;

        if ((len & 0x01) != 0) {
            throw new IOException("Odd number of characters.");
        }

        final byte[] out = new byte[len >> 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; j < len; i++) {
            int f = toDigit(data[j], j) << 4;
            j++;
            f = f | toDigit(data[j], j);
            j++;
            out[i] = (byte) (f & 0xFF);
        }

        return out;
    }

    /**
     * Converts an array of bytes into a String representing the hexadecimal values of each byte in order. The returned String will
     * be double the length of the passed array, as it takes two characters to represent any given byte.
     *
     * @param data: a byte[] to convert to Hex characters
     * @return A String containing lower-case hexadecimal characters
     */
    public static String encodeHexString(final byte[] data) {
        return new String(encodeHex(data));
    }

    /**
     * Converts an array of bytes into an array of characters representing the hexadecimal values of each byte in order. The
     * returned array will be double the length of the passed array, as it takes two characters to represent any given byte.
     *
     * @param data: a byte[] to convert to Hex characters
     * @return A char[] containing lower-case hexadecimal characters
     */
    public static char[] encodeHex(final byte[] data) {
        return encodeHex(data, true);
    }

    /**
     * Converts an array of bytes into an array of characters representing the hexadecimal values of each byte in order. The
     * returned array will be double the length of the passed array, as it takes two characters to represent any given byte.
     *
     * @param data: a byte[] to convert to Hex characters
     * @param toLowerCase: <code>true</code> converts to lowercase, <code>false</code> to uppercase
     * @return A char[] containing hexadecimal characters in the selected case
     */
    public static char[] encodeHex(final byte[] data, final boolean toLowerCase) {
        return encodeHex(data, toLowerCase ? DIGITS_LOWER : DIGITS_UPPER);
    }

    /**
     * Hex-encodes the bytes and returns the hex string as UTF-8 bytes.
     *
     * @param srcByte: the bytes to encode
     * @return the lower-case hex string as UTF-8 bytes
     */
    public byte[] encode(final byte[] srcByte) throws UnsupportedEncodingException {
        return encodeHexString(srcByte).getBytes("UTF-8");
    }

    /**
     * Converts an array of bytes into an array of characters representing the hexadecimal values of each byte in order. The
     * returned array will be double the length of the passed array, as it takes two characters to represent any given byte.
     *
     * @param data: a byte[] to convert to Hex characters
     * @param toDigits: the output alphabet
     * @return A char[] containing hexadecimal characters
     */
    protected static char[] encodeHex(final byte[] data, final char[] toDigits) {
        final int l = data.length;
        final char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    /**
     * Converts a hexadecimal character to an integer.
     *
     * @param ch: A character to convert to an integer digit
     * @param index: The index of the character in the source
     * @return An integer
     * @throws IOException: Thrown if ch is an illegal hex character
     */
    protected static int toDigit(final char ch, final int index) throws IOException {
        final int digit = Character.digit(ch, 16);
        if (digit == -1) {
            throw new IOException("Illegal hexadecimal character " + ch + " at index " + index);
        }
        return digit;
    }

    /**
     * Returns a {@link MessageDigest} for the given {@code algorithm}.
     *
     * @param algorithm the MessageDigest algorithm name.
     * @return A digest instance.
     * @throws IllegalArgumentException when a {@link NoSuchAlgorithmException} is caught,
     */
    public static MessageDigest getDigest(final String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Calculates the sha256 digest of the data.
     *
     * @param data Data to digest
     * @return SHA-256 digest
     */
    public static byte[] sha256(final byte[] data) {
        return getDigest(SHA256).digest(data);
    }

    /**
     * Calculates the sha256 digest of the UTF-8 bytes of the string.
     *
     * @param data Data to digest
     * @return SHA-256 digest
     */
    public static byte[] sha256(final String data) throws UnsupportedEncodingException {
        return sha256(data.getBytes("UTF-8"));
    }

    /**
     *
     * @param a: xor input 1
     * @param b: xor input 2
     * @return xored data
     * @throws IOException if the lengths differ
     */
    public static byte[] xor(byte[] a, byte[] b) throws IOException {
        if (a.length != b.length) {
            throw new IOException("Lengths are different.");
        }

        byte[] c = new byte[a.length];

        for (int i = 0; i < a.length; i++) {
            c[i] = (byte) (a[i] ^ b[i]);
        }

        return c;
    }


    /**
     * Get the SHA-256 hash of the stream's content as a lower-case hex string
     */
    public static String getFileSHA256(InputStream inputStream) throws IOException {
        final MessageDigest digest = getDigest(SHA256);

        final byte[] buffer = new byte[1024];

        int read;

        while ((read = inputStream.read(buffer, 0, 1024)) > 0) {
            digest.update(buffer, 0, read);
        }

        final byte[] shaData = digest.digest();
        return encodeHexString(shaData);
    }


    public static String makeChecksum(String masterkeyCache, String apiToken) {

        byte[] xorKey = new byte[0];
        String CEK = null;
        try {
            xorKey = HashUtil.sha256(apiToken);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage() + e);
        }
        try {
            byte [] masterkey = HashUtil.decodeHex(masterkeyCache.toCharArray());
            CEK = HashUtil.encodeHexString(HashUtil.xor(masterkey, xorKey));
        } catch (IOException e) {
            Log.e(TAG, e.getMessage() + e);
        }
        return CEK;
    }

    /**
     * get file hash
     */
    public static String getFileSHA256(final String path) throws IOException {
        return getFileSHA256(new File(path));
    }

    /**
     * get file hash
     */
    public static String getFileSHA256(File file) throws IOException {
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            return getFileSHA256(input);
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    public static String PBKDF2Encode(char[] chars, byte[] salt) {

        String ret = null;
        int hashIterations = 30;
        int keyLength = 128;
        byte[] hash = null;
        try {
            PBEKeySpec pbeKeySpec = new PBEKeySpec(chars, salt, hashIterations, keyLength);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            hash = keyFactory.generateSecret(pbeKeySpec).getEncoded();
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            Log.e(TAG, e.getMessage() + e);
        }

        if (hash != null) {
            ret = bytesToHex(hash);
        }

        return ret;
    }

    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = DIGITS_LOWER[v >>> 4];
            hexChars[j * 2 + 1] = DIGITS_LOWER[v & 0x0F];
        }
        return new String(hexChars);
    }


    public static String generateItemKey(String path){

        String key = null;
        byte[] keyByte = path.getBytes();
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            key = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(keyByte);
        } else {
            Log.i(TAG, "generateItemKey android Util");
            key = android.util.Base64.encodeToString(path.getBytes(), android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
        }
        return key;
    }

}
