/*
 * Declares a single callback, updateItemInList, that passes a boolean checked state to its
 * implementer.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

public interface SettingItemUpdateListener {
	public void updateItemInList(boolean isChecked);
}
