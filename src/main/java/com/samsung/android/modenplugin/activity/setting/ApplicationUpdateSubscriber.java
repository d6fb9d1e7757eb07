/*
 * Process-wide singleton that tracks whether an update is available for this app or for the
 * package from getTuhmPackageName. The flag is fed by an update broadcast on Samsung devices and
 * by the intents passed to init. Each broadcast first updates existGMUpdate, which also reports it
 * to the single AppUpdateStatus set through the three-argument init, and then fans the value out
 * to all subscribed listeners. init registers the receiver and destroy unregisters it, so the two
 * are expected in pairs with the same context.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.util.Log;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ApplicationUpdateSubscriber implements IApplicationUpdateListener {
    private static final String TAG = ApplicationUpdateSubscriber.class.getSimpleName();
    /**
     * Created lazily on the first subscribe and null until then, which is why unsubscribe and
     * onChanged check for null.
     */
    private List<IApplicationUpdateListener> mListeners;
    private boolean existGMUpdate = false;
    private final BroadcastReceiver mApplicationUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            Log.d(TAG, "mApplicationUpdateReceiver :: onReceive");
            setGMUpdateExist(data);
            // getInstance() is this same singleton, so subscribers hear of the change after
            // setGMUpdateExist has already told updateListener.
            getInstance().onChanged(existGMUpdate);
        }
    };
    /**
     * Holder idiom: the instance is built on the first getInstance call, and the JVM's class
     * initialization makes that thread-safe.
     */
    private static class Holder {
        private static ApplicationUpdateSubscriber instance = new ApplicationUpdateSubscriber();
    }

    private ApplicationUpdateSubscriber() {
    }

    public static ApplicationUpdateSubscriber getInstance() {
        return Holder.instance;
    }

    public void subscribe(IApplicationUpdateListener listener) {
        Log.d(TAG, "subscribe [" + listener + "]");
        if (mListeners == null) {
            mListeners = new LinkedList<>();
        }
        // Null and duplicate listeners are ignored, so each listener gets one call per change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
            Log.d(TAG, "subscribed !");
        }
    }

    public void unsubscribe(IApplicationUpdateListener listener) {
        Log.d(TAG, "unsubscribe [" + listener + "]");
        if (mListeners == null) {
            return;
        }
        if (listener != null) {
            mListeners.remove(listener);
            Log.d(TAG, "unsubscribed !");
        }
    }

    @Override
    public void onChanged(boolean isExist) {
        Log.d(TAG, "onChanged [" + isExist + "]");
        if (mListeners != null) {
            // Iterates the live list, so a listener must not subscribe or unsubscribe from inside
            // onChanged, or the LinkedList throws ConcurrentModificationException.
            for (IApplicationUpdateListener listener : mListeners) {
                listener.onChanged(isExist);
            }
        }
    }

    public void init(Context context,Intent data) {
        Log.d(TAG, "init");
        if (CommonUtils.isSamsungDevice()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.samsung.uhm.action.UPDATE_AVAILABLE");
            // Only broadcasters holding this permission can reach the receiver. The null handler
            // runs onReceive on the main thread.
            context.registerReceiver(mApplicationUpdateReceiver, filter,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        } else {
            Log.d(TAG, "init, not neary");
        }
        // Runs on every device type, so the initial state comes from the given intent even where
        // no receiver is registered.
        setGMUpdateExist(data);
    }

    public void init(Context context, Intent data, AppUpdateStatus listener) {
        // Set before init so the initial setGMUpdateExist call already reports to this listener.
        updateListener = listener;
        updateListenerOwner = context;
        init(context, data);
    }

    public void destroy(Context context) {
        Log.d(TAG, "destroy");
        // Only the context that registered the status listener clears it. Other contexts just
        // unregister the receiver.
        if (context == updateListenerOwner) {
            updateListener = null;
            updateListenerOwner = null;
        }
        if (CommonUtils.isSamsungDevice()) {
            try {
                // Unregistering a receiver that this context never registered throws, and that
                // case is ignored.
                context.unregisterReceiver(mApplicationUpdateReceiver);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public boolean isExistGMUpdate() {
        Log.d(TAG, "isExistGMUpdate [" + existGMUpdate + "]");
        return existGMUpdate;
    }

    private AppUpdateStatus updateListener = null;
    private Context updateListenerOwner = null;

    public void setGMUpdateExist(Intent data) {
        Log.e(TAG, "setGMUpdateExist, intent [" + data + "]");
        // A null intent changes nothing and notifies no one.
        if (data != null){
            if (data.hasExtra("updateAvailableForApps")) {
                boolean isGMUpdateAvailable = false;
                // Reset before the scan so that a list without a match clears a previously
                // reported update. An intent lacking the extra keeps the old value but still
                // reports it to updateListener.
                existGMUpdate = false;
                String[] updateApps = data.getStringArrayExtra("updateAvailableForApps");
                if (updateApps != null) {
                    for (String it : updateApps) {
                        // Matches case-insensitively against this app's package or the tUHM
                        // package. For example, ["other.app", own package] sets the flag to true
                        // and stops the scan.
                        if (it.equalsIgnoreCase(HostManagerApplication.getAppContext().getPackageName()) ||
                        it.equalsIgnoreCase(HostManagerApplication.getTuhmPackageName())) {
                            isGMUpdateAvailable = true;
                            existGMUpdate = isGMUpdateAvailable;
                            break;
                        }
                    }
                }
                Log.d(TAG, "setGMUpdateExist, existGMUpdate [" + existGMUpdate + "], updateApps [" + Arrays.toString(updateApps) + "]");
            }
            else {
                Log.e(TAG, "setGMUpdateExist, there is no Extra related GM update");
            }
            if (updateListener != null) {
                updateListener.onChanged(existGMUpdate);
            } else {
                Log.i(TAG, "DebugMarker" + updateListener);
            }
        }
    }

    public interface AppUpdateStatus {
        void onChanged(boolean isGMUpdateAvailable);
    }
}
