/*
 * Lets a hosted fragment veto back navigation; HMSecondFragmentActivity runs its default back
 * handling only when onBackPressed returns true.
 */
package com.samsung.android.modenplugin.activity;

public interface IBackPressListener {
    public boolean onBackPressed();
}
