package com.samsung.android.sdk.ppmt.exception;

/**
 * Failures inside the SDK that are not tied to a card, such as a request body that cannot be built.
 */
public class PpmtInternalException extends Exception {

    public static class InvalidDataException extends PpmtInternalException {
    }
}
