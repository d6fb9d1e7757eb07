/*
 * Holds one row of settings search results: the display text, the icon, the target fragment name,
 * and the state, menu type, id, click id and depth that the adapter uses to decide how to open it.
 * A viewType of 1001 marks a result and 1002 marks the footer row.
 */
package com.samsung.android.modenplugin.searchable.view;

import android.graphics.drawable.Drawable;

/**
 * POJO class to hold RecyclerViewItem data.
 */
 class SettingsItemData {
    protected final int menuId;
    protected final int menuType;
    protected final int viewType;
    protected final int state;
    protected final Drawable imageBitmap;
    /**
     * Kept as text; the adapter parses it with Integer.valueOf.
     */
    protected final String depth;
    protected final String clickId;
    protected String title;
    protected String subtitle;
    protected String path;
    protected String fragment;

     public SettingsItemData(String title, String subtitle, String path, String fragment, Drawable imageBitmap, int viewType,
                             int state, int menuType, int menuId, String clickId, String depth) {
        this.title = title;
        this.subtitle = subtitle;
        this.path = path;
        this.fragment = fragment;
        this.imageBitmap = imageBitmap;
        this.viewType = viewType;
        this.state = state;
        this.menuType = menuType;
        this.menuId = menuId;
        this.clickId = clickId;
        this.depth = depth;
    }


}
