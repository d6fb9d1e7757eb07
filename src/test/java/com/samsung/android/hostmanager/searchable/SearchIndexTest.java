/*
 * Checks the search index that DBInsertIntentService builds. Util.checkAndCreateSearchDB requests
 * the build, Host.runStartedServices runs the started service, and the tests then read the index
 * through SearchProviderOperationHelper or the content provider behind Contract. Each test builds
 * the index itself before using it. The class's own instrumented-package name gives it a
 * Robolectric sandbox of its own, so static state starts fresh.
 */
package com.samsung.android.hostmanager.searchable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.samsung.android.hostmanager.searchable.db.Contract;
import com.samsung.android.hostmanager.searchable.util.Util;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.searchable.db.SearchProviderOperationHelper;
import com.samsung.android.hostmanager.searchable.model.SearchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.searchindex")
public class SearchIndexTest {

    /**
     * Counts every row under the URI, using no projection and no selection; try-with-resources
     * closes the cursor.
     */
    private static int rows(Application app, android.net.Uri uri) {
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void theIndexIsBuiltFromTheSearchXmlAndFoundByTheSearchScreen() {
        Application app = RuntimeEnvironment.getApplication();

        Util.checkAndCreateSearchDB();
        // On a fresh sandbox the check starts exactly one build of the index, which runs here.
        assertEquals(1, Host.runStartedServices(app, DBInsertIntentService.class).size());

        // A prefix query: "notif" finds only the Notifications item, whose path is Settings, while
        // "zzzz" finds nothing.
        List<SearchItem> found = SearchProviderOperationHelper.getInstance().getNonFuzzySearchResultList("notif");
        assertEquals(1, found.size());
        assertEquals("Notifications", found.get(0).getTitle());
        assertEquals("Settings", found.get(0).getPath());
        assertTrue(SearchProviderOperationHelper.getInstance().getNonFuzzySearchResultList("zzzz").isEmpty());

        int items = rows(app, Contract.IndexEntry.CONTENT_URI);
        int words = rows(app, Contract.WordIndexEntry.CONTENT_URI);
        // The word table is expected to hold more rows than the item table, and the item table
        // more than one row.
        assertTrue(items > 1 && words > items);

        SearchProviderOperationHelper.getInstance();
        // Starting the build service again by hand must leave the item count unchanged, so a
        // second build replaces rows rather than adding duplicates.
        app.startService(new android.content.Intent(app, DBInsertIntentService.class));
        Host.runStartedServices(app, DBInsertIntentService.class);
        assertEquals(items, rows(app, Contract.IndexEntry.CONTENT_URI));
    }

    @Test
    public void anUpdateChangesOnlyTheRowsItsSelectionNames() {
        Application app = RuntimeEnvironment.getApplication();
        Util.checkAndCreateSearchDB();
        Host.runStartedServices(app, DBInsertIntentService.class);

        ContentValues values = new ContentValues();
        values.put(Contract.IndexEntry.COLUMN_VALID, 0);
        // Only the row titled Notifications matches the selection, so the update reports one
        // changed row.
        assertEquals(1, app.getContentResolver().update(Contract.IndexEntry.CONTENT_URI, values,
                Contract.IndexEntry.COLUMN_TITLE + " = 'Notifications'", null));
    }

    @Test
    public void theIndexIsRebuiltOnlyWhenTheXmlVersionChanges() {
        Application app = RuntimeEnvironment.getApplication();
        Util.checkAndCreateSearchDB();
        Host.runStartedServices(app, DBInsertIntentService.class);

        // With the index already built and nothing changed, a second check starts no build
        // service.
        Util.checkAndCreateSearchDB();
        assertTrue(Host.runStartedServices(app, DBInsertIntentService.class).isEmpty());
    }
}
