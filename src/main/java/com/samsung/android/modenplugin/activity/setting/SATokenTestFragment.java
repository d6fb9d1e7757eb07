/*
 * Provides a test screen whose buttons send fixed numeric test-mode commands through
 * HostManagerInterface for the current device, and which prints result log lines sent back by
 * broadcast. onCreateView inflates the layout, then onActivityCreated reads the device id. It runs
 * init, which binds the buttons, either at once or after the interface reports it is connected. It
 * also registers the receiver. onDestroy sends command 2 and unregisters the receiver through the
 * same context.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class SATokenTestFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = SATokenTestFragment.class.getSimpleName();
    private View mRootView;
    private Context mContext;
    private String mDeviceId;
    private TextView mTvConsoleLog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = inflater.inflate(R.layout.sa_token_test_fragment, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated()");

        // The host activity is kept because the receiver must be unregistered through the same
        // context it was registered with.
        mContext = getActivity();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        // init needs a connected interface, so when it is not yet available init is deferred to
        // the connect callback before the interface is initialized. mRootView already exists here
        // because onCreateView runs first.
        if (!HostManagerInterface.getInstance().IsAvailable()) {
            HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
                @Override
                public void onConnected() {
                    init();
                } };
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        } else {
            init();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.hostmanager.ACTION_SA_TOKEN_TEST_RESULT_LOG");
        // Registered on every onActivityCreated and paired with unregisterReceiver in onDestroy.
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        // Each known button sends its own fixed code for mDeviceId. Other views and a null view do
        // nothing.
        if (v != null) {
            switch (v.getId()) {
                case R.id.btn_kill_hm_process:
                    HostManagerInterface.getInstance().cmdSATokenTestMode(mDeviceId, 4);
                    break;
                case R.id.btn_clear_scs_token_pref:
                    HostManagerInterface.getInstance().cmdSATokenTestMode(mDeviceId, 3);
                    break;
                case R.id.btn_set_invalid_token:
                    HostManagerInterface.getInstance().cmdSATokenTestMode(mDeviceId, 0);
                    break;
                case R.id.btn_test_mode_off:
                    HostManagerInterface.getInstance().cmdSATokenTestMode(mDeviceId, 2);
                    break;
                case R.id.btn_account_link_req:
                    HostManagerInterface.getInstance().cmdSATokenTestMode(mDeviceId, 6);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs either directly or from the connect callback. The account link button is wired only in
     * debuggable builds and is hidden otherwise.
     */
    public void init() {
        Button btnKillHmProcess = (Button) mRootView.findViewById(R.id.btn_kill_hm_process);
        btnKillHmProcess.setOnClickListener(this);
        btnKillHmProcess.setEnabled(true);
        Button btnClearScsPref = (Button) mRootView.findViewById(R.id.btn_clear_scs_token_pref);
        btnClearScsPref.setOnClickListener(this);
        btnClearScsPref.setEnabled(true);
        Button btnSetInvalidToken = (Button) mRootView.findViewById(R.id.btn_set_invalid_token);
        btnSetInvalidToken.setOnClickListener(this);
        btnSetInvalidToken.setEnabled(true);
        Button btnTestModeOff = (Button) mRootView.findViewById(R.id.btn_test_mode_off);
        btnTestModeOff.setOnClickListener(this);
        btnTestModeOff.setEnabled(true);
        Button btnLinkReq = (Button) mRootView.findViewById(R.id.btn_account_link_req);
        if (Utilities.DEBUGGABLE()) {
            btnLinkReq.setOnClickListener(this);
            btnLinkReq.setEnabled(true);
        } else {
            btnLinkReq.setVisibility(View.GONE);
        }
        // The console TextView is looked up here, so the receiver's appends rely on init having
        // run.
        mTvConsoleLog = (TextView) mRootView.findViewById(R.id.console_log);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without "result_log" are ignored.
            if (intent.hasExtra("result_log")) {
                String resultLog = intent.getStringExtra("result_log");
                Log.d(TAG, "log : " + resultLog);
                String lineSeparator = System.getProperty("line.separator");
                // A separator is added only when the text contains none anywhere. "done" becomes
                // "done" plus a separator, while "a" + separator + "b" is appended unchanged, with
                // no trailing break.
                if ((resultLog.indexOf(lineSeparator)) == -1) {
                    resultLog += lineSeparator;
                }
                mTvConsoleLog.append(resultLog);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends code 2, the same code as the test-mode-off button, so leaving the screen issues
        // that command.
        HostManagerInterface.getInstance().cmdSATokenTestMode(mDeviceId, 2);
        if (mContext != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; that case is logged and ignored.
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "Exception : " + e);
            }
        }
    }
}
