/*
 * ThreadPool runs Jobs on a cached executor of daemon, background-priority threads named
 * crop-pool-N. submit wraps each job in a Worker that is both the job's Future and its JobContext.
 * The Worker runs the job unless cancelled first, and stores the result under its monitor. It then
 * wakes waiters and calls the listener on the same thread, so get never blocks inside the
 * listener. Cancelling only sets a flag and calls the cancel listener, so a running job stops only
 * if it polls isCancelled.
 */
package com.sec.android.crop.util;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPool {
    public interface Job<T> {
        T run(JobContext jc);
    }

    public interface JobContext {
        boolean isCancelled();

        void setCancelListener(CancelListener listener);
    }

    public interface CancelListener {
        void onCancel();
    }

    /**
     * A cached pool makes threads on demand and reuses idle ones.
     */
    private final Executor mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        private int mCount;

        @Override
        public synchronized Thread newThread(final Runnable r) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    r.run();
                }
            }, "crop-pool-" + (++mCount));
            thread.setDaemon(true);
            return thread;
        }
    });

    public <T> Future<T> submit(Job<T> job, FutureListener<T> listener) {
        Worker<T> worker = new Worker<T>(job, listener);
        mExecutor.execute(worker);
        return worker;
    }

    private static class Worker<T> implements Runnable, Future<T>, JobContext {
        private final Job<T> mJob;
        private final FutureListener<T> mListener;
        private CancelListener mCancelListener;
        private volatile boolean mIsCancelled;
        private boolean mIsDone;
        private T mResult;

        Worker(Job<T> job, FutureListener<T> listener) {
            mJob = job;
            mListener = listener;
        }

        @Override
        public void run() {
            T result = null;
            if (!mIsCancelled) {
                try {
                    // A throwing job is logged, and its result stays null.
                    result = mJob.run(this);
                } catch (Throwable t) {
                    android.util.Log.w("ThreadPool", "Exception in running a job", t);
                }
            }
            // Result and done flag are published together before notifyAll, and before the
            // listener is called.
            synchronized (this) {
                mResult = result;
                mIsDone = true;
                notifyAll();
            }
            if (mListener != null) mListener.onFutureDone(this);
        }

        @Override
        public synchronized void cancel() {
            // A second cancel does nothing, so onCancel runs at most once per cancel.
            if (mIsCancelled) return;
            mIsCancelled = true;
            if (mCancelListener != null) {
                mCancelListener.onCancel();
            }
        }

        @Override
        public boolean isCancelled() {
            return mIsCancelled;
        }

        @Override
        public synchronized boolean isDone() {
            return mIsDone;
        }

        @Override
        public synchronized T get() {
            waitDone();
            return mResult;
        }

        @Override
        public synchronized void waitDone() {
            while (!mIsDone) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // On interrupt the flag is restored and the wait ends early, so get can return
                    // null before the job is done.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        @Override
        public synchronized void setCancelListener(CancelListener listener) {
            mCancelListener = listener;
            // A listener set after cancel is called straight away.
            if (mIsCancelled && mCancelListener != null) {
                mCancelListener.onCancel();
            }
        }
    }
}
