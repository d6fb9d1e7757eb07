/*
 * Shows a window on a phone cover while an alert is active and lets the user stop the alert from
 * that window. The constructor picks one of two CoverDialog setups from the cover size.
 * displayDialog then flags and sizes the window, wires the sliding tab and shows it, and
 * dismissDialog detaches the tab and closes the dialog. The tab lives in the outer mSelector
 * field, which setSelector fills and dismissDialog reads, so the tab is only cleaned up after
 * displayDialog has run.
 */
package com.samsung.android.providers.findmyphone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;

public class Cover {
    /**
     * Cover size codes for the constructor: CLEAR and LED choose the full-screen dialog, NORMAL
     * and MINI the sized dialog, and SMART reaches the default branch.
     */
    public static final int NORMAL = 0;
    public static final int MINI = 1;
    public static final int CLEAR = 2;
    public static final int SMART = 3;
    public static final int LED = 4;

    private final ScoverState mCoverState;
    private ScoverManager mCoverManager;
    private Context mContext;
    private final CoverDialog mDialog;

    private SAFindMyPhoneSlidingTab mSelector;

    private static final String TAG = "ClockCover";

    /**
     * Both constructors set the outer mContext, which the stop broadcast in setSelector later
     * sends through.
     */
    public class CoverDialog extends Dialog {
        CoverDialog(Context context) {
            super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

            mContext = context;
            Log.i(TAG, "creating full screen dialog for clear / LED view cover");

            // hide the title
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            // set the layout
            setContentView(R.layout.activity_easy_fmpprovider_clearviewcover);
        }

        CoverDialog(Context context, int coverViewSize) {
            super(context);

            mContext = context;
            Log.i(TAG, "creating normal dialog for sView / sView Mini cover");
            Log.i(TAG, "mCoverViewSize : " + coverViewSize);

            // hide the title
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Only sizes 0 and 1 set a layout, so any other size, such as SMART (3) routed here by
            // the Cover constructor, leaves the dialog with no content view and setSelector finds
            // no tab.
            switch (coverViewSize) {
                case 0:
                    // set the layout
                    setContentView(R.layout.activity_easy_fmpprovider_sviewcover);
                    break;
                case 1:
                    // set the layout
                    setContentView(R.layout.alarm_alert_cover_mini);
                    break;
                default:
                    break;
            }
        }

        public void setSelector() {
            // Must run after setContentView because the tab is looked up in the inflated layout.
            // It is null when no layout was set or the layout has no such view.
            mSelector = (SAFindMyPhoneSlidingTab) findViewById(R.id.cc_tab_selector);
            if (mSelector != null) {
                mSelector.setOnTriggerListener(new SAFindMyPhoneSlidingTab.OnTriggerListener() {
                    @Override
                    public void onTrigger(View view, int target) {
                        // Only the left handle sends the stop broadcast. Other targets are ignored.
                        if (LEFT_HANDLE == target) {
                            Log.i(TAG, "Received key event for AlarmStop");
                            Intent mediaButtonIntent = new Intent();
                            mediaButtonIntent.setAction("AlarmStopAlert");
                            BroadcastHelper.sendBroadcast(mContext, mediaButtonIntent);
                            // The listener stays attached after this and is only removed in
                            // dismissDialog.
                            mSelector.removeAllViews();
                        }
                    }

                    @Override
                    public void onGrabbedStateChange(View v, int handle) {
                        Log.i(TAG, "onGrabbedStateChange : " + handle);
                    }
                });
                mSelector.setVisibility(View.VISIBLE);
            }
        } // end of setSelector

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Any action other than ACTION_UP, ACTION_DOWN included, counts as not up.
            boolean up = (event.getAction() == KeyEvent.ACTION_UP);

            int keyCode = event.getKeyCode();

            switch (keyCode) {
                case KeyEvent.KEYCODE_HOME:
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_FOCUS:
                case KeyEvent.KEYCODE_ZOOM_IN:
                case KeyEvent.KEYCODE_ZOOM_OUT:
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_POWER:
                case KeyEvent.KEYCODE_CAMERA:
                    // consume the key down, pass only the key up on
                    if (!up) {
                        return true;
                    } else {
                        Log.i(TAG, "Received key event for AlarmSnooze");
                        return super.dispatchKeyEvent(event);
                    }
                default:
                    return super.dispatchKeyEvent(event);
            }
        } // end of dispatchKeyEvent

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            Log.i(TAG, "onTouchEvent event = " + ev);
            return super.onTouchEvent(ev);
        }
    }

    public Cover(Context context, int coverViewSize, ScoverState coverState, ScoverManager coverManager) {
        mCoverState = coverState;
        mCoverManager = coverManager;

        // CLEAR (2) and LED (4) get the full-screen themed dialog. NORMAL (0), MINI (1) and any
        // other value go to the sized constructor, which only sets layouts for 0 and 1.
        switch (coverViewSize) {
            case CLEAR:
            case LED:
                mDialog = new CoverDialog(context);
                break;
            case NORMAL:
            case MINI:
            default:
                mDialog = new CoverDialog(context, coverViewSize);
                break;
        }
    }

    public void displayDialog() {

        Log.i(TAG, "displayDialog");

        if (mDialog != null) {

            // Window flags are set before show so they are in place when the window first appears.
            mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mDialog.setSelector();

            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // For a cover type of 8 the window keeps its themed size. Any other type is sized to
            // the width and height the cover state reports.
            if (mCoverState.getType() != 8) {
                mDialog.getWindow().setLayout(mCoverState.getWindowWidth(), mCoverState.getWindowHeight());
            }

            // Not cancelable, so Back or an outside touch does not close it. Only dismissDialog
            // does.
            mDialog.setCancelable(false);
            if (mCoverManager != null) {
                mCoverManager.setCoverModeToWindow(mDialog.getWindow(), 1);
            }

            // FLAG_SHOW_WHEN_LOCKED lets the dialog appear above the lock screen.
            mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            mDialog.show();

            Log.i(TAG, "ClearCover popup is shown");
        }
    } // end of displayDialog

    public void dismissDialog() {
        // mSelector is null until displayDialog has found the tab, so calling this first skips the
        // tab cleanup.
        if (mSelector != null) {
            mSelector.inactiveHandle();
            mSelector.setOnTriggerListener(null);
            mSelector.resetContext();
        }

        // Any exception from dismiss is only logged, so the caller carries on as if the dialog had
        // closed.
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.toString());
        }

        Log.i(TAG, "ClearCover popup is dismissed");
    } // end of dismissDialog
}
