/*
 * Plain holder of three public int fields, an id, an icon id and a title id, set by its
 * constructor and left mutable.
 */
package com.samsung.android.modenplugin.maininfo;

public class MainInfoItem {
    public int mId;
    public int mIconId;
    public int mTitleId;

    public MainInfoItem(int id, int iconId, int titleId) {
        this.mId = id;
        this.mIconId = iconId;
        this.mTitleId = titleId;
    }
}
