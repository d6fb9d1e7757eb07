package com.samsung.android.modenplugin.activity.setting.alarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import com.samsung.android.modenplugin.Watch;
import com.samsung.android.modenplugin.activity.hometab.Settings;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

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
    public void showsTheWatchAlarmsAndTurnsOnAddsAndDeletesThemOnTheWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Watch watch = Watch.connectForScreens(app);
        Wearable.Link alarms = watch.getWearable().link(BandAlarmSAPService.class);
        // the watch's alarms: 1 at 07:30 Monday to Friday on, 2 at 09:00 once off
        assertArrayEquals(new byte[] {0x06}, ReadyWatch.receive(alarms, 5000));
        alarms.sendMessage(new byte[] {0x46, 0x09, 2, 0, 1, 1, 7, 2, 30, 3, 0x3E, 4, 1, 0, 2, 1, 9, 2, 0, 3, 0, 4, 0});
        Host.idle(1000);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.ALARM.openSecondLevelFragment(home);
        ActivityController<? extends Activity> screen = Host.startNextActivity(app);
        RecyclerView list = screen.get().findViewById(R.id.alarm_item_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("7:30", time(list, 0));
        assertEquals("9:00", time(list, 1));

        item(list, 1).findViewById(R.id.alarm_onoff_switch).performClick();
        assertArrayEquals(new byte[] {0x00, 0, 2, 1, 9, 2, 0, 3, 0, 4, 1},
                Arrays.copyOf(ReadyWatch.receive(alarms, 3000), 11));
        alarms.sendMessage(new byte[] {0x40, 0, 2, 5, 1});
        Host.idle(1000);
        assertTrue(((Checkable) item(list, 1).findViewById(R.id.alarm_onoff_switch)).isChecked());

        screen.get().findViewById(R.id.btn_addAlarm).performClick();
        screen.pause().stop();
        ActivityController<? extends Activity> add = Host.startNextActivity(app);
        add.get().findViewById(R.id.save_btn).performClick();
        assertArrayEquals(new byte[] {0x00, 0, 3, 1, 6, 2, 0, 3, 0, 4, 1},
                Arrays.copyOf(ReadyWatch.receive(alarms, 3000), 11));
        alarms.sendMessage(new byte[] {0x40, 0, 3, 5, 1});
        Host.idle(1000);
        assertTrue(add.get().isFinishing());
        add.pause();
        screen.restart().resume();
        add.stop().destroy();
        Host.idle(500);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("6:00", time(list, 0));

        screen.get().findViewById(R.id.btn_deleteAlarm).performClick();
        Host.idle(200);
        item(list, 0).findViewById(R.id.clickable_area).performClick();
        screen.get().findViewById(R.id.delete_layout).performClick();
        assertArrayEquals(new byte[] {0x02, 0x08, 1, 3}, ReadyWatch.receive(alarms, 3000));
        alarms.sendMessage(new byte[] {0x42, 5, 1});
        Host.idle(1000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("7:30", time(list, 0));
    }
}
