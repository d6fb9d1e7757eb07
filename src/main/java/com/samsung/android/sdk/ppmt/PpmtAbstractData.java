package com.samsung.android.sdk.ppmt;

/**
 * Base of the data an app hands to the SDK for tracking. mData holds one quoted key/value pair,
 * which DataSender joins with the others of its type into one JSON object.
 */
public abstract class PpmtAbstractData {
    private static final int MAX_VALUE_BYTES = 1024;

    protected String mData;

    public String getData() {
        return mData;
    }

    protected static String trim(String value) {
        return value.trim();
    }

    /**
     * The limit counts bytes in the default charset.
     */
    protected static boolean isValidBoundary(String value) {
        return value.getBytes().length <= MAX_VALUE_BYTES;
    }
}
