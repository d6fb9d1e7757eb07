/*
 * Defines a one-time job tied to a card message id (mid), whose job id carries both the card event
 * and the card's display id, so that each card gets its own schedule slot. getId looks up the
 * display id through DBHandler, and toBundle adds the mid to the base job bundle. Job.fromBundle
 * reads the mid back under EXTRA_MID. CardJob.Builder checks that an event and a non-empty mid are
 * set before it builds.
 */
package com.samsung.android.sdk.ppmt.schedule;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.storage.DBHandler;

import java.io.Serializable;

public class CardJob extends Job {
    private String mMid;
    /**
     * Bundle key for the mid; Job.fromBundle reads this same key when it rebuilds a CardJob.
     */
    static final String EXTRA_MID = "EXTRA_MID";

    public CardJob(CardEvent event, Bundle extras, String mid) {
        super(event, extras);
        this.mMid = mid;
    }

    @Override
    public int getId(Context context) {
        if (getEvent() != null) {
            DBHandler handler = DBHandler.open(context);
            if (handler == null) {
                // Without a database handle the bare base id is returned, the same as when no
                // event is set.
                return Job.BASE_JOB_ID;
            }

            // generate jobId using mid
            int displayId = handler.getCardDisplayId(mMid);
            handler.close();
            // A result of -1 from getCardDisplayId is taken to mean there is no display id for
            // this mid.
            if (displayId == -1) {
                return Job.BASE_JOB_ID;
            } else {
                // The event number fills the ten-thousands place and the display id is cut to its
                // last four digits. For example, CARD_DISMISS (2) with display id 12345 gives
                // 9000000 + 20000 + 2345 = 9022345, which Job.getEventfromJobId decodes back to
                // CARD_DISMISS.
                return Job.BASE_JOB_ID + (getEvent().number() * 10000) + (displayId % 10000);
            }
        }
        return Job.BASE_JOB_ID;
    }

    @Override
    public String toString() {
        return super.toString() + "-" + mMid;
    }

    @Override
    public Bundle toBundle(int jobId) {
        Bundle bundle = super.toBundle(jobId);
        bundle.putString(EXTRA_MID, mMid);
        return bundle;
    }

    public static class Builder {
        private CardEvent mEvent;
        private String mMid;
        private Bundle mExtras;

        public Builder() {
            mExtras = new Bundle();
        }

        /**
         * Both checks are needed because getId needs an event, and the mid is the key for the
         * display-id lookup.
         */
        public CardJob build() throws IllegalArgumentException {
            if (mEvent == null) {
                throw new IllegalArgumentException("event should be set");
            }
            if (TextUtils.isEmpty(mMid)) {
                throw new IllegalArgumentException("mid should be set");
            }
            return new CardJob(mEvent, mExtras, mMid);
        }

        public Builder setMid(String mid) {
            mMid = mid;
            return this;
        }

        public Builder setEvent(CardEvent event) {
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
