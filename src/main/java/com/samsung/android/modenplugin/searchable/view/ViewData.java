/*
 * Pairs an inflated View with a view type and a category, with a getter and setter for each.
 */
package com.samsung.android.modenplugin.searchable.view;

import android.view.View;

public class ViewData {
    /**
     * Consecutive constants from 1 to 4. The constructor leaves the category at 0, which matches
     * none of them until setViewCategory is called.
     */
    public interface ViewCategory {
        int WATCH_FACE = 1;
        int APPS = ViewCategory.WATCH_FACE + 1;
        int SETTINGS = ViewCategory.APPS + 1;
        int GALAXY_STORE = ViewCategory.SETTINGS + 1;
    }

    private View mView;
    private int mViewType;
    private int mViewCategory;

    public ViewData(View view, int viewType) {
        mView = view;
        mViewType = viewType;
    }

    public View getView() {
        return mView;
    }

    public void setView(View v) {
        mView = v;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int vt) {
        this.mViewType = vt;
    }

    public int getViewCategory() {
        return mViewCategory;
    }

    public void setViewCategory(int vc) {
        mViewCategory = vc;
    }
}
