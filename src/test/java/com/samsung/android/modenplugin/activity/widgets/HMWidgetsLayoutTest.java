package com.samsung.android.modenplugin.activity.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.ConnectedBand;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.hometab.Settings;
import com.samsung.android.providers.widgets.WidgetsSAPService;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.widgets")
public class HMWidgetsLayoutTest {

    @Test
    public void showsTheWatchWidgetsAndSendsTheNewOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectedBand band = new ConnectedBand(app).connect(true);
        Wearable.Link widgets = band.watch.link(WidgetsSAPService.class);
        assertArrayEquals(new byte[] {0x00}, ConnectedBand.next(widgets, 5000));
        // a malformed answer (a widget without its order) is dropped
        widgets.sendMessage(new byte[] {0x40, 0x01, 1, 0x03, 2, 0x03, 2});
        // widget 1 first (not kept), steps (2) and music (6) on the band, heart rate (25) not placed
        widgets.sendMessage(new byte[] {0x40, 0x01, 4, 0x03, 1, 0x02, 1, 0x03, 2, 0x02, 2, 0x03, 6, 0x02, 3,
                0x03, 25, 0x02, 0});
        Host.idle(1000);
        Host.startProcess(app, app.getPackageName() + ":plugin");
        Settings.WIDGETS.openSecondLevelFragment(Robolectric.buildActivity(Activity.class).setup().get());
        Activity screen = Host.startNextActivity(app).get();
        RecyclerView list = screen.findViewById(R.id.watchapp_listview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals(Arrays.asList("On your band", "Steps", "Music", "Add widgets", "Heart rate"),
                texts(list, new ArrayList<>()).subList(0, 5));
        ConnectedBand.drain(widgets);

        rowOf(list, "Heart rate").findViewById(R.id.icon_add).performClick();
        Host.idle(500);
        screen.findViewById(R.id.done_btn).performClick();
        assertArrayEquals(new byte[] {0x01, 0x01, 4, 0x03, 1, 0x02, 1, 0x03, 2, 0x02, 2, 0x03, 6, 0x02, 3, 0x03, 25, 0x02, 4},
                ConnectedBand.next(widgets, 1, 3000));
    }

    private static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not shown");
    }

    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
