/*
 * Checked exception that carries a message only; callers must catch or declare it.
 */
package com.samsung.android.hostmanager.exception;

public class InvalidBTAddressException extends Exception {

    public InvalidBTAddressException(String message) {
        super(message);
    }
}
