/*
 * Applies camera controller callbacks to local state. A visibility value is stored as a boolean
 * preference under "ccpref"/"ccCapability". A status change marks labs menu entry 0 as enabled for
 * the current device and syncs that state along with the source device type.
 */
package com.samsung.android.modenplugin.activity.labs;

import android.content.Context;
import android.util.Log;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;

public class LabUiChangeController implements OnUiChangeListener {
    private static final String TAG = "LabUiChangeController";
    private Context mContext;

    public LabUiChangeController(Context context){
        mContext = context;
        // Field initializers run before the constructor body, so the null default declared below
        // does not overwrite this value.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
    }

    private String mDeviceId = null;

    @Override
    public void onCameraControllerVisibilityChange(int visibility){
        Log.i(TAG, "onCameraControllerVisibilityChange: Visibility = " + visibility);
          // Only exactly 1 stores true; for example, a value of 2 from the handler is stored as
          // false.
          if(1 == visibility) {
          HostManagerUtils.putPrefBoolean(mContext,"ccpref","ccCapability",true);
          } else {
          HostManagerUtils.putPrefBoolean(mContext,"ccpref","ccCapability",false);
          }
    }

    @Override
    public void onCameraControllerStatusChange(){
        Log.i(TAG, "onCameraControllerStatusChange");
        HostManagerInterface.getInstance().setLabsMenuStatus(mDeviceId, 0, true);
        int srcDeviceType = HostManagerUtils.getDeviceTypeInt(mContext);
        HostManagerInterface.getInstance().syncLabsStatus(mDeviceId, srcDeviceType, true);
    }
}
