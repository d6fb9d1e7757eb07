package com.samsung.android.uhm.framework.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;

/**
 * Base for screens hosted in AppCompatGeneralActivity. Once the host is created, mActionBarHelper
 * holds the host's action bar helper and customizeActionBar runs.
 */
public abstract class AppCompatBaseFragment extends Fragment {

    private static String TAG = AppCompatBaseFragment.class.getSimpleName();

    protected AppCompatActionBarHelper mActionBarHelper;

    private boolean isSecondDepth = false;
    private String mExtra = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated");
        mActionBarHelper = ((AppCompatGeneralActivity) getActivity()).getActionBarHelper();
        customizeActionBar();
    }

    protected void customizeActionBar() {}

    public void setSecondDepth(boolean isSecondDepth) {
        this.isSecondDepth = isSecondDepth;
    }

    public void setExtra(String extraVal) {
        this.mExtra = extraVal;
    }

    public String getExtra() {
        return this.mExtra;
    }

    /**
     * The action bar helper closes the screen after this listener has run.
     */
    public void setUpButtonListener(final String screenlabelId) {
        ((AppCompatGeneralActivity) getActivity()).getActionBarHelper().setUpButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "setUpButtonListener - " + screenlabelId);
                SALogUtil.insertSALog(screenlabelId, 1000L, "Up button");
            }
        });
    }
}
