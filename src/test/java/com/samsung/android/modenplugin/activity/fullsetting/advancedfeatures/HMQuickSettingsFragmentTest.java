/*
 * Checks that the quick-settings screen and the watch agree on item order over QSSAPService. When
 * the user drags and removes items, the new order goes to the watch and is still there when the
 * screen reopens. An order sent by the watch is shown in the list. Both tests open the screen
 * through open, which sizes the list so that its rows exist for the Screen helpers.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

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
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.providers.quicksettings.QSSAPService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.quicksettings")
public class HMQuickSettingsFragmentTest {

    @Test
    public void theWatchGetsTheQuickSettingsInTheOrderShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Watch watch = Phone.start(app, "00:11:22:AA:BB:CC");
        watch.connect();
        RecyclerView list = open(app);
        assertEquals(Arrays.asList("Dnd", "Brightness", "Water lock"), Screen.texts(list));

        // Brightness is dragged by its handle onto Dnd's row, then Water lock is removed with its
        // minus control. The idle lets the list settle before OK sends the order.
        Screen.drag(list, Screen.row(list, "Brightness").findViewById(R.id.quick_settings_text_drag), Screen.row(list, "Dnd"));
        Screen.row(list, "Water lock").findViewById(R.id.minus_image_container).performClick();
        Host.idle(500);
        list.getRootView().findViewById(R.id.ok_btn).performClick();
        // Brightness (3) first, Dnd (1) second; Water lock is left out
        assertArrayEquals(new byte[] {0x01, 0x01, 2, 0x03, 1, 0x02, 1, 0x03, 3, 0x02, 0},
                watch.receive(QSSAPService.class, 1, 3000));

        // Reopening shows the saved order, with Water lock still listed last.
        list = open(app);
        assertEquals(Arrays.asList("Brightness", "Dnd", "Water lock"), Screen.texts(list));
    }

    @Test
    public void anOrderTheWatchSendsIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Watch watch = Phone.start(app, "00:11:22:AA:BB:CC");
        watch.connect();
        RecyclerView list = open(app);

        // After the watch sends its order, the list is laid out again so the rows show it.
        watch.send(QSSAPService.class, new byte[] {0x01, 0x01, 3, 0x03, 3, 0x02, 0, 0x03, 1, 0x02, 1, 0x03, 2, 0x02, 2});
        list.layout(0, 0, 1080, 4000);
        assertEquals(Arrays.asList("Brightness", "Dnd", "Water lock"), Screen.texts(list));
    }

    /**
     * Starts the fragment from a bare activity, builds the activity it launched and forces a 1080
     * by 4000 measure and layout. Without that pass, the RecyclerView would have no child rows to
     * read or tap.
     */
    private static RecyclerView open(Application app) throws Exception {
        Navigator.startSecondLvlFragment(Robolectric.buildActivity(Activity.class).setup().get(), HMQuickSettingsFragment.class);
        RecyclerView list = Host.startNextActivity(app).get().findViewById(R.id.quick_settings_listview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }
}
