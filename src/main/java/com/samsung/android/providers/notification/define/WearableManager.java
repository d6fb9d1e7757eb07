package com.samsung.android.providers.notification.define;

import android.app.Notification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.Action;
import androidx.core.app.NotificationCompat.WearableExtender;
import androidx.core.app.RemoteInput;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.providers.notification.log.NSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WearableExtender Manager Class
 */
public class WearableManager {

    public static final String TAG = "WearableManager";
    
    /**
     * action id which is increased by 1 each time
     */
    private static int mNextActionId = 0;

    /**
     * map to store remote action executor<br>
     * key: int, action ID<br>
     * value: WearableActionExecutor, executor to call action's PendingIntent<br>
     *        and fill in data with specified key and value
     */
    private static final Map<Integer, WearableActionExecutor> mActionMap =
        new HashMap<Integer, WearableActionExecutor>();

    /**
     * map to store noti window id and its actions<br>
     * key: String, noti window id<br>
     * value: ArrayList<Integer>, action id list
     */
    private static final Map<String, ArrayList<Integer>> mNotiActionMap =
        new HashMap<String, ArrayList<Integer>>();

    /**
     * get new action ID and make sure the action ID does not duplicate.
     *
     * @return int, new valid action ID
     */
    public static int getNextActionId() {
        // On int overflow (2147483647 + 1 wraps negative) the ID restarts at 0 and skips IDs still
        // in mActionMap. For example, it becomes 1 if 0 is still mapped. Before wrapping,
        // uniqueness rests on plain increments.
        mNextActionId++;
        if (mNextActionId < 0) {
            mNextActionId = 0;
            while (mActionMap.get(mNextActionId) != null) {
                mNextActionId++;
            }
        }
        return mNextActionId;
    }

    /**
     * Removes the executor only; the ID stays in its window's list in mNotiActionMap.
     */
    public static void removeReplyAction(int nextActionId) {
        mActionMap.remove(nextActionId);
    }

    /**
     * retrieves Wearable Reply Action from action list and sets showQuickResponses flag to
     * NotificationUnit
     *
     * @param noti, Notification
     * @param notificationUnit, NotificationUnit
     */
    public static void checkIfReplyNeeded(Notification noti,
            NotificationUnit notificationUnit) {

        // WearableExtender actions are checked first; the notification's own actions are scanned
        // only when no reply input was found there.
        List<Action> actionList = new WearableExtender(noti).getActions();

        boolean replyActionFound;
        if (actionList != null) {
            NSLog.i(TAG, "checkIfReplyNeeded() - wearableExtender action count: " + actionList.size());
            replyActionFound = checkReplyAction(notificationUnit, actionList);
        } else {
            replyActionFound = false;
            NSLog.i(TAG, "[WearExtender] Action is not Found");
        }

        if (!replyActionFound) {
            int actionCount = NotificationCompat.getActionCount(noti);
            NSLog.i(TAG, "checkIfReplyNeeded() - notification action count: " + actionCount);
            if (actionCount > 0) {
                List<Action> actions = new ArrayList<Action>();
                for (int actionId = 0; actionId < NotificationCompat.getActionCount(noti); actionId++) {
                    actions.add(NotificationCompat.getAction(noti, actionId));
                }
                // The result is only logged, since this method returns nothing.
                boolean isReplyActionFound = checkReplyAction(notificationUnit, actions);
                NSLog.i(TAG, "checkIfReplyNeeded() - replyActionFound: " + isReplyActionFound);
            }
        }
    }

    /**
     * In each action, the first RemoteInput with a non-null result key registers one executor
     * holding all of that action's inputs. The break ends only that action's scan, so several
     * actions can each get an ID. The unit keeps the last ID and key set.
     */
    private static boolean checkReplyAction(NotificationUnit notificationUnit, List<Action> actions) {
        ArrayList<Integer> actionIds = new ArrayList<Integer>();
        boolean replyActionFound = false;
        for (Action action : actions) {
            NSLog.i(TAG, "Action Found = " + action.title);
            RemoteInput[] remoteInputs = action.getRemoteInputs();
            if (remoteInputs != null) {
                for (RemoteInput remoteInput : remoteInputs) {
                    if (remoteInput.getLabel() != null) {
                        NSLog.i(TAG, "REMOTEINPUT_LABEL: " + remoteInput.getLabel().toString());
                    }
                    String remoteInputKey = remoteInput.getResultKey();

                    NSLog.i(TAG, "REMOTEINPUT_KEY: " + remoteInputKey);
                    if (remoteInputKey == null)
                        continue;

                    replyActionFound = true;

                    NSLog.i(TAG, "this notification supports reply");

                    notificationUnit.setShowQuickResponses(true);

                    int replyActionId = WearableManager.getNextActionId();
                    notificationUnit.setReplyActionId(replyActionId);
                    notificationUnit.setReplyActionKey(remoteInputKey);

                    mActionMap.put(replyActionId,
                        new WearableActionExecutor(action.actionIntent, remoteInputs));
                    actionIds.add(replyActionId);
                    break;
                }
            }
        }
        // Stores the list even when empty, and replaces rather than merges any list already stored
        // for this window.
        String windowId = notificationUnit.getWindowId();
        if (windowId != null) {
            mNotiActionMap.put(windowId, actionIds);
        }
        return replyActionFound;
    }

    /**
     * sends reply message<br>
     * get the action associated with actionId<br>
     * and execute it with remoteInputKey and reply
     *
     * @param actionId, @NonNull int: send WearableActionExecutor associated with this actionId
     * @param remoteInputKey, @NonNull String: send remoteInputKey associated with the reply action
     * @param reply, @NonNull String: send message
     * @return true if you can get WearableActionExecutor associated with actionId;
     *         otherwise false
     */
    public static boolean sendQuickReply(int actionId, String remoteInputKey, String reply) {
        NSLog.i(TAG, "sendQuickReply(actionId: " + actionId
                + ", actionKey: " + remoteInputKey + ", reply: " + reply + ")");

        // Returns true whenever an executor exists; whether execute() succeeded is not reported.
        WearableActionExecutor actionExecutor = mActionMap.get(actionId);

        if (actionExecutor != null) {
            actionExecutor.execute(HMApplication.getAppContext(), remoteInputKey, reply);
            return true;
        } else {
            NSLog.e(TAG, "actionExecutor == null");
        }
        return false;
    }

    public static void removeActionsByWindow(String windowId) {
        // The window entry is removed first, then every action ID it listed is dropped from
        // mActionMap.
        ArrayList<Integer> actionIds = mNotiActionMap.remove(windowId);
        if (actionIds == null) {
            NSLog.i(TAG, "Action:: no actions for window: " + windowId);
            return;
        }

        NSLog.i(TAG, "Action:: Remove actions for window: " + windowId);
        for (Integer actionId : actionIds) {
            NSLog.i2(TAG, "Action:: remove actionId: " + actionId);
            mActionMap.remove(actionId);
        }
        NSLog.i(TAG, "Action:: remove actions for window: " + windowId + " done!");
    }
}
