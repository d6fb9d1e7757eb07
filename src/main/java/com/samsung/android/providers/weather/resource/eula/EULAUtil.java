/*
 * Builds the weather provider's location and agreement AlertDialogs: a location help popup, a
 * location mode prompt, a scrollable agreement dialog and a setup confirmation. Every builder
 * routes each button click, cancel and dismiss to the one WeatherDialogInterface passed in, so the
 * caller tells buttons apart by the whichButton value and does all follow-up work there. Each
 * dialog is returned unshown, and back or a tap outside it cancels it. getEulaLayout is public, so
 * the same agreement view can be inflated without a dialog.
 */
package com.samsung.android.providers.weather.resource.eula;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.resource.util.ResourceUtil;
import com.samsung.android.providers.weather.resource.view.dialog.WeatherDialogInterface;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.Util;

/**
 * Holds only static factory methods, and no state is kept between calls.
 */
public class EULAUtil {
    
    /**
     * Private so the helper cannot be instantiated.
     */
    private EULAUtil() { }

    public static AlertDialog createLocationLearnMorePopup(Activity context, final WeatherDialogInterface dialogInterface) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The text is looked up through the application context, while the builder keeps the
        // Activity it needs for the dialog window.
        builder.setMessage(ResourceUtil.getLocationEnableDescription(context.getApplicationContext()));
        builder.setPositiveButton(R.string.dialog_ok_button,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Forwards with no null check, so dialogInterface must not be null for any
                        // factory here.
                        dialogInterface.onClick(dialog, whichButton);
                    }
                }
        );
        final AlertDialog dialog = builder.create();
        // A cancel, by back or by an outside tap, reaches onCancel and then onDismiss. A button
        // click dismisses the dialog, so it reaches onClick and then onDismiss.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogInterface.onCancel(dialog);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogInterface.onDismiss(dialog);
            }
        });
        return dialog;
    }

    public static AlertDialog createLocationStatusChangePopup(Activity context, int locationmode, final WeatherDialogInterface dialogInterface) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Mode 3008 gets the GPS text with Later and Enable buttons, and 3003 gets the location
        // text with Cancel and Enable. For any other value the builder gets no message and no
        // buttons, so the dialog can only be cancelled.
        if(locationmode == 3008) {
            builder.setMessage(ResourceUtil.getGPSOnlyDescription(context.getApplicationContext()));
            // Both buttons call the same onClick, so the caller must branch on whichButton, which
            // is negative for this button and positive for the other.
            builder.setNegativeButton(R.string.dialog_later_button,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialogInterface.onClick(dialog, whichButton);
                        }
                    }
            );
            builder.setPositiveButton(R.string.dialog_enable_button,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialogInterface.onClick(dialog, whichButton);
                        }
                    }
            );
        } else if(locationmode == 3003) {
            builder.setMessage(ResourceUtil.getLocationEnableDescription(context.getApplicationContext()));
            builder.setNegativeButton(R.string.dialog_cancel_button,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialogInterface.onClick(dialog, whichButton);
                        }
                    }
            );
            builder.setPositiveButton(R.string.dialog_enable_button,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialogInterface.onClick(dialog, whichButton);
                        }
                    }
            );
        }

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogInterface.onCancel(dialog);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogInterface.onDismiss(dialog);
            }
        });
        return dialog;
    }


    public static View getEulaLayout(final Context context) {
        // Chooses eula_layout_chn when DeviceUtil.isCHN() is true. The view is inflated with no
        // parent, so the caller must attach it, as createEULADialog does with its ScrollView.
        View eulalayout = LayoutInflater.from(context).inflate(DeviceUtil.isCHN() ? R.layout.eula_layout_chn : R.layout.eula_layout, null);

        // Both layout variants must contain eula_description, or findViewById returns null and the
        // next line throws.
        TextView eulaDesc = (TextView) eulalayout.findViewById(R.id.eula_description);
        eulaDesc.setText(ResourceUtil.getEULADescription(context));
        // Without a link movement method, links in the description text would show but not respond
        // to taps.
        eulaDesc.setMovementMethod(LinkMovementMethod.getInstance());

        return eulalayout;
    }

    public static AlertDialog createEULADialog(Activity activity, int positiveButtonResId, int negativeButtonResId, final WeatherDialogInterface dialogInterface) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.menu_current_city_show);

        // Margins are given in dp and converted for this activity's display, so the spacing looks
        // the same at any screen density.
        int verticalmargin = Util.convertPixelFromDP(activity, 12);
        int horizontalmargin = Util.convertPixelFromDP(activity, 24);

        View eulalayout = getEulaLayout(activity);
        // The layout gets 24dp at the sides and 12dp at top and bottom. The ScrollView below adds
        // 12dp more vertically, so the text sits 24dp in from the top and bottom but only 24dp
        // from the sides.
        eulalayout.setPadding(horizontalmargin, verticalmargin, horizontalmargin, verticalmargin);

        // Wrapping the layout in a ScrollView lets long agreement text scroll inside the dialog
        // instead of being cut off.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setPadding(0, verticalmargin, 0, verticalmargin);
        scrollView.addView(eulalayout);
        builder.setView(scrollView);

        // A resource id of 0 or less leaves that button out, so passing (someId, 0) gives a dialog
        // with only a positive button.
        if(positiveButtonResId > 0) {
            builder.setPositiveButton(positiveButtonResId,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialogInterface.onClick(dialog, whichButton);
                        }
                    }
            );
        }
        if(negativeButtonResId > 0) {
            builder.setNegativeButton(negativeButtonResId,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialogInterface.onClick(dialog, whichButton);
                        }
                    }
            );
        }

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogInterface.onCancel(dialog);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogInterface.onDismiss(dialog);
            }
        });
        return dialog;
    }

    public static AlertDialog createSetupWizardConfirmPopup(Activity activity, boolean isEulaEnabled, boolean isLocationEnabled, final WeatherDialogInterface dialogInterface) {
        // Fetched every time, though only two of the three messages below use it.
        String prefixStr = ResourceUtil.getHighAccuracyText(activity);
        String showStr = null;
        // Neither flag set gives setup_wizard_confirm with the prefix. With isEulaEnabled false
        // and isLocationEnabled true, the message is setup_wizard_eula_confirm with no prefix.
        // With isEulaEnabled true, the message is setup_wizard_location_confirm with the prefix,
        // whatever isLocationEnabled is.
        if(isEulaEnabled || isLocationEnabled){
            if(!isEulaEnabled){
                showStr = activity.getString(R.string.setup_wizard_eula_confirm);
            } else{
                showStr = String.format(activity.getString(R.string.setup_wizard_location_confirm), prefixStr);
            }
        } else {
            showStr = String.format(activity.getString(R.string.setup_wizard_confirm), prefixStr);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.weather);
        builder.setMessage(showStr);
        builder.setPositiveButton(R.string.agree_txt,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialogInterface.onClick(dialog, whichButton);
                    }
                }
        );
        // Agree and Disagree both go to the same onClick, so the caller branches on whichButton.
        builder.setNegativeButton(R.string.disagree_txt,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialogInterface.onClick(dialog, whichButton);
                    }
                }
        );

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogInterface.onCancel(dialog);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogInterface.onDismiss(dialog);
            }
        });
        return dialog;
    }
}
