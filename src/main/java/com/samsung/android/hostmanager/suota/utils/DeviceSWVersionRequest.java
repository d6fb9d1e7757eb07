/*
 * Fetches an XML version descriptor from a URL and fills the shared DeviceStubData instance with
 * the firmware version, download URL and per-language release notes, then reports it to a
 * DeviceStubListener. doInBackground reads the whole response into a string and walks it with an
 * XmlPullParser. It hands Description bodies to descriptionParser, which splits them into
 * language-keyed entries in mLanguageMap. Any network, status or XML error yields null, which
 * onPostExecute turns into the failure callback.
 */
package com.samsung.android.hostmanager.suota.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.suota.logs.OTALOG;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DeviceSWVersionRequest extends AsyncTask<String, Void, DeviceStubData> {
    private final static String TAG = DeviceSWVersionRequest.class.getSimpleName();
    private final static String FW_VERSION_TAG = "FWVersion";
    private final static String FW_DOWNLOAD_URL_TAG = "DownloadURL";
    private final static String FW_DESCRIPTION_TAG = "Description";
    private final static String FW_KOR_DESCRIPTION_TAG = "DescriptionKor";

    private String url;
    private DeviceStubListener listener;

    /**
     * Language code mapped to description text; entries from descriptionParser and the
     * DescriptionKor tag accumulate here, and a later entry with the same key replaces the earlier
     * one.
     */
    private HashMap<String, String> mLanguageMap = new HashMap<>();

    public void setUrl(String url) {
        this.url = url;
    }

    public void setListener(DeviceStubListener listener) {
        this.listener = listener;
    }

    public void run() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    @Override
    protected DeviceStubData doInBackground(String... downloadUrl) {
        DeviceStubData data = DeviceStubData.getInstance();
        BufferedReader reader = null;

        try {
            String requestUrl = downloadUrl[0];
            URL url = new URL(requestUrl);

            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setInstanceFollowRedirects(true);
            // For https URLs hostname checking is done by StrictHostnameVerifier instead of the
            // connection's default verifier.
            if ("https".equals(url.getProtocol())) {
                ((HttpsURLConnection) c).setHostnameVerifier(
                        new StrictHostnameVerifier());
            }

            if (HttpURLConnection.HTTP_OK != c.getResponseCode())
                throw new IOException("status code " + c.getResponseCode() + " != " + HttpURLConnection.HTTP_OK);

            // Lines are rejoined with '\n' so the line breaks inside description bodies reach
            // descriptionParser.
            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }

            Log.i(TAG, "response: " + sb.toString());
            XmlPullParserFactory m_factory = XmlPullParserFactory.newInstance();
            XmlPullParser m_parser = m_factory.newPullParser();
            m_parser.setInput(new StringReader(sb.toString()));

            int parserEvents = m_parser.getEventType();

            while (parserEvents != XmlPullParser.END_DOCUMENT) {
                if (parserEvents == XmlPullParser.START_TAG) {
                    String tag = m_parser.getName();
                    String value = null;

                    // Tag names match case-insensitively; nextText returns the element's text and
                    // leaves the parser on its end tag, so the following next() continues after
                    // the element.
                    if (tag.equalsIgnoreCase(FW_VERSION_TAG)) {
                        value = m_parser.nextText();
                        // Versions are made to start with 'R': 1.2 becomes R1.2, while R1.2 and an
                        // empty value are left unchanged.
                        if(!value.isEmpty() && value.charAt(0) != 'R') {
                            OTALOG.d(TAG, "Going to add R as the software version does not contains R in the begining.");
                            value = "R" + value;
                        }
                        data.setSWVersion(value);
                        OTALOG.d(TAG, value);
                    } else if (tag.equalsIgnoreCase(FW_DOWNLOAD_URL_TAG)) {
                        value = m_parser.nextText();
                        data.setDownloadURL(value);
                        Log.i(TAG, value);
                    } else if (tag.equalsIgnoreCase(FW_DESCRIPTION_TAG)) {
                        value = m_parser.nextText();
                        Log.i(TAG, value);
                        descriptionParser(value);
                    } else if (tag.equalsIgnoreCase(FW_KOR_DESCRIPTION_TAG)) {
                        value = m_parser.nextText();
                        Log.i(TAG, value);
                        // The Korean text goes under KOR in the same map as the parsed
                        // descriptions; that map is then attached to the data and also saved
                        // through Util.
                        mLanguageMap.put("KOR", value);
                        data.setMapDescription(mLanguageMap);
                        Util.setLatestSWVersionDownloadDescriptionMap(mLanguageMap, HMApplication.getAppContext());
                    }
                }
                parserEvents = m_parser.next();
            }
            // Reached only after the parser hits END_DOCUMENT; each catch below logs and falls
            // through to the null return.
            return data;

        } catch (MalformedURLException e) {
            OTALOG.d(TAG, e.getMessage());

        } catch (IOException e) {
            OTALOG.d(TAG, e.getMessage());

        } catch (XmlPullParserException e) {
            OTALOG.d(TAG, e.getMessage());

        } finally {
            // Only the reader needs closing here, and it exists only once the status check has
            // passed.
            try {
                if (reader != null)
                    reader.close();

            } catch (IOException e) {
                OTALOG.d(TAG, e.getMessage());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(DeviceStubData data) {
        if (data != null) {
            listener.onGetDeviceVersion(data);
        } else {
            listener.onCheckDeviceVersionFailed();
        }
    }

    /**
     * Splits a description body of the form <lang>text</lang> into mLanguageMap entries keyed by
     * the upper-cased tag name. Tracing <en>\nHi\n</en>: state 0 waits for '<', and state 1
     * collects en until '>'. The character right after '>' (here the newline) is then skipped.
     * State 2 collects Hi, drops the newline before '<' and stores EN mapped to Hi. State 3 skips
     * the closing tag up to '>' and returns to state 0.
     */
    private void descriptionParser(String value) {
        Log.i(TAG, "descriptionParser description length: " + value.length());
        /*
            "enum" value
            0 means new type start
            1 means new type processing
            2 means new descript processing
            3 means new descript Ended
         */
        int enumValue = 0;
        String descriptNationType = "";
        String descript = "";

        for (int i = 0; i < value.length(); i++) {
            char temp = value.charAt(i);

            if (enumValue == 0) {
                if (temp == '<') {
                    enumValue++;
                }
            } else if (enumValue == 1) {
                if (temp == '>') {
                    enumValue++;
                    i++;
                } else {
                    descriptNationType += temp;
                }
            } else if (enumValue == 2) {
                if (temp == '<') {
                    Log.i(TAG, "descriptionNationtype: " + descriptNationType);
                    Log.i(TAG, "descriptionParser parsedDescription: " + descript);
                    // Text is stored only when the next '<' appears, so trailing text with no
                    // following tag is not added to the map.
                    mLanguageMap.put(descriptNationType.toUpperCase(), descript);
                    descriptNationType = "";
                    descript = "";
                    enumValue++;
                } else if (temp == '\n') {
                    // a line break right before a tag is dropped
                    if (value.charAt(i + 1) != '<') {
                        descript += temp;
                    }
                } else {
                    descript += temp;
                }
            } else if (enumValue == 3) {
                // Characters of the closing tag are ignored until '>', so its name is not compared
                // with the opening one.
                if (temp == '>') {
                    enumValue = 0;
                }
            }
        }
    }
}
