/*
 * Holds the title and subtext string IDs, sort priority and icon drawable ID for one backup item
 * key.
 */
package com.samsung.android.modenplugin.util;

class BNR_APP_DISPLAY {

	public int mTitleID;
	public int mSubTextID;
	public int mDisplayPriority;
	public int mIconID;
	
	BNR_APP_DISPLAY(int titleID, int subTextID, int priority, int iconID) {
		mTitleID = titleID;
		mSubTextID = subTextID;
		mDisplayPriority = priority;
		mIconID = iconID;
	}
}
