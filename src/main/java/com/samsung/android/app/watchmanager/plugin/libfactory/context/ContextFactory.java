/*
 * Creates one ContextInterface on first use, the selibrary ContextManager where
 * FeatureUtil.supportSem() is true and the sdllibrary ContextManager elsewhere, and keeps it.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.context;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.context.ContextInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.context.ContextManager;

public class ContextFactory {

	private static ContextInterface mInterface = null;

	/**
	 * A later FeatureUtil.init does not change an instance already made here.
	 */
	public static ContextInterface get() {
		if (mInterface == null) {
			if (FeatureUtil.supportSem()) {
				mInterface = new ContextManager();
			} else {
				mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.context.ContextManager();
			}
		}
		return mInterface;
	}
}
