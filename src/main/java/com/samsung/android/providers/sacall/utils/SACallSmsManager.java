/*
 * Sends text messages through SmsManager and copies outgoing messages into the call log's SMS URI.
 * After a send, a one-off receiver waits for the matching sent broadcast. On success it calls
 * updateHistoryForSms, which reads the newest message from the SMS provider and inserts it into
 * the call log as an outgoing entry tagged with logtype 300. storeMessage inserts a message into
 * the sent box and then copies that row the same way. The sentIntent request codes come from a
 * counter shared by all sends.
 */
package com.samsung.android.providers.sacall.utils;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class SACallSmsManager {
    private static final String LOG_TAG = "SACallSmsManager";

    /**
     * Destination for every history row that updateHistoryForSms inserts.
     */
    private static final Uri URI_CALL_LOG_FOR_SMS = Uri.parse("content://call_log/sms");
    private static final Uri URI_CALL_LOG_FOR_SAMSUNG_SMS = Uri.parse("content://logs/sms");

    /**
     * Source for the one-argument updateHistoryForSms, which takes the newest row of the whole SMS
     * provider.
     */
    private static final Uri URI_SMS_DATA = Uri.parse("content://sms");

    private static final String LOG_TYPE = "logtype";
    /**
     * Value stored in the logtype column to mark the inserted rows as SMS entries.
     */
    private static final int logTypeNum = 300;

    /**
     * An atomic counter gives concurrent sendSms calls distinct request codes. It starts at 0 and
     * wraps around after Integer.MAX_VALUE.
     */
    private static final AtomicInteger sSentRequestCode = new AtomicInteger();

    public static boolean updateHistoryForSms(Context context) {
        return updateHistoryForSms(context, URI_SMS_DATA);
    }

    /**
     * Uses only the first row the provider returns, the newest by date. Returns false on a
     * query error, a null cursor, no rows, or any exception, and true once the insert has been
     * issued.
     */
    public static boolean updateHistoryForSms(Context context, Uri uri) {
        CSLog.i(LOG_TAG, "updateHistoryForSms" + uri.toString() + " uri");
        // The row is read by column index 0 to 5, so this order must match the getLong, getString
        // and getInt calls below.
        final String[] projection = { "_id", "date", "address", "body", "type", "read" };
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor;
        try {
            // Sorting by date DESC puts the newest message first. For the single-row URI that
            // storeMessage passes, that row is the only one.
            cursor = resolver.query(uri, projection, null, null, "date DESC");
        } catch (Exception e) {
            CSLog.e(LOG_TAG, "updateHistoryForSms() Catch a Exception: " + e);
            return false;
        }

        if (cursor == null) {
            return false;
        }

        try {
            if (!cursor.moveToFirst()) {
                CSLog.i(LOG_TAG, "updateHistoryForSms moveToFirst()");
                return false;
            } else {
                CSLog.i(LOG_TAG, "updateHistoryForSms getCount() = " + cursor.getCount());
                long msgID = cursor.getLong(0);
                long msgTime = cursor.getLong(1);
                String msgAddress = cursor.getString(2);
                String msgBody = cursor.getString(3);
                long msgType = cursor.getInt(4);
                int msgRead = cursor.getInt(5);

                CSLog.i(LOG_TAG, msgID + " " + msgTime + " " + CSLog.pii(msgAddress) + " " +
                        CSLog.pii(msgBody) + " " + msgType + " " + msgRead + " ");
                ContentValues values = new ContentValues();
                values.put(CallLog.Calls.DATE, msgTime);
                // add for SMS
                values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
                values.put(CallLog.Calls.NUMBER, msgAddress);
                values.put("messageid", msgID);
                values.put("m_content", msgBody);
                values.put(LOG_TYPE, logTypeNum);
                values.put(CallLog.Calls.DURATION, 0);
                // An unread message (read 0) is stored as new (1), and a read one as 0.
                values.put(CallLog.Calls.NEW, (msgRead == 0 ? 1 : 0));
                final Uri resultUri = URI_CALL_LOG_FOR_SMS;
                // The insert result is not checked, so true is returned even if no row was
                // inserted.
                resolver.insert(resultUri, values);
                CSLog.i(LOG_TAG, "URI_CALL_LOG_FOR_SMS " + resultUri.toString());
            }
        } catch (IllegalStateException e) {
            CSLog.e(LOG_TAG, "updateHistoryForSms() Catch a IllegalStateException: " + e);
            return false;
        } catch (SQLiteException e) {
            CSLog.e(LOG_TAG, "updateHistoryForSms() Catch a SQLiteException: " + e);
            return false;
        } catch (Exception e) {
            CSLog.e(LOG_TAG, "updateHistoryForSms() Catch a Exception: " + e);
            return false;
        } finally {
            // The finally block closes the cursor on every path, including the false return for an
            // empty result.
            cursor.close();
        }

        return true;
    }

    /**
     * A subId of -99 selects the default SmsManager. Any other value selects the manager for that
     * subscription. Without SEND_SMS permission it returns before sending.
     */
    public static void sendSms(Context context, String address, String str, int subId) {
        CSLog.i(LOG_TAG, "sendSms " + CSLog.pii(address) + ":" + CSLog.pii(str) + ":" + subId);
        boolean permission = (context.checkSelfPermission(Manifest.permission.SEND_SMS)
                == PackageManager.PERMISSION_GRANTED);
        if (!SACallHandlerUtils.overMos()) {
            permission = true;
        }
        if (!permission) {
            CSLog.i(LOG_TAG, "no permission for SEND_SMS");
            return;
        }

        // subId -99 means the default SMS subscription
        SmsManager smsManager = null;
        if (SACallHandlerUtils.overSdk22()) {
            if (subId == -99) {
                smsManager = SmsManager.getDefault();
            } else {
                smsManager = SmsManager.getSmsManagerForSubscriptionId(subId);
            }
        } else {
            smsManager = SmsManager.getDefault();
        }

        // NUMBER and MESSAGE let each receiver pick out the broadcast for its own send. The
        // broadcast carries these extras back from sentIntent.
        Intent txIntent = new Intent("com.samsung.appcessory.callhandlerprovider.ACTION.SENT_SMS_ACTION");
        txIntent.putExtra("NUMBER", address);
        txIntent.putExtra("MESSAGE", str);
        txIntent.putExtra("gear", true);
        // A distinct request code per send keeps each pending send's number and message apart.
        // FLAG_IMMUTABLE is required from API 31.
        PendingIntent sentIntent = PendingIntent.getBroadcast(context,
                sSentRequestCode.getAndIncrement(), txIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        CSLog.i(LOG_TAG, "smsManager " + smsManager);
        if (smsManager != null) {
            // The phone stores the sent message before it broadcasts the sent result, so the
            // history copy waits for this message's sent broadcast.
            context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    if (!TextUtils.equals(address, intent.getStringExtra("NUMBER"))
                            || !TextUtils.equals(str, intent.getStringExtra("MESSAGE"))) {
                        return;
                    }
                    // It unregisters before it checks the result, so a failed send also removes
                    // it. Only RESULT_OK copies the newest provider message into the history. The
                    // receiver stays registered if no matching broadcast ever arrives.
                    receiverContext.unregisterReceiver(this);
                    if (getResultCode() == Activity.RESULT_OK) {
                        // update historyItem data
                        updateHistoryForSms(receiverContext);
                    }
                }
            }, new IntentFilter(txIntent.getAction()));
            // Only the sent intent is passed. No delivery report is requested.
            smsManager.sendTextMessage(address, null, str, sentIntent, null);
        }
    }

    /**
     * Only address and body are written to the sent box. The returned row URI is then copied into
     * the history, so that exact row is used. If the insert fails, nothing is copied.
     */
    public static void storeMessage(Context context, String mobNo, String msg) {
        CSLog.i(LOG_TAG, "storeMessage " + CSLog.pii(mobNo) + ":" + CSLog.pii(msg));
        ContentValues values = new ContentValues();
        values.put("address", mobNo);
        values.put("body", msg);
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = contentResolver.insert(Uri.parse("content://sms/sent"), values);
        if (uri == null) {
            CSLog.e(LOG_TAG, "storeMessage insert failed");
            return;
        }
        updateHistoryForSms(context, uri);
    }
}
