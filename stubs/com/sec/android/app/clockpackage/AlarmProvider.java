// Stand-in for the phone's clock app (package com.sec.android.app.clockpackage): its alarms are the
// rows it is given (table alarm of the authority com.samsung.sec.android.clockpackage), answered in
// the column order the clock keeps them in. An active alarm rings at its alert time
// (ALARM_STARTED_IN_ALERT); ALARM_STOP stops the ringing alarm (ALARM_STOPPED_IN_ALERT): a dismiss
// turns it off, a snooze rings it again after its snooze minutes. It answers the request for its
// backup version.
package com.sec.android.app.clockpackage;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.android.providers.PhoneAppProvider;

public class AlarmProvider extends PhoneAppProvider {
    private static final String ALARMS = "alarm";
    private static final String[] COLUMNS = {"_id", "active", "created", "alerttime", "alarmtime", "repeatdays",
            "notification", "snooze", "snoozerepeat", "snoozeduration", "snoozecount", "briefing", "wakeup",
            "wakeuptime", "wakeuptone", "soundtype", "tone", "volume", "wakeupuri", "sounduri", "name"};
    private static final String ACTION_STOP = "com.samsung.sec.android.clockpackage.alarm.ALARM_STOP";
    private static final String ACTION_BACKUP_VERSION = "com.sec.android.clockpackage.REQUEST_ALARM_BACKUPVERSION";
    private static final int BACKUP_VERSION = 3;

    private ContentValues mRinging;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_BACKUP_VERSION.equals(intent.getAction())) {
                context.sendBroadcast(new Intent("android.intent.action.RESPONSE_ALARM_BACKUPVERSION")
                        .putExtra("alarm_backupversion", BACKUP_VERSION));
            } else if (mRinging != null) {
                ContentValues alarm = mRinging;
                mRinging = null;
                if (intent.getBooleanExtra("bDismiss", false)) {
                    alarm.put("active", 0);
                } else {
                    at(System.currentTimeMillis() + alarm.getAsLong("snoozeduration") * 60_000L, () -> ring(alarm));
                }
                announce("ALARM_STOPPED_IN_ALERT", alarm);
            }
        }
    };

    @Override
    public boolean onCreate() {
        IntentFilter filter = new IntentFilter(ACTION_STOP);
        filter.addAction(ACTION_BACKUP_VERSION);
        getContext().registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (ContentValues alarm : rows(ALARMS)) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : COLUMNS) {
                row.add(alarm.get(column));
            }
        }
        return cursor;
    }

    @Override
    protected void inserted(ContentValues alarm) {
        at(alarm.getAsLong("alerttime"), () -> ring(alarm));
    }

    private void ring(ContentValues alarm) {
        if (Integer.valueOf(1).equals(alarm.getAsInteger("active"))) {
            mRinging = alarm;
            announce("ALARM_STARTED_IN_ALERT", alarm);
        }
    }

    private void announce(String action, ContentValues alarm) {
        getContext().sendBroadcast(new Intent("com.samsung.sec.android.clockpackage.alarm." + action)
                .putExtra("alertAlarmID", alarm.getAsInteger("_id")));
    }
}
