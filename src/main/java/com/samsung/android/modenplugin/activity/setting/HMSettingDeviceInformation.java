/*
 * Fills a device-information screen with the model number, an FCC ID derived from it, the
 * Bluetooth address and the serial number of the wearable. onCreateView inflates the layout and
 * sets up the action bar. onViewCreated resolves the context and the device address, initialises
 * the host manager, then finds and colours the four rows. The three setter helpers read the shared
 * btAddress and hostManagerInterface fields, so they must run only after onViewCreated has
 * assigned both.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMSettingDeviceInformation extends BaseFragment {

    private static String TAG = HMSettingDeviceInformation.class.getSimpleName();
    /**
     * The three FCC IDs are chosen in setModelNumberAndFCCId by exact match on the model string.
     */
    private static final String MODEN_FCC_ID = "A3LSMR370";
    private static final String MODEN_LITE_FCC_ID = "A3LSMR375";
    private static final String NEAT_FCC_ID = "ZCASMR220";
    /**
     * Only assigned while null, so a value set by an earlier onViewCreated call is kept.
     */
    private Activity mContext = null;

    private View mInflaterView;
    private String btAddress;
    private SettingDoubleTextItem mModelNumber;
    private SettingDoubleTextItem mBluetoothAddressLayout;
    private SettingDoubleTextItem mSerialNumberLayout;
    private SettingDoubleTextItem mfccCertificationLayout;
    private HostManagerInterface hostManagerInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mInflaterView = inflater.inflate(R.layout.activity_setting_device_information, container, false);
        // The title and up button are set before the view is returned, so they are in place even
        // when onViewCreated returns early.
        initActionBar(getActivity().getApplicationContext().getString(R.string.settings_device_information));
        setUpButtonListener("259");
        return mInflaterView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        if (mContext == null) {
            mContext = getActivity();
        }

        if (mContext == null) {
            Log.e(TAG, "invalid context");
            return;
        }

        // The address is tried in three steps: the fragment context, then the activity, then the
        // last launched wearable. It can still end up null. In that case the Bluetooth row is left
        // as is and null is passed on to getInfo.
        btAddress = HostManagerUtils.getCurrentDeviceID(this.getContext());
        if (btAddress == null) {
            Log.w(TAG, "btAddress == null, from HostManagerUtils.getCurrentDeviceID(getContext())");
            btAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        }

        if (btAddress == null) {
            Log.w(TAG, "btAddress == null, from HostManagerUtils.getCurrentDeviceID(mContext)");
            btAddress = HostManagerUtils.getLastLaunchedWearableDeviceID(this.getContext());
        }
        Log.i(TAG, "mBTAddress : " + btAddress);

        hostManagerInterface = HostManagerInterface.getInstance();
        // Must come before the getInfo calls made by the helpers below.
        hostManagerInterface.init(mContext);

        mModelNumber = (SettingDoubleTextItem) mInflaterView.findViewById(R.id.modelNumber);
        mBluetoothAddressLayout = (SettingDoubleTextItem) mInflaterView.findViewById(R.id.bluetoothAddress);
        mSerialNumberLayout = (SettingDoubleTextItem) mInflaterView.findViewById(R.id.serialNumber);
        mfccCertificationLayout = (SettingDoubleTextItem) mInflaterView.findViewById(R.id.fccCertification);


        mModelNumber.setSubTextColor(
                getResources().getColor(R.color.list_text_color_secondary_text));
        mBluetoothAddressLayout.setSubTextColor(
                getResources().getColor(R.color.list_text_color_secondary_text));
        mSerialNumberLayout.setSubTextColor(
                getResources().getColor(R.color.list_text_color_secondary_text));
        mfccCertificationLayout.setSubTextColor(
                getResources().getColor(R.color.list_text_color_secondary_text));


        // Runs only after all four rows are found and btAddress and hostManagerInterface are set,
        // because every helper uses them.
        setModelNumberAndFCCId();

        setBluetoothValue();

        setSerialNumber();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setSerialNumber() {

        // 5 = serial number request
        String  serialNumber = hostManagerInterface.getInfo(5,btAddress);
        // Null and empty replies are treated alike: the row keeps its layout text.
        if (serialNumber!= null && !serialNumber.isEmpty()) {
            Log.w(TAG, "SerialNumber:" + serialNumber);
            mSerialNumberLayout.setSubText(serialNumber);
        }
    }

    private void setBluetoothValue() {

        // The address shown is whichever of the three lookups in onViewCreated succeeded.
        if (btAddress != null && !btAddress.isEmpty()) {
            mBluetoothAddressLayout.setSubText(btAddress);
        }
    }

    private void setModelNumberAndFCCId() {

        // 2 = model name request
        String modelNameString = hostManagerInterface.getInfo(2,btAddress);
        // The FCC row is filled only when a model name came back, so it stays blank whenever the
        // model row does.
        if (modelNameString != null && !modelNameString.isEmpty()) {
            Log.w(TAG, "ModelNUmber : " + modelNameString);
            mModelNumber.setSubText(modelNameString);
            // The match is exact and case-sensitive. Any other model, for example "SM-R371", fills
            // the model row but leaves the FCC row unchanged.
            if (modelNameString.equals("SM-R370")) {
                mfccCertificationLayout.setSubText(MODEN_FCC_ID);
            } else if (modelNameString.equals("SM-R375")) {
                mfccCertificationLayout.setSubText(MODEN_LITE_FCC_ID);
            }
            else if (modelNameString.equals("SM-R220")) {
                mfccCertificationLayout.setSubText(NEAT_FCC_ID);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

        // The home press is only logged; the actual handling is left to the superclass.
        if (id == android.R.id.home){
            Log.i(TAG, "onOptionsItemSelected home");

        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
