/*
 * Setup-wizard step that lets the user switch automatic cloud backup on or off for the watch given
 * by the "deviceId" extra, then moves on to the completion screen. onCreate builds an edge-to-edge
 * layout with a single visible Next button. onResume re-reads the stored "auto_cloud_backup"
 * preference to pre-check the switch and wires both click handlers. The field isAutoBackupChecked
 * is the single source of truth: the whole row toggles it, mirrors it into the switch and
 * background, and pushes it to the host at once. Next logs the final choice and hands off to
 * SetupWizardUtils.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;

public class SetupWizardAutoBackupSettingActivity extends Activity{ 

    private static String TAG = SetupWizardAutoBackupSettingActivity.class.getSimpleName();
    private static String EXTRA_DEVICE_ADDRESS = "device_address";

    private SetupwizardBottomLayout mBottomLayout;
    private Activity mContext;
    private String mDeviceId;
 
    private String mBtAddress = "";
    private TextView noBackupFoundDescription;
    private RelativeLayout mAutoBackupLayout;
    private SwitchCompat mAutoBackupSwitch;
    private TextView autoBackupTextView;
    private HostManagerInterface mHostManagerInterface;
    private boolean isAutoBackupChecked = false;
    private boolean isJapanModel = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "oncreate()");

        super.onCreate(savedInstanceState);
        mContext = this;

        // Either extra may be missing, which leaves the field null. mDeviceId keys the preference
        // lookup and is passed on to the completion screen.
        this.mDeviceId = getIntent().getStringExtra("deviceId"); 
        this.mBtAddress = getIntent().getStringExtra(EXTRA_DEVICE_ADDRESS);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
        setContentView(R.layout.activity_setupwizard_autobackup_setting);

        // An exception while adjusting the logo margin is printed and ignored, so the step still
        // opens.
        try
        {
            HostManagerUtils.adjustLogoMargin(findViewById(R.id.app_logo));
        }catch(Exception e){
            e.printStackTrace();
        }

        noBackupFoundDescription = (TextView)findViewById(R.id.auto_backup_description_no_backup_found);
        mBottomLayout = (SetupwizardBottomLayout)findViewById(R.id.layout_bottom_button);
        mBottomLayout.setNextButtonForRestore();
        mBottomLayout.setButtonBackgroundColor(ContextCompat.getColor(this, R.color.bnr_color_primary));

        mBottomLayout.setDividerVisibility(View.GONE);
        // Index 0 is the left button, made INVISIBLE so it keeps its space in the row. Index 1
        // becomes an always-enabled Next.
        mBottomLayout.setButtonVisibility(0, View.INVISIBLE);
        mBottomLayout.setButtonText(1, getResources().getString(R.string.bnr_next));       
        mBottomLayout.setNextButtonEnabled(true);

	mAutoBackupLayout = (RelativeLayout)findViewById(R.id.auto_backup_layout);
	mAutoBackupSwitch = (SwitchCompat)findViewById(R.id.switch_autobackup);
	autoBackupTextView = (TextView)findViewById(R.id.auto_backup_text_view);
	mHostManagerInterface = HostManagerInterface.getInstance();

	View decor = getWindow().getDecorView();

	// LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets the content draw behind the status bar,
	// which is made transparent. The navigation bar is tinted with the same primary colour as the
	// bottom button.
	int option =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
	decor.setSystemUiVisibility(option);
	getWindow().setStatusBarColor(Color.TRANSPARENT); 
	getWindow().setNavigationBarColor(getResources().getColor(R.color.bnr_color_primary));
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onStart()
    {       
        super.onStart();
    }

    @Override
    protected void onResume() {
        mHostManagerInterface = HostManagerInterface.getInstance();
	// The listener is set again on every resume, replacing the previous one. The click reads
	// isAutoBackupChecked at tap time, so the log records the switch state as it is when leaving.
	mBottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SALogUtil.insertSALog("741", 7402L, "Select_AutoBackup", isAutoBackupChecked ? "On" : "Off");
		    Log.i(TAG, "click next - " + mDeviceId);
		    // This activity finishes first, then the completion screen is launched with the
		    // original launch intent, so this step is not left on the back stack.
		    finish();
		    SetupWizardUtils.launchCompleteActivity(SetupWizardAutoBackupSettingActivity.this, getIntent(), mDeviceId);
		}
	});
	// Boolean.valueOf returns true only for "true" in any letter case. For example, "TRUE" checks
	// the switch, while "1" or null leave it alone. This branch only ever turns the switch on and
	// never resets the flag to false, so a toggle made before a pause survives the resume.
	String autobackupValue = mHostManagerInterface.getPreference(mDeviceId, "auto_cloud_backup");
	Log.i(TAG,"autobackupValue ="+autobackupValue); 
	if(autobackupValue != null && Boolean.valueOf(autobackupValue)) {
	    mAutoBackupSwitch.setChecked(true);
	    isAutoBackupChecked = true;
	    setAutoBackupLayoutBackground();
	}
	mAutoBackupLayout.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Each tap flips the flag, updates the switch to match, and stores the new value with the
		// host right away rather than when Next is pressed.
		isAutoBackupChecked = !isAutoBackupChecked;
		mAutoBackupSwitch.setChecked(isAutoBackupChecked);
		mHostManagerInterface.getInstance().setCloudBNRAutobackup(isAutoBackupChecked);
		setAutoBackupLayoutBackground();

	    }
	});
        super.onResume();
    }

    /**
     * Restyles the row from isAutoBackupChecked, giving a different ripple background and text
     * colour for on and off. It must be called after every change to the flag.
     */
    private void setAutoBackupLayoutBackground() {
	
	if(isAutoBackupChecked) {
	    mAutoBackupLayout.setBackground(getResources().getDrawable(R.drawable.master_switch_ripple_effect));
	    autoBackupTextView.setTextColor(getResources().getColor(R.color.notification_master_switch_text_on));
	} else {
	    mAutoBackupLayout.setBackground(getResources().getDrawable(R.drawable.master_switch_ripple_effect_off));
	    autoBackupTextView.setTextColor(getResources().getColor(R.color.notification_master_switch_text_off));
	}
    } 
    
    @Override
    protected void onPause()
    {   
        Log.i(TAG, "RL::onPause()");
        super.onPause();
    }
    @Override
    protected void onDestroy()
    {   
        Log.i(TAG, "RL::onDestroy()");
        super.onDestroy();
    }
}
