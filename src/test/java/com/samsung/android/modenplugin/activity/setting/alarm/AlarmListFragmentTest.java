package com.samsung.android.modenplugin.activity.setting.alarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.ReadyWatch;
import com.samsung.android.modenplugin.SettingsWatch;
import com.samsung.android.modenplugin.activity.hometab.Settings;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.alarmlist")
public class AlarmListFragmentTest {

    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    private static String time(RecyclerView list, int position) {
        return ((TextView) item(list, position).findViewById(R.id.alarm_item_time)).getText().toString();
    }

    @Test
    public void showsTheWatchAlarmsAndTurnsOnDeletesAndAddsThemOnTheWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsWatch watch = SettingsWatch.connectForScreens(app);
        Wearable.Link alarms = watch.getWearable().link(BandAlarmSAPService.class);
        // the watch holds ten alarms, the most it takes: 1 at 07:30 Monday to Friday on, 2 at 09:00
        // once off, 3 to 10 at 10:00 to 17:00 every day off
        assertArrayEquals(new byte[] {0x06}, ReadyWatch.receive(alarms, 5000));
        byte[] list = new byte[3 + 10 * 10];
        System.arraycopy(new byte[] {0x46, 0x09, 10, 0, 1, 1, 7, 2, 30, 3, 0x3E, 4, 1, 0, 2, 1, 9, 2, 0, 3, 0, 4, 0},
                0, list, 0, 23);
        for (int id = 3; id <= 10; id++) {
            System.arraycopy(new byte[] {0, (byte) id, 1, (byte) (7 + id), 2, 0, 3, 0x7F, 4, 0}, 0, list, 3 + (id - 1) * 10, 10);
        }
        alarms.sendMessage(list);
        Host.idle(1000);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.ALARM.openSecondLevelFragment(home);
        ActivityController<? extends Activity> screen = Host.startNextActivity(app);
        RecyclerView shown = screen.get().findViewById(R.id.alarm_item_list);
        assertEquals(10, shown.getAdapter().getItemCount());
        assertEquals("7:30", time(shown, 0));
        assertEquals("9:00", time(shown, 1));

        item(shown, 1).findViewById(R.id.alarm_onoff_switch).performClick();
        assertArrayEquals(new byte[] {0x00, 0, 2, 1, 9, 2, 0, 3, 0, 4, 1},
                Arrays.copyOf(ReadyWatch.receive(alarms, 3000), 11));
        alarms.sendMessage(new byte[] {0x40, 0, 2, 5, 1});
        Host.idle(1000);
        assertTrue(((Checkable) item(shown, 1).findViewById(R.id.alarm_onoff_switch)).isChecked());

        screen.get().findViewById(R.id.btn_addAlarm).performClick();
        assertEquals("You can set up to 10 alarms.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        screen.get().findViewById(R.id.btn_deleteAlarm).performClick();
        Host.idle(200);
        item(shown, 1).findViewById(R.id.clickable_area).performClick();
        screen.get().findViewById(R.id.delete_layout).performClick();
        assertArrayEquals(new byte[] {0x02, 0x08, 1, 2}, ReadyWatch.receive(alarms, 3000));
        alarms.sendMessage(new byte[] {0x42, 5, 1});
        Host.idle(1000);
        assertEquals(9, shown.getAdapter().getItemCount());
        assertEquals("10:00", time(shown, 1));

        screen.get().findViewById(R.id.btn_addAlarm).performClick();
        screen.pause().stop();
        ActivityController<? extends Activity> add = Host.startNextActivity(app);
        add.get().findViewById(R.id.save_btn).performClick();
        byte[] request = ReadyWatch.receive(alarms, 3000);
        assertArrayEquals(new byte[] {1, 6, 2, 0, 3, 0, 4, 1}, Arrays.copyOfRange(request, 3, 11));
        alarms.sendMessage(new byte[] {0x40, 0, request[2], 5, 1});
        Host.idle(1000);
        assertTrue(add.get().isFinishing());
        add.pause();
        screen.restart().resume();
        add.stop().destroy();
        Host.idle(500);
        assertEquals(10, shown.getAdapter().getItemCount());
        assertEquals("6:00", time(shown, 0));
    }
}
