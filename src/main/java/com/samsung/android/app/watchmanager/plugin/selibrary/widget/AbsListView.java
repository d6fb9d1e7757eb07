/*
 * Turns drag blocking on or off for a list view by calling semSetDragBlockEnabled on it through
 * reflection. Any result of the call is ignored.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.widget;

import com.samsung.android.app.watchmanager.plugin.libinterface.widget.AbsListViewInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

public class AbsListView implements AbsListViewInterface {
    @Override
    public void setDragBlockEnabled(android.widget.AbsListView listView, boolean enabled) {
        ReflectUtil.callMethod(listView, "semSetDragBlockEnabled", enabled);
    }
}
