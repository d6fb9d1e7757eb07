package com.samsung.android.modenplugin.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.samsung.android.modenplugin.R;

public class BandSettingsUtils {

    /**
     * Show Snackbar with simple text only.
     * @param context activity context
     * @param message message to display
     * @param duration  to control snackbar duration
     */
    public static void showSnackbarWithSimpleText(Context context, String message, int duration){
        // The context must be an Activity, or this cast throws. The snackbar attaches to the
        // window's content view.
        Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content), message, duration);
        // The action button only dismisses the snackbar.
        snackbar.setAction(context.getString(R.string.done_button_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();

    }

    /**
     * Show Toast with simple text only, or a Snackbar on Android 12 and later.
     * @param context activity context
     * @param message message to display
     * @param duration  to control toast duration
     */
    public static void showToastWithSimpleText(Context context, String message, int duration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Any duration other than Toast.LENGTH_SHORT becomes a long snackbar.
            if (duration == Toast.LENGTH_SHORT) {
                duration = Snackbar.LENGTH_SHORT;
            } else {
                duration = Snackbar.LENGTH_LONG;
            }
            showSnackbarWithSimpleText(context, message, duration);
        }
        else {
            Toast toast = Toast.makeText(context, message, duration);
            toast.show();
        }
    }
}
