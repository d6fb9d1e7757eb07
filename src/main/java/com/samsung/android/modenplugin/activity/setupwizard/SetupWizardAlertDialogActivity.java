/*
 * Shows a one-button notice whose content is picked by the integer "dialog_mode" extra and
 * dismissed only through that button. onCreate reads the optional "deviceId" and "dialog_mode"
 * extras, inflates one shared layout and grabs its views, then setDialog() hides the unneeded
 * views, fills in the text and wires the OK button for the chosen mode. In the show-on-watch mode
 * the window is also woken over the lock screen. Tapping OK in that mode schedules a connection
 * change for mDeviceId one second later and then closes the activity.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

public class SetupWizardAlertDialogActivity extends Activity{

    private static final String TAG = SetupWizardAlertDialogActivity.class.getSimpleName();

    /**
     * Recognised values of the "dialog_mode" extra. Any other value, including the -1 left in
     * mDialogMdoe when the extra is absent, reaches the default branch, which keeps the layout as
     * inflated and sets no click listener.
     */
    private static final int DIALOG_MODE_SIDE_LOADING = 8001;
    private static final int DIALOG_MODE_SHOW_ON_GEAR = 9001;

    private int mDialogMdoe = -1;
    private HostManagerInterface mHostManagerInterface;
    private ImageView image;
    private TextView buttonLeft;
    private TextView buttonOk;
    private TextView cfTitleTextMessage;
    private TextView cfTextMessage;

    private static final String EXTRA_DATA_KEY_DEVICE_ADDRESS = "deviceId";
    private static final String EXTRA_DATA_KEY_DIAOLOG_MODE = "dialog_mode";
    private String mDeviceId;
    private static final String DATA = "connect_to_phone";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mHostManagerInterface = HostManagerInterface.getInstance();
        Intent intent = getIntent();
        // Both extras are optional. Without "deviceId", mDeviceId stays null and that null is what
        // the delayed connection call later receives.
        if (intent.hasExtra(EXTRA_DATA_KEY_DEVICE_ADDRESS))
        {
            mDeviceId = intent.getStringExtra(EXTRA_DATA_KEY_DEVICE_ADDRESS);
            HostManagerInterface.getInstance().logging(TAG,"onCreate()::mDeviceID = " + mDeviceId);
        }
        if (intent.hasExtra(EXTRA_DATA_KEY_DIAOLOG_MODE))
        {
            mDialogMdoe = intent.getIntExtra(EXTRA_DATA_KEY_DIAOLOG_MODE, -1);
            HostManagerInterface.getInstance().logging(TAG,"onCreate()::mDialogMdoe = " + mDialogMdoe);
        }

        // Every view must be looked up before setDialog(), because it dereferences all five
        // fields.
        setContentView(R.layout.activity_show_on_gear_notify);
        image = (ImageView) findViewById(R.id.dialogImageLayout);
        buttonLeft = (TextView) findViewById(R.id.btn_left);
        buttonOk= (TextView) findViewById(R.id.btn_ok);
        cfTitleTextMessage = (TextView) findViewById(R.id.textView_popuptitle);
        cfTextMessage = (TextView) findViewById(R.id.textView_message);

        setDialog();
    }

    /**
     * Back is swallowed, so a button listener installed by setDialog() is the only way to close
     * this screen.
     */
    @Override
    public void onBackPressed()
    {
    }

    private void setDialog() 
    {
	switch(mDialogMdoe) 
        {
	  // Uses hard-coded text with no string resources. The image and left button are hidden, and
	  // OK simply finishes.
	  case DIALOG_MODE_SIDE_LOADING:
		image.setVisibility(View.GONE);
		buttonLeft.setVisibility(View.GONE);
		cfTitleTextMessage.setText("Installation Warning !!");

		cfTextMessage.setText("Samsung Gear detected manual installation with apk file directly. "
				+ "Manual installation using apk may cause some operation which we are not supposed to know. "
				+ "Please remove all plugin packages in application setting(Setting > apps), "
				+ "and we recommend you strictly to make installation using \"Google Play Store\" or \"Galaxy apps\". ");

		buttonOk.setOnClickListener(new View.OnClickListener() 
		{
		    @Override
		    public void onClick(View v) 
                    {
			finish();
		    }
		});

		break;
	  // The title view is hidden, the OK label and body come from string resources, and the screen
	  // is turned on so the notice shows even when the device is locked.
	  case DIALOG_MODE_SHOW_ON_GEAR:
			
		image.setVisibility(View.GONE);
		buttonLeft.setVisibility(View.GONE);
		cfTitleTextMessage.setVisibility(View.GONE);

		buttonOk.setText(getString(R.string.show_on_watch_title));
		cfTextMessage.setText(getString(R.string.show_on_watch_body));

		activateScreen();

		buttonOk.setOnClickListener(new View.OnClickListener() 
		{
		    @Override
		    public void onClick(View v) 
                    {
			HostManagerInterface.getInstance().logging(TAG,"setDialog(DIALOG_MODE_SHOW_ON_GEAR)::onClickOK::mDeviceID = " + mDeviceId);
			if (mHostManagerInterface != null) 
                        {
			    // The Handler binds to the main looper because onClick runs on the UI thread.
			    // finish() below does not remove the posted Runnable, so about 1000 ms after the
			    // tap manageConnectionInfo(mDeviceId, 2) still runs on the interface captured in
			    // onCreate, even though the activity is already finishing.
			    new Handler().postDelayed(new Runnable() 
			    {
				@Override
				public void run() 
                                {
                                    HostManagerInterface.getInstance().logging(TAG,"setDialog(DIALOG_MODE_SHOW_ON_GEAR)::disconnect from Gear...Gear is standalone mode...");
				    mHostManagerInterface.manageConnectionInfo(mDeviceId, 2);
				}
			    }, 1000);
			}
			finish();
		    }
		});

		break;

	  default:
	    break;
	}
    }

    
    @Override
    protected void onResume() {
        Log.i(TAG, "onResume starts");			
        // Installs the fade-in and fade-out animations as the transition used when this activity
        // comes to the front.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        super.onResume();
        Log.i(TAG, "onResume ends");
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy starts");
        super.onDestroy();
        Log.i(TAG, "onDestroy ends");
    }

    /*
    * Dismiss the keyguard, show over the lock screen and turn the screen on
    */
    private void activateScreen()
    {
	// Called from setDialog() during onCreate, so these flags are on the window before it is first
	// shown.
	Window window = getWindow();
	window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }
}
