/*
 * Tests the location agent against a shadow LocationManager. A watch attached in setUp connects to
 * SALbsServerProviderImpl, sends a binary location request and reads one reply. setUp grants both
 * location permissions and enables only GPS; tests that need the network provider disabled set
 * that themselves. Replies are read at fixed little-endian offsets, so these tests pin the reply
 * layout. tearDown detaches the watch so each test attaches afresh.
 */
package com.samsung.android.providers.salbsserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.samsung.android.sdk.accessory.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SALbsServerProviderImplTest {
    private Application mContext;
    private LocationManager mLocationManager;
    private Wearable mWatch;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        shadowOf(mContext).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        mLocationManager = (LocationManager) mContext.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Only GPS is marked enabled here.
        shadowOf(mLocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        mWatch = new Wearable(mContext, "watch", "00:11:22:33:44:55");
        mWatch.attach();
    }

    @After
    public void tearDown() {
        mWatch.detach();
    }

    /**
     * Builds 16 bytes: 0x81, the byte 3, keys 1 and 2 with one-byte values, then keys 3 and 4 with
     * four-byte little-endian ints. 6 + 5 + 5 fills the buffer.
     */
    private static byte[] locationRequest(int msgType, int method, int interval, int batchingInterval) {
        ByteBuffer request = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        request.put((byte) 0x81).put((byte) 3).put((byte) 0x01).put((byte) msgType).put((byte) 0x02).put((byte) method);
        request.put((byte) 0x03).putInt(interval).put((byte) 0x04).putInt(batchingInterval);
        return request.array();
    }

    /**
     * Alternates 50 ms of main-looper time with a receive given 50, so work posted to the main
     * looper runs between checks. It returns null if nothing arrives within timeoutMs.
     */
    private byte[] awaitMessage(Wearable.Link link, long timeoutMs) throws InterruptedException {
        byte[] message = null;
        for (long waited = 0; message == null && waited < timeoutMs; waited += 50) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            message = link.receiveMessage(50);
        }
        return message;
    }

    @Test
    public void gpsFixesGoToTheWatchAsTheyArrive() throws Exception {
        Wearable.Link link = mWatch.connect(SALbsServerProviderImpl.class, 5000);
        // Thread.sleep passes real time and the looper idle passes looper time; the test uses both
        // between connecting, requesting and delivering a fix.
        Thread.sleep(300);
        // Message type 1, method 1, interval 1, no batching; method 1 is expected back as GPS at
        // offset 7.
        link.sendMessage(locationRequest(1, 1, 1, 0));
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(300);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(1_700_000_000_000L);
        fix.setLatitude(37.5665);
        fix.setLongitude(126.978);
        fix.setAltitude(38.0);
        fix.setAccuracy(4f);
        shadowOf(mLocationManager).simulateLocation(fix);

        byte[] message = awaitMessage(link, 5000);
        assertNotNull("no location response", message);
        ByteBuffer response = ByteBuffer.wrap(message).order(ByteOrder.LITTLE_ENDIAN);
        // Offset 0 holds 0xc1, 3 the result, 5 the reason and 7 the method. The time is a long at
        // 9 and latitude and longitude are doubles at 18 and 27, each starting one byte after the
        // previous value ends (9 + 8 = 17, 18 + 8 = 26).
        assertEquals((byte) 0xc1, response.get(0));
        assertEquals("result OK", 1, response.get(3));
        assertEquals("no problem", 0, response.get(5));
        assertEquals("GPS", 1, response.get(7));
        assertEquals(1_700_000_000_000L, response.getLong(9));
        assertEquals(37.5665, response.getDouble(18), 1e-9);
        assertEquals(126.978, response.getDouble(27), 1e-9);
        // Accuracy 4f widens to exactly 4.0 as a double, so the tolerance is ample.
        assertEquals(4.0, response.getDouble(63), 1e-6);
    }

    @Test
    public void aDisabledProviderIsReportedInsteadOfAFix() throws Exception {
        // The network provider is disabled while GPS stays enabled from setUp; the request asks
        // for method 2, expected back as WPS at offset 7.
        shadowOf(mLocationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Wearable.Link link = mWatch.connect(SALbsServerProviderImpl.class, 5000);
        Thread.sleep(300);
        link.sendMessage(locationRequest(1, 2, 20, 0));

        byte[] message = awaitMessage(link, 5000);
        assertNotNull("no location response", message);
        assertEquals("result NOK", 2, message[3]);
        assertEquals("location service disabled", SALbsServerModel.LOC_RSP_REASON_LOCATION_SERVICE_DISABLED, message[5]);
        assertEquals("WPS", 2, message[7]);
    }

    @Test
    public void aRequestOnTheSocketChannelIsAnsweredToo() throws Exception {
        shadowOf(mLocationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Wearable.Link link = mWatch.connect(SALbsServerProviderImpl.class, 5000);
        Thread.sleep(300);
        // Sends the same request on the LBSSERVER_CHANNEL_ID channel rather than through
        // sendMessage; the reply is still read with receiveMessage.
        link.send(SALbsServerProviderImpl.LBSSERVER_CHANNEL_ID, locationRequest(1, 2, 20, 0));

        byte[] message = awaitMessage(link, 5000);
        assertNotNull("no location response", message);
        assertEquals("location service disabled", SALbsServerModel.LOC_RSP_REASON_LOCATION_SERVICE_DISABLED, message[5]);
    }
}
