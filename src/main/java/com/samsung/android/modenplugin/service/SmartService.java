/*
 * Starts a service from an Intent, calling it directly below Android O and otherwise scheduling it
 * as a one-off job for CommonJobService. On the job route the Intent's component class must be an
 * IntentHandler with an accessible no-argument constructor. Its class name and the Intent action
 * are stored in the job extras next to the Intent's own extras. copyBundle converts between Bundle
 * and PersistableBundle and accepts only strings, booleans, ints, longs, doubles and their arrays,
 * so every extra on such an Intent must be one of these. toJson renders a Bundle as a JSON string.
 */
package com.samsung.android.modenplugin.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import java.security.InvalidParameterException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartService {

    private static final String TAG = "SmartService";

    /**
     * This is the key field to store Handler name
     */
    public static final String EXTRA_JOB_HANDLER = "EXTRA_JOB_HANDLER";
    /**
     * Key for the original Intent action in the job extras, stored next to EXTRA_JOB_HANDLER.
     */
    public static final String EXTRA_INTENT_ACTION = "EXTRA_INTENT_ACTION";

    /**
     * The route depends only on the SDK level: below O (26) the service starts directly, and from
     * O onward it runs through the job scheduler.
     */
    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startNormalService(context, intent);
        } else {
            startJobService(context, intent);
        }
    }

    public static void startNormalService(Context context, Intent intent) {
        context.startService(intent);
    }

    /**
     * A null component only logs and returns. A class that can't be found, isn't an IntentHandler
     * or has no usable no-argument constructor throws InvalidParameterException instead. The class
     * is instantiated here only as that check.
     */
    public static void startJobService(Context context, Intent intent) {
        if (intent.getComponent() == null) {
            Log.e(TAG, "startService - Component is NULL. Can't start JobService");
            return;
        }
        String handler = intent.getComponent().getClassName();
        try {
            IntentHandler handlerClass = (IntentHandler) Class.forName(intent.getComponent().getClassName()).newInstance();
        } catch (ClassNotFoundException e) {
            android.util.Log.d(TAG, "startJobService: " + e.getMessage());
            throw new InvalidParameterException("Not found " + handler);
        } catch (InstantiationException | ClassCastException | IllegalAccessException e) {
            Log.e(TAG, "startJobService - error: " + e);
            throw new InvalidParameterException("Intent component " + handler + " is not extended IntentHandler to handle a job");
        }

        // With no extras, copyBundle copies nothing and only the two keys below are set. Extras
        // already using those two keys are overwritten.
        PersistableBundle pBundle = toPersistableBundle(intent.getExtras());
        pBundle.putString(EXTRA_JOB_HANDLER, handler);
        pBundle.putString(EXTRA_INTENT_ACTION, intent.getAction());

        ComponentName serviceComponent = new ComponentName(context, CommonJobService.class);
        // Every job uses the same id 16385, so scheduling another replaces any pending one with
        // that id. The 3000 ms override deadline runs the job by then even if other constraints
        // are unmet.
        JobInfo jobInfo = new JobInfo.Builder(16385, serviceComponent)
                .setExtras(pBundle)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                .setPersisted(false)
                .setRequiresCharging(false)
                .setOverrideDeadline(3000).build();

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        int result = scheduler.schedule(jobInfo);
        if (result == JobScheduler.RESULT_FAILURE) {
            Log.e(TAG, "startService - Fail to schedule the job: " + handler);
        }
        Log.d(TAG, "startService - Successfully schedule the job: " + handler);
    }

    /**
     * A null bundle yields an empty PersistableBundle, and an unsupported value type throws before
     * anything is returned.
     */
    public static PersistableBundle toPersistableBundle(Bundle bundle) {
        PersistableBundle pBundel = new PersistableBundle();
        copyBundle(bundle, pBundel);
        return pBundel;
    }

    public static Bundle toBundle(PersistableBundle pBundle) {
        Bundle bundle = new Bundle();
        copyBundle(pBundle, bundle);
        return bundle;
    }

    /**
     * A null bundle gives "" rather than "{}". Example: a bundle with a=1 and b={"x"} gives
     * {"a":1,"b":["x"]}, in unspecified key order. A key whose put fails is skipped after printing
     * the stack trace.
     */
    public static String toJson(Bundle bundle) {
        if (bundle == null) {
            return "";
        }

        JSONObject obj = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            try {
                obj.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj.toString();
    }

    /**
     * A null value matches no instanceof check and so reaches the throw, as do floats, bytes and
     * Parcelables. Boxed and primitive arrays are both accepted and stored as primitive arrays.
     */
    private static void copyBundle(BaseBundle from, BaseBundle to) {
        if (from == null) {
            return;
        }

        for (String key : from.keySet()) {
            Object obj = from.get(key);
            if (obj instanceof String) { //PersistableBundle support String
                to.putString(key, (String) obj);
            } else if (obj instanceof String[]) {
                to.putStringArray(key, (String[]) obj);
            } else if (obj instanceof Boolean) {
                to.putBoolean(key, (Boolean) obj);
            } else if ((obj instanceof Boolean[]) || (obj instanceof boolean[])) {
                to.putBooleanArray(key, toBooleanArray(obj));
            } else if (obj instanceof Integer) {
                to.putInt(key, (Integer) obj);
            } else if ((obj instanceof Integer[]) || (obj instanceof int[])) {
                to.putIntArray(key, toIntArray(obj));
            } else if (obj instanceof Long) {
                to.putLong(key, (Long) obj);
            } else if ((obj instanceof Long[]) || (obj instanceof long[])) {
                to.putLongArray(key, toLongArray(obj));
            } else if (obj instanceof Double) {
                to.putDouble(key, (Double) obj);
            } else if ((obj instanceof Double[]) || (obj instanceof double[])) {
                to.putDoubleArray(key, toDoubleArray(obj));
            } else {
                throw new RuntimeException("Not support type of key " + key);
            }
        }
    }

    /**
     * A primitive array is returned as-is, and a boxed one is unboxed element by element, where a
     * null element throws NullPointerException. The three helpers below follow the same rule.
     */
    private static boolean[] toBooleanArray(Object obj) {
        if (obj instanceof boolean[]) {
            return (boolean[]) obj;
        }
        Boolean[] boxed = (Boolean[]) obj;
        boolean[] result = new boolean[boxed.length];
        for (int i = 0; i < boxed.length; i++) {
            result[i] = boxed[i];
        }
        return result;
    }

    private static int[] toIntArray(Object obj) {
        if (obj instanceof int[]) {
            return (int[]) obj;
        }
        Integer[] boxed = (Integer[]) obj;
        int[] result = new int[boxed.length];
        for (int i = 0; i < boxed.length; i++) {
            result[i] = boxed[i];
        }
        return result;
    }

    private static long[] toLongArray(Object obj) {
        if (obj instanceof long[]) {
            return (long[]) obj;
        }
        Long[] boxed = (Long[]) obj;
        long[] result = new long[boxed.length];
        for (int i = 0; i < boxed.length; i++) {
            result[i] = boxed[i];
        }
        return result;
    }

    private static double[] toDoubleArray(Object obj) {
        if (obj instanceof double[]) {
            return (double[]) obj;
        }
        Double[] boxed = (Double[]) obj;
        double[] result = new double[boxed.length];
        for (int i = 0; i < boxed.length; i++) {
            result[i] = boxed[i];
        }
        return result;
    }
}
