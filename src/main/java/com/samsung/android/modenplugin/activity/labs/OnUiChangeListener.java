/*
 * Camera controller callbacks that LabResponseHandler invokes and LabUiChangeController
 * implements.
 */
package com.samsung.android.modenplugin.activity.labs;

public interface OnUiChangeListener {

    void onCameraControllerVisibilityChange(int visible);
    void onCameraControllerStatusChange();
}
