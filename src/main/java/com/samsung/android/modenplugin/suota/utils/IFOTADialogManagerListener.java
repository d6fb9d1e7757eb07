/*
 * Reports from FOTADialogManager to its owner, each carrying a dialog ID.
 */
package com.samsung.android.modenplugin.suota.utils;

public interface IFOTADialogManagerListener {
    void onCancelFOTADialog(int dialogId);

    void onDismissFOTADialog(int dialogId);

    void onBackPressFOTADialog(int dialogId);
}
