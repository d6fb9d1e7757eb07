/*
 * Turns a database cursor of text templates into a list of JSON rows and wraps them in one sync
 * message. The constructor fills the row list from the cursor, and fromJSON can replace it from
 * received text. toJSON and getJSONArray read the list out, so they report whichever of the two
 * ran last.
 */
package com.samsung.android.hostmanager.textinput.datamodel;

import android.database.Cursor;

import com.samsung.android.hostmanager.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a template table into one JSON object per row, keyed by the cursor's column names
 * (_id, body, checked, time).
 */
public class SACallRejectJSonTableModel implements SAModel {

    private static final String KEY_RECORDS = "records";
    private static final String TAG = "CallRejectJSonTable";

    /**
     * Rows in cursor order; each object maps a column name to its value, with NULL columns left
     * out.
     */
    private ArrayList<JSONObject> mData = new ArrayList<>();

    public SACallRejectJSonTableModel(Cursor cursor) throws JSONException {
        // Rewinds to before the first row so every row is read even if the caller already moved
        // the cursor; the cursor is not closed here.
        cursor.moveToPosition(-1);
        String[] columns = cursor.getColumnNames();

        while (cursor.moveToNext()) {
            JSONObject row = new JSONObject();
            for (int i = 0; i < columns.length; i++) {
                // Integers are stored as longs and every other non-null type as a string through
                // getString; a NULL column gets no key at all, so readers must treat a missing key
                // as null.
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        row.put(columns[i], cursor.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        break;
                    default:
                        row.put(columns[i], cursor.getString(i));
                        break;
                }
            }
            mData.add(row);
        }
    }

    public JSONArray getJSONArray() throws JSONException {
        JSONArray array = new JSONArray();

        for (JSONObject row : mData) {
            array.put(row);
        }
        Log.i(TAG, "value " + array);
        return array;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // The message has the shape {"records": [...], "msgId": action}.
        json.put(KEY_RECORDS, getJSONArray());
        json.put("msgId", getAction());
        return json;
    }

    @Override
    public void fromJSON(String text) throws JSONException {
        // Replaces rather than merges the rows; text without a records array throws JSONException
        // after the list has already been cleared.
        mData.clear();
        JSONArray array = new JSONObject(text).getJSONArray(KEY_RECORDS);
        for (int i = 0, count = array.length(); i < count; i++) {
            mData.add(array.getJSONObject(i));
        }
    }

    @Override
    public String getAction() {
        return "mgr_text_template_db_sync_req";
    }
}
