/*
 * Shows the full text for one of the two consent items of the diagnostic dialog, picked by an
 * integer extra on the hosting activity's intent. The extra's key is the simple name of
 * ContentType. The matching case sets the action bar title to the item's name and fills the
 * description view with its detail text.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class ReportDiagnosticItemDetailsFragment extends BaseFragment {

    private static String TAG = ReportDiagnosticItemDetailsFragment.class.getSimpleName();
    private TextView description;

    /**
     * Values that ReportDiagnosticCHNDialog passes when it opens this screen.
     */
    public interface ContentType {
        int REPORT_DIAGNOSTIC_PERSONAL_INFO_COLLECT_CHN = 0;
        int REPORT_DIAGNOSTIC_CROSS_BORDER_TRANSFER_CHN = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_diagnostic_item_details_fragment, container, false);
        description = view.findViewById(R.id.description);
        setUpButtonListener();
        // A missing extra gives -1, which matches no case, so both the title and the description
        // are left as they are.
        loadContents(getActivity().getIntent().getIntExtra(ContentType.class.getSimpleName(), -1));
        return view;
    }

    private void loadContents(int type) {
        Log.d(TAG, "onCreateView: loadContents: " + String.valueOf(type));
        switch (type) {
            case ContentType.REPORT_DIAGNOSTIC_PERSONAL_INFO_COLLECT_CHN:
                initActionBar(getString(R.string.collection_and_use_of_personal_information_chn));
                description.setText(getString(R.string.report_diagnostic_personal_info_collect_detals));
                break;
            case ContentType.REPORT_DIAGNOSTIC_CROSS_BORDER_TRANSFER_CHN:
                initActionBar(getString(R.string.cross_border_transfer_of_personal_information));
                description.setText(getString(R.string.report_diagnostic_cross_border_transfer_detals));
                break;
        }
    }
}
