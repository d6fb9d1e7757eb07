package com.samsung.android.providers.cameracontroller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import com.samsung.android.hostmanager.info.DeviceStatus;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.modenplugin.ShadowShutterCamera;
import com.samsung.android.providers.ConnectedWatch;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;

/**
 * Camera remote (channel 23) on a Samsung phone with a back camera: the agent learns the watch's
 * camera controller, and a shutter press on the watch takes a picture once the user has turned the
 * camera controller on in Labs.
 * <p>The app's singletons (connection controller, host manager) live as long as their process; the
 * instrumented package gives this class its own Robolectric sandbox, so it starts as a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.samsung.android.providers.cameracontroller", shadows = {ShadowShutterCamera.class, ShadowShutterCamera.Device.class, ShadowShutterCamera.Frame.class})
public class CCSAPServiceTest {
    @Test
    public void aShutterPressOnTheWatchTakesAPictureOnceLabsTurnsTheCameraControllerOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("samsung");
        ShadowShutterCamera.addBackCamera(app);
        Wearable watch = ConnectedWatch.connect(app, DeviceStatus.FEATURE_CAMERA_CONTROL);
        try {
            Wearable.Link cc = watch.link(CCSAPService.class);
            assertArrayEquals("capability request", new byte[] {0x00}, cc.receiveMessage(5000));
            cc.sendMessage(new byte[] {0x40, 0x00, 0x01});
            assertArrayEquals("status request follows the capability", new byte[] {0x04}, cc.receiveMessage(5000));
            cc.sendMessage(new byte[] {0x44, 0x04, 0x01});

            File pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            cc.sendMessage(new byte[] {0x02, 0x01, 0x01});
            assertArrayEquals("Labs off: no picture", new byte[] {0x42, 0x01, 0x00}, cc.receiveMessage(5000));
            assertEquals(0, pictures.list().length);

            IUHostManager.getInstance().setLabsMenuStatus(ConnectedWatch.ADDRESS, 0, true);
            cc.sendMessage(new byte[] {0x02, 0x01, 0x01});
            assertArrayEquals("picture taken", new byte[] {0x42, 0x01, 0x01}, cc.receiveMessage(15000));
            assertEquals(1, pictures.list().length);

            cc.sendMessage(new byte[] {0x01, 0x02, 0x01});
            assertArrayEquals("the watch's camera-app question is answered", new byte[] {0x41, 0x01, 0x00},
                    cc.receiveMessage(5000));
        } finally {
            watch.detach();
        }
    }
}
