/*
 * Turns the rows of a call-reject message table into a list of strings and serializes that list as
 * JSON for a text template sync request. The constructor reads the cursor once. An index of -1
 * takes the row's own text. Any other index is shifted down by 5 and looked up in
 * GlobalConst.QUICK_MSG_CALL_REJECT_LIST, and rows whose shifted index is out of range are
 * dropped. The resulting mData list feeds getJSONArray, toJSON and toString, while fromJSON
 * replaces it from a received JSON string.
 */
package com.samsung.android.hostmanager.textinput.datamodel;

import android.database.Cursor;

import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SACallRejectJSonTableModelPOP implements SAModel {

    private static final String KEY_RECORDS = "records_callreject";
    private static final String TAG = "CallRejectJSonTablePOP";

    /**
     * Decoded messages in cursor order; only non-null values are ever added.
     */
    private ArrayList<String> mData = new ArrayList<>();

    public SACallRejectJSonTableModelPOP(Cursor cursor) {

        // Rewinds before the loop so every row is read even if the caller already moved the
        // cursor; the cursor is not closed here and stays with the caller.
        cursor.moveToPosition(-1);

        while (cursor.moveToNext()) {
            String value = null;
            // Column 2 holds the preset index and column 1 holds the text.
            int checkedIndex = cursor.getInt(2);

            Log.i(TAG, "cursor.moveToNext checkedIndex: " + checkedIndex + " String value: " + cursor.getString(1));
            if (checkedIndex == -1) { // user define value.
                value = cursor.getString(1); // DB holds the user defined text.
            } else {

            /* The stored index is offset by 5 relative to
             * GlobalConst.QUICK_MSG_CALL_REJECT_LIST.
             */
                checkedIndex = checkedIndex - 5;

                // For example, a stored index of 7 becomes 2 and picks the third list entry, while
                // a stored 3 becomes -2 and that row is skipped.
                if (checkedIndex >= 0 && checkedIndex < GlobalConst.QUICK_MSG_CALL_REJECT_LIST.size()) {
                    value = GlobalConst.QUICK_MSG_CALL_REJECT_LIST.get(checkedIndex);
                }

            }

            if (value != null) {
                mData.add(value);
            }
        }
    }

    public JSONArray getJSONArray() throws JSONException {
        JSONArray array = new JSONArray();

        for (String text : mData) {
            array.put(text);
        }
        Log.i(TAG, "value " + array);
        return array;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONArray array = new JSONArray();

        for (String text : mData) {
            array.put(text);
        }

        JSONObject json = new JSONObject();
        // The payload carries the message array under records_callreject plus the action string as
        // msgId.
        json.put(KEY_RECORDS, array);
        json.put("msgId", getAction());
        Log.i(TAG, "value " + json);
        return json;
    }

    @Override
    public void fromJSON(String text) throws JSONException {
        // The list is cleared first, so a parse failure part way leaves only the elements read so
        // far; every array element must be a JSON object or getJSONObject throws.
        mData.clear();
        JSONObject json = new JSONObject(text);
        JSONArray array = json.getJSONArray(KEY_RECORDS);
        for (int i = 0, count = array.length(); i < count; i++) {
            JSONObject obj = array.getJSONObject(i);
            mData.add(obj.toString());
        }
    }

    @Override
    public String toString() {
        String s = "";

        for (String text : mData) {
            s += text + "\n";
        }
        Log.i(TAG, "result " + s);
        return s;
    }

    @Override
    public String getAction() {
        return "mgr_text_template_db_sync_req";
    }

}
