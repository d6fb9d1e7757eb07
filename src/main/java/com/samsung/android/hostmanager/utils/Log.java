/*
 * Exposes the host manager log class unchanged under the utils package.
 */
package com.samsung.android.hostmanager.utils;

public final class Log extends com.samsung.android.hostmanager.log.Log {
}
