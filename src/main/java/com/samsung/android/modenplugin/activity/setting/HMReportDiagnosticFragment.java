/*
 * Shows the diagnostic-report terms as a single text: the first part, a blank line, then three
 * further parts joined directly. It also sets the action bar title and up-button handling.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMReportDiagnosticFragment extends BaseFragment {
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_diagnostic_seeall, container, false);
        // Only the first part is followed by a blank line; the next three strings are joined with
        // no separator between them.
        String description = getString(R.string.tnc_errorlog_010) + "\n\n" +
                getString(R.string.tnc_errorlog_020) +
                getString(R.string.tnc_errorlog_030) +
                getString(R.string.tnc_errorlog_040);
        ((TextView)view.findViewById(R.id.description)).setText(description);
        initActionBar(getString(R.string.new_eula_error_log));
        setUpButtonListener();
        return view;
    }
}
