/*
 * Robolectric tests for the settings search screen. The first test connects a watch and runs each
 * DBInsertIntentService intent that the connection started, so the search index is filled. It then
 * types queries into the screen's SearchView and checks the results, the no-results text, the
 * activity a tapped result opens, and the history shown for an empty query. The second test counts
 * live threads named SearchResultHandlerThread before and after a full activity lifecycle. Both
 * tests share the watch field with tearDown.
 */
package com.samsung.android.modenplugin.searchable.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

import com.samsung.android.hostmanager.searchable.DBInsertIntentService;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.Phone;
import com.samsung.android.modenplugin.Screen;
import com.samsung.android.modenplugin.Watch;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.fullsetting.displaysetting.HMDisplaySettingFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchResultActivityTest {
    private static final String ADDRESS = "00:11:22:AA:BB:CC";

    /**
     * Every test must assign this, because tearDown calls leave on it without a null check.
     */
    private Watch watch;

    @After
    public void tearDown() {
        watch.leave();
    }

    /**
     * Depth-first, pre-order search of the view tree. It returns the view itself if it is a
     * SearchView, otherwise the first match among the children in index order. It returns null
     * when the subtree has none.
     */
    private static SearchView searchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void typedWordsFindTheSettingsThatOpenTheirScreenAndAreKeptInTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        watch = Phone.start(app, ADDRESS);
        watch.connect();
        // Robolectric only records started services and does not run them. Each recorded intent
        // aimed at DBInsertIntentService is built and handled here so that the search database has
        // rows before the screen opens. Implicit intents have no component, so that is checked
        // first.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent() != null
                    && DBInsertIntentService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(DBInsertIntentService.class, started).create().handleIntent().destroy();
            }
        }

        SearchResultActivity search = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(app, SearchResultActivity.class)).setup().get();
        View screen = search.getWindow().getDecorView();
        SearchView query = searchView(screen);

        // With submit false the text changes as if typed. Results arrive asynchronously, so the
        // looper idles for 1.5 s before the texts are read.
        query.setQuery("bright", false);
        Host.idle(1500);
        List<String> found = Screen.texts(screen);
        assertTrue(found.toString(), found.containsAll(List.of("Brightness", "Settings > Display")));
        Screen.shot(search, "SearchResultActivity-bright");

        query.setQuery("zzqx", false);
        Host.idle(1500);
        assertTrue(Screen.texts(screen).contains("No results found."));

        // This query is submitted, not only typed. The last step relies on that: once the query is
        // cleared, the submitted lowercase word is expected among the texts shown.
        query.setQuery("display", true);
        Host.idle(1500);
        Screen.tap(screen, "Display");
        // getNextStartedActivity takes the intent from the shadow's queue. The tapped result
        // starts the second-level host activity and names the fragment in the "class" extra.
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(HMSecondFragmentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(HMDisplaySettingFragment.class.getName(), opened.getStringExtra("class"));

        query.setQuery("", false);
        Host.idle(1000);
        assertTrue(Screen.texts(screen).contains("display"));
    }

    /**
     * Counts live threads across the JVM by exact name, using the snapshot that
     * Thread.getAllStackTraces returns.
     */
    private static long searchThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().equals("SearchResultHandlerThread") && thread.isAlive()).count();
    }

    @Test
    public void closingTheSearchScreenEndsItsSearchThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        watch = Phone.start(app, ADDRESS);
        // The baseline is taken before the activity exists, so threads that were already alive do
        // not count against it.
        long before = searchThreads();

        Robolectric.buildActivity(SearchResultActivity.class, new Intent(app, SearchResultActivity.class))
                .setup().pause().stop().destroy();
        // The thread ends some time after destroy, so the count is polled for up to 2000 ms until
        // it is back at the baseline.
        assertTrue(Host.await(() -> searchThreads() == before, 2000));
    }
}
