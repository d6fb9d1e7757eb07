/*
 * Checked exception built from a message alone, with no wrapped cause.
 */
package com.samsung.android.hostmanager.exception;

public class InvalidSocketException extends Exception {

    public InvalidSocketException(String message) {
        super(message);
    }
}
