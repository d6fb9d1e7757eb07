/*
 * Shows a single still image for the band tutorial page, chosen in onResume from the device type
 * that TutorialUtil reports for the id given through setDeviceId. The view and its image view are
 * captured in onViewCreated, and the drawable is picked again on each resume, so setDeviceId has
 * to be called before the page resumes. Accessibility is turned on while the page is resumed, and
 * the view and its descendants are hidden from it while paused. The last constructed instance is
 * kept in a static field so that release can clear its image without holding a reference to the
 * fragment.
 */
package com.samsung.android.modenplugin.activity.setupwizard.tutorial;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.modenplugin.R;

public class TutorialAboutBand extends Fragment {
    private final static String TAG = TutorialAboutBand.class.getSimpleName();
    /**
     * Set by the constructor to the newest instance and cleared by release; it is volatile, so the
     * write is seen across threads.
     */
    protected static volatile TutorialAboutBand mTutorialAboutFragment = null;
    private View mView;
    private ImageView mFakeImage;
    private String mDeviceId = null;
    private int mDeviceType;

    public TutorialAboutBand() {
        mTutorialAboutFragment = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume() starts");
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        // Default image; type 370 and type 220 replace it, and any other type keeps it and is only
        // logged.
        int resourceId = R.drawable.oobe_home_structure_wearing_your_band_lite;
        mDeviceType = TutorialUtil.getDeviceType(mDeviceId);
        if (mDeviceType == 370) {
            resourceId = R.drawable.oobe_home_structure_wearing_your_band_moden;
        } else if (mDeviceType == 220 && getActivity() != null) {
            // Looked up by name at run time; getIdentifier returns 0 when no drawable of that name
            // exists in the package.
            resourceId = getActivity().getResources().
                    getIdentifier("how_to_use_heart_rate", "drawable", getActivity().getPackageName());
        } else {
            Log.i(TAG, "onViewCreated Unknown device type : " + mDeviceType);
        }
        mFakeImage.setImageBitmap(TutorialFragment.getTutorialMainImageBitmap(getContext(),resourceId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "DeviceType : " + mDeviceType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial_about, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated()");
        mView = view;
        mFakeImage = (ImageView) mView.findViewById(R.id.fake_image);
        mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
    }

    public static void release() {
        if (mTutorialAboutFragment != null) {
            if (mTutorialAboutFragment.mFakeImage != null) {
                // Clears both the image and the background, so the view no longer holds either of
                // them after release.
                mTutorialAboutFragment.mFakeImage.setImageDrawable(null);
                mTutorialAboutFragment.mFakeImage.setBackground(null);
            }
            mTutorialAboutFragment = null;
        }
    }

    public void setDeviceId(String peerAddress) {
        mDeviceId = peerAddress;
    }
}
