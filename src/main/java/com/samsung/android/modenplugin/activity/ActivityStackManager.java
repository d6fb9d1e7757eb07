/*
 * Keeps a process-wide stack of live activities so that any screen can close the app's own screens
 * at once, either all of them or all but a named set, and can remove a package's entry from the
 * recent-task list. Activities add themselves with pushActivityStack when created and remove
 * themselves with popActivityStack when destroyed. The finish methods walk that same stack and
 * call finish on each chosen entry. The single instance is created by a holder class the first
 * time getInstance runs, and a flag records that a full finish happened so callers can read it
 * afterwards.
 */
package com.samsung.android.modenplugin.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libfactory.activitymanager.ActivityManagerFactory;
import com.samsung.android.modenplugin.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class ActivityStackManager {
	
	private static final String TAG = ActivityStackManager.class.getSimpleName();
	
	/**
	 * Pairs an activity with its simple class name, which finishAllActivity(String...) matches
	 * against the names to keep.
	 */
	static class Item {
		protected Activity mActivity;
		protected String mName;
		
		Item(Activity activity, String clzName) {
			mActivity = activity;
			mName = clzName;
		}
	}

	/**
	 * Entries are appended in push order, so index 0 is the oldest. The same activity can appear
	 * more than once if it is pushed twice, and popActivityStack removes only one such entry per
	 * call.
	 */
	private final Stack<Item> fStack = new Stack<Item>();
	/**
	 * Set to true by the no-argument finishAllActivity; nothing in this class sets it back to
	 * false.
	 */
	private boolean isFinishedByUser = false;

	private ActivityStackManager() {

	}

	/**
	 * The JVM initializes this holder class only once, on the first getInstance call, and creates
	 * the instance at that point.
	 */
	private static class ActivityStackManagerHolder {
		protected static ActivityStackManager instance = new ActivityStackManager();
	}

	public static ActivityStackManager getInstance() {
		return ActivityStackManagerHolder.instance;
	}

	/**
	 * Records the simple class name at push time; activity must be non-null because getClass is
	 * called on it.
	 */
	public void pushActivityStack(Activity activity) {
		Log.d(TAG, "pushActivityStack [" + activity + "]");
		fStack.push(new Item(activity, activity.getClass().getSimpleName()));
	}

	/**
	 * The entry nearest the top that holds the given activity is removed. If no entry holds it,
	 * the stack is left as is.
	 */
	public void popActivityStack(Activity activity) {
		Log.d(TAG, "popActivityStack [" + activity + "]");
		Log.d(TAG, "popActivityStack stack size before " + fStack.size());
		for (int i = fStack.size() - 1; i >= 0; i--) {
			// The match is by reference, so another instance of the same class is never removed in
			// its place.
			if (fStack.get(i).mActivity == activity) {
				fStack.remove(i);
				break;
			}
		}
		Log.d(TAG, "popActivityStack stack size after " + fStack.size());
	}

	public void finishAllActivity() {
		Log.d(TAG, "gearfit2plugin finishAllActivity!!");
		isFinishedByUser = true;
		// Entries are finished from oldest to newest. Because finish only requests destruction,
		// the popActivityStack calls made later from onDestroy find the stack already cleared and
		// leave it unchanged.
		for (Item item : fStack) {
			Activity activity = item.mActivity;
			activity.finish();
		}
		fStack.clear();
	}

	/**
	 * Returns early on a null argument or an empty task list; otherwise removes the first recent
	 * task whose base intent's component package equals packageName, then stops.
	 */
	public void removeTaskHistory(Context context, String packageName) {
		Log.d(TAG, "removeTaskHistory(" + context + ", " + packageName + ")");

		if (context == null  || packageName == null) {
			return;
		}
		
		ActivityManager activityManager = null;
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) {
            // Integer.MAX_VALUE asks for every recent task the system will report, skipping
            // unavailable ones.
            List<ActivityManager.RecentTaskInfo> recentTaskInfos =
            activityManager.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
            if (recentTaskInfos == null || recentTaskInfos.isEmpty()) {
                return;
            }
            
            final int listSize = recentTaskInfos.size();
            Log.d(TAG, "Number of total tasks = " + listSize);
            for (int i = 0; i < listSize; i++) {
            	ActivityManager.RecentTaskInfo recentTaskInfo = recentTaskInfos.get(i);
                String className = recentTaskInfo.baseIntent.getComponent().getPackageName();
                Log.d(TAG, "getClassName = " + className);
                
                if (packageName.equals(className)) {
                	// persistentId identifies the task to the system; the removal goes through
                	// ActivityManagerFactory with a flags value of 0.
                	ActivityManagerFactory.get().removeTask(activityManager, recentTaskInfo.persistentId, 0);
                	break;
                }
            }
		} else {
			Log.d(TAG, "Task / Context was not provided correctly.");
		}
	}

	/**
	 * Finishes every stacked activity whose simple class name is not in clazzes and keeps the rest
	 * in place. For example, with a stack of Main, Settings, Detail and clazzes {"Main"}, Settings
	 * and Detail are removed and finished while Main stays. A null array falls back to the
	 * no-argument form. An empty array finishes all of them but leaves isFinishedByUser unchanged.
	 */
	public void finishAllActivity(String... clazzes) {
		Log.d(TAG, "gearfit2plugin finishAllActivity!! [" + Arrays.toString(clazzes) + "]");

		//Method for the classes that should be alive
		if (clazzes == null) {
			finishAllActivity();
			return;
		}

		Set<String> safeClasses = new HashSet<>(Arrays.asList(clazzes));

		try {
			// Removing through the iterator keeps the walk valid while entries are deleted. An
			// exception during the walk is logged and leaves the remaining entries unprocessed.
			for (Iterator<Item> iter = fStack.iterator(); iter.hasNext(); ) {
				Item item = iter.next();

				if (!safeClasses.contains(item.mName)) {
					iter.remove();

					Log.d(TAG, "gearfit2plugin finishAllActivity!! I will destroy [" + item.mName + "] activity");
					Activity activity = item.mActivity;
					activity.finish();
				} else {
					Log.d(TAG, "gearfit2plugin finishAllActivity!! can not destroy [" + item.mName + "] activity");
				}
			}
		} catch (Exception e) {
			android.util.Log.d(TAG, "Exception: " + e.toString());
		}

	}
	
	public boolean isFinishedByUser() {
		return isFinishedByUser;
	}
}
