/*
 * Checked exception holding only a message, with no cause or extra fields.
 */
package com.samsung.android.hostmanager.exception;

public class DeviceNotSupportedException extends Exception {

    public DeviceNotSupportedException(String message) {
        super(message);
    }
}
