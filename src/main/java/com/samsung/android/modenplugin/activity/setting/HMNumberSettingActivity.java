/*
 * Lets the user edit the wearable's phone number for the current device, keyed by the device ID
 * read once in onCreate. The stored number is loaded before the layout is set, placed in the field
 * with the cursor at the end, and a text watcher then enables the OK button only while the field
 * is non-empty. OK copies the field's text into the host manager's preference file for that
 * device. The buttons and the up button all leave through onBackPressed, which hides the soft
 * keyboard before finishing. A static handler holding only a weak reference is registered as the
 * host manager's call-forwarding listener, so a late message cannot keep a closed screen alive.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.lang.ref.WeakReference;

/**
 * Screen for editing the wearable's phone number. OK saves the edited number and closes the screen.
 * Cancel, the up button and back close it without keeping anything. It also closes itself when the
 * call-forwarding listener delivers message 4037.
 */
public class HMNumberSettingActivity extends Activity {
    private static final String TAG = HMNumberSettingActivity.class.getSimpleName();

    /**
     * Device ID read once in onCreate; the same value keys both the read of the stored number and
     * the save in sendNumberSetting.
     */
    private String mDeviceId = null;

    private HostManagerInterface mHostManagerInterface;

    private EditText mEditText = null;
    private SetupwizardBottomLayout mBottomLayout;

    /**
     * Holds the stored number from onCreate until sendNumberSetting overwrites it with whatever
     * the field contains.
     */
    private String mWearablePhoneNumber = null;

    /**
     * Built with the activity at field initialisation, so it already exists when onCreate
     * registers it as the listener.
     */
    private final CallForwardHandler mCallForwardHandler = new CallForwardHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Log.i(TAG, "onCreateView()");

        mHostManagerInterface = HostManagerInterface.getInstance();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(this);
        // Must run before getNumberMessageText is called further down, since that method reads
        // this field.
        mWearablePhoneNumber = CallforwardingUtil.getWearableNumber(mDeviceId);

        setContentView(R.layout.activity_setting_number_dialog);

        initActionBar();

        mEditText = (EditText) findViewById(R.id.getGearNumber);
        mEditText.setFocusable(true);
        // Gets the stored number, or an empty string when CallforwardingUtil.hasDeviceNumber
        // rejects it. The watcher is added only after this, so this setText does not change the
        // button state; onResume sets it instead.
        mEditText.setText(getNumberMessageText());

        // Moves the cursor to the end of the pre-filled text so typing appends rather than inserts
        // at the start.
        Selection.setSelection(mEditText.getText(), mEditText.getText().length());
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. For example, deleting the last remaining digit gives length
                // 0 and disables OK; typing one character enables it again.
                setButtonState(s.toString().length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mBottomLayout = (SetupwizardBottomLayout) findViewById(R.id.layout_bottom_button);
        // Index 1 is the button logged as OK and index 0 the one logged as Cancel.
        mBottomLayout.setOnClickButtonListener(1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "click ok button");
                SALogUtil.insertSALog("603", 6008L, "OK");
                // Saves the number before closing, because onBackPressed finishes the activity. An
                // empty field cannot reach here, since OK is disabled at length 0.
                sendNumberSetting();
                onBackPressed();
            }
        });
        mBottomLayout.setOnClickButtonListener(0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "click cancel button");
                SALogUtil.insertSALog("603", 6007L, "Cancel");
                onBackPressed();
            }
        });

        mHostManagerInterface.setCallForwardingListener(mCallForwardHandler);
    }

    /**
     * Both buttons and the custom up button end here, so the keyboard is hidden before the window
     * goes away.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed()");
        setShowSIP(false);
        finish();
    }

    /**
     * Only logs the home item and leaves the actual handling to the base class; the visible up
     * button is the custom view's own click listener.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Log.d(TAG, "onOptionsItemSelected home");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        // Sets the OK state from the current text, which covers the initial text set in onCreate
        // before the watcher existed.
        setButtonState(mEditText.getText().length());

        // Focus is requested first because setShowSIP only schedules the keyboard when the field
        // is focused.
        mEditText.requestFocus();
        if (mEditText.isFocused()) {
            setShowSIP(true);
        }
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, so it does not linger over
        // the next screen.
        setShowSIP(false);
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy()");
        super.onDestroy();
    }

    /**
     * OK is disabled exactly at length 0; any length of 1 or more enables it.
     */
    private void setButtonState(int length) {
        Log.d(TAG, "setButtonState - length : " + length);
        if (length == 0) {
            mBottomLayout.setNextButtonEnabled(false);
        } else {
            mBottomLayout.setNextButtonEnabled(true);
        }
    }

    /**
     * Replaces the default action bar content with a custom view showing a back icon and the
     * title. If there is no action bar, it logs and returns, and the default bar stays unchanged.
     */
    private void initActionBar() {
        ActionBar mActionBar = getActionBar();
        if (mActionBar == null) {
            Log.e(TAG, "mActionBar is null");
            return;
        }
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        // On older OS versions DISPLAY_SHOW_HOME is kept together with the custom view; otherwise
        // only the custom view is shown.
        if(HostManagerUtils.isVersionLowerThan_KK_OS()) {
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
        } else {
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        // Inflated without a parent; its layout params are supplied by setCustomView on the next
        // line.
        View mView = getLayoutInflater().inflate(R.layout.plugin_custom_actionbar, null);
        mActionBar.setCustomView(mView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

        ImageView mdrawer = (ImageView) mView.findViewById(R.id.action_up_button);
        mdrawer.setImageResource(R.drawable.plugin_winset_ic_ab_back);
        LinearLayout mDrawerLayout = (LinearLayout) mView.findViewById(R.id.layout_drawer);
        mDrawerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("603", 1000L, "Up button");
                onBackPressed();
            }
        });
        LinearLayout mBtnHolder = (LinearLayout) mView.findViewById(R.id.ly_action_btn_holder);
        // Empties the holders for action buttons and switches so the bar shows only the back
        // control and the title.
        mBtnHolder.removeAllViews();

        mBtnHolder.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        LinearLayout mSwitchHolder =
                (LinearLayout) mView.findViewById(R.id.ly_action_switch_holder);
        mSwitchHolder.removeAllViews();

        TextView actionTitle = (TextView) mView.findViewById(R.id.tvActionTitle);
        actionTitle.setText(R.string.number_setting);

        // Remove the toolbar's default content insets.
        ViewParent mToolbar = mView.getParent();
        // The parent is known only after setCustomView attaches the view; the instanceof test also
        // rejects null.
        if (mToolbar != null && mToolbar instanceof Toolbar) {
            ((Toolbar) mToolbar).setContentInsetsAbsolute(0, 0);
        }
        // Zero elevation removes the action bar's shadow.
        mActionBar.setElevation(0);
    }

    /**
     * Showing is delayed by 500 ms on a new Handler and happens only if the field is focused at
     * call time. Hiding is immediate and uses the field's window token.
     */
    private void setShowSIP(boolean isShowSIP) {
        Log.d(TAG, "setShowSIP() - isShowSIP : " + isShowSIP);
        if (isShowSIP) {
            Handler mHandler = new Handler();
            final InputMethodManager inputMgr =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            if (mEditText.isFocused()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputMgr.showSoftInput(mEditText, 0);
                    }
                }, 500);
            }
        } else {
            InputMethodManager inputMgr =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * Returns the stored number only when CallforwardingUtil accepts it, and an empty string
     * otherwise, so the field never shows an invalid stored value.
     */
    private String getNumberMessageText() {
        if (CallforwardingUtil.hasDeviceNumber(mWearablePhoneNumber)) {
            return mWearablePhoneNumber;
        }
        return "";
    }

    /**
     * Stores the field's text as-is, with no trimming or validation, under the device ID in the
     * GEAR_NUMBER_PREF file with the WEARABLE_PHONENUMBER_PREF key.
     */
    private void sendNumberSetting() {
        Log.d(TAG, "sendNumberSetting()");
        mWearablePhoneNumber = mEditText.getText().toString();
        CallforwardingUtil.printPhoneNumber(mWearablePhoneNumber);
        mHostManagerInterface.setPreferenceWithFilename(mDeviceId, GlobalConst.GEAR_NUMBER_PREF,
                GlobalConst.WEARABLE_PHONENUMBER_PREF, mWearablePhoneNumber);
    }

    /**
     * Static so it holds no implicit reference to the activity. Through the weak reference,
     * messages that arrive after the activity has been collected are silently dropped.
     */
    private static class CallForwardHandler extends Handler {
        private final WeakReference<HMNumberSettingActivity> mActivity;

        public CallForwardHandler(HMNumberSettingActivity activity) {
            mActivity = new WeakReference<HMNumberSettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HMNumberSettingActivity activity = mActivity.get();
            if (activity != null) {
                Log.d(TAG, "CallForwardHandler() - " + msg.what);
                // Any other message code is only logged.
                if (msg.what == GlobalConst.JSON_MESSAGE_CHANGE_SETTING_AUTO_CFD_FROM_WEARABLE) {
                    activity.setShowSIP(false);
                    activity.finish();
                }
            }
        }
    }

}
