/*
 * Declares turning drag blocking on or off for a given list view.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.widget;

import android.widget.AbsListView;

public interface AbsListViewInterface {
    void setDragBlockEnabled(AbsListView listView, boolean enabled);
}
