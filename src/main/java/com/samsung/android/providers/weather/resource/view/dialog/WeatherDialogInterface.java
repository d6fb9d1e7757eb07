/*
 * Callbacks an owner implements to react to a dialog's clicks, dismissal and cancellation.
 */
package com.samsung.android.providers.weather.resource.view.dialog;

import android.content.DialogInterface;

public interface WeatherDialogInterface {
    void onClick(DialogInterface dialog, int which);
    void onDismiss(DialogInterface dialog);
    void onCancel(DialogInterface dialog);
}
