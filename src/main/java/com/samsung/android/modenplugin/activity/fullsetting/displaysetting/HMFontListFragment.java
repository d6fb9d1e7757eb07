/*
 * Shows a font settings screen for the connected device. On start it reads the "menu" and "id"
 * extras from the hosting activity's intent, loads the display setting from the
 * HostManagerInterface singleton, sets the "Font" title and attaches the list adapter to the font
 * list view. A main-looper handler, registered with HostManagerInterface last, reacts to host
 * messages: 9900 reloads the setting, 9902 shows a during-call toast, and 9903 closes the screen
 * when the reported category is "all" or "display". If the display setting cannot be loaded while
 * the activity exists, the activity is finished.
 */
package com.samsung.android.modenplugin.activity.fullsetting.displaysetting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.fullsetting.common.GearSettingFragment;
import com.samsung.android.modenplugin.activity.fullsetting.common.HMSettingRadioButtonListAdapter;

public class HMFontListFragment extends GearSettingFragment {

    private static final String TAG = HMFontListFragment.class.getSimpleName();
    private View mRootView;
    private HMSettingRadioButtonListAdapter mAdapter;
    private DisplaySetting mDisplaySetting = null;
    private ListView mListView;
    private int mMenu;
    private int mId;

    public HMFontListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.font_setting, container, false);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The extras are read only when the activity, its intent and its extras all exist,
        // otherwise the activity is finished; the rest of onStart still runs in both cases, and
        // getInt yields 0 for a missing key.
        if(getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            mMenu = getActivity().getIntent().getExtras().getInt("menu");
            mId = getActivity().getIntent().getExtras().getInt("id");
        } else {
            getActivity().finish();
        }

        // initAdapter loads the display setting, so a null setting can already finish the activity
        // here, before the list view is set up.
        initAdapter();
        setTitleBar();
        mListView = (ListView) getActivity().findViewById(R.id.font_listview);
        mListView.setAdapter(mAdapter);
        mListView.setItemsCanFocus(true);
        // The handler is registered after the list is wired, so host messages start arriving only
        // once the view is ready.
        addSettingHandler();
    }

    private void addSettingHandler() {
        mSettingHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 9900: {
                    // FROM_WHERE is 1 only while this refresh runs and is put back to 0 right
                    // after, so code reached from updateSettingValue can see that a host message
                    // triggered it.
                    FROM_WHERE = 1;
                    updateSettingValue();
                    FROM_WHERE = 0;
                    break;
                }

                case 9902:
                    showDuringCallToast();
                    break;

                case 9903:
                    Bundle b = msg.getData();
                    mCategory = b.getString("result");

                    // Any other category, or a missing "result" value, leaves the screen open.
                    if (mCategory != null
                            && (mCategory.equals("all")
                                    || mCategory.equals("display"))) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    private void initAdapter() {

        updateSettingValue();
    }

    @Override
    protected void updateSettingValue() {
        // The setting is fetched again on every call; when it is null and the activity exists, the
        // screen is closed, and with no activity nothing happens.
        mDisplaySetting = HostManagerInterface.getInstance().getDisplaySetting();
        if (mDisplaySetting != null && getActivity() != null) {
            updateUI();
        } else if (mDisplaySetting == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");

    }

    private void setTitleBar() {

        initActionBar("Font");
    } 
}
