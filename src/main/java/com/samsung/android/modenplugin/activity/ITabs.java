/*
 * Groups the tab callbacks used by HMTabsSubscriber, with one sub-interface per event so each has
 * its own subscriber list, plus tab index constants.
 */
package com.samsung.android.modenplugin.activity;

public interface ITabs {

    public interface IUnSelectTabListener extends TabListener {

    }

    public interface IConnectTabListener extends TabListener {

    }

    public interface ISelectTabListener extends TabListener {

    }

    public interface TabListener {
        public void action(int tabIndex);
    }

    public final static int TAB_INFO = 1;
    public final static int TAB_WATCHFACE = 2;
    public final static int TAB_SETTING = 3;
}
