/*
 * Holds one search index entry as plain mutable fields, each with a getter and a setter and no
 * checks on the values. toString prints every field for logs.
 */
package com.samsung.android.hostmanager.searchable.model;

/**
 * One row of the search index, read from the search XML. Text fields start as "" so that an item
 * without a subtitle still splits into words.
 */
public class SearchItem {
    private String mTitle = "";
    private String mSubtext = "";
    private String mPath = "";
    /**
     * Depth is kept as text, as read, not as a number.
     */
    private String mDepth = "";
    private String mIcon = "";
    private String mFragment = "";
    /**
     * Stays false until setValid is called; the three ints below start at 0 in the same way.
     */
    private boolean mValid;
    private int mMenuType;
    private int mMenuId;
    private int mState;
    /**
     * Starts as "" like the other text fields.
     */
    private String mClickId = "";

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        // Setters store null as given, so the "" start values hold only until a setter is called.
        mTitle = title;
    }

    public String getSubtext() {
        return mSubtext;
    }

    public void setSubtext(String subtext) {
        mSubtext = subtext;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getDepth() {
        return mDepth;
    }

    public void setDepth(String depth) {
        mDepth = depth;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public String getFragment() {
        return mFragment;
    }

    public void setFragment(String fragment) {
        mFragment = fragment;
    }

    public boolean isValid() {
        return mValid;
    }

    public void setValid(boolean valid) {
        mValid = valid;
    }

    public int getMenuType() {
        return mMenuType;
    }

    public void setMenuType(int menuType) {
        mMenuType = menuType;
    }

    public int getMenuId() {
        return mMenuId;
    }

    public void setMenuId(int menuId) {
        mMenuId = menuId;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public String getClickId() {
        return mClickId;
    }

    public void setClickId(String clickId) {
        mClickId = clickId;
    }

    @Override
    public String toString() {
        // Prints all eleven fields in declaration order; a null text field shows as "null".
        return "SearchItem{title=" + mTitle + ", subtext=" + mSubtext + ", path=" + mPath
                + ", depth=" + mDepth + ", icon=" + mIcon + ", fragment=" + mFragment
                + ", valid=" + mValid + ", menuType=" + mMenuType + ", menuId=" + mMenuId
                + ", state=" + mState + ", clickId=" + mClickId + "}";
    }
}
