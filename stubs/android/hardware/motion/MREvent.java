package android.hardware.motion;

// Stand-in for the vendor's motion recognition event.
public class MREvent {
    private int mMotion;

    public int getMotion() {
        return mMotion;
    }
}
