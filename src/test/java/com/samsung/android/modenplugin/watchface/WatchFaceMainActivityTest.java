package com.samsung.android.modenplugin.watchface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.ConnectedBand;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.clocks.WatchfacesSettingsFragment;
import com.samsung.android.sdk.accessory.Wearable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The clock screen as the main info screen opens it: the faces of the band's watch face version
 * with the band's current face shown, a face picked on the phone sent to the band, the way to the
 * watch faces settings, and the list renewed when the band's faces change version. Runs in a sandbox of its own: the app keeps the connection in static
 * singletons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "process.clocks")
public class WatchFaceMainActivityTest {
    @Test
    public void showsTheBandsFacesAndSendsThePickedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectedBand band = new ConnectedBand(app).connect(true);
        Wearable.Link faces = band.watch.link(ConnectedBand.WATCH_FACES);
        ConnectedBand.next(faces, 3000);
        // watch face version 3, face 7 (Info 1), sub style 1
        faces.sendMessage(new byte[] {0x40, 0, 3, 0, 2, 7, 0, 3, 1, 0});
        Host.idle(1000);
        Host.startProcess(app, app.getPackageName() + ":plugin");
        WatchFaceMainActivity activity = Robolectric.buildActivity(WatchFaceMainActivity.class,
                new Intent(app, WatchFaceMainActivity.class)).setup().get();
        Host.idle(1000);

        View screen = activity.findViewById(R.id.fragment_watchface_moden);
        TextView shown = screen.findViewById(R.id.watchface_name);
        RecyclerView list = screen.findViewById(R.id.watchface_list);
        assertEquals(app.getString(R.string.watchface_info1), shown.getText().toString());
        assertEquals(12, list.getAdapter().getItemCount());

        RecyclerView shadowStyles = list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.idRecyclerViewHorizontalList);
        shadowStyles.getChildAt(1).performClick();
        assertArrayEquals(new byte[] {0x01, 2, 12, 0, 3, 1, 0}, ConnectedBand.next(faces, 1, 3000));
        assertEquals(app.getString(R.string.watchface_shadow), shown.getText().toString());
        JSONObject setup = new JSONObject(IUHostManager.getInstance().getPreferenceWithFilename(
                ConnectedBand.ADDRESS, "SM-R220_" + ConnectedBand.ADDRESS + "_watchfaceSettings", "watcface_setup"));
        assertEquals(3, setup.getInt("WF_VER"));

        shadowOf(activity).clickMenuItem(R.id.watchfaces_settings);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(HMSecondFragmentActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(WatchfacesSettingsFragment.class.getName(), settings.getStringExtra("class"));

        // the band's faces are updated to version 5, now on face 13 (Digital neon)
        faces.sendMessage(new byte[] {0x40, 0, 5, 0, 2, 13, 0, 3, 0, 0});
        Host.idle(1500);
        list = activity.findViewById(R.id.watchface_list);
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.watchface_digital_neon), shown.getText().toString());
    }
}
