/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and writes the ciphertext
 * as lowercase hex. encode and decode take both key and IV from the first 32 bytes of the app's
 * first signing certificate, so decode only recovers text encoded by a package with the same
 * signature. encodeWithKey takes them instead from the UTF-8 bytes of a string the caller passes.
 * Failures are caught and logged, and the methods return null instead of throwing.
 */
package com.samsung.android.sdk.ppmt.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {
    protected static final String TAG = SecurityUtil.class.getSimpleName();

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Key and IV take 16 bytes each, so the source array must hold at least 32 bytes: bytes 0 to
     * 15 become the AES-128 key and bytes 16 to 31 the IV.
     */
    private static final int KEY_LENGTH = 16;
    private static final int IV_LENGTH = 16;

    public static String encode(Context context, String plainText) {
        // Null or empty input is returned as it is, without encryption.
        if(TextUtils.isEmpty(plainText)) {
            return plainText;
        }

        String encoded = null;

        try {
            byte[] key = new byte[KEY_LENGTH];
            byte[] iv = new byte[IV_LENGTH];
            byte[] signature = getSignature(context);

            // A null signature or one shorter than 32 bytes makes arraycopy throw; the catch below
            // then leaves the result null.
            System.arraycopy(signature, 0, key, 0, KEY_LENGTH);
            System.arraycopy(signature, KEY_LENGTH, iv, 0, IV_LENGTH);

            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            encoded = toHexString(cipher.doFinal(plainText.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encoded;
    }
    
    /**
     * The key string must encode to at least 32 UTF-8 bytes, and any bytes past 32 are ignored. A
     * null or shorter key throws inside the try and gives null.
     */
    public static String encodeWithKey(String plainText, String key) {
    	// Unlike encode, empty input gives null here, not the input.
    	if(TextUtils.isEmpty(plainText))
            return null;
    
    	String encoded = null;

        try {
            byte[] seed = new byte[KEY_LENGTH];
            byte[] iv = new byte[IV_LENGTH];
            byte[] key16 = key.getBytes("UTF-8");

            System.arraycopy(key16, 0, seed, 0, KEY_LENGTH);
            System.arraycopy(key16, KEY_LENGTH, iv, 0, IV_LENGTH);

            SecretKeySpec secretKeySpec = new SecretKeySpec(seed, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            encoded = toHexString(cipher.doFinal(plainText.getBytes("UTF-8")));
        } catch (Exception e) {
            Slog.e(TAG, "DID error : " + e.getMessage());
        }

        return encoded;
    }

    public static String decode(Context context, String encodedText) {
        if(TextUtils.isEmpty(encodedText)) {
            return encodedText;
        }

        String decoded = null;

        try {
            byte[] key = new byte[KEY_LENGTH];
            byte[] iv = new byte[IV_LENGTH];
            byte[] signature = getSignature(context);

            System.arraycopy(signature, 0, key, 0, KEY_LENGTH);
            System.arraycopy(signature, KEY_LENGTH, iv, 0, IV_LENGTH);

            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            // The hex is turned back into bytes before decryption. Malformed hex, a different
            // signature or corrupt padding throws, and decode returns null.
            decoded = new String(cipher.doFinal(toByteFromHex(encodedText)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decoded;
    }

    private static String toHexString(byte[] buf) {
        if (buf == null) {
            return null;
        }

        StringBuilder result = new StringBuilder();
        for (byte b : buf) {
            // High nibble then low nibble, one hex digit each. Masking before the shift avoids
            // sign extension: byte 0xA3 (-93) gives (b & 0xF0) >> 4 = 10, "a", then b & 0xF = 3,
            // "3", so "a3".
            result.append(Integer.toString((b & 0xF0) >> 4, 16));
            result.append(Integer.toString((b & 0xF), 16));
        }
        return result.toString();
    }

    private static byte[] toByteFromHex(String hex) {
        if (hex == null) {
            return null;
        }

        // Two characters per byte, so an odd-length string loses its last character. For "a3",
        // parseShort gives 163, and the byte cast turns it into -93. Non-hex characters throw
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Short.parseShort(hex.substring(i * 2, i * 2 + 2), 16);
        }

        return bytes;
    }

    private static byte[] getSignature(Context context) {
        PackageManager packageManager = context.getPackageManager();

        byte[] signature = null;

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is used. If the package lookup fails, null is returned, and
            // encode and decode then return null.
            signature = (packageInfo.signatures[0]).toByteArray();
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return signature;
    }
}
