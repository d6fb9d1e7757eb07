/*
 * Builds the call-reject message list after a firmware update by matching each preset row's stored
 * text, not its index, against old and new value tables. Text found in
 * GlobalConst.QUICK_MSG_CALL_REJECT_LIST_VALUES_OLD is replaced by the entry at the same position
 * in QUICK_MSG_CALL_REJECT_LIST_OLD. Otherwise the text is searched in the templates_wc_new
 * resource array and, if found, replaced by the same position in QUICK_MSG_CALL_REJECT_LIST. Text
 * found in neither table is kept as stored, and the list then feeds the same JSON and string
 * output as the other models.
 */
package com.samsung.android.hostmanager.textinput.datamodel;

import android.database.Cursor;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SACallRejectJSonTableModelPOP_FOTA implements SAModel {

    private static final String KEY_RECORDS = "records_callreject";
    private static final String TAG = "CallRejectJSonTablePOP";

    private ArrayList<String> mData = new ArrayList<>();

    public SACallRejectJSonTableModelPOP_FOTA(Cursor cursor) {

        cursor.moveToPosition(-1);

        // Declared outside the loop, but every iteration assigns it from column 1 before use, so
        // no row inherits an earlier value.
        String value = null;

        ArrayList<String> prevMsg = GlobalConst.QUICK_MSG_CALL_REJECT_LIST_VALUES_OLD;
        // Resolved once before the loop from the application context.
        String [] nextMsg = HMApplication.getAppContext().getResources()
                .getStringArray(R.array.templates_wc_new);

        // Reassigned by indexOf on each preset row, so a match from an earlier row never carries
        // over.
        int index = -1;

        while (cursor.moveToNext()) {

            int checkedIndex = cursor.getInt(2);

            Log.i(TAG, "cursor.moveToNext checkedIndex: " + checkedIndex + " String value: " + cursor.getString(1));

            if (checkedIndex == -1) { // user define value.

                value = cursor.getString(1);

            } else {
                // The stored text is the lookup key; the index only separates user-defined rows
                // (-1) from presets.
                value = cursor.getString(1);

                index = prevMsg.indexOf(value); // Get Index value of the Old call reject value

                if(index == -1) { // Get Index value of the New call reject value

                    // Linear search by exact string equality; the first match wins, so a
                    // duplicated resource string maps to its lower position.
                    for(int i=0; i<nextMsg.length;i++) {

                        if(nextMsg[i].equals(value)) {
                            index = i;
                            break;
                        }
                    }
                    Log.i(TAG, "index value: " + index);

                    if(index != -1) {
                        // Position is carried across tables: a match at position 1 in
                        // templates_wc_new yields entry 1 of QUICK_MSG_CALL_REJECT_LIST.
                        value = GlobalConst.QUICK_MSG_CALL_REJECT_LIST.get(index);
                    }

                } else {
                    // Map the old value to its current equivalent.
                    value = GlobalConst.QUICK_MSG_CALL_REJECT_LIST_OLD.get(index);
                }

            }
            // Every row adds one entry, including unmatched and user-defined text, so the list
            // keeps the cursor's row count and order.
            mData.add(value);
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
        json.put(KEY_RECORDS, array);
        json.put("msgId", getAction());
        Log.i(TAG, "value " + json);
        return json;
    }

    @Override
    public void fromJSON(String text) throws JSONException {
        mData.clear();
        JSONObject json = new JSONObject(text);
        // Each element must be a JSON object, and its string form is what gets stored.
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
