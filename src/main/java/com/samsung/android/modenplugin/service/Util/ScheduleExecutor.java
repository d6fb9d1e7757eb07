/*
 * Runs delayed or repeating jobs on java.util.Timer, keeping at most one live timer per string tag
 * in a shared map guarded by mSyncObj. Starting a job under a tag cancels and replaces any timer
 * already held for it, and cancelSchedule or completion removes it. Callbacks run on each Timer's
 * own background thread, not on the caller's thread.
 */
package com.samsung.android.modenplugin.service.Util;

import com.samsung.android.modenplugin.service.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ScheduleExecutor{
    private static final String TAG = "ScheduleExecutor";
    private static Map<String, Timer> mTimerMap = new HashMap<>();
    private static Object mSyncObj = new Object();

    @SuppressWarnings("SameParameterValue")
    public static void schedule(final String tag, final long delay, final long period, final long timeout, final ScheduleTask scheduleTask){
        final Timer timer = createNewTimer(tag);
        final long startTime = System.currentTimeMillis();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Despite its name this is the time elapsed since schedule was called. With delay
                // 0, period 1000 and timeout 5000, ticks at about 0, 1000 up to 4000 call run, and
                // the tick at 5000 ends with onDone(true) unless run returned true earlier, which
                // ends with onDone(false).
                long remainTime = Math.abs(System.currentTimeMillis() - startTime);
                if(remainTime >= timeout){
                    removeTimer(tag, timer);
                    Log.d(TAG, tag + " onDone - Timeout");
                    scheduleTask.onDone(true);
                }
                else if(scheduleTask.run(remainTime)){
                    removeTimer(tag, timer);
                    Log.d(TAG, tag + " onDone - Success");
                    scheduleTask.onDone(false);
                }
            }
        }, delay, period);
    }

    public static void executeDelayed(final String tag, long delay, final Runnable delayedTask) {
        final Timer timer = createNewTimer(tag);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, tag + " onDone - Timeout");
                // Cancelling from inside its own task lets this run finish and stops the timer
                // thread afterwards.
                timer.cancel();
                delayedTask.run();
            }
        }, delay);
    }

    public static void cancelSchedule(String tag){
        removeTimer(tag);
    }

    public static boolean hasScheduled(String tag){
        synchronized (mSyncObj){
            boolean ret = mTimerMap.containsKey(tag);
            Log.i(TAG, "hasScheduled - " + tag + ": " + ret);
            return ret;
        }
    }

    private static Timer createNewTimer(String tag){
        synchronized (mSyncObj){
            Timer timer = mTimerMap.get(tag);
            if(timer != null){
                timer.cancel();
                mTimerMap.remove(tag);
            }
            timer = new Timer();
            mTimerMap.put(tag, timer);
            Log.i(TAG, "createNewTimer - " + tag);
            return timer;
        }
    }

    private static void removeTimer(String tag){
        synchronized (mSyncObj){
            Timer timer = mTimerMap.get(tag);
            if(timer != null){
                timer.cancel();
                mTimerMap.remove(tag);
                Log.i(TAG, " removeTimer - " + tag);
            }
        }
    }

    /**
     * Always cancels the given timer but drops the map entry only if it is still the one held for
     * the tag, so a newer timer created under the same tag by a later call keeps running. The
     * nested call reenters the same lock.
     */
    private static void removeTimer(String tag, Timer timer){
        synchronized (mSyncObj){
            timer.cancel();
            if(mTimerMap.get(tag) == timer){
                removeTimer(tag);
            }
        }
    }

    public interface ScheduleTask {
        boolean run(long remainTime);
        void onDone(boolean timeout);
    }

    public interface DelayTask {
        boolean run();
    }
}
