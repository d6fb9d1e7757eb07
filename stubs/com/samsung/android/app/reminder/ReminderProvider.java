// Stand-in for the phone's reminder app (package and provider authority
// com.samsung.android.app.reminder): its reminders are the rows it is given (table reminders:
// _id, title, body, time). At its time a reminder goes to the plug-in as a notification for the
// watch (DEVICE_DATA_RECEIVED, reminder-notification-ind). It keeps whether the plug-in may send
// it compressed data (call methods); its GearReceiver takes what comes from the watch.
package com.samsung.android.app.reminder;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.samsung.android.app.reminder.gear.receiver.GearReceiver;
import com.android.providers.PhoneAppProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class ReminderProvider extends PhoneAppProvider {
    private static final String REMINDERS = "reminders";

    private boolean mCompression;

    @Override
    public boolean onCreate() {
        getContext().registerReceiver(new GearReceiver(this),
                new IntentFilter("com.samsung.android.app.reminder.GEAR_DATA_RECEIVED"), Context.RECEIVER_EXPORTED);
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle answer = new Bundle();
        if ("SetIsCompressionAvailable".equals(method)) {
            mCompression = extras.getBoolean("is_compression_available");
        } else if ("getIsCompressionSyncAvailable".equals(method)) {
            answer.putBoolean("is_compression_sync_available", mCompression);
        }
        return answer;
    }

    @Override
    protected void inserted(ContentValues reminder) {
        at(reminder.getAsLong("time"), () -> notifyWatch(reminder));
    }

    private void notifyWatch(ContentValues reminder) {
        try {
            send(new JSONObject().put("msgId", "reminder-notification-ind")
                    .put("notification_id", reminder.getAsInteger("_id"))
                    .put("notification_time", reminder.getAsLong("time"))
                    .put("notification_header", reminder.getAsString("title"))
                    .put("notification_body", reminder.getAsString("body")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A reminder dismissed on the watch is done.
     */
    public void dismiss(int id) {
        ContentValues reminder = row(REMINDERS, id);
        if (reminder != null) {
            reminder.put("item_status", 1);
        }
    }

    /**
     * What the reminder app sends to the plug-in for the watch.
     */
    public void send(JSONObject data) throws JSONException {
        getContext().sendBroadcast(new Intent("com.samsung.android.app.reminder.DEVICE_DATA_RECEIVED")
                .putExtra("msgId", data.getString("msgId")).putExtra("rep_data", data.toString()));
    }
}
