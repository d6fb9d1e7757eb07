/*
 * Holds one AbsListViewInterface, created on first get() as selibrary AbsListView when
 * FeatureUtil.supportSem() holds, else sdllibrary AbsListView.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.widget;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.widget.AbsListViewInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.widget.AbsListView;

public class AbsListViewFactory {

	private static AbsListViewInterface mInterface = null;

	/**
	 * Every call after the first returns the same stored object.
	 */
	public static AbsListViewInterface get() {
		if (mInterface == null) {
			if (FeatureUtil.supportSem()) {
				mInterface = new AbsListView();
			} else {
				mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.widget.AbsListView();
			}
		}
		return mInterface;
	}
}
