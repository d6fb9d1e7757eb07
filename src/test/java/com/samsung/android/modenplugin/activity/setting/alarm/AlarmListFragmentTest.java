/*
 * Drives the alarm list against a simulated watch on the band alarm service. The first test checks
 * the ten listed alarms and the collapsed title, turns one alarm on, refuses an eleventh, deletes
 * one and adds one. Each change must go to the watch as a message and shows on the list only after
 * the watch replies. The second test scrolls a short list down and back and expects no message at
 * all, so rebinding rows must not fire their switches.
 */
package com.samsung.android.modenplugin.activity.setting.alarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.Phone;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.Screen;
import com.samsung.android.modenplugin.Watch;
import com.samsung.android.modenplugin.activity.hometab.Settings;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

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

    /**
     * Measures and lays out the list at 1080 by 1920 so rows exist as children. A child index
     * equals the adapter position only while the first row is at the top, which holds in the first
     * test because it never scrolls.
     */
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
        Watch watch = Phone.start(app, "00:11:22:AA:BB:CC");
        watch.connect();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.ALARM.openSecondLevelFragment(home);
        ActivityController<? extends Activity> screen = Host.startNextActivity(app);
        RecyclerView shown = screen.get().findViewById(R.id.alarm_item_list);
        // Ten alarms are listed, which is also the limit the add button enforces further down.
        assertEquals(10, shown.getAdapter().getItemCount());
        assertEquals("7:30", time(shown, 0));
        assertEquals("9:00", time(shown, 1));
        GeneralActivity alarms = (GeneralActivity) screen.get();
        // The app bar collapses without animation, so the title moves to the extended action bar
        // at once and the toolbar must not repeat it.
        alarms.getAppBar().setExpanded(false, false);
        Host.idle(200);
        assertEquals("Alarm", alarms.getExtendedActionBar().getTitle());
        assertEquals(0, Screen.count(alarms.getToolbar(), "Alarm"));

        item(shown, 1).findViewById(R.id.alarm_onoff_switch).performClick();
        // Only the first 11 bytes are compared; copyOf also pads with zeros if the message is
        // shorter.
        assertArrayEquals(new byte[] {0x00, 0, 2, 1, 9, 2, 0, 3, 0, 4, 1},
                Arrays.copyOf(watch.receive(BandAlarmSAPService.class, 0, 3000), 11));
        // The reply carries back the 2 from the request's third byte. The switch shows on only
        // after this reply arrives.
        watch.send(BandAlarmSAPService.class, new byte[] {0x40, 0, 2, 5, 1});
        Host.idle(1000);
        assertTrue(((Checkable) item(shown, 1).findViewById(R.id.alarm_onoff_switch)).isChecked());

        screen.get().findViewById(R.id.btn_addAlarm).performClick();
        // With ten alarms, the add button shows the limit toast and starts no screen.
        assertEquals("You can set up to 10 alarms.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        screen.get().findViewById(R.id.btn_deleteAlarm).performClick();
        Host.idle(200);
        assertTrue(screen.get().findViewById(R.id.select_all_checkbox).getGlobalVisibleRect(new Rect()));
        // In delete mode the second row is selected and deleted. After the reply the list has 9
        // alarms, the former third row (10:00) moves up to position 1, and the add and delete
        // buttons are visible again.
        item(shown, 1).findViewById(R.id.clickable_area).performClick();
        screen.get().findViewById(R.id.delete_layout).performClick();
        assertArrayEquals(new byte[] {0x02, 0x08, 1, 2}, watch.receive(BandAlarmSAPService.class, 2, 3000));
        watch.send(BandAlarmSAPService.class, new byte[] {0x42, 5, 1});
        Host.idle(1000);
        assertEquals(9, shown.getAdapter().getItemCount());
        assertEquals("10:00", time(shown, 1));
        assertTrue(screen.get().findViewById(R.id.btn_addAlarm).getGlobalVisibleRect(new Rect()));
        assertTrue(screen.get().findViewById(R.id.btn_deleteAlarm).getGlobalVisibleRect(new Rect()));

        screen.get().findViewById(R.id.btn_addAlarm).performClick();
        screen.pause().stop();
        ActivityController<? extends Activity> add = Host.startNextActivity(app);
        add.get().findViewById(R.id.save_btn).performClick();
        byte[] request = watch.receive(BandAlarmSAPService.class, 0, 3000);
        // The new alarm's request is checked from byte 3 to byte 10. Byte 2 is echoed back in the
        // reply, so the reply matches whatever value the app chose there.
        assertArrayEquals(new byte[] {1, 6, 2, 0, 3, 0, 4, 1}, Arrays.copyOfRange(request, 3, 11));
        watch.send(BandAlarmSAPService.class, new byte[] {0x40, 0, request[2], 5, 1});
        Host.idle(1000);
        assertTrue(add.get().isFinishing());
        // Returning follows the platform order: the add screen pauses, the list restarts and
        // resumes, then the add screen is destroyed. The list then holds 10 alarms again, with the
        // new 6:00 alarm first.
        add.pause();
        screen.restart().resume();
        add.stop().destroy();
        Host.idle(500);
        assertEquals(10, shown.getAdapter().getItemCount());
        assertEquals("6:00", time(shown, 0));
    }

    @Test
    public void scrollingTheAlarmsTurnsNoneOfThemOnOrOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Watch watch = Phone.start(app, "00:11:22:AA:BB:CC");
        watch.connect();
        Settings.ALARM.openSecondLevelFragment(Robolectric.buildActivity(Activity.class).setup().get());
        RecyclerView shown = Host.startNextActivity(app).get().findViewById(R.id.alarm_item_list);
        // A 400 pixel high list cannot show every row, so scrolling far down and back rebinds
        // recycled rows. receive returns null when nothing arrives within 1000 ms.
        shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        shown.layout(0, 0, 1080, 400);
        shown.scrollBy(0, 5000);
        shown.scrollBy(0, -5000);
        assertNull(watch.receive(BandAlarmSAPService.class, 0, 1000));
    }
}
