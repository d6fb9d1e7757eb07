/*
 * A checked exception that stores a numeric error code alongside its message.
 */
package com.samsung.accessory.utils.buffer;

public class SaBufferException extends Exception {

    private int mErrorCode;

    public SaBufferException(int errorCode, String msg) {
        super(msg);
        mErrorCode = errorCode;
    }

}
