/*
 * Checks that the widgets screen lists widgets in the order the watch reports, and that after a
 * delete, a reorder and an add, pressing Done sends the watch the layout in the order shown. open
 * opens the widgets entry from a throwaway activity, builds the started screen and returns its
 * list laid out. laidOut measures and lays out the list at 1080 by 4000 pixels so its rows exist
 * as views that can be found, tapped and dragged.
 */
package com.samsung.android.modenplugin.activity.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.Phone;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.Screen;
import com.samsung.android.modenplugin.Watch;
import com.samsung.android.modenplugin.activity.hometab.Settings;
import com.samsung.android.providers.widgets.WidgetsSAPService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.widgets")
public class HMWidgetsLayoutTest {

    @Test
    public void theWatchGetsTheWidgetsInTheOrderShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Watch watch = Phone.start(app, "00:11:22:AA:BB:CC");
        watch.connect();
        // a malformed answer (a widget without its order) is dropped
        watch.send(WidgetsSAPService.class, new byte[] {0x40, 0x01, 1, 0x03, 2, 0x03, 2});
        RecyclerView list = open(app);
        assertEquals(Arrays.asList("On your band", "Steps", "Heart rate", "Measure heart rate automatically", "Music",
                "Add widgets", "Exercise"), Screen.texts(list).subList(0, 7));

        Screen.row(list, "Heart rate").findViewById(R.id.icon_delete).performClick();
        // Idles so the delete is applied, then the list is laid out again so its rows match the
        // new data before the drag.
        Host.idle(500);
        list = laidOut(list);
        // Drops Music's drag handle on Steps, which puts Music ahead of Steps.
        Screen.drag(list, Screen.row(list, "Music").findViewById(R.id.drag_handle), Screen.row(list, "Steps"));
        list.getRootView().findViewById(R.id.done_btn).performClick();
        // the clock, then Music and Steps; Heart rate is left out
        assertArrayEquals(new byte[] {0x01, 0x01, 3, 0x03, 1, 0x02, 1, 0x03, 2, 0x02, 3, 0x03, 6, 0x02, 2},
                watch.receive(WidgetsSAPService.class, 1, 3000));

        // Reopening the screen shows the saved order: Music before Steps, and Heart rate no longer
        // on the band.
        list = open(app);
        assertEquals(Arrays.asList("On your band", "Music", "Steps", "Add widgets"), Screen.texts(list).subList(0, 4));
        // Adding Exercise makes the second expected message longer than the first by the bytes of
        // one more widget.
        Screen.row(list, "Exercise").findViewById(R.id.icon_add).performClick();
        Host.idle(500);
        list.getRootView().findViewById(R.id.done_btn).performClick();
        assertArrayEquals(new byte[] {0x01, 0x01, 4, 0x03, 1, 0x02, 1, 0x03, 2, 0x02, 3, 0x03, 3, 0x02, 4, 0x03, 6, 0x02, 2},
                watch.receive(WidgetsSAPService.class, 1, 3000));
    }

    private static RecyclerView open(Application app) throws Exception {
        // The settings entry is opened from a throwaway activity; Host.startNextActivity builds
        // the screen it started.
        Settings.WIDGETS.openSecondLevelFragment(Robolectric.buildActivity(Activity.class).setup().get());
        Activity screen = Host.startNextActivity(app).get();
        return laidOut(screen.findViewById(R.id.watchapp_listview));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // EXACTLY specs of 1080 by 4000 make the list tall enough for every row checked here to be
        // laid out at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }
}
