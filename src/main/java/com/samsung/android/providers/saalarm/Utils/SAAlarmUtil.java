package com.samsung.android.providers.saalarm.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import com.samsung.android.providers.saalarm.Model.AlarmItem;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;

/**
 * Class containing utility functions
 * 
 */
public class SAAlarmUtil {

    private static String Tag = "SAAlarmUtil";

    static final String SHARED_PREFS_NAME = "moden_alarm";

    public static final String ACTION_PALM_DOWN = "com.samsung.android.motion.PALM_DOWN";
    public static final String ACTION_ALARM_STARTED = "com.samsung.sec.android.clockpackage.alarm.ALARM_STARTED_IN_ALERT";
    public static final String ACTION_ALARM_STOPPED = "com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT";
    public static final String UNLIMITTED_SNOOZE_SEND = "com.sec.android.clockpackage.REQUEST_ALARM_BACKUPVERSION";
    public static final String UNLIMITTED_SNOOZE_GET = "android.intent.action.RESPONSE_ALARM_BACKUPVERSION";

    /**
     * Any other flag value passed to saveAlarmStateInfo stores nothing.
     */
    public static final int ALARM_STATE_ALERT_ON = 0x04;
    public static final int ALARM_STATE_ALERT_OFF = 0x05;

    private static final Uri mUri = Uri.parse("content://com.samsung.sec.android.clockpackage/alarm");

    private static final String mAlarmData = "AlarmData";

    private static final String mAlarmState = "AlarmState";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores "On" or "Off" together with the Base64 packet; commit writes synchronously before
     * returning.
     */
    public void saveAlarmStateInfo(Context context, int AlarmFlag, byte[] strAlarmData) {
        ALog.d(Tag, "saveAlarmStateInfo() ");
        SharedPreferences prefs = getSharedPreferences(context);
        if (AlarmFlag == ALARM_STATE_ALERT_ON) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString(mAlarmState, "On");
            ed.putString(mAlarmData, Base64.encodeToString(strAlarmData, Base64.DEFAULT));
            ed.commit();
        } else if (AlarmFlag == ALARM_STATE_ALERT_OFF) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString(mAlarmState, "Off");
            ed.putString(mAlarmData, Base64.encodeToString(strAlarmData, Base64.DEFAULT));
            ed.commit();
        }

    }

    /**
     * Call this only after saveAlarmStateInfo has stored data; without a saved entry, the null
     * string is passed to Base64.decode.
     */
    public static byte[] getSaveAlarmData(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        String rawUserData = prefs.getString(mAlarmData, null);
        byte[] userData = Base64.decode(rawUserData, Base64.DEFAULT);
        return userData;
    }

    /**
     * Returns the stored "On" or "Off", or lowercase "off" when nothing has been saved.
     */
    public static String getSaveAlarmState(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        String userData = prefs.getString(mAlarmState, "off");
        return userData;
    }

    /**
     * Scans every alarm row for the ID in column 0. Returns null when the cursor is null, when no
     * row matches, or when reading throws. unlimitedSnz starts at -1 and is set later through its
     * setter.
     */
    public static AlarmItem getAlarmData(Context mContext, int AlarmId) {
        ALog.d(Tag, " getAlarmData() : Fetching alarm  record of alarm  id " + AlarmId);
        AlarmItem mCurrentAlertItem = null;
        Cursor cursor = mContext.getContentResolver().query(mUri, null, null, null, null);
        if (cursor != null) {
            try {

                int noOfColumn = cursor.getColumnCount();
                ALog.d(Tag, "no of columns are " + noOfColumn);

                if (cursor.moveToFirst()) {
                    do {
                        // break keeps the first matching row.
                        if (cursor.getInt(0) == AlarmId) {
                            // The query time is stamped into the item as its current time.
                            Long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                            ALog.i(Tag, "inside loop:current alert time = " + cursor.getLong(3) + "/DST = " + currentTimeMillis);
                            // Fixed column indices: 0 id, 1 active, 3 alert time, 4 alarm time, 7
                            // snz, 8 repeat, 9 duration, 10 count, 15 sound type, 20 name.
                            mCurrentAlertItem = new AlarmItem(
                                    (cursor.getInt(1) == 0x00) ? '0' : '1', cursor.getInt(0), cursor.getString(20), cursor.getInt(4), cursor.getInt(1),
                                    cursor.getInt(7), cursor.getLong(3), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10), currentTimeMillis, cursor.getInt(15), -1);
                            ALog.i(Tag, "querry alarm data done." + mCurrentAlertItem.toString());
                            break;
                        }

                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                ALog.e(Tag, "getAlarmData e=" + e);
            } finally {
                cursor.close();
            }
        }
        return mCurrentAlertItem;
    }

    /**
     * Prints signed decimal bytes, ten per line; 12 bytes give one line of ten, then a line of
     * two.
     */
    public static void printByteArray(String className, byte[] packet) {
        if (packet == null) {
            ALog.e(className, "printByteArray: packet null");
            return;
        }
        ALog.d(className, "printing byte array packet -----------------------------------------------------------------");
        ALog.d(className, "packetLen: " + packet.length);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < packet.length; i++) {
            sb.append(packet[i]);
            sb.append(" ");
            if ((((i + 1) % 10 == 0))) {
                sb.append("\n");
            }
        }

        ALog.d(className, sb.toString());
        ALog.d(className, "********************************************************************************************");
    }

    /**
     * Walks the layout that createAlertStartPacket writes: byte 0 is the header, and one skipped
     * byte precedes each value, which is little-endian. With a 5-byte name, the name sits at
     * 11..15, alarm time at 17..20, alert time at 32..39, current time at 56..63, and unlimited
     * snooze ends at 73, for 74 bytes in all.
     */
    public static void printSAMessageDataPacket(String className, byte[] packet) {
        if (packet == null || packet.length == 0) {
            ALog.d(className, " printByteArray: packet null");
            return;
        }

        try {
            // A packet that is too short, or a negative name length, throws here; the catch logs
            // it and the end marker still prints.
            int i, j = 0, count = 0, alarmTimeIndex = 0, activeIndex = 0, snzIndex = 0, alertTimeIndex = 0, durationIndex = 0, repeatIndex = 0, countIndex = 0, currTimeIndex = 0, soundIndex = 0, unlimitedIndex = 0;

            ALog.d(className,
                    "printing byte array packet ********************************************************************************************");
            ALog.d(className, " packetLen: " + packet.length);

            // print header of message
            ALog.d(className, " --HEADR-- > " + packet[0]);

            // trying to get value param
            byte[] value = { packet[2], packet[2 + 1] };
            i = 2 + 1;// moving at the last byte of value param
            ByteBuffer byteBuffer = ByteBuffer.wrap(value); // big-endian by default
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // Read as a char, so the '0' or '1' the sender stored shows as that character.
            ALog.d(className, " --value-- > " + byteBuffer.getChar());

            // moving 2 bytes to reach at id param
            i += 2;

            // trying to get id param
            byte[] id = { packet[i], packet[i + 1], packet[i + 2], packet[i + 3] };
            i = i + 3;// moving at the last byte of id param
            byteBuffer = ByteBuffer.wrap(id); // big-endian by default
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            ALog.d(className, " --id-- > " + byteBuffer.getInt());

            // moving 2 bytes to reach at length of alarm name param
            i += 2;

            // trying to get length of name param
            byte lengthParam3 = packet[i++];
            // This signed byte sets how far every later offset shifts.
            ALog.d(className, " --length-- > " + lengthParam3);

            // getting name of alarm
            byte[] name = new byte[lengthParam3];
            count = 0;
            while (count < lengthParam3) {
                name[count] = packet[i];
                count++;
                i++;
            }
            // moving at the last byte of name param
            j = i - 1;

            // index right after the name param
            ALog.d(className, " --j value-- > " + (j + 1));

            // trying to get alarmtime param
            alarmTimeIndex = j + 2;
            value = new byte[] { packet[alarmTimeIndex], packet[alarmTimeIndex + 1], packet[alarmTimeIndex + 2], packet[alarmTimeIndex + 3] };
            j = j + 4;// moving at the last byte of alarmtime param
            byteBuffer = ByteBuffer.wrap(value); // big-endian by default
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            ALog.d(className, " --alarmtime-- > " + byteBuffer.getInt());

            // moving 1 byte to reach at active param
            ++j;

            // trying to get active status param
            activeIndex = j + 2;
            value = new byte[] { packet[activeIndex], packet[activeIndex + 1], packet[activeIndex + 2], packet[activeIndex + 3] };
            j = j + 4;// moving at the last byte of active param
            byteBuffer = ByteBuffer.wrap(value); // big-endian by default
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            ALog.d(className, " --active-- > " + byteBuffer.getInt());

            // moving 1 byte to reach at alert snz param
            ++j;

            // trying to get snz status param
            snzIndex = j + 2;
            value = new byte[] { packet[snzIndex], packet[snzIndex + 1], packet[snzIndex + 2], packet[snzIndex + 3] };
            j = j + 4;// moving at the last byte of snz param
            byteBuffer = ByteBuffer.wrap(value); // big-endian by default
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            ALog.d(className, " --snz-- > " + byteBuffer.getInt());

            // moving 1 byte to reach at alertime param
            ++j;

            // trying to get alert time param
            alertTimeIndex = j + 2;
            value = new byte[] { packet[alertTimeIndex], packet[alertTimeIndex + 1], packet[alertTimeIndex + 2], packet[alertTimeIndex + 3], packet[alertTimeIndex + 4], packet[alertTimeIndex + 5],
                    packet[alertTimeIndex + 6], packet[alertTimeIndex + 7] };
            j = j + 8;// moving at the last byte of alert time param
            byteBuffer = ByteBuffer.wrap(value); // big-endian by default
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            ALog.d(className, " --alerttime-- > " + byteBuffer.getLong());

            // moving 1 byte to reach at snzduration param
            ++j;
            // trying to get Snzduration param
            durationIndex = j + 2;
            value = new byte[] { packet[durationIndex], packet[durationIndex + 1], packet[durationIndex + 2], packet[durationIndex + 3] };
            j = j + 4;// moving at the last byte of snzduration param
            byteBuffer = ByteBuffer.wrap(value); // big-endian by default
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            ALog.d(className, " --snzduration-- > " + byteBuffer.getInt());

            // moving 1 byte to reach at snz repeat param
            ++j;
            // trying to get snzrepeat param
            repeatIndex = j + 2;
            value = new byte[] { packet[repeatIndex], packet[repeatIndex + 1], packet[repeatIndex + 2], packet[repeatIndex + 3] };
            j = j + 4;// moving at the last byte of snzrepeat param
            byteBuffer = ByteBuffer.wrap(value); // big-endian by default
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            ALog.d(className, " --snzrepeat-- > " + byteBuffer.getInt());

            // moving 1 byte to reach at snz count param
            ++j;
            // trying to get snz count param
            countIndex = j + 2;
            value = new byte[] { packet[countIndex], packet[countIndex + 1], packet[countIndex + 2], packet[countIndex + 3] };
            j = j + 4;// moving at the last byte of snz count param
            byteBuffer = ByteBuffer.wrap(value); // big-endian by default
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            ALog.d(className, " --snzcount-- > " + byteBuffer.getInt());

            // moving 1 byte to reach at current time param
            ++j;
            // trying to get current time param
            currTimeIndex = j + 2;
            value = new byte[] { packet[currTimeIndex], packet[currTimeIndex + 1], packet[currTimeIndex + 2], packet[currTimeIndex + 3], packet[currTimeIndex + 4], packet[currTimeIndex + 5],
                    packet[currTimeIndex + 6], packet[currTimeIndex + 7] };
            j = j + 8;// moving at the last byte of current time param
            byteBuffer = ByteBuffer.wrap(value); // big-endian by default
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            ALog.d(className, " --currtime-- > " + byteBuffer.getLong());

            // moving 1 byte to reach at soundtype param
            ++j;
            // trying to get soundtype param
            soundIndex = j + 2;
            value = new byte[] { packet[soundIndex], packet[soundIndex + 1], packet[soundIndex + 2], packet[soundIndex + 3] };
            j = j + 4;// moving at the last byte of soundtype param
            byteBuffer = ByteBuffer.wrap(value); // big-endian by default
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            ALog.d(className, " --soundtype-- > " + byteBuffer.getInt());

            // moving 1 byte to reach at unlimited snz param
            ++j;
            // trying to get unlimited snz param
            unlimitedIndex = j + 2;
            value = new byte[] { packet[unlimitedIndex], packet[unlimitedIndex + 1], packet[unlimitedIndex + 2], packet[unlimitedIndex + 3] };
            byteBuffer = ByteBuffer.wrap(value); // big-endian by default
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            ALog.d(className, " --unlimitedsnz-- > " + byteBuffer.getInt());

        } catch (Exception e) {
            ALog.d(className, "error printing SAMessageDataPacket");
        }
        ALog.d(
                className,
                " end of packet ********************************************************************************************");
    }

    /**
     * Example: bytes {0x78, 0x56, 0x34, 0x12} give 0x12345678; the & 0xFF masks stop sign
     * extension from bytes above 0x7F.
     */
    int GetLittleEndianIntegerFromByteArray(byte[] data, int startIdx) {
        return ((data[startIdx + 3] & 0xFF) << 24) | ((data[startIdx + 2] & 0xFF) << 16) | ((data[startIdx + 1] & 0xFF) << 8) | (data[startIdx] & 0xFF);
    }

}
