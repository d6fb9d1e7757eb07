package com.samsung.android.modenplugin.watchface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.ConnectedBand;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.ReadyWatch;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The clock screen for a band without sub styles (SM-R375): its faces in a grid. The band reports
 * a face the phone does not know, so none is shown as current; a face picked on the phone goes to
 * the band. Runs in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "process.clockgrid")
public class WatchFaceGridTest {
    private static final String ADDRESS = "00:11:22:AA:BB:DD";

    @Test
    public void listsTheFacesAndSendsThePickedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(app);
        Host.bindHostManager(app);
        Wearable watch = ReadyWatch.attach(app, ADDRESS, "Galaxy Fit e (C3D4)", "SM-R375");
        Wearable.Link faces = watch.link("/neatplugin/watchfaces");
        ReadyWatch.receive(faces, 3000);
        // watch face version 1, face 9 (unknown), sub style 0
        faces.sendMessage(new byte[] {0x40, 0, 1, 0, 2, 9, 0, 3, 0, 0});
        Host.idle(1000);
        Host.startProcess(app, app.getPackageName() + ":plugin");
        WatchFaceMainActivity activity = Robolectric.buildActivity(WatchFaceMainActivity.class,
                new Intent(app, WatchFaceMainActivity.class)).setup().get();
        Host.idle(1000);

        View screen = activity.findViewById(R.id.fragment_watchface_modenlite);
        RecyclerView grid = screen.findViewById(R.id.watchface_grid);
        View hrSubtext = screen.findViewById(R.id.hr_subtext);
        assertEquals(20, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, hrSubtext.getVisibility());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertArrayEquals(new byte[] {0x01, 2, 2, 0, 3, 0, 0}, ConnectedBand.next(faces, 1, 3000));
        assertEquals(app.getString(R.string.watchface_heart_rate),
                ((TextView) screen.findViewById(R.id.watchface_name)).getText().toString());
        assertEquals(View.VISIBLE, hrSubtext.getVisibility());
    }
}
