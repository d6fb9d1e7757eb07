// Stand-in for the reminder app's receiver of what the plug-in hands on from the watch
// (GEAR_DATA_RECEIVED, JSON in received_data): a reminder opened on the watch and one dismissed
// there (then done in the reminder app) are each acknowledged to the plug-in for the watch.
package com.samsung.android.app.reminder.gear.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.reminder.ReminderProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class GearReceiver extends BroadcastReceiver {
    private final ReminderProvider mReminders;

    public GearReceiver(ReminderProvider reminders) {
        mReminders = reminders;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            JSONObject data = new JSONObject(intent.getStringExtra("received_data"));
            switch (data.getString("msgId")) {
                case "reminder-detailaction-ind":
                    mReminders.send(new JSONObject().put("msgId", "reminder-detailaction-ack")
                            .put("detail_intent_id", data.getInt("detail_intent_id")));
                    break;
                case "reminder-gear-notiaction-ind":
                    mReminders.dismiss(data.getInt("notification_id"));
                    mReminders.send(new JSONObject().put("msgId", "reminder-gear-notiaction-ack")
                            .put("notification_id", data.getInt("notification_id")));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
