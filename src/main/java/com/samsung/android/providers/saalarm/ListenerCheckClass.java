/*
 * Passes motion events from the platform motion-recognition service to the alarm provider. When
 * the registered listener reports motion code 10, it asks the provider to send a mute packet to
 * the peer. The manager is looked up in the constructor. registerMotionListener looks it up again
 * if that first lookup returned null. unregisterMotionListener detaches the listener and drops the
 * provider reference.
 */
package com.samsung.android.providers.saalarm;

import android.content.Context;
import android.hardware.motion.MREvent;
import android.hardware.motion.MRListener;
import android.hardware.motion.MotionRecognitionManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.context.ContextFactory;

class ListenerCheckClass {

    Context mContext;
    SAAlarmProviderImpl saAlarmProviderImpl;

    private MotionRecognitionManager mMotionSensorManager = null;

    private MRListener mMotionListener = new MRListener() {
        @Override
        public void onMotionListener(MREvent motionEvent) {
            int motion = motionEvent.getMotion();
            if (motion == 10) { // Event : occurring(10)
                // Any other motion code is ignored.
                saAlarmProviderImpl.sendPalmFlipMotionNotification();
            }
        };
    };

    public ListenerCheckClass(Context context, SAAlarmProviderImpl mSelf) {
        mContext = context;
        saAlarmProviderImpl = mSelf;
        mMotionSensorManager = (MotionRecognitionManager) mContext.getSystemService("motion_recognition");
    }

    void registerMotionListener() {
        if (mMotionSensorManager == null) {
            // A second lookup, by the name from ContextFactory, runs only when the constructor's
            // lookup gave null.
            mMotionSensorManager = (MotionRecognitionManager) mContext.getSystemService(ContextFactory.get()
                    .MOTION_RECOGNITION_SERVICE());
        }
        mMotionSensorManager.registerListenerEvent(mMotionListener, 1);
    }

    void unregisterMotionListener() {
        if (mMotionSensorManager != null) {
            mMotionSensorManager.unregisterListener(mMotionListener);
            // The provider reference is dropped only when a manager exists. This is what ends this
            // object's link back to SAAlarmProviderImpl.
            saAlarmProviderImpl = null;
        }
    }
}
