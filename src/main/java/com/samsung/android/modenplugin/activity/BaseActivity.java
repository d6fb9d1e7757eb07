/*
 * Registers each instance with ActivityStackManager when it is created and removes it when it is
 * destroyed, so the shared finish methods can reach it.
 */
package com.samsung.android.modenplugin.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    public static final String TAG = BaseActivity.class.getSimpleName();
    private String mClassName;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the "class" extra when present and otherwise the activity's own simple class name;
        // the value is only logged here.
        if ((mClassName = getIntent().getStringExtra("class")) == null) {
            mClassName = getClass().getSimpleName();
        }
        
        ActivityStackManager.getInstance().pushActivityStack(this);
        Log.d(TAG, "mClassName : " + mClassName);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().popActivityStack(this);
    }
}
