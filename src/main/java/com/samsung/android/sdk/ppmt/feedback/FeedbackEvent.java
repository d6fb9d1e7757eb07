/*
 * Maps each feedback event to the integer code it carries: positive codes for delivery progress,
 * negative codes for failure outcomes, and 999 for custom feedback.
 */
package com.samsung.android.sdk.ppmt.feedback;

import java.util.EnumSet;

public enum FeedbackEvent {

    DELIVER(20),
    DOWNLOADED(40),
    CONSUMED(60),
    CLICKED(80),
    WRONG_PUSH_PLATFORM(-21),
    WRONG_META_DATA(-24),
    PUSH_CHANNEL_NOT_CREATED(-26),
    DISAGREE(-32),
    UNSUPPORTED_CARD_TYPE(-36),
    OVERCANCELRETRY(-39),
    DOWNLOAD_FAIL(-40),
    CONTENTS_FILE_ERROR(-42),
    LOCALE_NOT_MATCHED(-43),
    CONSUME_FAIL(-60),
    BUSY(-61),
    DISABLE_NOTI_OPTION(-65),
    NONE_REACTION(-70),
    IGNORED(-80),
    FC_LIMIT_OVER(-110),
    CLIENT_INTERNAL_ERROR(-120),
    CUSTOM_FEEDBACK(999);

    private final int value;

    FeedbackEvent(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Scans all constants in order; every code is distinct, so at most one matches. fromInt(60)
     * gives CONSUMED, while an unknown code such as 0 gives null, which callers must handle.
     */
    public static FeedbackEvent fromInt(int code) {
        EnumSet<FeedbackEvent> set = EnumSet.allOf(FeedbackEvent.class);
        for(FeedbackEvent c : set) {
            if(c.value() == code) {
                return c;
            }
        }
        return null;
    }

}
