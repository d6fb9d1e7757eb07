package com.samsung.android.app.watchmanager.plugin.selibrary.util;

/**
 * Reports a member that this library does not provide.
 */
public class ExceptionUtil {
    public static void throwException(String name) {
        throw new UnsupportedOperationException(name + " is not supported on this platform");
    }
}
