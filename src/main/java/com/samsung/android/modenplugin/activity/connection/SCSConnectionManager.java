/*
 * Takes a sign-in response as JSON, checks its "state" against the expected value, and stores its
 * token fields, login id and server URLs in the per-device preference file "scs_pref_HM". It then
 * fetches the user's birthdate on a background thread and broadcasts that account data changed.
 * The calls run in a fixed order: startTokenProcess runs getCommonInformation, which fills
 * mHMTokenInfoJSON, mLoginId and the two URLs. TreatTokenTask then reads those fields while
 * writing preferences and notifying SCSSubscriber. Separately, refreshToken and accessTokenUpdate
 * post a refresh_token grant to the OAuth2 token endpoint and write the returned token fields
 * back.
 */
package com.samsung.android.modenplugin.activity.connection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.utils.SamsungAccountUtils;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.service.SamsungAccountManager;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class SCSConnectionManager {
	private static final String TAG = SCSConnectionManager.class.getSimpleName();

	protected Context mContext;
	private SARequestAppInfo.REQUEST_MODE mRequestMode;
	private String mDeviceId;
	private String mDeviceMCC;
	/**
	 * Order matters: setTokenInfoByType writes all six entries, but accessTokenUpdate skips the
	 * last one, so "userId" must stay last.
	 */
	public String[] tokenJSONField = {"access_token", "token_type", "access_token_expires_in", "refresh_token", "refresh_token_expires_in", "userId"};
	public static final String SCS_TOKEN_UPDATE_HTTPPOST_URL = "https://auth.samsungosp.com/auth/oauth2/token";
	public static final String SCS_TOKEN_UPDATE_HTTPPOST_URL_CHN = "https://cn-auth.samsungosp.com/auth/oauth2/token";
	/**
	 * Null until getCommonInformation runs, so calling setTokenInfoToPref before then throws
	 * NullPointerException.
	 */
	protected JSONObject mHMTokenInfoJSON = null;
	private JSONObject mRefreshTokenInfoJSON;
	private String mLoginId = null;
	private String mAuthServerUrl = null;
	private String mApiServerUrl = null;
	/**
	 * Expected value of the response's "state" field, set only by the four-argument constructor
	 * and otherwise 0.
	 */
	private int mState;
	/**
	 * Holds ANDROID_ID by default; the four-argument constructor replaces it with the given
	 * deviceId, and it is stored as "device_physical_address_text".
	 */
	protected String mSerial;

	private HostManagerInterface mHostManagerInterface;

	public SCSConnectionManager(Context context) {
		mContext = context;
		mHostManagerInterface = HostManagerInterface.getInstance();
		// Device id and MCC are read once here, and every later preference write goes to files
		// keyed by this device id.
		mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
		TelephonyManager mgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		mSerial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		mDeviceMCC = HostManagerUtils.getMCC(mContext);
	}

	/**
	 * startTokenProcess needs mRequestMode, so only this constructor makes it usable; with the
	 * one-argument form, mRequestMode.toString() throws.
	 */
	public SCSConnectionManager(Context context, SARequestAppInfo.REQUEST_MODE mode, String deviceId, int state) {
		this(context);
		mRequestMode = mode;
		mState = state;
		mSerial = deviceId;
	}

	private static String convertStreamToString(InputStream is) {
		// The "\\A" delimiter matches only at the start of input, so next() returns the whole
		// stream as one token; an empty stream gives "".
		Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	public void startTokenProcess(JSONObject jsonObj) {
		mHostManagerInterface.logging(TAG, "startTokenOrAuthCodeProcess() starts mRequestMode : " + mRequestMode.toString());
		if(getCommonInformation(jsonObj)) {
			int type = SARequestAppInfo.getTypeFromReqMode(mRequestMode);
			// Only type 0 starts work; any other type passes validation and then does nothing.
			switch(type) {
				case 0:
					// onPreExecute runs on the calling thread before doInBackground starts, so the
					// preference writes happen before this call returns.
					new TreatTokenTask().execute();
					break;
			}
		}else{
			mHostManagerInterface.logging(TAG, "startTokenOrAuthCodeProcess() getCommonInformation() is failed, unexpected situation...");
		}
	}

	protected boolean getCommonInformation(JSONObject jsonObj) {
		try {
			boolean isCorrectResponse;
			// The state is compared as an integer: with mState 7, "7" passes and "8" returns false
			// with nothing stored. A non-numeric value throws NumberFormatException, which the
			// catch below turns into false.
			if (jsonObj.has("state")) {
				isCorrectResponse = (mState == Integer.parseInt(jsonObj.getString("state")));
				Log.d(TAG, "getCommonInformation() isCorrectResponse : " + isCorrectResponse);
				if (!isCorrectResponse) return isCorrectResponse;
			} else { // just informing
				Log.d(TAG, "getCommonInformation() status code is not included in server response, can't compare it");
			}
			// Stored before the URL fields are read, so if a URL is missing the method returns
			// false but mHMTokenInfoJSON still holds this response.
			mHMTokenInfoJSON = jsonObj;
			if(Utilities.DEBUGGABLE()) {
				Log.d(TAG, "getCommonInformation() server response : " + jsonObj);
				Log.d(TAG, "getCommonInformation() hm info : " + mHMTokenInfoJSON);
			}

			// Email takes precedence over phone; if neither is present, mLoginId keeps its
			// previous value, which is null on a fresh instance.
			if(jsonObj.has("inputEmailID")){
				HostManagerInterface.getInstance().logging(TAG, "RL::SCS::This field has inputEmailID...");
				mLoginId = jsonObj.getString("inputEmailID");
			} else if(jsonObj.has("inputPhoneID")) {
				HostManagerInterface.getInstance().logging(TAG, "RL::SCS::This field has inputPhoneID...");
				mLoginId = jsonObj.getString("inputPhoneID");
			}

			// getString throws JSONException when a key is absent, so both URLs are required for a
			// true result.
			mAuthServerUrl = jsonObj.getString("auth_server_url");
			mApiServerUrl = jsonObj.getString("api_server_url");

			String loginId = mLoginId;
			if (!Utilities.DEBUGGABLE() && mLoginId != null) {
				// Masks the first four characters, e.g. "user@x" logs as "****@x"; a shorter login
				// id logs as "****".
				loginId = "****" + mLoginId.substring(Math.min(4, mLoginId.length()));
			}
			HostManagerInterface.getInstance().logging(TAG, "RL::SCS::" + "getCommonInformation()" + "auth_server_url : " + mAuthServerUrl + ", api_server_url : " + mApiServerUrl + " , mLoginId : " + loginId);

		} catch (Exception e) {
			HostManagerInterface.getInstance().logging(TAG, "RL::SCS::" + "getCommonInformation()" + "catch = " + e.toString());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private class TreatTokenTask extends AsyncTask<Void, Void, Void> {

		private String mSavedToken = null;

		public TreatTokenTask() {
		}

		@Override
		protected void onPreExecute() {
			// Writes all token data and notifies subscribers before any network work. A
			// JSONException is only printed, so mSavedToken may stay null.
			HostManagerInterface.getInstance().logging(TAG, "SCS::" + "TreatTokenTest.onPreExecute() starts... ");
			try {
				setTokenInfoToPref();
				mSavedToken = mHMTokenInfoJSON.getString("access_token");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(Utilities.DEBUGGABLE())
				HostManagerInterface.getInstance().logging(TAG, "SCS::" + "TreatTokenTest.onPreExecute() accessTokenHM = " + mSavedToken + ", apiServerUrl = " + mApiServerUrl);
			else
				HostManagerInterface.getInstance().logging(TAG, "SCS::" + "TreatTokenTest.onPreExecute() apiServerUrl = " + mApiServerUrl);
		}

		@Override
		protected Void doInBackground(Void... params) {
			HostManagerInterface.getInstance().logging(TAG, "SCS::" + "TreatTokenTest.doInBackground() starts...");

			// Reads the user id and fetches the profile birthdate over the network; this runs off
			// the main thread.
			String userId = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, SARequestAppInfo.SERVICE_ID.HM.getPrefName(), "user_id");
			String birthday = SamsungAccountUtils.getUserProfileInfo(mSavedToken, mApiServerUrl, userId, "birthdate");
			mHostManagerInterface.setPreferenceWithFilename(mDeviceId, "scs_pref_HM", "birthday", birthday);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			HostManagerInterface.getInstance().logging(TAG, "SCS::" + "TreatTokenTest.onPostExecute() requestMode : " + String.valueOf(mRequestMode));
			// Sent only after the birthday preference is written, so receivers can read it.
			Intent intent = new Intent(ACTION_SA_DATA_UPDATED);
			mContext.sendBroadcast(intent);
			SamsungAccountManager.getInstance().SALoginSuccessCallback();
		}
	}

	/**
	 * Any missing field throws JSONException partway through, leaving keys written before it in
	 * place. "userId" is also saved a second time under "user_id".
	 */
	private void setTokenInfoByType(JSONObject jsonObj, String preferenceName) throws JSONException {
		HostManagerInterface.getInstance().logging(TAG, "RL::SCS::" + "setTokenInfoToPref() starts, " + preferenceName);

		for (String aTokenJSONField : tokenJSONField) {
			mHostManagerInterface.setPreferenceWithFilename(mDeviceId, preferenceName, aTokenJSONField, jsonObj.getString(aTokenJSONField));
		}

		mHostManagerInterface.setPreferenceWithFilename(mDeviceId, preferenceName, "user_id", jsonObj.getString("userId"));
		mHostManagerInterface.setPreferenceWithFilename(mDeviceId, preferenceName, "device_physical_address_text", mSerial);
		mHostManagerInterface.setPreferenceWithFilename(mDeviceId, preferenceName, "mcc", mDeviceMCC);
		mHostManagerInterface.setPreferenceWithFilename(mDeviceId, preferenceName, "login_id", mLoginId);
		mHostManagerInterface.setPreferenceWithFilename(mDeviceId, preferenceName, "auth_server_url", mAuthServerUrl);
		mHostManagerInterface.setPreferenceWithFilename(mDeviceId, preferenceName, "api_server_url", mApiServerUrl);
	}

	/**
	 * login_condition is set true only when the writes and the subscriber notification above
	 * finished without throwing.
	 */
	public void setTokenInfoToPref() throws JSONException {
		setTokenInfoByType(mHMTokenInfoJSON, "scs_pref_HM");
		HostManagerInterface.getInstance().logging(TAG, "RL::SCS::" + "setTokenInfoToPref() Access token value is written to prefernce. Seinding msg to webstore samsung account login activity");
		//Broadcast Token Info
		SCSSubscriber.getInstance().onReceivedToken(mHMTokenInfoJSON.getString("access_token"));
		mHostManagerInterface.setPreferenceBooleanWithFilename(mDeviceId, "scs_pref_HM", "login_condition", true);
	}

	public static final String ACTION_SA_DATA_UPDATED = "com.samsung.android.neatplugin.ACTION_SA_DATA_UPDATED";

	/**
	 * The request in accessTokenUpdate runs synchronously on the calling thread. With a null
	 * context nothing is sent. A missing stored refresh token is read as "" and still posted.
	 */
	public void refreshToken(String clientId, String clientSecret, String preferenceName) {
		HostManagerInterface.getInstance().logging(TAG, "SCS::refreshToken() starts");
		SharedPreferences mPref = null;
		if(mContext != null){
			mPref = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		}
		else{
			mPref = null;
		}
		String refreshToken;
		if(mPref != null) {
			refreshToken = mPref.getString("refresh_token", "");
			if(Utilities.DEBUGGABLE()) {
				HostManagerInterface.getInstance().logging(TAG, "SCS::refresh token : " + refreshToken);
			}
			accessTokenUpdate(clientId, clientSecret, preferenceName, refreshToken);
		}
		HostManagerInterface.getInstance().logging(TAG, "SCS::refreshToken() ends...");
	}

	public void accessTokenUpdate(String mClientId, String mClientSecret, String preferenceName, String refreshToken) {
		// Only null is rejected; an empty token still goes to the server.
		if(refreshToken == null) return;

		HttpURLConnection huc = null;
		OutputStream out = null;
		InputStream in = null;

		HostManagerInterface.getInstance().logging(TAG, "RL::SCS::requesting refresh... ");

		URL url;
		try {
			// "460" is the China MCC
			if (mContext != null && "460".equals(HostManagerUtils.getMCC(mContext))) {
				url = new URL(SCS_TOKEN_UPDATE_HTTPPOST_URL_CHN);
			} else {
				url = new URL(SCS_TOKEN_UPDATE_HTTPPOST_URL);
			}
			huc = (HttpURLConnection) url.openConnection();
			if(huc == null) {
				HostManagerInterface.getInstance().logging(TAG, "huc(HttpURLConnection) should not be null");
				return;
			}
			huc.setRequestMethod("POST");
			huc.setDoOutput(true);

			// getEncodedQuery yields a percent-encoded form body such as
			// "grant_type=refresh_token&refresh_token=...&client_id=...&client_secret=...".
			Uri.Builder builder = new Uri.Builder()
					.appendQueryParameter("grant_type", "refresh_token") // authorization_code, refresh_token
					.appendQueryParameter("refresh_token", refreshToken)
					.appendQueryParameter("client_id", mClientId)
					.appendQueryParameter("client_secret", mClientSecret);
			String query = builder.build().getEncodedQuery();

			out = huc.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
			writer.write(query);
			writer.flush();
			// Closing the writer also closes out; the finally block closes it again, which is
			// harmless for a closed stream.
			writer.close();

			in = huc.getInputStream();
			String response = convertStreamToString(in);

			// parse response
			if(Utilities.DEBUGGABLE()) {
				HostManagerInterface.getInstance().logging(TAG, "RL::SCS::[Refresh RESPONSE] " + response);
			}
			try {
				mRefreshTokenInfoJSON = new JSONObject(response);
				if(Utilities.DEBUGGABLE()) {
					HostManagerInterface.getInstance().logging(TAG, "RL::SCS::[refresh] mDeviceId : " + mDeviceId + ", refreshtoken : " + mRefreshTokenInfoJSON.getString("access_token"));
				}
				if(mHostManagerInterface == null)
					mHostManagerInterface = HostManagerInterface.getInstance();

				// With six fields, i runs 0 to 4 and writes access_token through
				// refresh_token_expires_in. A missing field throws JSONException, leaving earlier
				// writes in place.
				for(int i = 0 ; i < tokenJSONField.length - 1; i++) { // every field except the last one (userId)
					mHostManagerInterface.setPreferenceWithFilename(mDeviceId, preferenceName, tokenJSONField[i], mRefreshTokenInfoJSON.getString(tokenJSONField[i]));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}  finally {
			// Runs on every path, including after JSON or IO failures, so the connection is
			// released.
			if (huc != null)
				huc.disconnect();
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

}
