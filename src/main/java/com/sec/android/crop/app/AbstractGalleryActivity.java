package com.sec.android.crop.app;

import android.app.Activity;
import android.content.Context;

import com.samsung.android.neatplugin.R;
import com.sec.android.crop.data.DataManager;
import com.sec.android.crop.ui.GLRoot;
import com.sec.android.crop.util.ThreadPool;

/**
 * Base of the crop screen: its content layout holds a GLRoot view (R.id.gl_root_view), and it
 * keeps the thread pool and the data manager that the screen's jobs use.
 */
public abstract class AbstractGalleryActivity extends Activity {
    private ThreadPool mThreadPool;
    private DataManager mDataManager;

    public Context getAndroidContext() {
        return this;
    }

    public synchronized ThreadPool getThreadPool() {
        if (mThreadPool == null) {
            mThreadPool = new ThreadPool();
        }
        return mThreadPool;
    }

    public synchronized DataManager getDataManager() {
        if (mDataManager == null) {
            mDataManager = new DataManager(this);
        }
        return mDataManager;
    }

    public GLRoot getGLRoot() {
        return (GLRoot) findViewById(R.id.gl_root_view);
    }
}
