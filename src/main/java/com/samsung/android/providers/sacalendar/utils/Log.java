/*
 * Prefixes every log tag with a fixed app marker before passing the call to android.util.Log, and
 * can dump a byte array as signed decimal values.
 */
package com.samsung.android.providers.sacalendar.utils;

public class Log {

    private static final String TAG = "SAPCalendar:";

    private Log() {
    }

    /**
     * The logged tag takes the form "SAPCalendar:[tag]", and the return value is
     * android.util.Log's own.
     */
    public static int v(String tag, String msg) {
        return android.util.Log.v(TAG + "[" + tag + "]", msg);
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(TAG + "[" + tag + "]", msg);
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(TAG + "[" + tag + "]", msg);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(TAG + "[" + tag + "]", msg);
    }

    public static void printByteArray(byte[] packet) {
        d(TAG, "printing byte array packet -----------------------------------------------------------------");

        int packetLen = packet.length;

        d(TAG, "packetLen: " + packetLen);

        StringBuilder buf = new StringBuilder();

        for (int i = 0; i < packet.length; i++) {
            buf.append(packet[i]).append(" ");
            if (i != 0 && i % 10 == 0) {
                buf.append("\n");
            }
        }

        d(TAG, "\n" + buf.toString());
        d(TAG, "********************************************************************************************");
    }

}
