package com.samsung.android.providers.findmyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import com.samsung.android.modenplugin.Host;
import com.samsung.android.sdk.accessory.Wearable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SAFindMyPhoneProviderServiceImplTest {

    @Test
    public void withoutLocationPermissionTheWatchHearsThatThePhoneCannotBeLocated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Wearable watch = new Wearable(app, "watch", "00:11:22:33:44:55");
        watch.attach();
        Wearable.Link link = watch.connect(SAFindMyPhoneProviderServiceImpl.class, 5000);

        link.send(103, "{\"msgId\":\"mgr_host_location_req\"}".getBytes());
        byte[] reply = null;
        for (int waited = 0; reply == null && waited < 5000; waited += 50) {
            Host.idle(50);
            reply = link.receive(103, 0);
        }
        assertNotNull("the watch hears an answer", reply);
        JSONObject answer = new JSONObject(new String(reply));
        assertEquals("mgr_host_location_res", answer.getString("msgId"));
        assertEquals(1, answer.getInt("result"));
        watch.detach();
    }
}
