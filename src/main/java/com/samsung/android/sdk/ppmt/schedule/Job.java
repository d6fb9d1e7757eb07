/*
 * Turns a job into an integer id and a Bundle and back again. An event number is folded into a job
 * id above BASE_JOB_ID, and the extras are nested in a Bundle alongside that id. fromBundle
 * rebuilds a Job or a CardJob by decoding the event from the id. getScheduler hands out one shared
 * Scheduler, chosen by platform level, that uses these ids and bundles.
 */
package com.samsung.android.sdk.ppmt.schedule;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.io.Serializable;
import java.util.EnumSet;

/**
 * Describe onetime work scheduling parameters to be run. Params defines under which event job
 * should be scheduled. Extras should be used when it needs information for handling its job
 */
public class Job {
    public static final String EXTRA_EXTRAS = "EXTRA_EXTRAS";
    public static final String EXTRA_JOBID = "EXTRA_JOBID";

    /**
     * Every job id starts here. Common events add their number, so SEND_FORCE_REG_DATA gives
     * 9000014; card events add their number times 10000 plus a display id in CardJob.
     */
    static final int BASE_JOB_ID = 9000000;
    /**
     * Created lazily by getScheduler and then shared by all of its callers.
     */
    private static Scheduler mScheduler = null;
    private Event mEvent;
    private Bundle mExtras;

    public Job(Event event, Bundle extras) {
        this.mEvent = event;
        this.mExtras = extras;
    }

    public Event getEvent() {
        return mEvent;
    }

    public Bundle getExtras() {
        // A fresh empty Bundle is returned but not stored, so writes to it are lost when no extras
        // were given.
        if (mExtras == null) {
            return new Bundle();
        }
        return mExtras;
    }

    public int getId(Context context) {
        if (mEvent != null) {
            return BASE_JOB_ID + mEvent.number();
        } else {
            return BASE_JOB_ID;
        }
    }

    @Override
    public String toString() {
        if (mEvent != null) {
            return mEvent.toString();
        } else {
            return "";
        }
    }

    public Bundle toBundle(int jobId) {
        Bundle bundle = new Bundle();
        bundle.putInt(Job.EXTRA_JOBID, jobId);

        // EXTRA_EXTRAS is left out when extras are null, so fromBundle then passes a null Bundle
        // on.
        if (mExtras != null) {
            bundle.putBundle(Job.EXTRA_EXTRAS, mExtras);
        }
        return bundle;
    }

    public static Job fromBundle(Bundle bundle) {
        Job job;
        // The job id alone decides the event type. A missing EXTRA_JOBID reads as 0, which decodes
        // to no event and yields a Job with a null event.
        Event event = getEventfromJobId(bundle.getInt(Job.EXTRA_JOBID));
        if (event instanceof CardEvent) {
            job = new CardJob((CardEvent) event, bundle.getBundle(Job.EXTRA_EXTRAS),
                bundle.getString(CardJob.EXTRA_MID));
        } else {
            job = new Job(event, bundle.getBundle(Job.EXTRA_EXTRAS));
        }
        return job;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. Below Android O it
     * uses alarms and startService; from O on it uses JobScheduler.
     */
    public static synchronized Scheduler getScheduler() {
        if (mScheduler == null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mScheduler = new PpmtScheduler();
            } else {
                mScheduler = new PpmtJobScheduler();
            }
        }
        return mScheduler;
    }

    public static Event getEventfromJobId(int jobId) {
        // Math.abs lets a negative id decode like its positive form. Remainders of 10000 or more
        // are card ids: 9022345 leaves 22345, and 22345 / 10000 = 2, which is CARD_DISMISS.
        // Smaller remainders are common event numbers, and a number that matches no constant gives
        // null.
        int eventNumber = Math.abs(jobId) - BASE_JOB_ID;
        if (eventNumber >= 10000) {
            return CardEvent.getEvent(eventNumber / 10000);
        } else {
            return CommonEvent.getEvent(eventNumber);
        }
    }

    public interface Event {
        int number();
    }

    public enum CommonEvent implements Event {
        SEND_TRACKING_DATA(1), SEND_UPDATED_DATA(2), SEND_DEREG_REQUEST(3), HANDLE_PUSH_DATA(4),
        HANDLE_INCOMPLETE_PUSH_EVENTS(5), HANDLE_APP_UPDATE_EVENT(6), SEND_FORCE_REG_DATA(14);

        private final int value;
        CommonEvent(int value) {
            this.value = value;
        }

        @Override
        public int number() {
            return value;
        }

        public static CommonEvent getEvent(int value) {
            // Linear search over the constants; a number that matches none gives null.
            for (CommonEvent e : EnumSet.allOf(CommonEvent.class)) {
                if (e.number() == value) {
                    return e;
                }
            }
            return null;
        }
    }

    public enum CardEvent implements Event {
        CARD_BASIC(1),
        CARD_DISMISS(2), FEEDBACK(3), API_CALL(4), CUSTOM_FEEDBACK(5);

        private final int value;
        CardEvent(int value) {
            this.value = value;
        }

        @Override
        public int number() {
            return value;
        }

        public static CardEvent getEvent(int value) {
            for (CardEvent e : EnumSet.allOf(CardEvent.class)) {
                if (e.number() == value) {
                    return e;
                }
            }
            return null;
        }
    }

    public static class Builder {
        private CommonEvent mEvent;
        private Bundle mExtras;

        public Builder() {
            mExtras = new Bundle();
        }

        /**
         * Only a CommonEvent can be set here. Card events go through CardJob.Builder, which also
         * requires a mid.
         */
        public Job build() throws IllegalArgumentException {
            if (mEvent == null) {
                throw new IllegalArgumentException("event should be set");
            }
            return new Job(mEvent, mExtras);
        }

        public Builder setEvent(CommonEvent event) {
            mEvent = event;
            return this;
        }

        public Builder putExtra(String key, String value) {
            mExtras.putString(key, value);
            return this;
        }

        public Builder putExtra(String key, int value) {
            mExtras.putInt(key, value);
            return this;
        }

        public Builder putExtra(String key, boolean value) {
            mExtras.putBoolean(key, value);
            return this;
        }

        public Builder putExtra(String key, long value) {
            mExtras.putLong(key, value);
            return this;
        }

        public Builder putExtra(String key, Serializable value) {
            mExtras.putSerializable(key, value);
            return this;
        }
    }
}
