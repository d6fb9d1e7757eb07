package com.samsung.android.modenplugin;

/**
 * This specifies the basic structure for Presenter Interface
 */

public interface BasePresenter {

    /**
     * Begins the presenter's work; what starting involves is left to each implementation.
     */
    void start();

}
