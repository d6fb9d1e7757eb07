/*
 * Each builder keeps its values as strings in its own map, and build returns a copy, so values set
 * after a build leave that earlier map unchanged.
 */
package com.samsung.context.sdk.samsunganalytics;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the analytics SDK's log builders: each builds its values into a map for SamsungAnalytics.sendLog, which drops it.
public class LogBuilders {
    public static class EventBuilder {
        private final Map<String, String> mLog = new HashMap<>();

        public EventBuilder setScreenView(String screenView) {
            mLog.put("screenView", screenView);
            return this;
        }

        public EventBuilder setEventName(String eventName) {
            mLog.put("eventName", eventName);
            return this;
        }

        public EventBuilder setEventType(int eventType) {
            mLog.put("eventType", String.valueOf(eventType));
            return this;
        }

        public EventBuilder setEventValue(long eventValue) {
            mLog.put("eventValue", String.valueOf(eventValue));
            return this;
        }

        public EventBuilder setDimension(Map<String, String> dimension) {
            mLog.putAll(dimension);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mLog);
        }
    }

    public static class ScreenViewBuilder {
        private final Map<String, String> mLog = new HashMap<>();

        public ScreenViewBuilder setScreenView(String screenView) {
            mLog.put("screenView", screenView);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mLog);
        }
    }

    public static class QuickSettingBuilder {
        private final Map<String, String> mLog = new HashMap<>();

        public QuickSettingBuilder set(String key, String value) {
            mLog.put(key, value);
            return this;
        }

        public QuickSettingBuilder set(String key, long value) {
            mLog.put(key, String.valueOf(value));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mLog);
        }
    }
}
