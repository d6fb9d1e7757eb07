/*
 * Holds one card click action and converts it between a JSON "action" array, an Android Bundle and
 * back again through toBundle. The JSON parser reads a required "type" and optional fields per
 * element, and turns an "extra" array of typed triples into a Bundle through the array helper
 * methods. Any malformed element throws JSONException, so no partial list is returned. isValid
 * checks that each action has the fields its type needs, and getReferrerString builds the referrer
 * text that the launcher adds to intents or URLs.
 */
package com.samsung.android.sdk.ppmt.content;

import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.common.Slog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardAction {
    private static final String TAG = "CardAction";

    /**
     * Action kind such as "app", "url", "intent", "api" or "ignore"; it decides which other fields
     * isValid requires and which launcher handler runs.
     */
    public String mType;
    public String mPackageName;
    public String mUrl;
    public String mAppParam;
    /**
     * Referrer parameter names; stays null when the JSON "ref" array is missing or empty, which
     * makes getReferrerString return null.
     */
    public ArrayList<String> mReferrer;

    public String mAction;
    /**
     * Intent delivery kind: 1 activity, 2 broadcast, 3 service; 0 when absent, which isValid
     * rejects for intent actions.
     */
    public int mComponent;
    public String mData;
    public String mClassName;
    /**
     * Extras built by parseIntentExtras; null when the JSON has no non-empty "extra" array.
     */
    public Bundle mExtra;

    /**
     * Every element must have a "type" string, and the object must have an "action" array, or
     * getJSONArray/getString throw and the caller gets no list at all.
     */
    public static ArrayList<CardAction> parse(JSONObject jObj) throws JSONException {
        ArrayList<CardAction> actionList = new ArrayList<>();

        JSONArray jActionArray = jObj.getJSONArray("action");
        for(int i=0; i<jActionArray.length(); i++) {
            JSONObject jAction = jActionArray.getJSONObject(i);
            CardAction action = new CardAction();
            action.mType = jAction.getString("type");

            // A null fallback keeps absent keys null, so later TextUtils.isEmpty checks treat them
            // as missing.
            action.mPackageName = jAction.optString("pkg", null);
            action.mUrl = jAction.optString("url", null);
            action.mAppParam = jAction.optString("appParam", null);
            JSONArray jRefererArray = jAction.optJSONArray("ref");
            if(jRefererArray != null && jRefererArray.length() > 0) {
                action.mReferrer = new ArrayList<>();
                for(int j=0; j<jRefererArray.length(); j++) {
                    action.mReferrer.add(jRefererArray.getString(j));
                }
            }

            action.mAction = jAction.optString("action", null);
            action.mComponent = jAction.optInt("comp", 0);
            action.mData = jAction.optString("data", null);
            action.mClassName = jAction.optString("cls", null);
            action.mExtra = parseIntentExtras(jAction);

            actionList.add(action);
        }

        return actionList;
    }

    /**
     * Reads the same keys toBundle writes, so a round trip keeps every field; missing keys come
     * back null and a missing "comp" comes back 0.
     */
    public static CardAction parse(Bundle bundle) {

        CardAction action = new CardAction();
        action.mType = bundle.getString("type");
        action.mUrl = bundle.getString("url");
        action.mPackageName = bundle.getString("pkg");
        action.mAppParam = bundle.getString("appParam");
        action.mReferrer = bundle.getStringArrayList("ref");

        action.mAction = bundle.getString("action");
        action.mComponent = bundle.getInt("comp", 0);
        action.mData = bundle.getString("data");
        action.mClassName = bundle.getString("cls");
        action.mExtra = bundle.getBundle("extra");

        return action;
    }

    /**
     * Flattens the action so it can travel as an intent extra; CardActionLauncher.onCardClick
     * rebuilds it with parse(Bundle).
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();

        bundle.putString("type", mType);
        bundle.putString("url", mUrl);
        bundle.putString("pkg", mPackageName);
        bundle.putString("appParam", mAppParam);
        bundle.putStringArrayList("ref", mReferrer);

        bundle.putString("action", mAction);
        bundle.putInt("comp", mComponent);
        bundle.putString("data", mData);
        bundle.putString("cls", mClassName);
        bundle.putBundle("extra", mExtra);

        return bundle;
    }

    /**
     * Each element is a three-item array. For example, [2, "count", 5] calls putInt("count", 5)
     * and [7, "tags", ["a","b"]] calls putStringArray. Unknown type codes are skipped, while a
     * wrong value type throws JSONException.
     */
    private static Bundle parseIntentExtras(JSONObject jObj) throws JSONException {
        JSONArray jExtraArray = jObj.optJSONArray("extra");
        if(jExtraArray == null || jExtraArray.length() <= 0) {
            return null;
        }

        Bundle extras = new Bundle();

        // each entry: [value type, key, value]
        for(int i=0; i<jExtraArray.length(); i++) {
            JSONArray jIntentObj = jExtraArray.getJSONArray(i);

            // Item 1 is the Bundle key and item 0, read by the switch, picks which put method
            // stores item 2.
            String type = jIntentObj.getString(1);
            switch(jIntentObj.getInt(0)) {
                case 1:
                    extras.putBoolean(type, jIntentObj.getBoolean(2));
                    break;
                case 2:
                    extras.putInt(type, jIntentObj.getInt(2));
                    break;
                case 3:
                    extras.putIntArray(type, parseToIntArray(jIntentObj.getJSONArray(2)));
                    break;
                case 4:
                    extras.putIntegerArrayList(type, parseToIntArrayList(jIntentObj.getJSONArray(2)));
                    break;
                case 5:
                    extras.putLong(type, jIntentObj.getLong(2));
                    break;
                case 6:
                    extras.putString(type, jIntentObj.getString(2));
                    break;
                case 7:
                    extras.putStringArray(type, parseToStringArray(jIntentObj.getJSONArray(2)));
                    break;
                case 8:
                    extras.putStringArrayList(type, parseToStringArrayList(jIntentObj.getJSONArray(2)));
                    break;
                case 9:
                    extras.putDouble(type, jIntentObj.getDouble(2));
                    break;
                case 10:
                    // Float and short values are read as double and int and then narrowed; e.g.
                    // 40000 stored as short wraps to -25536.
                    extras.putFloat(type, (float) jIntentObj.getDouble(2));
                    break;
                case 11:
                    extras.putShort(type, (short)jIntentObj.getInt(2));
                    break;
                default:
            }
        }

        return extras;
    }

    /**
     * The four array helpers share one rule: a null or empty array throws, so an extra with an
     * empty value list fails the whole parse instead of storing an empty collection.
     */
    private static ArrayList<Integer> parseToIntArrayList(JSONArray jArray) throws JSONException {
        if(jArray == null || jArray.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        ArrayList<Integer> result = new ArrayList<>();

        for(int i=0; i<jArray.length(); i++) {
            result.add(jArray.getInt(i));
        }

        return result;
    }

    private static ArrayList<String> parseToStringArrayList(JSONArray jArray) throws JSONException {
        if(jArray == null || jArray.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        ArrayList<String> result = new ArrayList<>();

        for(int i=0; i<jArray.length(); i++) {
            result.add(jArray.getString(i));
        }

        return result;
    }

    private static int[] parseToIntArray(JSONArray jArray) throws JSONException {
        if(jArray == null || jArray.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        int[] result = new int[jArray.length()];

        for(int i=0; i<jArray.length(); i++) {
            result[i] = jArray.getInt(i);
        }

        return result;
    }

    private static String[] parseToStringArray(JSONArray jArray) throws JSONException {
        if(jArray == null || jArray.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        String[] result = new String[jArray.length()];

        for(int i=0; i<jArray.length(); i++) {
            result[i] = jArray.getString(i);
        }

        return result;
    }

    /**
     * A null or empty list is invalid, and a single invalid action makes the whole list invalid.
     */
    public static boolean isValid(ArrayList<CardAction> actionList, String ver) {
        if(actionList == null || actionList.size() <= 0) {
            return false;
        }

        for(CardAction action : actionList) {
            if(!action.isValid(ver)) {
                return false;
            }
        }

        return true;
    }

    /**
     * "app" needs a package, "url" needs a URL, and "intent" needs a package plus component 1 to
     * 3. "ignore", and "api" with a URL, pass only when ver is "2". Any other combination returns
     * false.
     */
    private boolean isValid(String ver) {
        if("app".equals(mType)) {
            if(!TextUtils.isEmpty(mPackageName)) {
                return true;
            }

        } else if("url".equals(mType)) {
            if(!TextUtils.isEmpty(mUrl)) {
                return true;
            }

        } else if("intent".equals(mType)){
            if(TextUtils.isEmpty(mPackageName)) {
                return false;
            }

            // 1: activity, 2: broadcast, 3: service
            if(mComponent == 1
                    || mComponent == 2
                    || mComponent == 3) {
                return true;
            }

        } else if("2".equals(ver)){
            if("ignore".equals(mType)) {
                return true;
            }

            if("api".equals(mType)) {
                if(!TextUtils.isEmpty(mUrl)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Adds "mid=<mid>" for each "mid" entry, joined by "|", and skips other names; e.g.
     * ["mid","x"] with mid "42" gives "mid=42". It returns an empty string when nothing matches
     * and null when the list is null, and callers treat both as no referrer.
     */
    public String getReferrerString(String mid) {
        if(mReferrer != null) {
            String referrer = new String();

            for(int i=0; i<mReferrer.size(); i++) {
                String ref = mReferrer.get(i);
                if("mid".equals(ref)) {
                    if(!TextUtils.isEmpty(referrer)) {
                        referrer += "|";
                    }
                    referrer += ref + "=" + mid;
                }
            }

            Slog.d(TAG, "[" + mid + "] referrer : " + referrer);

            return referrer;
        }
        return null;
    }
}
