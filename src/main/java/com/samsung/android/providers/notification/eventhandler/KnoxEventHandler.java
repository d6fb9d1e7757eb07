/*
 * Keeps per-profile notification policy for KNOX containers. On construction it sends a plugin
 * change broadcast for each user profile that PersonaManagerFactory reports as a KNOX user. On
 * each policy-changed broadcast it stores allow or deny for that profile ID in NotificationData,
 * and when the policy allows it also pushes 4 to ForwardScheduler.
 */
package com.samsung.android.providers.notification.eventhandler;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.UserHandle;
import android.os.UserManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.knox.PersonaManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.log.NSLog;
import com.samsung.android.providers.notification.process.ForwardScheduler;

import java.util.List;

/**
 * Knox Event handler to update knox notification policy events.
 */

public class KnoxEventHandler implements EventCallback {

    private static final String TAG = "KnoxEventHandler";
    private static final String STR_PERSONAL_ID = "personaId";
    private static final String STR_POLICY = "policy";

    public KnoxEventHandler() {
        // Runs in the constructor, so NotificationData must already hold a context when
        // EventHandler creates this handler.
        sendNotiforKnoxContainer(NotificationData.getInstance().getContext());
    }

    @Override
    public void onReceivedEvent(Message msg) {

        // just keep the content
        Intent intent = (Intent) msg.obj;

        if ("samsung.knox.intent.action.NOTIFICATION_POLICY_CHANGED".equals(intent.getAction())) {
            processNotiPolicyChanged(intent);
        } else {
            NSLog.i(TAG, "must not enter here. Itent api is not defined");
        }
    }

    private void processNotiPolicyChanged(Intent intent) {
        NSLog.i(TAG, "[Intent] processNotiPolicyChanged");

        String policy = intent.getStringExtra(STR_POLICY);
        final int uid = intent.getIntExtra(STR_PERSONAL_ID, -1);
        // A missing personaId extra reads as -1 and the event is ignored; a missing policy extra
        // is skipped below as well.
        if (uid == -1) {
            return;
        }

        NSLog.i(TAG, "uid : " + uid + " policy : " + policy);

        // check null implicit
        if (policy != null) {
            checkpolicyAndPushFwdScheduler(policy, uid);
        }
    }

    /*
     * check policy for container true means allow
     */
    private void checkpolicyAndPushFwdScheduler(String policy, int uid) {

        // Only the exact lowercase string true allows; any other value, such as TRUE or false,
        // stores FALSE for that ID and pushes nothing.
        if (policy.equals("true")) {
            // push to scheduler
            NotificationData.getInstance().putKnoxHash(uid, Boolean.TRUE);
            ForwardScheduler.getInstance().pushSchedulerModen(4, null);
        } else {
            NotificationData.getInstance().putKnoxHash(uid, Boolean.FALSE);
        }
    }

    private void sendNotiforKnoxContainer(Context mContext) {
        NSLog.i(TAG, "[Intent] sendNotiforKnoxContainer");

        UserManager um = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
        List<UserHandle> lstProfiles = um.getUserProfiles();

        if (lstProfiles != null) {
            for (UserHandle uh : lstProfiles) {
                // One broadcast is sent per matching profile, so two matching profiles send the
                // same intent twice.
                int id = UserHandleFactory.get().getIdentifier(uh);
                if (PersonaManagerFactory.get().isKnoxUser(id)) {
                    Intent intent = new Intent("com.samsung.android.plugin.ACTION_PLUGIN_CHANGE_NOTI");
                    BroadcastHelper.sendBroadcast(mContext, intent);
                    NSLog.i(TAG, "request Knox setting values : " + id);
                }
            }
        }
    }
}
