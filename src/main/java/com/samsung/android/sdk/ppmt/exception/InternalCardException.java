package com.samsung.android.sdk.ppmt.exception;

/**
 * Failures met while a card is stored, parsed, scheduled or displayed. Each nested type maps to
 * its own feedback event at the caller.
 */
public class InternalCardException extends Exception {

    public static class DBException extends InternalCardException {
    }

    public static class WrongCardDataException extends InternalCardException {
    }

    public static class NotSupportedTypeException extends InternalCardException {
    }

    public static class InvalidArgumentException extends InternalCardException {
    }

    public static class NotAllowedToInsertDBException extends InternalCardException {
    }

    public static class LocaleNotMatchException extends InternalCardException {
    }

    public static class ImageDecodingException extends InternalCardException {
    }

    public static class IllegalPushChannelException extends InternalCardException {
    }
}
