package com.samsung.android.uhm.framework.ui.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A fragment kept across configuration changes, so the tab and its presenter outlive the
 * recreated activity.
 */
public class RetainBaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
