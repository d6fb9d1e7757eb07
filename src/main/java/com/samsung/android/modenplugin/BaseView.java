package com.samsung.android.modenplugin;

/**
 * This specifies the basic structure for View Interface
 */

public interface BaseView<T> {

    /**
     * Gives the view the presenter it works with; the type T is fixed by each implementation.
     */
    void setPresenter(T presenter);
}
