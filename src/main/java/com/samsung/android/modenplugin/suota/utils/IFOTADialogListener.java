/*
 * Callbacks a FOTADialog reports through. Each passes the dialog's ID, except the time callback,
 * which passes hour and minute.
 */
package com.samsung.android.modenplugin.suota.utils;

public interface IFOTADialogListener {
    interface OnDialogCancelListener {
        void onCancel(int dialogId);
    }

    interface OnDialogDismissListener {
        void onDismiss(int dialogId);
    }

    interface OnDialogBackPressListener {
        void onBackPress(int dialogId);
    }

    interface OnTimeChangeListener {
        void onTimechange(int h, int m);
    }
}
