/*
 * Shows the connected wearable's battery details on a settings screen. onCreateView only inflates
 * the layout, and onViewCreated does the rest. It initialises the shared host-manager instance
 * with the activity and requests battery information (request 8) for the current device. It then
 * parses the reply as JSON and fills two rows, a combined rated value and a capacity value. If
 * there is no activity it returns before any row is filled and before the action bar is set up.
 * The remaining lifecycle overrides only call through to the superclass.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class HMSettingBatteryInformation extends BaseFragment {
    private static final String TAG = HMSettingBatteryInformation.class.getSimpleName();
    /**
     * Shared instance from getInstance; it must be initialised with the activity before getInfo is
     * called.
     */
    HostManagerInterface hostManagerInterface;
    private SettingDoubleTextItem mBatteryCapacity;
    private View mInflaterView;
    private SettingDoubleTextItem mRated;
    private TextView mRatedTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onViewCreated looks up the rows from this view, not from its own
        // parameter.
        mInflaterView = inflater.inflate(R.layout.activity_setting_battery_information, container, false);
        return mInflaterView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hostManagerInterface = HostManagerInterface.getInstance();
        // init has to run before the getInfo call below. Without an activity the method stops
        // here, so the rows keep their layout text and neither the action bar nor the up button is
        // set.
        if(getActivity()!=null){
            hostManagerInterface.init(getActivity());
        }
        else{
            Log.e(TAG, "getActvity is null");
            return;
        }

        mRated = (SettingDoubleTextItem) mInflaterView.findViewById(R.id.rated);
        mBatteryCapacity = (SettingDoubleTextItem) mInflaterView.findViewById(R.id.batteryCapacity);

        mRated.setSubTextColor(getResources().getColor(R.color.list_text_color_secondary_text));
        mBatteryCapacity.setSubTextColor(getResources().getColor(R.color.list_text_color_secondary_text));

        String currentDeviceID = HostManagerUtils.getCurrentDeviceID(getActivity());

        mRatedTextView = mRated.getText();


        // 8 = battery information request
        String batteryInformation = hostManagerInterface.getInfo(8, currentDeviceID);
        // A null reply leaves both rows unchanged, but the action bar and up button are still set
        // up.
        if (batteryInformation != null) {
            String batteryVoltage = null;
            String ratedBatteryAmpare = null;
            String batteryCapacity = null;
            // A missing key is read as null while the other keys keep their values, which is why
            // each row below is checked and filled on its own.
            try {
                JSONObject jsonObjectBattery = new JSONObject(batteryInformation);
                batteryVoltage = jsonObjectBattery.optString("batteryVoltage", null);
                ratedBatteryAmpare = jsonObjectBattery.optString("batteryAmpere", null);
                batteryCapacity = jsonObjectBattery.optString("batteryCapacity", null);
            } catch (JSONException e) {
                // On malformed JSON all three values stay null, so neither row is touched.
                e.printStackTrace();
            }
            // Both parts are required, and the row shows them joined by " ; ". For example, "3.85"
            // and "0.1" give "3.85 ; 0.1".
            if (batteryVoltage != null && ratedBatteryAmpare != null) {
                String rated = batteryVoltage + " ; " + ratedBatteryAmpare;
                Log.w(TAG, "rated:" + rated);
                mRated.setSubText(rated);
            }
            if (batteryCapacity != null) {
                Log.w(TAG, "batteryCapacity:" + batteryCapacity);
                mBatteryCapacity.setSubText(batteryCapacity);
            }
        }

        // getActivity is known to be non-null here because the method returned earlier otherwise.
        initActionBar(getActivity().getApplicationContext().getString(R.string.settings_battery_information));
        setUpButtonListener();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
