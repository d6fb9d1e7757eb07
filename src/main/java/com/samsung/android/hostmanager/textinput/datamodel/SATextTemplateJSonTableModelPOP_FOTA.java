/*
 * Rebuilds the quick-response list after a firmware update by matching each preset row's stored
 * text against old and new value tables instead of using its index. Text found in
 * GlobalConst.QUICK_MSG_REPLY_LIST_VALUES_OLD is replaced by the same position in
 * QUICK_MSG_REPLY_LIST_OLD. Otherwise, text found in the templates_b3_new resource array is
 * replaced by the same position in QUICK_MSG_REPLY_LIST, and unmatched text stays as stored. The
 * emoticon_smile placeholder is then turned into an emoji, the cursor is closed, and mData backs
 * the JSON and string output.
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

public class SATextTemplateJSonTableModelPOP_FOTA implements SAModel {

    private static final String KEY_RECORDS = "quick_response";
    private static final String TAG = "SATextTemplateJSonTableModelPOP_FOTA";

    private ArrayList<String> mData = new ArrayList<>();

    /**
     * Gets the data present in DB table and decodes it
     * to Quick Response value
     * @param cursor object with DB contect
     */
    public SATextTemplateJSonTableModelPOP_FOTA(Cursor cursor) {

        cursor.moveToPosition(-1);

        // Shared across iterations, but reassigned from column 1 on every row before use.
        String value = null;

        ArrayList<String> prevMsg = GlobalConst.QUICK_MSG_REPLY_LIST_VALUES_OLD;
        // Loaded once before the loop; its positions line up with QUICK_MSG_REPLY_LIST through the
        // lookup below.
        String [] nextMsg = HMApplication.getAppContext().getResources()
                .getStringArray(R.array.templates_b3_new);

        int index = -1;

        while (cursor.moveToNext()) {

            int checkedIndex = cursor.getInt(2);

            Log.i(TAG, "cursor.moveToNext checkedIndex: " + checkedIndex + " String value: " + cursor.getString(1));

            if (checkedIndex == -1) { // user define value.

                value = cursor.getString(1);

            } else {
                // Preset rows are looked up by text; the stored index only marks them as not
                // user-defined.
                value = cursor.getString(1);

                index = prevMsg.indexOf(value); // Get Index value of the Old quick reply value

                if(index == -1) { // Get Index value of the New quick reply value

                    // First exact match wins; for example, a match at position 2 picks entry 2 of
                    // QUICK_MSG_REPLY_LIST.
                    for(int i=0; i<nextMsg.length;i++) {

                        if(nextMsg[i].equals(value)) {
                            index = i;
                            break;
                        }
                    }
                    Log.i(TAG, "index value: " + index);

                    if(index != -1) {
                        value = GlobalConst.QUICK_MSG_REPLY_LIST.get(index);
                    }

                } else {
                    // Map the old value to its current equivalent.
                    value = GlobalConst.QUICK_MSG_REPLY_LIST_OLD.get(index);
                }

                // Checked after both mappings, so the placeholder is replaced whichever table
                // produced it; user-defined rows skip this step.
                if (value != null && value.equals("emoticon_smile")) {
                    value = getEmijoByUnicode(); // Replace the smile placeholder with an emoji
                }
            }
            // Each row adds exactly one entry, even unmatched text, so list order and length
            // follow the cursor.
            mData.add(value);
        }
        // Closed after reading; the caller cannot use the cursor afterwards.
        cursor.close();
    }

    public String getEmijoByUnicode() {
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
        json.put(KEY_RECORDS, array);
        json.put("msgId", getAction());
        return json;
    }

    @Override
    public void fromJSON(String text) throws JSONException {
        mData.clear();
        JSONObject json = new JSONObject(text);
        JSONArray array = json.getJSONArray(KEY_RECORDS);
        for (int i = 0, count = array.length(); i < count; i++) {
            JSONObject obj = array.getJSONObject(i);
            // Each element must be a JSON object, or getJSONObject throws JSONException.
            mData.add(obj.toString());
        }
    }

    @Override
    public String toString() {
        String s = "";

        for (String text : mData) {
            // One line per entry, each ending in a newline; an empty list yields an empty string.
            s += text + "\n";
        }

        return s;
    }

    @Override
    public String getAction() {
        return "mgr_text_template_db_sync_req";
    }
}
