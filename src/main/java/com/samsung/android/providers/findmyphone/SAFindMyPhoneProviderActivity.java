/*
 * Runs the full-screen find-my-phone alert: it wakes the screen, plays the default ringtone on a
 * looping MediaPlayer on the alarm stream at maximum volume, and vibrates until something
 * dismisses it. onCreate takes the shared SAFindMyPhoneServiceImpl, sets window flags and either
 * the old layout or the cover handling, and registers receivers. onStart posts MSG_PLAY_ALERT to
 * MainHandler, which requests audio focus and reaches prepareAlert through playAlert, and a
 * 180-second alarm broadcast ends the alert. The dismissal paths (slider, keys, back, pause,
 * calls, focus loss, timeout, disconnect) mostly end in sendFoundDeviceReq, checkAndStopAlertTone,
 * stopAlert, restoreStream and doUnbindService. prepareAlert saves the user's audio settings into
 * fields that restoreStream writes back, so the two must run in that order.
 */
package com.samsung.android.providers.findmyphone;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.cover.Scover;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;

public class SAFindMyPhoneProviderActivity extends Activity {
    private static final String TAG = SAFindMyPhoneProviderActivity.class.getSimpleName();
    /**
     * Settings.System key read in prepareAlert; the value only goes to mMagnitude and the log, and
     * a missing key leaves mMagnitude unchanged.
     */
    private static final String MAGNITUDE_SETTING = "VIB_NOTIFICATION_MAGNITUDE";
    /**
     * Message codes handled by MainHandler: MSG_PLAY_ALERT is posted from onStart,
     * MSG_GET_AUDIO_FOCUS is the 500 ms retry for a refused focus request, and
     * MSG_CHECK_AUDIO_FOCUS is posted once from doBindServiceToProviderService.
     */
    private static final int MSG_PLAY_ALERT = 7;
    private static final int MSG_GET_AUDIO_FOCUS = 8;
    private static final int MSG_CHECK_AUDIO_FOCUS = 9;
    /**
     * Filled with four actions in onCreate and used to register mBroadcastReceiver on this
     * activity; onDestroy unregisters it.
     */
    private IntentFilter mKillIntentFilter = new IntentFilter();
    /**
     * Set when the shared service instance is taken and cleared by doUnbindService, so the idle
     * state and closeConnection are applied only once; the call-state listener also ignores
     * changes while it is false.
     */
    private boolean mIsBound;
    private Ringtone mRingtone;
    private Uri mRingtoneUri;
    private AudioManager mAudioManager;
    private Vibrator mVibrator;
    private MediaPlayer mMediaPlayer;
    private int mAudioFocusGained = 0;
    private AlarmManager mAlarmManager;
    /**
     * Broadcast for the alert timeout; setTimeOutPendingIntent cancels and replaces it, and
     * stopAlert and onDestroy cancel the alarm that holds it.
     */
    private PendingIntent mPendingIntent;
    private Handler mMainThreadHandler = new MainHandler();
    /**
     * Pattern for Vibrator.vibrate(long[], int): the first entry is the delay before vibrating and
     * the second the on time, so with repeat index 0 it waits 500 ms, vibrates 1000 ms and loops
     * until cancel.
     */
    private long[] mVibraionPattern = {500, 1000};
    /**
     * Becomes true only at the end of prepareAlert; pauseAlert and stopAlert clear it. playAlert
     * and resumeAlert start sound only while it is false, and onPause, onUserLeaveHint and
     * callFinish tear down only while it is true.
     */
    private boolean isAlertInProgress = false;
    /**
     * Set in onCreate when the model name matches a fixed list; such devices use the old layout
     * and initSlidingTab, and setCoverStateManager is never called for them.
     */
    private boolean mIsCHINA_W2014_device = false;
    private TelephonyManager mTelephonyManager;
    private SAFindMyPhoneServiceImpl mBackendService;
    private ScoverManager mCoverManager;
    /**
     * Cleared when the cover SDK cannot be initialized; onResume and onDestroy then skip all
     * cover-manager work.
     */
    private boolean mDeviceSupportCoverSDK = true;
    private ScoverManager.StateListener mCoverStateListener;
    private Scover mScover;
    /**
     * Cover dialog created lazily in showCoverAlarmByDialog and reused; dismissed and nulled when
     * the cover opens or in removeInstances.
     */
    private Cover mCover = null;
    /**
     * Size code passed to the Cover constructor. The value 3 is set only when the cover manager
     * reports no state, and it makes showCoverAlarmByDialog return without a dialog.
     */
    private int mCoverViewSize = 0;
    private boolean mIsCoverOpen = true;
    /**
     * Static, so a type read by one instance is still seen by the next one; the default 1 is among
     * the types for which showCoverAlarmByDialog shows a dialog.
     */
    private static int mCoverType = 1;
    /**
     * Created in onCreate with ACQUIRE_CAUSES_WAKEUP so acquiring it turns the screen on; acquired
     * with a timeout in onResume and released in releaseResources.
     */
    private PowerManager.WakeLock mWakeLock;
    private SAFindMyPhoneSlidingTab mSelectorOld;
    private RelativeLayout layoutDefault;
    /**
     * Set by the paths that have already sent the found-device request, so onDestroy does not send
     * a second one.
     */
    private boolean isFoundDeviceReqSent = false;
    /**
     * Last audio focus state this class recorded. It starts as AUDIOFOCUS_LOSS; resumeAlert
     * requests focus again only in that state and replays the alert directly when it is
     * AUDIOFOCUS_GAIN.
     */
    private int mAudioFocus;
    /**
     * Slider of the new layout, set by setSlidingView; mSelectorOld is the slider of the old
     * layout, set by initSlidingTab.
     */
    private SAFindMyPhoneSlidingTab mSelector;
    public static final String SA_LOG_SCREEN_ID_FMP_STOP_ALERT = "310";
    public static final long SA_LOGGING_EVENT_ID_FMP_ALERT_STOP = 3033;

    /**
     * -1 means the setting has not been read.
     */
    private int mMagnitude = -1;
    /**
     * Saved alarm-stream volume, or -1 when nothing is saved. For example, prepareAlert saves 5
     * before raising the stream to a maximum of 7, and restoreStream sets it back to 5 and resets
     * this field to -1, so a second restore changes nothing.
     */
    private int mStreamVolumeBackup = -1;
    /**
     * Saved AudioManager mode, using the same -1 convention as the volume backup.
     */
    private int mStreamModeBackup = -1;
    // -1 until prepareAlert() has saved the user's ringer mode
    private int ringerMode = -1;
    /**
     * Set when the activity is relaunched from the recent-apps list. That instance finishes at
     * once, and this flag keeps prepareAlert from running and keeps restoreStream from changing
     * audio settings.
     */
    private boolean isFromRecent = false;
    /**
     * Handles three of the registered actions. The found-device action tears down and finishes;
     * the timeout stops the alert and announces the phone as found; AlarmStopAlert also sends the
     * found-device request itself and releases resources, but does not finish the activity.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive:action=" + intent.getAction());

            // This is the action that sendFoundDeviceBroadcast sends, so the other branches and
            // the dismissal paths announce the end of the alert through it.
            if ("com.samsung.appcessory.founddevice".equals(intent.getAction())) {
                checkAndStopAlertTone();
                doUnbindService();
                releaseResources();
                finishAndRemoveTask();
            } else if ("com.samsung.accessory.FindMyPhoneAlert_TIMEOUT".equals(intent.getAction())) {
                stopAlert();
                sendFoundDeviceBroadcast();
            } else if ("AlarmStopAlert".equals(intent.getAction())) {
                // Unlike the timeout branch, this one sends a type-0 found-device request before
                // stopping the tone.
                mBackendService.sendFoundDeviceReq(0);
                checkAndStopAlertTone();
                sendFoundDeviceBroadcast();
                doUnbindService();
                releaseResources();
            }
        }
    };

    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {
                    Log.i(TAG, "onAudioFocusChange=" + focusChange
                            + " isAlertInProgress=" + isAlertInProgress);
                    // A permanent focus loss during an alert counts as a dismissal: the request is
                    // sent, the alert is stopped and focus is abandoned in stopAlert.
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        if (isAlertInProgress) {
                            Log.i(TAG, "founddevicereq sent from inside stopFMPAlert");
                            mBackendService.sendFoundDeviceReq(0);
                            stopAlert();
                            sendFoundDeviceBroadcast();
                            mAudioFocus = AudioManager.AUDIOFOCUS_LOSS;
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ){
                        if (isAlertInProgress) {
                            mAudioFocus = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
                            pauseAlert();
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        if (isAlertInProgress) {
                            mAudioFocus = AudioManager.AUDIOFOCUS_GAIN;
                            resumeAlert();
                        }
                    }
                }
            };
    /**
     * Registered in every onResume and removed in onDestroy.
     */
    private PhoneStateListener callStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            Log.i(TAG, "onCallStateChanged state:" + state);
                        // An incoming or active call ends the alert with request type 1, while the
                        // user dismissals use 0, and closes the task.
                        if ((state == TelephonyManager.CALL_STATE_RINGING) ||
                            (state == TelephonyManager.CALL_STATE_OFFHOOK)) {
                            if (mIsBound && mBackendService != null) {
                                Log.i(TAG, "onCallStateChanged "
                                    + "CALL_STATE_RINGING | CALL_STATE_OFFHOOK ");
                                stopFMPAlert(1);
                                releaseResources();
                                finishAndRemoveTask();
                           }
                        }

                        // When the line goes idle again, resumeAlert decides from mAudioFocus
                        // whether to replay.
                        if (state == TelephonyManager.CALL_STATE_IDLE) {
                            if (mIsBound && mBackendService != null) {
                                Log.i(TAG, "calling resume alert from inside callstateListener ");
                                resumeAlert();
                           }
                        }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch from history finishes at once, but the rest of onCreate still runs;
        // isFromRecent keeps prepareAlert and restoreStream from acting for this instance.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            Log.i(TAG, "FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY");
            isFromRecent = true;
            releaseResources();
            finishAndRemoveTask();
        }
        Log.i(TAG, "On Create of Provider Activity, instance=" + this);
        // From Android S on, the system-dialog close broadcast is sent only when
        // CommonUtils.isSamsungDevice() is true; on older releases it is always sent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            if (CommonUtils.isSamsungDevice()) {
                BroadcastHelper.sendBroadcast(this, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
        } else {
            BroadcastHelper.sendBroadcast(this, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }

        String deviceName = getDeviceName();
        Log.i(TAG, "deviceName is" + deviceName);
        // equalsIgnoreCase needs the full name built by getDeviceName, while contains matches the
        // model anywhere in it.
        if (deviceName.equalsIgnoreCase("Samsung SM-W2014") || deviceName.contains("SM-G360") || deviceName.contains("SM-G1600") ||
                deviceName.contains("SM-G388") || deviceName.contains("SC-01H")) {
            mIsCHINA_W2014_device = true;
            Log.i(TAG, "mIsCHINA_W2014_device inside if true");
        }
        Log.i(TAG, "mIsCHINA_W2014_device " + mIsCHINA_W2014_device);
        // Takes the service before any layout exists, so the slider handlers find mBackendService
        // set. It also queues MSG_CHECK_AUDIO_FOCUS ahead of the MSG_PLAY_ALERT that onStart
        // posts, so that message is handled first.
        doBindServiceToProviderService();
        unlockScreen();
        // requestWindowFeature must run before any setContentView, or Android throws; the content
        // is set further down or in onResume.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The navigation bar is hidden in sticky immersive mode only on devices without a hardware
        // menu key.
        if (!ViewConfiguration.get(this).hasPermanentMenuKey()) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // Phones are locked to portrait; tablets keep free rotation.
        if (!SAFindMyPhoneUtils.isTablet(getApplicationContext())) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The old layout is set here; other devices get their content in onResume, after the cover
        // state is known.
        if (mIsCHINA_W2014_device) {
            LayoutInflater layoutInflater = this.getLayoutInflater();
            layoutDefault = (RelativeLayout) layoutInflater.inflate(R.layout.activity_easy_fmpprovider_old, null);
            setContentView(layoutDefault);
            initSlidingTab();
        } else {
            setCoverStateManager();
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "FindMyPhoneAlert");
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Loaded here only as a first value; prepareAlert loads the default ringtone again each
        // time it runs.
        mRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        mRingtone = RingtoneManager.getRingtone(getApplicationContext(),
                mRingtoneUri);
        mAudioManager.setSpeakerphoneOn(true);

        mVibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        // Starting as a loss means resumeAlert will request focus before its first replay.
        mAudioFocus = AudioManager.AUDIOFOCUS_LOSS;

        mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        mKillIntentFilter.addAction("com.samsung.appcessory.founddevice");
        mKillIntentFilter.addAction("com.samsung.accessory.FindMyPhoneAlert_TIMEOUT");
        mKillIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        mKillIntentFilter.addAction("AlarmStopAlert");
        registerReceiver(mBroadcastReceiver, mKillIntentFilter);
        // Registered on the application context, which is why onDestroy unregisters it through
        // HMApplication and not through this activity.
        WearableConnectionManager.registerForSAPStatus(HMApplication.getAppContext(),
                mConnectionStatusBroadcastReceiver);
    }

    /**
     * Initializes the cover SDK, and on failure marks it unsupported and stops there. Otherwise it
     * creates the manager and a state listener that swaps layouts, registers NFC touch callbacks
     * for cover type 7, and sets mIsCoverOpen, mCoverType and mCoverViewSize for onResume and
     * showCoverAlarmByDialog.
     */
    private void setCoverStateManager() {
        mScover = new Scover();
        try {
            mScover.initialize(this);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "setCoverStateManager IllegalArgumentException");
            mDeviceSupportCoverSDK = false;
        } catch (SsdkUnsupportedException e) {
            Log.e(TAG, "setCoverStateManager SsdkUnsupportedException");
            mDeviceSupportCoverSDK = false;
        }

        if (mDeviceSupportCoverSDK) {
            mCoverManager = new ScoverManager(this);
            mCoverStateListener = new ScoverManager.StateListener() {
                @Override
                public void onCoverStateChanged(ScoverState coverState) {
                    // A true switch state means the cover was opened: the window leaves cover
                    // mode, any cover dialog is dismissed, and the normal layout with its slider
                    // is set.
                    boolean bcover = coverState.getSwitchState();
                    if (bcover) {
                        Log.i(TAG, "mCoverStateListener cover is close -> open");
                        if (null != mCoverManager) {
                            mCoverManager.setCoverModeToWindow(getWindow(), 0);
                        }
                        mIsCoverOpen = true;

                        if (mCover != null) {
                            mCover.dismissDialog();
                            mCover = null;
                        }
                        if (mIsCHINA_W2014_device) {
                            layoutDefault = (RelativeLayout) getLayoutInflater().inflate(
                                    R.layout.activity_easy_fmpprovider_old, null);
                            setContentView(layoutDefault);
                            initSlidingTab();
                        } else {
                            setContentView(R.layout.activity_easy_fmpprovider);
                            setSlidingView();
                        }

                    } else {
                        Log.i(TAG, "mCoverStateListener cover is open -> close");
                        // Closing the cover finishes the activity; onPause then ends the alert if
                        // it is still running.
                        finish();
                    }
                }
            };

            // cover type 7 is the NFC LED cover
            if (null != mCoverManager &&
                    null != mCoverManager.getCoverState() &&
                    mCoverManager.getCoverState().getType() == 7) {

                Log.i(TAG, "registerNfcLEDTouchListener");
                try {
                    // Failure to register the NFC callback is only logged; the rest of the cover
                    // setup still runs.
                    mCoverManager.registerNfcTouchListener(1, mNfcLedCoverCallback);
                } catch (SsdkUnsupportedException e) {
                    Log.e(TAG, "setCoverStateManager SsdkUnsupportedException");
                }
            }

            if (null != mCoverManager) {
                mCoverManager.registerListener(mCoverStateListener);
            }

            // With no cover state the cover is treated as closed with size 3, so onResume calls
            // showCoverAlarmByDialog, which returns without a dialog.
            if (null != mCoverManager &&
                    null == mCoverManager.getCoverState()) {
                mIsCoverOpen = false;
                mCoverViewSize = 3;
                Log.i(TAG, "mCoverState is null. mIsCoverOpen : " + mIsCoverOpen);
            } else if (null != mCoverManager &&
                    null != mCoverManager.getCoverState() &&
                    mCoverManager.getCoverState().getSwitchState()) {
                mIsCoverOpen = true;
            } else {
                mIsCoverOpen = false;

                if (null != mCoverManager &&
                        null != mCoverManager.getCoverState()) {
                    // Overwrites the static type only when a state exists; otherwise the value
                    // from an earlier instance or the default 1 stays.
                    mCoverType = mCoverManager.getCoverState().getType();
                }

                // map the cover type to the view size used by Cover
                if (mCoverType == 6) {
                    // For example, type 6 gives 1 and type 8 gives 2, while a closed type 1 or 3
                    // falls through to 0.
                    mCoverViewSize = 1;
                } else if (mCoverType == 8) {
                    mCoverViewSize = 2;
                } else if (mCoverType == 7) {
                    mCoverViewSize = 4;
                } else {
                    mCoverViewSize = 0;
                }
            }

        } // end if(DeviceSupportCoverSDK)
    }

    /**
     * Looks up the slider in the layout just set, so it must run after
     * setContentView(R.layout.activity_easy_fmpprovider); only the left handle dismisses.
     */
    private void setSlidingView() {
        Log.i(TAG, "setSlidingView()");
        mSelector = (SAFindMyPhoneSlidingTab) findViewById(R.id.tab_selector);
        mSelector.setOnTriggerListener(new SAFindMyPhoneSlidingTab.OnTriggerListener() {
            public void onGrabbedStateChange(View v, int grabbedState) {
                Log.i(TAG, "onGrabbedStateChange : " + grabbedState);
            }

            public void onTrigger(View v, int target) {
                Log.i(TAG, "onTrigger arg1 = " + target);
                // The left handle is the dismiss handle
                if (LEFT_HANDLE == target) {
                    Log.i(TAG, "DISMISS_HANDLE is over");
                    // Set before the request goes out, so onDestroy will not repeat it.
                    isFoundDeviceReqSent = true;
                    mBackendService.sendFoundDeviceReq(0);
                    checkAndStopAlertTone();
                    sendFoundDeviceBroadcast();
                    // The activity is not finished here; it stays until another path closes it.
                    doUnbindService();
                }
            }
        });
        mSelector.setVisibility(View.VISIBLE);
    }

    /**
     * Arms the single alert timeout: any earlier PendingIntent is cancelled, then an RTC_WAKEUP
     * alarm fires the timeout broadcast 180000 ms (3 minutes) from now, waking the device if
     * needed.
     */
    private void setTimeOutPendingIntent() {
        if (mPendingIntent != null) {
            mPendingIntent.cancel();
        }
        mPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
                    new Intent("com.samsung.accessory.FindMyPhoneAlert_TIMEOUT"), 1140850688);
        mAlarmManager.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + 180000, mPendingIntent);


    }

    /**
     * Pressing home or switching apps while the alert rings releases resources and closes the
     * task; onDestroy then sends the found-device request if no path has sent it yet.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.i(TAG, "onUserLeaveHint");
        if (isAlertInProgress) {
            Log.i(TAG, "onUserLeaveHint, isAlertInProgress= true"
                    + "stopping FMD alert");
            releaseResources();
            finishAndRemoveTask();
        }
    }

    /**
     * Silences sound and vibration but leaves the timeout alarm and the focus listener in place,
     * so the alert can resume. The flag is cleared and the stream restored even when no alert was
     * running.
     */
    private void pauseAlert() {
        if (isAlertInProgress) {
            if (mRingtone != null) {
                mRingtone.stop();
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (mMagnitude != -1) {
                Log.i(TAG, "magnitude set as " + mMagnitude);
            }
            mVibrator.cancel();
        }
        isAlertInProgress = false;
        restoreStream();
    }

    /**
     * Puts back what prepareAlert saved, but does nothing in an instance relaunched from recents,
     * which never saved anything.
     */
    private void restoreStream() {
        if (!isFromRecent) {
            Log.i(TAG, "restoreStream() called" );
            Log.i(TAG, "ringermode inside restore stream = " + mAudioManager.getRingerMode());
            if (mStreamModeBackup != -1) {
                Log.i(TAG, "mStreamModeBackup inside restoreStream is" + mStreamModeBackup);
                // The mode is restored before the volume, and the volume is written to the stream
                // from getCurrentMode, which is the alarm stream.
                mAudioManager.setMode(mStreamModeBackup);
                mStreamModeBackup = -1;
            }
            if (mStreamVolumeBackup != -1) {
                Log.i(TAG, "mStreamVolumeBackup inside restoreStream is" + mStreamVolumeBackup);
                mAudioManager.setStreamVolume(getCurrentMode(), mStreamVolumeBackup, 0);
                mStreamVolumeBackup = -1;
            }
            Log.i(TAG, "ringermode = " + ringerMode);
            // ringerMode is not reset to -1, so every later call applies the saved ringer mode
            // again.
            if (ringerMode != -1) {
                mAudioManager.setRingerMode(ringerMode);
            }
            Log.i(TAG, "ringermode restore stream 2= " + mAudioManager.getRingerMode());
        }
    }

    /**
     * Asks for transient focus on the music stream even though playback uses the alarm stream; the
     * request result goes back to the caller.
     */
    private int getAudioFocus() {
        return mAudioManager.requestAudioFocus(mAudioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }


    /**
     * Ends the alert fully: it stops playback and vibration, cancels the timeout alarm, restores
     * the saved audio settings and only then gives up audio focus.
     */
    private void stopAlert() {
        Log.i(TAG, "stopAlert is called");
        isAlertInProgress = false;
        if (null != mRingtone) {
            mRingtone.stop();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mPendingIntent != null) {
            mAlarmManager.cancel(mPendingIntent);
        }
        if (mMagnitude != -1) {
            Log.i(TAG, "magnitude set as " + mMagnitude);
        }
        if (null != mVibrator) {
            mVibrator.cancel();
        }

        restoreStream();

        Log.i(TAG, "Alarm is stopped");
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
    }

    /**
     * Sends the action that mBroadcastReceiver also handles, so this activity reacts to its own
     * announcement.
     */
    private void sendFoundDeviceBroadcast() {
        Intent foundDevice = new Intent("com.samsung.appcessory.founddevice");
        BroadcastHelper.sendBroadcast(this, foundDevice);
    }

    /**
     * After a loss it requests focus: if granted, it replays and records the gain; if refused,
     * MSG_GET_AUDIO_FOCUS retries every 500 ms until granted, then sets AUDIOFOCUS_GAIN and calls
     * back here, taking the second branch. Any other result does nothing.
     */
    private void resumeAlert() {
        Log.i(TAG, "resumeAlert:  isAlertInProgress=" + isAlertInProgress
              + ", mAudioFocus:" + mAudioFocus );
        if (!isAlertInProgress && (mAudioFocus == AudioManager.AUDIOFOCUS_LOSS)) {
            int result = getAudioFocus();
            Log.i(TAG, "resumeAlert requestAudioFocus:result: " + result);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && !isFromRecent) {
                prepareAlert();
                mAudioFocus = AudioManager.AUDIOFOCUS_GAIN;
            } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                mMainThreadHandler.sendEmptyMessageDelayed(MSG_GET_AUDIO_FOCUS, 500);
            }
        } else if (!isAlertInProgress && (mAudioFocus == AudioManager.AUDIOFOCUS_GAIN) &&
                (!isFromRecent)) {
            prepareAlert();
        }
    }

    /**
     * Arms the timeout each time it runs while no alert is playing, even during a call, but starts
     * sound only when no call is active and the activity was not relaunched from recents.
     */
    private void playAlert() {
        if (!isAlertInProgress) {
            setTimeOutPendingIntent();
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
                    Context.TELEPHONY_SERVICE);
            if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE &&
                    !isFromRecent) {
                prepareAlert();
                mAudioFocus = AudioManager.AUDIOFOCUS_GAIN;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart, instance=" + this);
        // Handled on the main looper after onStart returns, where the focus request decides
        // between playAlert and pauseAlert.
        Message message = mMainThreadHandler.obtainMessage(MSG_PLAY_ALERT);
        mMainThreadHandler.sendMessage(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "on Resume, instance " + this);
        // 190000 ms is 10 seconds longer than the 180-second alert timeout, so the lock releases
        // itself even if no teardown path runs.
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire(190000);
        }
        // The cover state is read again on every resume because it may have changed while the
        // activity was in the background.
        if (mDeviceSupportCoverSDK && mCoverManager != null) {
            if (null != mCoverManager.getCoverState()) {
                mCoverManager.registerListener(mCoverStateListener);

                boolean bcover = mCoverManager.getCoverState().getSwitchState();

                if (bcover) {
                    mIsCoverOpen = true;
                } else {
                    mCoverType = mCoverManager.getCoverState().getType();
                    mIsCoverOpen = false;
                }
            }

            Log.i(TAG, "mDeviceSupportCoverSDK = true, mIsCoverOpen = " + mIsCoverOpen);
        }

        // With the cover closed a cover dialog is shown instead of the layout; otherwise the
        // content and slider are rebuilt on every resume.
        if (!mIsCoverOpen) {
            showCoverAlarmByDialog();
        } else {
            if (mIsCHINA_W2014_device) {
                layoutDefault = (RelativeLayout) getLayoutInflater().inflate(
                        R.layout.activity_easy_fmpprovider_old, null);
                setContentView(layoutDefault);
                initSlidingTab();
            } else {
                setContentView(R.layout.activity_easy_fmpprovider);
                setSlidingView();
            }
        }
        mTelephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void showCoverAlarmByDialog() {
        // Size 3 means no cover state was available, so no dialog is built.
        if (mCoverViewSize == 3) {
            Log.i(TAG, "isForSmartCover");

            return;
        }

        // Built once per instance from the current state and reused by later resumes.
        if (mCover == null && mCoverManager != null) {
            ScoverState coverState;
            coverState = mCoverManager.getCoverState();
            mCover = new Cover(this, mCoverViewSize, coverState, mCoverManager);
        }

        // only these cover types can show the alert dialog
        if (mCoverType == 1 ||
                mCoverType == 3 ||
                mCoverType == 6 ||
                mCoverType == 7 ||
                mCoverType == 8) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (mCover != null) {
                mCover.displayDialog();
            }
        } else {
            Log.i(TAG, "showCoverAlarmByDialog() - Not support cover");
        }
    }

    /**
     * Starts the alert through playAlert only once the service instance is set and
     * mAudioFocusGained is 0.
     */
    private void checkaudiofocus() {
        if (mAudioFocusGained == 0 && mBackendService != null) {
            Log.i(TAG, "playing alert from provider activity");
            playAlert();
        }
    }

    /**
     * Rebuilds the layout and slider for the new configuration, using the same choice as onCreate
     * and onResume.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged " + newConfig.orientation);
        super.onConfigurationChanged(newConfig);
        if (mIsCHINA_W2014_device) {
            layoutDefault = (RelativeLayout) getLayoutInflater().inflate(
                    R.layout.activity_easy_fmpprovider_old, null);
            setContentView(layoutDefault);
            initSlidingTab();
        } else {
            setContentView(R.layout.activity_easy_fmpprovider);
            setSlidingView();
        }
    }

    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY_ALERT:
                    int result = getAudioFocus();
                    Log.i(TAG, "MSG_PLAY_ALERT requestAudioFocus:result: " + result);
                    // Any result other than AUDIOFOCUS_GAIN marks focus as lost and pauses, so a
                    // later AUDIOFOCUS_GAIN or idle call state can restart through resumeAlert.
                    if (result != AudioManager.AUDIOFOCUS_GAIN) {
                        Log.i(TAG, "value of result :" + result);
                        mAudioFocus = AudioManager.AUDIOFOCUS_LOSS;
                        pauseAlert();
                    } else {
                        mAudioFocus = AudioManager.AUDIOFOCUS_GAIN;
                        playAlert();
                    }
                    break;

                case MSG_GET_AUDIO_FOCUS:
                    int mresult = getAudioFocus();
                    Log.i(TAG, " MSG_GET_AUDIO_FOCUS requestAudioFocus:result: " + mresult);
                    // Keeps retrying every 500 ms until focus is granted; onDestroy removes
                    // pending retries of this message.
                    if (mresult == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                        mMainThreadHandler.sendEmptyMessageDelayed(MSG_GET_AUDIO_FOCUS, 500);
                    } else if (mresult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mAudioFocus = AudioManager.AUDIOFOCUS_GAIN;
                        resumeAlert();
                    }
                    break;

                case MSG_CHECK_AUDIO_FOCUS:
                    checkaudiofocus();
                    break;
            }
        }
    }

    /**
     * Lets the alert turn the screen on, appear above the lock screen and keep the screen on while
     * visible.
     */
    private void unlockScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Builds the name matched in onCreate. A manufacturer "acme" with model "X1" gives "Acme X1",
     * while a model that already starts with the manufacturer string is only capitalized;
     * startsWith is case-sensitive.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private String capitalize(String s) {
        // null or empty input gives an empty string, and only the first character is changed.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Saves the ringer mode, then, if a default ringtone exists, saves the alarm-stream volume and
     * audio mode, raises the stream to maximum and starts a looping MediaPlayer. Vibration starts
     * and isAlertInProgress is set even when the ringtone or the player fails.
     */
    private void prepareAlert() {
        Log.i(TAG, "currentStream = " + getCurrentMode());
        ringerMode = mAudioManager.getRingerMode();
        Log.i(TAG, "ringermode = " + ringerMode);
        mRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        String deviceName = getDeviceName();
        Log.i(TAG, "deviceName is" + deviceName);
        mRingtone = RingtoneManager.getRingtone(getApplicationContext(), mRingtoneUri);
        if (mRingtone != null) {
            // The backups must be taken before the volume is raised, or restoreStream would write
            // back the maximum.
            mStreamVolumeBackup = mAudioManager.getStreamVolume(getCurrentMode());
            mStreamModeBackup = mAudioManager.getMode();
            Log.i(TAG, "mStreamVolumeBackup inside prepareAlert is" + mStreamVolumeBackup);
            Log.i(TAG, "mStreamModeBackup inside prepareAlert is" + mStreamModeBackup);
            mAudioManager.setStreamVolume(getCurrentMode(), mAudioManager
                                .getStreamMaxVolume(getCurrentMode()), 0);
            mRingtone.setStreamType(getCurrentMode());
            mAudioManager.setSpeakerphoneOn(true);
            int volume = mAudioManager.getStreamVolume(getCurrentMode());
            boolean isspeaker = mAudioManager.isSpeakerphoneOn();
            Log.i(TAG, "isspeaker= " + isspeaker + "volume =" + volume);
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(this, mRingtoneUri);
                final AudioManager audioManager =
                        (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                // The check runs after the volume was raised, so the player is skipped only when
                // the alarm stream's maximum volume is 0.
                if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                }
            } catch (Exception e) {
                Log.i(TAG, "Exception occurred " + e);
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "RingtoneManager returning null, FMD alert fails");
        }

        try {
            // Throws when the key is absent; the exception is swallowed and mMagnitude keeps its
            // previous value.
            mMagnitude = Settings.System.getInt(getContentResolver(), MAGNITUDE_SETTING);
            Log.i(TAG, "magnitude = " + mMagnitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Repeat index 0 loops the pattern until mVibrator.cancel is called.
        mVibrator.vibrate(mVibraionPattern, 0);
        isAlertInProgress = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 500 ms focus retry loop so it does not run after the activity is gone.
        mMainThreadHandler.removeMessages(MSG_GET_AUDIO_FOCUS);
        HMApplication.getAppContext().unregisterReceiver(mConnectionStatusBroadcastReceiver);
        Log.i(TAG, "onDestroy, instance=" + this);
        if(mTelephonyManager != null) {
            mTelephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Sends the found-device request only if no earlier path sent it, stops the tone and sets
        // the service back to idle.
        if (mBackendService != null) {
            if (!isFoundDeviceReqSent) {
                Log.i(TAG, "founddevicereq sent from inside ondestroy");
                isFoundDeviceReqSent = true;
                mBackendService.sendFoundDeviceReq(0);
            }
            checkAndStopAlertTone();
            doUnbindService();
        }
        unregisterReceiver(mBroadcastReceiver);
        if (mPendingIntent != null) {
            mAlarmManager.cancel(mPendingIntent);
        }

        // Cover listeners are removed only when the SDK was usable and a cover state still exists;
        // the NFC callback is removed only for cover type 7.
        if(mDeviceSupportCoverSDK && mCoverStateListener != null
                && mCoverManager != null && mCoverManager.getCoverState() != null) {

            if (mCoverManager.getCoverState().getType() == 7) {
                try {
                    mCoverManager.unregisterNfcTouchListener(
                            mNfcLedCoverCallback);
                } catch (SsdkUnsupportedException e) {
                    e.printStackTrace();
                }
            }
            Log.i(TAG, "onStop, unregistering Cover State listener");
            mCoverManager.unregisterListener(mCoverStateListener);
            mCoverManager = null;
        }
        mTelephonyManager = null;
        // Cleared after the listener was unregistered above, so later call-state callbacks have
        // nothing to reach.
        callStateListener = null;
        releaseResources();
    }

    /**
     * Dismisses the cover dialog, detaches the slider listener, and stops the ringtone, the player
     * and vibration; fields are nulled so repeated calls skip what is already gone.
     */
    private void removeInstances() {
        Log.i(TAG, "removeInstance()");
        if (null != mCover) {
            mCover.dismissDialog();
            mCover = null;
        }

        if (null != mSelector) {
            mSelector.setOnTriggerListener(null);
            mSelector.resetContext();
            mSelector = null;
        }

        if (null != mScover) {
            mScover = null;
        }

        if (null != mRingtone) {
            mRingtone.stop();
        }

        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (null != mVibrator) {
            mVibrator.cancel();
        }
    }

    /**
     * Called from many teardown paths, often more than once per instance; the isHeld check and the
     * null checks in removeInstances make later calls harmless.
     */
    private void releaseResources() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            try {
                mWakeLock.release();
            } catch (Exception e) {
                Log.i(TAG, "Exception e" + e);
            }
        }
        removeInstances();
    }

    /**
     * Back counts as a dismissal: the request is sent, the tone stopped and the service set to
     * idle before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        Log.i(TAG, "inside onBackPressed");
        mBackendService.sendFoundDeviceReq(0);
        checkAndStopAlertTone();
        doUnbindService();
        super.onBackPressed();
    }

    /**
     * Type 0 comes from the user and lifecycle dismissals and type 1 from the call-state listener;
     * nothing is done when the service instance is missing.
     */
    private void stopFMPAlert(int type) {
        if (mBackendService != null) {
            Log.i(TAG, "inside stopfmpalert");
            isFoundDeviceReqSent = true;
            mBackendService.sendFoundDeviceReq(type);
            checkAndStopAlertTone();
            sendFoundDeviceBroadcast();
            doUnbindService();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            // Each of these keys logs the stop event, ends the alert and closes the task, and
            // returning true keeps the default key handling from running.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                SALogUtilFMP.insertSALog(SA_LOG_SCREEN_ID_FMP_STOP_ALERT,
                        SA_LOGGING_EVENT_ID_FMP_ALERT_STOP, "Dissmiss");
                Log.i(TAG, "onKeyDown: keyCode=" + keyCode);
                stopFMPAlert(0);
                releaseResources();
                finishAndRemoveTask();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The NFC cover touch callbacks only log.
     */
    private final ScoverManager.NfcLedCoverTouchListener mNfcLedCoverCallback = new ScoverManager.NfcLedCoverTouchListener() {
        @Override
        public void onCoverTouchAccept() {
            Log.i(TAG, "LEDCover-onCoverTouchAccept()");
        }

        @Override
        public void onCoverTouchReject() {
            Log.i(TAG, "LEDCover-onCoverTouchReject()");
        }
    };
    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()");
        // Leaving the screen while the alert rings counts as a dismissal. The service is set to
        // alerting first, and stopFMPAlert then moves it to idle through doUnbindService.
        if (isAlertInProgress) {
            Log.i(TAG, "onPause, isAlertInProgress= true" + "stopping FMD alert");
            if (mBackendService != null) mBackendService.setState(SAFindMyPhoneServiceImpl.STATE_ALERTING_VALUE);
            stopFMPAlert(0);
            releaseResources();
            finishAndRemoveTask();
        }
        if (mSelector != null) {
            // The slider is made inactive whenever the activity pauses, whether or not an alert
            // was running.
            mSelector.inactiveHandle();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop is called, instance=" + this);
    }
    /**
     * Handles an SAP disconnect the same way onPause handles leaving the screen: it acts only
     * while an alert is running.
     */
    private void callFinish() {
        if (isAlertInProgress) {
            Log.i(TAG, "SAP_DISCONNECTED, isAlertInProgress= true" + "stopping FMD alert");
            if (mBackendService != null) mBackendService.setState(SAFindMyPhoneServiceImpl.STATE_ALERTING_VALUE);
            stopFMPAlert(0);
            releaseResources();
            finishAndRemoveTask();
        }
    }
    private BroadcastReceiver mConnectionStatusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Log.i(TAG, "mConnectionStatusBroadcastReceiver : " + intent.getAction());

                if ("samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS".equals(intent.getAction())) {
                    // A missing extra defaults to 0, so such an intent is handled as a disconnect.
                    int state = intent.getIntExtra("sap_status_key", 0);
                    Log.i(TAG, " mConnectionStatusBroadcastReceiver state : " + state);
                    // 0: disconnected, 1: connected
                    switch (state) {
                        case 0:
                            Log.i(TAG, " SAP_DISCONNECTED ");
                            callFinish();
                            break;

                        case 1:
                            Log.i(TAG, " SAP_CONNECTED ");
                            break;
                    }
                }
            }
        }
    };
    /**
     * Does no real service binding: it takes the shared service instance, marks it bound, queues
     * MSG_CHECK_AUDIO_FOCUS and sets the service state to alerting.
     */
    private void doBindServiceToProviderService() {
        Log.i(TAG, "doBindServiceToProviderService");
        mIsBound = true;
        mBackendService = SAFindMyPhoneServiceImpl.getInstance(getApplicationContext());
        Log.i(TAG, "Service attached to " + SAFindMyPhoneServiceImpl.class.getName());
        Message message = mMainThreadHandler.obtainMessage(MSG_CHECK_AUDIO_FOCUS);
        mMainThreadHandler.sendMessage(message);
        mBackendService.setState(SAFindMyPhoneServiceImpl.STATE_ALERTING_VALUE);
    }
    /**
     * Uses mIsBound so that the idle state and closeConnection happen once, however many dismissal
     * paths call it.
     */
    private void doUnbindService() {
        Log.i(TAG, " doUnbindService() called");
        if (mIsBound) {
            mBackendService.setState(SAFindMyPhoneServiceImpl.STATE_IDLE_VALUE);
            mBackendService.closeConnection();
            mIsBound = false;
        }

    }

    /**
     * Looks up the slider only on old-layout devices; on the others mSelectorOld stays null and
     * nothing is attached.
     */
    private void initSlidingTab() {
        Log.i(TAG, "mIsCHINA_W2014_device inside initsliding tab " + mIsCHINA_W2014_device);
        if (mIsCHINA_W2014_device) {
            mSelectorOld = (SAFindMyPhoneSlidingTab) findViewById(R.id.tab_selector);
        }
        if (mSelectorOld != null) {
            Log.i(TAG, " mSelectorOld != null ");
            mSelectorOld.setOnTriggerListener(new SAFindMyPhoneSlidingTab.OnTriggerListener() {
                // Any handle dismisses here, and, like the new slider, it does not finish the
                // activity.
                public void onTrigger(View v, int whichHandle) {
                    Log.i(TAG, " initslidingtab(), SView Cover open ");
                    mBackendService.sendFoundDeviceReq(0);
                    checkAndStopAlertTone();
                    sendFoundDeviceBroadcast();
                    doUnbindService();
                }

                public void onGrabbedStateChange(View v, int grabbedState) {
                }
            });
        }
    }

    /**
     * Stops the alert only when the service instance is set and mAudioFocusGained is 0.
     */
    private void checkAndStopAlertTone() {
        if (mAudioFocusGained == 0) {
            if (mBackendService != null) {
                Log.i(TAG, "Stopping alert from Provider activity");
                stopAlert();
            }
        }
    }

    /**
     * Despite the name, it returns a stream type: every saved, raised and restored volume is on
     * the alarm stream.
     */
    private int getCurrentMode() {
        return AudioManager.STREAM_ALARM;
    }
}
