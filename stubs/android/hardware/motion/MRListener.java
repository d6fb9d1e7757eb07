package android.hardware.motion;

// Stand-in for the vendor's motion recognition listener.
public interface MRListener {
    void onMotionListener(MREvent motionEvent);
}
