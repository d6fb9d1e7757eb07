/*
 * Plays the watch's side of the weather link against a local weather server and a simulated
 * location manager. There is one test, and its steps depend on each other because weather state
 * lives in process-wide singletons. setUp starts the server on a free port, grants permissions,
 * enables GPS and network location and attaches a watch linked to SAWeather_Agent; tearDown stops
 * the server. fixAt places the phone, and awaitCurrentCity polls the city database for the
 * current-location entry. awaitMessage polls the link while re-delivering the last fix, and parse
 * turns a response into tag/value pairs for the asserts.
 */
package com.samsung.android.providers.weather.saweather.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.CompoundButton;

import com.samsung.android.hostmanager.R;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.providers.weather.saweather.ui.setting.WeatherSettingsUseCurrentLocation;
import com.samsung.android.sdk.accessory.Wearable;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.server.WeatherServer;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.weather")
public class SAWeatherAgentTest {
    /**
     * The two requests differ only in their last byte, which is set for the current-location
     * request.
     */
    private static final byte[] WEATHER_REQUEST = {0x01, 0x00, 0x00};
    private static final byte[] CURRENT_LOCATION_WEATHER_REQUEST = {0x01, 0x00, 0x01};

    private WeatherServer mServer;
    private Application mApp;
    private LocationManager mLocationManager;
    private Wearable.Link mLink;
    private Location mHere;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port; get() builds its URLs from mServer.getUrl(), so
        // no port is assumed.
        mServer = WeatherServer.start(0);
        mApp = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(mApp);
        mLocationManager = (LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
        // Location and both providers are switched on, so the app's location requests can be
        // answered by the later simulateLocation calls.
        shadowOf(mLocationManager).setLocationEnabled(true);
        shadowOf(mLocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(mLocationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Wearable watch = new Wearable(mApp, "Galaxy Fit (A1B2)", "00:11:22:AA:BB:CC");
        watch.attach();
        mLink = watch.link(SAWeather_Agent.class);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * One story, as the app's weather state lives in process-wide singletons: the watch asks with
     * no city on the phone, then with a current city whose privacy policy is not agreed yet, then
     * after the user turns on the current location in the weather settings, and once the phone has
     * moved.
     */
    @Test
    public void theWatchGetsTheWeatherOfWhereThePhoneIsOnceTheUserAgrees() throws Exception {
        // With no city stored, the response has 1 under tag 0x19 and parse stops there, so there
        // is no city name under 0x0D.
        mLink.sendMessage(WEATHER_REQUEST);
        Map<Integer, Object> noCity = parse(awaitMessage());
        assertEquals("no city added", 1, noCity.get(0x19));
        assertNull(noCity.get(0x0D));
        // A one-byte message, shorter than a full request, must get no reply even after 1.5 s of
        // idling.
        mLink.sendMessage(new byte[] {0x01});
        Host.idle(1500);
        assertNull("a request cut short is dropped", mLink.receiveMessage(0));

        // The fix is placed only after the location request has had 200 ms to register.
        InternalNetworkRetriever.getInstance(mApp).getCurrentLocation(true);
        Host.idle(200);
        fixAt(48.857, 2.352);
        // Waits for any current-location city, whatever its name, before asking.
        awaitCurrentCity();
        mLink.sendMessage(CURRENT_LOCATION_WEATHER_REQUEST);
        assertArrayEquals("a current city but the privacy policy not agreed: error 2",
                new byte[] {0x43, 0x02, 0x02}, awaitMessage());

        // Turning on the switch in the current-location settings is the user's agreement; the
        // phone is then moved to Seoul and the test waits for that city by name.
        WeatherSettingsUseCurrentLocation settings = Robolectric.buildActivity(WeatherSettingsUseCurrentLocation.class)
                .setup().get();
        ((CompoundButton) settings.findViewById(R.id.switchView)).setChecked(true);
        Host.idle(500);
        fixAt(37.567, 126.978);
        awaitCurrentCity("Seoul");
        // Drops any messages already queued, so the next awaitMessage returns the answer to the
        // next request.
        drainMessages();

        mLink.sendMessage(CURRENT_LOCATION_WEATHER_REQUEST);
        Map<Integer, Object> weather = parse(awaitMessage());
        // Fetches the same observation the app gets for these coordinates, so the expected
        // temperatures come from the server and are not fixed in the test.
        JSONObject observed = new JSONObject(get("/v2/aggcommon/v3-wx-observations-current?geocode=37.567,126.978"))
                .getJSONObject("v3-wx-observations-current");
        // 0 under 0x19 means a city is present; 0x10 and 0x11 carry the current and 24-hour
        // maximum temperatures, and 0x13 the time zone.
        assertEquals("a city is added", 0, weather.get(0x19));
        assertEquals("Seoul", weather.get(0x0D));
        assertEquals(observed.getInt("temperature"), weather.get(0x10));
        assertEquals(observed.getInt("temperatureMax24Hour"), weather.get(0x11));
        assertEquals("Asia/Seoul", weather.get(0x13));

        // Moving the phone is enough: the next request reports the new city and time zone without
        // waiting on the database first.
        fixAt(64.147, -21.942);
        mLink.sendMessage(CURRENT_LOCATION_WEATHER_REQUEST);
        Map<Integer, Object> moved = parse(awaitMessage());
        assertEquals("Reykjavik", moved.get(0x0D));
        assertEquals("Atlantic/Reykjavik", moved.get(0x13));
    }

    /**
     * Builds a GPS fix stamped with the current time and delivers it once; awaitMessage keeps
     * re-delivering mHere while it waits.
     */
    private void fixAt(double latitude, double longitude) {
        mHere = new Location(LocationManager.GPS_PROVIDER);
        mHere.setLatitude(latitude);
        mHere.setLongitude(longitude);
        mHere.setTime(System.currentTimeMillis());
        shadowOf(mLocationManager).simulateLocation(mHere);
    }

    private void awaitCurrentCity() {
        awaitCurrentCity(null);
    }

    private void awaitCurrentCity(String name) {
        // Polls every 50 ms for up to 5 s; on timeout it returns without failing, which leaves the
        // later assertions to catch it.
        for (long waited = 0; waited < 5000; waited += 50) {
            // The current-location city is stored under the id "cityId:current"; a null name
            // accepts any such city.
            WeatherInfo city = DBRetriever.getInstance(mApp).getCity("cityId:current", false);
            if (city != null && (name == null || name.equals(city.getName()))) {
                return;
            }
            Host.idle(50);
        }
    }

    private String get(String path) throws Exception {
        // try-with-resources closes the stream; the body is read whole and decoded as UTF-8.
        try (InputStream in = new URL(mServer.getUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void drainMessages() throws InterruptedException {
        // receiveMessage(0) returns null at once when nothing is queued, which ends the loop.
        while (mLink.receiveMessage(0) != null) {
            continue;
        }
    }

    /**
     * The phone keeps giving fixes where it was last placed while the watch waits.
     */
    private byte[] awaitMessage() throws InterruptedException {
        // Up to 100 rounds of 50 ms. Each round idles the looper, re-sends the last fix so a
        // location request made meanwhile gets answered, and then checks the link once; after 5 s
        // it returns null.
        for (long waited = 0; waited < 5000; waited += 50) {
            Host.idle(50);
            if (mHere != null) {
                shadowOf(mLocationManager).simulateLocation(mHere);
            }
            byte[] message = mLink.receiveMessage(0);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /**
     * The weather response up to the current city's time zone: tag to value (an int, or a
     * string for the length-prefixed ones).
     */
    private static Map<Integer, Object> parse(byte[] message) {
        // A response must start with 0xC1; byte 1 is skipped, and tags start at index 2.
        assertNotNull("no weather response", message);
        assertEquals((byte) 0xC1, message[0]);
        Map<Integer, Object> values = new HashMap<>();
        int i = 2;
        // Stops once the time zone (0x13) has been read; fields after it are not decoded.
        while (i < message.length && !values.containsKey(0x13)) {
            int tag = message[i++];
            switch (tag) {
                // String fields are a one-byte length followed by that many UTF-8 bytes; the
                // length is a signed byte, so it covers 0 to 127.
                case 0x09: case 0x0D: case 0x0E: case 0x13:
                    int length = message[i++];
                    values.put(tag, new String(message, i, length, StandardCharsets.UTF_8));
                    i += length;
                    break;
                case 0x0F:
                    // Little-endian 32-bit int: the bytes 01 02 00 00 give 0x0201, which is 513.
                    values.put(tag, (message[i] & 0xff) | (message[i + 1] & 0xff) << 8
                            | (message[i + 2] & 0xff) << 16 | (message[i + 3] & 0xff) << 24);
                    i += 4;
                    break;
                case 0x10: case 0x11: case 0x12:
                    // Little-endian 16-bit value, cast through short to keep its sign: the bytes
                    // FB FF give 0xFFFB, which is -5.
                    values.put(tag, (int) (short) ((message[i] & 0xff) | (message[i + 1] & 0xff) << 8));
                    i += 2;
                    break;
                default:
                    // Any other tag holds a single signed byte.
                    values.put(tag, (int) message[i++]);
            }
            // 1 under 0x19 (no city) ends parsing, so nothing after that tag is read.
            if (tag == 0x19 && values.get(0x19).equals(1)) {
                break;
            }
        }
        return values;
    }
}
