/*
 * Drives the find-my-phone service from a simulated watch. Each test connects the watch to
 * SAFindMyPhoneProviderServiceImpl, sends a location request on channel 103 and reads the JSON
 * reply. Without fine-location permission the reply carries result 1. With the permission and a
 * simulated network fix it carries result 0, the fix's latitude and an empty address.
 * askForTheLocation must run before answer, which polls the link it returns.
 */
package com.samsung.android.providers.findmyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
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
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared with the tests so they can enable the network provider and inject a fix through its
     * shadow.
     */
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private final Wearable watch = new Wearable(app, "watch", "00:11:22:33:44:55");

    @Test
    public void withoutLocationPermissionTheWatchHearsThatThePhoneCannotBeLocated() throws Exception {
        Wearable.Link link = askForTheLocation();
        JSONObject answer = answer(link);
        assertEquals("mgr_host_location_res", answer.getString("msgId"));
        assertEquals(1, answer.getInt("result"));
        watch.detach();
    }

    @Test
    public void aFixWithNoAddressStillReachesTheWatch() throws Exception {
        // The permission is granted before the request is sent, so the service already holds it
        // when it handles the request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Wearable.Link link = askForTheLocation();
        // Lets the service act on the request before the fix is injected, so the simulated
        // location has a listener to reach.
        Host.idle(500);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(37.5665);
        here.setLongitude(126.978);
        shadowOf(locationManager).simulateLocation(here);
        JSONObject answer = answer(link);
        assertEquals(0, answer.getInt("result"));
        assertEquals(37.5665, answer.getDouble("latitude"), 0);
        // The fix carries only coordinates, so the reply is expected to hold an empty address
        // string rather than leave the field out.
        assertEquals("", answer.getString("address"));
        watch.detach();
    }

    private Wearable.Link askForTheLocation() throws Exception {
        // Location mode and the network provider are set on every call, so the two tests differ
        // only in the permission grant.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        watch.attach();
        Wearable.Link link = watch.connect(SAFindMyPhoneProviderServiceImpl.class, 5000);
        link.send(103, "{\"msgId\":\"mgr_host_location_req\"}".getBytes());
        return link;
    }

    private static JSONObject answer(Wearable.Link link) throws Exception {
        byte[] reply = null;
        // Idles 50 ms before each check, for at most 100 rounds (5000 / 50). The loop ends on the
        // first non-null reply; if none comes, reply stays null and the assertion below fails.
        for (int waited = 0; reply == null && waited < 5000; waited += 50) {
            Host.idle(50);
            reply = link.receive(103, 0);
        }
        assertNotNull("the watch hears an answer", reply);
        return new JSONObject(new String(reply));
    }
}
