/*
 * Runs work off the main thread and hands its result back on the main thread. run submits a Task
 * to a shared five-thread pool and returns a Future; when the task finishes, the Future posts the
 * value to the Result registered by then through a main-looper Handler. waitFor instead parks a
 * pool thread until release is called or the timeout passes, then reports whether it timed out.
 * then should be called soon after run or waitFor, because done waits at most 100 ms for it.
 */
package com.samsung.android.modenplugin.service.Util;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.modenplugin.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class AsyncExecutor {
    /**
     * Every Result.onDone is posted through this handler, so it runs on the main thread.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    public static ExecutorService mExecutorService= Executors.newFixedThreadPool(5);
    public static abstract class Result<T>{
        public abstract void onDone(T t);
    }

    public static abstract class Task<T>{
        public abstract T run();
    }

    public static class Future{
        private Object mSyncObj = new Object();
        private Semaphore mWaitForSema = new Semaphore(0);
        private Semaphore mInitWaitSema = new Semaphore(0);
        public boolean mIsRelease = false;
        public Result mResult;
        /**
         * Blocks up to 100 ms for then to release mInitWaitSema; if then has not been called by
         * that point, mResult stays null and done posts nothing. An interrupt is logged and
         * treated like a timeout.
         */
        void waitForResultCallbackIfNecessary(){
            try {
                mInitWaitSema.tryAcquire(1, 100,TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.d("AsyncExecutor","Exception " + e.getMessage());
            }
        }

        public Future then(Result result){
            mResult = result;
            mInitWaitSema.release();
            return this;
        }

        void done(Object obj){
            waitForResultCallbackIfNecessary();
            if(mResult != null)
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mResult.onDone(obj);
                    }
                });
        }

        void waitFor(long timeout){
            try {
                mWaitForSema.tryAcquire(1, timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.d("AsyncExecutor","Exception " + e.getMessage());
            }
        }

        public void release(){
            synchronized (mSyncObj){
                mIsRelease = true;
            }
            mWaitForSema.release();
        }

        public boolean isTimeout(){
            synchronized (mSyncObj){
                return !mIsRelease;
            }
        }
    }

    public static Future run(final Task task){
        final Future future = new Future();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Object obj = task.run();
                future.done(obj);
            }
        };
        mExecutorService.execute(runnable);
        return future;
    }

    public static Future waitFor(long timeoutMs){
        final Future future = new Future();
        final long timeout = timeoutMs;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                future.waitFor(timeout);
                // Sends true when release did not happen before the timeout and false when it did.
                future.done(future.isTimeout());
            }
        };
        mExecutorService.execute(runnable);
        return future;
    }
}
