package android.hardware.motion;

// Stand-in for the vendor's motion recognition service: no motion sensor is present, so no event ever reaches a listener.
public class MotionRecognitionManager {
    public void registerListenerEvent(MRListener listener, int motionEvents) {
    }

    public void unregisterListener(MRListener listener) {
    }
}
