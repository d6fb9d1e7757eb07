/*
 * Builds the app's alert dialogs from an integer id, so callers ask for a dialog by constant
 * instead of assembling it themselves. The public showDialog overloads all lead into one private
 * switch. Each case picks the message, title and buttons and wires them to a single
 * WeatherDialogInterface callback. The built AlertDialog then goes to show(), which posts the
 * actual show() onto the main thread through the shared static handler. The loading dialog and the
 * two create... factories return dialogs without showing them, so their callers must show them,
 * and a null context or an id with no case yields null.
 */
package com.samsung.android.providers.weather.resource.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.samsung.android.hostmanager.R;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public class CommonDialog {

    /**
     * Shared by every call and bound to the main looper when the class loads, so show() can be
     * reached from any thread and the dialog still appears on the UI thread. It is public and not
     * final, so replacing it changes where all later dialogs are shown.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Offset for most dialog ids; e.g. LOADING_MESSAGE is 1000 + 7 = 1007 and CONFIRM_DELETE is
     * 1000 + 18 = 1018.
     */
    private static final int DIALOG_BASE = 1000;

    /**
     * Ids accepted by showDialog. They must stay distinct, because the switch dispatches on the
     * raw int and two equal values would be duplicate case labels that do not compile.
     */
    public static final int LOADING_MESSAGE = DIALOG_BASE + 7;
    public static final int CONFIRM_AUTO_REFRESH = DIALOG_BASE + 12;
    public static final int CONFIRM_GPS_LOCATING = DIALOG_BASE + 13;
    public static final int NOTICE_GPS_TURNED_OFF = DIALOG_BASE + 14;
    public static final int ERROR_LOCATION_MESSAGE = DIALOG_BASE + 15;
    public static final int CONFIRM_DELETE = DIALOG_BASE + 18;
    public static final int CONFIRM_ALL_DELETE = DIALOG_BASE + 19;
    public static final int CURRENT_LOCATION_EMPTY = DIALOG_BASE + 20;
    public static final int CONFIRM_TOUCH_WIDGET = DIALOG_BASE + 25;

    /**
     * These resolve to 1024 and 1026, so they interleave with CONFIRM_TOUCH_WIDGET (1025);
     * declaration order says nothing about numeric order.
     */
    public static final int NOTICE_GPS_ONLY = DIALOG_BASE + 24;
    public static final int CONFIRM_GET_CURRENT_LOCATION = DIALOG_BASE + 26;

    /**
     * 1000 + 56 = 1056, the highest offset-based id.
     */
    public static final int CONFIRM_VOD_MESSAGE = DIALOG_BASE + 56;

    /**
     * Written as literals rather than offsets; they continue after CONFIRM_VOD_MESSAGE (1056),
     * leaving 1057 without a constant here.
     */
    public static final int NO_NEW_SOFTWARE = 1058;
    public static final int NEW_VERSION_SOFTWARE = 1059;
    public static final int SOFTWARE_UPDATE_NOTI = 1060;

    /**
     * The two consent ids share one case below and differ in message text, in whether the checkbox
     * starts checked, and in whether the inflated layout is attached.
     */
    public static final int CONFIRM_DATA_POPUP = 1301;

    public static final int CONFIRM_PERMISSION_POPUP = 1303;

    private CommonDialog() {
    }

    /**
     * Returns at once, before the dialog is visible, because show() is only queued on the main
     * looper; a caller checking isShowing() right after may see false. When showDialog is false or
     * the dialog is null, nothing is posted and the argument is returned as is.
     */
    private static AlertDialog show(final AlertDialog alertDialog, boolean showDialog) {
        if (showDialog && (null != alertDialog)) {
            // Posting instead of calling directly lets callers on worker threads use this, since
            // window operations must run on the UI thread.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        alertDialog.show();
                    } catch (Exception e) {
                    }
                }
            });
        }

        return alertDialog;
    }

    /**
     * create() runs on the calling thread; only the show step is deferred to the handler.
     */
    private static AlertDialog show(AlertDialog.Builder alertBuilder, boolean showDialog) {
        return show(alertBuilder.create(), showDialog);
    }

    /**
     * Sets only the message from a string resource; title, buttons and listeners are added by the
     * matching case in showDialog.
     */
    private static AlertDialog.Builder makeBasicDialogBuilder(Context context,
                                                              int resId,
                                                              int confirmId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(resId);

        return builder;
    }

    /**
     * Same as the resource-id form but takes an already built string, for messages that need
     * String.format or concatenation first.
     */
    private static AlertDialog.Builder makeBasicDialogBuilder(Context context,
                                                              String msg,
                                                              int confirmId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);

        return builder;
    }

    /**
     * Returns a bare builder for cases that choose the message themselves, e.g. by a device check
     * or by formatting an index.
     */
    private static AlertDialog.Builder makeBasicDialogBuilder(Context context, int confirmId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        return builder;
    }

    /**
     * Shows a dialog with no callback. The buttons still dismiss the AlertDialog, but nothing
     * learns which one was pressed. val is 0, so CONFIRM_DELETE uses its single-city text and
     * CONFIRM_TOUCH_WIDGET uses index 0.
     */
    public static Dialog showDialog(final Context context, int confirmId) {
        return showDialog(context, null, null, confirmId, true, 0);
    }

    /**
     * Like the plain form, but button presses are forwarded to interaction, and so are cancel and
     * dismiss for the ids that set those listeners.
     */
    public static Dialog showDialog(final Context context, int confirmId,
                                    final WeatherDialogInterface interaction) {
        return showDialog(context, interaction, null, confirmId, true, 0);
    }

    /**
     * val carries a number whose meaning depends on the id: the city count for CONFIRM_DELETE and
     * the table index for CONFIRM_TOUCH_WIDGET. Other ids ignore it.
     */
    public static Dialog showDialog(final Context context,
                                    int confirmId,
                                    final WeatherDialogInterface interaction,
                                    int val) {
        return showDialog(context, interaction, null, confirmId, true, val);
    }

    /**
     * Core dispatcher; every public overload passes showDialog as true and close as null. Returns
     * the built dialog, or null for a null context or an id that matches no case.
     */
    private static Dialog showDialog(final Context context, final WeatherDialogInterface interaction,
                                     final WeatherDialogInterface close, int confirmId,
                                     boolean showDialog, int val) {
        // Checked first because every case reads strings or resources through context.
        if (context == null) {
            SLog.e("", " context is NULL!!!!!!!!!");
            return null;
        } else {
            // Logs each request at error level, with its id and the device language from
            // DeviceUtil, before dispatch.
            SLog.e("", "dialog : id = " + confirmId + ", lang = " + DeviceUtil.getLanguage(context));
        }

        switch (confirmId) {
        // This dialog is built but never passed to show(), so the caller must show it. Because it
        // is cancelable, a back press cancels it, and the cancel is forwarded as
        // interaction.onCancel.
        case LOADING_MESSAGE: {
            ProgressDialog dialog = new ProgressDialog(context);

            // Indeterminate, so it shows a spinner with no progress value to update.
            dialog.setIndeterminate(true);
            dialog.setMessage(context.getString(R.string.loading_message));
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (null != interaction) {
                        interaction.onCancel(dialog);
                    }
                }
            });

            return dialog;
        }
        // Retry is the positive button and Later the negative. Both go to the same
        // interaction.onClick, so the callback tells them apart by which, either
        // DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
        case ERROR_LOCATION_MESSAGE: {
            AlertDialog.Builder alertBuilder = makeBasicDialogBuilder(context,
                    R.string.tap_retry_to_try_to_find_your_location_again,
                    confirmId);

            // The title is set after the message; the builder keeps both regardless of call order.
            alertBuilder.setTitle(R.string.couldnt_find_location);
            alertBuilder.setPositiveButton(R.string.dialog_retry_button, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != interaction) {
                        interaction.onClick(dialog, which);
                    }
                }
            });

            alertBuilder.setNegativeButton(R.string.dialog_later_button, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != interaction) {
                        interaction.onClick(dialog, which);
                    }
                }
            });

            return show(alertBuilder, showDialog);
        }
        case CONFIRM_DATA_POPUP:
        case CONFIRM_PERMISSION_POPUP: {
            // Starts with no message because the text is assembled below from several resources.
            AlertDialog.Builder alertBuilder = makeBasicDialogBuilder(context, confirmId);
            alertBuilder.setTitle(R.string.data_unified_dialog_title);

            View confirm_data = View.inflate(context, R.layout.confirm_data, null);

            // String.format fills the first string with the action_bar_title text and the
            // data_unified_dialog_2 string with the location label. For the permission popup the
            // message is just those two lines joined by one newline.
            String mainMsg = "";
            if (confirmId == CONFIRM_PERMISSION_POPUP) {
                mainMsg = String.format(context.getResources()
                        .getString(R.string.data_unified_dialog_1),
                        context.getResources()
                                .getString(R.string.action_bar_title))
                        + "\n"

                        + String.format(context.getResources()
                                .getString(R.string.data_unified_dialog_2),
                                context.getResources()
                                        .getString(R.string.data_unified_dialog_2_your_location));
            } else {
                // Result shape for CONFIRM_DATA_POPUP: first line, newline, second line, blank
                // line, background-transfer paragraph, blank line, agreement paragraph.
                mainMsg = String
                        .format(context.getResources()
                                .getString(R.string.allow_to_access_the_following_data),
                                context.getResources()
                                        .getString(R.string.action_bar_title))
                        + "\n"

                        + String.format(context.getResources()
                                .getString(R.string.data_unified_dialog_2),
                                context.getResources()
                                        .getString(R.string.data_unified_dialog_2_your_location))
                        + "\n\n"

                        + context.getString(R.string.data_will_be_transferred_int_the_back_ground)
                        + "\n\n"

                        + context.getString(R.string.after_you_agree_to_all_of_the_above);
            }
            // Sets the assembled text as the message; the bare builder from
            // makeBasicDialogBuilder(context, confirmId) had none.
            alertBuilder.setMessage(mainMsg);

            // Only the permission popup pre-checks the "don't show" box, so without any user
            // action it reads as checked.
            if (confirmId == CONFIRM_PERMISSION_POPUP) {
                CheckBox mCheckbox = (CheckBox) confirm_data.findViewById(R.id.dontshow);
                mCheckbox.setChecked(true);
            }

            // Tapping the text row toggles the "don't show" checkbox
            LinearLayout linearLayout = (LinearLayout) confirm_data
                    .findViewById(R.id.dontshowtext);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckBox) v.findViewById(R.id.dontshow)).setChecked(
                            !((CheckBox) v.findViewById(R.id.dontshow)).isChecked());
                }
            });

            ((CheckBox) confirm_data.findViewById(R.id.dontshow))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

            if (confirmId == CONFIRM_PERMISSION_POPUP) {
                alertBuilder.setView(confirm_data);
            }

            // OK and Cancel both report through interaction.onClick; which distinguishes them.
            alertBuilder.setPositiveButton(R.string.dialog_ok_button, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != interaction) {
                        interaction.onClick(dialog, which);
                    }
                }
            });

            alertBuilder.setNegativeButton(R.string.dialog_cancel_button,
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != interaction) {
                                interaction.onClick(dialog, which);
                            }
                        }
                    });

            // Unlike most cases, this one also forwards dismiss, so interaction learns when the
            // dialog goes away by any path. A button tap dismisses the dialog afterwards, so the
            // callback gets onClick followed by onDismiss.
            alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (null != interaction) {
                        interaction.onDismiss(dialog);
                    }
                }
            });
            // A back press cancels the dialog, and Android then also dismisses it, so interaction
            // receives onCancel and onDismiss for the same closing.
            alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (null != interaction) {
                        interaction.onCancel(dialog);
                    }
                }
            });

            return show(alertBuilder, showDialog);
        }
        case CONFIRM_DELETE: {
            AlertDialog.Builder alertBuilder;

            // val is the number of cities. Only counts above 1 take the plural message: e.g. val 3
            // formats dialog_cities_deleted with 3 and uses the plural title. A count of 0, 1 or a
            // negative value takes the single-city text and title.
            if (val > 1) {
                alertBuilder = makeBasicDialogBuilder(context,
                        String.format(context.getString(R.string.dialog_cities_deleted), val),
                        confirmId);
                alertBuilder.setTitle(R.string.delete_cities_txt);
            } else {
                alertBuilder = makeBasicDialogBuilder(context,
                        context.getString(R.string.dialog_delete_message),
                        confirmId);
                alertBuilder.setTitle(R.string.delete_city_txt);
            }

            // Delete is the positive button and Cancel the negative; both reach the same callback.
            alertBuilder.setPositiveButton(R.string.menu_delete_title, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != interaction) {
                        interaction.onClick(dialog, which);
                    }
                }
            });

            alertBuilder.setNegativeButton(R.string.dialog_cancel_button, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != interaction) {
                        interaction.onClick(dialog, which);
                    }
                }
            });

            return show(alertBuilder, showDialog);
        }
        // A single OK button. No cancel or dismiss listener is set, so closing by back press is
        // not reported to interaction.
        case CURRENT_LOCATION_EMPTY: {
            AlertDialog.Builder alertBuilder = makeBasicDialogBuilder(context,
                    R.string.use_current_location_off_alert_popup,
                    confirmId);

            // Title and message both come from fixed resources; val is not read in this case.
            alertBuilder.setTitle(R.string.unable_to_receive_info_msg);
            alertBuilder.setPositiveButton(R.string.dialog_ok_button,
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != interaction) {
                                interaction.onClick(dialog, which);
                            }
                        }
                    });

            return show(alertBuilder, showDialog);
        }
        // Same two-button shape as CONFIRM_DELETE, but with a fixed message that does not use val.
        case CONFIRM_ALL_DELETE: {
            AlertDialog.Builder alertBuilder = makeBasicDialogBuilder(context,
                    R.string.dialog_Entire_cities_deleted,
                    confirmId);
            alertBuilder.setTitle(R.string.delete_cities_txt);

            alertBuilder.setPositiveButton(R.string.dialog_deleteall_button,
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != interaction) {
                                interaction.onClick(dialog, which);
                            }
                        }
                    });

            alertBuilder.setNegativeButton(R.string.dialog_cancel_button, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != interaction) {
                        interaction.onClick(dialog, which);
                    }
                }
            });

            return show(alertBuilder, showDialog);
        }
        // The positive button carries the settings label. The dialog itself only forwards the
        // click, and any action is up to interaction.
        case NOTICE_GPS_TURNED_OFF: {
            AlertDialog.Builder alertBuilder = makeBasicDialogBuilder(context,
                    R.string.error_gps_off_widget_message_no_path_abb,
                    confirmId);

            alertBuilder.setTitle(R.string.enable_location_services);

            alertBuilder.setPositiveButton(R.string.menu_settings_title, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != interaction) {
                        interaction.onClick(dialog, which);
                    }
                }
            });

            alertBuilder.setNegativeButton(R.string.dialog_cancel_button, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != interaction) {
                        interaction.onClick(dialog, which);
                    }
                }
            });

            return show(alertBuilder, showDialog);
        }
        // Bare builder because the message depends on DeviceUtil.isWifiOnly(context); the wifi
        // variant is used when it returns true.
        case NOTICE_GPS_ONLY: {
            AlertDialog.Builder alertBuilder = makeBasicDialogBuilder(context,
                    confirmId);

            alertBuilder.setTitle(R.string.select_location);

            if (DeviceUtil.isWifiOnly(context)) {
                alertBuilder
                        .setMessage(R.string.notice_accurate_location_detection_msg_wifi_no_path);
            } else {
                alertBuilder.setMessage(R.string.notice_accurate_location_detection_msg_no_path);
            }

            // Negative is added before positive here, but AlertDialog places buttons by role, not
            // by call order, so the layout matches the other two-button cases.
            alertBuilder.setNegativeButton(R.string.dialog_later_button,
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != interaction) {
                                interaction.onClick(dialog, which);
                            }
                        }
                    });

            alertBuilder.setPositiveButton(R.string.menu_settings_title, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != interaction) {
                        interaction.onClick(dialog, which);
                    }
                }
            });

            return show(alertBuilder, showDialog);
        }
        // This case has no braces, so gpsAlerBuilder is scoped to the rest of the switch block; a
        // later case declaring the same name outside its own braces would not compile.
        case CONFIRM_GPS_LOCATING:
            AlertDialog.Builder gpsAlerBuilder = makeBasicDialogBuilder(context,
                    R.string.inform_enable_current_location,
                    confirmId);

            gpsAlerBuilder.setTitle(R.string.enable_current_location_message);
            gpsAlerBuilder.setPositiveButton(R.string.dialog_enable_button, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != interaction) {
                        interaction.onClick(dialog, which);
                    }
                }
            });

            gpsAlerBuilder.setNegativeButton(R.string.dialog_cancel_button, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != interaction) {
                        interaction.onClick(dialog, which);
                    }
                }
            });

            // Returns directly, so control never falls through into CONFIRM_TOUCH_WIDGET.
            return show(gpsAlerBuilder, showDialog);
        case CONFIRM_TOUCH_WIDGET: {
            // val indexes this table, and the chosen entry is the number formatted into the
            // message.
            int interval_time[] = {
                    0, 1, 3, 6, 12, 24
            };
            String text = "";

            // Out-of-range indexes are reset to 0 instead of throwing
            // ArrayIndexOutOfBoundsException. For example, val 6 or -1 logs an error and the
            // message is formatted with 0.
            if (val < 0 || val >= interval_time.length) {
                SLog.e("", "auto-refresh index is invalid : " + val);
                val = 0;
            }

            // Index 1, whose value is 1, gets its own string instead of the formatted one. For
            // example, val 4 formats notification_touch_widget_popup_content with 12.
            if (val == 1) {
                text = context
                        .getString(R.string.notification_touch_widget_popup_content_for_one_hour_interval);
            } else {
                text = context.getString(R.string.notification_touch_widget_popup_content,
                        interval_time[val]);
            }

            // Bare builder because the message text was already chosen above.
            AlertDialog.Builder alertBuilder = makeBasicDialogBuilder(context, confirmId);
            alertBuilder.setTitle(R.string.dialog_title_charging);
            alertBuilder.setMessage(text);

            alertBuilder.setPositiveButton(R.string.dialog_ok_button,
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != interaction) {
                                interaction.onClick(dialog, which);
                            }
                        }
                    });

            // Only dismiss is forwarded here, not cancel. A cancel still ends in a dismiss, so
            // interaction hears onDismiss for every way this dialog closes.
            alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (null != interaction) {
                        interaction.onDismiss(dialog);
                    }
                }
            });

            return show(alertBuilder, showDialog);
        }
        // The alternate agreement message is used only when DeviceUtil.isVerizon() is true and
        // DeviceUtil.checkLanguage(context, "en") also passes; otherwise the default message is
        // set.
        case CONFIRM_GET_CURRENT_LOCATION: {
            AlertDialog.Builder alertBuilder = makeBasicDialogBuilder(context,
                    confirmId);

            alertBuilder.setTitle(R.string.menu_current_city_show);
            if (DeviceUtil.isVerizon() && DeviceUtil.checkLanguage(context, "en")) {
                alertBuilder.setMessage(R.string.use_current_location_agree_popup_vzw);
            } else {
                alertBuilder.setMessage(R.string.use_current_location_agree_popup);
            }
            // Agree is the positive button and Disagree the negative, both reported through
            // interaction.onClick.
            alertBuilder.setPositiveButton(R.string.agree_txt, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != interaction) {
                        interaction.onClick(dialog, which);
                    }
                }
            });

            alertBuilder.setNegativeButton(R.string.disagree_txt, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != interaction) {
                        interaction.onClick(dialog, which);
                    }
                }
            });

            return show(alertBuilder, showDialog);
        }
        // The message is two strings joined by a single space, built before the builder so the
        // string form of makeBasicDialogBuilder can take it.
        case CONFIRM_VOD_MESSAGE: {
            String text = "";

            text = context
                    .getString(R.string.connecting_via_mobile_network_incur_addtional_charges);
            text += " " + context.getString(R.string.pop_continue);

            AlertDialog.Builder alertBuilder = makeBasicDialogBuilder(context, text, confirmId);
            alertBuilder.setTitle(R.string.dialog_title_charging);

            alertBuilder.setPositiveButton(R.string.setting_yes, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != interaction) {
                        interaction.onClick(dialog, which);
                    }
                }
            });

            alertBuilder.setNegativeButton(R.string.setting_no, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != interaction) {
                        interaction.onClick(dialog, which);
                    }
                }
            });

            return show(alertBuilder, showDialog);
        }
        // Besides the two buttons, a cancel is forwarded as onCancel. Dismiss is not forwarded.
        case CONFIRM_AUTO_REFRESH: {
            AlertDialog.Builder alertBuilder = makeBasicDialogBuilder(context, confirmId);
            alertBuilder.setTitle(R.string.dialog_title_charging);
            alertBuilder.setMessage(context.getString(R.string.message_data_connection));

            alertBuilder.setPositiveButton(R.string.dialog_ok_button, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != interaction) {
                        interaction.onClick(dialog, which);
                    }
                }
            });

            alertBuilder.setNegativeButton(R.string.dialog_cancel_button, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != interaction) {
                        interaction.onClick(dialog, which);
                    }
                }
            });

            alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (null != interaction) {
                        interaction.onCancel(dialog);
                    }
                }
            });

            return show(alertBuilder, showDialog);
        }
        // A single OK button that reports through interaction.onClick; back-press cancel is not
        // forwarded.
        case NO_NEW_SOFTWARE: {
            AlertDialog.Builder alertBuilder = makeBasicDialogBuilder(context,
                    R.string.no_new_software_updates_available,
                    confirmId);

            alertBuilder.setTitle(R.string.weather);

            alertBuilder.setPositiveButton(R.string.dialog_ok_button,
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != interaction) {
                                interaction.onClick(dialog, which);
                            }
                        }
                    });

            return show(alertBuilder, showDialog);
        }
        // Update is the positive button and Cancel the negative, both through interaction.onClick.
        case NEW_VERSION_SOFTWARE: {
            AlertDialog.Builder alertBuilder = makeBasicDialogBuilder(context,
                    R.string.a_new_version_is_available,
                    confirmId);

            alertBuilder.setTitle(R.string.weather);

            alertBuilder.setPositiveButton(R.string.update,
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != interaction) {
                                interaction.onClick(dialog, which);
                            }
                        }
                    });

            alertBuilder.setNegativeButton(R.string.dialog_cancel_button, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != interaction) {
                        interaction.onClick(dialog, which);
                    }
                }
            });

            return show(alertBuilder, showDialog);
        }
        // Same two-button shape as NEW_VERSION_SOFTWARE, with OK in place of Update and a
        // different title.
        case SOFTWARE_UPDATE_NOTI: {
            AlertDialog.Builder alertBuilder = makeBasicDialogBuilder(context,
                    R.string.software_update_nitice,
                    confirmId);

            alertBuilder.setTitle(R.string.noti);

            alertBuilder.setPositiveButton(R.string.dialog_ok_button,
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != interaction) {
                                interaction.onClick(dialog, which);
                            }
                        }
                    });

            alertBuilder.setNegativeButton(R.string.dialog_cancel_button, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != interaction) {
                        interaction.onClick(dialog, which);
                    }
                }
            });

            return show(alertBuilder, showDialog);
        }
        // Ids without a case leave the switch here and reach the final return null, with nothing
        // shown.
        default:
            break;
        }

        return null;
    }

    /**
     * Builds a retry dialog but does not show it. The caller must call show(), and since the
     * handler is not used, that call belongs on the UI thread. listener is called without a null
     * check in all four callbacks, so it must be non-null.
     */
    public static AlertDialog createCurrentLocationRetryPopup(Activity activity,
                                                              final WeatherDialogInterface listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.couldnt_find_location);
        builder.setMessage(R.string.tap_retry_to_try_to_find_your_location_again);
        // Later is negative and Retry is positive. Both reach listener.onClick and are told apart
        // by which.
        builder.setNegativeButton(R.string.dialog_later_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, which);
                    }
                });
        builder.setPositiveButton(R.string.dialog_retry_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, which);
                    }
                });
        // The cancel and dismiss listeners are set on the created dialog instead of the builder;
        // once created, the effect is the same.
        AlertDialog dialog = builder.create();
        // A back press or a tap outside the window cancels the dialog. That calls
        // listener.onCancel and then, because cancel also dismisses, listener.onDismiss.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel(dialog);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss(dialog);
            }
        });
        return dialog;
    }

    /**
     * Same structure as createCurrentLocationRetryPopup, but with a network message, no title and
     * Connect as the positive button. The caller must show the dialog, and listener must be
     * non-null.
     */
    public static AlertDialog createNetworkDisconnectPopup(Activity activity,
                                                           final WeatherDialogInterface listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.connect_to_network_to_view_local_weather_forecasts);
        builder.setNegativeButton(R.string.dialog_later_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, which);
                    }
                });
        builder.setPositiveButton(R.string.dialog_connect_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, which);
                    }
                });
        AlertDialog dialog = builder.create();
        // Cancelable by back press and by an outside tap; each cancel reaches onCancel and then
        // onDismiss.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel(dialog);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss(dialog);
            }
        });
        return dialog;
    }
}
