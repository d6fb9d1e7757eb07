/*
 * Declares one method, getRealCount, returning an int count for implementing adapters to supply.
 */
package com.samsung.android.modenplugin.commonui;

public interface LoopingPagerAdapter {
    int getRealCount();
}
