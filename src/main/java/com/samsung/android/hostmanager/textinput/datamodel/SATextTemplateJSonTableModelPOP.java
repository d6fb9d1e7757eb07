/*
 * Decodes the rows of a quick-response table into message strings and serializes them as JSON for
 * the text template sync request. The constructor reads every row once and then closes the cursor.
 * An index of -1 takes the row's own text. Any other index is shifted down by 12 and looked up in
 * GlobalConst.QUICK_MSG_REPLY_LIST, and the emoticon_smile placeholder is swapped for an emoji
 * string. mData then backs getJSONArray, toJSON and toString, and fromJSON refills it from
 * received JSON.
 */
package com.samsung.android.hostmanager.textinput.datamodel;

import android.database.Cursor;

import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SATextTemplateJSonTableModelPOP implements SAModel {

    private static final String KEY_RECORDS = "quick_response";
    private static final String TAG = "SATextTemplateJSonTableModelPOP";

    private ArrayList<String> mData = new ArrayList<>();

    /**
     * Gets the data present in DB table and decodes it
     * to Quick Response value
     * @param cursor object with DB contect
     */
    public SATextTemplateJSonTableModelPOP(Cursor cursor) {

        // Rewinds so all rows are read regardless of the cursor's current position.
        cursor.moveToPosition(-1);

        while (cursor.moveToNext()) {
            String value = null;
            int checkedIndex = cursor.getInt(2);

            Log.i(TAG, "cursor.moveToNext checkedIndex: " + checkedIndex + " String value: " + cursor.getString(1));
            if(checkedIndex == -1) { // user define value.
                value = cursor.getString(1); // DB holds the user defined text.
            } else {
                    /* The stored index is offset by 12 relative to
                    * GlobalConst.QUICK_MSG_REPLY_LIST.
                    */

                checkedIndex = checkedIndex - 12;

                // For example, a stored 12 maps to entry 0 and a stored 15 to entry 3; anything
                // below 12 or past the list end gives no value, and the row is dropped.
                if(checkedIndex >= 0 && checkedIndex < GlobalConst.QUICK_MSG_REPLY_LIST.size()) {
                    value = GlobalConst.QUICK_MSG_REPLY_LIST.get(checkedIndex);
                    if (value != null && value.equals("emoticon_smile")) {
                        value = getEmijoByUnicode(); // Replace the smile placeholder with an emoji
                    }
                }
            }

            if(value != null) {
                mData.add(value);
            }
        }
        // The cursor is closed here, so callers must not use it after construction.
        cursor.close();
    }

    public String getEmijoByUnicode() {
        // The code point lies above the 16-bit range, so Character.toChars returns a surrogate
        // pair and the string has length 2.
        return new String(Character.toChars(0x1F603));
    }

    public JSONArray getJSONArray() throws JSONException {
        JSONArray array = new JSONArray();

        for (String text : mData) {
            array.put(text);
        }
        return array;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONArray array = new JSONArray();

        for (String text : mData) {
            array.put(text);
        }

        JSONObject json = new JSONObject();
        // Records go under quick_response, alongside the shared action as msgId.
        json.put(KEY_RECORDS, array);
        json.put("msgId", getAction());
        return json;
    }

    @Override
    public void fromJSON(String text) throws JSONException {
        // Clears first; a parse failure part way leaves only the elements read so far.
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

        return s;
    }

    @Override
    public String getAction() {
        return "mgr_text_template_db_sync_req";
    }

}
