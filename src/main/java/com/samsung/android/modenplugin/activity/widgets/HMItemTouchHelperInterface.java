/*
 * Declares a callback reporting that a list item moved between two positions.
 */
package com.samsung.android.modenplugin.activity.widgets;

public interface HMItemTouchHelperInterface {
    boolean onItemMove(int fromPosition, int toPosition);
}
