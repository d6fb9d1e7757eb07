/*
 * Exposes the host manager connection library's LoggerUtil under this plugin's util package and
 * adds nothing.
 */
package com.samsung.android.modenplugin.util;

public class LoggerUtil extends com.samsung.android.hostmanager.connectionmanager.util.LoggerUtil {
}
