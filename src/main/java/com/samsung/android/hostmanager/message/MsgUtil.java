/*
 * Converts between a Msg description and JSON. toJSON writes the message ID and each positional
 * parameter under the names the Msg declares. fromJSON reads one named parameter back using the
 * type the Msg declares for it. Both rely on getParams, getName(i) and getType(i) describing the
 * same indexed parameter list, and the array helpers convert between String arrays and JSONArray.
 */
package com.samsung.android.hostmanager.message;

import com.samsung.android.hostmanager.utils.Log;

import junit.framework.Assert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgUtil {

	public static final String TAG = MsgUtil.class.getSimpleName();
	public static final String MSG_ID = "msgId";

	/**
	 * Values must be passed in declaration order, because params[i] is stored under getName(i). A
	 * count mismatch or a null name or type fails a junit assertion, which is not caught here. A
	 * JSONException leaves the object partly filled, and it is still returned.
	 */
	public static JSONObject toJSON(Msg msg, Object... params) {
		Assert.assertNotNull(msg);

		final String [] NAME = msg.getParams();
		JSONObject json = new JSONObject();
		try {
			Assert.assertEquals("Parameter length is not correct", NAME.length, params.length);
			addToJSON(json, MSG_ID, msg.getMsgId());
			for ( int i = 0; i < NAME.length ; i++) {
				String type = msg.getType(i);
				String name = msg.getName(i);

				Assert.assertNotNull(type);
				Assert.assertNotNull(name);

				addToJSON(json, name, params[i]);
			}
		} catch (JSONException e) {
			Log.e(TAG, "Exception at prepareJSON [" + msg.getMsgId() + "]");
			e.printStackTrace();
		}
		return json;
	}

	private static void addToJSON(JSONObject json, String name, Object param) throws JSONException {
		json.put(name, param);
	}

	/**
	 * Returns a boxed value chosen by the declared type; for example, a parameter declared "int"
	 * comes back as an Integer from getInt. Returns null when the name is not declared, when the
	 * type is not one of the six handled, or when the key is missing or not convertible.
	 */
	public static Object fromJSON(Msg msg, JSONObject json, String returnName) {

		try {
			Assert.assertNotNull(msg);
			Assert.assertNotNull(json);
			Assert.assertNotNull(returnName);

			final String[] NAME = msg.getParams();

			for (int i = 0; i < NAME.length; i++) {
				String type = msg.getType(i);
				String name = msg.getName(i);

				Assert.assertNotNull(type);
				Assert.assertNotNull(name);

				if (name.equals(returnName)) {
					if (type.equals("String")) {
						return json.getString(returnName);
					} else if (type.equals("int")) {
						return json.getInt(returnName);
					} else if (type.equals("boolean")) {
						return json.getBoolean(returnName);
					} else if (type.equals("long")) {
						return json.getLong(returnName);
					} else if (type.equals("double")) {
						return json.getDouble(returnName);
					} else if (type.equals("JSONArray")) {
						return json.getJSONArray(returnName);
					} else {
						Log.e(TAG, "Json [" + msg.getMsgId() + "] does not have [" + returnName + "]");
						return null;
					}
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "Exception at fromJSON [" + msg.getMsgId() + "]");
			e.printStackTrace();
		}

		Log.e(TAG, "Json [" + msg.getMsgId() + "] does not have [" + returnName + "]");
		return null;
	}


	/**
	 * Parses content first; text that is not valid JSON is logged and gives null.
	 */
	public static Object fromJSON(Msg msg, String content,  String name ) {
		try {
			return fromJSON(msg, new JSONObject(content), name);
		} catch (JSONException e) {
			Log.e(TAG, "Json [" + msg.getMsgId() + "] does not have [" + name + "] inside [" + content + "]");
			e.printStackTrace();
		}
		return null;
	}

	public static JSONArray getJSONArray(String[] scanModelList) {
		JSONArray modelArray = new JSONArray();
		for( String model: scanModelList)
		{
			modelArray.put(model);
		}

		return  modelArray;
	}

	/**
	 * Null input gives null. A JSONException partway through leaves the later slots null and still
	 * returns the array.
	 */
	public static String[] getStringArray(JSONArray array){
		if(array == null){
			return null;
		}

		String [] ret =new String[array.length()];
		try {
			for(int i=0,j=array.length(); i<j; i++)
			{
				ret[i]= (String)array.get(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return  ret;
	}
}
