/*
 * Sends Samsung Analytics logs (screen views, events and quick-setting status values) without
 * blocking the caller. A static initializer starts one HandlerThread, and its handler is created
 * once that thread's looper is ready. Each public overload posts its work to that handler, or runs
 * the matching private method directly on the caller's thread while the handler is still null.
 * Posted tasks run one at a time in posting order. The private methods build a LogBuilders object
 * from the screen and event ids declared here and pass it to
 * SamsungAnalytics.getInstance().sendLog.
 */
package com.samsung.android.modenplugin.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.util.HashMap;
import java.util.Map;

public class SALogUtil {
    public static final String TAG = SALogUtil.class.getSimpleName();
    /**
     * Screen ids are strings passed to setScreenView. The long ids below become event names
     * through String.valueOf, so 1011 is sent as "1011".
     */
    public static final String SA_INFO_TAB_SCREEN_ID = "101";
    public static final long SA_INFO_WATCH_1 = 1011L;
    public static final long SA_INFO_WATCH_2 = 1012L;
    public static final long SA_INFO_WATCH_3 = 1013L;
    public static final long SA_INFO_WATCH_LINK = 1015L;
    public static final long SA_INFO_APP_1 = 1016L;
    public static final long SA_INFO_APP_2 = 1017L;
    public static final long SA_INFO_APP_3 = 1018L;
    public static final long SA_INFO_APP_LINK = 1020L;
    public static final long SA_INFO_WATCH_4 = 1040L;
    public static final long SA_INFO_WATCH_NEXT = 1042L;
    public static final long SA_INFO_WATCH_CARD_PREVIOUS = 1041L;
    public static final long SA_INFO_APP_4 = 1043L;
    public static final long SA_INFO_APP_CARD_PREVIOUS = 1044L;
    public static final long SA_INFO_APP_NEXT = 1045L;
    public static final long SA_INFO_BANNER = 1049L;
    public static final long SA_INFO_BANNER_PREVIOUS = 1050L;
    public static final long SA_INFO_BANNER_NEXT = 1051L;

    // Quick reply
    public static final String SA_LOG_SCREEN_ID_QUICK_RESPONSES = "208";
    public static final String SA_LOG_SCREEN_ID_QUICK_RESPONSES_DELETE_MESSAGE = "209";
    public static final String SA_LOG_SCREEN_ID_QUICK_RESPONSES_EDIT_MESSAGE = "210";

    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_CREATE = 2085L;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_EDIT = 2083L;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_TAP_LIST_ITEMS = 2084L;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_SELECT_ALL = 2086L;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_DELETE = 2087L;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_DRAG_AND_DROP_DOWN = 2090L;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_DRAG_AND_DROP_UP = 2089L;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_SELECT_OR_NOT_SELECT_ITEM = 2088L;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_CANCEL = 2091L;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_SAVE = 2092L;
    public static final long SA_LOGGING_STATUSID_QUICK_RESPONSES_STATUS = 2093L;
    public static final long SA_LOGGING_STATUSID_QUICK_RESPONSES_DEFAULT_STATUS = 2094L;

    // Call Reject
    public static final String SA_LOG_SCREEN_ID_CALL_DECLINE_MESSAGES = "211";
    public static final String SA_LOG_SCREEN_ID_CALL_DECLINE_MESSAGES_EDIT = "212";
    public static final String SA_LOG_SCREEN_ID_CALL_DECLINE_MESSAGES_EDIT_MESSAGE = "213";

    public static final long SA_LOGGING_EVENTID_CALL_REJECT_CREATE = 2097L;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_EDIT = 2095L;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_TAP_LIST_ITEMS = 2096L;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_SELECT_ALL = 2098L;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_DELETE = 2099L;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_DRAG_AND_DROP_DOWN = 2102L;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_DRAG_AND_DROP_UP = 2101L;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_SELECT_OR_NOT_SELECT_ITEM = 2100L;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_CANCEL = 2103L;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_SAVE = 2104L;
    public static final long SA_LOGGING_STATUSID_CALL_REJECT_MESSAGE_STATUS = 2105L;
    public static final long SA_LOGGING_STATUSID_CALL_REJECT_MESSAGE_DEFAULT_STATUS = 2106L;

    public static final String SA_OPLUGIN_UI_VER = "2.8.1";
    /**
     * Started once in the static initializer below, and this class never quits it, so every posted
     * log task runs on this single thread.
     */
    private static HandlerThread mSalogThread = null;
    /**
     * Stays null until onLooperPrepared runs on the worker thread. Callers test it to choose
     * between posting and running inline. It is written on the worker thread and read on the
     * callers' threads.
     */
    private static Handler mSalogHandler = null;

    static {
        // The handler is created in onLooperPrepared, on the new thread itself, so this
        // initializer returns without waiting for the looper to be ready.
        mSalogThread = new HandlerThread(SALogUtil.class.getSimpleName()) {
            @Override
            protected void onLooperPrepared() {
                mSalogHandler = new Handler(getLooper());
            }
        };
        mSalogThread.start();
    }

    /**
     * Logs a screen view. A call made right after class load may run synchronously if the handler
     * is not set yet; later calls are queued.
     */
    public static void insertSALog(final String screenID) {
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertSALogInternal(screenID);
                }
            });
        } else {
            // Covers the short window before the worker's looper is ready: the log is built and
            // sent synchronously on the caller's thread.
            insertSALogInternal(screenID);
        }
    }

    private static void insertSALogInternal(String screenID) {
        // A null screen id drops the log without any message. Every insert variant applies the
        // same check.
        if (screenID != null) {
            try {
                SamsungAnalytics.getInstance().sendLog(new LogBuilders.ScreenViewBuilder().
                        setScreenView(screenID).
                        build());
            } catch (Exception e) {
                // Exceptions from building or sending are logged and swallowed, so they do not
                // propagate to the caller or to the worker thread.
                Log.e(TAG, "error: ", e);
            }
        }
    }

    /**
     * Logs an event on a screen. The event is identified by eventID, which is turned into its
     * decimal string.
     */
    public static void insertSALog(final String screenID, final long eventID, final String eventName) {
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertSALogInternal(screenID, eventID, eventName);
                }
            });
        } else {
            insertSALogInternal(screenID, eventID, eventName);
        }
    }

    private static void insertSALogInternal(String screenID, long eventID, String eventName) {
        if (screenID != null) {
            try {
                // Example: screen SA_LOG_SCREEN_ID_QUICK_RESPONSES with event
                // SA_LOGGING_EVENTID_QUICK_RESPONSES_CREATE is sent as screen "208" with event
                // name "2085".
                SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder().
                        setScreenView(screenID).
                        setEventName(String.valueOf(eventID)).
                        build());
            } catch (Exception e) {
                Log.e(TAG, "error: ", e);
            }
        }
    }

    /**
     * Same as the event overload, plus a free-text detail that is sent as a custom dimension.
     */
    public static void insertSALog(final String screenID, final long eventID, final String eventName, final String detail) {
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertSALogInternal(screenID, eventID, eventName, detail);
                }
            });
        } else {
            insertSALogInternal(screenID, eventID, eventName, detail);
        }
    }

    private static void insertSALogInternal(String screenID, long eventID, String eventName, String detail) {
        if (screenID != null) {
            try {
                Map<String, String> map = new HashMap<>();
                // The detail is stored under the key "det". A null detail is still put in the map,
                // since HashMap accepts null values.
                map.put("det", detail);
                SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder().
                        setScreenView(screenID).
                        setEventName(String.valueOf(eventID)).
                        setDimension(map).
                        build());
            } catch (Exception e) {
                Log.e(TAG, "error: ", e);
            }
        }
    }

    /**
     * Event overload that carries a numeric value set with setEventValue instead of a detail
     * string.
     */
    public static void insertSALog(final String screenID, final long eventID, final String eventName, final long eventVal) {
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertSALogInternal(screenID, eventID, eventName, eventVal);
                }
            });
        } else {
            insertSALogInternal(screenID, eventID, eventName, eventVal);
        }
    }

    private static void insertSALogInternal(String screenID, long eventID, String eventName, long eventVal) {
        if (screenID != null) {
            try {
                SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder().
                        setScreenView(screenID).
                        setEventName(String.valueOf(eventID)).
                        setEventValue(eventVal).
                        build());
            } catch (Exception e) {
                Log.e(TAG, "error: ", e);
            }
        }
    }

    /**
     * Combines the "det" dimension and the numeric event value in one event.
     */
    public static void insertSALog(final String screenID, final long eventID, final String eventName, final String detail, final long eventVal) {
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertSALogInternal(screenID, eventID, eventName, detail, eventVal);
                }
            });
        } else {
            insertSALogInternal(screenID, eventID, eventName, detail, eventVal);
        }
    }

    private static void insertSALogInternal(String screenID, long eventID, String eventName, String detail, long eventVal) {
        if (screenID != null) {
            try {
                // A fresh map is built for each call, so queued logs never share dimension state.
                Map<String, String> map = new HashMap<>();
                map.put("det", detail);
                SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder().
                        setScreenView(screenID).
                        setEventName(String.valueOf(eventID)).
                        setEventValue(eventVal).
                        setDimension(map).
                        build());
            } catch (Exception e) {
                Log.e(TAG, "error: ", e);
            }
        }
    }

    /**
     * Records a string status for a preference key, using the same post-or-run-inline choice as
     * the insert methods.
     */
    public static void registerPrefDetailSALog(final Context context, final String key, final String detail) {
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateStatusPrefInternal(key, detail);
                }
            });
        } else {
            updateStatusPrefInternal(key, detail);
        }
    }

    /**
     * Numeric variant. The long is passed unchanged to QuickSettingBuilder.set.
     */
    public static void registerPrefDetailSALog(final Context context, final String key, final long detail) {
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateStatusPrefInternal(key, detail);
                }
            });
        } else {
            updateStatusPrefInternal(key, detail);
        }
    }

    /**
     * Unlike the insert paths, there is no null check or catch here, so any exception from
     * building or sending propagates to whichever thread runs this.
     */
    private static void updateStatusPrefInternal(String key, String detail) {
        LogBuilders.QuickSettingBuilder builder = new LogBuilders.QuickSettingBuilder();
        builder.set(key, detail);
        SamsungAnalytics.getInstance().sendLog(builder.build());
    }

    private static void updateStatusPrefInternal(String key, long detail) {
        LogBuilders.QuickSettingBuilder builder = new LogBuilders.QuickSettingBuilder();
        builder.set(key, detail);
        SamsungAnalytics.getInstance().sendLog(builder.build());
    }
}
