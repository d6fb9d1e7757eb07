package com.samsung.android.providers.notification.process;

import android.annotation.SuppressLint;
import android.app.PendingIntent;

import java.util.HashMap;

/**
 * Singleton to manage the sending PendingIntents to
 * the host and getting hold of any received PendingIntents
 */

public class PendingManager {

    private static final String TAG = "PendingManager";

    /**
     * volatile is required by the double-checked locking below, so other threads never see a
     * partly constructed instance.
     */
    private static volatile PendingManager mInstance = null;
    @SuppressLint("UseSparseArrays")
    private HashMap<String, PendingIntent> mPendingIntentList = new HashMap<String, PendingIntent>();

    private PendingManager(){}

    /**
     * Returns an instance of the PendingManager singleton class
     *
     * @return mInstance is an Instance of PendingManager class
     */
    public static PendingManager getInstance(){
        // If instance is already initialized, don't acquire the lock
        if(mInstance == null){
            synchronized (PendingManager.class) {
                // The second check inside the lock keeps two threads that both passed the first
                // check from creating two instances.
                if(mInstance == null){
                    mInstance = new PendingManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Clears the PendingIntentList of all PendingIntents
     */
    public void clearList(){
        mPendingIntentList.clear();
    }

    /**
     * Adds the PendingIntent, corresponding to a Notification to the
     * list of PendingIntents available
     *
     * @param windowId
     *         The WindowID of the Notification corresponding to the PendingIntent
     * @param pIntent
     *         The PendingIntent for a particular Notification
     */
    public void addPendingIntentToList(String windowId, PendingIntent pIntent){
        mPendingIntentList.put(windowId, pIntent);
    }

    /**
     * Gets the PendingIntent present in the pending intent list,
     * for the correspoding windowID
     *
     * @param windowId
     *         The WindowID of the Notification corresponding to
     *         the PendingIntent needed
     * @return Pending Intent
     */
    public PendingIntent getPendingIntentFromList(String windowId){
        // Returns null when no intent is stored for the id.
        return mPendingIntentList.get(windowId);
    }

    /**
     * Removes the PendingIntent from the HashMap
     *
     * @param windowId
     *         Removes the PendingIntent for the given wID
     */
    public void removePendingIntentFromList(String windowId){
        mPendingIntentList.remove(windowId);
    }
}
