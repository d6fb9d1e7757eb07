/*
 * Process-wide registry that fans tab events out to listeners, kept in three separate lists:
 * select, unselect and connect. Each notify method calls the listeners of its list in registration
 * order, passing the tab index. Every public method synchronizes on the single instance. Because
 * of this, a listener that subscribes or unsubscribes from inside action re-enters the lock on the
 * same thread and changes the list during iteration, which makes LinkedList throw
 * ConcurrentModificationException.
 */
package com.samsung.android.modenplugin.activity;

import com.samsung.android.modenplugin.util.Log;

import java.util.LinkedList;
import java.util.List;

public class HMTabsSubscriber {
    private List<ITabs.ISelectTabListener> selectedList = new LinkedList<ITabs.ISelectTabListener>();
    private List<ITabs.IUnSelectTabListener> unselectedList = new LinkedList<ITabs.IUnSelectTabListener>();
    private List<ITabs.IConnectTabListener> connectedList = new LinkedList<ITabs.IConnectTabListener>();
    private static final String TAG = HMTabsSubscriber.class.getSimpleName();

    public static HMTabsSubscriber getInstance() {
        // Holder idiom: the instance is created on the first getInstance call, and the JVM's class
        // initialization makes that creation thread-safe.
        return Holder.instance;
    }

    private static class Holder {
        private static final HMTabsSubscriber instance = new HMTabsSubscriber();
    }

    public synchronized void subscribe(ITabs.ISelectTabListener listener) {
        if (!verify(listener)) {
            return;
        }
        // Duplicates are not checked, so a listener added twice is notified twice, and one
        // unsubscribe removes only one copy.
        selectedList.add(listener);
    }

    public synchronized void unsubscribe(ITabs.ISelectTabListener listener) {
        if (!verify(listener)) {
            return;
        }
        selectedList.remove(listener);
    }

    public synchronized void subscribe(ITabs.IUnSelectTabListener listener) {
        if (!verify(listener)) {
            return;
        }
        unselectedList.add(listener);
    }

    public synchronized void unsubscribe(ITabs.IUnSelectTabListener listener) {
        if (!verify(listener)) {
            return;
        }
        unselectedList.remove(listener);
    }

    public synchronized void subscribe(ITabs.IConnectTabListener listener) {
        if (!verify(listener)) {
            return;
        }
        connectedList.add(listener);
    }

    public synchronized void unsubscribe(ITabs.IConnectTabListener listener) {
        if (!verify(listener)) {
            return;
        }
        connectedList.remove(listener);
    }

    public synchronized void notifySelected(int tabIndex) {
        Log.d(TAG, "notifySelected [" + tabIndex + "]");
        for (ITabs.ISelectTabListener listener : selectedList) {
            listener.action(tabIndex);
        }
    }

    public synchronized void notifyUnSelected(int tabIndex) {
        Log.d(TAG, "notifyUnSelected [" + tabIndex + "]");
        for (ITabs.IUnSelectTabListener listener : unselectedList) {
            listener.action(tabIndex);
        }
    }

    public synchronized void notifyConnected(int tabIndex) {
        Log.d(TAG, "notifyConnected [" + tabIndex + "]");
        for (ITabs.IConnectTabListener listener : connectedList) {
            listener.action(tabIndex);
        }
    }

    /**
     * Only null is rejected, so subscribing or unsubscribing null is silently ignored.
     */
    private boolean verify(ITabs.TabListener listener) {
        return listener != null;
    }
}
