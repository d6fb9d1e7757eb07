/*
 * Drives the weather screens in the weather activity process through their views. setUp grants
 * permissions, binds the host manager, starts the servers, turns Wi-Fi on and starts that process.
 * The main test changes the unit and refresh settings, searches as the band opens the search, and
 * picks London. It then sees London in the city list and deletes it, turns on the current location
 * and expects Seoul in a fresh city list. Two smaller tests check that search still works after
 * the activity is recreated, and that the search fragment reaches the resumed state inside a plain
 * host activity.
 */
package com.samsung.android.providers.weather.saweather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.Screen;
import com.samsung.android.modenplugin.ShadowAndroidSpinner;
import com.samsung.android.neatplugin.R;
import com.samsung.android.providers.weather.saweather.ui.citylist.CityListActivity;
import com.samsung.android.providers.weather.saweather.ui.search.WeatherSearchActivity;
import com.samsung.android.providers.weather.saweather.ui.search.WeatherSearchFragment;
import com.samsung.android.providers.weather.saweather.ui.setting.WeatherSettingsActivity;
import com.samsung.android.providers.weather.saweather.ui.setting.WeatherSettingsUseCurrentLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The weather screens in their own process: the settings the plug-in's Weather entry opens, the
 * city search the band asks for, and the city list, against the weather server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAndroidSpinner.class, instrumentedPackages = "process.weatherscreens")
public class WeatherScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(app);
        Host.bindHostManager(app);
        Host.startServers();
        Host.wifiOn(app);
        Host.startProcess(app, app.getPackageName() + ":saWeatherActivityProcess");
    }

    @Test
    public void settingsSearchCityListAndCurrentLocation() throws Exception {
        // The settings screen is opened by its action, limited to this package.
        Intent open = new Intent("com.samsung.accessory.saweather.settings").setPackage(app.getPackageName());
        Activity settings = Robolectric.buildActivity(WeatherSettingsActivity.class, open).setup().get();
        View root = settings.getWindow().getDecorView();
        // Picks position 1 of the unit spinner and position 2 of auto-refresh; the farenheit and
        // refresh_time_3h labels are then expected on screen.
        pick(settings.findViewById(R.id.setting_unit), 1);
        pick(settings.findViewById(R.id.setting_autorefresh), 2);
        assertNotNull(Screen.withText(root, app.getString(R.string.farenheit)));
        assertNotNull(Screen.withText(root, app.getString(R.string.refresh_time_3h)));
        Screen.shot(settings, "WeatherSettingsActivity-changed");

        // The search is opened with the same flags extra that searchAfterRecreate and the fragment
        // host use.
        Intent fromBand = new Intent(app, WeatherSearchActivity.class).putExtra("flags", 2999);
        Activity search = Robolectric.buildActivity(WeatherSearchActivity.class, fromBand).setup().get();
        View list = search.getWindow().getDecorView();
        // A term with no match must show the no-result message before a real prefix is typed into
        // the same field.
        type(search, "Xyzzy");
        assertNotNull(Screen.waitFor(list, app.getString(R.string.message_no_search_result_z)));
        type(search, "Lon");
        assertNotNull(Screen.waitFor(list, "London"));
        Screen.shot(search, "WeatherSearchActivity-Lon");
        // Tapping a result ends the search with RESULT_OK within the 2 s idle.
        Screen.tap(Screen.withText(list, "London"));
        Host.idle(2000);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // A newly built city list shows London, so the pick was stored and not only returned to
        // the caller.
        Activity cities = Robolectric.buildActivity(CityListActivity.class, new Intent(app, CityListActivity.class))
                .setup().get();
        View cityRoot = cities.getWindow().getDecorView();
        assertNotNull(Screen.waitFor(cityRoot, "London"));
        Screen.shot(cities, "CityListActivity-London");
        // Edit mode offers the delete entry; once it is tapped, London is gone from the same view.
        shadowOf(cities).clickMenuItem(R.id.menu_Edit);
        Screen.tap(Screen.waitFor(cityRoot, app.getString(R.string.menu_delete_title)));
        Host.idle(1000);
        assertNull(Screen.withText(cityRoot, "London"));

        // The location is set before the switch is turned on and again after it, and the city list
        // is built only after 3 s of idling, so Seoul can be resolved from that location.
        Host.location(app, 37.57, 126.98);
        Activity current = Robolectric.buildActivity(WeatherSettingsUseCurrentLocation.class).setup().get();
        View currentRoot = current.getWindow().getDecorView();
        // Tapping the off label flips the switch, and the on label appearing confirms it.
        Screen.tap(Screen.withText(currentRoot, app.getString(R.string.off_text)));
        assertNotNull(Screen.waitFor(currentRoot, app.getString(R.string.on_text)));
        Host.idle(1000);
        Host.location(app, 37.57, 126.98);
        Host.idle(3000);
        Activity withCurrent = Robolectric.buildActivity(CityListActivity.class, new Intent(app, CityListActivity.class))
                .setup().get();
        assertNotNull(Screen.waitFor(withCurrent.getWindow().getDecorView(), "Seoul"));
        Screen.shot(withCurrent, "CityListActivity-current");
    }

    @Test
    public void searchAfterRecreate() throws Exception {
        Intent fromBand = new Intent(app, WeatherSearchActivity.class).putExtra("flags", 2999);
        // recreate() after setup replaces the activity instance, so each step goes through
        // search.get() to reach the new one.
        ActivityController<WeatherSearchActivity> search =
                Robolectric.buildActivity(WeatherSearchActivity.class, fromBand).setup().recreate();
        type(search.get(), "Lon");
        assertNotNull(Screen.waitFor(search.get().getWindow().getDecorView(), "London"));
    }

    @Test
    public void searchWithHostListenerResumes() throws Exception {
        // A bare activity carrying the same flags extra hosts the fragment.
        Activity host = Robolectric.buildActivity(Activity.class, new Intent().putExtra("flags", 2999)).setup().get();
        WeatherSearchFragment search = WeatherSearchFragment.newInstance();
        search.setCurrentLocationGetter(true);
        // commitNow runs the add synchronously, so isResumed can be checked right after it.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();
        assertTrue(search.isResumed());
    }

    /**
     * The user taps the settings row and picks the entry at that position from its list.
     */
    private static void pick(ViewGroup row, int position) {
        // Taps the row first, then sets the spinner held as its first child, then idles 500 ms so
        // the selection's callbacks can run.
        Screen.tap(row);
        ((Spinner) row.getChildAt(0)).setSelection(position);
        Host.idle(500);
    }

    private static void type(Activity search, String text) {
        AutoCompleteTextView field = search.findViewById(R.id.search_edit_text);
        field.setText(text);
        // The search runs from the IME search action, as pressing search on the keyboard would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
