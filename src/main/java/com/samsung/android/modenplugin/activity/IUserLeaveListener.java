/*
 * Implemented by a hosted fragment to be told when HMSecondFragmentActivity receives
 * onUserLeaveHint, before the activity's own handling.
 */
package com.samsung.android.modenplugin.activity;

public interface IUserLeaveListener {
    void onUserLeaveHint();
}
