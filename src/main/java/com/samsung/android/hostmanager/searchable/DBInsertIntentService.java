/*
 * Rebuilds the search index on the service's worker thread, ignoring whatever the triggering
 * intent carries. It records the current XML version, loads the search items, and collects every
 * word of their titles and subtexts into a set so each word is stored once. It then clears the
 * stored rows, bulk-inserts the items, and after that inserts the word set into its own table. The
 * result saver is called twice, first with the item count and then with the word insert result. A
 * RemoteException from the database steps is logged and not rethrown.
 */
package com.samsung.android.hostmanager.searchable;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.searchable.db.SearchProviderOperationHelper;
import com.samsung.android.hostmanager.searchable.model.SearchItem;
import com.samsung.android.hostmanager.searchable.util.Util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class DBInsertIntentService extends IntentService {
    public static final String TAG = DBInsertIntentService.class.getSimpleName();
    private Context mContext = null;

    public DBInsertIntentService() {
        super("DBInsert IntentService");
        SearchLog.dw(TAG, "DBInsertIntentService");
        mContext = this;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SearchLog.d(TAG, "onHandleIntent");
        parseSearchXmlAndInsertToDB();
    }


    private void parseSearchXmlAndInsertToDB() {
        SearchLog.d(TAG, "parseSearchXmlAndInsertToTable");
        String currentVersion = Util.getCurrentXMLVersion(HMApplication.getAppContext());
        SearchLog.dw(TAG, "parseSearchXmlAndInsertToTable current xml version : " + currentVersion);
        // The version is stored before any data is read or inserted, so it is saved even when the
        // later inserts fail.
        Util.saveXMLVersionInPref(HMApplication.getAppContext(), currentVersion);
        List<SearchItem> itemsList = Util.getXMLData(mContext);
        SearchProviderOperationHelper opHelper = SearchProviderOperationHelper.getInstance(mContext);
        HashSet<String> wordSet = new HashSet<String>();
        for (SearchItem item : itemsList) {
            // Punctuation is removed and the text lowercased before splitting on single spaces, so
            // "Wi-Fi, Bluetooth" becomes "wifi" and "bluetooth"; two spaces in a row produce an
            // empty string, which the set keeps once.
            String[] title = item.getTitle().replaceAll("\\p{P}", "").toLowerCase().split(" ");
            String[] subtext = item.getSubtext().replaceAll("\\p{P}", "").toLowerCase().split(" ");
            wordSet.addAll(Arrays.asList(title));
            wordSet.addAll(Arrays.asList(subtext));
        }

        try {
            // Existing rows are cleared first so the items from the current XML replace the old
            // ones instead of adding to them.
            opHelper.deleteAll();
            int res = opHelper.bulkInsert(itemsList);
            Util.saveDBInsertResultInPref(HMApplication.getAppContext(), res);
            int wordId = opHelper.bulkInsertWordItems(wordSet);
            SearchLog.d(TAG, String.format("bulkInsertWordItems: wordId: %d", wordId));
            Util.saveDBInsertResultInPref(HMApplication.getAppContext(), wordId);
        } catch (RemoteException e) {
            e.printStackTrace();
            SearchLog.ew(TAG, "problem in inserting in db");
        }


    }

}
