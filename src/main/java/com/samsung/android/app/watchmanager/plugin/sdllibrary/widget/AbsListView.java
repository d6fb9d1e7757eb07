/*
 * Turns drag blocking on or off by calling setDragBlockEnabled by name on the list view; if the
 * list view has no such method, the call is logged and nothing changes.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.widget;

import com.samsung.android.app.watchmanager.plugin.libinterface.widget.AbsListViewInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;

public class AbsListView implements AbsListViewInterface {
    @Override
    public void setDragBlockEnabled(android.widget.AbsListView listView, boolean enabled) {
        // The boolean is boxed, and ReflectUtil accepts it for a boolean parameter; the call's
        // result is ignored.
        ReflectUtil.callMethod(listView, "setDragBlockEnabled", enabled);
    }
}
