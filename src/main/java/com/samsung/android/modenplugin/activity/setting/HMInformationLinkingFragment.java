/*
 * Shows a single information-linking text screen by reusing the diagnostic-data layout.
 * onCreateView inflates that layout, replaces its description with the information-linking text,
 * sets the action bar title and enables the up button through the base fragment.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMInformationLinkingFragment extends BaseFragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_diagnostic_data, container, false);

        ((TextView) view.findViewById(R.id.description)).setText(getString(R.string.information_linking_description));

        initActionBar(getString(R.string.information_linking_text));
        setUpButtonListener();
        return view;
    }
}
