package com.samsung.android.sdk.ppmt.content;

/**
 * Stored card states, kept in the DB by name. A new card starts in INCOMP_CANCEL_API and moves
 * through INCOMP_RESOURCE and INCOMP_DISPLAY to DISPLAYED; INCOMP_API follows a clicked api action.
 */
public enum CardState {
    INCOMP_CANCEL_API,
    INCOMP_RESOURCE,
    INCOMP_DISPLAY,
    INCOMP_API,
    DISPLAYED,
    GONE,
    FAILED,
    CANCELED;

    public static CardState fromString(String state) {
        if (state == null) {
            return null;
        }

        for (CardState s : values()) {
            if (s.name().equals(state)) {
                return s;
            }
        }
        return null;
    }

    public static boolean isIncompleteState(CardState state) {
        return INCOMP_CANCEL_API.equals(state) || INCOMP_RESOURCE.equals(state) ||
                INCOMP_DISPLAY.equals(state) || INCOMP_API.equals(state);
    }
}
