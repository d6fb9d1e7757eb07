/*
 * Shows what auto backup covers for the current device. onCreateView inflates the layout, fills
 * five bullet lines each prefixed with "- ", and sets the action bar title. The text of the fifth
 * line depends on the device type read from the application context. On a configuration change the
 * fragment detaches and reattaches itself, so onCreateView runs again and the text is reloaded for
 * the new configuration.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMBackuInfoActivity extends BaseFragment {
    public static final String TAG = HMBackuInfoActivity.class.getSimpleName();
    private Context mContext;
    private String mDeviceId=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        Log.i(TAG,"onCreateView()");
        mContext = getActivity();
        View view = inflater.inflate(R.layout.activity_backup_info, container,false);
        initText(view);

        initActionBar(getString(R.string.more_information));
        return view;
    }

    private void initText(View view){
        int deviceType = HostManagerUtils.getDeviceTypeInt(HostManagerApplication.getAppContext());
        Log.i(TAG, "initText - deviceType: " + deviceType);

        TextView titleView = (TextView)view.findViewById(R.id.what_is_backed_up_title);
        // A marquee only animates on a selected view, hence setSelected(true); a repeat limit of
        // -1 scrolls the title without end.
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setMarqueeRepeatLimit(-1);
        titleView.setSelected(true);

        TextView autoBackupDetail1 = (TextView)view.findViewById(R.id.backup_info_1);
        autoBackupDetail1.setText("- "+getResources().getText(R.string.auto_backup_detail_1));
        TextView autoBackupDetail2 = (TextView)view.findViewById(R.id.backup_info_2);
        autoBackupDetail2.setText("- "+getResources().getText(R.string.auto_backup_detail_2));
        TextView autoBackupDetail3 = (TextView)view.findViewById(R.id.backup_info_3);
        autoBackupDetail3.setText("- "+getResources().getText(R.string.auto_backup_detail_3));
        TextView autoBackupDetail4 = (TextView)view.findViewById(R.id.backup_info_4);
        autoBackupDetail4.setText("- "+getResources().getText(R.string.auto_backup_detail_4));
        TextView autoBackupDetail5 = (TextView)view.findViewById(R.id.backup_info_5);
        // 375 is the Moden Lite device type
        if(deviceType == 375) {
            autoBackupDetail5.setText("- " + getResources().getText(R.string.auto_backup_detail_5_moden_lite));
        }
        else
            autoBackupDetail5.setText("- " + getResources().getText(R.string.auto_backup_detail_5));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The device id is fetched only once per fragment instance; a value that is already set is
        // kept.
        if(mDeviceId==null){
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG,"onStart");
    }

    @Override
    public void onResume() {
        Log.i(TAG,"onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG,"onPause()");
    }

    @Override
    public void onDestroy() {
        Log.i(TAG,"onDestroy()");
        // Drops the activity reference at the end of the fragment's life.
        mContext = null;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching and reattaching rebuilds the view, reapplying strings and layout for the new
        // configuration. commitAllowingStateLoss lets the transaction commit even after state was
        // saved, at the cost of that transaction not being restored.
        getFragmentManager()
                .beginTransaction()
                .detach(this)
                .attach(this)
                .commitAllowingStateLoss();
    }
}
