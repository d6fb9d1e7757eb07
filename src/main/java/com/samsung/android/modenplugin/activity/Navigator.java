/*
 * Launches a fragment screen inside a generic host activity. Each intent names the fragment class
 * in the "class" extra; the host is HMSecondFragmentActivity, or AppCompatSecondFragmentActivity
 * for the app-compat variants. An optional IntentHandler adds its extras after the class name is
 * set. The variants that expect a result cast the context to Activity and use fixed request codes.
 */
package com.samsung.android.modenplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.modenplugin.searchable.view.SearchResultActivity;

public abstract class Navigator {

    /**
     * Lets callers put their own extras on the intent before it is started.
     */
    public interface IntentHandler {
        void addDataToIntent(Intent intent);
    }

    public static Intent getSecondLvlIntent(Context context, Class clazz, IntentHandler handler) {
        Intent intent = new Intent(context, HMSecondFragmentActivity.class);
        intent.putExtra("class", clazz.getName());
        // NO_USER_ACTION marks the launch as not caused by the user, so the current activity does
        // not receive onUserLeaveHint.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        if (handler != null) {
            handler.addDataToIntent(intent);
        }
        return intent;
    }

    private static Intent getAppCompatSecondLvlIntent(Context context, Class clazz, IntentHandler handler) {
        Intent intent = new Intent(context, AppCompatSecondFragmentActivity.class);
        intent.putExtra("class", clazz.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        if (handler != null) {
            handler.addDataToIntent(intent);
        }
        return intent;
    }

    public static void startSecondLvlFragment(Context context, Class clazz, IntentHandler handler) {
        context.startActivity(getSecondLvlIntent(context, clazz, handler));
    }

    /**
     * The context must be an Activity or the cast throws; the result comes back with request code
     * 9000.
     */
    public static void startActivityFromResult(Context mContext, Class clazz, IntentHandler handler) {
        ((Activity) mContext).startActivityForResult(getSecondLvlIntent(mContext, clazz, handler),
                9000);
    }

    public static void startSecondLvlFragment(Context context, Class clazz) {
        startSecondLvlFragment(context, clazz, null);
    }

    public static void startAppCompatSecondLvlFragment(Context context, Class clazz) {
        startAppCompatSecondLvlFragment(context, clazz, null);
    }

    public static void startAppCompatSecondLvlFragment(Context context, Class clazz, IntentHandler handler) {
        context.startActivity(getAppCompatSecondLvlIntent(context, clazz, handler));
    }

    /**
     * Also requires an Activity context; results from the search screen come back with request
     * code 77.
     */
    public static void startSearchActivity(Context context) {
        ((Activity) context).startActivityForResult(new Intent(context, SearchResultActivity.class),
                77);
    }
}
