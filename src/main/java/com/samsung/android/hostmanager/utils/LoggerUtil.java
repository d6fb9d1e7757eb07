/*
 * Collects status log records into one process-wide batch and sends them together. Builder adds
 * nothing to the connection manager's builder except that its setters return this subtype, so a
 * chain of setters still ends on a Builder that can call saveBuilder or sendBuilderList. The
 * static list is shared by every Builder and is only touched while holding its own lock.
 */
package com.samsung.android.hostmanager.utils;

import android.content.Context;

import java.util.ArrayList;

/**
 * Status log records of the host manager. A Builder is one record of the connection manager's
 * LoggerUtil; saveBuilder keeps it in the current batch, which setAppId starts and
 * sendBuilderList sends.
 */
public class LoggerUtil {
    private static final String TAG = "LoggerUtil";

    /**
     * Shared by all Builder instances across threads, so every access synchronizes on the list
     * itself.
     */
    private static final ArrayList<Builder> sBuilderList = new ArrayList<Builder>();

    public static class Builder extends com.samsung.android.hostmanager.connectionmanager.util.LoggerUtil.Builder {

        public Builder(Context context) {
            this(context, null);
        }

        public Builder(Context context, String feature) {
            super(context, feature);
        }

        @Override
        public Builder setOnOffValue(boolean on) {
            super.setOnOffValue(on);
            return this;
        }

        @Override
        public Builder setExtra(String extra) {
            super.setExtra(extra);
            return this;
        }

        @Override
        public Builder setValue(long value) {
            super.setValue(value);
            return this;
        }

        /**
         * Discards any records saved so far without sending them.
         */
        public void setAppId() {
            synchronized (sBuilderList) {
                sBuilderList.clear();
            }
        }

        public void saveBuilder() {
            synchronized (sBuilderList) {
                sBuilderList.add(this);
            }
        }

        /**
         * Sends and empties the current batch; an empty batch only logs a size of 0.
         */
        public void sendBuilderList() {
            ArrayList<Builder> builders;
            synchronized (sBuilderList) {
                // The batch is copied and cleared under the lock, and buildAndSend runs outside
                // it, so saveBuilder is never blocked by sending and records saved meanwhile wait
                // for the next call.
                builders = new ArrayList<Builder>(sBuilderList);
                sBuilderList.clear();
            }
            Log.d(TAG, "sendBuilderList() size = " + builders.size());
            for (Builder builder : builders) {
                builder.buildAndSend();
            }
        }
    }
}
