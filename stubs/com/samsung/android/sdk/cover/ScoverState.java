/*
 * Nothing ever sets these fields, so every getter returns false or zero.
 */
package com.samsung.android.sdk.cover;

// Stand-in for the vendor's cover state.
public class ScoverState {
    private boolean mSwitchState;
    private int mType;
    private int mWindowWidth;
    private int mWindowHeight;

    public boolean getSwitchState() {
        return mSwitchState;
    }

    public int getType() {
        return mType;
    }

    public int getWindowWidth() {
        return mWindowWidth;
    }

    public int getWindowHeight() {
        return mWindowHeight;
    }
}
