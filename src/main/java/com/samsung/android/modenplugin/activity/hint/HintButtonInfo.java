/*
 * Holds what one hint button needs: its label, the class and intent handler used to navigate on
 * click, and optional analytics fields read by HintView.
 */
package com.samsung.android.modenplugin.activity.hint;

import com.samsung.android.modenplugin.activity.Navigator;

public class HintButtonInfo {

    private String mTitle;
    private Class mFragmentClass;
    private Navigator.IntentHandler mIntentHandler;

    private String mScreenId;
    private long mEventId;

    private String mEventName;

    public String getScreenId() {
        return mScreenId;
    }

    public long getEventId() {
        return mEventId;
    }

    public String getEventName() {
        return mEventName;
    }

    /**
     * Leaves the screen id and event name null and the event id 0, so HintView skips analytics
     * logging for buttons built this way.
     */
    public HintButtonInfo(String title, Class fragmentClass, Navigator.IntentHandler intentHandler) {
        mTitle = title;
        mFragmentClass = fragmentClass;
        mIntentHandler = intentHandler;
    }

    /**
     * The screen id and event name must both be non-null for HintView to log a click.
     */
    public HintButtonInfo(String title, Class fragmentClass, String screenId, long eventId, String eventName, Navigator.IntentHandler intentHandler) {
        mTitle = title;
        mFragmentClass = fragmentClass;
        mIntentHandler = intentHandler;

        mScreenId = screenId;
        mEventId = eventId;
        mEventName = eventName;
    }

    public String getTitle() {
        return mTitle;
    }

    public Class getFragmentClass() {
        return mFragmentClass;
    }

    public Navigator.IntentHandler getIntentHandler() {
        return mIntentHandler;
    }
}
